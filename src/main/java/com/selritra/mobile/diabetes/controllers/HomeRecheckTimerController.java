/*
 * Computes, from the last logged blood glucose entry and its retest data, how long remains until
 * the recheck and until the recheck window closes, and drives the home card's countdown from those
 * values. LoadRecheckTimerAttributesFor builds the values, UpdateCardWith loads them into this
 * controller and the base class, and OnViewLoaded sets the labels, creates a one-second timer and
 * starts it. Each tick counts down to the recheck time, then switches the card to the "recheck
 * now" label. Once the window has passed, the timer stops and the home task list controller is
 * notified.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.domain.diabetes.elog.BGRetest;
import com.selritra.domain.diabetes.elog.BloodGlucose;
import com.selritra.domain.diabetes.elog.datareader.DiabetesDataReaderFactoryLocator;
import com.selritra.domain.diabetes.elog.datareader.IBgTargetDataReader;
import com.selritra.framework.IDateTime;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.mvp.IView;
import com.selritra.mobile.diabetes.viewmodel.RecheckTimerAttributes;
import com.selritra.mobile.diabetes.views.IHomeRecheckView;

public class HomeRecheckTimerController extends RecheckTimerController
{

	private IHomeRecheckView homeRecheckView;
	private long timeLeftToRecheckInMillis;
	private long recheckWindowExpiryInMillis;
	private boolean recheckNowLabelShown = false;
	public static final String TAG = "HomeRecheckTimerController";

	public HomeRecheckTimerController(IHomeRecheckView homeRecheckView)
	{
		// The base class starts with zero durations and no entry; real values arrive only through
		// UpdateCardWith.
		super(homeRecheckView, 0, 0, null);
		this.homeRecheckView = homeRecheckView;
		this.OnCreate();
	}

	/**
	 * Returns null when there is no entry, no retest, or the window has already closed. Example:
	 * duration 7200 s gives 7,200,000 ms; with a 45-minute window (2,700,000 ms) the expiry is
	 * entry time + 9,900,000. One hour after the entry, time left is 3,600,000 and time to expiry
	 * is 6,300,000.
	 */
	public static RecheckTimerAttributes LoadRecheckTimerAttributesFor(BloodGlucose lastLoggedBloodGlucose)
	{
		if (lastLoggedBloodGlucose == null || lastLoggedBloodGlucose.GetBgRetest() == null)
			return null;

		RecheckTimerAttributes recheckTimerAttributes = null;
		long currentTimeInMillis = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime()
				.GetTimeInMilliseconds();
		BGRetest bgRetest = lastLoggedBloodGlucose.GetBgRetest();
		long expectedRecheckTimeInMillies = bgRetest.GetRetestDuration() * 1000L;
		long actualRecheckTimeInMillies = bgRetest.GetRetestEntryTime().GetTimeInMilliseconds();
		IBgTargetDataReader bgTargetDataReader = DiabetesDataReaderFactoryLocator.GetDiabetesDataReaderFactory()
				.GetBGTargetDataReader();
		long windowTimeInMillies = 45 * 60 * 1000;

		// Hypo readings against the first target container get a shorter 15-minute window.
		if (lastLoggedBloodGlucose.IsHypo(bgTargetDataReader.GetBGTargetContainer(0)))
		{
			windowTimeInMillies = 15 * 60 * 1000;
		}

		long recheckWindowExpiryTimeInMillies = expectedRecheckTimeInMillies + windowTimeInMillies
				+ actualRecheckTimeInMillies;
		//Checking if recheck window is over, if it is then return null, do not create re-check timer.
		if (recheckWindowExpiryTimeInMillies < currentTimeInMillis)
		{
			return null;
		}
		recheckTimerAttributes = new RecheckTimerAttributes();
		long expectedRecheckTimeInMillis = (expectedRecheckTimeInMillies + actualRecheckTimeInMillies);
		long timeLeftInMillis = expectedRecheckTimeInMillis - currentTimeInMillis;
		long timeLeftToExpiryOfRecheckWindowInMillis = (recheckWindowExpiryTimeInMillies - currentTimeInMillis);

		recheckTimerAttributes.timeLeftToRecheckInMillies = timeLeftInMillis;
		// Despite the field name, this stores the time remaining until expiry, not an absolute
		// time.
		recheckTimerAttributes.recheckWindowExpiryTimeInMillies = timeLeftToExpiryOfRecheckWindowInMillis;
		recheckTimerAttributes.windowTimeInMillis = windowTimeInMillies;
		recheckTimerAttributes.parentEntry = lastLoggedBloodGlucose;
		return recheckTimerAttributes;
	}

	public void UpdateCardWith(RecheckTimerAttributes recheckTimerAttributes)
	{
		// Stopping the old timer first keeps a previous entry's timer from ticking alongside the
		// new one.
		this.StopCurrentTimerIfAny();
		// Clearing recheckNowLabelShown lets the label switch happen again for the new entry.
		resetRecheckState();
		super.Init(recheckTimerAttributes.recheckWindowExpiryTimeInMillies,
				recheckTimerAttributes.windowTimeInMillis, recheckTimerAttributes.parentEntry);
		timeLeftToRecheckInMillis = recheckTimerAttributes.timeLeftToRecheckInMillies;
		recheckWindowExpiryInMillis = recheckTimerAttributes.recheckWindowExpiryTimeInMillies;
		this.OnCreate();
		this.OnViewLoaded();
	}

	/*
	 * resetting the recheck state before the timer is initialised again.
	 */
	private void resetRecheckState()
	{
		recheckNowLabelShown = false;
		mRecheckDateTime = null;
		mSkipHourMinsLabelSet = false;
		mSkipMinSecondsLabelSet = false;
	}

	@Override
	public void OnViewLoaded()
	{
		// With no time left, the labels stay as they are and the first negative tick switches to
		// "recheck now".
		if (timeLeftToRecheckInMillis > 0)
		{
			homeRecheckView.HideRecheckNowLabel();
			homeRecheckView.ShowRecheckYourBgInLabel();
		}
		homeRecheckView.SetRecheckYourBgInLabel(mMobilePlatformFactory.GetResourceProvider().GetString(
				"HomeRecheckView_RECHECK_YOUR_BG_IN"));
		homeRecheckView.SetRecheckNowLabel(mMobilePlatformFactory.GetResourceProvider().GetString(
				"HomeRecheckView_RECHECK_NOW"));

		PrepareRecheckDateTime(timeLeftToRecheckInMillis);

		// The countdown runs for the remaining time to window expiry, ticking every 1000 ms with
		// this controller as listener.
		mBgRecheckTimer = homeRecheckView.CraeteBgRecheckTimer(recheckWindowExpiryInMillis,
				1000L, this);

		this.StartTimers();
	}

	@Override
	public void StartTimers()
	{
		mAreTimersStopped = false;
		mBgRecheckTimer.StartBgRecheckTimer();
		// The remaining time to expiry is the time to recheck plus the window length, so this
		// exceeds the window value only while the recheck time is still ahead.
		if (recheckWindowExpiryInMillis > mRecheckWindowTimeInMillies)
			LaunchSystemAlaramForRecheck();
	}

	@Override
	public void OnBgTimerTick()
	{
		IDateTime currentDateTime = mMobilePlatformFactory.CreateDateTime();

		long timeDifferenceInMillis = (mRecheckDateTime.GetTimeInMilliseconds() - currentDateTime
				.GetTimeInMilliseconds());
		// Integer division truncates toward zero, so up to 999 ms past the recheck time still
		// counts as 0 and takes the base-class path.
		int currentTimeInSeconds = (int) (timeDifferenceInMillis / 1000);

		if (currentTimeInSeconds >= 0)
		{
			super.OnBgTimerTick();
		}
		else
		{
			// Example: 120 s past the recheck time with a 900 s window leaves 780 s, so the
			// "recheck now" label is shown once; at 900 s or more past, the timer finishes.
			currentTimeInSeconds = (int) (currentTimeInSeconds + (mRecheckWindowTimeInMillies / 1000));
			// remaining time to recheck window expiry.
			if (currentTimeInSeconds <= 0)
			{
				OnBgRecheckTimerFinish();
			}
			else
			{
				if (!recheckNowLabelShown)
				{
					switchToRecheckNowLabel();
					recheckNowLabelShown = true;
				}
			}
		}
	}

	private void switchToRecheckNowLabel()
	{
		homeRecheckView.HideRecheckYourBgInLabel();
		homeRecheckView.ShowRecheckNowLabel();
		// The pending system alarm is cancelled because the recheck time has arrived.
		homeRecheckView.CancelSystemAlaramIfAny();
	}

	public void OnRecheckViewClick()
	{
		homeRecheckView.GetBaseController().NavigateToRecheckEntry();
	}

	@Override
	public void OnBgRecheckTimerFinish()
	{
		// The null check and reset make a second call a no-op, so the task list is notified only
		// once; the parent presenter must be a HomeController.
		if (mBgRecheckTimer != null)
		{
			mBgRecheckTimer.StopBgRecheckTimer();
			mBgRecheckTimer = null;
			((HomeController) mParentPresenter).mHomeTaskListController.DispatchRecheckTimerFinish();
		}
	}

	@Override
	public void SetView(IView view)
	{
		super.SetView(view);
		homeRecheckView = (IHomeRecheckView) view;
	}

	@Override
	public void OnDestroy()
	{
		this.homeRecheckView = null;
		super.OnDestroy();
	}

	@Override
	public String GetClassName()
	{
		return TAG;
	}
}
