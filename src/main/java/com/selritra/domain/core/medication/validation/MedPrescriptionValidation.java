/*
 * Rejects a missing start date or birth date, or a start date earlier than the birth date.
 */
package com.selritra.domain.core.medication.validation;

import com.selritra.framework.IDateTime;
import com.selritra.framework.exceptions.InvalidDataException;

/**
 * Validates the med prescription start date.
 */
public class MedPrescriptionValidation 
{
	public void ValidatePrescriptionStartDate(
		IDateTime startDate, IDateTime birthDate) throws InvalidDataException
	{
		// The null checks run first, so the difference is computed only when both dates exist.
		// Equal date-times give zero and pass.
		if(startDate == null
			|| birthDate == null
			|| startDate.GetDifferenceInSeconds(birthDate) < 0)
		{
			throw new InvalidDataException("The dateLabel you have selected is prior to your dateLabel of birth. Please enter a valid dateLabel.");
		}
	}
}
