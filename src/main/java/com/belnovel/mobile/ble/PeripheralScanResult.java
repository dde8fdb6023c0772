/*
 * Holds a scanned device together with the supported peripheral it matched, the scan record, the
 * callback type and the scan timestamp, as built by PeripheralScanHelper.mapToPeripheralResult.
 */
package com.belnovel.mobile.ble;

import com.polidea.rxandroidble2.RxBleDevice;
import com.polidea.rxandroidble2.scan.ScanCallbackType;
import com.polidea.rxandroidble2.scan.ScanRecord;

/**
 * A scanned device matched to the supported peripheral it is.
 */
class PeripheralScanResult {
    private final BluetoothPeripheral peripheral;
    private final RxBleDevice device;
    private final ScanRecord scanRecord;
    private final ScanCallbackType callbackType;
    /**
     * The scan time in nanoseconds, as the scan result reports it; getScanTime converts it.
     */
    private final long timestampNanos;

    PeripheralScanResult(BluetoothPeripheral peripheral, RxBleDevice device, ScanRecord scanRecord,
                         ScanCallbackType callbackType, long timestampNanos) {
        this.peripheral = peripheral;
        this.device = device;
        this.scanRecord = scanRecord;
        this.callbackType = callbackType;
        this.timestampNanos = timestampNanos;
    }

    BluetoothPeripheral getPeripheral() {
        return peripheral;
    }

    RxBleDevice getDevice() {
        return device;
    }

    ScanRecord getScanRecord() {
        return scanRecord;
    }

    /** The scan time in milliseconds. */
    Long getScanTime() {
        // Integer division truncates, so 1,999,999 ns gives 1 ms; the long is then boxed.
        return timestampNanos / 1000000L;
    }

    @Override
    public String toString() {
        // device must not be null here, since its MAC address is read.
        return "PeripheralScanResult{" + peripheral + ", " + device.getMacAddress() + ", " + callbackType + "}";
    }
}
