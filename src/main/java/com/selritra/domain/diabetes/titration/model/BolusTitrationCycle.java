/*
 * Holds one bolus titration cycle: its identifiers, start and completion dates, current and
 * recommended doses for breakfast, lunch and dinner, current and recommended ICR references,
 * qualifying BG lists per time slot plus a hypo list, and three int status codes. DeepCloneEntity
 * copies the scalar and date fields and deep-clones both ICR references through
 * BolusIcrReference.DeepCloneEntity. It leaves the five BG lists null in the clone.
 */
package com.selritra.domain.diabetes.titration.model;

import com.selritra.framework.CloneableEntity;
import com.selritra.framework.Entity;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.exceptions.DomainException;

public class BolusTitrationCycle  extends CloneableEntity {
	
	public static final String CLASS_NAME = "BolusTitrationCycle";
	/**
	 * The target status codes defined here are 3 and 4; other values can still be stored, since
	 * SetTargetStatus accepts any int.
	 */
	public static final int TARGET_STATUS_IN_TARGET = 3;
	public static final int TARGET_STATUS_DOWN_TITRATED = 4;

	/**
	 * A numeric id, separate from the string cycleGuid and from bolusTitrationDetailId; all three
	 * are carried into clones.
	 */
	private long id;
	private String cycleGuid;
	private String rowVersionId;
	private long bolusTitrationDetailId;
	/**
	 * Named for midnight UTC, but nothing here checks the time of day; the setter stores the
	 * reference it gets, and clones share it.
	 */
	private IDateTime startDate12AmInUtc;
	private IDateTime completionDate12AmInUtc;
	/**
	 * Doses per meal are plain doubles that default to zero; current and recommended values are
	 * independent fields, and nothing ties one to the other.
	 */
	private double currentBreakfastDose;
	private double currentLunchDose;
	private double currentDinnerDose;
	private double recommendedBreakfastDose;
	private double recommendedLunchDose;
	private double recommendedDinnerDose;
	/**
	 * A BolusIcrReference can come from GetApplicableIcrRefrence, which returns an element of its
	 * cached reference list; cloning copies only its id, name, unit and carbs.
	 */
	private BolusIcrReference currentBolusIcrReference;
	private BolusIcrReference recommendedBolusIcrReference;

	/**
	 * The element type is not declared. The combined list is a separate field, and nothing here
	 * keeps it in step with the three per-slot lists.
	 */
	private IWDObjectList qualifiedBeforeLunchBgList;
	private IWDObjectList qualifiedBeforeDinnerBgList;
	private IWDObjectList qualifiedBedtimeBgList;
	private IWDObjectList qualifiedBeforeLunchBeforeDinnerAndBedtimeBgList;

	/**
	 * Like the qualifying lists, this list is not carried over by DeepCloneEntity.
	 */
	private IWDObjectList hypoBgList;

	/**
	 * The reason field below is named statusReason, unlike statusReasonId in
	 * BasalTitrationObservation; none of the three codes is checked against the constants above.
	 */
	private int status;
	private int targetStatus;
	private int statusReason;
	private long patientId;
	
	@Override
	public String GetClassName() {
		return CLASS_NAME;
	}

	public long GetId() {
		return id;
	}

	public void SetId(long id) {
		this.id = id;
	}

	public String GetCycleGuid() {
		return cycleGuid;
	}

	public void SetCycleGuid(String cycleGuid) {
		this.cycleGuid = cycleGuid;
	}

	public String GetRowVersionId() {
		return rowVersionId;
	}

	public void SetRowVersionId(String rowVersionId) {
		this.rowVersionId = rowVersionId;
	}

	public long GetBolusTitrationDetailId() {
		return bolusTitrationDetailId;
	}

	public void SetBolusTitrationDetailId(long bolusTitrationDetailId) {
		this.bolusTitrationDetailId = bolusTitrationDetailId;
	}

	public IDateTime GetStartDate12AmInUtc() {
		return startDate12AmInUtc;
	}

	public void SetStartDate12AmInUtc(IDateTime startDate12AmInUtc) {
		this.startDate12AmInUtc = startDate12AmInUtc;
	}

	public IDateTime GetCompletionDate12AmInUtc() {
		return completionDate12AmInUtc;
	}

	/**
	 * The parameter name drops the 12Am part, but the setter writes the same field.
	 */
	public void SetCompletionDate12AmInUtc(IDateTime completionDateInUtc) {
		this.completionDate12AmInUtc = completionDateInUtc;
	}

	public double GetCurrentBreakfastDose() {
		return currentBreakfastDose;
	}
	
	public void SetCurrentBreakfastDose(double currentBreakfastDose) {
		this.currentBreakfastDose = currentBreakfastDose;
	}
	
	public double GetCurrentLunchDose() {
		return currentLunchDose;
	}
	
	public void SetCurrentLunchDose(double currentLunchDose) {
		this.currentLunchDose = currentLunchDose;
	}
	
	public double GetCurrentDinnerDose() {
		return currentDinnerDose;
	}
	
	public void SetCurrentDinnerDose(double currentDinnerDose) {
		this.currentDinnerDose = currentDinnerDose;
	}
	
	public double GetRecommendedBreakfastDose() {
		return recommendedBreakfastDose;
	}
	
	public void SetRecommendedBreakfastDose(double recommendedBreakfastDose) {
		this.recommendedBreakfastDose = recommendedBreakfastDose;
	}
	
	public double GetRecommendedLunchDose() {
		return recommendedLunchDose;
	}
	
	public void SetRecommendedLunchDose(double recommendedLunchDose) {
		this.recommendedLunchDose = recommendedLunchDose;
	}
	
	public double GetRecommendedDinnerDose() {
		return recommendedDinnerDose;
	}
	
	public void SetRecommendedDinnerDose(double recommendedDinnerDose) {
		this.recommendedDinnerDose = recommendedDinnerDose;
	}

	public BolusIcrReference GetCurrentBolusIcrReference() {
		return currentBolusIcrReference;
	}
	
	public void SetCurrentBolusIcrReference(BolusIcrReference currentBolusIcrReference) {
		this.currentBolusIcrReference = currentBolusIcrReference;
	}

	public BolusIcrReference GetRecommendedBolusIcrReference() {
		return recommendedBolusIcrReference;
	}
	
	public void SetRecommendedBolusIcrReference(BolusIcrReference recommendedBolusIcrReference) {
		this.recommendedBolusIcrReference = recommendedBolusIcrReference;
	}

	public IWDObjectList GetQualifiedBeforeLunchBgList() {
		return qualifiedBeforeLunchBgList;
	}

	public void SetQualifiedBeforeLunchBgList(IWDObjectList qualifiedBeforeLunchBgList) {
		this.qualifiedBeforeLunchBgList = qualifiedBeforeLunchBgList;
	}

	public IWDObjectList GetQualifiedBeforeDinnerBgList() {
		return qualifiedBeforeDinnerBgList;
	}

	public void SetQualifiedBeforeDinnerBgList(IWDObjectList qualifiedBeforeDinnerBgList) {
		this.qualifiedBeforeDinnerBgList = qualifiedBeforeDinnerBgList;
	}

	public IWDObjectList GetQualifiedBedtimeBgList() {
		return qualifiedBedtimeBgList;
	}

	public void SetQualifiedBedtimeBgList(IWDObjectList qualifiedBedtimeBgList) {
		this.qualifiedBedtimeBgList = qualifiedBedtimeBgList;
	}

	public IWDObjectList GetQualifiedBeforeLunchBeforeDinnerAndBedtimeBgList() {
		return qualifiedBeforeLunchBeforeDinnerAndBedtimeBgList;
	}

	public void SetQualifiedBeforeLunchBeforeDinnerAndBedtimeBgList(IWDObjectList qualifiedBeforeLunchBeforeDinnerAndBedtimeBgList) {
		this.qualifiedBeforeLunchBeforeDinnerAndBedtimeBgList = qualifiedBeforeLunchBeforeDinnerAndBedtimeBgList;
	}

	public IWDObjectList GetHypoBgList() {
		return hypoBgList;
	}

	public void SetHypoBgList(IWDObjectList hypoBgList) {
		this.hypoBgList = hypoBgList;
	}

	public int GetStatus() {
		return status;
	}

	public void SetStatus(int status) {
		this.status = status;
	}


	public int GetTargetStatus() {
		return targetStatus;
	}

	public void SetTargetStatus(int targetStatus) {
		this.targetStatus = targetStatus;
	}

	public int GetStatusReason() {
		return statusReason;
	}

	public void SetStatusReason(int statusReason) {
		this.statusReason = statusReason;
	}

	public long GetPatientId() {
		return patientId;
	}

	public void SetPatientId(long patientId) {
		this.patientId = patientId;
	}

	@Override
	public Entity DeepCloneEntity() throws DomainException {
		BolusTitrationCycle clonedEntity = new BolusTitrationCycle();

		clonedEntity.id = this.id;
		clonedEntity.cycleGuid = this.cycleGuid;
		clonedEntity.rowVersionId = this.rowVersionId;
		clonedEntity.bolusTitrationDetailId = this.bolusTitrationDetailId;
		// Dates are copied by reference, so the clone and the source share the same IDateTime
		// objects.
		clonedEntity.startDate12AmInUtc = this.startDate12AmInUtc;
		clonedEntity.completionDate12AmInUtc = this.completionDate12AmInUtc;
		clonedEntity.currentBreakfastDose = this.currentBreakfastDose;
		clonedEntity.currentLunchDose = this.currentLunchDose;
		clonedEntity.currentDinnerDose = this.currentDinnerDose;
		clonedEntity.recommendedBreakfastDose = this.recommendedBreakfastDose;
		clonedEntity.recommendedLunchDose = this.recommendedLunchDose;
		clonedEntity.recommendedDinnerDose = this.recommendedDinnerDose;
		// A null reference stays null in the clone. A set one becomes a separate copy holding id,
		// name, unit and carbs, but not the cached reference list.
		if (this.currentBolusIcrReference != null) {
			clonedEntity.currentBolusIcrReference = (BolusIcrReference)this.currentBolusIcrReference.DeepCloneEntity();
		}
		if (this.recommendedBolusIcrReference != null) {
			clonedEntity.recommendedBolusIcrReference = (BolusIcrReference)this.recommendedBolusIcrReference.DeepCloneEntity();
		}
		// The five BG lists are not copied, so GetHypoBgList and the qualifying list getters
		// return null on a clone.
		clonedEntity.status = this.status;
		clonedEntity.targetStatus = this.targetStatus;
		clonedEntity.statusReason = this.statusReason;
		clonedEntity.patientId = this.patientId;
		
		return clonedEntity;
	}

	@Override
	public boolean CompareEntity(Entity entity) {
		return false;
	}
}
