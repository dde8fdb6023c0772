/*
 * Drives the screen for entering or editing one weight reading, acting as the passive view for a
 * WeightEntryController. onCreate reads the launching intent to find either the existing entry to
 * edit (from a peripheral sync, the logbook list or the home screen) or the date a new entry
 * should start at. It then builds and registers the controller, inflates the layout, wires each
 * widget listener to a controller callback, and calls OnViewLoaded. The controller calls back
 * through the IWeightEntryView methods to fill fields, toggle controls and open pickers, popups
 * and other screens. Two flags, isPaused and isAwaitingResult, tell whether a resume comes from
 * the background or from a screen this activity opened, so the time-sync popup is offered only in
 * the first case.
 */
package com.selritra.platform.android.ui.weight;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.selritra.android.core.DsmActivity;
import com.selritra.android.core.DsmApplication;
import com.selritra.android.core.ViewUtils;
import com.selritra.android.core.customviews.ImeBackInterceptedEditText;
import com.selritra.android.core.wrappers.DateTimeAdapter;
import com.selritra.domain.core.elog.feedback.messagefamily.IFeedBackMessageVisitor;
import com.selritra.domain.weight.elog.WeightElogEntry;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IResourceProvider;
import com.selritra.framework.IStringList;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.BaseController;
import com.selritra.mobile.diabetes.controllers.DPPWeeklyGoalController;
import com.selritra.mobile.diabetes.controllers.HomeBpWeeklyGoalController;
import com.selritra.mobile.diabetes.controllers.HomeController;
import com.selritra.mobile.diabetes.controllers.LogbookController;
import com.selritra.mobile.diabetes.controllers.LogbookListController;
import com.selritra.mobile.diabetes.controllers.OnboardingFlowManager;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.res.AppSupportResource;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.weight.controller.WeightEntryController;
import com.selritra.mobile.weight.controller.WeightFeedbackVisitorController;
import com.selritra.mobile.weight.view.IWeightEntryView;
import com.selritra.platform.android.R;
import com.selritra.platform.android.firebase.analytics.DsmAnalyticsUtils;
import com.selritra.platform.android.ui.NavigationBar;
import com.selritra.platform.android.ui.SwipeRefreshHandler;
import com.selritra.platform.android.ui.customcomponents.DialogAttributes;
import com.selritra.platform.android.ui.customcomponents.PopUpDialog;
import com.selritra.platform.android.ui.elog.DateTimePicker;
import com.selritra.platform.android.ui.feedback.WeightFeedbackVisitor;
import com.selritra.platform.android.ui.home.HomeActivity;
import com.selritra.platform.android.ui.home.HomeFragment;
import com.selritra.platform.android.ui.logbook.LogbookFragment;
import com.selritra.platform.android.ui.validicble.BelnovelPeripheralSyncHandler;
import com.selritra.platform.android.ui.validicble.BelnovelPeripheralsListActivity;
import com.selritra.platform.android.ui.weeklyChallenge.DPPWeeklyGoalActivity;
import com.selritra.platform.android.util.PreferenceUtils;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

/**
 * Implements IWeightEntryView, so the controller built in readIntentAndCreateController holds this
 * activity and calls back into it; the same controller is returned as the presenter by
 * GetPresenter.
 */
public class WeightEntryActivity extends DsmActivity implements IWeightEntryView {

    /**
     * Request code for the date-time picker started by ShowDateTimePicker; onActivityResult
     * matches on it to read the picked time, while the popups use the literal codes 4 and 5.
     */
    public static final int DATE_TIME_PICKER_REQUEST_CODE = 1;
    /**
     * Dividers around the sync-with-scale row; ShowSyncFromWeightScaleView and
     * HideSyncFromWeightScaleView switch them together with that row.
     */
    private View separator5View;
    private View separator4View;



    private NavigationBar navigationBar;
    /**
     * Created in readIntentAndCreateController before any view exists, so every listener wired in
     * initViews can call it; OnDestroy sets it back to null.
     */
    private WeightEntryController controller;
    private TextView dateTextView;
    private RelativeLayout dateView;
    private RelativeLayout measurementTypeView;
    private ImageView dateLeftArrow;
    private TextView timeLabel;
    private RelativeLayout timeView;
    private TextView measurementTypeLabel;
    /**
     * Text view inside the importing-data layout, handed to SwipeRefreshHandler.init together with
     * that layout.
     */
    public TextView mHomeMeterSyncTextView ;
    private ImageView dateRightArrow;

    private Spinner measurementTypeSpinner;
    private ImageView scaleImageView;
    private ImeBackInterceptedEditText weightEditText;
    private TextView weightUnitTextView;
    private TextView goalWeightLabel;
    private TextView trackingRemindersLabel;

    private RelativeLayout syncWithScaleView;
    private TextView syncWithScaleLabel;

    /**
     * Overlay shown by ShowConnectWeightScaleDialog; while it is visible onBackPressed does
     * nothing, and NavigateToWeightScaleListView or HideConnectWeightScaleDialog hide it again.
     */
    private RelativeLayout connectScaleDialogView;
    private TextView importMedsHeaderLabel;
    private TextView importMedsDescriptionLabel;
    private ImageView importMedsHeaderImage;
    private ImageView importMedsBodyImage;
    private Button importMedsConnectButton;
    private Button importMedsSkipButton;

    /**
     * Cleared by readIntentAndCreateController when an existing entry was expected but none was
     * found; onCreate then skips inflating the layout because the activity is already finishing.
     */
    private boolean isEntryValid = true;
    /**
     * Guards Save against repeated taps: the click handler clears it before calling
     * OnSaveButtonClick, and only initViews and ShowInvalidWeightValueError set it back to true.
     */
    private boolean isSaveEnabled;
    /**
     * Set in onPause and cleared in onResume and onActivityResult; together with isAwaitingResult
     * it tells onResume whether the screen is returning from the background.
     */
    private boolean isPaused;

    /**
     * Views handed to the shared SwipeRefreshHandler in initViews.
     */
    private SwipeRefreshLayout swipeRefreshLayout;
    private SwipeRefreshHandler swipeRefreshHandler;
    private NestedScrollView scrollView;
    private LinearLayout importingDataLayout ;

    /**
     * Both are created lazily by the two Get methods below and dropped in OnDestroy.
     */
    private WeightFeedbackVisitorController feedbackVisitorController;
    private WeightFeedbackVisitor feedbackVisitor;
    /**
     * Launch flags copied from the intent; they decide whether initViews resets the DPP scale-list
     * flag and are forwarded unchanged to the peripherals list screen.
     */
    private String fromLogbook ;
    private boolean fromDrawerMenu ;
    /**
     * Set by the methods that open the picker, the popups, the goal and reminder settings and the
     * scale list, so the next onResume does not treat the return as coming back from the
     * background.
     */
    private boolean isAwaitingResult ;
    private boolean fromSyncError ;

   @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // mIsSqlEnvironmentLost comes from DsmActivity; calling finish() inside onCreate makes
        // Android skip onStart and onResume and go to onDestroy, whose OnDestroy tolerates the
        // fields that were never set.
        if (mIsSqlEnvironmentLost) {
            finish();
            return;
        }
        // The controller has to exist before initViews, because the listeners and OnViewLoaded
        // call straight into it.
        readIntentAndCreateController();
        // When no entry was found the activity is already finishing, so no layout is inflated and
        // navigationBar stays null.
        if (isEntryValid) {
            initViews();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, including returns from other screens, so OnViewUpdate is called
        // each time the screen becomes visible, not only after creation.
        navigationBar.attachToController();
        controller.OnViewUpdate();

    }

    private void initViews() {
        setContentView(R.layout.activity_weight_entry);
        // Save becomes tappable again each time the layout is built.
        isSaveEnabled = true;
        navigationBar = findViewById(R.id.global_app_header);
        navigationBar.setLeftActionButtonLabel(getResources().getString(R.string.LBL_CANCEL));
        // Cancel goes through onBackPressed, so the header button and the system back key share
        // the same overlay check, onboarding logging and controller cancel path.
        navigationBar.mLeftAction.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        navigationBar.mRightButton.setVisibility(View.VISIBLE);
        navigationBar.mRightButton.setText(getResources().getString(R.string.LBL_SAVE));
        navigationBar.mRightButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isSaveEnabled) {
                    // Cleared before the controller call so a second tap during the save is
                    // dropped; ShowInvalidWeightValueError turns it back on when the value is
                    // rejected.
                    isSaveEnabled = false;
                    controller.OnSaveButtonClick();
                    ViewUtils.hideVirturalKeyboard(weightEditText);
                }
            }
        });

        swipeRefreshLayout = findViewById(R.id.activity_elog_swipe_refresh_layout);
        scrollView = findViewById(R.id.weight_relativelayout_for_itself);
        dateView = findViewById(R.id.weight_header_date_view);
        dateLeftArrow = dateView.findViewById(R.id.weight_header_date_view_left_icon);
        dateRightArrow = dateView.findViewById(R.id.weight_header_date_view_right_icon);
        dateLeftArrow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                controller.OnPreviousDateClick();
            }
        });
        dateRightArrow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                controller.OnNextDateClick();
            }
        });
        dateTextView = dateView.findViewById(R.id.weight_header_date_view_date_textview);
        dateTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                controller.OnEditDateClick();
            }
        });

        LinearLayout timeContainer = findViewById(R.id.weight_time_layout);
        timeView = findViewById(R.id.weight_time_view_spinner);
        timeLabel = timeContainer.findViewById(R.id.weight_time_view_label);
        timeView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                controller.OnEditTimeClick();
            }
        });

        measurementTypeView = findViewById(R.id.weight_relativelayout_for_measurement_type);
        measurementTypeLabel = measurementTypeView.findViewById(R.id.weight_measurement_view_label);
        measurementTypeSpinner = measurementTypeView.findViewById(R.id.weight_measurement_view_spinner);
        // The listener passes only the position index, and the controller maps it to a measurement
        // type; setSelection in ShowMeasurementTypePicker may also fire this callback.
        measurementTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                controller.OnMeasurementTypeSelect(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        scaleImageView = findViewById(R.id.weight_scale_image_view);
        weightEditText = findViewById(R.id.weight_entry_view_edit_text);
        // Done, or IME_NULL as sent by the Enter key on a hardware keyboard, counts as finishing
        // the edit; returning false leaves the default editor action in place.
        weightEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_NULL) {
                    controller.OnWeightEditComplete();
                }
                return false;
            }
        });

        // OnWeightEditComplete also runs after every single text change, so the controller sees
        // the value as it is typed; setText in SetWeightValue and ResetWeightItems triggers it
        // too.
        weightEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                controller.OnWeightEditComplete();
            }
        });

        // This custom EditText intercepts the back key while the soft keyboard is up, and that is
        // also treated as completing the edit.
        weightEditText.setOnEditTextImeBackListener(new ImeBackInterceptedEditText.EditTextImeBackListener() {
            @Override
            public void onImeBack(ImeBackInterceptedEditText ctrl, String text) {
                controller.OnWeightEditComplete();
            }
        });

        weightUnitTextView = findViewById(R.id.weight_entry_view_unit_textview);
        goalWeightLabel = findViewById(R.id.weight_entry_view_goal_weight_label);
        goalWeightLabel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                controller.OnSetGoalButtonClick();
            }
        });
        trackingRemindersLabel = findViewById(R.id.weight_entry_view_set_tracking_reminders);
        trackingRemindersLabel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                controller.OnSetTrackingRemindersClick();
            }
        });

        importingDataLayout = findViewById(R.id.linear_layout_for_importing_data_elog_view);
        mHomeMeterSyncTextView = importingDataLayout.findViewById(R.id.importing_data_home_sync_text_view);
        swipeRefreshHandler = SwipeRefreshHandler.getInstance();
        // BaseController may not be registered; the null check then keeps the category id at its
        // default.
        BaseController baseController = (BaseController) mDsmApplication.getController("BaseController");
        // The category id stays 0 unless a Belnovel meter is paired.
        int meterCategoryTypeId = 0;
        if(baseController != null && baseController.IsBelnovelMeterPaired())
        {
            meterCategoryTypeId = 5;
        }
        // The handler is a shared instance, so init binds it to this screen's views each time the
        // layout is built.
        swipeRefreshHandler.init(this, swipeRefreshLayout, importingDataLayout, mHomeMeterSyncTextView, scrollView, meterCategoryTypeId );


        syncWithScaleView = findViewById(R.id.weight_sync_with_scale_view);
        syncWithScaleView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                controller.OnSyncFromScaleViewClick();
            }
        });
        syncWithScaleLabel = syncWithScaleView.findViewById(R.id.sync_with_meter_text_view);
        separator4View = findViewById(R.id.view_separator_4);
        separator5View = findViewById(R.id.view_separator_5);

        connectScaleDialogView = findViewById(R.id.connect_weight_scale_dialog);
        importMedsHeaderLabel = findViewById(R.id.import_meds_header_label);
        importMedsDescriptionLabel = findViewById(R.id.import_meds_description_label);
        importMedsHeaderImage = findViewById(R.id.import_meds_header_image_view);
        importMedsBodyImage = findViewById(R.id.import_meds_body_image_view);
        importMedsConnectButton = findViewById(R.id.import_meds_button_connect);
        importMedsConnectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controller.OnConnectBPMonitorDialogConnectButtonClick();
            }
        });

        importMedsSkipButton = findViewById(R.id.import_meds_button_skip);
        importMedsSkipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controller.OnConnectBPMonitorDialogSkipButtonClick();
            }
        });
        // Read(null, false) fetches the flag store and PutBoolean clears
        // FLAG_IS_WEIGHT_SCALE_LIST_SHOWN_FOR_DPP, only for a drawer-menu launch that is neither
        // from a sync error nor from the logbook.
        if(!fromSyncError && fromDrawerMenu && fromLogbook == null)
        {
            DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getFlagManagerLookUpDAO().Read(null, false)
                    .PutBoolean("FLAG_IS_WEIGHT_SCALE_LIST_SHOWN_FOR_DPP", false);
        }

        // Called last, once every view and listener exists, so the controller can fill them in.
        controller.OnViewLoaded();
    }

    /**
     * Builds the controller from intent extras and from controllers already registered with the
     * application. An existing entry (IS_NEW_ENTRY false) must be found or the activity finishes;
     * a new entry only takes a starting observation date-time, which may stay null.
     */
    private void readIntentAndCreateController() {
        fromDrawerMenu = getIntent().getBooleanExtra("FROM_DRAWER_MENU", false);
        fromLogbook = getIntent().getStringExtra("FROM_LOGBOOK");
        WeightElogEntry newEntry = null;
        boolean newEntryThisTime = getIntent().getBooleanExtra("IS_NEW_ENTRY", false);
        boolean bIsEditRequired = getIntent().getBooleanExtra("IS_EDIT_REQUIRED", false);
        int iLaunchMode = getIntent().getIntExtra("LAUNCH_MODE", 0);
        fromSyncError = getIntent().getBooleanExtra("FROM_SYNC_ERROR", false);
        IDateTime observationDateTimeForSelectedDateTime = null;
        // Looked up here but only used on the new-entry branch.
        LogbookController logbookController = (LogbookController) mDsmApplication.getController("LogbookController");

        // The source of an existing entry depends on how the screen was reached. A live peripheral
        // sync handler with launch mode 1, 2, 5 or 8 supplies its latest synced reading.
        // Otherwise, coming from HomeActivity, the logbook list or the home controller supplies
        // it, depending on the current fragment.
        if (!newEntryThisTime) {
            System.out.println("Previous activity: " + mDsmApplication.getPreviousActivity());
            if ((BelnovelPeripheralSyncHandler.getStaticObject() != null) && (iLaunchMode == 1 || iLaunchMode == 2 ||
                    iLaunchMode == 8 || iLaunchMode == 5)) {
                newEntry = BelnovelPeripheralSyncHandler.getStaticObject().getBelnovelPeripheralSyncController().mLatestSyncedWeightElogEntry;
                // The sync handler is destroyed as soon as its entry has been read.
                BelnovelPeripheralSyncHandler.getStaticObject().OnDestroy();
            } else if (mDsmApplication.getPreviousActivity() instanceof HomeActivity) {
                if (mDsmApplication.getCurrentFragment() instanceof LogbookFragment) {
                    newEntry = ((LogbookListController) mDsmApplication.getController("LogbookListController")).GetWeightElogEntry();
                } else if (mDsmApplication.getCurrentFragment() instanceof HomeFragment) {
                    newEntry = ((HomeController) mDsmApplication.getController("HomeController")).GetBaseController().GetWeightElogEntry();
                }
            }
            // Example: launched with IS_NEW_ENTRY false from a screen other than HomeActivity with
            // no sync handler; newEntry stays null, isEntryValid becomes false and onCreate skips
            // initViews.
            if (newEntry == null) {
                System.out.println("ElogEntryActivity is finishing due to loadedEntry == null");
                isEntryValid = false;
                finish();
                return;
            }
        }
        else
        {
            DPPWeeklyGoalController dppWeeklyGoalController = null ;
            // A DPP weekly goal controller found here stops the two later lookups; if the previous
            // activity was DPPWeeklyGoalActivity but that controller is not registered, the
            // logbook and home BP values still apply.
            if(mDsmApplication.getPreviousActivity() instanceof DPPWeeklyGoalActivity) {
                dppWeeklyGoalController = (DPPWeeklyGoalController) mDsmApplication.getController("DPPWeeklyGoalController");
                if(dppWeeklyGoalController != null){
                    observationDateTimeForSelectedDateTime = dppWeeklyGoalController.GetNewEntryObservationDateTimeForSelectedDateTime();
                }
            }
            // These lookups run in order and each non-null result overwrites the last. The home BP
            // weekly goal wins over the logbook; coming from the DPP weekly goal, its tapped day
            // stands. The value stays null when none of them is registered.
            if (dppWeeklyGoalController == null && logbookController != null) {
                observationDateTimeForSelectedDateTime = logbookController.GetNewEntryObservationDateTimeForSelectedDateTime();
            }
            HomeBpWeeklyGoalController homeBpWeeklyGoalController = (HomeBpWeeklyGoalController) mDsmApplication.getController("HomeBpWeeklyGoalController");
            if(dppWeeklyGoalController == null && homeBpWeeklyGoalController != null) {
                observationDateTimeForSelectedDateTime = homeBpWeeklyGoalController.mObservationDateTime;
            }

        }
        // For a new entry newEntry is null, and for an existing one the observation date-time is
        // null; the controller receives both together with the edit flag.
        controller = new WeightEntryController(this, newEntry, bIsEditRequired, observationDateTimeForSelectedDateTime);


        // Registered under a fixed key so other code can find it through the application;
        // RemoveWeightEntryView unregisters it.
        mDsmApplication.registerController("WeightEntryController", controller);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The time-sync popup is offered only when the activity comes back from the background,
        // not when it returns from a screen it opened itself. Both flags are cleared on every
        // resume, so a screen opened with startActivity, which never reaches onActivityResult,
        // skips only the resume that returns from it.
        if (isPaused && !isAwaitingResult) {
            controller.ShowTimeSyncPopIfRequired();
        }
        isAwaitingResult = false ;
        isPaused = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isPaused = true;
    }

    @Override
    public void ShowTimeStampSyncPopup(IDialogAttributes i_dialogAttributes) {
        isAwaitingResult = true ;
        // The cast requires the controller to hand over the Android DialogAttributes
        // implementation so it can travel as an intent extra.
        DialogAttributes dialogAttributes = (DialogAttributes) i_dialogAttributes;
        Intent intent = new Intent(getApplicationContext(), PopUpDialog.class);
        intent.putExtra(BOOL_EXTRA_DO_SQL_CHECK, false);
        intent.putExtra("DialogAttributes", dialogAttributes);
        startActivityForResult(intent, 5);
    }

    @Override
    public void SetTitle(@NotNull String i_strTitle) {
        // The null check covers calls that arrive before initViews has run or after OnDestroy has
        // cleared the bar.
        if (navigationBar != null) {
            navigationBar.setTitle(i_strTitle);
        }

    }

    @Override
    public void SetDateValue(String i_sDateString) {
        dateTextView.setText(i_sDateString);
    }

    @Override
    public void SetTimeValue(String i_sTimeString) {
        timeLabel.setText(i_sTimeString);
    }

    @Override
    public String GetWeightValue() {
        return weightEditText.getText().toString();
    }

    @Override
    public void SetWeightValue(String i_weightValue) {
        weightEditText.setText(i_weightValue);
    }

    @Override
    public void ShowDateTimePicker(int i_pickerMode, IDateTime i_initialDateTime, String i_timeZoneId, int i_observationTimeInMinutes, long i_minDateTime,
                                   long i_maxDateTime) {
        isAwaitingResult = true ;
        Intent dateTimePickerIntent = new Intent(mDsmApplication.getApplicationContext(), DateTimePicker.class);
        dateTimePickerIntent.putExtra("INTENT_EXTRA_PICKERMODE", i_pickerMode);
        dateTimePickerIntent.putExtra("INTENT_EXTRA_DATETIME", (Parcelable) i_initialDateTime);
        dateTimePickerIntent.putExtra("INTENT_EXTRA_TIMEZONE_ID", i_timeZoneId);
        dateTimePickerIntent.putExtra("INTENT_EXTRA_TIMEZONE_OFFSET_IN_MINS", i_observationTimeInMinutes);
        dateTimePickerIntent.putExtra("INTENT_EXTRA_LOWERLIMIT", i_minDateTime);
        dateTimePickerIntent.putExtra("INTENT_EXTRA_UPPERLIMIT", i_maxDateTime);
        dateTimePickerIntent.putExtra("INTENT_EXTRA_IS_TIME_SYN_APPLICABLE", true);
        startActivityForResult(dateTimePickerIntent, DATE_TIME_PICKER_REQUEST_CODE);
    }

    @Override
    public void ShowMeasurementTypePicker(IStringList i_displayVal, int i_selectedIndex) {
        ArrayList<String> stringArrayList = new ArrayList<String>();
        for (int eachLabelInTree = 0; eachLabelInTree < i_displayVal.Count(); eachLabelInTree++) {
            stringArrayList.add(i_displayVal.GetItem(eachLabelInTree));
        }

        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(this, R.layout.carb_estimator_view_spinner_item_v221, stringArrayList
                .toArray(new String[stringArrayList.size()]));
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        measurementTypeSpinner.setAdapter(spinnerAdapter);
        measurementTypeSpinner.setSelection(i_selectedIndex);
        measurementTypeSpinner.setVisibility(View.VISIBLE);
    }

    @Override
    public void SetMeasurementTypeValue(String i_selectedValue) {
        measurementTypeLabel.setText(i_selectedValue);
    }

    @Override
    public void EnableDateRightArrow() {
        dateRightArrow.setEnabled(true);
        dateRightArrow.setAlpha(1.0f);
    }

    @Override
    public void DisableDateRightArrow() {
        dateRightArrow.setEnabled(false);
        dateRightArrow.setAlpha(0.5f);
    }

    @Override
    public void HideVirtualKeyBoard() {
        // The null check lets the controller call this before the layout exists.
        if (weightEditText != null) {
            ViewUtils.hideVirturalKeyboard(weightEditText);
        }
    }

    @Override
    public void RemoveWeightEntryView() {
        mDsmApplication.removeController("WeightEntryController");
        mDsmApplication.removeController("WeightFeedbackVisitorController");
        this.finish();
    }

    @Override
    public WeightFeedbackVisitorController GetWeightFeedBackVisitorController() {
        if (feedbackVisitorController == null) {
            feedbackVisitorController = new WeightFeedbackVisitorController();
            mDsmApplication.registerController("WeightFeedbackVisitorController", feedbackVisitorController);
        }
        return feedbackVisitorController;
    }

    @Override
    public IFeedBackMessageVisitor GetWeightFeedbackMessageVisitor() {
        // The entry passed is whatever controller.mCurrentWeightEntry holds at the first call; the
        // visitor built then is reused by every later call.
        if (feedbackVisitor == null) {
            feedbackVisitor = new WeightFeedbackVisitor(mDsmApplication, GetWeightFeedBackVisitorController(), controller.mCurrentWeightEntry);
        }
        return feedbackVisitor;
    }

    @Override
    public void SetMaxInputLength(int minLength, int maxLength) {
        weightEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        if (AppSupportResource.IsEuropeanCountry()) {
            weightEditText.setKeyListener(DigitsKeyListener.getInstance("0123456789.,"));
            weightEditText.setRawInputType(12290);
        }
        weightEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    @Override
    public void SetWeightUomLabel(final String i_weightUOM) {
        // When already on the UI thread the label is set at once; from another thread the update
        // is queued to the UI thread.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                weightUnitTextView.setText(i_weightUOM);

            }
        });
    }

    @Override
    public void ResetWeightItems() {
        weightEditText.setText("");
    }

    @Override
    public void ShowInvalidWeightValueError( IDialogAttributes _dialogAttributes) {
        isSaveEnabled = true;
        isAwaitingResult = true ;
        Intent intent = new Intent(this.getApplicationContext(), PopUpDialog.class);
        intent.putExtra("DialogAttributes", (Parcelable) _dialogAttributes);
        startActivityForResult(intent, 4);
    }

    @Override
    public void ShowWeightMeterIcon(int i_iDeviceType) {
        scaleImageView.setVisibility(View.VISIBLE);
    }

    @Override
    public void DisableDateAndTimeView() {
        dateView.setEnabled(false);
        dateTextView.setEnabled(false);
        dateLeftArrow.setEnabled(false);
        dateRightArrow.setEnabled(false);
        timeView.setEnabled(false);
        dateView.setAlpha(0.5f);
        timeView.setAlpha(0.5f);
    }

    @Override
    public void DisableWeightField() {
        weightEditText.setEnabled(false);
    }

    @Override
    public void SetAndDisableMeasurementTypeField(String i_measurement) {
        measurementTypeView.setEnabled(false);
        measurementTypeView.setAlpha(0.5f);
        measurementTypeLabel.setText(i_measurement);
        measurementTypeSpinner.setEnabled(false);
    }

    @Override
    public void NavigateToWeightGoalSettingView() {
        isAwaitingResult = true ;
        Intent intent = new Intent(this, WeightGoalSettingActivity.class);
        intent.putExtra("launch_mode", 1);
        startActivity(intent);

    }

    @Override
    public void ShowCurrentWeightGoalLabel(String i_weight) {
        goalWeightLabel.setVisibility(View.VISIBLE);
        goalWeightLabel.setText(i_weight);

    }

    @Override
    public void DisableSaveButton() {
        // Disabling alone keeps the normal color, so the text color is switched to the inactive
        // one as well.
        navigationBar.mRightButton.setEnabled(false);
        navigationBar.mRightButton.setTextColor(ContextCompat.getColor(this, R.color.global_navigation_bar_right_button_inactive_color));

    }

    @Override
    public void EnableSaveButton() {
        navigationBar.mRightButton.setEnabled(true);
        navigationBar.mRightButton.setTextColor(ContextCompat.getColor(this, R.color.global_navigation_bar_right_button_color));

    }

    @Override
    public void NavigateToWeightReminderView() {
        isAwaitingResult = true ;
        Intent intent = new Intent(this, WeightGoalSettingActivity.class);
        intent.putExtra("launch_mode", 2);
        startActivity(intent);

    }

    @Override
    public void LaunchBelnovelSyncView(int i_launchMode, int i_categoryTypeId) {
        new BelnovelPeripheralSyncHandler(this, i_launchMode, null, null, null, null, i_categoryTypeId, null, null, false);

    }


    @Override
    public  void StartDataSyncing(){
        BaseController controller = (BaseController) mDsmApplication.getController("BaseController");
        if(controller != null){
            if (MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() != 6) {
                controller.SyncFromMeterIfAvailable(controller.CheckMeterPaired());
                ((HomeActivity)controller.GetView()).sIsTimerElapsed = false ;
            }
        }
    }

    @Override
    public void ShowSyncFromWeightScaleView() {
        separator4View.setVisibility(View.VISIBLE);
        separator5View.setVisibility(View.VISIBLE);
        syncWithScaleView.setVisibility(View.VISIBLE);
        syncWithScaleLabel.setText(getResources().getString(R.string.LBL_SYNC_FROM_SCALE_BUTTON_LABEL));
    }

    @Override
    public void HideSyncFromWeightScaleView() {
        separator5View.setVisibility(View.GONE);
        syncWithScaleView.setVisibility(View.GONE);
        separator4View.setVisibility(View.GONE);

    }

    @Override
    public void ShowSyncGoingOnDialog(IDialogAttributes i_dialogAttributes) {
        isAwaitingResult = true ;
        DialogAttributes dialogAttributes = (DialogAttributes) i_dialogAttributes;
        Intent intent = new Intent(getApplicationContext(), PopUpDialog.class);
        intent.putExtra(BOOL_EXTRA_DO_SQL_CHECK, false);
        intent.putExtra("DialogAttributes", dialogAttributes);
        startActivity(intent);
    }

    @Override
    public void ShowConnectWeightScaleDialog(String i_headerText, String i_descriptionText, String i_headerImageName, String i_bodyImageName) {
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        getWindow().setStatusBarColor(getResources().getColor(R.color.global_pop_up_statusbar_color));
        // Only for application type 3 is the header label centred in its parent and enlarged to
        // 27sp.
        if (MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 3) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            importMedsHeaderLabel.setTextSize(27.0f);
            importMedsHeaderLabel.setGravity(Gravity.CENTER);
            importMedsHeaderLabel.setLayoutParams(layoutParams);
        }
        importMedsHeaderLabel.setText(i_headerText);
        importMedsDescriptionLabel.setText(i_descriptionText);
        IResourceProvider resourceProvider = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetResourceProvider();
        int headerImageResId = resourceProvider.GetResourceIdentifier(i_headerImageName, "drawable", getPackageName());
        int bodyImageResId = resourceProvider.GetResourceIdentifier(i_bodyImageName, "drawable", getPackageName());
        importMedsHeaderImage.setImageResource(headerImageResId);
        importMedsBodyImage.setImageResource(bodyImageResId);
        connectScaleDialogView.setVisibility(View.VISIBLE);
    }

    @Override
    public void NavigateToWeightScaleListView(int _nCategoryType) {
        isAwaitingResult = true;
        connectScaleDialogView.setVisibility(View.GONE);
        Intent intent = new Intent(this, BelnovelPeripheralsListActivity.class);
        intent.putExtra("CATEGORY_TYPE", _nCategoryType);
        intent.putExtra("FROM_DRAWER_MENU",fromDrawerMenu);
        intent.putExtra("FROM_LOGBOOK",fromLogbook);
        intent.putExtra("FROM_SYNC_ERROR",fromSyncError);
        startActivity(intent);
    }

    @Override
    public void HideConnectWeightScaleDialog() {
        connectScaleDialogView.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int i_requestCode, int i_resultCode, Intent i_data) {
        super.onActivityResult(i_requestCode, i_resultCode, i_data);
        isPaused = false ;
        isAwaitingResult = false ;
        mDsmApplication.setCurrentActivity(this);
        switch (i_requestCode) {
            case DATE_TIME_PICKER_REQUEST_CODE:
                if (i_resultCode == RESULT_OK) {

                    // A RESULT_OK from the picker carries SelectedDateTimeInPicker, and its time
                    // is passed to the controller in milliseconds.
                    DateTimeAdapter dateTimeAdp = (DateTimeAdapter) i_data
                            .getParcelableExtra("SelectedDateTimeInPicker");
                    controller.OnDateTimeSetButtonClick(dateTimeAdp.GetTimeInMilliseconds());
                }
                break;
            // Request code 5 is the time-sync popup; only a cancel makes the controller refresh
            // the latest observation date-time.
            case 5:
                if (i_resultCode == RESULT_CANCELED) {
                    controller.UpdateLatestObservationDateTime();
                }
                break;
        }

    }

    @Override
    public void onBackPressed() {
        if (connectScaleDialogView.getVisibility() == View.VISIBLE)
            return;
        if (controller != null && !controller.IsDestroying()) {
            OnboardingFlowManager onboardingFlowManager = BaseController.sOnboardingFlowManager;
            if (!onboardingFlowManager.IsOnboardingComplete())
                if (onboardingFlowManager.GetOnboardingStatusLookUpDTO().CurrentStepId == 2)
                    logOnboardingSkip();
            controller.OnCancelButtonClick();
        } else {
            super.onBackPressed();
        }
    }

    private void logOnboardingSkip() {
        // The label always comes out as On_Boarding:Add_New_Entry_Skip.
        String label = "On_Boarding" + ":Add_New_Entry_Skip";
        Bundle bundle = new Bundle();
        bundle.putString("action", "click");
        bundle.putString("label", label);

        DsmAnalyticsUtils tracker = DsmAnalyticsUtils.getInstance(DsmApplication.getContext());
        // User properties are set only when both external ids exist, and before the event is
        // logged so they apply to it.
        if (PreferenceUtils.getExternalAccountid() != null && PreferenceUtils.getExternalUserid() != null) {
            tracker.setUserProperty(PreferenceUtils.getExternalAccountid(), PreferenceUtils.getExternalUserid());
        }
        getAnalyticsInstance().logEvent("OnBoarding_AddNewEntry_Skipped", bundle);
    }


    @Override
    public String GetClassName() {
        return this.getClass().getSimpleName();
    }

    @Override
    public Presenter GetPresenter() {
        return controller;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        OnDestroy();
    }

    @Override
    public void OnDestroy() {
        // Returns early without a DsmApplication; otherwise it releases the navigation bar and
        // drops the references to the controller and the feedback objects. The controllers stay
        // registered with the application, because only RemoveWeightEntryView unregisters them.
        if (mDsmApplication == null) {
            return;
        }
        if (navigationBar != null) {
            navigationBar.OnDestroy();
        }
        controller = null;
        navigationBar = null;
        feedbackVisitor = null;
        feedbackVisitorController = null;
    }
}
