/*
 * Runs the main screen: a bottom navigation bar whose menu is built from a dictionary of
 * GlobalNavigationItem objects that a BottomTabController supplies, and a frame that shows one
 * fragment at a time. Both onCreate and later intents go through onNewIntent. It closes the
 * activity when the SQL-environment flag is set. Otherwise it registers with the application,
 * creates the controller, inflates the layout and wires tab taps to the controller, then attaches
 * the navigation bar. Screen names observed from onResume keep the checked tab in step with what
 * is shown. Fragment views replace the frame and go on the back stack, and back presses are
 * forwarded to the current fragment.
 */
package com.selritra.platform.android.ui.home;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.selritra.android.core.DsmApplication;
import com.selritra.framework.IIntList;
import com.selritra.framework.IIntWDObjectDictionary;
import com.selritra.framework.IResourceProvider;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.BottomTabController;
import com.selritra.mobile.diabetes.controllers.NavigationBarController;
import com.selritra.mobile.diabetes.viewmodel.GlobalNavigationItem;
import com.selritra.mobile.diabetes.views.IBottomTab;
import com.selritra.mobile.diabetes.views.INavigationBar;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.BaseActivity;
import com.selritra.platform.android.ui.discover.DiscoverFragment;
import com.selritra.platform.android.ui.learninglibrary.LearningLibraryFragment;
import com.selritra.platform.android.ui.logbook.LogbookFragment;
import com.selritra.platform.android.ui.more.MoreFragment;

public class HomeActivity extends BaseActivity implements IBottomTab {

    /**
     * Set when the layout is inflated, or looked up lazily in CreateNavigationBottomTabListList if
     * the menu is built first.
     */
    private BottomNavigationView bottomNavigationView;
    public Toolbar mToolbar;
    public MutableLiveData<Bitmap> userImage = new MutableLiveData<>();
    public MutableLiveData<String> userName = new MutableLiveData<>();
    /**
     * A new controller is created every time onNewIntent runs; it gets tab taps and is returned as
     * this view's presenter.
     */
    private BottomTabController tabController;
    private IResourceProvider resourceProvider;
    /**
     * The keys of navigationItems, sorted ascending; the menu items are added in this order.
     */
    public IIntList mGnbListItemKeys;
    /**
     * Tab taps look up the tapped menu item's id here, so a tap resolves only when an item's mId
     * equals its dictionary key.
     */
    private IIntWDObjectDictionary navigationItems;
    private View bottomOverlayView;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        Log.e("HomeActivity", "onCreate: ");
        super.onCreate(savedInstanceState);
        onNewIntent(getIntent());
        // getDrawableResourceId fetches the provider itself if it is still null when called.
        resourceProvider = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetResourceProvider();
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        // This flag comes from the base class; when it is set, the activity finishes without
        // building any UI.
        if (mIsSqlEnvironmentLost) {
            finish();
        } else {
            // Stores the new intent so that later getIntent calls return it and not the launch
            // intent.
            setIntent(intent);
            // Order matters: the tab controller must exist before the layout step, which installs
            // a listener that uses it and calls tabController.OnViewLoaded.
            initController();
            initSendBirdListener();
            logOnboardingAddEntrySkip();
            mNavigationBar.attachToController();
        }
    }


    private void initSendBirdListener() {
        // The controller gets this activity as its IBottomTab view.
        tabController = new BottomTabController((IBottomTab) this);
    }

    @Override
    protected void onResume() {
        Log.e("HomeActivity", "onResume: ");
        super.onResume();
        // Keep the bottom tab selection in sync with the current screen
        screenName.observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                if (bottomNavigationView != null) {
                    // Logbook and its Overview and Trends subscreens all check index 1. The
                    // indices assume the menu has at least five items in Home, Logbook, Resources,
                    // Discover, More order.
                    switch (s) {
                        case "Home":
                            bottomNavigationView.getMenu().getItem(0).setChecked(true);
                            break;
                        case "Logbook":
                            bottomNavigationView.getMenu().getItem(1).setChecked(true);
                            break;
                        case "Resources":
                            bottomNavigationView.getMenu().getItem(2).setChecked(true);
                            break;
                        case "Discover":
                            bottomNavigationView.getMenu().getItem(3).setChecked(true);
                            break;
                        case "More":
                            bottomNavigationView.getMenu().getItem(4).setChecked(true);
                            break;
                        case "Logbook_Overview":
                            bottomNavigationView.getMenu().getItem(1).setChecked(true);
                            break;
                        case "Logbook_Trends":
                            bottomNavigationView.getMenu().getItem(1).setChecked(true);
                            break;
                        // Any other name, for example "Settings", unchecks all five items, so no
                        // tab looks selected.
                        default:
                            bottomNavigationView.getMenu().getItem(0).setChecked(false);
                            bottomNavigationView.getMenu().getItem(1).setChecked(false);
                            bottomNavigationView.getMenu().getItem(2).setChecked(false);
                            bottomNavigationView.getMenu().getItem(3).setChecked(false);
                            bottomNavigationView.getMenu().getItem(4).setChecked(false);
                    }
                }
            }
        });

        NavigationBarController controller = (NavigationBarController) mNavigationBar.GetPresenter();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.e("HomeActivity", "onStart: ");
        // Becoming visible again makes this the application's current activity and reattaches the
        // navigation bar.
        mDsmApplication.setCurrentActivity(this);
        mNavigationBar.attachToController();
    }

    @Override
    protected void onPostCreate(final Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onDestroy() {
        Log.e("HomeActivity", "onDestroy: ");
        super.onDestroy();
        // Once nulled, GetNavigationBar returns null; the Show* methods dereference the bar
        // directly.
        if (mNavigationBar != null) {
            mNavigationBar.OnDestroy();
            mNavigationBar = null;
        }
    }

    private void logOnboardingAddEntrySkip() {
        // Inflates activity_home, finds the bottom bar and the overlay, and installs the tap
        // listener. Only then does it tell the controller the view is loaded.
        setContentView(R.layout.activity_home);

        bottomNavigationView = findViewById(R.id.navigationView);
        bottomOverlayView = findViewById(R.id.bottom_overlay_view);

        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                try {
                    // Any exception, for example navigationItems still null before the menu is
                    // built, is caught. Returning false leaves the tapped item unselected.
                    tabController.OnBottomTabItemClick((GlobalNavigationItem) navigationItems.GetItem(item.getItemId()));
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            }
        });

        tabController.OnViewLoaded();
    }


    private void initController() {
        // Caches the application, marks this as its current activity, and removes any controller
        // stored as "NavigationBarController" before the bar is attached at the end of
        // onNewIntent.
        mDsmApplication = (DsmApplication) getApplication();
        mDsmApplication.setCurrentActivity(this);
        mDsmApplication.removeController("NavigationBarController");

    }

    @Override
    protected void onRestart() {
        Log.e("HomeActivity", "onRestart: ");
        super.onRestart();
        // The handler is created lazily and reused across restarts.
        if (mMeterSyncHandler == null) {
            mMeterSyncHandler = new Handler();
        }
        if (!mDsmApplication.isApplicationRunningInForeground()) {
            // Only while the application is not in the foreground, the meter-sync runnable is
            // scheduled 30000 ms (30 seconds) later.
            mMeterSyncHandler.postDelayed(mMeterSyncRunnable, 30000);
            Log.d("MeterSync", "onRestart: Started Timer");
        }
    }

    @Override
    public INavigationBar GetNavigationBar() {
        // Reattaches a bar that has lost its presenter, so callers get an attached bar; it returns
        // null after onDestroy.
        if (mNavigationBar != null && mNavigationBar.GetPresenter() == null) {
            mNavigationBar.attachToController();
        }
        return mNavigationBar;
    }

    @Override
    public String GetClassName() {
        return "HomeActivity";
    }

    @Override
    public void ShowHomeScreenView() {
        mNavigationBar.ShowHomeView();
    }

    @Override
    public void ShowLogBookScreenView() {
        mNavigationBar.ShowLogBookView();
    }

    @Override
    public void RemoveHomeView() {

    }

    @Override
    public void RemoveLogBookView() {

    }

    @Override
    public void RemoveLearningLibraryView() {

    }

    @Override
    public void RemoveDiscoverView() {

    }

    @Override
    public void RemoveMoreView() {

    }

    @Override
    public boolean setIsBottomBar() {
        return true;
    }

    @Override
    public Presenter GetPresenter() {
        // The presenter reported for this bottom-tab view is the tab controller.
        return tabController;
    }

    @Override
    public void setBottomOverlayVisibility(boolean isVisible) {
        if (isVisible) {
            bottomOverlayView.setVisibility(View.VISIBLE);
        } else {
            // GONE also removes the overlay from layout, not just from sight.
            bottomOverlayView.setVisibility(View.GONE);
        }

    }

    public void launchLogbook(int tabToDisplay, int subtabToDisplay) {
        // Uses the fragment manager of the application's current activity, which must be a
        // HomeActivity or the cast throws.
        FragmentTransaction transaction = ((HomeActivity) mDsmApplication.getCurrentActivity()).getSupportFragmentManager().beginTransaction();
        // The tag lets the fragment be found later, and it also names the back-stack entry.
        transaction.replace(R.id.frame, LogbookFragment.getInstance(tabToDisplay, subtabToDisplay), "LogbookFragment");
        transaction.addToBackStack("LogbookFragment").commit();
    }

    @Override
    public void UpdateAppleWatchLanguage() {
    }

    @Override
    public void gnbButtonClicked() {
    }

    @Override
    public void CreateNavigationBottomTabListList(final IIntWDObjectDictionary navigationItems) {
        this.navigationItems = navigationItems;
        if (bottomNavigationView == null) {
            bottomNavigationView = findViewById(R.id.navigationView);
        }
        mGnbListItemKeys = navigationItems.GetKeys();
        mGnbListItemKeys.SortInAscendingOrder();
        Menu menu = bottomNavigationView.getMenu();
        menu.clear();
        for (int index = 0; index < mGnbListItemKeys.Count(); index++) {
            GlobalNavigationItem navigationBarItemObj = (GlobalNavigationItem) navigationItems.GetItem(mGnbListItemKeys.GetItem(index));
            // Each item's menu id is its mId, and its icon is resolved by drawable name from the
            // item's current left icon.
            menu.add(0, navigationBarItemObj.mId, 0, navigationBarItemObj.mLabel).setIcon(getDrawableResourceId(navigationBarItemObj.GetCurrentStateLeftIcon()));
        }


    }

    private int getDrawableResourceId(final String drawableResourceName) {
        if (resourceProvider == null) {
            resourceProvider = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetResourceProvider();
        }
        // Resolves a drawable by name within this app's package.
        return resourceProvider.GetResourceIdentifier(drawableResourceName, "drawable", getPackageName());
    }

    @Override
    public void ShowLearningLibraryView() {
        // Attaches the bar if needed, then lets the navigation-bar controller handle the Learning
        // Library item as a click with a null argument.
        if (mNavigationBar.GetPresenter() == null) {
            mNavigationBar.attachToController();
        }
        ((NavigationBarController) mNavigationBar.GetPresenter()).OnLearningLibraryItemClick(null);
    }

    @Override
    public void ShowDiscoverView() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.frame, DiscoverFragment.newInstance());
        // Replaces the frame content and pushes an unnamed back-stack entry.
        transaction.addToBackStack(null).commit();
    }

    @Override
    public void ShowMoreView() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.frame, MoreFragment.newInstance());
        // commitAllowingStateLoss lets the change proceed even after state is saved, but the
        // change may be lost if the activity is restored.
        transaction.addToBackStack(null).commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.frame);

        // While the back stack has entries, the current fragment's own onBackPressed runs in place
        // of the default pop. The selected tab is then reset to 0, even for a fragment of none of
        // the five types.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            if (fragment instanceof HomeFragment) {
                ((HomeFragment) fragment).onBackPressed();
            } else if (fragment instanceof LogbookFragment) {
                ((LogbookFragment) fragment).onBackPressed();
            } else if (fragment instanceof LearningLibraryFragment) {
                ((LearningLibraryFragment) fragment).onBackPressed();
            } else if (fragment instanceof DiscoverFragment) {
                ((DiscoverFragment) fragment).onBackPressed();
            } else if (fragment instanceof MoreFragment) {
                ((MoreFragment) fragment).onBackPressed();
            }

            tabController.setCurrentlySelectedTab(0);

        } else {
            // With an empty back stack, the default behaviour applies.
            super.onBackPressed();
        }
    }
}
