/*
 * Abstract factory that hands out the two weight data readers, reached through
 * WeightDataReaderFactoryLocator.
 */
package com.selritra.domain.weight.elog.datareader;

import com.selritra.framework.IWDObject;

public interface IWeightDataReaderFactory extends IWDObject
{
	IWeightValidationRangeDataReader GetWeightValidationRangeDataReader();

	IWeightElogDataReader GetWeightElogDataReader();
}
