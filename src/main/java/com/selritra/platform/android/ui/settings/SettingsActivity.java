/*
 * Shows the PIN settings screen, with a PIN status message and one change-PIN row, and passes
 * every action to a SettingsController. onCreate creates and registers the controller before
 * building the views, since initViews ends by telling the controller the view is loaded. The
 * controller answers through SetTitle, SetPinSettingsMessage, ShowPinEntryView and
 * ShowSettingsListView. The two Show methods both remove the controller from the application
 * registry before this activity finishes, and ShowPinEntryView also starts PinEntryActivity with
 * the launch mode it is given. onDestroy clears the view references and unbinds the root view.
 */
package com.selritra.platform.android.ui.settings;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selritra.android.core.DsmActivity;
import com.selritra.android.core.ViewUtils;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.SettingsController;
import com.selritra.mobile.diabetes.views.ISettingsView;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.NavigationBar;

/**
 * this view shows settings menu items
 */

public class SettingsActivity extends DsmActivity implements View.OnClickListener, ISettingsView {

    private View rootView;
    /**
     * Registered under "SettingsController" in initController and removed from the registry again
     * before this screen is left through ShowPinEntryView or ShowSettingsListView.
     */
    private SettingsController controller;

    /**
     * The single list row that opens the change-PIN flow; onClick is registered on it.
     */
    private RelativeLayout changePinItem;
    private TextView pinStatusText;
    private NavigationBar navigationBar;

    /**
     * Called when the activity is starting.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Finishing here skips controller creation, so no SettingsController is registered.
        if (mIsSqlEnvironmentLost) {
            finish();
            return;
        }

        // The controller must exist first, because initViews calls controller.OnViewLoaded at its
        // end.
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
    }

    /**
     * Implementation of ISettingsView#GetPresenter()
     */
    @Override
    public Presenter GetPresenter() {
        return controller;
    }

    /**
     * This method called from oncreate() method does Initialization of controller.
     */
    private void  initController(){
        controller = new SettingsController(this);
        mDsmApplication.registerController("SettingsController",controller);
    }

    /**
     * Initialization of Screen views
     */
    private void  initViews(){
        setContentView(R.layout.activity_settings);

        rootView = findViewById(R.id.settings_relativelayout_for_itself);

        //Navigation bar
        navigationBar = findViewById(R.id.global_app_header);
        navigationBar.mBackButton.setVisibility(View.VISIBLE);
        navigationBar.mBackButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                onBackPressed();
            }
        });

        // Sets a default title from resources; the controller can replace it later through
        // SetTitle.
        navigationBar.setTitle(getStringFromResource(getString(R.string.settings_label_BLUESTAR_PIN)));

        pinStatusText = findViewById(R.id.settings_textview_for_pinstatusmessage);
        // Starts with the resource text; SetPinSettingsMessage later overwrites it with HTML from
        // the controller.
        pinStatusText.setText(getStringFromResource(getString(R.string.settings_label_PIN_IMPORTANCE)));
        changePinItem = findViewById(R.id.global_relativelayout_for_listitem);

        TextView menuItemText = changePinItem.findViewById(R.id.global_textview_for_listitem);
        menuItemText.setText(getResources().getString(R.string.pininput_label_CHANGEPIN));

        changePinItem.setOnClickListener(this);

        // Called after every field is assigned, since the controller may call back into SetTitle
        // or SetPinSettingsMessage at once.
        controller.OnViewLoaded();
    }

    /**
     * Implementation of {@link ISettingsView#SetTitle(String)}
     */
    @Override
    public void SetTitle(String title) {
        navigationBar.setTitle(title);
    }

    /**
     * Implementation of {@link ISettingsView#SetPinSettingActionButtonLabel(String)}
     */
    @Override
    public void SetPinSettingActionButtonLabel(String labelText) {

    }

    /**
     * Implementation of {@link ISettingsView#SetPinSettingsMessage(String)}
     */
    @Override
    public void SetPinSettingsMessage(String message) {
        // The message is parsed as HTML, so markup from the controller is rendered rather than
        // shown as text.
        pinStatusText.setText(Html.fromHtml(message));
    }

    /**
     * Implementation of ISettingsView#GetClassName()
     */
    @Override
    public String GetClassName() {
        return this.getClass().getSimpleName();
    }

    @Override
    public void onClick(View view) {
        // Only the change-PIN row uses this listener; clicks from any other view id are ignored.
        switch (view.getId()) {
            case R.id.global_relativelayout_for_listitem:   //CHANGE PIN BUTTON CLICKED
                controller.OnChangePinButtonClick();
                break;
        }
    }

    /**
     * Calls controller onBackButtonClick
     */
    @Override
    public void onBackPressed()
    {
        // The controller handles back while it is alive; once it is null or being destroyed, the
        // default back handling runs.
        if(controller != null && controller.IsDestroying() == false)
            controller.OnBackButtonClick();
        else
            super.onBackPressed();
    }

    /**
     * Start PinEntryActivity through intent for Change Pin/Set Pin feature on Settings screen.
     */
    @Override
    public void ShowPinEntryView(int launchMode) {

        // The controller is removed before this screen finishes; the launch mode given to
        // PinEntryActivity is read there under INT_EXTRA_LAUNCHMODE.
        mDsmApplication.removeController("SettingsController");
        this.finish();

        final Intent intent = new Intent(getApplicationContext(), PinEntryActivity.class);
        intent.putExtra(PinEntryActivity.INT_EXTRA_LAUNCHMODE,launchMode);
        this.startActivity(intent);

    }

    /**
     * Closes this view.
     */
    @Override
    public void ShowSettingsListView(){

        mDsmApplication.removeController("SettingsController");

        this.finish();
    }


    /**
     * @see DsmActivity#onDestroy()
     */
    @Override
    protected void onDestroy() {
        // References are cleared before the base class runs its own teardown.
        this.OnDestroy();
        super.onDestroy();
    }

    /**
     * Implementation of ISettingsView#OnDestroy()
     */
    @Override
    public void OnDestroy()
    {
        pinStatusText = null;
        changePinItem = null;
        navigationBar = null;
        controller = null;

        // Unbinds the view tree from the root before the root reference is dropped.
        ViewUtils.UnbindReferences(rootView);
        rootView = null;
    }

}
