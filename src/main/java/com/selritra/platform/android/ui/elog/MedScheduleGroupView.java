/*
 * Draws one schedule group, made of a header, an icon, a time label, a reminder switch and a list
 * of medication rows. It keeps an ordered list of its IMedScheduleItemView children next to the
 * layout that shows them. Each instance fetches the MedScheduleController from the application
 * registry at construction, so the activity must register it first. Tapping the time label logs an
 * analytics event and hands this group to the controller. The activity attaches the switch
 * listener, and the controller fills the group through the setters and moves rows in and out with
 * AddMedScheduleItemView and RemoveMedScheduleItemView.
 */
package com.selritra.platform.android.ui.elog;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.selritra.android.core.DsmApplication;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.MedScheduleController;
import com.selritra.mobile.diabetes.medication.MedAdminDisplayableGroup;
import com.selritra.mobile.diabetes.views.IMedScheduleGroupView;
import com.selritra.mobile.diabetes.views.IMedScheduleItemView;
import com.selritra.platform.android.R;
import com.selritra.platform.android.firebase.analytics.DsmAnalyticsUtils;

/**
 * Represents a view that groups medication lists for a particular med schedule type.
 */

public class MedScheduleGroupView extends RelativeLayout implements IMedScheduleGroupView {

    /**
     * The root returned by inflating the layout into this view. Because inflate is given this as
     * its root, it is this same object, which is why the click handler can cast it to
     * IMedScheduleGroupView.
     */
    private RelativeLayout itemView;
    /**
     * Public so MedScheduleActivity can attach its own checked-change listener.
     */
    public SwitchCompat mSwitchForReminder;
    private TextView headerText;
    private TextView mealTimeText;
    private LinearLayout itemsLayout;
    /**
     * Item views in the order they were added. GetMedScheduleItemView indexes into this list, so
     * it must stay in step with itemsLayout.
     */
    private IWDObjectList items;
    private MedAdminDisplayableGroup displayableGroup;
    private LayoutInflater layoutInflater;
    private ImageView iconView;
    private DsmApplication app;
    private Context context;
    private int groupIndex;
    /**
     * Looked up under "MedScheduleController" while the view is built; it is null if nothing is
     * registered under that name at that moment.
     */
    private MedScheduleController controller;
    private LinearLayout noMedItemLayout;
    private TextView noMedTextView;

    /**
     * The framework and XML constructors start with the switch off and no time label.
     */
    public MedScheduleGroupView(Context context) {
        super(context);
        initialize(context, false, null, null, null);
    }

    public MedScheduleGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context, false, null, null, null);
    }

    public MedScheduleGroupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context, false, null, null, null);
    }

    public MedScheduleGroupView(Context context, boolean isReminderON, String timeLabel, String headerText, String iconName) {
        super(context);
        initialize(context, isReminderON, timeLabel, headerText, iconName);
    }

    private void initialize(Context context, boolean isReminderON, String timeLabel, String groupHeader, String iconName) {
        this.context = context;
        app = (DsmApplication) this.context.getApplicationContext();
        items = PlatformFactoryLocator.GetPlatformFactory().CreateWDObjectList();
        controller = (MedScheduleController) app.getController("MedScheduleController");
        layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a non-null root, inflate attaches the layout to this view and returns that root, so
        // every child found through itemView belongs to this group.
        itemView = (RelativeLayout) layoutInflater.inflate(R.layout.med_schedule_item_view_v30, this);
        mSwitchForReminder = (SwitchCompat) itemView.findViewById(R.id.med_schedule_switch_for_reminder);
        itemsLayout = (LinearLayout) itemView.findViewById(R.id.med_schedule_item_view_layout);
        noMedItemLayout = (LinearLayout)itemView.findViewById(R.id.med_schedule_no_med_item_layout);
        noMedTextView = (TextView)itemView.findViewById(R.id.med_schedule_no_med_item_textview);
        mealTimeText = (TextView) itemView.findViewById(R.id.med_schedule_item_meal_time_textView);
        mealTimeText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // displayableGroup must be set through SetMedScheduleDisplayableGroup before the
                // label is tapped, because its label id is read here.
                logReminderEvent(displayableGroup.GetLabelId());
                controller.OnMedScheduleGroupViewTimeButtonClick((IMedScheduleGroupView)itemView);
            }
        });
        iconView = (ImageView) itemView.findViewById(R.id.ivMeal);
        headerText = (TextView) itemView.findViewById(R.id.med_schedule_item_meal_type_textView);
        // The initial state is applied before any listener exists, so it triggers no callback.
        mSwitchForReminder.setChecked(isReminderON);
        mealTimeText.setText(timeLabel);
    }

    /**
     * Uses the same label scheme as the activity: 4 gives "Medications_Reminder_Bedtime_Meds", and
     * unknown ids leave "Medications_Reminder". Unlike the activity, it logs straight through
     * DsmAnalyticsUtils and sets no user property.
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
        DsmAnalyticsUtils dsmAnalyticsUtils = DsmAnalyticsUtils.getInstance(getContext());
        dsmAnalyticsUtils.logEvent(label, params);
    }

    @Override
    public void ShowNoMedsView(String message) {
        // An empty group shows a message in place of the switch; HideNoMedsView reverses both
        // changes.
        mSwitchForReminder.setVisibility(View.GONE);
        noMedItemLayout.setVisibility(View.VISIBLE);
        noMedTextView.setText(message);
    }

    @Override
    public void HideNoMedsView() {
        mSwitchForReminder.setVisibility(View.VISIBLE);
        noMedItemLayout.setVisibility(View.GONE);
    }

    @Override
    public void SetHeader(String header) {
        headerText.setText(header);
    }

    @Override
    public void ShowTime(String timeLabel) {
        mealTimeText.setVisibility(View.VISIBLE);
        mealTimeText.setText(timeLabel);
    }

    @Override
    public void HideTime() {
        // GONE removes the label from the layout; ShowTime makes it visible again.
        mealTimeText.setVisibility(View.GONE);
    }

    @Override
    public void SetReminderStatus(boolean status) {
        mSwitchForReminder.setChecked(status);
    }

    @Override
    public void OnDestroy() {
        // Only these four references are cleared; the item list, the layouts and the controller
        // stay set.
        itemView = null;
        mSwitchForReminder = null;
        headerText = null;
        mealTimeText = null;
    }

    @Override
    public void SetMedScheduleDisplayableGroup(MedAdminDisplayableGroup medAdminDisplayableGroup) {
        this.displayableGroup = medAdminDisplayableGroup;
    }

    @Override
    public MedAdminDisplayableGroup GetMedScheduleDisplayableGroup() {
        return this.displayableGroup;
    }

    @Override
    public void AddMedScheduleItemView(IMedScheduleItemView medScheduleItemView) {
        // Records the item in the list and moves its view here. A View can have only one parent,
        // so it is first removed from any group holding it, or addView would throw
        // IllegalStateException.
        items.AddItem(medScheduleItemView);
        View childView = (View)medScheduleItemView;
        detachFromParent(childView);
        itemsLayout.addView(childView);
    }

    private void detachFromParent(View childView){
        ViewGroup parent = (ViewGroup)childView.getParent();
        if(null != parent){
            parent.removeView(childView);
        }
    }

    @Override
    public int GetMedScheduleItemViewCount() {
        return items.Count();
    }

    @Override
    public void RemoveMedScheduleItemView(IMedScheduleItemView medScheduleItemView) {
        // Removes the item from both the list and the layout, so lookups by index keep matching
        // what is shown.
        items.Remove(medScheduleItemView);
        itemsLayout.removeView((View) medScheduleItemView);
    }

    @Override
    public IMedScheduleItemView GetMedScheduleItemView(int index) {
        return (IMedScheduleItemView) items.GetItem(index);
    }

    @Override
    public void SetGroupIndex(int groupIndex) {
        this.groupIndex = groupIndex;
    }

    @Override
    public int GetGroupIndex() {
        return this.groupIndex;
    }

    @Override
    public String GetTimeLabel() {
        // Reads back the label's current text, so the result reflects the last ShowTime or the
        // time label passed to the constructor.
        return mealTimeText.getText().toString();
    }

    @Override
    public void SetICon(String iconName) {
        // Resolves a drawable by name in this app's package, so the name must match a drawable
        // resource.
        int iconId = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetResourceProvider()
                .GetResourceIdentifier(iconName, "drawable", context.getPackageName());
        iconView.setImageResource(iconId);
    }

    @Override
    public Presenter GetPresenter() {
        // Group views have no presenter of their own; they reach the controller through the field
        // above.
        return null;
    }

    @Override
    public String GetClassName() {
        return getClass().getSimpleName();
    }
}
