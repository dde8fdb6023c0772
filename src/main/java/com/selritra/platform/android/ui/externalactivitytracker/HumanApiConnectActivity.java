/*
 * Hosts the Human API connect screen: it builds a HumanAPIConnectController, registers it with the
 * application under a fixed key, and forwards cancel, connect and back presses to it. When the
 * controller asks for the OAuth page, the activity opens it in an external browser and sets
 * redirectPending, so the next onResume reports the redirect status instead of a normal view load.
 * onNewIntent stores the incoming intent so onResume can read its data URI, and the controller is
 * unregistered when the activity is destroyed.
 */
package com.selritra.platform.android.ui.externalactivitytracker;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.selritra.android.core.DsmActivity;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.HumanAPIConnectController;
import com.selritra.mobile.diabetes.views.IHumanAPIConnectView;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.NavigationBar;

/**
 * HumanAPI Connect Activity is the implementation for IHumanAPIConnectView
 */
public class HumanApiConnectActivity extends DsmActivity implements IHumanAPIConnectView {



    /** The controller for this activity */
    private HumanAPIConnectController controller;

    /** Flag this activity when redirect from Oauth page*/
    private boolean redirectPending;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initController();
        initViews();
    }

    /**
     * Initialize the HumanApi Connect controller.
     */
    private void initController() {
        controller = new HumanAPIConnectController(this);
        // The key must match the one removed in OnDestroy; registering before initViews means the
        // controller exists when the click listeners are wired.
        mDsmApplication.registerController("HumanAPIConnectController", controller);
    }
    private void initViews() {
        // The shared apps-and-devices layout is reused, with its navigation bar, header and
        // connect sections hidden here.
        setContentView(R.layout.activity_apps_and_devices);
        ((NavigationBar)findViewById(R.id.global_app_header)).setVisibility(View.GONE);

        RelativeLayout listViewForItSelf=(RelativeLayout) findViewById(R.id.apps_and_devices_list_view_for_itself);

        RelativeLayout relativeLayoutForHeader=(RelativeLayout) listViewForItSelf.findViewById(R.id.apps_and_devices_relativelayout_for_header);
        relativeLayoutForHeader.setVisibility(View.GONE);

        RelativeLayout listHeader=(RelativeLayout) relativeLayoutForHeader.findViewById(R.id.apps_and_devices_list_header_relativeLayout_for_connect_device);
        listHeader.setVisibility(View.GONE);

        Button cancelButton=(Button) relativeLayoutForHeader.findViewById(R.id.app_and_devaices_list_cancel_button);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               controller.OnCancelButtonClick();
            }
        });

        RelativeLayout relativeLayoutForConnect=(RelativeLayout) listViewForItSelf.findViewById(R.id.apps_and_devices_relativelayout_for_device_connect);
        relativeLayoutForConnect.setVisibility(View.GONE);

        Button connectButton=(Button) relativeLayoutForConnect.findViewById(R.id.apps_and_devices_button_for_connect);

        connectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controller.OnConnectButtonClick();
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent replaces the stored intent, so getIntent in onResume returns the redirect
        // rather than the intent that first opened the activity.
        setIntent(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume that is not a return from the browser, including the first one after
        // onCreate, calls OnViewLoaded instead.
        if(redirectPending)
        {
            Uri uri = null;
            //Get the redirect url
            if(getIntent()!=null) {
                uri = getIntent().getData();
            }
            // The status query value is passed as given, which is null when the redirect URI lacks
            // it; with no data URI at all, "false" is reported.
            if(uri!=null)
                controller.OnRedirectFromBrowser(uri.getQueryParameter("status"));
            else
                controller.OnRedirectFromBrowser("false");
            //Make sure the redirect happens only once
            redirectPending = false;
        }
        else
            controller.OnViewLoaded();
    }

    /**
     * Show the Loading.. bar.
     *
     * @param message the message to display while this view is loading
     */
    @Override
    public void ShowLoadingBar(String message) {
        createProgressDialog(message);
    }

    /**
     * Hide the Loading.. dialog.
     */
    @Override
    public void HideLoadingBar() {
        dismissProgressDialog();
    }

    /**
     * launch the HumanApi Oauth Connection page in browser for connecting the human account
     *
     * @param auth_url authorized URL
     */
    @Override
    public void LaunchOauthConnectBrowser(String auth_url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(auth_url));
        // NEW_TASK opens the browser in its own task, and EXCLUDE_FROM_RECENTS keeps that task out
        // of the recent apps list.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        startActivity(intent);
        // Set after the browser starts so that the following onResume handles the return as a
        // redirect.
        redirectPending=true;
    }

    /**
     * Navigate to the previous view.
     */
    @Override
    public void NavigateToPreviousView() {
        // While a redirect is pending the activity stays open, so the browser result can still be
        // delivered to it.
        if(!redirectPending)
            finish();
    }

    /**
     * Called when the user presses the back button.
     */
    @Override
    public void onBackPressed() {
        // The system back action runs only when there is no controller or it is being torn down;
        // otherwise back acts like the cancel button.
        if(controller==null || controller.IsDestroying())
            super.onBackPressed();
        else
            controller.OnCancelButtonClick();
    }

    /**
     * Get the name of this class.
     *
     * @return Java class name of this class
     */
    @Override
    public String GetClassName() {
        return this.getClass().getSimpleName();
    }

    @Override
    public Presenter GetPresenter() {
        return controller;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the controller once the framework teardown has run.
        OnDestroy();
    }

    @Override
    public void OnDestroy() {
        // Without the application reference there is nothing to unregister the controller from.
        if(mDsmApplication == null)
            return;
        this.mDsmApplication.removeController("HumanAPIConnectController");
        controller = null;
    }
}
