/*
 * Android screen that acts as the passive view of an insulin dose calculator: onCreate fetches
 * shared controllers from the application, builds a CalculatorController bound to this activity,
 * registers it, then wires layouts and listeners and finally calls OnViewLoaded. User taps are
 * forwarded to the controller, and the controller calls back through the ICalculatorView methods
 * to toggle rows, fill values, show a two-option pop-up and navigate. Two booleans remember
 * whether the blood glucose and carbs rows are shown, so divider placement depends on the order of
 * those calls. onResume asks the controller to refresh, and CloseCalculatorView unregisters the
 * controller before finishing.
 */
package com.selritra.platform.android.ui.elog;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selritra.android.core.DsmActivity;
import com.selritra.android.core.customviews.ImeBackInterceptedEditText;
import com.selritra.domain.diabetes.elog.DiabetesElogEntry;
import com.selritra.framework.IStringList;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.BaseController;
import com.selritra.mobile.diabetes.controllers.CalculatorController;
import com.selritra.mobile.diabetes.controllers.InsulinEntryController;
import com.selritra.mobile.diabetes.res.AppSupportResource;
import com.selritra.mobile.diabetes.viewmodel.medication.CalculatorDoseModel;
import com.selritra.mobile.diabetes.viewmodel.medication.ShortActingInsulinMedDisplayModel;
import com.selritra.mobile.diabetes.views.ICalculatorView;
import com.selritra.mobile.diabetes.views.INavigationBar;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.NavigationBar;
import com.selritra.platform.android.ui.customcomponents.CustomRadioButton;
import com.selritra.platform.android.ui.customcomponents.TypefaceCache;
import com.selritra.platform.android.ui.meallogger.FoodDiaryActivity;

/**
 * Holds no calculator logic of its own: every decision about what is shown comes from
 * CalculatorController, and each interface method only maps one call onto widget visibility or
 * text.
 */
public class CalculatorActivity extends DsmActivity implements ICalculatorView
{
    private NavigationBar navigationBar;
    /**
     * Disabled while the pop-up is showing and re-enabled once its OK button is handled.
     */
    private RelativeLayout parentLayout;
    /**
     * Holds the medication description sections; SetInsulinNameAndDoseDescription looks them up by
     * id on each call instead of caching them.
     */
    private LinearLayout medicationDetailLayout;
    /**
     * The blood glucose and carbs rows reuse one row layout, so their children share ids and every
     * lookup must be scoped to the row, not the activity.
     */
    private LinearLayout bgValueLayout;
    private LinearLayout carbsValueLayout;
    private LinearLayout doseDetailsLayout;
    private LinearLayout fixedDoseLayout;
    private LinearLayout icrLayout;
    private LinearLayout slidingScaleLayout;
    private LinearLayout correctionFactorLayout;
    private LinearLayout iobLayout;
    private LinearLayout recommendedDoseLayout;
    private LinearLayout dosingRegimenBanner;
    /**
     * The breakdown fields below are display only: initViews removes their background and disables
     * them, and the controller sets their text.
     */
    private ImeBackInterceptedEditText fixedDoseEditText;
    private ImeBackInterceptedEditText icrEditText;
    private ImeBackInterceptedEditText slidingScaleEditText;
    private ImeBackInterceptedEditText correctionFactorEditText;
    private ImeBackInterceptedEditText iobEditText;
    private ImeBackInterceptedEditText recommendedDoseEditText;
    private Button calculateButton;
    private Button continueButton;
    private TextView recommendedDoseErrorLabel;
    private TextView carbsWarningLabel;
    private TextView foodPhotoWarningLabel;
    private TextView bgValueLabel;
    private ImageView bgPlusIcon;
    private TextView bgUnitsLabel;
    private ImageView bgArrowIcon;
    private TextView carbsUnitsLabel;
    private ImageView carbsPlusIcon;
    private ImageView carbsArrowIcon;
    /**
     * Pop-up widgets; the two radio buttons are kept mutually exclusive by their listeners rather
     * than by a group.
     */
    private RelativeLayout popUpLayout;
    private CustomRadioButton recentValueButton;
    private TextView popUpHeader;
    private CustomRadioButton newValueButton;
    private Button popUpOkButton;
    private TextView bgErrorLabel;
    private TextView carbsErrorLabel;
    /**
     * Created per activity instance in initControllers and dropped in OnDestroy.
     */
    private CalculatorController calculatorController;
    /**
     * Shared controller fetched from the application; used to hand an entry to the food diary and
     * to supply the navigation bar.
     */
    private BaseController baseController;
    /**
     * Last value passed to SetBgEntryViewVisibility, false until then; read by
     * SetCarbsEntryViewVisibility to decide whether the glucose row's divider is shown.
     */
    private boolean bgEntryViewVisible;
    /**
     * Last value passed to SetCarbsEntryViewVisibility; read by SetCalculateButtonVisibility to
     * pick which row's divider is toggled.
     */
    private boolean carbsEntryVisible;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the inherited flag is set the activity finishes at once, and the return skips
        // controller and view setup.
        if (mIsSqlEnvironmentLost) {
            finish();
            return;
        }
        // Controllers must exist before initViews, because its listeners and its final
        // OnViewLoaded call use calculatorController.
        initControllers();
        initViews();
    }

    private void initControllers() {
        // Controllers are fetched by string key and cast, so the keys must match what was
        // registered elsewhere; the insulin entry controller is passed into the new calculator
        // controller.
        InsulinEntryController insulinEntryController = (InsulinEntryController) mDsmApplication.getController("InsulinEntryController");
        baseController = (BaseController) mDsmApplication.getController("BaseController");
        calculatorController = new CalculatorController(this, insulinEntryController);
        // Registering under this key lets other code find the controller through the application
        // until CloseCalculatorView removes it.
        mDsmApplication.registerController("CalculatorController", calculatorController);
    }

    private void initViews() {            
        //Set content View
        setContentView(R.layout.activity_calculator);
        initNavigationBar();
        parentLayout = (RelativeLayout) findViewById(R.id.medication_dose_calculator_parent_layout);
        medicationDetailLayout = (LinearLayout) findViewById(R.id.medication_dose_calculator_medication_detail_layout);
        bgValueLayout = (LinearLayout) findViewById(R.id.medication_dose_calculator_bg_value_layout);

        // The divider starts hidden; SetCarbsEntryViewVisibility or SetCalculateButtonVisibility
        // shows it later.
        bgValueLayout.findViewById(R.id.divider).setVisibility(View.INVISIBLE);
        //Set Bg Value View
        bgValueLabel = (TextView) bgValueLayout.findViewById(R.id.insulin_entry_total_insulin_label);
        bgValueLabel.setText(getString(R.string.LBL_BLOOD_GLUCOSE));
        bgErrorLabel = (TextView) bgValueLayout.findViewById(R.id.insulin_entry_dose_error_label);
        bgPlusIcon = (ImageView) bgValueLayout.findViewById(R.id.insulin_entry_plus_icon);
        // Both the plus icon and the units label route to OnBgButtonClick, so tapping the empty
        // state or an entered value does the same thing.
        bgPlusIcon.setOnClickListener(this::onBgPlusClicked);
        bgUnitsLabel = (TextView) bgValueLayout.findViewById(R.id.insulin_entry_units_label);
        bgUnitsLabel.setOnClickListener(this::onBgUnitsClicked);
        // Starts by showing the unit text; ShowBgValue later replaces it with the entered value.
        bgUnitsLabel.setText(AppSupportResource.GetBgUnit());
        bgArrowIcon = (ImageView) bgValueLayout.findViewById(R.id.right_arrow_icon);

        carbsValueLayout = (LinearLayout) findViewById(R.id.medication_dose_calculator_carbs_value_layout);
        // Set Carbs Value View
        carbsValueLayout.findViewById(R.id.divider).setVisibility(View.INVISIBLE);
        carbsErrorLabel = (TextView) carbsValueLayout.findViewById(R.id.insulin_entry_dose_error_label);
        TextView carbsLabel = ((TextView) carbsValueLayout.findViewById(R.id.insulin_entry_total_insulin_label));
        carbsLabel.setText(getString(R.string.LBL_CARBS));
        carbsUnitsLabel = (TextView) carbsValueLayout.findViewById(R.id.insulin_entry_units_label);
        // As with glucose, the label and the plus icon both open the food diary flow through
        // OnFoodDiaryButtonClick.
        carbsUnitsLabel.setOnClickListener(this::onCarbsUnitsClicked);
        carbsUnitsLabel.setText(getString(R.string.global_label_CARB_UNIT));
        carbsPlusIcon = (ImageView) carbsValueLayout.findViewById(R.id.insulin_entry_plus_icon);
        carbsPlusIcon.setOnClickListener(this::onCarbsPlusClicked);
        carbsArrowIcon = (ImageView) carbsValueLayout.findViewById(R.id.right_arrow_icon);

        popUpLayout = (RelativeLayout) findViewById(R.id.layout_pop_up);
        recentValueButton = (CustomRadioButton) findViewById(R.id.recent_value);
        popUpHeader = (TextView) findViewById(R.id.header);
        newValueButton = (CustomRadioButton) findViewById(R.id.enter_new_value);
        popUpOkButton = (Button) findViewById(R.id.ok_button);

        // Checking one radio button unchecks the other; the unchecked callback does nothing, so
        // the pair never loops.
        recentValueButton.setOnCheckedChangeListener(this::onRecentValueCheckedChanged);
        newValueButton.setOnCheckedChangeListener(this::onNewValueCheckedChanged);

        doseDetailsLayout = (LinearLayout) findViewById(R.id.medication_dose_calculator_dose_details_parent_layout);
        fixedDoseLayout = (LinearLayout) findViewById(R.id.medication_dose_calculator_fixed_dose_layout);
        dosingRegimenBanner = (LinearLayout) findViewById(R.id.new_dosing_regimen_banner);

        TextView fixedDoseLabel = (TextView) fixedDoseLayout.findViewById(R.id.insulin_entry_total_insulin_label);
        fixedDoseLabel.setText(getString(R.string.insulin_calculator_view_fixed_dose_label));
        // Each breakdown row uses the same shared ids, so its edit text is found inside its own
        // row layout.
        fixedDoseEditText = (ImeBackInterceptedEditText) fixedDoseLayout.findViewById(R.id.insulin_entry_edit_text);
        fixedDoseEditText.setBackground(null);
        fixedDoseEditText.setEnabled(false);

        icrLayout = (LinearLayout) findViewById(R.id.medication_dose_calculator_icr_layout);

        TextView icrLabel = (TextView) icrLayout.findViewById(R.id.insulin_entry_total_insulin_label);
        icrLabel.setText(getString(R.string.insulin_calculator_view_icr_label));
        icrEditText = (ImeBackInterceptedEditText) icrLayout.findViewById(R.id.insulin_entry_edit_text);
        icrEditText.setBackground(null);
        icrEditText.setEnabled(false);

        slidingScaleLayout = (LinearLayout) findViewById(R.id.medication_dose_calculator_sliding_scale_layout);

        TextView slidingScaleLabel = (TextView) slidingScaleLayout.findViewById(R.id.insulin_entry_total_insulin_label);
        slidingScaleLabel.setText(getString(R.string.insulin_calculator_view_sliding_scale_label));
        slidingScaleEditText = (ImeBackInterceptedEditText) slidingScaleLayout.findViewById(R.id.insulin_entry_edit_text);
        slidingScaleEditText.setBackground(null);
        slidingScaleEditText.setEnabled(false);

        correctionFactorLayout = (LinearLayout) findViewById(R.id.medication_dose_calculator_cf_layout);

        TextView cfLabel = (TextView) correctionFactorLayout.findViewById(R.id.insulin_entry_total_insulin_label);
        cfLabel.setText(getString(R.string.insulin_calculator_view_cf_label));
        correctionFactorEditText = (ImeBackInterceptedEditText) correctionFactorLayout.findViewById(R.id.insulin_entry_edit_text);
        correctionFactorEditText.setBackground(null);
        correctionFactorEditText.setEnabled(false);

        // Set IOB View
        iobLayout = (LinearLayout) findViewById(R.id.medication_dose_calculator_iob_layout);
        TextView iobLabel = (TextView) iobLayout.findViewById(R.id.insulin_entry_total_insulin_label);
        iobLabel.setText(getString(R.string.InsulinEntryView_IOB_LBL));
        // The IOB row shows a minus sign and the recommended dose row an equals sign, so the dose
        // column reads as the listed parts, minus IOB, equals the result.
        TextView iobEquationSign = (TextView) iobLayout.findViewById(R.id.insulin_entry_equals_sign_label);
        iobEquationSign.setVisibility(View.VISIBLE);
        iobEquationSign.setText("-");
        iobEditText = (ImeBackInterceptedEditText) iobLayout.findViewById(R.id.insulin_entry_edit_text);
        iobEditText.setBackground(null);
        iobEditText.setEnabled(false);

        // Set Recommended Dose View
        recommendedDoseLayout = (LinearLayout) findViewById(R.id.medication_dose_calculator_recommended_dose_layout);
        recommendedDoseLayout.findViewById(R.id.divider).setVisibility(View.INVISIBLE);
        TextView recommendedDoseLabel = (TextView) recommendedDoseLayout.findViewById(R.id.insulin_entry_total_insulin_label);
        recommendedDoseLabel.setTypeface(TypefaceCache.get(getAssets(), 6));
        recommendedDoseLabel.setText(getString(R.string.InsulinEntryView_Recommended_Dose_LBL));
        TextView recommendedDoseEquationSign = (TextView) recommendedDoseLayout.findViewById(R.id.insulin_entry_equals_sign_label);
        recommendedDoseEquationSign.setVisibility(View.VISIBLE);
        recommendedDoseEquationSign.setText("=");
        recommendedDoseEditText = (ImeBackInterceptedEditText) recommendedDoseLayout.findViewById(R.id.insulin_entry_edit_text);
        recommendedDoseEditText.setBackground(null);
        recommendedDoseEditText.setEnabled(false);


        // Set Button Layout
        calculateButton = (Button) findViewById(R.id.medication_dose_calculator_calculate_button);
        calculateButton.setOnClickListener(this::onCalculateClicked);
        continueButton = (Button) findViewById(R.id.medication_dose_calculator_continue_button);
        continueButton.setOnClickListener(this::onContinueClicked);
        
        recommendedDoseErrorLabel = (TextView) findViewById(R.id.medication_dose_calculator_recommended_dose_error_label);
        carbsWarningLabel = (TextView) findViewById(R.id.medication_dose_calculator_carbs_warning_label);
        foodPhotoWarningLabel = (TextView) findViewById(R.id.medication_dose_calculator_food_photo_warning_label);

        // Called last, after every widget field is assigned, because the controller responds by
        // calling view methods that write into those fields.
        calculatorController.OnViewLoaded();
    }

    /**
     * Click handlers below ignore the clicked view and only forward the event to the controller.
     */
    private void onBgPlusClicked(View view) {
        calculatorController.OnBgButtonClick();
    }

    private void onBgUnitsClicked(View view) {
        calculatorController.OnBgButtonClick();
    }

    private void onCarbsUnitsClicked(View view) {
        calculatorController.OnFoodDiaryButtonClick();
    }

    private void onCarbsPlusClicked(View view) {
        calculatorController.OnFoodDiaryButtonClick();
    }

    /**
     * Keeps the two radio buttons exclusive: recent checked unchecks new, and the mirror handler
     * does the reverse.
     */
    private void onRecentValueCheckedChanged(CompoundButton button, boolean checked) {
        if (checked) {
            newValueButton.setChecked(false);
        }
    }

    private void onNewValueCheckedChanged(CompoundButton button, boolean checked) {
        if (checked) {
            recentValueButton.setChecked(false);
        }
    }

    private void onCalculateClicked(View view) {
        calculatorController.OnCalculateButtonClick();
    }

    private void onContinueClicked(View view) {
        calculatorController.OnContinueButtonClick();
    }
		
    /**
     * Shows the back button and points it at onBackClicked so it takes the same route as the
     * hardware back key.
     */
    private void initNavigationBar() {
        navigationBar = (NavigationBar) findViewById(R.id.global_app_header);
        //Set Title Text
        String title = getString(R.string.LBL_INSULIN_CALCULATOR);
        showTitle(title);
        //Setting Back Button Environment
        navigationBar.mBackButton.setVisibility(View.VISIBLE);
        navigationBar.mBackButton.setOnClickListener(this::onBackClicked);
    }

    private void onBackClicked(View view) {
        // RESULT_OK is set before onBackPressed, which is overridden to hand control to the
        // controller rather than finishing directly.
        setResult(RESULT_OK);
        onBackPressed();
    }

    private void showTitle(String title)
    {
        navigationBar.setTitle(title);
    }

    /**
     * Sections are only made visible here, each when its field is non-empty; a section hidden in
     * the layout stays hidden when its field is empty or null.
     */
    @Override
    public void SetInsulinNameAndDoseDescription(ShortActingInsulinMedDisplayModel shortActingInsulinDisplayModel) {
        ((TextView) medicationDetailLayout.findViewById(R.id.insulin_entry_med_dose_name)).setText(shortActingInsulinDisplayModel.mInsulinName);
        if (!TextUtils.isEmpty(shortActingInsulinDisplayModel.mFixedDose)) {
            medicationDetailLayout.findViewById(R.id.insulin_entry_med_fixed_dose_layout).setVisibility(View.VISIBLE);
            ((TextView) medicationDetailLayout.findViewById(R.id.insulin_entry_med_fixed_dose_description)).setText(shortActingInsulinDisplayModel.mFixedDose);
        }
        if (!TextUtils.isEmpty(shortActingInsulinDisplayModel.mICRDose)) {
            medicationDetailLayout.findViewById(R.id.insulin_entry_med_icr_layout).setVisibility(View.VISIBLE);
            ((TextView) medicationDetailLayout.findViewById(R.id.insulin_entry_med_icr_dose_description)).setText(shortActingInsulinDisplayModel.mICRDose);
        }
        // The sliding scale section is keyed on the list being non-null, not on its size, so an
        // empty list shows the section with no rows.
        if (shortActingInsulinDisplayModel.mSlidingScaleDoseList != null) {
            medicationDetailLayout.findViewById(R.id.insulin_entry_med_sliding_scale_layout).setVisibility(View.VISIBLE);
            LinearLayout slidingScaleListParentLayout = (LinearLayout) medicationDetailLayout.findViewById(R.id.insulin_entry_med_sliding_scale_dose_description_layout);
            // Clearing the old rows first means repeated calls rebuild the list instead of
            // appending to it; a list of three items yields exactly three rows.
            slidingScaleListParentLayout.removeAllViews();
            for (int slidingScaleIndex = 0; slidingScaleIndex < shortActingInsulinDisplayModel.mSlidingScaleDoseList.Count(); slidingScaleIndex++) {
                // Each item is a string list whose index 0 is the dose text and index 1 the
                // glucose range text, matching the two labels filled below.
                IStringList slidingScaleItem = (IStringList) shortActingInsulinDisplayModel.mSlidingScaleDoseList.GetItem(slidingScaleIndex);
                // Inflated with attachToRoot false so the parent's layout params apply, then added
                // explicitly in list order.
                LinearLayout newSlidingScaleLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.insulin_entry_med_dose_sliding_scale_item_layout, slidingScaleListParentLayout, false);
                ((TextView) newSlidingScaleLayout.findViewById(R.id.insulin_entry_med_dose_sliding_scale_item_dose_label)).setText(slidingScaleItem.GetItem(0));
                ((TextView) newSlidingScaleLayout.findViewById(R.id.insulin_entry_med_dose_sliding_scale_item_bg_range_label)).setText(slidingScaleItem.GetItem(1));
                slidingScaleListParentLayout.addView(newSlidingScaleLayout);
            }
            ((TextView) medicationDetailLayout.findViewById(R.id.insulin_entry_med_fixed_dose_description)).setText(shortActingInsulinDisplayModel.mFixedDose);
            // The plus label is shown only when the model marks the dose as multiple, joining this
            // section to the next one visually.
            if (shortActingInsulinDisplayModel.mIsMultipleDose) {
                medicationDetailLayout.findViewById(R.id.insulin_entry_med_sliding_scale_plus_label).setVisibility(View.VISIBLE);
            }
        }
        if (!TextUtils.isEmpty(shortActingInsulinDisplayModel.mCorrectionFactorDose)) {
            medicationDetailLayout.findViewById(R.id.insulin_entry_med_correction_factor_layout).setVisibility(View.VISIBLE);
            ((TextView) medicationDetailLayout.findViewById(R.id.insulin_entry_med_correction_factor_dose_description)).setText(shortActingInsulinDisplayModel.mCorrectionFactorDose);
            if (shortActingInsulinDisplayModel.mIsMultipleDose) {
                medicationDetailLayout.findViewById(R.id.insulin_entry_med_correction_factor_plus_label).setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void SetDosingRegimenChangedBannerVisibility(boolean isVisible) {
        // GONE rather than INVISIBLE, so the banner takes no space when hidden.
        dosingRegimenBanner.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first after onCreate and on return from the glucose
        // or food diary screens, so the controller can redraw values that changed elsewhere.
        calculatorController.OnViewUpdated();
    }

    @Override
    public void SetBgEntryViewVisibility(boolean isVisible) {
        bgValueLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        // Stored for SetCarbsEntryViewVisibility, so this should be called before it.
        bgEntryViewVisible = isVisible;
    }

    @Override
    public void SetCarbsEntryViewVisibility(boolean isVisible) {
        // The glucose divider is shown whenever the glucose row is visible, whatever isVisible is;
        // for example glucose true then carbs false still shows it.
        if (bgEntryViewVisible) {
            bgValueLayout.findViewById(R.id.divider).setVisibility(View.VISIBLE);
        }
        carbsValueLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        carbsEntryVisible = isVisible;
    }

    @Override
    public void ShowBgValue(String bgValue) {
        // Entering a value swaps the plus icon for the value text plus an arrow, and the value
        // replaces the unit text in the same label.
        bgUnitsLabel.setVisibility(View.VISIBLE);
        bgArrowIcon.setVisibility(View.VISIBLE);
        bgUnitsLabel.setText(bgValue);
        bgPlusIcon.setVisibility(View.GONE);
    }

    @Override
    public void ShowCarbsValue(String carbsValue) {
        carbsUnitsLabel.setVisibility(View.VISIBLE);
        carbsArrowIcon.setVisibility(View.VISIBLE);
        carbsUnitsLabel.setText(carbsValue);
        carbsPlusIcon.setVisibility(View.GONE);
    }

    @Override
    public void ShowPopUp(String message, String recentValue, String enterNewValue, int parameter) {
        // parameter is captured in the OK listener and returned to the controller, so each call
        // replaces the listener and only the latest parameter is sent back.
        popUpLayout.setVisibility(View.VISIBLE);
        parentLayout.setEnabled(false);
        popUpHeader.setText(message);
        recentValueButton.setText(recentValue);
        newValueButton.setText(enterNewValue);
        popUpOkButton.setOnClickListener(view -> onPopUpOkClicked(parameter, view));
    }

    private void onPopUpOkClicked(int parameter, View view) {
        popUpLayout.setVisibility(View.GONE);
        // Selection is coded as 0 for neither button checked, 1 for recent value and 2 for new
        // value.
        int optionSelected = 0;
        if (recentValueButton.isChecked()) {
            optionSelected = 1;
        } else if (newValueButton.isChecked()) {
            optionSelected = 2;
        }
        // The pop-up is hidden before the controller call, so the controller can show it again
        // from inside the callback; both buttons are then cleared so the next pop-up starts
        // unselected.
        calculatorController.OnPopUpOkButtonClick(parameter, optionSelected);
        recentValueButton.setChecked(false);
        newValueButton.setChecked(false);
        parentLayout.setEnabled(true);
    }

    @Override
    public void NavigateToElogEntry(DiabetesElogEntry newElogEntry, boolean isEditElogEntryScreen, boolean isNewEntry) {
        Intent intent = new Intent(this, ElogEntryActivity.class);
        // The two flags travel as intent extras under these keys, which the receiving screen must
        // read by the same names.
        intent.putExtra("IS_EDIT_REQUIRED", isEditElogEntryScreen);
        intent.putExtra("IS_NEW_ENTRY", isNewEntry);
        startActivity(intent);
    }		

    @Override
    public void NavigateToFoodDiary(DiabetesElogEntry newElogEntry) {
        Intent intent = new Intent(CalculatorActivity.this, FoodDiaryActivity.class);
        // The entry is handed over through the shared base controller before the food diary
        // starts, not inside the intent.
        baseController.SetDiabetesElogEntry(newElogEntry);
        startActivity(intent);
    }

    @Override
    public void SetCalculateButtonVisibility(boolean isVisible) {
        // Toggles the divider under the last visible entry row together with the calculate button:
        // with carbs shown the carbs divider changes, otherwise the glucose one.
        if (carbsEntryVisible) {
            carbsValueLayout.findViewById(R.id.divider).setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
        }
        else {
            bgValueLayout.findViewById(R.id.divider).setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
        }

        calculateButton.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void SetDoseDetailsViewVisibility(boolean isVisible) {
        doseDetailsLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void SetCalculatorDoseBreakupModel(CalculatorDoseModel calculatorDoseModel) {
        // All four rows are hidden first and reshown per non-null field, so a field that becomes
        // null hides its row; an empty string still shows the row with blank text.
        fixedDoseLayout.setVisibility(View.GONE);
        icrLayout.setVisibility(View.GONE);
        slidingScaleLayout.setVisibility(View.GONE);
        correctionFactorLayout.setVisibility(View.GONE);

        if (calculatorDoseModel.FixedDose != null) {
            fixedDoseLayout.setVisibility(View.VISIBLE);
            fixedDoseEditText.setText(calculatorDoseModel.FixedDose);
        }
        if (calculatorDoseModel.ICRDose != null) {
            icrLayout.setVisibility(View.VISIBLE);
            icrEditText.setText(calculatorDoseModel.ICRDose);
        }
        if (calculatorDoseModel.SlidingScaleDose != null) {
            slidingScaleLayout.setVisibility(View.VISIBLE);
            slidingScaleEditText.setText(calculatorDoseModel.SlidingScaleDose);
        }
        if (calculatorDoseModel.CFDose != null) {
            correctionFactorLayout.setVisibility(View.VISIBLE);
            correctionFactorEditText.setText(calculatorDoseModel.CFDose);
        }
    }

    @Override
    public void SetIOBViewVisibility(boolean isVisible) {
        iobLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void SetIOBValue(String iobValue) {
        iobEditText.setText(iobValue);
    }

    @Override
    public void SetRecommendedDoseValue(String recommendedDoseValue) {
        recommendedDoseEditText.setText(recommendedDoseValue);
    }

    @Override
    public void SetContinueButtonVisibility(boolean isVisible) {
        continueButton.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void SetContinueButtonEnabled(boolean isEnabled) {
        continueButton.setEnabled(isEnabled);
    }

    @Override
    public void SetRecommendedDoseErrorLabel(boolean isVisible, String errorMessage) {
        recommendedDoseErrorLabel.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        // Text is cleared when hidden so stale messages never remain; the carbs and invalid value
        // labels below follow the same rule.
        recommendedDoseErrorLabel.setText(isVisible ? errorMessage:"");
    }

    @Override
    public void CloseCalculatorView() {
        // Unregisters the controller from the application before finishing, undoing
        // initControllers.
        mDsmApplication.removeController("CalculatorController");
        finish();
    }

    @Override
    public void SetCarbsEntryWarningMessageVisibility(boolean isVisible, String warningMessage) {
        carbsWarningLabel.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        carbsWarningLabel.setText(isVisible ? warningMessage:"");
    }

    @Override
    public void SetInvalidBgValueErrorVisibility(boolean isVisible, String errorMessage) {
        bgErrorLabel.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        bgErrorLabel.setText(isVisible ? errorMessage:"");
    }

    @Override
    public void SetInvalidCarbsValueErrorVisibility(boolean isVisible, String errorMessage) {
        carbsErrorLabel.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        carbsErrorLabel.setText(isVisible ? errorMessage:"");
    }

    @Override
    public void SetFoodWithImageWarningMessageVisibility(boolean isVisible) {
        foodPhotoWarningLabel.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void HidePopUp() {
        popUpLayout.setVisibility(View.GONE);
    }

    @Override
    public INavigationBar GetNavigationBar() {
        // Returns the base controller's navigation bar, not this activity's navigationBar field.
        return baseController.mNavigationBar;
    }

    @Override
    public Presenter GetPresenter() {
        return calculatorController;
    }

    @Override
    public String GetClassName() {
        return "CalculatorActivity";
    }

    @Override
    public void onBackPressed() {
        // Does not call super, so back presses finish the screen only when the controller chooses
        // to, such as through CloseCalculatorView.
        calculatorController.OnBackButtonClick();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The platform callback delegates to the interface OnDestroy after the superclass cleanup.
        OnDestroy();
    }

    @Override
    public void OnDestroy() {
        // With no application object nothing below runs and every reference is left as is.
        if (mDsmApplication == null) {
            return;
        }

        // Cleaning up the Navigation bar.
        if (navigationBar != null) {
            // The navigation bar gets its own cleanup call before its reference is dropped.
            navigationBar.OnDestroy();
            navigationBar = null;
        }

        // Drops the controller and widget references so the destroyed activity no longer holds
        // them.
        calculatorController = null;
        parentLayout = null;
        medicationDetailLayout = null;
        bgValueLayout = null;
        carbsValueLayout = null;
        doseDetailsLayout = null;
        fixedDoseLayout = null;
        icrLayout = null;
        slidingScaleLayout = null;
        correctionFactorLayout = null;
        iobLayout = null;
        recommendedDoseLayout = null;
        fixedDoseEditText = null;
        icrEditText = null;
        slidingScaleEditText = null;
        correctionFactorEditText = null;
        iobEditText = null;
        recommendedDoseEditText = null;
        calculateButton = null;
        continueButton = null;
        recommendedDoseErrorLabel = null;
        carbsWarningLabel = null;
        foodPhotoWarningLabel = null;
    }
}
