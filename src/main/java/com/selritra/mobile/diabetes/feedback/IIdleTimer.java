/*
 * Starts and stops an idle countdown and takes one listener for its callbacks.
 */
package com.selritra.mobile.diabetes.feedback;

import com.selritra.framework.IWDObject;

public interface IIdleTimer extends IWDObject {

	void StartIdleTimer();

	void StopIdleTimer();

	void SetIdleTimerListener(IIdleTimerListener timerListener);

}
