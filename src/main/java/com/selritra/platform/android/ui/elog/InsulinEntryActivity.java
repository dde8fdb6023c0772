/*
 * Runs the insulin log-entry screen as a passive view for an InsulinEntryController. Clicks, radio
 * changes, text edits and activity results are forwarded to the controller. The controller calls
 * back through the IInsulinEntryView methods to show or hide sections, fill labels, configure the
 * action button and open other screens. onCreate builds and registers the controller first,
 * handing it any medication administration left by the home or logbook screen, then binds the
 * views and ends with OnViewLoaded. Child screens report back through onActivityResult by request
 * code, and NavigateToPreviousView and OnDestroy unregister and release the controller and view
 * references.
 */
package com.selritra.platform.android.ui.elog;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.selritra.android.core.DsmActivity;
import com.selritra.android.core.ViewUtils;
import com.selritra.android.core.customviews.ImeBackInterceptedEditText;
import com.selritra.android.core.wrappers.DateTimeAdapter;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IResourceProvider;
import com.selritra.framework.IStringList;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.BaseController;
import com.selritra.mobile.diabetes.controllers.ElogEntryController;
import com.selritra.mobile.diabetes.controllers.HomeController;
import com.selritra.mobile.diabetes.controllers.InsulinEntryController;
import com.selritra.mobile.diabetes.controllers.LogbookListController;
import com.selritra.mobile.diabetes.controllers.OnboardingFlowManager;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.medication.MedicationAdministration;
import com.selritra.mobile.diabetes.viewmodel.PickerAttributes;
import com.selritra.mobile.diabetes.viewmodel.medication.ShortActingInsulinMedDisplayModel;
import com.selritra.mobile.diabetes.views.IInsulinEntryView;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.NavigationBar;
import com.selritra.platform.android.ui.customcomponents.PopUpDialog;
import com.selritra.platform.android.ui.home.HomeActivity;
import com.selritra.platform.android.ui.home.HomeFragment;
import com.selritra.platform.android.ui.logbook.LogbookFragment;
import com.selritra.platform.android.ui.medprescription.MedSelectionTypesListAdapter;
import com.selritra.platform.android.ui.otctorx.OTCToRxPrescriptionRequestActivity;
import com.selritra.platform.android.ui.settings.AppsAndDevicesActivity;

/**
 * Within each set of radio buttons, exclusivity is kept in code by selectDoseOption and
 * selectMealOption. Small integer tags on the radios and the continue button, and the request
 * codes of child activities, are the values exchanged with the controller.
 */
public class InsulinEntryActivity extends DsmActivity implements IInsulinEntryView {

    /**
     * Created in initController and set to null in OnDestroy; onBackPressed checks for null so a
     * back press after teardown falls through to the default behaviour.
     */
    private InsulinEntryController controller;
    private NavigationBar navigationBar;
    private RelativeLayout parentLayout;
    private RelativeLayout doseOptionLayout;
    private RelativeLayout saveOptionLayout;
    private ScrollView scrollView;
    private ListView pickerListView;
    private TextView insulinNamePicker;
    private TextView lastRecordedDoseTimeLabel;
    private TextView insulinCalculatorLabel;
    private View calculateCurrentDoseOption;
    private RadioButton calculateCurrentDoseRadio;
    private RadioButton recordCurrentDoseRadio;
    private RadioButton recordPreviousDoseRadio;
    private RadioButton breakfastRadio;
    private RadioButton lunchRadio;
    private RadioButton dinnerRadio;
    private RadioButton asNeededRadio;
    private LinearLayout medicationDetailLayout;
    private LinearLayout dateLayout;
    private LinearLayout timeLayout;
    private LinearLayout doseEntryLayout;
    private LinearLayout doseForFoodLayout;
    private TextView dateValueLabel;
    private TextView timeValueLabel;
    private TextView doseErrorLabel;
    private TextView doseForFoodErrorLabel;
    /**
     * These edit texts report the IME back key through a listener, which the screen uses to bring
     * the continue button back when the keyboard is dismissed.
     */
    private ImeBackInterceptedEditText doseEditText, doseForFoodEditText;
    private Button continueButton;
    private RelativeLayout importMedsDialog;
    private TextView importMedsHeaderLabel,importMedsDescriptionLabel;
    private ImageView importMedsHeaderImageView,importMedsBodyImageView;
    private Button importMedsConnectButton,importMedsSkipButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the flag is set, the activity closes before any controller is created or layout
        // inflated, so none of the view callbacks below can run for this instance.
        if (mIsSqlEnvironmentLost) {
            finish();
            return;
        }
        // Order matters: the listeners attached in initViews and its final OnViewLoaded call all
        // dereference the controller, so it must exist first.
        initController();
        initViews();
    }

    private void initController() {
        ElogEntryController elogEntryController = (ElogEntryController) mDsmApplication.getController("ElogEntryController");
        MedicationAdministration medicationAdministration = null;
        // A pending medication administration is picked up only when the previous activity is
        // HomeActivity. The current fragment decides whether it comes from the home or logbook
        // controller; in every other case the new controller receives null.
        if (mDsmApplication.getPreviousActivity() instanceof HomeActivity) {
            if (mDsmApplication.getCurrentFragment() instanceof HomeFragment) {
                HomeController homeController = (HomeController) mDsmApplication.getController("HomeController");
                medicationAdministration = homeController.GetBaseController().GetMedAdministration();
                if (medicationAdministration != null) {
                    // Clearing the value right after reading it makes the hand-off one-shot, so a
                    // later entry screen does not pick up the same administration again.
                    homeController.GetBaseController().SetMedAdministration(null);
                }
            } else if (mDsmApplication.getCurrentFragment() instanceof LogbookFragment) {
                LogbookListController logbookListController = (LogbookListController) mDsmApplication.getController("LogbookListController");
                medicationAdministration = logbookListController.GetCurrentMedAdministration();
                if (medicationAdministration != null) {
                    // Same one-shot clearing as the home branch, applied to the logbook
                    // controller's current administration.
                    logbookListController.SetCurrentMedAdministration(null);
                }
            }
        }
        controller = new InsulinEntryController(this, elogEntryController, medicationAdministration);
        // Registered under this name; NavigateToPreviousView removes it under the same key, so
        // both strings must stay identical.
        mDsmApplication.registerController("InsulinEntryController", controller);
    }

    private void initViews() {
        // The layout must be set before any findViewById call below, or every lookup would return
        // null.
        setContentView(R.layout.activity_insulin_entry);
        initNavigationBar();
        parentLayout = (RelativeLayout) findViewById(R.id.insulin_entry_parent_layout);
        doseOptionLayout = (RelativeLayout) findViewById(R.id.insulin_entry_dose_option_layout);
        saveOptionLayout = (RelativeLayout) findViewById(R.id.insulin_entry_save_option_layout);
        scrollView = (ScrollView) findViewById(R.id.insulin_entry_scroll_view);
        pickerListView = (ListView) findViewById(R.id.content_insulin_entry_list_view);
        insulinNamePicker = (TextView) findViewById(R.id.insulin_entry_insulin_name_picker);
        insulinNamePicker.setOnClickListener(this::onInsulinPickerClick);
        lastRecordedDoseTimeLabel = (TextView) findViewById(R.id.insulin_entry_last_recorded_dose_time_label);
        View recordDoseOption =  findViewById(R.id.insulin_entry_record_dose_option_layout);
        ((TextView)recordDoseOption.findViewById(R.id.insulin_entry_radio_group_question_label)).setText(getString(R.string.insulin_entry_view_dose_question_label));
        View mealOption = findViewById(R.id.insulin_entry_meal_option_layout);
        ((TextView)mealOption.findViewById(R.id.insulin_entry_radio_group_question_label)).setText(getString(R.string.insulin_entry_view_meal_question_label));
        insulinCalculatorLabel = (TextView) findViewById(R.id.insulin_entry_insulin_calculator_label);
        insulinCalculatorLabel.setOnClickListener(this::onCalculatorLinkClick);

        // The whole first row is kept, not just its radio, so
        // SetCalculateCurrentDoseOptionVisibility can hide the row together with its label and
        // divider.
        calculateCurrentDoseOption = recordDoseOption.findViewById(R.id.insulin_entry_radio_option_1);
        calculateCurrentDoseRadio = (RadioButton) calculateCurrentDoseOption.findViewById(R.id.radio_button);
        calculateCurrentDoseRadio.setText(getString(R.string.insulin_entry_view_calculate_current_dose_label));
        // Tags 1 to 3 on the dose radios equal the values their listeners pass to
        // OnDoseOptionSelect and the values selectDoseOption compares against; changing one
        // requires changing all three places.
        calculateCurrentDoseRadio.setTag(1);
        calculateCurrentDoseRadio.setOnCheckedChangeListener(this::onCalculateDoseOptionChanged);

        View option2Layout =  recordDoseOption.findViewById(R.id.insulin_entry_radio_option_2);
        option2Layout.setVisibility(View.VISIBLE);
        recordCurrentDoseRadio = (RadioButton) option2Layout.findViewById(R.id.radio_button);
        recordCurrentDoseRadio.setText(getString(R.string.insulin_entry_view_record_current_dose_label));
        recordCurrentDoseRadio.setTag(2);
        recordCurrentDoseRadio.setOnCheckedChangeListener(this::onRecordCurrentDoseOptionChanged);

        View option3Layout =  recordDoseOption.findViewById(R.id.insulin_entry_radio_option_3);
        option3Layout.setVisibility(View.VISIBLE);
        // The last row of each group hides its divider; the same is done for the fourth meal row
        // and the time and dose rows.
        option3Layout.findViewById(R.id.divider).setVisibility(View.INVISIBLE);
        recordPreviousDoseRadio = (RadioButton) option3Layout.findViewById(R.id.radio_button);
        recordPreviousDoseRadio.setText(getString(R.string.insulin_entry_view_record_previous_dose_label));
        recordPreviousDoseRadio.setTag(3);
        recordPreviousDoseRadio.setOnCheckedChangeListener(this::onRecordPreviousDoseOptionChanged);

        View mealOption1Layout = mealOption.findViewById(R.id.insulin_entry_radio_option_1);
        mealOption1Layout.setVisibility(View.VISIBLE);
        breakfastRadio = (RadioButton) mealOption1Layout.findViewById(R.id.radio_button);
        breakfastRadio.setText(getString(R.string.MedPrescriptionInsulinView_BREAKFAST));
        breakfastRadio.setTag(1);
        breakfastRadio.setOnCheckedChangeListener(this::onBreakfastOptionChanged);

        View mealOption2Layout = mealOption.findViewById(R.id.insulin_entry_radio_option_2);
        mealOption2Layout.setVisibility(View.VISIBLE);
        lunchRadio = (RadioButton) mealOption2Layout.findViewById(R.id.radio_button);
        lunchRadio.setText(getString(R.string.MedPrescriptionInsulinView_LUNCH));
        lunchRadio.setTag(2);
        lunchRadio.setOnCheckedChangeListener(this::onLunchOptionChanged);

        View mealOption3Layout = mealOption.findViewById(R.id.insulin_entry_radio_option_3);
        mealOption3Layout.setVisibility(View.VISIBLE);
        dinnerRadio = (RadioButton) mealOption3Layout.findViewById(R.id.radio_button);
        dinnerRadio.setText(getString(R.string.MedPrescriptionInsulinView_DINNER));
        dinnerRadio.setTag(3);
        dinnerRadio.setOnCheckedChangeListener(this::onDinnerOptionChanged);

        View mealOption4Layout = mealOption.findViewById(R.id.insulin_entry_radio_option_4);
        mealOption4Layout.setVisibility(View.VISIBLE);
        mealOption4Layout.findViewById(R.id.divider).setVisibility(View.INVISIBLE);
        asNeededRadio = (RadioButton) mealOption4Layout.findViewById(R.id.radio_button);
        asNeededRadio.setText(getString(R.string.MedPrescriptionInsulinView_AS_NEEDED));
        // The as-needed radio carries tag 5, not 4, and selectMealOption tests for 5, so the tag
        // and that comparison must change together.
        asNeededRadio.setTag(5);
        asNeededRadio.setOnCheckedChangeListener(this::onAsNeededOptionChanged);

        medicationDetailLayout = (LinearLayout) findViewById(R.id.insulin_entry_medication_detail_layout);
        dateLayout = (LinearLayout) findViewById(R.id.insulin_entry_date_layout);
        ((TextView)dateLayout.findViewById(R.id.insulin_entry_date_time_label)).setText(getString(R.string.LBL_DATE));
        dateValueLabel = (TextView) dateLayout.findViewById(R.id.insulin_entry_date_time_value);
        dateValueLabel.setOnClickListener(this::onDateClick);

        timeLayout = (LinearLayout) findViewById(R.id.insulin_entry_time_layout);
        timeLayout.findViewById(R.id.divider).setVisibility(View.INVISIBLE);
        ((TextView)timeLayout.findViewById(R.id.insulin_entry_date_time_label)).setText(getString(R.string.LBL_TIME));
        timeValueLabel = (TextView) timeLayout.findViewById(R.id.insulin_entry_date_time_value);
        timeValueLabel.setOnClickListener(this::onTimeClick);

        doseEntryLayout = (LinearLayout) findViewById(R.id.insulin_entry_dose_entry_layout);
        doseEntryLayout.findViewById(R.id.divider).setVisibility(View.INVISIBLE);
        ((TextView)doseEntryLayout.findViewById(R.id.insulin_entry_total_insulin_label)).setText(getString(R.string.insulin_entry_view_total_units_of_insulin_label));
        doseEditText = (ImeBackInterceptedEditText) doseEntryLayout.findViewById(R.id.insulin_entry_edit_text);
        // afterTextChanged fires on every change, including programmatic setText from
        // SetInsulinDose, so the controller re-evaluates the dose whenever the field changes for
        // any reason.
        doseEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void afterTextChanged(Editable editable) {
                controller.OnInsulinMedEditTextComplete();
            }
        });
        // The touch, editor-action and IME-back listeners only hide or show the continue button
        // around keyboard use; they do not notify the controller.
        doseEditText.setOnTouchListener(this::onDoseTouch);
        doseEditText.setOnEditorActionListener(this::onDoseEditorAction);
        doseEditText.setOnEditTextImeBackListener(this::onDoseImeBack);

        doseErrorLabel = (TextView) doseEntryLayout.findViewById(R.id.insulin_entry_dose_error_label);

        doseForFoodLayout = (LinearLayout) findViewById(R.id.insulin_entry_dose_entry_for_food_layout);
        doseForFoodLayout.findViewById(R.id.divider).setVisibility(View.INVISIBLE);
        ((TextView)doseForFoodLayout.findViewById(R.id.insulin_entry_total_insulin_label)).setText(getString(R.string.insulin_entry_view_dose_for_food_label));
        doseForFoodEditText = (ImeBackInterceptedEditText) doseForFoodLayout.findViewById(R.id.insulin_entry_edit_text);
        // Mirrors the main dose watcher but reports to the food-dose handler, so edits of either
        // field reach the controller separately.
        doseForFoodEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void afterTextChanged(Editable editable) {
                controller.OnInsulinMedForFoodEditTextComplete();
            }
        });
        doseForFoodEditText.setOnTouchListener(this::onDoseForFoodTouch);
        doseForFoodEditText.setOnEditorActionListener(this::onDoseForFoodEditorAction);
        doseForFoodEditText.setOnEditTextImeBackListener(this::onDoseForFoodImeBack);

        doseForFoodErrorLabel = (TextView) doseForFoodLayout.findViewById(R.id.insulin_entry_dose_error_label);

        continueButton = (Button) findViewById(R.id.insulin_entry_continue_button);
        continueButton.setOnClickListener(this::onActionButtonClick);

        importMedsDialog = findViewById(R.id.import_your_meds_dialog);
        // The second lookup reassigns the same view with an explicit cast; the field ends up
        // holding the import-meds overlay layout.
        importMedsDialog = (RelativeLayout) findViewById(R.id.import_your_meds_dialog);
        importMedsHeaderLabel = (TextView) findViewById(R.id.import_meds_header_label);
        importMedsDescriptionLabel = (TextView) findViewById(R.id.import_meds_description_label);
        importMedsHeaderImageView = (ImageView) findViewById(R.id.import_meds_header_image_view);
        importMedsBodyImageView = (ImageView) findViewById(R.id.import_meds_body_image_view);
        importMedsConnectButton = (Button) findViewById(R.id.import_meds_button_connect);
        // The connect and skip buttons are the only ways out of the import overlay, because
        // onBackPressed ignores back presses while it is visible.
        importMedsConnectButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                controller.OnImportMedsDialogConnectButtonClick();
            }
        });

        importMedsSkipButton = (Button) findViewById(R.id.import_meds_button_skip);
        importMedsSkipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                controller.OnImportMedsDialogSkipButtonClick();
            }
        });

        // Called last so that every view the controller may touch through the view interface is
        // already bound.
        controller.OnViewLoaded();
    }

    private void onInsulinPickerClick(View view) {
        controller.OnInsulinMedPickerClick();
    }

    private void onCalculatorLinkClick(View view) {
        controller.OnUseOfInsulinCalculatorLinkClick();
    }

    /**
     * Only the checked transition is acted on. When selectDoseOption unchecks the other two
     * radios, their listeners fire with false and return without calling the controller.
     */
    private void onCalculateDoseOptionChanged(CompoundButton compoundButton, boolean checked) {
        if (checked) {
            selectDoseOption((int)compoundButton.getTag());
            controller.OnDoseOptionSelect(1);
        }
    }

    private void onRecordCurrentDoseOptionChanged(CompoundButton compoundButton, boolean checked) {
        if (checked) {
            // The button's tag (2) drives the visual selection, while the literal 2 tells the
            // controller which option was chosen; both must agree.
            selectDoseOption((int)compoundButton.getTag());
            controller.OnDoseOptionSelect(2);
        }

    }

    private void onRecordPreviousDoseOptionChanged(CompoundButton compoundButton, boolean checked) {
        if (checked) {
            selectDoseOption((int)compoundButton.getTag());
            controller.OnDoseOptionSelect(3);
        }
    }

    /**
     * Same pattern for meals: mark the tapped radio exclusively, then report its option number to
     * OnMealOptionSelect.
     */
    private void onBreakfastOptionChanged(CompoundButton compoundButton, boolean checked) {
        if (checked) {
            selectMealOption((int)compoundButton.getTag());
            controller.OnMealOptionSelect(1);
        }
    }

    private void onLunchOptionChanged(CompoundButton compoundButton, boolean checked) {
        if (checked) {
            selectMealOption((int)compoundButton.getTag());
            controller.OnMealOptionSelect(2);
        }
    }

    private void onDinnerOptionChanged(CompoundButton compoundButton, boolean checked) {
        if (checked) {
            selectMealOption((int)compoundButton.getTag());
            controller.OnMealOptionSelect(3);
        }
    }

    private void onAsNeededOptionChanged(CompoundButton compoundButton, boolean checked) {
        if (checked) {
            selectMealOption((int)compoundButton.getTag());
            // For example, tapping as-needed passes tag 5 to selectMealOption, which checks only
            // asNeededRadio, and then reports 5 to the controller.
            controller.OnMealOptionSelect(5);
        }
    }

    /**
     * Opening the date picker means the keyboard is no longer in use, so the continue button is
     * scheduled to reappear before the controller opens the picker.
     */
    private void onDateClick(View view) {
        showContinueButtonDelayed();
        controller.OnDatePickerClick();
    }

    private void onTimeClick(View view) {
        showContinueButtonDelayed();
        controller.OnTimePickerClick();
    }

    /**
     * Hides the continue button when a finger lifts on the field, as the keyboard is about to
     * open. Returning false lets the edit text still handle the touch for focus and cursor
     * placement.
     */
    private boolean onDoseTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            hideContinueButtonDelayed();
        }
        return false;
    }

    /**
     * Only the done action brings the button back. Returning false keeps the default handling of
     * the action, so the keyboard still reacts normally.
     */
    private boolean onDoseEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        if (i == EditorInfo.IME_ACTION_DONE) {
            showContinueButtonDelayed();
        }
        return false;
    }

    /**
     * Backing out of the keyboard does not trigger the editor action, so this path is needed to
     * restore the continue button in that case.
     */
    private void onDoseImeBack(ImeBackInterceptedEditText editText, String s) {
        showContinueButtonDelayed();
    }

    /**
     * Same keyboard-driven button handling as the main dose field, applied to the food-dose field.
     */
    private boolean onDoseForFoodTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            hideContinueButtonDelayed();
        }
        return false;
    }

    private boolean onDoseForFoodEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        if (i == EditorInfo.IME_ACTION_DONE) {
            showContinueButtonDelayed();
        }
        return false;
    }

    private void onDoseForFoodImeBack(ImeBackInterceptedEditText editText, String s) {
        showContinueButtonDelayed();
    }

    /**
     * The tag written by SetActionButtonEnabled tells the controller which action the button
     * currently stands for. Clicks therefore depend on that method having run at least once to set
     * the tag.
     */
    private void onActionButtonClick(View view) {
        controller.OnActionButtonClick((Integer) continueButton.getTag());
    }

    private void initNavigationBar() {
        navigationBar = (NavigationBar) findViewById(R.id.global_app_header);
        // Application type 2 selects a different title string; SetInsulinPickerVisibility repeats
        // the same test when the picker closes, so both places must stay in step.
        if (MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 2) {
            setHeaderTitle(getString(R.string.LogbookListView_INSULIN_TEXT));
        } else {
            setHeaderTitle(getString(R.string.InsulinEntryView_Insulin_LBL));
        }

        navigationBar.setLeftActionButtonLabel(getString(R.string.LBL_CANCEL));
        // Cancel is routed through onBackPressed, so the import-dialog guard, the onboarding
        // analytics event and the controller's cancel handling apply to both paths alike.
        navigationBar.mLeftAction.setOnClickListener(this::onCancelClick);
    }

    private void onCancelClick(View view) {
        onBackPressed();
    }

    private void setHeaderTitle(String title) {
        navigationBar.setTitle(title);
    }

    /**
     * For example, tag 2 checks recordCurrentDoseRadio and unchecks the other two; re-checking an
     * already-checked radio causes no state change and so no listener call.
     */
    private void selectDoseOption(int tag) {
        calculateCurrentDoseRadio.setChecked(tag == 1);
        recordCurrentDoseRadio.setChecked(tag == 2);
        recordPreviousDoseRadio.setChecked(tag == 3);
    }

    /**
     * Tag 4 matches no meal radio, so passing it would leave all four unchecked.
     */
    private void selectMealOption(int tag) {
        breakfastRadio.setChecked(tag == 1);
        lunchRadio.setChecked(tag == 2);
        dinnerRadio.setChecked(tag == 3);
        asNeededRadio.setChecked(tag == 5);
    }

    /**
     * Skips scheduling when the button is already visible; otherwise the show runs 100 ms later
     * from the button's message queue.
     */
    private void showContinueButtonDelayed() {
        if (!isContinueButtonVisible()) {
            continueButton.postDelayed(this::showContinueButton, 100);
        }
    }

    private void showContinueButton() {
        continueButton.setVisibility(View.VISIBLE);
    }

    /**
     * The hide is posted without delay, so it runs on the next pass of the message loop rather
     * than during the touch dispatch that triggered it.
     */
    private void hideContinueButtonDelayed() {
        if (isContinueButtonVisible()) {
            continueButton.post(this::hideContinueButton);
        }
    }

    private void hideContinueButton() {
        continueButton.setVisibility(View.GONE);
    }

    private boolean isContinueButtonVisible() {
        return continueButton.getVisibility() == View.VISIBLE;
    }

    @Override
    public void LaunchInsulinCalculatorVideoScreen() {
        Intent intent = new Intent(this, InsulinEntryVideoDialog.class);
        startActivity(intent);
        NavigateToPreviousView();
    }

    @Override
    public void SetDoseOptionScreenVisibility(boolean visible) {
        doseOptionLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void SetSaveOptionScreenVisibility(boolean visible) {
        saveOptionLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void SetInsulinLabel(String label) {
        insulinNamePicker.setText(label);
    }

    @Override
    public void SetInsulinLabelRightArrowVisibility(boolean visible) {
        insulinNamePicker.setCompoundDrawablesWithIntrinsicBounds(0, 0, visible ? R.drawable.right_arrow_dark_icon : 0, 0);
    }

    @Override
    public void SetInsulinPickerVisibility(boolean visible, PickerAttributes attr) {
        pickerListView.setVisibility(visible ? View.VISIBLE : View.GONE);
        scrollView.setVisibility(visible ? View.GONE : View.VISIBLE);
        continueButton.setVisibility(visible ? View.GONE : View.VISIBLE);
        if (visible) {
            setHeaderTitle(attr.title);
            pickerListView.setOnItemClickListener(this::onInsulinMedSelected);
            // A new adapter is built on every opening with the controller's selected index, so the
            // highlighted row reflects the latest choice rather than any earlier adapter state.
            MedSelectionTypesListAdapter listAdapter = new MedSelectionTypesListAdapter(this.getLayoutInflater(), this, attr.selectedIndex);
            pickerListView.setAdapter(listAdapter);
            listAdapter.updateDataSet(attr.dataList);
        } else {
            // Closing the picker restores the title that initNavigationBar sets for the
            // application type.
            setHeaderTitle(getString(MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 2
                    ? R.string.LogbookListView_INSULIN_TEXT : R.string.InsulinEntryView_Insulin_LBL));
        }
    }

    /**
     * Only the row position is forwarded; the controller maps it back to its own data list.
     */
    private void onInsulinMedSelected(AdapterView adapterView, View view, int pos, long i) {
        controller.OnInsulinMedSelect(pos);
    }

    @Override
    public void SetLastRecordedDoseLabel(String value) {
        lastRecordedDoseTimeLabel.setText(value);
    }

    @Override
    public void SetCalculateCurrentDoseOptionVisibility(boolean visible) {
        calculateCurrentDoseOption.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void SetUseOfInsulinCalculatorLinkVisibility(boolean visible) {
        insulinCalculatorLabel.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void SetActionButtonEnabled(boolean enable, int buttonTag) {
        // The tag selects the label: for example, 1 shows continue, 2 shows save, and any other
        // value, such as 3, shows delete.
        int resId = buttonTag == 1 ?
                R.string.LBL_CONTINUE : buttonTag == 2 ?
                R.string.LBL_SAVE : R.string.global_label_DELETE;
        // Only tag 3 changes the button's background drawable; tags 1 and 2 leave the current
        // background as it is.
        if(buttonTag == 3){
            continueButton.setBackground(ContextCompat.getDrawable(this, R.drawable.insulin_entry_delete_btn_drawable));
        }
        continueButton.setText(getString(resId));
        continueButton.setEnabled(enable);
        // Stored so onActionButtonClick can report which action the button represented when it was
        // tapped.
        continueButton.setTag(buttonTag);
    }

    @Override
    public void SetInsulinNameAndDoseDescription(ShortActingInsulinMedDisplayModel medModel) {
        TextView medNameLabel = (TextView) medicationDetailLayout.findViewById(R.id.insulin_entry_med_dose_name);
        medNameLabel.setText(medModel.mInsulinName);
        //Fixed dose
        if (!TextUtils.isEmpty(medModel.mFixedDose)) {
            medicationDetailLayout.findViewById(R.id.insulin_entry_med_fixed_dose_layout).setVisibility(View.VISIBLE);
            TextView fixedDoseDescriptionLabel = (TextView) medicationDetailLayout.findViewById(R.id.insulin_entry_med_fixed_dose_description);
            fixedDoseDescriptionLabel.setText(medModel.mFixedDose);
        }
        //Insulin Carb Ratio (ICR)
        if (!TextUtils.isEmpty(medModel.mICRDose)) {
            medicationDetailLayout.findViewById(R.id.insulin_entry_med_icr_layout).setVisibility(View.VISIBLE);
            TextView fixedDoseDescriptionLabel = (TextView) medicationDetailLayout.findViewById(R.id.insulin_entry_med_icr_dose_description);
            fixedDoseDescriptionLabel.setText(medModel.mICRDose);
        }
        if (medModel.mSlidingScaleDoseList != null) {
            //Block Entries
            medicationDetailLayout.findViewById(R.id.insulin_entry_med_sliding_scale_layout).setVisibility(View.VISIBLE);
            LinearLayout slidingScaleDoseListLayout = (LinearLayout) medicationDetailLayout.findViewById(R.id.insulin_entry_med_sliding_scale_dose_description_layout);
            // Existing rows are cleared first, so calling this method again rebuilds the
            // sliding-scale list instead of appending duplicates.
            slidingScaleDoseListLayout.removeAllViews();
            for (int i = 0; i < medModel.mSlidingScaleDoseList.Count(); i++) {
                // Each entry is a string list whose item 0 fills the dose label and item 1 the
                // blood-glucose range label; a list of three entries yields three inflated rows in
                // order.
                IStringList list = (IStringList)medModel.mSlidingScaleDoseList.GetItem(i);
                // Inflated with attachToRoot false so the row receives the parent's layout
                // parameters while being added explicitly by addView.
                LinearLayout itemLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.insulin_entry_med_dose_sliding_scale_item_layout, slidingScaleDoseListLayout, false);
                ((TextView) itemLayout.findViewById(R.id.insulin_entry_med_dose_sliding_scale_item_dose_label)).setText(list.GetItem(0));
                ((TextView) itemLayout.findViewById(R.id.insulin_entry_med_dose_sliding_scale_item_bg_range_label)).setText(list.GetItem(1));
                slidingScaleDoseListLayout.addView(itemLayout);
            }

            //Block Footer Descriptions
            //Fixed Dose
            TextView fixedDoseDescriptionLabel = (TextView) medicationDetailLayout.findViewById(R.id.insulin_entry_med_fixed_dose_description);
            // The sliding-scale branch also writes the fixed-dose text into its description label,
            // even when that text is empty.
            fixedDoseDescriptionLabel.setText(medModel.mFixedDose);
            // When the medication has multiple doses, a plus label appears after the sliding-scale
            // block; the correction-factor block below applies the same rule to its own plus
            // label.
            if (medModel.mIsMultipleDose) {
                medicationDetailLayout.findViewById(R.id.insulin_entry_med_sliding_scale_plus_label).setVisibility(View.VISIBLE);
            }
        }
        if (!TextUtils.isEmpty(medModel.mCorrectionFactorDose)) {
            medicationDetailLayout.findViewById(R.id.insulin_entry_med_correction_factor_layout).setVisibility(View.VISIBLE);
            TextView fixedDoseDescriptionLabel = (TextView) medicationDetailLayout.findViewById(R.id.insulin_entry_med_correction_factor_dose_description);
            fixedDoseDescriptionLabel.setText(medModel.mCorrectionFactorDose);
            if (medModel.mIsMultipleDose) {
                medicationDetailLayout.findViewById(R.id.insulin_entry_med_correction_factor_plus_label).setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void SetDateAndTimeEnabled(boolean enable) {
        dateValueLabel.setEnabled(enable);
        timeValueLabel.setEnabled(enable);
        // Disabled date and time labels are drawn at half opacity as well as being made
        // non-clickable.
        dateValueLabel.setAlpha(enable ? 1.f : 0.5f);
        timeValueLabel.setAlpha(enable ? 1.f : 0.5f);
    }

    @Override
    public void SetDateLabel(String timestamp) {
        dateValueLabel.setText(timestamp);
    }

    @Override
    public void SetTimeLabel(String timestamp) {
        timeValueLabel.setText(timestamp);
    }

    @Override
    public void ShowDateTimePicker(int pickerMode, IDateTime dateTime, String timeZoneId, int timeZoneOffsetInMins, long lowerLimitTimeStamp, long upperLimitTimeStamp) {
        Intent intent = new Intent(this, DateTimePicker.class);
        intent.putExtra("INTENT_EXTRA_PICKERMODE", pickerMode);
        intent.putExtra("INTENT_EXTRA_DATETIME", (Parcelable) dateTime);
        intent.putExtra("INTENT_EXTRA_TIMEZONE_ID", timeZoneId);
        intent.putExtra("INTENT_EXTRA_TIMEZONE_OFFSET_IN_MINS", timeZoneOffsetInMins);
        intent.putExtra("INTENT_EXTRA_LOWERLIMIT", lowerLimitTimeStamp);
        intent.putExtra("INTENT_EXTRA_UPPERLIMIT", upperLimitTimeStamp);
        // The chosen value comes back in onActivityResult under request code 1001, read from the
        // SelectedDateTimeInPicker extra.
        startActivityForResult(intent, 1001);
    }

    @Override
    public void SetInsulinDoseEnabled(boolean enable) {
        doseEditText.setEnabled(enable);
        doseEditText.setAlpha(enable ? 1.f : 0.5f);
    }

    @Override
    public void SetInsulinDose(String insulinMedDose) {
        // setText fires the dose watcher, which calls back into the controller; the cursor is then
        // moved to the end of the new text. A null dose would throw at length().
        doseEditText.setText(insulinMedDose);
        doseEditText.setSelection(insulinMedDose.length());
    }

    @Override
    public String GetInsulinDose() {
        // Returns the raw field text, possibly empty; parsing and validation are left to the
        // controller.
        return doseEditText.getText().toString();
    }

    @Override
    public void SetInsulinDoseErrorVisibility(boolean visible, String errorMessage) {
        // The message is cleared whenever the label is hidden, so stale error text cannot show up
        // the next time the label is made visible.
        doseErrorLabel.setVisibility(visible ? View.VISIBLE: View.GONE);
        doseErrorLabel.setText(visible ? errorMessage: "");
    }

    @Override
    public void SetInsulinDoseForFoodVisibility(boolean visible) {
        // The question label outside the food layout is toggled together with it, so the question
        // and its input always appear or disappear as a pair.
        findViewById(R.id.insulin_entry_dose_entry_for_food_question_label).setVisibility(visible ? View.VISIBLE : View.GONE);
        doseForFoodLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void SetInsulinDoseForFoodEnabled(boolean enable) {
        doseForFoodEditText.setEnabled(enable);
        doseForFoodEditText.setAlpha(enable ? 1.f : 0.5f);
    }

    @Override
    public void SetInsulinDoseForFood(String insulinMedDose) {
        // Like SetInsulinDose, this triggers the food-dose watcher and places the cursor at the
        // end of the text.
        doseForFoodEditText.setText(insulinMedDose);
        doseForFoodEditText.setSelection(insulinMedDose.length());
    }

    @Override
    public String GetInsulinDoseForFood() {
        return doseForFoodEditText.getText().toString();
    }

    @Override
    public void SetInsulinDoseForFoodErrorVisibility(boolean visible, String errorMessage) {
        doseForFoodErrorLabel.setVisibility(visible ? View.VISIBLE: View.GONE);
        doseForFoodErrorLabel.setText(visible ? errorMessage: "");
    }

    @Override
    public void ShowOTCToRxPrescriptionRequestScreen() {
        startActivity(new Intent(this, OTCToRxPrescriptionRequestActivity.class));
    }

    @Override
    public void ShowInsulinCalculatorScreen() {
        Intent insulinCalcIntent = new Intent(this, CalculatorActivity.class);
        // Results for these screens come back under request codes 1002 and 1003, handled in
        // onActivityResult.
        startActivityForResult(insulinCalcIntent, 1002);
    }

    @Override
    public void ShowIOBDetailsScreen() {
        Intent iobDetailsIntent = new Intent(this, IOBDetailsActivity.class);
        startActivityForResult(iobDetailsIntent, 1003);
    }

    @Override
    public void ShowAlertDialog(IDialogAttributes attr, int requestCode) {
        Intent intent = new Intent(this, PopUpDialog.class);
        intent.putExtra("DialogAttributes", (Parcelable) attr);
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void NavigateToPreviousView() {
        // The controller is unregistered before finishing, so a later lookup under the same name
        // does not find this screen's controller.
        mDsmApplication.removeController("InsulinEntryController");
        finish();
    }

    @Override
    public void HideImportYourMedsDialog() {
        importMedsDialog.setVisibility(View.GONE);
        // The overlay is hidden and the status bar appearance is restored from the state
        // ShowImportYourMedsDialog set.
        restoreSystemUi();
    }

    private void restoreSystemUi() {
        int visibility = getWindow().getDecorView().getSystemUiVisibility();
        // XOR flips the light-status-bar flag; called after hideSystemUi has set that flag with
        // OR, it removes it again.
        visibility ^= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        getWindow().getDecorView().setSystemUiVisibility(visibility);
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.global_pop_up_statusbar_color));
    }

    @Override
    public void ShowImportYourMedsDialog(String header, String description, String headerImage, String bodyImage) {
        // This call replaces all system UI flags, so hideSystemUi must run after it for the
        // light-status-bar flag to survive.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        getWindow().setStatusBarColor(getResources().getColor(R.color.medication_pop_up_color));
        hideSystemUi();
        int mobileApplicationType = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType();
        // Application type 3 centres the header label at 27 sp.
        if (mobileApplicationType == 3) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            importMedsHeaderLabel.setTextSize(27.f);
            importMedsHeaderLabel.setGravity(Gravity.CENTER);
            importMedsHeaderLabel.setLayoutParams(lp);
        }
        importMedsHeaderLabel.setText(header);
        importMedsDescriptionLabel.setText(description);
        IResourceProvider resProvider = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetResourceProvider();
        // Image names from the controller are resolved as drawable resources of this package
        // through the platform resource provider before being set on the two image views.
        int headerIcon = resProvider.GetResourceIdentifier(headerImage, "drawable", getPackageName());
        int bodyIcon = resProvider.GetResourceIdentifier(bodyImage, "drawable", getPackageName());
        importMedsHeaderImageView.setImageResource(headerIcon);
        importMedsBodyImageView.setImageResource(bodyIcon);
        importMedsDialog.setBackgroundColor(ContextCompat.getColor(this, R.color.medication_pop_up_color));
        // The overlay is made visible last, after its text, images and background have been filled
        // in.
        importMedsDialog.setVisibility(View.VISIBLE);
    }

    private void hideSystemUi() {
        int visibility = getWindow().getDecorView().getSystemUiVisibility();
        visibility |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        getWindow().getDecorView().setSystemUiVisibility(visibility);
    }

    @Override
    public void NavigateToImportYourMedsView(int launchMode) {
        // The overlay is hidden before the apps-and-devices screen opens; when that screen returns
        // under request code 4, the whole view load is run again.
        importMedsDialog.setVisibility(View.GONE);
        Intent intent = new Intent(this, AppsAndDevicesActivity.class);
        intent.putExtra("INTENT_EXTRA_LAUNCH_MODE", launchMode);
        startActivityForResult(intent, 4);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Code 1 is the only alert that reports both outcomes: OK goes to the positive
            // handler, and any other result, including a plain back press, goes to the negative
            // one.
            case 1: {
                if (resultCode == RESULT_OK) {
                    controller.OnAlertDialogPositiveButtonClick(requestCode);
                } else {
                    controller.OnAlertDialogNegativeButtonClick(requestCode);
                }
            }
            break;
            // Codes 3 and 5 report only the OK outcome; any other result is ignored.
            case 3: {
                if (resultCode == RESULT_OK) {
                    controller.OnAlertDialogPositiveButtonClick(requestCode);
                }
            }
            break;
            case 1001: {
                if (resultCode == RESULT_OK) {
                    // The chosen date and time are read from the SelectedDateTimeInPicker extra
                    // and handed to the controller.
                    DateTimeAdapter dtAdapter = data.getParcelableExtra("SelectedDateTimeInPicker");
                    controller.OnDateTimeSetButtonClick(dtAdapter);
                }
            }
            break;
            case 1003: {
                if (resultCode == RESULT_OK) {
                    controller.OnIOBDetailsContinueButtonClick();
				}
            } break;
            case 1002:
                if (resultCode == RESULT_OK) {
                    controller.OnInsulinCalculatorBackButtonClick();
                }
                break;
            // The result code is not checked here: OnViewLoaded reruns after the apps-and-devices
            // screen returns in any way, so newly imported data can be shown.
            case 4:
                controller.OnViewLoaded();
                break;
            case 5: {
                if (resultCode == RESULT_OK) {
                    controller.OnAlertDialogPositiveButtonClick(requestCode);
                }
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // While the import overlay is visible, back presses are swallowed entirely, leaving
        // connect or skip as the only exits.
        if(importMedsDialog.getVisibility() == View.VISIBLE)
            return;
        // After teardown, or while the controller is shutting down, the default back behaviour
        // runs and no controller call is made.
        if (controller == null || controller.IsDestroying()) {
            super.onBackPressed();
            return;
        }
        OnboardingFlowManager onboardingManager = BaseController.sOnboardingFlowManager;
        // The skip event is logged only while onboarding is incomplete and its current step id is
        // 2, before the controller handles the cancel.
        if (!onboardingManager.IsOnboardingComplete() && onboardingManager.GetOnboardingStatusLookUpDTO().CurrentStepId == 2) {
            logOnboardingSkipEvent();
        }
        // The controller decides what cancel means, for example confirming or navigating back;
        // this method itself does not finish the activity here.
        controller.OnCancelButtonClick();
    }

    private void logOnboardingSkipEvent() {
        String action = "click";
        // Builds the label "On_Boarding:Add_New_Entry_Skip" and sends it with the action "click"
        // under the skipped-event name.
        StringBuilder labelBuilder = new StringBuilder("On_Boarding");
        labelBuilder.append(":");
        labelBuilder.append("Add_New_Entry_Skip");
        Bundle bundle = new Bundle();
        bundle.putString("action", action);
        bundle.putString("label", labelBuilder.toString());
        getAnalyticsInstance().logEvent("OnBoarding_AddNewEntry_Skipped", bundle);
    }

    @Override
    public Presenter GetPresenter() {
        return controller;
    }

    @Override
    protected void onDestroy() {
        // The platform teardown runs first, then the view-interface OnDestroy releases this
        // screen's references.
        super.onDestroy();
        OnDestroy();
    }

    @Override
    public void OnDestroy() {
        // Without the application object there is nothing to release, so the method returns early;
        // this matches the case where the activity finished right in onCreate.
        if (mDsmApplication == null) {
            return;
        }
        if (navigationBar != null) {
            // The navigation bar is given its own teardown before the view tree is unbound and the
            // fields are cleared.
            navigationBar.OnDestroy();
            navigationBar = null;
        }
            // After unbinding, each field is set to null, including the controller, so later
            // callbacks such as onBackPressed take their null-safe paths.
            ViewUtils.UnbindReferences(parentLayout);
            controller = null;
            navigationBar = null;
            parentLayout = null;
            doseOptionLayout = null;
            saveOptionLayout = null;
            scrollView = null;
            pickerListView = null;
            insulinNamePicker = null;
            lastRecordedDoseTimeLabel = null;
            insulinCalculatorLabel = null;
            calculateCurrentDoseOption = null;
            calculateCurrentDoseRadio = null;
            recordCurrentDoseRadio = null;
            recordPreviousDoseRadio = null;
            breakfastRadio = null;
            lunchRadio = null;
            dinnerRadio = null;
            asNeededRadio = null;
            medicationDetailLayout = null;
            dateLayout = null;
            timeLayout = null;
            doseEntryLayout = null;
            doseForFoodLayout = null;
            dateValueLabel = null;
            timeValueLabel = null;
            doseErrorLabel = null;
            doseForFoodErrorLabel = null;
            doseEditText = null;
            doseForFoodEditText = null;
            continueButton = null;
    }

    @Override
    public String GetClassName() {
        return "InsulinEntryActivity";
    }
}
