package com.selritra.mobile.diabetes.views;

import com.selritra.mobile.core.mvp.IView;
import com.selritra.mobile.diabetes.feedback.IBgRecheckTimer;
import com.selritra.mobile.diabetes.feedback.IBgRecheckTimerListener;

public interface IRecheckTimerView extends IView
{
	
	/**
	 * Call before scheduling a new alarm so that only one wake-up is pending at a time.
	 */
	public void CancelSystemAlaramIfAny();
	
	/**
	 * Creates the recheck timer which notifies the listener attached to it
	 * @param countDownInterval Interval with which the listener needs to be notified
	 * @param millisInFuture Total time the timer needs to run for
	 * @param recheckTimerListener BgRecheckTimerListener which needs to be notified by the recheck timer
	 * @return Instance of BgRecheckTimer
	 */
	public IBgRecheckTimer CraeteBgRecheckTimer(long countDownInterval, long millisInFuture, IBgRecheckTimerListener recheckTimerListener);
	
	/**
	 * Both arguments are long milliseconds, so their order matters.
	 */
	public void ScheduleSystemAlaramToWakeUpApplicationForRecheck(long triggerAtTimeMillis, long recheckTimeInMillis);
	
	/**
	 * The visible text and the accessibility text are set together so screen readers stay in step
	 * with the display.
	 */
	public void SetRecheckTimerTime(String timeMessage, String accessibility);
	
	/**
	 * The two unit setters handle different scales: one is for minutes or seconds, the other for
	 * hours or minutes.
	 */
	public void SetTimeUnitMinutesOrSeconds(String timeUnit);
	
	public void SetTimeUnitHourOrMinutes(String timeUnit);
	
	public void ShowHomeView();
}
