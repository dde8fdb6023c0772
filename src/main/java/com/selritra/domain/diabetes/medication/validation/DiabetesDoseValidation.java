package com.selritra.domain.diabetes.medication.validation;

import com.selritra.domain.core.medication.Miscellaneous;
import com.selritra.framework.exceptions.InvalidDataException;

/**
 * Performs insulin dose validation.
 */
public class DiabetesDoseValidation 
{
	
	/**
	 * This method validates insulin dose amount.
	 * 
	 * @param medDoseAmount The dose amount to be validated.		
	 *
	 * @throws InvalidDataException The exception will be thrown when the dose amount exceeds the limits.
	 */
	public void ValidateFixedDose(float medDoseAmount, Miscellaneous miscellaneousInfo) throws InvalidDataException
	{
		// Prescription rules apply: 0.01 to 999.99 inclusive, in steps of 0.01. miscellaneousInfo
		// supplies the context for the error message.
		DiabetesMedDoseAmountValidation amountValidation = new DiabetesMedDoseAmountValidation();
		amountValidation.SetMiscellaneous(miscellaneousInfo);
		amountValidation.ValidatePrescriptionMedValue(medDoseAmount);
	}

}
