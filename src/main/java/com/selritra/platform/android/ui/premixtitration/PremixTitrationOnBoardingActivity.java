/*
 * Runs an onboarding screen whose content comes from a PremixTitrationOnBoadringController built
 * from the launch-mode extra and registered with the application. The controller pushes state back
 * through the view-interface methods: group visibility, provider name, labels, the reminder list
 * and the action-button state. User actions go the other way: the action button and taps on a
 * reminder time are forwarded to the controller. The time picker and alert dialogs are started for
 * a result, and onActivityResult routes their outcomes back by request code. The controller must
 * exist before the views are bound, because binding installs listeners that call it and ends with
 * OnViewLoaded.
 */
package com.selritra.platform.android.ui.premixtitration;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selritra.android.core.DsmActivity;
import com.selritra.android.core.wrappers.DateTimeAdapter;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.PremixTitrationOnBoadringController;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.views.IPremixTitrationOnBoardingView;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.customcomponents.PopUpDialog;
import com.selritra.platform.android.ui.customcomponents.TypefaceCache;
import com.selritra.platform.android.ui.elog.DateTimePicker;
import com.selritra.platform.android.util.CustomTypefaceSpan;
import com.selritra.platform.android.util.DPPixelConversionUtil;

public class PremixTitrationOnBoardingActivity extends DsmActivity implements IPremixTitrationOnBoardingView {

    //Intent Extras
    public static final String INTENT_EXTRA_LAUNCH_MODE = "INTENT_EXTRA_LAUNCH_MODE";

    // Views
    TextView prescribedByLabel;
    TextView providerName;
    TextView onboardingInfo;
    TextView fastingBgLabel;
    TextView doseAdjustmentText;
    // Shown for view type 1
    Group firstStepGroup;
    /**
     * Hidden by SetViewVisibilityBasedOnViewType whatever view type is passed.
     */
    Group firstStepOnlyGroup;
    TextView reminderLabel;
    RecyclerView reminderRecyclerView;
    /**
     * Created in setupReminderList and fed by SetBgReminderList, so it must exist before the
     * controller pushes a reminder list.
     */
    private PremixTitrationOnBoardingReminderRecyclerAdapter reminderAdapter;
    // Shown for view type 2
    Group secondStepGroup;
    Button actionButton;
    private TextView pointThreeLabel;
    private TextView pointTwoLabel;

    /**
     * Created in initController and set to null in OnDestroy; every user action and activity
     * result is forwarded to it.
     */
    private PremixTitrationOnBoadringController controller;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bolus_titration_onboarding);
        // Must run before bindViews, which wires listeners that call the controller and finishes
        // by calling OnViewLoaded on it.
        initController();
        bindViews();
    }

    private void initController() {
        // Falls back to 0 when the launching intent carries no launch-mode extra.
        int launchMode = getIntent().getIntExtra(INTENT_EXTRA_LAUNCH_MODE, 0);
        controller = new PremixTitrationOnBoadringController(this, launchMode);
        // Registered under this string key; NavigateToPreviousView removes the same key, so the
        // two strings must stay identical.
        mDsmApplication.registerController("PremixTitrationOnBoadringController", controller);
    }

    private void bindViews() {
        prescribedByLabel = findViewById(R.id.prescribed_by_label);
        providerName = findViewById(R.id.prescribed_doctor_name);
        onboardingInfo = findViewById(R.id.titration_onboarding_info);
        fastingBgLabel = findViewById(R.id.check_your_fasting_bg);
        pointTwoLabel = findViewById(R.id.point_two);
        pointThreeLabel = findViewById(R.id.point_three);
        doseAdjustmentText = findViewById(R.id.bolus_titration_dose_adjustment_periods);
        firstStepGroup = findViewById(R.id.group_onboarding_first_step);
        reminderLabel = findViewById(R.id.set_reminder_label);
        reminderRecyclerView = findViewById(R.id.recycler_view_titration_onboarding_reminders);
        secondStepGroup = findViewById(R.id.group_titration_onboarding_second_step);
        firstStepOnlyGroup = findViewById(R.id.group_first_step_only);
        actionButton = findViewById(R.id.titration_onboarding_get_started_button);
        // Labels and the reminder adapter are set up before OnViewLoaded so that view-interface
        // callbacks made during loading find their views and adapter ready.
        configureLabels();
        setupReminderList();
        actionButton.setOnClickListener(this::onActionButtonClick);
        controller.OnViewLoaded();
    }

    private void onActionButtonClick(View view) {
        controller.OnActionButtonClick();
    }

    private void configureLabels() {
        // The cast requires the label's parent layout to supply MarginLayoutParams; any other kind
        // throws ClassCastException.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) prescribedByLabel.getLayoutParams();
        // left, top, right, bottom
        params.setMargins(params.leftMargin, DPPixelConversionUtil.GetPixelValue(this, 46), params.rightMargin, params.bottomMargin);
        // Overwrites whatever numbering the layout gives these two points with "1" and "2".
        pointTwoLabel.setText("1");
        pointThreeLabel.setText("2");
    }

    private void setupReminderList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        reminderRecyclerView.setLayoutManager(layoutManager);
        // The adapter reports the tapped row's index, which goes unchanged to the controller as
        // the reminder whose time should be picked.
        reminderAdapter = new PremixTitrationOnBoardingReminderRecyclerAdapter(this, this::onTimePickerRequested);
        reminderRecyclerView.setAdapter(reminderAdapter);
    }

    private void onTimePickerRequested(int index) {
        controller.OnTimePickerClick(index);
    }

    @Override
    public void SetViewVisibilityBasedOnViewType(int viewType) {
        // With viewType 1, only the first-step group shows; with 2, only the second-step group
        // shows; with any other value, all three groups are hidden.
        firstStepOnlyGroup.setVisibility(View.GONE);
        firstStepGroup.setVisibility(viewType == 1 ? View.VISIBLE : View.GONE);
        secondStepGroup.setVisibility(viewType == 2 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void SetProviderName(String name) {
        providerName.setText(name);
    }

    @Override
    public void SetFirstStepLabel(String label, int startingPosition, int endPosition) {
        // The span covers characters from startingPosition up to but not including endPosition.
        // For example, "Check your fasting BG" with 11 and 21 styles "fasting BG". Indices outside
        // the label make setSpan throw.
        SpannableStringBuilder builder = new SpannableStringBuilder(label);
        Typeface typeface = TypefaceCache.get(getAssets(), 6);
        builder.setSpan(new CustomTypefaceSpan(typeface), startingPosition, endPosition, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        fastingBgLabel.setText(builder);
    }

    @Override
    public void SetFirstStepDescription(String description) {
        doseAdjustmentText.setText(description);
    }

    @Override
    public void SetActionButtonLabel(String label) {
        actionButton.setText(label);
    }

    @Override
    public void SetBgReminderList(IWDObjectList list) {
        reminderAdapter.UpdateDataSet(list);
    }

    @Override
    public void SetActionButtonEnabled(boolean enabled) {
        // Selected state, enabled state and text colour change together, so the button's look
        // always matches whether it accepts taps.
        actionButton.setSelected(enabled);
        actionButton.setEnabled(enabled);
        actionButton.setTextColor(enabled ? ContextCompat.getColor(this, R.color.global_onboarding_button_text_color) : ContextCompat.getColor(this, R.color.global_inactive_button_text_color));
    }

    @Override
    public void ShowDateTimePicker(int pickerMode, IDateTime defaultDateTime, String userTimeZoneId, int timeZoneOffsetInMinutes, long lowerLimit, long upperLimit) {
        // Both defaultDateTime and the dialog attributes in ShowAlertDialog are cast to
        // Parcelable; an implementation that is not Parcelable throws ClassCastException.
        Intent dateTimePickerIntent = new Intent(this, DateTimePicker.class);
        dateTimePickerIntent.putExtra("INTENT_EXTRA_PICKERMODE", pickerMode);
        dateTimePickerIntent.putExtra("INTENT_EXTRA_DATETIME", (Parcelable) defaultDateTime);
        dateTimePickerIntent.putExtra("INTENT_EXTRA_TIMEZONE_ID", userTimeZoneId);
        dateTimePickerIntent.putExtra("INTENT_EXTRA_TIMEZONE_OFFSET_IN_MINS", timeZoneOffsetInMinutes);
        dateTimePickerIntent.putExtra("INTENT_EXTRA_LOWERLIMIT", lowerLimit);
        dateTimePickerIntent.putExtra("INTENT_EXTRA_UPPERLIMIT", upperLimit);
        dateTimePickerIntent.putExtra("INTENT_EXTRA_NO_UPPERLIMIT", false);
        // request code of the time picker
        startActivityForResult(dateTimePickerIntent, 101);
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only code 1 reaches the alert callbacks. Code 101 hands only the time-picker result to
        // the controller. Any other request code returns without telling the controller.
        switch (requestCode) {
            case 1:
                break;
            // time picker
            case 101:
                if (resultCode == RESULT_OK) {
                    // The picker's result is read under this extra key; a cancelled picker never
                    // reaches the controller.
                    DateTimeAdapter selectedDateTime = data.getParcelableExtra("SelectedDateTimeInPicker");
                    controller.OnTimeSetButtonClick(selectedDateTime);
                }
                return;
            default:
                return;
        }
        // Only request code 1 gets here: an OK result counts as the positive button, and any other
        // result as the negative one.
        if (resultCode == RESULT_OK) {
            controller.OnAlertDialogPositiveButtonClick(requestCode);
        } else {
            controller.OnAlertDialogNegativeButtonClick(requestCode);
        }
    }

    @Override
    public void ShowAlertDialog(IDialogAttributes dialogAttributes, int requestCode) {
        Intent dialogIntent = new Intent(this, PopUpDialog.class);
        dialogIntent.putExtra("DialogAttributes", (Parcelable) dialogAttributes);
        // The controller's request code returns in onActivityResult, which routes only code 1 to
        // the dialog callbacks.
        startActivityForResult(dialogIntent, requestCode);
    }

    /**
     * Back is swallowed, so in this class the screen closes only through NavigateToPreviousView.
     */
    @Override
    public void onBackPressed() {
        // Do Nothing
    }

    @Override
    public void NavigateToPreviousView() {
        // Unregisters the controller under the key used in initController before the activity
        // finishes.
        mDsmApplication.removeController("PremixTitrationOnBoadringController");
        finish();
    }

    @Override
    public com.selritra.mobile.core.mvp.Presenter GetPresenter() {
        return controller;
    }

    @Override
    public void OnDestroy() {
        // Clearing stops when mDsmApplication is null; otherwise the views, adapter and controller
        // references are all dropped after the activity is destroyed.
        super.onDestroy();

        if(mDsmApplication == null) {
            return;
        }

        prescribedByLabel = null;
        providerName = null;
        onboardingInfo = null;
        fastingBgLabel = null;
        doseAdjustmentText = null;
        firstStepGroup = null;
        reminderLabel = null;
        reminderRecyclerView = null;
        secondStepGroup = null;
        actionButton = null;

        reminderAdapter = null;
        controller = null;
    }

    @Override
    public String GetClassName() {
        // Returns a fixed name, so renaming the class does not change the value.
        return "PremixTitrationOnBoardingActivity";
    }
}
