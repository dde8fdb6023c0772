/*
 * Runs the screen for recording a day's medication doses and acts as the Android view for a
 * MedAdministrationDayController, which drives it through the IMedAdministrationDayView callbacks.
 * onCreate reads the reminder slot and date from the launching intent, builds and registers the
 * controller, then inflates the layout, adds the medication-entry fragment and wires clicks that
 * forward to the controller. The controller calls back here to set the date label, toggle the
 * arrows and Save button, open the date-time picker, show or hide the import-your-meds overlay,
 * schedule recheck alarms and close the screen. OnDestroy and ShowPreViousView null the controller
 * reference, so click handlers check it before use.
 */
package com.selritra.platform.android.ui.elog;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.selritra.android.core.DsmActivity;
import com.selritra.android.core.DsmApplication;
import com.selritra.android.core.wrappers.DateTimeAdapter;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IResourceProvider;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.BaseController;
import com.selritra.mobile.diabetes.controllers.ElogEntryController;
import com.selritra.mobile.diabetes.controllers.HomeWeeklyChallengeController;
import com.selritra.mobile.diabetes.controllers.LogbookController;
import com.selritra.mobile.diabetes.controllers.MedAdministrationDayController;
import com.selritra.mobile.diabetes.controllers.OnboardingFlowManager;
import com.selritra.mobile.diabetes.feedback.IBgRecheckTimer;
import com.selritra.mobile.diabetes.feedback.IBgRecheckTimerListener;
import com.selritra.mobile.diabetes.views.IMedAdministrationDayView;
import com.selritra.mobile.diabetes.views.IMedAdministrationEntryView;
import com.selritra.mobile.diabetes.views.INavigationBar;
import com.selritra.platform.android.R;
import com.selritra.platform.android.firebase.analytics.DsmAnalyticsUtils;
import com.selritra.platform.android.ui.NavigationBar;
import com.selritra.platform.android.ui.customcomponents.LatoTextView;
import com.selritra.platform.android.ui.feedback.BgRecheckTimer;
import com.selritra.platform.android.ui.home.WeeklyChallengeActivity;
import com.selritra.platform.android.ui.logbook.LogbookFragment;
import com.selritra.platform.android.ui.recheck.WakeUpApplication;
import com.selritra.platform.android.ui.settings.AppsAndDevicesActivity;
import com.selritra.platform.android.util.PreferenceUtils;

public class MedicationDayActivity extends DsmActivity implements IMedAdministrationDayView {

    private RelativeLayout datePickerLayout;

    private ImageView dateLeftIcon;

    private ImageView dateRightIcon;

    private TextView dateTextView;

    private IMedAdministrationEntryView entryView;

    private MedAdministrationDayController dayController;

    private NavigationBar navigationBar;

    private RelativeLayout recordInsulinLayout;

    private LatoTextView recordInsulinLabel;

    // Import your meds screen
    private RelativeLayout importMedsDialog;

    private TextView importMedsHeaderLabel, importMedsDescriptionLabel;

    private ImageView importMedsHeaderImage, importMedsBodyImage;

    private Button importMedsSkipButton, importMedsConnectButton;

    /**
     * Set by onNewIntent from "MEDICATION_REMINDER_SLOT_ID", defaulting to 0, and passed to the
     * controller's constructor; 0 also makes onNewIntent discard the intent's date.
     */
    int reminderSlotId;

    /**
     * Start date handed to the controller; null when there is no reminder slot, unless
     * initController takes one from the weekly challenge or logbook controller.
     */
    private IDateTime selectedDateTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // call onCreate of the Super Class
        super.onCreate(savedInstanceState);

        // When the inherited flag is set the activity finishes and returns at once, so no
        // controller is built or registered and no layout is inflated.
        if (mIsSqlEnvironmentLost) {
            finish();
            return;
        }

        // Reuses onNewIntent's parsing for the launch intent, so reminderSlotId and
        // selectedDateTime are set before initController reads them; swapping these calls would
        // hand the controller a default slot of 0.
        onNewIntent(getIntent());

        // The controller must exist before initViews, because initViews attaches listeners that
        // call dayController and ends with OnViewLoaded.
        initController();
        initViews();
    }

    /**
     * Chooses the start date, then constructs the controller with the intent's popup flag and
     * registers it under "MedAdministrationDayController", the key ShowPreViousView later removes.
     */
    private void initController()
    {
        ElogEntryController elogEntryController = (ElogEntryController)
                mDsmApplication.getController("ElogEntryController");
        LogbookController logbookController =
                (LogbookController) mDsmApplication.getController("LogbookController");

        // Both branches override the date parsed from the intent. Example: launched for reminder
        // slot 2 with a SelectedDate while the previous activity is WeeklyChallengeActivity
        // holding a non-null mMedSelectedDateTime, the weekly challenge date wins; with neither
        // source, the intent value (or null for slot 0) stays.
        if (mDsmApplication.getPreviousActivity() instanceof WeeklyChallengeActivity)
        {
            HomeWeeklyChallengeController homeWeeklyChallengeController = (HomeWeeklyChallengeController)mDsmApplication.getController("HomeWeeklyChallengeController");

            if(homeWeeklyChallengeController != null){

                if(homeWeeklyChallengeController.mMedSelectedDateTime != null){

                    selectedDateTime = homeWeeklyChallengeController.mMedSelectedDateTime;

                }

            }

        }
        else if (mDsmApplication.getCurrentFragment() instanceof LogbookFragment)
        {
            if(logbookController != null){

                selectedDateTime = logbookController.GetNewEntryObservationDateTimeForSelectedDateTime();

            }

        }

        // Absent extra means false.
        boolean ispopup = getIntent().getBooleanExtra("MEDICATION_REMINDER_POPUP", false);

        dayController = new MedAdministrationDayController(this, selectedDateTime, reminderSlotId, elogEntryController, ispopup);
        mDsmApplication.registerController("MedAdministrationDayController", dayController);

    }

    /**
     * navigationBar was assigned in initViews during onCreate; attaching it and calling
     * OnViewUpdate here refreshes the screen each time it becomes visible again, for example after
     * the date-time picker or the apps screen closes.
     */
    @Override
    protected void onStart() {
        super.onStart();

        navigationBar.attachToController();
        dayController.OnViewUpdate();
    }


    private void initViews()
    {
        setContentView(R.layout.activity_medication_day);

        navigationBar = (NavigationBar) findViewById(R.id.global_app_header);
        navigationBar.setTitle(getResources().getString(R.string.MedicationList_LBL_RECORD_MEDS));

        navigationBar.mRightButton.setVisibility (View.VISIBLE);
        navigationBar.mRightButton.setText (getResources ().getString (R.string.LBL_SAVE));
        // Save is the header's right button; the controller decides what saving does.
        navigationBar.mRightButton.setOnClickListener (v -> onSaveClick(v));


        navigationBar.setLeftActionButtonLabel (getResources ().getString (R.string.LBL_CANCEL));
        // Cancel goes through onBackPressed, so it gets the same import-overlay guard and
        // onboarding analytics as the system back key.
        navigationBar.mLeftAction.setOnClickListener (v -> onCancelClick(v));

        datePickerLayout = (RelativeLayout) findViewById(R.id.rl_date);
        dateLeftIcon = (ImageView) findViewById(R.id.medadministration_date_view_left_icon);
        dateTextView = (TextView) findViewById(R.id.medadministration_date_view_date_textview);
        dateRightIcon = (ImageView) findViewById(R.id.medadministration_date_view_right_icon);

        // Medication list
        showMedAdministrationFragment();

        // Record insulin buttton
        recordInsulinLayout = (RelativeLayout) findViewById(R.id.record_insulin_layout);
        recordInsulinLabel = (LatoTextView) findViewById(R.id.record_insulin_label);

        // Setting text based on Application Type
        if (MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 2) {
            // Application type 2 gets the alternative record-insulin string; every other type gets
            // the default one.
            recordInsulinLabel.setText(R.string.InsulinEntryView_Record_Insulin_label);
        } else {
            recordInsulinLabel.setText(R.string.InsulinEntryView_Record_Insulin_LBL);
        }

        recordInsulinLayout.setOnClickListener(v -> onRecordInsulinButtonClick(v));

        // Init Import your meds pop-up screen
        importMedsDialog = (RelativeLayout) findViewById(R.id.import_your_meds_dialog);
        // The import overlay lives in this layout; ShowImportYourMedsDialog fills and shows it,
        // and its two buttons only notify the controller.
        importMedsHeaderLabel = (TextView) findViewById(R.id.import_meds_header_label);
        importMedsDescriptionLabel = (TextView) findViewById(R.id.import_meds_description_label);
        importMedsHeaderImage = (ImageView) findViewById(R.id.import_meds_header_image_view);
        importMedsBodyImage = (ImageView) findViewById(R.id.import_meds_body_image_view);
        importMedsConnectButton = (Button) findViewById(R.id.import_meds_button_connect);
        importMedsConnectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dayController.OnImportMedsDialogConnectButtonClick();
            }
        });
        importMedsSkipButton = (Button) findViewById(R.id.import_meds_button_skip);
        importMedsSkipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dayController.OnImportMedsDialogSkipButtonClick();
            }
        });

        // Called only after every field the view callbacks touch has been found, so controller
        // calls such as SetDate or DisableDateRightArrow made here hit non-null views.
        dayController.OnViewLoaded();

        dateTextView.setOnClickListener(v -> onDateClick(v));

        dateLeftIcon.setOnClickListener(v -> onPreviousDateClick(v));

        dateRightIcon.setOnClickListener(v -> onNextDateClick(v));
    }

    /**
     * dayController can already be null here because OnDestroy and ShowPreViousView clear it while
     * the views can still deliver clicks.
     */
    private void onSaveClick(View view)
    {
        if (dayController != null)
            dayController.OnSaveButtonClick();
    }

    private void onCancelClick(View view)
    {
        onBackPressed();
    }

    /**
     * The analytics event is logged even when the controller is already gone.
     */
    private void onRecordInsulinButtonClick(View view){
        if (dayController != null)
            dayController.OnRecordInsulinClick();
        logRecordInsulinEvent();
    }

    private void onDateClick(View view){
        if (dayController != null)
            dayController.OnDateTimeEdit();
    }

    private void onPreviousDateClick(View view){
        if (dayController != null)
            dayController.OnPreviousDateClick();
    }

    private void onNextDateClick(View view){
        if (dayController != null)
            dayController.OnNextDateClick();
    }

    /**
     * Logs the "Record_Medications_record_insulin_used" event with action "click" and label
     * "Record_Medications:Record_Insulin"; user properties are set first only when both external
     * ids are non-null, and the event is logged either way.
     */
    private void logRecordInsulinEvent() {
        // Log the Firebase event
        String label = "Record_Medications" + ":Record_Insulin";
        Bundle params = new Bundle();
        params.putString("action", "click");
        params.putString("label", label);

        DsmAnalyticsUtils mDigAnalyticsUtils = DsmAnalyticsUtils.getInstance(DsmApplication.getContext());
        if (PreferenceUtils.getExternalAccountid() != null && PreferenceUtils.getExternalUserid() != null) {

            mDigAnalyticsUtils.
                    setUserProperty(PreferenceUtils.getExternalAccountid(), PreferenceUtils.getExternalUserid());
        }
        getAnalyticsInstance().logEvent("Record_Medications_record_insulin_used", params);
    }

    /**
     * Adds MedAdministrationFragment into the medadministration_fragment container and keeps it as
     * entryView, which GetMedAdministrationEntryView returns and onActivityResult forwards results
     * to. commit() only schedules the transaction, so entryView is set before the fragment's own
     * view exists.
     */
    private void showMedAdministrationFragment()
    {
        MedAdministrationFragment fragment = MedAdministrationFragment.newInstance();
        entryView = (IMedAdministrationEntryView) fragment;

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction = fragmentTransaction.add(R.id.medadministration_fragment, fragment);
        fragmentTransaction.commit();
    }

    /**
     * Also called directly from onCreate. The slot defaults to 0 and the date defaults to a
     * freshly created date-time's milliseconds; a slot of 0 then discards the date. Example: slot
     * 3 with SelectedDate keeps that date, while a missing slot leaves selectedDateTime null. The
     * controller built in initController is not rebuilt here.
     */
    @Override
    protected void onNewIntent(Intent intent) {

        // get the new reminder slot id from the intent
        reminderSlotId = intent.getIntExtra("MEDICATION_REMINDER_SLOT_ID", 0);
        long selectedDateInMilliSeconds = intent.getLongExtra("SelectedDate",PlatformFactoryLocator.GetPlatformFactory().CreateDateTime().GetTimeInMilliseconds());
        selectedDateTime = PlatformFactoryLocator.GetPlatformFactory().CreateDateTime(selectedDateInMilliSeconds);
        if (reminderSlotId == 0)
        {
            selectedDateTime = null;
        }

        super.onNewIntent(intent);
    }

    @Override
    public void SetDate(String localDateString) {
        dateTextView.setText(localDateString);
    }

    /**
     * Half alpha shows the right arrow as disabled; EnableDateRightArrow restores full alpha.
     */
    @Override
    public void DisableDateRightArrow() {
        dateRightIcon.setEnabled(false);
        dateRightIcon.setAlpha(0.5f);
    }

    @Override
    public void EnableDateRightArrow() {
        dateRightIcon.setEnabled(true);
        dateRightIcon.setAlpha(1.0f);
    }

    @Override
    public void ShowDatePicker() {
        datePickerLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void HideDatePicker() {
        datePickerLayout.setVisibility(View.GONE);
    }

    /**
     * Back is ignored while the import overlay is visible. Otherwise, with a live controller, the
     * onboarding skip is logged when onboarding is incomplete and the current step id is 2, then
     * the controller decides; super is never called, so the screen closes only through a
     * controller callback such as ShowPreViousView.
     */
    @Override
    public void onBackPressed() {

        if(importMedsDialog.getVisibility() == View.VISIBLE) {

            return;
        }else if (dayController != null) {

            OnboardingFlowManager onboardingFlowManager = BaseController.sOnboardingFlowManager;

            if(!onboardingFlowManager.IsOnboardingComplete() && onboardingFlowManager.GetOnboardingStatusLookUpDTO().CurrentStepId == 2){
                logOnboardingSkipEvent();
            }

            dayController.OnBackButtonClick();

        }

    }

    private void logOnboardingSkipEvent() {
        String label = "On_Boarding" + ":" + "Add_New_Entry_Skip";
        Bundle params = new Bundle();
        params.putString("action", "click");
        params.putString("label", label);
        getAnalyticsInstance().logEvent("OnBoarding_AddNewEntry_Skipped", params);
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();

        OnDestroy();
    }

    /**
     * Skipped when mDsmApplication is null; otherwise drops the date picker layout, entry fragment
     * and controller references. The controller stays registered with the application; only
     * ShowPreViousView removes it.
     */
    @Override
    public void OnDestroy() {

        // nothing to release when the application is gone
        if (mDsmApplication == null)
        {
            return;
        }

        datePickerLayout = null;
        entryView = null;
        dayController = null;

    }

    @Override
    public Presenter GetPresenter() {
        return dayController;
    }

    /**
     *
     * returns the class name.
     */
    @Override
    public String GetClassName() {
        return this.getClass().getSimpleName();
    }

    @Override
    public IMedAdministrationEntryView GetMedAdministrationEntryView() {
        return entryView;
    }

    @Override
    public void ShowDateTimePicker(int pickerMode, IDateTime selectedDateTime, String timeZoneId, int timezoneOffsetInMinutes, long lowerLimitInMilliSeconds, long upperLimitInMilliSeconds) {

        Intent intent = new Intent(mDsmApplication.getApplicationContext(), DateTimePicker.class);
        intent.putExtra("INTENT_EXTRA_PICKERMODE", pickerMode);
        intent.putExtra("INTENT_EXTRA_DATETIME", (Parcelable) selectedDateTime);
        intent.putExtra("INTENT_EXTRA_TIMEZONE_ID", timeZoneId);
        intent.putExtra("INTENT_EXTRA_TIMEZONE_OFFSET_IN_MINS", timezoneOffsetInMinutes);
        intent.putExtra("INTENT_EXTRA_LOWERLIMIT", lowerLimitInMilliSeconds);
        intent.putExtra("INTENT_EXTRA_UPPERLIMIT", upperLimitInMilliSeconds);

        startActivityForResult(intent, 20);
    }

    /**
     * Resets the application's current activity before anything else. Results with a code other
     * than 20 go to the entry fragment; a picker result is used only when RESULT_OK, so a
     * cancelled picker changes nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        //reset current activity in application
        mDsmApplication.setCurrentActivity(this);

        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode != 20)
        {
            Fragment entryFragment = (Fragment) entryView;

            if (entryFragment != null)
            {
                entryFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
        else if (resultCode == Activity.RESULT_OK)
        {
            // A RESULT_OK picker result is expected to carry the chosen DateTimeAdapter under
            // "SelectedDateTimeInPicker"; data is dereferenced without a null check.
            DateTimeAdapter selectedDateTime = (DateTimeAdapter) data.getParcelableExtra("SelectedDateTimeInPicker");

            dayController.OnDatePickerDoneButtonClick(selectedDateTime);
        }
    }


    /**
     * Unregisters both the entry and day controllers from the application, drops the local
     * reference and finishes; this is how the controller closes the screen.
     */
    @Override
    public void ShowPreViousView()
    {
        mDsmApplication.removeController("MedAdministrationEntryController");
        mDsmApplication.removeController("MedAdministrationDayController");

        dayController = null;
        finish();
    }

    /**
     * navigationBar is assigned only in initViews, after the controller was constructed, hence the
     * null check; the text color changes with the enabled state.
     */
    @Override
    public void DisableSaveButton() {

        if (navigationBar != null) {
            navigationBar.mRightButton.setEnabled(false);
            navigationBar.mRightButton.setTextColor(ContextCompat.getColor(this, R.color.global_navigation_bar_right_button_inactive_color));
        }
    }

    @Override
    public void EnableSaveButton() {
        if (navigationBar != null) {
            navigationBar.mRightButton.setEnabled(true);
            navigationBar.mRightButton.setTextColor(ContextCompat.getColor(this, R.color.global_navigation_bar_right_button_color));
        }
    }

    @Override
    public void HideRecordInsulinView() {
        recordInsulinLayout.setVisibility(View.GONE);
    }


    @Override
    public BaseController GetBaseController() {
        return  (BaseController)  mDsmApplication.getController("BaseController");
    }

    /**
     * Restyles the window for the overlay: stable full-screen layout, pop-up colored status bar,
     * light status bar icons. The label arguments are shown as given, while the image arguments
     * are looked up as drawable names in this package. For application type 3 the header is
     * centered in its parent with 27sp text.
     */
    @Override
    public void ShowImportYourMedsDialog(String headerLabelKey,
                                         String descriptionLabelKey,
                                         String headerImageKey,
                                         String bodyImageKey) {

        // Change global pop-up color
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        getWindow().setStatusBarColor(getResources().getColor(R.color.medication_pop_up_color));

        // Set background to light status bar
        setLightStatusBar();

        if (MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 3) {
            RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            labelParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            importMedsHeaderLabel.setTextSize(27);
            importMedsHeaderLabel.setGravity(Gravity.CENTER);
            importMedsHeaderLabel.setLayoutParams(labelParams);
        }

        importMedsHeaderLabel.setText(headerLabelKey);
        importMedsDescriptionLabel.setText(descriptionLabelKey);

        IResourceProvider resProvider = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetResourceProvider();
        int headerImageResourceId = resProvider.GetResourceIdentifier(headerImageKey, "drawable", getPackageName());
        int bodyImageResourceId = resProvider.GetResourceIdentifier(bodyImageKey, "drawable", getPackageName());
        importMedsHeaderImage.setImageResource(headerImageResourceId);
        importMedsBodyImage.setImageResource(bodyImageResourceId);

        importMedsDialog.setBackgroundColor(ContextCompat.getColor(this, R.color.medication_pop_up_color));
        importMedsDialog.setVisibility(View.VISIBLE);
    }


    /**
     * OR-ing keeps the existing flags and adds the light status bar bit, so repeated calls leave
     * the same result.
     */
    private void setLightStatusBar() {
        // Turn on the light status bar flag
        int defaultColor = 0;
        defaultColor = getWindow().getDecorView().getSystemUiVisibility();
        int newUIVisibilityFlags = defaultColor | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        getWindow().getDecorView().setSystemUiVisibility(newUIVisibilityFlags);
    }

    /**
     * Hides the overlay without calling clearLightStatusBar, so the pop-up status bar styling
     * stays when AppsAndDevicesActivity opens with the given launch mode.
     */
    @Override
    public void NavigateToImportYourMedsView(int launchMode) {
        importMedsDialog.setVisibility(View.GONE);

        Intent intent = new Intent(MedicationDayActivity.this, AppsAndDevicesActivity.class);
        intent.putExtra("INTENT_EXTRA_LAUNCH_MODE", launchMode);
        startActivity(intent);
    }

    @Override
    public void ShowMedAdministrationEntryView() {

    }

    @Override
    public void ShowHomeView() {

    }

    @Override
    public void HideImportYourMedsDialog() {
        importMedsDialog.setVisibility(View.GONE);

        // Change global pop-up color
        clearLightStatusBar();
    }

    /**
     * Expects setLightStatusBar to have run first: XOR flips the light status bar bit, so it
     * clears it only when it is set; the full-screen layout flags from ShowImportYourMedsDialog
     * are left as they are.
     */
    private void clearLightStatusBar() {
        // Toggle the light status bar flag off and restore the status bar color
        int defaultColor = 0;
        defaultColor = getWindow().getDecorView().getSystemUiVisibility();
        int newUIVisibilityFlags = defaultColor ^ View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        getWindow().getDecorView().setSystemUiVisibility(newUIVisibilityFlags);
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.global_pop_up_statusbar_color));
    }

    /**
     * True only while a LogbookController is registered with the application.
     */
    @Override
    public boolean IsLogbookControllerAvailable() {

        return mDsmApplication.getController("LogbookController") != null;
    }

    @Override
    public INavigationBar GetNavigationBar() {
        return navigationBar;
    }

    @Override
    public IBgRecheckTimer CraeteBgRecheckTimer(long recheckTimerInMilliSeconds, long recheckTimerWindowInMilliSeconds, IBgRecheckTimerListener listener) {

        return new BgRecheckTimer(recheckTimerInMilliSeconds, recheckTimerWindowInMilliSeconds, listener);
    }

    /**
     * Fires a broadcast to WakeUpApplication at the given wall-clock time, carrying both times as
     * extras; the window is passed only as an extra, not to AlarmManager. The fixed request code
     * 54321 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so a later call updates its extras
     * and AlarmManager.set replaces the earlier alarm.
     */
    @Override
    public void ScheduleSystemAlaramToWakeUpApplicationForRecheck(long startTimeInMilliSeconds, long windowTimeInMilliSeconds) {

        Intent alarmIntent = new Intent(mDsmApplication, WakeUpApplication.class);
        alarmIntent.putExtra("WakeUpTimeInMillies", startTimeInMilliSeconds);
        alarmIntent.putExtra("WindowTimeInMillies", windowTimeInMilliSeconds);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(mDsmApplication, 54321, alarmIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager alarmManager = (AlarmManager) mDsmApplication.getSystemService(Context.ALARM_SERVICE);

        alarmManager.set(AlarmManager.RTC_WAKEUP, startTimeInMilliSeconds, pendingIntent);
    }

    @Override
    public void CancelSystemAlaramIfAny() {

    }

    @Override
    public void SetRecheckTimerTime(String time, String unit) {

    }

    @Override
    public void SetTimeUnitHourOrMinutes(String hoursLabel) {

    }

    @Override
    public void SetTimeUnitMinutesOrSeconds(String minutesLabel) {

    }
}
