/*
 * Holds one target item as an int ID and a display name, with null-safe equality and hashing over
 * both fields and a clone that copies them into a fresh instance. CompareEntity and
 * DeepCloneEntity expose that equality and copy through the Entity API.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

/**
 * TargetItemDTO is the response Thing DataObject for downloading the data from
 * the web service
 * 
 */
public class TargetItemDTO extends DataObject implements Cloneable {
	private final static long serialVersionUID = ObjectStreamClass.lookup(
			TargetItemDTO.class).getSerialVersionUID();
	public int ID;
	public String DisplayName;
	public TargetItemDTO() {
		CRUDOperation = "U";
	}
	public String CRUDOperation;
	public static final String EVENT_ID = "TargetItemDTO";
	public static final String TAG = "TargetItemDTO";

	@Override
	public String GetEventId() {
		return EVENT_ID;
	}

	@Override
	public String GetClassName() {
		return getClass().getSimpleName();
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ID;
		// A null DisplayName hashes as 0, so ID 4 with no name gives 31 * (31 + 4) = 1085.
		result = prime * result
				+ ((DisplayName == null) ? 0 : DisplayName.hashCode());
		return result;
	}

	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null)
			return false;
		if (getClass() != o.getClass())
			return false;
		TargetItemDTO other = (TargetItemDTO) o;
		if (ID != other.ID)
			return false;
		// Null names match only each other; otherwise String.equals compares them
		// case-sensitively.
		if (DisplayName == null) {
			if (other.DisplayName != null)
				return false;
		} else if (!DisplayName.equals(other.DisplayName))
			return false;
		return true;
	}

	public boolean CompareEntity(Entity entity) {
		return equals(entity);
	}

	@Override
	public Entity DeepCloneEntity() throws DomainException {
		try {
			return this.clone();
		} catch (CloneNotSupportedException t) {
			DomainException de = new DomainException();
			de.initCause(t);
			throw de;
		}
	}

	public TargetItemDTO clone() throws CloneNotSupportedException {

		TargetItemDTO obj = new TargetItemDTO();
		obj.ID = this.ID;
		// Sharing the String reference is enough because strings are immutable; CRUDOperation is
		// not copied and stays "U".
		obj.DisplayName = this.DisplayName;
		return obj;
	}

}
