/*
 * Hosts the settings screen as the ISettingsListView of a SettingsListController that it creates
 * in onCreate and registers with the application under "SettingsListController". When the view is
 * created it wires the host activity's navigation bar, picks a list adapter by application type
 * and then calls controller.OnViewLoaded. The controller drives the screen through the view
 * callbacks: ShowSettingsList fills the chosen adapter, and the Show and Navigate methods start
 * activities or route to login. A logout dialog returns through onActivityResult with request code
 * 1. onResume rebuilds the controller and adapter once the controller has lost its view, and
 * OnDestroy unregisters the controller.
 */
package com.selritra.platform.android.ui.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selritra.android.core.DsmActivity;
import com.selritra.android.core.DsmApplication;
import com.selritra.android.core.SuperBaseActivity;
import com.selritra.framework.IResourceProvider;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.BaseController;
import com.selritra.mobile.diabetes.controllers.SettingsListController;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.views.INavigationBar;
import com.selritra.mobile.diabetes.views.ISettingsListView;
import com.selritra.platform.android.R;
import com.selritra.platform.android.firebase.analytics.DsmAnalyticsUtils;
import com.selritra.platform.android.ui.DPPLoginActivity;
import com.selritra.platform.android.ui.NavigationBar;
import com.selritra.platform.android.ui.customcomponents.DialogAttributes;
import com.selritra.platform.android.ui.customcomponents.PopUpDialog;
import com.selritra.platform.android.ui.home.HomeActivity;
import com.selritra.platform.android.ui.home.SHealthValidator;
import com.selritra.platform.android.ui.profile.LoginActivity;
import com.selritra.platform.android.ui.profile.ProfileDetailsEditActivity;
import com.selritra.platform.android.ui.stripSubscription.MyStripsSubscriptionActivity;
import com.selritra.platform.android.ui.stripSubscription.StripsSubscriptionEnrollmentActivity;
import com.selritra.platform.android.ui.validicble.BelnovelPeripheralsListActivity;
import com.selritra.platform.android.util.PreferenceUtils;

public class SettingsListFragment extends Fragment implements ISettingsListView {

    public static final String TAG = "SettingsListFragment";
    private SettingsListController controller;
    private IResourceProvider resourceProvider;
    private DsmApplication application;
    /**
     * Host activity cast to SuperBaseActivity; setupViews stores this fragment's navigation bar on
     * it, so the host and the fragment share one NavigationBar.
     */
    private SuperBaseActivity activity;
    private NavigationBar navigationBar;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    /**
     * setupViews creates exactly one of adapter and moreSettingsAdapter, and onResume checks which
     * one is non-null so that it rebuilds the same kind.
     */
    private SettingsListAdapter adapter;
    private MoreSettingsListAdapter moreSettingsAdapter;
    private boolean logoutConfirmed;


    /**
     * Returns a new fragment with no arguments; all setup happens in the lifecycle callbacks.
     */
    public static Fragment getInstance() {
        return new SettingsListFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e(TAG, "onCreate: ");
        // The host must be a SuperBaseActivity whose application is a DsmApplication. Both casts
        // run before initController, which needs application in order to register the controller.
        application = (DsmApplication) getActivity().getApplication();
        activity = (SuperBaseActivity) getActivity();
        initController();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e(TAG, "onCreateView: ");
        return inflater.inflate(R.layout.app_bar_settings_list_view, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Log.e(TAG, "onViewCreated: ");
        super.onViewCreated(view, savedInstanceState);
        setupViews(view);

    }

    private void initController() {
        resourceProvider = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetResourceProvider();

        // The controller takes this fragment as its view; the fixed registry key is the one that
        // OnDestroy and the login fallbacks later remove.
        controller = new SettingsListController(this, false);
        application.registerController("SettingsListController", controller);
    }

    private void setupViews(View view) {
        // The bar is stored on the host activity before attachToController, and the fragment's own
        // field then points at the same instance.
        activity.mNavigationBar = (NavigationBar) view.findViewById(R.id.global_app_header);
        activity.mNavigationBar.attachToController();

        navigationBar = activity.mNavigationBar;

        navigationBar.mGnbButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((SuperBaseActivity)getActivity()).gnbButtonClicked();
            }
        });

        navigationBar.mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });
        recyclerView         = (RecyclerView) view.findViewById(R.id.settings_list_view_recycler_view);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        // application types 1 and 3 use the "more settings" list
        if(MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 1 ||
                MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 3)
        {
            // The more-settings adapter takes only a settings list. ShowSettingsList and SetTitle
            // repeat the same type 1 or 3 test, so their calls match the adapter chosen here.
            moreSettingsAdapter = new MoreSettingsListAdapter(getContext(), controller);
            recyclerView.setAdapter(moreSettingsAdapter);

        } else {
            adapter = new SettingsListAdapter(getContext(), controller);
            recyclerView.setAdapter(adapter);
        }

        // Runs after setAdapter, so any ShowSettingsList callback it triggers finds an adapter
        // already in place.
        controller.OnViewLoaded();
    }

    @Override
    public void onResume() {
        Log.e(TAG, "onResume: ");
        super.onResume();
        // With a bottom bar the drawer icon and badge are hidden and a labelled back button is
        // shown in their place; otherwise the back button is hidden.
        if (navigationBar.mGnbButton != null && activity.isBottomBar()) {
            navigationBar.mBackButton.setVisibility(View.VISIBLE);
            navigationBar.mBackButton.setText(resourceProvider.GetString("LBL_BACK"));
            navigationBar.HideDrawerIcon();
            navigationBar.HideBadgeCount();
        } else {
            navigationBar.mBackButton.setVisibility(View.GONE);
        }
        // A controller whose view is gone is replaced: initController creates and registers a new
        // one. The adapter is recreated as well because the old one still holds the previous
        // controller, and the branch keeps the adapter kind picked in setupViews.
        if (controller != null && controller.GetView() == null) {
            initController();
            if (adapter != null) {
                adapter = new SettingsListAdapter(getContext(), controller);
                recyclerView.setAdapter(adapter);
            } else {
                moreSettingsAdapter = new MoreSettingsListAdapter(getContext(), controller);
                recyclerView.setAdapter(moreSettingsAdapter);
            }
            controller.OnViewLoaded();
        }
        // Runs on every resume, after any rebuild above.
        controller.OnViewUpdate();

        DsmActivity dsmActivity = (DsmActivity) getActivity();
        dsmActivity.setCurrentScreen("Connections_And_Settings");
    }

    @Override
    public void SetTitle(String title) {
        // For application types 1 and 3 the title passed by the controller is ignored, and the
        // more-settings label is shown instead.
        if(MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 1 ||
                MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 3) {
            navigationBar.setTitle(resourceProvider.GetString("settings_label_MORE_SETTINGS"));
        } else {
            navigationBar.setTitle(title);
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
    public INavigationBar GetNavigationBar() {
        return navigationBar;
    }

    @Override
    public void ShowCGMView() {

    }

    @Override
    public void ShowSettingsList(IWDObjectList connectList, IWDObjectList settingsList) {
        if(MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 1 ||
                MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 3) {
            // For these application types connectList is dropped, and only the settings list
            // reaches the more-settings adapter.
            moreSettingsAdapter.updateDataSet(settingsList);
        } else {
            adapter.updateDataSet(connectList, settingsList);
        }
    }



    @Override
    public void ShowPinSettingsView() {
        Intent intent = new Intent(application, SettingsActivity.class);
        startActivity(intent);
    }

    @Override
    public void ShowProfileDetailsEditView() {
        Intent intent = new Intent(application, ProfileDetailsEditActivity.class);
        startActivity(intent);
    }

    @Override
    public void ShowDailyScheduleView() {
        startActivity(new Intent(getActivity(), DailyScheduleActivity.class));
    }

    @Override
    public void ShowNotificationsView() {
        Intent intent = new Intent(getActivity(), NotificationSettingActivity.class);
        startActivity(intent);
    }

    @Override
    public void ShowAppsAndDeviceView(int deviceDataType) {
        Intent intent = new Intent(getActivity(), AppsAndDevicesActivity.class);
        // The device data type travels to the next screen as its launch-mode extra.
        intent.putExtra("INTENT_EXTRA_LAUNCH_MODE", deviceDataType);
        startActivity(intent);
    }

    @Override
    public void ShowConnectionDeviceList(IWDObjectList items) {
    }

    @Override
    public void ShowMedAndLabsView() {
    }

    @Override
    public void ShowBelnovelPeripheralListView(int deviceDataType) {
        // Analytics is logged before the peripheral list opens, and FROM_DRAWER_MENU is always
        // true from this screen.
        logPairAnalytics(deviceDataType);
        Intent intent = new Intent(getActivity(), BelnovelPeripheralsListActivity.class);
        intent.putExtra("CATEGORY_TYPE", deviceDataType);
        intent.putExtra("FROM_DRAWER_MENU", true);
        startActivity(intent);
    }

    private void logPairAnalytics(int deviceDataType){
        DsmAnalyticsUtils dsmAnalyticsUtils = DsmAnalyticsUtils.getInstance(getContext());
        // The user property is set only when both external ids are present, whatever the device
        // type.
        if (PreferenceUtils.getExternalAccountid() != null && PreferenceUtils.getExternalUserid() != null) {
            dsmAnalyticsUtils.setUserProperty(PreferenceUtils.getExternalAccountid(), PreferenceUtils.getExternalUserid());
        }
        String currentScreen = "Connections_And_Settings";
        // Each of types 1 to 3 logs one click event whose label is the screen name plus a device
        // suffix; for example, type 2 gives "Connections_And_Settings:BP_Monitor_Pair". Any other
        // type logs no event.
        Bundle eventDetails = new Bundle();
        // 1: blood glucose meter, 2: blood pressure monitor, 3: weight scale
        if(deviceDataType == 1){
            String description = currentScreen + ":BG_Meter_Pair";
            eventDetails.putString("action", "click");
            eventDetails.putString("label", description);
            activity.getAnalyticsInstance().logEvent("ConnectionsAndSettings_BGMeterPair_View", eventDetails);
        } else if(deviceDataType == 2){
            String description = currentScreen + ":BP_Monitor_Pair";
            eventDetails.putString("action", "click");
            eventDetails.putString("label", description);
            activity.getAnalyticsInstance().logEvent("ConnectionsAndSettings_BPMonitorPairView", eventDetails);
        } else if(deviceDataType == 3){
            String description = currentScreen + ":Weight_Scale_Pair";
            eventDetails.putString("action", "click");
            eventDetails.putString("label", description);
            activity.getAnalyticsInstance().logEvent("ConnectionsAndSettings_Wt_ScalePair_View", eventDetails);
        }
    }

    @Override
    public void NavigateToMySubscriptionView() {
        startActivity(new Intent(getActivity(), MyStripsSubscriptionActivity.class));
    }

    @Override
    public void NavigateToTestStripsSubscriptionView() {
        startActivity(new Intent(getActivity(), StripsSubscriptionEnrollmentActivity.class));
    }

    @Override
    public void NavigateToSiriShortCutView() {

    }

    @Override
    public void NavigateToLoginView() {

        // When a BaseController is registered, its view is cast to HomeActivity, meter sync
        // callbacks are removed, and the home navigation bar shows login, the DPP star login for
        // application type 6. Without one, this screen's controller is unregistered before
        // LoginActivity starts.
        BaseController bc = (BaseController) application.getController("BaseController");
        if (bc != null) {
            HomeActivity ha = (HomeActivity) bc.GetView();
            ha.RemoveMeterSyncCallbacks();

            INavigationBar navBar = ha.GetNavigationBar();

            if (MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 6) {
                navBar.ShowDppStarLoginView();
            }
            else {
                navBar.ShowLoginView();
            }
        } else {
            application.removeController("SettingsListController");

            Intent i = new Intent(getActivity(), LoginActivity.class);
            startActivity(i);
        }
    }

    @Override
    public void NavigateToDPPStarLoginView() {
        // Routes the same way as NavigateToLoginView; only the fallback without a BaseController
        // differs, starting DPPLoginActivity.
        BaseController bc = (BaseController) application.getController("BaseController");
        if (bc != null) {
            HomeActivity ha = (HomeActivity) bc.GetView();
            ha.RemoveMeterSyncCallbacks();

            INavigationBar navBar = ha.GetNavigationBar();

            if (MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 6) {
                navBar.ShowDppStarLoginView();
            }
            else {
                navBar.ShowLoginView();
            }
        } else {
            application.removeController("SettingsListController");

            Intent i = new Intent(getActivity(), DPPLoginActivity.class);
            startActivity(i);
        }
    }


    @Override
    public void ShowLogoutConfirmationDialog(IDialogAttributes dialogAttributes) {
        // The attributes must be the concrete DialogAttributes class so that they can go into the
        // intent extras.
        DialogAttributes dialogAttribute = (DialogAttributes) dialogAttributes;

        Intent intent = new Intent(getActivity(), PopUpDialog.class);
        intent.putExtra(DsmActivity.BOOL_EXTRA_DO_SQL_CHECK, false);
        intent.putExtra("DialogAttributes", dialogAttribute);
        // request code 1: logout confirmation
        startActivityForResult(intent, 1);
    }

    @Override
    public boolean IsSHealthAvailable() {

        return  SHealthValidator.getInstance(getActivity()).IsSHealthAvailable();

    }

    public void onBackPressed() {
        // Back presses reach the controller only while it exists and is not being destroyed. This
        // is a plain method that the host has to call, not a Fragment callback.
        if (controller != null && !controller.IsDestroying()) {
            controller.OnBackButtonClick();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Points the application's current activity back at the host after returning from the
        // popup.
        application.setCurrentActivity(getActivity());

        if (requestCode == 1) {
            // Only RESULT_OK from the logout popup confirms logout; a cancel or any other request
            // code changes nothing.
            if (resultCode == Activity.RESULT_OK) {
                logoutConfirmed = true;
                controller.OnLogoutConfirmationDialogYesButtonClick();
            }
        }

    }

    @Override
    public void onDestroy() {
        Log.e(TAG, "onDestroy: ");
        // Fragment teardown goes through the ISettingsListView OnDestroy, so both paths share one
        // cleanup.
        OnDestroy();
        super.onDestroy();
    }

    @Override
    public void OnDestroy() {
        // application is set in onCreate; if onCreate never ran, no controller was registered and
        // there is nothing to remove.
        if(application == null)
            return;
        // Removed only while it is still this fragment's controller; a newer settings screen may
        // have registered its own under the same key.
        if (controller != null && application.getController("SettingsListController") == controller)
            application.removeController("SettingsListController");
        // Clearing controller makes any later onBackPressed call a no-op.
        controller  = null;
        recyclerView = null;
    }
}
