/*
 * Shows one group of medication administration entries by inflating a layout with a group label,
 * an add button, a "took all" check box and a no-meds message, and keeps a list of the item views
 * a caller registers. Clicks and touches are forwarded to the application's shared
 * MedAdministrationEntryController, which decides what happens and drives this view back through
 * the interface setters. Listeners are wired only for the daily-log launch source. A "took all"
 * click also logs an analytics event named from the group's label id, so
 * SetMedAdminDisplayableGroup must be called before that check box can be clicked.
 */
package com.selritra.platform.android.ui.elog;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selritra.android.core.DsmApplication;
import com.selritra.android.core.customviews.ImeBackInterceptedEditText;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.MedAdministrationEntryController;
import com.selritra.mobile.diabetes.medication.MedAdminDisplayableGroup;
import com.selritra.mobile.diabetes.views.IMedAdministrationGroupView;
import com.selritra.mobile.diabetes.views.IMedAdministrationItemView;
import com.selritra.platform.android.R;
import com.selritra.platform.android.firebase.analytics.DsmAnalyticsUtils;
import com.selritra.platform.android.util.PreferenceUtils;

/**
 * A view that displays a group of medication administration items, with a
 * group label, an "add meds" button and a "took all" check box.
 */
public class MedAdministrationGroupView extends RelativeLayout
        implements View.OnClickListener,
                   View.OnTouchListener,
                   ImeBackInterceptedEditText.EditTextImeBackListener,
                   IMedAdministrationGroupView {

    // Places the view can be launched from
    public static final int LAUNCH_FROM_MEDICATION_DAILY_LOG = 1;
    public static final int LAUNCH_FROM_MEDICATION_ADD_OTHER = 2;

    private TextView groupLabel;
    private RelativeLayout tookAllLayout;
    private ImageView addMedsButton;
    private CheckBox tookAllCheckBox;
    private Context context;
    private LayoutInflater layoutInflater;
    private RelativeLayout rootView;
    private DsmApplication application;
    private MedAdministrationEntryController entryController;
    private TextView noMedsLabel;
    private View horizontalLine;
    /**
     * Item views registered by the controller. This class only stores them in the list and never
     * adds them as child views.
     */
    private IWDObjectList itemList;
    /**
     * Read by logTookAllEvent on every "took all" click, so it must be set before the check box is
     * tapped.
     */
    private MedAdminDisplayableGroup medAdminDisplayableGroup;
    private int groupIndex;
    private TextView tookAllLabel;

    /**
     * Used when the view is built by the framework or from XML. It has no label, the box is
     * unchecked and launchFrom is 0, so nothing is wired.
     */
    public MedAdministrationGroupView(Context context) {
        super(context);
        initView(context, null, false, null, 0);
    }

    public MedAdministrationGroupView(Context context, AttributeSet attr) {
        super(context, attr);
        initView(context, null, false, null, 0);
    }

    public MedAdministrationGroupView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        initView(context, null, false, null, 0);
    }

    public MedAdministrationGroupView(Context context, String groupLabel,
            boolean tookAll, String timeLabel, int launchFrom) {
        super(context);
        initView(context, groupLabel, tookAll, timeLabel, launchFrom);
    }

    /**
     * The controller lookup comes first because the click and touch handlers rely on it. The
     * layout is inflated with this view as its root, so the children are attached here and
     * rootView refers to this same object.
     */
    private void initView(Context context, String groupLabel,
            boolean tookAll, String timeLabel, int launchFrom) {
        this.context = context;

        // Assumes the application object is a DsmApplication. Any other type throws
        // ClassCastException.
        application = (DsmApplication) context.getApplicationContext();
        entryController = (MedAdministrationEntryController) application
                .getController(MedAdministrationEntryController.class.getSimpleName());

        entryController = (MedAdministrationEntryController) application
                .getController(MedAdministrationEntryController.class.getSimpleName());

        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = (RelativeLayout) layoutInflater
                .inflate(R.layout.med_administration_group_view_v221, this);

        addMedsButton = (ImageView) rootView
                .findViewById(R.id.med_admin_button_for_add_meds);

        this.groupLabel = (TextView) rootView
                .findViewById(R.id.med_admin_textview_for_group_label);

        tookAllLayout = (RelativeLayout) rootView
                .findViewById(R.id.med_admin_relativeLayout_for_took_all_med);

        // The check box and its label are looked up inside tookAllLayout, so they appear and
        // disappear with it in ShowNoMedsView and HideNoMedsView.
        tookAllCheckBox = (CheckBox) tookAllLayout
                .findViewById(R.id.med_admin_checkbox_for_took_all_meds);
        // This sets the starting state without reaching the controller, because no listener is
        // registered yet and setChecked does not fire OnClickListener.
        tookAllCheckBox.setChecked(tookAll);

        tookAllLabel = (TextView) tookAllLayout
                .findViewById(R.id.med_admin_textView_for_took_all_medsLabel);

        this.groupLabel.setText(groupLabel);
        // The "took all" label starts with the group label until SetTookAllTextBasedOnScheduleType
        // replaces it.
        tookAllLabel.setText(groupLabel);

        // Initialize the item list
        itemList = PlatformFactoryLocator.GetPlatformFactory().CreateWDObjectList();

        if (launchFrom == LAUNCH_FROM_MEDICATION_DAILY_LOG) {

            // Register for touch event listener
            rootView.setOnTouchListener(this);

            // Register on click listener
            addMedsButton.setOnClickListener(this);
            // A click listener rather than a checked-change listener means only user taps reach
            // the controller, not SetTaken calls.
            tookAllCheckBox.setOnClickListener(this);
        }

        noMedsLabel = (TextView) rootView.findViewById(R.id.med_admin_textView_for_no_meds);
        horizontalLine = (View) rootView.findViewById(R.id.v_horizontal_line_1);

    }

    /********************
     * PUBLIC METHODS
     ********************/

    @Override
    public void SetTaken(boolean taken) {
        // This changes only the displayed state and does not notify the controller.
        tookAllCheckBox.setChecked(taken);
    }

    @Override
    public boolean IsTaken() {
        return tookAllCheckBox.isChecked();
    }

    @Override
    public void SetLabel(String label) {
        this.groupLabel.setText(label);
    }

    @Override
    public void SetVisible(boolean visible) {
        // GONE removes the group from layout entirely, unlike INVISIBLE.
        this.setVisibility(
                (visible) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void AddMedAdministrationItemView(IMedAdministrationItemView view) {
        itemList.AddItem(view);
    }

    @Override
    public void RemoveMedAdministrationItemView(IMedAdministrationItemView view) {
        itemList.Remove(view);
    }

    @Override
    public int GetMedAdministrationItemViewCount() {
        return itemList.Count();
    }

    @Override
    public IWDObjectList GetMedAdministrationList() {
        return itemList;
    }

    @Override
    public IMedAdministrationItemView GetMedAdministrationItemViewAt(int i) {
        // The caller must pass an index below GetMedAdministrationItemViewCount.
        return (IMedAdministrationItemView) itemList.GetItem(i);
    }

    @Override
    public void SetMedAdminDisplayableGroup(MedAdminDisplayableGroup group) {
        medAdminDisplayableGroup = group;
    }

    @Override
    public MedAdminDisplayableGroup GetMedAdminDisplayableGroup() {
        return medAdminDisplayableGroup;
    }

    @Override
    public void SetGroupIndex(int index) {
        this.groupIndex = index;
    }

    @Override
    public int GetGroupIndex() {
        return groupIndex;
    }

    @Override
    public void ShowGropCheckBox() {
        tookAllCheckBox.setVisibility(View.VISIBLE);
    }

    @Override
    public void HideGropCheckBox() {
        tookAllCheckBox.setVisibility(View.GONE);
    }

    @Override
    public void HideAddMedsView() {
        addMedsButton.setVisibility(View.GONE);
    }

    @Override
    public void ShowAddOtherMedView() {
        addMedsButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void HideAddOtherMedView() {
        addMedsButton.setVisibility(View.GONE);
    }

    @Override
    public void OnDestroy() {
        // After this call, methods that use these fields, such as SetTaken, IsTaken or SetLabel,
        // throw NullPointerException. noMedsLabel, horizontalLine and tookAllLabel are still held.
        rootView = null;

        groupLabel = null;
        tookAllCheckBox = null;
        tookAllLayout = null;
    }

    @Override
    public String GetClassName() {
        return this.getClass().getSimpleName();
    }

    /*****************************
     * Event Handlers
     ****************************/

    @Override
    public void onClick(View v) {
        // Dispatches on view id because one listener serves both the add button and the check box.
        if (v.getId() == R.id.med_admin_button_for_add_meds) {
            entryController.OnMedAdminstrationGroupViewAddMedButtonClick(this);
        } else if (v.getId() == R.id.med_admin_checkbox_for_took_all_meds) {
            // The analytics event is logged before the controller reacts, so it is recorded even
            // if the controller changes the check box state.
            logTookAllEvent();
            entryController
                    .OnMedAdminstrationGroupViewCheckboxClick(
                            this,
                            ((CheckBox) v).isChecked());
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Only the finger lift is forwarded, so one tap produces one controller call.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            entryController.OnElogMedicationViewTouchExcludingMedTextField();
        }

        // Returning true consumes the gesture, which is required to receive ACTION_UP after
        // ACTION_DOWN; returning false on DOWN would stop later events.
        return true;
    }

    @Override
    public void onImeBack(ImeBackInterceptedEditText editText, String word) {
    }

    @Override
    public void ShowNoMedsView() {
        // This is the mirror of HideNoMedsView: the "took all" row and the divider give way to the
        // no-meds message.
        tookAllLayout.setVisibility(View.GONE);
        noMedsLabel.setVisibility(View.VISIBLE);
        horizontalLine.setVisibility(View.GONE);
    }

    @Override
    public void HideNoMedsView() {
        horizontalLine.setVisibility(View.VISIBLE);
        tookAllLayout.setVisibility(View.VISIBLE);
        noMedsLabel.setVisibility(View.GONE);
    }

    @Override
    public void SetShowNoMedsLabel(String message) {
        // This sets only the text; ShowNoMedsView makes it visible.
        noMedsLabel.setText(message);
    }

    @Override
    public void DisableTookAllScheduledMedsCheckBox(boolean visible) {
        // The argument sets clickability directly, so passing false stops taps while the box stays
        // visible and keeps its checked state.
        tookAllCheckBox.setClickable(visible);
    }

    /**
     * These reminder and time-picker hooks have no effect in this view.
     */
    @Override
    public void DisableRemainderOnOrOffButton() {
    }

    @Override
    public void EnableRemainderOnOrOffButton() {
    }

    @Override
    public void ShowRemainderView() {
    }

    @Override
    public void ShowGroupTimePickerView() {
    }

    @Override
    public void HideGroupTimePickerView() {
    }

    @Override
    public String GetTimeLabel() {
        // The timeLabel constructor argument is not stored, so this always returns null.
        return null;
    }

    @Override
    public void ShowReminderLabel() {
    }

    @Override
    public void HideReminderLabel() {
    }

    @Override
    public void SetReminderLabel(String label) {
    }

    @Override
    public void ShowRemainderOnOrOff(boolean isVisible) {
    }

    @Override
    public void SetTimeLabel(String timeLabel) {
    }

    @Override
    public Presenter GetPresenter() {
        return null;
    }

    @Override
    public void SetTookAllTextBasedOnScheduleType(String scheduleType) {

        tookAllLabel.setText(scheduleType);

    }

    // Logs the "took all" click for this group's time of day to analytics
    private void logTookAllEvent() {

        // The event name is built from the label id, for example id 2 gives
        // "Record_Medications:TookAllLunchMeds". Ids outside 1 to 4 leave
        // "Record_Medications:TookAll".
        String timeOfDayEvent = "Record_Medications" + ":TookAll";
        // medAdminDisplayableGroup must be non-null here, otherwise the click throws
        // NullPointerException before the controller is called.
        if (medAdminDisplayableGroup.GetLabelId() == 1) {
            timeOfDayEvent += "BreakfastMeds";
        } else if (medAdminDisplayableGroup.GetLabelId() == 2) {
            timeOfDayEvent += "LunchMeds";
        } else if (medAdminDisplayableGroup.GetLabelId() == 3) {
            timeOfDayEvent += "DinnerMeds";
        } else if (medAdminDisplayableGroup.GetLabelId() == 4) {
            timeOfDayEvent += "BedtimeMeds";
        }

        Bundle bundle = new Bundle();
        bundle.putString("action", "click");
        bundle.putString("label", timeOfDayEvent);
        // The analytics helper is fetched through getContext, the context this view was built
        // with.
        DsmAnalyticsUtils mAnalyticsUtils = DsmAnalyticsUtils.getInstance(
                getContext());

        String externalAccountId = PreferenceUtils.getExternalAccountid();
        String externalUseriD = PreferenceUtils.getExternalUserid();

        // The user property is attached only when both external ids are stored; otherwise the
        // event is logged without it.
        if (externalAccountId != null && externalUseriD != null) {
            mAnalyticsUtils.setUserProperty(externalAccountId, externalUseriD);
        }

        mAnalyticsUtils.logEvent(timeOfDayEvent, bundle);
    }
}
