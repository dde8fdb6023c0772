/*
 * Runs the basal titration onboarding screen. It reads a launch mode from the intent, builds a
 * BasalTitrationOnBoardingController around the shared BaseController, registers it, and forwards
 * button and reminder-time clicks to it. The controller fills texts, chooses which group is
 * visible, enables the action button, and shows loading views, pickers and dialogs. Picker results
 * (request code 1001) return to OnTimeSetButtonClick, and dialog results (codes 1 and 2) return to
 * the positive or negative handler. Back is ignored, so the screen leaves through
 * NavigateToPreviousView.
 */
package com.selritra.platform.android.ui.basaltitration;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;

import com.selritra.android.core.DsmActivity;
import com.selritra.android.core.wrappers.DateTimeAdapter;
import com.selritra.framework.IDateTime;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.BasalTitrationOnBoardingController;
import com.selritra.mobile.diabetes.controllers.BaseController;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.views.IBasalTitrationOnBoardingView;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.customcomponents.PopUpDialog;
import com.selritra.platform.android.ui.elog.DateTimePicker;

public class BasalTitrationOnBoardingActivity extends DsmActivity implements IBasalTitrationOnBoardingView {

    /**
     * Callers put the launch mode under this key; an intent without it gives 0.
     */
    public static final String INTENT_EXTRA_LAUNCH_MODE = "INTENT_EXTRA_LAUNCH_MODE";

    private BasalTitrationOnBoardingController controller;

    private TextView providerNameView;
    private TextView firstStepView;
    private TextView insulinNameView;
    private TextView fastingBgTimeView;
    private TextView insulinTimeView;
    private TextView titrationDateView;
    private Group tipsGroup;
    private Group insulinGroup;
    private Button actionButton;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (mIsSqlEnvironmentLost) {
            System.out.println("BasalTitrationOnBoardingActivity is finishing due to mIsSqlEnvironmentLost");
            finish();
            return;
        }

        initController();
        initViews();
    }

    /**
     * The system back key is ignored, so leaving goes through the controller.
     */
    @Override
    public void onBackPressed() {
        // Do Nothing
    }

    private void initController() {
        int launchMode = getIntent().getIntExtra(INTENT_EXTRA_LAUNCH_MODE, 0);

        BaseController baseController = (BaseController) mDsmApplication.getController("BaseController");
        // The controller needs the launch mode at construction, so the intent is read before it
        // exists.
        controller = new BasalTitrationOnBoardingController(this, baseController, launchMode);
        mDsmApplication.registerController("BasalTitrationOnBoardingController", controller);
    }

    private void initViews() {
        setContentView(R.layout.basal_titration_onboarding_content);

        providerNameView = findViewById(R.id.prescribed_doctor_name);
        insulinNameView = findViewById(R.id.prescribed_insulin_name);
        fastingBgTimeView = findViewById(R.id.titration_onboarding_fasting_bg_check_in_time);
        insulinTimeView = findViewById(R.id.titration_onboarding_insulin_check_in_time);
        titrationDateView = findViewById(R.id.titration_onboarding_next_insulin_dose_date);
        actionButton = findViewById(R.id.titration_onboarding_get_started_button);
        tipsGroup = findViewById(R.id.group_onboarding_tips);
        insulinGroup = findViewById(R.id.group_doctor_prescribed_insulin);
        firstStepView = findViewById(R.id.titration_onboarding_info);

        actionButton.setOnClickListener(this::onActionButtonClick);
        fastingBgTimeView.setOnClickListener(this::onFastingBgTimeClick);
        insulinTimeView.setOnClickListener(this::onInsulinTimeClick);

        // Called after the listeners are attached, so state the controller sets on load is shown
        // on ready views.
        controller.OnViewLoaded();
    }

    private void onActionButtonClick(View v) {
        controller.OnActionButtonClick();
    }

    private void onFastingBgTimeClick(View v) {
        // 1: fasting BG reminder time
        controller.OnTimePickerClick(1);
    }

    private void onInsulinTimeClick(View v) {
        // 2: insulin reminder time
        controller.OnTimePickerClick(2);
    }

    @Override
    public void SetViewVisibilityBasedOnViewType(int viewType) {
        // Both groups are set on every call: 1 shows only the insulin group, 2 only the tips
        // group, and any other value hides both.
        insulinGroup.setVisibility(viewType == 1 ? View.VISIBLE : View.GONE);
        tipsGroup.setVisibility(viewType == 2 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void SetProviderName(String providerName) {
        providerNameView.setText(providerName);
    }

    @Override
    public void SetInsulinName(String insulinName) {
        insulinNameView.setText(insulinName);
    }

    @Override
    public void SetActionButtonLabel(String actionButtonName) {
        actionButton.setText(actionButtonName);
    }

    @Override
    public void SetFirstStepDescription(String description) {
        firstStepView.setText(description);
    }

    @Override
    public void SetFastingBgReminderTime(String reminderTime) {
        fastingBgTimeView.setText(reminderTime);
    }

    @Override
    public void SetInsulinReminderTime(String reminderTime) {
        insulinTimeView.setText(reminderTime);
    }

    @Override
    public void SetTitrationDate(String titrationDate) {
        titrationDateView.setText(titrationDate);
    }

    @Override
    public void SetActionButtonEnabled(boolean enabledState) {
        // Selected and enabled state move together, and the text colour switches between the
        // onboarding and inactive button colours.
        actionButton.setSelected(enabledState);
        actionButton.setEnabled(enabledState);
        actionButton.setTextColor(enabledState
                ? ContextCompat.getColor(BasalTitrationOnBoardingActivity.this, R.color.global_onboarding_button_text_color)
                : ContextCompat.getColor(BasalTitrationOnBoardingActivity.this, R.color.global_inactive_button_text_color));
    }

    @Override
    public void ShowDateTimePicker(final int picker_requestCode, IDateTime dateToDisplayInPicker, String _timezone,
                                   int _timezoneOffsetInMins, long lowerlimit, long upperlimit) {
        Intent intent = new Intent(this, DateTimePicker.class);
        // The caller's code is sent as the picker mode, but the result always returns as request
        // code 1001, so this activity does not tell the controller which of the two reminder times
        // was being edited.
        intent.putExtra("INTENT_EXTRA_PICKERMODE", picker_requestCode);
        intent.putExtra("INTENT_EXTRA_DATETIME", (Parcelable) dateToDisplayInPicker);
        intent.putExtra("INTENT_EXTRA_TIMEZONE_ID", _timezone);
        intent.putExtra("INTENT_EXTRA_TIMEZONE_OFFSET_IN_MINS", _timezoneOffsetInMins);
        intent.putExtra("INTENT_EXTRA_LOWERLIMIT", lowerlimit);
        intent.putExtra("INTENT_EXTRA_UPPERLIMIT", upperlimit);
        // Sent explicitly as false so the picker applies the upper limit given above.
        intent.putExtra("INTENT_EXTRA_NO_UPPERLIMIT", false);
        startActivityForResult(intent, 1001);
    }

    @Override
    public void ShowLoadingView(String message) {
        createProgressDialog(message);
    }

    @Override
    public void HideLoadingView() {
        dismissProgressDialog();
    }

    @Override
    public void ShowAlertDialog(IDialogAttributes attributes, int dialogRequestCode) {
        Intent intent = new Intent(this, PopUpDialog.class);
        intent.putExtra("DialogAttributes", (Parcelable) attributes);
        startActivityForResult(intent, dialogRequestCode);
    }

    @Override
    public void NavigateToPreviousView() {
        mDsmApplication.removeController("BasalTitrationOnBoardingController");
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 1001: // date/time picker
                if (resultCode == RESULT_OK) {
                    // get the DateTimeAdapter selected by user.
                    DateTimeAdapter selectedDateTime = data.getParcelableExtra("SelectedDateTimeInPicker");
                    controller.OnTimeSetButtonClick(selectedDateTime);
                }
                break;
            case 1: // alert dialogs
            case 2:
                // Unlike the insulin entry screen, any non-OK result, including a cancel, is
                // reported as the negative button.
                if (resultCode == RESULT_OK)
                    controller.OnAlertDialogPositiveButtonClick(requestCode);
                else
                    controller.OnAlertDialogNegativeButtonClick(requestCode);
                break;
        }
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
        // With no application object there is nothing to tear down, so the method returns at once.
        if (mDsmApplication == null)
            return;

        // Removes the registration only while it still points at this instance, so a controller
        // registered under the same key by a newer instance of the screen is left in place.
        if (controller != null && mDsmApplication.getController("BasalTitrationOnBoardingController") == controller)
            mDsmApplication.removeController("BasalTitrationOnBoardingController");
        controller = null;
        providerNameView = null;
        firstStepView = null;
        insulinNameView = null;
        fastingBgTimeView = null;
        insulinTimeView = null;
        titrationDateView = null;
        tipsGroup = null;
        insulinGroup = null;
        actionButton = null;
    }

    @Override
    public String GetClassName() {
        return "BasalTitrationOnBoardingActivity";
    }
}
