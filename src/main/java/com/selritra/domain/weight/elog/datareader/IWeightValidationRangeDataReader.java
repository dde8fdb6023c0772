/*
 * Reader contract that returns the weight and BMI validation ranges for a patient id; it comes
 * from IWeightDataReaderFactory.
 */
package com.selritra.domain.weight.elog.datareader;

import com.selritra.domain.weight.elog.BMIValidationRange;
import com.selritra.domain.weight.elog.WeightValidationRange;
import com.selritra.framework.IWDObject;

public interface IWeightValidationRangeDataReader extends IWDObject
{
	WeightValidationRange GetWeightValidationRange(long patientId);

	BMIValidationRange GetBMIValidationRange(long patientId);
}
