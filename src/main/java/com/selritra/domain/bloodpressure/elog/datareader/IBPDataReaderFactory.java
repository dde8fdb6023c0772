/*
 * Supplies the three readers the BP domain uses: elog entries, per-patient validation ranges and
 * targets.
 */
package com.selritra.domain.bloodpressure.elog.datareader;

import com.selritra.framework.IWDObject;

public interface IBPDataReaderFactory extends IWDObject
{
	public IBPElogDataReader GetBPElogDataReader();
	public IBPValidationRangeDataReader GetBPValidationRangeDataReader();
	public IBPTargetDataReader GetBPTargetDataReader();
}
