/*
 * Receives idle timer finish and tick callbacks; each tick passes the milliseconds left until
 * finish.
 */
package com.selritra.mobile.diabetes.feedback;

import com.selritra.framework.IWDObject;

public interface IIdleTimerListener extends IWDObject {

	void OnIdleTimerFinish();

	void OnIdleTimerTickInMillies(long millisUntilFinished);

}
