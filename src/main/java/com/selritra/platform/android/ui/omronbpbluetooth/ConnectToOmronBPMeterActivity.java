/*
 * Runs a two-screen pairing flow for a BP meter: first an intro screen with a meter picture and a
 * pair button, then a list of discovered meters that the user can pick from. The activity is a
 * passive view. Its capitalised public methods implement IConnectToOmronBPMeterView, the interface
 * handed to ConnectToOmronBPMeterController. OmronManagerUtil reports scan events through the
 * IOmronScanCallback methods at the bottom, and each of them is forwarded to that controller. The
 * discovery widgets (adapter, searching label, spinner) exist only after ShowDiscoverDevicesView
 * has run. Picking a row hands off to OmronBPMeterSyncHandler and closes the activity.
 */
package com.selritra.platform.android.ui.omronbpbluetooth;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.squareup.picasso.Callback;
import com.belnovel.mobile.ble.BluetoothPeripheralController;
import com.selritra.android.core.DsmActivity;
import com.selritra.android.core.ImageLoader;
import com.selritra.android.core.ViewUtils;
import com.selritra.framework.IMutableString;
import com.selritra.framework.IStringService;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.BaseController;
import com.selritra.mobile.diabetes.controllers.ConnectToOmronBPMeterController;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.res.ResizedImageDownloadUrl;
import com.selritra.mobile.diabetes.sync.NetRequestTypes;
import com.selritra.mobile.diabetes.sync.dtos.BPMeterLookUpDTO;
import com.selritra.mobile.diabetes.views.IConnectToOmronBPMeterView;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.NavigationBar;
import com.selritra.platform.android.ui.customcomponents.PopUpDialog;
import com.selritra.platform.android.ui.meallogger.ListItemClickListener;
import com.selritra.platform.android.ui.onetouchbluetooth.OneTouchManagerUtil;

import jp.co.ohq.ble.enumerate.OHQCompletionReason;

public class ConnectToOmronBPMeterActivity extends DsmActivity implements IConnectToOmronBPMeterView,
        IOmronScanCallback {
    /**
     * Intent extra key read as an int in initControllers and passed to the controller. It defaults
     * to 0 when the extra is absent.
     */
    public final static String LAUNCH_MODE = "LAUNCH_MODE";
    /**
     * Created only in ShowDiscoverDevicesView, so ShowScannedDeviceScreen works only after that
     * screen has been shown.
     */
    private OmronBPMeterResultsAdapter resultsAdapter;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Built in initControllers with this activity as both arguments. Scans are started and stopped
     * through it, and its results come back through the IOmronScanCallback methods.
     */
    private OmronManagerUtil omronManager;
    private ConnectToOmronBPMeterController controller;
    /**
     * Path from the IMAGE_URL extra. It is appended to BELNOVEL_IMAGE_FILE_DOWNLOAD_URL for both
     * screens' meter picture and is handed on to the sync handler. When it is null or empty, no
     * picture is requested.
     */
    private String imageUrl;
    /**
     * Set only by ShowDiscoverDevicesView and stays null on the intro screen, which is why
     * StopScan checks it.
     */
    private TextView searchingTextView;
    /**
     * Replaced on each StartTimerForMeterScanning call. StopTimerForMeterScanning cancels
     * whichever timer was created last.
     */
    private CountDownTimer scanTimer;
    private ImageView loadingImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Flag inherited from DsmActivity. When it is set, the activity closes before the
        // controller or manager is created, so none of the flow below runs.
        if (mIsSqlEnvironmentLost) {
            this.finish();
            return;
        }
        imageUrl = this.getIntent().getStringExtra("IMAGE_URL");
        BluetoothPeripheralController.enableBluetooth();
        // initControllers must run before OnViewLoaded because the controller field is null until
        // then. onCreate itself sets no layout; the layout comes from ShowPairMeterIntroView or
        // ShowDiscoverDevicesView.
        initControllers();
        controller.OnViewLoaded();
    }

    @Override
    @SuppressLint("RestrictedApi")
    public void ShowPairMeterIntroView() {
        // setContentView inflates a fresh layout, so the header styling below has to be applied
        // again to the new NavigationBar. ShowDiscoverDevicesView repeats the same steps for its
        // own layout.
        setContentView(R.layout.pair_omron_meter_intro_view);
        NavigationBar navigationBar = ((NavigationBar) findViewById(R.id.global_app_header));
        navigationBar.mNavigationBarViewSeperator.setVisibility(View.GONE);
        navigationBar.mNavigationBarViewSeperator
                .setBackgroundColor(getResources().getColor(R.color.food_diary_navigationbar_background_color));
        navigationBar.mBackButton.setTextColor(ContextCompat.getColor(getApplicationContext(),
                R.color.food_diary_navigation_bar_back_button_color));
        navigationBar.mToolbar
                .setBackground(getResources().getDrawable(R.drawable.foodiary_navigationbar_background));
        // Application type 3 gets the default text colour; every other type gets the
        // dark-background text colour.
        if (MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 3) {
            navigationBar.mGnbTitle.setTextColor(getResources().getColor(R.color.global_default_text_color));
        } else {
            navigationBar.mGnbTitle.setTextColor(getResources().getColor(R.color.global_dark_background_text_color));
        }
        // getDimension already returns pixels, so the font size below is applied with
        // COMPLEX_UNIT_PX to avoid scaling it twice. The int casts truncate fractional pixels.
        int width = (int) (getResources().getDimension(R.dimen.global_header_title_width));
        int padding = (int) (getResources().getDimension(R.dimen.global_default_margin_8px));
        int fontSize = (int) (getResources().getDimension(R.dimen.global_default_textSize_32px));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        layoutParams.setMarginStart(padding);
        layoutParams.setMarginEnd(padding);
        navigationBar.mGnbTitle.setGravity(Gravity.CENTER);
        navigationBar.mGnbTitle.setEllipsize(TextUtils.TruncateAt.END);
        navigationBar.mGnbTitle.setMaxLines(1);
        navigationBar.mGnbTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
        navigationBar.mGnbTitle.setLayoutParams(layoutParams);
        navigationBar.setTitle("Omron Evolv BP7000");
        navigationBar.mBackButton.setVisibility(View.VISIBLE);
        // The back button asks the controller instead of finishing directly; the controller closes
        // the screen through NavigateToPreviousView.
        navigationBar.mBackButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                controller.OnCancelButtonClick();
            }
        });
        final ImageView meterImageView = (ImageView) findViewById(R.id.pair_omron_meter_intro_meter_image_view);
        final ProgressBar progressBar = findViewById(R.id.progress_bar);
        IStringService stringService = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateStringService();
        PlatformFactoryLocator.GetPlatformFactory().GetResourceProvider();
        // With no image path, no download starts and the progress bar keeps the visibility the
        // layout gives it.
        if (!stringService.IsNullOrEmpty(imageUrl)) {
            final IMutableString url = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateMutableString();
            url.AppendString(NetRequestTypes.BELNOVEL_IMAGE_FILE_DOWNLOAD_URL).AppendString(imageUrl);
            // Waits for the measured width so ResizedImageDownloadUrl can build a URL for an image
            // scaled to that width.
            ViewUtils.getViewWidth(meterImageView, new ViewUtils.Callback() {

                @Override
                public void onMeasure(int width) {
                    String urlString = ResizedImageDownloadUrl.GetUrl(width, url.ReturnString());
                    ImageLoader.load(ConnectToOmronBPMeterActivity.this, meterImageView,
                            urlString, new Callback() {
                                @Override
                                public void onSuccess() {
                                    progressBar.setVisibility(View.GONE);
                                }

                                @Override
                                public void onError() {

                                }
                            });
                }
            });
        }
        Button pairNowButton = findViewById(R.id.pair_omron_meter_intro_view_pair_now_button);
        FloatingActionButton floatingActionButton =
                findViewById(R.id.connect_to_omron_floating_action_button);
        // Application type 6 shows the floating action button and hides the pair button; every
        // other type does the reverse. Both listeners below call OnPairNowButtonClick, so
        // whichever button is visible starts pairing.
        if (MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 6) {
            pairNowButton.setVisibility(View.GONE);
        } else {
            floatingActionButton.setVisibility(View.GONE);
        }
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controller.OnPairNowButtonClick();
            }
        });
        pairNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                controller.OnPairNowButtonClick();
            }
        });
    }

    @Override
    public void CheckForPhoneBluetoothStatus() {
        String[] permissions;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            permissions = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION};
        } else {
            permissions = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION};
        }
        // Asks for coarse and fine location, showing the rationale string. Only a grant reports to
        // the controller, with OnBluetoothStatusUpdate(true). A denial calls nothing, so the flow
        // stays on the current screen.
        this.requestPermissions(permissions,
                this.getStringFromResource(this.getString(R.string.app_needs_location_permission)), new PermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        // OS level location permission granted
                        controller.OnBluetoothStatusUpdate(true);
                    }

                    @Override
                    public void onPermissionDenied() {
                    }

                });
    }

    @Override
    public void InitiateScan() {
        // Returns at once; discovered devices and the end of the session arrive later through
        // OnDiscoveredDevice and OnScanSessionComplete.
        omronManager.startScan();
    }

    @Override
    public void ShowDiscoverDevicesView() {
        // ShowScannedDeviceScreen, HideScanStatusLabel and the scan timer all use views or the
        // adapter created here, so this must be called before any of them.
        setContentView(R.layout.omron_scanned_bp_meter_list);
        NavigationBar navigationBar = ((NavigationBar) findViewById(R.id.global_app_header));
        navigationBar.mNavigationBarViewSeperator.setVisibility(View.GONE);
        navigationBar.mNavigationBarViewSeperator
                .setBackgroundColor(getResources().getColor(R.color.food_diary_navigationbar_background_color));
        navigationBar.mBackButton.setTextColor(ContextCompat.getColor(this, R.color.food_diary_navigation_bar_back_button_color));
        navigationBar.mToolbar
                .setBackground(getResources().getDrawable(R.drawable.foodiary_navigationbar_background));
        if (MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 3) {
            navigationBar.mGnbTitle.setTextColor(getResources().getColor(R.color.global_default_text_color));
        } else {
            navigationBar.mGnbTitle.setTextColor(getResources().getColor(R.color.global_dark_background_text_color));
        }
        int width = (int) (getResources().getDimension(R.dimen.global_header_title_width));
        int padding = (int) (getResources().getDimension(R.dimen.global_default_margin_8px));
        int fontSize = (int) (getResources().getDimension(R.dimen.global_default_textSize_32px));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        layoutParams.setMarginStart(padding);
        layoutParams.setMarginEnd(padding);
        navigationBar.mGnbTitle.setGravity(Gravity.CENTER);
        navigationBar.mGnbTitle.setEllipsize(TextUtils.TruncateAt.END);
        navigationBar.mGnbTitle.setMaxLines(1);
        navigationBar.mGnbTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
        navigationBar.mGnbTitle.setLayoutParams(layoutParams);
        navigationBar.setTitle("Omron Evolv BP7000");
        navigationBar.mBackButton.setVisibility(View.VISIBLE);
        navigationBar.mBackButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                controller.OnCancelButtonClick();
            }
        });
        searchingTextView =
                (TextView) findViewById(R.id.omron_scanned_bp_meter_searching_text_view);
        final ImageView meterImageView = (ImageView) findViewById(R.id.omron_scanned_bp_meter_list_meter_image_view);
        final ProgressBar progressBar = findViewById(R.id.progress_bar);
        IStringService stringService = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateStringService();
        PlatformFactoryLocator.GetPlatformFactory().GetResourceProvider();
        if (!stringService.IsNullOrEmpty(imageUrl)) {
            final IMutableString url = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateMutableString();
            url.AppendString(NetRequestTypes.BELNOVEL_IMAGE_FILE_DOWNLOAD_URL).AppendString(imageUrl);
            ViewUtils.getViewWidth(meterImageView, new ViewUtils.Callback() {

                @Override
                public void onMeasure(int width) {

                    String urlString = ResizedImageDownloadUrl.GetUrl(width, url.ReturnString());
                    ImageLoader.load(ConnectToOmronBPMeterActivity.this, meterImageView,
                            urlString, new Callback() {
                                @Override
                                public void onSuccess() {
                                    progressBar.setVisibility(View.GONE);

                                }

                                @Override
                                public void onError() {

                                }
                            });
                }
            });
        }
        // The spinner keeps rotating until HideScanStatusLabel runs or the scan timer finishes.
        loadingImageView = (ImageView) findViewById(R.id.omron_scanned_bp_meter_list_view_loading_bar);
        loadingImageView.setVisibility(View.VISIBLE);
        startLoadingAnimation(loadingImageView);
        RecyclerView recyclerView =
                (RecyclerView) findViewById(R.id.omron_scanned_bp_meter_list_view_recycler_view_for_scanned_meter_list);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // A row tap passes the adapter position to the controller, which picks the device by that
        // index. Long clicks return false, so they are not consumed.
        resultsAdapter = new OmronBPMeterResultsAdapter(this, new ListItemClickListener() {
            @Override
            public void onListItemClick(int position) {
                controller.OnPairMeterButtonClick(position);
            }

            @Override
            public boolean onListItemLongClick(int viewId) {
                return false;
            }
        });
        recyclerView.setAdapter(resultsAdapter);
    }

    /**
     * The rotate_forever animation runs until clearAnimation is called on the same view.
     */
    void startLoadingAnimation(ImageView imageView) {
        Animation rotateForever = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.rotate_forever);
        imageView.startAnimation(rotateForever);
    }

    @Override
    public void ShowScannedDeviceScreen(final IWDObjectList scannedDeviceList) {
        // Replaces the adapter's whole list and redraws every row.
        resultsAdapter.updateData(scannedDeviceList);
    }

    @Override
    public void LaunchMeterSyncFlow(BPMeterLookUpDTO meterData, int meterLaunchFlow) {
        // The handler is created with this context and not stored. The activity then finishes at
        // once, so the sync flow continues from the handler.
        new OmronBPMeterSyncHandler(this, meterLaunchFlow, meterData, imageUrl);
        this.finish();
    }

    @Override
    public void StopScan() {
        // StopScan also runs from onStop and from scan-session completion, which can happen while
        // the intro screen has no searching label. On the list screen it switches the label to the
        // detected-monitors text.
        if (searchingTextView != null)
            searchingTextView.setText(getResources().getString(R.string.bluetooth_DETECTED_MONITORS));
        omronManager.stopScan();
    }

    @Override
    public void NavigateToPreviousView() {
        this.finish();
    }

    @Override
    public void ShowScanStatusWithMessage(IDialogAttributes dialogAttributes) {
        // The cast requires dialogAttributes to implement Parcelable; otherwise a
        // ClassCastException is thrown here.
        Intent intent = new Intent(mDsmApplication.getApplicationContext(), PopUpDialog.class);
        intent.putExtra("DialogAttributes", (Parcelable) dialogAttributes);
        // request code 1: scan status dialog
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Registers this activity as the application's current activity again on return from the
        // dialog, before the result is handled.
        mDsmApplication.setCurrentActivity(this);
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches ShowScanStatusWithMessage. RESULT_OK means retry; any other
        // result, including RESULT_CANCELED from the back key, is treated as cancel.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                controller.OnScanFailedDialogRetryButtonClick();
            } else {
                controller.OnScanFailedDialogCancelButtonClick();
            }
        }
    }

    @Override
    public void HideScanStatusLabel() {
        loadingImageView.clearAnimation();
        loadingImageView.setVisibility(View.GONE);
    }

    @Override
    public void StartTimerForMeterScanning() {
        // The timer runs 10000 ms with 1000 ms ticks, and the ticks are ignored. After 10 seconds
        // it notifies the controller first, then stops and hides the spinner exactly as
        // HideScanStatusLabel does.
        scanTimer = new CountDownTimer(10000, 1000) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                controller.OnTimerIntervalFired();
                loadingImageView.clearAnimation();
                loadingImageView.setVisibility(View.GONE);
            }
        }.start();
    }

    @Override
    public void StopTimerForMeterScanning() {
        // Cancelling means onFinish never runs for this timer, so OnTimerIntervalFired is not
        // sent.
        scanTimer.cancel();
    }

    @Override
    public BaseController GetBaseController() {
        // Looks the shared controller up by name in the application's registry and casts it.
        return (BaseController) mDsmApplication.getController("BaseController");
    }

    @Override
    public boolean IsOTRMeterPaired() {
        // Delegates to OneTouchManagerUtil, which tracks a separate kind of meter.
        return OneTouchManagerUtil.isAnyMeterPaired();
    }

    /**
     * The manager and controller both receive this activity. The registry key must match the one
     * removed in OnDestroy.
     */
    private void initControllers() {
        omronManager = new OmronManagerUtil(this, this);
        controller =
                new ConnectToOmronBPMeterController(this, getIntent().getIntExtra(LAUNCH_MODE, 0));
        mDsmApplication.registerController("ConnectToOmronBPMeterController", controller);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public Presenter GetPresenter() {
        return controller;
    }

    @Override
    public String GetClassName() {
        return this.getClass().getSimpleName();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Scanning stops whenever the activity leaves the foreground, and onResume does not
        // restart it.
        StopScan();
    }

    @Override
    public void ShowPhoneBluetoothTurnOnOption() {

    }

    /**
     * An interface method, separate from Android's onDestroy lifecycle callback. It drops the
     * registration made in initControllers.
     */
    @Override
    public void OnDestroy() {
        mDsmApplication.removeController("ConnectToOmronBPMeterController");
    }

    @Override
    public void blueToothStatus(boolean state) {
        // Availability reported by the manager reaches the controller through the same call used
        // after a permission grant.
        controller.OnBluetoothStatusUpdate(state);
    }

    @Override
    public void OnDiscoveredDevice(BPMeterLookUpDTO deviceInfo) {
        controller.OnDiscoveredDevice(deviceInfo);
    }

    @Override
    public void OnScanSessionComplete(@NonNull OHQCompletionReason reason) {
        // Every completion reason is handled the same way: the label changes and the manager is
        // told to stop.
        StopScan();
    }
}
