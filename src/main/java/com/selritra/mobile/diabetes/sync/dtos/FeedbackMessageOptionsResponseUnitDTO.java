/*
 * Holds one option of a feedback message as three strings, Key, Value and MessageKey, with the
 * copy and compare hooks the entity framework calls. clone copies the three strings into a fresh
 * instance, and DeepCloneEntity hands that copy back as an Entity. equals, hashCode and
 * CompareEntity all use exactly those three fields.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class FeedbackMessageOptionsResponseUnitDTO extends DataObject
		implements Cloneable {
	public String Key;
	public String Value;
	public String MessageKey;

	public static final String TAG = "FeedbackMessageOptionsResponseUnitDTO";
	public static final String EVENT_ID = TAG;
	private static final long serialVersionUID = ObjectStreamClass
			.lookup(FeedbackMessageOptionsResponseUnitDTO.class)
			.getSerialVersionUID();
	
	/**
	 * Field CRUDOperation
	 */
	public String CRUDOperation = "U";

	public FeedbackMessageOptionsResponseUnitDTO() {
		super();
	}

	@Override
	public FeedbackMessageOptionsResponseUnitDTO clone()
			throws CloneNotSupportedException {
		// Strings are immutable, so sharing the references gives an independent copy;
		// CRUDOperation keeps the default "U" rather than this object's value.
		FeedbackMessageOptionsResponseUnitDTO object = new FeedbackMessageOptionsResponseUnitDTO();
		
		object.Key = Key;
		object.Value = Value;
		object.MessageKey = MessageKey;

		return object;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		// Example: Key "a" with Value and MessageKey null gives 31 + 97 = 128, then 128 * 31 =
		// 3968, then 3968 * 31 = 123008.
		int result = 1;
		result = prime * result + ((Key == null) ? 0 : Key.hashCode());
		result = prime * result + ((Value == null) ? 0 : Value.hashCode());
		result = prime * result + ((MessageKey == null) ? 0 :MessageKey.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Requires an exact class match, so subclass instances never compare equal.
		if (getClass() != obj.getClass())
			return false;
		FeedbackMessageOptionsResponseUnitDTO other = (FeedbackMessageOptionsResponseUnitDTO) obj;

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
	public Entity DeepCloneEntity() throws DomainException {
		try {
			// Delegates to clone and rethrows a CloneNotSupportedException as a DomainException
			// with the original as its cause.
			return (Entity) this.clone();
		} catch (CloneNotSupportedException e) {
			DomainException exception = new DomainException();
			exception.initCause(e);
			throw exception;
		}
	}

	@Override
	public boolean CompareEntity(Entity entity) {
		return this.equals(entity);
	}

	@Override
	public String GetClassName() {
		return this.getClass().getSimpleName();
	}

	@Override
	public String GetEventId() {
		return EVENT_ID;
	}

}
