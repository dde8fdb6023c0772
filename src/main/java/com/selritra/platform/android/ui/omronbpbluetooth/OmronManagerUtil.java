/*
 * Wraps the shared Omron BLE device manager to scan for meters and to run connect sessions that
 * read measurement records. Each constructor sets either a scan callback or a session callback, so
 * one instance serves only that role. Scan results, scan completion and received data are posted
 * to the handler of the thread that built the instance. Session completion and connection state
 * are forwarded directly on whatever thread the manager calls from. Received records are converted
 * into an IWDObjectList of OmronBPMeterModel items before the session callback gets them.
 */
package com.selritra.platform.android.ui.omronbpbluetooth;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import androidx.annotation.NonNull;

import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.diabetes.sync.dtos.BPMeterLookUpDTO;
import com.selritra.mobile.diabetes.viewmodel.OmronBPMeterModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import jp.co.ohq.ble.OHQDeviceManager;
import jp.co.ohq.ble.enumerate.OHQCompletionReason;
import jp.co.ohq.ble.enumerate.OHQConnectionState;
import jp.co.ohq.ble.enumerate.OHQDataType;
import jp.co.ohq.ble.enumerate.OHQDeviceCategory;
import jp.co.ohq.ble.enumerate.OHQDeviceInfoKey;
import jp.co.ohq.ble.enumerate.OHQDeviceManagerState;
import jp.co.ohq.ble.enumerate.OHQMeasurementRecordKey;
import jp.co.ohq.ble.enumerate.OHQSessionOptionKey;
import jp.co.ohq.utility.Types;

public class OmronManagerUtil implements OHQDeviceManager.CompletionBlock,
        OHQDeviceManager.ConnectionObserverBlock, OHQDeviceManager.DataObserverBlock {


    public static final String TAG = "OmronManagerUtil";
    private IOmronScanCallback scanCallback;
    private IOmronSessionCallback sessionCallback;
    /**
     * One manager shared by every instance, so scans and sessions from all instances go through
     * the same object.
     */
    private static OHQDeviceManager deviceManager = OHQDeviceManager.sharedInstance();
    /**
     * Built during construction, so posted callbacks run on the constructing thread's looper.
     * Constructing off a looper thread makes this throw.
     */
    private Handler handler = new Handler();
    private Activity activity;
    @NonNull
    private Map<OHQSessionOptionKey, Object> sessionOptions = new HashMap<>();


    public OmronManagerUtil(Activity activity, IOmronScanCallback omronScanCallback) {
        this.activity = activity;
        this.scanCallback = omronScanCallback;
    }

    /**
     * Session role: scanCallback stays null, so scan callbacks must not fire for an instance built
     * this way.
     */
    public OmronManagerUtil(Activity activity, IOmronSessionCallback omronSessionCallback) {
        this.activity = activity;
        this.sessionCallback = omronSessionCallback;
    }

    /**
     * Reports Bluetooth power state changes to the scan callback
     */
    public OHQDeviceManager.StateMonitor mStateMonitor = new OHQDeviceManager.StateMonitor() {
        @Override
        public void onStateChanged(@NonNull final OHQDeviceManagerState ohqDeviceManagerState) {
            // Call on a non-UIThread
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    scanCallback.blueToothStatus( isPoweredOn(ohqDeviceManagerState));

                }
            });
        }
    };

    /**
     * Only PoweredOn gives true; every other state gives false.
     */
    private boolean isPoweredOn( @NonNull OHQDeviceManagerState state) {

        boolean isPoweredOn = false;
        switch (state) {
            case PoweredOn:
                isPoweredOn = true;
                break;
        }
        return isPoweredOn;
    }


    void startScan() {
        deviceManager.setStateMonitor(mStateMonitor);
        Log.d(TAG, "startScan");
        // An empty category list scans all device categories
        ArrayList<OHQDeviceCategory> categories = new ArrayList<>();
        // An empty category list is passed to the manager. Each discovered device is turned into a
        // meter DTO on the handler thread.
        deviceManager.scanForDevicesWithCategories(categories, new OHQDeviceManager.ScanObserverBlock() {
            /**
             * Called if devices found while scan for devices
             * @param ohqDeviceInformation Detail of found devices
             */
            @Override
            public void onDiscoveredDevice(@NonNull final Map<OHQDeviceInfoKey, Object> ohqDeviceInformation) {
                // Call on a non-UIThread

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        scanCallback.OnDiscoveredDevice(getMeterDto(ohqDeviceInformation));
                    }
                });
            }
        }, new OHQDeviceManager.CompletionBlock() {
            /**
             * Called on scan session complete
             * @param ohqCompletionReason Complete reason
             */
            @Override
            public void onSessionComplete(@NonNull final OHQCompletionReason ohqCompletionReason) {
                // Call on a non-UIThread
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        scanCallback.OnScanSessionComplete(ohqCompletionReason);
                    }
                });
            }
        });
    }

    void stopScan() {
        Log.d(TAG, "stopScan");
        deviceManager.stopScan();
    }


    /**
     * The device address is used as both the serial number and the meter id. String.valueOf turns
     * a missing address into the text "null". Name, model and make are fixed values.
     */
    public BPMeterLookUpDTO getMeterDto(Map<OHQDeviceInfoKey, Object> ohqDeviceInformation ) {
        Log.d(TAG, ohqDeviceInformation.toString() );
        BPMeterLookUpDTO meterDto = new BPMeterLookUpDTO();
        meterDto.SerialNumber = String.valueOf(ohqDeviceInformation.get(OHQDeviceInfoKey.AddressKey));
        // meterId is set to the same address as the serial number
        meterDto.MeterId = String.valueOf(ohqDeviceInformation.get(OHQDeviceInfoKey.AddressKey));
        meterDto.Name = "Evolv";
        meterDto.ModelId = "BP7000";
        meterDto.MakeId = "Omron";
        return meterDto;
    }


    public void startConnectSession(String meterId) {
        Log.d(TAG, "startConnectSession" + meterId );
        // Turns on reading of stored measurement records and sets a connection wait of 60000 ms.
        sessionOptions.put(OHQSessionOptionKey.ReadMeasurementRecordsKey, true);
        sessionOptions.put(OHQSessionOptionKey.ConnectionWaitTimeKey, 60000L);
        // Passes this instance in all three observer roles, so completion, connection and data
        // events come back to the methods below.
        deviceManager.startSessionWithDevice(meterId, this, this, this, sessionOptions);
    }

    public void cancelConnectSession(String meterId) {
        // Canceled is one of the reasons onSessionComplete counts as an error.
        deviceManager.cancelSessionWithDevice(meterId);
    }


    @Override
    public void onSessionComplete(@NonNull OHQCompletionReason ohqCompletionReason) {
        Log.d(TAG, "onSessionComplete" + ohqCompletionReason );

        // Each listed reason sets error; any other completion reason counts as success.
        boolean error = false;
        switch (ohqCompletionReason) {
            case ConnectionTimedOut:
            case Busy:
            case Canceled:
            case PoweredOff:
            case FailedToConnect:
            case FailedToTransfer:
            case FailedToDeleteUser:
            case FailedToSetUserData:
            case FailedToRegisterUser:
            case InvalidDeviceIdentifier:
            case OperationNotSupported:
            case FailedToAuthenticateUser:
                error = true;
                break;
        }
        // Called directly, not posted, so the session callback runs on the manager's thread.
        sessionCallback.OnSessionComplete(error);
    }

    @Override
    public void onConnectionStateChanged(@NonNull OHQConnectionState connectionState) {
        Log.d(TAG, "onConnectionStateChanged" + connectionState);
        // Only Connected counts as connected; every other state is reported as false, which the
        // handler ignores.
        boolean connected = OHQConnectionState.Connected == connectionState;
        sessionCallback.OnConnectionStateChanged(connected);
    }

    @Override
    public void onDataReceived(@NonNull final OHQDataType ohqDataType, @NonNull final Object o) {

        Log.d(TAG, "onDataReceived" + o.toString());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // A new list is built for each data callback, so batches are never merged.
                IWDObjectList omronObjectList = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateWDObjectList();
                switch (ohqDataType) {
                    // Only measurement records are converted; other data types produce no
                    // callback.
                    case MeasurementRecords:
                        LinkedList<Map<OHQMeasurementRecordKey,Object>> data = Types.autoCast(o);
                        for(int i=0; i<data.size(); i++) {
                            Map<OHQMeasurementRecordKey, Object> mapRecord = data.get(i);
                            // String.valueOf turns a missing value in a record into the text
                            // "null".
                            String dateTime = String.valueOf(mapRecord.get(OHQMeasurementRecordKey.TimeStampKey));
                            String systolic = String.valueOf(mapRecord.get(OHQMeasurementRecordKey.SystolicKey));
                            String diastolic = String.valueOf(mapRecord.get(OHQMeasurementRecordKey.DiastolicKey));
                            String bloodPressureUnit = String.valueOf(mapRecord.get(OHQMeasurementRecordKey.BloodPressureUnitKey));
                            String pulseRate = String.valueOf(mapRecord.get(OHQMeasurementRecordKey.PulseRateKey));
                            String bloodPressureAverage = String.valueOf(mapRecord.get(OHQMeasurementRecordKey.MeanArterialPressureKey));
                            // Parses the timestamp with the pattern yyyy-MM-dd HH:mm:ss and keeps
                            // it as epoch milliseconds.
                            long epochTimeInMillis = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateFormatDataType().
                                    FormatStringToDateTime(dateTime ,"yyyy-MM-dd HH:mm:ss", null,0)
                                    .GetTimeInMilliseconds();
                            OmronBPMeterModel
                                    model = new OmronBPMeterModel(systolic, diastolic, pulseRate, epochTimeInMillis);
                            omronObjectList.AddItem(model);
                        }
                        // parse the received data in Omron format and send it for processing
                        sessionCallback.OnDataReceived(omronObjectList);
                        break;
                    default:
                        break;
                }
            }
        });
    }
}
