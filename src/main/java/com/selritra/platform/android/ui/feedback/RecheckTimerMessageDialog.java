/*
 * Shows a countdown dialog for a blood glucose recheck and acts as the view for a
 * RecheckTimerController. onCreate takes the shared feedback visitor and its current message, then
 * loadController stops any timer on the registered controller and builds a new controller from the
 * timer length and a reminder delay chosen from the current entry's reading. It then calls
 * OnViewLoaded. From then on the controller drives this view: it writes countdown text through the
 * setters, gets timers from the factory method, schedules and cancels the wake-up alarm, and can
 * send the user home. Yes and Ok both call OnViewExit before the dialog closes.
 */
package com.selritra.platform.android.ui.feedback;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.selritra.android.core.ViewUtils;
import com.selritra.domain.core.elog.feedback.messagefamily.Message;
import com.selritra.domain.diabetes.elog.DiabetesElogEntry;
import com.selritra.domain.diabetes.elog.datareader.DiabetesDataReaderFactoryLocator;
import com.selritra.domain.diabetes.elog.datareader.IBgTargetDataReader;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.ElogEntryController;
import com.selritra.mobile.diabetes.controllers.FeedBackVisitorController;
import com.selritra.mobile.diabetes.controllers.RecheckTimerController;
import com.selritra.mobile.diabetes.feedback.IBgRecheckTimer;
import com.selritra.mobile.diabetes.feedback.IBgRecheckTimerListener;
import com.selritra.mobile.diabetes.views.IRecheckTimerView;
import com.selritra.platform.android.ui.customcomponents.CustomDialogActivity;
import com.selritra.platform.android.ui.home.HomeActivity;
import com.selritra.platform.android.ui.recheck.WakeUpApplication;

public class RecheckTimerMessageDialog extends CustomDialogActivity implements IRecheckTimerView
{
	/**
	 * Holds the countdown and unit text views that the Set* methods write into for the controller.
	 */
	protected RecheckTimerMessageLayout mRecheckTimerMessageLayout; 

	protected Message mCurrentMessage;

	protected FeedbackVisitor mFeedbackVisitor;
	
	/**
	 * Set only in loadView from the timer attributes; loadController relies on it having been set
	 * there.
	 */
	protected long durationInSeconds;

	/**
	 * Also registered in the application under "RecheckTimerController", so a later dialog can
	 * find it and stop its timer.
	 */
	protected RecheckTimerController mRecheckTimerController; 
	 
		@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		// Closes before any controller lookup when the SQL environment is lost, so nothing else in
		// onCreate runs.
		if(mIsSqlEnvironmentLost)
		{
			finish();
			return;
		}

		FeedBackVisitorController feedBackVisitorController = (FeedBackVisitorController) mDsmApplication
											.getController("FeedBackVisitorController");
		// The visitor is shared through its controller, so this dialog sees the message the
		// visitor is currently handling.
		mFeedbackVisitor = (FeedbackVisitor) feedBackVisitorController.GetFeedBackVisitor();
		mCurrentMessage = mFeedbackVisitor.GetCurrentMessage();	
		loadController();
		// Runs after loadController, because the controller it notifies is created there.
		mRecheckTimerController.OnViewLoaded();
	}

	@Override
	protected void loadView()
	{
		super.loadView();

		// The cast requires the dialog to be launched with TimerDialogAttributes, not plain
		// DialogAttributes.
		TimerDialogAttributes timerDialogAttributes = (TimerDialogAttributes)mAttributes;
		durationInSeconds = timerDialogAttributes.GetTimerDurationInSeconds();
		
	}

	@Override
	protected View inflateContentView() 
	{
		// The layout receives the message from the attributes; its inflated view becomes the
		// dialog body.
		mRecheckTimerMessageLayout = new RecheckTimerMessageLayout(getApplicationContext(), mAttributes.getMessage(), getLayoutInflater());
		return mRecheckTimerMessageLayout.mInflatedView;		
	}

	@Override
	protected void onNoButtonClick() 
	{
	}

	
	@Override
	protected void onYesButtonClick() 
	{
		// Notifies the controller while this view still exists, then closes.
		mRecheckTimerController.OnViewExit();
		finish();
	}

	
	@Override
	protected void onOkButtonClick()
	{
		mRecheckTimerController.OnViewExit();
		finish();
	}

	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();

		// Runs the view-interface cleanup after the platform teardown.
		OnDestroy();
	}
	
	@Override
	public void OnDestroy() 
	{
		if(mDsmApplication == null )
			return;
		// Unbinds the inflated view's references before the fields that point into it are dropped.
		ViewUtils.UnbindReferences(mRecheckTimerMessageLayout.mInflatedView);

		mFeedbackVisitor = null;
		mCurrentMessage = null;
		mRecheckTimerMessageLayout = null;
		// Only this field is cleared; the controller stays registered in the application under
		// "RecheckTimerController".
		mRecheckTimerController = null;
		
	}

	protected void loadController() 
	{
		// Supplies the current entry whose blood glucose decides the reminder delay and is handed
		// to the new controller.
		ElogEntryController elogEntryController = (ElogEntryController) mDsmApplication
										.getController("ElogEntryController");

		mRecheckTimerController = 
				(RecheckTimerController) mDsmApplication.getController("RecheckTimerController");
		
		// The lookup is null when no controller is registered yet; otherwise its timer is stopped
		// before the new controller takes the key.
		if( null != mRecheckTimerController)
		{
			mRecheckTimerController.StopCurrentTimerIfAny();
		}
		
		IBgTargetDataReader bgTargetDataReader = 
				DiabetesDataReaderFactoryLocator.GetDiabetesDataReaderFactory().GetBGTargetDataReader();
		DiabetesElogEntry diabetesElogEntry = elogEntryController.mCurrentDMElogEntry;
		
		// 15 minutes for a hypo reading, 45 minutes otherwise
		long mReminderDelay = diabetesElogEntry.GetBloodGlucose().IsHypo(bgTargetDataReader.GetBGTargetContainer(0L))
													? 900000L : 2700000L;
		// Seconds become milliseconds here; for example, 120 s becomes 120000 ms. Passing this
		// view lets the controller call back the setters and alarm methods.
		mRecheckTimerController = new RecheckTimerController(this , 
															durationInSeconds * 1000L, 
															mReminderDelay, 
															diabetesElogEntry.GetBloodGlucose()
														 );
		// Later lookups of "RecheckTimerController" then find this instance.
		mDsmApplication.registerController("RecheckTimerController",mRecheckTimerController);
		
	}

	@Override
	public Presenter GetPresenter() 
	{
		// Becomes null once OnDestroy has run.
		return mRecheckTimerController;
	}

	
	@Override
	public String GetClassName() 
	{
		return this.getClass().getSimpleName();
	}


	/**
	 * The left string goes to the first value field and the right to the second; the controller
	 * picks the matching unit labels through the two label setters.
	 */
	@Override
	public void SetRecheckTimerTime(String leftString, String rightString) 
	{
		mRecheckTimerMessageLayout.mHOrMTextView.setText(leftString);
		mRecheckTimerMessageLayout.mMOrSTextView.setText(rightString);
	}


	@Override
	public void SetTimeUnitHourOrMinutes(String label) 
	{
		mRecheckTimerMessageLayout.mHOrMLabelTextView.setText(label);
	}


	@Override
	public void SetTimeUnitMinutesOrSeconds(String label)
	{
		mRecheckTimerMessageLayout.mMOrSLabelTextView.setText(label);	
	}


	/**
	 * Lets the controller get a BgRecheckTimer without creating it itself; each call returns a new
	 * timer.
	 */
	@Override
	public IBgRecheckTimer CraeteBgRecheckTimer(long duration, 
												long windowDuration, 
												IBgRecheckTimerListener bgRecheckTimerListener) 
	{
		return new BgRecheckTimer(duration, windowDuration, bgRecheckTimerListener); 
	}


	@Override
	public void ShowHomeView() 
	{
		// The application's own removeAll runs first; then HomeActivity starts and this dialog
		// finishes.
		mDsmApplication.removeAll();
		Intent intent =  new Intent(
									getApplicationContext(), 
									HomeActivity.class
								   );
		startActivity(intent);
		finish();

	}


	@Override
	public void ScheduleSystemAlaramToWakeUpApplicationForRecheck(long timeInMilliesToWakeUp, long windowDurationInMillies) 
	{
		Intent wakeUpApplicationIntent = 
				new Intent(
					getApplicationContext(), 
					WakeUpApplication.class
				);
		
		// The wake-up time and window travel as extras so the WakeUpApplication receiver gets both
		// values.
		wakeUpApplicationIntent.putExtra("WakeUpTimeInMillies",
										timeInMilliesToWakeUp);
		wakeUpApplicationIntent.putExtra("WindowTimeInMillies",
										windowDurationInMillies);
		
		// Must match the code in CancelSystemAlaramIfAny, because a PendingIntent is matched by
		// request code and intent, not by its extras.
		final int REQUEST_CODE_FOR_WAKE_UP = 54321;
		// FLAG_UPDATE_CURRENT puts the new extras into a matching pending intent that already
		// exists, so rescheduling reuses the same alarm target.
		PendingIntent pendingIntentForWakeUp = 
										PendingIntent.getBroadcast(getApplicationContext()
												, REQUEST_CODE_FOR_WAKE_UP
												, wakeUpApplicationIntent
												, PendingIntent.FLAG_UPDATE_CURRENT
												);
		AlarmManager alarmManager = 
				(AlarmManager)getApplicationContext().getSystemService(Context.ALARM_SERVICE); 
		// RTC_WAKEUP treats the time as wall-clock milliseconds since the epoch and wakes the
		// device when it fires.
		alarmManager.set(AlarmManager.RTC_WAKEUP, timeInMilliesToWakeUp, pendingIntentForWakeUp);
	}


	@Override
	public void CancelSystemAlaramIfAny() 
	{
		// No extras are needed, because intent matching ignores them; the component and request
		// code identify the scheduled alarm.
		Intent btWakeAppIntent = new Intent(getApplicationContext(), WakeUpApplication.class);
		final int REQUEST_CODE_FOR_WAKE_UP = 54321;
		PendingIntent pendingIntentForWakeUp = PendingIntent.getBroadcast(getApplicationContext()
																		, REQUEST_CODE_FOR_WAKE_UP
																		, btWakeAppIntent
																		, PendingIntent.FLAG_CANCEL_CURRENT);
		AlarmManager alarmManager = 
						(AlarmManager)getApplicationContext().getSystemService(Context.ALARM_SERVICE); 
		alarmManager.cancel(pendingIntentForWakeUp);
	}


}
