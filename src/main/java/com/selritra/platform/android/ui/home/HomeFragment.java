/*
 * Runs the home screen inside HomeActivity and acts as the view that HomeController drives.
 * onCreate binds to the host activity and application, onCreateView picks a layout by application
 * type, and onViewCreated registers the controller and then wires views, adapters, meter sync and
 * a Bluetooth receiver. After that the controller pushes data back through the IHomeView methods,
 * such as the task list, reward points, badges and header images, and asks for navigation to other
 * screens. Much state lives in fields on HomeActivity, including the navigation bar, the help
 * overlay, meter sync handlers and dialogs; OnDestroy clears them again. Types 1, 3 and 6 also
 * take over the status bar between onStart and onStop.
 */
package com.selritra.platform.android.ui.home;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.samsung.android.sdk.healthdata.HealthConnectionErrorResult;
import com.selritra.android.core.DsmActivity;
import com.selritra.android.core.DsmApplication;
import com.selritra.android.core.ImageLoader;
import com.selritra.framework.IResourceProvider;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.core.sync.daos.FlagManagerLookUpDAO;
import com.selritra.mobile.diabetes.controllers.BaseController;
import com.selritra.mobile.diabetes.controllers.HomeController;
import com.selritra.mobile.diabetes.controllers.NavigationBarController;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.DiabetesQueuryEnricherFactoryLocator;
import com.selritra.mobile.diabetes.viewmodel.HomeTaskGroupModel;
import com.selritra.mobile.diabetes.views.IBaseView;
import com.selritra.mobile.diabetes.views.IHomeView;
import com.selritra.mobile.diabetes.views.INavigationBar;
import com.selritra.platform.android.R;
import com.selritra.platform.android.firebase.analytics.DsmAnalyticsUtils;
import com.selritra.platform.android.push.PushRegistryService;
import com.selritra.platform.android.ui.AppBarStateChangeListener;
import com.selritra.platform.android.ui.FabAnimation;
import com.selritra.platform.android.ui.NavigationBar;
import com.selritra.platform.android.ui.SwipeRefreshHandler;
import com.selritra.platform.android.ui.customcomponents.DialogAttributes;
import com.selritra.platform.android.ui.customcomponents.LatoTextView;
import com.selritra.platform.android.ui.customcomponents.PopUpDialog;
import com.selritra.platform.android.ui.elog.ElogCacheLoader;
import com.selritra.platform.android.ui.message.MessageListFragment;
import com.selritra.platform.android.ui.more.MoreNavActivity;
import com.selritra.platform.android.ui.onetouchbluetooth.JnjOauthActivity;
import com.selritra.platform.android.ui.onetouchbluetooth.MeterDataSyncHandler;
import com.selritra.platform.android.ui.overlay.HomeElogMenuHelpOverlay;
import com.selritra.platform.android.ui.pap.PapInfoActivity;
import com.selritra.platform.android.ui.profile.ProfileDetailsEditActivity;
import com.selritra.platform.android.ui.profile.imagecrop.RoundedImageView;
import com.selritra.platform.android.ui.rewards.RewardsSummaryActivity;
import com.selritra.platform.android.ui.stripSubscription.MyStripsSubscriptionActivity;
import com.selritra.platform.android.ui.stripSubscription.StripsSubscriptionEnrollmentActivity;
import com.selritra.platform.android.ui.validicble.BelnovelPeripheralsListActivity;
import com.selritra.platform.android.ui.vimeo.VimeoPlayerActivity;
import com.selritra.platform.android.util.PreferenceUtils;

/**
 * Serves as the fab click listener, a touch listener, the IHomeView the HomeController calls, and
 * the click target of the e-log menu help overlay.
 */
public class HomeFragment extends Fragment implements View.OnClickListener, View.OnTouchListener, IHomeView,
        HomeElogMenuHelpOverlay.ClickListener {
    public static final String TAG = "HomeFragment";
    /**
     * Taken from the host activity in onCreate; it stays null if the fragment was not attached
     * then, and OnDestroy checks for that.
     */
    private DsmApplication application;

    /**
     * The host cast to HomeActivity. Many of its public fields are read and written here, so the
     * activity and this fragment share that state.
     */
    private HomeActivity homeActivity;
    /**
     * Created in initController and registered with the application under "HomeController";
     * OnDestroy removes that registration.
     */
    private HomeController homeController;
    /**
     * Not created here; it is looked up from the application's controller registry, so
     * BaseController must already be registered before the view is set up.
     */
    private BaseController baseController;
    private RelativeLayout appBarRelativeLayout, homeRelativeLayout;
    private FloatingActionButton fab;
    private NavigationBar navigationBar;
    private NestedScrollView taskScrollView;
    private Dialog dialog;
    private ImageView profileImage;
    /**
     * A shared instance from SwipeRefreshHandler.getInstance(), given this fragment's views again
     * on each setupViews.
     */
    private SwipeRefreshHandler swipeRefreshHandler;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ImageView messageIcon, chatIcon;
    private TextView messageBadgeText, chatBadgeText;
    private TextView rewardsPointsText;
    private View rewardAnimationContainer;
    private LatoTextView rewardAnimationText;
    private ImageView rewardAnimationImage;
    private LinearLayout rewardsLayout, importingDataLayout;
    private RelativeLayout taskListLayout;
    private ProgressBar progressBar, rewardsProgressBar;
    private TextView copyrightLabel;
    private ImageView rewardImage;
    private View rootView;
    private RecyclerView taskRecyclerView;
    /**
     * Used only when the application type is not 6.
     */
    private HomeTaskListAdapter taskListAdapter;
    /**
     * Used only for application type 6. Exactly one of the two adapters is created in setupViews.
     */
    private HomeSectionedRecyclerViewAdapter sectionedAdapter;
    /**
     * The swipe helper currently attached to the task list. updateTaskList detaches it before
     * attaching a new one, so only one helper handles swipes at a time.
     */
    private ItemTouchHelper taskItemTouchHelper;
    /**
     * The latest groups passed to ShowTaskList. It is stored even when the update is skipped, and
     * it is null until the controller first sends a list.
     */
    private IWDObjectList taskGroups;
    private IResourceProvider resourceProvider;
    /**
     * Created and registered in setupViews; it is unregistered in onDestroyView and again in
     * OnDestroy.
     */
    private BroadcastReceiver bluetoothReceiver;
    /**
     * Released and set to null in OnDestroy when it has been set.
     */
    private PushRegistryService pushRegistryService;

    /**
     * Its clickFabButton hook reopens the fab menu with the help overlay skipped; see onCreate.
     */
    private FabAnimation fabAnimation;
    /**
     * Flipped only by toggleFabMenuState, and read by onTouch as well.
     */
    private boolean isFabMenuOpen = false;
    /**
     * Rebuilt on each toggle, with a rotation direction that depends on whether the menu is
     * opening or closing.
     */
    ObjectAnimator fabRotationAnimator;

    /**
     * These toolbar fields are assigned only on the type 6 path of setupViews; on other types they
     * stay null.
     */
    public Toolbar mToolbar;
    public CollapsingToolbarLayout mCollapsingToolbarLayout;
    public ImageView mCollapsingToolbarBackgroundImage, mToolbarBackgroundImageView, mToolbarUserImage;
    public TextView mCollapsingToolBarUserName;

    /**
     * Returns a new fragment with no arguments on every call.
     */
    public static Fragment getInstance(){
        return new HomeFragment();
    }

    /**
     * Registers this fragment as the application's current fragment and builds the fab animation.
     * If there is no host activity yet, it returns early and leaves application and fabAnimation
     * unset.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Log.e(TAG, "onCreate: " );
        super.onCreate(savedInstanceState);
        homeActivity = (HomeActivity) getActivity();
        if(homeActivity == null) {
            return;
        }
        application = (DsmApplication) homeActivity.getApplication();
        application.setCurrentFragment(this);

        // The anonymous subclass ignores the visibility argument: a fab click coming from the
        // animation always reopens the menu with skipHelpOverlay true. enableDisableViewClick is
        // left empty.
        fabAnimation = new FabAnimation(this, application) {
            @Override
            protected void clickFabButton(int visibility) {
                ShowFabMenu(true);
            }

            @Override
            public void enableDisableViewClick() {
            }
        };
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.e(TAG, "onCreateView: ");
        // Types 1, 3, 4 and 5 share the new header layout, type 6 has its own layout, and every
        // other type gets the default home layout. The later setup code looks up view ids that
        // only some of these layouts contain.
        if (MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 4
                || MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 5
                || MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 1
                || MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 3)
            return inflater.inflate(R.layout.app_bar_home_new_header, container, false);
        else if (MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 6) {
            return inflater.inflate(R.layout.app_bar_home_dpp, container, false);
        } else {
            return inflater.inflate(R.layout.app_bar_home, container, false);
        }

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // rootView is kept for ShowFabMenu, which passes it to the fab animation.
        rootView = view;
        Log.e(TAG, "onViewCreated: " );
        super.onViewCreated(view, savedInstanceState);
        // initController must run first, because setupViews reads
        // homeController.mHomeTaskListController and calls baseController.
        initController();
        setupViews(view);
    }

    @Override
    public void onStart() {
        Log.e(TAG, "onStart: ");
        super.onStart();
        // The overlay is created lazily and kept on the activity, so it outlives this fragment.
        // Its click listener is pointed back at this fragment on every start, which lets a
        // recreated fragment take it over.
        if(null == homeActivity.mHomeElogMenuHelpOverlay) {
            homeActivity.mHomeElogMenuHelpOverlay = new HomeElogMenuHelpOverlay(homeActivity);
        }
        homeActivity.mHomeElogMenuHelpOverlay.setClickListener(this);

        // For types 1, 3 and 6 the layout draws behind a transparent status bar. onStop puts back
        // the navigation bar colour for these same types.
        if(MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 1
        || MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 3
                || MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 6) {
            Window window = homeActivity.getWindow();
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.setStatusBarColor(getResources().getColor(R.color.transparent));
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e(TAG, "onResume: Fragment" );
        // The order matters here. The current-fragment mark and the onboarding check run first,
        // then the controller refresh, then the meter checks. A direct meter sync happens only
        // while the activity's timer flag is set.
        application.setCurrentFragment(this);
        checkOnboardingElogEntry();
        homeController.OnViewUpdate();
        // The paired meter type is read before checkMeterSyncNeeded so that the sync below uses
        // the same value.
        int meterTypePaired = baseController.CheckMeterPaired();
        checkMeterSyncNeeded();
        if (homeActivity.sIsTimerElapsed) {
            baseController.SyncFromMeterIfAvailable(meterTypePaired);
        }
        // Types 6 and 3 hide the activity's shared navigation bar while home is showing. For type
        // 6, onStop shows it again.
        if (MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 6){
            homeActivity.mNavigationBar.setVisibility(View.GONE);
        }
        if(MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 3) {
            homeActivity.mNavigationBar.setVisibility(View.GONE);
        }
        homeActivity.setCurrentScreen("Home");

        // With a bottom bar, the drawer icon and badge in the header are hidden. The gnb button
        // check guards layouts that do not provide that button.
        if (navigationBar.mGnbButton != null && homeActivity.isBottomBar()) {
            navigationBar.HideDrawerIcon();
            navigationBar.HideBadgeCount();
        }
    }

    /**
     * Changes only the light-status-bar bit and keeps every other system UI flag. With pIsDark
     * true the bit is cleared, which gives light status icons; with false it is set, which gives
     * dark icons.
     */
    public void setSystemBarTheme(Window pWindow, boolean pIsDark) {

        // Fetch the current flags.
        int lFlags = pWindow.getDecorView().getSystemUiVisibility();
        // Update the SystemUiVisibility depending on whether we want a Light or Dark theme.
        pWindow.getDecorView().setSystemUiVisibility(pIsDark ? (lFlags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) : (lFlags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR));
    }

    /**
     * Logs only while onboarding is incomplete, the current step id is 2 and an e-log entry
     * exists. It runs on every resume, so it can log again on later resumes while those conditions
     * hold.
     */
    private void checkOnboardingElogEntry() {
        if(!BaseController.sOnboardingFlowManager.IsOnboardingComplete()) {
            if(BaseController.sOnboardingFlowManager.GetOnboardingStatusLookUpDTO().CurrentStepId == 2 && DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher().IsElogEntryAvailable()) {
                logOnboardingAddEntry();
            }
        }
    }

    /**
     * Logs the Add New Entry event for the onboarding flow.
     */
    private void logOnboardingAddEntry(){
        // The label comes out as "On_Boarding:Add_New_Entry". The user property is set only when
        // both external ids are non-null.
        String label = "On_Boarding" + ":" + "Add_New_Entry";
        Bundle bundle = new Bundle();
        bundle.putString("action", "click");
        bundle.putString("label", label);
        DsmAnalyticsUtils dsmAnalyticsUtils = DsmAnalyticsUtils.getInstance(getContext());
        if (null != PreferenceUtils.getExternalAccountid() && null != PreferenceUtils.getExternalUserid())
            dsmAnalyticsUtils.setUserProperty(PreferenceUtils.getExternalAccountid(), PreferenceUtils.getExternalUserid());
        homeActivity.getAnalyticsInstance().logEvent("OnBoarding_AddNewEntry_MultiCategories", bundle);
    }

    /* Updates the task list after a short delay. */
    private void scheduleTaskListUpdate() {
        // Handler() with no arguments binds to the calling thread's looper, so callers must be on
        // a looper thread; updateTaskList runs about 100 ms later on that thread.
        new Handler().postDelayed(this::updateTaskList, 100);
    }

    /**
     * Type 6 always uses the sectioned adapter. The other types use the flat adapter with swipe
     * support when the first group has a task list, and the sectioned adapter otherwise if it exists.
     */
    private void updateTaskList() {
        if(null != taskGroups && taskGroups.Count() > 0) {
            if (MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() != 6 && ((HomeTaskGroupModel) taskGroups.GetItem(0)).mTaskList != null) {
                taskListAdapter.UpdateData(((HomeTaskGroupModel) taskGroups.GetItem(0)).mTaskList);
                SimpleItemTouchHelperCallback swipeHelper = new SimpleItemTouchHelperCallback(application, taskListAdapter, taskGroups);
                ItemTouchHelper mItemTouchHelper = new ItemTouchHelper(swipeHelper);
                // Detaching the old helper by attaching it to null before the new one attaches
                // keeps two swipe callbacks from acting on the same list.
                if (null != taskItemTouchHelper) {
                    taskItemTouchHelper.attachToRecyclerView(null);
                }
                taskItemTouchHelper = mItemTouchHelper;
                mItemTouchHelper.attachToRecyclerView(taskRecyclerView);
            } else if (null != sectionedAdapter) {
                sectionedAdapter.updateDataSet(taskGroups);
            }
        }
        copyrightLabel.setVisibility(View.VISIBLE);
    }

    private void checkMeterSyncNeeded() {
        // Returns quietly when no flag DAO is available.
        FlagManagerLookUpDAO flagManagerLookUpDAO = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getFlagManagerLookUpDAO();
        if (flagManagerLookUpDAO == null) {
            return;
        }

        // A missing flag reads as -1, meaning no sync has been recorded, and then nothing is
        // queued.
        long lastSyncDateTime = flagManagerLookUpDAO.Read(null, false).GetLong("Flag_LASTSYNC_DATE_TIME", -1L);
        long currentDateTime = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime().GetTimeInMilliseconds();
        // Queue a sync when the last one is at least 15 minutes old
        if (lastSyncDateTime == -1 || currentDateTime - lastSyncDateTime < 900000L) {
            return;
        }

        baseController.QueueSyncUpdateRequest();
    }

    private void initController() {
        // A new HomeController replaces any earlier one under the same registry key.
        // BaseController is then read back from the registry and is null if nothing registered it.
        homeController = new HomeController(this);
        application.registerController("HomeController", homeController);
        baseController = (BaseController) application.getController("BaseController");
    }

    private void setupViews(View rootView) {
        // resourceProvider is kept in a field for the badge and reward drawable lookups later on.
        resourceProvider = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetResourceProvider();
        int pairedMeterType = 0;
        // Types 1 and 3 get header icons for messages and chat, the rewards views, and the
        // collapsing app bar. The activity's navigation bar is bound from this layout and then
        // hidden so the app bar shows instead.
        if (MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 1
                || MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 3){
            chatIcon = rootView.findViewById(R.id.chat_imageview);
            chatBadgeText = rootView.findViewById(R.id.chat_badgecount);
            messageIcon = rootView.findViewById(R.id.message_image);
            messageBadgeText = rootView.findViewById(R.id.message_badgecount);
            messageIcon.setOnClickListener(v -> onMessageIconClick(v));
            chatIcon.setOnClickListener(v -> onChatIconClick(v));
            rewardsPointsText = rootView.findViewById(R.id.rewards_points);
            rewardsLayout = rootView.findViewById(R.id.lin_rewards);
            rewardsProgressBar = rootView.findViewById(R.id.rewards_progress_bar);
            rewardImage = rootView.findViewById(R.id.img_reward);
            rewardAnimationContainer = rootView.findViewById(R.id.reward_animation_containerview);
            homeActivity.mNavigationBar = (NavigationBar) rootView.findViewById(R.id.global_app_header);
            homeActivity.mNavigationBar.attachToController();
            navigationBar = homeActivity.mNavigationBar;

            //Hide the reusable navigation header and enable toolbar and application bar layout
            navigationBar.setVisibility(View.GONE);
            final AppBarLayout appBarLayout = (AppBarLayout) rootView.findViewById(R.id.collapsing_toolbar_app_bar_layout);
            appBarLayout.setVisibility(View.VISIBLE);
        }

        // Type 6 builds a NavigationBar that is not part of the layout and gives it the toolbar's
        // gnb button and badge view. The badge view is copied into the activity's bar so that
        // badge updates through either bar land on the toolbar.
        if (MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 6){
            navigationBar = new NavigationBar(this.homeActivity);
            navigationBar.attachToController();

            //Toolbar
            mToolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
            appBarRelativeLayout = (RelativeLayout) rootView.findViewById(R.id.app_bar_layout);
            navigationBar.mGnbButton = (ImageButton) rootView.findViewById(R.id.navigationbar_button_for_listdrawer);
            navigationBar.mGnbBadgeTextView = (TextView) rootView.findViewById(R.id.navigationbar_textview_for_badgecount);
            homeActivity.mNavigationBar.mGnbBadgeTextView = navigationBar.mGnbBadgeTextView;

            //Enable application bar layout
            final AppBarLayout appBarLayout = (AppBarLayout) rootView.findViewById(R.id.collapsing_toolbar_app_bar_layout);
            appBarLayout.setVisibility(View.VISIBLE);

            // Setting toolbar background image to toolbar when collapsed
            appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
                @Override
                public void onStateChanged(AppBarLayout appBarLayout, State state) {

                    if (state == State.COLLAPSED) {
                        mToolbarBackgroundImageView.setVisibility(View.VISIBLE);
                        mToolbarUserImage.setVisibility(View.VISIBLE);
                    } else if (state == State.EXPANDED) {
                        mToolbarUserImage.setVisibility(View.GONE);
                        mToolbarBackgroundImageView.setVisibility(View.GONE);
                    }
                }
            });

            //Set the toolbar as the action bar
            homeActivity.setSupportActionBar(mToolbar);
            homeActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);


            mToolbar.setTitle(" ");


            mCollapsingToolbarLayout = (CollapsingToolbarLayout) rootView.findViewById(R.id.collapsing_toolbar);
            mCollapsingToolbarLayout.setTitle(" ");
            mCollapsingToolbarBackgroundImage = (ImageView) rootView.findViewById(R.id.collapsing_toolbar_background_image);

            //Setting User Image to Image View in Header when not collapsed
            profileImage = (ImageView) rootView.findViewById(R.id.navigation_drawer_header_user_image);
            profileImage.setOnClickListener(v -> onNavigationDrawerImageClick(v));

            //Setting User Name
            mCollapsingToolBarUserName = (TextView) rootView.findViewById(R.id.navigation_drawer_header_textView_for_name);

            //Setting User Image to Toolbar when collapsed
            mToolbarUserImage = (ImageView) rootView.findViewById(R.id.toolbar_small_user_profile_image);
            mToolbarUserImage.setOnClickListener(v -> onToolbarProfileClick(v));

            //Setting toolbar background image
            mToolbarBackgroundImageView = (ImageView) rootView.findViewById(R.id.toolbar_background_image);

            //Hide the reusable navigation header
            homeActivity.mNavigationBar.setVisibility(View.GONE);
            navigationBar.mGnbButton.setOnClickListener(v -> onToolbarGnbClick(v));

            //Setting User Name in toolbar
            homeActivity.userName.observe(getViewLifecycleOwner(), name -> updateUserName(name));

            //Setting User Image
            homeActivity.userImage.observe(getViewLifecycleOwner(), bitmap -> setProfileBitmap(bitmap));
        }
        else {
            // Runs for every type except 6, including types 1 and 3, which already bound and
            // attached the activity's bar above, so that bar is bound and attached again here. The
            // right button is made INVISIBLE, which keeps its space, while its image is removed
            // with GONE.
            homeActivity.mNavigationBar = (NavigationBar) rootView.findViewById(R.id.global_app_header);
            homeActivity.mNavigationBar.attachToController();
            navigationBar = homeActivity.mNavigationBar;
            navigationBar.mGnbButton.setOnClickListener(v -> onGnbClick(v));
            navigationBar.mRightButton.setVisibility(View.INVISIBLE);
            navigationBar.mRightButtonImage.setVisibility(View.GONE);
        }

        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.app_bar_home_swipe_refresh_layout);
        homeRelativeLayout = (RelativeLayout) rootView.findViewById(R.id.home_relativelayout_for_itself);
        fab = (FloatingActionButton) rootView.findViewById(R.id.home_fab_button);
        fab.setOnClickListener(this);
        taskScrollView = (NestedScrollView) rootView.findViewById(R.id.home_task_list_scroll_view);
        taskListLayout = (RelativeLayout) rootView.findViewById(R.id.home_fragment_for_tasklist);
        // The importing-data layout and its text view are found inside the task list layout. The
        // text view is also stored on the activity so the activity can write sync progress into
        // it.
        importingDataLayout = taskListLayout.findViewById(R.id.linear_layout_for_importing_data_home_view);
        homeActivity.mHomeMeterSyncTextView = importingDataLayout.findViewById(R.id.importing_data_home_sync_text_view);
        // The pairing checks run in priority order, first OTR, then Belnovel, then Omron Evolv, and
        // leave 0 when none is paired.
        if (homeActivity.IsOTRMeterPaired()) {
            pairedMeterType = 101;
        } else if (baseController.IsBelnovelMeterPaired()) {
            pairedMeterType = 2;
        } else if (baseController.IsOmronEvolvMeterPaired()) {
            pairedMeterType = 1003;
        }
        // The handler receives the refresh layout, the importing views, the scroll view and the
        // paired meter type found above. A type of 0 means none of the three pairing checks
        // matched.
        swipeRefreshHandler = SwipeRefreshHandler.getInstance();
        swipeRefreshHandler.init(homeActivity, swipeRefreshLayout, importingDataLayout, homeActivity.mHomeMeterSyncTextView,
                taskScrollView, pairedMeterType);
        taskRecyclerView = (RecyclerView) taskListLayout.findViewById(R.id.home_view_for_task_list);
        taskRecyclerView.setLayoutManager(new LinearLayoutManager(homeActivity));
        progressBar = (ProgressBar) taskListLayout.findViewById(R.id.global_progressbar);
        copyrightLabel = (TextView) rootView.findViewById(R.id.home_copyright_label);
        // Both adapters get a listener that forwards weekly-challenge colour changes to
        // changeStatusBarColor and returns this fragment's navigation bar.
        if (MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() != 6) {
            taskListAdapter = new HomeTaskListAdapter(homeActivity, homeController.mHomeTaskListController, new HomeTaskListAdapter.ClickListener() {
                @Override
                public void onHomeWeeklyChallengeChangeStatusBarColor() {
                    changeStatusBarColor();
                }

                @Override
                public INavigationBar GetNavigationBar() {
                    return navigationBar;
                }
            });
            taskRecyclerView.setAdapter(taskListAdapter);
        } else {
            sectionedAdapter = new HomeSectionedRecyclerViewAdapter(homeActivity, homeController.mHomeTaskListController, new HomeTaskListAdapter.ClickListener() {
                @Override
                public void onHomeWeeklyChallengeChangeStatusBarColor() {
                    changeStatusBarColor();
                }

                @Override
                public INavigationBar GetNavigationBar() {
                    return navigationBar;
                }
            });
            taskRecyclerView.setAdapter(sectionedAdapter);
            // The sectioned adapter is fed at once. That is null on a first creation, and it is
            // the list stored earlier when the view is rebuilt after ShowTaskList has run.
            sectionedAdapter.updateDataSet(taskGroups);
        }

        // For types 1 and 3 the header image opens the profile; the null check covers a layout
        // without that image.
        if (MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 1 || MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 3) {
            profileImage = (ImageView) rootView.findViewById(R.id.navigation_drawer_header_user_image);
            if (profileImage != null)
                profileImage.setOnClickListener(v -> onProfileIconClick(v));
        }

        // Once the views exist, the controller is told the view loaded, a meter sync is tried for
        // whatever meter is paired, and the Bluetooth receiver is registered. The receiver is
        // registered once per view, matching the unregister in onDestroyView.
        ImageLoader.loadAuth();
        homeController.OnViewLoaded();
        baseController.SyncFromMeterIfAvailable(baseController.CheckMeterPaired());
        registerBluetoothReceiver();
    }

    private void onMessageIconClick(View v) {
        homeController.OnMessageListIconClicked(null);
    }

    private void onChatIconClick(View v) {
        homeController.OnTwoWayChatIconClicked();
    }

    /**
     * Attaches the bar's presenter on demand and casts it to NavigationBarController, so the bar's
     * presenter must be of that type.
     */
    private void onNavigationDrawerImageClick(View v){
        if (navigationBar.GetPresenter() == null)
            navigationBar.attachToController();
        ((NavigationBarController) navigationBar.GetPresenter()).OnAddImageClick();
    }

    /**
     * Does the same as the header image click, for the small toolbar image shown when the bar is
     * collapsed.
     */
    private void onToolbarProfileClick(View v){
        if (navigationBar.GetPresenter() == null)
            navigationBar.attachToController();
        ((NavigationBarController) navigationBar.GetPresenter()).OnAddImageClick();
    }

    private void onToolbarGnbClick(View v){
        homeActivity.gnbButtonClicked();
    }

    /**
     * Reads the activity's current userName value instead of the name argument.
     */
    private void updateUserName(String name){
        mCollapsingToolBarUserName.setText(homeActivity.userName.getValue());
    }

    private void setProfileBitmap(Bitmap bitmap){
        applyCroppedProfileImage(bitmap);
    }

    private void onGnbClick(View v) {
        homeActivity.gnbButtonClicked();
    }

    private void onProfileIconClick(View v) {
        homeController.OnProfileIconClicked();
    }

    /**
     * Crops the bitmap to a round image only after the next layout pass, because getWidth()
     * returns 0 before layout. Each listener removes itself, so each view is set once per call.
     * Both views must be non-null, which holds only on the type 6 path.
     */
    private void applyCroppedProfileImage(final Bitmap bitmap) {
        profileImage.setAdjustViewBounds(true);
        mToolbarUserImage.setAdjustViewBounds(true);
        final ImageView profileTarget = profileImage;
        final ImageView toolbarImage = mToolbarUserImage;

        final ViewTreeObserver viewTreeObserver = profileTarget.getViewTreeObserver();
        final ViewTreeObserver toolbarImageViewTreeObserver = toolbarImage.getViewTreeObserver();

        try {
            viewTreeObserver.addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            profileTarget.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            profileTarget.setImageBitmap(
                                    RoundedImageView.getCroppedBitmap(
                                            bitmap, profileTarget.getWidth()));
                        }
                    });

            // The toolbar image is updated only if it is visible when this is called, which
            // happens in the collapsed state.
            if (mToolbarUserImage.getVisibility() == View.VISIBLE) {
                toolbarImageViewTreeObserver.addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                toolbarImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                toolbarImage.setImageBitmap(
                                        RoundedImageView.getCroppedBitmap(
                                                bitmap, toolbarImage.getWidth()));
                            }
                        });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The scale type is set right away, before the layout listeners set the cropped bitmaps.
        profileImage.setScaleType(ImageView.ScaleType.FIT_XY);
        mToolbarUserImage.setScaleType(ImageView.ScaleType.FIT_XY);
    }

    @Override
    public void UpdateCollapsingToolbarHeaderImage(String collapsedImage, String expandedImage) {
        // Resolves both names as drawables in the app package. The collapsed name goes to the
        // collapsing toolbar background and the expanded name goes to the small toolbar background
        // view.
        IResourceProvider resourceProvider =
                MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetResourceProvider();
        int resourceIdCollapsedImage =
                resourceProvider.GetResourceIdentifier(
                        collapsedImage, "drawable", homeActivity.getPackageName());
        int resourceIdExpandedImage =
                resourceProvider.GetResourceIdentifier(
                        expandedImage, "drawable", homeActivity.getPackageName());
        mCollapsingToolbarBackgroundImage.setImageResource(resourceIdCollapsedImage);
        mToolbarBackgroundImageView.setImageResource(resourceIdExpandedImage);
    }

    @Override
    public void onClick(View view) {
        // A fab click opens the menu with skipHelpOverlay false, so closing it can show the
        // onboarding help overlay. Any other view opens the e-log entry options dialog.
        if(view.getId() == R.id.home_fab_button) {
            ShowFabMenu(false);
        } else {
            ShowHomeElogEntryOptionsDialog();
        }
    }

    public void ShowFabMenu(boolean skipHelpOverlay) {
        // The animation runs first, then the background colour is set, then the open/closed state
        // is toggled. mIsMenuItemClicked is cleared only after toggleFabMenuState has read it for
        // the close duration.
        fabAnimation.ShowHomeFabMenu(rootView);
        if (MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 3){
            fab.setBackgroundColor(getResources().getColor(R.color.fab_button_color));
        }else {
            fab.setBackgroundColor(getResources().getColor(R.color.white));
        }
        toggleFabMenuState(skipHelpOverlay);
        if(fabAnimation.mIsMenuItemClicked) {
            fabAnimation.mIsMenuItemClicked = false;
        }
    }

    public void ShowHomeElogEntryOptionsDialog() {
        // A new dialog is made on each call and stored on the activity, which OnDestroy later
        // clears. It is shown with an empty tag in the child fragment manager.
        homeActivity.mHomeElogEntryOptionDialog = new HomeElogEntryOptionDialog();
        homeActivity.mHomeElogEntryOptionDialog.show(getChildFragmentManager(),"");
    }

    @Override
    public void DispatchRefreshElogCacheEvent() {
        // The loader is keyed with this class's simple name, "HomeFragment".
        ElogCacheLoader.CreateElogCacheLoader(this.getClass().getSimpleName()).execute();
    }

    @Override
    public INavigationBar GetNavigationBar() {
        // Attaches the presenter the first time it is asked for, so callers always get a bar with
        // a controller.
        if (navigationBar.GetPresenter() == null)
            navigationBar.attachToController();
        return navigationBar;
    }

    @Override
    public void SetTitle(String title) {
        // Passes null to the bar whatever title is given.
        navigationBar.setTitle(null);
    }

    @Override
    public void SetFooter(String label) {
        copyrightLabel.setText(label);
    }

    @Override
    public Presenter GetPresenter() {
        return homeController;
    }

    @Override
    public String GetClassName() {
        return this.getClass().getSimpleName();
    }

    @Override
    public void NavigateToMyStripsSubscriptionView() {
        Intent stripListActivityIntent = new Intent(application, MyStripsSubscriptionActivity.class);
        startActivity(stripListActivityIntent);
    }

    @Override
    public void NavigateToStripsSubscriptionEnrollmentView() {
        Intent stripEnrollmentActivityIntent = new Intent(homeActivity, StripsSubscriptionEnrollmentActivity.class);
        startActivity(stripEnrollmentActivityIntent);
    }

    @Override
    public void NavigateToPsychosocialSurveyView(int phqSurveyType) {
        // The survey type passed in goes along unchanged in INTENT_EXTRA_SURVEY_TYPE.
        Intent psychoSocialIntent= new Intent(homeActivity, PsychoSocialSurveyActivity.class);
        psychoSocialIntent.putExtra("INTENT_EXTRA_SURVEY_TYPE", phqSurveyType);
        startActivity(psychoSocialIntent);
    }

    @Override
    public void ShowProgressOverLay(String progressLabel) {
        homeActivity.createProgressDialog(progressLabel);
    }

    @Override
    public void HideProgressOverLay() {
        homeActivity.dismissProgressDialog();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The application's current activity is reset to the home activity whenever any result
        // returns here.
        application.setCurrentActivity(homeActivity);
        switch (requestCode) {
            case 5:
                break;
            // For 1001, a result other than OK stops the background meter sync timer and removes
            // its pending runnable. Every 1001 result, OK or not, is then passed to the meter sync
            // handler.
            case 1001:
                if (resultCode != Activity.RESULT_OK) {
                    homeActivity.sIsTimerElapsed = false;
                    homeActivity.mMeterSyncHandler.removeCallbacks(homeActivity.mMeterSyncRunnable);
                }
                MeterDataSyncHandler.getStaticObject().onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public boolean IsHomeViewInForeground() {
        // Home counts as in the foreground when the application's current activity is a
        // HomeActivity.
        return (application.getCurrentActivity() instanceof HomeActivity);
    }

    @Override
    public void ShowShealthConnectionFailureDialog(String message, Object errorResult) {
        // The dialog is built on the UI thread whatever thread calls this. errorResult must be a
        // HealthConnectionErrorResult.
        homeActivity.runOnUiThread(() -> showShealthErrorDialog(errorResult, message));
    }

    private void showShealthErrorDialog(Object errorResult, String message) {
        HealthConnectionErrorResult result = (HealthConnectionErrorResult) errorResult;
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(homeActivity);
        alertDialogBuilder.setMessage(message);
        alertDialogBuilder.setPositiveButton(getResources().getString(R.string.global_label_OK),
                (dialog, id) -> onShealthResolveClicked(result, dialog, id)
        );

        // Cancel is offered only when the error has a resolution. Without one, the OK button just
        // closes the dialog, because onShealthResolveClicked does nothing.
        if (result.hasResolution()) {
            alertDialogBuilder.setNegativeButton(getResources().getString(R.string.LBL_CANCEL), null);
        }
        alertDialogBuilder.show();
    }

    private void onShealthResolveClicked(HealthConnectionErrorResult result, DialogInterface dialog, int id) {
        if (result.hasResolution()) {
            result.resolve(homeActivity);
        }
    }

    @Override
    public void NavigateToAppropiateMeterList(int meterTypeId) {
        // The analytics event is logged before the peripherals list opens with the meter type in
        // CATEGORY_TYPE.
        logPairingAnalytics(meterTypeId);

        Intent intent = new Intent(homeActivity, BelnovelPeripheralsListActivity.class);
        intent.putExtra("CATEGORY_TYPE", meterTypeId);
        startActivity(intent);
    }

    private void logPairingAnalytics(int meterTypeId) {
        DsmAnalyticsUtils dsmAnalyticsUtils = DsmAnalyticsUtils.getInstance(getContext());
        if (null != PreferenceUtils.getExternalAccountid() && null != PreferenceUtils.getExternalUserid())
            dsmAnalyticsUtils.setUserProperty(PreferenceUtils.getExternalAccountid(), PreferenceUtils.getExternalUserid());

        String label;
        Bundle bundle = new Bundle();
        // Ids 1, 2 and 3 log the blood glucose, blood pressure and weight scale pair view events.
        // Any other id falls through to the final branch and logs the weight scale skip event.
        if (meterTypeId == 1) {
            label =  "Home" + ":" + "BG_Meter_Pair";
            bundle.putString("action", "click");
            bundle.putString("label", label);
            homeActivity.getAnalyticsInstance().logEvent("Home_BGMeterPair_View", bundle);
        } else if (meterTypeId == 2) {
            label =  "Home" + ":" + "BP_Monitor_Pair";
            bundle.putString("action", "click");
            bundle.putString("label", label);
            homeActivity.getAnalyticsInstance().logEvent("Home_BPMonitorPair_View", bundle);
        } else if (meterTypeId == 3) {
            label =  "Home" + ":" + "Weight_Scale_Pair";
            bundle.putString("action", "click");
            bundle.putString("label", label);
            homeActivity.getAnalyticsInstance().logEvent("Home_WeightScalePair_View", bundle);
        } else if (meterTypeId == 1) {
            label =  "Home" + ":" + "BG_Meter_Pair_Skip";
            bundle.putString("action", "click");
            bundle.putString("label", label);
            homeActivity.getAnalyticsInstance().logEvent("Home_BGMeterPair_Skip", bundle);
        } else if (meterTypeId == 2) {
            label =  "Home" + ":" + "BPMonitorPair_Skip";
            bundle.putString("action", "click");
            bundle.putString("label", label);
            homeActivity.getAnalyticsInstance().logEvent("Home_BPMonitorPair_Skip", bundle);
        } else {
            label =  "Home" + ":" + "WeightScalePair_Skip";
            bundle.putString("action", "click");
            bundle.putString("label", label);
            homeActivity.getAnalyticsInstance().logEvent("Home_WeightScalePair_Skip", bundle);
        }
    }

    @Override
    public void ShowConnectToOTRAccountScreen() {
        Intent intent = new Intent(homeActivity, JnjOauthActivity.class);
        startActivity(intent);
    }

    @Override
    public void ShowTaskList(IWDObjectList taskGroups) {
        // The list is stored first, so it is kept even when home is not the current activity. The
        // view update and header refresh happen only when it is.
        this.taskGroups = taskGroups;
        if (!(application.getCurrentActivity() instanceof HomeActivity)) {
            return;
        }
        scheduleTaskListUpdate();
        homeController.RefreshHomeHeader();
    }

    @Override
    public void ShowLoadingIndicator() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void HideLoadingIndicator() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void ShowDetailView(String heading, String content, String image) {
        // The analytics event goes out before the detail screen opens with the HEADER, CONTENT and
        // IMAGE_NAME extras.
        logTouchPointAnalytics();
        Intent touchPointIntent = new Intent(homeActivity, HomeCarouselDetailViewActivity.class);
        touchPointIntent.putExtra("HEADER", heading);
        touchPointIntent.putExtra("CONTENT", content);
        touchPointIntent.putExtra("IMAGE_NAME", image);
        startActivity(touchPointIntent);
    }

    private void logTouchPointAnalytics() {
        String label = "Home" + ":" + "Touch_Point_Messages";
        Bundle bundle = new Bundle();
        bundle.putString("action", "click");
        bundle.putString("label", label);
        DsmAnalyticsUtils dsmAnalyticsUtils = DsmAnalyticsUtils.getInstance(getContext());
        if (null != PreferenceUtils.getExternalAccountid() && null != PreferenceUtils.getExternalUserid())
            dsmAnalyticsUtils.setUserProperty(PreferenceUtils.getExternalAccountid(), PreferenceUtils.getExternalUserid());
        homeActivity.getAnalyticsInstance().logEvent("Home_TouchPointMessages_View", bundle);
    }

    @Override
    public void ShowVideoView(String url) {
        // The analytics event goes out before the player opens with the url extra.
        logVideosAnalytics();
        Intent vimeoPlayerActivity = new Intent(getActivity(), VimeoPlayerActivity.class);
        vimeoPlayerActivity.putExtra("url", url);
        startActivity(vimeoPlayerActivity);
    }

    private void logVideosAnalytics() {
        String label = "Home" + ":" + "Videos";
        Bundle bundle = new Bundle();
        bundle.putString("action", "click");
        bundle.putString("label", label);
        DsmAnalyticsUtils dsmAnalyticsUtils = DsmAnalyticsUtils.getInstance(getContext());
        if (null != PreferenceUtils.getExternalAccountid() && null != PreferenceUtils.getExternalUserid())
            dsmAnalyticsUtils.setUserProperty(PreferenceUtils.getExternalAccountid(), PreferenceUtils.getExternalUserid());
        homeActivity.getAnalyticsInstance().logEvent("Home_Videos_View", bundle);
    }

    @Override
    public void ShowPapInfoView() {
        Intent papInfoIntent= new Intent(application, PapInfoActivity.class);
        startActivity(papInfoIntent);
    }

    @Override
    public void ShowProductRefillDialog() {
        Intent stripListActivityIntent = new Intent(application, ProductRefillDialogActivity.class);
        // The start goes through the application's current activity, not this fragment, so it
        // works while another activity is on top.
        application.getCurrentActivity().startActivity(stripListActivityIntent);
    }

    @Override
    public void ShowRequestTrainerView() {
        Intent requestTrainerIntent = new Intent(application, RequestTrainerActivity.class);
        application.getCurrentActivity().startActivity(requestTrainerIntent);
    }

    @Override
    public void SetHeaderLogo(String headerLogoIdentifier) {
        // Type 6 does not use the logo button, so the logo is set only for the other types.
        if (MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() != 6) {
            IResourceProvider resourceProvider = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetResourceProvider();
            int resourceId = resourceProvider.GetResourceIdentifier(headerLogoIdentifier,
                    "drawable",
                    homeActivity.getPackageName());
            navigationBar.mLogoButton.setImageResource(resourceId);
        }
    }

    public void changeStatusBarColor() {
        Window window = homeActivity.getWindow();
        View decor = window.getDecorView();
        // All system UI flags are reset to 0 and then the light-status-bar flag is added. The
        // status bar colour is set twice, and the later white call wins.
        window.getDecorView().setSystemUiVisibility(0);
        window.setStatusBarColor(ContextCompat.getColor(homeActivity, R.color.global_navigation_bar_background_color));
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        homeActivity.getWindow().setStatusBarColor(Color.WHITE);
    }

    private void registerBluetoothReceiver(){
        bluetoothReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                final String action = intent.getAction();
                // Only STATE_TURNING_ON and STATE_ON reattach the background meter sync callbacks;
                // all other state changes and actions are ignored.
                if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                    final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
                    switch (state) {
                        case BluetoothAdapter.STATE_TURNING_ON:
                        case BluetoothAdapter.STATE_ON:
                            homeActivity.AttachBackgroundMeterSyncCallbacks();
                    }
                }
            }
        };
        IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        homeActivity.registerReceiver(bluetoothReceiver, filter);
    }

    @Override
    public void onStop() {
        Log.e(TAG, "onStop: " );
        super.onStop();
        // Shows again the activity navigation bar that onResume hid for type 6.
        if (MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 6) {
            homeActivity.mNavigationBar.setVisibility(View.VISIBLE);
        }
        // The meter sync timer is stopped only when the whole app has gone to the background, not
        // when another screen of the app covers home.
        if (!application.isApplicationRunningInForeground()) {
            homeActivity.sIsTimerElapsed = false;
            homeActivity.RemoveMeterSyncCallbacks();
            Log.d("MeterSync", "onStop:Stopped Timer");
        }
        // Reverses what onStart did for types 1, 3 and 6: it restores the navigation bar colour,
        // sets dark status icons and clears fullscreen.
        if (MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 1
                || MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 3
                || MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 6) {
            Window window = homeActivity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.global_navigation_bar_background_color));
            setSystemBarTheme(window, false);
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The receiver is unregistered here and again in OnDestroy. The try in
        // unregisterBluetoothReceiver absorbs the IllegalArgumentException that Android throws for
        // a receiver that is no longer registered.
        unregisterBluetoothReceiver();
    }

    @Override
    public void onDestroy() {
        Log.e(TAG, "onDestroy: " );
        super.onDestroy();
        OnDestroy();
    }

    @Override
    public void OnDestroy() {
        // application is null only when onCreate returned early, and in that case there is nothing
        // to tear down.
        if(null == application) {
            return;
        }
        System.out.println("Home Activity : OnDestroy..");
        application.removeController("HomeController");
        if (null != pushRegistryService) {
            pushRegistryService.OnDestroy();
            pushRegistryService = null;
        }
        // The activity fields that point into this fragment's views and dialogs are set to null so
        // the activity no longer holds them after this fragment is destroyed.
        homeActivity.mMeterSyncHandler = null;
        unregisterBluetoothReceiver();
        if (null != dialog) {
            if (dialog.isShowing())
                dialog.dismiss();
        }
        dialog = null;
        swipeRefreshLayout = null;
        importingDataLayout = null;
        homeActivity.mHomeMeterSyncTextView = null;
        homeActivity.mSwipeRefreshHandler = null;
        homeActivity.mHomeElogEntryOptionDialog = null;
        homeActivity.mHomeOverlayLayout = null;
    }

    private void unregisterBluetoothReceiver() {
        try {
            if (null != bluetoothReceiver) {
                homeActivity.unregisterReceiver(bluetoothReceiver);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Walks the view tree depth first and sets enabled and focus state on the view and on every
     * descendant.
     */
    public void setViewEnabled(View view, boolean enabled) {
        view.setEnabled(enabled);
        view.setFocusable(enabled);
        view.setFocusable(enabled);
        view.setFocusableInTouchMode(enabled);
        if ( view instanceof ViewGroup ) {
            ViewGroup vg = (ViewGroup)view;
            for ( int idx = 0; idx < vg.getChildCount(); idx++ )
                setViewEnabled(vg.getChildAt(idx), enabled);
        }
    }

    private void toggleFabMenuState(boolean skipHelpOverlay) {
        // Opening rotates the fab from 0 to -179 degrees in 50 ms, switches to the close icon,
        // shows the bottom overlay when there is a bottom bar, and disables and freezes the task
        // list. Closing reverses all of this.
        if(!isFabMenuOpen) {
            fabRotationAnimator = ObjectAnimator.ofFloat(fab, "rotation", 0f, -179f);
            fab.setImageResource(R.drawable.ic_close_fab);
            if(homeActivity.isBottomBar()) {
                homeActivity.setBottomOverlayVisibility(true);
            }
            if (MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 3){
                fab.setBackgroundTintList(homeActivity.getColorStateList(R.color.fab_button_color));
            }else
                fab.setBackgroundTintList(homeActivity.getColorStateList(R.color.white));
            fabRotationAnimator.setDuration(50);
            fabRotationAnimator.start();
            setTaskListEnabled(false);
            isFabMenuOpen = true;
            taskRecyclerView.setLayoutFrozen(true);
        } else {
            fabRotationAnimator = ObjectAnimator.ofFloat(fab, "rotation", 179f, 0f);
            fab.setImageResource(R.drawable.ic_open_fab);
            if(homeActivity.isBottomBar()) {
                homeActivity.setBottomOverlayVisibility(false);
            }
            fab.setBackgroundTintList(homeActivity.getColorStateList(R.color.fab_button_color));
            // After a menu item was clicked, the rotation back takes 0 ms, so the fab snaps closed
            // instead of animating.
            if(fabAnimation.mIsMenuItemClicked) {
                fabRotationAnimator.setDuration(0);
            } else {
                fabRotationAnimator.setDuration(50);
            }
            fabRotationAnimator.start();
            isFabMenuOpen = false;
            taskRecyclerView.setLayoutFrozen(false);
            setTaskListEnabled(true);
            // The help overlay can appear only on close, and only when the caller did not ask to
            // skip it.
            if(!skipHelpOverlay) {
                showElogMenuHelpOverlay();
            }
        }
    }

    private void showElogMenuHelpOverlay() {
        // Shown only while onboarding is incomplete. The overlay is created lazily and shared on
        // the activity, the same as in onStart.
        if(!BaseController.sOnboardingFlowManager.IsOnboardingComplete()) {
            if(null == homeActivity.mHomeElogMenuHelpOverlay) {
                homeActivity.mHomeElogMenuHelpOverlay = new HomeElogMenuHelpOverlay(homeActivity);
            }
            homeActivity.mHomeElogMenuHelpOverlay.setClickListener(this);
            homeActivity.mHomeElogMenuHelpOverlay.showOverlay();
        }
    }

    private void setTaskListEnabled(boolean isEnabled) {
        setViewEnabled(taskScrollView, isEnabled);
        // appBarRelativeLayout is assigned only on the type 6 path, so other types skip it.
        if(null != appBarRelativeLayout) {
            setViewEnabled(appBarRelativeLayout, isEnabled);
        }
        setViewEnabled(homeRelativeLayout, isEnabled);
        setViewEnabled(taskListLayout, isEnabled);
        setViewEnabled(swipeRefreshLayout, isEnabled);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return v.getId() == R.id.home_view_for_task_list && !isFabMenuOpen ; //Consumes touches on the task list while the fab menu is closed.
    }

    @Override
    public void ShowDiseaseTrackerBrowser(String url){
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(browserIntent);
    }

    @Override
    public void ShowDataNotAvailableDialog(IDialogAttributes dialogAttributes) {
        // The attributes must be a DialogAttributes because of the cast. Starting through the
        // activity with request code 1 sends the result to the activity, not to this fragment.
        IDialogAttributes dataNotAvailDialogAttrs = dialogAttributes;
        Intent popUpDialogActIntent = new Intent(homeActivity, PopUpDialog.class);
        popUpDialogActIntent.putExtra(DsmActivity.BOOL_EXTRA_DO_SQL_CHECK, false);
        popUpDialogActIntent.putExtra("DialogAttributes", (DialogAttributes) dataNotAvailDialogAttrs);
        homeActivity.startActivityForResult(popUpDialogActIntent, 1);
    }

    @Override
    public IBaseView GetBaseView() {
        // Returns whatever view the base controller holds, cast to IBaseView.
        return (IBaseView) baseController.GetView();
    }

    @Override
    public BaseController GetBaseController() {
        return baseController;
    }

    public void onBackPressed() {
        // Back goes to the base controller while the home controller exists and is not being
        // destroyed; otherwise it goes to the activity.
        if((null != homeActivity.mHomeOverlayLayout) && homeActivity.mHomeOverlayLayout.isHomeOverlayLayoutVisible()) {
            return; // When HomeHelpOverlay is showing, pressing back key should not navigate to previous screen
        }
        if(null != homeController && !homeController.IsDestroying())
            baseController.OnBackButtonClick();
        else
            homeActivity.onBackPressed();
    }

    @Override
    public void SetProfilePicture(byte[] content) {
        profileImage.setImageDrawable(null);
        // The bytes are decoded in full at their original size. BitmapFactory returns null for
        // data it cannot decode, and that leaves the image empty because it was cleared just
        // before.
        Bitmap bitmap = BitmapFactory.decodeByteArray(content, 0, content.length);
        profileImage.setAdjustViewBounds(true);
        profileImage.setImageBitmap(bitmap);
        profileImage.setScaleType(ImageView.ScaleType.FIT_XY);
    }

    @Override
    public void LaunchRewardsSummaryView() {
        startActivity(new Intent(getActivity(), RewardsSummaryActivity.class));
    }

    @Override
    public void LaunchMessagesListView(String conversationId) {
        // Types 1 and 3 open the messages section of MoreNavActivity with key 6. Other types
        // replace the home frame when home is current, and otherwise finish the current activity.
        if(MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 1
        || MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 3) {
            Intent intent = new Intent(application.getCurrentActivity(), MoreNavActivity.class);
            intent.putExtra(MoreNavActivity.MORE_NAV_KEY, 6);
            intent.putExtra("CONVERSATION_ID", conversationId);
            application.getCurrentActivity().startActivity(intent);
        } else if (application.getCurrentActivity() instanceof HomeActivity) {
            ((HomeActivity) application.getCurrentActivity()).getSupportFragmentManager().popBackStack("MessageListActivity", FragmentManager.POP_BACK_STACK_INCLUSIVE);
            // The existing "MessageListActivity" entry is popped inclusively first, so the back
            // stack holds at most one message list.
            FragmentTransaction fragmentTransaction = ((HomeActivity) application.getCurrentActivity()).getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.frame, MessageListFragment.getInstance(conversationId), "MessageListActivity");
            fragmentTransaction.addToBackStack("MessageListActivity");
            fragmentTransaction.commit();
        } else {
            application.getCurrentActivity().finish();
        }
    }

    @Override
    public void LaunchEditProfileView() {
        Intent stripListActivityIntent = new Intent(application, ProfileDetailsEditActivity.class);
        stripListActivityIntent.putExtra("LAUNCH_MODE", "LAUNCH_MODE");
        application.getCurrentActivity().startActivity(stripListActivityIntent);
    }

    @Override
    public void ShowHideChatIconBadgeCount(int count, boolean toShow) {
        // The chat badge exists only in the type 1 and 3 layout, so this is a no-op for other
        // types.
        if (null != chatBadgeText) {
            if (toShow) {
                chatBadgeText.setVisibility(View.VISIBLE);
                chatBadgeText.setText(String.valueOf(count));
            } else {
                chatBadgeText.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void ShowHideMessageIconBadgeCount(int count, boolean toShow) {
        // When shown, the badge displays the raw count; when hidden, it is made INVISIBLE, so it
        // keeps its space.
        if (toShow) {
            messageBadgeText.setVisibility(View.VISIBLE);
            messageBadgeText.setText(String.valueOf(count));
        } else {
            messageBadgeText.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void ShowHideRewardsSection(boolean toShow) {
        // rewardsLayout is null outside types 1 and 3. The click listener is attached again each
        // time the section is shown.
        if(null != rewardsLayout) {
            if (toShow) {
                rewardsLayout.setVisibility(View.VISIBLE);
                rewardsLayout.setOnClickListener(v -> onRewardsIconClick(v));
            } else {
                rewardsLayout.setVisibility(View.GONE);
            }
        }
    }

    private void onRewardsIconClick(View v){
        homeController.OnRewardsIconClicked();
    }

    @Override
    public void ShowChatVideoCallIcon(String resourceId) {
        chatIcon.setVisibility(View.VISIBLE);
        // The resource name is resolved as a drawable in the app package and used as the chat icon
        // image.
        int drawableId = resourceProvider.GetResourceIdentifier(resourceId, "drawable", homeActivity.getPackageName());
        chatIcon.setImageResource(drawableId);
    }

    @Override
    public void HideChatVideoCallIcon() {
        chatIcon.setVisibility(View.GONE);
    }

    @Override
    public void UpdateRewardPoints(long totalPoints, String badgeImageResource, long minMilestonePoints, long maxMilestonePoints) {
        rewardsPointsText.setText(String.valueOf(totalPoints));
        int badgeImageId = resourceProvider.GetResourceIdentifier(badgeImageResource, "drawable", homeActivity.getPackageName());
        rewardImage.setImageResource(badgeImageId);
        // Progress is the share of the current milestone band already earned. Example: 150 points
        // with a band from 100 to 300 gives 50 / 200 = 0.25, so 25. A band of zero or less sets
        // the bar to 100.
        float progressPoints = totalPoints - minMilestonePoints;
        float levelRange = maxMilestonePoints - minMilestonePoints;
        if(levelRange > 0) {
            rewardsProgressBar.setProgress((int) ((progressPoints/levelRange) * 100));
        } else {
            rewardsProgressBar.setProgress(100);
        }

    }

    @Override
    public void ShowRewardsAnimation(long rewardPointsBefore, long rewardPointsAfter, long pointsEarned, String badgeImageResource, long minMilestonePoints, long maxMilestonePoints) {
        // The badge is updated at once. The "+N" text moves up while the badge shakes, and the
        // points label counts up from the before value to the after value. Example: 40 earned
        // shows "+40".
        int badgeImageId = resourceProvider.GetResourceIdentifier(badgeImageResource, "drawable", homeActivity.getPackageName());
        rewardImage.setImageResource(badgeImageId);
        try {
            Animation moveAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.move_top_relative);
            Animation pointsAppearAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.rewards_text_animation);
            rewardAnimationImage = rewardAnimationContainer.findViewById(R.id.reward_animation_imageview);
            rewardAnimationText = rewardAnimationContainer.findViewById(R.id.reward_animation_textview);
            rewardAnimationText.setText(String.format("+%d", pointsEarned));
            rewardAnimationText.setAnimation(moveAnimation);
            rewardAnimationText.setAnimation(pointsAppearAnimation);
            rewardAnimationImage.setAnimation(moveAnimation);

            // The container is hidden when the move animation ends; it is made visible at the end
            // of the try block.
            moveAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    rewardAnimationContainer.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });

            Animation shakeAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.rewards_shake_animation);
            rewardImage.setAnimation(shakeAnimation);

            ValueAnimator valueAnimator = new ValueAnimator();
            // Both point values are cast to int before they are used as the counter range.
            valueAnimator.setObjectValues((int) rewardPointsBefore, (int) rewardPointsAfter);
            valueAnimator.addUpdateListener(animation -> onRewardsAnimationUpdate(animation));

            valueAnimator.start();
            valueAnimator.setDuration(2000);
            rewardAnimationContainer.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    private void onRewardsAnimationUpdate(ValueAnimator animation) {
        // Runs on each animator frame and writes the current counted value into the points label.
        rewardsPointsText.setText(String.valueOf(animation.getAnimatedValue()));
    }

    @Override
    public void showFabMenu(boolean show) {
        // Passes the overlay's flag straight through as skipHelpOverlay.
        ShowFabMenu(show);
    }

    @Override
    public void onElogEntryOverlaySkipButtonClick() {
        homeActivity.onElogEntryOverlaySkipButtonClickHome();
    }
}
