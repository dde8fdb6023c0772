/*
 * Wraps a list of feedback image entries for sync. clone deep-copies the list by cloning each
 * element into a fresh WDObjectList. equals and hashCode depend only on that list, through the
 * list's own equals and hashCode. DeepCloneEntity and CompareEntity route framework calls to clone
 * and equals.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.framework.Entity;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

public class WeightFeedbackImageResponseDTO extends DataObject implements Cloneable{
private static final long serialVersionUID = java.io.ObjectStreamClass.lookup(WeightFeedbackImageResponseDTO.class).getSerialVersionUID();
public static final String EVENT_ID = "WeightFeedbackImageResponseDTO";
public static final String TAG = "WeightFeedbackImageResponseDTO";
public IWDObjectList WeightImageAttributes;
/**
 * Not copied by clone and not compared by equals or hashCode, so a copy always holds "U".
 */
public String CRUDOperation = "U"; 

@Override
public WeightFeedbackImageResponseDTO clone() throws CloneNotSupportedException {
WeightFeedbackImageResponseDTO weightfeedbackimageresponsedto = new WeightFeedbackImageResponseDTO();

	
	
	// A null list stays null in the copy, and an empty list yields a new empty list. Each element
	// must be a WeightFeedbackImageResponseUnitDTO or the cast throws ClassCastException; a null
	// element makes the clone call throw NullPointerException.
	if(WeightImageAttributes!=null) {
		WDObjectList weightfeedbackimageattributesdt0list = new WDObjectList();
		for(int i = 0; i<WeightImageAttributes.Count();i++) {
			WeightFeedbackImageResponseUnitDTO weightfeedbackimageresponseunitdto = (WeightFeedbackImageResponseUnitDTO)WeightImageAttributes.GetItem(i);
			
			weightfeedbackimageattributesdt0list.AddItem(weightfeedbackimageresponseunitdto.clone());
		}
		weightfeedbackimageresponsedto.WeightImageAttributes = weightfeedbackimageattributesdt0list;	}
	
	
	return weightfeedbackimageresponsedto;
	
}


@Override
public int hashCode() {
	final int prime = 31;
	int result = 1;
	// With a null list the result is 31 * 1 + 0 = 31.
	result = prime
			* result
			+ ((WeightImageAttributes == null) ? 0 : WeightImageAttributes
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
	WeightFeedbackImageResponseDTO other = (WeightFeedbackImageResponseDTO) obj;
	// List comparison is left entirely to IWDObjectList.equals.
	if (WeightImageAttributes == null) {
		if (other.WeightImageAttributes != null)
			return false;
	} else if (!WeightImageAttributes.equals(other.WeightImageAttributes))
		return false;
	return true;
}


@Override
public String GetClassName() {
	return this.getClass().getSimpleName();
}


/**
 * A CloneNotSupportedException from clone is rethrown as a DomainException carrying the original
 * as its cause.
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
