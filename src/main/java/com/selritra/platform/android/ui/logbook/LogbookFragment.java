/*
 * Hosts the logbook screen as the view half of a LogbookController, which it builds from the
 * launch and view mode arguments and registers with the application by name. onCreate captures the
 * HomeActivity, application and a FAB animation helper. onViewCreated then creates the controller
 * before wiring the header, FAB and child fragments, so the controller's OnViewLoaded call can
 * reach them. The controller drives the display through the ILogbookView methods, switching
 * between the list with date slider and a chart fragment placed in a container. Tab clicks go to
 * the controller, and the FAB opens a menu that disables the rest of the content until it closes.
 */
package com.selritra.platform.android.ui.logbook;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.selritra.android.core.DsmApplication;
import com.selritra.android.core.ViewUtils;
import com.selritra.domain.diabetes.elog.DiabetesElogEntry;
import com.selritra.domain.symptom.SymptomEntry;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.BaseController;
import com.selritra.mobile.diabetes.controllers.HomeController;
import com.selritra.mobile.diabetes.controllers.LogbookController;
import com.selritra.mobile.diabetes.views.IDateSliderView;
import com.selritra.mobile.diabetes.views.ILogbookListView;
import com.selritra.mobile.diabetes.views.ILogbookView;
import com.selritra.mobile.diabetes.views.INavigationBar;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.FabAnimation;
import com.selritra.platform.android.ui.NavigationBar;
import com.selritra.platform.android.ui.home.HomeActivity;
import com.selritra.platform.android.ui.home.HomeElogEntryOptionDialog;
import com.selritra.platform.android.ui.meallogger.FoodDiaryActivity;
import com.selritra.platform.android.ui.symptomTracker.SymptomTrackerActivity;

/**
 * Acts as the ILogbookView the controller calls back into; as the click listener it handles the
 * FAB and opens the entry options dialog for any other view that uses it.
 */
public class LogbookFragment extends Fragment implements View.OnClickListener,
        ILogbookView {

    public static final String TAG = "LogbookFragment";
    /**
     * Intent extra key under which NavigateToSymptomEntryView passes whether the symptom entry is
     * new.
     */
    public static final String IS_NEW_ENTRY = "IS_NEW_ENTRY";

    private DsmApplication application;
    private NavigationBar navigationBar;
    /**
     * Root content layout that setContentEnabled disables while the FAB menu is open; OnDestroy
     * unbinds and nulls it.
     */
    public RelativeLayout mLogbookRelativeLayout;

    /**
     * Created in initController and set to null in OnDestroy; most methods here dereference it
     * without a null check.
     */
    LogbookController logbookController;

    private DateSliderFragment dateSliderFragment;
    private LogbookListFragment logbookListFragment;
    private HomeElogEntryOptionDialog elogEntryOptionDialog;
    /**
     * Stays null until ShowLogbookChart runs, which is why onStart and onBackPressed check it
     * first.
     */
    private LogbookChartListViewFragment chartListViewFragment;
    private FrameLayout mainViewContainer;
    private ObjectAnimator fabRotationAnimator;
    private FloatingActionButton fabButton;
    /**
     * Chooses which branch toggleFabMenu runs; starts closed and flips on each toggle.
     */
    private boolean fabMenuOpen = false;
    private View rootView;
    private HomeActivity homeActivity;

    FabAnimation fabAnimation;

    /**
     * Gives an empty argument bundle, so initController falls back to mode 0 for both launch and
     * view mode.
     */
    public static Fragment getInstance() {
        Fragment fragment = new LogbookFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    /**
     * The keys must match the ones initController reads back.
     */
    public static Fragment getInstance(int LaunchMode, int viewMode) {
        Fragment fragment = new LogbookFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("LAUNCH_MODE", LaunchMode);
        bundle.putInt("VIEW_MODE", viewMode);

        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a HomeActivity and its application a DsmApplication, or these casts
        // throw ClassCastException.
        homeActivity = (HomeActivity) getActivity();
        application = (DsmApplication) getActivity().getApplication();
        // The helper's clickFabButton forwards to a simulated FAB tap, which goes through onClick
        // and toggles the menu; fabButton is assigned only in setupViews, so this needs the view
        // to exist.
        fabAnimation = new FabAnimation(this, application) {

            @Override
            protected void clickFabButton(int fabImageId) {
                fabButton.callOnClick();
            }

            @Override
            public void enableDisableViewClick() {
            }
        };
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.app_bar_logbook, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Kept so the FAB click can hand the whole layout to fabAnimation.ShowHomeFabMenu.
        rootView = view;
        super.onViewCreated(view, savedInstanceState);
        // The controller must exist before setupViews, which ends by calling
        // logbookController.OnViewLoaded.
        initController();
        setupViews(view);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Refreshes the controller's view on every start unless it is already being torn down.
        if (!logbookController.IsDestroying()) {
            logbookController.OnViewUpdate();
        }
        // If the chart's info panel was left open, the drawer icon and badge are hidden again when
        // the fragment returns to view.
        if (chartListViewFragment != null && chartListViewFragment.mIsInfoViewVisible) {
            NavigationBar navigationBar = (NavigationBar) GetNavigationBar();
            navigationBar.HideDrawerIcon();
            navigationBar.HideBadgeCount();
        }
    }

    private void initController() {
        // Both modes default to 0 when there are no arguments or a key is absent.
        int mLaunchMode = 0;
        int mViewMode = 0;

        if (getArguments() != null) {
            mLaunchMode = getArguments().getInt("LAUNCH_MODE", 0);
            mViewMode = getArguments().getInt("VIEW_MODE", 0);
        }

        logbookController = new LogbookController(this, mLaunchMode, mViewMode);
        // Other code can look the controller up under this key through application.getController.
        application.registerController("LogbookController", logbookController);
    }

    @SuppressLint("RestrictedApi")
    private void setupViews(View v) {

        //Init the Navigation Bar
        homeActivity.mNavigationBar = (NavigationBar) v.findViewById(R.id.global_app_header);
        homeActivity.mNavigationBar.attachToController();
        navigationBar = homeActivity.mNavigationBar;
        navigationBar.mGnbButton.setOnClickListener(this::onGnbButtonClick);

        fabButton = (FloatingActionButton) v.findViewById(R.id.logbook_fab_button);
        fabButton.setOnClickListener(this);

        mLogbookRelativeLayout = (RelativeLayout) v.findViewById(R.id.logbook_relativelayout_for_itself);
        mainViewContainer = (FrameLayout) v.findViewById(R.id.logbook_main_view_container);

        // The date slider and list are child fragments declared in the layout, found by id and
        // cast to their concrete types.
        FragmentManager fm = getChildFragmentManager();
        dateSliderFragment = (DateSliderFragment) fm.findFragmentById(R.id.dateslider_fragment);
        logbookListFragment = (LogbookListFragment) fm.findFragmentById(R.id.logbooklist_fragment);

        navigationBar.mButtonLogbook.setOnClickListener(this::onLogbookTabClick);
        navigationBar.mButtonOverview.setOnClickListener(this::onOverviewTabClick);
        navigationBar.mButtonTrends.setOnClickListener(this::onTrendsTabClick);
        // Called last, once the listeners and child fragment references are set, since the
        // controller may call back into GetLogbookListView or GetDateSliderView.
        logbookController.OnViewLoaded();
    }

    private void onGnbButtonClick(View view) {
        homeActivity.gnbButtonClicked();
    }

    private void onLogbookTabClick(View view) {
        // The FAB is shown only on the Logbook tab; the Overview and Trends handlers hide it.
        fabButton.setVisibility(View.VISIBLE);
        homeActivity.setCurrentScreen("Logbook");
        logbookController.OnLogbookButtonClick();
    }

    private void onOverviewTabClick(View view) {
        fabButton.setVisibility(View.GONE);
        homeActivity.setCurrentScreen("Logbook_Overview");
        logbookController.OnOverviewButtonClick();
    }

    private void onTrendsTabClick(View view) {
        fabButton.setVisibility(View.GONE);
        homeActivity.setCurrentScreen("Logbook_Trends");
        logbookController.OnTrendsButtonClick();
    }

    @Override
    public void onClick(View v) {
        // Shows the menu, then toggles it; mIsMenuItemClicked is cleared only after toggleFabMenu
        // has read it to pick the animation duration.
        if (v.getId() == R.id.logbook_fab_button) {
            fabAnimation.ShowHomeFabMenu(rootView);
            fabButton.setBackgroundColor(getResources().getColor(R.color.white));
            toggleFabMenu();
            if (fabAnimation.mIsMenuItemClicked) {
                fabAnimation.mIsMenuItemClicked = false;
            }
        } else {
            ShowHomeElogEntryOptionsDialog();
        }
    }

    public void ShowHomeElogEntryOptionsDialog() {
        // A new dialog is created for each show, attached to the child fragment manager with an
        // empty tag.
        elogEntryOptionDialog = new HomeElogEntryOptionDialog();
        elogEntryOptionDialog.show(getChildFragmentManager(), "");
    }

    @Override
    public void SetTitle(String title) {
        navigationBar.mGnbTitle.setText(title);
    }

    public void HideTitle() {
        // INVISIBLE keeps the title's layout space, unlike HideLogBookHeader, which uses GONE.
        navigationBar.mGnbTitle.setVisibility(View.INVISIBLE);
    }

    @Override
    public INavigationBar GetNavigationBar() {
        // Reattaches the navigation bar to its controller on demand when it has no presenter.
        if (navigationBar.GetPresenter() == null) {
            navigationBar.attachToController();
        }
        return navigationBar;
    }

    @Override
    public ILogbookListView GetLogbookListView() {
        return logbookListFragment;
    }

    @Override
    public void ShowLogBookListView() {
        // Posted to the activity's UI thread so the controller can call it from another thread.
        homeActivity.runOnUiThread(() -> {
            showListView();
        });
    }

    private void showListView() {
        // List and date slider become visible while the chart container is removed from layout;
        // showChartView does the reverse.
        logbookListFragment.getView().setVisibility(View.VISIBLE);
        dateSliderFragment.getView().setVisibility(View.VISIBLE);
        mainViewContainer.setVisibility(View.GONE);
    }

    @Override
    public void NavigateToFoodDiaryView(DiabetesElogEntry entry) {
        // Starts FoodDiaryActivity with no extras.
        Intent intent = new Intent(application, FoodDiaryActivity.class);
        startActivity(intent);
    }

    @Override
    public void NavigateToSymptomEntryView(SymptomEntry entry, boolean isNewEntry) {
        Intent intent = new Intent(application,
                SymptomTrackerActivity.class);
        // Only the new-entry flag travels in the intent.
        intent.putExtra(IS_NEW_ENTRY, isNewEntry);
        startActivity(intent);
    }

    @Override
    public void ShowLogbookButtonSelected(boolean selected) {
        navigationBar.mButtonLogbook.setSelected(selected);
        navigationBar.mButtonOverview.setSelected(!selected);
        navigationBar.mButtonTrends.setSelected(!selected);
        navigationBar.mButtonLogbook.setEnabled(!selected);
        navigationBar.mButtonOverview.setEnabled(selected);
        navigationBar.mButtonTrends.setEnabled(selected);
    }

    @Override
    public void ShowOverviewButtonSelected(boolean selected) {
        navigationBar.mButtonLogbook.setSelected(!selected);
        navigationBar.mButtonOverview.setSelected(selected);
        navigationBar.mButtonTrends.setSelected(!selected);
        navigationBar.mButtonLogbook.setEnabled(selected);
        navigationBar.mButtonOverview.setEnabled(!selected);
        navigationBar.mButtonTrends.setEnabled(selected);
    }

    @Override
    public void ShowTrendsButtonSelected(boolean selected) {
        navigationBar.mButtonLogbook.setSelected(!selected);
        navigationBar.mButtonOverview.setSelected(!selected);
        navigationBar.mButtonTrends.setSelected(selected);
        navigationBar.mButtonLogbook.setEnabled(selected);
        navigationBar.mButtonOverview.setEnabled(selected);
        navigationBar.mButtonTrends.setEnabled(!selected);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume resets the screen name to "Logbook" whichever tab was showing, and records
        // this fragment as the application's current one.
        homeActivity.setCurrentScreen("Logbook");
        application.setCurrentFragment(this);
        if (navigationBar.mGnbButton != null && (((HomeActivity) getActivity()).isBottomBar())) {
            navigationBar.HideDrawerIcon();
            navigationBar.HideBadgeCount();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Only when the app has gone to the background: clears the timer flag on the HomeActivity
        // returned by BaseController.GetView and removes its meter sync callbacks.
        if (!application.isApplicationRunningInForeground()) {
            BaseController baseController = (BaseController) application.getController("BaseController");
            if (baseController != null) {
                HomeActivity view = (HomeActivity) baseController.GetView();
                view.sIsTimerElapsed = false;
                view.RemoveMeterSyncCallbacks();
            }
        }
    }

    @Override
    public IDateSliderView GetDateSliderView() {
        return dateSliderFragment;
    }

    @Override
    public void StartDataSyncing() {
        BaseController baseController = (BaseController) application
                .getController("BaseController");
        // Syncing is skipped when no BaseController is registered or the platform factory reports
        // application type 6.
        if (baseController != null
                && (MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() != 6)) {
            // The pairing check result decides, inside the controller, whether a meter sync runs.
            baseController.SyncFromMeterIfAvailable(baseController.CheckMeterPaired());
            ((HomeActivity) baseController.GetView()).sIsTimerElapsed = false;
        }
    }

    @Override
    public HomeController GetHomeController() {
        return (HomeController) application
                .getController("HomeController");
    }

    @Override
    public void ShowLogBookHeader() {
        navigationBar.mGnbTitle.setVisibility(View.VISIBLE);
    }

    @Override
    public void HideLogBookHeader() {
        navigationBar.mGnbTitle.setVisibility(View.GONE);
    }

    @Override
    public void HideLogbookHeaderGroup() {
        navigationBar.mLogbookButtonGroup.setVisibility(View.GONE);
    }

    @Override
    public void ShowLogBookHeaderGroup() {
        navigationBar.mLogbookButtonGroup.setVisibility(View.VISIBLE);
        // Showing the tab group also resets the selection to the Logbook tab.
        ShowLogbookButtonSelected(true);
    }

    @Override
    public void ShowLogbookChart(int mLaunchMode, int mViewMode, int chartType) {
        // The visibility switch is posted to the UI thread, while the fragment transaction is
        // committed right away on the calling thread.
        homeActivity.runOnUiThread(() -> {
            showChartView();
        });
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        // Each call builds a new chart fragment, passing 0 as the second argument, and replace
        // swaps out any chart already in the container.
        chartListViewFragment = LogbookChartListViewFragment.newInstance(mLaunchMode, 0, mViewMode, chartType);
        ft.replace(R.id.logbook_main_view_container, chartListViewFragment);
        ft.commit();
    }

    private void showChartView() {
        logbookListFragment.getView().setVisibility(View.GONE);
        dateSliderFragment.getView().setVisibility(View.GONE);
        mainViewContainer.setVisibility(View.VISIBLE);
    }

    public void onBackPressed() {
        // Back first closes the chart's info panel and restores the header: drawer icon only
        // without a bottom bar, right button hidden, tab group shown and title reset; otherwise it
        // goes to the controller.
        if (chartListViewFragment != null && chartListViewFragment.mRelativeLayoutForInfo.getVisibility() == View.VISIBLE) {
            chartListViewFragment.mRelativeLayoutForInfo.setVisibility(View.GONE);
            if (!homeActivity.isBottomBar()) {
                navigationBar.ShowDrawerIcon();
            }
            navigationBar.mRightButtonImage.setVisibility(View.GONE);
            navigationBar.mLogbookButtonGroup.setVisibility(View.VISIBLE);
            SetTitle(getString(R.string.LBL_LOGBOOK));
        } else {
            if (logbookController != null && !logbookController.IsDestroying()) {
                logbookController.OnBackButtonClick();
            }
        }
    }

    private void toggleFabMenu() {

        if (!fabMenuOpen) {
            // Opening rotates from 0 to -179 degrees over 50 ms and swaps in the close icon.
            fabRotationAnimator = ObjectAnimator.ofFloat(fabButton, "rotation", 0f, -179f);
            fabButton.setImageResource(R.drawable.ic_close_fab);
            if (homeActivity.isBottomBar()) {
                homeActivity.setBottomOverlayVisibility(true);
            }
            // Application type 3 gets the fab_button_color tint while the menu is open, others
            // white; closing always restores fab_button_color.
            if (MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 3) {
                fabButton.setBackgroundTintList(homeActivity.getColorStateList(R.color.fab_button_color));
            } else {
                fabButton.setBackgroundTintList(homeActivity.getColorStateList(R.color.white));
            }
            fabRotationAnimator.setDuration(50);
            fabRotationAnimator.start();
            // Content stays disabled until the menu closes through the else branch.
            setContentEnabled(false);
            fabMenuOpen = true;
        } else {
            fabRotationAnimator = ObjectAnimator.ofFloat(fabButton, "rotation", 179f, 0f);
            fabButton.setImageResource(R.drawable.ic_open_fab);
            if (homeActivity.isBottomBar()) {
                homeActivity.setBottomOverlayVisibility(false);
            }
            fabButton.setBackgroundTintList(homeActivity.getColorStateList(R.color.fab_button_color));
            // When a menu item triggered the close, duration 0 makes the icon snap back instead of
            // animating.
            if (fabAnimation.mIsMenuItemClicked) {
                fabRotationAnimator.setDuration(0);
            } else {
                fabRotationAnimator.setDuration(50);
            }
            fabRotationAnimator.start();
            fabMenuOpen = false;
            setContentEnabled(true);
        }
    }

    private void setContentEnabled(boolean enable) {
        // Covers both the logbook layout and the navigation bar, each with all its descendants.
        setViewEnabled(mLogbookRelativeLayout, enable);
        setViewEnabled(navigationBar, enable);
    }

    public void setViewEnabled(View view, boolean enabled) {
        // Depth-first recursion applies the enabled and focusable state to the view and every
        // nested child.
        view.setEnabled(enabled);
        view.setFocusable(enabled);
        view.setFocusable(enabled);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;

            for (int idx = 0; idx < group.getChildCount(); idx++) {
                setViewEnabled(group.getChildAt(idx), enabled);
            }
        }
    }

    @Override
    public Presenter GetPresenter() {
        return logbookController;
    }

    @Override
    public String GetClassName() {
        return getClass().getSimpleName();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Routes the framework callback to the ILogbookView teardown below.
        OnDestroy();
    }

    @Override
    public void OnDestroy() {
        // Returns early if the application reference was never set, leaving all references in
        // place.
        if (application == null) {
            return;
        }

        // With the controller nulled, onBackPressed checks for null, while other methods that use
        // it would throw.
        logbookController = null;
        // References under the layout are unbound before the field is dropped, and the dialog
        // reference is released.
        ViewUtils.UnbindReferences(mLogbookRelativeLayout);
        mLogbookRelativeLayout = null;
        elogEntryOptionDialog = null;
    }
}
