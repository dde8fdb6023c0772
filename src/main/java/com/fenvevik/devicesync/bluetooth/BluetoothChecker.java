/*
 * Looks up the Bluetooth adapter through the system BluetoothManager. A missing manager or adapter
 * counts as no Bluetooth, and Bluetooth counts as enabled only when an adapter exists and reports
 * isEnabled.
 */
package com.fenvevik.devicesync.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;

/**
 * Tells whether the phone has Bluetooth and whether it is on.
 */
public final class BluetoothChecker {
    private BluetoothChecker() {
    }

    public static BluetoothAdapter getAdapter(Context context) {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        // getSystemService may return null, and that case becomes a null adapter instead of an
        // exception.
        return manager == null ? null : manager.getAdapter();
    }

    public static boolean isBluetoothSupported(Context context) {
        return getAdapter(context) != null;
    }

    public static boolean isBluetoothEnabled(Context context) {
        BluetoothAdapter adapter = getAdapter(context);
        return adapter != null && adapter.isEnabled();
    }
}
