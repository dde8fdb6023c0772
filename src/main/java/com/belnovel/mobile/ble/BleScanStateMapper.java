/*
 * Translates each client state reported by RxAndroidBle into the scanner's own scan state, for use
 * as a mapping function on a stream of client states. Any state with no case of its own falls to
 * the default branch.
 */
package com.belnovel.mobile.ble;

import com.polidea.rxandroidble2.RxBleClient;

import io.reactivex.functions.Function;

/**
 * Maps the client's state to the scanner's state.
 */
class BleScanStateMapper implements Function<RxBleClient.State, RxBlePeripheralScanner.ScanState> {
    @Override
    public RxBlePeripheralScanner.ScanState apply(RxBleClient.State state) {
        switch (state) {
            case READY:
                return RxBlePeripheralScanner.ScanState.READY_TO_SCAN;
            case LOCATION_PERMISSION_NOT_GRANTED:
                return RxBlePeripheralScanner.ScanState.LOCATION_PERMISSIONS_NEEDED;
            case BLUETOOTH_NOT_ENABLED:
                return RxBlePeripheralScanner.ScanState.BLUETOOTH_OFF;
            case LOCATION_SERVICES_NOT_ENABLED:
                return RxBlePeripheralScanner.ScanState.LOCATION_OFF;
            // Every state not matched above ends here, including the client's own "not available"
            // state, so a new client state is reported as Bluetooth being unavailable.
            default:
                return RxBlePeripheralScanner.ScanState.BLUETOOTH_NOT_AVAILABLE;
        }
    }
}
