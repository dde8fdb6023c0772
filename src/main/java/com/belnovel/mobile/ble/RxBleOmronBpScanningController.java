/*
 * Turns one Omron blood-pressure measurement payload into a Record by decoding it with the
 * standard Bluetooth blood-pressure measurement format.
 */
package com.belnovel.mobile.ble;

import com.polidea.rxandroidble2.RxBleDevice;
import com.belnovel.mobile.record.Record;

class RxBleOmronBpScanningController extends RxBleOmronScanningController {

    protected RxBleOmronBpScanningController(RxBleDevice device, BluetoothPeripheral peripheral) {
        super(device, peripheral);
    }

    /**
     * Fills a fresh Measurement from the raw bytes, then converts it to a Record tagged with this
     * controller's peripheral.
     */
    @Override
    Record parseRecord(byte[] data) {
        BLEStandard.BloodPressureService.Measurement measurement = new BLEStandard.BloodPressureService.Measurement();
        BLEStandard.BloodPressureService.Measurement.parse(data, measurement);
        return measurement.toRecord(bluetoothPeripheral);
    }
}
