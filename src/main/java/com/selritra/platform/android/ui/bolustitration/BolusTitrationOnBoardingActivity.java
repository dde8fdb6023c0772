/*
 * Runs the bolus titration onboarding screen as a passive view driven by a
 * BolusTitrationOnBoardingController. onCreate builds the controller from the launch-mode extra
 * and registers it with the application, then binds views and calls the controller's OnViewLoaded,
 * so the controller can fill in text, step visibility, the reminder list and the button state
 * through the view setters. A tap on a reminder time goes to the controller, which can call
 * ShowDateTimePicker; the picked time returns through onActivityResult to OnTimeSetButtonClick.
 * Alert dialogs follow the same route through PopUpDialog, and NavigateToPreviousView unregisters
 * the controller before finishing.
 */
package com.selritra.platform.android.ui.bolustitration;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.View;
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
import com.selritra.mobile.diabetes.controllers.BolusTitrationOnBoardingController;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.views.IBolusTitrationOnBoardingView;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.customcomponents.PopUpDialog;
import com.selritra.platform.android.ui.customcomponents.TypefaceCache;
import com.selritra.platform.android.ui.elog.DateTimePicker;
import com.selritra.platform.android.util.CustomTypefaceSpan;

public class BolusTitrationOnBoardingActivity extends DsmActivity implements IBolusTitrationOnBoardingView {
    /**
     * Intent key for an int launch mode, read once in initController and handed to the controller.
     */
    public static final String INTENT_EXTRA_LAUNCH_MODE = "INTENT_EXTRA_LAUNCH_MODE";

    TextView prescribedByLabel;
    TextView prescribedDoctorName;
    TextView onboardingInfo;
    TextView fastingBgCheck;
    TextView doseAdjustmentPeriods;
    Group firstStepGroup;
    Group firstStepOnlyGroup;
    TextView setReminderLabel;
    RecyclerView reminderRecyclerView;
    Group secondStepGroup;
    Button getStartedButton;
    private BolusTitrationOnBoardingReminderRecyclerAdapter reminderAdapter;
    private BolusTitrationOnBoardingController controller;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bolus_titration_onboarding);
        // Must run before bindViews, because bindViews ends by calling controller.OnViewLoaded and
        // would otherwise dereference a null controller.
        initController();
        bindViews();
    }

    @Override
    public void onBackPressed() {
        // Back navigation is disabled on this screen
    }

    private void initController() {
        // A missing extra yields 0, so an Intent started without this key still builds a
        // controller with mode 0.
        int intentExtraLaunchMode = getIntent().getIntExtra(INTENT_EXTRA_LAUNCH_MODE, 0);
        this.controller = new BolusTitrationOnBoardingController(this, intentExtraLaunchMode);
        // The key string must match the one in NavigateToPreviousView, or the controller stays
        // registered after the screen closes.
        mDsmApplication.registerController("BolusTitrationOnBoardingController", this.controller);
    }

    private void bindViews() {
        prescribedByLabel = findViewById(R.id.prescribed_by_label);
        prescribedDoctorName = findViewById(R.id.prescribed_doctor_name);
        onboardingInfo = findViewById(R.id.titration_onboarding_info);
        fastingBgCheck = findViewById(R.id.check_your_fasting_bg);
        doseAdjustmentPeriods = findViewById(R.id.bolus_titration_dose_adjustment_periods);
        firstStepGroup = findViewById(R.id.group_onboarding_first_step);
        firstStepOnlyGroup = findViewById(R.id.group_first_step_only);
        setReminderLabel = findViewById(R.id.set_reminder_label);
        reminderRecyclerView = findViewById(R.id.recycler_view_titration_onboarding_reminders);
        secondStepGroup = findViewById(R.id.group_titration_onboarding_second_step);
        getStartedButton = findViewById(R.id.titration_onboarding_get_started_button);
        // Clicks are only forwarded; whether they do anything depends on the enabled state set
        // through SetActionButtonEnabled.
        getStartedButton.setOnClickListener(this::onActionButtonClicked);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        reminderRecyclerView.setLayoutManager(layoutManager);

        // Row taps arrive with the row position, which onTimePickerClicked passes to the
        // controller as a reminder index.
        reminderAdapter = new BolusTitrationOnBoardingReminderRecyclerAdapter(this, this::onTimePickerClicked);
        reminderRecyclerView.setAdapter(reminderAdapter);
        // Called last so that any view setter the controller invokes from here, including
        // SetBgReminderList, finds every field and the adapter already assigned.
        controller.OnViewLoaded();
    }

    private void onActionButtonClicked(View view) {
        controller.OnActionButtonClick();
    }

    private void onTimePickerClicked(int index){
        controller.OnTimePickerClick(index);
    }

    @Override
    public void SetViewVisibilityBasedOnViewType(int viewType) {
        // Type 1 shows both first-step groups and hides the second; type 2 does the reverse; any
        // other value, such as 0, hides all three groups.
        firstStepGroup.setVisibility(viewType == 1 ? View.VISIBLE : View.GONE);
        firstStepOnlyGroup.setVisibility(viewType == 1 ? View.VISIBLE : View.GONE);
        secondStepGroup.setVisibility(viewType == 2 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void SetProviderName(String doctorName) {
        prescribedDoctorName.setText(doctorName);
    }

    @Override
    public void SetFirstStepDescription(String description, int boldStartOffset, int boldEndOffset) {
        SpannableStringBuilder firstStepDescription = new SpannableStringBuilder(description);

        // The span runs from boldStartOffset inclusive to boldEndOffset exclusive; for "Check your
        // BG" with offsets 11 and 13 only "BG" gets the typeface. Offsets outside 0..length, or a
        // start past the end, make setSpan throw IndexOutOfBoundsException.
        Typeface boldTypeface = TypefaceCache.get(getAssets(), 6);
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted later at either edge of the range out of
        // the styled run.
        firstStepDescription.setSpan(new CustomTypefaceSpan(boldTypeface), boldStartOffset, boldEndOffset, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        onboardingInfo.setText(firstStepDescription);
    }

    @Override
    public void SetSecondStepLabel(String label, int boldStartOffset, int boldEndOffset) {
        // Same styling as SetFirstStepDescription, applied to the fasting BG label of the second
        // step.
        SpannableStringBuilder firstStepDescription = new SpannableStringBuilder(label);

        Typeface boldTypeface = TypefaceCache.get(getAssets(), 6);
        firstStepDescription.setSpan(new CustomTypefaceSpan(boldTypeface), boldStartOffset, boldEndOffset, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        fastingBgCheck.setText(firstStepDescription);
    }

    @Override
    public void SetSecondStepDescription(String description) {
        doseAdjustmentPeriods.setText(description);
    }

    @Override
    public void SetActionButtonLabel(String label) {
        getStartedButton.setText(label);
    }

    @Override
    public void SetBgReminderList(IWDObjectList items) {
        reminderAdapter.UpdateDataSet(items);
    }

    @Override
    public void SetActionButtonEnabled(boolean enabled) {
        // Selected, enabled and text color are set together so the button looks the same as its
        // clickable state in both directions.
        getStartedButton.setSelected(enabled);
        getStartedButton.setEnabled(enabled);
        getStartedButton.setTextColor(enabled ? ContextCompat.getColor(this, R.color.global_onboarding_button_text_color) :
                ContextCompat.getColor(this, R.color.global_inactive_button_text_color));
    }

    @Override
    public void ShowDateTimePicker(int pickerMode, IDateTime dateTime, String tzId, int tzOffset, long lowerLimitEpochTime, long upperLimitEpochTime) {
        Intent intent = new Intent(this, DateTimePicker.class);
        intent.putExtra("INTENT_EXTRA_PICKERMODE", pickerMode);
        // The cast throws ClassCastException unless the IDateTime implementation given is
        // Parcelable.
        intent.putExtra("INTENT_EXTRA_DATETIME", (Parcelable) dateTime);
        intent.putExtra("INTENT_EXTRA_TIMEZONE_ID", tzId);
        intent.putExtra("INTENT_EXTRA_TIMEZONE_OFFSET_IN_MINS", tzOffset);
        intent.putExtra("INTENT_EXTRA_LOWERLIMIT", lowerLimitEpochTime);
        intent.putExtra("INTENT_EXTRA_UPPERLIMIT", upperLimitEpochTime);
        intent.putExtra("INTENT_EXTRA_NO_UPPERLIMIT", false);
        // Request code 101 is the one onActivityResult routes to OnTimeSetButtonClick.
        startActivityForResult(intent, 101);
    }

    @Override
    public void ShowLoadingView(String loadingViewText) {
        createProgressDialog(loadingViewText);
    }

    @Override
    public void HideLoadingView() {
        dismissProgressDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 101:
                // A cancelled picker sends nothing to the controller, so the reminder time stays
                // as it was.
                if (resultCode == RESULT_OK) {
                    DateTimeAdapter reminderTime = data.getParcelableExtra("SelectedDateTimeInPicker");
                    controller.OnTimeSetButtonClick(reminderTime);
                }
                break;
            // Only request code 1 reaches the dialog handlers; any result other than RESULT_OK, a
            // back-press cancel included, counts as the negative answer.
            case 1:
                if (resultCode == RESULT_OK) {
                    controller.OnAlertDialogPositiveButtonClick(requestCode);
                } else {
                    controller.OnAlertDialogNegativeButtonClick(requestCode);
                }
        }
    }

    @Override
    public void ShowAlertDialog(IDialogAttributes attributes, int resultCode) {
        Intent intent = new Intent(this, PopUpDialog.class);
        intent.putExtra("DialogAttributes", (Parcelable) attributes);
        // The caller's resultCode is used as the request code, so it decides which branch of
        // onActivityResult handles the answer; only 1 reaches the dialog handlers.
        startActivityForResult(intent, resultCode);
    }

    @Override
    public void NavigateToPreviousView() {
        mDsmApplication.removeController("BolusTitrationOnBoardingController");
        // Back navigation is disabled, so this controller-driven call is the screen's exit path.
        finish();
    }

    @Override
    public Presenter GetPresenter() {
        return this.controller;
    }

    @Override
    public void OnDestroy() {
        super.onDestroy();
        // When the application reference is null the method returns before any field is cleared.
        if (mDsmApplication == null) {
            return;
        }
        prescribedByLabel = null;
        prescribedDoctorName = null;
        onboardingInfo = null;
        fastingBgCheck = null;
        doseAdjustmentPeriods = null;
        firstStepGroup = null;
        setReminderLabel = null;
        reminderRecyclerView = null;
        secondStepGroup = null;
        getStartedButton = null;
        reminderAdapter = null;
        controller = null;
    }

    @Override
    public String GetClassName() {
        // A fixed literal, so renaming the class does not change the value returned.
        return "BolusTitrationOnBoardingActivity";
    }
}
