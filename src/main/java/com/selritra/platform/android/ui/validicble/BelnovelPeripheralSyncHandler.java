/*
 * Connects a Bluetooth peripheral library to a sync controller for glucose meters, blood pressure
 * monitors and weight scales, and shows the results either full-screen or through a home-screen
 * listener. Construction records the handler as the current static instance, enables Bluetooth,
 * builds the controller and calls its OnViewLoaded; from then on the controller drives the flow by
 * calling this class's view methods, such as ReadPeripheral, AddMetersAndStartBackgroundSync and
 * the Show* methods. Readings arrive either from a direct foreground read or from passive
 * background listening, and both paths end in processRecords, which turns them into meter models
 * for the controller's OnReadSuccess. The nested BelnovelSyncActivity publishes its views in
 * static fields so the handler can update them, and OnDestroy stops scans, the timeout and the
 * controller.
 */
package com.selritra.platform.android.ui.validicble;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.squareup.picasso.Callback;
import com.belnovel.mobile.BelnovelMobile;
import com.belnovel.mobile.ble.BluetoothError;
import com.belnovel.mobile.ble.BluetoothPeripheral;
import com.belnovel.mobile.ble.BluetoothPeripheralController;
import com.belnovel.mobile.ble.BluetoothPeripheralControllerListener;
import com.belnovel.mobile.ble.PassiveBluetoothManager;
import com.belnovel.mobile.record.Biometrics;
import com.belnovel.mobile.record.Diabetes;
import com.belnovel.mobile.record.Record;
import com.belnovel.mobile.record.Weight;
import com.selritra.android.core.DsmActivity;
import com.selritra.android.core.DsmApplication;
import com.selritra.android.core.ImageLoader;
import com.selritra.android.core.ViewUtils;
import com.selritra.domain.bloodpressure.elog.BPElogEntry;
import com.selritra.domain.diabetes.elog.DiabetesElogEntry;
import com.selritra.domain.weight.elog.WeightElogEntry;
import com.selritra.framework.IIntList;
import com.selritra.framework.IMutableString;
import com.selritra.framework.IStringService;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.mobile.bloodpressure.controller.BPEntryController;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.BaseController;
import com.selritra.mobile.diabetes.controllers.ElogEntryController;
import com.selritra.mobile.diabetes.controllers.OnboardingFlowManager;
import com.selritra.mobile.diabetes.controllers.BelnovelPeripheralSyncController;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.res.ResizedImageDownloadUrl;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.NetRequestTypes;
import com.selritra.mobile.diabetes.sync.daos.CategoryListLookUpDAO;
import com.selritra.mobile.diabetes.sync.dtos.BPMeterLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.CategoryLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.DeviceDTO;
import com.selritra.mobile.diabetes.sync.dtos.WeightMeterLookUpDTO;
import com.selritra.mobile.diabetes.viewmodel.BGMeterModel;
import com.selritra.mobile.diabetes.viewmodel.OmronBPMeterModel;
import com.selritra.mobile.diabetes.viewmodel.WeightMeterModel;
import com.selritra.mobile.diabetes.views.IBelnovelPeripheralSyncView;
import com.selritra.mobile.weight.controller.WeightEntryController;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.NavigationBar;
import com.selritra.platform.android.ui.OnHomeSync;
import com.selritra.platform.android.ui.SwipeRefreshHandler;
import com.selritra.platform.android.ui.customcomponents.PopUpDialog;
import com.selritra.platform.android.ui.elog.BPEntryActivity;
import com.selritra.platform.android.ui.elog.ElogEntryActivity;
import com.selritra.platform.android.ui.home.HomeActivity;
import com.selritra.platform.android.ui.omronbpbluetooth.OmronBPMeterSyncHandler;
import com.selritra.platform.android.ui.onetouchbluetooth.CircleProgressView;
import com.selritra.platform.android.ui.weight.WeightEntryActivity;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Handles foreground and background data sync with Belnovel Bluetooth peripherals.
 */
@SuppressLint("SetJavaScriptEnabled")
public class BelnovelPeripheralSyncHandler implements IBelnovelPeripheralSyncView {
    /**
     * Set by every constructor, so the newest handler is the one that BelnovelSyncActivity and
     * other callers reach through getStaticObject.
     */
    private static BelnovelPeripheralSyncHandler staticObject;
    /**
     * Starts at 0, so the first showLayout call with a real layout always goes through. Once a
     * layout is shown, later requests for the same layout are ignored for the life of this
     * handler.
     */
    private int currentLayoutId = 0;
    /**
     * Created in initialize and set to null in OnDestroy. Callbacks that can arrive after teardown
     * therefore check it for null before use.
     */
    private BelnovelPeripheralSyncController syncController;
    /**
     * Modes 1, 6, 7 and 8 use the full-screen BelnovelSyncActivity. Any other mode reports through
     * homeSyncListener.
     */
    private int launchMode;
    /**
     * HTML shown in the web view as the import instructions. When it is null,
     * handleSyncedPeripheral may fill it from the category lookup for the synced device.
     */
    private String readingInstructions;
    /**
     * Uses the controller passed to the constructor when there is one; otherwise initialize
     * creates a new one.
     */
    private BluetoothPeripheralController peripheralController;
    /**
     * Target of the foreground read and the source of the activity title. ReadPeripheral
     * dereferences it, so it must be non-null before the controller asks for a read.
     */
    private BluetoothPeripheral peripheral;
    /**
     * Picks the record cast in processRecords: 1 diabetes, 2 biometrics, 3 weight. It can change
     * later through UpdateCategoryType and handleSyncedPeripheral.
     */
    private int categoryType;
    /**
     * In settings mode, a null value marks a fresh pairing. That is what makes handleSuccess build
     * a lookup DTO and update the serial number.
     */
    private String pairedDeviceId;
    private OnHomeSync homeSyncListener;
    private Activity activity;
    /**
     * Null until BelnovelSyncActivity.onCreate attaches itself. showLayout relies on this to
     * decide whether to start the activity or switch its view in place.
     */
    private BelnovelSyncActivity displayActivity;
    /**
     * Holds the meter models from the latest read. processRecords replaces it on each call.
     */
    private IWDObjectList meterModelList;
    /**
     * Path relative to the image download base, combined with that base in populateView. It is
     * copied into the pairing DTO and can be replaced by the image of the matching device in the
     * category lookup.
     */
    private String imageUrl;
    /**
     * Set only by handleSyncedPeripheral. A foreground read therefore hands OnReadSuccess whatever
     * model the last background sync left here, which is null if there was none.
     */
    private String peripheralModel;
    /***
     * Passed on to the weight entry screen as the drawer menu flag
     */
    private boolean isFromDrawer;

    /**
     * Forwarded to the weight entry screen as the FROM_LOGBOOK extra.
     */
    private String logbookIdentifier;


    /**
     * Set on the first background success and read by the 30-second timeout to decide whether to
     * report that no device was found. Nothing in this class clears it again.
     */
    private boolean peripheralFound;
    private final boolean isBackgroundSync;

    /**
     * Recreated on each AddMetersAndStartBackgroundSync call; the no-argument Handler binds to the
     * looper of the calling thread.
     */
    private Handler passivePeripheralTimeoutHandler;
    /**
     * A single final instance, so removeCallbacks can match and cancel exactly the runnable that
     * postDelayed queued.
     */
    private final Runnable passivePeripheralTimeoutRunnable = this::onPassivePeripheralTimeout;

    /**
     * Kept so OnDestroy can stop the same scan, because stopLeScan needs the callback object that
     * started it.
     */
    private BluetoothAdapter.LeScanCallback contourScanCallback;

    /**
     * Null unless the optional scan saw a device whose name contains "contour". It is passed
     * through to OnReadSuccess with every batch of readings.
     */
    private String contourDeviceAddress;
    /***
     * Provides the call back for the meter records download after the Sync <br>
     * {@link BluetoothPeripheralControllerListener} <br>
     * <br>
     */
    private final BluetoothPeripheralControllerListener foregroundListener = new BluetoothPeripheralControllerListener() {
        @Override
        public boolean onSuccess(BluetoothPeripheralController controller, BluetoothPeripheral peripheral, List<Record> results) {
            Log.d("MeterSync", "Foreground sync success - Belnovel");
            activity.runOnUiThread(() -> handleSuccess(peripheral,results));
            return false;
        }

        // In settings mode with no paired device, builds a lookup DTO from the peripheral before
        // processing. Example: categoryType 2 gives a BP DTO plus a monitor-paired notification,
        // and 3 gives a weight DTO plus a scale-paired notification. Any other category goes
        // straight to processRecords. The model string fills both ModelId and SerialNumber.
        private void handleSuccess(BluetoothPeripheral peripheral, List<Record> results) {
            if (launchMode == BelnovelPeripheralSyncController.LAUNCH_MODE_SETTINGS
                    && pairedDeviceId == null && categoryType==2) {
                BPMeterLookUpDTO meterLookUpDTO = new BPMeterLookUpDTO();
                meterLookUpDTO.Name = peripheral.getManufacturer();
                meterLookUpDTO.ModelId = peripheral.getModel();
                meterLookUpDTO.PeriPheralID = peripheral.getPeripheralID();
                meterLookUpDTO.SerialNumber = peripheral.getModel();
                meterLookUpDTO.MakeId = peripheral.getManufacturer();
                meterLookUpDTO.Image = imageUrl;
                // The paired notification is posted before the serial number update, and that
                // order is kept in both branches.
                syncController.PostMonitorPairedNotification();
                syncController.UpdateSerialNumber(peripheral.getModel(), meterLookUpDTO);
            }else if(launchMode == BelnovelPeripheralSyncController.LAUNCH_MODE_SETTINGS
                    && pairedDeviceId == null && categoryType==3){
                WeightMeterLookUpDTO meterLookUpDTO = new WeightMeterLookUpDTO();
                meterLookUpDTO.Name = peripheral.getManufacturer();
                meterLookUpDTO.ModelId = peripheral.getModel();
                meterLookUpDTO.PeriPheralID = peripheral.getPeripheralID();
                meterLookUpDTO.SerialNumber = peripheral.getModel();
                meterLookUpDTO.MakeId = peripheral.getManufacturer();
                meterLookUpDTO.Image = imageUrl;
                syncController.PostScalePairedNotification();
                syncController.UpdateScaleSerialNumber(peripheral.getModel(), meterLookUpDTO);
            }
            // Runs in every mode, so readings from a fresh pairing are also handed to the
            // controller.
            processRecords(results);
        }


        @Override
        public void onFail(BluetoothPeripheralController controller, BluetoothPeripheral peripheral, BluetoothError error) {
            Log.d("MeterSync", "Foreground sync failure - Belnovel - " + error.getMessage());
            activity.runOnUiThread(() -> handleFailure());
        }

        // Only settings mode reports the failure to the controller. In every other mode a
        // foreground failure leaves no trace beyond the log.
        private void handleFailure() {
            if (launchMode == BelnovelPeripheralSyncController.LAUNCH_MODE_SETTINGS
                    && syncController != null) {
                syncController.OnReadFailed();
            }
        }


        @Override
        public void onPeripheralDiscovered(BluetoothPeripheralController controller, BluetoothPeripheral peripheral) {

        }
    };

    /***
     * Provides the call back for the meter records download after the Sync <br>
     * {@link PassiveBluetoothManager.BluetoothListener} <br>
     * <br>
     */
    final PassiveBluetoothManager.BluetoothListener backgroundListener = new PassiveBluetoothManager.BluetoothListener() {
        @Override
        public void onSuccess(BluetoothPeripheral peripheral, List<Record> results) {
            Log.d("MeterSync", "Background sync success for - " + peripheral.getModel() + " - Belnovel");
            activity.runOnUiThread(() -> handleBackgroundSuccess(peripheral, results));
        }

        private void handleBackgroundSuccess(BluetoothPeripheral peripheral, List<Record> results) {
            handleSyncedPeripheral(peripheral, results);
        }

        @Override
        public void onFail(BluetoothPeripheral peripheral, BluetoothError error) {
            Log.d("MeterSync", "Background sync failure for peripheral ="+BelnovelPeripheralSyncHandler.this.peripheral+"with error - " + error.getMessage() + " - Belnovel");
            Log.e(BelnovelPeripheralSyncHandler.class.getSimpleName(),"BACKGROUND_BLE_LISTENER :onFail");
        }

        @Override
        public void onPeripheralDiscovered(BluetoothPeripheral peripheral) {
            Log.d("MeterSync", "discovered - peripheral ="+peripheral+"requires pairing ="+peripheral.requiresPairing() + " - Belnovel");
            Log.e(BelnovelPeripheralSyncHandler.class.getSimpleName(),"BACKGROUND_BLE_LISTENER :onPeripheralDiscovered");
        }

        @Override
        public void onBackgroundScanStart(Set<BluetoothPeripheral> passivePeripherals) {
            Log.e(BelnovelPeripheralSyncHandler.class.getSimpleName(),"BACKGROUND_BLE_LISTENER :onBackgroundScanStart");
        }

        @Override
        public void onBackgroundScanStop() {
            Log.e(BelnovelPeripheralSyncHandler.class.getSimpleName(),"BACKGROUND_BLE_LISTENER :onBackgroundScanStop");
        }
    };

    /***
     * Provides the instance to call the functionality
     * <br>
     *
     * @return BelnovelPeripheralSyncHandler
     */
    public static BelnovelPeripheralSyncHandler getStaticObject() {
        return staticObject;
    }

    /***
     * To handle peripheral sync
     *
     * @param activity              - Allow to communicate with the application and OS
     * @param launchMode            - Value of the Launch Mode to determine its a type
     *                                of request
     * @param homeSyncListener      - Listener class for the Activity - Used to notify
     *                                the status of sync process back to the Activity
     */
    public BelnovelPeripheralSyncHandler(Activity activity, int launchMode,
                                        OnHomeSync homeSyncListener, String readingInstructions,
                                        BluetoothPeripheralController peripheralController, BluetoothPeripheral peripheral,
                                        int categoryType, String pairedDeviceId, String imageUrl,
                                        boolean isBackgroundSync) {
        // Assigned before initialize. BelnovelSyncActivity, which the controller may have started
        // from OnViewLoaded, then finds this instance through getStaticObject.
        staticObject = this;
        this.activity = activity;
        this.launchMode = launchMode;
        this.readingInstructions = readingInstructions;
        this.peripheralController = peripheralController;
        this.peripheral = peripheral;
        this.categoryType = categoryType;
        this.pairedDeviceId = pairedDeviceId;
        this.imageUrl = imageUrl;
        this.homeSyncListener = homeSyncListener;
        this.isBackgroundSync = isBackgroundSync;
        Log.d("MeterSync", "Syncing with paired devices - Belnovel");
        initialize();
    }

    /**
     * Also called again by BelnovelSyncActivity.onCreate when OnDestroy has dropped the
     * controller. In that case a new controller is built and OnViewLoaded runs again, while an
     * existing peripheral controller is kept.
     */
    private void initialize() {
        BluetoothPeripheralController.enableBluetooth();
        this.meterModelList = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateWDObjectList();
        if(this.peripheralController==null) {
            this.peripheralController = new BluetoothPeripheralController();
        }
        createSyncController();
        syncController.OnViewLoaded();
    }


    public void setDisplayActivity(BelnovelSyncActivity displayActivity) {
        this.displayActivity = displayActivity;
    }

    /**
     * If no BelnovelSyncActivity is attached yet, one is started with the layout and texts as
     * extras, which its onCreate reads back. Otherwise the attached activity switches view in
     * place.
     */
    private void showLayout(int layoutId, String message, String syncLabel) {
        if (currentLayoutId == layoutId) {
            return;
        }
        currentLayoutId = layoutId;
        // With no activity attached, the extras carry the layout and texts to
        // BelnovelSyncActivity.onCreate, which passes them to showView.
        if (displayActivity == null) {
            Intent intent = new Intent(activity, BelnovelSyncActivity.class);
            intent.putExtra("LAYOUT_ID", layoutId);
            intent.putExtra("MESSAGE", message);
            intent.putExtra("SYNC_LABEL", syncLabel);
            activity.startActivity(intent);
        } else {
            displayActivity.showView(layoutId, message, syncLabel);
        }
    }

    /***
     * Creates the sync controller for this view
     */
    private void createSyncController() {
        syncController = new BelnovelPeripheralSyncController(this, launchMode,
                categoryType, pairedDeviceId);
    }

    @Override
    public void ReadPeripheral() {

        Log.d("MeterSync", "reading from peripheral ="+peripheral+"requires pairing ="+peripheral.requiresPairing() + " - Belnovel");
        this.peripheralController.readFromPeripheral(peripheral, foregroundListener);

    }

    /**
     * Converts downloaded records into meter models according to the current categoryType, then
     * hands the whole list to the controller. Each record is cast to the type for its category (1
     * Diabetes, 2 Biometrics, 3 Weight), so a record of any other type throws ClassCastException.
     * categoryType must therefore match the peripheral before this runs. meterModelList is
     * recreated at the start of each call, so only the records of this call are handed over.
     */
    private void processRecords(List<Record> results) {
        meterModelList = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateWDObjectList();
        for (int index = 0; index < results.size(); index++) {
            Record record = results.get(index);
            // Glucose values go through the controller's OnBGValueReceived, and the flags come
            // from the returned value rather than the raw one. Example: 650 gives flags 2, 15
            // gives 1, and 120 gives 0.
            if (categoryType == 1) {
                double bgMeasurement = ((Diabetes) record).getBloodGlucose().doubleValue();
                {
                    // Without a controller, glucose readings are skipped, and weight readings
                    // below are skipped the same way; blood pressure records are added either way.
                    if (syncController != null) {
                        double value = syncController
                                .OnBGValueReceived(bgMeasurement);
                        long timestamp = record.getTimestamp().getTime();
                        short flags = 0;
                        if (value >= 600) {
                            flags = 2;
                        } else if (value <= 20) {
                            flags = 1;
                        }
                        BGMeterModel meterModel = new BGMeterModel(value, timestamp, flags);
                        meterModelList.AddItem(meterModel);
                    }
                }
            } else if (categoryType == 2) {
                {
                    Biometrics biometrics = ((Biometrics) record);
                    // Systolic, diastolic and pulse are converted with toString, because the BP
                    // model takes text values.
                    String high = biometrics.getSystolic().toString();
                    String low = biometrics.getDiastolic().toString();
                    String pulse = biometrics.getRestingHeartrate().toString();
                    long timestamp = biometrics.getTimestamp().getTime();
                    OmronBPMeterModel meterModel = new OmronBPMeterModel(high, low,
                            pulse, timestamp);
                    meterModelList.AddItem(meterModel);
                }
            } else if (categoryType == 3) {
                Weight weight = ((Weight) record);
                double weigthMeasurement = weight.getWeight().doubleValue();
                {
                    if (syncController != null) {
                        double value = syncController
                                .OnWeightValueReceived(weigthMeasurement);
                        long timestamp = record.getTimestamp().getTime();
                        WeightMeterModel meterModel = new WeightMeterModel(value, timestamp);
                        meterModelList.AddItem(meterModel);

                    }
                }

            }
        }

        // Runs even for an empty result list, so the controller still gets a callback with zero
        // models.
        if (syncController != null)
            syncController.OnReadSuccess(meterModelList, peripheralModel,contourDeviceAddress);
    }

    @Override
    public void ShowInitiateSyncView(String message) {
        if (launchMode == BelnovelPeripheralSyncController.LAUNCH_MODE_SETTINGS
                || launchMode == BelnovelPeripheralSyncController.LAUNCH_MODE_SYNC_WITH_METER || launchMode == BelnovelPeripheralSyncController.LAUNCH_MODE_SYNC_WITH_MONITOR || launchMode == BelnovelPeripheralSyncController.LAUNCH_MODE_SYNC_WITH_SCALE) {
            showLayout(R.layout.importing_data_from_meter_sync_view,
                    readingInstructions, message);
        } else {
            // bg sync from home dashboard
            if (homeSyncListener != null) {
                homeSyncListener.isBluetoothPermissionGranted(true);
            }
            if (homeSyncListener != null) {
                homeSyncListener.ShowHomeScreenSyncMessages(message);
            }
        }

    }

    @Override
    public ElogEntryController GetElogEntryController() {
        return (ElogEntryController) ((DsmApplication) activity.getApplication()).getController("ElogEntryController");
    }

    @Override
    public BPEntryController GetBPElogEntryController() {
        return (BPEntryController) ((DsmApplication) activity.getApplication()).getController("BPEntryController");
    }

    @Override
    public WeightEntryController GetWeightEntryController() {
        return (WeightEntryController) ((DsmApplication) activity.getApplication()).getController("WeightEntryController");
    }

    @Override
    public void ShowElogScreen(final DiabetesElogEntry elogEntry) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(activity,
                        ElogEntryActivity.class);
                intent.putExtra("IS_EDIT_REQUIRED", true);
                intent.putExtra("IS_NEW_ENTRY", false);
                intent.putExtra("LAUNCH_MODE", launchMode);
                activity.startActivity(intent);
            }
        });
    }

    @Override
    public void ShowBPElogScreen(final BPElogEntry bpElogEntry) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(activity,
                        BPEntryActivity.class);
                intent.putExtra("IS_EDIT_REQUIRED", true);
                intent.putExtra("IS_NEW_ENTRY", false);
                intent.putExtra("LAUNCH_MODE", launchMode);
                activity.startActivity(intent);
            }
        });
    }

    @Override
    public void ShowWeightElogScreen(WeightElogEntry weightElogEntry) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(activity,
                        WeightEntryActivity.class);
                intent.putExtra("IS_EDIT_REQUIRED", true);
                intent.putExtra("IS_NEW_ENTRY", false);
                intent.putExtra("FROM_DRAWER_MENU", true);
                intent.putExtra("LAUNCH_MODE", launchMode);
                activity.startActivity(intent);
            }
        });
    }

    @Override
    public void ShowDataSynStatusDialog(String message) {
        // Writes straight to BelnovelSyncActivity's static views, so that activity's populateView
        // must have run first; until then these fields are null. mIsSyncSuccess records the
        // outcome.
        if (launchMode == BelnovelPeripheralSyncController.LAUNCH_MODE_SETTINGS
                || launchMode == BelnovelPeripheralSyncController.LAUNCH_MODE_SYNC_WITH_METER || launchMode == BelnovelPeripheralSyncController.LAUNCH_MODE_SYNC_WITH_MONITOR || launchMode == BelnovelPeripheralSyncController.LAUNCH_MODE_SYNC_WITH_SCALE) {
            final String statusMessage = message;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    BelnovelSyncActivity.mReadingInstructionsWebView.setVisibility(View.GONE);
                    BelnovelSyncActivity.mMeterSyncedStatus.setVisibility(View.VISIBLE);
                    BelnovelSyncActivity.mMeterSyncedStatus.setText(statusMessage);
                    // The checkmark is set before the spinner stops, and the OK and back buttons
                    // only become visible at this point.
                    BelnovelSyncActivity.mProgressImageView.showCheckmark(true);
                    BelnovelSyncActivity.mProgressImageView.stop();
                    BelnovelSyncActivity.mIsSyncSuccess = true;
                    BelnovelSyncActivity.mOkButton.setVisibility(View.VISIBLE);
                    BelnovelSyncActivity.navigationBar.mBackButton.setVisibility(View.VISIBLE);
                }
            });
        } else {
            if (homeSyncListener != null) {
                homeSyncListener.ShowHomeScreenSyncMessages(message);
            }
        }

    }

    public BelnovelPeripheralSyncController getBelnovelPeripheralSyncController() {
        return syncController;
    }

    /**
     * Mirrors ShowDataSynStatusDialog, with an error image and mIsSyncSuccess false. It has the
     * same need for populateView to have run first.
     */
    @Override
    public void ShowDeviceDetectionFailureDialog(String message) {
        if (launchMode == BelnovelPeripheralSyncController.LAUNCH_MODE_SETTINGS
                || launchMode == BelnovelPeripheralSyncController.LAUNCH_MODE_SYNC_WITH_METER || launchMode == BelnovelPeripheralSyncController.LAUNCH_MODE_SYNC_WITH_MONITOR || launchMode == BelnovelPeripheralSyncController.LAUNCH_MODE_SYNC_WITH_SCALE) {
            final String failureMessage = message;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    BelnovelSyncActivity.mReadingInstructionsWebView.setVisibility(View.GONE);
                    BelnovelSyncActivity.mMeterSyncedStatus.setVisibility(View.VISIBLE);
                    BelnovelSyncActivity.mMeterSyncedStatus.setText(failureMessage);
                    BelnovelSyncActivity.mProgressImageView.showErrorImage(true);
                    BelnovelSyncActivity.mProgressImageView.stop();
                    BelnovelSyncActivity.mIsSyncSuccess = false;
                    BelnovelSyncActivity.mOkButton.setVisibility(View.VISIBLE);
                    BelnovelSyncActivity.navigationBar.mBackButton.setVisibility(View.VISIBLE);
                }
            });
        } else {
            if (homeSyncListener != null) {
                homeSyncListener.ShowHomeScreenSyncMessages(message);
            }
        }

    }

    @Override
    public void InitiateOmronBPSync(int meterType) {
        HomeActivity homeActivity = (HomeActivity) ((BaseController) ((DsmApplication) activity
                .getApplicationContext()).getController("BaseController"))
                .GetView();

        if (homeActivity.mIsBackgroundSyncing
                || meterType == 1004) {
            new OmronBPMeterSyncHandler(
                    activity, meterType, (OnHomeSync) null);
        } else {
            SwipeRefreshHandler.getInstance().InitiateOmronCuffDataSync(
                    meterType, homeActivity.mIsBackgroundSyncing);
        }
    }


    @Override
    public void NavigateToPreviousView() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (displayActivity != null) {
                    displayActivity.finish();
                }
                OnDestroy();
            }
        });
    }

    @Override
    public void SyncFailedNavigateToPreviousView() {

    }

    @Override
    public void ShowNeedsHelpMessageView(IDialogAttributes dialogAttributes) {
        final Intent dialogIntent = new Intent(BelnovelMobile.getApplicationContext(), PopUpDialog.class);
        dialogIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        dialogIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        dialogIntent.putExtra(DsmActivity.BOOL_EXTRA_DO_SQL_CHECK, false);
        dialogIntent.putExtra("DialogAttributes", (Parcelable) dialogAttributes);
        activity.startActivity(dialogIntent);
    }

    @Override
    public void ShowAlertPopup(IDialogAttributes dialogData) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(dialogData.getTitle());
        builder.setMessage(dialogData.getMessage());
        builder.setCancelable(false);
        builder.setPositiveButton(dialogData.getOptionButtonTitles().GetItem(1), (dialog, which) -> onCloseClicked(dialog, which));
        builder.setNegativeButton(dialogData.getOptionButtonTitles().GetItem(0), (dialog,which) -> onTryAgainClicked (dialog, which));

        final AlertDialog dialog = builder.create();
        dialog.show();
        // The message, title and button views are looked up only after show(), because AlertDialog
        // builds its views while it is being shown.
        TextView messageView = (TextView) dialog.findViewById(android.R.id.message);
        messageView.setGravity(Gravity.CENTER);
        TextView titleText = ((TextView) dialog.findViewById(activity
                .getResources()
                .getIdentifier("alertTitle", "id", "android")));
        titleText.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        Button buttonPositive = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        Button buttonNegative = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        LinearLayout.LayoutParams positiveButtonParams = (LinearLayout.LayoutParams) buttonPositive.getLayoutParams();
        // Both buttons get the same LayoutParams instance with weight 10, so they split the button
        // row evenly.
        positiveButtonParams.weight = 10;
        buttonPositive.setLayoutParams(positiveButtonParams);
        buttonNegative.setLayoutParams(positiveButtonParams);
    }

    /**
     * Needs a live controller; dismissing the dialog follows the controller call.
     */
    private void onCloseClicked(DialogInterface dialog, int which) {

        syncController.OnSyncingFailedDialogCloseButtonClick();
        dialog.dismiss();
    }

    /**
     * Asks the controller to retry, then dismisses the dialog.
     */
    private void onTryAgainClicked(DialogInterface dialog, int which) {
        syncController.OnSyncingFailedDialogTryAgainButtonClick();
        dialog.dismiss();
    }

    @Override
    public void StopMeterDataPull() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                OnDestroy();
            }
        });
    }

    @Override
    public void UpdateCategoryType(int categoryType) {
        this.categoryType = categoryType;
    }

    @Override
    public String GetClassName() {
        return null;
    }

    @Override
    public Presenter GetPresenter() {
        return null;
    }

    @Override
    public void AddMetersAndStartBackgroundSync(final IIntList peripheralIdList) {
        final BluetoothManager bluetoothManager = (BluetoothManager) activity.getSystemService(Context.BLUETOOTH_SERVICE);
        final BluetoothAdapter bluetoothAdapter = bluetoothManager.getAdapter();

        // The scan runs only when the controller reports another glucose peripheral paired; its
        // only output is contourDeviceAddress.
        if(syncController.IsOtherBgPeripheralPaired()) {
            contourScanCallback = new BluetoothAdapter.LeScanCallback() {
                @Override
                public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
                    String deviceName = device.getName();
                    // Devices with no name are skipped, and the match ignores case. The first
                    // match stops the scan, so the address comes from the first such device seen.
                    if (deviceName != null && deviceName.toLowerCase().contains("contour")) {
                        contourDeviceAddress = device.getAddress();
                        // stopping requires the same callback that started the scan
                        bluetoothAdapter.stopLeScan(this);
                    }
                }
            };
            bluetoothAdapter.startLeScan(contourScanCallback);
        }
        if (peripheralIdList != null && peripheralIdList.Count() > 0) {
            Set<BluetoothPeripheral> passivePeripheralSet = new HashSet<>();
            for (int i = 0; i<peripheralIdList.Count(); i++) {

                // Each id is turned into a peripheral object, and the HashSet collapses ids that
                // resolve to equal peripherals.
                BluetoothPeripheral bluetoothPeripheral = BluetoothPeripheral.getPeripheralForID(peripheralIdList.GetItem(i));

                passivePeripheralSet.add(bluetoothPeripheral);
            }
            // The background listener is registered before the peripheral set is handed over.
            PassiveBluetoothManager.getInstance().setBluetoothListener(backgroundListener);
            PassiveBluetoothManager.getInstance().setPassivePeripherals(passivePeripheralSet);

            // Cancels the timer from an earlier call, so only one timeout is pending and the
            // 30-second window restarts.
            if (passivePeripheralTimeoutHandler != null) {
                passivePeripheralTimeoutHandler.removeCallbacks(passivePeripheralTimeoutRunnable);
            }
            passivePeripheralTimeoutHandler = new Handler();
            // 30 * 1000L is 30000 ms; the long literal keeps the product a long.
            passivePeripheralTimeoutHandler.postDelayed(passivePeripheralTimeoutRunnable, 30 * 1000L);

        }else{
            PassiveBluetoothManager.getInstance().setPassivePeripherals(null);
            Log.e("MeterSync","setPassivePeripherals(null) if peripheralIdList is empty");

            syncController.ShowErrorIfDeviceNotFound();
        }
    }

    /**
     * Ends passive listening after 30 seconds in every case. The not-found error is shown only if
     * no background sync succeeded in that window.
     */
    private void onPassivePeripheralTimeout() {
        PassiveBluetoothManager.getInstance().setPassivePeripherals(null);
        Log.e("MeterSync","setPassivePeripherals(null) because belnovel device not found for 30 seconds.");

        if(!peripheralFound) {
            if(syncController != null) {
                syncController.ShowErrorIfDeviceNotFound();
            }
        }
    }

    @Override
    public void SetPassivePeripheralsToNull() {
        PassiveBluetoothManager.getInstance().setPassivePeripherals(null);
        Log.e("MeterSync","setPassivePeripherals(null) in SetPassivePeripheralsToNull method");

    }

    /**
     * Marks the device as found, records its model and sets categoryType from its type text.
     * Example: "Weight Scale", in any case, gives 3. An unrecognized type keeps the previous
     * category. Instructions are then looked up if needed, the controller gets the category, and
     * the records are processed.
     */
    private void handleSyncedPeripheral(BluetoothPeripheral peripheral, List<Record> list) {
        peripheralFound = true;
        peripheralModel = peripheral.getModel();
        if(peripheral.getPeripheralType().equalsIgnoreCase("Glucose Meter")){
            this.categoryType = 1;
        }else if(peripheral.getPeripheralType().equalsIgnoreCase("Blood Pressure Monitor")){
            this.categoryType = 2;
        }else if(peripheral.getPeripheralType().equalsIgnoreCase("Weight Scale")){
            this.categoryType = 3;
        }
        // The lookup runs only when no instructions were passed in, and only in the three
        // sync-with-device modes.
        if (this.readingInstructions == null) {
            if(launchMode == BelnovelPeripheralSyncController.LAUNCH_MODE_SYNC_WITH_METER
                    || launchMode == BelnovelPeripheralSyncController.LAUNCH_MODE_SYNC_WITH_MONITOR
                    || launchMode == BelnovelPeripheralSyncController.LAUNCH_MODE_SYNC_WITH_SCALE) {
                if (categoryType == 1 || categoryType == 2 || categoryType == 3) {
                    CategoryListLookUpDAO categoryListLookUpDAO = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getCategoryListLookUpDAO();
                    IWDObjectList categoryLookUpDTOs = null;
                    categoryLookUpDTOs = categoryListLookUpDAO.Read(null, false);
                    CategoryLookUpDTO selectedData = null;
                    IWDObjectList mLisDevices = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateWDObjectList();
                    for (int i = 0; i < categoryLookUpDTOs.Count(); i++) {
                        selectedData = (CategoryLookUpDTO) categoryLookUpDTOs.GetItem(i);
                        // Takes the device list of the first category with a matching type. If
                        // none matches, mLisDevices stays an empty list and the next loop does
                        // nothing.
                        if (selectedData.CategoryType == categoryType) {
                            mLisDevices = selectedData.DeviceList;
                            break;
                        }
                    }
                    for (int i = 0; i < mLisDevices.Count(); i++) {
                        DeviceDTO selectedDevice = (DeviceDTO) mLisDevices.GetItem(i);
                        // The first device with the peripheral's id supplies both the instructions
                        // and the image path.
                        if (selectedDevice.PeriPheralID == peripheral.getPeripheralID()) {
                            readingInstructions = selectedDevice.ReadingInstructions;
                            imageUrl = selectedDevice.Image;
                            break;
                        }
                    }
                }
            }
        }
        if(syncController!=null)
        {
            // The controller is told the category before processRecords, so its value conversions
            // use the right type.
            syncController.UpdateCategoryType(categoryType);
        }
        // Same final step as the foreground path, so both paths reach OnReadSuccess.
        processRecords(list);
    }

    /**
     * Read by startWeightEntry for the FROM_DRAWER_MENU extra.
     */
    public void SetIsFromDrawer(boolean isFromDrawer) {
        this.isFromDrawer = isFromDrawer;
    }


    /**
     * Read by startWeightEntry for the FROM_LOGBOOK extra.
     */
    public void SetLogbookIdentifier(String logbookIdentifier) {
        this.logbookIdentifier = logbookIdentifier;
    }

    /***
     * This Method gets called when OnDestroy of the Activity is called
     */
    @Override
    public void OnDestroy() {

        // Notifies the home listener, then destroys and drops the controller; a later
        // BelnovelSyncActivity.onCreate rebuilds it through initialize. The display activity is
        // finished only in the full-screen modes 1, 6, 7 and 8.
        final BluetoothManager bluetoothManager = (BluetoothManager) activity.getSystemService(Context.BLUETOOTH_SERVICE);
        final BluetoothAdapter bluetoothAdapter = bluetoothManager.getAdapter();

        // The callback is cleared after stopping, so a second OnDestroy call skips the scan stop.
        if (contourScanCallback != null) {
            bluetoothAdapter.stopLeScan(contourScanCallback);
            contourScanCallback = null;
        }
        if (passivePeripheralTimeoutHandler != null) {
            passivePeripheralTimeoutHandler.removeCallbacks(passivePeripheralTimeoutRunnable);
            // The cancelled timeout no longer ends this handler's listening, so it ends here,
            // unless a newer handler has taken the passive set over.
            if (staticObject == this) {
                PassiveBluetoothManager.getInstance().setPassivePeripherals(null);
            }
        }

        if(homeSyncListener!=null)
        {
            homeSyncListener.onBgSyncComplete();
        }
        if (syncController != null) {
            syncController.OnDestroy();
            syncController = null;
        }
        if(displayActivity != null) {
            if(launchMode == BelnovelPeripheralSyncController.LAUNCH_MODE_SETTINGS
                    || launchMode == BelnovelPeripheralSyncController.LAUNCH_MODE_SYNC_WITH_METER
                    || launchMode == BelnovelPeripheralSyncController.LAUNCH_MODE_SYNC_WITH_MONITOR
                    || launchMode == BelnovelPeripheralSyncController.LAUNCH_MODE_SYNC_WITH_SCALE)
            {
                displayActivity.finish();
                displayActivity = null;
            }
        }
    }

    /**
     * Full-screen progress and status screen. On creation it attaches to the current handler from
     * getStaticObject. Its views are kept in static fields so the handler's Show* methods can
     * update them without holding a reference.
     */
    public static class BelnovelSyncActivity extends DsmActivity {

        /**
         * Each populateView overwrites these static fields, so they always point at the views of
         * the most recently populated activity.
         */
        public static TextView mOkButton;
        public static ProgressBar progressBar;
        private static NavigationBar navigationBar;
        public static ImageView mTitleImageView;

        public static CircleProgressView mProgressImageView;

        public static TextView mMeterSyncedStatus;

        public static WebView mReadingInstructionsWebView;

        public static boolean mIsSyncSuccess;


        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            getStaticObject().setDisplayActivity(this);
            if (getStaticObject().syncController == null) {
                getStaticObject().initialize();
            }
            showView(getIntent().getIntExtra("LAYOUT_ID", 0), getIntent().getStringExtra("MESSAGE"),
                    getIntent().getStringExtra("SYNC_LABEL"));
        }

        /**
         * Only the import layout is handled; any other id leaves the current content unchanged.
         */
        public void showView(int layoutId, String message, String syncLabel) {
            if (layoutId == R.layout.importing_data_from_meter_sync_view) {
                populateView(message, syncLabel);
            }
        }

        /**
         * Resets every static view for a new sync. The title comes from the peripheral, navigation
         * and OK are hidden, and the image and instructions or fallback text are loaded. The
         * progress circle starts spinning with syncLabel, and the handler's Show* methods stop it
         * later.
         */
        private void populateView(String message, String syncLabel) {
            setContentView(R.layout.activity_belnovel_sync);

            navigationBar = (NavigationBar) findViewById(R.id.global_app_header);
            if(getStaticObject().peripheral != null) {
                navigationBar.setTitle(getStaticObject().peripheral.getManufacturer() + " " + getStaticObject().peripheral.getModel());
            }else{
                navigationBar.setTitle(" ");
            }
            navigationBar = (NavigationBar) findViewById(R.id.global_app_header);

            navigationBar.mLeftAction.setText(R.string.LBL_CANCEL);
            // Cancel and back start hidden. onBackPressed also ignores the back key until a status
            // or failure result reveals the OK button.
            navigationBar.mLeftAction.setVisibility(View.INVISIBLE);
            navigationBar.mBackButton.setVisibility(View.INVISIBLE);
            navigationBar.mBackButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });

            mOkButton = (TextView) findViewById(R.id.importing_data_from_meter_view_ok_button);
            mOkButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    OnboardingFlowManager onboardingFlowManager= BaseController.sOnboardingFlowManager;
                    // For application type 6 with onboarding complete, OK opens a new weight entry
                    // instead of reporting to the controller. Because of the && short-circuit, the
                    // onboarding manager is consulted only for that type.
                    if(MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType()== 6&&onboardingFlowManager.IsOnboardingComplete()){
                        startWeightEntry();
                    }
                    else{
                        // The handler or its controller may already be torn down when OK is
                        // pressed, so both are checked.
                        if (getStaticObject() != null && getStaticObject().syncController != null) {
                            getStaticObject().syncController.OnOkButtonClick();
                        }
                    }
                }
            });

            mOkButton.setVisibility(View.GONE);

            mTitleImageView = (ImageView) findViewById(R.id.belnovel_connect_peripheral_meter_image_view);
            // The icon is chosen from the handler's current categoryType.
            mTitleImageView.setImageResource(BelnovelPeripheralListAdapter.deviceIcon(getStaticObject().categoryType));

            progressBar = (ProgressBar) findViewById(R.id.progress_bar);

            IStringService stringService = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateStringService();
            PlatformFactoryLocator.GetPlatformFactory().GetResourceProvider();

            // The image URL is the Belnovel download base plus imageUrl, resized to the measured
            // width of the title image view. The progress bar is hidden only when the image loads.
            if(!stringService.IsNullOrEmpty(getStaticObject().imageUrl)) {
                final IMutableString urlBuilder =MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateMutableString();
                urlBuilder.AppendString(NetRequestTypes.BELNOVEL_IMAGE_FILE_DOWNLOAD_URL).AppendString(getStaticObject().imageUrl);
                ViewUtils.getViewWidth(mTitleImageView, new ViewUtils.Callback() {

                    @Override
                    public void onMeasure(int width) {
                        String urltoNetwork = ResizedImageDownloadUrl.GetUrl(width,urlBuilder.ReturnString());
                        ImageLoader.load(getStaticObject().activity, mTitleImageView, urltoNetwork, new Callback() {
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

            mMeterSyncedStatus = (TextView) findViewById(R.id.meter_sync_info);
            mMeterSyncedStatus.setVisibility(View.GONE);
            mReadingInstructionsWebView = (WebView) findViewById(R.id.meter_sync_info_web_view);
            // JavaScript is enabled so the instruction HTML can run scripts in the web view.
            mReadingInstructionsWebView.getSettings().setJavaScriptEnabled(true);

            mReadingInstructionsWebView.setVisibility(View.VISIBLE);

            if (message != null) {
                // Wraps the instruction fragment in a page that links the bundled learning-library
                // stylesheet from the app assets.
                String htmlDoc = "<html><head><link rel=\"stylesheet\" type=\"text/css\" href=\"file:///android_asset/css/learning_library.css\"></head><body>"
                        + message + "</body></html>";
                mReadingInstructionsWebView.loadDataWithBaseURL("", htmlDoc,
                        "text/html", "UTF-8", "");
            }else {
                // With no instructions, each sync-with-device mode shows its own text and generic
                // device icon and hides the progress bar. Other modes leave the status text unset
                // but still show it in place of the web view.
                if(getStaticObject().launchMode == BelnovelPeripheralSyncController.LAUNCH_MODE_SYNC_WITH_METER) {
                    mMeterSyncedStatus.setText(getResources().getString(
                            R.string.data_sync_view_sync_info_label));
                    progressBar.setVisibility(View.GONE);
                    mTitleImageView.setVisibility(View.VISIBLE);
                    mTitleImageView.setImageResource(R.drawable.home_pair_bg_meter_icon);
                }else if(getStaticObject().launchMode == BelnovelPeripheralSyncController.LAUNCH_MODE_SYNC_WITH_MONITOR){
                    mMeterSyncedStatus.setText(getResources().getString(
                            R.string.Blood_Pressure_Meter_Data_Sync_View_Info_Label));
                    progressBar.setVisibility(View.GONE);
                    mTitleImageView.setVisibility(View.VISIBLE);
                    mTitleImageView.setImageResource(R.drawable.generic_bp_monitor_sync_icon);
                }else if(getStaticObject().launchMode == BelnovelPeripheralSyncController.LAUNCH_MODE_SYNC_WITH_SCALE){
                    mMeterSyncedStatus.setText(getResources().getString(
                            R.string.Weight_Scale_Data_Sync_View_Info_Label));
                    progressBar.setVisibility(View.GONE);
                    mTitleImageView.setVisibility(View.VISIBLE);
                    mTitleImageView.setImageResource(R.drawable.generic_weight_scale_sync_icon);
                }
                mMeterSyncedStatus.setVisibility(View.VISIBLE);
                mReadingInstructionsWebView.setVisibility(View.GONE);
            }
            mProgressImageView = (CircleProgressView) findViewById(R.id.cpv_circle_progress);

            // The label set here is the message that ShowInitiateSyncView passed as the sync
            // label.
            mProgressImageView.mTitleTextView.setText(syncLabel);

            mProgressImageView.start();
        }

        /**
         * Starts a fresh weight entry flagged as coming after a sync error, carrying the handler's
         * launch mode, drawer flag and logbook identifier.
         */
        private void startWeightEntry(){

            Intent intent = new Intent(this,
                    WeightEntryActivity.class);
            intent.putExtra("IS_EDIT_REQUIRED", false);
            intent.putExtra("IS_NEW_ENTRY", true);
            intent.putExtra("LAUNCH_MODE", getStaticObject().launchMode);
            intent.putExtra("FROM_DRAWER_MENU", getStaticObject().isFromDrawer);
            intent.putExtra("FROM_LOGBOOK", getStaticObject().logbookIdentifier);
            intent.putExtra("FROM_SYNC_ERROR",true);

            startActivity(intent);
        }

        @Override
        public void onBackPressed() {
            // Finishes only when neither the back button nor OK is GONE. Example: on a fresh
            // screen OK is GONE, so back is ignored; after a status or failure result both are
            // VISIBLE, so it finishes. super.onBackPressed is never called.
            if(!(navigationBar.mBackButton.getVisibility() == View.GONE || mOkButton.getVisibility() == View.GONE)) {
                finish();
            }
        }

        @Override
        protected void onDestroy() {
            if (mDsmApplication == null) {
                return;
            }
            // Releases the navigation bar from the last populateView before the base class tears
            // down.
            if (navigationBar != null) {
                navigationBar.OnDestroy();
            }
            super.onDestroy();
        }

    }
}
