package com.selritra.mobile.diabetes.views;

import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.mvp.IView;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.sync.dtos.BGMeterLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.DeviceDTO;

/**
 * Peripheral list screen. Each connect route takes different arguments: OneTouch takes a name and
 * an id as strings, OMRON takes a categoryType and a meterType string, and the generic route takes
 * a categoryType and a DeviceDTO. UnpairOTRMeter takes a BGMeterLookUpDTO. GetMCKPairedDevicesList
 * is the only call that returns data to the caller.
 */
public interface IBelnovelPeripheralsListView extends IView {
    /**
     *  Shows the available device list
     * @param available the available device list
     */
    void ShowAvailablePeripheralList(IWDObjectList available);

    /**
     *  Show the connected device list
     * @param connected the connected device list
     */
    void ShowConnectedPeripheralList(IWDObjectList connected);

    /**
     *  Navigates to the OneTouch connect peripheral view
     * @param deviceName the device name
     * @param deviceId the device id
     */
    void NavigateToConnectToOneTouchView(String deviceName, String deviceId);

    /**
     *  Show the phone bluetooth turn on pop up dialog
     */
    void ShowPhoneBluetoothTurnOnOption();

    /**
     *  Navigates to OMRON connect peripheral view
     * @param categoryType the category type
     * @param meterType the meter type
     */
    void NavigateToConnectToOmronBPMeterView(int categoryType, String meterType);

    /**
     *  Set view title
     * @param peripheralTitle The localized peripheral title
     */
    void SetNavigationBarTitle(String peripheralTitle);

    /**
     *  Navigates to generic connect peripheral view
     * @param categoryType the category type
     * @param deviceDTO the DeviceDTO
     */
    void NavigateToConnectPeripheralView(int categoryType, DeviceDTO deviceDTO);

    /**
     *  Shows meter unpair alert dialog
     * @param dialogAttributes The dialog attributes
     */
    void ShowUnpairConfirmationDialog(IDialogAttributes dialogAttributes);

    /**
     *  Unpairs paired one touch BG meter
     * @param meterDTO the meter details
     */
    void UnpairOTRMeter(BGMeterLookUpDTO meterDTO);

    /**
     * Navigates to test strip subscription view
     */
    void NavigateToTestStripSubscriptionView();

    /**
     *  Get SDK Paired Meters list
     */
    IWDObjectList GetMCKPairedDevicesList();

    /**
     * Check for phone bluetooth status and shows appropriate screen
     */
    void CheckForPhoneBluetoothStatus();
}
