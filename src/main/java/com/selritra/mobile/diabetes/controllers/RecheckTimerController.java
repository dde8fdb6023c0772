/*
 * Drives a blood-glucose recheck countdown for an IRecheckTimerView. The constructor records the
 * delay, the alarm window and the parent entry. OnViewLoaded fixes an absolute recheck time once,
 * then starts a one-second tick timer and a system wake-up alarm for that time. Each tick
 * recomputes the remaining seconds from the stored target rather than counting ticks, shows them
 * as two padded fields and switches the unit labels. Once the target has passed, the tick stops
 * the timer and returns to the home view, and OnDestroy stops everything and drops all references.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.domain.diabetes.elog.BloodGlucose;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IMutableString;
import com.selritra.framework.IResourceProvider;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.mvp.IView;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.feedback.IBgRecheckTimer;
import com.selritra.mobile.diabetes.feedback.IBgRecheckTimerListener;
import com.selritra.mobile.diabetes.views.IRecheckTimerView;

public class RecheckTimerController extends Presenter implements IBgRecheckTimerListener {

    public static final String TAG = "RecheckTimerController";

    /**
     * Passed unchanged to the view as the window of the scheduled system alarm.
     */
    protected long mRecheckWindowTimeInMillies;

    //------------------------------------------------------------------------------
    //	Private and/or Protected variables
    //------------------------------------------------------------------------------
    private IResourceProvider resourceProvider;
    private IRecheckTimerView timerView;
    /**
     * Delay from view load to the recheck; it sets mRecheckDateTime and is also the duration given
     * to the tick timer.
     */
    private long recheckDelayMillis;

    protected BloodGlucose mParentRecheckEntry;
    protected IBgRecheckTimer mBgRecheckTimer;
    protected boolean mAreTimersStopped;
    /**
     * Each label flag lets its label pair be written at most once until it is reset; only
     * mSkipHourMinsLabelSet is reset, by OnViewUpdate.
     */
    protected boolean mSkipHourMinsLabelSet;
    protected boolean mSkipMinSecondsLabelSet;

    /**
     * Absolute recheck target, set once by PrepareRecheckDateTime and cleared in OnDestroy; every
     * tick and the alarm measure against it.
     */
    protected IDateTime mRecheckDateTime;

    public RecheckTimerController(IRecheckTimerView view, long recheckDelayInMillies, long recheckWindowTimeInMillies, BloodGlucose bgRecheckEntry) {
        super(view);
        timerView = view;
        Init(recheckDelayInMillies, recheckWindowTimeInMillies, bgRecheckEntry);
        resourceProvider = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetResourceProvider();
    }

    @Override
    public void OnCreate() {
        super.OnCreate();
    }

    protected void Init(long delayMillis, long recheckWindowTimeInMillies, BloodGlucose parentRecheckEntry) {
        mParentRecheckEntry = parentRecheckEntry;
        recheckDelayMillis = delayMillis;
        mRecheckWindowTimeInMillies = recheckWindowTimeInMillies;
    }

    @Override
    public void OnViewLoaded() {
        // PrepareRecheckDateTime keeps an existing target, so reloading the view resumes the same
        // countdown instead of restarting it.
        PrepareRecheckDateTime(recheckDelayMillis);

        StartTimers();
    }

    /**
     * Resets only the hour label flag and shows minute and second units, so a later tick with an
     * hour or more remaining writes the hour labels again.
     */
    public void OnViewUpdate() {
        mSkipHourMinsLabelSet = false;
        timerView.SetTimeUnitHourOrMinutes(resourceProvider.GetString("HomeRecheckView_RECHECK_YOUR_BG_MINUTE_LABEL"));
        timerView.SetTimeUnitMinutesOrSeconds(resourceProvider.GetString("HomeRecheckView_RECHECK_YOUR_BG_SECOND_LABEL"));
    }

    protected void PrepareRecheckDateTime(long delayMillis) {
        if (mRecheckDateTime == null) {
            // Uses the inherited mMobilePlatformFactory; for example, now 10:00:00 with a 900000
            // ms delay gives a target of 10:15:00.
            long currentDateTimeMs = mMobilePlatformFactory.CreateDateTime().GetTimeInMilliseconds();
            long recheckMS = currentDateTimeMs + delayMillis;
            mRecheckDateTime = mMobilePlatformFactory.CreateDateTime(recheckMS);
        }
    }

    public void StartTimers() {
        mAreTimersStopped = false;
        // The tick timer runs for the full recheckDelayMillis at 1000 ms steps even when a resumed
        // target is closer; ticks compare against mRecheckDateTime instead.
        mBgRecheckTimer = timerView.CraeteBgRecheckTimer(recheckDelayMillis, 1000L, this);
        mBgRecheckTimer.StartBgRecheckTimer();
        LaunchSystemAlaramForRecheck();
    }

    protected void LaunchSystemAlaramForRecheck() {
        long currentTime = mMobilePlatformFactory.CreateDateTime().GetTimeInMilliseconds();
        long recheckTime = mRecheckDateTime.GetTimeInMilliseconds();
        long triggerTime = recheckTime - currentTime;
        // No alarm is scheduled once the target has passed.
        if (triggerTime <= 0) {
            return;
        }
        // triggerTime plus currentTime equals the absolute recheck time, so the view receives a
        // wall-clock time, not a delay.
        long maxStartTimeInMilis = triggerTime + currentTime;
        timerView.ScheduleSystemAlaramToWakeUpApplicationForRecheck(maxStartTimeInMilis, mRecheckWindowTimeInMillies);
    }

    @Override
    public void OnBgTimerTick() {
        IDateTime currentTime = mMobilePlatformFactory.CreateDateTime();
        long diffInMillies = (mRecheckDateTime.GetTimeInMilliseconds() - currentTime.GetTimeInMilliseconds());
        // Integer division truncates toward zero, so a difference of -1 to -999 ms still gives 0
        // and shows 00:00; the finish path runs only at 1000 ms or more past the target.
        int remainingSeconds = (int) (diffInMillies / 1000L);

        if (remainingSeconds < 0)
            OnBgRecheckTimerFinish();
        else
            UpdateRecheckTimerView(remainingSeconds);
    }

    @Override
    public void OnBgRecheckTimerFinish() {
        mBgRecheckTimer.StopBgRecheckTimer();
        timerView.ShowHomeView();
    }

    protected void UpdateRecheckTimerView(int remainingSeconds) {
        resourceProvider = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetResourceProvider();
        // Returns once OnDestroy has cleared the view.
        if (timerView == null) return;

        // remHour holds whole minutes and remMin the leftover seconds; 125 s gives 2 and 5, shown
        // as 02:05 with minute and second labels.
        int remHour = remainingSeconds / 60;
        int remMin = remainingSeconds % 60;
        int hours = 0;
        int timeFirstDigit = remHour;
        int timeScndDigit = remMin;

        // From 60 minutes up, the fields become hours and minutes; 3725 s gives 62 minutes, then 1
        // and 2, shown as 01:02 with hours set to 1.
        if (remHour > 59) {
            timeFirstDigit = remHour / 60;
            timeScndDigit = remHour % 60;
            hours = timeFirstDigit;
        }
        displayRecheckTime(timeFirstDigit, timeScndDigit);

        if (!mSkipHourMinsLabelSet && hours > 0) {
            timerView.SetTimeUnitHourOrMinutes(resourceProvider.GetString("global_label_HOURS_SHORT"));
            timerView.SetTimeUnitMinutesOrSeconds(resourceProvider.GetString("HomeRecheckView_RECHECK_YOUR_BG_MINUTE_LABEL"));
            mSkipHourMinsLabelSet = true;
        }
        if (!mSkipMinSecondsLabelSet && hours <= 0) {
            timerView.SetTimeUnitHourOrMinutes(resourceProvider.GetString("HomeRecheckView_RECHECK_YOUR_BG_MINUTE_LABEL"));
            timerView.SetTimeUnitMinutesOrSeconds(resourceProvider.GetString("HomeRecheckView_RECHECK_YOUR_BG_SECOND_LABEL"));
            mSkipMinSecondsLabelSet = true;
        }

    }

    /**
     * Pads each field to two digits with a leading zero, so 7 becomes "07"; values of 10 or more
     * are appended as they are, so 100 hours or more shows three digits.
     */
    private void displayRecheckTime(int remainingTimeFirstDigit, int remainingTimeScndDigit) {
        String firstDigit;
        String scndDigit;
        IMutableString mutableStr = mMobilePlatformFactory.CreateMutableString();
        if (remainingTimeFirstDigit < 10) {
            mutableStr.AppendString("0").AppendInt(remainingTimeFirstDigit);
        } else {
            mutableStr.AppendInt(remainingTimeFirstDigit);
        }
        firstDigit = mutableStr.ReturnString();
        // Clears the shared buffer so the second field does not carry the first.
        mutableStr.SetMutableString("");
        if (remainingTimeScndDigit < 10) {
            mutableStr.AppendString("0").AppendInt(remainingTimeScndDigit);
        } else {
            mutableStr.AppendInt(remainingTimeScndDigit);
        }
        scndDigit = mutableStr.ReturnString();

        timerView.SetRecheckTimerTime(firstDigit, scndDigit);

    }

    public BloodGlucose GetParentRecheckEntry() {
        return mParentRecheckEntry;
    }

    /**
     * Sets the stopped flag if either a tick timer or a view exists; the system alarm is cancelled
     * through the view.
     */
    public void StopCurrentTimerIfAny() {
        if (mBgRecheckTimer != null) {
            mAreTimersStopped = true;
            mBgRecheckTimer.StopBgRecheckTimer();
        }
        if (timerView != null) {
            mAreTimersStopped = true;
            timerView.CancelSystemAlaramIfAny();
        }
    }

    public boolean AreTimersStopped() {
        return mAreTimersStopped;
    }

    @Override
    public void SetView(IView view) {
        super.SetView(view);
        // The view must implement IRecheckTimerView; any other IView fails this cast.
        timerView = (IRecheckTimerView) view;
    }

    public void OnViewExit() {
        // Stops only the tick timer; the scheduled system alarm is left in place.
        mBgRecheckTimer.StopBgRecheckTimer();
    }

    @Override
    public void OnDestroy() {
        // Stopping uses timerView and mBgRecheckTimer, so it must run before they are nulled.
        StopCurrentTimerIfAny();
        timerView = null;
        mBgRecheckTimer = null;
        resourceProvider = null;
        mRecheckDateTime = null;
        mParentRecheckEntry = null;
        super.OnDestroy();
    }

    @Override
    public String GetClassName() {
        return TAG;
    }
}
