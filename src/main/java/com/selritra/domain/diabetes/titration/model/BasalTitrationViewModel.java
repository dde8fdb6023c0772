/*
 * Gathers in one object what a basal titration view needs: the medication, provider contact
 * details, initial, current and recommended doses, an interval, three dates, a BG target range,
 * qualifying fasting readings keyed by string, a hypo reading, the previous observation, three
 * status codes and four boolean flags. It has no logic beyond getters and setters and no clone or
 * compare method. Every setter stores the given reference as it is, so changes made through a
 * shared object show up here.
 */
package com.selritra.domain.diabetes.titration.model;

import com.selritra.domain.diabetes.elog.BloodGlucose;
import com.selritra.domain.diabetes.medication.DiabetesMedication;
import com.selritra.domain.diabetes.titration.BgTargetRange;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IStringWDObjectDictionary;
import com.selritra.framework.IWDObject;

public class BasalTitrationViewModel implements IWDObject {

	public static final String TAG = "BasalTitrationViewModel";

	// medication info
	private DiabetesMedication medication;

	// Provider info
	private String providerName;
	private String providerPhoneNumber;

	// Titration info
	private double initialDose;
	/**
	 * Doses are plain doubles with no range check; each stays zero until its setter runs.
	 */
	private double currentDose;
	private double recommendedDose;

	private int interval;

	/**
	 * IDateTime references are kept as passed and are null until set.
	 */
	private IDateTime titrationDate;
	private IDateTime startDate;
	private IDateTime endDate;

	// target range
	private BgTargetRange bgInTargetRange;

	/**
	 * BasalTitrationObservation keeps its qualifying fasting readings in a list, but this model
	 * keys them by string.
	 */
	private IStringWDObjectDictionary qualifiedFastingBgDict;
	private BloodGlucose hypoBloodGlucose;

	// previous observation
	private BasalTitrationObservation previousObservation;

	/**
	 * Int codes whose names match BasalTitrationObservation's fields; this class accepts any
	 * value.
	 */
	private int targetStatus;
	private int status;
	private int statusReasonId;

	/**
	 * All four flags default to false and are set independently; nothing here keeps them
	 * consistent with status or statusReasonId.
	 */
	private boolean hypoBg;
	private boolean unsafeDose;
	private boolean beAM;
	private boolean missingBg;

	@Override
	public String GetClassName() {
		return TAG;
	}

	public DiabetesMedication GetMedication() {
		return medication;
	}

	public void SetMedication(DiabetesMedication diabetesMedication) {
		this.medication = diabetesMedication;
	}

	public String GetProviderName() {
		return providerName;
	}

	public void SetProviderName(String providerName) {
		this.providerName = providerName;
	}

	public String GetProviderPhoneNumber() {
		return providerPhoneNumber;
	}

	public void SetProviderPhoneNumber(String providerPhoneNumber) {
		this.providerPhoneNumber = providerPhoneNumber;
	}

	public double GetInitialDose() {
		return initialDose;
	}

	public void SetInitialDose(double initialDose) {
		this.initialDose = initialDose;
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

	public int GetInterval() {
		return interval;
	}

	public void SetInterval(int interval) {
		this.interval = interval;
	}

	public IDateTime GetTitrationDate() {
		return titrationDate;
	}

	public void SetTitrationDate(IDateTime titrationDate) {
		this.titrationDate = titrationDate;
	}

	public IDateTime GetStartDate() {
		return startDate;
	}

	public void SetStartDate(IDateTime startDate) {
		this.startDate = startDate;
	}

	public IDateTime GetEndDate() {
		return endDate;
	}

	public void SetEndDate(IDateTime endDate) {
		this.endDate = endDate;
	}

	public BgTargetRange GetBgInTargetRange() {
		return bgInTargetRange;
	}

	public void SetBgInTargetRange(BgTargetRange bgInTargetRange) {
		this.bgInTargetRange = bgInTargetRange;
	}

	public IStringWDObjectDictionary GetQualifiedFastingBgDict() {
		return qualifiedFastingBgDict;
	}

	public void SetQualifiedFastingBgDict(IStringWDObjectDictionary qualifiedFastingBgDict) {
		this.qualifiedFastingBgDict = qualifiedFastingBgDict;
	}

	public BloodGlucose GetHypoBloodGlucose() {
		return hypoBloodGlucose;
	}

	public void SetHypoBloodGlucose(BloodGlucose hypoBloodGlucose) {
		this.hypoBloodGlucose = hypoBloodGlucose;
	}

	public BasalTitrationObservation GetPreviousObservation() {
		return previousObservation;
	}

	public void SetPreviousObservation(BasalTitrationObservation previousObservation) {
		this.previousObservation = previousObservation;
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

	public boolean IsHypoBg() {
		return hypoBg;
	}

	public void SetHypoBg(boolean hypoBg) {
		this.hypoBg = hypoBg;
	}

	public boolean IsUnsafeDose() {
		return unsafeDose;
	}

	public void SetUnsafeDose(boolean unsafeDose) {
		this.unsafeDose = unsafeDose;
	}

	public boolean IsBeAM() {
		return beAM;
	}

	public void SetBeAM(boolean beAM) {
		this.beAM = beAM;
	}

	public boolean IsMissingBg() {
		return missingBg;
	}

	public void SetMissingBg(boolean missingBg) {
		this.missingBg = missingBg;
	}
}
