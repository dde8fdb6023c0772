/*
 * Gives a patient's systolic and diastolic limits; BloodPressure throws if this returns null.
 */
package com.selritra.domain.bloodpressure.elog.datareader;

import com.selritra.domain.bloodpressure.elog.BPValidationRange;
import com.selritra.framework.IWDObject;

public interface IBPValidationRangeDataReader  extends IWDObject
{
	public BPValidationRange GetBPValidationRange(long patientId);	
}
