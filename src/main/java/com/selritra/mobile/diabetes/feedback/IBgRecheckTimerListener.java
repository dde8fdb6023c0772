/*
 * Receives the tick and finish callbacks of a BG recheck timer.
 */
package com.selritra.mobile.diabetes.feedback;

import com.selritra.framework.IWDObject;

public interface IBgRecheckTimerListener extends IWDObject {

	void OnBgRecheckTimerFinish();

	void OnBgTimerTick();

}
