/*
 * Drives the meter-connection flow as the view half of a presenter pair. onCreate builds a
 * ConnectToOneTouchController, registers it with the application and calls OnViewLoaded; the
 * controller then calls back into the Show* methods, and each of them swaps the whole layout with
 * setContentView and wires its buttons back to controller handlers. Scanning and pairing go
 * through OneTouchManagerUtil, whose delegate passes found devices, scan completion, pairing
 * outcomes and bluetooth status on to the controller, and pairing outcomes are also logged as
 * analytics events. BluetoothUtility turns on the phone radio and location, and a location
 * permission request must succeed before bluetooth is reported ready. Popup dialogs run as
 * activities and come back through onActivityResult, and the list screens need ShowLoadingScreen
 * to have run first because it assigns the loading fields they use.
 */
package com.selritra.platform.android.ui.onetouchbluetooth;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.selritra.android.core.DsmActivity;
import com.selritra.android.core.DsmApplication;
import com.selritra.android.core.customviews.CirclePageIndicator;
import com.selritra.framework.IResourceProvider;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.ConnectToOneTouchController;
import com.selritra.mobile.diabetes.controllers.HomeController;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.sync.dtos.BGMeterLookUpDTO;
import com.selritra.mobile.diabetes.views.IConnectToOneTouchView;
import com.selritra.platform.android.R;
import com.selritra.platform.android.firebase.analytics.DsmAnalyticsUtils;
import com.selritra.platform.android.ui.customcomponents.DialogAttributes;
import com.selritra.platform.android.ui.customcomponents.PopUpDialog;
import com.selritra.platform.android.ui.meallogger.ListItemClickListener;
import com.selritra.platform.android.util.PreferenceUtils;

public class ConnectToOneTouchActivity extends DsmActivity implements IConnectToOneTouchView,BluetoothUtility.OnBluetoothInteractionListener {
    /**
     * Request code for the unit-of-measure confirmation popup, handled in onActivityResult. The
     * no-meter popup uses the literal 1, so this value must stay different from 1 or the two
     * results would be confused.
     */
    public static final int REQUESTCODE_UOM_CHANGE_CONFIMATION = 2;
    /**
     * Intent extra key for the launch mode, read in initController with a default of 0.
     * onBackPressed later branches on whether the controller's launch mode is 4.
     */
    public static final String LAUNCH_MODE = "LAUNCH_MODE";
    private ConnectToOneTouchController controller;
    /**
     * Reassigned by every screen method, so these point at the views of the most recently set
     * layout and are null until a screen has been shown.
     */
    private TextView backButton, skipButton;
    private ImageView otrPlusImage;

    private Button actionButton;
    private TextView turnOnMeterText, descriptionText, instructionText;
    private ImageView meterImage, largeRingImage, smallRingImage;

    private RecyclerView.LayoutManager layoutManager;
    /**
     * Created in onCreate and released in OnDestroy; its delegate callbacks read the controller
     * and bluetoothUtility fields, which are only assigned afterwards in initController.
     */
    private OneTouchManagerUtil oneTouchManager;
    /**
     * Assigned only by ShowLoadingScreen; ShowDiscoveringMeterScreen, ShowScannedDeviceScreen and
     * ShowConnectingMeterScreen dereference them and so need that screen to be built first.
     */
    private TextView loadingBackButton, loadingSkipButton, statusText;
    private ImageView loadingBarImage, otrImage;
    private RecyclerView recyclerView;
    private ConnectToOneTouchAdapter adapter;
    /**
     * Holds the last list given to ShowScannedDeviceScreen, which is the same list handed to the
     * adapter.
     */
    private IWDObjectList deviceList;
    private BluetoothUtility bluetoothUtility;
    /**
     * Both come from intent extras in onCreate; meterModel goes to the controller constructor and
     * imageUrl is passed on with a successful pairing.
     */
    private String meterModel;
    private String imageUrl;
    /**
     * Keeps the most recent logout message dialog built by showInformationalLogoutMessage.
     */
    private AlertDialog dialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the base activity reports the SQL environment as lost, the activity closes before
        // any controller or manager exists; the return stops the rest of onCreate from running
        // against that state.
        if (mIsSqlEnvironmentLost) {
            this.finish();
            return;
        }
        Intent intent = getIntent();
        meterModel = intent.getStringExtra("OTR_METER_MODEL");
        imageUrl = intent.getStringExtra("IMAGE_URL");
        // The delegate turns scan and pairing events into controller calls, so the controller
        // never talks to the manager's callbacks directly.
        oneTouchManager = new OneTouchManagerUtil(new OneTouchManagerUtil.OneTouchScanDelegate() {
            @Override
            public void pairingSuccess(BGMeterLookUpDTO meterLookUpDTO, int otrMeterCount) {
                // Analytics is logged before the controller reacts, so the event is recorded even
                // if the controller then moves to another screen or finishes.
                logPairingAnalytics(true);
                controller.OnPairingSuccess(meterLookUpDTO, imageUrl, otrMeterCount);
            }

            @Override
            public void pairingFailed(String message) {
                logPairingAnalytics(false);
                controller.OnPairingFailed(message);
            }

            @Override
            public void onScanCompleted() {
                controller.OnScanCompleted();
            }

            @Override
            public void scannedDevice(BGMeterLookUpDTO deviceDto) {
                controller.OnDeviceFound(deviceDto);
            }

            @Override
            public void blueToothStatus(boolean status) {
                // The status argument is not used; the current state is read again from
                // bluetoothUtility, so the controller gets the radio's state at the moment of the
                // callback.
                controller.OnBluetoothStatusUpdate(bluetoothUtility.isBluetoothEnabled());
            }

            @Override
            public void scanError(String errorMessage) {
            }
        }, this);
        // initController must run first: it creates the controller and bluetoothUtility that
        // OnViewLoaded and the delegate callbacks depend on.
        initController();
        controller.OnViewLoaded();
    }

    /**
     * Sets the user property only when both external ids are non-null, then logs one of two
     * events. On success the label becomes "Connections_And_Settings" + ":" + "BG_Meter_Pair" +
     * "_Success", that is "Connections_And_Settings:BG_Meter_Pair_Success", under the event name
     * ending "_Pair_Sucess"; on failure it ends "_Failed". The event goes through the base
     * activity's getAnalyticsInstance(), not through the analytics object used for the user
     * property.
     */
    private void logPairingAnalytics(boolean isPairingSucess) {
        DsmAnalyticsUtils analytics = DsmAnalyticsUtils.getInstance(DsmApplication.getContext());
        if (PreferenceUtils.getExternalAccountid() != null && PreferenceUtils.getExternalUserid() != null)
            analytics.setUserProperty(PreferenceUtils.getExternalAccountid(), PreferenceUtils.getExternalUserid());
        Bundle params = new Bundle();
        String lable = "Connections_And_Settings";
        if (isPairingSucess) {
            lable = lable + ":" + "BG_Meter_Pair";
            lable = lable + "_Success";
            params.putString("action", "click");
            params.putString("label", lable);
            getAnalyticsInstance().logEvent("Connection&Setting_BGMETER_Pair_Sucess", params);
        } else {
            lable = lable + ":" + "BG_Meter_Pair";
            lable = lable + "_Failed";
            params.putString("action", "click");
            params.putString("label", lable);
            getAnalyticsInstance().logEvent("Connection&Setting_BGMETER_Pair_Failed", params);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Later getIntent calls see the new intent, but meterModel, imageUrl, launch mode and step
        // were read in onCreate and are not refreshed here.
        setIntent(intent);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    private void initController() {
        Intent intent = getIntent();
        // The onboarding step and the launch mode both default to 0 when the extra is absent.
        int currentOnboardingStep = intent.getIntExtra("ONBOARDING_CURRENT_STEP_ID", 0);
        controller = new ConnectToOneTouchController(this, intent.getIntExtra(LAUNCH_MODE, 0), meterModel, currentOnboardingStep);
        bluetoothUtility = new BluetoothUtility(this, this);
        // Registered under the same key that ShowPreviousAcitivty removes, which lets other parts
        // of the application look the controller up by name.
        mDsmApplication.registerController("ConnectToOneTouchController", controller);
    }


    /**
     * Has three outcomes. With the radio off the controller is told false at once. With the radio
     * on but location off, location enabling is started and nothing is reported here. With both
     * on, fine location permission is requested and true is reported only on a grant; a denial
     * reports nothing.
     */
    @Override
    public void CheckForPhoneBluetoothStatus() {
        if (bluetoothUtility.isBluetoothEnabled()) {
            if (!bluetoothUtility.IsLocationOn()) {
                bluetoothUtility.enableLocation();
            } else {
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, getStringFromResource(getString(R.string.app_needs_location_permission)), new DsmActivity.PermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        controller.OnBluetoothStatusUpdate(true);
                    }

                    @Override
                    public void onPermissionDenied() {
                    }
                });
            }
        } else {
            controller.OnBluetoothStatusUpdate(false);
        }
    }

    @Override
    public void ShowSelectMeterScreen(IWDObjectList viewElementObjectsList, boolean canShowINeedMeterButton) {
        // Replaces the whole layout, so every view field used below must be looked up again from
        // the new layout.
        setContentView(R.layout.jnj_select_meter_view);
        backButton = (TextView) findViewById(R.id.jnj_select_meter_back_button_image_view);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                controller.OnLeftBtnClick();
            }
        });

        otrPlusImage = (ImageView) findViewById(R.id.jnj_select_meter_otr_plus_image_view);
        // The logo depends only on whether the application type equals 3; the same check is
        // repeated on every screen this activity builds.
        if(MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 3)
        {
            otrPlusImage.setImageResource(R.drawable.otr_plus_logo);
        } else {
            otrPlusImage.setImageResource(R.drawable.bluestar_logo_v26);
        }
        skipButton = (TextView) findViewById(R.id.jnj_select_meter_skip_button_text_view);
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controller.OnSkipButtonClick();
            }
        });

        ViewPager viewPager = (ViewPager) findViewById(R.id.jnj_select_meter_view_view_pager);
        SelectYouMeterViewPagerAdapter adapter = new SelectYouMeterViewPagerAdapter(ConnectToOneTouchActivity.this, viewElementObjectsList, controller);
        // Converts 150 dp to pixels and uses it as a negative page margin, so neighbouring pages
        // overlap the current one. On a display with density 2.0 this gives 300 px and a margin of
        // -300.
        DisplayMetrics displayMetrics = this.getResources().getDisplayMetrics();
        float px = 150;
        int dpToPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, px, displayMetrics);
        viewPager.setPageMargin(-dpToPx);

        viewPager.setAdapter(adapter);
        CirclePageIndicator circlePageIndicator = (CirclePageIndicator) findViewById(R.id.jnj_select_meter_circlepageindicator);
        circlePageIndicator.setViewPager(viewPager);
        // The page indicator is hidden only when the list has exactly two entries; any other
        // count, including 0, 1 or 3, shows it.
        if(viewElementObjectsList.Count() == 2)
        {
            circlePageIndicator.setVisibility(View.GONE);
        } else {
            circlePageIndicator.setVisibility(View.VISIBLE);
        }

        Button iNeedMeterButton = (Button) findViewById(R.id.need_meter_button);
        if (canShowINeedMeterButton) {
            iNeedMeterButton.setVisibility(View.VISIBLE);
            backButton.setVisibility(View.GONE);
        } else {
            iNeedMeterButton.setVisibility(View.GONE);
            backButton.setVisibility(View.VISIBLE);
        }
        iNeedMeterButton.setOnClickListener(view -> onINeedMeterClick(view));
    }

    private void onINeedMeterClick(View view) {
        // The controller is told first and the analytics event is logged after it.
        controller.OnINeedMeterButtonClick();
        logINeedMeterClick();
    }

    /**
     * Uses the same layout as ShowGoToChooseYourLanguageScreen, but fills in no texts or meter
     * image, so the layout's own content is shown.
     */
    @Override
    public void ShowGoToSettingsScreen() {
        setContentView(R.layout.jnj_verio_reflect_go_to_settings_view);

        backButton = (TextView) findViewById(R.id.jnj_verio_reflect_go_to_settings_back_button_image_view);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                controller.OnLeftBtnClick();
            }
        });

        otrPlusImage = (ImageView) findViewById(R.id.jnj_verio_reflect_go_to_settings_otr_plus_image_view);
        if(MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 3)
        {
            otrPlusImage.setImageResource(R.drawable.otr_plus_logo);
        } else {
            otrPlusImage.setImageResource(R.drawable.bluestar_logo_v26);
        }

        skipButton = (TextView) findViewById(R.id.jnj_verio_reflect_go_to_settings_skip_button_text_view);
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                controller.OnSkipButtonClick();
            }
        });
        Button goToSettingsButton = (Button) findViewById(R.id.jnj_verio_reflect_go_to_settings_button);
        goToSettingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                controller.OnRightBtnClick();
            }
        });
    }

    @Override
    public void ShowMeterPairingSkipButton() {
        // Acts on whichever skip view the last screen assigned, so a screen must have been built
        // before this is called.
        skipButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void HideMeterPairingBackButton() {
        backButton.setVisibility(View.GONE);
    }

    @Override
    public HomeController GetHomeController() {
        // Returns whatever the application has registered as "HomeController", cast to
        // HomeController; if nothing is registered the cast passes the null result through.
        return ((HomeController) mDsmApplication.getController("HomeController"));
    }

    @Override
    public boolean IsOTRMeterPaired() {
        return OneTouchManagerUtil.isAnyMeterPaired();
    }


    @Override
    public void ShowSelectScreenThatYouSeeOnYourMeterView(String title, String meterScreenName1, String meterScreenName2, String description, String image1, String image2) {
        // Each image name is turned into a drawable id through the resource provider, using this
        // package's name. Tapping the left or right image sends the matching controller event,
        // while back and skip go to the shared left-button and skip handlers.
        setContentView(R.layout.jnj_reflect_choose_the_screen_that_you_see_view);
        TextView chooseTheScreenTitle = (TextView) findViewById(R.id.jnj_reflect_choose_the_screen_what_you_see_title_text_view);
        TextView meterScreenName1TextView = (TextView) findViewById(R.id.jnj_reflect_choose_the_screen_what_you_see_left_image_text);
        TextView meterScreenName2TextView = (TextView) findViewById(R.id.jnj_reflect_choose_the_screen_what_you_see_right_image_text);
        TextView chooseAnOptionDescription = (TextView) findViewById(R.id.jnj_reflect_choose_the_screen_what_you_see_description_text);

        ImageView meterScreenImageView1 = (ImageView) findViewById(R.id.jnj_reflect_choose_the_screen_what_you_see_left_image_view);
        ImageView meterScreenImageView2 = (ImageView) findViewById(R.id.jnj_reflect_choose_the_screen_what_you_see_right_image_view);

        IResourceProvider resourceManager = MobilePlatformFactoryLocator.GetMobilePlatformFactory()
                .GetResourceProvider();
        meterScreenImageView1.setImageResource(resourceManager.GetResourceIdentifier(image1, "drawable", getPackageName()));
        meterScreenImageView2.setImageResource(resourceManager.GetResourceIdentifier(image2, "drawable", getPackageName()));

        meterScreenImageView1.setOnClickListener(view -> onLeftImageOptionClick(view));
        meterScreenImageView2.setOnClickListener(view -> onRightImageOptionClick(view));

        chooseTheScreenTitle.setText(title);
        meterScreenName1TextView.setText(meterScreenName1);
        meterScreenName2TextView.setText(meterScreenName2);
        chooseAnOptionDescription.setText(description);

        backButton = (TextView) findViewById(R.id.jnj_reflect_choose_the_screen_what_you_see_back_button_image_view);
        backButton.setOnClickListener(view -> onLeftBackClick(view));

        otrPlusImage = (ImageView) findViewById(R.id.jnj_verio_reflect_go_to_settings_otr_plus_image_view);
        if(MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 3)
        {
            otrPlusImage.setImageResource(R.drawable.otr_plus_logo);
        } else {
            otrPlusImage.setImageResource(R.drawable.bluestar_logo_v26);
        }

        skipButton = (TextView) findViewById(R.id.jnj_reflect_choose_the_screen_what_you_see_skip_button_text_view);
        skipButton.setOnClickListener(view -> onSkipButtonClicked(view));
    }

    private void onLeftImageOptionClick(View view) {
        controller.OnSelectTheScreenWhatYouSeeViewLeftImageOptionClick();
    }

    private void onRightImageOptionClick(View view) {
        controller.OnSelectTheScreenWhatYouSeeViewRightImageOptionClick();
    }

    private void onLeftBackClick(View view) {
        controller.OnLeftBtnClick();
    }

    private void onSkipButtonClicked(View view) {
        controller.OnSkipButtonClick();
    }


    @Override
    public void ShowGoToChooseYourLanguageScreen(String turnOnYourMeterScreenTitle, String turnOnYourMeterMainMenuDescription, String navigateToMainMenuInstruction, String meterPhotoName) {
        // Reuses the go-to-settings layout, but fills in its title, main-menu description,
        // navigation instruction and meter photo from the arguments.
        setContentView(R.layout.jnj_verio_reflect_go_to_settings_view);

        TextView turnOnYourMeterText = (TextView) findViewById(R.id.jnj_verio_reflect_go_to_settings_turn_on_your_meter_text_view);
        TextView mainMenuDescriptionText = (TextView) findViewById(R.id.jnj_verio_reflect_go_to_settings_main_menu);
        TextView navigateToMainMenuDescriptionText = (TextView) findViewById(R.id.description_text);

        ImageView meterImageView = (ImageView) findViewById(R.id.jnj_verio_reflect_go_to_settings_meter_image_view);
        meterImageView.setImageResource(MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetResourceProvider().GetResourceIdentifier(meterPhotoName, "drawable", getPackageName()));

        turnOnYourMeterText.setText(turnOnYourMeterScreenTitle);
        mainMenuDescriptionText.setText(turnOnYourMeterMainMenuDescription);
        navigateToMainMenuDescriptionText.setText(navigateToMainMenuInstruction);

        backButton = (TextView) findViewById(R.id.jnj_verio_reflect_go_to_settings_back_button_image_view);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                controller.OnLeftBtnClick();
            }
        });

        otrPlusImage = (ImageView) findViewById(R.id.jnj_verio_reflect_go_to_settings_otr_plus_image_view);
        if(MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 3)
        {
            otrPlusImage.setImageResource(R.drawable.otr_plus_logo);
        } else {
            otrPlusImage.setImageResource(R.drawable.bluestar_logo_v26);
        }

        skipButton = (TextView) findViewById(R.id.jnj_verio_reflect_go_to_settings_skip_button_text_view);
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                controller.OnSkipButtonClick();
            }
        });
        Button goToSettingsButton = (Button) findViewById(R.id.jnj_verio_reflect_go_to_settings_button);
        goToSettingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                controller.OnRightBtnClick();
            }
        });
    }

    @Override
    public void ShowUomUpdateConfirmationDialog(IDialogAttributes dialogAttributes) {
        // The cast accepts only DialogAttributes; any other IDialogAttributes throws
        // ClassCastException. The popup runs as its own activity with the SQL check turned off,
        // and its OK or cancel answer comes back under request code 2.
        DialogAttributes attributes = (DialogAttributes) dialogAttributes;
        Intent dialog = new Intent(getApplicationContext(), PopUpDialog.class);
        dialog.putExtra(DsmActivity.BOOL_EXTRA_DO_SQL_CHECK, false);
        dialog.putExtra("DialogAttributes", attributes);
        startActivityForResult(dialog, REQUESTCODE_UOM_CHANGE_CONFIMATION);
    }

    @Override
    public void showInformationalLogoutMessage(IDialogAttributes attributes) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(attributes.getMessage());
        builder.setTitle(attributes.getTitle());
        // The dialog cannot be cancelled with back or an outside tap; the OK button has no
        // listener, so pressing it only dismisses the dialog.
        builder.setCancelable(false);
        builder.setPositiveButton(getResources().getString(R.string.global_label_OK), null);
        dialog = builder.create();
        dialog.show();
    }

    @Override
    public void NavigateToSelectMeterToOrderView() {
       // Finishing after starting the order screen takes this activity off the back stack.
       startActivity(new Intent(this, SelectMeterToOrderActivity.class));
       finish();
    }


    @Override
    public void ShowGoToBluetoothScreen() {
        setContentView(R.layout.jnj_verio_reflect_go_to_bluetooth_view);

        backButton = (TextView) findViewById(R.id.jnj_verio_reflect_go_to_bluetooth_back_button_image_view);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                controller.OnLeftBtnClick();
            }
        });

        otrPlusImage = (ImageView) findViewById(R.id.jnj_verio_reflect_go_to_bluetooth_otr_plus_image_view);
        if(MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 3)
        {
            otrPlusImage.setImageResource(R.drawable.otr_plus_logo);
        } else {
            otrPlusImage.setImageResource(R.drawable.bluestar_logo_v26);
        }

        skipButton = (TextView) findViewById(R.id.jnj_verio_reflect_go_to_bluetooth_skip_button_text_view);
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                controller.OnSkipButtonClick();
            }
        });
        Button goToSettingsButton = (Button) findViewById(R.id.jnj_verio_reflect_go_to_bluetooth_button);
        goToSettingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                controller.OnRightBtnClick();
            }
        });
    }

    @Override
    public void NavigateToHomeScreen() {
        // Only finishes; unlike ShowPreviousAcitivty it does not remove the controller
        // registration.
        finish();
    }

    @Override
    public void ShowPhoneBluetoothTurnOnOption() {
        // bluetoothUtility receives every activity result through onActivityResult, so the outcome
        // of this request reaches it from there.
        bluetoothUtility.enableBluetooth();
    }


    @Override
    public void ShowMeterBluetoothSettingScreen(String turnOnMeterString, String descriptionString, String meterPhotoName) {
        // The layout chosen here depends on two controller fields. With mScreenNumber 2 the
        // description text goes into instructionText; with any other screen number it goes into
        // descriptionText. Meter types 1, 4 and 6 use the large and small ring images, and every
        // other type uses the separate ring image or none at all.
        setContentView(R.layout.guidelines_to_enable_meter_bluetooth_view);
        backButton = (TextView) findViewById(R.id.discover_and_show_meter_list_view_back_button_image_view);

        otrPlusImage = (ImageView) findViewById(R.id.guidelines_to_enable_meter_bluetooth_otr_plus_image_view);
        if(MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 3)
        {
            otrPlusImage.setImageResource(R.drawable.otr_plus_logo);
        } else {
            otrPlusImage.setImageResource(R.drawable.bluestar_logo_v26);
        }

        skipButton = (TextView) findViewById(R.id.discover_and_show_meter_list_view_skip_button_text_view);
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controller.OnSkipButtonClick();
            }
        });

        actionButton = (Button) findViewById(R.id.guidelines_to_enable_meter_bluetooth_button);

        turnOnMeterText = (TextView) findViewById(R.id.guidelines_to_enable_meter_bluetooth_turn_on_your_meter_text_view);
        meterImage = (ImageView) findViewById(R.id.guidelines_to_enable_meter_bluetooth_meter_image_view);

        descriptionText = (TextView) findViewById(R.id.guidelines_to_enable_meter_bluetooth_description_text_view);
        instructionText = (TextView) findViewById(R.id.guidelines_to_turn_on_meter_description_text_view);

        largeRingImage = (ImageView) findViewById(R.id.guidelines_to_enable_meter_bluetooth_large_ring_image_view);
        smallRingImage = (ImageView) findViewById(R.id.guidelines_to_enable_meter_bluetooth_small_ring_image_view);
        ImageView verioRingImage = (ImageView) findViewById(R.id.guidelines_to_enable_meter_bluetooth_verio_reflect_meter_ring_image_view);

        if (controller.mScreenNumber == 2) {
            int meterType = controller.mCurrentMeterType;
            // On screen 2, types 1, 4 and 6 show only the large ring, animated. For example, type
            // 4 hides the small ring and the other ring and plays the pop-out animation on the
            // large ring; any other type shows only the other ring image, animated.
            if (meterType == 1 || meterType == 4 || meterType == 6) {
                largeRingImage.setVisibility(View.VISIBLE);
                smallRingImage.clearAnimation();
                smallRingImage.setVisibility(View.GONE);
                verioRingImage.clearAnimation();
                verioRingImage.setVisibility(View.GONE);
                animatePopOut(largeRingImage);
            } else {
                largeRingImage.clearAnimation();
                largeRingImage.setVisibility(View.GONE);
                smallRingImage.clearAnimation();
                smallRingImage.setVisibility(View.GONE);
                verioRingImage.setVisibility(View.VISIBLE);
                animatePopOut(verioRingImage);
            }
            instructionText.setVisibility(View.VISIBLE);
            instructionText.setText(descriptionString);

        } else {
            int meterType = controller.mCurrentMeterType;
            // On any screen other than 2, types 1, 4 and 6 animate both the large and the small
            // ring; every other type hides all three ring images.
            if (meterType == 1 || meterType == 4 || meterType == 6) {
                verioRingImage.clearAnimation();
                verioRingImage.setVisibility(View.GONE);
                largeRingImage.setVisibility(View.VISIBLE);
                smallRingImage.setVisibility(View.VISIBLE);
                animatePopOut(largeRingImage);
                animatePopOut(smallRingImage);
            } else {
                verioRingImage.clearAnimation();
                largeRingImage.clearAnimation();
                smallRingImage.clearAnimation();
                verioRingImage.setVisibility(View.GONE);
                largeRingImage.setVisibility(View.GONE);
                smallRingImage.setVisibility(View.GONE);
            }
            descriptionText.setVisibility(View.VISIBLE);
            descriptionText.setText(descriptionString);
        }
        turnOnMeterText.setText(turnOnMeterString);

        IResourceProvider resourceManager = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetResourceProvider();
        // A photo name that matches no drawable yields an id with no resource behind it, and
        // getDrawable throws Resources.NotFoundException for such an id.
        int resourceId= resourceManager.GetResourceIdentifier(meterPhotoName, "drawable", getPackageName());
        Drawable meterDrawable=this.getResources().getDrawable(resourceId);

        meterImage.setImageResource(resourceId);
        backButton.setOnClickListener(view -> onLeftButtonClick(view));
        actionButton.setOnClickListener(view -> onRightButtonClick(view));

        // Empties the manager's list of scanned devices each time this screen is shown.
        oneTouchManager.clearScanDeviceList();
    }

    private void onLeftButtonClick(View view) {
        controller.OnLeftBtnClick();
    }

    private void onRightButtonClick(View view) {
        controller.OnRightBtnClick();
    }


    @Override
    public void ShowDiscoveringMeterScreen(String title) {
        statusText.setText(title);
        loadingBackButton.setVisibility(View.VISIBLE);
        loadingSkipButton.setVisibility(View.VISIBLE);
        loadingSkipButton.setVisibility(View.VISIBLE);
        // When the title matches the "detected meters" string (ignoring case), scanning has
        // finished, so the spinner is stopped and hidden; any other title keeps it spinning.
        if (title.equalsIgnoreCase(getResources().getString(R.string.bluetooth_DETECTED_METERS))) {
            loadingBarImage.clearAnimation();
            loadingBarImage.setVisibility(View.GONE);
        } else {
            loadingBarImage.setVisibility(View.VISIBLE);
            logRotateAnimation(loadingBarImage);
        }
        recyclerView.setVisibility(View.VISIBLE);

    }

    @Override
    public void ShowScannedDeviceScreen(IWDObjectList bgMeterList) {
        // The same list object goes to the adapter, so list positions match the adapter rows that
        // the click listener reports.
        deviceList = bgMeterList;
        loadingBackButton.setVisibility(View.VISIBLE);
        loadingBarImage.clearAnimation();
        loadingBarImage.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        adapter.UpdateDataSet(deviceList);
    }

    @Override
    public void ShowConnectingMeterScreen(String title, int deviceIndex) {
        statusText.setText(title);
        // INVISIBLE hides back while pairing but keeps its space in the layout. The list is hidden
        // and the spinner restarted before pairing begins.
        loadingBackButton.setVisibility(View.INVISIBLE);
        loadingBarImage.setVisibility(View.VISIBLE);
        logRotateAnimation(loadingBarImage);
        recyclerView.setVisibility(View.GONE);
        // The index comes from the controller after a list click whose position is an adapter row,
        // so it refers to the list last given to ShowScannedDeviceScreen.
        oneTouchManager.pairDeviceAtIndex(deviceIndex);
    }

    @Override
    public void InitiateScan() {
        oneTouchManager.startScanForDevices();
    }

    @Override
    public void StopScan() {
        oneTouchManager.stopScanForDevices();
    }

    @Override
    public void ShowPreviousAcitivty() {
        // Removes the registration made in initController before closing, so the controller lookup
        // does not outlive this activity.
        mDsmApplication.removeController("ConnectToOneTouchController");
        finish();
    }

    @Override
    public void ShowErrorDialog(IDialogAttributes dialogAttributes) {
        DialogAttributes attributes = (DialogAttributes) dialogAttributes;
        Intent dialog = new Intent(getApplicationContext(), PopUpDialog.class);
        dialog.putExtra(DsmActivity.BOOL_EXTRA_DO_SQL_CHECK, false);
        dialog.putExtra("DialogAttributes", attributes);
        // Started without a request code, so no result comes back from this popup.
        startActivity(dialog);
    }

    @Override
    public void ShowNoMeterFoundDialog(IDialogAttributes noMeterFoundErrorDialog) {
        DialogAttributes attributes = (DialogAttributes) noMeterFoundErrorDialog;
        Intent dialog = new Intent(getApplicationContext(), PopUpDialog.class);
        dialog.putExtra(DsmActivity.BOOL_EXTRA_DO_SQL_CHECK, false);
        dialog.putExtra("DialogAttributes", attributes);
        // Request code 1 makes onActivityResult send OK to the retry handler and any other result
        // to the cancel handler.
        startActivityForResult(dialog, 1);
    }

    @Override
    public void ShowLoadingScreen() {
        // Builds the scan and pair screen and assigns all the loading-screen fields; it must run
        // before the discover, scanned-device and connecting methods.
        setContentView(R.layout.discover_and_show_meter_list_view);
        loadingBackButton = (TextView) findViewById(R.id.discover_and_show_meter_list_view_back_button_image_view);
        loadingBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                controller.OnLeftBtnClick();
            }
        });
        otrImage = (ImageView) findViewById(R.id.discover_and_show_meter_list_view_otr_image_view);
        if(MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 3)
        {
            otrImage.setImageResource(R.drawable.otr_plus_logo);
        } else {
            otrImage.setImageResource(R.drawable.bluestar_logo_v26);
        }
        loadingSkipButton = (TextView) findViewById(R.id.skip_button_text_view);
        loadingSkipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This skip button closes the activity directly instead of going through the
                // controller like the other skip buttons.
                ConnectToOneTouchActivity.this.finish();
            }
        });
        statusText = (TextView) findViewById(R.id.discover_and_show_meter_list_view_turn_on_your_meter_text_view);
        loadingBarImage = (ImageView) findViewById(R.id.discover_and_show_meter_list_view_loading_bar);
        recyclerView = (RecyclerView) findViewById(R.id.discover_and_show_meter_list_view_recycler_view);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ConnectToOneTouchAdapter(this, new ListItemClickListener() {
            @Override
            public void onListItemClick(int position) {
                // The row position goes to the controller; the skip button is then hidden so
                // pairing cannot be skipped from this screen.
                controller.OnPairMeterButtonClick(position);
                if (loadingSkipButton.getVisibility() == View.VISIBLE)
                    loadingSkipButton.setVisibility(View.GONE);
            }

            @Override
            public boolean onListItemLongClick(int position) {
                // Returning false means long presses are not consumed.
                return false;
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void InitiateMeterDataSync(int launchMode, int navigationFlag) {
        // Starts a sync only when no MeterDataSyncController is registered; otherwise nothing
        // happens and this activity stays open.
        if (mDsmApplication.getController("MeterDataSyncController") == null) {
            // Handler() with no argument binds to the calling thread's looper. After 1000 ms the
            // sync handler is created and this activity finishes, and the new handler object is
            // not kept in a field.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    new MeterDataSyncHandler(ConnectToOneTouchActivity.this, null, launchMode, navigationFlag);
                    finish();
                }
            }, 1000);
        }
    }

    void animatePopOut(ImageView image) {
        Animation startScaleAnim;
        // The animation resource is loaded again on each call and replaces any animation already
        // running on the view.
        startScaleAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.pop_out);
        image.startAnimation(startScaleAnim);
    }

    void logRotateAnimation(ImageView image) {
        Animation rotateAnimation;
        rotateAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_forever);
        image.startAnimation(rotateAnimation);
    }


    @Override
    public String GetClassName() {
        return getClass().getSimpleName();
    }

    @Override
    public Presenter GetPresenter() {
        return controller;
    }

    @Override
    public void onBackPressed() {
        // Does not call super, so the system back key never closes the activity by itself. Launch
        // mode 4 goes to OnBackButtonPressed, and every other mode behaves like the on-screen back
        // button.
        if (controller.mLaunchMode == 4) {
            controller.OnBackButtonPressed();
        } else {
            controller.OnLeftBtnClick();
        }
    }

    @Override
    public void OnDestroy() {
        // An early return leaves the manager and bluetooth utility untouched. The other null
        // checks cover the case where onCreate finished early and never created these objects.
        if (mDsmApplication == null)
            return;
        if (oneTouchManager != null)
            oneTouchManager.onDestory();
        if (controller != null) {
            // Only the local reference is dropped; the registration in the application is not
            // removed here.
            controller = null;
        }
        if (bluetoothUtility != null) {
            bluetoothUtility.onDestory();
        }
    }

    @Override
    protected void onDestroy() {
        // Resources are released before the framework's own teardown runs.
        OnDestroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed to bluetoothUtility first, whatever its request code, before the
        // codes of this activity's own popups are checked.
        bluetoothUtility.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                // Any result other than RESULT_OK, including a popup closed with back, is treated
                // as cancel. Request codes other than 1 and 2 are ignored here.
                if (resultCode == Activity.RESULT_OK) {
                    controller.OnNoMeterFoundRetryButtonClick();
                } else {
                    controller.OnNoMeterFoundCancelButtonClick();
                }
                break;

            case REQUESTCODE_UOM_CHANGE_CONFIMATION:
                if (resultCode == Activity.RESULT_OK) {
                    controller.OnBGUomChangeConfirmationDialogOKButtonClick();
                } else {
                    controller.OnBGUomChangeConfirmationDialogCancelButtonClick();
                }
                break;
        }
    }

    @Override
    public void onBluetoothEnabled() {
        // Follows the same steps as the radio-on branch of CheckForPhoneBluetoothStatus, except
        // that this path asks for coarse rather than fine location.
        if (!bluetoothUtility.IsLocationOn()) {
            bluetoothUtility.enableLocation();
        } else {
            requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, getStringFromResource(getString(R.string.app_needs_location_permission)), new DsmActivity.PermissionListener() {
                @Override
                public void onPermissionGranted() {
                    controller.OnBluetoothStatusUpdate(true);                }

                @Override
                public void onPermissionDenied() {

                }
            });
        }
    }

    private void logINeedMeterClick() {

        // The label becomes "On_Boarding:I_need_meter_button_click". Unlike logPairingAnalytics,
        // this gets the analytics object with the activity context and logs the event through that
        // same object.
        String label = "On_Boarding" + ":" + "I_need_meter_button_click";
        Bundle params = new Bundle();
             params.putString("action", "click");
             params.putString("label", label);
             DsmAnalyticsUtils analytics = DsmAnalyticsUtils.getInstance(this);
             if (PreferenceUtils.getExternalAccountid() != null && PreferenceUtils.getExternalUserid() != null)
                 analytics.setUserProperty(PreferenceUtils.getExternalAccountid(), PreferenceUtils.getExternalUserid());
             analytics.logEvent("OnBoarding_MeterOrderButtonClick", params);
    }
}
