/*
 * Runs a blood pressure sync with an Omron meter by serving two roles: the view that
 * OmronBPMeterSyncController calls, and the session callback that OmronManagerUtil calls.
 * Construction turns Bluetooth on, builds the manager util and the controller, and then tells the
 * controller the view has loaded. From there the controller asks for a connection, and connection,
 * data and completion events from the util are passed back to the controller. In launch modes 1001
 * and 1004, progress appears in the nested SyncActivity, which finds this handler through the
 * static instance and whose views are updated through static fields. Other modes send their
 * messages to the OnHomeSync listener instead. Teardown through OnDestroy drops the util and the
 * listener and closes the activity.
 */
package com.selritra.platform.android.ui.omronbpbluetooth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.belnovel.mobile.ble.BluetoothPeripheralController;
import com.selritra.android.core.DsmActivity;
import com.selritra.android.core.DsmApplication;
import com.selritra.android.core.ImageLoader;
import com.selritra.android.core.ViewUtils;
import com.selritra.domain.bloodpressure.elog.BPElogEntry;
import com.selritra.framework.IMutableString;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.bloodpressure.controller.BPEntryController;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.OmronBPMeterSyncController;
import com.selritra.mobile.diabetes.res.ResizedImageDownloadUrl;
import com.selritra.mobile.diabetes.sync.NetRequestTypes;
import com.selritra.mobile.diabetes.sync.dtos.BPMeterLookUpDTO;
import com.selritra.mobile.diabetes.views.IOmronBPMeterSyncView;
import com.selritra.platform.android.R;
import com.selritra.platform.android.firebase.analytics.DsmAnalyticsUtils;
import com.selritra.platform.android.ui.NavigationBar;
import com.selritra.platform.android.ui.OnHomeSync;
import com.selritra.platform.android.ui.elog.BPEntryActivity;
import com.selritra.platform.android.ui.onetouchbluetooth.CircleProgressView;
import com.selritra.platform.android.util.PreferenceUtils;

public class OmronBPMeterSyncHandler implements IOmronBPMeterSyncView, IOmronSessionCallback {

    /**
     * Holds the most recently constructed handler, because every constructor overwrites it.
     * SyncActivity reaches its handler only through this field, so a second handler created while
     * the activity is open takes it over.
     */
    private static OmronBPMeterSyncHandler instance = null;
    private OmronBPMeterSyncController syncController;
    private Activity activity;
    private int launchMode;
    private BPMeterLookUpDTO meterLookUp;
    private String meterId;
    private OnHomeSync homeSyncListener;
    private OmronManagerUtil managerUtil;
    private SyncActivity syncActivity;
    /**
     * Last layout requested through showLayout. It is never reset, so asking again for the same
     * layout on this handler is ignored even after SyncActivity has closed.
     */
    private int currentLayoutId = 0;
    /**
     * Set once any records arrive and never cleared, so every later session failure on this
     * handler goes unreported to the controller.
     */
    private boolean dataReceived;
    /**
     * Counts the timed cancels fired from ConnectingMeter. Once it reaches 2, OnSessionComplete
     * stops reporting failures.
     */
    private int attemptCount;



    @Override
    public Presenter GetPresenter() { return null; }

    @Override
    public void ShowPhoneBluetoothTurnOnOption() { }

    @Override
    public String GetClassName() { return null; }


    /**
     * Home-screen sync constructor: meterLookUp and meterId stay null and are passed to the
     * controller that way. The controller is started before this constructor returns.
     */
    public OmronBPMeterSyncHandler(Activity activity, int launchMode, OnHomeSync onHomeSyncListener) {
        // Assigned before initiateView so that any static lookup made during start-up already
        // finds this handler.
        instance = this;
        this.activity = activity;
        this.launchMode = launchMode;
        this.homeSyncListener = onHomeSyncListener;
        Log.d("MeterSync", "Syncing with paired devices - Omron");
        initiateView();
    }

    /**
     * Constructor for a known meter. It sets no home listener, so in modes other than 1001 and
     * 1004 the sync messages go nowhere.
     */
    public OmronBPMeterSyncHandler(Activity activity, int launchMode, BPMeterLookUpDTO meterDto, String deviceId) {
        instance = this;
        this.activity = activity;
        this.launchMode = launchMode;
        this.meterLookUp = meterDto;
        this.meterId = deviceId;
        initiateView();
    }


    public static OmronBPMeterSyncHandler getStaticObject() { return instance; }

    /**
     * The util must exist before the controller starts, because controller requests such as
     * ConnectingMeter are sent to it. SyncActivity calls this method again to rebuild both after a
     * teardown.
     */
    public void initiateView() {
        BluetoothPeripheralController.enableBluetooth();
        managerUtil = new OmronManagerUtil(activity, this);
        initController();
        syncController.OnViewLoaded();
    }


    /**
     * Takes launchMode, meterLookUp and meterId as they stand when it is called, which may be null
     * for the home-screen constructor.
     */
    private void initController() {
        syncController = new OmronBPMeterSyncController(this, launchMode, meterLookUp, meterId);
    }




    /**
     * Reports Bluetooth as available without checking it, then tells the home listener, if one
     * exists, that permission is granted.
     */
    @Override
    public void CheckForPhoneBluetoothStatus() {
        syncController.OnBluetoothStatusUpdate(true);
        if(homeSyncListener != null)
            homeSyncListener.isBluetoothPermissionGranted(true);
    }




    /*
    Modes 1001 and 1004 show the import view; other modes forward the message to the home screen.
     */
    @Override
    public void ShowInitiateSyncView(String message) {
        if(launchMode == 1001 || launchMode == 1004) {
            showLayout(R.layout.importing_data_from_meter_sync_view, message);
        }
        else if(homeSyncListener != null)
            homeSyncListener.ShowHomeScreenSyncMessages(message);
    }

    @Override
    public void ConnectingMeter(final String deviceId) {
        // start connect session to device
        managerUtil.startConnectSession(deviceId);
        // Only modes 1002, 1003 and 1004 schedule a cancel; in mode 1001 the session is not
        // cancelled from here.
        if(launchMode == 1003
                || launchMode == 1002
                || launchMode == 1004){
            // cancel the session after 30 seconds
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // After OnDestroy the util is null, so a pending cancel that fires after
                    // teardown does nothing.
                    if(managerUtil != null) {
                        // Worked example: the first cancel raises the count to 1 and its failure
                        // is still reported. A second attempt's cancel raises it to 2, and every
                        // failure after that is ignored.
                        attemptCount++;
                        managerUtil.cancelConnectSession(deviceId);
                    }
                }
            }, 30000);
        }
    }

    @Override
    public void ShowDataSyncStatusDialog(final String message, String secondaryMessage) {
        // Posted to the UI thread because it touches SyncActivity's views.
        if(launchMode == 1001 || launchMode == 1004) {
            // update user with sync status
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The static views are null before setUpViews runs and after SyncActivity is
                    // destroyed, so nothing changes then. A null message also leaves the spinner
                    // running.
                    if(message!=null && SyncActivity.mMeterSyncedStatus != null) {
                        SyncActivity.mMeterSyncedStatus.setText(message);
                        SyncActivity.mProgressImageView.showCheckmark(true);
                        SyncActivity.mProgressImageView.stop();
                        SyncActivity.mOkButton.setVisibility(View.VISIBLE);
                        SyncActivity.navigationBar.mBackButton.setVisibility(View.VISIBLE);
                        SyncActivity.navigationBar.mBackButton.setTextColor(ContextCompat.getColor(
                                activity, R.color.food_diary_navigation_bar_back_button_color));
                    }
                }
            });
        }
        else if(homeSyncListener != null)
            homeSyncListener.ShowHomeScreenSyncMessages(message);
    }

    @Override
    public BPEntryController GetBpEntryController() {
        // Looks the controller up by its string key in the application and casts it, so the
        // registered object must be a BPEntryController.
        return ((BPEntryController)((DsmApplication)activity.getApplication()).
                getController("BPEntryController"));
    }

    @Override
    public void ShowBPElogScreen(BPElogEntry bpElogEntry) {

        // Opens the entry screen as an existing entry in edit mode and passes the launch mode
        // through.
        Intent intent = new Intent(activity, BPEntryActivity.class);
        intent.putExtra("IS_EDIT_REQUIRED", true);
        intent.putExtra("IS_NEW_ENTRY",false);
        intent.putExtra("LAUNCH_MODE",launchMode);
        activity.startActivity(intent);
    }


    @Override
    public void NavigateToPreviousView() {
        // The controller is destroyed and cleared before OnDestroy runs, so SyncActivity's null
        // checks on syncController see it as gone.
        syncController.OnDestroy();
        syncController = null;
        OnDestroy();
    }

    public OmronBPMeterSyncController getmOmronBPMeterSyncController() {
        return syncController;
    }

    @Override
    public void StopMeterDataPull() {
        // Does the same teardown as NavigateToPreviousView, but on the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                syncController.OnDestroy();
                syncController = null;
                OnDestroy();
            }
        });
    }

    /**
     * The listener is notified before it is dropped. syncController is not cleared here; that is
     * left to the callers above.
     */
    @Override
    public void OnDestroy() {
        if(homeSyncListener != null)
            homeSyncListener.onBgSyncComplete();

        managerUtil = null;
        homeSyncListener = null;

        // Only modes 1001 and 1004 open SyncActivity, so only they have one to close.
        if(syncActivity != null && (launchMode == 1001 || launchMode == 1004)) {
            syncActivity.finish();
            syncActivity = null;
        }
    }

    /*IOmronSessionCallback Methods*/

    @Override
    public void OnSessionComplete(boolean error) {

        // The failure event is logged even when the failure itself is kept from the controller
        // below.
        if(error) {
            logPairingEvent(false);
            // report the failure only if no data arrived and the session was cancelled at most once
            if(dataReceived || attemptCount >= 2) return;
            Log.d("MeterSync", "Omron device sync failed");
            syncController.OnSessionFailed();

        } else {
            Log.d("MeterSync", "Omron device sync succeed");
            syncController.OnSessionSuccess();
        }
    }

    @Override
    public void OnConnectionStateChanged(boolean connected) {
        // Disconnect events are ignored; only a connection logs the pairing success event and
        // notifies the controller.
        if(!connected)
            return;
        logPairingEvent(true);
        syncController.OnMeterConnected();
    }

    @Override
    public void OnDataReceived(IWDObjectList omronObjectList) {
        // pass the received records on for processing
        dataReceived = true;
        // Runs on the util's handler thread, after the records have been converted to
        // OmronBPMeterModel items.
        syncController.OnDataReceived(omronObjectList);
    }

    /** Starts SyncActivity with the given layout, or shows it in the running one.
     * A layout that is already shown is not opened again.*/
    private void showLayout(int layoutId, String message) {
        if(currentLayoutId == layoutId)
            return;
        // Recorded before the activity exists, so a repeated call during start-up does not launch
        // a second activity.
        currentLayoutId = layoutId;
        // syncActivity is only set in SyncActivity.onCreate, so until then a new activity is
        // started rather than the running one being reused.
        if(syncActivity == null) {
            Intent intent = new Intent(activity, SyncActivity.class);
            intent.putExtra("LAYOUT_ID", layoutId);
            intent.putExtra("MESSAGE", message);
            activity.startActivity(intent);
        } else {
            syncActivity.showView(layoutId, message);
        }
    }

    /**
     * The import progress screen. It is found by, and updated by, the static handler instance. Its
     * view fields are static, so each setUpViews call replaces the ones the handler writes to.
     */
    public static class SyncActivity extends DsmActivity {

        private static NavigationBar navigationBar;
        public static ProgressBar progressBar;

        public static CircleProgressView mProgressImageView;
        public static TextView mMeterSyncedStatus;
        public static TextView mOkButton;
        public static ImageView mTitleImageView;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Registers itself so the handler can update and finish this activity.
            getStaticObject().syncActivity = this;

            // The controller is null after NavigateToPreviousView or StopMeterDataPull, so opening
            // the screen again rebuilds the util and the controller.
            if (getStaticObject().syncController == null) {
                getStaticObject().initiateView();
            }
            // A missing LAYOUT_ID gives 0, which matches no case, so the content is left unset.
            showView(getIntent().getIntExtra("LAYOUT_ID", 0),
                    getIntent().getStringExtra("MESSAGE"));
        }

        public void showView(int layout, String message) {
            // Only the importing layout is handled. Any other id sets no content view.
            switch (layout) {

                case R.layout.importing_data_from_meter_sync_view:
                    setUpViews(message);
            }
        }

        private void setUpViews(String message) {
            // The layout inflated here is fixed, whatever layout id was requested.
            setContentView(R.layout.activity_belnovel_sync);
            //Header View
            navigationBar = findViewById(R.id.global_app_header);
            navigationBar.setTitle("Omron Evolv BP7000");
            navigationBar.mBackButton.setVisibility(View.VISIBLE);
            // The header back button notifies the controller if it still exists, then closes the
            // screen.
            navigationBar.mBackButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getStaticObject().syncController != null)
                        getStaticObject().syncController.OnOKButtonClick();
                    finish();
                }
            });

            navigationBar.mNavigationBarViewSeperator.setVisibility(View.GONE);
            navigationBar.mNavigationBarViewSeperator.
                    setBackgroundColor(getResources().getColor( R.color.food_diary_navigationbar_background_color));
            navigationBar.mToolbar.setBackground
                    (getResources().getDrawable(R.drawable.foodiary_navigationbar_background));

            // Application type 3 gets the default text colour for the title; every other type gets
            // the dark-background colour.
            if( MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType()  ==
                    3) {
                navigationBar.mGnbTitle.setTextColor
                        (getResources().getColor(R.color.global_default_text_color));
            }
            else {
                navigationBar.mGnbTitle.setTextColor
                        (getResources().getColor(R.color.global_dark_background_text_color));
            }
            // The title gets a fixed width from resources, is centred with equal start and end
            // margins, and is kept to one line with an ellipsis.
            int mTitleTextVlaue = (int) getResources().getDimension(R.dimen.global_header_title_width);

            int margin = (int) getResources().getDimension(R.dimen.global_default_margin_8px);
            int textSize =     (int)getResources().
                    getDimension(R.dimen.global_default_textSize_32px);
            RelativeLayout.LayoutParams mTitleViewlayoutParams =
                    new RelativeLayout.LayoutParams(mTitleTextVlaue, ViewGroup.LayoutParams.WRAP_CONTENT);
            mTitleViewlayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT
                    , RelativeLayout.TRUE);
            mTitleViewlayoutParams.setMarginStart(margin);
            mTitleViewlayoutParams.setMarginEnd (margin);
            navigationBar.mGnbTitle.setGravity(Gravity.CENTER);
            navigationBar.mGnbTitle.setEllipsize(TextUtils.TruncateAt.END);
            navigationBar.mGnbTitle.setMaxLines(1);
            // Uses the px unit because getDimension already returns pixels.
            navigationBar.mGnbTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            navigationBar.mGnbTitle.setLayoutParams(mTitleViewlayoutParams);


            mOkButton = (TextView) findViewById(R.id.importing_data_from_meter_view_ok_button);
            mOkButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    //User Clicked the Ok button - close the importing data view
                    if (getStaticObject().syncController != null)
                        getStaticObject().syncController.OnOKButtonClick();
                    finish();
                }
            });
            // Stays hidden until ShowDataSyncStatusDialog shows it at the end of the sync.
            mOkButton.setVisibility(View.GONE);
            mTitleImageView = findViewById(R.id.belnovel_connect_peripheral_meter_image_view);
            progressBar = findViewById(R.id.progress_bar);

            // With a meter id, the meter's picture is loaded from the download base URL followed
            // by the id. Without one, a generic icon is shown at once.
            if(!MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateStringService()
                    .IsNullOrEmpty(getStaticObject().meterId)) {
                final IMutableString urlBuilder =
                        MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateMutableString();
                urlBuilder.AppendString(NetRequestTypes.BELNOVEL_IMAGE_FILE_DOWNLOAD_URL).
                        AppendString(getStaticObject().meterId);

                // Waits for the view to be measured, because the resized image URL includes the
                // width.
                ViewUtils.getViewWidth(mTitleImageView, new ViewUtils.Callback() {
                    @Override
                    public void onMeasure(int width) {
                        String belnovelImageUrl = ResizedImageDownloadUrl.
                                GetUrl(width, urlBuilder.ReturnString());

                        ImageLoader.load(getStaticObject().activity,
                                mTitleImageView,
                                belnovelImageUrl, new com.squareup.picasso.Callback() {
                                    @Override
                                    public void onSuccess() {
                                        // The progress bar is hidden only when the load succeeds;
                                        // on error it stays visible.
                                        progressBar.setVisibility(View.GONE);
                                    }

                                    @Override
                                    public void onError() {

                                    }
                                });
                    }
                });


            }
            else {
                progressBar.setVisibility(View.GONE);
                mTitleImageView.setImageResource(R.drawable.generic_bp_monitor_sync_icon);
            }

            mMeterSyncedStatus = findViewById(R.id.meter_sync_info);
            // A default label that ShowDataSyncStatusDialog later replaces with the final status.
            mMeterSyncedStatus.setText(getResources().getString(R.string.Blood_Pressure_Meter_Data_Sync_View_Info_Label));

            mProgressImageView = findViewById(R.id.cpv_circle_progress);
            // The message appears inside the progress circle, whose animation runs until
            // ShowDataSyncStatusDialog stops it.
            mProgressImageView.mTitleTextView.setText(message);
            mProgressImageView.start();
        }

        @Override
        public void onBackPressed() {
            // Back is ignored while the header back button is hidden.
            if (navigationBar.mBackButton.getVisibility() == View.GONE) {
                return;
            }
            // Back does the same as the OK button: it notifies the controller, unless it was
            // already torn down, and then closes.
            if (getStaticObject().syncController != null)
                getStaticObject().syncController.OnOKButtonClick();
            finish();
        }

        @Override
        protected void onDestroy() {
            // Clears the handler's reference only if it still points at this activity, so a newer
            // screen stays registered.
            if (getStaticObject().syncActivity == this)
                getStaticObject().syncActivity = null;
            if (mDsmApplication  == null) return;
            if (navigationBar != null)
                navigationBar.OnDestroy();
            // The static views are cleared only when this activity's header is the one stored, so
            // a newer screen's views survive this one being destroyed.
            if (findViewById(R.id.global_app_header) == navigationBar) {
                navigationBar = null;
                progressBar = null;
                mProgressImageView = null;
                mMeterSyncedStatus = null;
                mOkButton = null;
                mTitleImageView = null;
            }
            super.onDestroy();
        }
    }

    /**
     * Logs an analytics event for a pairing result. The user property is set first, but only when
     * both external ids are present.
     */
    private void logPairingEvent(boolean isSuccess) {

        DsmAnalyticsUtils instance = DsmAnalyticsUtils.getInstance(DsmApplication.getContext());
        String accountId = PreferenceUtils.getExternalAccountid();
        String userId = PreferenceUtils.getExternalUserid();
        if((accountId != null) && (userId != null))
            instance.setUserProperty(accountId, userId);
        // send the pairing result to analytics
        Bundle bundle = new Bundle();
        // Connections_And_Settings:BG_Meter_Pair_Success or _Failed
        String eventDetailedName = "Connections_And_Settings" + ":BG_Meter_Pair";

        // Both branches send action "click". For success the label is
        // Connections_And_Settings:BG_Meter_Pair_Success; for failure it ends in _Failed instead.
        if(isSuccess){
            String eventName = "Connection&Setting_BGMETER_Pair_Sucess";
            eventDetailedName = eventDetailedName + "_Success";
            bundle.putString("action", "click");
            bundle.putString("label",eventDetailedName);
            instance.logEvent(eventName, bundle);

        }
        else {
            String eventName = "Connection&Setting_BGMETER_Pair_Failed";
            eventDetailedName = eventDetailedName + "_Failed";
            bundle.putString("action", "click");
            bundle.putString("label",eventDetailedName);
            instance.logEvent(eventName, bundle);


        }

    }

}
