/*
 * Android screen that shows a provider's name, practice details, optional customer-care text and
 * phone number, and the first entry of an appointment list, acting as the passive view for
 * MhiProviderController. onCreate creates the controller and registers it with the application
 * before inflating and wiring the views, and the last wiring step calls OnViewLoaded so the
 * controller can push data back through the IMhiProviderView setters. Taps, long presses, the
 * phone number and back presses are forwarded to the controller. Dialogs open as PopUpDialog
 * activities whose results return through onActivityResult under request codes 1, 2 and 3.
 */
package com.selritra.platform.android.ui.mhi;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selritra.android.core.DsmActivity;
import com.selritra.android.core.DsmApplication;
import com.selritra.android.core.ViewUtils;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.MhiProviderController;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.sync.dtos.AppointmentDTO;
import com.selritra.mobile.diabetes.views.IMhiProviderView;
import com.selritra.platform.android.R;
import com.selritra.platform.android.firebase.analytics.DsmAnalyticsUtils;
import com.selritra.platform.android.ui.NavigationBar;
import com.selritra.platform.android.ui.customcomponents.PopUpDialog;
import com.selritra.platform.android.util.PreferenceUtils;

public class MhiProviderActivity extends DsmActivity implements IMhiProviderView {

    private TextView providerName;
    private TextView providerAddress;
    private TextView customerCareInfo;
    private TextView customerCarePhone;
    private TextView appointmentLabel;
    private ImageView addAppointmentButton;
    private TextView appointmentAlertLabel;

    private View separator1;
    private View separator2;
    private View graySeparator;

    private RelativeLayout appointmentsLayout;
    private RelativeLayout appointmentInfoView;

    private ImageView appointmentAlertToggle;
    private View containerView;
    private NavigationBar navigationBar;
    /**
     * Created in onCreate and set to null in OnDestroy; every listener and dialog callback
     * dereferences it, so they rely on running between those two points.
     */
    private MhiProviderController controller;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Returning right after finish skips controller creation and layout inflation, so none of
        // the view fields are bound on this path.
        if (mIsSqlEnvironmentLost) {
            finish();
            return;
        }

        // The controller must exist before initViews, because the last step of initViews calls
        // OnViewLoaded on it.
        initController();
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only on first creation, so returning from a dialog or the
        // appointment screen reports "Provider" again.
        this.setCurrentScreen("Provider");
    }

    private void initController() {
        this.controller = new MhiProviderController(this);
        // The key must match the one passed to removeController in OnDestroy, or the registration
        // outlives this activity.
        mDsmApplication.registerController("MhiProviderController", this.controller);

    }

    private void initViews() {
        setContentView(R.layout.activity_mhi_provider_information);

        containerView = findViewById(R.id.mhi_relativelayout_for_itself);
        navigationBar = (NavigationBar) findViewById(R.id.global_app_header);
        providerName = (TextView) findViewById(R.id.mhi_provider_name);
        providerAddress = (TextView) findViewById(R.id.mhi_provider_address);
        customerCareInfo = (TextView) findViewById(R.id.mhi_customercareinfo_info);
        customerCarePhone = (TextView) findViewById(R.id.contact_us_button_for_phonenumber);
        separator1 = findViewById(R.id.provider_view_separator_1);
        separator2 = findViewById(R.id.provider_view_separator_2);
        appointmentsLayout = (RelativeLayout) findViewById(R.id.rl_for_appointments);

        RelativeLayout labelLayout = (RelativeLayout) findViewById(R.id.appointment_label_view);
        // These ids are looked up inside labelLayout rather than the whole window, so they resolve
        // within that label row only.
        labelLayout.findViewById(R.id.item_seperator1).setVisibility(RelativeLayout.GONE);
        appointmentLabel = (TextView) labelLayout.findViewById(R.id.textview_for_label);
        appointmentLabel.setTextColor(this.getResources().getColor(R.color.global_default_text_unselected_color));
        appointmentLabel.setText(this.getResources().getString(R.string.MhiLifeStyleView_APPOINTMENT_LABEL));
        addAppointmentButton = (ImageView)labelLayout.findViewById(R.id.btn_view_for_add);

        appointmentAlertToggle = (ImageView) findViewById(R.id.appointment_alert_on_off);
        appointmentInfoView = (RelativeLayout) findViewById(R.id.rl_for_appointments_info_view);
        appointmentAlertLabel = (TextView) findViewById(R.id.appointment_alert_label);
        graySeparator =  findViewById(R.id.gray_seprator);


        addAppointmentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controller.OnAddAppointmentButtonClick();
            }
        });

        appointmentInfoView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                controller.OnAppointmentItemClick();

            }

        });

        // The appointment row starts hidden, and only ShowAppointmentList makes it visible, when
        // the list has at least one item.
        appointmentInfoView.setVisibility(View.GONE);
        appointmentInfoView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so Android does not also fire the click
                // listener on this view for the same gesture.
                controller.DispatchDeleteRequiredEvent();
                return true;
            }
        });

        navigationBar.setTitle(getResources().getString(R.string.mhi_label_PROVIDER));
        navigationBar.mBackButton.setVisibility(View.VISIBLE);
        // The back arrow goes through onBackPressed, so it takes the same controller path as the
        // hardware back key instead of finishing directly.
        navigationBar.mBackButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MhiProviderActivity.this.onBackPressed();
            }

        });
            // Called only after every view field and listener is set, so any setter the controller
            // invokes from here finds its view bound.
            this.controller.OnViewLoaded();

    }

    @Override
    public void SetProvider(String provider) {
        providerName.setText(provider);
    }

    @Override
    public void SetPracticeDetails(String details) {
        providerAddress.setText(details);

    }

    @Override
    public void ShowMessageView(String msg) {
        // Shares the provider name field, so the message overwrites any provider name shown there.
        providerName.setVisibility(View.VISIBLE);
        providerName.setText(msg);
    }

    @Override
    public void SetCustomerCareInfo(String InfoText, String phoneNumber) {
        // Shows the same four views that HideCustomerInfo hides, keeping the customer-care block
        // and its separators in step.
        customerCareInfo.setVisibility(View.VISIBLE);
        customerCarePhone.setVisibility(View.VISIBLE);
        separator1.setVisibility(View.VISIBLE);
        separator2.setVisibility(View.VISIBLE);

        customerCareInfo.setText(InfoText);
        customerCarePhone.setText(phoneNumber);

        // Each call to SetCustomerCareInfo replaces the previous listener on the phone view.
        customerCarePhone.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The number comes from the view's current text, not the phoneNumber argument;
                // text "1234" gives the data URI "tel:1234". ACTION_DIAL opens the dialer
                // prefilled and does not place the call itself.
                String number = "tel:" + ((TextView) v).getText().toString();
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.parse(number));
                MhiProviderActivity.this.startActivity(intent);

                // Logged after startActivity returns, so a failure to start the dialer would skip
                // the event.
                logCustomerCareCall();
            }

        });

    }

    /**
     * Log customer care call button press
     */
    private void logCustomerCareCall() {

        Bundle callParams = new Bundle();
        callParams.putString("action", "click");
        callParams.putString("label", "Provider");
        DsmAnalyticsUtils analyticsUtils = DsmAnalyticsUtils.getInstance(DsmApplication.getContext());
        // The user property is set only when both external ids are non-null; the event is logged
        // either way with action "click" and label "Provider".
        if (PreferenceUtils.getExternalAccountid() != null && PreferenceUtils.getExternalUserid() != null) {
            analyticsUtils.setUserProperty(PreferenceUtils.getExternalAccountid(),
                    PreferenceUtils.getExternalUserid());
        }

        getAnalyticsInstance().logEvent(
           "ProviderView_CallCustomerCare", callParams);
    }

    @Override
    public void HideCustomerInfo() {
        customerCareInfo.setVisibility(View.GONE);
        customerCarePhone.setVisibility(View.GONE);
        separator1.setVisibility(View.GONE);
        separator2.setVisibility(View.GONE);

    }

    @Override
    public void NavigateToMhiListView() {
        this.finish();
    }

    @Override
    public void ShowAppointmentList(IWDObjectList appointmentList) {
        // An empty list hides the row and separator and returns before GetItem(0), so index 0 is
        // read only when Count is at least 1.
        if (appointmentList.Count() == 0) {
            appointmentInfoView.setVisibility(View.GONE);
            graySeparator.setVisibility(View.GONE);
            return;
        }
        else {
            appointmentInfoView.setVisibility(View.VISIBLE);
            graySeparator.setVisibility(View.VISIBLE);
        }

        // Only the first appointment is shown; with three items, items 1 and 2 are ignored.
        AppointmentDTO appointment = (AppointmentDTO) appointmentList.GetItem(0);

        // The toggle image mirrors isAlertOn on every call, so a refreshed list updates the icon.
        if (appointment.isAlertOn) {
            appointmentAlertToggle.setImageDrawable(getResources().getDrawable(R.drawable.reminder_on_v30));
        } else {
            appointmentAlertToggle.setImageDrawable(getResources().getDrawable(R.drawable.reminder_off_v30));
        }

        // Display date "D" and time "T" give the label "D, T".
        String concatenatedDateTime = String.format("%s, %s",
                appointment.AppointmentDisplayDate,
                appointment.AppointmentDisplayTime);
        appointmentAlertLabel.setText(concatenatedDateTime);
    }

    @Override
    public void DisabledAddButton() {
        // The disabled state is also shown by half opacity; EnabledAddButton restores both the
        // flag and full opacity.
        addAppointmentButton.setEnabled(false);
        addAppointmentButton.setAlpha(0.5F);
    }

    @Override
    public void EnabledAddButton() {
        addAppointmentButton.setEnabled(true);
        addAppointmentButton.setAlpha(1.0F);
    }

    @Override
    public void ShowDeleteConfirmationDialog(IDialogAttributes attrs) {
        // Request code 2 routes this dialog's result to the delete branch of onActivityResult.
        Intent popUpActivity = new Intent(getApplicationContext(), PopUpDialog.class);
        popUpActivity.putExtra("DialogAttributes", (Parcelable) attrs);
        startActivityForResult(popUpActivity, 2);
    }

    @Override
    public void NavigateToEntryView() {
        this.startActivity(new Intent(mDsmApplication, MhiAppointmentActivity.class));
    }

    @Override
    public void HideProgressView() {
        // Dismisses only an existing, showing dialog, so calling this twice or before
        // ShowProgressView does nothing.
        if (sLoadingDialog != null && sLoadingDialog.isShowing()) {
            sLoadingDialog.dismiss();
        }
    }

    @Override
    public void ShowProgressView() {

        // Each call builds a new dialog and replaces the reference; it is not cancelable, so the
        // user cannot close it with back and only HideProgressView dismisses it.
        sLoadingDialog = new ProgressDialog(this);
        sLoadingDialog.setMessage(this.getResources().getString(R.string.HealthInfo_PLEASE_WAIT_LBL));
        sLoadingDialog.setCancelable(false);
        sLoadingDialog.setIndeterminate(true);

        sLoadingDialog.show();

    }

    @Override
    public void ShowProviderView() {
        providerName.setVisibility(View.VISIBLE);
        providerAddress.setVisibility(View.VISIBLE);
        appointmentsLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void ShowErrorDialog(IDialogAttributes dialogAttributes) {

        Intent popUpActivity = new Intent(mDsmApplication.getApplicationContext(), PopUpDialog.class);
        popUpActivity.putExtra("DialogAttributes", (Parcelable) dialogAttributes);
        // Request code 1 sends a positive result to the same controller back handling as the back
        // key.
        startActivityForResult(popUpActivity, 1);

    }
    @Override
    public void ShowNoNetworkDialogForAppointment(IDialogAttributes dialogAttributes) {
        Intent popUpActivity = new Intent(mDsmApplication.getApplicationContext(), PopUpDialog.class);
        popUpActivity.putExtra("DialogAttributes", (Parcelable)dialogAttributes);
        // Request code 3 sends a positive result to the controller's retry handling.
        startActivityForResult(popUpActivity, 3);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Marks this activity current again before dispatching, since the pop-up activity ran in
        // between.
        mDsmApplication.setCurrentActivity(this);
        // Each branch acts only on RESULT_OK; any other result, such as RESULT_CANCELED, and any
        // other request code do nothing.
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    controller.OnBackButtonClick();
                }
                break;

            case 2:

                if (resultCode == RESULT_OK) {
                    controller.OnDeleteConfirmationDialogYesButtonClick();
                }
                break;
            case 3 :
                if (resultCode == RESULT_OK ) {
                    controller.OnRetryButtonClick();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
            // super is not called, so the activity does not finish here; leaving depends on the
            // controller calling NavigateToMhiListView, which finishes it.
            this.controller.OnBackButtonClick();

    }

    @Override
    public Presenter GetPresenter() {

        return this.controller;
    }

    @Override
    public String GetClassName() {

        // Returns "MhiProviderActivity" for this class.
        return this.getClass().getSimpleName();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Framework teardown delegates to the interface-level OnDestroy so both paths share one
        // cleanup.
        OnDestroy();
    }

    @Override
    public void OnDestroy() {

        navigationBar = null;
        // Unbinds the view tree first, then removes the registration under the same key used in
        // initController, and clears the controller last.
        ViewUtils.UnbindReferences(containerView);
        containerView = null;
        mDsmApplication.removeController("MhiProviderController");
        controller = null;

    }

}
