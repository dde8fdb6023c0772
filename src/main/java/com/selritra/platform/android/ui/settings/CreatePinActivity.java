/*
 * Screen for creating a PIN, wrapping a PIN entry fragment declared in its layout, with its logic
 * in a CreatePinController registered with the application. onCreate builds the controller from
 * the launching intent before inflating the views. onStart attaches the navigation bar and tells
 * the controller the view is loaded; the controller then drives the screen through the
 * ICreatePinView setters. ShowHomeView removes the fragment and both registered controllers,
 * closes this screen and opens the home screen. The back key does nothing.
 */
package com.selritra.platform.android.ui.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.selritra.android.core.DsmActivity;
import com.selritra.android.core.ViewUtils;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.CreatePinController;
import com.selritra.mobile.diabetes.views.ICreatePinView;
import com.selritra.mobile.diabetes.views.INavigationBar;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.NavigationBar;
import com.selritra.platform.android.ui.home.HomeActivity;

/**
 * View to create the pin.
 */
public class CreatePinActivity extends DsmActivity implements ICreatePinView {
  private View rootLayout;
  private CreatePinController controller;
  private NavigationBar navigationBar;
  private PinInputFragment pinInputFragment;
  private TextView signUpMessageText;
  private TextView pinMessageText;

  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // When the SQL environment flag is set, the activity closes before any controller or view is
    // created, so every field stays null.
    if (mIsSqlEnvironmentLost) {
      finish();
      return;
    }
    initController();
    initViews();
  }

  private void initController() {
    // A launching intent without a "LaunchMode" extra gives 0, which the controller receives
    // unchanged.
    final int intExtra = getIntent().getIntExtra("LaunchMode", 0);
    this.controller = new CreatePinController(this, intExtra);
    // ShowHomeView removes the controller later under this same key.
    mDsmApplication.registerController("CreatePinController", this.controller);
  }

  private void initViews() {
    setContentView(R.layout.activity_create_pin);

    this.rootLayout = (View) findViewById(R.id.createpin_relativelayout_for_itself);
    this.navigationBar = (NavigationBar) findViewById(R.id.global_app_header);
    // The header's back button is hidden to match onBackPressed, which ignores the hardware back
    // key.
    this.navigationBar.mBackButton.setVisibility(View.INVISIBLE);
    this.signUpMessageText = (TextView) findViewById(R.id.createpin_textview_for_sign_up_message);
    this.pinMessageText = (TextView) findViewById(R.id.createpin_textview_for_pinmessage);
    // The fragment comes from the layout, so it exists only after setContentView; ShowHomeView
    // removes it before leaving.
    this.pinInputFragment = (PinInputFragment) getSupportFragmentManager().findFragmentById(
        R.id.createpin_fragment_for_pinentry);

  }

  @Override
  protected void onStart() {
    super.onStart();
    this.navigationBar.attachToController();
    // OnViewLoaded runs on every start, after the navigation bar is attached, not only the first
    // time.
    this.controller.OnViewLoaded();
  }

  @Override
  public void SetTitle(final String title) {
    this.navigationBar.setTitle(title);
  }

  @Override
  public void ShowSignUpSuccessfulLabel() {
    this.signUpMessageText.setVisibility(View.VISIBLE);

  }

  @Override
  public void SetCreatePinMessage(String text) {
    this.pinMessageText.setText(text);

  }

  @Override
  public Presenter GetPresenter() {
    return this.controller;
  }

  @Override
  public INavigationBar GetNavigationBar() {
    return this.navigationBar;
  }

  @Override
  public String GetClassName() {
    return getClass().getSimpleName();
  }

  @Override
  public void ShowHomeView() {
    // The keyboard is hidden through the fragment's edit text while the fragment is still
    // attached, before the transaction below removes it.
    ViewUtils.hideVirturalKeyboard(this.pinInputFragment.mEnterPinEditText);
    FragmentTransaction mFragmentTransaction = getSupportFragmentManager()
        .beginTransaction();
    mFragmentTransaction.remove(this.pinInputFragment);
    mFragmentTransaction.commit();
    // Also unregisters the controller kept under "PinInputController", so neither controller
    // outlives this screen.
    mDsmApplication.removeController("PinInputController");
    mDsmApplication.removeController("CreatePinController");
    finish();
    // The home screen is started from the application object after finish() has been requested for
    // this one.
    startActivity(new Intent(mDsmApplication, HomeActivity.class));
  }

  @Override
  protected void onDestroy() {
    OnDestroy();
    super.onDestroy();
  }

  @Override
  public void onBackPressed() {
    // Back button press is disabled on create pin screen.
  }

  /**
   * Releases the view tree and drops the views and the controller; onDestroy calls it before the
   * superclass runs.
   */
  @Override
  public void OnDestroy() {
    ViewUtils.UnbindReferences(this.rootLayout);
    this.signUpMessageText = null;
    this.pinMessageText = null;
    this.navigationBar = null;
    this.controller = null;
  }
}
