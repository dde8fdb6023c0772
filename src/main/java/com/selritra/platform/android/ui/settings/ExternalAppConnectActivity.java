/*
 * Shows the connect screen for one external provider and hands every user action to an
 * ExternalAppConnectController, which calls back into the view methods to fill in the provider
 * image and terms text, open dialogs and move to other screens. onCreate reads the provider group
 * type and launch mode from the launching intent, builds and registers the controller, then
 * inflates the layout and tells the controller the view is loaded. The group type decides the
 * layout: group 2 hides the plain detail text and shows a scrollable text view instead.
 * Confirmation dialogs run as PopUpDialog activities for a result, and request code 0 comes back
 * to the controller as yes or no.
 */
package com.selritra.platform.android.ui.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.selritra.android.core.DsmActivity;
import com.selritra.android.core.ImageLoader;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.AppsAndDevicesController;
import com.selritra.mobile.diabetes.controllers.ExternalAppConnectController;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.sync.NetRequestTypes;
import com.selritra.mobile.diabetes.views.IExternalAppConnectView;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.NavigationBar;
import com.selritra.platform.android.ui.customcomponents.DialogAttributes;
import com.selritra.platform.android.ui.customcomponents.PopUpDialog;
import com.selritra.platform.android.ui.externalactivitytracker.ExternalActivityTrackerIntegrationActivity;
import com.selritra.platform.android.ui.home.HomeActivity;
import com.selritra.platform.android.util.WebUtils;

/**
 * Activity implementation for External App Connection.
 */

public class ExternalAppConnectActivity extends DsmActivity implements View.OnClickListener, IExternalAppConnectView {

    /**
     * Extra key under which the chosen provider id is passed on to
     * ExternalActivityTrackerIntegrationActivity.
     */
    public static final String INT_EXTRA_PROVIDER = "INT_EXTRA_PROVIDER";

    /**
     * Extra key read in onCreate for the provider group type; a missing extra gives 0.
     */
    public static final String INT_EXTRA_PROVIDER_GROUP_TYPE = "INT_EXTRA_PROVIDER_GROUP_TYPE";

    private NavigationBar navigationBar;

    private RelativeLayout headerLayout;

    private ImageView providerImage;

    private RelativeLayout connectLayout;

    private TextView connectDetailText;

    private Button connectButton;

    /**
     * Created in initController and registered with the application under
     * "ExternalAppConnectController"; it is the presenter behind every callback on this screen.
     */
    private ExternalAppConnectController controller;

    /**
     * Read before the controller and the views are built, because both use it; the value 2
     * switches on the CGM views.
     */
    private int providerGroupType;

    /**
     * Assigned only by initCgmViews, so it stays null unless the group type is 2.
     */
    private ScrollView cgmScrollView;

    private TextView cgmTextView;

    /**
     * Order matters: the group type must be read before initController and initViews, since the
     * controller is built with it and the view setup branches on it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Finishing before the controller is created means nothing is registered with the
        // application for this screen.
        if (mIsSqlEnvironmentLost) {
            finish();
            return;
        }

        Intent externalAppConnectIntent = getIntent();

        //HAVE TO INITIALIZE ProviderGroupype FIRST BEFORE CALLING initViews()
        providerGroupType = externalAppConnectIntent.getIntExtra(INT_EXTRA_PROVIDER_GROUP_TYPE,0);

        // Uses the same literal key that NavigateToCGMProvider writes, with 0 when the extra is
        // absent.
        int launchMode = externalAppConnectIntent.getIntExtra("INTENT_EXTRA_LAUNCH_MODE",0);
        initController(launchMode);

        initViews();
    }

    private void  initController(int mode){
        // Looks up the already registered AppsAndDevicesController by name and casts it, so that
        // controller must be in the registry before this screen opens.
        AppsAndDevicesController appsAndDevicesController = (AppsAndDevicesController)mDsmApplication.getController("AppsAndDevicesController");
        controller = new ExternalAppConnectController(this, appsAndDevicesController, providerGroupType, mode);
        mDsmApplication.registerController("ExternalAppConnectController", controller);
    }

    private void initViews()
    {
        // Reuses the apps-and-devices layout; the header and connect sections become visible only
        // when the controller calls a Show method.
        setContentView(R.layout.activity_apps_and_devices);

        RelativeLayout appAndDevicesActivityLayout = findViewById(R.id.apps_and_devices_list_view_for_itself);
        navigationBar = findViewById(R.id.global_app_header);
        navigationBar.hideNavigationBar();

        // Must run after setContentView, since it looks up views in the inflated layout.
        initCgmViews();

        headerLayout = findViewById(R.id.apps_and_devices_relativelayout_for_header);
        providerImage = headerLayout.findViewById(R.id.apps_and_devices_list_header_ImageView_for_provider);

        Button cancelButton = headerLayout.findViewById(R.id.app_and_devaices_list_cancel_button);
        // The cancel button uses its own handler, while the connect button uses this activity's
        // onClick.
        cancelButton.setOnClickListener(this::onCancelButtonClicked);

        connectLayout = findViewById(R.id.apps_and_devices_relativelayout_for_device_connect);

        connectDetailText = connectLayout.findViewById(R.id.apps_and_devices_textView_for_connection_detail);

        // group type 2 is the CGM group
        if(providerGroupType == 2)
            connectDetailText.setVisibility(View.GONE);

        connectButton = connectLayout.findViewById(R.id.apps_and_devices_button_for_connect);
        connectButton.setOnClickListener(this);

        // Called last because the controller answers by calling the Show methods, which use the
        // fields assigned above.
        controller.OnViewLoaded();
    }

    private void onCancelButtonClicked(View view){
        controller.OnCancelBtnClick();
    }

    private void initCgmViews(){
        if(providerGroupType != 2){
            return;
        }

        cgmScrollView = findViewById(R.id.cgm_scroll_view_for_connect_device);
        cgmScrollView.setVisibility(View.VISIBLE);

        cgmTextView = findViewById(R.id.cgm_textView_for_connect_device);
    }

    /**
     * @see IExternalAppConnectView#ShowProviderImage(String)
     */
    @Override
    public void ShowProviderImage(String imageName)
    {
        // Both sections are made visible here as well, so the screen appears whichever Show method
        // the controller calls first.
        headerLayout.setVisibility(View.VISIBLE);
        connectLayout.setVisibility(View.VISIBLE);

        RelativeLayout providerLayout = headerLayout.findViewById(R.id.apps_and_devices_list_header_relativeLayout_for_connect_device);
        // A name containing the portal URL constant is passed to ImageLoader; any other name is
        // resolved as a drawable resource in this app's package and set directly.
        if(imageName.contains(NetRequestTypes.PORTAL_URL)){
            ImageLoader.load(this, providerImage, imageName);
        } else {
            int resourceId = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetResourceProvider().GetResourceIdentifier(imageName, "drawable", getPackageName());
            providerImage.setImageResource(resourceId);
        }

        providerLayout.setVisibility(View.VISIBLE);
    }

    /**
     * @see IExternalAppConnectView#ShowTermsOfUseInfoLabel(String)
     */
    @Override
    public void ShowTermsOfUseInfoLabel(String detailText)
    {
        // For group type 2 the detail text is hidden in initViews, so the text set here does not
        // show there.
        connectDetailText.setText(detailText);
        headerLayout.setVisibility(View.VISIBLE);
        connectLayout.setVisibility(View.VISIBLE);
    }

    /**
     * @see IExternalAppConnectView#ShowTermsOfUseInfoLabelForCGM(String)
     */
    @Override
    public void ShowTermsOfUseInfoLabelForCGM(String detailText)
    {
        // Only works for group type 2, because cgmTextView is assigned only by initCgmViews in
        // that case.
        headerLayout.setVisibility(View.VISIBLE);
        connectLayout.setVisibility(View.VISIBLE);

        // The text gets a bullet added and is then parsed as HTML before it is shown.
        String boldText = WebUtils.addBullet(detailText);
        cgmTextView.setText(WebUtils.fromHtml(boldText));
    }

    /**
     * @see IExternalAppConnectView#ShowDisconnectConfirmationDialog(IDialogAttributes)
     */
    @Override
    public void ShowDisconnectConfirmationDialog(IDialogAttributes dialogAttributes)
    {
        // The interface value must really be a DialogAttributes, or the cast throws.
        DialogAttributes dialogAtt = (DialogAttributes) dialogAttributes;

        final Intent popupDialogIntent = new Intent(this, PopUpDialog.class);
        popupDialogIntent.putExtra("DialogAttributes",dialogAtt);
        popupDialogIntent.putExtra(BOOL_EXTRA_DO_SQL_CHECK,false);

        // Request code 0 is the code onActivityResult treats as the disconnect confirmation.
        startActivityForResult(popupDialogIntent,0);
    }

    /**
     * @see IExternalAppConnectView#ShowPopUpDialog(IDialogAttributes, int)
     */
    @Override
    public void ShowPopUpDialog(IDialogAttributes dialogAttributes,int dialogID)
    {
        final Intent popupDialogIntent = new Intent(this, PopUpDialog.class);
        // The attributes must implement Parcelable to go into the intent; the caller's dialogID
        // becomes the request code, and a dialogID of 0 would have its result handled as the
        // disconnect confirmation.
        popupDialogIntent.putExtra("DialogAttributes",(Parcelable)dialogAttributes);
        startActivityForResult(popupDialogIntent,dialogID);
    }

    /**
     * @see DsmActivity#onActivityResult(int, int, Intent)
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // request code 0 is the disconnect confirmation dialog
        if (requestCode == 0) {
            // Any result other than RESULT_OK, including a dialog closed with back, counts as the
            // negative answer.
            if (Activity.RESULT_OK == resultCode) {
                //Positive button clicked
                controller.OnConfirmationYesBtnClick();
            } else {
                //Negative button clicked
                controller.OnConfirmationNoBtnClick();
            }
        }
    }

    /**
     * @see IExternalAppConnectView#GetClassName()
     */
    @Override
    public String GetClassName()
    {
        return this.getClass().getSimpleName();
    }

    /**
     * @see IExternalAppConnectView#GetPresenter()
     */
    @Override
    public Presenter GetPresenter()
    {
        return controller;
    }

    /**
     * @see View.OnClickListener#onClick(View)
     */
    @Override
    public void onClick(View view)
    {
        // Only the connect button is given this listener, so every click here is a connect
        // request.
        controller.OnConnectBtnClick();
    }

    /**
     * Finishing after the start removes this screen from the back stack, so back from the
     * integration screen skips it.
     */
    @Override
    public void NavigateToExternalProvider(int providerId){
        final Intent launchIntent = new Intent(this, ExternalActivityTrackerIntegrationActivity.class);
        launchIntent.putExtra(INT_EXTRA_PROVIDER, providerId);
        startActivity(launchIntent);

        finish();
    }

    @Override
    public void NavigateToCGMProvider(int providerId, int launchMode) {
        final Intent launchIntent = new Intent(this, ExternalActivityTrackerIntegrationActivity.class);
        launchIntent.putExtra(INT_EXTRA_PROVIDER, providerId);
        // Passes the launch mode on under the same key this activity reads in onCreate.
        launchIntent.putExtra("INTENT_EXTRA_LAUNCH_MODE", launchMode);
        startActivity(launchIntent);

        finish();
    }

    @Override
    public void NavigateToAppAndDevicesListView(){
        finish();
    }


    /**
     * @see IExternalAppConnectView#NavigateToHomeView()
     */
    @Override
    public void NavigateToHomeView()
    {
        // This screen finishes first; HomeActivity is started from the application's current
        // activity only when removeAllBut returns false.
        finish();

        if(mDsmApplication.removeAllBut("HomeController") == false)
        {
            final Intent intent = new Intent(mDsmApplication, HomeActivity.class);
            mDsmApplication.getCurrentActivity().startActivity(intent);
        }
    }

    /**
     * @see IExternalAppConnectView#OnDestroy()
     */
    @Override
    public void OnDestroy()
    {
        // Drops the controller and view references; the CGM views are not cleared here.
        controller = null;
        navigationBar = null;
        headerLayout = null;
        providerImage = null;
        connectLayout = null;
        connectDetailText = null;
        connectButton = null;
    }
}
