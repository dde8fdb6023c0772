/*
 * Declares the read queries the titration code uses, almost all keyed by patient id: the BG rule
 * for an algorithm, blood glucose entries and medication administrations inside a time window,
 * titration cycles filtered by medication and state, the bolus ICR reference list that
 * BolusIcrReference loads on demand, and the premix sections and prescription.
 */
package com.selritra.domain.diabetes.titration.datareader;

import com.selritra.domain.diabetes.titration.model.BolusTitrationBgRule;
import com.selritra.domain.diabetes.titration.model.PremixTitrationPrescription;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IIntWDObjectDictionary;
import com.selritra.framework.IWDObjectList;

public interface IBolusTitrationDataReader {
	BolusTitrationBgRule GetBolusTitrationBgRule(long patientId, int algorithmId);

	IWDObjectList GetBGEntryListWithObservationDateTimeBetween(long patientId, IDateTime start, IDateTime end);

	IWDObjectList GetMedAdminListWithObservationDateTimeBetween(long patientId, IDateTime start, IDateTime end);

	IIntWDObjectDictionary GetReadingTypeIdAndMealScheduleDictionary(long patientId);

	/**
	 * Answers for today only, for the slot given by a reading type together with the third value,
	 * whose name is kept as it stands.
	 */
	boolean IsTodaysMedAdministeredForSlot(long patientId, int readingType, int meanSchedule);

	IWDObjectList GetMedAdminListWithObservationDateTimeInUtcBetween(long patientId, IDateTime start, IDateTime end);

	/**
	 * Same window query as the overload above, narrowed by an extra medication id.
	 */
	IWDObjectList GetMedAdminListWithObservationDateTimeInUtcBetween(long patientId, IDateTime start, IDateTime end, int medId);

	IWDObjectList GetCompletedAndActivePremixTitrationCycles(long patientId, long medicationId);

	IWDObjectList GetPremixTitrationCycles(long patientId, long medicationId);

	IWDObjectList GetBolusIcrRefrenceList(long patientId);

	IWDObjectList GetCompletedAndActiveBolusTitrationCycles(long patientId, long medicationId);

	IWDObjectList GetCompletedAndActiveAndIncompletePremixTitrationCycles(long patientId, long medicationId);

	IWDObjectList GetPremixTitrationSectionList(long patientId);

	/**
	 * Takes no patient id, unlike every other method here.
	 */
	PremixTitrationPrescription GetPremixTitrationPrescription();
}
