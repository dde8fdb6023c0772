/*
 * Holds one clinical result reading for sync: its value, status codes, unit id, meter type,
 * recorded date and an optional nested paired reading, with value semantics for the framework's
 * entity contract. clone builds a copy field by field and gives RecordedDate and PairedItem their
 * own clones, so the copy shares no date or paired object with the source. DeepCloneEntity exposes
 * that copy as an Entity. equals and hashCode cover the same fields in the same order, PairedItem
 * included recursively, and CompareEntity goes through equals, so two readings match only when
 * every listed field matches, nested pair included.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;
import com.selritra.mobile.core.sync.dtos.DateTimeInfoDTO;

import java.io.ObjectStreamClass;

public class ClinicalResultDTO extends DataObject implements Cloneable {
	public static final String EVENT_ID = "ClinicalResultDTO";
	public static final String TAG = "ClinicalResultDTO";
	private static final long serialVersionUID = ObjectStreamClass.lookup(ClinicalResultDTO.class).getSerialVersionUID();

	public static final int BP_METER_OMRON = 1;
	public static final int BP_METER_AND = 2;
	public static final int BP_METER_PYLE_HEALTH = 3;
	public static final int BP_METER_WELLCH_ALLYN = 4;
	public static final int METER_TYPE_APPLE_HEALTH_KIT = 5;

	/**
	 * A nested reading of the same type; clone, equals and hashCode all descend into it, so a
	 * chain of pairs is walked to its end.
	 */
	public ClinicalResultDTO PairedItem;
	public long RowId;
	public String RowversionId;
	public String Value;
	public int InTarget;
	public int UptoDate;
	public int SelectedUOMId;
	public int ObservationStatus;
	public int EntrySourceId;
	public String BPEntryID;
	public String OrderEnrtyId;
	public int MeterType;
    public DateTimeInfoDTO RecordedDate;
	public String DisplayDate;
	public String DisplayUOM;
	/**
	 * Each new instance starts with "U"; clone creates its copy with new, so the copy holds this
	 * starting value rather than the source's.
	 */
	public String CRUDOperation = "U";

	@Override
	public ClinicalResultDTO clone() throws CloneNotSupportedException {
		// Built through the constructor with fields assigned one at a time, so a field added to
		// the class must also be added here or the copy keeps its default value.
		ClinicalResultDTO cloned = new ClinicalResultDTO();
		cloned.RowId = RowId;
		cloned.RowversionId = RowversionId;
		cloned.Value = Value;
		cloned.InTarget = InTarget;
		cloned.UptoDate = UptoDate;
		cloned.SelectedUOMId = SelectedUOMId;
		cloned.ObservationStatus = ObservationStatus;
		cloned.EntrySourceId = EntrySourceId;
		cloned.BPEntryID = BPEntryID;
		cloned.OrderEnrtyId = OrderEnrtyId;
		cloned.MeterType = MeterType;
		// A null date stays null in the copy, and a non-null one gets its own clone, so later
		// edits to one object's date do not reach the other.
		if(RecordedDate != null) {
			cloned.RecordedDate = RecordedDate.clone();
		}
		cloned.DisplayDate = DisplayDate;
		cloned.DisplayUOM = DisplayUOM;
		if(this.PairedItem != null) {
			cloned.PairedItem = this.PairedItem.clone();
		}
		return cloned;
	}

	/* (non-Javadoc)
         * @see java.lang.Object#hashCode()
         */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Folds the 64-bit id into 32 bits by XOR of its high and low halves; e.g. RowId
		// 4294967297 has high half 1 and low half 1, so it contributes 0.
		result = prime * result + (int) (RowId ^ (RowId >>> 32));
		result = prime * result + ((RowversionId == null) ? 0 : RowversionId.hashCode());
		result = prime * result + ((Value == null) ? 0 : Value.hashCode());
		result = prime * result + InTarget;
		result = prime * result + UptoDate;
		result = prime * result + SelectedUOMId;
		result = prime * result + ObservationStatus;
		result = prime * result + EntrySourceId;
		result = prime * result + ((BPEntryID == null) ? 0 : BPEntryID.hashCode());
		result = prime * result + ((OrderEnrtyId == null) ? 0 : OrderEnrtyId.hashCode());
		result = prime * result + MeterType;
		result = prime * result + ((RecordedDate == null) ? 0 : RecordedDate.hashCode());
		result = prime * result + ((DisplayDate == null) ? 0 : DisplayDate.hashCode());
		result = prime * result + ((DisplayUOM == null) ? 0 : DisplayUOM.hashCode());
		// The hash uses the same fields as equals, so equal readings hash alike; the paired
		// reading's hash feeds in recursively.
		result = prime * result + ((PairedItem == null) ? 0 : PairedItem.hashCode());
		return result;
	}

	/* (non-Javadoc)
        * @see java.lang.Object#equals(java.lang.Object)
        */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Comparing with getClass rather than instanceof means a subclass instance never equals a
		// ClinicalResultDTO, even with identical fields.
		if (getClass() != obj.getClass())
			return false;
		ClinicalResultDTO other = (ClinicalResultDTO) obj;
		if (RowId != other.RowId)
			return false;
		if (RowversionId == null) {
			if (other.RowversionId != null)
				return false;
		} else if (!RowversionId.equals(other.RowversionId))
			return false;
		if (Value == null) {
			if (other.Value != null)
				return false;
		} else if (!Value.equals(other.Value))
			return false;
		if (InTarget != other.InTarget)
			return false;
		if (UptoDate != other.UptoDate)
			return false;
		if (SelectedUOMId != other.SelectedUOMId)
			return false;
		if (ObservationStatus != other.ObservationStatus)
			return false;
		if (EntrySourceId != other.EntrySourceId)
			return false;
		if (BPEntryID == null) {
			if (other.BPEntryID != null)
				return false;
		} else if (!BPEntryID.equals(other.BPEntryID))
			return false;
		if (OrderEnrtyId == null) {
			if (other.OrderEnrtyId != null)
				return false;
		} else if (!OrderEnrtyId.equals(other.OrderEnrtyId))
			return false;
		if (MeterType != other.MeterType)
			return false;
		if (RecordedDate == null) {
			if (other.RecordedDate != null)
				return false;
		} else if (!RecordedDate.equals(other.RecordedDate))
			return false;
		if (DisplayDate == null) {
			if (other.DisplayDate != null)
				return false;
		} else if (!DisplayDate.equals(other.DisplayDate))
			return false;
		if (DisplayUOM == null) {
			if (other.DisplayUOM != null)
				return false;
		} else if (!DisplayUOM.equals(other.DisplayUOM))
			return false;
		if (PairedItem == null) {
			if (other.PairedItem != null)
				return false;
		} else if (!PairedItem.equals(other.PairedItem))
			return false;
		return true;
	}

	@Override
	public Entity DeepCloneEntity() throws DomainException {
		Entity clonedEntity;

		try {
			// A CloneNotSupportedException is wrapped in the framework's DomainException with the
			// original as its cause, so callers handle a single exception type.
			clonedEntity = clone();
		} catch (CloneNotSupportedException e) {
			com.selritra.framework.exceptions.DomainException domainException = new com.selritra.framework.exceptions.DomainException();
			domainException.initCause(e);
			throw domainException;
		}
		return clonedEntity;
	}

	@Override
	public boolean CompareEntity(Entity e) {
		// Delegates to equals, so an Entity of any other class compares false.
		return equals(e);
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
