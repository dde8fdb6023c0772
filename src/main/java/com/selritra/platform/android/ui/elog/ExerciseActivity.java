/*
 * An Android screen for entering a new exercise log entry or editing an existing one.
 * loadController builds an ExerciseController from an intent extra and from the previous activity
 * and current fragment the application recorded. initViews then builds the views and passes each
 * tap to that controller, which answers through the IExerciseView methods to fill in the labels,
 * toggle the buttons and show dialogs. The date-time picker, the duration picker and the time-sync
 * popup run as separate activities started for result with request codes 2, 3 and 5, and
 * onActivityResult routes their results back to the controller. loadController must run before
 * initViews, because the listeners and the list adapter hold the controller.
 */
package com.selritra.platform.android.ui.elog;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selritra.android.core.DsmActivity;
import com.selritra.android.core.ViewUtils;
import com.selritra.android.core.wrappers.DateTimeAdapter;
import com.selritra.domain.core.elog.feedback.messagefamily.IFeedBackMessageVisitor;
import com.selritra.domain.diabetes.elog.DiabetesElogEntry;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IResourceProvider;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.activity.controller.ActivityFeedbackVisitorController;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.BaseController;
import com.selritra.mobile.diabetes.controllers.DPPWeeklyGoalController;
import com.selritra.mobile.diabetes.controllers.ExerciseController;
import com.selritra.mobile.diabetes.controllers.HomeController;
import com.selritra.mobile.diabetes.controllers.HomeWeeklyChallengeController;
import com.selritra.mobile.diabetes.controllers.LogbookController;
import com.selritra.mobile.diabetes.controllers.LogbookListController;
import com.selritra.mobile.diabetes.controllers.OnboardingFlowManager;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.views.IExerciseView;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.NavigationBar;
import com.selritra.platform.android.ui.customcomponents.DialogAttributes;
import com.selritra.platform.android.ui.customcomponents.PopUpDialog;
import com.selritra.platform.android.ui.feedback.ActivityFeedbackVisitor;
import com.selritra.platform.android.ui.home.HomeActivity;
import com.selritra.platform.android.ui.home.HomeFragment;
import com.selritra.platform.android.ui.home.WeeklyChallengeActivity;
import com.selritra.platform.android.ui.logbook.LogbookFragment;
import com.selritra.platform.android.ui.settings.AppsAndDevicesActivity;
import com.selritra.platform.android.ui.weeklyChallenge.DPPWeeklyGoalActivity;

public class ExerciseActivity extends DsmActivity implements IExerciseView {

    private NavigationBar mNavigationBar;
    private RelativeLayout mExerciseRootLayout;

    private ImageView mPrevDateArrow;
    private ImageView mNextDateArrow;
    private TextView mDateLabel;
    private TextView mTimeLabel;
    private TextView mDurationLabel;
    private RecyclerView mExerciseTypeList;
    private ExerciseTypeListAdapter mExerciseTypeAdapter;
    private ExerciseController mExerciseController;
    /**
     * Guards the Save tap so that a second tap does nothing. It is set true in initViews and set
     * true again only by ShowExerciseTypeNeededDialog.
     */
    private boolean mIsSaveEnabled;

    // Activity Tracker Connection dialog variables
    private RelativeLayout mActivityTrackerDialog;
    private TextView mDialogHeaderLabel;
    private TextView mDialogDescriptionLabel;
    private ImageView mDialogHeaderImage;
    private ImageView mDialogBodyImage;
    private Button mConnectButton;
    private Button mSkipButton;
    /**
     * mDurationHour and mDurationMinute are the values shown on the duration label. They are
     * passed to the duration picker as its starting values and are overwritten by its result.
     */
    private int mDurationHour;
    private int mDurationMinute;
    private ActivityFeedbackVisitorController mActivityFeedbackController;
    private ActivityFeedbackVisitor mActivityFeedbackVisitor;
    /**
     * Set in onPause and cleared in onResume and onActivityResult, so it only tells whether a
     * pause happened since the last resume.
     */
    private boolean mWasPaused;
    /**
     * Set before this screen starts another activity, so that the resume after that activity
     * closes does not count as a return from outside.
     */
    private boolean mIsLaunchingActivity;

    //************************************************************************************************//
	//************************************  Android Overrides  ***************************************//
	//************************************************************************************************//

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the base activity reports the SQL environment as lost, the screen closes at once
        // and neither the controller nor any view is created.
        if (mIsSqlEnvironmentLost) {
            finish();
            return;
        }
        // The order matters: initViews reads mExerciseController for its listeners and adapter and
        // calls OnViewLoaded on it at the end.
        loadController();
        initViews();
    }

    /**
     * Loads the ExerciseController
     */
    public void loadController() {
        // Edit mode comes only from this intent extra and defaults to false, which means a new
        // entry.
        boolean mIsEditRequired = getIntent().getBooleanExtra("IS_EDIT_REQUIRED",false);
        DiabetesElogEntry mElogEntry = null;
        IDateTime mNewEntryDateTime = null;

        // An entry to edit is fetched only when the previous activity is HomeActivity. It comes
        // through HomeController's base controller for the home fragment and from
        // LogbookListController for the logbook fragment. In every other case it stays null.
        if (mIsEditRequired) {
            if (mDsmApplication.getPreviousActivity() instanceof HomeActivity) {
                if (mDsmApplication.getCurrentFragment() instanceof HomeFragment){
                    HomeController mHomeController = (HomeController) mDsmApplication.getController("HomeController");
                    mElogEntry = mHomeController.GetBaseController().GetDiabetesElogEntry();
                } else if (mDsmApplication.getCurrentFragment() instanceof LogbookFragment){
                    LogbookListController mLogbookListController = (LogbookListController) mDsmApplication.getController("LogbookListController");
                    mElogEntry = mLogbookListController.GetCurrentDMElogEntry();
                }
            }
        } else {
            if (mDsmApplication.getPreviousActivity() instanceof  DPPWeeklyGoalActivity){
                DPPWeeklyGoalController mDPPWeeklyGoalController = (DPPWeeklyGoalController) mDsmApplication.getController("DPPWeeklyGoalController");
                if (mDPPWeeklyGoalController != null) {
                    mNewEntryDateTime = mDPPWeeklyGoalController.GetNewEntryObservationDateTimeForSelectedDateTime();}
            }
            else if(mDsmApplication.getPreviousActivity() instanceof WeeklyChallengeActivity){
                HomeWeeklyChallengeController mHomeWeeklyChallengeController = (HomeWeeklyChallengeController) mDsmApplication.getController("HomeWeeklyChallengeController");
                if (mHomeWeeklyChallengeController != null && mHomeWeeklyChallengeController.mSelectedElogEntry != null) {
                    mNewEntryDateTime = mHomeWeeklyChallengeController.mSelectedElogEntry.GetObservationDateTime();}
            }
            else if (mDsmApplication.getCurrentFragment() instanceof LogbookFragment) {
                LogbookController mLogbookController = (LogbookController) mDsmApplication.getController("LogbookController");
                if (mLogbookController != null) {mNewEntryDateTime = mLogbookController.GetNewEntryObservationDateTimeForSelectedDateTime();}
            }
        }

        // Registered under the name "ExerciseController" so that other code can fetch it with
        // getController. ShowPreviousView removes it before finishing.
        mExerciseController = new ExerciseController(this, mElogEntry, mIsEditRequired, mNewEntryDateTime);
        mDsmApplication.registerController("ExerciseController", mExerciseController);
    }

    private void initViews () {
        setContentView(R.layout.activity_exercise);
        mIsSaveEnabled = true;

        mNavigationBar = (NavigationBar) findViewById(R.id.global_app_header);
        mNavigationBar.setTitle(getResources().getString(R.string.global_label_ACTIVITY));
        mNavigationBar.mRightButton.setVisibility(View.VISIBLE);
        mNavigationBar.mRightButton.setText(getResources().getString(R.string.LBL_SAVE));
        mNavigationBar.mRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is cleared before the controller is called, so quick repeated taps
                // reach OnSaveButtonClick only once until something resets mIsSaveEnabled.
                if (mIsSaveEnabled) {
                    mIsSaveEnabled = false;
                    mExerciseController.OnSaveButtonClick();
                }
            }
        });

        mNavigationBar.setLeftActionButtonLabel(getResources().getString(R.string.LBL_CANCEL));
        mNavigationBar.mLeftAction.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				// Cancel goes through onBackPressed, so it gets the same dialog and onboarding
				// checks as the hardware Back key.
				onBackPressed();
			}
		});
        mExerciseRootLayout = (RelativeLayout) findViewById(R.id.elog_exercise_relativelayout_for_itself);

        // The date arrows and the date, time and duration labels are all found inside the
        // new-entry header view, not in the whole layout.
        RelativeLayout mDateTimePicker = (RelativeLayout) findViewById(R.id.elog_new_entry_header_view);
        mPrevDateArrow = (ImageView) mDateTimePicker.findViewById(R.id.elog_new_entry_header_view_day_picker_prev_arrow);
        mPrevDateArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mExerciseController.OnDatePickerPrevIconClick();
            }
        });

        mNextDateArrow = (ImageView) mDateTimePicker.findViewById(R.id.elog_new_entry_header_view_day_picker_next_arrow);
        mNextDateArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mExerciseController.OnDatePickerNextIconClick();
            }
        });


        mDateLabel = (TextView) mDateTimePicker.findViewById(R.id.elog_new_entry_header_view_day_label);
        mDateLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mExerciseController.OnEditDateClick();
            }
        });

        mTimeLabel = (TextView) mDateTimePicker.findViewById(R.id.elog_new_entry_header_view_time_label);
        mTimeLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mExerciseController.OnEditTimeClick();
            }
        });

        // The header's action label is reused for the duration. Its fixed text is replaced as soon
        // as updateDurationLabel runs.
        mDurationLabel = (TextView) mDateTimePicker.findViewById(R.id.elog_new_entry_header_view_action_label);
        mDurationLabel.setText(R.string.ElogExerciseView_DURATION_LABEL);
        mDurationLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Duration picking is started here and not through the controller, because the
                // screen keeps the current hour and minute itself.
                openDurationPicker();
            }
        });

        mExerciseTypeList = (RecyclerView) findViewById(R.id.elog_exercise_type_list);
        mExerciseTypeList.setHasFixedSize(true);
        mExerciseTypeList.setLayoutManager(new LinearLayoutManager(this));
        // The adapter receives the controller so that the first row tap can enable Save.
        mExerciseTypeAdapter = new ExerciseTypeListAdapter(ExerciseActivity.this, mExerciseController);
        mExerciseTypeList.setAdapter(mExerciseTypeAdapter);

        // Initialize activity tracker connection dialog views
        mActivityTrackerDialog = (RelativeLayout) findViewById(R.id.connect_activity_tracker_dialog);
        mDialogHeaderLabel = (TextView) findViewById(R.id.import_meds_header_label);
        mDialogDescriptionLabel = (TextView) findViewById(R.id.import_meds_description_label);
        mDialogHeaderImage = (ImageView) findViewById(R.id.import_meds_header_image_view);
        mDialogBodyImage = (ImageView) findViewById(R.id.import_meds_body_image_view);

        mConnectButton = (Button) findViewById(R.id.import_meds_button_connect);
        mConnectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mExerciseController.OnConnectActivityTrackerDialogConnectButtonClick();
            }
        });
        mSkipButton = (Button) findViewById(R.id.import_meds_button_skip);
        mSkipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mExerciseController.OnConnectActivityTrackerDialogSkipButtonClick();
            }
        });

        // Called last, after every view and the adapter exist, because the controller's callbacks
        // such as SetDateValue and SetExerciseTypesList write straight into them.
        mExerciseController.OnViewLoaded();
    }

    //************************************************************************************************//
	//**************************************  Interface Methods  *************************************//
	//************************************************************************************************//

    @Override
    public void SetExerciseTypesList(IWDObjectList mExercises) {
        // Replaces the adapter's whole list and redraws every row.
        mExerciseTypeAdapter.updateDataSetChanged(mExercises);
    }

    @Override
    public void SetDateValue(String mDateValue) {
        mDateLabel.setText(mDateValue);
    }

    @Override
    public void SetTimeValue(String mTimeValue) {
        mTimeLabel.setText(mTimeValue);
    }

    @Override
    public void EnableSaveButton() {
        // The text colour changes together with the enabled state, so an enabled button and a
        // disabled one look different.
        mNavigationBar.mRightButton.setEnabled(true);
        mNavigationBar.mRightButton.setTextColor(ContextCompat.getColor(ExerciseActivity.this, R.color.global_navigation_bar_right_button_color));
    }

    @Override
    public void DisableSaveButton() {
        mNavigationBar.mRightButton.setEnabled(false);
        mNavigationBar.mRightButton.setTextColor(ContextCompat.getColor(ExerciseActivity.this, R.color.global_navigation_bar_right_button_inactive_color));
    }

    @Override
    public void EnableDateRightArrow() {
        mNextDateArrow.setEnabled(true);
        // Full opacity goes with the enabled state, and DisableDateRightArrow dims the arrow to
        // half opacity.
        mNextDateArrow.setAlpha((float) 1.0);
    }

    @Override
    public void DisableDateRightArrow() {
        mNextDateArrow.setEnabled(false);
        mNextDateArrow.setAlpha((float) 0.5);
    }

    @Override
    public void SetExerciseTypeValue(int mExerciseIndex) {
        // The index is a row position in the adapter's list. The adapter highlights that row and
        // returns the same value from GetExerciseSelectedIndex, which is -1 until a row is chosen.
        mExerciseTypeAdapter.setLastCheckedPosition(mExerciseIndex);
    }

    @Override
    public void SetExerciseDurationHourValue(int mDurationHour) {
        // Each duration setter redraws the label from both stored fields. For example, setting the
        // hour to 1 while the minutes are still 0 shows "1 <hour>, 0 <mins>".
        this.mDurationHour = mDurationHour;
        updateDurationLabel();
    }

    @Override
    public void SetExerciseDurationMinValue(int mDurationMinute) {
        this.mDurationMinute = mDurationMinute;
        updateDurationLabel();
	}

    @Override
	public int GetExerciseSelectedIndex() {
		return mExerciseTypeAdapter.getLastCheckedPosition();
	}
    @Override
	public void ShowExerciseTypeNeededDialog(IDialogAttributes dialogAttributes) {
        // Save is re-armed so that the user can tap it again after this popup, and the launch flag
        // keeps the following resume from running the time-sync check.
        mIsSaveEnabled = true;
        mIsLaunchingActivity = true;
        Intent intent = new Intent(getApplicationContext(), PopUpDialog.class);
        // The cast requires the attributes to be the Android DialogAttributes, which the intent
        // carries to PopUpDialog.
        intent.putExtra("DialogAttributes", (DialogAttributes) dialogAttributes);
        startActivity(intent);
	}

    @Override
    public void ShowConnectActivityTrackerDialog(String dialogHeader, String dialogDescription,
                                                 String dialogHeaderImageName, String dialogBodyImageName) {
        // While the overlay dialog is shown, the layout extends under the status bar and the
        // status bar takes the pop-up colour.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        getWindow().setStatusBarColor(getResources().getColor(R.color.global_pop_up_statusbar_color));

        // Only for application type 3 are the header label's layout params replaced. Because the
        // new params are built from scratch, the label keeps just the centre-in-parent rule and
        // loses any rules the layout gave it.
        if(MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 3) {
            // This application type uses a centered, larger header label
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            mDialogHeaderLabel.setTextSize(27);
            mDialogHeaderLabel.setGravity(Gravity.CENTER);
            mDialogHeaderLabel.setLayoutParams(layoutParams);
        }
        
        // Set dialog properties
        mDialogHeaderLabel.setText(dialogHeader);
        mDialogDescriptionLabel.setText(dialogDescription);

        // Fetch header and body images
        IResourceProvider mResourceProvider = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetResourceProvider();
        // Image names are resolved to drawable ids in this application's package each time the
        // dialog is shown.
        int headerResourceId = mResourceProvider.GetResourceIdentifier(dialogHeaderImageName, "drawable", getPackageName());
        int bodyResourceId = mResourceProvider.GetResourceIdentifier(dialogBodyImageName, "drawable", getPackageName());

        // Set images
        mDialogHeaderImage.setImageResource(headerResourceId);
        mDialogBodyImage.setImageResource(bodyResourceId);

        // The dialog is an overlay inside this screen's layout, not a separate activity. While it
        // is visible, onBackPressed ignores Back.
        mActivityTrackerDialog.setVisibility(View.VISIBLE);
    }

    @Override
    public void NavigateToActivityTrackerView(int launchMode) {
        mIsLaunchingActivity = true;
        // The overlay is hidden before leaving, so it is gone when the user comes back from the
        // apps and devices screen.
        mActivityTrackerDialog.setVisibility(View.GONE);

        // Started without a request code, so no result from that screen reaches onActivityResult.
        Intent intent = new Intent(this, AppsAndDevicesActivity.class);
        intent.putExtra("INTENT_EXTRA_LAUNCH_MODE", launchMode);
        startActivity(intent);
    }

    @Override
    public void HideConnectActivityTrackerDialog() {
        mActivityTrackerDialog.setVisibility(View.GONE);
    }

    private void updateDurationLabel () {
        // For example, hour 1 and minute 30 give "1 <short hour>, 30 <short mins>", using the two
        // short labels from the string resources.
        String mDuration = String.valueOf(mDurationHour) + " " + getString(R.string.global_label_HOUR_SHORT) + ", "
                + mDurationMinute + " " + getString(R.string.global_label_MINS_SHORT);
        mDurationLabel.setText(mDuration);
    }

    @Override
    public void ShowDateTimePicker(int LOConstants_PICK_DATE_TIME, IDateTime mPickerDateTime,
            String mTimeZoneID, int mTimeZoneOffsetInMins, long mLowerLimit, long mUpperLimit) {

        // Marked as a launch so that returning from the picker does not trigger the time-sync
        // check.
        mIsLaunchingActivity = true;
        Intent mDatePickerIntent = new Intent(mDsmApplication.getApplicationContext(), DateTimePicker.class);
        mDatePickerIntent.putExtra("INTENT_EXTRA_PICKERMODE", LOConstants_PICK_DATE_TIME);
        // The cast requires the controller's IDateTime to be a Parcelable implementation, or
        // putExtra cannot carry it.
        mDatePickerIntent.putExtra("INTENT_EXTRA_DATETIME", (Parcelable) mPickerDateTime);
        mDatePickerIntent.putExtra("INTENT_EXTRA_TIMEZONE_ID", mTimeZoneID);
        mDatePickerIntent.putExtra("INTENT_EXTRA_TIMEZONE_OFFSET_IN_MINS", mTimeZoneOffsetInMins);
        mDatePickerIntent.putExtra("INTENT_EXTRA_LOWERLIMIT", mLowerLimit);
        mDatePickerIntent.putExtra("INTENT_EXTRA_UPPERLIMIT", mUpperLimit);
        mDatePickerIntent.putExtra("INTENT_EXTRA_IS_TIME_SYN_APPLICABLE", true);
        // Request code 2 matches the date-time case in onActivityResult.
        startActivityForResult(mDatePickerIntent, 2);
	}

    @Override
    public ActivityFeedbackVisitorController GetActivityFeedBackVisitorController() {
        // Created on the first call and registered under its name. Later calls return the same
        // instance.
        if (mActivityFeedbackController == null) {
            mActivityFeedbackController = new ActivityFeedbackVisitorController();
            mDsmApplication.registerController("ActivityFeedbackVisitorController",mActivityFeedbackController);
        }
        return mActivityFeedbackController;
    }

    @Override
    public IFeedBackMessageVisitor GetActivityFeedBackMessageVisitor() {
        if (mActivityFeedbackVisitor == null) {
            // Built once, from the exercise of the controller's current entry at the time of the
            // first call. That entry must already be set, and later changes to it do not rebuild
            // the visitor.
            mActivityFeedbackVisitor = new ActivityFeedbackVisitor(mDsmApplication,
                    GetActivityFeedBackVisitorController(), mExerciseController.mCurrentDMElogEntry.GetExercise());
        }
        return mActivityFeedbackVisitor;
    }
    //************************************************************************************************//
	//************************************  Individual Methods  **************************************//
	//************************************************************************************************//

    private void openDurationPicker () {
        Intent openDurationPicker = new Intent(this, DurationPicker.class);
        openDurationPicker.putExtra("INTENT_EXTRA_HOUR", this.mDurationHour);
        openDurationPicker.putExtra("INTENT_EXTRA_MINUTE",this.mDurationMinute);
        // Request code 3 matches the duration case in onActivityResult.
        startActivityForResult(openDurationPicker, 3);
   }

   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data)
   {
       super.onActivityResult(requestCode, resultCode, data);
       // Any returning result clears both flags and makes this the application's current activity
       // again. So the onResume that follows does not treat the return from a picker as a resume
       // from outside.
       mWasPaused = false;
       mIsLaunchingActivity = false;
       mDsmApplication.setCurrentActivity(this);
       switch (requestCode) {
           case 2:
               if (resultCode == RESULT_OK) {
                   // Only an OK result carries a value. A cancelled date-time pick leaves the
                   // controller unchanged.
                   DateTimeAdapter mSelectedDateTime = data.getParcelableExtra("SelectedDateTimeInPicker");
                   mExerciseController.OnDateTimeInputCompleted(mSelectedDateTime);
               }
               break;
           case 3:
               if (resultCode == RESULT_OK)
               {
                   // The duration comes back in a nested bundle. The fields are updated first and
                   // then passed to the controller as strings, so 0 hours and 45 minutes become
                   // "0" and "45".
                   Bundle mResultBundle = data.getBundleExtra("INTENT_EXTRA_SELECTED_DURATION");
                   mDurationHour = mResultBundle.getInt("INTENT_EXTRA_HOUR");
                   mDurationMinute = mResultBundle.getInt("INTENT_EXTRA_MINUTE");
                   mExerciseController.OnHourDurationInputCompleted(String.valueOf(mDurationHour));
                   mExerciseController.OnMinDurationInputCompleted(String.valueOf(mDurationMinute));

                   updateDurationLabel();
               }
               // Cancelling the duration picker asks the controller to refresh its latest
               // observation time instead of changing the duration.
               if (resultCode == RESULT_CANCELED)
               {
                   mExerciseController.UpdateLatestObservationDateTime();
               }
               break;
           case 5:
               // Request code 5 is the time-sync popup. Cancelling it also refreshes the latest
               // observation time.
               if (resultCode == RESULT_CANCELED) {
                   mExerciseController.UpdateLatestObservationDateTime();
               }
               break;
           default:
               break;
       }
   }

    @Override
    public void ShowPreviousView(String mFeedBackMessage) {
        // Only for application type 6 does a non-null feedback message start the controller's
        // feedback instead of closing. A null message, and every other application type, refreshes
        // the logbook if it still exists, unregisters the controller and finishes.
        if(MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 6)
        {
            if (mFeedBackMessage != null) {
                triggerFeedback();
            }
            else {
                LogbookController mLogbookController = (LogbookController) mDsmApplication
                        .getController("LogbookController");
                if (mLogbookController != null && !mLogbookController.IsDestroying()) {
                    mLogbookController.OnViewUpdate();
                }

                // The controller is unregistered and the field is nulled before finishing, so
                // later lookups by that name find nothing.
                mDsmApplication.removeController("ExerciseController");
                this.mExerciseController = null;
                finish();
            }

        }
        else
        {
            LogbookController mLogbookController = (LogbookController) mDsmApplication
                    .getController("LogbookController");
            if (mLogbookController != null && !mLogbookController.IsDestroying()) {
                mLogbookController.OnViewUpdate();
            }

            mDsmApplication.removeController("ExerciseController");
            this.mExerciseController = null;
            finish();
        }
    }
    /**
     * Called only when ShowPreviousView has a feedback message, at which point the controller is
     * still set.
     */
    private void triggerFeedback()
    {
        mExerciseController.CallFeedBack();
    }

    @Override
    public void onBackPressed() {

        // Back is swallowed while the tracker overlay is visible, so that only Connect or Skip can
        // close it.
        if (mActivityTrackerDialog.getVisibility() == View.VISIBLE) return;
        // While the controller is alive it decides how to leave the screen. The default Back
        // behaviour runs only once the controller is null or being destroyed.
        if (mExerciseController != null && !mExerciseController.IsDestroying()) {
            OnboardingFlowManager onboardingFlowManager = BaseController.sOnboardingFlowManager;
            if (!onboardingFlowManager.IsOnboardingComplete()) {
                // While onboarding is unfinished and its current step id is 2, leaving this screen
                // is first logged as a skip.
                if (onboardingFlowManager.GetOnboardingStatusLookUpDTO().CurrentStepId == 2) {
                    logSkipOnboardingEvent();
                }
            }
            mExerciseController.OnBackButtonClick();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Logs the onboarding event for skipping a new entry.
     */
    private void logSkipOnboardingEvent() {
        // The label becomes "On_Boarding:Add_New_Entry_Skip", sent with the action "click".
        String clickLabel = "On_Boarding" + ":Add_New_Entry_Skip";
        Bundle contentBundle = new Bundle();
        contentBundle.putString("action", "click");
        contentBundle.putString("label", clickLabel);
        getAnalyticsInstance().logEvent("OnBoarding_AddNewEntry_Skipped", contentBundle);
    }

    @Override
    public void ShowTimeStampSyncPopup(IDialogAttributes dialog) {
        mIsLaunchingActivity = true;
        DialogAttributes popUp = (DialogAttributes) dialog;
        Intent intent = new Intent(getApplicationContext(), PopUpDialog.class);
        // The popup is told to skip the base activity's SQL check.
        intent.putExtra(DsmActivity.BOOL_EXTRA_DO_SQL_CHECK, false);
        intent.putExtra("DialogAttributes", popUp);
        // Request code 5 lets a cancelled popup refresh the observation time in onActivityResult.
        startActivityForResult(intent, 5);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The time-sync check runs only after a pause that this screen did not cause by launching
        // one of its own screens, for example when the user comes back from another application.
        if (mWasPaused && !mIsLaunchingActivity) {
            mExerciseController.ShowTimeSyncPopIfRequired();
        }
        // Both reset on every resume, so only a pause or launch since the last resume counts.
        mIsLaunchingActivity = false;
        mWasPaused = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        mWasPaused = true;
    }

    @Override
    public Presenter GetPresenter() {
        // Returns null once ShowPreviousView or OnDestroy has cleared the controller.
        return mExerciseController;
    }

    @Override
    public String GetClassName() {
        return getClass().getSimpleName();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The lifecycle callback delegates to the public OnDestroy, which does the releasing.
        OnDestroy();
    }

    @Override
    public void OnDestroy() {
        // Without the application object, nothing is unbound or cleared.
        if (mDsmApplication == null)
            return;
        // Views are unbound first, and then the fields for views, the adapter and the controller
        // are dropped.
        ViewUtils.UnbindReferences(mExerciseRootLayout);
        ViewUtils.UnbindReferences(mNavigationBar);

        this.mExerciseRootLayout = null;
        this.mNavigationBar = null;
        this.mPrevDateArrow = null;
        this.mNextDateArrow = null;
        this.mDateLabel = null;
        this.mTimeLabel = null;
        this.mDurationLabel = null;
        this.mExerciseTypeList = null;
        this.mExerciseTypeAdapter = null;
        this.mExerciseController = null;
    }
}
