/*
 * Answers whether any active or on-hold prescription, other than short-acting ones, has a dose in
 * the given slot and a frequency that schedules it for today. It walks the prescriptions in order
 * and then each one's dose list, returning on the first match.
 */
package com.selritra.mobile.diabetes.util;

import com.selritra.domain.core.medication.Dose;
import com.selritra.domain.core.medication.MedPrescription;
import com.selritra.domain.diabetes.medication.DiabetesMedication;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IEntityList;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.diabetes.sync.DiabetesQueryEnricher;
import com.selritra.mobile.diabetes.sync.DiabetesQueuryEnricherFactoryLocator;

public abstract class MedicationUtil {
	
	public static boolean isOtherThanShortActingMedAvailableForToday(int slotId){
		DiabetesQueryEnricher queryEnricher = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher();
		IEntityList prescriptionList = queryEnricher.RetrieveAllMedPrescriptionActiveAndOnHold();
		for (int index = 0; index < prescriptionList.Count(); index++) {
			MedPrescription medPrescription =(MedPrescription) prescriptionList.GetItem(index);
			DiabetesMedication diabetesMedication=(DiabetesMedication) medPrescription.GetMedication();
			if(diabetesMedication.IsShortActingMedication()) 
				continue;//Ignore short acting Medication

			IEntityList medDoseList=medPrescription.GetDoseList();
			// Today's date is recreated for each prescription, and scheduling is decided once per
			// prescription before its doses are checked.
			IDateTime currentDate=MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime();
			boolean isSchedulable;
			// Frequency type 10 is checked against the prescription's start and discontinued dates
			if(medPrescription.GetFrequency().GetType()==10)
				isSchedulable=medPrescription.GetFrequency().IsScheduledOn(
						currentDate,medPrescription.GetStartDate(),medPrescription.GetDisContinuedDate());
			else
				isSchedulable=medPrescription.GetFrequency().IsScheduledOn(currentDate);
			for (int index2 = 0; index2 < medDoseList.Count(); index2++) {
				Dose dose =(Dose) medDoseList.GetItem(index2);
				// A dose in the slot counts only if its prescription is scheduled today; the first
				// such dose ends the search with true.
				if(isSchedulable && dose.GetPrescribedSlotId()==slotId)//Prescribed Slots Should match
					return true;
			}
		}
		// Also reached when the prescription list is empty.
		return false;
	}


}
