/*
 * A record of one curriculum progress entry, made of string identifiers and lesson states plus
 * three long date values, that supports the Entity copy and compare contract. DeepCloneEntity
 * calls clone, and CompareEntity calls equals. equals and hashCode both cover the same nine
 * fields, so CRUDOperation is left out of both, and two objects that differ only there compare
 * equal. Instances of this class are the items that DPPCurriculumUnlockProgressResponseDTO clones
 * one by one.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

@SuppressWarnings("serial")
public class DPPCurriculumUnlockProgressDTO extends DataObject implements Cloneable {
	private static final long serialVersionUID = ObjectStreamClass.lookup(DPPCurriculumUnlockProgressDTO.class).getSerialVersionUID();
	public static final String TAG = "DPPCurriculumUnlockProgressDTO";
	public static final String EVENT_ID = TAG;
	public String CourseID;
	public String LessonCompleted;
	public String LessonInProgress;
	public String TopicID;
	public long CourseCompletedDate;
	public String LessonAvailable;
	public String RowVersionID;
	public long MakeUpCourseUnlockDate;
	public long NextCourseUnlockDate;
	/**
	 * clone does not copy this, so every copy carries "U" whatever the source held.
	 */
	public String CRUDOperation = "U";
	@Override
	public String GetClassName() {
		return this.getClass().getSimpleName();
	}
	@Override
	public String GetEventId() {
		return EVENT_ID;
	}
	@Override
	public DPPCurriculumUnlockProgressDTO clone() throws CloneNotSupportedException {
		DPPCurriculumUnlockProgressDTO dppcurriculumunlockprogressdto = new DPPCurriculumUnlockProgressDTO();
		dppcurriculumunlockprogressdto.CourseID = this.CourseID;
		dppcurriculumunlockprogressdto.LessonCompleted = this.LessonCompleted;
		dppcurriculumunlockprogressdto.LessonInProgress = this.LessonInProgress;
		dppcurriculumunlockprogressdto.TopicID = this.TopicID;
		dppcurriculumunlockprogressdto.CourseCompletedDate = this.CourseCompletedDate;
		dppcurriculumunlockprogressdto.LessonAvailable = this.LessonAvailable;
		dppcurriculumunlockprogressdto.RowVersionID = this.RowVersionID;
		dppcurriculumunlockprogressdto.MakeUpCourseUnlockDate = this.MakeUpCourseUnlockDate;
		dppcurriculumunlockprogressdto.NextCourseUnlockDate = this.NextCourseUnlockDate;
		return dppcurriculumunlockprogressdto;
	}
	@Override
	public int hashCode() {
		int prime = 31;
		int result = 1;
		result = prime * result + ((CourseID == null) ? 0 : CourseID.hashCode());
		result = prime * result + ((LessonCompleted == null) ? 0 : LessonCompleted.hashCode());
		result = prime * result + ((LessonInProgress == null) ? 0 : LessonInProgress.hashCode());
		result = prime * result + ((TopicID == null) ? 0 : TopicID.hashCode());
		// Folds the 64-bit value into an int by XOR of its high and low halves: for 4294967297 the
		// shift gives 1, the XOR gives 4294967296, and the cast to int yields 0.
		result = prime * result + (int) (CourseCompletedDate ^ (CourseCompletedDate >>> 32));
		result = prime * result + ((LessonAvailable == null) ? 0 : LessonAvailable.hashCode());
		result = prime * result + ((RowVersionID == null) ? 0 : RowVersionID.hashCode());
		result = prime * result + (int) (MakeUpCourseUnlockDate ^ (MakeUpCourseUnlockDate >>> 32));
		result = prime * result + (int) (NextCourseUnlockDate ^ (NextCourseUnlockDate >>> 32));
		return result;
	}
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Requires the exact same runtime class, so a subclass instance never equals an instance
		// of this class.
		if (getClass() != obj.getClass())
			return false;
		DPPCurriculumUnlockProgressDTO other = (DPPCurriculumUnlockProgressDTO) obj;
		// Each string field treats two nulls as equal and a null against a non-null as different,
		// without calling equals on null.
		if (CourseID == null) {
			if (other.CourseID != null)
				return false;
		} else if (!CourseID.equals(other.CourseID))
			return false;
		if (LessonCompleted == null) {
			if (other.LessonCompleted != null)
				return false;
		} else if (!LessonCompleted.equals(other.LessonCompleted))
			return false;
		if (LessonInProgress == null) {
			if (other.LessonInProgress != null)
				return false;
		} else if (!LessonInProgress.equals(other.LessonInProgress))
			return false;
		if (TopicID == null) {
			if (other.TopicID != null)
				return false;
		} else if (!TopicID.equals(other.TopicID))
			return false;
		if (CourseCompletedDate != other.CourseCompletedDate)
			return false;
		if (LessonAvailable == null) {
			if (other.LessonAvailable != null)
				return false;
		} else if (!LessonAvailable.equals(other.LessonAvailable))
			return false;
		if (RowVersionID == null) {
			if (other.RowVersionID != null)
				return false;
		} else if (!RowVersionID.equals(other.RowVersionID))
			return false;
		if (MakeUpCourseUnlockDate != other.MakeUpCourseUnlockDate)
			return false;
		if (NextCourseUnlockDate != other.NextCourseUnlockDate)
			return false;
		return true;
	}
	@Override
	public Entity DeepCloneEntity() throws DomainException {
		try {
			// The clone above does not throw, so the wrapping branch is reached only if a subclass
			// overrides clone with one that does; the DomainException then carries the original
			// exception as its cause.
			return clone();
		} catch (CloneNotSupportedException e) {
			DomainException ex = new DomainException();
			ex.initCause(e);
			throw ex;
		}
	}
	@Override
	public boolean CompareEntity(Entity obj) {
		return equals(obj);
	}
}
