package com.selritra.domain.diabetes.medication.service;

import com.selritra.domain.core.medication.MedPrescription;
import com.selritra.domain.core.medication.service.MedPrescriptionService;
import com.selritra.domain.diabetes.medication.DiabetesDose;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IFormatDataType;
import com.selritra.framework.IStringService;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.framework.exceptions.DomainException;

/** 
 * Prescription Service - object for handling prescription change scenarios and other service level operations.
 * DiabetesMedPrescriptionService is enhanced to handle the change in prescription processing for diabetes.
 */
public class DiabetesMedPrescriptionService extends MedPrescriptionService
{
	
	/**
	 * This method handles all the possible prescription change scenarios, determines the eligibility of the old prescription for processing and returns the integer processing code.
	 *  
	 * @param NewMedPrescription The new prescription object.
	 * @param OldPrescription The prescription to be compared.
	 * @param compareEntities Check if entities are compared for processing the change.
	 * @param currentDateTime The current time stamp.
	 * @return Processing status code.
	 */
	public int HandlePrescriptonChange(MedPrescription NewMedPrescription, MedPrescription OldPrescription, boolean compareEntities, IDateTime currentDateTime)
	{
		// Starting value. It is what the caller gets if a DomainException keyed "UPDATE" is caught
		// before the base handler assigns a status.
		int processingStatus = 1;
		
		try
		{
			// With compareEntities, dose items and frequency are compared as whole entities.
			// Otherwise only the frequency type and each dose's fixed amount are compared.
			if (compareEntities)
			{
				// The count check runs before the loop, which indexes the new prescription with
				// the old prescription's indexes.
				IsOldPrescriptionStillEligibleToContinue(OldPrescription.GetDoseItemCount() == NewMedPrescription.GetDoseItemCount());
					
				for (int iDose = 0; iDose < OldPrescription.GetDoseItemCount(); iDose++)
					IsOldPrescriptionStillEligibleToContinue(OldPrescription.GetDoseItem(iDose).CompareEntity(NewMedPrescription.GetDoseItem(iDose)));
				
				IsOldPrescriptionStillEligibleToContinue(OldPrescription.GetFrequency().CompareEntity(NewMedPrescription.GetFrequency()));
			}
			else
			{
				IsOldPrescriptionStillEligibleToContinue(OldPrescription.GetFrequency().GetType() == NewMedPrescription.GetFrequency().GetType());
				IsOldPrescriptionStillEligibleToContinue(OldPrescription.GetDoseItemCount() == NewMedPrescription.GetDoseItemCount());
				
				for (int iDoseItem = 0; iDoseItem < OldPrescription.GetDoseItemCount(); iDoseItem++)
				{
					IFormatDataType formatDataType1 = PlatformFactoryLocator.GetPlatformFactory().CreateFormatDataType();
					// Fixed amounts are compared as three-decimal strings, not as raw floats.
					// Every dose item on both prescriptions must be a DiabetesDose, or the cast
					// throws ClassCastException, which the catch below does not handle.
					String oldPrescriptionDoseItem = formatDataType1.FormatFloat(((DiabetesDose) (OldPrescription.GetDoseItem(iDoseItem))).GetFixedAmount(), "0.000");
					String newPrescriptionDoseItem = formatDataType1.FormatFloat(((DiabetesDose) (NewMedPrescription.GetDoseItem(iDoseItem))).GetFixedAmount(), "0.000");

					IStringService stringService1 = PlatformFactoryLocator.GetPlatformFactory().CreateStringService();
					IsOldPrescriptionStillEligibleToContinue(stringService1.IsEqual(oldPrescriptionDoseItem, newPrescriptionDoseItem));
				}
			}
			
			// Reached only if no check above threw a DomainException.
			processingStatus = super.HandlePrescriptonChange(NewMedPrescription, OldPrescription, currentDateTime);
		}
		catch (DomainException de)
		{
			// The exception message is the lookup key: "DISCONTINUE" gives 2, "UNDO" gives 4, and
			// any key other than "UPDATE" gives 3.
			String errorLookupKey = de.GetMessage();
			IStringService stringService = PlatformFactoryLocator.GetPlatformFactory().CreateStringService();
			
			// "UPDATE" keeps the current status
			if (stringService.IsEqual("DISCONTINUE", errorLookupKey))
				processingStatus = 2;
			else if (!stringService.IsEqual("UPDATE", errorLookupKey))
				processingStatus = stringService.IsEqual("UNDO", errorLookupKey) ? 4 : 3;
		}	
		
		return processingStatus;
	}

}
