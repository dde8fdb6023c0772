/*
 * Wraps a list of WeightFeedbackMessageResponseUnitDTO entries for sync. clone rebuilds the list
 * by cloning each element into a new WDObjectList. equals and hashCode depend only on that list,
 * through its own methods. DeepCloneEntity and CompareEntity route framework calls to clone and
 * equals.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.framework.Entity;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

public class WeightFeedbackMessageResponseDTO extends DataObject implements Cloneable{
private static final long serialVersionUID = java.io.ObjectStreamClass.lookup(WeightFeedbackMessageResponseDTO.class).getSerialVersionUID();
public static final String EVENT_ID = "WeightFeedbackMessageResponseDTO";
public static final String TAG = "WeightFeedbackMessageResponseDTO";
public IWDObjectList WeightMessageContents;

/**
 * Not copied by clone and not part of equals or hashCode, so a copy always holds "U".
 */
public String CRUDOperation = "U"; 
	
@Override
public WeightFeedbackMessageResponseDTO clone() throws CloneNotSupportedException {
	WeightFeedbackMessageResponseDTO weightfeedbackmessageresponsedto = new WeightFeedbackMessageResponseDTO();
				
	// A null list stays null in the copy. Each element must be a
	// WeightFeedbackMessageResponseUnitDTO or the cast throws ClassCastException. Each copy comes
	// from the element's own clone, and any CloneNotSupportedException it throws propagates out of
	// this method.
	if(WeightMessageContents!=null) {
		WDObjectList weightmessagecontentsdt0list = new WDObjectList();
		for(int i = 0; i<WeightMessageContents.Count();i++) {
			WeightFeedbackMessageResponseUnitDTO weightfeedbackmessageresponseunitdto = (WeightFeedbackMessageResponseUnitDTO)WeightMessageContents.GetItem(i);
			
			weightmessagecontentsdt0list.AddItem(weightfeedbackmessageresponseunitdto.clone());
		}
		weightfeedbackmessageresponsedto.WeightMessageContents = weightmessagecontentsdt0list;
	}
	
	return weightfeedbackmessageresponsedto;
	
}

@Override
public int hashCode() {
	final int prime = 31;
	int result = 1;
	// With a null list the result is 31 * 1 + 0 = 31.
	result = prime
			* result
			+ ((WeightMessageContents == null) ? 0 : WeightMessageContents
					.hashCode());
	return result;
}


@Override
public boolean equals(Object obj) {
	if (this == obj)
		return true;
	if (obj == null)
		return false;
	if (getClass() != obj.getClass())
		return false;
	WeightFeedbackMessageResponseDTO other = (WeightFeedbackMessageResponseDTO) obj;
	// List comparison is delegated to IWDObjectList.equals.
	if (WeightMessageContents == null) {
		if (other.WeightMessageContents != null)
			return false;
	} else if (!WeightMessageContents.equals(other.WeightMessageContents))
		return false;
	return true;
}


@Override
public String GetClassName() {
	return this.getClass().getSimpleName();
}


/**
 * A CloneNotSupportedException raised while cloning the elements reaches callers as a
 * DomainException with the original as its cause.
 */
@Override
public Entity DeepCloneEntity() throws DomainException {
	
	try
	{
		return clone();
	}
	catch (CloneNotSupportedException e) 
	{
		DomainException domainexception = new DomainException();
		domainexception.initCause(e);
		throw domainexception;
		
	}
}


@Override
public boolean CompareEntity(Entity source) {
	return this.equals(source);
}

@Override
public String GetEventId() {
	return EVENT_ID;
}
}
