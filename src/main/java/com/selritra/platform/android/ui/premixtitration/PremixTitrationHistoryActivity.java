/*
 * The insulin adjustment history screen for premix titration. A PremixTitrationHistoryController
 * is created and registered with the application under a fixed name, and once the views are bound
 * the controller drives the screen through IPremixTitrationHistoryView. It pushes the insulin
 * name, provider details, glucose target range, reminder list and dose history. A tap on a
 * reminder time asks the controller to open DateTimePicker, and the chosen time comes back through
 * onActivityResult to controller.OnTimeSet. Back presses go to the controller, which ends the
 * screen through NavigateToPreviousView, and that unregisters the controller before finishing.
 */
package com.selritra.platform.android.ui.premixtitration;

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
import com.selritra.mobile.diabetes.controllers.PremixTitrationHistoryController;
import com.selritra.mobile.diabetes.viewmodel.BgListModel;
import com.selritra.mobile.diabetes.views.IPremixTitrationHistoryView;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.NavigationBar;
import com.selritra.platform.android.ui.elog.DateTimePicker;
import com.selritra.platform.android.ui.meallogger.JSONHandler;
import com.selritra.platform.android.ui.titration.TitrationHistoryRecyclerAdapter;
import com.selritra.platform.android.ui.titration.TitrationHistoryReminderRecyclerAdapter;

public class PremixTitrationHistoryActivity extends DsmActivity implements IPremixTitrationHistoryView {

    private PremixTitrationHistoryController controller;

    private RecyclerView reminderRecyclerView;

    private RecyclerView doseHistoryRecyclerView;

    private NavigationBar navigationBar;

    private TitrationHistoryReminderRecyclerAdapter reminderAdapter;

    private TitrationHistoryRecyclerAdapter historyAdapter;

    private TextView bgTargetRangeText;

    private TextView doctorNameText;

    private TextView doctorNumberText;
    private TextView insulinNameText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the inherited flag reports a lost SQL environment, the activity finishes before
        // creating a controller or any views.
        if (mIsSqlEnvironmentLost) {
            finish();
            return;
        }
        createController();
        initViews();
    }

    private void createController() {
        controller = new PremixTitrationHistoryController(this);
        // The registration key must match the one removed in NavigateToPreviousView, or the
        // controller stays registered after the screen closes.
        mDsmApplication.registerController("PremixTitrationHistoryController", controller);
    }

    private void initViews() {
        // The content view is set first because every findViewById below depends on it.
        setContentView(R.layout.activity_bolus_titration_history);
        setupHeader();
        insulinNameText = findViewById(R.id.insulin_adjustment_insulin_name);
        bgTargetRangeText = findViewById(R.id.bg_target_range);
        Group titration_group_correction_factor = findViewById(R.id.group_correction_factor);
        // The correction-factor section of the shared layout is hidden on this screen.
        titration_group_correction_factor.setVisibility(View.GONE);
        doctorNameText = findViewById(R.id.insulin_adjustment_doctor_name);
        doctorNumberText = findViewById(R.id.insulin_adjustment_doctor_number);

        doseHistoryRecyclerView = findViewById(R.id.recycler_view_insulin_dose_history);
        reminderRecyclerView = findViewById(R.id.reminder_recycler_view);

        // Called last so that the view callbacks the controller triggers find every field already
        // bound.
        controller.OnViewLoaded();
    }

    /**
     * Each call builds a fresh layout manager and adapter, so every ShowReminderList call replaces
     * the previous adapter rather than refreshing it.
     */
    private void setupReminderList() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);
        reminderRecyclerView.setLayoutManager(linearLayoutManager);
        // Two callbacks are passed: one for a tap on a reminder time with its position, and one
        // for a switch change with the new state and position.
        reminderAdapter = new TitrationHistoryReminderRecyclerAdapter(this,
                this::onReminderTimeTapped, this::onReminderSwitchChanged);

        reminderRecyclerView.setAdapter(reminderAdapter);
    }

    private void onReminderTimeTapped(int reminderPosition) {
        controller.OnReminderTimeClicked(reminderPosition);
    }

    private void onReminderSwitchChanged(boolean isOn, int reminderPosition) {
        controller.OnBGReMinderSwitchValueChanged(isOn, reminderPosition);
    }

    private void setupHistoryList() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);
        doseHistoryRecyclerView.setLayoutManager(linearLayoutManager);
        historyAdapter = new TitrationHistoryRecyclerAdapter(this);
        doseHistoryRecyclerView.setAdapter(historyAdapter);
    }

    private void setupHeader() {
        navigationBar = findViewById(R.id.global_app_header);
        setHeaderTitle(getString(R.string.LBL_Insulin_Adjustment));
        navigationBar.mBackButton.setVisibility(View.VISIBLE);
        // The back arrow delegates to the controller instead of finishing directly, so the
        // controller decides when NavigateToPreviousView runs.
        navigationBar.mBackButton.setOnClickListener(v -> onBackButtonClicked(v));
    }

    private void onBackButtonClicked(View v) {
        controller.OnBackButtonPressed();
    }

    private void setHeaderTitle(String title) {
        navigationBar.setTitle(title);
    }

    @Override
    public void ShowInsulinName(String insulinName) {
        insulinNameText.setText(insulinName);
    }

    @Override
    public void ShowProviderInfo(String doctorName, String doctorNumber) {
        doctorNameText.setText(doctorName);
        doctorNumberText.setText(doctorNumber);
        bindProviderDial(doctorNumber);
    }

    private void bindProviderDial(String providerPhoneNumber) {
        doctorNumberText.setOnClickListener(v -> dialProvider(providerPhoneNumber, v));
    }

    private void dialProvider(String providerPhoneNumber, View view) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", providerPhoneNumber, null));
        this.startActivity(intent);
    }

    @Override
    public void ShowBgTargetRange(String bgTargetRange) {
        bgTargetRangeText.setText(bgTargetRange);
    }

    @Override
    public void ShowReminderList(IWDObjectList reminderList) {
        // The setup must run first because reminderAdapter is null until setupReminderList creates
        // it.
        setupReminderList();
        reminderAdapter.UpdateDataSet(reminderList);
    }

    @Override
    public void ShowHistoryModel(IWDObjectList historyList) {
        // As with reminders, each call creates a new adapter before handing over the list.
        setupHistoryList();
        historyAdapter.UpdateDataSet(historyList);
    }

    @Override
    public void ShowDateTimePicker(int pickerMode, IDateTime initialDateTime, String timeZoneId, int timeOffsetInMinutes, long lowerLimit, long upperLimit) {
        Intent intent = new Intent(this, DateTimePicker.class);
        intent.putExtra("INTENT_EXTRA_PICKERMODE", pickerMode);
        intent.putExtra("INTENT_EXTRA_DATETIME", (Parcelable) initialDateTime);
        intent.putExtra("INTENT_EXTRA_TIMEZONE_ID", timeZoneId);
        intent.putExtra("INTENT_EXTRA_TIMEZONE_OFFSET_IN_MINS", timeOffsetInMinutes);
        intent.putExtra("INTENT_EXTRA_LOWERLIMIT", lowerLimit);
        intent.putExtra("INTENT_EXTRA_UPPERLIMIT", upperLimit);
        intent.putExtra("INTENT_EXTRA_NO_UPPERLIMIT", false);
        this.startActivityForResult(intent, 1001);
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
    public void NavigateToPreviousView() {
        // Unregisters the controller under the same key used in createController before the
        // activity closes.
        mDsmApplication.removeController("PremixTitrationHistoryController");
        finish();
    }

    @Override
    public BgListModel ParseJsonData(String jsonData) {
        BgListModel bgListModel = null;
        // An empty string yields null without parsing, while a null argument throws
        // NullPointerException at isEmpty.
        if (!jsonData.isEmpty()) {
            bgListModel = JSONHandler.getBgListModel(jsonData);
        }
        return bgListModel;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with other request codes, and cancelled picks, are ignored. On success the
        // chosen time is read from the "SelectedDateTimeInPicker" extra and passed on.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            DateTimeAdapter dateTimeAdapter = data.getParcelableExtra("SelectedDateTimeInPicker");
            controller.OnTimeSet(dateTimeAdapter);
        }
    }

    @Override
    public Presenter GetPresenter() {
        return controller;
    }

    @Override
    public void OnDestroy() {
        // Nothing is released when the application reference is null; otherwise the controller,
        // lists, adapters and navigation bar references are dropped.
        if (mDsmApplication == null) {
            return;
        }
        controller = null;
        doseHistoryRecyclerView = null;
        reminderRecyclerView = null;
        navigationBar = null;
        reminderAdapter = null;
        historyAdapter = null;
    }

    @Override
    public String GetClassName() {
        return "PremixTitrationHistoryActivity";
    }

}
