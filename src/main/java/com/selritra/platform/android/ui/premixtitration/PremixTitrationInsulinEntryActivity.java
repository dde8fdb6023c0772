/*
 * Records an insulin dose for premix titration: unless the SQL environment is lost, onCreate
 * builds a controller, inflates the entry form and then adds a card fragment, in that order.
 * initController must run before initViews, because the listeners and the final OnViewLoaded call
 * use the controller. The activity itself decides nothing. Clicks, back presses and every dose
 * edit go to the controller, which drives the screen back through the interface setters,
 * ShowDateTimePicker and ShowAlertDialog. Picker and dialog results return through
 * onActivityResult, keyed by request code, and are handed to the controller. The controller is
 * registered in the application under a fixed name, and it is removed again in
 * NavigateToPreviousView and OnDestroy.
 */
package com.selritra.platform.android.ui.premixtitration;

import android.app.Activity;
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

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.selritra.android.core.DsmActivity;
import com.selritra.android.core.customviews.ImeBackInterceptedEditText;
import com.selritra.android.core.wrappers.DateTimeAdapter;
import com.selritra.framework.IDateTime;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.BaseController;
import com.selritra.mobile.diabetes.controllers.LogbookListController;
import com.selritra.mobile.diabetes.controllers.PremixTitrationInsulinEntryController;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.medication.MedicationAdministration;
import com.selritra.mobile.diabetes.views.IPremixTitrationInsulinEntryView;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.NavigationBar;
import com.selritra.platform.android.ui.customcomponents.PopUpDialog;
import com.selritra.platform.android.ui.elog.DateTimePicker;
import com.selritra.platform.android.ui.home.HomeActivity;
import com.selritra.platform.android.ui.home.HomeFragment;
import com.selritra.platform.android.ui.logbook.LogbookFragment;

public class PremixTitrationInsulinEntryActivity extends DsmActivity implements IPremixTitrationInsulinEntryView  {
    /**
     * ShowAlertDialog starts the dialog with whatever request code the controller passes in.
     * onActivityResult acts only on 1 and 2, and it treats them alike except for forwarding the
     * code itself.
     */
    private static final int REQUEST_CODE_DOSE_WARNING_DIALOG = 1;
    private static final int REQUEST_CODE_SAVE_WARNING_DIALOG = 2;
    /**
     * Kept well apart from the dialog codes so that a picker result is never mistaken for a dialog
     * answer.
     */
    private static final int REQUEST_CODE_DATE_TIME_PICKER = 1001;
    private NavigationBar navigationBar;
    private PremixTitrationInsulinEntryController insulinEntryController;
    private LinearLayout dateLayout;
    private LinearLayout timeLayout;
    private LinearLayout doseEntryLayout;
    private Button saveButton;
    private TextView dateValueView;
    private TextView timeValueView;
    private TextView unitsLabel;
    private TextView doseErrorLabel;
    private ImeBackInterceptedEditText doseEditText;
    private FrameLayout cardFragmentContainer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // finish() does not stop execution, so the return is what keeps the controller and views
        // from being built against a lost database.
        if (mIsSqlEnvironmentLost) {
            System.out.println("PremixTitrationInsulinEntryActivity is finishing due to mIsSqlEnvironmentLost");
            finish();
            return;
        }
        initController();
        initViews();
        addCardFragment();
    }
    /**
     * Picks the administration to edit from the screen that launched this one, and only when that
     * screen was HomeActivity. The logbook fragment supplies the logbook controller's current
     * item, and the home fragment supplies BaseController's item. The source is cleared after it
     * is taken, so the same administration is handed over once. In every other case med stays
     * null.
     */
    private void initController(){
        MedicationAdministration med = null;
        BaseController parentController = (BaseController)mDsmApplication.getController("BaseController");
        if (mDsmApplication.getPreviousActivity() instanceof HomeActivity) {
            if (mDsmApplication.getCurrentFragment() instanceof LogbookFragment) {
                LogbookListController logbookListController = (LogbookListController)mDsmApplication.getController("LogbookListController");
                med = logbookListController.GetCurrentMedAdministration();
                if (med != null) {
                    logbookListController.SetCurrentMedAdministration(null);
                }
            } else if (mDsmApplication.getCurrentFragment() instanceof HomeFragment) {
                med = parentController.GetMedAdministration();
                if (med != null){
                    parentController.SetMedAdministration(null);
                }
            }
        }
        insulinEntryController = new PremixTitrationInsulinEntryController(this, med);
        // Other code can find this controller by this name until NavigateToPreviousView or
        // OnDestroy removes it.
        mDsmApplication.registerController("PremixTitrationInsulinEntryController",insulinEntryController);
    }

    private void initViews() {
        setContentView(R.layout.basal_titration_record_insulin_activity);
        initHeader();
        dateLayout = findViewById(R.id.titration_insulin_entry_date);
        timeLayout = findViewById(R.id.titration_insulin_entry_time);
        doseEntryLayout = findViewById(R.id.titration_insulin_entry_dose_entry_view);
        saveButton = findViewById(R.id.titration_insulin_entry_save_button);
        cardFragmentContainer = findViewById(R.id.basal_titration_card_fragment);

        // The date and time rows reuse one row layout with the same ids. Each lookup is therefore
        // scoped to its parent layout to get distinct label and value views.
        TextView dateTypeLabelView = dateLayout.findViewById(R.id.insulin_entry_date_time_label);
        dateValueView = dateLayout.findViewById(R.id.insulin_entry_date_time_value);
        TextView timePartLabelView = timeLayout.findViewById(R.id.insulin_entry_date_time_label);
        timeValueView = timeLayout.findViewById(R.id.insulin_entry_date_time_value);

        TextView doseTypeLabel = doseEntryLayout.findViewById(R.id.insulin_entry_total_insulin_label);
        unitsLabel = doseEntryLayout.findViewById(R.id.insulin_entry_units_label);
        doseEditText = doseEntryLayout.findViewById(R.id.insulin_entry_edit_text);
        doseErrorLabel = doseEntryLayout.findViewById(R.id.insulin_entry_dose_error_label);

        dateTypeLabelView.setText(getStringFromResources(R.string.LBL_DATE));
        timePartLabelView.setText(getStringFromResources(R.string.LBL_TIME));
        doseTypeLabel.setText(getStringFromResources(R.string.total_units_of_insulin_taken));
        unitsLabel.setText(getStringFromResources(R.string.LBL_UNITS));

        dateValueView.setOnClickListener(this::onDateClicked);
        timeValueView.setOnClickListener(this::onTimeClicked);
        saveButton.setOnClickListener(this::onSaveClicked);
        // afterTextChanged fires for user typing and also for setText in SetInsulinDose. The
        // controller therefore re-validates after every change, including ones it made itself.
        doseEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                insulinEntryController.OnInsulinMedEditTextComplete();
            }
        });
        // Called last because the controller calls back setters that dereference the view fields
        // assigned above.
        insulinEntryController.OnViewLoaded();
    }

    private void onDateClicked(View view){
        insulinEntryController.OnDatePickerClick();
    }
    private void onTimeClicked(View v){
        insulinEntryController.OnTimePickerClick();
    }
    private void onSaveClicked(View v){
        insulinEntryController.OnSaveButtonClick();
    }

    /**
     * Must run after setContentView, since the target container comes from the inflated layout.
     * commit() only schedules the transaction, so the fragment attaches after onCreate returns.
     */
    private void addCardFragment() {
        int cardFragmentTab = 2;
        PremixTitrationCardFragment cardFragment = PremixTitrationCardFragment.newInstance(cardFragmentTab);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.basal_titration_card_fragment, cardFragment);
        fragmentTransaction.commit();
    }

    private void initHeader(){
        navigationBar = findViewById(R.id.global_app_header);
        setHeaderTitle(getString(R.string.record_insulin));
        navigationBar.mBackButton.setVisibility(View.VISIBLE);
        // The header back button goes through onBackPressed, so it follows the same
        // controller-driven path as the system back key.
        navigationBar.mBackButton.setOnClickListener(this::onBackClicked);
    }
    private void onBackClicked(View view){
        onBackPressed();
    }
    private void setHeaderTitle(String title){
        navigationBar.setTitle(title);
    }

    @Override
    public void SetDateAndTimeEnabled(boolean isEnabled) {
        dateValueView.setEnabled(isEnabled);
        timeValueView.setEnabled(isEnabled);
        dateValueView.setAlpha(isEnabled ? 1.0f : 0.5f);
        timeValueView.setAlpha(isEnabled ? 1.0f : 0.5f);
    }

    public String getStringFromResources(int resourcesId) {
        // Resolves strings through the application's current activity rather than this instance.
        return mDsmApplication.getCurrentActivity().getResources().getString(resourcesId);
    }

    @Override
    public void SetDateLabel(String dateLabel) {
        dateValueView.setText(dateLabel);
    }

    @Override
    public void SetTimeLabel(String timeLabel) {
        timeValueView.setText(timeLabel);
    }

    @Override
    public void ShowDateTimePicker(int pickerType, IDateTime defaultTime, String timeZone, int timezoneOffsetInMins, long minDateInMillis, long maxDateInMillis) {
        Intent intent = new Intent(this, DateTimePicker.class);
        intent.putExtra("INTENT_EXTRA_PICKERMODE", pickerType);
        intent.putExtra("INTENT_EXTRA_DATETIME", (Parcelable) defaultTime);
        intent.putExtra("INTENT_EXTRA_TIMEZONE_ID", timeZone);
        intent.putExtra("INTENT_EXTRA_TIMEZONE_OFFSET_IN_MINS", timezoneOffsetInMins);
        intent.putExtra("INTENT_EXTRA_LOWERLIMIT", minDateInMillis);
        intent.putExtra("INTENT_EXTRA_UPPERLIMIT", maxDateInMillis);
        startActivityForResult(intent, REQUEST_CODE_DATE_TIME_PICKER);
    }

    @Override
    public void SetInsulinDoseEnabled(boolean isEnabled) {
        doseEditText.setEnabled(isEnabled);
        doseEditText.setAlpha(isEnabled ? 1.0f : 0.5f);
    }

    @Override
    public void SetInsulinDose(String insulinDose) {
        doseEditText.setText(insulinDose);
        doseEditText.setSelection(insulinDose.length());
    }

    @Override
    public String GetInsulinDose() {
        return doseEditText.getText().toString();
    }

    @Override
    public void SetInsulinDoseErrorVisibility(boolean isVisible, String errorText) {
        // A hidden error uses GONE so it takes no space, and its text is cleared at the same time.
        doseErrorLabel.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        doseErrorLabel.setText(isVisible ? errorText : "");
    }

    @Override
    public void ShowAlertDialog(IDialogAttributes dialogAttributes, int requestCode) {
        Intent intent = new Intent(this,PopUpDialog.class);
        intent.putExtra("DialogAttributes", (Parcelable) dialogAttributes);
        startActivityForResult(intent,requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_DOSE_WARNING_DIALOG:
            case REQUEST_CODE_SAVE_WARNING_DIALOG:
                if (resultCode == Activity.RESULT_OK) {
                    insulinEntryController.OnAlertDialogPositiveButtonClick(requestCode);
                }
                break;
            case REQUEST_CODE_DATE_TIME_PICKER:
                if (resultCode == Activity.RESULT_OK) {
                    DateTimeAdapter dateSet = (DateTimeAdapter) data.getParcelableExtra("SelectedDateTimeInPicker");
                    insulinEntryController.OnDateTimeSetButtonClick(dateSet);
                }
                break;
        }
    }

    @Override
    public void NavigateToPreviousView() {
        mDsmApplication.removeController("PremixTitrationInsulinEntryController");
        finish();
    }
    @Override
    public void onBackPressed() {
        if(insulinEntryController != null && ! insulinEntryController.IsDestroying())
            insulinEntryController.OnBackButtonClick();
        else super.onBackPressed();
    }
    @Override
    public Presenter GetPresenter() {
        return insulinEntryController;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        OnDestroy();
    }
    @Override
    public void OnDestroy() {
        mDsmApplication.removeController("PremixTitrationInsulinEntryController");
        if(mDsmApplication == null){
            return;
        }
        if(navigationBar != null){
            navigationBar.OnDestroy();
            navigationBar = null;
        }
        insulinEntryController = null;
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
        return "PremixTitrationInsulinEntryActivity";
    }
}
