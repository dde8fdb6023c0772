package com.belnovel.mobile.ble;

import com.polidea.rxandroidble2.RxBleDevice;

/**
 * An Omron-style peripheral that is found by a scan and then sends its readings as indications.
 */
abstract class RxBleOmronScanningController extends RxBleOmronController {
    protected RxBleOmronScanningController(RxBleDevice device, BluetoothPeripheral peripheral) {
        super(device, peripheral);
    }
}
