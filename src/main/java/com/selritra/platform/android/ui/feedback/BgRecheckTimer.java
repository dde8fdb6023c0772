/*
 * Adapts a countdown timer to the BG recheck-timer interface and forwards every tick and the
 * finish to a single listener. Starting and stopping map to the timer's own start and cancel.
 */
package com.selritra.platform.android.ui.feedback;

import com.selritra.android.core.utils.CountDownTimer;
import com.selritra.mobile.diabetes.feedback.IBgRecheckTimer;
import com.selritra.mobile.diabetes.feedback.IBgRecheckTimerListener;

public class BgRecheckTimer extends CountDownTimer implements
		IBgRecheckTimer
{
	/**
	 * Called on each tick and on finish without a null check, so it must be set before the timer
	 * starts.
	 */
	private IBgRecheckTimerListener listener;

	public BgRecheckTimer(long millisInFuture, long countDownInterval,
			IBgRecheckTimerListener bgRecheckListener)
	{
		super(millisInFuture, countDownInterval);
		SetBgRecheckTimerListener(bgRecheckListener);
	}

	@Override
	public void SetBgRecheckTimerListener(
			IBgRecheckTimerListener rbgRecheckListener)
	{
		this.listener = rbgRecheckListener;
	}

	@Override
	public void onFinish()
	{
		listener.OnBgRecheckTimerFinish();
	}

	@Override
	public void onTick(long millisUntilFinished)
	{
		listener.OnBgTimerTick();
	}

	@Override
	public void StartBgRecheckTimer()
	{
		start();
	}

	@Override
	public void StopBgRecheckTimer()
	{
		cancel();
	}

	@Override
	public String GetClassName()
	{
		return getClass().getSimpleName();
	}

}
