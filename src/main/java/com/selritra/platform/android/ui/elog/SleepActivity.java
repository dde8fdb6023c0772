/*
 * Runs the screen for adding or editing a sleep entry, with its bed time, wake time and duration
 * labels. onCreate first builds and registers a SleepController, then inflates the layout and
 * calls OnViewLoaded so the controller can fill the labels through the ISleepView setters. Tapping
 * a bed-time or wake-time card asks the controller to open the date-time picker, and the picked
 * value comes back through onActivityResult. Save, Cancel and back are all forwarded to the
 * controller, which closes the screen through NavigateToPreviousView. onDestroy unregisters the
 * controller and drops every view reference.
 */
package com.selritra.platform.android.ui.elog;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selritra.android.core.DsmActivity;
import com.selritra.android.core.ViewUtils;
import com.selritra.android.core.wrappers.DateTimeAdapter;
import com.selritra.domain.diabetes.elog.DiabetesElogEntry;
import com.selritra.framework.IDateTime;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.BaseController;
import com.selritra.mobile.diabetes.controllers.HomeController;
import com.selritra.mobile.diabetes.controllers.HomeWeeklyChallengeController;
import com.selritra.mobile.diabetes.controllers.LogbookController;
import com.selritra.mobile.diabetes.controllers.LogbookListController;
import com.selritra.mobile.diabetes.controllers.OnboardingFlowManager;
import com.selritra.mobile.diabetes.controllers.SleepController;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.views.ISleepView;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.NavigationBar;
import com.selritra.platform.android.ui.customcomponents.DialogAttributes;
import com.selritra.platform.android.ui.customcomponents.PopUpDialog;
import com.selritra.platform.android.ui.home.HomeActivity;
import com.selritra.platform.android.ui.home.HomeFragment;
import com.selritra.platform.android.ui.home.WeeklyChallengeActivity;
import com.selritra.platform.android.ui.logbook.LogbookFragment;

/**
 * Acts as the passive view for SleepController: every label it shows is written by the controller
 * through the interface setters.
 */
public class SleepActivity extends DsmActivity implements ISleepView {


    //Controller
    private SleepController sleepController;

    //Views
    private RelativeLayout parentLayout;
    /**
     * These fields are bound in initViews and set back to null in OnDestroy, so the setters only
     * work between those two points.
     */
    private NavigationBar navigationBar;
    private TextView bedTimeDateLabel;
    private TextView bedTimeLabel;
    private TextView bedTimeAmPmLabel;
    private TextView wakeTimeDateLabel;
    private TextView wakeTimeLabel;
    private TextView wakeTimeAmPmLabel;
    private TextView durationHoursLabel;
    private TextView durationMinutesLabel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the base activity reports the SQL environment lost, the screen closes with
        // sleepController still null, so onBackPressed falls back to the default behavior.
        if(mIsSqlEnvironmentLost) {
            finish(); //do not initialize controller
            return;
        }

        // The controller must exist before initViews, because the click listeners and the final
        // OnViewLoaded call there use it.
        initController();
        initViews();
    }

    private void initController() {
        // Check if we are editing an existing entry or adding a new one
        boolean isEditRequired = getIntent().getBooleanExtra("IS_EDIT_REQUIRED", false);
        // Both values stay null unless a matching source screen supplies them; the controller
        // receives whatever is found.
        DiabetesElogEntry tempElogEntry = null;
        IDateTime entryDate = null;
        // Editing reads the entry only when HomeActivity came before; the fragment that was
        // showing decides which controller supplies it. With any other combination the entry stays
        // null even though editing was requested.
        if (isEditRequired) {
            if (mDsmApplication.getPreviousActivity() instanceof HomeActivity) {
                if (mDsmApplication.getCurrentFragment() instanceof HomeFragment)
                    tempElogEntry = ((HomeController) mDsmApplication.getController(HomeController.class.getSimpleName())).GetBaseController().GetDiabetesElogEntry();
                else if (mDsmApplication.getCurrentFragment() instanceof LogbookFragment)
                    tempElogEntry = ((LogbookListController) mDsmApplication.getController(LogbookListController.class.getSimpleName())).GetCurrentDMElogEntry();
            }
        } else {
            // Adding a new entry takes its default observation date from the weekly challenge's
            // selected entry or, failing that, from the logbook's selected date. The second branch
            // tests the current fragment, not the previous activity.
            if(mDsmApplication.getPreviousActivity() instanceof WeeklyChallengeActivity) {
                HomeWeeklyChallengeController weeklyChallengeController =
                        ((HomeWeeklyChallengeController) mDsmApplication.getController(
                                HomeWeeklyChallengeController.class.getSimpleName()));
                // The controller may not be registered, and it may have no selected entry, so both
                // are checked before reading the date.
                if(weeklyChallengeController!= null && weeklyChallengeController.mSelectedElogEntry!= null)
                    entryDate = weeklyChallengeController.mSelectedElogEntry.GetObservationDateTime();
            }
            else if (mDsmApplication.getCurrentFragment() instanceof LogbookFragment) {
                LogbookController logbookController = ((LogbookController) mDsmApplication.getController(LogbookController.class.getSimpleName()));
                if (logbookController != null)
                    entryDate = logbookController.GetNewEntryObservationDateTimeForSelectedDateTime();
            }
        }

        // The controller is registered under its class simple name; OnDestroy removes it under the
        // same key.
        sleepController = new SleepController(this, tempElogEntry, isEditRequired, entryDate);
        mDsmApplication.registerController(SleepController.class.getSimpleName(), sleepController);

    }

    private void initViews() {
        // The layout has to be inflated before any findViewById lookup below.
        setContentView(R.layout.activity_sleep);
        //Initializing Views
        // First Initialize the Navigation Bar
        navigationBar = (NavigationBar) findViewById(R.id.global_app_header);
        navigationBar.setTitle(getString(R.string.global_label_SLEEP));
        // The navigation bar's right button is reused as Save.
        navigationBar.mRightButton.setVisibility(View.VISIBLE);
        navigationBar.mRightButton.setText(getString(R.string.LBL_SAVE));
        navigationBar.mRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sleepController.OnSaveButtonClick();
            }
        });
        navigationBar.setLeftActionButtonLabel(getString(R.string.LBL_CANCEL));
        // Cancel goes through onBackPressed, so the button and the hardware back key share the
        // onboarding event and the controller's cancel logic.
        navigationBar.mLeftAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              onBackPressed();
            }
        });

        parentLayout = (RelativeLayout) findViewById(R.id.content_sleep_view_parent_layout);
        // Setup Date Time for Bed Time
        RelativeLayout bedTimeView = (RelativeLayout)findViewById(R.id.content_sleep_view_bedtime_view);
        bedTimeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The bed-time card sends mode 1 and the wake-time card sends mode 2, which lets
                // the controller tell the two pickers apart.
                sleepController.ShowDateTimePickerView(1);
            }
        });
        // Both cards inflate the same item layout, so the ids are looked up inside each card; a
        // lookup on the activity would return only the first match.
        TextView bedTimeTitle = (TextView)bedTimeView.findViewById(R.id.sleep_item_card_view_bedtime_label);
        bedTimeTitle.setText(R.string.sleepView_BedTime_LBL);
        bedTimeDateLabel =   (TextView)bedTimeView.findViewById(R.id.sleep_item_card_view_day_label);
        bedTimeLabel =   (TextView)bedTimeView.findViewById(R.id.sleep_item_card_view_time_label);
        bedTimeAmPmLabel  =   (TextView)bedTimeView.findViewById(R.id.sleep_item_card_view_am_pm_label);

        //Setup Date Time for Wake Time
        RelativeLayout wakeTimeView = (RelativeLayout)findViewById(R.id.content_sleep_view_wake_time_view);
        wakeTimeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sleepController.ShowDateTimePickerView(2);
            }
        });
        // The wake card reuses the item layout's title id, whose name mentions bed time.
        TextView wakeTimeTitle = (TextView)wakeTimeView.findViewById(R.id.sleep_item_card_view_bedtime_label);
        wakeTimeTitle.setText(R.string.sleepView_WakeUpTime_LBL);
        wakeTimeDateLabel = (TextView)wakeTimeView.findViewById(R.id.sleep_item_card_view_day_label);
        wakeTimeLabel = (TextView)wakeTimeView.findViewById(R.id.sleep_item_card_view_time_label);
        wakeTimeAmPmLabel = (TextView)wakeTimeView.findViewById(R.id.sleep_item_card_view_am_pm_label);

        durationHoursLabel = (TextView)findViewById(R.id.content_sleep_view_no_of_hrs_label);
        durationMinutesLabel = (TextView)findViewById(R.id.content_sleep_view_no_of_min_label);

        // Called last, so the controller can fill labels only once every label field is bound.
        sleepController.OnViewLoaded();
    }

    @Override
    public void SetBedTimeDateLabel(String label) {
        bedTimeDateLabel.setText(label);
    }

    @Override
    public void SetBedTimeLabel(String label) {
        bedTimeLabel.setText(label);
    }

    @Override
    public void SetBedTimeAMPMLabel(String amPmLabel) {
        bedTimeAmPmLabel.setText(amPmLabel);
    }

    @Override
    public void SetWakeTimeDateLabel(String label) {
        wakeTimeDateLabel.setText(label);
    }

    @Override
    public void SetWakeTimeLabel(String label) {
        wakeTimeLabel.setText(label);
    }

    @Override
    public void SetWakeTimeAMPMLabel(String amPmLabel) {
        wakeTimeAmPmLabel.setText(amPmLabel);
    }

    @Override
    public void SetDurationInHrs(String label) {
        durationHoursLabel.setText(label);
    }

    @Override
    public void SetDurationInMins(String label) {
        durationMinutesLabel.setText(label);
    }

    @Override
    public void ShowDateTimePicker(int pickerMode, IDateTime entryDateTime, String timeZoneId,
                                   int offsetInMins, long lowerLimitDateTime, long upperLimitDateTime) {
        // DateTimePicker reads these extras. Request code 1 is the one that onActivityResult
        // handles.
        Intent intent = new Intent(mDsmApplication.getApplicationContext(), DateTimePicker.class);
        intent.putExtra("INTENT_EXTRA_PICKERMODE",pickerMode);
        // The date-time must be a Parcelable implementation of IDateTime, or this cast throws
        // ClassCastException.
        intent.putExtra("INTENT_EXTRA_DATETIME",(Parcelable) entryDateTime);
        intent.putExtra("INTENT_EXTRA_TIMEZONE_ID", timeZoneId);
        intent.putExtra("INTENT_EXTRA_TIMEZONE_OFFSET_IN_MINS", offsetInMins);
        intent.putExtra("INTENT_EXTRA_LOWERLIMIT", lowerLimitDateTime);
        intent.putExtra("INTENT_EXTRA_UPPERLIMIT", upperLimitDateTime);
        startActivityForResult(intent, 1);
    }

    @Override
    public void ShowInvalidBedTimeErrorDialog(IDialogAttributes i) {
        // Started without a request code, so dismissing the error dialog does not call back into
        // this screen.
        Intent intent = new Intent(this.getApplicationContext(), PopUpDialog.class);
        intent.putExtra("DialogAttributes", (DialogAttributes) i);
        startActivity(intent);
    }

    @Override
    public void NavigateToPreviousView() {
        // Finishing leads to onDestroy, which unregisters the controller.
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Marks this screen as the application's current activity again after returning from the
        // picker.
        mDsmApplication.setCurrentActivity(this);
        switch (requestCode) {
            case 1:
                // A cancelled picker leaves the controller's times unchanged.
                if (resultCode == RESULT_OK) {
                    DateTimeAdapter dateTimeAdapterObject = data.getParcelableExtra("SelectedDateTimeInPicker");
                    sleepController.OnDateTimePickerSetButtonClick(dateTimeAdapterObject);
                }
                break;
        }
    }

    @Override
    public Presenter GetPresenter() {
        return sleepController;
    }

    @Override
    public String GetClassName() {
        return this.getClass().getSimpleName();
    }

    @Override
    public void onBackPressed() {
        // The controller is null after a lost SQL environment or after OnDestroy, and IsDestroying
        // reports a close already under way; in those cases the default back behavior runs.
        if (sleepController != null && sleepController.IsDestroying() == false) {
            OnboardingFlowManager onboardingFlowManager =  BaseController.sOnboardingFlowManager;
            // While onboarding is incomplete and at step id 2, leaving this screen is logged as a
            // skip before the cancel.
            if (onboardingFlowManager.IsOnboardingComplete() == false &&
                    onboardingFlowManager.GetOnboardingStatusLookUpDTO().CurrentStepId == 2) {
                logSkipOnboardingEvent();
            }
            // The controller decides how to close the screen; the activity does not finish itself
            // here.
            sleepController.OnCancelButtonClick();
        } else
            super.onBackPressed();
    }

    private void logSkipOnboardingEvent() {
        // Builds the label "On_Boarding:Add_New_Entry_Skip".
        String action = "On_Boarding" + ":Add_New_Entry_Skip";
        Bundle params = new Bundle();
        params.putString("action", "click");
        params.putString("label", action);
        getAnalyticsInstance().logEvent("OnBoarding_Add_New_Entry_Skip", params);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleanup runs after the framework's own onDestroy.
        OnDestroy();
    }

    @Override
    public void OnDestroy() {

        // With no application reference there is no controller registry to clean up.
        if(mDsmApplication == null)
            return;

        // The bar gets its own cleanup before the reference is dropped.
        if (navigationBar != null) {     // Cleanup Navigation bar
            navigationBar.OnDestroy();
        }
        navigationBar = null;

        mDsmApplication.removeController(SleepController.class.getSimpleName());
        sleepController = null;

        bedTimeDateLabel = null;
        bedTimeLabel = null;
        bedTimeAmPmLabel = null;
        wakeTimeDateLabel = null;
        wakeTimeLabel = null;
        wakeTimeAmPmLabel = null;
        durationHoursLabel = null;
        durationMinutesLabel = null;

        // The root layout goes to ViewUtils.UnbindReferences before it is released.
        ViewUtils.UnbindReferences(parentLayout);
        parentLayout = null;
    }
}
