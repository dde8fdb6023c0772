/*
 * Holds one basal titration dose step: the dose in use and the recommended dose, start and
 * completion times each with an offset and an Olson id, target and status codes with a reason, and
 * lists of qualified BG entries and smart prompt actions. clone deep-copies both lists item by
 * item, and DeepCloneEntity returns that copy as an Entity. equals and hashCode both cover every
 * instance field except CRUDOperation, and CompareEntity reuses equals.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.framework.Entity;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class BasalTitrationDoseDetailDTO extends DataObject implements Cloneable
{
	private static final long serialVersionUID = ObjectStreamClass
	.lookup(BasalTitrationDoseDetailDTO.class)
	.getSerialVersionUID();
	public static final String TAG = "BasalTitrationDoseDetailDTO";
	public static final String EVENT_ID = "BasalTitrationDoseDetailDTO";

	@Override
	public String GetEventId()
	{
		return EVENT_ID;
	}
	
	@Override
	 public String GetClassName() {
		return this.getClass().getSimpleName();
	}
	
	/**
	 * Values for TargetStatus, kept separate from the Status codes below.
	 */
	public static final int TARGET_STATUS_IN_PROGRESS = 1;
	public static final int TARGET_STATUS_COMPLETED = 2;
	
	/**
	 * Values for Status. These are not in numeric order, 1 is unused, and they differ from the
	 * lookup DTO's status numbers.
	 */
	public static final int STATUS_ACTIVE = 2;
	public static final int STATUS_COMPLETED = 4;
	public static final int STATUS_SUSPENDED = 3;
	public static final int STATUS_DISCONTINUED = 5;
	public static final int STATUS_DELETED = 6;
	
	//Status reason ID
	public static final int STATUS_REASON_ID_HYPO = 1;
	/**
	 * STATUS_REASON_ID_COMPLETED and STATUS_REASON_ID_DISCONTINUED share the numbers 4 and 5 with
	 * STATUS_COMPLETED and STATUS_DISCONTINUED, but they apply to StatusReasonID, not Status.
	 */
	public static final int STATUS_REASON_ID_UNSAFE_DOSE = 2;
	public static final int STATUS_REASON_ID_SUSPENDED_BY_HCP = 3;
	public static final int STATUS_REASON_ID_COMPLETED = 4;
	public static final int STATUS_REASON_ID_DISCONTINUED = 5;
	public static final int STATUS_REASON_ID_EDITEDBYHCP = 6;
	
	/**
	 * Starts as "U". clone does not copy it and equals and hashCode ignore it.
	 */
	public String CRUDOperation = "U";
	public String PatientTitrationDoseDetailID;
	public long StartDate;
	/**
	 * Each date is stored as three separate fields (long value, int offset, Olson id string).
	 * equals compares each of the three on its own.
	 */
	public int  StartDateOffset;
	public String StartDateOlsonId;
	public long CompletionDate;
	public int CompletionDateOffset;
	public String CompletionDateOlsonId;
	public double CurrentDose;
	public double RecommendedDose;
	public int TargetStatus;
	public int Status;
	public int StatusReasonID;
	public IWDObjectList QualifiedBGData;
	public IWDObjectList SmartPromptActionDTO;
	
	@Override
	public BasalTitrationDoseDetailDTO clone() throws CloneNotSupportedException
	{
		// Built through the constructor, so CRUDOperation keeps its default "U". Strings are
		// shared by reference, since they are immutable.
		BasalTitrationDoseDetailDTO clone = new BasalTitrationDoseDetailDTO();
		clone.PatientTitrationDoseDetailID = this.PatientTitrationDoseDetailID;
		clone.StartDate = this.StartDate;
		clone.StartDateOffset = this.StartDateOffset;
		clone.StartDateOlsonId = this.StartDateOlsonId;
		clone.CompletionDate = this.CompletionDate;
		clone.CompletionDateOffset = this.CompletionDateOffset;
		clone.CompletionDateOlsonId = this.CompletionDateOlsonId;
		clone.CurrentDose = this.CurrentDose;
		clone.RecommendedDose = this.RecommendedDose;
		clone.TargetStatus = this.TargetStatus;
		clone.Status	= this.Status;
		clone.StatusReasonID = this.StatusReasonID;
		
		if(this.QualifiedBGData != null) {
			// Each item must be a BasalTitrationBgEntryDTO or the cast throws. Items are cloned
			// into a new WDObjectList in the same order.
			WDObjectList clonedBgList = new WDObjectList();
			for (int index = 0; index < this.QualifiedBGData.Count(); index++) {
				BasalTitrationBgEntryDTO qualifiedBGList = (BasalTitrationBgEntryDTO) this.QualifiedBGData.GetItem(index);
				clonedBgList.AddItem(qualifiedBGList.clone());
			}
			clone.QualifiedBGData = clonedBgList;
		}
		
		if(this.SmartPromptActionDTO != null) {
			WDObjectList clonedPromptList = new WDObjectList();
			for (int index = 0; index < this.SmartPromptActionDTO.Count(); index++) {
				// The name inside the cast resolves to the SmartPromptActionDTO class, while
				// this.SmartPromptActionDTO is the field of the same name. Renaming either one
				// needs care.
				SmartPromptActionDTO smartPrompt = (SmartPromptActionDTO) this.SmartPromptActionDTO.GetItem(index);
				clonedPromptList.AddItem(smartPrompt.clone());
			}
			clone.SmartPromptActionDTO = clonedPromptList;
		}		
		
		return clone;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime
				* result
				+ ((PatientTitrationDoseDetailID == null) ? 0
						: PatientTitrationDoseDetailID.hashCode());

		// The long is folded as high half XOR low half, the same as Long.hashCode.
		long tempStartDate = StartDate;
		result = prime * result + (int) (tempStartDate ^ (tempStartDate >>> 32));

		result = prime * result + StartDateOffset;
		result = prime * result
				+ ((StartDateOlsonId == null) ? 0 : StartDateOlsonId.hashCode());

		long tempComppletionDate = CompletionDate;
		result = prime * result + (int) (tempComppletionDate ^ (tempComppletionDate >>> 32));

		result = prime * result + CompletionDateOffset;

		result = prime
				* result
				+ ((CompletionDateOlsonId == null) ? 0
						: CompletionDateOlsonId.hashCode());

		// Doubles are folded from their bit patterns. For example, 2.0 has bits
		// 0x4000000000000000, which gives 0x40000000.
		long tempCurrentDose = Double.doubleToLongBits(CurrentDose);
		result = prime * result + (int) (tempCurrentDose ^ (tempCurrentDose >>> 32));

		long tempRecommendedDose = Double.doubleToLongBits(RecommendedDose);
		result = prime * result + (int) (tempRecommendedDose ^ (tempRecommendedDose >>> 32));
		
		result = prime * result + TargetStatus;
		result = prime * result + Status;
		result = prime * result + StatusReasonID;
		
		result = prime * result
				+ ((QualifiedBGData == null) ? 0 : QualifiedBGData.hashCode()); 		
		result = prime
				* result
				+ ((SmartPromptActionDTO == null) ? 0 : SmartPromptActionDTO
						.hashCode());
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
		BasalTitrationDoseDetailDTO other = (BasalTitrationDoseDetailDTO) obj;
		if (PatientTitrationDoseDetailID == null) {
			if (other.PatientTitrationDoseDetailID != null)
				return false;
		} else if (!PatientTitrationDoseDetailID
				.equals(other.PatientTitrationDoseDetailID))
			return false;
		if (StartDate != other.StartDate)
			return false;
		if (StartDateOffset != other.StartDateOffset)
			return false;
		if (StartDateOlsonId == null) {
			if (other.StartDateOlsonId != null)
				return false;
		} else if (!StartDateOlsonId.equals(other.StartDateOlsonId))
			return false;
		if (CompletionDate != other.CompletionDate)
			return false;
		
		if (CompletionDateOffset != other.CompletionDateOffset)
			return false;
		
		if (CompletionDateOlsonId == null) {
			if (other.CompletionDateOlsonId != null)
				return false;
		} else if (!CompletionDateOlsonId.equals(other.CompletionDateOlsonId))
			return false;
		
		if (Double.doubleToLongBits(CurrentDose) != Double.doubleToLongBits(other.CurrentDose))
			return false;
		if (Double.doubleToLongBits(RecommendedDose) != Double.doubleToLongBits(other.RecommendedDose))
			return false;
		if (TargetStatus != other.TargetStatus)
			return false;
		if (Status != other.Status)
			return false;
		if (StatusReasonID != other.StatusReasonID)
			return false;
		// List equality is left to the list's own equals. A null list only equals another null.
		if (QualifiedBGData == null) {
			if (other.QualifiedBGData != null) {
				return false;
			}
		} else if (!QualifiedBGData.equals(other.QualifiedBGData))
			return false;
		if (SmartPromptActionDTO == null) {
			if (other.SmartPromptActionDTO != null)
				return false;
		} else if (!SmartPromptActionDTO.equals(other.SmartPromptActionDTO))
			return false;
		return true;
	
	}

	@Override
	public Entity DeepCloneEntity() throws DomainException {
		try {
			// Wraps CloneNotSupportedException in a DomainException, keeping the original as its
			// cause.
			return (Entity) this.clone();
		} catch (CloneNotSupportedException e) {
			DomainException domainException = new DomainException();
			domainException.initCause(e);
			throw domainException;
		}
	}
	
	@Override
	public boolean CompareEntity(Entity compareTo) {
		// Delegates to equals, so any entity that is not exactly this class compares false.
		return this.equals(compareTo);
	}
}
