/*
 * Backs a list screen whose contents and navigation are decided by a controller built from this
 * fragment's arguments. onCreate caches the host activity and application. onViewCreated then
 * creates and registers the controller before wiring the header and layouts, ending with
 * controller.OnViewLoaded. After that the controller drives the screen through the IMhiListView
 * callbacks, which fill the list and start detail activities. onResume refreshes the screen on
 * each return to the foreground, and onDestroy drops the controller so later back presses do
 * nothing.
 */
package com.selritra.platform.android.ui.mhi;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.selritra.android.core.DsmApplication;
import com.selritra.android.core.SuperBaseActivity;
import com.selritra.android.core.ViewUtils;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.MhiListController;
import com.selritra.mobile.diabetes.views.IMhiListView;
import com.selritra.mobile.diabetes.views.INavigationBar;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.MenuListItemClickListener;
import com.selritra.platform.android.ui.NavigationBar;
import com.selritra.platform.android.ui.externalactivitytracker.HumanAPIStatusItemView;

public class MhiListFragment extends Fragment implements IMhiListView {

    public static final String TAG = "MhiListActivity";

    private LinearLayout mhiItemsLayout;
    private View mhiRelativeLayout;
    private NavigationBar navigationBar;
    private MhiListController controller;
    private SuperBaseActivity activity;
    private DsmApplication application;


    /**
     * The two values travel in the arguments bundle and are read back in initController, which
     * defaults to -1 and 0 when the keys are absent.
     */
    public static Fragment getInstance(int itemIndex, int subItem) {
        Fragment fragment = new MhiListFragment();
        Bundle argument = new Bundle();
        argument.putInt("itemIndex", itemIndex);
        argument.putInt("subItem", subItem);
        fragment.setArguments(argument);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These casts throw ClassCastException unless the host is a SuperBaseActivity running
        // inside a DsmApplication.
        activity = (SuperBaseActivity) getActivity();
        application = ((DsmApplication) (getActivity().getApplication()));

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.app_bar_mhi_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initController must run first, since setupViews ends by calling controller.OnViewLoaded
        // and initController needs the application cached in onCreate.
        initController();
        setupViews(view);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the foreground, re-attaching the header and letting the
        // controller refresh the view.
        navigationBar.attachToController();
        controller.OnViewUpdate();
        activity.setCurrentScreen("Health_Information");
        application.setCurrentFragment(this);

        // In bottom-bar mode the drawer icon and badge are hidden, and the header shows a back
        // button instead (see setupViews).
        if(navigationBar.mGnbButton != null) {
            if (activity.isBottomBar()) {
                navigationBar.HideDrawerIcon();
                navigationBar.HideBadgeCount();
            }
        }
    }

    private void initController() {

        controller = new MhiListController(this);
        controller.mItemSelectedIndex = getArguments().getInt("itemIndex", -1);
        controller.mSelectedSubItem = getArguments().getInt("subItem", 0);
        // The temporary index starts equal to the selected index taken from the arguments.
        controller.mTempItemSelectedIndex = controller.mItemSelectedIndex;

        // The controller is registered with the application under a fixed string key.
        application.registerController("MhiListController", controller);
    }


    private void setupViews(View view) {
        // The header is stored on the activity as well, so the activity's own header logic, such
        // as gnbButtonClicked, works on this fragment's bar.
        activity.mNavigationBar = (NavigationBar) view.findViewById(R.id.global_app_header);
        activity.mNavigationBar.attachToController();
        navigationBar = activity.mNavigationBar;
        navigationBar.mGnbButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.gnbButtonClicked();
            }
        });

        if(activity.isBottomBar()) {
            navigationBar.mBackButton.setVisibility(View.VISIBLE);
            // Back simply delegates to the activity's onBackPressed.
            navigationBar.mBackButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().onBackPressed();
                }
            });
        }

        mhiRelativeLayout = (View) view.findViewById(R.id.mhi_relativelayout_for_itself);
        mhiItemsLayout = (LinearLayout) view.findViewById(R.id.mhi_listview_for_mhiitems);

        // Called after both layouts are found, because the controller may respond by calling
        // ShowMhiList or ShowHumanApiFooterView, which write into mhiItemsLayout.
        controller.OnViewLoaded();
    }

    @Override
    public void SetTitle(String title) {
        navigationBar.setTitle(title);
    }

    @Override
    public INavigationBar GetNavigationBar() {
        // The bar is re-attached only when it already reports a presenter.
        if(navigationBar.GetPresenter() != null)
            navigationBar.attachToController();

        return navigationBar;
    }

    @Override
    public Presenter GetPresenter() {
        return controller;
    }

    @Override
    public String GetClassName() { return getClass().getSimpleName(); }

    /**
     * This is not a Fragment lifecycle override, so the hosting code has to call it; it does
     * nothing once OnDestroy has cleared the controller or while the controller reports it is
     * destroying.
     */
    public void onBackPressed() {

        if((controller != null) && !controller.IsDestroying()) {

            controller.OnBackButtonClick();

        }
    }

    @Override
    public void ShowMhiList(IWDObjectList mhiList) {

        // The layout is cleared first, so repeated calls replace the list rather than append to
        // it. Clicks pass the item and sub-item indexes straight back to the controller.
        mhiItemsLayout.removeAllViews();
        ViewUtils.AddMenuListToLayout(getActivity(), mhiItemsLayout, mhiList, new MenuListItemClickListener() {
            @Override
            public void OnMenuListItemClick(int itemIndex, int subItemIndex) {
                controller.OnMhiListItemClick(itemIndex, subItemIndex);
            }
        });
    }

    @Override
    public void ShowMedicalHistoryView() {
        Intent intent = new Intent(application, MhiMedicalHistoryActivity.class);
        startActivity(intent);
    }

    @Override
    public void ShowClinicalResultView(int subItem) {
        Intent intent = new Intent(application, MhiClinicalResultActivity.class);
        intent.putExtra("subItem", subItem);
        // Started for a result with request code 1, forwarding the chosen sub-item as an extra.
        startActivityForResult(intent, 1);
    }

    @Override
    public void ShowPreventiveHealthView(int subItem) {
        Intent intent = new Intent(application, MhiPreventiveHealthActivity.class);
        intent.putExtra("subItem", subItem);
        startActivityForResult(intent, 1);
    }

    @Override
    public void ShowLifestyleView() {
        Intent intent = new Intent(application, MhiLifeStyleActivity.class);
        startActivity(intent);
    }

    @Override
    public void ShowProviderView() {

        Intent intent = new Intent(application, MhiProviderActivity.class);
        startActivity(intent);
    }

    @Override
    public void ShowSmartVisitReportView(int launchScreen) {
        Intent intent = new Intent(application, SmartVisitReportActivity.class);
        // The launchScreen value goes out under the key "launchMode".
        intent.putExtra("launchMode", launchScreen);
        startActivity(intent);
    }

    @Override
    public void ShowMyReportView() {

        Intent intent = new Intent(application, MhiMyReportActivity.class);
        startActivity(intent);
    }

    @Override
    public void ShowHumanApiFooterView() {
        HumanAPIStatusItemView view = new HumanAPIStatusItemView(getActivity());
        // Appended to the same layout as the list, so ShowMhiList clears it too; it must be called
        // after the list is drawn.
        mhiItemsLayout.addView(view);
    }

    @Override
    public void ShowPrescriptionView() {

        Intent intent = new Intent(application, MhiPrescriptionInformationActivity.class);
        startActivity(intent);
    }

    @Override
    public void NavigateToHumanApiConnectView() {
        navigationBar.LaunchHumanAPIConnectView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Delegates to OnDestroy, the view-interface cleanup shared with the controller side.
        OnDestroy();
    }

    @Override
    public void OnDestroy() {
        // With the controller nulled, onBackPressed becomes a no-op; the layout's references are
        // then unbound and the field released.
        controller = null;
        ViewUtils.UnbindReferences(mhiRelativeLayout);
        mhiRelativeLayout = null;
    }

}
