/*
 * Read interface for diabetes eLog entries. It fetches entries by id or by parent entry id, gets
 * blood glucose or exercise records for an entry, finds the latest blood-glucose readings, and
 * checks whether any blood glucose below a limit exists. Only the three lookups by entry id
 * declare DomainObjectNotFoundException. The other lookups declare no checked exception, so the
 * result for a missing record depends on the implementation.
 */
package com.selritra.domain.diabetes.elog.datareader;

import com.selritra.domain.diabetes.elog.BloodGlucose;
import com.selritra.domain.diabetes.elog.DiabetesElogEntry;
import com.selritra.domain.diabetes.elog.Exercise;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IWDObject;
import com.selritra.framework.exceptions.DomainObjectNotFoundException;

public interface IDiabetesElogDataReader extends IWDObject {
	DiabetesElogEntry GetEntryForId(String entryId) throws DomainObjectNotFoundException;
	
	DiabetesElogEntry GetChildEntryForParentEntryId(String parentEntryId);
	
	BloodGlucose GetBloodGlucoseForEntryId(String entryId) throws DomainObjectNotFoundException;
	
	Exercise GetExerciseForEntryId(String entryId) throws DomainObjectNotFoundException;
	
	BloodGlucose GetBloodGlucoseWithLatestObservationDateTime(long patientId);
	
	BloodGlucose GetLatestNonRecheckBloodGlucoseEntryForActivityTypeId(int activityTypeId, int meal, long patientId);
	
	/**
	 * The first overload narrows the search by observation type id. The second narrows it to a
	 * start and end date-time. Both are per patient.
	 */
	boolean IsEntryMadeForBgLessThan(double bgLowerLimit, int observationTypeId, long patientId);
	
	boolean IsEntryMadeForBgLessThan(double bgLowerLimit, IDateTime startTime, IDateTime endTime, long patientId);
	
	String GetSmartCheckIdIfApplicable(int typeId, long patientId);
	
	DiabetesElogEntry GetBGEntryWithLatestObservationDateTimeBetween(IDateTime startTime, IDateTime endTime, long patientId);
}
