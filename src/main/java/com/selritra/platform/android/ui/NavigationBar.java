/*
 * A toolbar-style app bar that inflates one of five layouts picked by a styled attribute, binds
 * the child views it needs, and installs the toolbar as the host activity's support action bar.
 * The same object also acts as the navigation view for a NavigationBarController.
 * attachToController creates that controller, or reuses the one the application has registered,
 * and the controller then calls the navigation methods here. Most of those methods start an
 * activity from the application's current activity. Some instead swap a fragment into
 * HomeActivity's frame, or finish the current screen. The lazily loaded application field and the
 * controller are shared by all of them, and OnDestroy clears both.
 */
package com.selritra.platform.android.ui;

import android.animation.ObjectAnimator;
import android.animation.StateListAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.appbar.AppBarLayout;
import com.selritra.android.core.DsmActivity;
import com.selritra.android.core.DsmApplication;
import com.selritra.android.core.DsmAudioPlayer;
import com.selritra.android.core.ViewUtils;
import com.selritra.domain.bloodpressure.elog.BPElogEntry;
import com.selritra.domain.diabetes.elog.DiabetesElogEntry;
import com.selritra.domain.symptom.SymptomEntry;
import com.selritra.domain.weight.elog.WeightElogEntry;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IResourceProvider;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.ElogEntryController;
import com.selritra.mobile.diabetes.controllers.HomeController;
import com.selritra.mobile.diabetes.controllers.NavigationBarController;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.medication.MedicationAdministration;
import com.selritra.mobile.diabetes.sync.dtos.HomeScreenTaskDTO;
import com.selritra.mobile.diabetes.views.INavigationBar;
import com.selritra.platform.android.R;
import com.selritra.platform.android.firebase.analytics.DsmAnalyticsUtils;
import com.selritra.platform.android.reminder.AppointmentNotificationDialog;
import com.selritra.platform.android.reminder.BgReminderNotificationDialog;
import com.selritra.platform.android.reminder.MedReminderNotificationDialog;
import com.selritra.platform.android.reminder.RecheckReminderNotificationDialog;
import com.selritra.platform.android.reminder.WeightReminderNotificationDialog;
import com.selritra.platform.android.ui.articleslideshow.SlideshowArticleViewPagerActivity;
import com.selritra.platform.android.ui.basaltitration.BasalTitrationInsulinEntryActivity;
import com.selritra.platform.android.ui.basaltitration.BasalTitrationOnBoardingActivity;
import com.selritra.platform.android.ui.bolustitration.BolusTitrationOnBoardingActivity;
import com.selritra.platform.android.ui.community.CommunityActivity;
import com.selritra.platform.android.ui.connectiondevices.ConnectionDevicesFragment;
import com.selritra.platform.android.ui.customcomponents.HtmlTextDisplayDialog;
import com.selritra.platform.android.ui.customcomponents.PopUpDialog;
import com.selritra.platform.android.ui.customcomponents.TypefaceCache;
import com.selritra.platform.android.ui.elog.BPEntryActivity;
import com.selritra.platform.android.ui.elog.ElogEntryActivity;
import com.selritra.platform.android.ui.elog.ExerciseActivity;
import com.selritra.platform.android.ui.elog.InsulinEntryActivity;
import com.selritra.platform.android.ui.elog.MedScheduleActivity;
import com.selritra.platform.android.ui.elog.MedicationDayActivity;
import com.selritra.platform.android.ui.elog.MedicationFragment;
import com.selritra.platform.android.ui.elog.MedicationManagedListActivity;
import com.selritra.platform.android.ui.elog.ReviewMedicationsActivity;
import com.selritra.platform.android.ui.elog.SleepActivity;
import com.selritra.platform.android.ui.expert.ExpertQAListActivity;
import com.selritra.platform.android.ui.externalactivitytracker.HumanApiConnectActivity;
import com.selritra.platform.android.ui.help.HelpFragment;
import com.selritra.platform.android.ui.home.HomeActivity;
import com.selritra.platform.android.ui.home.HomeFragment;
import com.selritra.platform.android.ui.home.ProductRefillDialogActivity;
import com.selritra.platform.android.ui.learninglibrary.LearningLibraryFragment;
import com.selritra.platform.android.ui.learninglibrary.LessonActivity;
import com.selritra.platform.android.ui.learninglibrary.LivingWithDiabetesActivity;
import com.selritra.platform.android.ui.learninglibrary.RecipeActivity;
import com.selritra.platform.android.ui.learninglibrary.RecipesGroupListActivity;
import com.selritra.platform.android.ui.logbook.LogbookFragment;
import com.selritra.platform.android.ui.meallogger.FoodDiaryActivity;
import com.selritra.platform.android.ui.mealplanner.MealPlanEntryActivity;
import com.selritra.platform.android.ui.mealplanner.MealPlanWeeklyDetailsActivity;
import com.selritra.platform.android.ui.medprescription.VideoListActivity;
import com.selritra.platform.android.ui.message.MessageListFragment;
import com.selritra.platform.android.ui.mhi.MhiListFragment;
import com.selritra.platform.android.ui.mhi.SmartVisitReportActivity;
import com.selritra.platform.android.ui.more.MoreNavActivity;
import com.selritra.platform.android.ui.onetouchbluetooth.ConnectToOneTouchActivity;
import com.selritra.platform.android.ui.otctorx.OTCToRxPrescriptionRequestActivity;
import com.selritra.platform.android.ui.premixtitration.PremixTitrationInsulinEntryActivity;
import com.selritra.platform.android.ui.premixtitration.PremixTitrationOnBoardingActivity;
import com.selritra.platform.android.ui.profile.DeviceValidationActivity;
import com.selritra.platform.android.ui.profile.LoginActivity;
import com.selritra.platform.android.ui.profile.ProfileDetailsEditActivity;
import com.selritra.platform.android.ui.registration.RegistrationActivity;
import com.selritra.platform.android.ui.settings.AppsAndDevicesActivity;
import com.selritra.platform.android.ui.settings.DailyScheduleActivity;
import com.selritra.platform.android.ui.settings.SettingsListFragment;
import com.selritra.platform.android.ui.stripSubscription.MyStripsSubscriptionActivity;
import com.selritra.platform.android.ui.symptomTracker.SymptomTrackerActivity;
import com.selritra.platform.android.ui.twowaychat.groupchat.SendBirdConnectionManager;
import com.selritra.platform.android.ui.vimeo.VimeoPlayerActivity;
import com.selritra.platform.android.ui.weeklyChallenge.DPPWeeklyGoalActivity;
import com.selritra.platform.android.ui.weeklyChallenge.WeeklyChallengeWelcomeActivity;
import com.selritra.platform.android.ui.weight.DPPOnboardingWeightGoalReminderActivity;
import com.selritra.platform.android.ui.weight.WeightEntryActivity;
import com.selritra.platform.android.ui.weight.WeightGoalSettingActivity;
import com.selritra.platform.android.util.PreferenceUtils;

/**
 * Custom navigation bar view supporting several layouts chosen by the layout type attribute.
 */
public class NavigationBar extends AppBarLayout implements INavigationBar {
    /**
     * Extra key used by several intents below; ShowProfilePictureEditView also puts this same
     * string in as the value.
     */
    public static final String LAUNCH_MODE = "LAUNCH_MODE";
    public static final String LAUNCH_MODE_NAVIGATIONDRAWER = "LAUNCH_MODE_NAVIGATIONDRAWER";
    /**
     * Extra key that carries the isNewEntry flag into the entry screens started by the navigation
     * methods.
     */
    public static final String IS_NEW_ENTRY = "IS_NEW_ENTRY";
    /**
     * Extra key that carries the isEditRequired flag into the entry screens started by the
     * navigation methods.
     */
    public static final String IS_EDIT_REQUIRED = "IS_EDIT_REQUIRED";


    /**
     * Kept from the constructor for later colour lookups and analytics; inflation itself uses the
     * constructor parameter instead.
     */
    private android.content.Context context;

    /**
     * The controller for this navigation bar.
     */
    private NavigationBarController controller;

    /**
     * The application.
     */
    private DsmApplication application;

    /**
     * The left action button.
     */
    public Button mLeftAction;

    /**
     * The right side button.
     */
    public Button mRightButton;

    /**
     * The image button for right side.
     */
    public ImageView mRightButtonImage;
    /**
     * Bound only by layouts 4 and 2, where it starts hidden; in the other layouts it stays null.
     */
    public ImageView mSecondRightButtonImage;


    /**
     * The app logo.
     */
    public ImageView mLogoButton;

    /**
     * The back button.
     */
    public TextView mBackButton;

    /**
     * The GNB button.
     */
    public ImageButton mGnbButton;

    /**
     * The GNB title.
     */
    public TextView mGnbTitle;

    /**
     * The Badge text view.
     */
    public TextView mGnbBadgeTextView;

    /**
     * The logbook button group.
     */
    public LinearLayout mLogbookButtonGroup;

    /**
     * Logbook button
     */
    public Button mButtonLogbook;

    /**
     * Overview button
     */
    public Button mButtonOverview;

    /**
     * Trends button
     */
    public Button mButtonTrends;
    /**
     * Read from styled attribute index 1; 0 means the attribute was absent, which lets the
     * background resource or the hidden state win after inflation.
     */
    private int rightButtonImageResId;
    /**
     * Read from styled attribute index 0; it is consulted only when rightButtonImageResId is 0.
     */
    private int rightButtonBackgroundResId;
    /**
     * Bound only by layouts 1 and 0; null in the others.
     */
    public View mNavigationBarViewSeperator;
    /**
     * A child found inside the inflated layout, separate from this AppBarLayout instance itself.
     */
    public AppBarLayout mAppBarLayout;
    /**
     * Set as the activity's support action bar in configureActionBar, so show/hideNavigationBar
     * act on it through the action bar.
     */
    public Toolbar mToolbar;

    /**
     * The icon resource for bar.
     * <p>
     * Currently this is unused.
     * </p>
     */
    private Drawable iconDrawable;

    /**
     * The layout to use.
     */
    private int layoutType;

    /**
     * Programmatic constructor: no attributes are read, so layoutType and both right-button
     * resource ids stay 0 and layout 0 is inflated.
     */
    public NavigationBar(Context context) {
        super(context);

        this.context = context;

        // inflate a layout into this container
        inflateLayout(context);
    }

    /**
     * XML constructor, used when the bar is declared in a layout file with its own attributes.
     */
    public NavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Stored before anything else so that methods using the field never see it null once
        // construction finishes.
        this.context = context;

        // read XML configuration options specific to our layout
        readStyleAttributes(context, attrs);

        // inflate a layout into this container
        inflateLayout(context);
    }

    /**
     * Reads style attributes.
     */

    private void readStyleAttributes(Context context, AttributeSet attrs) {
        // The numeric indexes are positions in the NavigationBar styleable array, so they depend
        // on the order of attributes in that declare-styleable set.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NavigationBar);
        try {
            this.iconDrawable = a.getDrawable(3);
            // Defaults to 0 when the attribute is missing, which selects the title-only layout.
            this.layoutType = a.getInt(4, 0);
            this.rightButtonImageResId = a.getResourceId(1, 0);
            this.rightButtonBackgroundResId = a.getResourceId(0, 0);
            a.getResourceId(2, 0);
        } finally {
            // Recycled in finally so the TypedArray goes back to the pool even if one of the
            // getters throws.
            a.recycle();
        }
    }

    /**
     * Loads the application lazily so that the XML preview can render the bar.
     */
    public void loadContextLazilyToSolveXMLPreviewForNavigationBar() {
        // Casts the application context, so the app's Application class must be a DsmApplication
        // or this throws ClassCastException. Most navigation methods call this first, which
        // reloads the field even after OnDestroy set it to null. Methods that skip the call depend
        // on attachToController or an earlier method having set it.
        application = (DsmApplication) this.getContext().getApplicationContext();
    }

    /**
     * Inflate the layout corresponding to the layoutType.
     *
     * @param context the context
     */
    private void inflateLayout(Context context) {
        // inflate the base layout and bind some UI references...
        LayoutInflater inflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // readStyleAttributes must already have run, because layoutType steers this switch. A
        // value outside 0 to 4 matches no case, so nothing is inflated and every view field stays
        // null.
        switch (layoutType) {
            // Layout 4 binds the title, back, cancel, right button, right image and second right
            // image, plus the drawer and badge views.
            case 4:
                // Inflating with this as root attaches the layout to the bar and returns the root,
                // so findViewById below searches this bar's descendants.
                View view = inflater.inflate(R.layout.navigationbar_text_and_image_view_v24, this);
                mAppBarLayout = view.findViewById(R.id.app_bar_layout);
                mToolbar = view.findViewById(R.id.toolbar);
                mRightButton = view.findViewById(R.id.navigationbar_button_for_rightsideaction);
                mRightButtonImage = view.findViewById(R.id.navigationbar_imageview_for_rightside_action);
                mGnbTitle = view.findViewById(R.id.navigationbar_textview_for_title);
                mBackButton = view.findViewById(R.id.navigationbar_button_for_backbutton);
                mLeftAction = view.findViewById(R.id.navigationbar_button_for_cancel);
                mSecondRightButtonImage = view.findViewById(R.id.navigationbar_imageview_for_ask_question);
                // The second right image always starts hidden; nothing in this class makes it
                // visible again.
                mSecondRightButtonImage.setVisibility(GONE);
                // For application type 3 or 1 the title switches to a larger dimension and
                // typeface 6 from TypefaceCache; every case repeats this same block.
                if (MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 3
                        || MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 1) {
                    // getDimension already returns pixels, so the unit must be COMPLEX_UNIT_PX;
                    // passing it as SP would scale the size a second time.
                    this.mGnbTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, (getResources().getDimension(R.dimen.global_default_text_size_new_homescreen_design)));
                    this.mGnbTitle.setTypeface(TypefaceCache.get(context.getAssets(), 6));
                }
                // Only layouts 4, 3 and 2 call this. In layouts 1 and 0 mGnbButton and
                // mGnbBadgeTextView stay null, so the drawer and badge methods do nothing there.
                bindGnbViews(view);
                break;
            // Layout 3 adds a logo to the title, back, right button and right image views, but has
            // no cancel button.
            case 3:
                view = inflater.inflate(R.layout.navigationbar_with_title_gnblist_and_action_button_view_v221, this);
                mAppBarLayout = view.findViewById(R.id.app_bar_layout);
                mToolbar = view.findViewById(R.id.toolbar);
                mRightButton = view.findViewById(R.id.navigationbar_button_for_rightsideaction);
                mRightButtonImage = view.findViewById(R.id.navigationbar_imageview_for_rightside_action);
                mBackButton = view.findViewById(R.id.navigationbar_button_for_backbutton);
                mLogoButton = view.findViewById(R.id.navigationbar_imageview_for_logo);
                mGnbTitle = view.findViewById(R.id.navigationbar_textview_for_title);
                if (MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 3
                        || MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 1) {
                    this.mGnbTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, (getResources().getDimension(R.dimen.global_default_text_size_new_homescreen_design)));
                    this.mGnbTitle.setTypeface(TypefaceCache.get(context.getAssets(), 6));
                }
                bindGnbViews(view);
                break;
            // Layout 2 has the logo, title, back and right image views, plus a logbook button
            // group with three buttons.
            case 2:
                view = inflater.inflate(R.layout.navigationbar_with_title_gnblist_view_v221, this);
                mAppBarLayout = view.findViewById(R.id.app_bar_layout);
                mToolbar = view.findViewById(R.id.toolbar);
                mGnbTitle = view.findViewById(R.id.navigationbar_textview_for_title);
                mLogoButton = view.findViewById(R.id.navigationbar_imageview_for_logo);
                mBackButton = view.findViewById(R.id.navigationbar_button_for_backbutton);
                mRightButtonImage = view.findViewById(R.id.navigationbar_imageview_for_rightside_action);
                // Hidden here, but the block after the switch shows it again if a right image or
                // background resource was set in XML.
                mRightButtonImage.setVisibility(GONE);
                mSecondRightButtonImage = view.findViewById(R.id.navigationbar_imageview_for_ask_question);
                mSecondRightButtonImage.setVisibility(GONE);
                mLogbookButtonGroup = view.findViewById(R.id.logbook_navigationbar_button_group);
                mButtonLogbook = view.findViewById(R.id.navigationbar_button_logbook);
                mButtonOverview = view.findViewById(R.id.navigationbar_button_overview);
                mButtonTrends = view.findViewById(R.id.navigationbar_button_trends);
                // The three button labels come from the platform resource provider by string key,
                // not from Android string resources.
                IResourceProvider resourceProvider = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetResourceProvider();
                mButtonLogbook.setText(resourceProvider.GetString("LBL_LOGBOOK"));
                mButtonOverview.setText(resourceProvider.GetString("Logbook_Label_OVERVIEW"));
                mButtonTrends.setText(resourceProvider.GetString("LogBookChartsView_TITLE"));
                if (MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 3
                        || MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 1) {
                    this.mGnbTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, (getResources().getDimension(R.dimen.global_default_text_size_new_homescreen_design)));
                    this.mGnbTitle.setTypeface(TypefaceCache.get(context.getAssets(), 6));
                }
                bindGnbViews(view);
                break;
            // Layout 1 has cancel, right button, right image, title, back and separator views,
            // with no logo and no drawer views.
            case 1:
                view = inflater.inflate(R.layout.navigationbar_with_title_and_action_button_view_v221, this);
                mAppBarLayout = view.findViewById(R.id.app_bar_layout);
                mToolbar = view.findViewById(R.id.toolbar);
                mLeftAction = view.findViewById(R.id.navigationbar_button_for_cancel);
                mRightButton = view.findViewById(R.id.navigationbar_button_for_rightsideaction);
                mRightButtonImage = view.findViewById(R.id.navigationbar_imageview_for_rightside_action);
                mGnbTitle = view.findViewById(R.id.navigationbar_textview_for_title);
                mBackButton = view.findViewById(R.id.navigationbar_button_for_backbutton);
                mNavigationBarViewSeperator = view.findViewById(R.id.navigation_bar_view_seperator);
                if (MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 3
                        || MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 1) {
                    this.mGnbTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, (getResources().getDimension(R.dimen.global_default_text_size_new_homescreen_design)));
                    this.mGnbTitle.setTypeface(TypefaceCache.get(context.getAssets(), 6));
                }
                break;
            // Layout 0 has only the logo, title, back and separator views. mRightButtonImage stays
            // null here, so the right-image block below is skipped even if attributes were set.
            case 0:
                view = inflater.inflate(R.layout.navigationbar_with_title_view_v221, this);
                mAppBarLayout = view.findViewById(R.id.app_bar_layout);
                mToolbar = view.findViewById(R.id.toolbar);
                mLogoButton = view.findViewById(R.id.navigationbar_imageview_for_logo);
                mGnbTitle = view.findViewById(R.id.navigationbar_textview_for_title);
                mBackButton = view.findViewById(R.id.navigationbar_button_for_backbutton);
                mNavigationBarViewSeperator = view.findViewById(R.id.navigation_bar_view_seperator);
                if (MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 3
                        || MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 1) {
                    this.mGnbTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, (getResources().getDimension(R.dimen.global_default_text_size_new_homescreen_design)));
                    this.mGnbTitle.setTypeface(TypefaceCache.get(context.getAssets(), 6));
                }
                break;
        }

        // An image resource takes priority over a background resource, and 0 means the attribute
        // was not set. Either branch hides mRightButton when the layout has bound it.
        if (null != mRightButtonImage) {
            // For example, with both an image id and a background id set, only the image is
            // applied and the background id is ignored. With neither set, the image view is
            // hidden.
            if (0 != this.rightButtonImageResId) {

                // Show the image:
                mRightButtonImage.setImageResource(this.rightButtonImageResId);

                // Show the image view:
                mRightButtonImage.setVisibility(View.VISIBLE);

                // Hide the button:
                if (null != mRightButton) {
                    mRightButton.setVisibility(View.GONE);
                }
            } else if (0 != this.rightButtonBackgroundResId) {
                // Show the background resource:
                mRightButtonImage.setBackgroundResource(this.rightButtonBackgroundResId);

                // Show the image view:
                mRightButtonImage.setVisibility(View.VISIBLE);

                // Hide the button:
                if (null != mRightButton) {
                    mRightButton.setVisibility(View.GONE);
                }
            } else {

                // Hide the image view:
                mRightButtonImage.setVisibility(View.GONE);
            }
        }
        // Runs after the switch so that the toolbar bound by the chosen layout is the one
        // installed.
        configureActionBar();
    }

    /**
     * Set the toolbar as the activity's action bar and remove the bar's elevation.
     */
    private void configureActionBar() {
        // Assumes the bar sits in a DsmActivity; any other context type throws ClassCastException
        // before the null check is reached.
        DsmActivity activity = (DsmActivity) getContext();
        if (activity != null) {
            // After installing the toolbar, home-as-up, the home button and the action bar title
            // are all turned off. This stops the action bar from drawing its own title or up arrow
            // over the layout's title and back views.
            activity.setSupportActionBar(mToolbar);
            activity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            activity.getSupportActionBar().setHomeButtonEnabled(false);
            activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
            // A single spec with an empty state set matches every state, so the elevation is
            // pinned at 0 in all states.
            StateListAnimator stateListAnimator = new StateListAnimator();
            stateListAnimator.addState(new int[]{}, ObjectAnimator.ofFloat(this, "elevation", 0));
            this.setStateListAnimator(stateListAnimator);
        }
    }


    /**
     * Binds the drawer button and badge views of the inflated layout.
     *
     * @param view - the inflated layout
     */
    private void bindGnbViews(View view) {
        // Either id may be absent from a layout, leaving the field null; every later use of these
        // two fields checks for null first.
        mGnbButton = view.findViewById(R.id.navigationbar_button_for_listdrawer);
        mGnbBadgeTextView = view.findViewById(R.id.navigationbar_textview_for_badgecount);
    }

    /**
     * Adding the background image for the Navigation bar, as of now NA.
     *
     * @param imageResourceId the image resource identifier
     */
    @SuppressWarnings("deprecation")
    public void setBackgroundDrawable(int imageResourceId) {
        DsmActivity activity = (DsmActivity) this.getContext();
    }

    /**
     * To Show the navigation bar.
     */
    public void showNavigationBar() {
        // Acts on the support action bar set in configureActionBar.
        DsmActivity activity = (DsmActivity) this.getContext();
        if (activity != null) {
            activity.getSupportActionBar().show();
        }
    }

    /**
     * To hide the navigation bar.
     */
    public void hideNavigationBar() {
        // Acts on the support action bar set in configureActionBar.
        DsmActivity activity = (DsmActivity) this.getContext();
        if (activity != null) {
            activity.getSupportActionBar().hide();
        }
    }

    @Override
    public Presenter GetPresenter() {
        // Null before attachToController, after OnDestroy, and after ShowLoginView,
        // ShowDppStarLoginView or ShowDeviceValidationView.
        return controller;
    }

    /**
     * Reuses a controller registered under "NavigationBarController", rebinding it to this view
     * with SetView. Otherwise it creates a controller bound to this view and registers it, so
     * later bars can pick it up. OnViewLoaded runs in both cases. This must run before
     * ShowDrawerIcon, NavigateToWeightEntryView or NavigateToResourceView, which all dereference
     * controller.
     */
    public void attachToController() {
        // The application must be loaded before the controller registry can be queried.
        loadContextLazilyToSolveXMLPreviewForNavigationBar();
        controller = (NavigationBarController) application.getController("NavigationBarController");
        if (null == controller) {

            controller = new NavigationBarController(this);

            // register the new controller with the application...
            application.registerController("NavigationBarController", controller);
        } else {
            controller.SetView(this);
        }

        controller.OnViewLoaded();
    }

    @Override
    public String GetClassName() {
        // Returns the runtime class's simple name, so a subclass reports its own name.
        return getClass().getSimpleName();
    }

    /**
     * An empty or null title shows the logo in place of the text, but only when the layout has a
     * logo. In layout 1, which has no logo, an empty title still takes the else branch and makes
     * the title visible with empty text. In layout 0 with "Home", the title shows "Home" and the
     * logo is hidden.
     */
    public void setTitle(String title) {

        if (null != mLogoButton && (null == title || 0 == title.length())) {
            if (null != mLogoButton) {

                mLogoButton.setVisibility(VISIBLE);
                // mGnbTitle is bound in every layout case, so it is non-null whenever mLogoButton
                // is.
                mGnbTitle.setVisibility(GONE);
            }
        } else {
            // Set the title text view:
            if (null != mGnbTitle) {
                mGnbTitle.setVisibility(VISIBLE);
                mGnbTitle.setText(title);
            }
            if (null != mLogoButton) {
                mLogoButton.setVisibility(GONE);
            }
        }
    }

    /**
     * A null label leaves the left action's visibility unchanged. The back button is hidden either
     * way, even when the layout has no left action.
     */
    public void setLeftActionButtonLabel(String label) {
        if (null != mLeftAction) {
            if (null != label) {
                mLeftAction.setVisibility(VISIBLE);
                mLeftAction.setText(label);
            }
        }
        if (null != this.mBackButton) {
            mBackButton.setVisibility(GONE);
        }
    }

    public void setLeftActionButtonTextColor(int color) {
        // The argument is a colour resource id, resolved through ContextCompat. mLeftAction is
        // bound only by layouts 4 and 1, so this is only usable there.
        mLeftAction.setTextColor(ContextCompat.getColor(context, color));
    }

    /**
     * Requires mRightButton to be bound (layouts 4, 3 and 1) and its background to be a
     * GradientDrawable, or the cast throws. The result is a transparent fill, a 4-pixel white
     * stroke and white text.
     */
    public void SetBackgroundAndTextColorForRightSideActionButton() {

        int backgroundColor = ContextCompat.getColor(getContext(), R.color.transparent);
        int textColor = ContextCompat.getColor(getContext(), R.color.white);

        GradientDrawable drawable = (GradientDrawable) mRightButton.getBackground();
        drawable.setColor(ContextCompat.getColor(getContext(), R.color.transparent));

        drawable.setColor(backgroundColor);
        drawable.setStroke(4, ContextCompat.getColor(getContext(), R.color.white));
        mRightButton.setTextColor(textColor);
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void ShowBadgeCount(int badgeCount) {
        // The badge appears only when the layout bound the badge view and the application type is
        // neither 3 nor 1. Otherwise its visibility is left as it was.
        if (this.mGnbBadgeTextView != null && !isSpecialApplicationType()) {
            this.mGnbBadgeTextView.setVisibility(VISIBLE);
            // %d prints the plain count with no cap, e.g. 12 gives "12" and 150 gives "150"; it
            // formats with the default locale, hence the lint suppression.
            this.mGnbBadgeTextView.setText(String.format("%d", badgeCount));
        }
    }

    @Override
    public void HideBadgeCount() {
        if (null != this.mGnbBadgeTextView) {
            this.mGnbBadgeTextView.setVisibility(GONE);
        }
    }

    /**
     * Same application-type test that the other methods write out inline.
     */
    private boolean isSpecialApplicationType() {
        return (MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 3)
                || (MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 1);
    }

    @Override
    public void HideDrawerIcon() {
        if (null != this.mGnbButton) {
            this.mGnbButton.setVisibility(GONE);
        }
    }

    @Override
    public void ShowDrawerIcon() {
        // Only when the drawer button exists does the controller get asked to show or hide the
        // notification count. The controller must be attached by then, or this throws
        // NullPointerException.
        if (null != this.mGnbButton) {
            this.mGnbButton.setVisibility(VISIBLE);
            MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType();
            controller.ShowOrHideGnbNotificationCount();
        }
    }

    @Override
    public void ShowHomeView() {
        // Does nothing until application has been loaded, because this method never loads it
        // itself.
        if (null != application) {
            try {
                // Inside HomeActivity the home fragment is swapped in, unless it is already the
                // current fragment. From the weight goal reminder screen the home screen is
                // launched directly. A PopUpDialog is finished first and then home is launched.
                // Any other activity is simply finished, revealing whatever lies beneath it.
                if (application.getCurrentActivity() instanceof HomeActivity) {
                    if (!(application.getCurrentFragment() instanceof HomeFragment)) {
                        FragmentManager fragmentManager = ((HomeActivity) application.getCurrentActivity()).getSupportFragmentManager();
                        FragmentTransaction transaction = fragmentManager.beginTransaction();
                        transaction.replace(R.id.frame, HomeFragment.getInstance());
                        // A null back-stack name still records the transaction, so pressing back
                        // restores the fragment that was replaced.
                        transaction.addToBackStack(null);
                        transaction.commit();
                    }
                } else if (application.getCurrentActivity() instanceof DPPOnboardingWeightGoalReminderActivity) {
                    this.LaunchHomeScreen();
                } else if (application.getCurrentActivity() instanceof PopUpDialog) {
                    application.getCurrentActivity().finish();
                    this.LaunchHomeScreen();
                } else {
                    application.getCurrentActivity().finish();
                }
            } catch (Exception e) {
                // Any exception thrown while navigating is printed and swallowed, so the caller
                // never sees it.
                e.printStackTrace();
            }
        }
    }

    public void LaunchHomeScreen() {
        // HomeActivity is started only when removeAllBut("BaseController") returns false. It is
        // started from the current activity, so the application-context intent needs no new-task
        // flag.
        if (!application.removeAllBut("BaseController")) {
            Intent intent = new Intent(application, HomeActivity.class);
            application.getCurrentActivity().startActivity(intent);
        }
    }

    @Override
    public void ShowProfilePictureEditView() {
        Intent intent = new Intent(application, ProfileDetailsEditActivity.class);
        // The constant is used as both key and value.
        intent.putExtra(LAUNCH_MODE, LAUNCH_MODE);
        application.getCurrentActivity().startActivity(intent);
    }

    @Override
    public void ShowElogEntryView(DiabetesElogEntry dataEntry, boolean isEditRequired, boolean isNewEntry, IDateTime time) {
        loadContextLazilyToSolveXMLPreviewForNavigationBar();
        Intent intent = new Intent(application.getCurrentActivity(), ElogEntryActivity.class);
        intent.putExtra(IS_EDIT_REQUIRED, isEditRequired);
        intent.putExtra(IS_NEW_ENTRY, isNewEntry);
        application.getCurrentActivity().startActivity(intent);
    }

    @Override
    public void NavigateToSymptomEntryView(SymptomEntry dataEntry, boolean isNewEntry, IDateTime time) {
        loadContextLazilyToSolveXMLPreviewForNavigationBar();
        Intent intent = new Intent(application.getCurrentActivity(), SymptomTrackerActivity.class);
        intent.putExtra(IS_NEW_ENTRY, isNewEntry);
        application.getCurrentActivity().startActivity(intent);
    }

    @Override
    public void ShowExerciseEntryView(DiabetesElogEntry dataEntry, boolean isEditRequired, IDateTime time) {
        loadContextLazilyToSolveXMLPreviewForNavigationBar();
        Intent intent = new Intent(application.getCurrentActivity(), ExerciseActivity.class);
        intent.putExtra(IS_EDIT_REQUIRED, isEditRequired);
        application.getCurrentActivity().startActivity(intent);
    }

    @Override
    public void ShowSettingsListView() {
        loadContextLazilyToSolveXMLPreviewForNavigationBar();
        // Application types 3 and 1 open MoreNavActivity with nav key 4. Other types replace the
        // fragment when inside HomeActivity, and otherwise just finish the current activity.
        if (MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 3
                || MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 1) {
            Intent intent = new Intent(application.getCurrentActivity(), MoreNavActivity.class);
            intent.putExtra(MoreNavActivity.MORE_NAV_KEY, 4);
            application.getCurrentActivity().startActivity(intent);
        } else {
            if (application.getCurrentActivity() instanceof HomeActivity) {
                ((HomeActivity) application.getCurrentActivity()).getSupportFragmentManager().popBackStack("SettingsListFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE);
                FragmentTransaction ft = ((HomeActivity) application.getCurrentActivity()).getSupportFragmentManager().beginTransaction();
                ft.replace(R.id.frame, SettingsListFragment.getInstance(), "SettingsListFragment");
                // The same string serves as the fragment tag and the back-stack name, so the
                // inclusive pop above can find this entry next time.
                ft.addToBackStack("SettingsListFragment").commit();
            } else {
                application.getCurrentActivity().finish();
            }
        }
    }

    @Override
    public void ShowLogBookView() {
        // No application-type branch here: outside HomeActivity the current activity is finished.
        if (application.getCurrentActivity() instanceof HomeActivity) {
            ((HomeActivity) application.getCurrentActivity()).getSupportFragmentManager().popBackStack("LogbookFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE);
            FragmentTransaction ft = ((HomeActivity) application.getCurrentActivity()).getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.frame, LogbookFragment.getInstance());
            // commitAllowingStateLoss lets the commit go ahead even after the activity has saved
            // its state, at the cost of losing this transaction if that state is later restored.
            ft.addToBackStack(null).commitAllowingStateLoss();
        } else {
            application.getCurrentActivity().finish();
        }
    }

    @Override
    public void ShowMhiViewWithIndex(int fragmentIndex, final int subItem) {
        loadContextLazilyToSolveXMLPreviewForNavigationBar();
        // Application types 3 and 1 go through MoreNavActivity with nav key 2, forwarding
        // fragmentIndex as "itemIndex" and subItem as "subItem".
        if (MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 3
                || MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 1) {
            Intent intent = new Intent(application.getCurrentActivity(), MoreNavActivity.class);
            intent.putExtra(MoreNavActivity.MORE_NAV_KEY, 2);
            intent.putExtra("itemIndex", fragmentIndex);
            intent.putExtra("subItem", subItem);
            application.getCurrentActivity().startActivity(intent);
        } else {
            if (application.getCurrentActivity() instanceof HomeActivity) {
                ((HomeActivity) application.getCurrentActivity()).getSupportFragmentManager().popBackStack("MhiListActivity", FragmentManager.POP_BACK_STACK_INCLUSIVE);
                FragmentTransaction ft = ((HomeActivity) application.getCurrentActivity()).getSupportFragmentManager().beginTransaction();
                // Tagged and named "MhiListActivity" so the inclusive pop above clears any earlier
                // copy from the stack.
                ft.replace(R.id.frame, MhiListFragment.getInstance(fragmentIndex, subItem), "MhiListActivity");
                ft.addToBackStack("MhiListActivity").commit();
            } else {
                application.getCurrentActivity().finish();
            }
        }
    }

    @Override
    public void NavigateToSmartVisitReportView(final int launchMode) {
        loadContextLazilyToSolveXMLPreviewForNavigationBar();
        // The screens above home close, with their controllers, before the report opens.
        application.removeAllBut("HomeController");
        // The intent uses the application context, but it is started from the current activity.
        Intent intent = new Intent(application, SmartVisitReportActivity.class);
        intent.putExtra("launchMode", launchMode);
        application.getCurrentActivity().startActivity(intent);
    }

    @Override
    public void ShowHelpView() {
        // Help opens MoreNavActivity with nav key 5 for application types 3 and 1. Otherwise it
        // uses the HomeActivity fragment path, or finishes the current activity.
        if (MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 3
                || MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 1) {
            Intent intent = new Intent(application.getCurrentActivity(), MoreNavActivity.class);
            intent.putExtra(MoreNavActivity.MORE_NAV_KEY, 5);
            application.getCurrentActivity().startActivity(intent);
        } else {
            if (application.getCurrentActivity() instanceof HomeActivity) {
                ((HomeActivity) application.getCurrentActivity()).getSupportFragmentManager().popBackStack("HelpFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE);
                FragmentTransaction ft = ((HomeActivity) application.getCurrentActivity()).getSupportFragmentManager().beginTransaction();
                ft.replace(R.id.frame, HelpFragment.getInstance(), "HelpFragment");
                ft.addToBackStack("HelpFragment").commit();
            } else {
                application.getCurrentActivity().finish();
            }
        }
    }

    @Override
    public void ShowConnectionDevicesListView() {
        loadContextLazilyToSolveXMLPreviewForNavigationBar();
        // Device connections use nav key 3 in MoreNavActivity for application types 3 and 1, with
        // the same fragment fallback otherwise.
        if (MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 3
                || MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 1) {
            Intent intent = new Intent(application.getCurrentActivity(), MoreNavActivity.class);
            intent.putExtra(MoreNavActivity.MORE_NAV_KEY, 3);
            application.getCurrentActivity().startActivity(intent);
        } else {
            if (application.getCurrentActivity() instanceof HomeActivity) {
                ((HomeActivity) application.getCurrentActivity()).getSupportFragmentManager().popBackStack("ConnectionFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE);
                FragmentTransaction ft = ((HomeActivity) application.getCurrentActivity()).getSupportFragmentManager().beginTransaction();
                ft.replace(R.id.frame, ConnectionDevicesFragment.getInstance(), "ConnectionFragment");
                ft.addToBackStack("ConnectionFragment").commit();
            } else {
                application.getCurrentActivity().finish();
            }
        }
    }

    @Override
    public void ShowLearningLibraryView(String itemId) {
        loadContextLazilyToSolveXMLPreviewForNavigationBar();
        // All three conditions must hold. For example, type 1 in HomeActivity with itemId "x"
        // opens MoreNavActivity with key 7 and "parentId" "x". The same call with a null itemId
        // falls to the fragment path instead, and outside HomeActivity the current screen is
        // finished.
        if ((MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 3
                || MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 1) && application.getCurrentActivity() instanceof HomeActivity && itemId != null) {
            Intent intent = new Intent(application.getCurrentActivity(), MoreNavActivity.class);
            intent.putExtra(MoreNavActivity.MORE_NAV_KEY, 7);
            intent.putExtra("parentId", itemId);
            application.getCurrentActivity().startActivity(intent);
        } else {
            if (application.getCurrentActivity() instanceof HomeActivity) {
                ((HomeActivity) application.getCurrentActivity()).getSupportFragmentManager().popBackStack("LearningLibraryFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE);
                FragmentTransaction ft = ((HomeActivity) application.getCurrentActivity()).getSupportFragmentManager().beginTransaction();
                // Unlike the other fragment paths this one sets no tag and an unnamed back-stack
                // entry.
                ft.replace(R.id.frame, LearningLibraryFragment.getInstance(itemId));
                ft.addToBackStack(null);
                ft.commit();
            } else {
                application.getCurrentActivity().finish();
            }
        }
    }

    @Override
    public void ShowVideoView(String videoUrl) {
        loadContextLazilyToSolveXMLPreviewForNavigationBar();
        Intent intent = new Intent(application.getCurrentActivity(), VimeoPlayerActivity.class);
        // The video address is forwarded under "url".
        intent.putExtra("url", videoUrl);
        application.getCurrentActivity().startActivity(intent);
    }

    @Override
    public void ShowMedicationsView(final int launchMode) {
        loadContextLazilyToSolveXMLPreviewForNavigationBar();
        // Medications open MoreNavActivity with nav key 1 and forward launchMode for application
        // types 3 and 1.
        if (MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 3
                || MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 1) {
            Intent intent = new Intent(application.getCurrentActivity(), MoreNavActivity.class);
            intent.putExtra(MoreNavActivity.MORE_NAV_KEY, 1);
            intent.putExtra("launchMode", launchMode);
            application.getCurrentActivity().startActivity(intent);
        } else {
            if (application.getCurrentActivity() instanceof HomeActivity) {
                ((HomeActivity) application.getCurrentActivity()).getSupportFragmentManager().popBackStack("MedicationFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE);
                FragmentTransaction ft = ((HomeActivity) application.getCurrentActivity()).getSupportFragmentManager().beginTransaction();
                // launchMode reaches the fragment through its factory method, and the fragment is
                // tagged "MedicationFragment" for the inclusive pop.
                ft.replace(R.id.frame, MedicationFragment.getInstance(launchMode), "MedicationFragment");
                ft.addToBackStack("MedicationFragment");
                ft.commit();
            } else {
                application.getCurrentActivity().finish();
            }
        }
    }

    @Override
    public void ShowLoginView() {
        loadContextLazilyToSolveXMLPreviewForNavigationBar();
        // The controller reference is dropped and the application's registrations are cleared
        // before login starts. The login activity is started from whatever getCurrentActivity
        // returns after removeAll.
        controller = null;

        application.removeAll();
        Intent intent = new Intent(application, LoginActivity.class);
        application.getCurrentActivity().startActivity(intent);
    }

    @Override
    public void ShowDppStarLoginView() {
        loadContextLazilyToSolveXMLPreviewForNavigationBar();
        // Same reset sequence as ShowLoginView, ending on a different login screen.
        controller = null;

        application.removeAll();
        Intent intent = new Intent(application, DPPLoginActivity.class);
        application.getCurrentActivity().startActivity(intent);
    }

    @Override
    public void ShowDataNotAvailableDialog(IDialogAttributes dialogAttributes) {
        startDialogActivity(dialogAttributes, PopUpDialog.class);
    }

    @Override
    public void ShowProductFillConfirmationDialog() {
        loadContextLazilyToSolveXMLPreviewForNavigationBar();
        // No extras are passed to the refill dialog.
        Intent intent = new Intent(application, ProductRefillDialogActivity.class);
        application.getCurrentActivity().startActivity(intent);
    }

    @Override
    public void ShowMedicationReminderDialog(IDialogAttributes dialogAttributes) {
        // Loads the application only if missing, because the current-activity check below needs it
        // before startDialogActivity loads it again.
        if (application == null)
            loadContextLazilyToSolveXMLPreviewForNavigationBar();

        // While the medication day screen is current, the reminder is dropped entirely: no dialog
        // appears and no sound plays.
        if (application.getCurrentActivity() instanceof MedicationDayActivity) {
            return;
        }

        startDialogActivity(dialogAttributes, MedReminderNotificationDialog.class);
        // The sound plays after the dialog activity has been started, using the application loaded
        // above.
        DsmAudioPlayer.playSound(application, R.raw.reminder, true);
    }

    @Override
    public void ShowWeightReminderDialog(IDialogAttributes dialogAttributes) {
        // No suppression check here. The sound uses application, which startDialogActivity has
        // just loaded.
        startDialogActivity(dialogAttributes, WeightReminderNotificationDialog.class);
        DsmAudioPlayer.playSound(application, R.raw.reminder, true);
    }

    @Override
    public void ShowBgReminderDialog(IDialogAttributes dialogAttributes) {
        startDialogActivity(dialogAttributes, BgReminderNotificationDialog.class);
        DsmAudioPlayer.playSound(application, R.raw.reminder, true);
    }

    @Override
    public void ShowAppointmentReminderDialog(IDialogAttributes dialogAttributes) {
        startDialogActivity(dialogAttributes, AppointmentNotificationDialog.class);
        DsmAudioPlayer.playSound(application, R.raw.reminder, true);
    }

    @Override
    public void ShowRecheckReminderDialog(IDialogAttributes dialogAttributes) {
        startDialogActivity(dialogAttributes, RecheckReminderNotificationDialog.class);
        DsmAudioPlayer.playSound(application, R.raw.reminder, true);
    }


    @Override
    public void ShowRecordMedicationView(int slot, boolean fromNotification) {
        loadContextLazilyToSolveXMLPreviewForNavigationBar();
        Intent intent = new Intent(application, MedicationDayActivity.class);
        intent.putExtra("MEDICATION_REMINDER_SLOT_ID", slot);
        intent.putExtra("MEDICATION_REMINDER_POPUP", fromNotification);
        application.getCurrentActivity().startActivity(intent);
    }

    /**
     * Shared by every dialog method. The attributes object is cast to Parcelable, so an
     * IDialogAttributes implementation that is not Parcelable throws ClassCastException here.
     */
    private void startDialogActivity(IDialogAttributes dialogAttributes, Class<? extends HtmlTextDisplayDialog> dialogClass) {
        loadContextLazilyToSolveXMLPreviewForNavigationBar();
        Intent intent = new Intent(application, dialogClass);
        // Stored under "DialogAttributes" for the dialog activity to read.
        intent.putExtra("DialogAttributes", (Parcelable) dialogAttributes);
        application.getCurrentActivity().startActivity(intent);
    }

    @Override
    public void ShowVideoList(final int launchMode) {
        loadContextLazilyToSolveXMLPreviewForNavigationBar();
        Intent intent = new Intent(application, VideoListActivity.class);
        // This launch mode key is shared with the apps-and-devices, medication list, lesson and
        // titration screens.
        intent.putExtra("INTENT_EXTRA_LAUNCH_MODE", launchMode);
        application.getCurrentActivity().startActivity(intent);
    }

    @Override
    public void NavigateToRegistrationView(final int launchMode, String accessCode) {
        loadContextLazilyToSolveXMLPreviewForNavigationBar();
        Intent intent = new Intent(application, RegistrationActivity.class);
        // Only launchMode is placed in the intent, under LAUNCH_MODE.
        intent.putExtra(LAUNCH_MODE, launchMode);
        application.getCurrentActivity().startActivity(intent);
    }

    @Override
    public void NavigateToMessageView(final String CONVERSATIONID) {
        loadContextLazilyToSolveXMLPreviewForNavigationBar();
        // Messages open MoreNavActivity with nav key 6 for application types 3 and 1, forwarding
        // the conversation id as "CONVERSATION_ID".
        if (MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 3
                || MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 1) {
            Intent intent = new Intent(application.getCurrentActivity(), MoreNavActivity.class);
            intent.putExtra(MoreNavActivity.MORE_NAV_KEY, 6);
            intent.putExtra("CONVERSATION_ID", CONVERSATIONID);
            application.getCurrentActivity().startActivity(intent);
        } else {
            if (application.getCurrentActivity() instanceof HomeActivity) {
                ((HomeActivity) application.getCurrentActivity()).getSupportFragmentManager().popBackStack("MessageListActivity", FragmentManager.POP_BACK_STACK_INCLUSIVE);
                FragmentTransaction ft = ((HomeActivity) application.getCurrentActivity()).getSupportFragmentManager().beginTransaction();
                // The conversation id reaches the fragment through its factory method, and the
                // fragment is tagged "MessageListActivity" for the inclusive pop.
                ft.replace(R.id.frame, MessageListFragment.getInstance(CONVERSATIONID), "MessageListActivity");
                ft.addToBackStack("MessageListActivity");
                ft.commit();
            } else {
                application.getCurrentActivity().finish();
            }
        }
    }

    @Override
    public void NavigateToConnectToOneTouchView(final int launchMode) {
        loadContextLazilyToSolveXMLPreviewForNavigationBar();
        Intent intent = new Intent(application, ConnectToOneTouchActivity.class);
        // launchMode travels under LAUNCH_MODE.
        intent.putExtra(LAUNCH_MODE, launchMode);
        application.getCurrentActivity().startActivity(intent);
    }

    @Override
    public void NavigateToSleepView(DiabetesElogEntry elogEntry, boolean isEditRequired, IDateTime selectedDay) {
        // Only launch when no SleepController is registered yet

        loadContextLazilyToSolveXMLPreviewForNavigationBar();
        // A second call made while a SleepController is registered does nothing, so the sleep
        // screen is not opened twice.
        if (application.getController("SleepController") == null) {

            Intent intent = new Intent(application, SleepActivity.class);
            intent.putExtra(IS_EDIT_REQUIRED, isEditRequired);
            application.getCurrentActivity().startActivity(intent);
        }

    }

    @Override
    public void NavigateToRecipeView(String itemId) {
        loadContextLazilyToSolveXMLPreviewForNavigationBar();

        Intent intent = new Intent(application, RecipeActivity.class);
        // The item id travels under "ItemId", the same key the living-with-diabetes and slideshow
        // screens use.
        intent.putExtra("ItemId", itemId);
        application.getCurrentActivity().startActivity(intent);
    }

    @Override
    public void NavigateToMealPlanEntryView(long weekDate) {
        loadContextLazilyToSolveXMLPreviewForNavigationBar();

        Intent intent = new Intent(application, MealPlanEntryActivity.class);
        // The week's start is passed as a long under "weekStartDate".
        intent.putExtra("weekStartDate", weekDate);
        application.getCurrentActivity().startActivity(intent);
    }

    @Override
    public void NavigateToLivingWithDiabetesView(String itemId) {
        loadContextLazilyToSolveXMLPreviewForNavigationBar();

        Intent intent = new Intent(application, LivingWithDiabetesActivity.class);
        intent.putExtra("ItemId", itemId);
        application.getCurrentActivity().startActivity(intent);
    }

    @Override
    public void NavigateToArticlesView(String slideShowId) {
        loadContextLazilyToSolveXMLPreviewForNavigationBar();
        Intent intent = new Intent(application, SlideshowArticleViewPagerActivity.class);
        intent.putExtra("ItemId", slideShowId);
        application.getCurrentActivity().startActivity(intent);
    }

    @Override
    public void ShowAskAnExpertView() {
        loadContextLazilyToSolveXMLPreviewForNavigationBar();
        Intent intent = new Intent(application, ExpertQAListActivity.class);
        // Always reports "Home" as the launching activity, whichever screen actually made the
        // call.
        intent.putExtra("LaunchingActivity", "Home");
        application.getCurrentActivity().startActivity(intent);
    }


    @Override
    public void ShowDailyScheduleView() {
        loadContextLazilyToSolveXMLPreviewForNavigationBar();
        Intent intent = new Intent(application, DailyScheduleActivity.class);
        application.getCurrentActivity().startActivity(intent);
    }


    @Override
    public void ShowAppsAndDeviceView(final int launchMode) {
        loadContextLazilyToSolveXMLPreviewForNavigationBar();
        Intent intent = new Intent(application, AppsAndDevicesActivity.class);
        intent.putExtra("INTENT_EXTRA_LAUNCH_MODE", launchMode);
        application.getCurrentActivity().startActivity(intent);
    }


    @Override
    public void ShowMedScheduleView() {
        loadContextLazilyToSolveXMLPreviewForNavigationBar();
        Intent intent = new Intent(application, MedScheduleActivity.class);
        // A fixed launch mode of 0 is always sent.
        intent.putExtra(LAUNCH_MODE, 0);
        application.getCurrentActivity().startActivity(intent);
    }

    @Override
    public void NavigateToMedicationListView(final int launchMode) {
        loadContextLazilyToSolveXMLPreviewForNavigationBar();
        Intent intent = new Intent(application, MedicationManagedListActivity.class);
        intent.putExtra("INTENT_EXTRA_LAUNCH_MODE", launchMode);
        application.getCurrentActivity().startActivity(intent);
    }

    @Override
    public void NavigateToFoodDiaryView() {
        loadContextLazilyToSolveXMLPreviewForNavigationBar();
        // No extras; the overload below opens the same activity, also without extras.
        Intent intent = new Intent(application, FoodDiaryActivity.class);
        application.getCurrentActivity().startActivity(intent);
    }

    @Override
    public void NavigateToFoodDiaryView(DiabetesElogEntry elogEntry, boolean isEditRequired, boolean isNewEntry, IDateTime selectedDay) {
        loadContextLazilyToSolveXMLPreviewForNavigationBar();
        // Opens the same food diary screen as the no-argument overload, with no extras.
        Intent intent = new Intent(application, FoodDiaryActivity.class);
        application.getCurrentActivity().startActivity(intent);

    }


    @Override
    public void ShowMedicationViewWithDateTime(IDateTime selectedDay) {
        loadContextLazilyToSolveXMLPreviewForNavigationBar();
        // Opens the medication day screen with no extras, unlike ShowRecordMedicationView.
        Intent intent = new Intent(application, MedicationDayActivity.class);
        application.getCurrentActivity().startActivity(intent);
    }



    @Override
    public void NavigateToInsulinEntryView(ElogEntryController elogEntry, MedicationAdministration medicationAdministration) {
        loadContextLazilyToSolveXMLPreviewForNavigationBar();
        // The insulin entry screen is started with no extras.
        Intent intent = new Intent(application, InsulinEntryActivity.class);
        application.getCurrentActivity().startActivity(intent);
    }


    @Override
    public void NavigateToBasalInsulinEntryView(HomeController elogEntry, MedicationAdministration medicationAdministration) {
        loadContextLazilyToSolveXMLPreviewForNavigationBar();
        // Starts the basal titration entry screen with no extras.
        Intent intent = new Intent(application, BasalTitrationInsulinEntryActivity.class);
        application.getCurrentActivity().startActivity(intent);

    }

    @Override
    public void NavigateToPremixInsulinEntryView(HomeController elogEntry, MedicationAdministration medicationAdministration) {
        loadContextLazilyToSolveXMLPreviewForNavigationBar();
        // Starts the premix titration entry screen with no extras.
        Intent intent = new Intent(application, PremixTitrationInsulinEntryActivity.class);
        application.getCurrentActivity().startActivity(intent);
    }

    @Override
    public void NavigateToBPEntryView(BPElogEntry elogEntry, boolean isEditRequired, boolean isNewEntry, IDateTime selectedDay) {
        loadContextLazilyToSolveXMLPreviewForNavigationBar();
        // Only launch when no BPEntryController is registered yet
        if (application.getController("BPEntryController") == null) {
            Intent intent = new Intent(application.getCurrentActivity(), BPEntryActivity.class);
            intent.putExtra(IS_EDIT_REQUIRED, isEditRequired);
            intent.putExtra(IS_NEW_ENTRY, isNewEntry);
            application.getCurrentActivity().startActivity(intent);
        }

    }

    @Override
    public void NavigateToWeightEntryView(WeightElogEntry elogEntry, boolean isEditRequired, boolean isNewEntry, IDateTime selectedDay) {
        loadContextLazilyToSolveXMLPreviewForNavigationBar();
        // The weight entry screen receives both flags, plus two values taken from the controller.
        Intent intent = new Intent(application.getCurrentActivity(), WeightEntryActivity.class);
        intent.putExtra(IS_EDIT_REQUIRED, isEditRequired);
        intent.putExtra(IS_NEW_ENTRY, isNewEntry);
        // Needs an attached controller. GetIsFromLogBookStatus fills "FROM_DRAWER_MENU" and
        // GetLogBookIdentifier fills "FROM_LOGBOOK".
        intent.putExtra("FROM_DRAWER_MENU", this.controller.GetIsFromLogBookStatus());
        intent.putExtra("FROM_LOGBOOK", this.controller.GetLogBookIdentifier());
        application.getCurrentActivity().startActivity(intent);
    }

    @Override
    public void NavigateToWeightGoalSettingView() {
        loadContextLazilyToSolveXMLPreviewForNavigationBar();
        Intent intent = new Intent(application.getCurrentActivity(), WeightGoalSettingActivity.class);
        // Opens the same activity as NavigateToWeightTrackingRemindersView; only launch_mode 1
        // here versus 2 there tells them apart.
        intent.putExtra("launch_mode", 1);
        application.getCurrentActivity().startActivity(intent);
    }

    @Override
    public void NavigateToWeeklyStatusView() {
        loadContextLazilyToSolveXMLPreviewForNavigationBar();
        Intent intent = new Intent(application.getCurrentActivity(), DPPWeeklyGoalActivity.class);
        application.getCurrentActivity().startActivity(intent);
    }

    @Override
    public void NavigateToWeightTrackingRemindersView() {
        loadContextLazilyToSolveXMLPreviewForNavigationBar();
        Intent intent = new Intent(application.getCurrentActivity(), WeightGoalSettingActivity.class);
        // launch_mode 2 selects the other mode of the weight goal setting activity.
        intent.putExtra("launch_mode", 2);
        application.getCurrentActivity().startActivity(intent);
    }

    @Override
    public void NavigateToOTCToRxUpgradeView() {
        loadContextLazilyToSolveXMLPreviewForNavigationBar();
        Intent intent = new Intent(application, OTCToRxPrescriptionRequestActivity.class);
        application.getCurrentActivity().startActivity(intent);

    }

    @Override
    public void NavigateToSiriShortcutListView() {

    }

    @Override
    public void LaunchHumanAPIConnectView() {
        loadContextLazilyToSolveXMLPreviewForNavigationBar();
        Intent intent = new Intent(application, HumanApiConnectActivity.class);
        application.getCurrentActivity().startActivity(intent);
    }

    @Override
    public void NavigateToReviewMedView() {
        loadContextLazilyToSolveXMLPreviewForNavigationBar();
        Intent intent = new Intent(application, ReviewMedicationsActivity.class);
        application.getCurrentActivity().startActivity(intent);

    }

    /**
     * Logs a click on the care team chat icon.
     */
    private void logCareTeamChatEvent() {
        // The bundle always carries action "click" and label "Chat_With_Care_Team".
        Bundle bundle = new Bundle();
        bundle.putString("action", "click");
        bundle.putString("label", "Chat_With_Care_Team");
        DsmAnalyticsUtils dsmAnalyticsUtils = DsmAnalyticsUtils.getInstance(context);
        // The user property is set only when both external ids are non-null; the event is logged
        // in every case.
        if (PreferenceUtils.getExternalAccountid() != null && PreferenceUtils.getExternalUserid() != null) {
            dsmAnalyticsUtils.setUserProperty(PreferenceUtils.getExternalAccountid(), PreferenceUtils.getExternalUserid());
        }
        dsmAnalyticsUtils.logEvent("Chat_Conversation_view", bundle);
    }

    public void HideProgressOverLay() {
        // sLoadingDialog is a static shared across activities, so any screen's bar can dismiss it.
        // It is dismissed only when it exists and is currently showing.
        if (DsmActivity.sLoadingDialog != null && DsmActivity.sLoadingDialog.isShowing()
                ) {
            DsmActivity.sLoadingDialog.dismiss();
        }
    }

    @Override
    public void NavigateToPreviousView() {
        // Closes the current activity, revealing whatever lies beneath it.
        application.getCurrentActivity().finish();

    }

    @Override
    public void NavigateToCgmConnectView() {
        loadContextLazilyToSolveXMLPreviewForNavigationBar();
        // Opens the apps-and-devices screen with a fixed launch mode of 1.
        Intent intent = new Intent(application.getApplicationContext(), AppsAndDevicesActivity.class);
        intent.putExtra("INTENT_EXTRA_LAUNCH_MODE", 1);
        application.getCurrentActivity().startActivity(intent);
    }

    @Override
    public void ShowTellAboutMedicationView(HomeScreenTaskDTO selectedInfo) {
    }

    @Override
    public void NavigateToMealPlanWeeklyDetailsView() {
        loadContextLazilyToSolveXMLPreviewForNavigationBar();
        Intent intent = new Intent(application, MealPlanWeeklyDetailsActivity.class);
        application.getCurrentActivity().startActivity(intent);
    }

    @Override
    public void NavigateToMyStripsSubscriptionView() {
        loadContextLazilyToSolveXMLPreviewForNavigationBar();
        Intent intent = new Intent(application, MyStripsSubscriptionActivity.class);
        application.getCurrentActivity().startActivity(intent);
    }

    @Override
    public void ShowDeviceValidationView() {
        loadContextLazilyToSolveXMLPreviewForNavigationBar();
        // Same reset sequence as ShowLoginView, but it ends on the device validation screen.
        controller = null;

        application.removeAll();
        Intent intent = new Intent(application, DeviceValidationActivity.class);
        application.getCurrentActivity().startActivity(intent);
    }

    /**
     * Handles the clicking of care team icon on the navigation bar.
     */
    @Override
    public void OnCareTeamIconClicked() {
        // The connection manager is notified before the analytics event is logged.
        SendBirdConnectionManager.getInstance().CareTeamIconClicked();
        logCareTeamChatEvent();

    }

    @Override
    public void NavigateToLessonView(String itemId, int launchMode) {
        loadContextLazilyToSolveXMLPreviewForNavigationBar();
        Intent intent = new Intent(application, LessonActivity.class);
        // The lesson id and launch mode are passed under their own extra keys.
        intent.putExtra("INTENT_EXTRA_LESSON_ID", itemId);
        intent.putExtra("INTENT_EXTRA_LAUNCH_MODE", launchMode);
        application.getCurrentActivity().startActivity(intent);
    }

    @Override
    public void NavigateToPremixTitrationStep(int launchMode) {
        loadContextLazilyToSolveXMLPreviewForNavigationBar();
        Intent intent = new Intent(application, PremixTitrationOnBoardingActivity.class);
        intent.putExtra("INTENT_EXTRA_LAUNCH_MODE", launchMode);
        application.getCurrentActivity().startActivity(intent);
    }

    @Override
    public void NavigateToBolusTitrationStep(int launchMode) {
        loadContextLazilyToSolveXMLPreviewForNavigationBar();
        Intent intent = new Intent(application, BolusTitrationOnBoardingActivity.class);
        intent.putExtra("INTENT_EXTRA_LAUNCH_MODE", launchMode);
        application.getCurrentActivity().startActivity(intent);
    }

    @Override
    public void NavigateToBasalTitrationInfoView(int launchMode) {
        loadContextLazilyToSolveXMLPreviewForNavigationBar();
        Intent intent = new Intent(application, BasalTitrationOnBoardingActivity.class);
        intent.putExtra("INTENT_EXTRA_LAUNCH_MODE", launchMode);
        application.getCurrentActivity().startActivity(intent);
    }

    @Override
    public void NavigateToWeeklyChallengeStartView() {
        loadContextLazilyToSolveXMLPreviewForNavigationBar();
        Intent intent = new Intent(application, WeeklyChallengeWelcomeActivity.class);
        application.getCurrentActivity().startActivity(intent);
    }

    @Override
    public void NavigateToCommunityView() {
        // Neither this method nor the next loads application, so an earlier call must have set it.
        Intent intent = new Intent(application, CommunityActivity.class);
        application.getCurrentActivity().startActivity(intent);
    }

    @Override
    public void NavigateToRecipeListView() {
        Intent intent = new Intent(application, RecipesGroupListActivity.class);
        application.getCurrentActivity().startActivity(intent);
    }

    @Override
    public void NavigateToResourceView() {
        // Hands navigation to the controller with a null item, so the controller must be attached.
        controller.OnLearningLibraryItemClick(null);
    }

    @Override
    public void OnDestroy() {
        // Returns early when application is null, so a second call does nothing, as does a call on
        // a bar that was never attached. The controller stays registered in the application, so
        // the next bar's attachToController reuses it through SetView.
        if (null == application) {
            return;
        }
        application = null;
        controller = null;
        mLeftAction = null;
        mRightButton = null;
        mRightButtonImage = null;
        mSecondRightButtonImage = null;
        mLogoButton = null;
        mBackButton = null;
        mGnbButton = null;
        mGnbTitle = null;
        mGnbBadgeTextView = null;
        mLogbookButtonGroup = null;
        mButtonLogbook = null;
        mButtonOverview = null;
        mButtonTrends = null;
        iconDrawable = null;
        mToolbar = null;
        ViewUtils.UnbindReferences(this);
    }

}
