/*
 * Drives pairing of one Bluetooth LE device chosen for a category, then hands the paired device on
 * to syncing. onCreate reads the intent extras and fills selectedDevice in initControllers. It
 * registers the connect controller and only then builds the views, because setupViews reads
 * selectedDevice and calls the controller's OnViewLoaded. The controller then steers the screen by
 * calling back the view methods, such as ShowPairingInstructionScreen, ShowPairingScreen,
 * PairPeripheral and NavigateToDataSyncingScreen. PairPeripheral runs a raw LE scan that records
 * the device's address in meterAddress, alongside the library's pairing, whose listener builds a
 * lookup record for the category and reports success or failure to the controller.
 */
package com.selritra.platform.android.ui.validicble;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.squareup.picasso.Callback;
import com.belnovel.mobile.ble.BluetoothError;
import com.belnovel.mobile.ble.BluetoothPeripheral;
import com.belnovel.mobile.ble.BluetoothPeripheralController;
import com.belnovel.mobile.ble.BluetoothPeripheralControllerListener;
import com.belnovel.mobile.ble.PassiveBluetoothManager;
import com.belnovel.mobile.record.Record;
import com.selritra.android.core.DsmActivity;
import com.selritra.android.core.DsmApplication;
import com.selritra.android.core.ImageLoader;
import com.selritra.android.core.ViewUtils;
import com.selritra.framework.IMutableString;
import com.selritra.framework.IStringService;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.BaseController;
import com.selritra.mobile.diabetes.controllers.BelnovelConnectPeripheralController;
import com.selritra.mobile.diabetes.controllers.BelnovelPeripheralListController;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.res.ResizedImageDownloadUrl;
import com.selritra.mobile.diabetes.sync.NetRequestTypes;
import com.selritra.mobile.diabetes.sync.dtos.BGMeterLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.BPMeterLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.DeviceDTO;
import com.selritra.mobile.diabetes.sync.dtos.WeightMeterLookUpDTO;
import com.selritra.mobile.diabetes.views.IBelnovelConnectPeripheralView;
import com.selritra.platform.android.R;
import com.selritra.platform.android.firebase.analytics.DsmAnalyticsUtils;
import com.selritra.platform.android.ui.NavigationBar;
import com.selritra.platform.android.ui.customcomponents.DialogAttributes;
import com.selritra.platform.android.ui.customcomponents.PopUpDialog;
import com.selritra.platform.android.ui.onetouchbluetooth.OneTouchManagerUtil;
import com.selritra.platform.android.util.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * This is the Activity which handles the connect peripheral functionality for
 * all available belnovel devices which are supported
 */
@SuppressLint("SetJavaScriptEnabled")
public class BelnovelConnectPeripheralActivity extends DsmActivity implements
        IBelnovelConnectPeripheralView {

    /**
     * Comes from the "peripheral" extra and is required: setupViews builds the title from its
     * manufacturer and model, and PairPeripheral pairs it and matches scanned names against it.
     */
    private BluetoothPeripheral peripheral;
    /**
     * From the "isPairing" extra, default false; it is only passed on to the connect controller.
     */
    private boolean pairingMode;
    /**
     * From "CATEGORY_TYPE", default 0. A value of 1 builds a BG lookup record, 2 a BP one and 3 a
     * weight one; any other value creates no record and logs no pairing event.
     */
    private int categoryType;
    private NavigationBar navigationBar;
    private RelativeLayout rootLayout;
    private TextView statusTextView;
    private WebView webView;
    private ImageView meterImageView;
    private Button continueButton;
    private FloatingActionButton floatingActionButton;
    private ImageView loadingBar;
    /**
     * Bluetooth address of a scanned device whose name matched, set by the scan callback and null
     * until then. It fills both the serial number and the meter ID of the lookup record and is
     * passed to the sync handler.
     */
    private String meterAddress;
    private BluetoothAdapter bluetoothAdapter;
    /**
     * Kept so that the same callback object can stop the scan later, from PairPeripheral or
     * OnDestroy.
     */
    private BluetoothAdapter.LeScanCallback leScanCallback;
    /**
     * Created in onCreate and set to null once the sync handler takes it over; every cancel call
     * checks it for null first.
     */
    private BluetoothPeripheralController peripheralController;
    private BelnovelConnectPeripheralController connectController;
    /**
     * Taken from the list controller's selection, or built from intent extras when no list
     * controller is registered.
     */
    private DeviceDTO selectedDevice;
    private boolean fromDrawerMenu;
    private String logbookIdentifier;

    /**
     * Grows by one on each discovery and is never cleared here; the 30 second timeout cancels
     * pairing only while it is still empty.
     */
    private ArrayList<BluetoothPeripheral> discoveredPeripherals = new ArrayList<>();

    /**
     * Library callbacks for the pairing started in PairPeripheral; the success and failure work is
     * moved to the UI thread with runOnUiThread.
     */
    private final BluetoothPeripheralControllerListener peripheralListener = new BluetoothPeripheralControllerListener() {

        @Override
        public void onPeripheralDiscovered(
                BluetoothPeripheralController controller,
                BluetoothPeripheral peripheral) {
            discoveredPeripherals.add(peripheral);
            // The view update is posted to a Handler bound to the calling thread's looper, so it
            // runs after this callback returns.
            new Handler().post(this::showPairingStatus);
        }

        private void showPairingStatus() {
            webView.setVisibility(View.GONE);
            statusTextView.setText(getResources().getString(R.string.LBL_PAIRING));
        }

        @Override
        public boolean onSuccess(BluetoothPeripheralController controller,
                                 BluetoothPeripheral peripheral, List<Record> arg2) {
            runOnUiThread(() -> handlePairingSuccess(peripheral));
            return false;
        }

        // Returns early once OnDestroy has cleared connectController, so a result arriving after
        // teardown does nothing. Otherwise it stores the lookup record for the category, logs
        // success, finishes the device list screen if that was the previous activity, and then
        // tells the controller.
        private void handlePairingSuccess(BluetoothPeripheral peripheral) {
            if (connectController == null) {
                return;
            }
            // For example, categoryType 2 sends a BP record built from the peripheral's
            // manufacturer and model; category 0 skips all three branches but still logs and
            // reports success.
            if (categoryType == 1) {
                connectController.CreateBGMeterLookUpDTO(buildBGMeterLookUpDTO(peripheral));
            } else if (categoryType == 2) {
                connectController.CreateBPMeterLookUpDTO(buildBPMeterLookUpDTO(peripheral));
            } else if (categoryType == 3) {
                connectController.CreateWeightMeterLookUpDTO(buildWeightMeterLookUpDTO(peripheral));
            }
            logPairingResult(true);

            if ((mDsmApplication.getPreviousActivity() instanceof BelnovelPeripheralsListActivity)
                    && (mDsmApplication.getPreviousActivity() != null)) {
                mDsmApplication.getPreviousActivity().finish();
            }

            connectController.OnPairingSuccess();
        }

        @Override
        public void onFail(BluetoothPeripheralController controller,
                           BluetoothPeripheral peripheral, BluetoothError arg2) {
            runOnUiThread(this::handlePairingFailure);
        }

        // Uses the same early return as the success path, then logs a failure event and tells the
        // controller.
        private void handlePairingFailure() {
            if (connectController == null) {
                return;
            }
            logPairingResult(false);
            connectController.OnPairingFailed();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passive peripherals are cleared each time this screen is created; the log line records
        // which instance cleared them.
        PassiveBluetoothManager.getInstance().setPassivePeripherals(null);
        Log.e("MeterSync", "setPassivePeripherals(null)" + this + "onCreate");
        BluetoothPeripheralController.enableBluetooth();
        // All extras are read before initControllers, because the connect controller is built with
        // pairingMode and categoryType.
        peripheral = (BluetoothPeripheral) this.getIntent().getSerializableExtra("peripheral");
        pairingMode = this.getIntent().getBooleanExtra("isPairing", false);
        categoryType = this.getIntent().getIntExtra("CATEGORY_TYPE", 0);
        fromDrawerMenu = this.getIntent().getBooleanExtra("FROM_DRAWER_MENU", false);
        logbookIdentifier = this.getIntent().getStringExtra("FROM_LOGBOOK");
        peripheralController = new BluetoothPeripheralController();

        // getting the bluetooth adapter instance
        bluetoothAdapter = ((BluetoothManager) this.getSystemService(Context.BLUETOOTH_SERVICE))
                .getAdapter();
        // The order matters: setupViews dereferences selectedDevice and connectController, and
        // initControllers sets both.
        initControllers();
        setupViews();
    }

    /**
     * Builds the header and shows the category's icon at once. When the device has an image name,
     * it replaces the icon with an image downloaded at the measured view width, and hides the
     * progress bar only when that download succeeds. It ends with OnViewLoaded, so the
     * controller's first calls find every view already bound.
     */
    @SuppressLint("RestrictedApi")
    private void setupViews() {
        setContentView(R.layout.activity_belnovel_connect_peripheral);
        navigationBar = (NavigationBar) findViewById(R.id.global_app_header);
        navigationBar.mLeftAction.setText(R.string.LBL_CANCEL);
        navigationBar.mLeftAction.setVisibility(View.INVISIBLE);
        navigationBar.mNavigationBarViewSeperator.setVisibility(View.GONE);
        navigationBar.mNavigationBarViewSeperator.setBackgroundColor(getResources().getColor(R.color.food_diary_navigationbar_background_color));
        int color = ContextCompat.getColor(getApplicationContext(), R.color.food_diary_navigation_bar_back_button_color);
        navigationBar.mBackButton.setTextColor(color);
        navigationBar.mToolbar.setBackground(getResources().getDrawable(R.drawable.foodiary_navigationbar_background));
        navigationBar.mGnbTitle.setTextColor(getResources().getColor(R.color.global_dark_background_text_color));

        if (MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 3) {
            navigationBar.mGnbTitle.setTextColor(getResources().getColor(R.color.global_default_text_color));
        }

        // The title is the manufacturer and model joined by one space, for example "Maker Model".
        navigationBar.setTitle(peripheral.getManufacturer() + " "
                + peripheral.getModel());
        navigationBar.mBackButton.setVisibility(View.VISIBLE);
        navigationBar.mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        rootLayout = (RelativeLayout) findViewById(R.id.belnovel_connect_peripheral_relative_layout_for_itself);
        statusTextView = (TextView) findViewById(R.id.belnovel_connect_peripheral_text_view);
        webView = (WebView) findViewById(R.id.belnovel_connect_peripheral_web_view);
        final ProgressBar progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        meterImageView = (ImageView) findViewById(R.id.belnovel_connect_peripheral_meter_image_view);
        // The category icon is shown first so the view is not empty while the remote image loads.
        meterImageView.setImageResource(BelnovelPeripheralListAdapter.deviceIcon(categoryType));

        IStringService stringService = MobilePlatformFactoryLocator
                .GetMobilePlatformFactory().CreateStringService();
        PlatformFactoryLocator.GetPlatformFactory().GetResourceProvider();
        if (!stringService.IsNullOrEmpty(selectedDevice.Image)) {
            final IMutableString urlBuilder = MobilePlatformFactoryLocator
                    .GetMobilePlatformFactory().CreateMutableString();
            urlBuilder.AppendString(
                    NetRequestTypes.BELNOVEL_IMAGE_FILE_DOWNLOAD_URL).AppendString(
                    selectedDevice.Image);

            // The base URL is built once, but the request waits until the view has a width,
            // because the resized URL is derived from that width.
            ViewUtils.getViewWidth(meterImageView, new ViewUtils.Callback() {
                @Override
                public void onMeasure(int width) {
                    String urlString = ResizedImageDownloadUrl.GetUrl(width,
                            urlBuilder.ReturnString());
                    ImageLoader.load(BelnovelConnectPeripheralActivity.this,
                            meterImageView, urlString, new Callback() {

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
        continueButton = (Button) findViewById(R.id.belnovel_connect_peripheral_view_continue_button);
        floatingActionButton = (FloatingActionButton) findViewById(R.id.belnovel_connect_peripheral_floating_action_button);

        // Exactly one of the two continue controls is visible, chosen by application type 6; both
        // click handlers below make the same controller call.
        if(MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 6){
            continueButton.setVisibility(View.GONE);
            floatingActionButton.setVisibility(View.VISIBLE);
        }
        else{
            continueButton.setVisibility(View.VISIBLE);
            floatingActionButton.setVisibility(View.GONE);
        }


        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                connectController.OnContinueButtonClick();
            }
        });

        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                connectController.OnContinueButtonClick();
            }
        });
        loadingBar = (ImageView) findViewById(R.id.belnovel_connect_peripheral_view_loading_bar);

        connectController.OnViewLoaded();

    }

    /**
     * Looks up the list controller by name in the application's registry. If it is there, its
     * selected device is used; if not, the device fields come from intent extras. The new connect
     * controller is registered under its own name so that OnDestroy can remove it again.
     */
    private void initControllers() {
        BelnovelPeripheralListController peripheralListController = (BelnovelPeripheralListController) mDsmApplication
                .getController("BelnovelPeripheralListController");
        if (peripheralListController != null) {
            selectedDevice = peripheralListController.GetSelectedDeviceDTO();
        } else {
            // Opened from onboarding, where no device list was shown: the device's texts and
            // image come with the intent.
            selectedDevice = new DeviceDTO();
            selectedDevice.PairingInstructions = getIntent().getStringExtra("PAIRING_INSTRUCTIONS");
            selectedDevice.ReadingInstructions = getIntent().getStringExtra("READING_INSTRUCTIONS");
            selectedDevice.Image = getIntent().getStringExtra("IMAGE_URL");
        }
        connectController = new BelnovelConnectPeripheralController(this,
                pairingMode, categoryType);
        mDsmApplication.registerController(
                "BelnovelConnectPeripheralController", connectController);
    }

    /**
     * Stops any pairing in progress and shows the device's pairing instructions as HTML in the web
     * view, with the continue control visible and the loading bar stopped and hidden. The
     * instruction text goes into the body as it is, inside a page that links a stylesheet from the
     * app's assets.
     */
    @SuppressLint("RestrictedApi")
    @Override
    public void ShowPairingInstructionScreen() {
        if (peripheralController != null) {
            peripheralController.cancel();
        }

        statusTextView.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);

        String displayValue = "<html><head>"
                + "<link rel=\"stylesheet\" type=\"text/css\" href=\"file:///android_asset/css/learning_library.css\"></head><body>"
                + selectedDevice.PairingInstructions + "</body></html>";
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadDataWithBaseURL("", displayValue, "text/html", "UTF-8", "");

        // Show the floating button for application type 6, else the continue button
        if(MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 6){
            floatingActionButton.setVisibility(View.VISIBLE);
            continueButton.setVisibility(View.GONE);
        }
        else{
            continueButton.setVisibility(View.VISIBLE);
            floatingActionButton.setVisibility(View.GONE);
        }
        // Stops the endless rotation that ShowPairingScreen starts on this view before hiding it.
        loadingBar.clearAnimation();
        loadingBar.setVisibility(View.GONE);

    }

    /**
     * The opposite state: the status text and the spinning loading bar are shown, while the
     * instructions and both continue controls are hidden during pairing.
     */
    @SuppressLint("RestrictedApi")
    @Override
    public void ShowPairingScreen() {
        webView.setVisibility(View.GONE);
        statusTextView.setVisibility(View.VISIBLE);
        statusTextView.setText(getResources().getString(R.string.LBL_PAIRING));
        continueButton.setVisibility(View.GONE);
        floatingActionButton.setVisibility(View.GONE);
        loadingBar.setVisibility(View.VISIBLE);
        startLoadingAnimation(loadingBar);
    }

    /**
     * Hands the pairing result to a sync handler: the controller, peripheral, category, scanned
     * address, the device's reading instructions and image, and the drawer and logbook flags. This
     * screen then finishes.
     */
    @Override
    public void NavigateToDataSyncingScreen() {
        BelnovelPeripheralSyncHandler peripheralSyncHandler = new BelnovelPeripheralSyncHandler(this,
                1,
                null,
                selectedDevice.ReadingInstructions,
                peripheralController,
                peripheral, categoryType,
                meterAddress, selectedDevice.Image, false);
        peripheralSyncHandler.SetIsFromDrawer(fromDrawerMenu);
        peripheralSyncHandler.SetLogbookIdentifier(logbookIdentifier);
        // The sync handler now reads through peripheralController, so OnDestroy must not cancel it.
        peripheralController = null;
        finish();
    }

    /**
     * Loads the rotate_forever animation on each call; it keeps running until clearAnimation is
     * called.
     */
    private void startLoadingAnimation(ImageView imageView) {
        Animation rotation = AnimationUtils.loadAnimation(
                getApplicationContext(), R.anim.rotate_forever);
        imageView.startAnimation(rotation);

    }

    /**
     * Runs two things at once: a raw LE scan that only captures the matching device's address, and
     * the library's pairing, whose outcome arrives through peripheralListener. A 30 second timer
     * then cancels pairing if no peripheral has been discovered by then.
     */
    @Override
    public void PairPeripheral() {
        // Stops a scan left from an earlier call before the new callback replaces the only
        // reference to it.
        if (leScanCallback != null) {
            bluetoothAdapter.stopLeScan(leScanCallback);
        }
        leScanCallback = new BluetoothAdapter.LeScanCallback() {

            @Override
            public void onLeScan(BluetoothDevice device, int rssi,
                                 byte[] scanRecord) {
                String scannedDeviceName = device.getName();
                // A name matches if its lowercase form contains the text for device ID 7 or 8, or
                // if it fits the peripheral's own regex. Devices with no name are skipped.
                if (null != scannedDeviceName && ((selectedDevice.DeviceID == 7 && scannedDeviceName.toLowerCase().contains("contour"))
                        || (selectedDevice.DeviceID == 8 && scannedDeviceName.toLowerCase().contains("relion")) || peripheral.matchesRegexPattern(scannedDeviceName))) {

                    meterAddress = device.getAddress();
                    // the scan is only stopped by the callback it was started with
                    bluetoothAdapter.stopLeScan(this);
                }
            }
        };
        bluetoothAdapter.startLeScan(leScanCallback);
        // Pairing runs in parallel with the scan, and the listener builds its record from whatever
        // meterAddress holds when the result arrives.
        peripheralController.pairPeripheral(peripheral, peripheralListener);

        // 30 * 1000 gives 30000 ms. The delayed check reads peripheralController again, so once
        // NavigateToDataSyncingScreen has cleared it, the timer does nothing.
        new Handler().postDelayed(this::cancelPairingIfNoneFound, 30 * 1000);
    }

    private void cancelPairingIfNoneFound() {
        if (peripheralController != null && discoveredPeripherals.size() == 0) {
            peripheralController.cancel();
        }
    }

    /**
     * Cancels pairing unless the sync handler has taken it over, then closes the screen.
     */
    @Override
    public void NavigateToPreviousView() {
        if (peripheralController != null) {
            peripheralController.cancel();
        }
        finish();
    }

    /**
     * Opens the dialog activity with request code 1; its result comes back in onActivityResult.
     */
    @Override
    public void ShowNoMeterFoundDialog(IDialogAttributes attributes) {
        DialogAttributes dialogAttribute = (DialogAttributes) attributes;
        Intent dialogIntent = new Intent(getApplicationContext(), PopUpDialog.class);
        dialogIntent.putExtra(BOOL_EXTRA_DO_SQL_CHECK, false);
        dialogIntent.putExtra("DialogAttributes", dialogAttribute);
        this.startActivityForResult(dialogIntent, 1);
    }

    /**
     * Fetched by name from the application's controller registry on each call.
     */
    @Override
    public BaseController GetBaseController() {
        return (BaseController) mDsmApplication
                .getController("BaseController");
    }

    @Override
    public boolean IsOTRMeterPaired() {
        return OneTouchManagerUtil.isAnyMeterPaired();
    }

    @Override
    public Presenter GetPresenter() {
        return connectController;
    }

    /**
     * Runs from onDestroy. It first stops the scan and cancels pairing, neither of which needs the
     * application; only then come the unbinding, the deregistration and the header release.
     */
    @Override
    public void OnDestroy() {
        if (bluetoothAdapter != null && leScanCallback != null) {
            bluetoothAdapter.stopLeScan(leScanCallback);
        }
        if (peripheralController != null) {
            peripheralController.cancel();
        }

        // Without the application there is no registry to deregister from, so the remaining
        // cleanup is skipped.
        if (mDsmApplication == null) {
            return;
        }

        // Nullify all the references held by the activity's views
        ViewUtils.UnbindReferences(rootLayout);
        rootLayout = null;

        // De-register the controller with the main application
        mDsmApplication
                .removeController("BelnovelConnectPeripheralController");
        // With this cleared, the listener's success and failure handlers return early if a result
        // arrives later.
        connectController = null;

        if (navigationBar != null) {
            navigationBar.OnDestroy();
        }

    }

    @Override
    public String GetClassName() {
        return this.getClass().getSimpleName();
    }

    /**
     * Request code 1 is the no-meter-found dialog: RESULT_OK means try again, and any other result
     * code means cancel.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                connectController.OnPairingFailedDialogTryAgainButtonClick();
            } else {
                connectController.OnPairingFailedDialogCancelButtonClick();
            }
        }
    }

    /**
     * For peripheral ID 1000 the name and model come from selectedDevice, otherwise from the
     * peripheral. The scanned address fills both the serial number and the meter ID, so the two
     * are always equal.
     */
    private BGMeterLookUpDTO buildBGMeterLookUpDTO(BluetoothPeripheral peripheral) {
        BGMeterLookUpDTO meterLookUpDTO = new BGMeterLookUpDTO();

        if (peripheral.getPeripheralID() == 1000) {
            meterLookUpDTO.Name = selectedDevice.Name;
            meterLookUpDTO.ModelId = selectedDevice.Model;
        } else {
            meterLookUpDTO.Name = peripheral.getManufacturer();
            meterLookUpDTO.ModelId = peripheral.getModel();
        }

        meterLookUpDTO.PeriPheralID = peripheral.getPeripheralID();
        meterLookUpDTO.SerialNumber = meterAddress;
        meterLookUpDTO.MeterId = meterAddress;
        meterLookUpDTO.MakeId = peripheral.getManufacturer();
        meterLookUpDTO.Image = selectedDevice.Image;

        return meterLookUpDTO;
    }

    /**
     * Same fields as the BG record but without the ID 1000 case: the name and model always come
     * from the peripheral.
     */
    private BPMeterLookUpDTO buildBPMeterLookUpDTO(BluetoothPeripheral peripheral) {
        BPMeterLookUpDTO meterLookUpDTO = new BPMeterLookUpDTO();
        meterLookUpDTO.Name = peripheral.getManufacturer();
        meterLookUpDTO.ModelId = peripheral.getModel();
        meterLookUpDTO.PeriPheralID = peripheral.getPeripheralID();
        meterLookUpDTO.SerialNumber = meterAddress;
        meterLookUpDTO.MeterId = meterAddress;
        meterLookUpDTO.MakeId = peripheral.getManufacturer();
        meterLookUpDTO.Image = selectedDevice.Image;
        return meterLookUpDTO;
    }

    /**
     * Same field mapping as the BP record, for the weight category.
     */
    private WeightMeterLookUpDTO buildWeightMeterLookUpDTO(BluetoothPeripheral peripheral) {
        WeightMeterLookUpDTO meterLookUpDTO = new WeightMeterLookUpDTO();
        meterLookUpDTO.Name = peripheral.getManufacturer();
        meterLookUpDTO.ModelId = peripheral.getModel();
        meterLookUpDTO.PeriPheralID = peripheral.getPeripheralID();
        meterLookUpDTO.SerialNumber = meterAddress;
        meterLookUpDTO.MeterId = meterAddress;
        meterLookUpDTO.MakeId = peripheral.getManufacturer();
        meterLookUpDTO.Image = selectedDevice.Image;
        return meterLookUpDTO;
    }

    /**
     * Logs analytics data for pairing result.
     *
     * @param isSuccess True if pairing was successful, false otherwise.
     */
    private void logPairingResult(boolean isSuccess) {
        // Every event carries the action "click". The label is the category's base label plus
        // _Success or _Failed; for example, category 1 failing gives
        // "Connections_And_Settings:BG_Meter_Pair_Failed".
        Bundle params = new Bundle();
        params.putString("action", "click");

        // Categories outside 1 to 3 log no event, but the user property below is still set.
        if (categoryType == 1) {
            String baseLabel = "Connections_And_Settings" + ":BG_Meter_Pair";
            if (isSuccess) {
                params.putString("label", baseLabel + "_Success");
                getAnalyticsInstance().logEvent("Connection&Setting_BGMETER_Pair_Sucess", params);
            } else {
                params.putString("label", baseLabel + "_Failed");
                getAnalyticsInstance().logEvent("Connection&Setting_BGMETER_Pair_Failed", params);
            }
        } else if (categoryType == 2) {
            String baseLabel = "Connections_And_Settings" + ":BP_Monitor_Pair";
            if (isSuccess) {
                params.putString("label", baseLabel + "_Success");
                getAnalyticsInstance().logEvent("Connection&Setting_BPMonitorPair_Success", params);
            } else {
                params.putString("label", baseLabel + "_Failed");
                getAnalyticsInstance().logEvent("Connection&Settings_BPMonitorPair_Fail", params);
            }
        } else if (categoryType == 3) {
            String baseLabel = "Connections_And_Settings" + ":Weight_Scale_Pair";
            if (isSuccess) {
                params.putString("label", baseLabel + "_Success");
                getAnalyticsInstance().logEvent("Conection&Setting_WeightScalePair_Sucess", params);
            } else {
                params.putString("label", baseLabel + "_Failed");
                getAnalyticsInstance().logEvent("Connection&Setting_WeightScalePair_Fail", params);
            }
        }

        DsmAnalyticsUtils analyticsUtils = DsmAnalyticsUtils.getInstance(DsmApplication.getContext());

        // The user property is set only when both external IDs are stored.
        if (PreferenceUtils.getExternalAccountid() != null && PreferenceUtils.getExternalUserid() != null) {
            analyticsUtils.setUserProperty(
                    PreferenceUtils.getExternalAccountid(),
                    PreferenceUtils.getExternalUserid());
        }
    }

    /**
     * Back is passed to the controller's OnBackButtonClick rather than finishing the activity
     * here.
     */
    @Override
    public void onBackPressed() {
        connectController.OnBackButtonClick();
    }


    /**
     * The custom cleanup in OnDestroy runs before the framework's own teardown in super.onDestroy.
     */
    @Override
    protected void onDestroy() {
        OnDestroy();
        super.onDestroy();
    }
}
