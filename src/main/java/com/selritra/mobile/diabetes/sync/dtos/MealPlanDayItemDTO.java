/*
 * Records one meal-plan entry for a day: its entry type, date in milliseconds, item and activity
 * ids, source and status, time zone, serving details and entry id. clone() copies all eleven of
 * these into a new instance for DeepCloneEntity. equals, used by CompareEntity, and hashCode cover
 * the same eleven fields in the same order. CRUDOperation stays outside all three.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class MealPlanDayItemDTO extends DataObject implements Cloneable {
	private static final long serialVersionUID;
	public final static String TAG = "MealPlanDayItemDTO";
	public final static String EVENT_ID = TAG;

	static {
		serialVersionUID = ObjectStreamClass.lookup(MealPlanDayItemDTO.class)
				.getSerialVersionUID();
	}

	public String CRUDOperation = "U";
	public int MealEntryType;
	public long MealDateInMillis;
	public String MealTypeItemId;
	public int ActivityTypeId;
	public int EntrySourceId;
	public int StatusId;
	/**
	 * Both the numeric offset and the zone name are compared, so entries with the same offset but
	 * different zone names are unequal.
	 */
	public int TimezoneOffset;
	public String Timezone;
	public double ServingSize;
	public String ServingType;
	public String EntryId;

	@Override
	public MealPlanDayItemDTO clone() throws CloneNotSupportedException {
		// A new instance keeps CRUDOperation at its default "U" whatever the source held.
		MealPlanDayItemDTO object = new MealPlanDayItemDTO();
		object.MealEntryType = this.MealEntryType;
		object.MealDateInMillis = this.MealDateInMillis;
		object.MealTypeItemId = this.MealTypeItemId;
		object.ActivityTypeId = this.ActivityTypeId;
		object.EntrySourceId = this.EntrySourceId;
		object.StatusId = this.StatusId;
		object.TimezoneOffset = this.TimezoneOffset;
		object.Timezone = this.Timezone;
		object.ServingSize = this.ServingSize;
		object.ServingType = this.ServingType;
		object.EntryId = this.EntryId;
		return object;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Starting from 1, each field is mixed in as result = 31 * result + fieldHash. With
		// MealEntryType 2, this first step gives 31 + 2 = 33.
		result = prime * result + MealEntryType;
		result = prime * result
				+ (int) (MealDateInMillis ^ (MealDateInMillis >>> 32));
		result = prime * result
				+ ((MealTypeItemId == null) ? 0 : MealTypeItemId.hashCode());
		result = prime * result + ActivityTypeId;
		result = prime * result + EntrySourceId;
		result = prime * result + StatusId;
		result = prime * result + TimezoneOffset;
		result = prime * result
				+ ((Timezone == null) ? 0 : Timezone.hashCode());
		long temp;
		temp = Double.doubleToLongBits(ServingSize);
		// ServingSize is hashed through its bit pattern, so 0.0 and -0.0 hash differently, as
		// equals requires.
		result = prime * result + (int) (temp ^ (temp >>> 32));
		result = prime * result
				+ ((ServingType == null) ? 0 : ServingType.hashCode());
		result = prime * result
				+ ((EntryId == null) ? 0 : EntryId.hashCode());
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
		MealPlanDayItemDTO other = (MealPlanDayItemDTO) obj;
		if (MealEntryType != other.MealEntryType)
			return false;
		if (MealDateInMillis != other.MealDateInMillis)
			return false;
		if (MealTypeItemId == null) {
			if (other.MealTypeItemId != null)
				return false;
		} else if (!MealTypeItemId.equals(other.MealTypeItemId))
			return false;
		if (ActivityTypeId != other.ActivityTypeId)
			return false;
		if (EntrySourceId != other.EntrySourceId)
			return false;
		if (StatusId != other.StatusId)
			return false;
		if (TimezoneOffset != other.TimezoneOffset)
			return false;
		if (Timezone == null) {
			if (other.Timezone != null)
				return false;
		} else if (!Timezone.equals(other.Timezone))
			return false;
		// This bitwise comparison lets NaN serving sizes match each other and keeps 0.0 from
		// matching -0.0.
		if (Double.doubleToLongBits(ServingSize) != Double
				.doubleToLongBits(other.ServingSize))
			return false;
		if (ServingType == null) {
			if (other.ServingType != null)
				return false;
		} else if (!ServingType.equals(other.ServingType))
			return false;
		if (EntryId == null) {
			if (other.EntryId != null)
				return false;
		} else if (!EntryId.equals(other.EntryId))
			return false;
		return true;
	}

	@Override
	public Entity DeepCloneEntity() throws DomainException {
		try {
			// Any CloneNotSupportedException is wrapped in a DomainException that keeps it as the
			// cause, so callers see only the framework's exception type.
			return clone();
		} catch (CloneNotSupportedException e) {
			DomainException domainEx = new DomainException();
			domainEx.initCause(e);
			throw domainEx;
		}
	}

	@Override
	public boolean CompareEntity(Entity entity) {
		// Null or any other Entity class yields false through the checks at the top of equals.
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
