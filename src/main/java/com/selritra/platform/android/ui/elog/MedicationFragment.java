/*
 * Shows the medications menu and serves as the view for a MedicationsListController, created in
 * onCreate with the launch mode from the fragment's arguments and registered with the application.
 * Once the view exists it takes over the host activity's navigation bar, finds the list container
 * and calls OnViewLoaded; the controller then fills the list through ShowMedicationsItemList and
 * asks the fragment to open the record, schedule, video or managed-list screens. Item taps and
 * back presses go back to the controller.
 */
package com.selritra.platform.android.ui.elog;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.selritra.android.core.DsmApplication;
import com.selritra.android.core.SuperBaseActivity;
import com.selritra.android.core.ViewUtils;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.ElogEntryController;
import com.selritra.mobile.diabetes.controllers.MedicationsListController;
import com.selritra.mobile.diabetes.views.IMedicationsListView;
import com.selritra.mobile.diabetes.views.INavigationBar;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.MenuListItemClickListener;
import com.selritra.platform.android.ui.NavigationBar;
import com.selritra.platform.android.ui.medprescription.VideoListActivity;

public class MedicationFragment extends Fragment implements IMedicationsListView {

    private LinearLayout medicationListView;
    private MedicationsListController medicationsListController;
    public static final String TAG = "MedicationFragment";
    private SuperBaseActivity activity;
    private NavigationBar navigationBar;
    private DsmApplication app;

    /**
     * The launch mode travels in the arguments so it survives recreation; onCreate falls back to 1
     * when it is missing.
     */
    public static Fragment getInstance(int launchEnum) {
        Fragment fragment = new MedicationFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("launchMode", launchEnum);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The host must be a SuperBaseActivity in a DsmApplication. The navigation bar taken here is
     * replaced in initViews by the header inside this fragment's layout.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (SuperBaseActivity) getActivity();
        app = (DsmApplication) getActivity().getApplication();
        navigationBar = activity.mNavigationBar;
        int launchMode = getArguments() != null ? getArguments().getInt("launchMode", 1) : 1;
        loadController(launchMode);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.app_bar_medication, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }


    @Override
    public void onStart() {
        super.onStart();
        medicationsListController.OnViewUpdate();
    }

    /**
     * Registering as the current fragment replaces whatever fragment was recorded before. In
     * bottom-bar mode the drawer icon and badge are hidden, but only when the header has a GNB
     * button.
     */
    @Override
    public void onResume() {
        super.onResume();
        activity.setCurrentScreen("Medications");
        app.setCurrentFragment(this);
        if (navigationBar.mGnbButton != null && ((SuperBaseActivity) getActivity()).isBottomBar()) {
            navigationBar.HideDrawerIcon();
            navigationBar.HideBadgeCount();
        }
    }

    public void loadController(int launchMode) {
        medicationsListController = new MedicationsListController(this, launchMode);
        app.registerController("MedicationsListController", medicationsListController);
    }

    /**
     * Overwrites the activity's mNavigationBar with this fragment's own header so activity-level
     * calls reach it. The back button is shown only in bottom-bar mode and routes to the
     * activity's onBackPressed. OnViewLoaded runs last so medicationListView is set before the
     * controller fills it.
     */
    private void initViews(View view) {
        activity.mNavigationBar = (NavigationBar) view.findViewById(R.id.global_app_header);
        activity.mNavigationBar.attachToController();
        navigationBar = activity.mNavigationBar;
        navigationBar.mGnbButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.gnbButtonClicked();
            }
        });
        if (activity.isBottomBar()) {
            navigationBar.mBackButton.setVisibility(View.VISIBLE);
            navigationBar.mBackButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getActivity().onBackPressed();
                }
            });
        }
        medicationListView = (LinearLayout) view.findViewById(R.id.medication_listview);
        medicationsListController.OnViewLoaded();
    }

    @Override
    public void SetTitle(String title) {
        navigationBar.setTitle(title);
    }

    @Override
    public void ShowMedicationsItemList(IWDObjectList medicationsList) {
        // Clearing first makes each call replace the list instead of appending to it; a tapped row
        // reports its tag and index to the controller.
        medicationListView.removeAllViews();
        ViewUtils.AddMenuListToLayout(getContext(), medicationListView, medicationsList, new MenuListItemClickListener() {
            @Override
            public void OnMenuListItemClick(int itemTag, int itemIndex) {
                medicationsListController.OnMedItemSelected(itemTag, itemIndex);
            }
        });
    }

    @Override
    public INavigationBar GetNavigationBar() {
        return navigationBar;
    }

    @Override
    public void ShowRecordMedsView(ElogEntryController ec) {
        // The ElogEntryController argument is unused and no extras are sent, so
        // MedicationDayActivity sees slot 0 and takes its date from the weekly challenge or
        // logbook controller, or none.
        startActivity(new Intent(getActivity(), MedicationDayActivity.class));
    }

    @Override
    public void ShowSchedleMedsView() {
        startActivity(new Intent(getActivity(), MedScheduleActivity.class));
    }

    @Override
    public void ShowVideoList(int launchMode) {
        Intent intent = new Intent(app, VideoListActivity.class);
        intent.putExtra("INTENT_EXTRA_LAUNCH_MODE", launchMode);
        startActivity(intent);
    }

    @Override
    public void ShowManageMedsListView(int medListEnum) {
        Intent intent = new Intent(getActivity(), MedicationManagedListActivity.class);
        intent.putExtra("MED_LIST_TYPE", medListEnum);
        startActivity(intent);
    }

    /**
     * Opens the same screen as ShowManageMedsListView; only the MED_LIST_TYPE value differs.
     */
    @Override
    public void ShowDiscontinuedMedsView(int listType) {
        Intent intent = new Intent(getActivity(), MedicationManagedListActivity.class);
        intent.putExtra("MED_LIST_TYPE", listType);
        startActivity(intent);
    }

    /**
     * Not an override; forwards only while a controller exists and is not being destroyed.
     */
    public void onBackPressed() {
        if (medicationsListController!=null && !medicationsListController.IsDestroying()) {
            medicationsListController.OnBackButtonClick();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        OnDestroy();
    }

    /**
     * Skipped when app is null; otherwise drops the list view and controller, while the controller
     * stays registered with the application.
     */
    @Override
    public void OnDestroy() {
        // nothing to release when the application is gone
        if (app == null) {
            return;
        }
        medicationListView = null;
        medicationsListController = null;
    }

    @Override
    public Presenter GetPresenter() {
        return medicationsListController;
    }

    @Override
    public String GetClassName() {
        return this.getClass().getSimpleName();
    }
}
