/*
 * Shows the More menu as a vertical RecyclerView list and serves as the view for a
 * MoreMenuController. When the view is created it builds the controller, adopts its own header as
 * the host HomeActivity's navigation bar, routes list item clicks to the controller, and then
 * reports the view as loaded. The controller sends its content back through the IMoreMenuView
 * callbacks, such as CreateMoreMenuList for the items and SetTitle for the header. The controller
 * reference is dropped with the view, and a new one is built on the next onViewCreated.
 */
package com.selritra.platform.android.ui.more;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belnovel.mobile.BelnovelMobile;
import com.selritra.android.core.DsmActivity;
import com.selritra.android.core.DsmApplication;
import com.selritra.framework.IIntWDObjectDictionary;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.MoreMenuController;
import com.selritra.mobile.diabetes.viewmodel.GlobalNavigationItem;
import com.selritra.mobile.diabetes.views.IMoreMenuView;
import com.selritra.mobile.diabetes.views.INavigationBar;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.NavigationBar;
import com.selritra.platform.android.ui.home.HomeActivity;

public class MoreFragment extends Fragment implements IMoreMenuView {
    public static final String TAG = "MoreFragment";
    private NavigationBar navigationBar;
    private RecyclerView menuList;
    private MoreListAdapter menuAdapter;
    private MoreMenuController menuController;
    private DsmApplication dsmApplication;
    private HomeActivity homeActivity;

    /**
     * The argument bundle is empty, and this class never reads it back.
     */
    public static MoreFragment newInstance() {
        MoreFragment fragment = new MoreFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The casts tie this fragment to a HomeActivity host; any other host throws
        // ClassCastException here.
        homeActivity = (HomeActivity) getActivity();
        dsmApplication = (DsmApplication) getActivity().getApplication();
    }

    private void createMenuController() {
        menuController = new MoreMenuController(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_more, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The controller has to exist before initViews, because both the click listener and the
        // final OnViewLoaded call go through it.
        createMenuController();
        initViews(view);
    }

    private void initViews(View pView) {
        // Writing into the activity's field makes the activity and this fragment share one
        // NavigationBar object, taken from this fragment's layout.
        homeActivity.mNavigationBar = pView.findViewById(R.id.global_app_header);
        homeActivity.mNavigationBar.attachToController();
        navigationBar = homeActivity.mNavigationBar;
        // INVISIBLE hides the back button but keeps its space, so the header layout does not
        // shift.
        navigationBar.mBackButton.setVisibility(View.INVISIBLE);
        menuList = pView.findViewById(R.id.rvMoreList);
        menuAdapter = new MoreListAdapter(getContext());
        LinearLayoutManager layoutManager = new LinearLayoutManager(BelnovelMobile.getApplicationContext());
        menuList.setLayoutManager(layoutManager);
        menuList.setItemAnimator(new DefaultItemAnimator());
        menuList.setAdapter(menuAdapter);
        menuAdapter.setOnClickListener(new MoreListAdapter.ItemClickListener2() {
            @Override
            public void onItemClick(GlobalNavigationItem item) {
                menuController.OnMoreMenuItemClick(item);
            }
        });
        // Called last, after the adapter is attached, so any CreateMoreMenuList call it triggers
        // finds a non-null adapter.
        menuController.OnViewLoaded();
    }

    @Override
    public void onResume() {
        super.onResume();
        ((DsmActivity) getActivity()).setCurrentScreen("More");
        dsmApplication.setCurrentFragment(this);
        // The drawer icon and badge are hidden only when the bar has that button and the host
        // reports a bottom bar.
        if (navigationBar.mGnbButton != null && homeActivity.isBottomBar()) {
            navigationBar.HideDrawerIcon();
            navigationBar.HideBadgeCount();
        }
    }

    @Override
    public void ShowHealthInformationView() {

    }

    @Override
    public void ShowHelpView() {

    }

    @Override
    public void ShowMedicationView() {

    }

    @Override
    public void ShowConnectionAndSettingsView() {

    }

    /**
     * This is not a Fragment override, so it runs only when the host calls it directly.
     */
    public void onBackPressed() {
        navigationBar.ShowHomeView();
    }


    @Override
    public void CreateMoreMenuList(IIntWDObjectDictionary pMoreMenuItems) {
        // Items that arrive before initViews has created the adapter are ignored.
        if (menuAdapter != null)
            menuAdapter.updateDataSetChanged(pMoreMenuItems);
    }

    @Override
    public void SetTitle(String pTitle) {
        navigationBar.setTitle(pTitle);
    }

    @Override
    public INavigationBar GetNavigationBar() {
        // Attaches the bar lazily, so a caller that asks before it has a presenter still gets a
        // bar that is attached.
        if (navigationBar.GetPresenter() == null) {
            navigationBar.attachToController();
        }
        return navigationBar;
    }

    @Override
    public Presenter GetPresenter() {
        return menuController;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This calls the view interface's OnDestroy, not Fragment.onDestroy, so the controller is
        // released along with the view.
        OnDestroy();
    }

    @Override
    public void OnDestroy() {
        menuController = null;
    }

    @Override
    public String GetClassName() {
        return TAG;
    }


}
