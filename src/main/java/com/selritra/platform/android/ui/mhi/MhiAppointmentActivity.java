/*
 * Hosts the screen for adding or editing an appointment with a provider, acting as a passive view
 * for MhiAppointmentController. onCreate builds the controller from the registered provider
 * controller and registers it on the application under its own name. It then wires each button and
 * field to a controller call and finally calls OnViewLoaded, so the controller can fill the screen
 * through the Set and Show methods. The same screen switches in place between the appointment form
 * and an alert picker list. Date picking, the no-network dialog and delete confirmation run as
 * separate activities, and their results come back through onActivityResult, matched by request
 * code.
 */
package com.selritra.platform.android.ui.mhi;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selritra.android.core.DsmActivity;
import com.selritra.android.core.ViewUtils;
import com.selritra.android.core.wrappers.DateTimeAdapter;
import com.selritra.framework.IDateTime;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.MhiAppointmentController;
import com.selritra.mobile.diabetes.controllers.MhiProviderController;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.viewmodel.PickerAttributes;
import com.selritra.mobile.diabetes.views.IMhiAppointmentView;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.NavigationBar;
import com.selritra.platform.android.ui.customcomponents.PopUpDialog;
import com.selritra.platform.android.ui.elog.DateTimePicker;
import com.selritra.platform.android.ui.medprescription.MedSelectionTypesListAdapter;

public class MhiAppointmentActivity extends DsmActivity implements IMhiAppointmentView {

	private NavigationBar header;

	private TextView providerName;

	private TextView dateValue;
	private TextView timeValue;

	private RelativeLayout alertView;
	private TextView alertValue;
	private ListView alertList;
	private MedSelectionTypesListAdapter pickerAdapter;

	private Button deleteButton;

	private String title;
	private String addOrDoneButtonTitle;

	private MhiAppointmentController controller;

	private View rootView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The flag comes from DsmActivity. When it is set, the activity closes before any
		// controller is created or registered.
		if(mIsSqlEnvironmentLost){
			finish();
			return;
		}
		createController();
		setUpViews();
	}

	private void createController() {
		MhiProviderController providerController = (MhiProviderController)mDsmApplication.getController("MhiProviderController");
		// Registering under this name lets other code fetch the controller from the application;
		// OnDestroy removes the same name, so the two strings must match.
		controller = new MhiAppointmentController(this,providerController);
		mDsmApplication.registerController("MhiAppointmentController", controller);
	}

	private void setUpViews() {
		setContentView(R.layout.activity_mhi_appointment);
		rootView = findViewById(R.id.mhi_relativelayout_for_itself);

		header = (NavigationBar) findViewById(R.id.global_app_header);

		providerName = (TextView) findViewById(R.id.tv_provider_name);

		dateValue = (TextView) findViewById(R.id.tv_date_value);
		timeValue = (TextView) findViewById(R.id.tv_time_value);

		alertView = (RelativeLayout) findViewById(R.id.rl_alert_view);
		alertValue = (TextView) findViewById(R.id.tv_alert_value);
		alertValue.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				controller.OnAlertViewClick();
			}
		 
		});
		alertList = (ListView) findViewById(R.id.lv_for_alert);

		deleteButton = (Button) findViewById(R.id.delete_appointment_button);
		deleteButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				controller.DispatchDeleteRequiredEvent();
			}
		});

		header.mBackButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				controller.OnBackButtonClick();
			}
		});
		// The left header button is relabelled as cancel and routed through onBackPressed, so it
		// ends up in the controller's back handling, just like the back button.
		header.setLeftActionButtonLabel(getResources().getString(R.string.LBL_CANCEL));
		header.mLeftAction.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		dateValue.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				controller.OnDateTimeEdit();
			}
		});

		timeValue.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				controller.OnTimeButtonClick();
				 
			}
		});

		header.mRightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				controller.OnAddOrDoneButtonClicked();
			}
		});

		// Must stay last: the controller answers by calling the setters, which need every view
		// found and every listener in place.
		controller.OnViewLoaded();
	}

	@Override
	public void SetTitle(String title) {
		// Kept so that HideAlertView can restore the header after the picker has replaced it with
		// its own title.
		this.title = title;
		header.setTitle(title);

	}

	@Override
	public void SetAddOrDoneButtonTitle(String title) {
		addOrDoneButtonTitle = title;
		header.mRightButton.setText(title);
	}

	@Override
	public void ShowProviderName(String name) {
		providerName.setVisibility(View.VISIBLE);
		providerName.setText(name);

	}

	@Override
	public void SetDateValue(String date) {
		dateValue.setText(date);

	}

	@Override
	public void SetTimeValue(String time) {
		timeValue.setText(time);

	}

	@Override
	public void NavigateToProviderView() {
		finish();
	}

	@Override
	public void SetAlertValue(String alertText) {
		alertValue.setText(alertText);

	}

	@Override
	public void ShowDeleteAppointmentButton() {
		deleteButton.setVisibility(View.VISIBLE);

	}

	/**
	 * Turns the form into a list in place. It hides the provider name, the date, time and alert
	 * rows and their separators, fills the list from pickerAttributes with selectedIndex
	 * preselected, and leaves only the back button in the header. Choosing an item first restores
	 * the form through HideAlertView and then reports the position to the controller.
	 */
	@Override
	public void ShowAlertSelectPickerView(PickerAttributes pickerAttributes) {
		header.setTitle(pickerAttributes.title);

		providerName.setVisibility(View.GONE);
		findViewById(R.id.rl_mhi_date_view).setVisibility(View.GONE);
		findViewById(R.id.rl_mhi_time_view).setVisibility(View.GONE);
		findViewById(R.id.rl_alert_view).setVisibility(View.GONE);

		findViewById(R.id.rl_mhi_date_seprator).setVisibility(View.GONE);
		findViewById(R.id.rl_mhi_time_seprator).setVisibility(View.GONE);
		findViewById(R.id.rl_mhi_alert_seprator).setVisibility(View.GONE);

		alertList.setVisibility(View.VISIBLE);

		pickerAdapter = new MedSelectionTypesListAdapter(getLayoutInflater(), this,
				pickerAttributes.selectedIndex);
		pickerAdapter.updateDataSet(pickerAttributes.dataList);
		alertList.setAdapter(pickerAdapter);

		header.mRightButton.setVisibility(View.INVISIBLE);
		header.mBackButton.setVisibility(View.VISIBLE);
		header.mLeftAction.setVisibility(View.GONE);
		alertList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				HideAlertView();
				controller.OnPickerItemSelect(position);
			}

		});

	}

	/**
	 * Reverses ShowAlertSelectPickerView. The provider name comes back only for an edit entry, so
	 * a new appointment keeps it hidden, and the header regains the cancel and add-or-done buttons
	 * and the stored title.
	 */
	@Override
	public void HideAlertView() {
		alertList.setVisibility(View.GONE);
		if (controller.IsEditEntry()) {
			providerName.setVisibility(View.VISIBLE);
		}
			findViewById(R.id.rl_mhi_date_view).setVisibility(View.VISIBLE);
			findViewById(R.id.rl_mhi_time_view).setVisibility(View.VISIBLE);
			findViewById(R.id.rl_alert_view).setVisibility(View.VISIBLE);

			findViewById(R.id.rl_mhi_date_seprator).setVisibility(View.VISIBLE);
			findViewById(R.id.rl_mhi_time_seprator).setVisibility(View.VISIBLE);
			findViewById(R.id.rl_mhi_alert_seprator).setVisibility(View.VISIBLE);

			header.mRightButton.setVisibility(View.VISIBLE);
			header.mBackButton.setVisibility(View.GONE);
			header.mLeftAction.setVisibility(View.VISIBLE);
			header.setTitle(title);
		 

	}

	@Override
	public boolean IsAlertViewVisible() {
		return alertList.getVisibility() == View.VISIBLE ? true : false;
	}

	@Override
	public void HideProgressView() {
		// Dismisses only a dialog that exists and is showing, so calling this without an earlier
		// ShowProgressView does nothing.
		if (sLoadingDialog != null && sLoadingDialog.isShowing()) {
			sLoadingDialog.dismiss();
		}

	}

	@Override
	public void ShowProgressView() {
		// A new dialog is built on each call and stored in the inherited field. The user cannot
		// cancel it, so it stays until HideProgressView runs.
		sLoadingDialog = new ProgressDialog(this);
		sLoadingDialog
				.setMessage(getResources().getString(R.string.HealthInfo_PLEASE_WAIT_LBL));
		sLoadingDialog.setCancelable(false);
		sLoadingDialog.setIndeterminate(true);
		sLoadingDialog.show();

	}
	@Override
	public void ShowNoNetworkDialogForAppointment(IDialogAttributes dialogAttributes) {
		// Request code 2 ties the dialog's result to the retry branch in onActivityResult; the
		// cast requires the attributes to be Parcelable at runtime.
		Intent intent = new Intent(mDsmApplication.getApplicationContext(),
				PopUpDialog.class);
		intent.putExtra("DialogAttributes", (Parcelable) dialogAttributes);
		startActivityForResult(intent, 2);
	}

	@Override
	public void ShowDateTimePicker(int mode, IDateTime initDateTime,
								   String timezoneId, int timeZoneOffsetInMins, long lowerLimit,
								   long upperLimit) {
		// Request code 3 brings back the chosen value as the SelectedDateTimeInPicker extra. The
		// lower-limit-applicable and no-upper-limit flags are sent as true on every call, whatever
		// limits the controller passes.
		Intent i = new Intent(mDsmApplication.getApplicationContext(), DateTimePicker.class);
		i.putExtra("INTENT_EXTRA_PICKERMODE", mode);
		i.putExtra("INTENT_EXTRA_DATETIME", (Parcelable)initDateTime);
		i.putExtra("INTENT_EXTRA_TIMEZONE_ID", timezoneId);
		i.putExtra("INTENT_EXTRA_TIMEZONE_OFFSET_IN_MINS", timeZoneOffsetInMins);
		i.putExtra("INTENT_EXTRA_LOWERLIMIT", lowerLimit);
		i.putExtra("INTENT_EXTRA_UPPERLIMIT", upperLimit);
		i.putExtra("INTENT_EXTRA_IS_LOWER_LIMIT_APPLICABLE", true);
		i.putExtra("INTENT_EXTRA_NO_UPPERLIMIT", true);
		startActivityForResult(i, 3);
	}

	@Override
	public void NavigateToSmartVisitReportOptionsView() {
		Intent i = new Intent(getApplicationContext(), SmartVisitReportOptionsActivity.class);
		// This activity does not call finish here, so it stays on the back stack beneath the
		// report options screen.
		i.putExtra("LaunchMode", 3);
		startActivity(i);
	}

	@Override
	public void ShowDeleteConfirmationDialog(IDialogAttributes dialogAttributes) {
		Intent intent = new Intent(getApplicationContext(), PopUpDialog.class);
		intent.putExtra("DialogAttributes", (Parcelable)dialogAttributes);
		startActivityForResult(intent, 5);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Marks this activity as the application's current one again once the picker or dialog on
		// top of it has closed.
		mDsmApplication.setCurrentActivity(this);
		// Each branch acts only on RESULT_OK, so a cancelled dialog or picker leaves the
		// controller untouched.
		switch (requestCode)
        {
            // no network dialog
            case 2:
                if (resultCode == Activity.RESULT_OK)
                {
                	controller.OnRetryButtonClick();
                }
                break;

            // date time picker
            case 3:
                if (resultCode == Activity.RESULT_OK)
                {
                    // The cast requires the returned parcel to be a DateTimeAdapter; data is read
                    // only on RESULT_OK.
                    DateTimeAdapter dateTimeAdapter = (DateTimeAdapter) data.getParcelableExtra("SelectedDateTimeInPicker");
                    controller.OnDateTimeSetButtonClick(dateTimeAdapter);
                }
                break;

            // delete confirmation dialog
            case 5:
                if (resultCode == Activity.RESULT_OK)
                {
                    controller.OnDeleteConfirmationDialogYesButtonClick();
                }
                break;
        }
	}

	@Override
	public void onBackPressed(){
        // super.onBackPressed is not called, so the activity closes only when the controller
        // decides, for example through NavigateToProviderView.
        controller.OnBackButtonClick();
    }

	@Override
	public Presenter GetPresenter() {
		return controller;
	}

	@Override
	public String GetClassName() {
		return this.getClass().getSimpleName();
	}

	@Override
	protected void onDestroy(){
		super.onDestroy();
		OnDestroy();
	}

	@Override
	public void OnDestroy(){
		header= null;

		ViewUtils.UnbindReferences(rootView);
		rootView = null;

		// Uses the same name as createController, so a later lookup of MhiAppointmentController no
		// longer finds this screen's controller.
		mDsmApplication.removeController("MhiAppointmentController");
		controller = null;
	}


}
