/*
 * Acts as the Discover screen's view for a DiscoverController. onCreate creates the controller and
 * registers it with the application, the view callbacks build the card list and pull-to-refresh,
 * and setupViews then asks the controller to load. The controller calls back through the
 * IDiscoverView methods to show cards, the loading state, the empty message and the title. Loads
 * repeat on the first resume after any pause, and pull-to-refresh queues a sync request. On
 * destroy the controller is unregistered and the refresh layout released.
 */
package com.selritra.platform.android.ui.discover;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.selritra.android.core.DsmActivity;
import com.selritra.android.core.DsmApplication;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.BaseController;
import com.selritra.mobile.diabetes.controllers.DiscoverController;
import com.selritra.mobile.diabetes.viewmodel.HomeTaskGroupModel;
import com.selritra.mobile.diabetes.views.IBaseView;
import com.selritra.mobile.diabetes.views.IDiscoverView;
import com.selritra.mobile.diabetes.views.INavigationBar;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.NavigationBar;
import com.selritra.platform.android.ui.home.HomeActivity;
import com.selritra.platform.android.ui.home.SimpleItemTouchHelperCallback;

/**
 * Discover view fragment
 */
public class DiscoverFragment extends Fragment implements
        SwipeRefreshLayout.OnRefreshListener, IDiscoverView {

    public static final String TAG = "DiscoverFragment";

    private HomeActivity homeActivity;
    private DiscoverFeedListAdapter feedAdapter;
    private DiscoverController discoverController;
    private BaseController baseController;
    private View emptyContentLayout;
    private TextView emptyContentText;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private NavigationBar navigationBar;
    /**
     * Set by onPause and consumed by onResume, so the first resume does not repeat the load
     * setupViews already started.
     */
    private boolean pendingReload;
    /**
     * Kept so ShowTaskList can detach the previous helper before attaching a new one.
     */
    private ItemTouchHelper touchHelper;

    private DsmApplication dsmApplication;

    public static DiscoverFragment newInstance() {
        DiscoverFragment fragment = new DiscoverFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a HomeActivity, or this cast throws.
        homeActivity = (HomeActivity) getActivity();
        dsmApplication = (DsmApplication) getActivity().getApplication();
        initControllers();
    }

    private void initControllers() {
        baseController = (BaseController) dsmApplication.getController("BaseController");

        // Registered under a fixed key that OnDestroy removes again.
        discoverController = new DiscoverController(this);
        dsmApplication.registerController("DiscoverController",
                discoverController);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup,
                             Bundle savedInstanceState) {

        // Views are looked up here; setupViews runs later in onViewCreated and relies on
        // recyclerView being set.
        View rootView = inflater.inflate(R.layout.fragment_discover, viewGroup, false);
        emptyContentLayout = rootView.findViewById(R.id.empty_content_layout);
        emptyContentText = rootView.findViewById(R.id.empty_content_tv);
        recyclerView = rootView.findViewById(R.id.list_view);
        refreshLayout = rootView.findViewById(R.id.swipe_refresh_layout);
        refreshLayout.setColorSchemeResources(R.color.colorAccent);
        refreshLayout.setOnRefreshListener(this);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews(view);
        applyStatusBarColor();
    }

    /**
     * Setup main views and their listeners.
     */
    private void setupViews(@NonNull View view) {
        // The header from this layout is stored on the activity, so activity and fragment share
        // one NavigationBar.
        homeActivity.mNavigationBar = view.findViewById(R.id.global_app_header);
        homeActivity.mNavigationBar.attachToController();
        navigationBar = homeActivity.mNavigationBar;
        navigationBar.mBackButton.setVisibility(View.GONE);
        feedAdapter = new DiscoverFeedListAdapter(homeActivity, discoverController);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setAdapter(feedAdapter);
        recyclerView.setLayoutManager(mLayoutManager);
        // Runs last, after the adapter is attached, since the controller may respond through
        // ShowTaskList.
        discoverController.OnViewLoaded();
    }

    /**
     * Displays the input task list on the screen
     *
     * @param taskList Task list object
     */
    @Override
    public void ShowTaskList(IWDObjectList taskList) {
        // Configure drag and swipe
        ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(dsmApplication, feedAdapter,
                taskList);
        // Detaching the old helper first keeps two helpers from handling gestures on the same
        // list.
        if (touchHelper != null) {
            touchHelper.attachToRecyclerView(null);
        }
        touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(recyclerView);

        // An empty list is shown unless the first entry is a HomeTaskGroupModel, in which case
        // only that group's tasks are shown.
        IWDObjectList listToShow = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateWDObjectList();
        if (taskList != null && taskList.GetItem(0) instanceof HomeTaskGroupModel) {
            listToShow = ((HomeTaskGroupModel) taskList.GetItem(0)).mTaskList;
        }

        feedAdapter.UpdateData(listToShow);
    }

    private void applyStatusBarColor() {
        Window window = homeActivity.getWindow();
        // Sets the status bar colour; this fragment does not restore it.
        window.setStatusBarColor(getResources().getColor(R.color.discover_toolbar_color));
    }

    @Override
    public IBaseView GetBaseView() {
        return (IBaseView) baseController.GetView();
    }

    @Override
    public String GetClassName() {
        return TAG;
    }

    @Override
    public void ShowLoadingIndicator() {
        homeActivity.createProgressDialog("");
    }

    @Override
    public void HideLoadingIndicator() {
        // refreshLayout is null after OnDestroy, so it is checked before use.
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
        homeActivity.dismissProgressDialog();
    }

    @Override
    public void ShowEmptyContentMessage(String message) {
        if (null != emptyContentText) {
            emptyContentText.setText(message);
            emptyContentLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void HideEmptyCardsMessage() {
        emptyContentLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void SetTitle(String title) {
        if (null != navigationBar) {
            navigationBar.setTitle(title);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        ((DsmActivity) getActivity()).setCurrentScreen("Discover");
        // Marks this fragment as the current one in the application.
        dsmApplication.setCurrentFragment(this);
        if (pendingReload) {
            discoverController.OnViewLoaded();
            pendingReload = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        pendingReload = true;
    }

    @Override
    public boolean IsSiriKitCardApplicable() {
        return false;
    }

    @Override
    public void onRefresh() {
        // The spinner keeps running until HideLoadingIndicator stops it.
        refreshLayout.setRefreshing(true);
        discoverController.QueueSyncUpdateRequest();
    }

    /**
     * Not a framework override; the host has to call it, and it sends navigation to the home view.
     */
    public void onBackPressed() {
        // Returning to home view from navigation bar
        navigationBar.ShowHomeView();
    }

    @Override
    public INavigationBar GetNavigationBar() {
        // Reattaches the bar to its controller when it has lost its presenter.
        if (navigationBar.GetPresenter() == null) {
            navigationBar.attachToController();
        }
        return navigationBar;
    }

    @Override
    public Presenter GetPresenter() {
        return discoverController;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Shares cleanup with the view interface's OnDestroy.
        OnDestroy();
    }

    @Override
    public void OnDestroy() {
        dsmApplication.removeController("DiscoverController");
        refreshLayout = null;
    }
}
