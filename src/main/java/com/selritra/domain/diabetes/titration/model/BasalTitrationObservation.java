/*
 * Holds one basal titration observation: start and end moments, each stored as milliseconds plus a
 * zone id and offset minutes, the current and recommended dose, the qualifying fasting BG
 * readings, smart prompt options and three int status codes. DeepCloneEntity builds a fresh
 * instance and hands it to DeepCopy, which copies the scalar fields and rebuilds both lists by
 * cloning each element. CompareEntity first checks that the other object has the same runtime
 * type. Compare then checks every field, ending with an element-by-element comparison of both
 * lists.
 */
package com.selritra.domain.diabetes.titration.model;

import com.selritra.domain.diabetes.elog.BloodGlucose;
import com.selritra.framework.CloneableEntity;
import com.selritra.framework.Entity;
import com.selritra.framework.IStringService;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.framework.exceptions.DomainException;

public class BasalTitrationObservation extends CloneableEntity {

	/**
	 * Status codes stored in status; the values run from 2 to 6, and none is defined for 1.
	 */
	public static final int STATUS_ACTIVE = 2;
	public static final int STATUS_SUSPENDED = 3;
	public static final int STATUS_COMPLETED = 4;
	public static final int STATUS_DISCONTINUED = 5;
	public static final int STATUS_DELETED = 6;

	/**
	 * Codes for targetStatus, a field kept apart from status.
	 */
	public static final int TARGET_STATUS_IN_PROGRESS = 1;
	public static final int TARGET_STATUS_COMPLETED = 2;

	/**
	 * Codes for statusReasonId; nothing in this class ties a reason to a particular status value.
	 */
	public static final int STATUS_REASON_ID_HYPO = 1;
	public static final int STATUS_REASON_ID_UNSAFE_DOSE = 2;
	public static final int STATUS_REASON_ID_SUSPENDED_BY_HCP = 3;
	public static final int STATUS_REASON_ID_COMPLETED = 4;
	public static final int STATUS_REASON_ID_DISCONTINUED = 5;
	public static final int STATUS_REASON_ID_EDITED_BY_HCP = 6;

	public static final String TAG = "BasalTitrationObservation";

	private String observationId;

	private long startDateInMillis;
	private String startDateOlsonId;
	private int startDateOffsetInMin;
	
	private long endDateInMillis;
	private String endDateOlsonId;
	private int endDateOffsetInMin;

	private double currentDose;
	private double recommendedDose;

	/**
	 * Elements must be BloodGlucose, and those of the next list SmartPromptAction, because
	 * DeepCopy and the compare helpers cast each item and any other type would throw
	 * ClassCastException.
	 */
	private IWDObjectList qualifiedFastingBgList; // of BloodGlucose
	private IWDObjectList smartPromptOptionList; // of SmartPromptAction

	private int targetStatus;

	private int status;
	private int statusReasonId;

	public BasalTitrationObservation() {
	}
	
	public String GetClassName() {
		return TAG;
	}

	public String GetId() {
		return observationId;
	}

	public void SetId(String observationId) {
		this.observationId = observationId;
	}

	public long GetStartDateInMillis() {
		return startDateInMillis;
	}

	public void SetStartDateInMillis(long startDateInMillis) {
		this.startDateInMillis = startDateInMillis;
	}

	public String GetStartDateOlsonId() {
		return startDateOlsonId;
	}

	public void SetStartDateOlsonId(String startDateOlsonId) {
		this.startDateOlsonId = startDateOlsonId;
	}
	
	public int GetStartDateOffsetInMin() {
		return startDateOffsetInMin;
	}

	public void SetStartDateOffsetInMin(int startDateOffsetInMin) {
		this.startDateOffsetInMin = startDateOffsetInMin;
	}
	
	public long GetEndDateInMillis() {
		return endDateInMillis;
	}

	public void SetEndDateInMillis(long endDateInMillis) {
		this.endDateInMillis = endDateInMillis;
	}

	public String GetEndDateOlsonId() {
		return endDateOlsonId;
	}

	public void SetEndDateOlsonId(String endDateOlsonId) {
		this.endDateOlsonId = endDateOlsonId;
	}

	public int GetEndDateOffsetInMin() {
		return endDateOffsetInMin;
	}

	public void SetEndDateOffsetInMin(int endDateOffsetInMin) {
		this.endDateOffsetInMin = endDateOffsetInMin;
	}
	
	public double GetCurrentDose() {
		return currentDose;
	}

	public void SetCurrentDose(double currentDose) {
		this.currentDose = currentDose;
	}

	public double GetRecommendedDose() {
		return recommendedDose;
	}

	public void SetRecommendedDose(double recommendedDose) {
		this.recommendedDose = recommendedDose;
	}

	public IWDObjectList GetQualifiedFastingBgList() {
		return qualifiedFastingBgList;
	}

	public void SetQualifiedFastingBgList(IWDObjectList qualifiedFastingBgList) {
		this.qualifiedFastingBgList = qualifiedFastingBgList;
	}

	public IWDObjectList GetSmartPromptOptionList() {
		return smartPromptOptionList;
	}

	public void SetSmartPromptOptionList(IWDObjectList smartPromptOptionList) {
		this.smartPromptOptionList = smartPromptOptionList;
	}

	public int GetTargetStatus() {
		return targetStatus;
	}

	public void SetTargetStatus(int targetStatus) {
		this.targetStatus = targetStatus;
	}

	public int GetStatus() {
		return status;
	}

	public void SetStatus(int status) {
		this.status = status;
	}

	public int GetStatusReasonId() {
		return statusReasonId;
	}

	public void SetStatusReasonId(int statusReasonId) {
		this.statusReasonId = statusReasonId;
	}

	@Override
	public Entity DeepCloneEntity() throws DomainException {
		BasalTitrationObservation clonedEntity = new BasalTitrationObservation();
		// The source is this instance and the target is the new empty one, so any field the copy
		// skips keeps its default.
		this.DeepCopy( this, clonedEntity );
		return clonedEntity;
	}
	
	/**
	 * Scalars are copied by value and strings by reference; both lists are replaced by new
	 * platform lists of cloned elements, so the source and the copy share no list or list element.
	 */
	protected void DeepCopy(BasalTitrationObservation sourceEntity, BasalTitrationObservation targetEntity) {
		targetEntity.observationId = sourceEntity.observationId;
		targetEntity.startDateInMillis = sourceEntity.startDateInMillis;
		targetEntity.startDateOlsonId = sourceEntity.startDateOlsonId;
		targetEntity.startDateOffsetInMin = sourceEntity.startDateOffsetInMin;
		targetEntity.endDateInMillis = sourceEntity.endDateInMillis ;
		targetEntity.endDateOlsonId = sourceEntity.endDateOlsonId;
		targetEntity.endDateOffsetInMin = sourceEntity.endDateOffsetInMin;
		targetEntity.currentDose = sourceEntity.currentDose;
		targetEntity.recommendedDose = sourceEntity.recommendedDose;

		// qualifiedFastingBgList
		if (sourceEntity.qualifiedFastingBgList != null) {
			IWDObjectList bloodGlucoseList = PlatformFactoryLocator.GetPlatformFactory().CreateWDObjectList();
			for (int i = 0; i < sourceEntity.qualifiedFastingBgList.Count(); i++) {
				BloodGlucose sourceBloodGlucose = (BloodGlucose)sourceEntity.qualifiedFastingBgList.GetItem(i);
				try {
					BloodGlucose entry = (BloodGlucose)sourceBloodGlucose.DeepCloneEntity();
					// The entry id is set from the source after cloning, so the copy carries the
					// same id whatever the clone itself holds.
					entry.SetEntryId(sourceBloodGlucose.GetEntryId());
					bloodGlucoseList.AddItem( entry );
				} catch (DomainException e) {
				}
			}
			targetEntity.qualifiedFastingBgList = bloodGlucoseList;
		}

		// smartPrompts
		if (sourceEntity.smartPromptOptionList != null) {
			IWDObjectList smartPromptOptionList = PlatformFactoryLocator.GetPlatformFactory().CreateWDObjectList();
			for (int i = 0; i < sourceEntity.smartPromptOptionList.Count(); i++) {
				SmartPromptAction sourceSmartPromptAction = (SmartPromptAction)sourceEntity.smartPromptOptionList.GetItem(i);
				try {
					// Smart prompt clones keep whatever DeepCloneEntity gives them; no id is
					// copied over afterwards, unlike the BG copies above.
					SmartPromptAction spa = (SmartPromptAction)sourceSmartPromptAction.DeepCloneEntity();
					smartPromptOptionList.AddItem( spa );
				} catch (DomainException e) {
				}
			}
			targetEntity.smartPromptOptionList = smartPromptOptionList;
		}

		// flags
		targetEntity.targetStatus = sourceEntity.targetStatus;
		targetEntity.status = sourceEntity.status;
		targetEntity.statusReasonId = sourceEntity.statusReasonId;
	}
	
	/**
	 * Returns false without casting when the platform's runtime type check says the two objects
	 * differ in type, so the cast in the next step runs only on a matching type.
	 */
	public boolean CompareEntity(Entity entity) {
		boolean bRet = false;
		if (PlatformFactoryLocator.GetPlatformFactory().CreateRuntimeTypeIdentification().CompareTypes(this, entity)) {
			bRet = this.Compare(this, (BasalTitrationObservation)entity);
		}
		return bRet;
	}

	protected boolean Compare(BasalTitrationObservation firstEntity, BasalTitrationObservation secondEntity) {

		if (firstEntity == null || secondEntity == null) { return false; }

		// Strings go through the platform string service's IsEqual, while numbers use ==, so doses
		// must match exactly: 10.0 and 10.000001 count as different.
		IStringService strService = PlatformFactoryLocator.GetPlatformFactory().CreateStringService();
		// The && chain stops at the first mismatch, so the two list comparisons run only when
		// every scalar field already matches.
		boolean bRet = (
				strService.IsEqual(firstEntity.observationId,secondEntity.observationId) &&
				firstEntity.startDateInMillis == secondEntity.startDateInMillis &&
				firstEntity.startDateOffsetInMin == secondEntity.startDateOffsetInMin &&
				strService.IsEqual(firstEntity.startDateOlsonId,secondEntity.startDateOlsonId) &&
				firstEntity.endDateInMillis == secondEntity.endDateInMillis &&
				firstEntity.endDateOffsetInMin == secondEntity.endDateOffsetInMin &&
				strService.IsEqual(firstEntity.endDateOlsonId,secondEntity.endDateOlsonId) &&
				firstEntity.currentDose == secondEntity.currentDose &&
				firstEntity.recommendedDose == secondEntity.recommendedDose &&
				firstEntity.targetStatus == secondEntity.targetStatus &&
				firstEntity.status == secondEntity.status &&
				firstEntity.statusReasonId == secondEntity.statusReasonId &&
				compareQualifiedFastingBgLists(firstEntity, secondEntity) &&
				compareSmartPromptOptions(firstEntity, secondEntity)
			);

		return bRet;
	}

	/**
	 * Two null lists are equal, and one null list against a present one is not. Two present lists
	 * must have the same count and match item by item in order. So two empty lists are equal,
	 * while [a, b] and [b, a] differ unless a matches b.
	 */
	private boolean compareQualifiedFastingBgLists(BasalTitrationObservation firstEntity, BasalTitrationObservation secondEntity) {
		boolean bRet = false;
		if (firstEntity.qualifiedFastingBgList != null && secondEntity.qualifiedFastingBgList != null) {
			if (firstEntity.qualifiedFastingBgList.Count() == secondEntity.qualifiedFastingBgList.Count()) {
				bRet = true;
				for (int i = 0; i < firstEntity.qualifiedFastingBgList.Count(); i++) {
					if (! ((BloodGlucose)firstEntity.qualifiedFastingBgList.GetItem(i)).CompareEntity((BloodGlucose)secondEntity.qualifiedFastingBgList.GetItem(i))) {
						bRet = false;
						break;
					}
				}
			}
		} else if (firstEntity.qualifiedFastingBgList == null && secondEntity.qualifiedFastingBgList == null) {
			bRet = true;
		}
		return bRet;
	}

	/**
	 * Same rules as the BG list comparison, applied to the smart prompt options through
	 * SmartPromptAction.CompareEntity.
	 */
	private boolean compareSmartPromptOptions(BasalTitrationObservation firstEntity, BasalTitrationObservation secondEntity) {
		boolean bRet = false;
		if (firstEntity.smartPromptOptionList != null && secondEntity.smartPromptOptionList != null) {
			if (firstEntity.smartPromptOptionList.Count() == secondEntity.smartPromptOptionList.Count()) {
				bRet = true;
				for (int i = 0; i < firstEntity.smartPromptOptionList.Count(); i++) {
					if (! ((SmartPromptAction)firstEntity.smartPromptOptionList.GetItem(i)).CompareEntity((SmartPromptAction)secondEntity.smartPromptOptionList.GetItem(i))) {
						bRet = false;
						break;
					}
				}
			}
		} else if (firstEntity.smartPromptOptionList == null && secondEntity.smartPromptOptionList == null) {
			bRet = true;
		}
		return bRet;
	}

}
