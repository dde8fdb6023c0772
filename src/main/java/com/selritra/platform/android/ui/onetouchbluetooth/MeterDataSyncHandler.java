/*
 * Acts as the view for a MeterDataSyncController during a OneTouch meter sync, turning controller
 * requests into UI and passing meter results back. The constructor stores itself in a static
 * field, then builds the OneTouch manager, whose delegate forwards records and target results to
 * the controller. It then creates the Bluetooth utility and controller and calls OnViewLoaded.
 * Launch modes 102 and 104 show progress in a full-screen SyncActivity, which finds the handler
 * through that static field and exposes static views that the status methods write to. Other modes
 * report text through the OnHomeSync listener. OnDestroy ends the sync and releases the listener,
 * managers, controller and, in full-screen modes, the activity.
 */
package com.selritra.platform.android.ui.onetouchbluetooth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selritra.android.core.DsmActivity;
import com.selritra.android.core.DsmApplication;
import com.selritra.domain.diabetes.elog.DiabetesElogEntry;
import com.selritra.framework.IStringList;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.BaseController;
import com.selritra.mobile.diabetes.controllers.ElogEntryController;
import com.selritra.mobile.diabetes.controllers.HomeController;
import com.selritra.mobile.diabetes.controllers.MeterDataSyncController;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.viewmodel.BGMeterTargetModel;
import com.selritra.mobile.diabetes.views.IMeterDataSyncView;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.OnHomeSync;
import com.selritra.platform.android.ui.SwipeRefreshHandler;
import com.selritra.platform.android.ui.customcomponents.PopUpDialog;
import com.selritra.platform.android.ui.elog.ElogEntryActivity;
import com.selritra.platform.android.ui.home.HomeActivity;
import com.selritra.platform.android.ui.omronbpbluetooth.OmronBPMeterSyncHandler;
import com.selritra.platform.android.ui.stripSubscription.ModifyStripsSubscriptionActivity;
import com.selritra.platform.android.ui.validicble.BelnovelPeripheralSyncHandler;

/**
 * This class is responsible for all the operations for
 * Meter Sync. from selecting the meter sync options to
 * until the Data sync is over.
 **/

public class MeterDataSyncHandler implements IMeterDataSyncView, BluetoothUtility.OnBluetoothInteractionListener{

    /**
     * Returns the handler built most recently; SyncActivity calls this in onCreate, so a handler
     * must be constructed before that activity starts.
     */
    public static MeterDataSyncHandler getStaticObject() {
        return instance;
    }

    /**
     * Overwritten by every constructor call, so only the latest handler is reachable statically.
     */
    private static MeterDataSyncHandler instance = null;

    public static final String LAUNCH_TYPE = "LAUNCH_TYPE";
    public static final String LAUNCH_MODE = "LAUNCH_MODE";
    /**
     * Request code for the strips subscription popup; SyncActivity.onActivityResult maps it to the
     * subscribe-now or do-it-later controller call, while 101 is used for the BG target dialog.
     */
    public static final int REQUEST_CODE_SUBSCRIBE_FOR_STRIPS_NOW_OPTIONS_DIALOG = 2;


    private int syncSource;
    private MeterDataSyncController syncController;
    private Activity activity;
    private OneTouchManagerUtil oneTouchManager;
    /**
     * Last layout passed to showLayout; 0 means none yet, and a repeat request for the same id is
     * ignored.
     */
    private int currentLayoutId = 0;
    /**
     * Set by SyncActivity.onCreate; null until that activity starts, and cleared by OnDestroy only
     * in launch modes 102 and 104.
     */
    private SyncActivity displayActivity;
    private BluetoothUtility bluetoothUtility;
    /**
     * Static, so the entry outlives this handler until OnDestroy clears it; ShowElogScreen sets it
     * just before starting ElogEntryActivity.
     */
    public static DiabetesElogEntry mDiabetesElogEntry = null;
    private int launchMode;
    private OnHomeSync homeSyncListener;

    /**
     * instance is assigned first, so SyncActivity can reach this handler. The delegate reads
     * syncController at callback time, which is after initiateView has created the controller at
     * the end of this constructor.
     */
    public MeterDataSyncHandler(Activity context, OnHomeSync listener, int syncMode , int launchType) {
        instance = this;
        activity = context;
        launchMode = launchType;
        syncSource = syncMode;
        if(homeSyncListener!=null){
            homeSyncListener=null;
        }
        homeSyncListener = listener;
        Log.d("MeterSync", "Syncing with paired devices - One Touch");
        oneTouchManager = new OneTouchManagerUtil(new OneTouchManagerUtil.OneTouchBGDelegate() {
            @Override
            public void bgRecords(IWDObjectList bgRecords, int MeterType) {
                syncController.OnGetBGRecordsCompleted(bgRecords, MeterType);
            }

            @Override
            public void bgRecordsError(String errorMessage) {
                // The error text is not passed on; the controller is only told to show its
                // device-not-found error.
                syncController.ShowErrorIfDeviceNotFound();
            }

            @Override
            public void bgTarget(BGMeterTargetModel bgMeterTargetModel) {
                syncController.OnBgTargetGetSuccess(bgMeterTargetModel);
            }

            @Override
            public void setBGTargetSuccess() {
                syncController.OnBgTargetSetSuccess();
            }

            @Override
            public void bgTargetError(String errorMessage) {
                syncController.OnBgTargetSetSuccess();
            }
        }, activity);
        initiateView();
    }

    public void setDisplayActivity(SyncActivity displayActivity) {
        this.displayActivity = displayActivity;
    }

    public MeterDataSyncController getMeterDataSyncController() {
        return this.syncController;
    }

    /**
     * Also called by SyncActivity.onCreate when the controller is null after OnDestroy, which
     * rebuilds the Bluetooth utility and controller and restarts the controller's flow.
     */
    public void initiateView() {
        createControllers();
        syncController.OnViewLoaded();
    }

    /**
     * Creates the Bluetooth utility and the sync controller.
     */
    private void createControllers() {
        bluetoothUtility = new BluetoothUtility(this, activity);
        syncController = new MeterDataSyncController(this, syncSource,launchMode);
    }

    /**
     * If no SyncActivity is registered yet, starts one with the layout id and message as extras,
     * which its onCreate reads back; otherwise updates the existing activity. Example: the first
     * call with the import layout starts SyncActivity, and a second call with the same id returns
     * early even if the message differs.
     */
    private void showLayout(int layoutId, String messsage) {
        if (currentLayoutId == layoutId) {
            return;
        }
        currentLayoutId = layoutId;
        if(displayActivity == null) {
            Intent intent = new Intent(activity, SyncActivity.class);
            intent.putExtra("LAYOUT_ID", layoutId);
            intent.putExtra("MESSAGE", messsage);
            activity.startActivity(intent);
        } else {
            displayActivity.showView(layoutId, messsage);
        }
    }

    @Override
    public void ShowInitiateSyncView(String message) {
        // Launch types 102 and 104 use the full-screen sync view; others report to the home screen
        if(launchMode==102 | launchMode==104){
            showLayout(R.layout.importing_otr_data_from_meter_sync_view, message);
        }else if(homeSyncListener!=null) {
            homeSyncListener.ShowHomeScreenSyncMessages(message);
        }
    }

    @Override
    public void CheckForBluetoothStatus() {
        // The same enabled state goes to the controller and, if present, to the home listener.
        syncController.OnBluetoothStatusUpdated(bluetoothUtility.isBluetoothEnabled());
        if (homeSyncListener != null)
                homeSyncListener.isBluetoothPermissionGranted(bluetoothUtility.isBluetoothEnabled());

    }

    @Override
    public void StopMeterDataPull() {
        OnDestroy();
    }

    @Override
    public void NavigateToPreviousView() {

    }

    @Override
    public void ShowPhoneBluetoothSettingScreen(String message) {
        // Full-screen modes write straight to SyncActivity's static views, which exist only after
        // its setUpViews has run and before its onDestroy. The check mark, stopped progress and
        // visible back button mark the sync as finished and let back press close the screen.
        if(launchMode==102 | launchMode==104) {
            SyncActivity.mMeterSyncedStatus.setText(message);
            SyncActivity.mProgressImageView.showCheckmark(true);
            SyncActivity.mProgressImageView.stop();
            SyncActivity.mBackButton.setVisibility(View.VISIBLE);
        }else if(homeSyncListener!=null) {
            homeSyncListener.ShowHomeScreenSyncMessages(message);
        }
    }

    @Override
    public void ShowPhoneBluetoothTurnOnOption() {
        bluetoothUtility.enableBluetooth();
    }

    @Override
    public void ShowDeviceDetectionFailureDialog(String messsage) {
        // Same finished-state display as the Bluetooth settings message, used here for a device
        // that was not detected.
        if(launchMode==102 | launchMode==104) {
            SyncActivity.mMeterSyncedStatus.setText(messsage);
            SyncActivity.mProgressImageView.showCheckmark(true);
            SyncActivity.mProgressImageView.stop();
            SyncActivity.mBackButton.setVisibility(View.VISIBLE);
        }else if(homeSyncListener!=null) {
            homeSyncListener.ShowHomeScreenSyncMessages(messsage);
        }

    }

    @Override
    public void InitiateBelnovelDataSync(int reqType) {
        Log.d("MeterSync","Syncing with paired devices from One Touch - Belnovel");

        // The BaseController's view is cast to HomeActivity to read its background-sync flag.
        HomeActivity homeActivity = ((HomeActivity) ((BaseController) ((DsmApplication) activity.getApplicationContext())
                .getController("BaseController")).GetView());
        // reqType 3 always goes through SwipeRefreshHandler. Other types go there only when home
        // is not background syncing and the type is not 6; otherwise a standalone
        // BelnovelPeripheralSyncHandler is created.
        if (reqType == 3) {
            SwipeRefreshHandler.getInstance().InitiateBelnovelDataSync(reqType, false);
        } else if (!homeActivity.mIsBackgroundSyncing && reqType != 6) {
            SwipeRefreshHandler.getInstance().InitiateBelnovelDataSync(reqType, false);

        } else {
            new BelnovelPeripheralSyncHandler(activity, reqType,null , null, null, null, 0, null, null,false);
        }
    }

    @Override
    public void InitiateOmronEvolvDataSync(int reqType) {
        Log.d("MeterSync","Syncing with paired devices from One Touch - Omron");

        HomeActivity homeActivity = ((HomeActivity) ((BaseController) ((DsmApplication) activity.getApplicationContext())
                .getController("BaseController")).GetView());
        // Omron sync goes through SwipeRefreshHandler unless home is background syncing or reqType
        // is 1004; in those cases a standalone OmronBPMeterSyncHandler runs with no home listener.
        if (!homeActivity.mIsBackgroundSyncing && reqType != 1004) {
            SwipeRefreshHandler.getInstance().InitiateOmronCuffDataSync(reqType, homeActivity.mIsBackgroundSyncing);
        } else {
            new OmronBPMeterSyncHandler(activity, reqType,(OnHomeSync) null);
        }
    }

    @Override
    public HomeController GetHomeController() {
        return (HomeController) ((DsmApplication) activity.getApplicationContext()).getController("HomeController");
    }

    @Override
    public void GetBGRecordsFor(final String serialNumber, final int numberOfRecords) {
        // Records are fetched after 1500 ms on a Handler bound to the calling thread's looper;
        // they come back through the delegate's bgRecords, which calls OnGetBGRecordsCompleted.
        oneTouchManager.setAutoSyncTime(true);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                oneTouchManager.getBgRecords(serialNumber, numberOfRecords);
            }
        }, 1500);


    }

    @Override
    public void ShowDataSynStatusDialog(String message) {
        // Same finished-state display, used for the final sync status.
        if(launchMode==102 | launchMode==104) {
            SyncActivity.mMeterSyncedStatus.setText(message);
            SyncActivity.mProgressImageView.showCheckmark(true);
            SyncActivity.mProgressImageView.stop();
            SyncActivity.mBackButton.setVisibility(View.VISIBLE);
        }else if(homeSyncListener!=null) {
            homeSyncListener.ShowHomeScreenSyncMessages(message);
        }

    }

    @Override
    public void ShowElogScreen(DiabetesElogEntry elogEntry) {
        // A null entry keeps whatever entry is already stored statically.
        if (elogEntry != null) {
            mDiabetesElogEntry = elogEntry;
        }
        Intent elogEntryIntent = new Intent(activity, ElogEntryActivity.class);
        // Opens the entry for editing as an existing entry, passing the launch mode along.
        elogEntryIntent.putExtra("IS_EDIT_REQUIRED", true);
        elogEntryIntent.putExtra("IS_NEW_ENTRY", false);
        elogEntryIntent.putExtra(LAUNCH_MODE,launchMode);
        activity.startActivity(elogEntryIntent);

    }

    @Override
    public ElogEntryController GetElogEntryController() {
        return
                (ElogEntryController) ((DsmApplication)
                        activity.getApplication()).getController("ElogEntryController");
    }

    @Override
    public IStringList GetPairedMeterSerialNumberList() {
        return oneTouchManager.getPairedMeterSerialNumberList();
    }

    @Override
    public void GetBgTargetFromMeter(final String serialNumber) {
        // After 500 ms the meter is queried; the result arrives through the delegate's bgTarget
        // and goes to OnBgTargetGetSuccess.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                oneTouchManager.getBGTargetRange(serialNumber);
            }
        }, 500);
    }

    @Override
    public void SetBgTargetToMeter(final String serialNumber, final BGMeterTargetModel bgMeterTargetModel) {
        // After 500 ms the target is written; success arrives through the delegate's
        // setBGTargetSuccess.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                oneTouchManager.setBGTargetRange(serialNumber, bgMeterTargetModel);
            }
        }, 500);
    }

    @Override
    public void ShowBgTargetSetDialog(IDialogAttributes dialogAttributes) {
        Intent intent = new Intent(activity, PopUpDialog.class);
        intent.putExtra("DialogAttributes", (Parcelable) dialogAttributes);
        // Request code 101 is the one SyncActivity.onActivityResult maps to the yes and no BG
        // target controller calls.
        activity.startActivityForResult(intent, 101);

    }

    @Override
    public void NavigateToHomeScreen() {
        // Unlike OnDestroy, this finishes the display activity in any launch mode before tearing
        // down.
        if (displayActivity != null) {
            displayActivity.finish();

        }
        OnDestroy();
    }

    @Override
    public void NavigateToStripsSubscriptionView() {
        // Requires a registered SyncActivity; it starts the subscription screen and then closes
        // itself.
        Intent intent = new Intent(displayActivity, ModifyStripsSubscriptionActivity.class);
        displayActivity.startActivity(intent);
        displayActivity.finish();
    }

    @Override
    public void ShowStripSubscriptionPopUp(IDialogAttributes dialogAttributes) {
        Intent intent = new Intent(displayActivity, PopUpDialog.class);
        intent.putExtra(DsmActivity.BOOL_EXTRA_DO_SQL_CHECK, false);
        intent.putExtra("DialogAttributes", (Parcelable) dialogAttributes);
        // Started from SyncActivity, so the result comes back to its onActivityResult under this
        // request code.
        displayActivity.startActivityForResult(intent, REQUEST_CODE_SUBSCRIBE_FOR_STRIPS_NOW_OPTIONS_DIALOG);
    }

    @Override
    public Presenter GetPresenter() {
        return syncController;
    }

    @Override
    public String GetClassName() {
        return getClass().getSimpleName();
    }

    /**
     * Back press is handed to the controller as a cancel.
     */
    public void onBackPressed() {
        syncController.OnCancelButtonPressed();
    }

    /**
     * The home listener is told the sync is complete first. Bluetooth utility and controller are
     * nulled so a later initiateView builds new ones, and the display activity is finished only in
     * launch modes 102 and 104.
     */
    @Override
    public void OnDestroy() {
        if(homeSyncListener!=null){
            homeSyncListener.onBgSyncComplete();
        }
        if (oneTouchManager != null)
            oneTouchManager.onDestory();
        if (bluetoothUtility != null) {
            bluetoothUtility.onDestory();
            bluetoothUtility = null;
        }
        if (syncController != null) {
            syncController.OnDestroy();
            syncController = null;
        }

        if (displayActivity != null) {
            if(launchMode==102 | launchMode==104) {
                displayActivity.finish();
                displayActivity = null;
            }
        }

        if (mDiabetesElogEntry!=null)
            mDiabetesElogEntry = null;

    }

    /**
     * Reports true only for an enable-Bluetooth request that came back RESULT_OK; for example, a
     * user who declines gives RESULT_CANCELED and reports false. The result is then forwarded to
     * the Bluetooth utility.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(homeSyncListener!=null){
            boolean ifBluetoothPermissionEnabled = resultCode == DsmActivity.RESULT_OK && requestCode == BluetoothUtility.REQUEST_ENABLE_BT;
            homeSyncListener.isBluetoothPermissionGranted(ifBluetoothPermissionEnabled);
        }
        bluetoothUtility.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBluetoothEnabled() {
        // Called by BluetoothUtility once Bluetooth is turned on.
        syncController.OnBluetoothStatusUpdated(true);
    }


    /**
     * Full-screen progress screen for launch modes 102 and 104; its views are static so the
     * handler can update them without holding the activity.
     */
    public static class SyncActivity extends DsmActivity {

        /**
         * These point at the views of the most recent setUpViews call.
         */
        public static TextView mMeterSyncedStatus, mBackButton;
        public static CircleProgressView mProgressImageView;
        private ImageView titleImage;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Registers itself before showing anything, so the handler's later calls reach this
            // instance.
            getStaticObject().setDisplayActivity(this);
            if (getStaticObject().getMeterDataSyncController() == null) {
                getStaticObject().initiateView();
            }

            // With no LAYOUT_ID extra the id is 0, which showView does not recognise, so no
            // content is set.
            showView(getIntent().getIntExtra("LAYOUT_ID", 0), getIntent().getStringExtra("MESSAGE"));
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            switch (requestCode) {
                case 101:
                    if (resultCode == RESULT_OK) {
                        //set bg target dialog yes clicked
                        getStaticObject().getMeterDataSyncController().OnBgTargetSetDialogYesButtonPressed();
                    } else {
                        //set bg target dialog no clicked
                        getStaticObject().getMeterDataSyncController().OnBgTargetSetDialogNoButtonPressed();
                    }
                    break;
                case REQUEST_CODE_SUBSCRIBE_FOR_STRIPS_NOW_OPTIONS_DIALOG:
                    if (resultCode == RESULT_OK) {
                        // Subscribe now button clicked.
                        getStaticObject().getMeterDataSyncController().OnSubscribeNowButtonClick();
                    } else {
                        // I will do it later button clicked.
                        getStaticObject().getMeterDataSyncController().OnIWillDoItLaterButtonClick();
                    }
                    break;
                default:
                    // Any other request code, such as the enable-Bluetooth request, goes to the
                    // Bluetooth utility.
                    getStaticObject().bluetoothUtility.onActivityResult(requestCode, resultCode, data);
                    break;
            }
        }

        /**
         * Only the import layout is recognised; any other id leaves the content unchanged.
         */
        public void showView(int layoutId, String mesage) {
            switch (layoutId) {
                case R.layout.importing_otr_data_from_meter_sync_view:
                    setUpViews(mesage);
                    break;
            }
        }

        private void setUpViews(String message) {
            setContentView(R.layout.importing_otr_data_from_meter_sync_view);

            // back button
            mBackButton = (TextView) findViewById(R.id.importing_data_from_meter_view_back_button_image_view);
            mBackButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MeterDataSyncHandler.getStaticObject().getMeterDataSyncController().OnDoneButtonClick();
                }
            });

            // Hidden while syncing; the handler's status methods show it when a result is ready,
            // and onBackPressed ignores back while it is hidden.
            mBackButton.setVisibility(View.GONE);

            titleImage = (ImageView) findViewById(R.id.importing_data_image_title);
            // Application type 3 gets one logo; every other type gets the other.
            if (MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 3) {
                titleImage.setImageResource(R.drawable.otr_plus_logo);
            } else {
                titleImage.setImageResource(R.drawable.bluestar_logo_v26);
            }

            mMeterSyncedStatus = (TextView) findViewById(R.id.meter_synced_status);

            mProgressImageView = (CircleProgressView) findViewById(R.id.cpv_circle_progress);
            // The message becomes the progress title, and the animation runs until a status method
            // stops it.
            mProgressImageView.mTitleTextView.setText(message);
            mProgressImageView.start();
        }

        @Override
        protected void onDestroy() {
            super.onDestroy();
            // Statics are cleared only if they still belong to this instance, so destroying an
            // older SyncActivity does not wipe a newer one's views.
            if (mBackButton != null && mBackButton.getContext() == this) {
                mMeterSyncedStatus = null;
                mBackButton = null;
                mProgressImageView = null;
            }
        }

        @Override
        public void onBackPressed() {

            // Back is swallowed until the sync result is shown.
            if (mBackButton.getVisibility() == View.GONE) {
                return;
            } else {
                finish();
            }
        }
    }


}
