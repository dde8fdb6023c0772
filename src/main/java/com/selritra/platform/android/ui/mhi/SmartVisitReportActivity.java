/*
 * Runs the screen where a user picks recipients for a visit report, sends it at once, schedules
 * transmissions and browses previously sent reports. The activity acts as a passive view: clicks,
 * checkbox changes, back presses and download errors go to a SmartVisitReportController, which
 * calls the ISmartVisitReportView methods here to fill lists, toggle sections and open other
 * screens. The controller must exist before the layout is built, because initViews ends by calling
 * OnViewLoaded, and onStart asks it to refresh each time the screen becomes visible. A view tag
 * holding the row index is the only link between a row and its controller item, so deletions retag
 * rows. Pop-up dialogs and the storage permission prompt report back through request codes handled
 * in onActivityResult and onRequestPermissionsResult.
 */
package com.selritra.platform.android.ui.mhi;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.selritra.android.core.DsmActivity;
import com.selritra.android.core.DsmApplication;
import com.selritra.android.core.ViewUtils;
import com.selritra.framework.IResourceProvider;
import com.selritra.framework.IStringList;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.BaseController;
import com.selritra.mobile.diabetes.controllers.SmartVisitReportController;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.sync.dtos.SmartVisitPreviouslySentReportDTO;
import com.selritra.mobile.diabetes.sync.dtos.SmartVisitRecipientDTO;
import com.selritra.mobile.diabetes.sync.dtos.SmartVisitScheduleLookUpDTO;
import com.selritra.mobile.diabetes.views.INavigationBar;
import com.selritra.mobile.diabetes.views.ISmartVisitReportView;
import com.selritra.platform.android.R;
import com.selritra.platform.android.firebase.analytics.DsmAnalyticsUtils;
import com.selritra.platform.android.ui.NavigationBar;
import com.selritra.platform.android.ui.customcomponents.LatoButton;
import com.selritra.platform.android.ui.customcomponents.PopUpDialog;
import com.selritra.platform.android.ui.hybrid.DsmHybridActivity;
import com.selritra.platform.android.ui.vimeo.VimeoPlayerActivity;
import com.selritra.platform.android.util.PreferenceUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Besides the view contract, the activity is the click listener for its fixed buttons and for
 * every schedule and sent-report row it inflates. It is also the error callback handed to each
 * PDFDownloader it starts.
 */
public class SmartVisitReportActivity extends DsmActivity implements OnClickListener, ISmartVisitReportView,
        PDFDownloader.ErrorCallback
{
    /**
     * Intent extra key under which ShowSmartVisitScheduleView passes the chosen schedule DTO to
     * SmartVisitScheduleActivity.
     */
    public static final String SMARTVISITSCHEDULELOOKUPDTO_KEY = "SMARTVISITSCHEDULELOOKUPDTO_KEY";

    private RelativeLayout rootLayout;

    private NavigationBar navigationBar;

    private RelativeLayout smartVisitView;

    private RelativeLayout recipientsAndScheduleContainer;

    private LinearLayout recipientsList;

    private TextView addAnotherPersonText;

    private LatoButton sendReportButton;

    private TextView scheduleReportText;

    private LinearLayout scheduledTransmissionList;

    private LinearLayout previouslySentList;

    private RelativeLayout noScheduleLayout;

    private TextView noScheduleText;

    private TextView viewMoreText;

    private ImageView rightArrow;

    private RelativeLayout previouslySentLayout;

    private TextView noProviderText;

    private LayoutInflater inflater;

    private SmartVisitReportController controller;

    private RelativeLayout videoViewLayout;

    private TextView videosText;

    private RelativeLayout sampleReportLayout;

    private RelativeLayout scheduledReportsLayout;

    private View separatorView;

    /**
     * Index of the recipient row last long-pressed. It is kept across the trip to the delete
     * confirmation dialog so that onActivityResult can remove that same row when the result comes
     * back.
     */
    private int selectedRecipientIndex;

    /**
     * Set true by ShowNoScheduledTransmissions and false by SetScheduledTranmissionsList. It
     * chooses between the before-schedule and after-schedule analytics events and labels.
     */
    private boolean noScheduledTransmissions;

    /**
     * URL of the last PDF requested through the four-argument ShowPDF. It is saved so the download
     * can start from onRequestPermissionsResult when storage permission is granted only after a
     * prompt.
     */
    private String pdfUrl;

    /**
     * If the SQL environment was lost, the activity finishes without building a controller or
     * views. Android then skips onStart for an activity that calls finish() in onCreate, so the
     * controller calls there are not reached.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        if (mIsSqlEnvironmentLost)
        {
            finish();
        }
        else
        {
            // Must run before initViews, which registers a back-button listener calling the
            // controller and ends with controller.OnViewLoaded().
            initController();
            initViews();
        }
    }

    /**
     * Runs on every return to the foreground, for example after the schedule or add-recipient
     * screen closes, so OnViewUpdate lets the controller reload lists that those screens may have
     * changed.
     */
    @Override
    protected void onStart()
    {
        super.onStart();
        navigationBar.attachToController();
        this.controller.OnViewUpdate();

    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }

    /**
     * Binds every widget, wires the click listeners that route to onClick, and starts the send
     * button in its disabled style. Only after all fields are set does it tell the controller the
     * view is loaded, because the controller's callbacks touch these fields.
     */
    private void initViews()
    {
        setContentView(R.layout.activity_smart_visit_report);

        this.rootLayout = findViewById(R.id.smartvisitreport_relativelayout_for_itself);
        this.navigationBar = findViewById(R.id.global_app_header);
        this.navigationBar.mBackButton.setVisibility(View.VISIBLE);
        this.navigationBar.mBackButton.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(final View arg0)
            {
                controller.OnBackButtonPressed();
            }
        });
        this.viewMoreText = findViewById(R.id.smart_visit_report_textview_for_ViewMore);
        // Placeholder text stays until SetPreviouslySentReportList replaces it with the view-more
        // label and adds a click listener.
        this.viewMoreText.setText(getString(R.string.smartVisitReportListView_MSG_NO_REPORTS_AVAILABLE));
        this.rightArrow = findViewById(R.id.smartvisitReport_imageview_for_rightarrow);
        this.smartVisitView = findViewById(R.id.smartvisitreport_relativelayout_for_smartvisitview);
        this.recipientsAndScheduleContainer = findViewById(
                R.id.smartvisitreport_relativelayout_for_recipientsList_and_scheduleList_ScheduledReports);
        this.recipientsList = findViewById(R.id.smartvisitreport_linearlayout_for_recipientslist);
        this.addAnotherPersonText = findViewById(R.id.smartvisitreport_add_another_person);
        this.addAnotherPersonText.setOnClickListener(this);
        this.sendReportButton = findViewById(R.id.smartvisitreport_button_for_sendreportnow);
        this.sendReportButton.setOnClickListener(this);
        // The button stays disabled until the controller calls EnableSendReportButton, which it
        // can do once recipients are checked.
        this.DisableSendReportButton();
        this.scheduleReportText = findViewById(R.id.smartvisitreport_schedule_a_report);
        this.scheduleReportText.setOnClickListener(this);
        this.scheduledTransmissionList = findViewById(R.id.smartvisitreport_listview_for_scheduledtransmissionlist);
        this.previouslySentList = findViewById(R.id.smartvisitreport_listview_for_previoussentlist);
        this.noScheduleLayout = findViewById(R.id.smartvisitreport_layout_for_noscheduletransmissionsavailable);
        this.noScheduleText = findViewById(R.id.smartvisitreport_textview_for_noscheduletransmissionsavailable);
        this.previouslySentLayout = findViewById(
                R.id.smart_visit_report_relativelayout_for_previouslysentReports);
        this.previouslySentLayout.setOnClickListener(this);
        this.noProviderText = findViewById(R.id.smartvisitreport_textview_for_noprovider);
        this.videoViewLayout = findViewById(R.id.smartvisit_report_relative_layout_for_video_view);
        this.videosText = findViewById(R.id.smartvisit_report_view_text_view_for_videos);
        this.videosText.setOnClickListener(this);
        this.sampleReportLayout = findViewById(R.id.smartvisitreport_relativelayout_for_viewsamplereport);
        this.sampleReportLayout.setOnClickListener(this);
        // The application context, not the activity, backs this inflater, so inflated rows do not
        // pick up the activity theme.
        inflater = LayoutInflater.from(getApplicationContext());
        scheduledReportsLayout = findViewById(R.id.smartvisitreport_relativelayout_for_scheduled_reports);
        separatorView = findViewById(R.id.global_view_for_seperator5);
        controller.OnViewLoaded();
    }

    /**
     * Reads the launch mode from the "launchMode" intent extra, using 0 when it is absent. The
     * controller is registered with the application under this controller class's simple name, so
     * other parts of the app can look it up by that key.
     */
    private void initController()
    {
        int launchMode = getIntent().getIntExtra("launchMode", 0);
        controller = new SmartVisitReportController(this, launchMode);
        mDsmApplication.registerController(SmartVisitReportController.class.getSimpleName(), controller);
    }

    @Override
    public Presenter GetPresenter()
    {
        return controller;
    }

    @Override
    public String GetClassName()
    {
        return this.getClass().getSimpleName();
    }

    @Override
    public void SetTitle(String title)
    {
        this.navigationBar.setTitle(title);
    }

    @Override
    public void SetRecipientList(IWDObjectList recipientList)
    {
        populateRecipientList(recipientList);
    }

    /**
     * Rebuilds the recipient rows from scratch: removeAllViews first, then one inflated row per
     * list item in order. Item i gets tag i on both the row and its checkbox. Listeners read the
     * tag when the event fires, not the loop value captured at build time, which is what lets
     * onActivityResult retag rows after a deletion without re-inflating them.
     */
    private void populateRecipientList(IWDObjectList recipientList)
    {
        SmartVisitRecipientDTO item;
        View recipientItemView;
        recipientsList.removeAllViews();
        for (int i = 0; i < recipientList.Count(); i++)
        {
            item = (SmartVisitRecipientDTO) recipientList.GetItem(i);
            recipientItemView = this.inflater.inflate(R.layout.smart_visit_recipient_item_v25, null);
            recipientItemView.setTag(Integer.valueOf(i));
            recipientItemView.setOnLongClickListener(new OnLongClickListener()
            {

                @Override
                public boolean onLongClick(View v)
                {
                    // The index is saved before the controller is asked to confirm the delete. The
                    // confirmation result arrives later in onActivityResult, request code 3, and
                    // uses this saved value.
                    selectedRecipientIndex = (Integer) v.getTag();
                    controller.DispatchRecipientItemDeleteRequiredEvent(selectedRecipientIndex);
                    return true;
                }
            });
            TextView recipientLabel = recipientItemView.findViewById(
                    R.id.smart_visit_recipient_item_textview_for_label);
            recipientLabel.setText(item.DisplayName);
            CheckBox recipientCheckBox = recipientItemView
                    .findViewById(R.id.smart_visit_recipient_item_checkbox_for_item);
            recipientCheckBox.setTag(Integer.valueOf(i));
            // The listener is attached before any checked state is set. Android fires
            // onCheckedChanged only on a real state change, so in DeSelectAllRecepients only boxes
            // that were checked report an uncheck to the controller.
            recipientCheckBox.setOnCheckedChangeListener(new OnCheckedChangeListener()
            {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
                {
                    int tag = (Integer) buttonView.getTag();

                    if (isChecked == true)
                    {
                        controller.OnRecipientListItemChecked(tag);
                    }
                    else
                    {
                        controller.OnRecipientListItemUnChecked(tag);
                    }
                }

            });
            recipientsList.addView(recipientItemView);
        }
    }

    /**
     * Shows the empty-state message and records that no transmission is scheduled. The analytics
     * methods read that record to pick the before-schedule event names.
     */
    @Override
    public void ShowNoScheduledTransmissions(String msg)
    {
        noScheduleLayout.setVisibility(View.VISIBLE);
        noScheduleText.setText(msg);
        noScheduledTransmissions = true;
    }

    /**
     * Unchecks every recipient row. Rows that were checked fire their listener, so the controller
     * receives one OnRecipientListItemUnChecked per previously checked index. For example, with
     * rows 0 and 2 checked, it gets calls for 0 and then 2.
     */
    @Override
    public void DeSelectAllRecepients()
    {
        View recipientItem;
        CheckBox recipientCb;
        for (int i = 0, size = recipientsList.getChildCount(); i < size; i++)
        {
            recipientItem = recipientsList.getChildAt(i);
            recipientCb = recipientItem.findViewById(R.id.smart_visit_recipient_item_checkbox_for_item);
            recipientCb.setChecked(false);
        }
    }

    /**
     * Routes clicks by view id. The fixed buttons map directly to controller events. Schedule rows
     * and sent-report rows share one id each, so their tag, set to the row index when the row was
     * built, tells the controller which item was clicked.
     */
    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.smartvisitreport_button_for_sendreportnow)
        {
            controller.OnSendReportNowButtonClicked();
        }
        else if (v.getId() == R.id.smartvisit_report_view_text_view_for_videos)
        {
            controller.OnSmartVisitVideoViewClicked();

        }
        else if (v.getId() == R.id.smartvisitreport_relativelayout_for_viewsamplereport)
        {
            controller.OnViewSamplePdfButtonClicked();
        }
        else if (v.getId() == R.id.smartvisitreport_schedule_a_report)
        {
            controller.onAddScheduleTransmissionsButtonClicked();
        }
        else if (v.getId() == R.id.smart_visit_schedule_item_view_relativelayout_for_content)
        {
            int tag = (Integer) v.getTag();
            controller.onScheduleTransmissionsListItemClicked(tag);
        }
        else if (v.getId() == R.id.smart_visit_sent_reprot_item_view_relativelayout_for_content)
        {
            int tag = (Integer) v.getTag();
            controller.onPreviouslySentReportItemCLicked(tag);
        }
        else if (v.getId() == R.id.smartvisitreport_add_another_person)
        {
            controller.OnAddRecipientButtonClicked();
        }
    }

    /**
     * Hides the empty-state layout and redraws the schedule rows, one per DTO, each tagged with
     * its index for onClick. A null list leaves the container empty. The no-schedule flag is
     * cleared in either case.
     */
    @Override
    public void SetScheduledTranmissionsList(IWDObjectList scheduledTranmissionList)
    {
        SmartVisitScheduleLookUpDTO item;
        noScheduleLayout.setVisibility(View.GONE);
        int SdkVersion = Build.VERSION.SDK_INT;
        this.scheduledTransmissionList.removeAllViews();
        if (scheduledTranmissionList != null)
        {
            for (int i = 0; i < scheduledTranmissionList.Count(); i++)
            {
                item = (SmartVisitScheduleLookUpDTO) scheduledTranmissionList.GetItem(i);
                View smartVisitScheduleItemView = inflater.inflate(R.layout.smart_visit_schedule_item_view_v27, null);
                View scheduleItemLayout = smartVisitScheduleItemView.findViewById(
                        R.id.smart_visit_schedule_item_view_relativelayout_for_content);
                scheduleItemLayout.setOnClickListener(this);
                scheduleItemLayout.setTag(Integer.valueOf(i));
                // Only devices older than API 16 get an explicit white background on the row.
                if (SdkVersion < android.os.Build.VERSION_CODES.JELLY_BEAN)
                {
                    smartVisitScheduleItemView.setBackgroundDrawable(getResources().getDrawable(R.color.white));
                }
                TextView dateAndFrequency = smartVisitScheduleItemView.findViewById(
                        R.id.smartvisit_schedule_item_view_textview_for_date_and_frequency);
                TextView provider = smartVisitScheduleItemView.findViewById(
                        R.id.smartvisit_schedule_item_view_textview_for_provider);
                dateAndFrequency.setText(item.DisplayDateTime);
                // A null provider list removes the provider line entirely with GONE, so the row
                // collapses to the date and frequency text.
                if (item.DisplayProviderList != null)
                {
                    provider.setVisibility(View.VISIBLE);
                    provider.setText(item.DisplayProviderList);
                }
                else
                {
                    provider.setVisibility(View.GONE);
                }
                this.scheduledTransmissionList.addView(smartVisitScheduleItemView);
            }
        }
        noScheduledTransmissions = false;
    }

    /**
     * Logs the learn-about analytics event, then opens VimeoPlayerActivity with the video address
     * in the "url" extra.
     */
    @Override
    public void ShowVideoView(String url, int launchMode)
    {
        logLearnAboutAnalytics();
        Intent in = new Intent(this, VimeoPlayerActivity.class);
        in.putExtra("url", url);
        startActivity(in);

    }

    /**
     * The logged event name and label both depend on noScheduledTransmissions. For example, when
     * that flag is true the label becomes
     * "Smart_Visit_Report:Learn_About_Smart_Visit_Report_Before_Schedule".
     */
    private void logLearnAboutAnalytics()
    {

        final Bundle analyticsBundle = new Bundle();
        analyticsBundle.putString("action", "click");
        String btnLabelValue = "Smart_Visit_Report" + ":Learn_About_Smart_Visit_Report";

        if (noScheduledTransmissions)
        {
            //Learn about Smart Visit report before first time report scheduling
            analyticsBundle.putString("label", btnLabelValue + "_Before_Schedule");
            getAnalyticsInstance().logEvent("SVR_ViewedLearnAboutSVRBeforeReportSched",
                    analyticsBundle);
        }
        else
        {
            //Learn about Smart Visit report after first time report scheduled.
            analyticsBundle.putString("label", btnLabelValue + "_After_Schedule");
            getAnalyticsInstance().logEvent("SVR_Viewed_LearnAboutSVRAfterReportSched",
                    analyticsBundle);

        }

        DsmAnalyticsUtils utils = DsmAnalyticsUtils.getInstance(DsmApplication.getContext());
        // The user property is set only when both external ids are present.
        if (PreferenceUtils.getExternalAccountid() != null && PreferenceUtils.getExternalUserid() != null)
        {
            utils.setUserProperty(PreferenceUtils.getExternalAccountid(), PreferenceUtils.getExternalUserid());
        }
    }

    /**
     * Uses the same before/after split as logLearnAboutAnalytics. For example, once a schedule
     * exists the label becomes "Smart_Visit_Report:Smart_Visit_Sample_Report_After_Schedule".
     */
    private void logSampleReportAnalytics()
    {
        String btnLabelValue = "Smart_Visit_Report" + ":Smart_Visit_Sample_Report";
        final Bundle b = new Bundle();
        b.putString("action", "click");
        if (noScheduledTransmissions)
        {
            //Before first time report scheduling
            b.putString("label", btnLabelValue + "_Before_Schedule");
            getAnalyticsInstance().logEvent("SVR_Viewed_SampleSVRBeforeReportSched",
                    b);
        }
        else
        {
            //After first time report has scheduled
            b.putString("label", btnLabelValue + "_After_Schedule");
            getAnalyticsInstance().logEvent("SVR_Viewed_SampleSVRAfterSchedule",
                    b);

        }

        DsmAnalyticsUtils analyticsUtils = DsmAnalyticsUtils.getInstance(DsmApplication.getContext());
        if (PreferenceUtils.getExternalAccountid() != null && PreferenceUtils.getExternalUserid() != null)
        {
            analyticsUtils.setUserProperty(PreferenceUtils.getExternalAccountid(), PreferenceUtils.getExternalUserid());
        }
    }

    @Override
    public void ShowPDF(String url, int launchMode, String title)
    {
        logSampleReportAnalytics();
        try
        {
            String encodedURL = "https://docs.google.com/gview?embedded=true&url=" + URLEncoder.encode(url, "UTF-8");
            Intent view = new Intent(this.getApplicationContext(), DsmHybridActivity.class);
            view.putExtra("INTENT_EXTRA_LAUNCH_MODE", launchMode);
            view.putExtra("INTENT_EXTRA_URL", encodedURL);
            view.putExtra("INTENT_EXTRA_TITLE", title);
            startActivity(view);
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void ShowSmartVisitView()
    {
        smartVisitView.setVisibility(View.VISIBLE);
    }

    @Override
    public void HideSmartVisitView()
    {
        smartVisitView.setVisibility(View.GONE);
    }

    /**
     * Builds a new blocking progress dialog on every call and stores it in the inherited
     * sLoadingDialog field. The user cannot cancel it, so it closes only through HideLoadingView.
     */
    @Override
    public void ShowLoadingView(String loadingMessage)
    {
        sLoadingDialog = new ProgressDialog(this);
        sLoadingDialog.setMessage(loadingMessage);
        sLoadingDialog.setCancelable(false);
        sLoadingDialog.setIndeterminate(true);
        sLoadingDialog.show();
    }

    /**
     * Dismisses only a dialog that exists and is still showing, so calling this without a prior
     * ShowLoadingView does nothing.
     */
    @Override
    public void HideLoadingView()
    {
        if (sLoadingDialog != null && sLoadingDialog.isShowing())
        {
            sLoadingDialog.dismiss();
        }
    }

    /**
     * Opens PopUpDialog with request code 1. Its OK result comes back to onActivityResult and is
     * passed to the controller.
     */
    @Override
    public void ShowNetworkErrorDialog(IDialogAttributes dialogAttributes)
    {
        Intent networkErrorDialogIntent = new Intent(mDsmApplication
                .getApplicationContext(), PopUpDialog.class);
        networkErrorDialogIntent.putExtra("DialogAttributes", (Parcelable) dialogAttributes);
        startActivityForResult(networkErrorDialogIntent, 1);
    }

    /**
     * Uses request code 2, which has no case in onActivityResult, so the result of this dialog
     * reaches the controller through no path in this activity.
     */
    @Override
    public void ShowServerErrorDialog(IDialogAttributes dialogAttributes)
    {
        Intent networkErrorDialogIntent = new Intent(mDsmApplication
                .getApplicationContext(), PopUpDialog.class);
        networkErrorDialogIntent.putExtra("DialogAttributes", (Parcelable) dialogAttributes);
        startActivityForResult(networkErrorDialogIntent, 2);
    }

    @Override
    public void NavigateToPreviousView()
    {
        finish();
    }

    /**
     * Only the schedule DTO is placed in the intent, under SMARTVISITSCHEDULELOOKUPDTO_KEY.
     */
    @Override
    public void ShowSmartVisitScheduleView(SmartVisitScheduleLookUpDTO scheduleLookUpDTO,
            IWDObjectList previouslySentReportList)
    {
        Intent smartvisitScheduleViewIntent = new Intent(getApplicationContext(), SmartVisitScheduleActivity.class);
        smartvisitScheduleViewIntent.putExtra(SMARTVISITSCHEDULELOOKUPDTO_KEY, scheduleLookUpDTO);
        startActivity(smartvisitScheduleViewIntent);

    }

    /**
     * Re-registers this activity as the application's current activity after any pop-up returns.
     * Then it acts on the request codes it set: 1 for the network error dialog and 3 for the
     * delete confirmation. Each acts only when the result is RESULT_OK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        mDsmApplication.setCurrentActivity(this);
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode)
        {
            // network error dialog
            case 1:
                if (resultCode == Activity.RESULT_OK)
                {
                    controller.OnNetworkErrorDialogOkButtonClick();
                }
                break;

            // delete confirmation dialog
            case 3:
                if (resultCode == Activity.RESULT_OK)
                {
                    // Removes the row at the index saved on long press before the controller acts,
                    // so a list the controller rebuilds is not trimmed again. The rows below are
                    // retagged with their new positions.
                    recipientsList.removeViewAt(selectedRecipientIndex);
                    // For example, with rows tagged 0, 1, 2 and 3 and row 1 deleted, the loop
                    // starts at index 1 and the former rows 2 and 3 become 1 and 2, on both the
                    // row and its checkbox.
                    for (int i = selectedRecipientIndex; i < recipientsList.getChildCount(); i++)
                    {
                        View row = recipientsList.getChildAt(i);
                        row.setTag(Integer.valueOf(i));
                        row.findViewById(R.id.smart_visit_recipient_item_checkbox_for_item).setTag(Integer.valueOf(i));
                    }
                    controller.OnDeleteConfirmationDialogYesButtonClick();
                }
                break;
        }
    }

    /**
     * Restores the filled default-colour style along with the enabled state, so the look and the
     * clickability change together.
     */
    @Override
    public void EnableSendReportButton()
    {
        this.sendReportButton.setEnabled(true);
        this.sendReportButton
                .setBackground(getResources().getDrawable(R.drawable.global_roundrectshape_button_for_default_global_color));
        this.sendReportButton.setTextColor(getResources().getColor(R.color.white));

    }

    /**
     * mutate() gives this button its own copy of the drawable. Without it, the inactive stroke
     * would also change every other view that shares the same drawable resource. The stroke width
     * comes from a dimension resource converted to whole pixels.
     */
    @Override
    public void DisableSendReportButton()
    {
        this.sendReportButton.setEnabled(false);
        this.sendReportButton.setBackground(getResources().getDrawable(R.drawable.global_transparent_round_rect_button));
        GradientDrawable sendReportBtnBackground = (GradientDrawable) this.sendReportButton.getBackground().mutate();
        sendReportBtnBackground.setStroke((int) getResources().getDimension(R.dimen.global_default_stroke_width_4px), getResources()
                .getColor(R.color.global_inactive_button_border_color));

        this.sendReportButton.setTextColor(getResources().getColor(R.color.global_inactive_button_text_color));
    }

    @Override
    public void ShowSmartVisitAddRecipientView()
    {
        Intent smartvisitAddRecipientViewIntent = new Intent(getApplicationContext(),
                SmartVisitReportAddRecipientActivity.class);
        startActivity(smartvisitAddRecipientViewIntent);

    }

    /**
     * Clears only the rows. The empty-state layout and the noScheduledTransmissions flag are left
     * unchanged.
     */
    @Override
    public void SetSmartVisitScheduleListEmpty()
    {
        scheduledTransmissionList.removeAllViews();
    }

    @Override
    public void ShowScheduledReportsList()
    {
        scheduledReportsLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void HideScheduledReportsList()
    {
        scheduledReportsLayout.setVisibility(View.GONE);
    }

    /**
     * Opens the full report list screen. The list passed in is not placed in the intent.
     */
    @Override
    public void ShowPreviouslySentReportsView(IWDObjectList prevSentReportList)
    {
        Intent previouslySentReporntsViewIntent = new Intent(mDsmApplication
                .getApplicationContext(), SmartVisitReportListActivity.class);
        startActivity(previouslySentReporntsViewIntent);
    }

    /**
     * Passes 1 in the "LaunchMode" extra, a key that differs in case from the "launchMode" extra
     * this activity reads.
     */
    @Override
    public void NavigateToSmartVisitReportOptionsView()
    {
        Intent smartvisitReportScreenIntent = new Intent(getApplicationContext(), SmartVisitReportOptionsActivity.class);
        smartvisitReportScreenIntent.putExtra("LaunchMode", 1);
        startActivity(smartvisitReportScreenIntent);
    }

    @Override
    public INavigationBar GetNavigationBar()
    {
        return navigationBar;
    }

    /**
     * Removes the controller registered as "SmartVisitReportsListController" from the application
     * before finishing this screen.
     */
    @Override
    public void ShowHealthInfoListView()
    {
        mDsmApplication.removeController("SmartVisitReportsListController");
        SmartVisitReportActivity.this.finish();
    }

    /**
     * The default back handling is replaced so the controller decides what back does, for example
     * by calling NavigateToPreviousView.
     */
    @Override
    public void onBackPressed()
    {
        controller.OnBackButtonPressed();
    }

    @Override
    public void ShowSmartVisitVideo()
    {
        videoViewLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the sample-report entry and the separator along with the video layout.
     * ShowSmartVisitVideo brings back only the video layout.
     */
    @Override
    public void HideSmartVisitVideo()
    {
        videoViewLayout.setVisibility(View.GONE);
        sampleReportLayout.setVisibility(View.GONE);
        separatorView.setVisibility(View.GONE);
    }

    /**
     * Switches the footer from its no-reports text to a view-more link with an arrow, then
     * rebuilds the preview. Rows are made only for indices 0 to 2 whose item is non-null, and each
     * row keeps its list index as a tag so onClick asks the controller for that same report.
     */
    @Override
    public void SetPreviouslySentReportList(IWDObjectList previouslySentReportList)
    {
        int SdkVersion = Build.VERSION.SDK_INT;
        previouslySentList.removeAllViews();
        this.viewMoreText.setText(getString(R.string.SmartVisitReportView_LBL_VIEWMORE));
        rightArrow.setVisibility(View.VISIBLE);
        this.viewMoreText.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                controller.OnViewPreviouslySentReportsButtonClick();
            }
        });

        // shows at most the first three reports
        for (int i = 0; i < 3; i++)
        {
            SmartVisitPreviouslySentReportDTO item = (SmartVisitPreviouslySentReportDTO) previouslySentReportList
                    .GetItem(i);
            if (item != null)
            {

                View smartVisitSentReportItemView = inflater.inflate(R.layout.smart_visit_sent_report_list_item_view_v25,
                        null);
                View sentReportItemLayout = smartVisitSentReportItemView.findViewById(
                        R.id.smart_visit_sent_reprot_item_view_relativelayout_for_content);
                sentReportItemLayout.setOnClickListener(this);
                sentReportItemLayout.setTag(i);
                if (SdkVersion < android.os.Build.VERSION_CODES.JELLY_BEAN)
                {
                    smartVisitSentReportItemView.setBackgroundDrawable(getResources().getDrawable(R.color.white));
                }

                TextView dateAndFrequency = smartVisitSentReportItemView.findViewById(
                        R.id.smart_visit_sent_report_item_view_textview_for_frequency);
                TextView provider = smartVisitSentReportItemView.findViewById(
                        R.id.smart_visit_sent_report_item_view_textview_for_provider);
                dateAndFrequency.setText(item.SentDateTime);
                provider.setText(item.SendTo);
                previouslySentList.addView(smartVisitSentReportItemView);
            }
        }
    }

    /**
     * Stores the address before downloading, because the download may have to wait for the
     * permission callback, which receives no URL.
     */
    @Override
    public void ShowPDF(String sampleReport, int launchmode, String title, String providerId)
    {
        pdfUrl = sampleReport;
        downloadPdf(sampleReport);
    }

    /**
     * Request code 3 marks this dialog's result. On OK, onActivityResult removes the row at
     * selectedRecipientIndex and then tells the controller.
     */
    @Override
    public void ShowDeleteConfirmationDialog(IDialogAttributes dialogAttributes)
    {
        Intent deleteConfirmationDialogIntent = new Intent(getApplicationContext(), PopUpDialog.class);
        deleteConfirmationDialogIntent.putExtra("DialogAttributes", (Parcelable) dialogAttributes);
        startActivityForResult(deleteConfirmationDialogIntent, 3);

    }

    /**
     * Same full rebuild as SetRecipientList. Every row is re-inflated and retagged from 0, and all
     * checkboxes start unchecked.
     */
    @Override
    public void RefreshRecipientList(IWDObjectList recipientList)
    {
        populateRecipientList(recipientList);
    }

    @Override
    public void ShowMyReportView()
    {
        Intent mhiIntent = new Intent(mDsmApplication, MhiMyReportActivity.class);
        startActivity(mhiIntent);
    }

    /**
     * Returns whatever the application holds under the BaseController simple name, cast to
     * BaseController.
     */
    @Override
    public BaseController GetBaseController()
    {
        BaseController ctlr = (BaseController) mDsmApplication.getController(BaseController.class.getSimpleName());
        return ctlr;
    }

    /**
     * createInstance is called first because older platforms require a CookieSyncManager before
     * CookieManager is used. Both calls are deprecated APIs, hence the suppression.
     */
    @SuppressWarnings("deprecation")
    public void ClearCookies()
    {
        CookieSyncManager.createInstance(getApplicationContext());
        CookieManager.getInstance().removeAllCookie();
    }

    /**
     * Request code 1 here is matched in onRequestPermissionsResult. It is separate from activity
     * result code 1 because the two arrive through different callbacks.
     */
    private void requestStoragePermission()
    {

        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
    }

    /**
     * Android may deliver an empty grantResults when the request is interrupted, so the length
     * check sends that case and an explicit denial to the explanatory dialog. A grant starts the
     * download for the saved pdfUrl.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
            @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        switch (requestCode)
        {
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    new PDFDownloader(this, pdfUrl, this);

                }
                else
                {

                    showStoragePermissionDialog();
                }

                break;
        }
    }

    /**
     * With storage permission already granted, the download starts at once. Otherwise the system
     * prompt is shown and the download waits for onRequestPermissionsResult.
     */
    private void downloadPdf(String URL)
    {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED)
        {
            requestStoragePermission();
        }
        else
        {

            new PDFDownloader(this, URL, this);
        }

    }

    /**
     * The dialog cannot be dismissed by back or an outside tap. The settings button opens this
     * app's system details page, and cancel only closes the dialog without retrying the download.
     */
    private void showStoragePermissionDialog()
    {
        IResourceProvider provider = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetResourceProvider();
        new AlertDialog.Builder(this).setCancelable(false)
                .setTitle("Grant Storage Permission")
                .setMessage("Storage Permission is required to use this feature")
                .setPositiveButton(provider.GetString("settings_label_SETTINGS"),
                        new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog, int which)
                            {
                                openAppSettings();
                                dialog.cancel();
                            }
                        }).setNegativeButton(provider.GetString("LBL_CANCEL"),
                new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.cancel();

                    }
                }).show();
    }

    /**
     * The "package" URI built from this app's package name makes the system settings screen open
     * on this app's own details page.
     */
    private void openAppSettings()
    {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = Uri.fromParts("package", this.getPackageName(), null);
        intent.setData(uri);
        this.startActivity(intent);
    }

    /**
     * Releases this activity's view and controller references before the superclass teardown.
     */
    @Override
    protected void onDestroy()
    {
        this.OnDestroy();
        super.onDestroy();
    }

    /**
     * Drops widget references, the inflater and the controller. ViewUtils.UnbindReferences
     * receives the root layout before the root field itself is cleared.
     */
    @Override
    public void OnDestroy()
    {
        navigationBar = null;
        smartVisitView = null;
        recipientsAndScheduleContainer = null;
        recipientsList = null;
        sendReportButton = null;
        scheduleReportText = null;
        scheduledTransmissionList = null;
        noScheduleText = null;
        previouslySentLayout = null;
        noProviderText = null;
        inflater = null;
        controller = null;
        previouslySentLayout = null;
        ViewUtils.UnbindReferences(rootLayout);
        rootLayout = null;

    }

    /**
     * Called by PDFDownloader through the ErrorCallback contract. A network failure during
     * download becomes a controller notification.
     */
    @Override
    public void onNetworkError()
    {
        controller.PostNotificationForNetWork();

    }

    /**
     * Passes the downloader's error messages unchanged to the controller, which posts the failure
     * notification.
     */
    @Override
    public void onSmartVisitDownloadError(IStringList errorMessage)
    {
        controller.PostNotificationForFailure(errorMessage);

    }

}
