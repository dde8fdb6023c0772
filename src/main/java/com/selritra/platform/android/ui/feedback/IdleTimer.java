/*
 * Adapts the count-down timer to the idle timer interface by forwarding every tick and the finish
 * event to one listener. Callers create it with a duration and tick interval in milliseconds, set
 * the listener, and then start it.
 */
package com.selritra.platform.android.ui.feedback;

import com.selritra.android.core.utils.CountDownTimer;
import com.selritra.mobile.diabetes.feedback.IIdleTimer;
import com.selritra.mobile.diabetes.feedback.IIdleTimerListener;

public class IdleTimer extends CountDownTimer implements IIdleTimer {
	
	private IIdleTimerListener listener;

	public IdleTimer(long millisInFuture, long countDownInterval){
		super(millisInFuture, countDownInterval);
	}
	
	/* (non-Javadoc)
	 * @see com.selritra.android.core.utils.CountDownTimer#onFinish()
	 */
	@Override
	public void onFinish() {
		// The listener must be set before StartIdleTimer, since it is called here without a check.
		listener.OnIdleTimerFinish();
	}

	/* (non-Javadoc)
	 * @see com.selritra.android.core.utils.CountDownTimer#onTick(long)
	 */
	@Override
	public void onTick(long millisUntilFinished) {
		listener.OnIdleTimerTickInMillies(millisUntilFinished);
	}

	/* (non-Javadoc)
	 * @see com.selritra.mobile.diabetes.feedback.IIdleTimer#SetIdleTimerListener(com.selritra.mobile.diabetes.feedback.IIdleTimerListener)
	 */
	@Override
	public void SetIdleTimerListener(IIdleTimerListener listener) {
		this.listener = listener;
	}

	/* (non-Javadoc)
	 * @see com.selritra.mobile.diabetes.feedback.IIdleTimer#StartIdleTimer()
	 */
	@Override
	public void StartIdleTimer() {
		// Starts the count-down with the duration and interval passed to the constructor.
		this.start();
	}

	/* (non-Javadoc)
	 * @see com.selritra.mobile.diabetes.feedback.IIdleTimer#StopIdleTimer()
	 */
	@Override
	public void StopIdleTimer() {
		this.cancel();
	}

	@Override
	public String GetClassName() {
		return this.getClass().getSimpleName();
	}
	
}
