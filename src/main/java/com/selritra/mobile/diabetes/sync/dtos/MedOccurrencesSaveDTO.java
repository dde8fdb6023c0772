/*
 * Holds a prescription GUID with from/to slot IDs, a reminder flag, an admin time in minutes and a
 * schedule slot, as a DataObject that can be copied and compared by value. clone builds a fresh
 * instance field by field, and DeepCloneEntity exposes that copy through the Entity interface,
 * turning a CloneNotSupportedException into a DomainException. equals and hashCode cover the same
 * six fields, and CompareEntity routes through equals.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class MedOccurrencesSaveDTO extends DataObject implements Cloneable {

	/**
	 * Taken from ObjectStreamClass when the class initializes, instead of being written as a
	 * literal.
	 */
	private static final long serialVersionUID = ObjectStreamClass.lookup(
			MedOccurrencesSaveDTO.class).getSerialVersionUID();

	public static final String EVENT_ID = "MedOccurrencesSaveDTO";

	public static final String TAG = "MedOccurrencesSaveDTO";

	public String PrescriptionGUID;
	public int FromSlotID;
	public int ToSlotID;
	public int IsReminderOn;
	public int PrescriptionAdminTimeInMins;
	public int ScheduleSlot;
	public String CRUDOperation = "U";

	/**
	 * Method for generating clone of this object.
	 * 
	 */
	@Override
	public MedOccurrencesSaveDTO clone() throws CloneNotSupportedException {
		// Built with new rather than super.clone, and this body calls nothing that declares
		// CloneNotSupportedException; CRUDOperation is not copied, so the copy holds the
		// initializer's "U".
		MedOccurrencesSaveDTO clone = new MedOccurrencesSaveDTO();

		clone.PrescriptionGUID = this.PrescriptionGUID;
		clone.FromSlotID = this.FromSlotID;
		clone.ToSlotID = this.ToSlotID;
		clone.IsReminderOn = this.IsReminderOn;
		clone.PrescriptionAdminTimeInMins = this.PrescriptionAdminTimeInMins;
		clone.ScheduleSlot = this.ScheduleSlot;
		return clone;
	}

	/*
	 * Returns the computed hash for this object
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		// Starts at 1, then for each field multiplies by 31 and adds the field, wrapping on int
		// overflow; with a null GUID and every int zero the result is 31^6 = 887503681.
		// CRUDOperation takes no part, matching equals.
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((PrescriptionGUID == null) ? 0 : PrescriptionGUID.hashCode());
		result = prime * result + FromSlotID;
		result = prime * result + ToSlotID;
		result = prime * result + IsReminderOn;
		result = prime * result + PrescriptionAdminTimeInMins;
		result = prime * result + ScheduleSlot;
		return result;
	}

	/*
	 * Determines if the object being compared with this object is equal or not.
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Requires an exact class match, so a subclass instance is never equal to this one, and
		// CompareEntity with any other Entity type yields false.
		if (getClass() != obj.getClass())
			return false;
		MedOccurrencesSaveDTO other = (MedOccurrencesSaveDTO) obj;
		if (PrescriptionGUID == null) {
			if (other.PrescriptionGUID != null)
				return false;
		} else if (!PrescriptionGUID.equals(other.PrescriptionGUID))
			return false;
		if (FromSlotID != other.FromSlotID)
			return false;
		if (ToSlotID != other.ToSlotID)
			return false;
		if (IsReminderOn != other.IsReminderOn)
			return false;
		if (PrescriptionAdminTimeInMins != other.PrescriptionAdminTimeInMins)
			return false;
		if (ScheduleSlot != other.ScheduleSlot)
			return false;
		return true;
	}

	@Override
	public Entity DeepCloneEntity() throws DomainException {
		try {
			return clone();
		} catch (CloneNotSupportedException cloneNotSupportedException) {
			DomainException de = new DomainException();
			de.initCause(cloneNotSupportedException);
			throw de;
		}
	}

	@Override
	public boolean CompareEntity(Entity entity) {
		return equals(entity);
	}

	@Override
	public String GetClassName() {
		return getClass().getSimpleName();
	}

	@Override
	public String GetEventId() {
		return EVENT_ID;
	}
}
