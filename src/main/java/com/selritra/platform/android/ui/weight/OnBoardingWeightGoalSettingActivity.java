/*
 * An Android screen that shows the user's current weight as a number and on a circular seek bar,
 * the step before the weight-loss goal screen. The controller is registered before the views are
 * built. OnViewLoaded lets it push the stored weight through PopulateWeightValue, which sets both
 * the text and the seek bar position, offset by 100. After loading, the seek bar is disabled, so
 * the value is shown but cannot be dragged. Continue hands control to the controller, which moves
 * on through NavigateToOnBoardingSetWeightLossGoalView with an entry id.
 */
package com.selritra.platform.android.ui.weight;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.TextView;

import com.selritra.android.core.DsmActivity;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.weight.controller.OnBoardingWeightGoalSettingController;
import com.selritra.mobile.weight.view.IOnBoardingWeightGoalSettingView;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.customcomponents.CircularSeekBar;
import com.selritra.platform.android.ui.customcomponents.LatoButton;
import com.selritra.platform.android.ui.customcomponents.PopUpDialog;

import java.util.Locale;

public class OnBoardingWeightGoalSettingActivity extends DsmActivity implements IOnBoardingWeightGoalSettingView {
    private OnBoardingWeightGoalSettingController controller;
    private CircularSeekBar weightSeekBar;
    private TextView weightValue;
    private LatoButton continueButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initController();
        initViews();
    }

    private void initController() {
        controller = new OnBoardingWeightGoalSettingController(this);
        mDsmApplication.registerController("OnBoardingWeightGoalSettingController", controller);
    }

    private void initViews() {
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        getWindow().setStatusBarColor(getResources().getColor(R.color.transparent));
        setContentView(R.layout.activity_dpp_onboarding_confirm_your_weight);
        this.weightSeekBar = (CircularSeekBar) findViewById(R.id.dpp_registration_user_personal_info_weight_seekbar);
        this.weightSeekBar.setOnSeekBarChangeListener(new CircularSeekBar.OnCircularSeekBarChangeListener() {
            @Override
            public void onProgressChanged(CircularSeekBar circularSeekBar, float progress, boolean fromUser) {
                // Locale.US guarantees a '.' separator, so the indexOf split and parseDouble below
                // work in any locale. Progress 72.5 gives "172.5"; progress 72 gives "172.0",
                // which is shown as "172".
                String value = String.format(Locale.US, "%.1f", progress + 100.0F);     //Seek bar progress starts at a weight of 100
                String oneDecimalString = value.substring(value.indexOf(".") + 1);
                if ( oneDecimalString.equals("0")  ) {
                    weightValue.setText(value.substring(0, value.indexOf(".")));
                }
                else {
                    weightValue.setText(value);
                }
                // The controller receives the value rounded to one decimal on every progress
                // change; fromUser is not checked, so changes made from code are reported too.
                controller.OnWeightSelected(Double.parseDouble(value));
            }

            @Override
            public void onStartTrackingTouch(CircularSeekBar seekBar) { }

            @Override
            public void onStopTrackingTouch(CircularSeekBar seekBar) { }
        });
        // Assigned after the listener is attached but before OnViewLoaded, which is the earliest
        // point the controller can move the seek bar.
        this.weightValue = (TextView) findViewById(R.id.dpp_registration_user_personal_info_weight_value);
        this.continueButton = (LatoButton) findViewById(R.id.continue_button);
        this.continueButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                controller.OnContinueButtonClicked();
            }
        });
        controller.OnViewLoaded();
        // Disabled only after the controller has filled in the weight, so the value stays
        // read-only on this screen.
        this.weightSeekBar.setEnabled(false);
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
    public void PopulateWeightValue(double weight) {
        // Unlike the listener, this text is not rounded: 172.0 gives "172.0" and is shown as
        // "172", while 172.25 is shown as "172.25".
        String value = String.valueOf(weight);
        String oneDecimalString = value.substring(value.indexOf(".") + 1);
        if ( oneDecimalString.equals("0")  ) {
            weightValue.setText(value.substring(0, value.indexOf(".")));
        } else {
            weightValue.setText(value);
        }
        // This reverses the listener's offset, so a weight of 172 puts the seek bar at progress
        // 72.
        this.weightSeekBar.setProgress((float)(weight - 100.0));
    }

    @Override
    public void ShowReadWeightFailureDialog(IDialogAttributes dialogAttributes) {
        Intent intent = new Intent(this, PopUpDialog.class);
        intent.putExtra("DialogAttributes", (Parcelable) dialogAttributes);
        startActivity(intent);
    }

    @Override
    public void ShowSaveHeightWeightFailureDialog(IDialogAttributes dialogAttributes) {
        Intent intent = new Intent(this, PopUpDialog.class);
        intent.putExtra("DialogAttributes", (Parcelable) dialogAttributes);
        startActivity(intent);
    }

    @Override
    public void EnableContinueButton() {
    }

    @Override
    public void DisableContinueButton() {
    }

    @Override
    public void NavigateToOnBoardingSetWeightLossGoalView(String entryId) {
        // The controller is unregistered, this screen finished, and the entry id passed on under
        // the next screen's ENTRY_ID key for its controller.
        mDsmApplication.removeController("OnBoardingWeightGoalSettingController");
        this.finish();
        Intent intent = new Intent(this, OnBoardingSetWeightLossGoalActivity.class);
        intent.putExtra(OnBoardingSetWeightLossGoalActivity.ENTRY_ID, entryId);
        startActivity(intent);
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
        mDsmApplication.removeController("OnBoardingWeightGoalSettingController");
        controller = null;
    }

    @Override
    public String GetClassName() {
        return this.getClass().getSimpleName();
    }
}
