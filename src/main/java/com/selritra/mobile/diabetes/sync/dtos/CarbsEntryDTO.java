/*
 * Carries one carbohydrate log entry for sync: patient and source identifiers, the carb amount,
 * timestamps, an observation date-time object and a list of food items. clone builds a fresh
 * instance field by field and gives it its own food-item list filled with clones of each element;
 * DeepCloneEntity exposes that copy through the Entity interface. equals and hashCode cover the
 * same twelve fields, so CompareEntity, which delegates to equals, agrees with hashing;
 * CRUDOperation takes part in none of these.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.framework.Entity;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;
import com.selritra.mobile.core.sync.dtos.DateTimeInfoDTO;

import java.io.ObjectStreamClass;

public class CarbsEntryDTO extends DataObject implements Cloneable {
	public static final String TAG = "CarbsEntryDTO";
	public static final String EVENT_ID = "CarbsEntryDTO";

	private static final long serialVersionUID = ObjectStreamClass
			.lookup(CarbsEntryDTO.class).getSerialVersionUID();

	public int ActivityTypeId;
	public String CreatedBy;
	public int EntrySourceId;
	public long PatientId;
	public int ObservationStatus;
	public int CarbsValue;
	public long EntryDateTime;
	public long OldUnixTimeStampInMillis;
	public String ExternalSourceID;
	public DateTimeInfoDTO ObservationDateTime;
	/**
	 * Every element must be an ElogFoodItemDTO, because clone casts each one and throws
	 * ClassCastException on any other type.
	 */
	public IWDObjectList ElogFoodItemList;
	public String EntryId;

	/**
	 * Starts as "U" on every new instance, including each clone, because clone does not copy it.
	 */
	public String CRUDOperation = "U";

	@Override
	public CarbsEntryDTO clone() throws CloneNotSupportedException {
		// Built with new rather than super.clone(), so only the fields assigned below carry over;
		// a field added later must be copied here by hand.
		CarbsEntryDTO clonedObject = new CarbsEntryDTO();
		clonedObject.ActivityTypeId = this.ActivityTypeId;
		clonedObject.CreatedBy = this.CreatedBy;
		clonedObject.EntrySourceId = this.EntrySourceId;
		clonedObject.PatientId = this.PatientId;
		clonedObject.ObservationStatus = this.ObservationStatus;
		clonedObject.CarbsValue = this.CarbsValue;
		clonedObject.EntryDateTime = this.EntryDateTime;
		clonedObject.OldUnixTimeStampInMillis = this.OldUnixTimeStampInMillis;
		clonedObject.ExternalSourceID = this.ExternalSourceID;

		// A null date-time stays null; otherwise the copy gets the result of
		// DateTimeInfoDTO.clone() instead of this reference.
		if (this.ObservationDateTime != null)
			clonedObject.ObservationDateTime = this.ObservationDateTime.clone();

		clonedObject.EntryId=this.EntryId;

		// The clone gets a new list, so adding or removing items on either side leaves the other
		// unchanged; a null list stays null and an empty one yields an empty list.
		if (this.ElogFoodItemList != null) {
			WDObjectList clonedList = new WDObjectList();
			final int noOfElements = this.ElogFoodItemList.Count();
			for (int index = 0; index < noOfElements; index++) {
				// A null element would throw NullPointerException here.
				ElogFoodItemDTO clonedListEntity = ((ElogFoodItemDTO) this.ElogFoodItemList
						.GetItem(index)).clone();
				clonedList.AddItem(clonedListEntity);
			}
			clonedObject.ElogFoodItemList = clonedList;
		}
		return clonedObject;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ActivityTypeId;
		result = prime * result
				+ ((CreatedBy == null) ? 0 : CreatedBy.hashCode());
		result = prime * result + EntrySourceId;
		// Long fields fold to int by XOR of their high and low 32 bits: PatientId 4294967297 (high
		// 1, low 1) gives 0, while PatientId 5 gives 5.
		result = prime * result + (int) (PatientId ^ (PatientId >>> 32));
		result = prime * result + ObservationStatus;
		result = prime * result + CarbsValue;
		result = prime * result + (int) (EntryDateTime ^ (EntryDateTime >>> 32));
		result = prime
				* result
				+ (int) (OldUnixTimeStampInMillis ^ (OldUnixTimeStampInMillis >>> 32));
		result = prime
				* result
				+ ((ExternalSourceID == null) ? 0 : ExternalSourceID.hashCode());
		result = prime
				* result
				+ ((ObservationDateTime == null) ? 0 : ObservationDateTime
				.hashCode());	
		result = prime
				* result
				+ ((EntryId == null) ? 0 : EntryId
				.hashCode());
		result = prime
				* result
				+ ((ElogFoodItemList == null) ? 0 : ElogFoodItemList.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Requires the exact same runtime class, so a subclass instance never equals a
		// CarbsEntryDTO and equals stays symmetric.
		if (getClass() != obj.getClass())
			return false;
		CarbsEntryDTO other = (CarbsEntryDTO) obj;
		if (ActivityTypeId != other.ActivityTypeId)
			return false;
		if (CreatedBy == null) {
			if (other.CreatedBy != null)
				return false;
		} else if (!CreatedBy.equals(other.CreatedBy))
			return false;
		if (EntrySourceId != other.EntrySourceId)
			return false;
		if (PatientId != other.PatientId)
			return false;
		if (ObservationStatus != other.ObservationStatus)
			return false;
		if (CarbsValue != other.CarbsValue)
			return false;
		if(EntryDateTime != other.EntryDateTime)
			return false;
		if (OldUnixTimeStampInMillis != other.OldUnixTimeStampInMillis)
			return false;
		if (ExternalSourceID == null) {
			if (other.ExternalSourceID != null)
				return false;
		} else if (!ExternalSourceID.equals(other.ExternalSourceID))
			return false;
		if (ObservationDateTime == null) {
			if (other.ObservationDateTime != null)
				return false;
		} else if (!ObservationDateTime.equals(other.ObservationDateTime))
			return false;
		if (EntryId == null) {
			if (other.EntryId != null)
				return false;
		} else if (!EntryId.equals(other.EntryId))
			return false;
		if (ElogFoodItemList == null) {
			if (other.ElogFoodItemList != null)
				return false;
		} else if (!ElogFoodItemList.equals(other.ElogFoodItemList))
			return false;
		return true;
	}

	@Override
	public String GetClassName() {
		return this.getClass().getSimpleName();
	}

	@Override
	public String GetEventId() {
		return EVENT_ID;
	}

	/**
	 * Wraps a CloneNotSupportedException from clone in a DomainException that keeps it as the
	 * cause.
	 */
	@Override
	public Entity DeepCloneEntity() throws DomainException {
		Entity entity;
		try {
			entity = this.clone();
		} catch (CloneNotSupportedException e) {
			DomainException domainException = new DomainException();
			domainException.initCause(e);
			throw domainException;
		}
		return entity;
	}

	@Override
	public boolean CompareEntity(Entity entity) {
		return this.equals(entity);
	}
}
