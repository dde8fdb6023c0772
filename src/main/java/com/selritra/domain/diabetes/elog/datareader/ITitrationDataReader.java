/*
 * Read interface for titration data per patient. It returns basal titration parameters, the latest
 * and full history of basal titration observations, blood-glucose readings within a date range,
 * and medication administrations for a medication id and admin slot.
 */
package com.selritra.domain.diabetes.elog.datareader;

import com.selritra.domain.diabetes.elog.BloodGlucose;
import com.selritra.domain.diabetes.titration.BasalTitration;
import com.selritra.domain.diabetes.titration.model.BasalTitrationObservation;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IWDObject;
import com.selritra.framework.IWDObjectList;

public interface ITitrationDataReader extends IWDObject {
	BasalTitration.Params GetBasalTitrationParameter(long patientId);
	
	BasalTitrationObservation GetLatestBasalTitrationObservation(long patientId);
	
	IWDObjectList GetBasalTitrationObservationHistory(long patientId);
	
	/**
	 * Searches for a blood-glucose reading below bgValue between startDate and endDate. It returns
	 * a single BloodGlucose, not a list.
	 */
	BloodGlucose GetBloodGlucoseLessThanBgValueBetweenObservationDateTimes(long patientId, IDateTime startDate, IDateTime endDate, double bgValue);

	BloodGlucose GetFastingBloodGlucoseBetweenObservationDateTimes(long patientId, IDateTime startDate, IDateTime endDate);
	
	/**
	 * Returns an IWDObjectList filtered by both medId and adminSlotId within the date range.
	 */
	IWDObjectList GetMedAdminListForMedIdAndAdminSlotBetweenObservationDateTimes(long patientId, IDateTime startDate, IDateTime endDate, int medId, int adminSlotId);
}
