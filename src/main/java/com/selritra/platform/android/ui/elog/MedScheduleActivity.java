/*
 * Runs the medication reminder schedule screen as the passive view of a MedScheduleController.
 * onCreate creates the controller, registers it with the application under
 * "MedScheduleController", builds the layout and asks the controller to refresh. The controller
 * then calls back through the IMedScheduleView methods to fill the list with group and item views,
 * to show feedback, dialogs and pickers, and to leave the screen. User actions go back to the
 * controller: Save, Cancel, the back key, the reminder switches, and picker and dialog results.
 * The group and item views look the controller up by that registered name, so registration must
 * come before any of them is created, and teardown removes the name again.
 */
package com.selritra.platform.android.ui.elog;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selritra.android.core.DsmActivity;
import com.selritra.android.core.DsmApplication;
import com.selritra.android.core.wrappers.DateTimeAdapter;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.MedScheduleController;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.views.IMedScheduleGroupView;
import com.selritra.mobile.diabetes.views.IMedScheduleItemView;
import com.selritra.mobile.diabetes.views.IMedScheduleView;
import com.selritra.platform.android.R;
import com.selritra.platform.android.firebase.analytics.DsmAnalyticsUtils;
import com.selritra.platform.android.ui.NavigationBar;
import com.selritra.platform.android.ui.customcomponents.PopUpDialog;
import com.selritra.platform.android.ui.medprescription.MedPrescriptionEntryActivity;
import com.selritra.platform.android.ui.medprescription.VideoListActivity;
import com.selritra.platform.android.ui.vimeo.VimeoPlayerActivity;
import com.selritra.platform.android.util.PreferenceUtils;

public class MedScheduleActivity extends DsmActivity implements IMedScheduleView {

    private LinearLayout medScheduleList;
    /**
     * Holds the IMedScheduleGroupView list last passed to LoadPreparedScheduledGroupList.
     * loadMedScheduleMedList reads its first four entries, so the list must be loaded before that
     * call.
     */
    private IWDObjectList groupList;
    private NavigationBar navigationBar;
    private RelativeLayout reminderHintView;
    private TextView reminderHintMedsAddedView;
    private MedScheduleController medScheduleController;
    /**
     * Intent extra key for the int launch mode given to the controller; when the extra is missing
     * the controller gets 0.
     */
    public static final String LAUNCH_MODE = "LAUNCH_MODE";

    @Override
    public void onCreate (Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // When the base activity reports its SQL environment lost, the screen closes before any
        // controller or view is created. navigationBar then stays null, which OnDestroy has to
        // tolerate.
        if(mIsSqlEnvironmentLost)
        {
            finish();
            return;
        }
        // Must run before initViews, because initViews ends with RefreshView on this controller
        // and the group and item views created later fetch the controller from the application
        // registry by name.
        loadController();
        initViews();


    }

    @Override
    protected void onStart() {
        super.onStart();
        navigationBar.attachToController();
    }

    public void loadController(){
        int launchMode = getIntent().getIntExtra(LAUNCH_MODE, 0);
        medScheduleController = new MedScheduleController(this,launchMode );
        // MedScheduleGroupView and MedScheduleItemView read this same key, and OnDestroy and
        // NavigateToMedicationListView remove it.
        mDsmApplication.registerController("MedScheduleController", medScheduleController);
    }


    private void initViews(){
        setContentView(R.layout.activity_medication_schedule);
        navigationBar = ((NavigationBar)findViewById(R.id.global_app_header));
        navigationBar.setTitle(getResources().getString(R.string.Med_Reminders_LBL));
        navigationBar.setLeftActionButtonLabel(getResources().getString(R.string.LBL_CANCEL));
        // Cancel does not finish the screen directly; it goes through onBackPressed so the
        // controller handles it the same way as the back key.
        navigationBar.mLeftAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        navigationBar.mRightButton.setText(getResources().getString(R.string.LBL_SAVE));
        navigationBar.mRightButton.setVisibility(View.VISIBLE);
        navigationBar.mRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                medScheduleController.OnSaveButtonClick();
            }
        });
        reminderHintView = (RelativeLayout)findViewById(R.id.med_schedule_reminder_hint_view);
        reminderHintMedsAddedView = (TextView)findViewById(R.id.med_schedule_reminder_hint_view_meds_added);
        medScheduleList = (LinearLayout) findViewById(R.id.med_schedule_list);
        // Called last, so every view the controller may update through this activity has already
        // been looked up.
        medScheduleController.RefreshView();
    }

    @Override
    public void onResume() {
        super.onResume();
        ((DsmApplication) getApplication()).setCurrentActivity(MedScheduleActivity.this);
    }

    @Override
    public void ShowScheduleReminderView() {
    }

    @Override
    public void ShowFeedbackView(String feedback) {
        // INVISIBLE hides Cancel but keeps its space in the navigation bar.
        reminderHintView.setVisibility(View.VISIBLE);
        reminderHintMedsAddedView.setText(feedback);
        navigationBar.mLeftAction.setVisibility(View.INVISIBLE);
    }

    @Override
    public void ShowOptionsList() {
    }

    @Override
    public void HideOptionsList() {
    }

    @Override
    public void HideNoItemMed() {
    }

    @Override
    public void ShowNoItemMed(String msg) {
    }

    @Override
    public void SetScheduleByOptionSelected(int viewId) {
    }

    @Override
    public IMedScheduleGroupView CreateMedScheduleGroupView(boolean reminder, String medName, String medValue, String iconName) {
        // Group views get this activity as their context, while item views below get the
        // application context.
        return new MedScheduleGroupView(this,reminder,medName,medValue,iconName);
    }

    @Override
    public IMedScheduleItemView CreateMedScheduleItemView(String medName, String medValue, int MedicationAdministrationDisplayable) {
        return new MedScheduleItemView(mDsmApplication.getApplicationContext(), medName, medValue, MedicationAdministrationDisplayable);
    }

    @Override
    public void LoadPreparedScheduledGroupList(IWDObjectList items) {
        // Keeps the list for loadMedScheduleMedList and clears the container first, so repeated
        // calls replace the groups instead of appending to them.
        groupList = items;
        medScheduleList.removeAllViews();
        for (int i = 0; i < groupList.Count(); i++) {
            // Each entry must be the concrete MedScheduleGroupView, since it is added as a child
            // view and its public switch is read; any other implementation throws
            // ClassCastException here.
            final MedScheduleGroupView groupView = (MedScheduleGroupView)((IMedScheduleGroupView) groupList.GetItem(i));
            medScheduleList.addView(groupView);

            // The listener is attached only after the group view was built with its initial
            // checked state, so that state fires nothing. Later setChecked calls that change the
            // state, such as SetReminderStatus, do fire it.
            groupView.mSwitchForReminder.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Only switching a reminder on is logged, but both on and off are forwarded to
                    // the controller with the group view.
                    if(isChecked){
                        logReminderEvent(groupView.GetMedScheduleDisplayableGroup().GetLabelId());
                    }
                    medScheduleController.OnMedScheduleGroupViewRemainderButtonClick(groupView, isChecked);
                }
            });
        }
    }

    /**
     * Builds the analytics label from the group's label id. For example, 1 gives
     * "Medications_Reminder_Breakfast_Meds" and 3 gives "Medications_Reminder_Dinner_Meds", while
     * any id outside 1 to 4 leaves just "Medications_Reminder". The label serves as both the event
     * name and the "label" parameter.
     */
    private void logReminderEvent(int reminderType) {

        String actionName = "Medications" + "_Reminder";
        String label = actionName;

        if(reminderType == 1){
            label = label + "_Breakfast_Meds";
        }
        else if(reminderType == 2){
            label = label + "_Lunch_Meds";
        }
        else if(reminderType == 3){
            label = label + "_Dinner_Meds";
        }
        else if(reminderType == 4){
            label = label + "_Bedtime_Meds";
        }

        Bundle params = new Bundle();
        params.putString("action", "click");
        params.putString("label", label);
        DsmAnalyticsUtils dsmAnalyticsUtils = DsmAnalyticsUtils.getInstance(DsmApplication.getContext());

        // The user property is set only when both external ids are present; the event is logged
        // either way.
        if(PreferenceUtils.getExternalAccountid()!=null && PreferenceUtils.getExternalUserid()!=null) {
            dsmAnalyticsUtils.setUserProperty(PreferenceUtils.getExternalAccountid(), PreferenceUtils.getExternalUserid());
        }

        getAnalyticsInstance().logEvent(label, params);
    }

    @Override
    public void ShowDateTimePicker(int pickerType, IDateTime initialDateTime, String initialSelectedTimeZone, int timeZoneOffsetMinutes, long lowerLimitInterval, long upperLimitInterval) {
        // Request code 1 routes the picker result to the first branch of onActivityResult.
        // initialDateTime must really be Parcelable, or the cast below throws.
        Intent dateTimePickerIntent = new Intent(mDsmApplication.getApplicationContext(), DateTimePicker.class);
        dateTimePickerIntent.putExtra("INTENT_EXTRA_PICKERMODE", pickerType);
        dateTimePickerIntent.putExtra("INTENT_EXTRA_DATETIME", (Parcelable)initialDateTime);
        dateTimePickerIntent.putExtra("INTENT_EXTRA_TIMEZONE_ID", initialSelectedTimeZone);
        dateTimePickerIntent.putExtra("INTENT_EXTRA_TIMEZONE_OFFSET_IN_MINS", timeZoneOffsetMinutes);
        dateTimePickerIntent.putExtra("INTENT_EXTRA_LOWERLIMIT", lowerLimitInterval);
        dateTimePickerIntent.putExtra("INTENT_EXTRA_UPPERLIMIT", upperLimitInterval);
        dateTimePickerIntent.putExtra("INTENT_EXTRA_NO_UPPERLIMIT", false);
        startActivityForResult(dateTimePickerIntent, 1);
    }

    @Override
    public void loadMedScheduleMedList() {
        // Expects groupList to be loaded with at least four groups. For each of them it walks the
        // item views by index and passes each one back to AddMedScheduleItemView, which detaches a
        // view from its current parent before adding it.
        for (int i = 0; i < 4; i++) {
            final IMedScheduleGroupView groupView = (IMedScheduleGroupView) groupList.GetItem(i);
            for (int j = 0; j < groupView.GetMedScheduleItemViewCount(); j++) {
                final IMedScheduleItemView itemView = groupView.GetMedScheduleItemView(j);
                groupView.AddMedScheduleItemView(itemView);
            }
        }
    }

    @Override
    protected void onActivityResult (int requestCode, int resultCode, Intent data)
    {
        // Stores this activity as current again before handling any result, as onResume does.
        mDsmApplication.setCurrentActivity(this);
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1)
        {
            if (resultCode == RESULT_OK)
            {
                // The picker returns its choice under "SelectedDateTimeInPicker", and that value
                // must be a DateTimeAdapter for the cast. A result other than RESULT_OK leaves the
                // controller untouched.
                Parcelable selDateTime =  data.getParcelableExtra("SelectedDateTimeInPicker");
                medScheduleController.OnDateTimePickerSetButtonClick((DateTimeAdapter)selDateTime);
            }
        }
        else if(requestCode == 2) {
            // For the back-button dialog, any result other than RESULT_OK, including a cancelled
            // dialog, counts as No. Request codes 10 and 11, used by the error dialogs, have no
            // branch, so their results are ignored.
            if (resultCode == RESULT_OK) {
                medScheduleController.OnDialogYesButtonClick();
            } else {
                medScheduleController.OnDialogNoButtonClick();
            }
        }
    }

    @Override
    public void ShowScheduleByView() {

    }

    @Override
    public void ShowMedOccurenceView() {
        startActivity(new Intent(getApplicationContext(), MedicationOccurenceActivity.class));
    }

    @Override
    public void ShowNoNetworkDialog(IDialogAttributes dialogAttributes) {
        Intent dialogIntent = new Intent(mDsmApplication.getApplicationContext(), PopUpDialog.class);
        dialogIntent.putExtra("DialogAttributes", (Parcelable)dialogAttributes);
        startActivityForResult(dialogIntent, 11);
    }

    @Override
    public void ShowServerErrorDialog(IDialogAttributes dialogAttributes){
        Intent dialogIntent = new Intent(mDsmApplication.getApplicationContext(), PopUpDialog.class);
        dialogIntent.putExtra("DialogAttributes", (Parcelable)dialogAttributes);
        startActivityForResult(dialogIntent, 10);
    }

    @Override
    public void ShowVideoView (String videoUrl){

        Intent videoPlayer = new Intent(this, VimeoPlayerActivity.class);
        videoPlayer.putExtra("url", videoUrl);
        startActivity(videoPlayer);
    }

    /**
     * Replaces a URL span with a clickable span that opens the medication day view.
     */
    protected void makeLinkClickable(SpannableStringBuilder strBuilder, final URLSpan span)
    {
        // Start, end and flags are read before the URL span is removed, because a detached span no
        // longer reports its range. The replacement covers the same text with the same flags.
        int start = strBuilder.getSpanStart(span);
        int end = strBuilder.getSpanEnd(span);
        int flags = strBuilder.getSpanFlags(span);
        ClickableSpan clickable = new ClickableSpan()
        {
            // Every link opens MedicationDayActivity; the span's URL is never read.
            public void onClick(View view) {
                Intent intent = new Intent(MedScheduleActivity.this, MedicationDayActivity.class);
                startActivity(intent);
            }
        };
        strBuilder.setSpan(clickable, start, end, flags);
        strBuilder.removeSpan(span);
    }

    protected void setTextViewHTML(TextView text, String html)
    {
        // Html.fromHtml turns anchors into URLSpans. The loop replaces each one found across the
        // whole text with an in-app link before the text is set.
        CharSequence sequence = Html.fromHtml(html);
        SpannableStringBuilder strBuilder = new SpannableStringBuilder(sequence);
        URLSpan[] urls = strBuilder.getSpans(0, sequence.length(), URLSpan.class);
        for(URLSpan span : urls) {
            makeLinkClickable(strBuilder, span);
        }
        text.setText(strBuilder);

    }

    @Override
    public void ShowDialogOnBackButton(IDialogAttributes dialogAttributes) {
        Intent dialogIntent = new Intent(mDsmApplication.getApplicationContext(), PopUpDialog.class);
        dialogIntent.putExtra("DialogAttributes", (Parcelable)dialogAttributes);
        startActivityForResult(dialogIntent, 2);
    }

    @Override
    public void ShowAddNewMedPrescriptionView() {
        startActivity(new Intent(getApplicationContext(), MedPrescriptionEntryActivity.class));
    }

    @Override
    public void ShowVideoList(int mode) {
        Intent videoList = new Intent(mDsmApplication, VideoListActivity.class);
        videoList.putExtra("INTENT_EXTRA_LAUNCH_MODE", mode);
        // The Intent is built with the application as its context and started from the activity
        // last stored by setCurrentActivity.
        mDsmApplication.getCurrentActivity().startActivity(videoList);
    }

    @Override
    public void ShowLoadingView(String msg) {
        // Each call creates a new indeterminate dialog and replaces the stored reference. Because
        // the dialog is non-cancelable, the user cannot dismiss it, and only HideLoadingView
        // closes it.
        sLoadingDialog = new ProgressDialog(this);
        sLoadingDialog.setMessage(msg);
        sLoadingDialog.setCancelable(false);
        sLoadingDialog.setIndeterminate(true);
        sLoadingDialog.show();
    }

    @Override
    public void HideLoadingView() {
        // Does nothing when no dialog was created or the dialog is no longer showing.
        if (sLoadingDialog != null) {
            if (sLoadingDialog.isShowing()) {
                sLoadingDialog.dismiss();
            }
        }
    }

    @Override
    public void NavigateToMedicationListView() {
        // The controller is unregistered and dropped before finishing; onDestroy later runs
        // OnDestroy, which removes the key again.
        mDsmApplication.removeController("MedScheduleController");
        medScheduleController = null;
        finish();
    }

    @Override
    public void NavigateToMedicationManagedListView() {
        // Opens the managed list only when its controller is not already registered; this screen
        // finishes in both cases.
        if(mDsmApplication.getController("MedicationManagedListController") == null) {
            startActivity(new Intent(this, MedicationManagedListActivity.class));
        }
        finish();
    }

    @Override
    public String GetClassName() {
        return getClass().getSimpleName();
    }

    @Override
    public Presenter GetPresenter() {
        return medScheduleController;
    }

    @Override
    public void ShowViewByMode() {
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the back key closes the screen only if the controller then calls
        // a method that finishes it.
        medScheduleController.OnBackButtonClick();
    }

    @Override
    protected void onDestroy(){
        // Releases references before the framework's own teardown runs.
        OnDestroy();
        super.onDestroy();
    }

    @Override
    public void OnDestroy() {
        // Returns early when the application reference was never set. Otherwise it destroys the
        // navigation bar if it was built, releases the controller key and drops the view
        // references.
        if(mDsmApplication == null)
        {
            return;
        }
        if(null != navigationBar){
            navigationBar.OnDestroy();
        }
        mDsmApplication.removeController("MedScheduleController");
        medScheduleController = null;
        navigationBar = null;
        medScheduleList = null;
        groupList = null;
    }
}
