/*
 * Scans for known peripherals with RxAndroidBle, starting and stopping scans as the Bluetooth and
 * location state changes. observeScanState emits the current state and each later change, and each
 * scan method switchMaps on it, so a state change cancels the running scan and either restarts it,
 * waits or fails. Background scans match peripherals by advertised service and manufacturer data,
 * and scanForDevice matches a single MAC address. Foreground scans record, in the shared
 * lastSeenTimes map, when each device was last seen.
 */
package com.belnovel.mobile.ble;

import android.os.ParcelUuid;

import androidx.annotation.VisibleForTesting;

import com.polidea.rxandroidble2.RxBleClient;
import com.polidea.rxandroidble2.RxBleDevice;
import com.polidea.rxandroidble2.scan.ScanFilter;
import com.polidea.rxandroidble2.scan.ScanResult;
import com.polidea.rxandroidble2.scan.ScanSettings;
import com.belnovel.common.BelnovelLog;
import com.belnovel.mobile.ble.exceptions.BelnovelBluetoothError;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

class RxBlePeripheralScanner {

    enum ScanState {
        BLUETOOTH_NOT_AVAILABLE,
        LOCATION_PERMISSIONS_NEEDED,
        BLUETOOTH_OFF,
        LOCATION_OFF,
        READY_TO_SCAN
    }

    private final RxBleClient client;
    /**
     * Balanced mode is used for background scans and low-latency mode for foreground scans; both
     * report every matching advertisement.
     */
    private ScanSettings backgroundScanSettings = new ScanSettings.Builder()
            .setScanMode(ScanSettings.SCAN_MODE_BALANCED)
            .setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES)
            .build();
    private ScanSettings foregroundScanSettings = new ScanSettings.Builder()
            .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
            .setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES)
            .build();
    /**
     * Shared with the caller; scanInForeground writes each seen device's MAC address and scan time
     * into it.
     */
    private Map<String, Long> lastSeenTimes;

    RxBlePeripheralScanner(RxBleClient client, Map<String, Long> lastSeenTimes) {
        this.client = client;
        this.lastSeenTimes = lastSeenTimes;
    }

    /**
     * Builds one filter per peripheral that advertises a broadcasting service, combining the
     * service UUID with the helper's manufacturer-data criteria; peripherals without a service are
     * skipped, and one that throws while building is dropped without affecting the rest.
     */
    @VisibleForTesting
    List<ScanFilter> createFilters(Set<BluetoothPeripheral> peripherals) {
        List<ScanFilter> filters = new ArrayList<>();
        for (BluetoothPeripheral peripheral : peripherals) {
            if (peripheral.getBroadcastingService() != null) {
                try {
                    UUID scanService = peripheral.getBroadcastingService();
                    ScanFilter.Builder filter = new ScanFilter.Builder().setServiceUuid(new ParcelUuid(scanService));
                    PeripheralScanHelper.addManufacturerDataFilter(peripheral, filter);
                    filters.add(filter.build());
                } catch (Exception ignore) {
                }
            }
        }
        return filters;
    }

    Observable<PeripheralScanResult> createScanObservable(ScanSettings settings, final Collection<BluetoothPeripheral> peripherals) {
        // Copying into a HashSet drops duplicate peripherals before their filters are built.
        List<ScanFilter> filters = createFilters(new HashSet<>(peripherals));
        return client.scanBleDevices(settings, filters.toArray(new ScanFilter[filters.size()]))
                .flatMap(new Function<ScanResult, Observable<PeripheralScanResult>>() {
                    @Override
                    public Observable<PeripheralScanResult> apply(ScanResult scanResult) {
                        // The helper maps each raw result to zero or more PeripheralScanResults
                        // for the given peripherals.
                        return PeripheralScanHelper.mapToPeripheralResult(scanResult, peripherals);
                    }
                }).doOnNext(new Consumer<PeripheralScanResult>() {
                    @Override
                    public void accept(PeripheralScanResult result) {
                        BelnovelLog.i("Processed Scan result for peripheral");
                        BelnovelLog.d(result.toString());
                    }
                });
    }

    Observable<ScanState> observeScanState() {
        // Emits the current state first, then each change; merging with never keeps the stream
        // open, and distinctUntilChanged stops a repeated state from restarting a scan.
        return client.observeStateChanges()
                .mergeWith(Observable.<RxBleClient.State>never())
                .startWith(client.getState())
                .distinctUntilChanged()
                .map(new BleScanStateMapper());
    }

    Observable<PeripheralScanResult> scanForDevice(final RxBleDevice device, final BluetoothPeripheral peripheral) {
        // Matches only advertisements from this device's MAC address, with no service or
        // manufacturer filter.
        final ScanFilter filter = new ScanFilter.Builder().setDeviceAddress(device.getMacAddress()).build();
        return observeScanState()
                .switchMap(
                        new Function<ScanState, ObservableSource<? extends ScanResult>>() {
                            @Override
                            public ObservableSource<? extends ScanResult> apply(ScanState state) {
                                // Turns an unavailable or disabled adapter into a
                                // BluetoothTurnedOff error and a missing location permission or
                                // disabled location into an InvalidPermissions error; only
                                // READY_TO_SCAN starts the scan.
                                switch (state) {
                                    case BLUETOOTH_NOT_AVAILABLE:
                                    case BLUETOOTH_OFF:
                                        return Observable.error(new BelnovelBluetoothError(BluetoothError.BluetoothTurnedOff));
                                    case LOCATION_PERMISSIONS_NEEDED:
                                    case LOCATION_OFF:
                                        return Observable.error(new BelnovelBluetoothError(BluetoothError.InvalidPermissions));
                                    default:
                                        return client.scanBleDevices(foregroundScanSettings, filter);
                                }
                            }
                        }
                ).map(new Function<ScanResult, PeripheralScanResult>() {
                    @Override
                    public PeripheralScanResult apply(ScanResult scanResult) {
                        // Every result is attributed to the given peripheral directly, since the
                        // address filter already selects the device.
                        return new PeripheralScanResult(peripheral, scanResult.getBleDevice(), scanResult.getScanRecord(), scanResult.getCallbackType(), scanResult.getTimestampNanos());
                    }
                })
                .doOnNext(new Consumer<PeripheralScanResult>() {
                    @Override
                    public void accept(PeripheralScanResult peripheralScanResult) {
                        BelnovelLog.i("Processed Scan result for peripheral");
                        BelnovelLog.d(peripheralScanResult.toString());
                    }
                });
    }

    /**
     * Keeps a low-power scan going across state changes for all the given peripherals.
     */
    Observable<PeripheralScanResult> scanInBackground(final Collection<BluetoothPeripheral> peripherals) {
        return observeScanState()
                .switchMap(
                        new Function<ScanState, ObservableSource<? extends PeripheralScanResult>>() {
                            @Override
                            public ObservableSource<? extends PeripheralScanResult> apply(ScanState state) throws Exception {
                                // Only a missing adapter fails the scan; Bluetooth or location
                                // being off or unpermitted pauses it with never, and the scan
                                // restarts when READY_TO_SCAN returns.
                                switch (state) {
                                    case READY_TO_SCAN:
                                        return createScanObservable(backgroundScanSettings, peripherals);
                                    case BLUETOOTH_NOT_AVAILABLE:
                                        return Observable.error(new BluetoothStateException(state));
                                    default:
                                        return Observable.never();
                                }
                            }
                        }
                );
    }

    /**
     * Unlike the background scan, any state other than READY_TO_SCAN fails at once with a
     * BluetoothStateException carrying that state.
     */
    Observable<PeripheralScanResult> scanInForeground(final BluetoothPeripheral peripheral) {
        // The timeout uses the peripheral's connection timeout in seconds and restarts with each
        // result, so the stream fails with a timeout error if the peripheral is not seen within
        // that interval.
        return observeScanState().switchMap(new Function<ScanState, ObservableSource<? extends PeripheralScanResult>>() {
            @Override
            public ObservableSource<? extends PeripheralScanResult> apply(ScanState state) throws Exception {
                if (state == ScanState.READY_TO_SCAN) {
                    return createScanObservable(foregroundScanSettings, Collections.singleton(peripheral));
                } else {
                    return Observable.error(new BluetoothStateException(state));
                }
            }
        }).doOnNext(new Consumer<PeripheralScanResult>() {
            @Override
            public void accept(PeripheralScanResult peripheralScanResult) {
                lastSeenTimes.put(peripheralScanResult.getDevice().getMacAddress(), peripheralScanResult.getScanTime());
            }
        }).timeout((peripheral.getConnectionTimeoutInterval()).intValue(), TimeUnit.SECONDS);
    }
}
