/*
 * Acts as the view for a BaseController presenter and as the listener for SendBird navigation.
 * onCreate starts the Belnovel session from stored access details, registers the activity as
 * current, builds and registers the controller, and caches the patient's external IDs.
 * setContentView then calls OnViewLoaded, which notifies the controller and starts a two-minute
 * access-token loop. Many IBaseView methods turn controller requests into activity launches,
 * pop-up dialogs started for result, alarms, services or analytics events, and onActivityResult
 * routes each dialog's outcome back to the controller by request code. Meter, Belnovel and Omron
 * syncs share the mIsBackgroundSyncing flag with SwipeRefreshHandler and a 30-second Handler timer
 * that StartTimer re-arms after each sync.
 */
package com.selritra.platform.android.ui;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.fitness.FitnessOptions;
import com.google.android.gms.fitness.data.DataType;
import com.belnovel.mobile.Session;
import com.belnovel.mobile.User;
import com.belnovel.mobile.BelnovelMobile;
import com.selritra.android.core.DsmActivity;
import com.selritra.android.core.DsmApplication;
import com.selritra.android.core.ImageDownloadListener;
import com.selritra.android.core.ImageDownloadTask;
import com.selritra.android.core.SuperBaseActivity;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.BaseController;
import com.selritra.mobile.diabetes.controllers.OnboardingFlowManager;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.DiabetesQueuryEnricherFactoryLocator;
import com.selritra.mobile.diabetes.sync.dtos.AccessDetailsLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.PatientLookUpDTO;
import com.selritra.mobile.diabetes.views.IBaseView;
import com.selritra.mobile.diabetes.views.INavigationBar;
import com.selritra.mobile.diabetes.views.IPushRegistryService;
import com.selritra.mobile.diabetes.views.listeners.SendBirdNavigationListener;
import com.selritra.platform.android.R;
import com.selritra.platform.android.firebase.analytics.DsmAnalyticsUtils;
import com.selritra.platform.android.push.PushRegistryService;
import com.selritra.platform.android.reminder.WeeklyChallengeBGEntryReminderReceiver;
import com.selritra.platform.android.ui.basaltitration.BasalTitrationEnterBGSmartPrompt;
import com.selritra.platform.android.ui.basaltitration.BasalTitrationMoreDetailsPopUp;
import com.selritra.platform.android.ui.customcomponents.DialogAttributes;
import com.selritra.platform.android.ui.customcomponents.PopUpDialog;
import com.selritra.platform.android.ui.dppregistration.ConfirmShippingAddressActivity;
import com.selritra.platform.android.ui.dppregistration.DPPSuccessActivity;
import com.selritra.platform.android.ui.dppregistration.OnBoardingShippingAddressActivity;
import com.selritra.platform.android.ui.dppregistration.OnboardingPairScaleActivity;
import com.selritra.platform.android.ui.externalactivitytracker.GoogleFitService;
import com.selritra.platform.android.ui.help.WhatsNewActivity;
import com.selritra.platform.android.ui.home.HomeActivity;
import com.selritra.platform.android.ui.home.HomeElogEntryOptionDialog;
import com.selritra.platform.android.ui.home.HomeFragment;
import com.selritra.platform.android.ui.home.ImportYourMedsDialog;
import com.selritra.platform.android.ui.home.SHealthIntentService;
import com.selritra.platform.android.ui.home.SHealthValidator;
import com.selritra.platform.android.ui.hybrid.DsmHybridActivity;
import com.selritra.platform.android.ui.omronbpbluetooth.OmronBPMeterSyncHandler;
import com.selritra.platform.android.ui.onetouchbluetooth.ChoosePreferredBGUOMActivity;
import com.selritra.platform.android.ui.onetouchbluetooth.ConnectToOneTouchActivity;
import com.selritra.platform.android.ui.onetouchbluetooth.MeterDataSyncHandler;
import com.selritra.platform.android.ui.onetouchbluetooth.OneTouchManagerUtil;
import com.selritra.platform.android.ui.overlay.HomeElogMenuHelpOverlay;
import com.selritra.platform.android.ui.overlay.HomeOverlayLayout;
import com.selritra.platform.android.ui.overlay.OverlayModel;
import com.selritra.platform.android.ui.profile.AuthenticationFailureDialog;
import com.selritra.platform.android.ui.restaurantfinder.RestaurantFinderActivity;
import com.selritra.platform.android.ui.stripSubscription.StripsSubscriptionEnrollmentActivity;
import com.selritra.platform.android.ui.twowaychat.groupchat.ChatActivity;
import com.selritra.platform.android.ui.twowaychat.groupchat.SendBirdConnectionManager;
import com.selritra.platform.android.ui.validicble.BelnovelPeripheralSyncHandler;
import com.selritra.platform.android.ui.weeklyChallenge.WeeklyChallengeReminderScheduleActivity;
import com.selritra.platform.android.ui.weeklyChallenge.WeeklyChallengeWelcomeActivity;
import com.selritra.platform.android.ui.weight.OnBoardingWeightGoalSettingActivity;
import com.selritra.platform.android.util.PermissionsUtils;
import com.selritra.platform.android.util.PreferenceUtils;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses get the controller wiring, the sync timers and the dialog routing from here. Each
 * subclass must call setContentView with a layout, because that call is what starts OnViewLoaded.
 */
public abstract class BaseActivity extends SuperBaseActivity implements IBaseView, SendBirdNavigationListener {
    /**
     * Created in onCreate before super.onCreate and registered with the application under
     * "BaseController". Nearly every callback forwards to it without a null check. onBackPressed
     * is the exception.
     */
    private BaseController controller;
    private PushRegistryService pushRegistryService;
    /**
     * Stays non-null from its first show until OnDestroy, even after the user closes it. As a
     * result, ShowRateApplicatonDialog builds the rating dialog at most once per activity
     * instance.
     */
    private Dialog rateAppDialog;
    
    /**
     * Handler and runnable for the one-shot 30-second background sync timer.
     * AttachBackgroundMeterSyncCallbacks replaces them, and RemoveMeterSyncCallbacks cancels the
     * pending run.
     */
    public Handler mMeterSyncHandler;
    public Runnable mMeterSyncRunnable;

    /**
     * Drive the two-minute access-token loop. OnDestroy removes the runnable and clears the
     * handler.
     */
    private Handler timerHandler;
    private Runnable accessTokenRunnable;
    public SwipeRefreshHandler mSwipeRefreshHandler;
    /**
     * Becomes true when the background timer fires and stays true until StartTimer clears it. The
     * Initiate*DataSync methods read it to choose between the swipe-refresh handler and a
     * standalone sync handler. SwipeRefreshHandler keeps its own copy, which is set and cleared
     * alongside this one.
     */
    public boolean mIsBackgroundSyncing;
    /**
     * Starts true and is cleared the first time the e-log menu help overlay is shown. Later
     * onboarding steps then skip the overlay for the rest of this instance.
     */
    private boolean shouldShowElogMenuHelp = true;
    public TextView mHomeMeterSyncTextView;
    public HomeOverlayLayout mHomeOverlayLayout;
    private View anchorView;
    public HomeElogEntryOptionDialog mHomeElogEntryOptionDialog;
    public HomeElogMenuHelpOverlay mHomeElogMenuHelpOverlay;
    /**
     * Read after super.onCreate; kept only so its external account and user IDs can be copied into
     * preferences.
     */
    private PatientLookUpDTO patient;

    /**
     * Set when the background timer fires while an activity other than Home is current. Nothing in
     * this class clears it again.
     */
    public boolean sIsTimerElapsed;

    @java.lang.Override
    protected void onCreate(Bundle savedInstanceState) {
        // The Belnovel session is started from stored access details before anything else, so
        // Belnovel calls made during startup already have a user.
        AccessDetailsLookUpDTO lookUpDto = DiabetesQueuryEnricherFactoryLocator.
                GetDiabetesQueryEnricherFactory().
                GetDiabetesQueryEnricher().GetAccessDetails();

        // The Belnovel library is initialized before the session is started with the user built
        // from the stored access details.
        BelnovelMobile.getInstance().initialize(getApplicationContext());
        // GetAccessDetails must return a non-null DTO. Otherwise this dereference throws before
        // the controller or the activity's super.onCreate has run.
        User user = new User(lookUpDto.BelnovelOrganizationID,
                lookUpDto.BelnovelUserID, lookUpDto.BelnovelAccessToken);
        Session.getInstance().startSessionWithUser(user);

        // Order matters here. initApplication sets mDsmApplication, which initController then uses
        // to register the controller. Both run before super.onCreate, so anything the superclass
        // does during creation already sees the current activity and the controller.
        initSendBirdListener();
        initApplication();
        initController();
        super.onCreate(savedInstanceState);
        patient = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().
                GetDiabetesQueryEnricher()
                .GetPatient();
        // Both IDs are written only when both are present. Otherwise this path leaves the earlier
        // stored values as they were.
        if (patient != null && patient.ExternalAccountID != null && patient.ExternalUserID != null) {
            PreferenceUtils.setExternalAccountID(patient.ExternalAccountID);
            PreferenceUtils.setExternalUserID(patient.ExternalUserID);
        }
    }

    private void initSendBirdListener() {
        // Registers this activity with the SendBird connection manager so that the chat navigation
        // callbacks further down can reach it.
        SendBirdConnectionManager.getInstance().setListener(this, false);
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
        Log.e("BaseActivity", "setContentView: ");
        mSwipeRefreshHandler = SwipeRefreshHandler.getInstance();
        mHomeElogMenuHelpOverlay = new HomeElogMenuHelpOverlay(this);
        OnViewLoaded();
    }

    /**
     * The skip event is logged only while onboarding is incomplete and the current step is 2. The
     * skip is then always forwarded to the controller. BaseController.sOnboardingFlowManager must
     * already be set, because it is dereferenced without a check.
     */
    public void onElogEntryOverlaySkipButtonClickHome() {
        OnboardingFlowManager onBoardingFlowManager = BaseController.sOnboardingFlowManager;
        if(!onBoardingFlowManager.IsOnboardingComplete()) {
            int currStep = onBoardingFlowManager.GetOnboardingStatusLookUpDTO().CurrentStepId;
            if(currStep == 2)
                logOnboardingAddEntrySkip();
        }
        controller.OnElogEntryOverlaySkipButtonClick();
    }

    /**
     * Uses the same event name as logAddMedicationSkip. Only the label ("Add_New_Entry_Skip"
     * versus "Add_Medication_Skip") tells the two skips apart in analytics.
     */
    private void logOnboardingAddEntrySkip() {
        String eventLabel = "On_Boarding:Add_New_Entry_Skip";
        String action = "click";
        Bundle bundle = new Bundle();
        bundle.putString("action", action);
        bundle.putString("label", eventLabel);
        getAnalyticsInstance().logEvent("OnBoarding_AddMedication_MedsAddingSkip", bundle);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onCreate has already marked this activity as current. Repeating it here makes an
        // activity that comes back to the front current again after another activity took its
        // place.
        mDsmApplication.setCurrentActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The controller is asked to refresh on every resume, including the first one after
        // creation.
        controller.OnViewUpdate();
    }

    public void OnViewLoaded() {
        // Runs once per setContentView call, and each run starts a new access-token timer.
        controller.OnViewLoaded();

        startAccessTokenTimer();
    }

    private void initController() {
        controller = new BaseController(this);
        // The "BaseController" key is the one CloseRecheckElogEntryViewIfAlreadyDisplayed keeps
        // when it clears the other registered controllers.
        mDsmApplication.registerController("BaseController", controller);
    }

    private void initApplication() {
        mDsmApplication = (DsmApplication)getApplication();
        mDsmApplication.setCurrentActivity(this);
    }

    /**
     * The first token request is queued 120,000 ms (two minutes) after the layout loads, and then
     * again every two minutes. The runnable re-posts itself only after QueueAccessTokenRequest
     * returns. If that call throws, the exception is printed and the loop stops.
     */
    private void startAccessTokenTimer() {
        timerHandler = new Handler();

        accessTokenRunnable = new Runnable() {
            @Override public void run() {
                try {
                    controller.QueueAccessTokenRequest();
                    timerHandler.postDelayed(accessTokenRunnable, 120000L);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
        };

        timerHandler.postDelayed(accessTokenRunnable, 120000L);
    }

    @Override
    public INavigationBar GetNavigationBar() {
        // The navigation bar is attached to its controller lazily, the first time it is asked for
        // without a presenter.
        if(mNavigationBar.GetPresenter() == null) {
            mNavigationBar.attachToController();
        }
        return mNavigationBar;
    }

    @Override
    public void DownloadSplashImage(String imageUrl) {
        // The listener compresses the downloaded bitmap to JPEG at quality 100 and hands the bytes
        // to the controller. The controller therefore receives encoded bytes, not a Bitmap.
        new ImageDownloadTask(new ImageDownloadListener(){
            @Override
            public void onImageDownload(Bitmap bitmapImage) {
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                bitmapImage.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                byte[] byteArray = stream.toByteArray();
                controller.OnImageDownloadComplete(byteArray);
            }
        }).execute(imageUrl);
    }

    @Override
    public void ShowUgradeAppDialog(IDialogAttributes attributes) {
        // The attributes must also implement Parcelable, or this cast throws ClassCastException.
        // With CLEAR_TOP plus SINGLE_TOP, a PopUpDialog already in the task is brought forward and
        // reused instead of being stacked again. Request code 8 comes back to onActivityResult,
        // which acts only on RESULT_OK.
        Intent intent = new Intent(getApplicationContext(), PopUpDialog.class);
        intent.putExtra(DsmActivity.BOOL_EXTRA_DO_SQL_CHECK, false);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("DialogAttributes", (Parcelable)attributes);

        startActivityForResult(intent, 8);
    }

    @Override
    public void NavigateToRestaurantFinderView() {
        logRestaurantHelperClick();
        startActivity(new Intent(this, RestaurantFinderActivity.class));
    }

    /**
     * Event "Home_Restaurant_Helper" is logged with action "click" before RestaurantFinderActivity
     * starts.
     */
    private void logRestaurantHelperClick() {
        String label = "Home:Restaurant_Helper";
        String action = "click";

        Bundle bundle = new Bundle();
        bundle.putString("action", action);
        bundle.putString("label", label);
        getAnalyticsInstance().logEvent("Home_Restaurant_Helper", bundle);
    }

    /**
     * Routes each dialog's or authorization flow's result to the controller by the request code
     * that started it. Codes with no case are ignored, such as 1 from ShowDataNotAvailableDialog.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        switch (requestCode) {
            case 16:
            // Code 16 comes from the Google Fit sign-in in ShowGoogleAuthPopUp. On RESULT_OK with
            // code 16 on Android 10 (Q) or later, the activity-recognition permission is also
            // requested under code 17 if it is not yet granted. Any other result for either code
            // resets the user details and disconnects tracker 37, which getActivityTrackerName
            // maps to "Google_Fit".
            case 17: {
                if(resultCode == Activity.RESULT_OK) {
                    if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) && (requestCode != 17)) {
                        boolean permission = (ContextCompat.checkSelfPermission(this,
                                Manifest.permission.ACTIVITY_RECOGNITION) == PackageManager.PERMISSION_GRANTED);
                        if (!permission) {
                            ActivityCompat.requestPermissions(this, PermissionsUtils.PERMISSION_ACTIVITY_RECOGNITION,
                                    17);
                        }
                    }
                }
                else {
                    controller.UpdateUserDetails();
                    controller.DisconnectActivityTracker(37);
                }
                break;
            }
            
            // Code 7 is the S Health disconnect confirmation. OK means Yes; any other result,
            // including back, counts as No.
            case 7: {
                if(resultCode == Activity.RESULT_OK)
                    controller.OnDisconnectSHealthConfirmationDialogYesButtonClick();
                else
                    controller.OnDisconnectSHealthConfirmationDialogNoButtonClick();
                break;
            }

            // Code 8 is the upgrade prompt. Only OK is reported, so dismissing it does nothing
            // here.
            case 8: {
                if(resultCode == Activity.RESULT_OK)
                    controller.OnUpgradeAppDialogOKButtonClick();
                break;
            }

            // Code 4 is the exit-application prompt. Only OK is forwarded.
            case 4: {
                if(resultCode == Activity.RESULT_OK)
                    controller.OnExitApplicationDialogOkButtonClick();
                break;
            }

            // Code 14 is the medication entry options dialog. Any result other than OK counts as a
            // skip, and the skip is logged only while onboarding is incomplete and on step 4.
            case 14: {
                if(resultCode == Activity.RESULT_OK) {
                    controller.OnMedEntryOptionsDialogAddMedicationButtonClick();
                }
                else {
                    OnboardingFlowManager onBoardingFlowManager = BaseController.sOnboardingFlowManager;
                    if(!onBoardingFlowManager.IsOnboardingComplete()) {
                        int currStep = onBoardingFlowManager.GetOnboardingStatusLookUpDTO().CurrentStepId;
                        if(currStep == 4)
                            logAddMedicationSkip();
                    }
                    controller.OnMedEntryOptionsDialogSkipButtonClick();
                }
                break;
            }

            // Code 12 is the survey notification. OK means take the survey now; anything else
            // means later or no thanks.
            case 12: {
                if(resultCode == Activity.RESULT_OK)
                    controller.OnSurveyTakePleaseButtonClick();
                else
                    controller.OnSurveyLaterNoThanksButtonClick();
                break;
            }

            // Code 13 is the review-meds notification. OK starts the medication import flow, and
            // other results are ignored.
            case 13: {
                if(resultCode == Activity.RESULT_OK)
                    controller.LaunchHumanAPIFlowToImportMed();
                break;
            }

            // Code 15 comes from ShowImportHealthDataViewStep. OK means connect; anything else
            // means skip.
            case 15:
                if(resultCode == Activity.RESULT_OK)
                    controller.OnImportHealthDataViewConnectButtonClick();
                else
                    controller.OnImportHealthDataViewSkipButtonClick();
                break;

            // Code 18 is the sleep-data authorization from ensureSleepAuthorization. The flag is
            // set whatever the result, so a user who declines is not asked again on later Google
            // Fit syncs.
            case 18: {
                DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getFlagManagerLookUpDAO()
                        .Read(null, false).PutBoolean("Flag_IS_GOOGLE_FIT_SLEEP_AUTH_POP_UP_SHOWN", true);
                break;
            }
        }
    }

    /**
     * The analytics user property is set from the stored external IDs only when both exist. The
     * event is logged either way.
     */
    private void logAddMedicationSkip() {
        String eventLabel = "On_Boarding:Add_Medication_Skip";
        String action = "click";
        Bundle bundle = new Bundle();
        bundle.putString("action", action);
        bundle.putString("label", eventLabel);
        DsmAnalyticsUtils dsmAnalyticsUtils = DsmAnalyticsUtils.getInstance(DsmApplication.getContext());
        if(PreferenceUtils.getExternalAccountid() != null && PreferenceUtils.getExternalUserid() != null){
            dsmAnalyticsUtils.setUserProperty(PreferenceUtils.getExternalAccountid(), PreferenceUtils.getExternalUserid());
        }
        getAnalyticsInstance().logEvent("OnBoarding_AddMedication_MedsAddingSkip", bundle);
    }

    @Override
    public void ShowImportHealthDataViewStep() {
        Intent intent = new Intent(this, ImportYourMedsDialog.class);
        startActivityForResult(intent, 15);
    }

    @Override
    public void ShowElogMenuHelpOverlayStep() {
        // open Home page and show the elog menu help overlay only once
        mNavigationBar.ShowHomeView();
        // The overlay is shown only if it is not already visible and has not been shown before by
        // this instance. The flag is cleared before showing.
        if(!mHomeElogMenuHelpOverlay.isHomeElogMenuHelpOverlayVisible() && shouldShowElogMenuHelp) {
            shouldShowElogMenuHelp = false;
            mHomeElogMenuHelpOverlay.showOverlay();
        }
    }

    @Override
    public void NavigateToWeeklyChallengeReminderScheduleViewStep() {
        // Unlike NavigateToWeeklyChallengeReminderScheduleView, this onboarding step first returns
        // to the home view and closes any open e-log entry option dialog.
        mNavigationBar.ShowHomeView();
        if(mHomeElogEntryOptionDialog != null)
            mHomeElogEntryOptionDialog.dismiss();
        startActivity(new Intent(this, WeeklyChallengeReminderScheduleActivity.class));
    }

    @Override
    public void ShowHybridSurveyView(String surveyURL, int launchMode, int recheckBG, String title) {
        // Closes the screens above home, with their controllers, before leaving. The intent is
        // started from the application's current activity, which may not be this one.
        mDsmApplication.removeAllBut("HomeController");
        Intent intent = new Intent(mDsmApplication.getApplicationContext(), DsmHybridActivity.class);
        intent.putExtra(DsmActivity.BOOL_EXTRA_DO_SQL_CHECK, false);
        intent.putExtra("INTENT_EXTRA_LAUNCH_MODE", launchMode);
        intent.putExtra("INTENT_EXTRA_URL", surveyURL);
        intent.putExtra("INTENT_EXTRA_TITLE", title);
        mDsmApplication.getCurrentActivity().startActivity(intent);
    }

    @Override
    public void StartSHealthService() {
        // Start SHealth service only if S Health is available
        if(!SHealthValidator.getInstance(this).IsSHealthAvailable())
            return;

        // Only reached once SHealthValidator reports S Health as available.
        startService(new Intent(getApplicationContext(), SHealthIntentService.class));
    }

    @Override
    public void NavigateToWeeklyChallengeReminderScheduleView() {
        startActivity(new Intent(getApplicationContext(), WeeklyChallengeReminderScheduleActivity.class));
    }

    /**
     * The time value goes straight to AlarmManager.set with RTC_WAKEUP, so it is used as absolute
     * wall-clock epoch milliseconds and will wake the device. FLAG_CANCEL_CURRENT with the fixed
     * request code 4112 replaces any earlier reminder set here, so at most one is pending at a
     * time. The scheduler ID travels only in the extras.
     */
    @Override
    public void SetReminder(int weeklyChallengeSchedulerId, long msUntil12PMOfSelectedDay) {
        Intent alarmIntent = new Intent(getApplicationContext(), WeeklyChallengeBGEntryReminderReceiver.class);
        alarmIntent.putExtra("REMINDER_ID", weeklyChallengeSchedulerId);
        alarmIntent.putExtra("REMINDER_TIME", msUntil12PMOfSelectedDay);

        PendingIntent sender = PendingIntent.getBroadcast(getApplicationContext(),
                4112,
                alarmIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        AlarmManager am =(AlarmManager) getApplicationContext().getSystemService
                (Context.ALARM_SERVICE);
        am.set(AlarmManager.RTC_WAKEUP, msUntil12PMOfSelectedDay, sender);
    }

    @Override
    public void CancelReminder(int weeklyChallengeSchedulerId) {
        AlarmManager alarmManager = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(getApplicationContext(), WeeklyChallengeBGEntryReminderReceiver.class);

        PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(),
                4112,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        alarmManager.cancel(pendingIntent);
    }

    /**
     * The label is the prefix, then the tracker name, then "_Disconnected". For example, type 7
     * gives "Connections_And_Settings:FitBit_Disconnected" under the event
     * "ConnectionsSettings_Fitbit_Disconnect". Type 37 ("Google_Fit") and unknown types (the empty
     * string) build a label but match no branch, so no event is logged.
     */
    @Override
    public void LogActivityTrackerDisconnectEvent(int activityTrackerType) {
        String featureName = "Connections_And_Settings:";
        String eventLabel = featureName + getActivityTrackerName(activityTrackerType);
        eventLabel += "_Disconnected";
        String action = "click";
        Bundle bundle = new Bundle();
        bundle.putString("action", action);
        bundle.putString("label", eventLabel);
        DsmAnalyticsUtils dsmAnalyticsUtils = DsmAnalyticsUtils.getInstance(DsmApplication.getContext());
        if(PreferenceUtils.getExternalAccountid() != null && PreferenceUtils.getExternalUserid() != null){
            dsmAnalyticsUtils.setUserProperty(PreferenceUtils.getExternalAccountid(), PreferenceUtils.getExternalUserid());
        }
        if(getActivityTrackerName(activityTrackerType).equals("S_Health")) {
            getAnalyticsInstance().logEvent("ConnectionSettings_SHealth_Disconnect", bundle);
        } else if(getActivityTrackerName(activityTrackerType).equals("FitBit")){
            getAnalyticsInstance().logEvent("ConnectionsSettings_Fitbit_Disconnect", bundle);
        } else if(getActivityTrackerName(activityTrackerType).equals("Jawbone")){
            getAnalyticsInstance().logEvent("ConnectionsSettings_Jawbone_Disconnect", bundle);
        } else if(getActivityTrackerName(activityTrackerType).equals("Misfit")){
            getAnalyticsInstance().logEvent("ConnectionsSettings_Misfit_Disconnect", bundle);
        } else if(getActivityTrackerName(activityTrackerType).equals("Garmin")){
            getAnalyticsInstance().logEvent("ConnectionsSettings_Garmin_Disconnect", bundle);
        } else if(getActivityTrackerName(activityTrackerType).equals("Health_Kit")){
            getAnalyticsInstance().logEvent("ConnectionsSettings_Healthkit_Disconnect", bundle);
        }
    }

    @Override
    public void ShowHelpOverlay() {
        // The overlay is built 3000 ms later, and only if the current fragment is still
        // HomeFragment at that moment. It is attached to the application's current activity, which
        // may differ from this one.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                if(mDsmApplication.getCurrentFragment() instanceof HomeFragment) {
                    List<OverlayModel> mOverLayModels = new ArrayList<OverlayModel>();
                    mOverLayModels.add(new OverlayModel(mNavigationBar.mGnbButton, getResources().getString(R.string.home_help_overlay_string1), 1));
                    mOverLayModels.add(new OverlayModel(anchorView, getResources().getString(R.string.home_help_overlay_string2), 3));
                    mOverLayModels.add(new OverlayModel(mHomeMeterSyncTextView, getResources().getString(R.string.home_help_overlay_string3), 4));
                    mHomeOverlayLayout = new HomeOverlayLayout(mDsmApplication.getCurrentActivity());
                    mHomeOverlayLayout.showOverlay(mOverLayModels);
                }
            }
        }, 3000);
    }

    @Override
    public void ShowMedEntryOptionsDialogStep(IDialogAttributes attributes) {
        mNavigationBar.ShowHomeView();
        if(mHomeElogEntryOptionDialog != null)
            mHomeElogEntryOptionDialog.dismiss();
        DialogAttributes dialogAttributes = (DialogAttributes)attributes;
        Intent intent = new Intent(getApplicationContext(), PopUpDialog.class);
        intent.putExtra(DsmActivity.BOOL_EXTRA_DO_SQL_CHECK, false);
        intent.putExtra("DialogAttributes", dialogAttributes);

        startActivityForResult(intent, 14);
    }

    @java.lang.Override
    public void ShowSurveyNotificationDialog(IDialogAttributes attributes) {
        DialogAttributes dialogAttributes = (DialogAttributes)attributes;

        Intent intent = new Intent(mDsmApplication.getApplicationContext(), PopUpDialog.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(DsmActivity.BOOL_EXTRA_DO_SQL_CHECK, false);
        intent.putExtra("DialogAttributes", dialogAttributes);

        startActivityForResult(intent, 12);
    }

    @java.lang.Override
    public void ShowHumanAPIReviewMedsNotificationDialog(IDialogAttributes attributes) {
        DialogAttributes dialogAttributes = (DialogAttributes)attributes;

        Intent intent = new Intent(getApplicationContext(), PopUpDialog.class);
        intent.putExtra(DsmActivity.BOOL_EXTRA_DO_SQL_CHECK, false);
        intent.putExtra("DialogAttributes", dialogAttributes);

        startActivityForResult(intent, 13);
    }

    @java.lang.Override
    public void NavigateToStripsSubscriptionEnrollmentViewStep() {
        startActivity(new Intent(this, StripsSubscriptionEnrollmentActivity.class));
    }

    @java.lang.Override
    public void NavigateToWeightGoalViewStep() {
        mNavigationBar.ShowHomeView();
        startActivity(new Intent(this, OnBoardingWeightGoalSettingActivity.class));
    }

    @java.lang.Override
    public void NavigateToWeeklyChallengeStartViewStep() {
        mNavigationBar.ShowHomeView();
        startActivity(new Intent(this, WeeklyChallengeWelcomeActivity.class));
    }

    @java.lang.Override
    public void NavigateToChoosePreferredBGUomView() {
        mNavigationBar.ShowHomeView();
        startActivity(new Intent(this, ChoosePreferredBGUOMActivity.class));
    }

    @java.lang.Override
    public void NavigateToTakeOrSelectPhoto() {
        mNavigationBar.ShowHomeView();
        startActivity(new Intent(this, DPPSuccessActivity.class));

    }

    @java.lang.Override
    public void NavigateToShippingAddress() {
        mNavigationBar.ShowHomeView();
        startActivity(new Intent(this, OnBoardingShippingAddressActivity.class));
    }

    @java.lang.Override
    public void NavigateToConfirmShippingAddressViewStep() {
        mNavigationBar.ShowHomeView();
        startActivity(new Intent(this, ConfirmShippingAddressActivity.class));
    }

    @java.lang.Override
    public void NavigateToPairScaleViewStep() {
        mNavigationBar.ShowHomeView();
        startActivity(new Intent(this, OnboardingPairScaleActivity.class));
    }


    @java.lang.Override
    public void NavigateToConnectToOneTouchView(int oneTouchBtnPress) {
        mNavigationBar.ShowHomeView();
        Intent intent = new Intent(this, ConnectToOneTouchActivity.class);
        intent.putExtra("LAUNCH_MODE", oneTouchBtnPress);
        startActivity(intent);
    }

    @java.lang.Override
    public void ShowExitApplicationDialog(IDialogAttributes attributes) {
        DialogAttributes dialogAttributes = (DialogAttributes)attributes;

        Intent intent = new Intent(getApplicationContext(), PopUpDialog.class);
        intent.putExtra(DsmActivity.BOOL_EXTRA_DO_SQL_CHECK, false);
        intent.putExtra("DialogAttributes", dialogAttributes);
        startActivityForResult(intent, 4);
    }

    @java.lang.Override
    public void ShowWhatsNewView() {
        Intent whatsNewIntent = new Intent(getApplicationContext(), WhatsNewActivity.class);
        whatsNewIntent.putExtra(DsmActivity.BOOL_EXTRA_DO_SQL_CHECK, false);
        startActivity(whatsNewIntent);
    }

    @java.lang.Override
    public void ShowRateApplicatonDialog(IDialogAttributes attributes) {
        if(rateAppDialog != null)
            return;

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(attributes.getMessage());
        builder.setTitle(attributes.getTitle());
        builder.setCancelable(false);
        builder.setPositiveButton(attributes.getOptionButtonTitles().GetItem(0), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                controller.OnRateNowButtonClickOfAppRatingDialog();
            }
        });

        builder.setNeutralButton(attributes.getOptionButtonTitles().GetItem(1), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                controller.OnlaterButtonClickOfAppRatingDialog();
            }
        });

        builder.setNegativeButton(attributes.getOptionButtonTitles().GetItem(2), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                controller.onNoThanksButtonClickOfAppRatingDialog();
            }
        });

        rateAppDialog = builder.create();
        rateAppDialog.show();
    }

    @java.lang.Override
    public IPushRegistryService CreateOrGetPushRegistryService() {
        if(pushRegistryService == null)
            pushRegistryService = new PushRegistryService(getApplicationContext());

        return pushRegistryService;
    }

    @java.lang.Override
    public void ShowLoadingViewForSync(String progressDialogMsg, int syncingMeterType) {
        DsmActivity.sLoadingDialog = new ProgressDialog(this);
        DsmActivity.sLoadingDialog.setMessage(progressDialogMsg);
        DsmActivity.sLoadingDialog.setCancelable(false);
        DsmActivity.sLoadingDialog.setIndeterminate(true);
        DsmActivity.sLoadingDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                controller.OnCancelButtonClickOnSyncLoadingView(syncingMeterType);
            }
        });
        DsmActivity.sLoadingDialog.show();
    }

    @java.lang.Override
    public void ShowGoogleAuthPopUp() {
        // Only read access is requested for each type.
        FitnessOptions fitnessOptions =
                FitnessOptions.builder().addDataType(DataType.TYPE_STEP_COUNT_DELTA, FitnessOptions.ACCESS_READ)
                        .addDataType(DataType.TYPE_WEIGHT, FitnessOptions.ACCESS_READ)
                        .addDataType(DataType.TYPE_ACTIVITY_SEGMENT, FitnessOptions.ACCESS_READ)
                        .addDataType(DataType.TYPE_SLEEP_SEGMENT, FitnessOptions.ACCESS_READ)
                        .build();

        GoogleSignInAccount account = GoogleSignIn.getAccountForExtension(this, fitnessOptions);
        // The account is only asked for the missing access. The result comes back to
        // onActivityResult as code 16. When access is already granted, nothing is requested and no
        // result arrives.
        if (!GoogleSignIn.hasPermissions(account, fitnessOptions)) {
            GoogleSignIn.requestPermissions(this, 16,
                    account, fitnessOptions);
        }
    }

    @java.lang.Override
    public Presenter GetPresenter() {
        return controller;
    }

    @java.lang.Override
    public void onBackPressed() {
        if(controller == null || controller.IsDestroying())
            super.onBackPressed();
        else
            controller.OnBackButtonClick();
    }

    @java.lang.Override
    protected void onDestroy() {
        // Runs the framework teardown first, then this class's own cleanup in OnDestroy.
        super.onDestroy();
        OnDestroy();
    }

    @java.lang.Override
    public void CloseApplication() {
        // Finishes this activity and then asks the application to exit.
        finish();
        mDsmApplication.exitApplication();
    }

    @java.lang.Override
    public void InitiateMeterDataSync(int meterType, int syncMode) {
        RemoveMeterSyncCallbacks();
        Log.d("MeterSync", "InitiateMeterDataSync - Stopped Timer,  mIsBackgroundSyncing =" + mIsBackgroundSyncing);
        if(syncMode == 103) {
            if(mSwipeRefreshHandler != null)
                mSwipeRefreshHandler.InitiateMeterDataSync(meterType, syncMode, false);
        }
        else if(!mIsBackgroundSyncing) {
            if(mSwipeRefreshHandler != null)
                mSwipeRefreshHandler.InitiateMeterDataSync(meterType, syncMode, mIsBackgroundSyncing);
        } else {
            new MeterDataSyncHandler(this, null, meterType, syncMode);
        }

        // After initiating sync reset mIsBackgroundSyncing flag
        if(mSwipeRefreshHandler != null)
            mSwipeRefreshHandler.mIsBackgroundSyncing = false;
    }

    /**
     * Cancels only the pending run of the current mMeterSyncRunnable on the current handler. It
     * does nothing before the first AttachBackgroundMeterSyncCallbacks.
     */
    public void RemoveMeterSyncCallbacks() {
        if(mMeterSyncHandler != null)
            mMeterSyncHandler.removeCallbacks(mMeterSyncRunnable);
    }

    @java.lang.Override
    public boolean IsOTRMeterPaired() {
        return OneTouchManagerUtil.isAnyMeterPaired();
    }

    @java.lang.Override
    public void InitiateBelnovelDataSync(int healthAppID) {
        RemoveMeterSyncCallbacks();
        Log.d("MeterSync", "InitiateBelnovelDataSync - Stopped Timer,  mIsBackgroundSyncing =" + mIsBackgroundSyncing);
        // Health app IDs 3, 4 and 5 always sync in the foreground. For the rest, a missing swipe
        // refresh handler falls through to the standalone BelnovelPeripheralSyncHandler, unlike
        // meter sync, which then does nothing.
        if(healthAppID == 3 ||
                healthAppID == 4 ||
                healthAppID == 5) {
            if(mSwipeRefreshHandler != null)
                mSwipeRefreshHandler.InitiateBelnovelDataSync(healthAppID, false);
        }
        else {
            if(mSwipeRefreshHandler != null && !mIsBackgroundSyncing) {
                mSwipeRefreshHandler.InitiateBelnovelDataSync(healthAppID, mIsBackgroundSyncing);
            } else {
                // Standalone sync with no home-screen callbacks. Every collaborator argument is
                // null and the numeric argument is 0.
                new BelnovelPeripheralSyncHandler(this,
                        healthAppID, null, null, null, null, 0,
                        null, null, false);
            }
        }
        // After initiating sync reset mIsBackgroundSyncing flag
        if(mSwipeRefreshHandler != null)
            mSwipeRefreshHandler.mIsBackgroundSyncing = false;
    }

    @Override
    public void InitiateOmronBpMonitorDataSync(int bpCuffId) {
        RemoveMeterSyncCallbacks();
        Log.d("MeterSync", "InitiateOmronBpMonitorDataSync - Stopped Timer,  mIsBackgroundSyncing =" + mIsBackgroundSyncing);
        if(bpCuffId == 1002) {
            if(mSwipeRefreshHandler != null)
                mSwipeRefreshHandler.InitiateOmronCuffDataSync(bpCuffId, false);
        } else {
            if(mSwipeRefreshHandler != null && !mIsBackgroundSyncing)
                mSwipeRefreshHandler.InitiateOmronCuffDataSync(bpCuffId, mIsBackgroundSyncing);
            else
                new OmronBPMeterSyncHandler(this, bpCuffId, (OnHomeSync) null);
        }
        // After initiating sync reset mIsBackgroundSyncing flag
        if(mSwipeRefreshHandler != null)
            mSwipeRefreshHandler.mIsBackgroundSyncing = false;
    }

    @java.lang.Override
    public void ShowDisconnectSHealthConfirmationDialog(IDialogAttributes attributes) {
        DialogAttributes dialogAttributes = (DialogAttributes)attributes;

        Intent intent = new Intent(mDsmApplication, PopUpDialog.class);
        intent.putExtra(DsmActivity.BOOL_EXTRA_DO_SQL_CHECK, false);
        intent.putExtra("DialogAttributes", dialogAttributes);
        startActivityForResult(intent, 7);
    }

    /**
     * Any pending run is cleared first, so this instance has only one timer at a time. The
     * runnable fires once after 30,000 ms and does not repeat; StartTimer re-arms it after a sync
     * completes. new Handler() binds to the calling thread's Looper, so this must be called on a
     * thread that has one, such as the main thread.
     */
    public void AttachBackgroundMeterSyncCallbacks() {
        RemoveMeterSyncCallbacks();
        mMeterSyncHandler = new Handler();
        mMeterSyncRunnable= new Runnable() {
            public void run() {
                mIsBackgroundSyncing = true;
                // To track Background syncing/auto sync
                if(mSwipeRefreshHandler != null)
                    mSwipeRefreshHandler.mIsBackgroundSyncing = true;

                // If current activity is not Home, don't start sync; notify the controller instead
                if(!(mDsmApplication.getCurrentActivity() instanceof HomeActivity)) {
                    // Outside Home no sync starts. The controller is told that the timer fired and
                    // may act once Home is back in front.
                    sIsTimerElapsed = true;
                    controller.OnTimerFired();
                } else {
                    // Picks one source in fixed priority: a meter paired through
                    // OneTouchManagerUtil (101), then Belnovel (2), then Omron Evolv (1003). 0 is
                    // passed when none is paired.
                    int meterType = 0;
                    if(IsOTRMeterPaired())
                        meterType = 101;
                    else if(controller.IsBelnovelMeterPaired())
                        meterType = 2;
                    else if(controller.IsOmronEvolvMeterPaired())
                        meterType = 1003;
                    controller.SyncFromMeterIfAvailable(meterType);
                }
            }
        };
        mMeterSyncHandler.postDelayed(mMeterSyncRunnable, 30000L);
    }

    @java.lang.Override
    public void ShowTitrationSmartPopUpView() {
        startActivity(new Intent(this, BasalTitrationEnterBGSmartPrompt.class));
    }

    @java.lang.Override
    public void ShowTitrationMoreDetailView() {
        startActivity(new Intent(this, BasalTitrationMoreDetailsPopUp.class));
    }

    @java.lang.Override
    public void HideLoadingViewForSync() {
        dismissProgressDialog();
    }

    @java.lang.Override
    public void StartTimer() {        
        Log.d("MeterSync", this + "Started Timer After Sync Complete");
        mIsBackgroundSyncing = false;
        if(mSwipeRefreshHandler != null)
            mSwipeRefreshHandler.mIsBackgroundSyncing = false;

        if (mDsmApplication.isApplicationRunningInForeground())
            AttachBackgroundMeterSyncCallbacks();
    }

    @java.lang.Override
    public void ShowAuthenitcateFailureDialog(IDialogAttributes attributes) {
        if(!(mDsmApplication.getCurrentActivity() instanceof HomeActivity)) {
            mDsmApplication.getCurrentActivity().finish();
        }

        if(!(mDsmApplication.getPreviousActivity() instanceof HomeActivity) && mDsmApplication.getPreviousActivity() != null) {
            mDsmApplication.getPreviousActivity().finish();
        }

        DialogAttributes dialogAttributes = (DialogAttributes) attributes;

        Intent intent = new Intent(mDsmApplication.getApplicationContext(), AuthenticationFailureDialog.class);
        intent.putExtra(DsmActivity.BOOL_EXTRA_DO_SQL_CHECK, false);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("DialogAttributes", dialogAttributes);

        startActivity(intent);
    }

    @java.lang.Override
    public void ShowDataNotAvailableDialog(IDialogAttributes attributes) {
        DialogAttributes dialogAttributes = (DialogAttributes)attributes;

        Intent intent = new Intent(mDsmApplication.getApplicationContext(), PopUpDialog.class);
        intent.putExtra(DsmActivity.BOOL_EXTRA_DO_SQL_CHECK, false);
        intent.putExtra("DialogAttributes", dialogAttributes);

        startActivityForResult(intent, 1);
    }

    @Override
    public void CloseRecheckElogEntryViewIfAlreadyDisplayed() {
        mDsmApplication.removeAllBut("BaseController");
    }

    @Override
    public void SyncGoogleFitData() {
        if (GoogleSignIn.getLastSignedInAccount(this) == null) {
            ShowGoogleAuthPopUp();
            return;
        }
        if (!ensureSleepAuthorization()) {
            return;
        }
        Intent intent = new Intent(this, GoogleFitService.class);
        startService(intent);
    }

    /**
     * Returns true without checking permissions once the flag is set, and only onActivityResult
     * code 18 sets it. Returns false only when it has just launched a sleep-access request. When
     * access is already granted, it returns true but leaves the flag unset, so the check runs
     * again on the next call.
     */
    private boolean ensureSleepAuthorization() {
        if(DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getFlagManagerLookUpDAO().Read(null, false)
                .GetBoolean("Flag_IS_GOOGLE_FIT_SLEEP_AUTH_POP_UP_SHOWN", false))
            return true;
        FitnessOptions fitnessOptions =
                FitnessOptions.builder().addDataType(DataType.TYPE_SLEEP_SEGMENT, FitnessOptions.ACCESS_READ)
                        .build();

        GoogleSignInAccount account = GoogleSignIn.getAccountForExtension(this, fitnessOptions);
        if (!GoogleSignIn.hasPermissions(account, fitnessOptions)) {
            GoogleSignIn.requestPermissions(this, 18,
                    account, fitnessOptions);
            return false;
        }
        return true;
    }

    @Override
    public void SyncHealthKitData() {

    }

    @Override
    public String GetClassName() {
        return "BaseActivity";
    }

    @java.lang.Override
    public void ShowLoginView() {}

    @Override
    public void StopRefreshTableView() { }

    @Override
    public void OnDestroy() {
        RemoveMeterSyncCallbacks();
        mHomeElogMenuHelpOverlay = null;
        if (rateAppDialog != null && rateAppDialog.isShowing()) {
            rateAppDialog.dismiss();
        }
        rateAppDialog = null;

        if(pushRegistryService != null) {
            pushRegistryService.OnDestroy();
            pushRegistryService = null;
        }

        if(timerHandler != null) {
            timerHandler.removeCallbacks(accessTokenRunnable);
            timerHandler = null;
        }
    }

    @java.lang.Override
    public void NavigateToCareIntroView(int chatType) {
        Intent intent = new Intent(this, ChatActivity.class);
        intent.putExtra("should_show_intro_Screen",true);
        startActivity(intent);
        HideProgressOverLay();
    }

    @java.lang.Override
    public void NavigateToSendBirdConversationView() {
        // Opens ChatActivity without the intro extra and hides the progress overlay.
        Intent intent = new Intent(this, ChatActivity.class);
        startActivity(intent);
        HideProgressOverLay();
    }

    @java.lang.Override
    public void ShowProgressOverLay(String message) {
        createProgressDialog(message);
    }

    @java.lang.Override
    public void HideProgressOverLay() {
        dismissProgressDialog();
    }

    @java.lang.Override
    public void ShowNetworkErrorDialog(IDialogAttributes iDialogAttributes) {
        Intent intent = new Intent(this, PopUpDialog.class);
        intent.putExtra(DsmActivity.BOOL_EXTRA_DO_SQL_CHECK, false);
        intent.putExtra("DialogAttributes", (Parcelable) iDialogAttributes);
        startActivity(intent);
    }

    /**
     * Gives subclasses and helpers direct access to the concrete controller, whereas GetPresenter
     * exposes it only as a Presenter.
     */
    public BaseController GetBaseController() {
        return controller;
    }

    /**
     * Maps tracker type codes to the names used in analytics labels, for example 6 to "S_Health"
     * and 19 to "Garmin". Any code not listed returns the empty string.
     */
    private String getActivityTrackerName(int activityTrackerType) {
        if(activityTrackerType == 6)
            return "S_Health";
        else if(activityTrackerType == 7)
            return "FitBit";
        else if(activityTrackerType == 8)
            return "Jawbone";
        else if(activityTrackerType == 11)
            return "Misfit";
        else if(activityTrackerType == 19)
            return "Garmin";
        else if(activityTrackerType == 20)
            return "Health_Kit";
        else if(activityTrackerType == 37)
            return "Google_Fit";
        else
            return "";
    }
}
