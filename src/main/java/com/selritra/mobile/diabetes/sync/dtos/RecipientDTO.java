/*
 * Describes one message recipient by ID, name, role code and message ID. clone copies all four
 * into a new instance and DeepCloneEntity wraps it. equals, hashCode and CompareEntity compare
 * exactly those four fields.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class RecipientDTO extends DataObject implements Cloneable {

	private static final long serialVersionUID = ObjectStreamClass.lookup(
			RecipientDTO.class).getSerialVersionUID();
	public static final String EVENT_ID = "RecipientDTO";
	public static final String TAG = "RecipientDTO";
	/**
	 * Named role codes; RecipientRole is a plain int, so nothing here limits it to these values.
	 */
	public static final int RECIPIENTROLE_PATIENT = 1;
	public static final int RECIPIENTROLE_CASEMANAGER = 7;

	public String CRUDOperation = "U";

	public long RecipientId;
	public String RecipientName;
	public int RecipientRole;
	public String MessageId;

	@Override
	public Entity DeepCloneEntity() throws DomainException {
		try {
			return (Entity) this.clone();
		} catch (CloneNotSupportedException e) {
			DomainException exception = new DomainException();
			exception.initCause(e);
			throw exception;
		}
	}

	/**
	 * CRUDOperation is not copied, so the clone holds the constructor's "U".
	 */
	@Override
	public RecipientDTO clone()
			throws CloneNotSupportedException {
		RecipientDTO clone = new RecipientDTO();
		clone.RecipientId = this.RecipientId;
		clone.RecipientName = this.RecipientName;
		clone.RecipientRole = this.RecipientRole;
		clone.MessageId = this.MessageId;
		return clone;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Folds the 64-bit ID into an int by XOR of its high and low halves; for example an ID of
		// 0x100000002 gives 0x100000003, which casts to 3.
		result = prime * result + (int) (this.RecipientId ^ (this.RecipientId >>> 32));
		result = prime * result
				+ ((this.RecipientName == null) ? 0 : this.RecipientName.hashCode());
		result = prime * result + this.RecipientRole;
		result = prime * result
				+ ((this.MessageId == null) ? 0 : this.MessageId.hashCode());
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
		RecipientDTO other = (RecipientDTO) obj;
		// Primitive fields compare with == and strings with null-aware equals, in the same order
		// as hashCode combines them.
		if (this.RecipientId != other.RecipientId)
			return false;
		if (this.RecipientName == null) {
			if (other.RecipientName != null)
				return false;
		} else if (!this.RecipientName.equals(other.RecipientName))
			return false;
		if (this.RecipientRole != other.RecipientRole)
			return false;
		if (this.MessageId == null) {
			if (other.MessageId != null)
				return false;
		} else if (!this.MessageId.equals(other.MessageId))
			return false;
		return true;
	}

	@Override
	public String GetClassName() {
		return getClass().getSimpleName();
	}

	@Override
	public boolean CompareEntity(Entity otherEntity) {
		return equals(otherEntity);
	}

	@Override
	public String GetEventId() {
		return EVENT_ID;
	}
}
