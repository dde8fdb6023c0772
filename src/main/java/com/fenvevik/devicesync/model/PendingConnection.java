/*
 * Tracks one scanned Bluetooth device while a connection to it is tried. The device and its
 * advertisement bytes are fixed at construction. The GATT handle, active flag and retry count
 * change as the attempt goes on, with no synchronization here.
 */
package com.fenvevik.devicesync.model;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;

/**
 * A scanned device waiting to be connected and identified, with its advertisement.
 */
public class PendingConnection {
    private final BluetoothDevice bluetoothDevice;
    private final byte[] scanRecord;
    /**
     * Null until setGatt is called.
     */
    private BluetoothGatt gatt;
    private boolean active;
    /**
     * Starts at 0 and only grows, through incrementRetryCount; nothing here resets it.
     */
    private int retryCount;

    public PendingConnection(BluetoothDevice bluetoothDevice, byte[] scanRecord) {
        this.bluetoothDevice = bluetoothDevice;
        this.scanRecord = scanRecord;
    }

    public BluetoothDevice getBluetoothDevice() {
        return bluetoothDevice;
    }

    /**
     * Returns the array passed in, not a copy.
     */
    public byte[] getScanRecord() {
        return scanRecord;
    }

    public BluetoothGatt getGatt() {
        return gatt;
    }

    public void setGatt(BluetoothGatt gatt) {
        this.gatt = gatt;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void incrementRetryCount() {
        retryCount++;
    }
}
