/*
 * Shows a screen that confirms an activation; a controller, created from the launch-mode extra and
 * registered with the application, decides what it displays. The controller asks for a dialog
 * through ShowLAUAPinSuccessfulDialog, which is started with request code 1. An OK result from
 * that dialog becomes OnActionButtonClick, and the controller then leads to ShowHomeView.
 * ShowHomeView unregisters the controller, finishes this screen and opens HomeActivity. Back is
 * blocked, and the screen closes at once when mIsSqlEnvironmentLost is set.
 */
package com.selritra.platform.android.ui.profile;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import com.selritra.android.core.DsmActivity;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.ActivationSuccessfulController;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.views.IActivationSuccessfulView;
import com.selritra.platform.android.ui.customcomponents.PopUpDialog;
import com.selritra.platform.android.ui.home.HomeActivity;

public class ActivationSuccessfulActivity extends DsmActivity implements IActivationSuccessfulView {

    public static final String INT_EXTRA_LAUNCHMODE = "INT_EXTRA_LAUNCHMODE";

    private ActivationSuccessfulController controller;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Returns before the controller exists, so nothing is registered and OnViewLoaded is never
        // called.
        if (mIsSqlEnvironmentLost) {
            finish();
            return;
        }
        initController();

        // update the view
        controller.OnViewLoaded();
    }

    private void initController() {

        // Launch mode defaults to 0 when the extra is absent.
        int launchMode = getIntent().getIntExtra(INT_EXTRA_LAUNCHMODE, 0);
        controller = new ActivationSuccessfulController(this, launchMode);

        mDsmApplication.registerController("ActivationSuccessfulController", controller);
    }

    @Override
    public String GetClassName() {
        return getClass().getSimpleName();
    }

    @Override
    public void onBackPressed()
    {
        // Do nothing explicitly.  Back key is blocked on this screen
    }

    @Override
    public Presenter GetPresenter() {
        return controller;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Marks this activity as current with the application before the result is handled.
        mDsmApplication.setCurrentActivity(this);

        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // PIN successful dialog
            case 1:
                // A dialog closed without OK leaves the screen unchanged.
                if (RESULT_OK == resultCode) {
                    controller.OnActionButtonClick();
                }
                break;
        }
    }

    @Override
    public void ShowLAUAPinSuccessfulDialog(IDialogAttributes dialogAttributes) {
        // The intent takes the application context only to name PopUpDialog; this activity starts
        // it, so the result returns to onActivityResult with code 1.
        Intent dialogIntent = new Intent(mDsmApplication.getApplicationContext(), PopUpDialog.class);
        dialogIntent.putExtra("DialogAttributes", (Parcelable) dialogAttributes);
        startActivityForResult(dialogIntent, 1);
    }

    @Override
    public void ShowHomeView() {
        // Uses the same key as initController, so the registered controller is released before
        // home is shown.
        mDsmApplication.removeController("ActivationSuccessfulController");
        finish();
        startActivity(new Intent(mDsmApplication, HomeActivity.class));
    }

    @Override
    protected void onDestroy() {
        // Drops the controller before the base class finishes destruction.
        OnDestroy();
        super.onDestroy();
    }

    @Override
    public void OnDestroy() {
        controller = null;
    }
}
