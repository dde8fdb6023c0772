/*
 * Gives each patient's BP target container, heart-rate zones and systolic target container;
 * HRTargets and SystolicBPTargetContainer then search their lists by pulse, range id or target.
 */
package com.selritra.domain.bloodpressure.elog.datareader;

import com.selritra.domain.bloodpressure.elog.BPTargetContainer;
import com.selritra.domain.bloodpressure.elog.HRTargets;
import com.selritra.domain.bloodpressure.elog.SystolicBPTargetContainer;
import com.selritra.framework.IWDObject;

public interface IBPTargetDataReader extends IWDObject
{
	public BPTargetContainer GetBPTargetContainer(long patientId);	
	public HRTargets GetHRTargets(long patientId);
	public SystolicBPTargetContainer GetSystolicBpTargetContainer(long patientId);
}
