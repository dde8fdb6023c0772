/*
 * Scans for OneTouch Bluetooth glucose meters, pairs and checks them, unpairs them, and reads
 * records and target ranges from a paired meter through one shared device manager. Library
 * callbacks are re-posted with activity.runOnUiThread before they reach one of two delegates.
 * OneTouchScanDelegate receives scan and pairing results, and OneTouchBGDelegate receives records
 * and targets. The constructor used decides which delegate is set and whether deviceList exists,
 * so scanning and pairing need the scanning constructor. Paired meters are matched to lookup DTOs
 * by serial number through the diabetes query enricher, and meters the enricher does not return
 * are left out of the paired lists.
 */
package com.selritra.platform.android.ui.onetouchbluetooth;

import android.app.Activity;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenvevik.devicesync.enumeration.BloodGlucoseRecordError;
import com.fenvevik.devicesync.enumeration.BloodGlucoseTargetType;
import com.fenvevik.devicesync.enumeration.BloodGlucoseTestType;
import com.fenvevik.devicesync.enumeration.OneTouchDeviceManagerState;
import com.fenvevik.devicesync.enumeration.OneTouchError;
import com.fenvevik.devicesync.enumeration.UnitOfMeasure;
import com.fenvevik.devicesync.listener.OneTouchDeviceManagerListener;
import com.fenvevik.devicesync.model.BloodGlucoseRecord;
import com.fenvevik.devicesync.model.BloodGlucoseRecordResponse;
import com.fenvevik.devicesync.model.CompletionListener;
import com.fenvevik.devicesync.model.OneTouchDevice;
import com.fenvevik.devicesync.model.OneTouchDeviceInfo;
import com.fenvevik.devicesync.model.OneTouchDeviceManager;
import com.selritra.android.core.DsmApplication;
import com.selritra.framework.IStringList;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.diabetes.res.AppSupportResource;
import com.selritra.mobile.diabetes.sync.DiabetesQueryEnricher;
import com.selritra.mobile.diabetes.sync.DiabetesQueuryEnricherFactoryLocator;
import com.selritra.mobile.diabetes.sync.dtos.BGMeterLookUpDTO;
import com.selritra.mobile.diabetes.viewmodel.BGMeterModel;
import com.selritra.mobile.diabetes.viewmodel.BGMeterTargetModel;
import com.selritra.platform.android.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class OneTouchManagerUtil {

    /**
     * Null when the instance was built for records; every scan and pairing callback checks it, and
     * onDestory clears it so that late callbacks do nothing.
     */
    OneTouchScanDelegate         scanDelegate;
    Activity                     activity;
    /**
     * Static and created once from the application context, so all instances and the static
     * helpers share the same paired devices, listener registrations and clock sync setting.
     */
    static OneTouchDeviceManager deviceManager = OneTouchDeviceManager.getInstance(DsmApplication.getContext());
    /**
     * Holds scanned devices in the order they were found, and pairDeviceAtIndex indexes into it.
     * It is only created by the scanning constructor, so clearScanDeviceList and pairing must run
     * on an instance built that way.
     */
    ArrayList<OneTouchDevice>    deviceList;
    /**
     * Becomes true after the first records response is handed to the UI. Later successful
     * responses on this instance are then ignored until onDestory resets it.
     */
    private boolean              recordsDelivered;
    OneTouchBGDelegate           bgDelegate;

    /**
     * Counts only paired meters that the query enricher returns a DTO for, so a meter the library
     * reports as paired but the enricher does not return is not counted.
     */
    public static boolean isAnyMeterPaired()
    {
        return (getPairedDeviceList().Count() > 0);
    }
    
    /**
     * Method to check bluetooth switched on or off
     * @return true-if bluetooth turned on
     */
    public boolean isBluetoothOn(){
        // Only the READY state counts as Bluetooth on; any other manager state returns false.
        return (deviceManager.getManagerState() == OneTouchDeviceManagerState.READY);
    }
    
    /**
     * Constructor with activity only
     */
    public OneTouchManagerUtil(Activity activity)
    {
        this.activity = activity;
    }
    
    /**
     * Constructor for scanning device
     */
    public OneTouchManagerUtil(OneTouchScanDelegate scanDelegate, Activity activity)
    {
        this.activity = activity;
        this.scanDelegate = scanDelegate;
        // Only this constructor creates deviceList, which the scan and pair methods need.
        deviceList = new ArrayList<OneTouchDevice>();
    }
    
    /**
     * Constructor for Get BG Records
     */
    public OneTouchManagerUtil(OneTouchBGDelegate bgDelegate, Activity activity)
    {
        this.activity = activity;
        this.bgDelegate = bgDelegate;
    }
    
    /**
     * Stops scanning and releases the delegates
     */
    public void onDestory(){
        // Unregisters the listener and cancels the scan first, so no further scan callbacks reach
        // this instance.
        stopScanForDevices();
        recordsDelivered = false;
        scanDelegate =null;
        bgDelegate = null;
    }

    /**
     * Erases all previously scanned bluetooth devices
     */
    public void clearScanDeviceList(){
        deviceList.clear();
    }

    /**
     * Starts scanning Bluetooth for meters
     */
    void startScanForDevices()
    {
        // The listener is registered before the scan starts so that no early callback is missed.
        // The scan timeout is 50 seconds, which TimeUnit converts to 50000 ms.
        deviceManager.addListener(oneTouchDeviceManagerListener);
        deviceManager.scanForDevices(DsmApplication.getContext(), TimeUnit.SECONDS.toMillis(50));
    }

    /**
     * Stops scanning Bluetooth for meters
     */
    public void stopScanForDevices()
    {
        deviceManager.removeListener(oneTouchDeviceManagerListener);
        deviceManager.cancelScanForDevices(DsmApplication.getContext());
    }

    /**
     * The same listener instance is added and removed, so removeListener depends on this field
     * keeping its identity.
     */
    public OneTouchDeviceManagerListener oneTouchDeviceManagerListener = new OneTouchDeviceManagerListener() {

        @Override
        public void onDeviceFound(final OneTouchDevice device) {
            // Callbacks may arrive off the UI thread, so the list update and the delegate call are
            // posted to the UI thread. This keeps deviceList changes on one thread.
            activity.runOnUiThread(new Runnable() {
                @Override public void run() {
                    /*
                    * Callback for each device found while scanning, adds within deviceList
                    * and notify by callback
                     */    
                    deviceList.add(device);
                    // The device is appended before the delegate is told, so the Nth device
                    // reported to the delegate is at index N-1 in deviceList, which is the index
                    // pairDeviceAtIndex expects.
                    if(scanDelegate != null){
                        // returns the OneTouch device converted to a meter lookup DTO
                        scanDelegate.scannedDevice(getBgMeterDto(device));
                    }
                }
            });
        }

        @Override
        public void onStateChanged(final OneTouchDeviceManagerState managerState) {
            activity.runOnUiThread(new Runnable() {
                @Override public void run() {
                    
                    // The state is reduced to a boolean, where READY means true and every other
                    // state means false.
                    if (scanDelegate != null) {
                        // returns the state of bluetooth, on or off
                        scanDelegate.blueToothStatus(managerState == OneTouchDeviceManagerState.READY);
                    }
                }
            });
        }

        @Override
        public void onDeviceConnected(final OneTouchDevice device) {

        }

        @Override
        public void onScanComplete(final List<OneTouchDevice> devices, @Nullable final OneTouchError error) {
            activity.runOnUiThread(new Runnable() {
                @Override public void run() {
                    // The listener is removed when the scan ends, so a later startScanForDevices
                    // registers it again. An error reaches the delegate as its toString form.
                    deviceManager.removeListener(oneTouchDeviceManagerListener);
                    if (scanDelegate !=null) {
                        if (error != null) {
                            // return error during scan
                            scanDelegate.scanError(error.toString());
                        } else {
                            // scanning completed successfully
                            scanDelegate.onScanCompleted();
                        }
                    }
                }
            });
        }
    };

    /**
     * 
     * @param device
     * @return the device converted to a meter lookup DTO
     */
    public BGMeterLookUpDTO getBgMeterDto(OneTouchDevice device){
        BGMeterLookUpDTO dto = new BGMeterLookUpDTO();
        // The serial number fills both MeterId and SerialNumber, and
        // getOneTouchDeviceWithSerialNumber later finds the paired device by that same value.
        dto.MeterId = device.getSerialNumber();
        dto.SerialNumber = device.getSerialNumber();
        dto.Name = device.getName();
        dto.MakeId = device.getManufacturer();
        dto.ModelId = device.getModelNumber();
        // The type is compared by its enum constant name. For ULTRA_PLUS_FLEX the model number is
        // replaced by the display text "Ultra Plus Flex".
        if(device.getType().name().equals("ULTRA_PLUS_FLEX")){
            dto.ModelId = "Ultra Plus Flex";
        }
        return dto;
    }
    
    /**
     * 
     * @param position
     * to pair meter in the list
     */
    public void pairDeviceAtIndex(final int position)
    {
        // The position must be a valid index into deviceList, or ArrayList.get throws
        // IndexOutOfBoundsException before pairing is attempted.
        deviceManager.pair(activity, deviceList.get(position), new CompletionListener<Void>() {

            @Override public void onSuccess(@NonNull final OneTouchDevice device) {
                if (scanDelegate != null) {
                    // The Handler is created on the UI thread, so verifyPairedDevice runs on the
                    // main looper 500 ms after pairing succeeds. Pairing success is only reported
                    // after that check.
                    activity.runOnUiThread(new Runnable() {
                        @Override public void run() {
                            // verify the paired device after a short delay
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    verifyPairedDevice(device);
                                }
                            }, 500);

                        }
                    });

                }
            }

            @Override
            public void onFailure(@NonNull final OneTouchError error) {
                if (scanDelegate != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override public void run() {
                            // returns the reason of  meter fail to pair
                            scanDelegate.pairingFailed(DsmApplication.getContext().getResources().
                                    getString(R.string.LBL_PAIRING_UNSUCCESSFUL_MSSG));
                        }
                    });

                }
            }
        });
    }

    /**
     * Verify the paired device properties
     * @param device
     */
    private void verifyPairedDevice(final OneTouchDevice device) {
        // Reads device info to confirm the new pairing. A null info or a failed read unpairs the
        // meter and reports pairingFailed.
        device.operations().getDeviceInfo(activity, new CompletionListener<OneTouchDeviceInfo>() {
            @Override
            public void onSuccess(@NonNull final OneTouchDevice connectedDevice, @Nullable final OneTouchDeviceInfo info) {
                if (scanDelegate != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // pairingFailed is sent at once, while the unpair runs 500 ms later,
                            // so the delegate hears of the failure before the meter is unpaired.
                            if (info == null) {
                                // unpair after a short delay
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        deviceManager.unpair(connectedDevice);
                                    }
                                }, 500);
                                // returns response as pairing failed
                                scanDelegate.pairingFailed(DsmApplication.getContext().getResources().
                                        getString(R.string.LBL_PAIRING_UNSUCCESSFUL_MSSG));
                            } else {

                                //unit of measure supported by client
                                IWDObjectList uomList = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher().GetUOMForObservationId(1);
                                //get unit_id from client app preference
                                int bgUnitId = AppSupportResource.GetBgUnitId();
                                // for Germany the meter's unit is accepted as it is
                                if (MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateStringService().IsEqual(AppSupportResource.GetCountryCode(),"DE")) {
                                    // When the country code is "DE", the meter's unit is accepted
                                    // as it is: MGDL reports default unit id 1 and MMOLL reports
                                    // 17. A unit that is neither calls no delegate method.
                                    if(info.getUnitOfMeasure() == UnitOfMeasure.MGDL){
                                        scanDelegate.pairingSuccess(getBgMeterDto(connectedDevice), 1);
                                    }else if(info.getUnitOfMeasure() == UnitOfMeasure.MMOLL){
                                        scanDelegate.pairingSuccess(getBgMeterDto(connectedDevice), 17);
                                    }
                                } else {
                                        //if client supports only platform UOM
                                    if (uomList.Count() == 1) {
                                        //if meter UOM and platform UOM doesnt match, don't support the device
                                        if ((info.getUnitOfMeasure() == UnitOfMeasure.MGDL && bgUnitId == 1) || (info.getUnitOfMeasure() == UnitOfMeasure.MMOLL && bgUnitId == 17)) {
                                            // When the client returns exactly one unit, the
                                            // meter's unit must match the app's bgUnitId. For
                                            // example, a MMOLL meter with bgUnitId 17 reports 17,
                                            // while a MGDL meter with bgUnitId 17 is unpaired and
                                            // the error text has $BGUOM replaced by the app's
                                            // unit. When the client returns more than one unit,
                                            // pairing succeeds with default unit id 0 whatever the
                                            // meter's unit is.
                                            if (info.getUnitOfMeasure() == UnitOfMeasure.MGDL) {
                                                scanDelegate.pairingSuccess(getBgMeterDto(connectedDevice), 1);
                                            } else if (info.getUnitOfMeasure() == UnitOfMeasure.MMOLL) {
                                                scanDelegate.pairingSuccess(getBgMeterDto(connectedDevice), 17);
                                            }
                                        } else {
                                            // unpair after a short delay
                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    deviceManager.unpair(connectedDevice);
                                                }
                                            }, 500);
                                            // returns reason as pairing has failed because of different UOM setting in app and meter
                                            scanDelegate.pairingFailed(DsmApplication.getContext().getResources().
                                                    getString(R.string.LBL_UNSUPPORTED_UOM_METER_ERROR_MSG).replace("$BGUOM", AppSupportResource.GetBgUnit()));
                                        }
                                    } else {
                                        //if client supports more than one UOM
                                        scanDelegate.pairingSuccess(getBgMeterDto(connectedDevice),0);
                                    }
                                }
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailure(@NonNull final OneTouchError error) {
                if (scanDelegate != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // unpair after a short delay
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    deviceManager.unpair(device);
                                }
                            }, 500);

                            // return response as pairing failed if connection fails or
                            // device not supported for connection
                            if(error.toString().equals("FAILED_TO_CONNECT"))
                            {
                                // The error is matched by its string form. Only FAILED_TO_CONNECT
                                // gets its own message, and every other error gets the generic
                                // pairing message.
                                scanDelegate.pairingFailed(DsmApplication.getContext().getResources().
                                        getString(R.string.LBL_FAILED_TO_CONNECT));
                            }else {
                                scanDelegate.pairingFailed(DsmApplication.getContext().getResources().
                                        getString(R.string.LBL_PAIRING_UNSUCCESSFUL_MSSG));
                            }

                        }
                    });

                }
            }

        });
    }

    /**
     * Get the paired devices list
     * @return paired devices list
     */
    public static IWDObjectList getPairedDeviceList(){
        // A new list is built on each call, in the order getPairedDevices returns devices, and it
        // only includes devices the enricher returns a DTO for by serial number.
        IWDObjectList pairedDevices = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateWDObjectList();
        DiabetesQueryEnricher queryEnricher = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher();
        for(OneTouchDevice device:deviceManager.getPairedDevices()){
            BGMeterLookUpDTO bgMeterLookUpDTO = queryEnricher.getBGMeterLookUpDTO(device.getSerialNumber());
            if(bgMeterLookUpDTO!=null){
                pairedDevices.AddItem(bgMeterLookUpDTO);
            }
        }
        return pairedDevices;
    }

    /**
     * Unpair the device using serial number
     * @param serialNumber
     */
    public void unpairDevice(String serialNumber) {
        // Only paired devices are searched, so a serial number with no paired match gives null
        // here.
        OneTouchDevice oneTouchDevice = getOneTouchDeviceWithSerialNumber(serialNumber);
        deviceManager.unpair(oneTouchDevice);
    }

    /**
     * To unpaired all paired devices
     */
    public static void unpairAllPairedDevices() {
        // Unpairs every device the library reports as paired, including those getPairedDeviceList
        // would leave out because the enricher returns no DTO for them.
        for(OneTouchDevice device : deviceManager.getPairedDevices()){
            deviceManager.unpair(device);
        }
    }

    /**
     *
     * @return List of serial numbers of paired devices
     */
    public IStringList getPairedMeterSerialNumberList()
    {
        // Uses the same enricher filter as getPairedDeviceList but collects the DTO serial numbers
        // as strings.
        IStringList pairedSerialNumbers = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateStringList();
        DiabetesQueryEnricher queryEnricher = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher();
        for(OneTouchDevice device:deviceManager.getPairedDevices()){
            BGMeterLookUpDTO bgMeterLookUpDTO = queryEnricher.getBGMeterLookUpDTO(device.getSerialNumber());
            if(bgMeterLookUpDTO!=null){
                pairedSerialNumbers.AddItem(bgMeterLookUpDTO.SerialNumber);
            }
        }
        return pairedSerialNumbers;
    }

    /**
     *
     * @param serialNumber of meter from which records needed to be fetched
     * @param anchor - page identifier from which records needed to be fetched
     */
    public void getBgRecords(String serialNumber, int anchor) {

        OneTouchDevice oneTouchDevice = getOneTouchDeviceWithSerialNumber(serialNumber);

        // When no paired meter matches, the error goes to the delegate at once on the calling
        // thread and no request is sent to a meter.
        if(oneTouchDevice == null){
            bgDelegate.bgRecordsError("Device not found");
            return;
        }

        Integer anchorValue;

        // Only a positive anchor is passed to the library, and zero or a negative value becomes
        // null. For example, anchor 0 becomes null and anchor 25 stays 25.
        if(anchor>0){
            anchorValue = anchor;
        }else{
            anchorValue = null;
        }


        // Only BLOOD_TEST records are requested from the meter.
        oneTouchDevice.operations().getBloodGlucoseRecords(activity,anchorValue, BloodGlucoseTestType.BLOOD_TEST, new CompletionListener<BloodGlucoseRecordResponse>() {
            @Override
            public void onSuccess(@NonNull final OneTouchDevice device, @NonNull final BloodGlucoseRecordResponse response) {
                // Records will be delivered only once.
                if(!recordsDelivered){
                    // The flag is set on the callback thread right after the runnable is posted,
                    // before it runs, so a second success callback that comes in later is dropped.
                    activity.runOnUiThread(new Runnable() {
                        @Override public void run() {

                            short error;
                            int value;

                            IWDObjectList iwdList = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateWDObjectList();
                            for(int i=0;i < response.getBloodGlucoseRecords().size();++i){

                                BloodGlucoseRecord bloodGlucoseRecord = response.getBloodGlucoseRecords().get(i);

                                // Each record with an error is still kept as a model with a fixed
                                // value. HIGH_GLUCOSE gives error code 2 and value 601, and any
                                // other error gives error code 1 and value 19.
                                if (bloodGlucoseRecord.getError() != BloodGlucoseRecordError.NO_ERROR) {
                                    error = 1;
                                    if(bloodGlucoseRecord.getError() == BloodGlucoseRecordError.HIGH_GLUCOSE){
                                        error = 2;
                                        value = 601;
                                    }else {
                                        value = 19;
                                    }
                                } else if (Integer.valueOf(bloodGlucoseRecord.getValue()) == null || bloodGlucoseRecord.isCorrupted()) {
                                    // Corrupted records are skipped completely, so the list can
                                    // hold fewer models than the response has records.
                                    continue;
                                } else {
                                    // A valid reading keeps its own value with error code 0.
                                    error = 0;
                                    value = bloodGlucoseRecord.getValue();
                                }

                                iwdList.AddItem(new BGMeterModel(value,bloodGlucoseRecord.getDate(),error));
                            }

                            // The response's last anchor is passed along so the caller can ask for
                            // the next page with getBgRecords.
                            if(bgDelegate != null){
                                // returns the latest records to the ui
                                bgDelegate.bgRecords(iwdList, response.getLastAnchor());
                            }
                        }
                    });
                    recordsDelivered=true;
                }
            }

            @Override
            public void onFailure(@NonNull OneTouchError error) {
                // Every failure is reported as "Device not found", whatever the library error was.
                if(bgDelegate != null){
                    activity.runOnUiThread(new Runnable() {
                        @Override public void run() {
                            bgDelegate.bgRecordsError("Device not found");
                        }
                    });
                }
            }
        });
    }

    /**
     * Finds a paired device by its serial number
     * @param serialNumber
     * @return the paired device, or null if none matches
     */
    public OneTouchDevice getOneTouchDeviceWithSerialNumber(String serialNumber) {
        // Searches the paired devices in order and returns the first whose serial number equals
        // the argument exactly, or null if none matches.
        for(OneTouchDevice device : deviceManager.getPairedDevices()){
            if(device.getSerialNumber().equals(serialNumber)){
               return device;
            }
        }
        return null;
    }

    /**
     *
     * @param autoTimeSync
     * to turn on/off auto time sync
     */
    public void setAutoSyncTime(boolean autoTimeSync){
        // The setting is on the shared static manager, so it applies to every instance.
        deviceManager.setAutoClockSync(autoTimeSync);
    }


    /**
     *
     * @return
     * to check does the user have auto time sync is on or off
     */
    public boolean isAutoSyncTimeOn(){
        return deviceManager.getAutoClockSync();
    }


    /**
     * Sets the BG target range on the meter, low target first, then high
     * @param model
     */
    public void setBGTargetRange(String serialNumber, BGMeterTargetModel model) {
        // Sets the LOW target first. HIGH is only set from that call's success callback, and
        // success is reported after both are done.
        OneTouchDevice oneTouchDevice = getOneTouchDeviceWithSerialNumber(serialNumber);

        applyBgTarget(oneTouchDevice, model, BloodGlucoseTargetType.LOW);
    }

    private void applyBgTarget (final OneTouchDevice oneTouchDevice, final BGMeterTargetModel model, final BloodGlucoseTargetType bloodGlucoseTargetType) {
        // The value is taken from the model field that matches the target type.
        int value = model.mBgLowTargetRange;
        if (bloodGlucoseTargetType == BloodGlucoseTargetType.HIGH){
            value = model.mBgHighTargetRange;
        }
        oneTouchDevice.operations().setBloodGlucoseTarget(activity, bloodGlucoseTargetType, value, new CompletionListener<Integer>() {
            @Override
            public void onSuccess(@NonNull final OneTouchDevice device) {
                super.onSuccess(device);

                activity.runOnUiThread(new Runnable() {
                    @Override public void run() {

                        // When LOW succeeds, this method runs again on the UI thread for HIGH, and
                        // when HIGH succeeds the delegate is told. If LOW fails, HIGH is never
                        // tried. If HIGH fails after LOW succeeded, the meter keeps the new low
                        // target and bgTargetError is reported.
                        if (bloodGlucoseTargetType == BloodGlucoseTargetType.LOW) {
                            applyBgTarget(device, model, BloodGlucoseTargetType.HIGH);
                        } else {
                            if(bgDelegate != null){
                                // tells ui that bg target set successfully
                                bgDelegate.setBGTargetSuccess();
                            }

                        }
                    }
                });


             }

             @Override
             public void onFailure(@NonNull final OneTouchError error) {
                 super.onFailure(error);
                 // A failure at either step gives the same error message, so the delegate cannot
                 // tell LOW from HIGH.
                 activity.runOnUiThread(new Runnable() {
                     @Override public void run() {
                         if(bgDelegate != null){
                             //tells ui that failed to set bg target range
                             bgDelegate.bgTargetError("Failed to set target range");
                         }
                     }
                 });

             }

        });
    }

     /**
     * Reads the BG target range from the meter and passes it to the delegate
     */
     public void getBGTargetRange(String serialNumber) {
         // Reads both targets from a single device info request and does not change the meter.
         OneTouchDevice oneTouchDevice = getOneTouchDeviceWithSerialNumber(serialNumber);

         CompletionListener completionListener = new  CompletionListener<OneTouchDeviceInfo>() {


             @Override
             public void onSuccess(@NonNull OneTouchDevice oneTouchDevice, @Nullable final OneTouchDeviceInfo info) {
                 // Both targets are read from the info's target map and unboxed to int on the
                 // callback thread, before the model is built on the UI thread.
                 final int lowTarget = info.getBloodGlucoseTargets().get(BloodGlucoseTargetType.LOW);
                 final int highTarget = info.getBloodGlucoseTargets().get(BloodGlucoseTargetType.HIGH);
                 activity.runOnUiThread(new Runnable() {
                     @Override
                     public void run() {
                         BGMeterTargetModel model = new BGMeterTargetModel(lowTarget, highTarget);
                         bgDelegate.bgTarget(model);
                     }
                 });

             }
             @Override
             public void onFailure(@NonNull final OneTouchError error) {
                 activity.runOnUiThread(new Runnable() {
                     @Override public void run() {
                         bgDelegate.bgTargetError("Failed to get target range");
                     }
                 });
             }
         };

         oneTouchDevice.operations().getDeviceInfo(activity,completionListener);


    }



    /**
     * Every method is called on the UI thread through activity.runOnUiThread.
     */
    public interface OneTouchScanDelegate {
        void scannedDevice(BGMeterLookUpDTO bgMeterLookUpDTO);

        void scanError(String error);

        void pairingFailed(String Error);

        /**
         * defaultUnitId is 1 or 17 when one unit is chosen from the meter, and 0 when the client
         * returns more than one unit.
         */
        void pairingSuccess(BGMeterLookUpDTO bgMeterLookUpDTO, int defaultUnitId);

        void onScanCompleted();

        void blueToothStatus(boolean isBlueToothON);
    }

    /**
     * Every method is called on the UI thread through activity.runOnUiThread, except the "Device
     * not found" error for an unmatched serial number, which comes on the thread that called
     * getBgRecords.
     */
    public interface OneTouchBGDelegate {

        /**
         * The anchor id is the response's last anchor, which can be passed back to getBgRecords
         * for the next page.
         */
        void bgRecords(IWDObjectList records, int acnchorId);

        void bgRecordsError(String error);

        void bgTarget(BGMeterTargetModel bgMeterTargetDTO);

        void bgTargetError(String error);

        void setBGTargetSuccess();
    }
}
