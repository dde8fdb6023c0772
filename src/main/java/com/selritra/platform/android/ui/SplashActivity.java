/*
 * Runs the app's launch screen: it resolves any incoming dynamic link, clears reminder launch
 * flags the intent does not confirm, then shows a timed splash and hands navigation to a
 * SplashController. Control flows from onCreate to the dynamic link callback, then to
 * proceedOnLaunch, which builds the controller and views. Once the layout is ready, a shared
 * background task waits and posts MONITOR_FOR_SPLASH back to handleMessage, which tells the
 * controller the display time is over. The controller then calls one of the ISplashView methods,
 * and each navigating method removes the "SplashController" registration before it leaves.
 */
package com.selritra.platform.android.ui;

import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.google.android.gms.tasks.Task;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.selritra.android.core.DsmActivity;
import com.selritra.android.core.DsmApplication;
import com.selritra.android.core.ViewUtils;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.core.sync.manualdtos.FlagManagerLookUpDTO;
import com.selritra.mobile.diabetes.controllers.SplashController;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.views.ISplashView;
import com.selritra.platform.android.R;
import com.selritra.platform.android.firebase.analytics.DsmAnalyticsUtils;
import com.selritra.platform.android.reminder.TimeZoneChangedReceiver;
import com.selritra.platform.android.ui.customcomponents.CustomGifImageView;
import com.selritra.platform.android.ui.customcomponents.DialogAttributes;
import com.selritra.platform.android.ui.customcomponents.PopUpDialog;
import com.selritra.platform.android.ui.home.HomeActivity;
import com.selritra.platform.android.ui.home.SHealthValidator;
import com.selritra.platform.android.ui.profile.DeviceValidationActivity;
import com.selritra.platform.android.ui.profile.LoginActivity;
import com.selritra.platform.android.ui.profile.OusTermsAndConditionsActivity;
import com.selritra.platform.android.ui.registration.ForgotUsernamePasswordActivity;
import com.selritra.platform.android.ui.registration.LoginActivationBasicInformationActvity;
import com.selritra.platform.android.ui.registration.OTRForgotPasswordActivity;
import com.selritra.platform.android.ui.settings.CreatePinActivity;
import com.selritra.platform.android.ui.settings.PinEntryActivity;
import com.selritra.platform.android.ui.twowaychat.groupchat.SendBirdConnectionManager;
import com.selritra.platform.android.util.PreferenceUtils;

import java.io.ByteArrayInputStream;

/**
 * This class implements all the public methods related to splash view as defined
 * in the ISplashView interface.
 */
public class SplashActivity extends DsmActivity
		implements Handler.Callback, ViewTreeObserver.OnGlobalLayoutListener, ISplashView
{

	/**
	 * Set by onBackPressed so that a display-complete message arriving later is ignored by
	 * handleMessage.
	 */
	private boolean backPressed;

	/**
	 * Message code that SplashDisplayControllerTask puts in msg.what when its wait ends;
	 * handleMessage acts only on this value.
	 */
	public static final int MONITOR_FOR_SPLASH = 1;

	/**
	 * Created in initSplashController and registered in the application under "SplashController";
	 * it is cleared in OnDestroy.
	 */
	private SplashController controller;

	/**
	 * Main-looper handler with this activity as callback; it is rebuilt on each startDisplayTask
	 * call and is non-null only once a display task has been requested.
	 */
	private Handler handler;

	/**
	 * Becomes true in onGlobalLayout, so ShowSplashScreenViewForDuration starts the display task
	 * only after the first layout pass.
	 */
	private boolean layoutReady;

	private RelativeLayout splashLayout;

	private ImageView backgroundImageView;
	/**
	 * Holds the animated splash; it is shown only when the application type is 1, and the static
	 * image is shown otherwise.
	 */
	private RelativeLayout gifLayout;

	/**
	 * Intent extra carrying a push notification's screen id; 0 or absent falls back to the
	 * "screen" preference.
	 */
	public static final String INT_EXTRA_APP_LAUNCH_PUSH_SCREEN_ID="INT_EXTRA_APP_LAUNCH_PUSH_SCREEN_ID";

	public static final String INT_EXTRA_APP_LAUNCH_PUSH_CONVERSATION_ID="INT_EXTRA_APP_LAUNCH_PUSH_CONVERSATION_ID";
	/**
	 * Set only in the animated branch of setupViews, so it stays null for other application types.
	 */
	private CustomGifImageView gifImageView;

	/**
	 * Static, so one display task is shared by every SplashActivity instance and survives activity
	 * recreation.
	 */
	private static SplashDisplayControllerTask displayTask;

	/**
	 * The splash views are not built here but in proceedOnLaunch, which runs only after the
	 * dynamic link lookup completes, whether it succeeds or fails.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

		// The lambda forwards prefs to handleDynamicLink, which stores link parameters before the
		// controller reads them.
		final SplashActivity activity = this;
		FirebaseDynamicLinks.getInstance().getDynamicLink(getIntent())
				.addOnCompleteListener(this, task -> activity.handleDynamicLink(prefs, task));

		// The preference is consumed once. Each reminder flag whose intent extra is absent is
		// removed, and the preference is reset so the next launch skips this block. Without flag
		// data the block is skipped and the preference kept.
		if(prefs.getBoolean("launchedByReminder", false) && DataAccessObjectFactoryLocator.getDataAccessObjectFactory()
				.getFlagManagerLookUpDAO().Read(null,false) != null)
		{
			// The same flag object is read again here and edited in place through Remove.
			FlagManagerLookUpDTO flagManagerLookUpDTO = DataAccessObjectFactoryLocator.getDataAccessObjectFactory()
					.getFlagManagerLookUpDAO().Read(null,false);

			// A missing or false extra means the launch did not come from that reminder, so its
			// flags are removed; a true extra keeps them and logs analytics.
			if(!getIntent().getBooleanExtra("LAUNCHED_BY_MEDICATION_REMINDER",false))
			{
				flagManagerLookUpDTO.Remove("Flag_APP_LAUNCHED_BY_MEDICATION_REMINDER");
				flagManagerLookUpDTO.Remove("Flag_MEDICATION_REMINDER_SLOT_ID");
				logMedicationReminderDismissed();
			}
			else
			{
				logMedicationReminderAdded();
			}

			// The weekly challenge event is logged only when both the recheck extra and
			// isWeeklyChallengeReminder are true.
			if(!getIntent().getBooleanExtra("LAUNCHED_BY_RECHECK_REMINDER",false))
			{
				flagManagerLookUpDTO.Remove("Flag_APP_LAUNCHED_BY_ALARAM");
			}
			else if(getIntent().getBooleanExtra("isWeeklyChallengeReminder", false))
			{
				logWeeklyChallengeReminder();
			}

			if(!getIntent().getBooleanExtra("LAUNCHED_BY_WEIGHT_REMINDER",false))
			{
				flagManagerLookUpDTO.Remove("Flag_APP_LAUNCHED_BY_WEIGHT_REMINDER");
			}
			else
			{
				logWeightReminder();
			}

			// Blood glucose reminder launches keep their flag but log no analytics event.
			if(!getIntent().getBooleanExtra("LAUNCHED_BY_BG_REMINDER",false))
			{
				flagManagerLookUpDTO.Remove("Flag_APP_LAUNCHED_BY_BG_REMINDER");
			}
			prefs.edit().putBoolean("launchedByReminder", false).apply();
		}

		NotificationManager nMgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// Clears every notification this app is showing.
		nMgr.cancelAll();

		SHealthValidator sHealthValidator = SHealthValidator.getInstance(this);
		sHealthValidator.initializeSHealthForTracker();
		mDsmApplication.clearFragmentTags();

		// Turns the time zone receiver on at each launch; DONT_KILL_APP keeps the process alive
		// while the component state changes.
		ComponentName receiver = new ComponentName(this, TimeZoneChangedReceiver.class);
		PackageManager pm = getPackageManager();
		pm.setComponentEnabledSetting(receiver,
				PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
				PackageManager.DONT_KILL_APP);

		SendBirdConnectionManager.getInstance().setListener(null, true);
	}

	/**
	 * Stores the link's resettoken and screen query parameters in default preferences, then always
	 * continues the launch. A parameter missing from the link gives null, and putString with null
	 * removes the key, so a link without resettoken clears any stored token.
	 */
	private void handleDynamicLink(SharedPreferences prefs, Task<PendingDynamicLinkData> task) {
		if (task.isSuccessful()) {
			PendingDynamicLinkData data = task.getResult();
			if (data != null) {
				Uri uri = data.getLink();
				if (uri != null) {
					// Get resetToken parameter
					String resetToken = uri.getQueryParameter("resettoken");
					prefs.edit().putString("reset_token", resetToken).apply();

					String screen = uri.getQueryParameter("screen");
					// The stored screen is read and removed in initSplashController as a fallback
					// push screen id.
					prefs.edit().putString("screen", screen).apply();
				}
			}
		}
		proceedOnLaunch();
	}

	/**
	 * Each analytics helper below works the same way: it builds a click Bundle with a fixed label,
	 * sets the user property only when both external ids exist, and logs a fixed event name.
	 */
	private void logMedicationReminderAdded() {

		Bundle params =  new Bundle();
		params.putString("action","click");
		params.putString("label", "Notification:Medication_Reminder");

		DsmAnalyticsUtils mDsmAnalyticsUtils= DsmAnalyticsUtils.getInstance(DsmApplication.getContext());
		if(PreferenceUtils.getExternalAccountid()!=null&&PreferenceUtils.getExternalUserid()!=null) {
			mDsmAnalyticsUtils.setUserProperty(PreferenceUtils.getExternalAccountid(), PreferenceUtils.getExternalUserid());
		}

		getAnalyticsInstance().logEvent("Notification_MedicationReminder_MedAdded",params);
	}

	private void logMedicationReminderDismissed() {
		Bundle params =  new Bundle();
		params.putString("action","click");
		params.putString("label", "Notification:Medication_Reminder:Skipped");

		DsmAnalyticsUtils mDsmAnalyticsUtils= DsmAnalyticsUtils.getInstance(DsmApplication.getContext());
		if(PreferenceUtils.getExternalAccountid()!=null&&PreferenceUtils.getExternalUserid()!=null) {
			mDsmAnalyticsUtils.setUserProperty(PreferenceUtils.getExternalAccountid(), PreferenceUtils.getExternalUserid());
		}

		getAnalyticsInstance().logEvent("Notification_MedicationReminder_Dismiss",params);
	}

	private void logWeeklyChallengeReminder()
	{
		Bundle params = new Bundle();
		params.putString("action", "click");
		params.putString("label", "Notification:Weekly_Challenge_Reminder");

		DsmAnalyticsUtils mDsmAnalyticsUtils = DsmAnalyticsUtils.getInstance(DsmApplication.getContext());
		if (PreferenceUtils.getExternalAccountid() != null && PreferenceUtils.getExternalUserid() != null)
		{
			mDsmAnalyticsUtils.setUserProperty(PreferenceUtils.getExternalAccountid(), PreferenceUtils.getExternalUserid());
		}

		getAnalyticsInstance().logEvent("Notif_WeeklyChalRem_RequstedEntriesAdded", params);
	}

	private void logWeightReminder()
	{
		Bundle params = new Bundle();
		params.putString("action", "click");
		params.putString("label", "Notification:Weight_Tracker_Reminder");

		DsmAnalyticsUtils mDsmAnalyticsUtils = DsmAnalyticsUtils.getInstance(DsmApplication.getContext());
		if (PreferenceUtils.getExternalAccountid() != null && PreferenceUtils.getExternalUserid() != null)
		{
			mDsmAnalyticsUtils.setUserProperty(PreferenceUtils.getExternalAccountid(), PreferenceUtils.getExternalUserid());
		}

		getAnalyticsInstance().logEvent("Notification_Wt.TrackerReminder_Wt.Added", params);
	}

	/**
	 * A registered controller means a splash flow is still active, so this duplicate instance
	 * closes itself and builds no views. The launch time is recorded first because the display
	 * task subtracts the time passed since then from its wait.
	 */
	private void proceedOnLaunch()
	{
		if(mDsmApplication.getController("SplashController")==null)
		{
			// Render view only if there is no controller associated with this view
			mDsmApplication.setApplicationLaunchTime(System.currentTimeMillis());
			// Must run before setupViews, which calls the controller to set the display duration
			// and report the loaded view.
			initSplashController();
			setupViews();
		}
		else
		{
			finish();
		}
	}

	/**
	 * Always clears mIsSqlEnvironmentLost and reports false for this screen.
	 */
	@Override
	public boolean isSqlEnvironmentLost()
	{
		mIsSqlEnvironmentLost = false;
		return false;
	}
	
	/**
	 * initializes the splash controller.
	 */
	private void initSplashController()
	{
		// Two separate ids are collected: screenId from the launch URI's screen_id parameter and
		// sId from the push extra or the stored link screen. Both default to 0.
		int screenId = 0;
		String conversationId=null;
		Uri uri = getIntent().getData();
		if (uri != null)
		{
			String screenIdString = uri.getQueryParameter("screen_id");
			if (screenIdString != null)
			{
				// A screen_id that is not an integer leaves screenId at 0.
				try
				{
					screenId = Integer.parseInt(screenIdString);
				}
				catch (NumberFormatException e)
				{
					screenId = 0;
				}
			}
		}

		int sId=getIntent().getIntExtra(INT_EXTRA_APP_LAUNCH_PUSH_SCREEN_ID,0);

		if(sId==0)
		{
			// The "screen" value is removed once read, even if it fails to parse. For example,
			// "12" gives sId 12, and "abc" gives 0.
			final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
			String screen = prefs.getString("screen", null);
			if (screen != null)
			{
				prefs.edit().remove("screen").apply();
				try
				{
					sId = Integer.parseInt(screen);
				}
				catch (NumberFormatException e)
				{
					sId = 0;
				}
			}
		}

		conversationId= getIntent().getStringExtra(SplashActivity.INT_EXTRA_APP_LAUNCH_PUSH_CONVERSATION_ID);
		// The chat analytics event fires only when the extra's value equals the key string itself.
		if(conversationId!= null && conversationId.equals(INT_EXTRA_APP_LAUNCH_PUSH_CONVERSATION_ID))
			logChatFromPush();

		controller = new SplashController(this,sId,conversationId , screenId);
		// The registration is what proceedOnLaunch checks to reject a second splash instance.
		mDsmApplication.registerController("SplashController", controller);
		
	}

	private void logChatFromPush(){

		String tag="Chat_With_Care_Team" + ":Users_From_Push_Notification_Click";
		Bundle params =  new Bundle();
		params.putString("action","click");
		params.putString("label", tag);

		DsmAnalyticsUtils mDsmAnalyticsUtils= DsmAnalyticsUtils.getInstance(DsmApplication.getContext());
		if(PreferenceUtils.getExternalAccountid()!=null&&PreferenceUtils.getExternalUserid()!=null) {
			mDsmAnalyticsUtils.setUserProperty(PreferenceUtils.getExternalAccountid(), PreferenceUtils.getExternalUserid());
		}

		getAnalyticsInstance().logEvent("Chat_UsersFromPushNotification_View",params);
	}

	/**
	 *  Sets the view to be displayed and informs the controller once it is loaded.
	 */
	private void setupViews()
	{

		setContentView(R.layout.splash_view_v221);
		splashLayout = (RelativeLayout) findViewById(R.id.splash_relativelayout_for_splash_itself);
		backgroundImageView = (ImageView) findViewById(R.id.splash_background_image_view);
		gifLayout = (RelativeLayout) findViewById(R.id.rel_lay_bStar_gif);

		// Application type 1 uses the animated layout and the animation's own duration; any other
		// type shows the static image for 2000 ms.
		if(MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType()!= 1)
		{
			gifLayout.setVisibility(View.GONE);
			backgroundImageView.setVisibility(View.VISIBLE);
			// Both branches wait for the first global layout before starting the display task.
			splashLayout.getViewTreeObserver().addOnGlobalLayoutListener(this);
			controller.SetSplashScreenDisplayDuration(2000);
		}
		else {
			gifLayout.setVisibility(View.VISIBLE);
			backgroundImageView.setVisibility(View.GONE);
			gifImageView = (CustomGifImageView) findViewById(R.id.gif_image_view);
			splashLayout.getViewTreeObserver().addOnGlobalLayoutListener(this);
			controller.SetSplashScreenDisplayDuration(CustomGifImageView.GetDuration());
		}

		// Called after the duration is set, so the controller already knows it when it reacts to
		// the loaded view.
		controller.OnViewLoaded();
	}

	@Override
	public void onGlobalLayout()
	{
		RelativeLayout layout=(RelativeLayout)findViewById(R.id.splash_relativelayout_for_splash_itself);
		// The listener removes itself, so this body runs only on the first layout pass.
		layout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		layoutReady = true;
		startDisplayTask();
	}

	@Override
	public void ShowSplashScreenViewForDuration(int durationInMilliseconds)
	{
		// Before layout the call does nothing, since onGlobalLayout will start the task itself.
		if (layoutReady)
		{
			startDisplayTask();
		}
		// durationInMilliseconds is ignored
	}
	
	/**
	 * Showing the splash screen for the specified time duration.
	 */
	private void  startDisplayTask()
	{
		Looper looper = Looper.getMainLooper();
		handler = new Handler(looper, this);

		AsyncTask.Status status = null;
		// A task that is still RUNNING is left alone, so no second wait starts; a new one is made
		// only when none exists or the previous one is PENDING or FINISHED.
		if (displayTask != null) {
			status = displayTask.getStatus();
		}

		if (status == null || status.equals(AsyncTask.Status.PENDING) || status.equals(AsyncTask.Status.FINISHED)) {
			// The wait is 500 ms shorter than the controller's constant; with a constant of 3000,
			// the task gets 2500. On its first run in the process, it also subtracts the time
			// since the recorded launch.
			int duration = SplashController.SPLASH_DISPLAY_DURATION - 500;
			SplashActivity.displayTask = new SplashDisplayControllerTask(mDsmApplication, duration);
			// Runs on the thread pool so that its busy wait and sleeps do not block the main
			// thread or other serial AsyncTasks.
			SplashActivity.displayTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, handler);
		}
	}
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy()
	{
		// Releases the task, handler and views before the platform teardown.
		this.OnDestroy();
		super.onDestroy();
	}
	
	@Override
	public Presenter GetPresenter()
	{
		return controller;
	}

	@Override
	public String GetClassName()
	{		
		return this.getClass().getSimpleName();
	}

	@Override
	public boolean handleMessage(Message msg)
	{
		// Returning true marks the message handled even when it is ignored because back was
		// pressed.
		if(msg.what==MONITOR_FOR_SPLASH&&!this.backPressed)
		{
			mDsmApplication.setApplicationRelaunching(false);
			Log.e("Spalsh",":handleMessage");
			controller.OnSplashDisplayDurationCompleted();
		}
		return true;
	}

	@Override
	public void onBackPressed()
	{
		// super is not called, so back does not close the splash by itself; the controller decides
		// what happens unless it is already being destroyed.
		backPressed=true;
		if(this.controller!=null&&!this.controller.IsDestroying())
		{
			this.controller.OnBackButtonClick();
		}
	}
	
	@Override
	public void ShowLoginView()
	{
		// The navigation methods share a pattern: drop the registration so the next launch can
		// build a new controller, start the target with BOOL_EXTRA_DO_SQL_CHECK false, and finish
		// the splash.
		mDsmApplication.removeController("SplashController");
		Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
		
		intent.putExtra(BOOL_EXTRA_DO_SQL_CHECK, false);
		
		startActivity(intent);
		finish();
	}

	@Override
	public void ShowDPPStarLoginView()
	{
		mDsmApplication.removeController("SplashController");
		Intent intent = new Intent(getApplicationContext(), DPPLoginActivity.class);

		intent.putExtra(BOOL_EXTRA_DO_SQL_CHECK, false);

		startActivity(intent);
		finish();
	}


	@Override
	public void ShowPinEntryView(int launchMode)
	{
		gifImageView = null;
		mDsmApplication.removeController("SplashController");
		Intent intent = new Intent(getApplicationContext(), PinEntryActivity.class);
		intent.putExtra("LaunchMode", launchMode);
		intent.putExtra(BOOL_EXTRA_DO_SQL_CHECK, false);

		startActivity(intent);
		finish();
	}
	
	@Override
	public void ShowCreatePinView(int launchMode)
	{
		mDsmApplication.removeController("SplashController");
		Intent intent = new Intent(getApplicationContext(), CreatePinActivity.class);
		intent.putExtra("LaunchMode", launchMode);
		intent.putExtra(BOOL_EXTRA_DO_SQL_CHECK, false);
		
		startActivity(intent);
		finish();
	}
	
	@Override
	public void ShowOusTermsAndConditionsView()
	{
		mDsmApplication.removeController("SplashController");
		finish();
		Intent intent = new Intent(getApplicationContext(), OusTermsAndConditionsActivity.class);
		intent.putExtra(BOOL_EXTRA_DO_SQL_CHECK, false);
		startActivity(intent);
	}


	@Override
	public void ShowHomeView()
	{
		mDsmApplication.removeController("SplashController");
		Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
		intent.putExtra(BOOL_EXTRA_DO_SQL_CHECK, false);
		startActivity(intent);
		finish();
	}


	@Override
	public void ShowDeviceValidationView(int appUpgradeState,boolean isSecurityTokenAvailable)
	{
		mDsmApplication.removeController("SplashController");
		Intent i = new Intent(getApplicationContext(), DeviceValidationActivity.class);
		i.putExtra(BOOL_EXTRA_DO_SQL_CHECK, false);
		i.putExtra("BOOL_EXTRA_IS_SECURITY_TOKEN_AVAILABLE", isSecurityTokenAvailable);
		i.putExtra("INT_EXTRA_APP_UGRADE_STATE", appUpgradeState);
		startActivity(i);
		finish();
	}

	@Override
	public void ShowWelcomeView()
	{
		mDsmApplication.removeController("SplashController");
		Intent intent = new Intent(getApplicationContext(), WelcomeActivity.class);
		intent.putExtra(BOOL_EXTRA_DO_SQL_CHECK, false);
		startActivity(intent);
		finish();
	}
	
	@Override
	public void ShowLoadingView(int launchMode, String loadingMessage)
	{
		mDsmApplication.removeController("SplashController");
		// Unlike the other navigation targets, this intent carries no BOOL_EXTRA_DO_SQL_CHECK
		// extra.
		Intent i = new Intent(getApplicationContext(), LoadingActivity.class);
		i.putExtra("INTENT_EXTRA_INTEGER_LAUNCHMODE", launchMode);
		i.putExtra("INTENT_EXTRA_STRING_LOADINGMESSAGE", loadingMessage);
        startActivity(i);
        finish();
	}
	
	@Override
	public void CloseApplication() 
	{
		mDsmApplication.removeController("SplashController");
		this.finish();
		// The registration is removed first so that exitApplication runs with no splash controller
		// left.
		mDsmApplication.exitApplication();
	}

	@Override
	public void SetImage(byte[] background)
	{
		if(background!=null)
		{
			// decodeStream returns null for bytes it cannot decode, and setImageBitmap(null) then
			// leaves the view without an image rather than using the fallback drawable.
			Bitmap bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(background));

			backgroundImageView.setImageBitmap(bitmap);

		}
		else
		{
			// The fallback drawable depends on the application type, matching the layout branch
			// chosen in setupViews.
			if(MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType()!= 1)
			{
				backgroundImageView.setImageDrawable(ContextCompat.getDrawable(this,R.drawable.splash_screen_image));
			}
			else
			{
				backgroundImageView.setImageDrawable(ContextCompat.getDrawable(this,R.drawable.splash_gif_bg));
			}
		}
	}

	@Override
	public void initializeSHealth() {
		SHealthValidator sHealthValidator = SHealthValidator.getInstance(this);
		sHealthValidator.initializeSHealthToCheckAvailability();
	}

	@Override
	public String GetResetToken()
	{
		// Returns whatever handleDynamicLink stored last, or null if the last link had no
		// resettoken.
		return PreferenceManager.getDefaultSharedPreferences(this).getString("reset_token", null);
	}

	@Override
	public void ShowForgotPasswordResetPasswordView()
	{
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		String resetToken = prefs.getString(
				"reset_token", null);
		// Without a stored token, nothing is started, and the splash stays open with its
		// controller still registered.
		if(resetToken!=null) {
			Intent intent = new Intent(this, ForgotUsernamePasswordActivity.class);
			intent.putExtra("INTENT_EXTRA_TOKEN", resetToken);
			intent.putExtra("launchmode", 3);
			startActivity(intent);
		}
	}

	@Override
	public void NavigateToLoginActivationView(boolean isMemberIdRequired,boolean isPhoneNumRequired,boolean isTitrationUser ,String phoneNumber,int launchmode,int gender,boolean isEmailIdRequired ,String accessCode) {
		mDsmApplication.removeController("SplashController");
		finish();

		Intent intent = new Intent(this, LoginActivationBasicInformationActvity.class);
		intent.putExtra("BOOL_EXTRA_MEMBER_ID_REQUIRED",isMemberIdRequired);
		intent.putExtra("BOOL_EXTRA_PHONE_NO_REQUIRED",isPhoneNumRequired);
		intent.putExtra("BOOL_EXTRA_IS_TITRATION_USER",isTitrationUser);
		intent.putExtra("STRING_EXTRA_PHONE_NUMBER",phoneNumber);
		intent.putExtra("BOOL_EXTRA_EMAIL_REQUIRED",isEmailIdRequired);
		intent.putExtra("STRING_EXTRA_ACCESSCODE",accessCode);
		intent.putExtra("LAUNCH_MODE",launchmode);
		intent.putExtra("STRING_EXTRA_GENDER",gender);
		startActivity(intent);

	}


	@Override
	public void ShowResetTokenExpirationDialog(IDialogAttributes dialogAttributes)
	{
		// The cast requires the controller to pass a DialogAttributes instance; any other
		// IDialogAttributes type throws ClassCastException.
		DialogAttributes mDialogAttributes=(DialogAttributes)dialogAttributes;
		Intent intent = new Intent(getApplicationContext(), PopUpDialog.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("DialogAttributes", mDialogAttributes);
		// Request code 4 is the one onActivityResult checks.
		startActivityForResult(intent, 4);
	}

	@Override
	public void ShowForgotPasswordView() {
		Intent intent = new Intent(this, ForgotUsernamePasswordActivity.class);
		intent.putExtra("INTENT_EXTRA_INTEGER_LAUNCHMODE", 3);
		// Sets two launch mode extras under different keys with different values, 3 and 1.
		intent.putExtra("launchmode", 1);
		startActivity(intent);

	}

	@Override
	public void ShowOTRForgotPasswordView() {
		Intent intent = new Intent(this, OTRForgotPasswordActivity.class);
		startActivity(intent);
	}


	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result for request 4, including a cancelled one, notifies the controller.
        if(requestCode==4)
        {
            controller.OnResetExpirationDialogButtonClicked();
        }
    }
	
	@Override
	public void OnDestroy()
	{
		// Only an instance that created a handler cancels the shared static task, so a duplicate
		// instance that finished early leaves another instance's wait running.
		if (handler != null && SplashActivity.displayTask != null && !SplashActivity.displayTask.isCancelled())
		{
			SplashActivity.displayTask.cancel(true);
		}

		if (handler != null)
		{
			// Removes any completion message already queued so that handleMessage does not run
			// against the cleared controller.
			handler.removeMessages(MONITOR_FOR_SPLASH);
			handler = null;
		}

		ViewUtils.UnbindReferences(splashLayout);
		splashLayout = null;
				
		controller = null;
		// After this, any path that touches mDsmApplication on this instance finds it null.
		mDsmApplication = null;
		
	}
}
