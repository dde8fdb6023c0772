/*
 * Carries one comment entry for sync: creator, patient and comment ids, activity type, status, a
 * raw entry timestamp and a structured observation date. clone copies the fields one by one and
 * gives the observation date its own copy, equals and hashCode cover the same nine fields, and the
 * Entity methods route cloning and comparison through them.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;
import com.selritra.mobile.core.sync.dtos.DateTimeInfoDTO;

import java.io.ObjectStreamClass;

public class CommentEntryDTO extends DataObject implements Cloneable {
	public static final String EVENT_ID = "CommentEntryDTO";
	public static final String TAG = "CommentEntryDTO";
	private static final long serialVersionUID = ObjectStreamClass.lookup(CommentEntryDTO.class).getSerialVersionUID();

	public int ActivityTypeId;
	public String CreatedBy;
	public int EntrySourceId;
	public long PatientId;
	public int ObservationStatus;
	public int CommentId;
	/**
	 * A plain long kept beside the structured ObservationDateTime; both take part in equality and
	 * hashing.
	 */
	public long EntryDateTime;
	public DateTimeInfoDTO ObservationDateTime;
    public String EntryId;
	public String CRUDOperation = "U";

	@Override
	public CommentEntryDTO clone() throws CloneNotSupportedException {
		// Built through the constructor, so fields not assigned here, CRUDOperation among them,
		// keep the constructor's values.
		CommentEntryDTO cloned = new CommentEntryDTO();
		cloned.ActivityTypeId = ActivityTypeId;
		cloned.CreatedBy = CreatedBy;
		cloned.EntrySourceId = EntrySourceId;
		cloned.PatientId = PatientId;
		cloned.ObservationStatus = ObservationStatus;
		cloned.CommentId = CommentId;
		cloned.EntryDateTime = EntryDateTime;
		// A null date stays null, and a non-null one is cloned, so the copy and the source never
		// share a date object.
		if (ObservationDateTime != null) {
			cloned.ObservationDateTime = ObservationDateTime.clone();
		}
		cloned.EntryId = EntryId;
		return cloned;
	}

	/* (non-Javadoc)
         * @see java.lang.Object#hashCode()
         */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ActivityTypeId;
		result = prime * result + ((CreatedBy == null) ? 0 : CreatedBy.hashCode());
		result = prime * result + EntrySourceId;
		// The long fields fold to 32 bits by XOR of high and low halves; e.g. PatientId 1
		// contributes 1, and 4294967296 (high half 1, low half 0) also contributes 1, so those two
		// ids hash alike.
		result = prime * result + (int) (PatientId ^ (PatientId >>> 32));
		result = prime * result + ObservationStatus;
		result = prime * result + CommentId;
		result = prime * result + (int) (EntryDateTime ^ (EntryDateTime >>> 32));
		result = prime * result + ((ObservationDateTime == null) ? 0 : ObservationDateTime.hashCode());
		result = prime * result + ((EntryId == null) ? 0 : EntryId.hashCode());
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
		// getClass rather than instanceof means a subclass instance never equals a
		// CommentEntryDTO.
		if (getClass() != obj.getClass())
			return false;
		CommentEntryDTO other = (CommentEntryDTO) obj;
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
		if (CommentId != other.CommentId)
			return false;
		if (EntryDateTime != other.EntryDateTime)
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
		return true;
	}

	@Override
	public Entity DeepCloneEntity() throws DomainException {
		Entity clonedEntity;

		try {
			// A CloneNotSupportedException is wrapped in DomainException with the original as its
			// cause, so callers see one exception type.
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
