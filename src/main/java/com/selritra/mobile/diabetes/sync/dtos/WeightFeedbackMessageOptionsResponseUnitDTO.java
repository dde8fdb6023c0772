/*
 * Describes one key/value option of a feedback message, together with the MessageKey it carries.
 * clone, equals and hashCode all use exactly Key, Value and MessageKey. CRUDOperation is outside
 * all three, so a copy carries "U". DeepCloneEntity and CompareEntity route framework calls to
 * clone and equals.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

public class WeightFeedbackMessageOptionsResponseUnitDTO extends DataObject implements Cloneable{
	private static final long serialVersionUID = java.io.ObjectStreamClass.lookup(WeightFeedbackMessageOptionsResponseUnitDTO.class).getSerialVersionUID();
	public static final String EVENT_ID = "WeightFeedbackMessageOptionsResponseUnitDTO";
	public static final String TAG = "WeightFeedbackMessageOptionsResponseUnitDTO";

	public String Key;
	public String Value;
	public String MessageKey;
	public String CRUDOperation = "U";
	
	/**
	 * Only immutable strings are copied, so sharing their references still gives an independent
	 * object. Nothing in this body throws.
	 */
	@Override
	public WeightFeedbackMessageOptionsResponseUnitDTO clone()
			throws CloneNotSupportedException {
		
		
		WeightFeedbackMessageOptionsResponseUnitDTO weightfeedbackmessageoptionsresponseunitdto = new WeightFeedbackMessageOptionsResponseUnitDTO();
		weightfeedbackmessageoptionsresponseunitdto.Key = Key;
		weightfeedbackmessageoptionsresponseunitdto.Value = Value;
		weightfeedbackmessageoptionsresponseunitdto.MessageKey = MessageKey;
		
		return weightfeedbackmessageoptionsresponseunitdto;
		
	}
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// For example, with Key "a" (hash 97) and the rest null: 31 * 1 + 97 = 128, then 128 * 31
		// = 3968, then 3968 * 31 = 123008.
		result = prime * result + ((Key == null) ? 0 : Key.hashCode());
		result = prime * result + ((Value == null) ? 0 : Value.hashCode());
		result = prime * result
				+ ((MessageKey == null) ? 0 : MessageKey.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// The getClass check makes instances of any subclass unequal to this class, even when all
		// three strings match.
		if (getClass() != obj.getClass())
			return false;
		WeightFeedbackMessageOptionsResponseUnitDTO other = (WeightFeedbackMessageOptionsResponseUnitDTO) obj;
		if (Key == null) {
			if (other.Key != null)
				return false;
		} else if (!Key.equals(other.Key))
			return false;
		if (Value == null) {
			if (other.Value != null)
				return false;
		} else if (!Value.equals(other.Value))
			return false;
		if (MessageKey == null) {
			if (other.MessageKey != null)
				return false;
		} else if (!MessageKey.equals(other.MessageKey))
			return false;
		return true;
	}

	@Override
	public String GetClassName() {
		return this.getClass().getSimpleName();
	}

	/**
	 * A CloneNotSupportedException is wrapped in a DomainException that keeps the original as its
	 * cause.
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
	 * Delegates to equals, so the answer for a null or foreign Entity is false.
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
