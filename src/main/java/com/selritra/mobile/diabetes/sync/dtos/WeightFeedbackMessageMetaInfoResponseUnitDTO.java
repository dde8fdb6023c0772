/*
 * Describes a feedback message's title, key and list of option entries. clone copies the strings
 * and rebuilds the options list by cloning each option into a new WDObjectList, so the copy's list
 * and elements are separate from the source's. equals and hashCode combine Title, MessageKey and
 * the list, the list part through IWDObjectList's own methods; CRUDOperation takes no part.
 * DeepCloneEntity and CompareEntity hand framework calls to clone and equals.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.framework.Entity;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

public class WeightFeedbackMessageMetaInfoResponseUnitDTO extends DataObject implements Cloneable{
private static final long serialVersionUID = java.io.ObjectStreamClass.lookup(WeightFeedbackMessageMetaInfoResponseUnitDTO.class).getSerialVersionUID();
public static final String EVENT_ID = "WeightFeedbackMessageMetaInfoResponseUnitDTO";
public static final String TAG = "WeightFeedbackMessageMetaInfoResponseUnitDTO";
public String Title;
public String MessageKey;
public IWDObjectList WeightMessageOptions;

public String CRUDOperation = "U"; 

@Override
public WeightFeedbackMessageMetaInfoResponseUnitDTO clone() throws CloneNotSupportedException {
	WeightFeedbackMessageMetaInfoResponseUnitDTO weightfeedbackmessagemetainforesponseunitdto = new WeightFeedbackMessageMetaInfoResponseUnitDTO();
	
	weightfeedbackmessagemetainforesponseunitdto.Title = Title;
	weightfeedbackmessagemetainforesponseunitdto.MessageKey = MessageKey;
	// A null options list stays null, and an empty one becomes a new empty list. Every element
	// must be a WeightFeedbackMessageOptionsResponseUnitDTO or the cast throws ClassCastException,
	// and a null element throws NullPointerException on clone.
	if(WeightMessageOptions!=null)
	{
		WDObjectList weightfeedbackmessageoptionsresponseunitdtolist = new WDObjectList();
		for(int i=0;i<WeightMessageOptions.Count();i++)
		{
			WeightFeedbackMessageOptionsResponseUnitDTO weightfeedbackmessageoptionsresponseunitdto = (WeightFeedbackMessageOptionsResponseUnitDTO)WeightMessageOptions.GetItem(i);
			weightfeedbackmessageoptionsresponseunitdtolist.AddItem(weightfeedbackmessageoptionsresponseunitdto.clone());
		}
		weightfeedbackmessagemetainforesponseunitdto.WeightMessageOptions = weightfeedbackmessageoptionsresponseunitdtolist;
	}
	
	return weightfeedbackmessagemetainforesponseunitdto;
	
}



@Override
public int hashCode() {
	final int prime = 31;
	int result = 1;
	// With Title, MessageKey and the list all null, the result is 31 * 31 * 31 = 29791.
	result = prime * result + ((Title == null) ? 0 : Title.hashCode());
	result = prime * result
			+ ((MessageKey == null) ? 0 : MessageKey.hashCode());
	result = prime
			* result
			+ ((WeightMessageOptions == null) ? 0 : WeightMessageOptions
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
	WeightFeedbackMessageMetaInfoResponseUnitDTO other = (WeightFeedbackMessageMetaInfoResponseUnitDTO) obj;
	if (Title == null) {
		if (other.Title != null)
			return false;
	} else if (!Title.equals(other.Title))
		return false;
	if (MessageKey == null) {
		if (other.MessageKey != null)
			return false;
	} else if (!MessageKey.equals(other.MessageKey))
		return false;
	// Whether two option lists match is decided by IWDObjectList.equals.
	if (WeightMessageOptions == null) {
		if (other.WeightMessageOptions != null)
			return false;
	} else if (!WeightMessageOptions.equals(other.WeightMessageOptions))
		return false;
	return true;
}



@Override
public String GetClassName() {
	return this.getClass().getSimpleName();
}



/**
 * A CloneNotSupportedException from the clone chain is rethrown as a DomainException with the
 * original as its cause.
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



/**
 * Uses equals, so a null source or an Entity of another class yields false.
 */
@Override
public boolean CompareEntity(Entity source) {
	return this.equals(source);
}

@Override
public String GetEventId() {
	return EVENT_ID;
}
}
