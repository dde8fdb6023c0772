/*
 * Holds one symptom question-and-answer entry for sync: an entry id, question and answer ids,
 * observation timestamps, flag-like ints and a display order. equals and hashCode cover every data
 * field except SyncDateTime and CRUDOperation, and CompareEntity reuses that equality.
 * DeepCloneEntity goes through clone, which builds a fresh instance field by field and clones the
 * nested DateTimeInfoDTO instead of sharing it.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;
import com.selritra.mobile.core.sync.dtos.DateTimeInfoDTO;

import java.io.ObjectStreamClass;

/**
 * This is the Symptom Question and Answers Detail Thing Object
 * 
 */
public class SymptomTrackerSyncDTO extends DataObject implements Cloneable {
	private final static long serialVersionUID = ObjectStreamClass.lookup(
			SymptomTrackerSyncDTO.class).getSerialVersionUID();
	public String EntryID;
	public int QuestionID;
	public int AnswerID;
	public long ObservationEntryDateTime;
	public int IsFeedbackShown;
	public int IsStable;
	public DateTimeInfoDTO ObservationDateTime;
	/**
	 * Marked transient, so default Java serialization skips it; equals and hashCode also ignore
	 * it, yet clone copies it.
	 */
	public transient long SyncDateTime;
	public int DisplayOrder;

	public SymptomTrackerSyncDTO() {
		// Every new instance, including each clone, starts with CRUDOperation set to "U"; clone
		// does not copy the source's value.
		CRUDOperation = "U";
	}
	public String CRUDOperation;
	public static final String EVENT_ID = "SymptomTrackerSyncDTO";
	public static final String TAG = "SymptomTrackerSyncDTO";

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
		result = prime * result + ((EntryID == null) ? 0 : EntryID.hashCode());
		result = prime * result + QuestionID;
		result = prime * result + AnswerID;
		// Folds the 64-bit timestamp into an int by XORing its high and low halves, e.g.
		// 0x100000001 XOR (0x100000001 >>> 32 = 1) is 0x100000000, whose low 32 bits cast to 0, so
		// distinct times can share a hash.
		result = prime
				* result
				+ (int) (ObservationEntryDateTime ^ (ObservationEntryDateTime >>> 32));
		result = prime * result + IsFeedbackShown;
		result = prime * result + IsStable;
		result = prime
				* result
				+ ((ObservationDateTime == null) ? 0 : ObservationDateTime
						.hashCode());
		result = prime * result + DisplayOrder;
		return result;
	}

	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null)
			return false;
		// Exact class match rather than instanceof, so an instance of a subclass never equals an
		// instance of this class even when all fields match.
		if (getClass() != o.getClass())
			return false;
		SymptomTrackerSyncDTO other = (SymptomTrackerSyncDTO) o;
		if (EntryID == null) {
			if (other.EntryID != null)
				return false;
		} else if (!EntryID.equals(other.EntryID))
			return false;
		if (QuestionID != other.QuestionID)
			return false;
		if (AnswerID != other.AnswerID)
			return false;
		if (ObservationEntryDateTime != other.ObservationEntryDateTime)
			return false;
		if (IsFeedbackShown != other.IsFeedbackShown)
			return false;
		if (IsStable != other.IsStable)
			return false;
		if (ObservationDateTime == null) {
			if (other.ObservationDateTime != null)
				return false;
		} else if (!ObservationDateTime.equals(other.ObservationDateTime))
			return false;
		if (DisplayOrder != other.DisplayOrder)
			return false;
		return true;
	}

	public boolean CompareEntity(Entity entity) {
		return equals(entity);
	}

	@Override
	public Entity DeepCloneEntity() throws DomainException {
		try {
			// A CloneNotSupportedException from clone is rethrown as a DomainException with the
			// original as its cause, so Entity callers only handle the domain exception type.
			return this.clone();
		} catch (CloneNotSupportedException t) {
			DomainException de = new DomainException();
			de.initCause(t);
			throw de;
		}
	}

	public SymptomTrackerSyncDTO clone() throws CloneNotSupportedException {

		SymptomTrackerSyncDTO obj = new SymptomTrackerSyncDTO();
		obj.EntryID = this.EntryID;
		obj.QuestionID = this.QuestionID;
		obj.AnswerID = this.AnswerID;
		obj.ObservationEntryDateTime = this.ObservationEntryDateTime;
		obj.IsFeedbackShown = this.IsFeedbackShown;
		obj.IsStable = this.IsStable;

		if (this.ObservationDateTime != null) {
			// A null ObservationDateTime stays null in the copy; otherwise the copy holds the
			// object returned by DateTimeInfoDTO.clone, not the same reference.
			obj.ObservationDateTime = this.ObservationDateTime.clone();
		}
		obj.SyncDateTime = this.SyncDateTime;
		obj.DisplayOrder = this.DisplayOrder;
		return obj;
	}

}
