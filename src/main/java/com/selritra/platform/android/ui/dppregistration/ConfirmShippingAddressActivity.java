/*
 * Shows a fixed onboarding screen with one button and hands the tap to a
 * ConfirmShippingAddressController, which decides what happens next through two callbacks:
 * NavigatePairNewScaleScreen opens the scale pairing screen, and ExitApplication closes the app's
 * task. onCreate builds the controller, registers it with the application under the controller's
 * simple class name, and then inflates the layout. GetPresenter returns that same controller. Back
 * press does nothing, so the screen can only be left through the controller's callbacks.
 */
package com.selritra.platform.android.ui.dppregistration;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.selritra.android.core.DsmActivity;
import com.selritra.android.core.DsmApplication;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.ConfirmShippingAddressController;
import com.selritra.mobile.diabetes.views.IConfirmShippingAddressView;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.NavigationBar;

public class ConfirmShippingAddressActivity extends DsmActivity implements View.OnClickListener, IConfirmShippingAddressView {
    private ImageView shippingBoxImage;
    private TextView weighInText, weighAgainText;
    private Button weighMyselfButton;
    private NavigationBar navigationBar;
    private ConfirmShippingAddressController controller;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the flag inherited from DsmActivity is set, the screen finishes at once, so no
        // controller is created and no views are inflated.
        if (mIsSqlEnvironmentLost) {
            finish();
        } else {
            mDsmApplication = (DsmApplication) getApplication();
            initController();
            initViews();
        }
    }

    private void initController() {
        controller = new ConfirmShippingAddressController(this);
        // The key is the controller's simple class name. ExitApplication removes the controller
        // with the same key, so both strings must stay identical.
        mDsmApplication.registerController(ConfirmShippingAddressController.class.getSimpleName(),controller);
    }

    private void initViews() {
        // The layout must be inflated before any findViewById call below, or each lookup would
        // return null.
        setContentView(R.layout.onboarding_weigh_in);
        shippingBoxImage = findViewById(R.id.shipping_box);
        weighInText = findViewById(R.id.weighintext);
        weighAgainText = findViewById(R.id.weigh_again_text);
        weighMyselfButton = findViewById(R.id.weigh_myself_button);
        weighMyselfButton.setOnClickListener(this);
        navigationBar = findViewById(R.id.global_app_header);
        // The cancel label is set, but the next two lines hide both the left action and the right
        // button, so only the separator stays visible.
        navigationBar.setLeftActionButtonLabel(getResources().getString(R.string.LBL_CANCEL));
        navigationBar.mLeftAction.setVisibility(View.INVISIBLE);
        navigationBar.mRightButton.setVisibility(View.INVISIBLE);
        navigationBar.mNavigationBarViewSeperator.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.weigh_myself_button) {
            // The activity does not navigate itself; the controller answers through one of the
            // view callbacks below.
            controller.OnWightedMySelfClick();
        }
    }

    @Override
    public Presenter GetPresenter() {
        return controller;
    }

    @Override
    public String GetClassName() {
        return getClass().getSimpleName();
    }

    @Override
    public void ExitApplication() {
        // The controller is unregistered before finishAffinity closes this activity and those
        // below it in the same task.
        mDsmApplication.removeController(ConfirmShippingAddressController.class.getSimpleName());
        finishAffinity();
    }

    @Override
    public void NavigatePairNewScaleScreen() {
        startActivity(new Intent(this, OnboardingPairScaleActivity.class));
    }

    @Override
    public void OnDestroy() {

    }

    /**
     * Because super is never called, pressing back leaves the screen as it is.
     */
    @Override
    public void onBackPressed() {
        /*empty to disable back press for this screen*/
    }
}
