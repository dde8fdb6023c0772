/*
 * Shows the connections-and-devices list in a RecyclerView, driven by a SettingsListController
 * registered with the application under "SettingsListController". The controller is made in
 * onCreate. onViewCreated wires the shared header and the adapter, then calls OnViewLoaded, which
 * the controller answers through ShowConnectionDeviceList. onResume rebuilds the controller and
 * adapter when the controller no longer has a view, then calls OnViewUpdate on each resume. Row
 * taps go from the adapter to the controller, which calls back into the navigation methods here to
 * start the apps-and-devices, peripheral, subscription or login screens. OnDestroy unregisters the
 * controller only if the registry still holds this fragment's instance.
 */
package com.selritra.platform.android.ui.connectiondevices;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.selritra.platform.android.ui.NavigationBar;
import com.selritra.platform.android.ui.home.HomeActivity;
import com.selritra.platform.android.ui.profile.LoginActivity;
import com.selritra.platform.android.ui.settings.AppsAndDevicesActivity;
import com.selritra.platform.android.ui.stripSubscription.MyStripsSubscriptionActivity;
import com.selritra.platform.android.ui.stripSubscription.StripsSubscriptionEnrollmentActivity;
import com.selritra.platform.android.ui.validicble.BelnovelPeripheralsListActivity;
import com.selritra.platform.android.util.PreferenceUtils;

public class ConnectionDevicesFragment extends Fragment implements ISettingsListView
{
    public static final String TAG = "ConnectionFragment";
    private RecyclerView recyclerView;
    private ConnectionListAdapter adapter;
    private LinearLayoutManager layoutManager;
    private SettingsListController controller;
    private DsmApplication application;
    private SuperBaseActivity baseActivity;
    private NavigationBar navigationBar;
    private IResourceProvider resourceProvider;

    /**
     * Takes no arguments; all state is built in the lifecycle methods.
     */
    public static Fragment getInstance()
    {
        return new ConnectionDevicesFragment();
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Log.e(TAG, "onCreate: " );
        // Both casts need a host whose application is a DsmApplication and whose activity is a
        // SuperBaseActivity. The application is stored first because initController registers with
        // it.
        application = (DsmApplication)getActivity().getApplication();
        baseActivity = (SuperBaseActivity) getActivity();
        initController();
    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        Log.e(TAG, "onCreateView: " );
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        return inflater.inflate(R.layout.app_bar_settings_list_view, container, false);
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        Log.e(TAG, "onViewCreated: " );
        super.onViewCreated(view, savedInstanceState);
        setupViews(view);
    }

    private void initController()
    {
        resourceProvider = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetResourceProvider();
        // Builds a fresh controller and registers it under the key that OnDestroy and
        // NavigateToLoginView later remove.
        controller = new SettingsListController(this, false);
        application.registerController ("SettingsListController", controller);
    }

    private void setupViews(View view)
    {
        // Writes this fragment's header into the host activity's shared mNavigationBar field, so
        // code in the activity that uses that field acts on this header.
        baseActivity.mNavigationBar = (NavigationBar) view.findViewById(R.id.global_app_header);
        baseActivity.mNavigationBar.attachToController();
        navigationBar = baseActivity.mNavigationBar;
        navigationBar.mGnbButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ((SuperBaseActivity)getActivity()).gnbButtonClicked();
            }
        });
        // The back button is only made visible and wired in bottom-bar mode; otherwise it keeps
        // its layout default.
        if (baseActivity.isBottomBar())
        {
            navigationBar.mBackButton.setVisibility(View.VISIBLE);
            navigationBar.mBackButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    getActivity().onBackPressed();
                }
            });
        }

        recyclerView = (RecyclerView)view.findViewById(R.id.settings_list_view_recycler_view);
        //improves performance
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        // The adapter gets the controller so that row taps reach it. It is created before
        // OnViewLoaded, so the adapter already exists when ShowConnectionDeviceList is called.
        adapter = new ConnectionListAdapter(getContext(), controller);
        recyclerView.setAdapter(adapter);
        controller.OnViewLoaded();
    }

    @Override
    public void onResume()
    {
        Log.e(TAG, "onResume: " );
        super.onResume();
        // A controller without a view is replaced by a new one, with a new adapter bound to it,
        // and loaded again. This relies on recyclerView from onViewCreated, which runs before
        // onResume.
        if (controller != null && controller.GetView() == null)
        {
            initController();
            adapter = new ConnectionListAdapter(getContext(), controller);
            recyclerView.setAdapter(adapter);
            controller.OnViewLoaded();
        }
        // Runs on every resume, including the first, so the list is refreshed each time the screen
        // comes back.
        controller.OnViewUpdate();
        ((DsmActivity)getActivity()).setCurrentScreen("Connections_And_Settings");
        if(navigationBar.mGnbButton != null)
        {
            // In bottom-bar mode the drawer icon and its badge are hidden each time the screen
            // resumes.
            if(((SuperBaseActivity)getActivity()).isBottomBar())
            {
                navigationBar.HideDrawerIcon();
                navigationBar.HideBadgeCount();
            }
        }
    }

    @Override
    public void SetTitle(String title)
    {
        navigationBar.setTitle (resourceProvider.GetString("LBL_CONNECTIONS_AND_DEVICES"));
    }

    @Override
    public INavigationBar GetNavigationBar() {
        return navigationBar;
    }

    @Override
    public void ShowSettingsList(IWDObjectList settingsConfig, IWDObjectList appVersionConfig) {

    }

    @Override
    public void ShowConnectionDeviceList(IWDObjectList settingsConfig)
    {
        // The adapter keeps the list reference and redraws all rows.
        adapter.updateDataSet(settingsConfig);
    }

    @Override
    public void ShowAppsAndDeviceView(int launchMode)
    {
        Intent intent = new Intent(getActivity(), AppsAndDevicesActivity.class);
        intent.putExtra("INTENT_EXTRA_LAUNCH_MODE", launchMode);
        startActivity(intent);
    }

    @Override
    public void ShowBelnovelPeripheralListView(int categoryType) {

        // The analytics event is logged before the screen opens. Category types other than 1, 2
        // and 3 log nothing but still navigate.
        logPairingEvent(categoryType);

        Intent intent = new Intent(getActivity(), BelnovelPeripheralsListActivity.class);
        intent.putExtra("CATEGORY_TYPE", categoryType);
        intent.putExtra("FROM_DRAWER_MENU", true);
        startActivity(intent);
    }

    private void logPairingEvent(int categoryType)
    {
        DsmAnalyticsUtils firebaseAnalyticsUtil = DsmAnalyticsUtils.getInstance(getContext());

        // The user property is set only when both external ids are present.
        if((PreferenceUtils.getExternalAccountid() != null) &&
                (PreferenceUtils.getExternalUserid() != null))
        {
            firebaseAnalyticsUtil.setUserProperty(PreferenceUtils.getExternalAccountid(), PreferenceUtils.getExternalUserid());
        }
        Bundle event = new Bundle();
        // Each branch logs action "click" with a label of the screen name, a colon and a pairing
        // tag. For example, categoryType 2 gives the label
        // "Connections_And_Settings:BP_Monitor_Pair" under the event
        // "Connection&Setting_BPMonitorPair_Success". The event name strings are used exactly as
        // written.
        if(categoryType == 1 )
        {
            String currentScreen = "Connections_And_Settings";
            String label = currentScreen + ":" + "BG_Meter_Pair";
            event.putString("action", "click");
            event.putString("label", label);
            firebaseAnalyticsUtil.logEvent("Connection&Setting_BGMETER_Pair_Sucess", event);
        }
        else if(categoryType == 2)
        {
            String currentScreen = "Connections_And_Settings";
            String label = currentScreen + ":" + "BP_Monitor_Pair";
            event.putString("action", "click");
            event.putString("label", label);
            firebaseAnalyticsUtil.logEvent("Connection&Setting_BPMonitorPair_Success", event);
        }
        else if(categoryType == 3)
        {
            String currentScreen = "Connections_And_Settings";
            String label = currentScreen + ":" + "Weight_Scale_Pair";
            event.putString("action", "click");
            event.putString("label", label);
            firebaseAnalyticsUtil.logEvent("Conection&Setting_WeightScalePair_Sucess", event);
        }
    }

    @Override
    public void NavigateToLoginView()
    {
        // When a BaseController is registered, its view is cast to HomeActivity, and login is
        // shown through the home screen's navigation bar instead of a new activity.
        BaseController baseController = (BaseController)application.getController("BaseController");
        if(baseController != null)
        {
            HomeActivity homeActivity = (HomeActivity)baseController.GetView();
            // Meter sync callbacks are removed before the login view is shown.
            homeActivity.RemoveMeterSyncCallbacks();
            INavigationBar navigationBar = homeActivity.GetNavigationBar();
            // Application type 6 shows the DPP star login view; every other type shows the
            // standard login view.
            if (MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 6)
            {
                navigationBar.ShowDppStarLoginView ();
            }
            else
            {
                navigationBar.ShowLoginView();
            }
        }
        else
        {
            // With no home controller, this fragment's controller is unregistered and then
            // LoginActivity is started.
            application.removeController("SettingsListController");
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivity(intent);
        }

    }

    @Override
    public void NavigateToMySubscriptionView() 
    {
        startActivity(new Intent(getActivity(), MyStripsSubscriptionActivity.class));
    }

    @Override
    public boolean IsSHealthAvailable() {
        return false;
    }

    @Override
    public void NavigateToTestStripsSubscriptionView()
    {
        startActivity(new Intent(getActivity(), StripsSubscriptionEnrollmentActivity.class));
    }

    @Override
    public void ShowPinSettingsView() {

    }

    @Override
    public void ShowDailyScheduleView()
    {

    }

    @Override
    public void ShowNotificationsView()
    {

    }

    @Override
    public void ShowLogoutConfirmationDialog(IDialogAttributes dlgAttr)
    {
    }

    @Override
    public void ShowCGMView() {

    }

    @Override
    public void ShowMedAndLabsView() {

    }

    @Override
    public void NavigateToSiriShortCutView() {

    }

    @Override
    public void ShowProfileDetailsEditView() {

    }

    @Override
    public void NavigateToDPPStarLoginView() {

    }

    @Override
    public Presenter GetPresenter()
    {
        return controller;
    }

    @Override
    public void onDestroy()
    {
        Log.e(TAG, "onDestroy: " );
        OnDestroy();
        super.onDestroy();
    }

    @Override
    public void OnDestroy()
    {
        // application is only set in onCreate; when it is null, nothing was registered and there
        // is nothing to release.
        if(application == null)
            return;
        // The entry is removed only when the registry still holds this exact instance, so a
        // controller registered later by another instance under the same key is left alone.
        if (controller != null && application.getController("SettingsListController") == controller)
            application.removeController("SettingsListController");
        controller = null;
        recyclerView = null;
    }
    @Override
    public String GetClassName() {
        return getClass().getSimpleName();
    }

    public void onBackPressed()
    {

    }
}
