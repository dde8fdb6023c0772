/*
 * A RelativeLayout that shows a recheck countdown card and a recheck-now card, acting as the
 * IHomeRecheckView for a HomeRecheckTimerController. The controller comes from the application
 * registry when one exists, so it outlives this view; otherwise it is created and registered, and
 * in both cases it is pointed at this view before inflation. Attaching to a window reports the
 * view to the HomeTaskListController. Detaching runs OnDestroy, which stops the current timer and
 * unhooks both controllers. The controller drives the cards through the label, visibility and time
 * setters and can schedule a wake-up alarm through this view.
 */
package com.selritra.platform.android.ui.home;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selritra.android.core.DsmApplication;
import com.selritra.android.core.ViewUtils;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.BaseController;
import com.selritra.mobile.diabetes.controllers.HomeRecheckTimerController;
import com.selritra.mobile.diabetes.controllers.HomeTaskListController;
import com.selritra.mobile.diabetes.controllers.RecheckTimerController;
import com.selritra.mobile.diabetes.feedback.IBgRecheckTimer;
import com.selritra.mobile.diabetes.feedback.IBgRecheckTimerListener;
import com.selritra.mobile.diabetes.views.IHomeRecheckView;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.feedback.BgRecheckTimer;
import com.selritra.platform.android.ui.recheck.WakeUpApplication;

/**
 * 
 * Home Recheck Timer Fragment View.
 *
 */
public class HomeRecheckFragment extends RelativeLayout implements IHomeRecheckView {
	
	/**
	 * Shared through the application registry under "HomeRecheckTimerController"; OnDestroy nulls
	 * this field but leaves the controller registered.
	 */
	private HomeRecheckTimerController recheckTimerController;
	private RecheckCardHolder recheckTimerCard;
	private RecheckCardHolder recheckNowCard;
	private HomeTaskListController taskListController;
	private DsmApplication app;
	
	public HomeRecheckFragment(Context context, HomeTaskListController taskListController) {
		super(context);
		this.taskListController = taskListController;
		// The context must be an Activity, because its application is read through this cast.
		app = (DsmApplication) ((Activity)context).getApplication();
        LayoutInflater inflater = LayoutInflater.from(context);
        // Runs after app is set, because the controller lookup goes through it.
        initRecheckTimerController();
        // Inflated with this view as its parent, so the root keeps its layout's full width.
        View fragmentRootView = inflater.inflate(R.layout.home_recheck_timer_and_recheck_now_fragment_v221, this, false);
        bindViews(fragmentRootView);
        this.addView(fragmentRootView);
	}
	
	/**
	 * The task list controller is told about the card only once it is attached to a window, not
	 * when it is constructed.
	 */
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		taskListController.OnAddRecheckCardComplete(this);
	}

	private void initRecheckTimerController() {
		recheckTimerController = (HomeRecheckTimerController) app.getController("HomeRecheckTimerController");
		// Reuses a controller left by an earlier view; SetView below rebinds it to this view in
		// both cases.
		if(recheckTimerController == null){
			recheckTimerController = new HomeRecheckTimerController(this);
			app.registerController("HomeRecheckTimerController", recheckTimerController);
		}
		recheckTimerController.SetView(this);
	}

	private void bindViews(View rootView) {
		View recheckTimerCardView = rootView.findViewById(R.id.home_relativelayout_for_recheck_timer);
		View recheckNowCardView = rootView.findViewById(R.id.home_relativelayout_for_recheck_now);
		recheckTimerCard = new RecheckCardHolder(recheckTimerCardView, 0);
		recheckNowCard = new RecheckCardHolder(recheckNowCardView, 1);
		// Taps on the whole view and on the recheck-now card both go to OnRecheckViewClick.
		rootView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				recheckTimerController.OnRecheckViewClick();
			}
		});
		recheckNowCardView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				recheckTimerController.OnRecheckViewClick();
			}
		});
		
		// Asks the recheck timer controller to refresh the view, but only when it is registered
		// and reports its timers stopped.
		RecheckTimerController recheckTimerServiceController = (RecheckTimerController) app.getController("RecheckTimerController");
		if(recheckTimerServiceController != null && recheckTimerServiceController.AreTimersStopped())
			recheckTimerServiceController.OnViewUpdate();;
	}
	
	@Override
	public void SetRecheckYourBgInLabel(String recheckTimerString) {
		recheckTimerCard.recheckYourBgInLabel.setText(recheckTimerString);
	}

	@Override
	public void SetRecheckNowLabel(String recheckNowString) {
		recheckNowCard.recheckNowLabel.setText(recheckNowString);
	}

	@Override
	public void ShowRecheckYourBgInLabel() {
		recheckTimerCard.rootView.setVisibility(View.VISIBLE);
	}

	@Override
	public void HideRecheckYourBgInLabel() {
		recheckTimerCard.rootView.setVisibility(View.GONE);
	}

	@Override
	public void ShowRecheckNowLabel() {
		recheckNowCard.rootView.setVisibility(View.VISIBLE);
	}

	@Override
	public void HideRecheckNowLabel() {
		recheckNowCard.rootView.setVisibility(View.GONE);
	}

	@Override
	public BaseController GetBaseController() {
		return (BaseController) app.getController("BaseController");
	}
	
	@Override
	public void SetRecheckTimerTime(String minutesOrHrString, String secondsOrMinutesString) {
		recheckTimerCard.minsOrHoursText.setText(minutesOrHrString);
		recheckTimerCard.secondsOrMinsText.setText(secondsOrMinutesString);
	}

	@Override
	public void SetTimeUnitHourOrMinutes(String minutesOrHrLabelString) {
		// Unit labels are set on both cards, so the two always show the same units.
		recheckTimerCard.minsOrHoursLabel.setText(minutesOrHrLabelString);
		recheckNowCard.minsOrHoursLabel.setText(minutesOrHrLabelString);
	}

	@Override
	public void SetTimeUnitMinutesOrSeconds(String secondsOrMinutesLabelString) {
		recheckTimerCard.secondsOrMinsLabel.setText(secondsOrMinutesLabelString);
		recheckNowCard.secondsOrMinsLabel.setText(secondsOrMinutesLabelString);
	}
	
	/**
	 * Gives the controller a BgRecheckTimer built from the given recheck time, window time and
	 * listener.
	 */
	@Override
	public IBgRecheckTimer CraeteBgRecheckTimer(long recheckTimeInMillis, long recheckWindowTimeInMillis, IBgRecheckTimerListener listener) {
		return new BgRecheckTimer(recheckTimeInMillis, recheckWindowTimeInMillis, listener);
	}
	
	@Override
	public void ScheduleSystemAlaramToWakeUpApplicationForRecheck(long recheckTimeInMillis, long recheckWindowTimeInMillis) {
		Intent resultIntent = new Intent(app,WakeUpApplication.class);
		resultIntent.putExtra("WakeUpTimeInMillies", recheckTimeInMillis);
		resultIntent.putExtra("WindowTimeInMillies", recheckWindowTimeInMillis);
		// The fixed request code 54321 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so a
		// later call replaces the extras. Setting an alarm with the same PendingIntent replaces
		// the earlier alarm, so only one wake-up is pending at a time.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(app, 54321, resultIntent,PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager manager = (AlarmManager)app.getSystemService(Context.ALARM_SERVICE);
		// RTC_WAKEUP reads recheckTimeInMillis as wall-clock time since the epoch and wakes the
		// device to deliver the broadcast.
		manager.set(AlarmManager.RTC_WAKEUP,recheckTimeInMillis,pendingIntent);
	}
	
	@Override
	public Presenter GetPresenter() {
		return recheckTimerController;
	}

	@Override
	public void OnDestroy() {
		System.out.println("Home Recheck Fragment : OnDestroy..");
		// The timer is stopped before the view is unset. A repeated call skips the controller and
		// card steps, because those fields are already null.
		if(recheckTimerController != null) {
			recheckTimerController.StopCurrentTimerIfAny();
			recheckTimerController.SetView(null);
		}
		if(taskListController != null)
			taskListController.SetHomeRecheckView(null);
		recheckTimerController = null;
		app = null;
		if(recheckTimerCard != null) {
			recheckTimerCard.onDestroy();
			recheckNowCard.onDestroy();
			recheckTimerCard = null;
			recheckNowCard = null;
		}
	}

	/**
	 * Leaves in place any alarm set by ScheduleSystemAlaramToWakeUpApplicationForRecheck.
	 */
	@Override
	public void CancelSystemAlaramIfAny() {
		//do nothing ..
	}

	@Override
	public String GetClassName() {
		return this.getClass().getSimpleName();
	}
	
	@Override
	protected void onDetachedFromWindow() {
		// Detaching from the window is what triggers teardown for this view.
		OnDestroy();
		super.onDetachedFromWindow();
	}

	@Override
	public void ShowHomeView() {
		//Do Nothing!!!
	}

	/**
	 * Holds the text views of one card. Both card types look up the same label id but store it in
	 * different fields.
	 */
	static class RecheckCardHolder {
		View rootView;
		TextView minsOrHoursText;
		TextView secondsOrMinsText;
		TextView minsOrHoursLabel;
		TextView secondsOrMinsLabel;
		TextView recheckYourBgInLabel;
		TextView recheckNowLabel;
		
		public RecheckCardHolder(View recheckView, int recheckCardType) {
			super();
			this.rootView = recheckView;
			bindViews(recheckView, recheckCardType);
		}

		// card type 0 is the recheck timer card, any other is the recheck now card
		private void bindViews(View view, int recheckCardType) {
			if(recheckCardType == 0)
				recheckYourBgInLabel = (TextView) view.findViewById(R.id.home_textview_for_recheck_your_bg_in_label);
			else
				recheckNowLabel = (TextView) view.findViewById(R.id.home_textview_for_recheck_your_bg_in_label);
			minsOrHoursText = (TextView) view.findViewById(R.id.home_and_elog_textview_for_recheck_time_mins_or_hours);
			secondsOrMinsText = (TextView) view.findViewById(R.id.home_and_elog_textview_for_recheck_time_seconds_or_mins);
			minsOrHoursLabel = (TextView) view.findViewById(R.id.home_and_elog_textview_for_mins_or_hours_label);
			secondsOrMinsLabel = (TextView) view.findViewById(R.id.home_and_elog_textview_for_seconds_or_mins_label);
		}
		
		public void onDestroy() {
			recheckYourBgInLabel = null;
			minsOrHoursText = null;
			secondsOrMinsText = null;
			minsOrHoursLabel = null;
			secondsOrMinsLabel = null;
			ViewUtils.UnbindReferences(rootView);
			rootView = null;
		}
	}

}
