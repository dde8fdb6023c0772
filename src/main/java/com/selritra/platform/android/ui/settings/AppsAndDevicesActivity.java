/*
 * Runs the apps-and-devices settings screen as the view for AppsAndDevicesController. onCreate
 * builds the controller and registers it in the application's controller registry, and only then
 * builds the views; onResume asks the controller to load data each time the screen comes back. The
 * controller drives the screen through the IAppsAndDevicesView methods. These toggle layout
 * sections, feed rows to AppsAndDevicesListAdapter, start other activities and open PopUpDialog
 * screens. Dialog answers return through onActivityResult, and back presses go to the controller
 * while it is alive. The controller field and its registry entry are the shared state, and
 * ShowListView and OnDestroy both clear them.
 */
package com.selritra.platform.android.ui.settings;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.fitness.Fitness;
import com.selritra.android.core.DsmActivity;
import com.selritra.android.core.ViewUtils;
import com.selritra.framework.IStringList;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.AppsAndDevicesController;
import com.selritra.mobile.diabetes.controllers.BaseController;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.views.IAppsAndDevicesView;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.NavigationBar;
import com.selritra.platform.android.ui.customcomponents.DialogAttributes;
import com.selritra.platform.android.ui.customcomponents.PopUpDialog;
import com.selritra.platform.android.ui.customcomponents.TypefaceCache;
import com.selritra.platform.android.ui.externalactivitytracker.ExternalActivityTrackerIntegrationActivity;
import com.selritra.platform.android.ui.home.SHealthValidator;

public class AppsAndDevicesActivity extends DsmActivity implements IAppsAndDevicesView {

    private AppsAndDevicesController controller;
    private RelativeLayout headerLayout;
    private RelativeLayout providerListLayout;
    private RelativeLayout disclaimerLayout;
    private TextView connectDeviceLabel;
    private RecyclerView devicesList;
    private NavigationBar header;
    private AppsAndDevicesListAdapter listAdapter;
    private View rootView;
    /**
     * Extra key that onCreate reads for the launch mode, which defaults to 0 when the extra is
     * absent. The value is passed to the controller and later forwarded unchanged to
     * ExternalAppConnectActivity under the same key.
     */
    public static final String INTENT_EXTRA_LAUNCH_MODE = "INTENT_EXTRA_LAUNCH_MODE";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the base activity reports the SQL environment lost, the screen closes before any
        // controller is created or registered, and none of the setup below runs.
        if(mIsSqlEnvironmentLost) {
            finish();
            return;
        }
        int launchMode = getIntent().getIntExtra(INTENT_EXTRA_LAUNCH_MODE, 0);
        // The controller is built before the views because initViews hands it to the list adapter;
        // swapping these two calls would give the adapter a null controller.
        initController(launchMode);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every return to the foreground, not just the first, so the controller
        // reloads whenever the user comes back from a connect screen or a dialog.
        controller.OnViewLoaded();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private void initController(int launchMode) {
        // Looks up the BaseController that is already registered under that name and passes it as
        // the parent; the cast assumes that entry holds a BaseController.
        BaseController parentController = (BaseController) mDsmApplication.getController("BaseController");
        controller = new AppsAndDevicesController(this, parentController, launchMode);
        // Registration makes the controller reachable by name elsewhere in the app; ShowListView
        // and OnDestroy are the places that remove it.
        mDsmApplication.registerController("AppsAndDevicesController", controller);
    }

    private void initViews() {
        setContentView(R.layout.activity_apps_and_devices);
        rootView = findViewById(android.R.id.content);
        header = (NavigationBar) findViewById(R.id.global_app_header);
        header.mBackButton.setVisibility(View.VISIBLE);
        header.mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        header.setTitle(getResources().getString(R.string.apps_and_devices_LBL));
        // The title gets a fixed width from this dimension so that long titles are ellipsized
        // inside it. The other two dimensions supply the side margins and a text size in pixels.
        int viewCompensateCloseImageDimens = (int) this.getResources().getDimension(R.dimen.global_header_title_width);
        int marginSize = (int) this.getResources().getDimension(R.dimen.global_default_margin_8px);
        int textSize = (int) this.getResources().getDimension(R.dimen.global_default_textSize_32px);

        //Set layout params and style attributes for centering and ellipsizing the title
        RelativeLayout.LayoutParams navTitleLayoutParams = new RelativeLayout.LayoutParams(viewCompensateCloseImageDimens, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // -1 is RelativeLayout.TRUE, which enables the centering rule; the END_OF rule added below
        // also keeps the title after the back button.
        navTitleLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        navTitleLayoutParams.setMarginStart(marginSize);
        navTitleLayoutParams.setMarginEnd(marginSize);
        navTitleLayoutParams.addRule(RelativeLayout.END_OF,R.id.navigationbar_button_for_backbutton);

        //Apply style attributes of ellipsizing and Typeface
        Typeface typeface = TypefaceCache.get(getAssets(), 6);
        header.mGnbTitle.setGravity(Gravity.CENTER);
        header.mGnbTitle.setEllipsize(TextUtils.TruncateAt.END);
        header.mGnbTitle.setMaxLines(1);
        header.mGnbTitle.setTextColor(getResources().getColor(R.color.global_default_text_color));
        // The size is applied in raw pixels because getDimension has already converted the
        // resource value to pixels.
        header.mGnbTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        header.mGnbTitle.setTypeface(typeface);
        header.mGnbTitle.setLayoutParams(navTitleLayoutParams);

        headerLayout = (RelativeLayout)findViewById(R.id.apps_and_devices_relativelayout_for_header);
        providerListLayout = (RelativeLayout)findViewById(R.id.apps_and_devices_relativeLayout_for_providerList);
        connectDeviceLabel = (TextView)providerListLayout.findViewById(R.id.apps_and_devices_textView_for_connect_device);
        devicesList = (RecyclerView)providerListLayout.findViewById(R.id.apps_and_devices_listView_for_devices_list);
        // The adapter gets the package name so it can resolve provider drawables by name, and it
        // gets the controller so that row clicks reach it.
        listAdapter = new AppsAndDevicesListAdapter(this,getPackageName(),controller);
        devicesList.setLayoutManager(new LinearLayoutManager(this));
        devicesList.setAdapter(listAdapter);
        disclaimerLayout = (RelativeLayout)findViewById(R.id.apps_and_devices_disclaimer_relative_layout);
        TextView disclaimerTextView = (TextView) findViewById(R.id.apps_and_devices_lbl_disclaimer);
        // The disclaimer string is parsed as HTML so that its markup renders as formatted text.
        disclaimerTextView.setText(Html.fromHtml(getString(R.string.Apps_And_Devices_LBL_DISCLAIMER)));
    }

    @Override
    public void ShowAppsAndDevicesList(IStringList listOfProviders, String name) {
        disclaimerLayout.setVisibility(View.VISIBLE);
        headerLayout.setVisibility(View.VISIBLE);
        devicesList.setVisibility(View.VISIBLE);
        listAdapter.UpdateList(listOfProviders, name);
    }

    @Override
    public void ShowHumanApiFooterView() {
        providerListLayout.setVisibility(View.VISIBLE);
        connectDeviceLabel.setVisibility(View.GONE);
        disclaimerLayout.setVisibility(View.GONE);
        String imporLBL_MedsAndLabs = getResources().getString(R.string.Import_meds_and_labs_LBL);
        header.setTitle(imporLBL_MedsAndLabs);
        // Update human API interface header
        listAdapter.updateDataSet(true);
    }

    @Override
    public boolean IsSHealthAvailable() {
        return SHealthValidator.getInstance(this).IsSHealthAvailable();
    }

    @Override
    public void ShowExternalAppConnectView(AppsAndDevicesController appsAndDevicesController, int selectedProvider, int launchMode) {
        Intent externalAppConnectIntent = new Intent(this, ExternalAppConnectActivity.class);
        externalAppConnectIntent.putExtra("INT_EXTRA_PROVIDER_GROUP_TYPE", selectedProvider);
        externalAppConnectIntent.putExtra(INTENT_EXTRA_LAUNCH_MODE, launchMode);
        startActivity(externalAppConnectIntent);
    }

    @Override
    public void ShowConnectDeviceLabel(){
        String label = getResources().getString(R.string.HEALTH_AND_FITNESS_CONNECT_DEVICE_LBL);
        connectDeviceLabel.setText(label);
        providerListLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // Back is handed to the controller so it can decide whether to leave. Default back
        // handling applies only once the controller field is cleared or the controller is being
        // destroyed, which keeps calls away from a finished controller.
        if (controller != null && !controller.IsDestroying()) {
            controller.OnBackButtonClick();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void ShowListView() {
        controller = null;
        mDsmApplication.removeController("AppsAndDevicesController");
        finish();
    }

    @Override
    public void ShowDisconnectConfirmationDialog(IDialogAttributes dialogAttributes) {
        DialogAttributes attributes = (DialogAttributes) dialogAttributes;
        Intent intent = new Intent(this, PopUpDialog.class);
        intent.putExtra("DialogAttributes", attributes);
        intent.putExtra(BOOL_EXTRA_DO_SQL_CHECK, false);
        // Request codes tie each dialog to its result. Codes 3 and 4 are acted on in
        // onActivityResult, while codes 1 and 2 from the network and server dialogs are not
        // handled there.
        startActivityForResult(intent, 3);
    }

    @Override
    public void ShowDisconnectConfirmationDialogForCGM(IDialogAttributes dialogAttributes) {
        DialogAttributes attributes = (DialogAttributes) dialogAttributes;
        Intent intent = new Intent(this, PopUpDialog.class);
        intent.putExtra("DialogAttributes", attributes);
        intent.putExtra(BOOL_EXTRA_DO_SQL_CHECK, false);
        startActivityForResult(intent, 4);
    }

    @Override
    public void ShowNoNetworkDialog(IDialogAttributes dialogAttributes) {
        DialogAttributes attributes = (DialogAttributes) dialogAttributes;
        Intent intent = new Intent(this, PopUpDialog.class);
        intent.putExtra("DialogAttributes", attributes);
        intent.putExtra(BOOL_EXTRA_DO_SQL_CHECK, false);
        // The network and server failure dialogs show the cross image; the two disconnect
        // confirmations leave that setting alone.
        attributes.SetCrossImageToBeVisible(true);
        startActivityForResult(intent, 1);
    }

    @Override
    public void ShowServerFailureDialog(IDialogAttributes dialogAttributes) {
        DialogAttributes attributes = (DialogAttributes) dialogAttributes;
        Intent intent = new Intent(this, PopUpDialog.class);
        intent.putExtra("DialogAttributes", attributes);
        intent.putExtra(BOOL_EXTRA_DO_SQL_CHECK, false);
        attributes.SetCrossImageToBeVisible(true);
        startActivityForResult(intent, 2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK answer to request 3 or 4 reaches the controller. A cancelled dialog or
        // any other request code gets nothing beyond the base handling.
        switch (requestCode) {
            case 3:
                if (resultCode == RESULT_OK){
                    controller.OnDisconnectDialogYesButtonClick();
                }
                break;
            case 4:
                if (resultCode == RESULT_OK){
                    controller.OnDisconnectCGMDialogYesButtonClick();
                }
                break;
        }
    }

    @Override
    public void NavigateToExternalProvider(int selectedProvider) {
        // Opens the activity-tracker integration screen for one provider, identified by the int
        // the controller passes in.
        Intent intent = new Intent(this,ExternalActivityTrackerIntegrationActivity.class);
        intent.putExtra("INT_EXTRA_PROVIDER", selectedProvider);
        startActivity(intent);
    }

    @Override
    public void ShowLoadingView(String v) {
        // Any current progress dialog is dismissed before a new one is created with the given
        // text.
        dismissProgressDialog();
        createProgressDialog(v);
    }

    @Override
    public void HideLoadingView() {
        dismissProgressDialog();
    }

    @Override
    public void HideAppsAndDevicesList() {
        providerListLayout.setVisibility(View.GONE);
    }

    @Override
    public void ShowCgmView(IStringList providerList, int status) {
        providerListLayout.setVisibility(View.VISIBLE);
        connectDeviceLabel.setVisibility(View.GONE);
        disclaimerLayout.setVisibility(View.GONE);
        String importLBL_MedsAndLabs = getResources().getString(R.string.Continuous_Glucose_Monitoring_NavigationBar_LBL);
        header.setTitle(importLBL_MedsAndLabs);
        listAdapter.updateCgmView(providerList, status);
    }

    @Override
    public void DisconnectGoogleFit(){
        // Uses the last signed-in Google account. When no account is signed in there is nothing to
        // disable, so the Fit call is skipped.
        GoogleSignInAccount account = GoogleSignIn
                .getLastSignedInAccount(this);
        if (account != null){
            Fitness.getConfigClient(this, account).disableFit();
        }
    }

    @Override
    public Presenter GetPresenter() {
        // Returns null once ShowListView or OnDestroy has cleared the field.
        return controller;
    }

    @Override
    public String GetClassName() {
        return getClass().getSimpleName();
    }

    @Override
    protected void onDestroy() {
        OnDestroy();
        super.onDestroy();
    }

    @Override
    public void OnDestroy() {
        header = null;
        // The registration under "AppsAndDevicesController" is removed here too, but only while it
        // still refers to this activity's controller.
        if (controller != null && mDsmApplication.getController("AppsAndDevicesController") == controller) {
            mDsmApplication.removeController("AppsAndDevicesController");
        }
        controller = null;
        ViewUtils.UnbindReferences(rootView);
        rootView = null;
    }
}
