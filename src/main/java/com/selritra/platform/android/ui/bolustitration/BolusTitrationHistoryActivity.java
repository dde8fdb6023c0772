/*
 * Screen for bolus titration history. onCreate creates a controller and registers it with the
 * application under a fixed key, binds the views, and calls controller.OnViewLoaded. After that
 * the controller drives the screen through the Show methods. The reminder and history lists are
 * built when ShowReminderList or ShowHistoryModel is called, and each call replaces the layout
 * manager and adapter. Picking a reminder time goes out to DateTimePicker with request code 1001
 * and returns through onActivityResult to controller.OnTimeSet. Back presses go to the controller,
 * and NavigateToPreviousView unregisters the controller and finishes.
 */
package com.selritra.platform.android.ui.bolustitration;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selritra.android.core.DsmActivity;
import com.selritra.android.core.wrappers.DateTimeAdapter;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.BolusTitrationHistoryController;
import com.selritra.mobile.diabetes.viewmodel.BgListModel;
import com.selritra.mobile.diabetes.views.IBolusTitrationHistoryView;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.NavigationBar;
import com.selritra.platform.android.ui.elog.DateTimePicker;
import com.selritra.platform.android.ui.meallogger.JSONHandler;
import com.selritra.platform.android.ui.titration.TitrationHistoryRecyclerAdapter;
import com.selritra.platform.android.ui.titration.TitrationHistoryReminderRecyclerAdapter;

public class BolusTitrationHistoryActivity extends DsmActivity implements IBolusTitrationHistoryView {

    private BolusTitrationHistoryController controller;

    private NavigationBar headerBar;
    private TextView insulinNameView;
    private TextView currentDoseView;
    private TextView bgTargetRangeView;
    private TextView correctionBgTargetRangeView;
    private Group correctionFactorGroup;
    private TextView fastingReminderTimeView;
    private TextView doctorNameView;
    private TextView doctorNumberView;

    private RecyclerView doseHistoryView;
    private RecyclerView reminderRecyclerView;

    private TitrationHistoryReminderRecyclerAdapter reminderAdapter;
    private TitrationHistoryRecyclerAdapter historyAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the base activity's mIsSqlEnvironmentLost flag is set, the screen closes before any
        // controller is created or registered.
        if (mIsSqlEnvironmentLost) {
            finish();
            return;
        }
        createController();
        initViews();
    }

    private void createController() {
        controller = new BolusTitrationHistoryController(this);
        // This key must match the one removed in NavigateToPreviousView, or the registration stays
        // in the application.
        mDsmApplication.registerController("BolusTitrationHistoryController", controller);
    }

    private void initViews() {
        // The content view must be set before any findViewById call, or every lookup returns null.
        setContentView(R.layout.activity_bolus_titration_history);
        setupHeader();
        insulinNameView = findViewById(R.id.insulin_adjustment_insulin_name);
        currentDoseView = findViewById(R.id.insulin_adjustment_insulin_current_dose);
        bgTargetRangeView = findViewById(R.id.bg_target_range);
        correctionBgTargetRangeView = findViewById(R.id.correction_bg_target_range);
        fastingReminderTimeView = findViewById(R.id.fasting_bg_reminder_time);
        doctorNameView = findViewById(R.id.insulin_adjustment_doctor_name);
        doctorNumberView = findViewById(R.id.insulin_adjustment_doctor_number);
        doseHistoryView = findViewById(R.id.recycler_view_insulin_dose_history);
        reminderRecyclerView = findViewById(R.id.reminder_recycler_view);
        correctionFactorGroup = findViewById(R.id.group_correction_factor);

        // The correction group starts hidden, and only ShowCorrectionBgTargetRange reveals it.
        correctionFactorGroup.setVisibility(View.GONE);
        // Runs after every view field is bound, since the controller fills those views through the
        // Show methods.
        controller.OnViewLoaded();
    }

    /**
     * Runs on each ShowReminderList call, creating a new layout manager and adapter that replace
     * the previous ones.
     */
    private void setupReminderList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL,
                false);
        reminderRecyclerView.setLayoutManager(layoutManager);
        // The adapter reports taps on a time with the row position, and switch changes with the
        // checked state and position. Both are passed on to the controller.
        reminderAdapter = new TitrationHistoryReminderRecyclerAdapter(
                this,
                this::handleReminderTimeClick,
                this::handleBgReminderSwitch
        );

        reminderRecyclerView.setAdapter(reminderAdapter);
    }

    private void handleReminderTimeClick(int position) {
        controller.OnReminderTimeClicked(position);
    }

    private void handleBgReminderSwitch(boolean isChecked, int position) {
        controller.OnBGReMinderSwitchValueChanged(isChecked, position);
    }

    /**
     * Like the reminder list, this is rebuilt on each ShowHistoryModel call.
     */
    private void setupHistoryList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL,
                false);
        doseHistoryView.setLayoutManager(layoutManager);
        historyAdapter = new TitrationHistoryRecyclerAdapter(this);
        doseHistoryView.setAdapter(historyAdapter);
    }

    private void setupHeader() {
        headerBar = findViewById(R.id.global_app_header);
        setHeaderTitle(getString(R.string.LBL_Insulin_Adjustment));
        headerBar.mBackButton.setVisibility(View.VISIBLE);
        // The back button is made visible, and its tap is sent to the controller instead of
        // finishing directly.
        headerBar.mBackButton.setOnClickListener(this::handleBackClick);
    }

    private void handleBackClick(View view) {
        controller.OnBackButtonPressed();
    }

    private void setHeaderTitle(String headerTitle) {
        headerBar.setTitle(headerTitle);
    }

    private void bindProviderPhone(String phoneNumber) {
        // Each call replaces the listener, so the latest number shown is the one dialed.
        doctorNumberView.setOnClickListener(v -> dialNumber(phoneNumber, v));
    }

    private void dialNumber(String phoneNumber, View v) {
        // ACTION_DIAL opens the dialer with the number filled in and does not place the call.
        Uri number = Uri.fromParts("tel", phoneNumber, null);
        Intent callIntent = new Intent(Intent.ACTION_DIAL, number);
        startActivity(callIntent);
    }

    @Override
    public void ShowInsulinName(String insulinName) {
        insulinNameView.setText(insulinName);
    }

    @Override
    public void ShowProviderInfo(String providerName, String providerNumber) {
        doctorNameView.setText(providerName);
        doctorNumberView.setText(providerNumber);
        bindProviderPhone(providerNumber);
    }

    @Override
    public void ShowBgTargetRange(String range) {
        bgTargetRangeView.setText(range);
    }

    @Override
    public void ShowCorrectionBgTargetRange(String range) {
        // Reveals the group hidden in initViews, so the correction range appears only when the
        // controller supplies one.
        correctionFactorGroup.setVisibility(View.VISIBLE);
        correctionBgTargetRangeView.setText(range);
    }

    @Override
    public void ShowReminderList(IWDObjectList reminderList) {
        setupReminderList();
        reminderAdapter.UpdateDataSet(reminderList);
    }

    @Override
    public void ShowHistoryModel(IWDObjectList iwdObjectList) {
        setupHistoryList();
        historyAdapter.UpdateDataSet(iwdObjectList);
    }

    @Override
    public void ShowDateTimePicker(int mode, IDateTime selectedDateTime, String timezoneId, int timezoneOffset, long minDateTimeInMillis, long maxDateTimeInMillis) {
        Intent dateTimePickerActivity = new Intent(this, DateTimePicker.class);
        dateTimePickerActivity.putExtra("INTENT_EXTRA_PICKERMODE", mode);
        dateTimePickerActivity.putExtra("INTENT_EXTRA_DATETIME", (Parcelable) selectedDateTime);
        dateTimePickerActivity.putExtra("INTENT_EXTRA_TIMEZONE_ID", timezoneId);
        dateTimePickerActivity.putExtra("INTENT_EXTRA_TIMEZONE_OFFSET_IN_MINS", timezoneOffset);
        dateTimePickerActivity.putExtra("INTENT_EXTRA_LOWERLIMIT", minDateTimeInMillis);
        dateTimePickerActivity.putExtra("INTENT_EXTRA_UPPERLIMIT", maxDateTimeInMillis);
        dateTimePickerActivity.putExtra("INTENT_EXTRA_NO_UPPERLIMIT", false);

        // Request code 1001 must match the check in onActivityResult, or the chosen time is never
        // passed on.
        startActivityForResult(dateTimePickerActivity, 1001);
    }

    @Override
    public void ShowLoadingView(String progressDialogText) {
        createProgressDialog(progressDialogText);
    }

    @Override
    public void HideLoadingView() {
        dismissProgressDialog();
    }

    @Override
    public void NavigateToPreviousView() {
        // Unregisters the controller under the same key used at registration, before the activity
        // closes.
        mDsmApplication.removeController("BolusTitrationHistoryController");
        finish();
    }

    @Override
    public BgListModel ParseJsonData(String jsonData) {
        // An empty string returns null without parsing. A null jsonData would throw at isEmpty.
        if (!jsonData.isEmpty()) {
            return JSONHandler.getBgListModel(jsonData);
        }
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for the picker request is handled; cancelled picks and other request
        // codes are ignored.
        if(requestCode == 1001 && resultCode == RESULT_OK) {
            // Reads the chosen time under this key and hands it to the controller as the new
            // reminder time.
            DateTimeAdapter updatedDateTime= data.getParcelableExtra("SelectedDateTimeInPicker");
            controller.OnTimeSet(updatedDateTime);
        }
    }

    @Override
    public Presenter GetPresenter() {
        return controller;
    }

    @Override
    public void OnDestroy() {
        // Drops the controller, list and header references; after this GetPresenter returns null.
        if (mDsmApplication == null) {
            return;
        }
        controller = null;
        doseHistoryView = null;
        reminderRecyclerView =null;
        headerBar = null;
        reminderAdapter = null;
        historyAdapter = null;
    }

    @Override
    public String GetClassName() {
        // The name is returned as a literal, so it has to be changed by hand if the class is
        // renamed.
        return "BolusTitrationHistoryActivity";
    }
}
