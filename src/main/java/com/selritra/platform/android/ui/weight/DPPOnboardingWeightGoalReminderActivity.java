/*
 * An Android screen where the user turns reminders on or off for a list of weekdays and picks a
 * reminder time. The screen only displays what its controller tells it and reports user actions
 * back to that controller. onCreate builds and registers the controller before inflating the
 * layout. initViews then wires each click to a controller callback and ends with OnViewLoaded, so
 * the controller can push the time text and the day list back through SetReminderTime and
 * ShowWeightGoalReminderView. The time picker and the result pop-ups run as separate activities,
 * and onActivityResult routes their outcomes to the controller by request code. Teardown
 * unregisters the controller under the same key it was registered with.
 */
package com.selritra.platform.android.ui.weight;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.selritra.android.core.DsmActivity;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IIntList;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.DPPOnboardingWeightGoalReminderController;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.views.IDPPOnboardingWeightGoalReminderView;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.customcomponents.LatoButton;
import com.selritra.platform.android.ui.customcomponents.PopUpDialog;
import com.selritra.platform.android.ui.elog.DateTimePicker;
import com.selritra.platform.android.ui.home.HomeActivity;

public class DPPOnboardingWeightGoalReminderActivity extends DsmActivity implements IDPPOnboardingWeightGoalReminderView {
    /**
     * Assigned in initController before any listener is created, and set to null in OnDestroy;
     * every click, switch and result handler reads it at the moment it fires.
     */
    private DPPOnboardingWeightGoalReminderController controller;
    private LinearLayout switchLayout;
    private TextView remindTimeView;
    private LatoButton saveButton;
    private LatoButton skipButton;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This order matters: initViews ends with controller.OnViewLoaded and its listeners call
        // the controller, so the controller must exist first.
        initController();
        initViews();
    }

    private void initViews() {
        // Lets the layout draw under the status bar; the transparent status bar colour set next
        // makes that area show the screen's own background.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        getWindow().setStatusBarColor(getResources().getColor(R.color.transparent));
        setContentView(R.layout.activity_dpp_onboarding_weight_reminder_view);

        this.switchLayout = (LinearLayout) findViewById(R.id.dpp_weight_reminder_switch_linear_layout);

        this.remindTimeView = (TextView) findViewById(R.id.weight_goal_reminder_remind_at_time_view);
        this.remindTimeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controller.OnReminderViewEditTimeClick();
            }
        });

        this.saveButton = (LatoButton) findViewById(R.id.weight_goal_setting_action_button);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controller.OnSaveReminderButtonClick();
            }
        });

        this.skipButton = (LatoButton) findViewById(R.id.weight_goal_setting_skip_button);
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controller.OnReminderViewSkipButtonClick();
            }
        });

        // Called only after every view field is assigned, because the controller may answer at
        // once through SetReminderTime or ShowWeightGoalReminderView, which use remindTimeView and
        // switchLayout.
        controller.OnViewLoaded();
    }

    private void initController() {
        controller = new DPPOnboardingWeightGoalReminderController(this);
        // The string key must match the one passed to removeController in OnDestroy, or the
        // registration would outlive this screen.
        mDsmApplication.registerController("DPPOnboardingWeightGoalReminderController", controller);
    }

    @Override
    public void SetReminderTime(String reminderTime) {
        this.remindTimeView.setText(reminderTime);
    }

    @Override
    public void ShowWeightGoalReminderView(IIntList selectedDaysOfTheWeek) {
        // Clearing first makes the method rebuild the list on each call instead of appending a
        // second copy of every row.
        switchLayout.removeAllViews();
        for (int i=0; i<selectedDaysOfTheWeek.Count(); i++) {
            View switchItemView = LayoutInflater.from(this).inflate(R.layout.dpp_weight_reminder_switch_item_view, null);

            TextView dayView = (TextView) switchItemView.findViewById(R.id.dpp_weight_reminder_day_text);
            // Day numbers run from 1 for Sunday to 7 for Saturday, so a value of 2 shows the
            // Monday label; any other value matches no case and keeps whatever text the item
            // layout supplies.
            switch (selectedDaysOfTheWeek.GetItem(i)) {
                case 1:
                    dayView.setText(getResources().getString(R.string.LBL_SUNDAY));
                    break;
                case 2:
                    dayView.setText(getResources().getString(R.string.LBL_MONDAY));
                    break;
                case 3:
                    dayView.setText(getResources().getString(R.string.LBL_TUESDAY));
                    break;
                case 4:
                    dayView.setText(getResources().getString(R.string.LBL_WEDNESDAY));
                    break;
                case 5:
                    dayView.setText(getResources().getString(R.string.LBL_THURSDAY));
                    break;
                case 6:
                    dayView.setText(getResources().getString(R.string.LBL_FRIDAY));
                    break;
                case 7:
                    dayView.setText(getResources().getString(R.string.LBL_SATURDAY));
                    break;
            }
            final SwitchCompat switchCompat = switchItemView
                    .findViewById(R.id.dpp_weight_reminder_switch);
            // The day number is kept as the switch's tag so the shared listener code can report
            // which day changed; it is autoboxed to Integer here and unboxed again when it is sent
            // to the controller.
            switchCompat.setTag(selectedDaysOfTheWeek.GetItem(i));
            // Reports every change of checked state, whether from a tap or from code, together
            // with that row's day number.
            switchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    controller.OnWeekDayOptionCheck((Integer)switchCompat.getTag(), isChecked);
                }
            });
            switchLayout.addView(switchItemView);
        }
    }

    @Override
    public void ShowDateTimePicker(int pickerMode, IDateTime utcSelectedDateTime,
                                   String pickerDisplayTimeZoneId, int pickerDisplayTimeZoneOffsetInMins,
                                   long lowerLimit, long upperLimit) {
        // The picker's settings travel as intent extras, and request code 1001 is what
        // onActivityResult matches to read the chosen time.
        Intent timePickerIntent = new Intent(this, DateTimePicker.class);
        timePickerIntent.putExtra("INTENT_EXTRA_PICKERMODE", pickerMode);
        timePickerIntent.putExtra("INTENT_EXTRA_DATETIME", (Parcelable) utcSelectedDateTime);
        timePickerIntent.putExtra("INTENT_EXTRA_TIMEZONE_ID", pickerDisplayTimeZoneId);
        timePickerIntent.putExtra("INTENT_EXTRA_TIMEZONE_OFFSET_IN_MINS",
                pickerDisplayTimeZoneOffsetInMins);
        timePickerIntent.putExtra("INTENT_EXTRA_LOWERLIMIT", lowerLimit);
        timePickerIntent.putExtra("INTENT_EXTRA_UPPERLIMIT", upperLimit);
        // Always false here, so the picker is told to apply the upper limit passed in.
        timePickerIntent.putExtra("INTENT_EXTRA_NO_UPPERLIMIT", false);
        startActivityForResult(timePickerIntent, 1001);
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
    public void ShowSuccessPopupDialog(IDialogAttributes dialogAttributes) {
        Intent intent = new Intent(this, PopUpDialog.class);
        intent.putExtra("DialogAttributes", (Parcelable) dialogAttributes);
        // Request code 1 marks the success dialog and code 2 marks the failure dialog, so one
        // result handler can tell the two apart.
        startActivityForResult(intent, 1);
    }

    @Override
    public void ShowFailurePopupDialog(IDialogAttributes dialogAttributes) {
        Intent intent = new Intent(this, PopUpDialog.class);
        intent.putExtra("DialogAttributes", (Parcelable) dialogAttributes);
        startActivityForResult(intent, 2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The outcome is routed by request code first and then by result code. A non-OK result
        // from the success dialog or the picker is ignored.
        switch (requestCode) {
            case 1:
                switch (resultCode) {
                    case RESULT_OK:
                        controller.OnSaveWeightReminderSuccessDialogOKButtonClick();
                        break;
                    default:
                        break;
                }
                break;

            case 2:
                switch (resultCode) {
                    case RESULT_OK:
                        controller.OnSaveWeightReminderFailureDialogRetryButtonClick();
                        break;
                    default:
                        // Any result other than RESULT_OK from the failure dialog, including the
                        // user backing out, is reported as a cancel.
                        controller.OnFailureDialogCancelButtonClick();
                        break;
                }
                break;

            case 1001:
                switch (resultCode) {
                    case RESULT_OK:
                        // The chosen time is read only when the picker returns RESULT_OK, using
                        // the extra key the picker is expected to set.
                        IDateTime selectedDateTime = (IDateTime) data
                                .getParcelableExtra("SelectedDateTimeInPicker");
                        controller.OnDateTimePickerSetButtonClick(selectedDateTime);
                        break;
                    default:
                        break;
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void NavigateToHomeView() {
        // This screen is finished whatever happens. When removeAllBut returns false, HomeActivity
        // is also started from the activity the application reports as current, after finishing
        // the one it reports as previous.
        boolean result = mDsmApplication.removeAllBut("HomeController");
        finish();
        if (!result) {
            Intent intent = new Intent(mDsmApplication, HomeActivity.class);
            mDsmApplication.getPreviousActivity().finish();
            mDsmApplication.getCurrentActivity().startActivity(intent);
        }
    }

    // Interface methods.
    @Override
    public Presenter GetPresenter() {
        return this.controller;
    }

    /**
     * The framework callback and the interface's OnDestroy share one teardown path, which also
     * makes the super.onDestroy call.
     */
    @Override
    protected void onDestroy() {
        // OnDestroy calls super.onDestroy.
        OnDestroy();
    }

    @Override
    public void OnDestroy() {
        super.onDestroy();
        // super.onDestroy has already run, so without an application object only the controller
        // cleanup is skipped.
        if (mDsmApplication == null) {
            return;
        }
        mDsmApplication.removeController("DPPOnboardingWeightGoalReminderController");
        controller = null;
    }

    @Override
    public String GetClassName() {
        return this.getClass().getSimpleName();
    }

}
