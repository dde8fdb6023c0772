package com.fenvevik.devicesync.listener;

import android.bluetooth.BluetoothDevice;

/**
 * Hears the Bluetooth broadcasts that BluetoothReceiver passes on.
 */
public interface BluetoothEventListener {
    void onDeviceFound(BluetoothDevice device);

    void onDeviceConnected(BluetoothDevice device);

    void onDeviceBonded(BluetoothDevice device);

    void onDisconnected();
}
