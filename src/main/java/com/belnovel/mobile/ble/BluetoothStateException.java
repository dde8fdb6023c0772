package com.belnovel.mobile.ble;

/**
 * The adapter is in a state in which no scan can run.
 */
class BluetoothStateException extends Exception {
    private final RxBlePeripheralScanner.ScanState state;

    BluetoothStateException(RxBlePeripheralScanner.ScanState state) {
        super("Cannot scan: " + state);
        this.state = state;
    }

    BluetoothError getError() {
        return state == RxBlePeripheralScanner.ScanState.LOCATION_OFF
                || state == RxBlePeripheralScanner.ScanState.LOCATION_PERMISSIONS_NEEDED
                ? BluetoothError.InvalidPermissions : BluetoothError.BluetoothTurnedOff;
    }
}
