/*
 * Starts and stops a BG recheck countdown and takes one listener for its callbacks.
 */
package com.selritra.mobile.diabetes.feedback;

import com.selritra.framework.IWDObject;

public interface IBgRecheckTimer extends IWDObject {

	void StartBgRecheckTimer();

	void StopBgRecheckTimer();

	void SetBgRecheckTimerListener(IBgRecheckTimerListener bgTimerListener);

}
