package com.selritra.platform.android.ui.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.selritra.android.core.DsmActivity;
import com.selritra.android.core.ViewUtils;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.NavigationBarController;
import com.selritra.mobile.diabetes.controllers.PinEntryController;
import com.selritra.mobile.diabetes.controllers.PinInputController;
import com.selritra.mobile.diabetes.views.INavigationBar;
import com.selritra.mobile.diabetes.views.IPinEntryView;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.NavigationBar;
import com.selritra.platform.android.ui.home.HomeActivity;

/**
 * Activity implementation for the Pin entry.
 */

public class PinEntryActivity extends DsmActivity implements IPinEntryView
{

    /**
     * Extra key for the launch mode. It defaults to 0 when absent and is also set by
     * SettingsActivity.ShowPinEntryView.
     */
    public static final String INT_EXTRA_LAUNCHMODE = "LaunchMode";

    private View pinEntryRoot;
    private NavigationBar navigationBar;

    private PinEntryController controller;

    private PinInputFragment pinInputFragment;
    private EditText enterPinEditText;
    private EditText reEnterPinEditText;
    private TextView enterPinLabel;
    private TextView reEnterPinLabel;
    private View selfView;

    public int mLaunchMode;

    /**
     * Called when the activity is starting.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        if (mIsSqlEnvironmentLost) {
            finish();
            return;
        }

        // The controller must exist before initViews, which calls OnViewLoaded. onStart also
        // relies on mLaunchMode, which is set here.
        initController();

        initViews();
    }

    /**
     * Called after {@link #onCreate(Bundle)} or after {@link #onStop()} when the current activity is being re-displayed to the user.
     */
    @Override
    protected void onStart()
    {
        super.onStart();

        //attach navbar to controller unless launched in mode 5 or 9
        if(mLaunchMode != PinInputController.LAUNCH_PIN_INPUT_ON_APPLICATION_LAUNCH &&
           mLaunchMode != PinInputController.LAUNCH_PIN_INPUT_ON_APP_UPGRADE) {
            navigationBar.attachToController();
            ((NavigationBarController) navigationBar.GetPresenter()).UnRegisterNotifications();
        }

        controller.OnViewUpdate();
    }

    /**
     * Records the current screen name.
     */
    @Override
    protected void onResume()
    {
        super.onResume();
        this.setCurrentScreen("PIN_Entry");
    }

    /**
     * Implementation of {@link IPinEntryView#GetPresenter()}
     */
    @Override
    public Presenter GetPresenter()
    {
        return controller;
    }

    /**
     * Implementation of {@link IPinEntryView#SetTitle(String)}
     */
    @Override
    public void SetTitle(String title)
    {
        navigationBar.setTitle(title);
    }

    /**
     * Implementation of {@link IPinEntryView#SetColor(String, String)}
     */
    @Override
    public void SetColor(String headerColor, String labelColor)
    {
    }

    /**
     * Forwards back presses to the PinEntryController.
     */
    @Override
    public void onBackPressed()
    {
        // super is never called, so back does nothing when the controller is null or being
        // destroyed.
        if(controller != null && controller.IsDestroying() == false)
            controller.OnBackButtonClick();
    }

    /**
     * Implementation of {@link IPinEntryView#GetNavigationBar()}
     */
    @Override
    public INavigationBar GetNavigationBar()
    {
        return navigationBar;
    }

    /**
     * Implementation of {@link IPinEntryView#GetClassName()}
     */
    @Override
    public String GetClassName()
    {
        return this.getClass().getSimpleName();
    }

    /**
     * Implementation of {@link IPinEntryView#ShowHomeView()}
     */
    @Override
    public void ShowHomeView()
    {
        // The keyboard is hidden while the fragment's edit text still exists, that is, before the
        // fragment is removed.
        ViewUtils.hideVirturalKeyboard(pinInputFragment.mEnterPinEditText);

        FragmentManager fragmanager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmanager.beginTransaction();
        fragmentTransaction.remove(pinInputFragment);
        fragmentTransaction.commit();

        // HomeActivity starts only when removeAllBut returns false. removeAllBut closes this
        // activity, as every screen above home (or every screen, with no home).
        if(!mDsmApplication.removeAllBut("HomeController"))
        {
            final Intent intent = new Intent(mDsmApplication, HomeActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Impl of {@link IPinEntryView#ShowSettingsView()}
     */
    @Override
    public void ShowSettingsView()
    {
        ViewUtils.hideVirturalKeyboard(pinInputFragment.mEnterPinEditText);

        FragmentManager fragmanager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmanager.beginTransaction();
        fragmentTransaction.remove(pinInputFragment);
        fragmentTransaction.commit();

        // Both controllers are removed before the settings screen starts.
        mDsmApplication.removeController("PinInputController");
        mDsmApplication.removeController("PinEntryController");

        final Intent intent = new Intent(mDsmApplication, SettingsActivity.class);
        startActivity(intent);

        finish();
    }

    @Override
    public void CloseApplication()
    {
        //Close the application
        if(mDsmApplication.getController("HomeController") != null) {
            mDsmApplication.removeController("HomeController");
        }
        mDsmApplication.exitApplication();
    }

    /**
     * Shows a progress dialog with the given message.
     */
    public void ShowProgressoverlay(String msg){
        createProgressDialog(msg);
    }

    /**
     * Dismisses the progress dialog.
     */
    public void HideProgressoverlay(){
        dismissProgressDialog();
    }

    @Override
    protected void  onPause(){
        super.onPause();
        //make sure the keyboard is closed
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        // Requires pinInputFragment, which is assigned in initViews.
        pinInputFragment.hideKeyboard();
    }


    @Override
    protected void onDestroy() {
        // Cleanup runs before super.onDestroy().
        this.OnDestroy();
        super.onDestroy();
    }

    /**
     * Implementation of {@link IPinEntryView#OnDestroy()}
     */
    @Override
    public void OnDestroy()
    {
        // Without the application object, nothing is released.
        if(mDsmApplication == null)
            return;

        if (navigationBar != null) {
            navigationBar.OnDestroy();
            navigationBar = null;
        }

        // Unbinds the whole view tree from the root before the root reference is dropped.
        ViewUtils.UnbindReferences(pinEntryRoot);
        pinEntryRoot = null;
        controller = null;
    }

    /**
     * Method called from onCreate() and does Initialization of controller.
     */
    private void initController()
    {
        // Reads the launch mode, defaulting to 0, and registers the controller under
        // "CreatePinController".
        final Intent pinEntryIntent = getIntent();
        mLaunchMode = pinEntryIntent.getIntExtra(INT_EXTRA_LAUNCHMODE,0);

        controller = new PinEntryController(this, mLaunchMode );
        mDsmApplication.registerController("CreatePinController", controller);
    }

    /**
     * Initialization of Screen views, need to call all the views init method in this method one by one in sequence.
     */
    private void  initViews() {
        setContentView(R.layout.activity_pin_entry);

        pinEntryRoot = findViewById(R.id.pinentry_relativelayout_for_itlself);

        //Navigation bar
        navigationBar = findViewById(R.id.global_app_header);
        navigationBar.mBackButton.setVisibility(View.VISIBLE);

        navigationBar.mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        // The fragment is declared in activity_pin_entry, so it can only be found after
        // setContentView. The fields below copy its views at this point.
        pinInputFragment = (PinInputFragment)getSupportFragmentManager().findFragmentById(R.id.pininput_fragment);
        enterPinEditText = pinInputFragment.mEnterPinEditText;
        reEnterPinEditText = pinInputFragment.mReEnterPinEditText;
        enterPinLabel = pinInputFragment.mEnterPinTextView;
        reEnterPinLabel = pinInputFragment.mReEnterPinTextView;
        selfView = pinInputFragment.mViewForItself;

        controller.OnViewLoaded();
    }
}
