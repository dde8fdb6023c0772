/*
 * Runs the screen for entering a basal titration insulin dose. It hands any medication
 * administration left by the previous screen to a new BasalTitrationInsulinEntryController,
 * registers that controller with the application, and forwards every click and text change to it.
 * The controller drives the screen back through the IBasalTitrationInsulinEntryView setters and by
 * opening pickers and dialogs, whose results return through onActivityResult keyed by request
 * code. onCreate must call initController before initViews, because initViews ends with
 * controller.OnViewLoaded and the listeners dereference controller. OnDestroy only drops
 * references; the controller is unregistered in NavigateToPreviousView.
 */
package com.selritra.platform.android.ui.basaltitration;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.selritra.android.core.DsmActivity;
import com.selritra.android.core.customviews.ImeBackInterceptedEditText;
import com.selritra.android.core.wrappers.DateTimeAdapter;
import com.selritra.framework.IDateTime;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.BasalTitrationInsulinEntryController;
import com.selritra.mobile.diabetes.controllers.BaseController;
import com.selritra.mobile.diabetes.controllers.LogbookListController;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.medication.MedicationAdministration;
import com.selritra.mobile.diabetes.views.IBasalTitrationInsulinEntryView;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.NavigationBar;
import com.selritra.platform.android.ui.customcomponents.PopUpDialog;
import com.selritra.platform.android.ui.elog.DateTimePicker;
import com.selritra.platform.android.ui.home.HomeActivity;
import com.selritra.platform.android.ui.home.HomeFragment;
import com.selritra.platform.android.ui.logbook.LogbookFragment;

public class BasalTitrationInsulinEntryActivity extends DsmActivity implements IBasalTitrationInsulinEntryView {

    /**
     * Set in initController and nulled in OnDestroy, which is why onBackPressed checks it for
     * null.
     */
    private BasalTitrationInsulinEntryController controller;
    private NavigationBar navigationBar;
    private LinearLayout dateLayout;
    private TextView dateValueView;
    private LinearLayout timeLayout;
    private TextView timeValueView;
    private LinearLayout doseEntryLayout;
    private ImeBackInterceptedEditText doseEditText;
    private TextView unitsLabel;
    private TextView doseErrorLabel;
    private Button saveButton;
    private FrameLayout cardFragmentContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The flag comes from DsmActivity; returning here skips initController and initViews, so
        // every field stays null, which OnDestroy tolerates because it only nulls fields and
        // null-checks navigationBar.
        if (mIsSqlEnvironmentLost) {
            System.out.println("BasalTitrationInsulinEntryActivity is finishing due to mIsSqlEnvironmentLost");
            finish();
            return;
        }
        initController();
        initViews();
        addCardFragment();
    }

    /**
     * A record to edit is taken only when the previous activity is HomeActivity: from
     * BaseController when the current fragment is HomeFragment, or from LogbookListController when
     * it is LogbookFragment; in every other case null is passed to the new controller.
     */
    private void initController() {
        BaseController mainDiabetesController = (BaseController) mDsmApplication.getController("BaseController");
        MedicationAdministration medicationAdministrationToEdit = null;

        if (mDsmApplication.getPreviousActivity() instanceof HomeActivity) {
            if (mDsmApplication.getCurrentFragment() instanceof HomeFragment) {//For Home Screen
                medicationAdministrationToEdit = mainDiabetesController.GetMedAdministration();
                // The handoff slot is cleared once read, so a later launch from the home screen
                // does not receive the same record again.
                if (medicationAdministrationToEdit != null) {
                    mainDiabetesController.SetMedAdministration(null);
                }
            } else if (mDsmApplication.getCurrentFragment() instanceof LogbookFragment) {   //For Logbook Screen
                LogbookListController logbookListController = (LogbookListController) mDsmApplication.getController("LogbookListController");
                medicationAdministrationToEdit = logbookListController.GetCurrentMedAdministration();
                // Same clearing as the home-screen branch, on the logbook controller's slot.
                if (medicationAdministrationToEdit != null) {
                    logbookListController.SetCurrentMedAdministration(null);
                }
            }
        }
        controller = new BasalTitrationInsulinEntryController(this, mainDiabetesController, medicationAdministrationToEdit);
        // NavigateToPreviousView removes the controller under this same key, so the two strings
        // must match.
        mDsmApplication.registerController("BasalTitrationInsulinEntryController", controller);
    }

    private void initViews() {
        // Must run before any findViewById below, which would otherwise return null.
        setContentView(R.layout.basal_titration_record_insulin_activity);

        initHeader();

        dateLayout = findViewById(R.id.titration_insulin_entry_date);
        timeLayout = findViewById(R.id.titration_insulin_entry_time);
        doseEntryLayout = findViewById(R.id.titration_insulin_entry_dose_entry_view);
        saveButton = findViewById(R.id.titration_insulin_entry_save_button);
        cardFragmentContainer = findViewById(R.id.basal_titration_card_fragment);

        // The date and time rows reuse one row layout, so the child IDs are looked up inside each
        // row container; an activity-level lookup would only find the first row's views.
        TextView dateLabel = dateLayout.findViewById(R.id.insulin_entry_date_time_label);
        dateValueView = dateLayout.findViewById(R.id.insulin_entry_date_time_value);

        TextView timeLabel = timeLayout.findViewById(R.id.insulin_entry_date_time_label);
        timeValueView = timeLayout.findViewById(R.id.insulin_entry_date_time_value);

        TextView totalInsulinLabel = doseEntryLayout.findViewById(R.id.insulin_entry_total_insulin_label);
        unitsLabel = doseEntryLayout.findViewById(R.id.insulin_entry_units_label);
        doseEditText = doseEntryLayout.findViewById(R.id.insulin_entry_edit_text);
        doseErrorLabel = doseEntryLayout.findViewById(R.id.insulin_entry_dose_error_label);


        dateLabel.setText(getStringFromResources(R.string.LBL_DATE));
        timeLabel.setText(getStringFromResources(R.string.LBL_TIME));
        totalInsulinLabel.setText(getStringFromResources(R.string.total_units_of_insulin_taken));
        unitsLabel.setText(getStringFromResources(R.string.LBL_UNITS));

        // The handlers only forward to the controller; any validation or picker logic lives there.
        dateValueView.setOnClickListener(v->onDateClick(v));
        timeValueView.setOnClickListener(v->onTimeClick(v));
        saveButton.setOnClickListener(v->onSaveClick(v));
        doseEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // This fires after every change, including the one SetInsulinDose makes with
                // setText, so the controller's handler also runs when the controller fills the
                // field itself.
                controller.OnInsulinMedEditTextComplete();
            }
        });


        // Called last so that whatever the controller sets on load finds the views and listeners
        // already in place.
        controller.OnViewLoaded();
    }

    private void onDateClick(View v) {
        controller.OnDatePickerClick();
    }

    private void onTimeClick(View v) {
        controller.OnTimePickerClick();

    }

    private void onSaveClick(View v) {
        controller.OnSaveButtonClick();
    }

    private void addCardFragment(){
        // After re-creation the fragment manager restores the card into this container itself, so
        // adding it again would stack a second card.
        if (getSupportFragmentManager().findFragmentById(R.id.basal_titration_card_fragment) != null) return;
        BasalTitrationCalculationCardFragment cardFragment = BasalTitrationCalculationCardFragment.newInstance(2);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.basal_titration_card_fragment , cardFragment);
        ft.commit();
    }

    private void initHeader() {
        navigationBar = findViewById(R.id.global_app_header);
        setHeaderTitle(getString(R.string.record_insulin));
        navigationBar.mBackButton.setVisibility(View.VISIBLE);
        // The header arrow goes through onBackPressed, so it and the system back key follow the
        // same controller path.
        navigationBar.mBackButton.setOnClickListener(this::onBackClick);
    }

    private void onBackClick(View v) {
        onBackPressed();
    }

    private void setHeaderTitle(String title) {
        navigationBar.setTitle(title);
    }

    @Override
    public void SetDateAndTimeEnabled(boolean enabled){
        dateValueView.setEnabled(enabled);
        timeValueView.setEnabled(enabled);
        // Disabled fields are shown at 0.5 alpha and enabled ones at full opacity; the dose field
        // uses the same values.
        dateValueView.setAlpha(enabled?1f:0.5f);
        timeValueView.setAlpha(enabled?1f:0.5f);
    }

    public String getStringFromResources(int resourceID) {
        // Resolves through the application's current activity rather than this one, so that
        // reference must be non-null when the method is called.
        return mDsmApplication.getCurrentActivity().getResources().getString(resourceID);
    }

    @Override
    public void SetDateLabel(String dateValue) {
        dateValueView.setText(dateValue);
    }

    @Override
    public void SetTimeLabel(String timeValue) {
        timeValueView.setText(timeValue);
    }


    @Override
    public void ShowDateTimePicker(int pickerModePassedFromCaller, IDateTime dateTimeToDisplayinPicker, String timeZone,
                                   int timeZoneOffsetInMins, long lowerLimitTime, long upperLimitTime) {
        // The IDateTime must really be Parcelable or the cast below throws ClassCastException; the
        // picker's result comes back under request code 1001.
        Intent intent = new Intent(this, DateTimePicker.class);
        intent.putExtra("INTENT_EXTRA_PICKERMODE", pickerModePassedFromCaller);
        intent.putExtra("INTENT_EXTRA_DATETIME", (Parcelable) dateTimeToDisplayinPicker);
        intent.putExtra("INTENT_EXTRA_TIMEZONE_ID", timeZone);
        intent.putExtra("INTENT_EXTRA_TIMEZONE_OFFSET_IN_MINS", timeZoneOffsetInMins);
        intent.putExtra("INTENT_EXTRA_LOWERLIMIT", lowerLimitTime);
        intent.putExtra("INTENT_EXTRA_UPPERLIMIT", upperLimitTime);

        startActivityForResult(intent, 1001);
    }

    @Override
    public void SetInsulinDoseEnabled(boolean enabled) {
        doseEditText.setEnabled(enabled);
        doseEditText.setAlpha(enabled?1f:0.5f);
    }

    @Override
    public void SetInsulinDose(String value){
        doseEditText.setText(value);
        // Puts the cursor after the new text; value must be non-null because its length is read.
        doseEditText.setSelection(value.length());
    }

    @Override
    public String GetInsulinDose() {
        return doseEditText.getText().toString();
    }

    @Override
    public void SetInsulinDoseErrorVisibility(boolean visibility, String errorMessage) {
        doseErrorLabel.setVisibility(visibility?View.VISIBLE:View.GONE);
        // Hiding also clears the text, so the label carries no stale message.
        doseErrorLabel.setText(visibility?errorMessage:"");
    }

    @Override
    public void ShowAlertDialog(IDialogAttributes attributes, int dialogRequestCode) {
        Intent intent = new Intent(this, PopUpDialog.class);
        intent.putExtra("DialogAttributes", (Parcelable) attributes);
        // The request code comes from the controller; onActivityResult forwards only codes 1 and
        // 2, and only on RESULT_OK, so other outcomes are never reported back.
        startActivityForResult(intent, dialogRequestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1001: // date/time picker
                DateTimeAdapter selectedDateTime;
                // A cancelled picker changes nothing; on RESULT_OK, data is expected to carry the
                // selected DateTimeAdapter.
                if (resultCode == RESULT_OK) {
                    selectedDateTime = data.getParcelableExtra("SelectedDateTimeInPicker");
                    controller.OnDateTimeSetButtonClick(selectedDateTime);
                }
                break;
            case 1: // alert dialogs
            case 2:
                if(resultCode== RESULT_OK)
                    controller.OnAlertDialogPositiveButtonClick(requestCode);
                break;
        }
    }

    @Override
    public void NavigateToPreviousView() {
        // Unregisters before finishing so the application stops handing out a controller whose
        // view is closing.
        mDsmApplication.removeController("BasalTitrationInsulinEntryController");
        finish();
    }

    @Override
    public void onBackPressed(){
        // While a live controller is not destroying, it decides what back does; the system default
        // runs only after OnDestroy nulls the controller or once IsDestroying reports true.
        if(controller!=null && !controller.IsDestroying())
            controller.OnBackButtonClick();
        else
            super.onBackPressed();
    }

    @Override
    public Presenter GetPresenter() {
        return controller;
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        // Reference cleanup runs after the framework's own destroy handling.
        OnDestroy();
    }

    @Override
    public void OnDestroy(){
        // With no application object there is nothing to tear down, so the method returns at once.
        if(mDsmApplication==null)
            return;

        if (navigationBar != null) {
            navigationBar.OnDestroy();
            navigationBar = null;
        }

        controller = null;
        dateLayout = null;
        timeLayout = null;
        doseEntryLayout = null;
        saveButton = null;
        dateValueView = null;
        timeValueView = null;
        unitsLabel = null;
        doseErrorLabel = null;
        doseEditText = null;
    }

    @Override
    public String GetClassName() {
        return "BasalTitrationInsulinEntryActivity";
    }
}
