/*
 * Holds one dosage schedule row: flags for fixed, ICR, correction-factor and sliding-scale dosing,
 * the administration time and label, dose amounts and blood-glucose values, and a list of
 * sliding-scale items. clone copies every field except CRUDOperation and rebuilds the item list by
 * cloning each element, and DeepCloneEntity offers that copy through the Entity interface. equals
 * and hashCode cover the same fields in the same order, and CompareEntity delegates to equals. A
 * new field must be added to clone, equals and hashCode together to keep copying and comparison
 * consistent.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.framework.Entity;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class MedPrescriptionDosageDTO extends DataObject implements
		Cloneable {

	private static final long serialVersionUID = ObjectStreamClass.lookup(
			MedPrescriptionDosageDTO.class).getSerialVersionUID();

	public static final String EVENT_ID = "MedPrescriptionDosageDTO";

	public static final String TAG = "MedPrescriptionDosageDTO";

	public long MedPrescriptionDayScheduleID;
	public String DailyScheduleRowVersionID;
	public int IsFixedDose;
	public int IsICRDose;
	public int IsCorrectionFactorDose;
	public int IsSlidingScaleDose;
	public int MedAdministrationTime;
	public String MedPrescriptionAdminTime;
	public String MedPrescriptionAdminTimeAMPM;
	public int MedAdministrationTimeLabelID;
	public String MedPrescriptionAdminTimeLabelName;
	public double FixedAmount;
	public int ICRCarbs;
	public double ICRAmount;
	public double BGCorrection;
	public double BGCorrectionDose;
	public double BGThreshold;
	public int BGTargetChosen;
	public double BGTarget;
	public String HigherValue;
	public String HigherDose;
	public int IsReminderOn;
	public int ScheduledSlot;

	// Sliding Scale Item
	public IWDObjectList SlidingScaleItemList;

	/**
	 * Starts as "U" for each instance; clone, equals and hashCode all leave it out, so a copy
	 * holds "U" and two objects differing only here compare equal.
	 */
	public String CRUDOperation = "U";

	/**
	 * Method for generating clone of this object.
	 * 
	 */
	@Override
	public MedPrescriptionDosageDTO clone() throws CloneNotSupportedException {
		// A new instance is filled field by field, so scalar and String fields are shared by value
		// or reference, while the item list gets its own copy.
		MedPrescriptionDosageDTO copyCatDosageDTO = new MedPrescriptionDosageDTO();

		copyCatDosageDTO.MedPrescriptionDayScheduleID = this.MedPrescriptionDayScheduleID;
		copyCatDosageDTO.DailyScheduleRowVersionID = this.DailyScheduleRowVersionID;
		copyCatDosageDTO.IsFixedDose = this.IsFixedDose;
		copyCatDosageDTO.IsICRDose = this.IsICRDose;
		copyCatDosageDTO.IsCorrectionFactorDose = this.IsCorrectionFactorDose;
		copyCatDosageDTO.IsSlidingScaleDose = this.IsSlidingScaleDose;
		copyCatDosageDTO.MedAdministrationTime = this.MedAdministrationTime;
		copyCatDosageDTO.MedPrescriptionAdminTime = this.MedPrescriptionAdminTime;
		copyCatDosageDTO.MedPrescriptionAdminTimeAMPM = this.MedPrescriptionAdminTimeAMPM;
		copyCatDosageDTO.MedAdministrationTimeLabelID = this.MedAdministrationTimeLabelID;
		copyCatDosageDTO.MedPrescriptionAdminTimeLabelName = this.MedPrescriptionAdminTimeLabelName;
		copyCatDosageDTO.FixedAmount = this.FixedAmount;
		copyCatDosageDTO.ICRCarbs = this.ICRCarbs;
		copyCatDosageDTO.ICRAmount = this.ICRAmount;
		copyCatDosageDTO.BGCorrection = this.BGCorrection;
		copyCatDosageDTO.BGCorrectionDose = this.BGCorrectionDose;
		copyCatDosageDTO.BGThreshold = this.BGThreshold;
		copyCatDosageDTO.BGTargetChosen = this.BGTargetChosen;
		copyCatDosageDTO.BGTarget = this.BGTarget;
		copyCatDosageDTO.HigherValue = this.HigherValue;
		copyCatDosageDTO.HigherDose = this.HigherDose;
		copyCatDosageDTO.IsReminderOn = this.IsReminderOn;
		copyCatDosageDTO.ScheduledSlot = this.ScheduledSlot;

		// deep copy of the list element
		if (this.SlidingScaleItemList != null) {
			// A null source list stays null in the copy, and an empty one gives a new empty list.
			// Each item is cast to SlidingScaleDoseDTO and cloned, so an item of any other type
			// throws ClassCastException, and those item clone calls are the only possible source
			// of CloneNotSupportedException here.
			WDObjectList slidingScaleItemList = new WDObjectList();
			for (int i = 0; i < this.SlidingScaleItemList.Count(); i++) {
				slidingScaleItemList
						.AddItem(((SlidingScaleDoseDTO) this.SlidingScaleItemList
								.GetItem(i)).clone());
			}
			// The copy's list is a new WDObjectList, so whether the copy equals its source depends
			// on that list type's equals.
			copyCatDosageDTO.SlidingScaleItemList = slidingScaleItemList;
		}

		return copyCatDosageDTO;
	}

	/*
	 * Returns the computed hash for this object
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		// Uses the 31-multiplier accumulation, wrapping on int overflow; field order matters, so
		// reordering these steps changes every hash value.
		final int prime = 31;
		int result = 1;
		// A long is folded to an int by XORing its high and low 32 bits; an ID of 4294967298 (high
		// 1, low 2) contributes 1 ^ 2 = 3.
		result = prime
				* result
				+ (int) (MedPrescriptionDayScheduleID ^ (MedPrescriptionDayScheduleID >>> 32));
		result = prime
				* result
				+ ((DailyScheduleRowVersionID == null) ? 0
						: DailyScheduleRowVersionID.hashCode());
		result = prime * result + IsFixedDose;
		result = prime * result + IsICRDose;
		result = prime * result + IsCorrectionFactorDose;
		result = prime * result + IsSlidingScaleDose;
		result = prime * result + MedAdministrationTime;
		result = prime
				* result
				+ ((MedPrescriptionAdminTime == null) ? 0
						: MedPrescriptionAdminTime.hashCode());
		result = prime
				* result
				+ ((MedPrescriptionAdminTimeAMPM == null) ? 0
						: MedPrescriptionAdminTimeAMPM.hashCode());
		result = prime * result + MedAdministrationTimeLabelID;
		result = prime
				* result
				+ ((MedPrescriptionAdminTimeLabelName == null) ? 0
						: MedPrescriptionAdminTimeLabelName.hashCode());
		long temp;
		// Doubles are hashed by their IEEE bit pattern and then folded like a long; 1.0 has bits
		// 0x3FF0000000000000, which folds to 0x3FF00000 = 1072693248.
		temp = Double.doubleToLongBits(FixedAmount);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		result = prime * result + ICRCarbs;
		temp = Double.doubleToLongBits(ICRAmount);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(BGCorrection);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(BGCorrectionDose);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(BGThreshold);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		result = prime * result + BGTargetChosen;
		temp = Double.doubleToLongBits(BGTarget);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		result = prime * result
				+ ((HigherValue == null) ? 0 : HigherValue.hashCode());
		result = prime * result
				+ ((HigherDose == null) ? 0 : HigherDose.hashCode());
		result = prime * result + IsReminderOn;
		result = prime * result + ScheduledSlot;
		// Delegates to the list's own hashCode, so this term follows whatever that list type
		// computes.
		result = prime
				* result
				+ ((SlidingScaleItemList == null) ? 0 : SlidingScaleItemList
						.hashCode());
		return result;
	}

	/*
	 * Determines if the object being compared with this object is equal or not.
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Requires an exact class match, so a subclass instance never compares equal to this
		// class.
		if (getClass() != obj.getClass())
			return false;
		MedPrescriptionDosageDTO other = (MedPrescriptionDosageDTO) obj;
		if (MedPrescriptionDayScheduleID != other.MedPrescriptionDayScheduleID)
			return false;
		if (DailyScheduleRowVersionID == null) {
			if (other.DailyScheduleRowVersionID != null)
				return false;
		} else if (!DailyScheduleRowVersionID
				.equals(other.DailyScheduleRowVersionID))
			return false;
		if (IsFixedDose != other.IsFixedDose)
			return false;
		if (IsICRDose != other.IsICRDose)
			return false;
		if (IsCorrectionFactorDose != other.IsCorrectionFactorDose)
			return false;
		if (IsSlidingScaleDose != other.IsSlidingScaleDose)
			return false;
		if (MedAdministrationTime != other.MedAdministrationTime)
			return false;
		if (MedPrescriptionAdminTime == null) {
			if (other.MedPrescriptionAdminTime != null)
				return false;
		} else if (!MedPrescriptionAdminTime
				.equals(other.MedPrescriptionAdminTime))
			return false;
		if (MedPrescriptionAdminTimeAMPM == null) {
			if (other.MedPrescriptionAdminTimeAMPM != null)
				return false;
		} else if (!MedPrescriptionAdminTimeAMPM
				.equals(other.MedPrescriptionAdminTimeAMPM))
			return false;
		if (MedAdministrationTimeLabelID != other.MedAdministrationTimeLabelID)
			return false;
		if (MedPrescriptionAdminTimeLabelName == null) {
			if (other.MedPrescriptionAdminTimeLabelName != null)
				return false;
		} else if (!MedPrescriptionAdminTimeLabelName
				.equals(other.MedPrescriptionAdminTimeLabelName))
			return false;
		// Comparing bit patterns rather than using == means NaN equals NaN and 0.0 differs from
		// -0.0, which keeps equals in line with the bit-based hash.
		if (Double.doubleToLongBits(FixedAmount) != Double
				.doubleToLongBits(other.FixedAmount))
			return false;
		if (ICRCarbs != other.ICRCarbs)
			return false;
		if (Double.doubleToLongBits(ICRAmount) != Double
				.doubleToLongBits(other.ICRAmount))
			return false;
		if (Double.doubleToLongBits(BGCorrection) != Double
				.doubleToLongBits(other.BGCorrection))
			return false;
		if (Double.doubleToLongBits(BGCorrectionDose) != Double
				.doubleToLongBits(other.BGCorrectionDose))
			return false;
		if (Double.doubleToLongBits(BGThreshold) != Double
				.doubleToLongBits(other.BGThreshold))
			return false;
		if (BGTargetChosen != other.BGTargetChosen)
			return false;
		if (Double.doubleToLongBits(BGTarget) != Double
				.doubleToLongBits(other.BGTarget))
			return false;
		if (HigherValue == null) {
			if (other.HigherValue != null)
				return false;
		} else if (!HigherValue.equals(other.HigherValue))
			return false;
		if (HigherDose == null) {
			if (other.HigherDose != null)
				return false;
		} else if (!HigherDose.equals(other.HigherDose))
			return false;
		if (IsReminderOn != other.IsReminderOn)
			return false;
		if (ScheduledSlot != other.ScheduledSlot)
			return false;
		// List equality is delegated to the list's equals; a null list equals only another null
		// list.
		if (SlidingScaleItemList == null) {
			if (other.SlidingScaleItemList != null)
				return false;
		} else if (!SlidingScaleItemList.equals(other.SlidingScaleItemList))
			return false;
		return true;
	}

	@Override
	public Entity DeepCloneEntity() throws DomainException {
		// Any CloneNotSupportedException from clone becomes the cause of a new DomainException, so
		// callers of the Entity interface see only the domain exception type.
		try {
			return clone();
		} catch (CloneNotSupportedException cloneNotSupportedException) {
			DomainException de = new DomainException();
			de.initCause(cloneNotSupportedException);
			throw de;
		}
	}

	@Override
	public boolean CompareEntity(Entity entity) {
		return equals(entity);
	}

	@Override
	public String GetClassName() {
		// getClass is used, so a subclass reports its own simple name.
		return this.getClass().getSimpleName();
	}

	@Override
	public String GetEventId() {
		return EVENT_ID;
	}

}
