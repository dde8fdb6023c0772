package com.selritra.domain.diabetes.medication.validation;

import com.selritra.domain.core.medication.validation.MedPrescriptionValidation;

/** 
 * Performs medication prescription validation.
 */
public class DiabetesMedPrescriptionValidation extends MedPrescriptionValidation
{
	// diabetes related constants.
	public static final float INSULIN_MAX_DAILY_DOSE = 400;
	/**
	 * This API is to validate the dose exceeds the maximum daily dose.
	 */
	public boolean	IsExceedingMaxDailyDose(float calculatedDailyDoseAmount, boolean defaultToUse,float patientTypeMaxdose)
	{
		boolean retValue = false;
		// With defaultToUse, patientTypeMaxdose is ignored and INSULIN_MAX_DAILY_DOSE is used
		// instead.
		if(defaultToUse)
			patientTypeMaxdose = INSULIN_MAX_DAILY_DOSE;
		if(calculatedDailyDoseAmount > patientTypeMaxdose)
			retValue = true;
		return retValue;
	}
}
