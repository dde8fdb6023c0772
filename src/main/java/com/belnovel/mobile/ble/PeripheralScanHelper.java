/*
 * Turns one scan result into results for the supported peripherals it matches, and fills scan
 * filters from a peripheral's manufacturer data. mapToPeripheralResult emits one
 * PeripheralScanResult per match, so one advertisement can yield several results or none.
 */
package com.belnovel.mobile.ble;

import android.os.ParcelUuid;

import com.polidea.rxandroidble2.scan.ScanFilter;
import com.polidea.rxandroidble2.scan.ScanRecord;
import com.polidea.rxandroidble2.scan.ScanResult;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Matches advertisements to supported peripherals.
 */
final class PeripheralScanHelper {
    private PeripheralScanHelper() {
    }

    static void addManufacturerDataFilter(BluetoothPeripheral peripheral, ScanFilter.Builder filter) {
        // A negative manufacturer id or null data leaves the filter unchanged, so the scan is not
        // narrowed by manufacturer.
        if (peripheral.getManufacturerId() >= 0 && peripheral.getManufacturerData() != null) {
            filter.setManufacturerData(peripheral.getManufacturerId(), peripheral.getManufacturerData());
        }
    }

    /**
     * A peripheral matches when the advertisement carries its service and, where the name is
     * known, the name fits the peripheral's pattern.
     */
    static Observable<PeripheralScanResult> mapToPeripheralResult(ScanResult scanResult, Collection<BluetoothPeripheral> peripherals) {
        List<PeripheralScanResult> results = new ArrayList<>();
        ScanRecord record = scanResult.getScanRecord();
        // Without a scan record there is no service list, and then no peripheral can match.
        List<ParcelUuid> services = record == null ? null : record.getServiceUuids();
        String name = scanResult.getBleDevice().getName();
        // The record's advertised name is used when the device reports none. If both are null, the
        // name check is skipped.
        if (name == null && record != null) {
            name = record.getDeviceName();
        }
        for (BluetoothPeripheral peripheral : peripherals) {
            // Example: a record that advertises one service and has no name matches every
            // peripheral broadcasting that service, whatever its name pattern.
            if (services != null && peripheral.getBroadcastingService() != null
                    && services.contains(new ParcelUuid(peripheral.getBroadcastingService()))
                    && (name == null || peripheral.matchesRegexPattern(name))) {
                // Each match gets its own result, but all share the same device, record, callback
                // type and timestamp.
                results.add(new PeripheralScanResult(peripheral, scanResult.getBleDevice(), record,
                        scanResult.getCallbackType(), scanResult.getTimestampNanos()));
            }
        }
        // An empty list gives an Observable that completes without emitting anything.
        return Observable.fromIterable(results);
    }
}
