/*
 * Shows the basal insulin adjustment summary: insulin name and dose, fasting target range,
 * provider details, a dose history list and two reminders, each with a time view and an on/off
 * switch. A BasalTitrationHistoryController is built from the shared BaseController in onCreate.
 * It receives each user action and fills the screen back through the ITitrationHistoryView
 * methods. The time picker and alert dialogs run as separate activities. Their results return
 * through onActivityResult keyed by request code: 1001 for the picker and 1 or 2 for alerts.
 */
package com.selritra.platform.android.ui.basaltitration;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selritra.android.core.DsmActivity;
import com.selritra.android.core.wrappers.DateTimeAdapter;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.BasalTitrationHistoryController;
import com.selritra.mobile.diabetes.controllers.BaseController;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.views.ITitrationHistoryView;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.NavigationBar;
import com.selritra.platform.android.ui.customcomponents.PopUpDialog;
import com.selritra.platform.android.ui.elog.DateTimePicker;

public class BasalTitrationHistoryActivity extends DsmActivity implements ITitrationHistoryView {
	private RecyclerView historyRecyclerView;

	private NavigationBar headerBar;

	private TextView fastingTargetRangeView;
	private TextView bgReminderTimeView;
	private TextView insulinReminderTimeView;
	private TextView insulinNameView;
	private TextView insulinDoseView;
	private TextView doctorNameView;
	private TextView doctorNumberView;

	private SwitchCompat bgReminderSwitch;
	private SwitchCompat insulinReminderSwitch;

	private BasalTitrationHistoryController historyController;
	private BasalTitrationHistoryRecyclerViewAdapter historyAdapter;

	@Override
	protected void onCreate(Bundle aSavedInstanceState) {
		super.onCreate(aSavedInstanceState);

		// When mIsSqlEnvironmentLost is true, the activity closes without creating the controller
		// or any views, so no listener or controller call happens.
		if (mIsSqlEnvironmentLost == true) {
			finish();
		}

		else {
			initController();
			initViews();
		}
	}

	private void initController() {
		// Fetches the application's shared BaseController by its registry key; the history
		// controller is built on top of it.
		BaseController lBaseController = (BaseController) mDsmApplication.getController("BaseController");
		historyController = new BasalTitrationHistoryController(this, lBaseController);
	}

	private void initViews() {
		setContentView(R.layout.basal_titration_history);
		initHeader();

		insulinNameView =  findViewById(R.id.insulin_adjustment_insulin_name);
		insulinDoseView =  findViewById(R.id.insulin_adjustment_insulin_current_dose);
		fastingTargetRangeView =  findViewById(R.id.fasting_bg_target_range);
		bgReminderTimeView = findViewById(R.id.fasting_bg_reminder_time);
		insulinReminderTimeView = findViewById(R.id.insulin_reminder_time);
		doctorNameView = findViewById(R.id.insulin_adjustment_doctor_name);
		doctorNumberView = findViewById(R.id.insulin_adjustment_doctor_number);
		historyRecyclerView = findViewById(R.id.recycler_view_insulin_dose_history);

		bgReminderTimeView.setOnClickListener(view -> onBgReminderTimeClicked(view));
		insulinReminderTimeView.setOnClickListener(view -> onInsulinReminderTimeClicked(view));

		bgReminderSwitch = findViewById(R.id.titration_history_fasting_bg_reminder_switch);
		// CompoundButton also fires this listener when BGReminderSwitchOn or BGReminderSwitchOff
		// actually changes the state. The controller therefore hears its own switch changes as
		// well as the user's.
		bgReminderSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> onBgReminderSwitchChanged(buttonView, isChecked));

		insulinReminderSwitch = findViewById(R.id.insulin_reminder_switch);
		insulinReminderSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> onInsulinReminderSwitchChanged(buttonView, isChecked));

		// Called after all views and listeners exist, since the controller responds by filling
		// them.
		historyController.OnViewLoaded();
	}

	/**
	 * Both time views act as buttons: 1 asks the controller for the fasting BG reminder picker and
	 * 2 for the insulin reminder picker.
	 */
	private void onBgReminderTimeClicked(View view) {
		historyController.OnTimePickerClick(1);
	}

	private void onInsulinReminderTimeClicked(View view) {
		historyController.OnTimePickerClick(2);
	}

	private void onBgReminderSwitchChanged(CompoundButton buttonView, boolean isChecked) {
		historyController.OnBGReMinderSwitchValueChanged(isChecked);
	}

	private void onInsulinReminderSwitchChanged(CompoundButton buttonView, boolean isChecked) {
		historyController.OnInsulinReMinderSwitchValueChanged(isChecked);
	}

	/**
	 * The header's back button is made visible and routed to onBackPressed.
	 */
	private void initHeader() {
		headerBar = findViewById(R.id.global_app_header);
		setHeaderTitle(getString(R.string.LBL_Insulin_Adjustment));
		headerBar.mBackButton.setVisibility(View.VISIBLE);
		headerBar.mBackButton.setOnClickListener(view -> onBackClicked(view));
	}

	private void onBackClicked(View view) {
		this.onBackPressed();
	}

	private void setHeaderTitle(String aTitle) {
		headerBar.setTitle(aTitle);
	}

	/**
	 * Fills the summary fields and rebinds the dial action to this provider number. It then builds
	 * a new layout manager and adapter and hands over the list, so each call replaces the list
	 * content instead of appending to it.
	 */
	@Override
	public void ShowTitrationHistoryView(String insulinName, String insulinDose, String bloodGlucoseRange, String providerName, String providerContactNumber, IWDObjectList itemList) {
		insulinNameView.setText(insulinName);
		insulinDoseView.setText(insulinDose);
		fastingTargetRangeView.setText(bloodGlucoseRange);
		doctorNameView.setText(providerName);
		doctorNumberView.setText(providerContactNumber);
		bindDoctorNumberClick(providerContactNumber);
		initHistoryList();
		historyAdapter.UpdateDataSet(itemList);
	}

	private void bindDoctorNumberClick(String providerContactNumber) {
		doctorNumberView.setOnClickListener(view -> dialDoctor(providerContactNumber, view));
	}

	/**
	 * ACTION_DIAL opens the dialer with the number filled in; the call is placed only if the user
	 * starts it.
	 */
	private void dialDoctor(String providerContactNumber, View view) {
		Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", providerContactNumber, null));
		startActivity(callIntent);
	}

	@Override
	public void ShowBGReminderTime(String time) {
		bgReminderTimeView.setText(time);
	}

	@Override
	public void ShowInsulinReminderTime(String time) {
		insulinReminderTimeView.setText(time);
	}

	/**
	 * Launches DateTimePicker under request code 1001 with INTENT_EXTRA_NO_UPPERLIMIT set to
	 * false. The cast requires aDateTime to be Parcelable.
	 */
	@Override
	public void ShowDateTimePicker(int aPickerMode, IDateTime aDateTime, String aTimeZoneId, int aTimezoneOffsetInMins, long aLowerLimit, long aUpperLimit) {
		Intent DateTimePickerIntent = new Intent(this, DateTimePicker.class);
		DateTimePickerIntent.putExtra("INTENT_EXTRA_PICKERMODE", aPickerMode);
		DateTimePickerIntent.putExtra("INTENT_EXTRA_DATETIME", (Parcelable) aDateTime);
		DateTimePickerIntent.putExtra("INTENT_EXTRA_TIMEZONE_ID", aTimeZoneId);
		DateTimePickerIntent.putExtra("INTENT_EXTRA_TIMEZONE_OFFSET_IN_MINS", aTimezoneOffsetInMins);
		DateTimePickerIntent.putExtra("INTENT_EXTRA_LOWERLIMIT", aLowerLimit);
		DateTimePickerIntent.putExtra("INTENT_EXTRA_UPPERLIMIT", aUpperLimit);
		DateTimePickerIntent.putExtra("INTENT_EXTRA_NO_UPPERLIMIT", false);
		startActivityForResult(DateTimePickerIntent, 1001);
	}

	/**
	 * Each Enable and Disable pair switches a reminder time view between full and 30% opacity and
	 * turns its clicks on or off.
	 */
	@Override
	public void EnableBGReminderButton() {
		bgReminderTimeView.setEnabled(true);
		bgReminderTimeView.setAlpha(1);
	}

	@Override
	public void DisableBGReminderButton() {
		bgReminderTimeView.setEnabled(false);
		bgReminderTimeView.setAlpha((float) 0.3);
	}

	@Override
	public void EnableInsulinReminderButton() {
		insulinReminderTimeView.setEnabled(true);
		insulinReminderTimeView.setAlpha(1);
	}

	@Override
	public void DisableInsulinReminderButton() {
		insulinReminderTimeView.setEnabled(false);
		insulinReminderTimeView.setAlpha((float) 0.3);
	}

	@Override
	public void ShowLoadingView(String message) {
		createProgressDialog(message);
	}

	@Override
	public void HideLoadingView() {
		dismissProgressDialog();
	}

	/**
	 * requestCode is passed through unchanged, so only codes that onActivityResult handles, 1 or
	 * 2, lead to a controller callback. A code of 1001 would be read as a picker result.
	 */
	@Override
	public void ShowAlertDialog(IDialogAttributes attributes, int requestCode) {
		Intent intent = new Intent(this, PopUpDialog.class);
		intent.putExtra("DialogAttributes", (Parcelable)attributes);
		startActivityForResult(intent, requestCode);
	}

	/**
	 * Removes the controller entry the application keeps under the controller's class name, then
	 * closes the screen.
	 */
	@Override
	public void NavigateToPreviousView() {
		mDsmApplication.removeController(historyController.GetClassName());
		finish();
	}

	@Override
	public void BGReminderSwitchOn() {
		bgReminderSwitch.setChecked(true);
	}

	@Override
	public void BGReminderSwitchOff() {
		bgReminderSwitch.setChecked(false);
	}

	@Override
	public void InsulinReminderSwitchOn() {
		insulinReminderSwitch.setChecked(true);
	}

	@Override
	public void InsulinReminderSwitchOff() {
		insulinReminderSwitch.setChecked(false);
	}

	/**
	 * Alert results for codes 1 and 2 map RESULT_OK to the positive handler and any other result
	 * to the negative one. The code is passed along so the controller can tell which dialog
	 * answered. Picker results are forwarded only on RESULT_OK, and no reminder index comes back,
	 * so the picker's target is known only from the earlier OnTimePickerClick.
	 */
	@Override
	protected void onActivityResult(int aRequestCode, int aResultCode, Intent aData) {
		super.onActivityResult(aRequestCode, aResultCode, aData);

		switch (aRequestCode) {
			// alert dialog request codes
			case 1:
			case 2: {
				if (aResultCode == Activity.RESULT_OK) {
					historyController.OnAlertDialogPositiveButtonClick(aRequestCode);
				} else {
					historyController.OnAlertDialogNegativeButtonClick(aRequestCode);
				}
				break;
			}
			case 1001: {
				if (aResultCode == Activity.RESULT_OK) {
					DateTimeAdapter lSelectedDateTime = aData.getParcelableExtra("SelectedDateTimeInPicker");
					historyController.OnTimeSetButtonClick(lSelectedDateTime);
				}
				break;
			}
		}
	}

	/**
	 * Vertical, non-reversed list; a fresh adapter replaces the previous one on each call.
	 */
	private void initHistoryList() {
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
		historyRecyclerView.setLayoutManager(linearLayoutManager);
		historyAdapter = new BasalTitrationHistoryRecyclerViewAdapter(this);
		historyRecyclerView.setAdapter(historyAdapter);
	}

	@Override
	public Presenter GetPresenter() {
		return historyController;
	}

	/**
	 * Returns early when mDsmApplication is null. Otherwise it tears down the header and drops the
	 * view, adapter and controller references.
	 */
	@Override
	public void OnDestroy() {
		if(mDsmApplication == null) {
			return;
		}
		// set all class level resource objects to null to avoid memory leaks
		if (headerBar != null) {
			headerBar.OnDestroy();
			headerBar = null;
		}
		insulinNameView = null;
		insulinDoseView = null;
		fastingTargetRangeView = null;
		doctorNumberView = null;
		historyRecyclerView = null;
		historyController = null;
		historyAdapter = null;
		doctorNameView = null;
	}

	@Override
	public String GetClassName() {
		return "BasalTitrationHistoryActivity";
	}
}
