package com.selritra.domain.diabetes.medication.service;

import com.selritra.domain.core.medication.MedAdministration;
import com.selritra.domain.core.medication.MedPrescription;
import com.selritra.domain.diabetes.medication.BgDosingType;
import com.selritra.domain.diabetes.medication.DiabetesDose;
import com.selritra.framework.IDateTime;
import com.selritra.framework.PlatformFactoryLocator;

/**
 * Provides insulin on board calculation services.
 */
public class IOBCalculatorService 
{
	// IOB = CF - ((CF / DIA) * hours after insulin given) 

	/**
	 * This method computes the Insulin on board of short acting insulin using the formula, CF - ((CF / DIA) * hours after insulin given). 
	 * If IOB is less than 0, then the IOB is returned as 0.
	 * 
	 * @param medAdministration Administration object.
	 * @param medPrescription Prescription object.
	 * @param newDateTime New Date and Time object.
	 * @param duration duration of insulin action
	 * @return Insulin on board of short acting insulin.
	 */
	public static double GetInsulinOnBoardForSAInsulin(MedAdministration medAdministration, MedPrescription medPrescription, IDateTime newDateTime, double duration)
	{	
		// Find the observation date and time of the administration
		IDateTime observationDateTime = medAdministration.GetObservationDateTime();
		// Seconds are converted to hours and rounded to one decimal before use, e.g. 5400 seconds
		// gives 1.5 hours.
		double actualHoursFromDose = newDateTime.GetDifferenceInSeconds(observationDateTime)/3600.0;
		actualHoursFromDose = PlatformFactoryLocator.GetPlatformFactory().CreateFormatDataType().FormatDoubleToDouble(actualHoursFromDose, "0.0");

		// The decay is applied to the correction share of the administration, not to its full
		// value.
		double administeredAmount = GetCFAmountForMedAdministration(medAdministration, medPrescription);
		double insulinOnBoardForSAInsulin = computeRemainingInsulin(administeredAmount, actualHoursFromDose, duration); 
		return (insulinOnBoardForSAInsulin);
	}

	/**
	 * This method is to compute the insulin remaining on board
	 * 
	 * @param amount Correction factor amount administered.
	 * @param hours Hours since the insulin was given.
	 * @param duration value of DIA
	 * @return Insulin on board of short acting insulin.
	 */
	private static double computeRemainingInsulin( double amount, double hours, double duration )
	{
		// Linear decay: with amount 4, duration 4 and 1.5 hours, 4 - (4 / 4 * 1.5) = 2.5. Once
		// hours reach the duration the result is 0 or below and is clamped.
		double remainingInsulinOnBoard = -(amount/duration*hours) + amount;
		// A NaN result, such as 0/0 from a zero amount and zero duration, fails the test and also
		// yields 0.
		return (remainingInsulinOnBoard >= 0) ? remainingInsulinOnBoard : 0.0D;
	}

	/** 
	 * This method retrieves the correction factor value applicable for a med administration.
	 * 
	 * @param medAdministration The administration object for which the correction factor has to be applied.
	 * @param medPrescription The corresponding prescription object.
	 * @return The correction factor amount.
	 */
	public static double GetCFAmountForMedAdministration(MedAdministration medAdministration, MedPrescription medPrescription)
	{
		DiabetesDose diabetesDose = null;

		// Takes the first dose whose schedule slot id matches the administration's slot. If none
		// matches, diabetesDose stays null.
		for (int iDoseItem = 0; iDoseItem < medPrescription.GetDoseList().Count(); iDoseItem++)
		{
			DiabetesDose doseItem = (DiabetesDose) medPrescription.GetDoseList().GetItem(iDoseItem);

			if (medAdministration.GetMedScheduledSlot() == doseItem.GetScheduleSlotId())
			{
				diabetesDose = doseItem;
				break;
			}
		}

		// get the bgvalue, get the administered units, get the food insulin
		int usageStatus = medAdministration.GetInsulinCalculatorUsageStatus();	
		double bgValue = medAdministration.GetCalculatorBGValue();
		double tduInsulin = medAdministration.GetValue();
		double food = medAdministration.GetFoodInsulin();

		double cfAmount = 0.0D;

		// Calculator usage statuses 1 and 2 take the calculated correction dose, capped at the administered amount
		if (usageStatus != 1 && usageStatus != 2)
		{
			// Any other status uses the administered value minus the food insulin, which can be
			// negative.
			cfAmount = tduInsulin - food;
		}
		else if (null != diabetesDose)
		{
			BgDosingType bgDosingType = diabetesDose.GetBgDosingType();

			// Without a matching dose, or with a dosing type other than id 1, cfAmount stays 0.
			if (null != bgDosingType && 1 == bgDosingType.GetId())
			{
				cfAmount = bgDosingType.GetCalculatedDose(bgValue);
				
				if (cfAmount > tduInsulin)
					cfAmount = tduInsulin;
			}
		}
		
		// The result is rounded to two decimals.
		return PlatformFactoryLocator.GetPlatformFactory().CreateFormatDataType().FormatDoubleToDouble(cfAmount, "0.00");
	}

}
