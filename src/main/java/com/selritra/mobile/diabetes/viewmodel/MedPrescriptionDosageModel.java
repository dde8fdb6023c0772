/*
 * Holds one prescribed dosage: which kinds of dose apply, the administration time and its label, a
 * fixed amount, reminder and slot settings, and optional insulin-to-carb ratio, correction factor
 * and sliding scale objects. Equality and deep copying handle the same three nested objects. Each
 * is checked for null first, then handed to the nested object's own CompareEntity or
 * DeepCloneEntity. The transient fields hold editing state and are neither compared nor copied.
 * IsModelEmpty judges emptiness from the amount and the nested objects alone.
 */
package com.selritra.mobile.diabetes.viewmodel;

import com.selritra.domain.diabetes.medication.CorrectionFactor;
import com.selritra.domain.diabetes.medication.InsulinToCarbRatio;
import com.selritra.domain.diabetes.medication.SlidingScale;
import com.selritra.framework.CloneableEntity;
import com.selritra.framework.Entity;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.framework.exceptions.DomainException;

public class MedPrescriptionDosageModel extends CloneableEntity {

	public static final String CLASS_NAME = "MedPrescriptionDosageModel";

	// Fields
	private boolean fixedDose;
	/**
	 * Together with fixedDose these are independent flags; nothing here keeps only one set, and
	 * none of them affects Compare or IsModelEmpty.
	 */
	private boolean icrDose;
	private boolean correctionFactorDose;
	private boolean slidingScaleDose;
	private int medAdministrationTime;
	private int medAdministrationTimeLabelId;
	private float fixedAmount;

	private boolean reminderOn;
	private int prescribedSlotId;

	private InsulinToCarbRatio insulinToCarbRatio;
	private CorrectionFactor correctionFactor;
	private SlidingScale slidingScale;
	private boolean maxSingleDoseEntered;
	/**
	 * Copied by DeepCopy but not compared, so two models differing only in this id still count as
	 * equal.
	 */
	private String dailyScheduleRowVersionId;
	// Transient members
	private transient boolean inEditMode;
	/**
	 * Like the other transient fields, keeps its default value in a clone made by DeepCloneEntity.
	 */
	private transient int selectedConsumptionModeIndex;

	private transient String errorMessage;

	public String getDailyScheduleRowVersionID() {
		return dailyScheduleRowVersionId;
	}

	public void setDailyScheduleRowVersionID(
			String dailyScheduleRowVersionId) {
		this.dailyScheduleRowVersionId = dailyScheduleRowVersionId;
	}
	
	public boolean isMaxSingleDoseEntered() {
		return maxSingleDoseEntered;
	}

	public void setMaxSingleDoseEntered(boolean maxSingleDoseEntered) {
		this.maxSingleDoseEntered = maxSingleDoseEntered;
		

	}

	public boolean isFixedDose() {
		return fixedDose;

	}

	public void setIsFixedDose(boolean fixedDose) {
		this.fixedDose = fixedDose;

	}

	public boolean isICRDose() {
		return icrDose;

	}

	public void setIsICRDose(boolean icrDose) {
		this.icrDose = icrDose;
	}

	public boolean isCorrectionFactorDose() {
		return correctionFactorDose;

	}

	public void setIsCorrectionFactorDose(boolean correctionFactorDose) {
		this.correctionFactorDose = correctionFactorDose;
	}

	public boolean isSlidingScaleDose() {
		return slidingScaleDose;
	}

	public void setIsSlidingScaleDose(boolean slidingScaleDose) {
		this.slidingScaleDose = slidingScaleDose;
	}

	public int getMedAdministrationTime() {
		return medAdministrationTime;
	}

	public void setMedAdministrationTime(int medAdministrationTime) {
		this.medAdministrationTime = medAdministrationTime;
	}

	public int getMedAdministrationTimeLabelID() {
		return medAdministrationTimeLabelId;
	}

	public void setMedAdministrationTimeLabelID(int medAdministrationTimeLabelID) {
		this.medAdministrationTimeLabelId = medAdministrationTimeLabelID;
	}

	public float getFixedAmount() {
		return fixedAmount;
	}

	/**
	 * Sets fixedAmount despite the parameter name; the fixedDose flag changes only through
	 * setIsFixedDose.
	 */
	public void setFixedAmount(float fixedDose) {
		this.fixedAmount = fixedDose;
	}

	public boolean getIsReminderOn() {
		return reminderOn;
	}

	public void setIsReminderOn(boolean reminderOn) {
		this.reminderOn = reminderOn;
	}

	public int getPrescribedSlotId() {
		return prescribedSlotId;

	}

	public void setPrescribedSlotId(int prescribedSlot) {
		this.prescribedSlotId = prescribedSlot;
	}

	public InsulinToCarbRatio getInsulinToCarbRatio() {
		return insulinToCarbRatio;
	}

	public void setInsulinToCarbRatio(InsulinToCarbRatio insulinToCarbRatio) {
		this.insulinToCarbRatio = insulinToCarbRatio;
	}

	public CorrectionFactor getCorrectionFactor() {
		return correctionFactor;
	}

	public void setCorrectionFactor(CorrectionFactor correctionFactor) {
		this.correctionFactor = correctionFactor;
	}

	public SlidingScale getSlidingScale() {
		return slidingScale;
	}

	public void setSlidingScale(SlidingScale slidingScale) {
		this.slidingScale = slidingScale;
	}

	public boolean IsInEditMode() {
		return inEditMode;
	}

	public void setIsInEditMode(boolean inEditMode) {
		this.inEditMode = inEditMode;
	}

	public int getSeletedConsumptionModeIndex() {
		return selectedConsumptionModeIndex;
	}

	public void setSeletedConsumptionModeIndex(int consumptionModeIndex) {
		this.selectedConsumptionModeIndex = consumptionModeIndex;
	}
	
	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String message) {
		this.errorMessage = message;
	}

	@Override
	public boolean CompareEntity(Entity entity) {
		boolean compareResult = false;
		// The runtime type check runs before the cast, so an entity of another type gives false
		// instead of throwing; the other entity is passed as toBe and this one as asIs.
		if (PlatformFactoryLocator.GetPlatformFactory()
				.CreateRuntimeTypeIdentification().CompareTypes(this, entity)) {
			compareResult = Compare((MedPrescriptionDosageModel) entity, this);
		}
		return compareResult;
	}

	protected boolean Compare(MedPrescriptionDosageModel toBe,
			MedPrescriptionDosageModel asIs) {
		boolean result = false;
		// Either side null gives false. Only fixedAmount, the slot id and the three nested objects
		// decide the result, and the amounts are matched with == with no tolerance.
		if (toBe != null && asIs != null) {
			result = toBe.fixedAmount == asIs.fixedAmount
					&& toBe.prescribedSlotId == asIs.prescribedSlotId
					&& compareInsulinToCarbRatio(toBe.insulinToCarbRatio,
							asIs.insulinToCarbRatio)
					&& compareCorrectionFactor(
							toBe.correctionFactor,
							asIs.correctionFactor)
					&& compareSlidingScale(toBe.slidingScale,
							asIs.slidingScale);
		}
		return result;
	}

	/**
	 * Both null counts as equal, and a null first argument against a non-null second is unequal;
	 * otherwise the first object's CompareEntity decides and receives the second, which may be
	 * null.
	 */
	private boolean compareInsulinToCarbRatio(InsulinToCarbRatio icr1,
			InsulinToCarbRatio icr2) {
		boolean compareState;
		if (icr1 != null) {
			compareState = icr1.CompareEntity(icr2);
		} else {
			compareState = icr2 == null;
		}
		return compareState;
	}

	/**
	 * Same null-first rule as compareInsulinToCarbRatio, applied to correction factors.
	 */
	private boolean compareCorrectionFactor(CorrectionFactor cf1,
			CorrectionFactor cf2) {
		boolean compareState;
		if (cf1 != null) {
			compareState = cf1.CompareEntity(cf2);
		} else {
			compareState = cf2 == null;
		}
		return compareState;
	}

	/**
	 * Same null-first rule, applied to sliding scales.
	 */
	private boolean compareSlidingScale(SlidingScale ss1, SlidingScale ss2) {
		boolean compareState;
		if (ss1 != null) {
			compareState = ss1.CompareEntity(ss2);
		} else {
			compareState = ss2 == null;
		}
		return compareState;
	}

	@Override
	public Entity DeepCloneEntity() throws DomainException {
		// A new instance filled by DeepCopy; a DomainException from cloning a nested object ends
		// the clone.
		MedPrescriptionDosageModel clonedObject = new MedPrescriptionDosageModel();
		DeepCopy(this, clonedObject);
		return clonedObject;
	}

	protected void DeepCopy(MedPrescriptionDosageModel copyFrom,
			MedPrescriptionDosageModel copyTo) throws DomainException {
		// Scalar fields and the version id string are assigned directly; the transient editing
		// state is not carried over.
		copyTo.fixedDose = copyFrom.fixedDose;
		copyTo.icrDose = copyFrom.icrDose;
		copyTo.correctionFactorDose = copyFrom.correctionFactorDose;
		copyTo.slidingScaleDose = copyFrom.slidingScaleDose;
		copyTo.medAdministrationTime = copyFrom.medAdministrationTime;
		copyTo.medAdministrationTimeLabelId = copyFrom.medAdministrationTimeLabelId;
		copyTo.fixedAmount = copyFrom.fixedAmount;
		copyTo.reminderOn = copyFrom.reminderOn;
		copyTo.prescribedSlotId = copyFrom.prescribedSlotId;
		copyTo.dailyScheduleRowVersionId = copyFrom.dailyScheduleRowVersionId ;
		InsulinToCarbRatio insulinToCarbRatio = copyFrom.insulinToCarbRatio;
		// A null source part is skipped rather than assigned, so copying into an existing target
		// keeps that target's current part; on the fresh instance from DeepCloneEntity it stays
		// null.
		if (insulinToCarbRatio != null) {
			copyTo.insulinToCarbRatio = (InsulinToCarbRatio) insulinToCarbRatio
			.DeepCloneEntity();
		}
		CorrectionFactor correctionFactor = copyFrom.correctionFactor;
		if (correctionFactor != null) {
			copyTo.correctionFactor = (CorrectionFactor) correctionFactor
			.DeepCloneEntity();
		}
		SlidingScale slidingScale = copyFrom.slidingScale;
		if (slidingScale != null) {
			copyTo.slidingScale = (SlidingScale) slidingScale
			.DeepCloneEntity();
		}
	}
	
	@Override
	public String GetClassName() {
		return CLASS_NAME;
	}
	public boolean IsModelEmpty(){
		
			// Empty when fixedAmount is exactly 0 and each nested object is absent or reports
			// itself empty; e.g. amount 0 with no ratio, an empty sliding scale and no correction
			// factor is empty, while amount 1.5 is not.
			if(fixedAmount==0 && (insulinToCarbRatio==null || insulinToCarbRatio.IsModelEmpty()) && (slidingScale==null || slidingScale.IsModelEmpty()) && (correctionFactor==null || correctionFactor.IsModelEmpty()))
			{
				return true;
			}
			
		
		return false;
	}
	

}
