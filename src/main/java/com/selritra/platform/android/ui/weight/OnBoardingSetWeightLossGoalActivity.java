/*
 * An Android screen that offers three radio-row options for a weight-loss target, shows the
 * resulting goal weight, and has a continue button. A controller created with the entry id from
 * the previous screen drives it. Each radio tap sets the checked state of all three rows by hand
 * and then notifies the controller. The controller answers through the Set* and Enable/Disable
 * methods to fill in option labels, the goal weight and the button state. The controller can reach
 * the previous step's controller through GetOnBoardingWeightGoalSettingController. Moving forward
 * unregisters this screen's controller and opens the reminder screen.
 */
package com.selritra.platform.android.ui.weight;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.DecimalFormatSymbols;

import com.selritra.android.core.DsmActivity;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.weight.controller.OnBoardingSetWeightLossGoalController;
import com.selritra.mobile.weight.controller.OnBoardingWeightGoalSettingController;
import com.selritra.mobile.weight.view.IOnBoardingSetWeightLossGoalView;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.customcomponents.PopUpDialog;

public class OnBoardingSetWeightLossGoalActivity extends DsmActivity
        implements IOnBoardingSetWeightLossGoalView {
    /**
     * Intent extra key shared with the previous screen, which puts the entry id under this name
     * when it starts this activity.
     */
    public static final String ENTRY_ID = "ENTRY_ID";
    private OnBoardingSetWeightLossGoalController controller;
    private RelativeLayout fivePercentLayout;
    private RadioButton fivePercentRadio;
    private TextView fivePercentValue;
    private TextView fivePercentLabel;
    private RelativeLayout sixPercentLayout;
    private RadioButton sixPercentRadio;
    private TextView sixPercentValue;
    private TextView sixPercentLabel;
    private RelativeLayout sevenPercentLayout;
    private RadioButton sevenPercentRadio;
    private TextView sevenPercentValue;
    private TextView sevenPercentLabel;
    private LinearLayout goalLinearLayout;
    private TextView goalValue;
    private TextView tipText;
    private Button continueButton;
    private String entryId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before initController because the controller's constructor takes the id; if the
        // extra is absent, getStringExtra yields null and that is what the controller receives.
        this.entryId = getIntent().getStringExtra(ENTRY_ID);
        initController();
        initViews();
    }

    private void initViews() {
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        getWindow().setStatusBarColor(getResources().getColor(R.color.transparent));
        setContentView(R.layout.activity_dpp_onboarding_set_weight_goal);
        this.fivePercentLayout = (RelativeLayout)findViewById(
                R.id.dpp_onboarding_set_weight_goal_5_percent_radio_button_view);
        // All three rows use the same child ids, so each child is looked up inside its own row
        // container; a lookup across the whole window would find only one of them.
        this.fivePercentRadio = (RadioButton)fivePercentLayout.findViewById(R.id.weight_radio_button);
        this.fivePercentRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The three radios sit in separate containers rather than one group, so
                // exclusivity is kept by hand. Each listener and
                // SetDefaultWeightTargetGoalOptionClicked check one radio and clear the other two.
                fivePercentRadio.setChecked(true);
                sixPercentRadio.setChecked(false);
                sevenPercentRadio.setChecked(false);
                controller.OnFivePercentOptionClick();
            }
        });
        this.fivePercentValue = (TextView)fivePercentLayout.findViewById(
                R.id.text_view_weight_value);
        this.fivePercentLabel = (TextView)fivePercentLayout.findViewById(
                R.id.text_view_weight_percentage);
        this.fivePercentLabel.setText(R.string.weight_value_percentage);
        this.sixPercentLayout = (RelativeLayout)findViewById(
                R.id.dpp_onboarding_set_weight_goal_6_percent_radio_button_view);
        this.sixPercentRadio = (RadioButton)sixPercentLayout.findViewById(R.id.weight_radio_button);
        this.sixPercentRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fivePercentRadio.setChecked(false);
                sixPercentRadio.setChecked(true);
                sevenPercentRadio.setChecked(false);
                controller.OnSixPercentOptionClick();
            }
        });
        this.sixPercentValue = (TextView)sixPercentLayout.findViewById(
                R.id.text_view_weight_value);
        this.sixPercentLabel = (TextView)sixPercentLayout.findViewById(
                R.id.text_view_weight_percentage);
        this.sixPercentLabel.setText(R.string.six_percent_weight_loss);
        this.sevenPercentLayout = (RelativeLayout)findViewById(
                R.id.dpp_onboarding_set_weight_goal_7_percent_radio_button_view);
        this.sevenPercentRadio = (RadioButton)sevenPercentLayout.findViewById(R.id.weight_radio_button);
        this.sevenPercentRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fivePercentRadio.setChecked(false);
                sixPercentRadio.setChecked(false);
                sevenPercentRadio.setChecked(true);
                controller.OnSevenPercentOptionClick();
            }
        });
        this.sevenPercentValue = (TextView)sevenPercentLayout.findViewById(
                R.id.text_view_weight_value);
        this.sevenPercentLabel = (TextView)sevenPercentLayout.findViewById(
                R.id.text_view_weight_percentage);
        this.sevenPercentLabel.setText(R.string.seven_percent_weight_loss);
        this.goalLinearLayout = (LinearLayout)findViewById(
                R.id.dpp_onboarding_set_weight_goal_to_be_achieved_goal_linear_layout);
        this.goalValue = (TextView)findViewById(R.id.dpp_onboarding_set_weight_goal_to_be_achieved_goal_value);
        this.continueButton = (Button)findViewById(R.id.continue_button);
        this.continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controller.OnSetGoalButtonClick();
            }
        });
        // The controller is notified before tipText is looked up, so any callback made during
        // OnViewLoaded may use only the views assigned above this line.
        controller.OnViewLoaded();
        this.tipText = (TextView)findViewById(R.id.dpp_onboarding_set_weight_goal_tip_text_view);
        // When the platform factory reports application type 6, the tip uses a different string
        // resource; every other type gets the default tip.
        if(MobilePlatformFactoryLocator
                .GetMobilePlatformFactory().GetApplicationType()
                ==6) {
            this.tipText.setText(R.string.weight_goal_text_for_dpp);
        } else {
            this.tipText.setText(R.string.dpp_onboarding_set_weight_goal_tip_text);
        }
    }

    private void initController() {
        controller = new OnBoardingSetWeightLossGoalController(this, entryId);
        mDsmApplication.registerController("OnBoardingSetWeightLossGoalController", controller);
    }

    @Override
    public void EnableContinueButton() {
        this.continueButton.setEnabled(true);
        this.continueButton.setSelected(true);
        this.continueButton.setTextColor(getResources().getColor(R.color.white));
    }

    @Override
    public void DisableContinueButton() {
        this.continueButton.setEnabled(false);
        this.continueButton.setSelected(false);
        this.continueButton.setTextColor(getResources().getColor(R.color.global_inactive_button_text_color));
    }

    @Override
    public void SetFivePercentWeightLossOptionLabel(String label) {
        this.fivePercentValue.setText(label);
    }

    @Override
    public void SetSixPercentWeightLossOptionLabel(String label) {
        this.sixPercentValue.setText(label);
    }

    @Override
    public void SetSevenPercentWeightLossOptionLabel(String label) {
        this.sevenPercentValue.setText(label);
    }

    @Override
    public void SetTargetWeightValue(double weight) {
        // The goal area becomes visible the first time a target weight is set.
        this.goalLinearLayout.setVisibility(View.VISIBLE);
        // Formatting uses the default locale, so the decimal separator may be a comma; the
        // separator is read from the same default so the split below matches. For example, 172.0
        // becomes "172.0", the fraction is "0" and "172" is shown, while 172.46 becomes "172.5"
        // and is shown as is.
        String value = String.format("%.1f", weight);
        char separator = new DecimalFormatSymbols().getDecimalSeparator();
        String oneDecimalString = value.substring(value.indexOf(separator) + 1);
        if ( oneDecimalString.equals("0")  ) {
            this.goalValue.setText(value.substring(0, value.indexOf(separator)));
        } else {
            this.goalValue.setText(value);
        }
    }

    @Override
    public OnBoardingWeightGoalSettingController GetOnBoardingWeightGoalSettingController() {
        // Looks up the previous step's controller by the key that
        // OnBoardingWeightGoalSettingActivity registers it under, and casts it to that controller
        // type.
        return (OnBoardingWeightGoalSettingController) mDsmApplication.getController("OnBoardingWeightGoalSettingController");
    }

    @Override
    public void NavigateToWeightGoalReminderView() {
        // The controller is unregistered right away rather than left to onDestroy, and this screen
        // is finished so Back does not return to it.
        mDsmApplication.removeController("OnBoardingSetWeightLossGoalController");
        this.finish();
        startActivity(new Intent(this, DPPOnboardingWeightGoalReminderActivity.class));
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
    public void ShowCreateGoalWeightFailureDialog(IDialogAttributes dialogAttributes) {
        Intent intent = new Intent(this, PopUpDialog.class);
        intent.putExtra("DialogAttributes", (Parcelable) dialogAttributes);
        // Started without a request code, so nothing about the dialog's outcome comes back to this
        // screen.
        startActivity(intent);
    }

    @Override
    public void SetDefaultWeightTargetGoalOptionClicked() {
        fivePercentRadio.setChecked(true);
        sixPercentRadio.setChecked(false);
        sevenPercentRadio.setChecked(false);
        // The default choice goes through the same controller callback a user tap on the first
        // option would trigger, so the controller updates its state the same way.
        controller.OnFivePercentOptionClick();
    }

    // Interface methods.
    @Override
    public Presenter GetPresenter() {
        return this.controller;
    }

    @Override
    protected void onDestroy() {
        // OnDestroy calls super.onDestroy.
        OnDestroy();
    }

    @Override
    public void OnDestroy() {
        super.onDestroy();
        if (mDsmApplication == null) {
            return;
        }
        mDsmApplication.removeController("OnBoardingSetWeightLossGoalController");
        controller = null;
    }

    @Override
    public String GetClassName() {
        return this.getClass().getSimpleName();
    }

}
