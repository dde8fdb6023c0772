/*
 * Passive view for choosing a unit of measure. onCreate builds a ChoosePreferredBGUOMController,
 * registers it with the application under a fixed key, then inflates the layout and routes clicks
 * on the two unit buttons and the pair-with-meter label to it. The controller drives the screen
 * back through the view interface: it shows or hides a progress dialog and asks to move on to
 * ConnectToOneTouchActivity. onDestroy unregisters the controller and drops the view references.
 */
package com.selritra.platform.android.ui.onetouchbluetooth;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.selritra.android.core.DsmActivity;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.ChoosePreferredBGUOMController;
import com.selritra.mobile.diabetes.views.IChoosePreferredBGUOMView;
import com.selritra.platform.android.R;

public class ChoosePreferredBGUOMActivity extends DsmActivity implements View.OnClickListener, IChoosePreferredBGUOMView {

    /**
     * Public so the receiving activity can read the step id with the same key.
     */
    public static final String ONBOARDING_CURRENT_STEP_ID = "ONBOARDING_CURRENT_STEP_ID";

    private ChoosePreferredBGUOMController controller;

    private Button useMgDllButton;
    private Button useMmolLButton;
    private TextView pairWithMeterLabel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The controller exists before initViews sets click listeners, so no click can reach a
        // null controller.
        initController();
        initViews();
    }

    private void initController() {
        controller = new ChoosePreferredBGUOMController(this);
        // The key must match the one removed in OnDestroy, or the controller stays registered
        // after the screen is gone.
        mDsmApplication.registerController("ChoosePreferredBGUOMController", controller);
    }

    private void initViews() {
        setContentView(R.layout.choose_bg_uom_layout);

        useMgDllButton = findViewById(R.id.use_mg_dll_button);
        useMgDllButton.setOnClickListener(this);

        useMmolLButton = findViewById(R.id.use_mmol_l_button);
        useMmolLButton.setOnClickListener(this);

        pairWithMeterLabel = findViewById(R.id.pair_with_meter_label);
        pairWithMeterLabel.setOnClickListener(this);
    }

    @Override
    public void NavigateToConnectToOneTouchView(int preferredBGUOM, int onboardingCurrentStepId, int launchMode) {
        Intent intent = new Intent(ChoosePreferredBGUOMActivity.this, ConnectToOneTouchActivity.class);
        intent.putExtra("LAUNCH_MODE", launchMode);
        intent.putExtra(ONBOARDING_CURRENT_STEP_ID, onboardingCurrentStepId);
        startActivity(intent);
    }

    @Override
    public void ShowLoadingView(String s) {
        createProgressDialog(s);
    }

    @Override
    public void HideLoadingView() {
        dismissProgressDialog();
    }

    @Override
    public void onClick(View view) {
        // The mg/dL button sends code 1 and the mmol/L button code 17, which the controller
        // interprets; clicks from any other view are ignored.
        if (view.getId() == R.id.use_mg_dll_button) {
            controller.OnUsemmolOrmgPerdlButtonClick(1);
        } else if (view.getId() == R.id.use_mmol_l_button) {
            controller.OnUsemmolOrmgPerdlButtonClick(17);
        } else if (view.getId() == R.id.pair_with_meter_label) {
            controller.OnPairWithMeterOptionsClick();
        }
    }

    @Override
    public Presenter GetPresenter() {
        return controller;
    }

    @Override
    public void OnDestroy() {
        // Without an application reference nothing is unregistered, and the fields keep their
        // references.
        if (mDsmApplication == null) {
            return;
        }
        mDsmApplication.removeController("ChoosePreferredBGUOMController");
        controller = null;
        useMgDllButton = null;
        useMmolLButton = null;
        pairWithMeterLabel = null;
    }

    @Override
    public String GetClassName() {
        return this.getClass().getSimpleName();
    }

    @Override
    protected void onDestroy() {
        // Runs after the framework teardown, so the controller stays registered until the Activity
        // is actually destroyed.
        super.onDestroy();
        OnDestroy();
    }
}
