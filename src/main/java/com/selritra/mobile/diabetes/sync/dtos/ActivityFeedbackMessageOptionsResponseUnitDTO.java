/*
 * Holds one key/value choice tied to a message key, copied and compared on those three strings
 * alone. clone, equals and hashCode all work on Key, Value and MessageKey. DeepCloneEntity and
 * CompareEntity adapt these to the Entity contract.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class ActivityFeedbackMessageOptionsResponseUnitDTO extends DataObject
		implements Cloneable {

	private static final long serialVersionUID = ObjectStreamClass.lookup(
			ActivityFeedbackMessageOptionsResponseUnitDTO.class)
			.getSerialVersionUID();

	public String Key;

	public String Value;

	public String MessageKey;

	public String CRUDOperation = "U";

	public ActivityFeedbackMessageOptionsResponseUnitDTO() {

	}

	/**
	 * A field copy is enough for a deep clone because all three fields are Strings.
	 */
	public ActivityFeedbackMessageOptionsResponseUnitDTO clone()
			throws CloneNotSupportedException {
		ActivityFeedbackMessageOptionsResponseUnitDTO clone = new ActivityFeedbackMessageOptionsResponseUnitDTO();
		clone.Key = this.Key;
		clone.Value = this.Value;
		clone.MessageKey = this.MessageKey;
		return clone;
	}

	public static final String TAG = "ActivityFeedbackMessageOptionsResponseUnitDTO";
	public static final String EVENT_ID = "ActivityFeedbackMessageOptionsResponseUnitDTO";

	@Override
	public String GetClassName() {
		return getClass().getSimpleName();
	}

	@Override
	public String GetEventId() {
		return EVENT_ID;
	}

	@Override
	public int hashCode() {
		// Each null field counts as 0. All three null gives 29791, and the order of the steps
		// matters because the fields are weighted by powers of 31.
		final int prime = 31;
		int result = 1;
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
		// Exact class comparison means a subclass instance never equals this class.
		if (getClass() != obj.getClass())
			return false;
		ActivityFeedbackMessageOptionsResponseUnitDTO other = (ActivityFeedbackMessageOptionsResponseUnitDTO) obj;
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

	/**
	 * Turns a CloneNotSupportedException into a DomainException with the original attached as its
	 * cause.
	 */
	@Override
	public Entity DeepCloneEntity() throws DomainException {
		try {
			return this.clone();
		} catch (CloneNotSupportedException e) {
			DomainException exception = new DomainException();
			exception.initCause(e);
			throw exception;
		}
	}

	/**
	 * Entity comparison has the same rules as equals: same class, and Key, Value and MessageKey
	 * equal or null on both sides.
	 */
	@Override
	public boolean CompareEntity(Entity obj) {
		return this.equals(obj);
	}

}
