/*
 * Reads a patient's BGTargetContainer, and separately the CGMBGTargets band set. The CGM targets
 * method takes no patient ID.
 */
package com.selritra.domain.diabetes.elog.datareader;

import com.selritra.domain.diabetes.elog.BGTargetContainer;
import com.selritra.domain.diabetes.elog.cgm.CGMBGTargets;
import com.selritra.framework.IWDObject;

public interface IBgTargetDataReader extends IWDObject {
	BGTargetContainer GetBGTargetContainer(long patientID);
	
	CGMBGTargets GetCgmBgTargets();
	
}
