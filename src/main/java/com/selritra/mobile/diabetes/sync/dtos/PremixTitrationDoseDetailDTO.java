/*
 * Holds one dose-step record for a titration: a Guid and numeric id, a parent titration id, a
 * patient id, start and completion times each with an offset and an Olson id, current and
 * recommended breakfast and dinner doses, a qualified BG data string, status fields, and resume,
 * created and modified times. clone copies all twenty-one data fields, and DeepCloneEntity returns
 * that copy as an Entity. CompareEntity relies on equals, and equals and hashCode cover the same
 * fields. CRUDOperation defaults to "U" and is left out of copying, equality and hashing.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class PremixTitrationDoseDetailDTO extends DataObject implements
		Cloneable {
	private static final long serialVersionUID = ObjectStreamClass
			.lookup(PremixTitrationDoseDetailDTO.class).getSerialVersionUID();
	public static final String EVENT_ID = "PremixTitrationDoseDetailDTO";
	public static final String TAG = "PremixTitrationDoseDetailDTO";
	/**
	 * Both the Guid and the numeric id take part in equality, so two records match only if both
	 * identifiers agree.
	 */
	public String PremixTitrationDoseDetailGuid;
	public long PremixTitrationDoseDetailID;
	public long PremixTitrationDetailID;
	public long PatientID;
	/**
	 * Each date is paired with an int offset and an Olson id string, and all three must match in
	 * equals.
	 */
	public long StartDate;
	public int StartDateOffset;
	public long CompletionDate;
	public int CompletionDateOffset;
	public double BreakfastCurrentDose;
	public double DinnerCurrentDose;
	public double BreakfastRecommendedDose;
	public double DinnerRecommendedDose;
	/**
	 * This is kept as an opaque string and compared with String.equals, so any difference in its
	 * text breaks equality.
	 */
	public String QualifiedBGData;
	public int StatusID;
	public int StatusReasonID;
	public int TargetStatus;
	public long ResumeDate;
	public long CreatedDateTime;
	public long ModifiedDateTime;
	public String StartDateOlsonId;
	public String CompletionDateOlsonId;

	public String CRUDOperation = "U";

	@Override
	public PremixTitrationDoseDetailDTO clone()
			throws CloneNotSupportedException {
		// The new instance gets each field by direct assignment, and Strings share the same
		// references.
		PremixTitrationDoseDetailDTO clone = new PremixTitrationDoseDetailDTO();
		clone.PremixTitrationDoseDetailGuid = this.PremixTitrationDoseDetailGuid;
		clone.PremixTitrationDoseDetailID = this.PremixTitrationDoseDetailID;
		clone.PremixTitrationDetailID = this.PremixTitrationDetailID;
		clone.PatientID = this.PatientID;
		clone.StartDate = this.StartDate;
		clone.StartDateOffset = this.StartDateOffset;
		clone.CompletionDate = this.CompletionDate;
		clone.CompletionDateOffset = this.CompletionDateOffset;
		clone.BreakfastCurrentDose = this.BreakfastCurrentDose;
		clone.DinnerCurrentDose = this.DinnerCurrentDose;
		clone.BreakfastRecommendedDose = this.BreakfastRecommendedDose;
		clone.DinnerRecommendedDose = this.DinnerRecommendedDose;
		clone.QualifiedBGData = this.QualifiedBGData;
		clone.StatusID = this.StatusID;
		clone.StatusReasonID = this.StatusReasonID;
		clone.TargetStatus = this.TargetStatus;
		clone.ResumeDate = this.ResumeDate;
		clone.CreatedDateTime = this.CreatedDateTime;
		clone.ModifiedDateTime = this.ModifiedDateTime;
		clone.StartDateOlsonId = this.StartDateOlsonId;
		clone.CompletionDateOlsonId = this.CompletionDateOlsonId;
		return clone;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// A null Guid contributes 0, so a record with no Guid hashes as if that slot were empty,
		// matching equals.
		result = prime
				* result
				+ ((PremixTitrationDoseDetailGuid == null) ? 0
						: PremixTitrationDoseDetailGuid.hashCode());
		// Each long is folded by XOR of its high and low halves, e.g. 0xFFFFFFFF00000001 gives
		// 0xFFFFFFFF ^ 1 = 0xFFFFFFFE before it is added.
		result = prime
				* result
				+ (int) (PremixTitrationDoseDetailID ^ (PremixTitrationDoseDetailID >>> 32));
		result = prime
				* result
				+ (int) (PremixTitrationDetailID ^ (PremixTitrationDetailID >>> 32));
		result = prime * result + (int) (PatientID ^ (PatientID >>> 32));
		result = prime * result + (int) (StartDate ^ (StartDate >>> 32));
		result = prime * result + StartDateOffset;
		result = prime * result + (int) (CompletionDate ^ (CompletionDate >>> 32));
		result = prime * result + CompletionDateOffset;
		// temp holds each double's raw bits in turn, and they are folded the same way as the long
		// fields.
		long temp;
		temp = Double.doubleToLongBits(BreakfastCurrentDose);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(DinnerCurrentDose);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(BreakfastRecommendedDose);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(DinnerRecommendedDose);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		// Strings are hashed null-safely, consistent with the null checks in equals.
		result = prime
				* result
				+ ((QualifiedBGData == null) ? 0 : QualifiedBGData.hashCode());
		result = prime * result + StatusID;
		result = prime * result + StatusReasonID;
		result = prime * result + TargetStatus;
		result = prime * result + (int) (ResumeDate ^ (ResumeDate >>> 32));
		result = prime * result + (int) (CreatedDateTime ^ (CreatedDateTime >>> 32));
		result = prime * result + (int) (ModifiedDateTime ^ (ModifiedDateTime >>> 32));
		result = prime * result
				+ ((StartDateOlsonId == null) ? 0 : StartDateOlsonId.hashCode());
		// Changing the set or order of fields here changes every hash value, so a stored hash from
		// an earlier layout would no longer match.
		result = prime
				* result
				+ ((CompletionDateOlsonId == null) ? 0 : CompletionDateOlsonId
						.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// An exact class check means a subclass instance is never equal to this class, even with
		// identical fields.
		if (getClass() != obj.getClass())
			return false;
		PremixTitrationDoseDetailDTO other = (PremixTitrationDoseDetailDTO) obj;
		// Two null Guids count as equal, while a null and a non-null Guid do not.
		if (PremixTitrationDoseDetailGuid == null) {
			if (other.PremixTitrationDoseDetailGuid != null)
				return false;
		} else if (!PremixTitrationDoseDetailGuid
				.equals(other.PremixTitrationDoseDetailGuid))
			return false;
		if (PremixTitrationDoseDetailID != other.PremixTitrationDoseDetailID)
			return false;
		if (PremixTitrationDetailID != other.PremixTitrationDetailID)
			return false;
		if (PatientID != other.PatientID)
			return false;
		if (StartDate != other.StartDate)
			return false;
		if (StartDateOffset != other.StartDateOffset)
			return false;
		if (CompletionDate != other.CompletionDate)
			return false;
		if (CompletionDateOffset != other.CompletionDateOffset)
			return false;
		// The doses are compared by bit pattern, matching hashCode: NaN equals NaN, but 0.0
		// differs from -0.0.
		if (Double.doubleToLongBits(BreakfastCurrentDose) != Double
				.doubleToLongBits(other.BreakfastCurrentDose))
			return false;
		if (Double.doubleToLongBits(DinnerCurrentDose) != Double
				.doubleToLongBits(other.DinnerCurrentDose))
			return false;
		if (Double.doubleToLongBits(BreakfastRecommendedDose) != Double
				.doubleToLongBits(other.BreakfastRecommendedDose))
			return false;
		if (Double.doubleToLongBits(DinnerRecommendedDose) != Double
				.doubleToLongBits(other.DinnerRecommendedDose))
			return false;
		// QualifiedBGData uses the same null-safe rule as the other strings.
		if (QualifiedBGData == null) {
			if (other.QualifiedBGData != null)
				return false;
		} else if (!QualifiedBGData.equals(other.QualifiedBGData))
			return false;
		if (StatusID != other.StatusID)
			return false;
		if (StatusReasonID != other.StatusReasonID)
			return false;
		if (TargetStatus != other.TargetStatus)
			return false;
		if (ResumeDate != other.ResumeDate)
			return false;
		if (CreatedDateTime != other.CreatedDateTime)
			return false;
		if (ModifiedDateTime != other.ModifiedDateTime)
			return false;
		// Both Olson ids are compared null-safely after the numeric dates and offsets have already
		// matched.
		if (StartDateOlsonId == null) {
			if (other.StartDateOlsonId != null)
				return false;
		} else if (!StartDateOlsonId.equals(other.StartDateOlsonId))
			return false;
		if (CompletionDateOlsonId == null) {
			if (other.CompletionDateOlsonId != null)
				return false;
		} else if (!CompletionDateOlsonId.equals(other.CompletionDateOlsonId))
			return false;
		return true;
	}

	@Override
	public Entity DeepCloneEntity() throws DomainException {
		Entity clone;
		try {
			// Any CloneNotSupportedException is wrapped in a DomainException with the cause set,
			// so callers only handle the domain exception.
			clone = clone();
		} catch (CloneNotSupportedException e) {
			DomainException de = new DomainException();
			de.initCause(e);
			throw de;
		}

		return clone;
	}

	@Override
	public boolean CompareEntity(Entity obj) {
		// Delegates to equals, so only an object of exactly this class with all twenty-one fields
		// matching returns true.
		return this.equals(obj);
	}

	@Override
	public String GetClassName() {
		// The name comes from the runtime class, so a subclass would report its own simple name.
		return this.getClass().getSimpleName();
	}

	@Override
	public String GetEventId() {
		// The constant is the same for every instance, whatever its field values.
		return EVENT_ID;
	}

}
