/*
 * Shows a single date-entry screen for a preventive-health record and passes each user action to a
 * MhiPreventiveHealthEntryController, which answers through the IMhiPreventiveHealthEntryView
 * methods here. onCreate builds that controller around the shared MhiPreventiveHealthController
 * and registers it by name. It then wires the save, cancel and date-row clicks and finally asks
 * the controller to load. The date picker and confirmation dialogs run as separate activities
 * started for a result, and onActivityResult routes their answers back to the controller by
 * request code: 2 for the picker, 4 for save confirmation, 5 for back confirmation and 1 for
 * errors. Leaving the screen finishes the activity, first logging an analytics event if save was
 * pressed.
 */
package com.selritra.platform.android.ui.mhi;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selritra.android.core.DsmActivity;
import com.selritra.android.core.ViewUtils;
import com.selritra.android.core.wrappers.DateTimeAdapter;
import com.selritra.framework.IDateTime;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.MhiListController;
import com.selritra.mobile.diabetes.controllers.MhiPreventiveHealthController;
import com.selritra.mobile.diabetes.controllers.MhiPreventiveHealthEntryController;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.sync.dtos.PreventiveHealthHistoryDTO;
import com.selritra.mobile.diabetes.views.IMhiPreventiveHealthEntryView;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.NavigationBar;
import com.selritra.platform.android.ui.customcomponents.PopUpDialog;
import com.selritra.platform.android.ui.elog.DateTimePicker;

public class MhiPreventiveHealthEntryActivity extends DsmActivity implements IMhiPreventiveHealthEntryView {

    private View rootView;
	private MhiPreventiveHealthEntryController controller;
	private NavigationBar navigationBar;
	private Button saveButton;
    private RelativeLayout dateContainer;
	private TextView dateValue;
    /**
     * Set when the save button is pressed and never cleared afterwards, so leaving through cancel
     * or back without saving logs nothing.
     */
    private boolean saveRequested;
    /**
     * Record chosen on the history screen, read once from the shared controller; its ObservationId
     * picks the analytics label.
     */
    private PreventiveHealthHistoryDTO selectedHistoryDto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With the SQL environment lost, no controller is built and the activity closes before any
		// view setup.
		if (mIsSqlEnvironmentLost) {
			finish();
			return;	
		}	
		// The controller has to exist before initViews, whose click listeners and closing
		// OnViewLoaded call all use it.
		initController();
        initViews();
	}

    private void initController() {
        MhiPreventiveHealthController preventiveHealthController = (MhiPreventiveHealthController) mDsmApplication.getController("MhiPreventiveHealthController");
        selectedHistoryDto = preventiveHealthController.GetSelectedPreventiveHealthHistoryDto();
        controller = new MhiPreventiveHealthEntryController(this, preventiveHealthController);
        // Registered under this name so other code can look it up through the application;
        // OnDestroy removes the same name.
        mDsmApplication.registerController("MhiPreventiveHealthEntryController", controller);
	}

	private void initViews() {
		setContentView(R.layout.activity_mhi_preventive_health_entry);
        rootView = findViewById(R.id.mhi_preventive_health_add_relativelayout_for_itself);
		navigationBar = (NavigationBar) findViewById(R.id.global_app_header);
		// The navigation bar's right button serves as the save button and its left action as
		// cancel.
		saveButton = navigationBar.mRightButton;
		saveButton.setText(getResources().getString(R.string.LBL_SAVE));
		getResources().getColor(R.color.white);
		getResources().getColor(R.color.global_default_text_active_color);
        dateContainer = (RelativeLayout)findViewById(R.id.rl_mhi_preventive_health_entry_view);
        dateValue = (TextView) findViewById(R.id.preventive_health_date_value);
        navigationBar.setTitle(getResources().getString(R.string.Mhi_preventive_health_add_date_label));
        navigationBar.setLeftActionButtonLabel(getResources().getString(R.string.LBL_CANCEL));
		navigationBar.mLeftAction.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				NavigateToPreventiveHealthHistoryView();
			}
		});

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveRequested = true;
                controller.OnAddButtonClick();
            }
        });

        dateContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controller.OnDateTimeEdit();
            }
        });

        // Called last, once every view and listener is in place, so the controller can push the
        // initial date through SetSelectedDate.
        controller.OnViewLoaded();
	}

    @Override
    public void SetSelectedDate(String selectedDate) {
        dateValue.setText(selectedDate);
    }

    @Override
    public void ShowDateTimePicker(int pickerType, IDateTime selectedDate, String timezoneId, int timeZoneOffsetInMins, long minDate, long maxDate) {
        // The picker receives the current value, the time zone id and offset, and the lower and
        // upper limits as longs; its choice comes back in onActivityResult under request code 2.
        Intent intent = new Intent(mDsmApplication.getApplicationContext(), DateTimePicker.class);
        intent.putExtra("INTENT_EXTRA_PICKERMODE", pickerType);
        // selectedDate must be a Parcelable implementation, otherwise this cast throws
        // ClassCastException.
        intent.putExtra("INTENT_EXTRA_DATETIME", (Parcelable) selectedDate);
        intent.putExtra("INTENT_EXTRA_TIMEZONE_ID", timezoneId);
        intent.putExtra("INTENT_EXTRA_TIMEZONE_OFFSET_IN_MINS", timeZoneOffsetInMins);
        intent.putExtra("INTENT_EXTRA_LOWERLIMIT", minDate);
        intent.putExtra("INTENT_EXTRA_UPPERLIMIT", maxDate);
        startActivityForResult(intent, 2);
    }

    @Override
    public void ShowSaveConfirmationDialog(IDialogAttributes dialogAttributes) {
        Intent dialogIntent = new Intent(mDsmApplication.getApplicationContext(), PopUpDialog.class);
        dialogIntent.putExtra("DialogAttributes", (Parcelable) dialogAttributes);
        // Only an OK result under request code 4 reaches OnSaveConfirmationDialogOkButtonClick;
        // any other result is dropped.
        startActivityForResult(dialogIntent, 4);
    }

    @Override
	public void NavigateToPreventiveHealthHistoryView() {
        // Analytics are only logged when a save was requested
        if(saveRequested){
            logAnalyticsEvent();
        }
		finish();
	}

	private void logAnalyticsEvent(){
        String screenName = "";

        // A selected index above -1 in the list controller adds a Home_ prefix, so for
        // ObservationId 17 the label is Home_Preventive_Health:Influenza_Vaccine, otherwise
        // Preventive_Health:Influenza_Vaccine.
        if(((MhiListController)(mDsmApplication.getController("MhiListController"))).mTempItemSelectedIndex > -1){
            screenName = "Home" + "_";
        }

        screenName = screenName + "Preventive_Health";
        screenName = screenName+":";
        String page = screenName + getObservationLabel();
        Bundle params = new Bundle();
        params.putString("action", "click");
        params.putString("label", page);
        // The event name carries only the observation label, e.g.
        // HealthInfo_PreventiveH_Influenza_Vaccine; an unmapped id gives HealthInfo_PreventiveH_
        // and a label ending in a colon.
        getAnalyticsInstance().logEvent("HealthInfo_PreventiveH_"+getObservationLabel(), params);
    }

    private String getObservationLabel(){
        // Maps the selected record's observation id to its fixed analytics label; any id not
        // listed gives the empty string.
        switch (selectedHistoryDto.ObservationId){
            case 24:
                return "Pneumonia_Vaccine";

            case 63:
                return "HeptitisB_Vaccine";

            case 16:
                return "Dilated_Eye_Exam";

            case 17:
                return "Influenza_Vaccine";

            case 18:
                return "Foot_Exam";

            case 36:
                return "ABI_Screening";

            case 67:
                return "MNT";

            case 22:
                return "DSME";

            default:
                return "";
        }
    }

	@Override
	public void HideProgressView() {
		// Does nothing when no dialog has been created or it is already hidden.
		if (null != sLoadingDialog) {
        	if (sLoadingDialog.isShowing()) {
        		sLoadingDialog.dismiss();
        	}
        }
	}

	@Override
	public void ShowProgressView(String message) {
    	// Each call creates a new non-cancelable spinner dialog and stores it in the inherited
    	// sLoadingDialog field that HideProgressView dismisses.
    	sLoadingDialog = new ProgressDialog(this);
    	sLoadingDialog.setMessage(message);
    	sLoadingDialog.setCancelable(false);
    	sLoadingDialog.setIndeterminate(true);
    	sLoadingDialog.show();    
	}
	
	@Override
	public void ShowErrorDialog(IDialogAttributes dialogAttributes) {
        Intent dialogIntent = new Intent(mDsmApplication.getApplicationContext(), PopUpDialog.class);
        dialogIntent.putExtra("DialogAttributes",(Parcelable) dialogAttributes); 
        // Request code 1 is ignored in onActivityResult, so the error dialog's result has no
        // effect.
        startActivityForResult(dialogIntent, 1);
	}

    @Override
    public void ShowBackConfirmationDialog(IDialogAttributes dialogAttributes) {
        Intent dialogIntent = new Intent(mDsmApplication.getApplicationContext(), PopUpDialog.class);
        dialogIntent.putExtra("DialogAttributes",(Parcelable) dialogAttributes);
        // Under request code 5, OK goes to the controller's Yes handler and any other result,
        // including a cancel, to its No handler.
        startActivityForResult(dialogIntent, 5);
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Marks this activity as current again now that the launched picker or dialog has
		// returned.
		mDsmApplication.setCurrentActivity(this);
		switch (requestCode) {
            case 1:
                break;     
            case 2:
                if(resultCode == RESULT_OK) {
                    // The picker returns its choice as a DateTimeAdapter extra, which is handed to
                    // the controller unchanged.
                    DateTimeAdapter dateTimeAdapter = (DateTimeAdapter) data.getParcelableExtra("SelectedDateTimeInPicker");
                    controller.OnDateTimeSetButtonClick(dateTimeAdapter);
                }
                break;
            case 4:
                if(resultCode == RESULT_OK) {
                    controller.OnSaveConfirmationDialogOkButtonClick();
                }
                break;
            case 5:
                if(resultCode == RESULT_OK) {
                    controller.OnBackConfirmationDialogYesButtonClick();
                }else {
                    controller.OnBackConfirmationDialogNoButtonClick();
                }
                break;
		}
	}

	@Override
	public void onBackPressed() {		
		// Back skips the controller and closes the screen the same way the cancel button does.
		NavigateToPreventiveHealthHistoryView();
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
	protected void onDestroy() {
		super.onDestroy();
		OnDestroy();
	}

	@Override
	public void OnDestroy() {
		navigationBar = null;
		ViewUtils.UnbindReferences(rootView);
		rootView = null;
        mDsmApplication.removeController("MhiPreventiveHealthEntryController");
		controller = null;
	}
}
