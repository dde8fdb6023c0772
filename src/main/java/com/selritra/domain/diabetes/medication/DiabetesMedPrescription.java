/*
 * Adds diabetes-specific lookups to a medication prescription. The message methods take a dose by
 * index, cast it to DiabetesDose, and pass in the medication's dosage unit. GetDailyDose sums the
 * per-dose maxima.
 */
package com.selritra.domain.diabetes.medication;

import com.selritra.domain.core.medication.Dose;
import com.selritra.domain.core.medication.MedPrescription;
import com.selritra.framework.exceptions.DomainObjectNotFoundException;

/***********************************************************************
			Name				: DiabetesMedPrescription (class)
			Purpose				: This class is a representative of DIABETES Dose Prescribed Medication
			
************************************************************************/
public class DiabetesMedPrescription extends MedPrescription
{


	public DiabetesMedPrescription()
	{
	
	}
	

	/**
	 * Throws DomainObjectNotFoundException when no dose is stored at index i; int bg is widened to
	 * double for the call.
	 */
	public String GetPrescribedDoseMessage(int i, int bg, int carbs) throws DomainObjectNotFoundException
	{
		
		DiabetesDose diabetesDose = (DiabetesDose)doseList.GetItem(i);
		
		if (diabetesDose == null)
		{
			throw new DomainObjectNotFoundException();
		}
		
		return diabetesDose.GetPrescribedDoseMessage(bg, carbs, medication.GetDosageUOM());
	}

	
	public String GetPrescriptionCalculationMessage(int i, int bg, int structuredBG, int carbs) throws DomainObjectNotFoundException
	{
		DiabetesDose diabetesDose = (DiabetesDose)doseList.GetItem(i);
		
		if (diabetesDose == null)
		{
			throw new DomainObjectNotFoundException();
		}

		return diabetesDose.GetPrescriptionCalculationMessage(bg, structuredBG, carbs, medication.GetDosageUOM());
	}
	
	/**
	 * Adds GetMaxDoseValue over doses of type 1, which the DiabetesDose constructor sets; other
	 * dose types add nothing, and an empty list gives 0.
	 */
	public float GetDailyDose()
	{
		float maxDailyDose = 0;
		DiabetesDose diabetesDose;
		Dose dose;
		
		for (int i=0; i < this.GetDoseItemCount(); i++)
		{
			dose = this.GetDoseItem(i);
			
			// Only doses of type 1 are diabetes doses
			if (dose.GetDoseType() == 1)
			{
				diabetesDose = (DiabetesDose)dose;	
				maxDailyDose += diabetesDose.GetMaxDoseValue();
			}
		}

		return maxDailyDose;
	}


}
