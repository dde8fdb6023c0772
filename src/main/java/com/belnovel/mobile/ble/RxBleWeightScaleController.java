package com.belnovel.mobile.ble;

import com.belnovel.mobile.record.Record;
import com.polidea.rxandroidble2.RxBleDevice;

/**
 * Reads a standard Weight Scale: each Weight Measurement value becomes a record.
 */
class RxBleWeightScaleController extends RxBleReadingController {
    RxBleWeightScaleController(RxBleDevice device, BluetoothPeripheral peripheral) {
        super(device, peripheral);
    }

    @Override
    Record parseRecord(byte[] data) {
        return BLEStandard.WeightService.Measurement.parse(data).toRecord(bluetoothPeripheral);
    }
}
