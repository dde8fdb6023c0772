/*
 * Turns Bluetooth device broadcasts into calls on one BluetoothEventListener: discovery, link
 * connection, link loss and bond changes each map to a listener method, and bond removal is
 * reported the same way as a link disconnect. The listener lives in a field set by setListener,
 * and onReceive uses it without a null check, so setListener must run before any broadcast
 * arrives. Actions not matched here are ignored.
 */
package com.fenvevik.devicesync.receiver;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fenvevik.devicesync.listener.BluetoothEventListener;

public class BluetoothReceiver extends BroadcastReceiver {

    private BluetoothEventListener listener;

    public void setListener(BluetoothEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        String action = intent.getAction();
        if (action.equals(BluetoothDevice.ACTION_FOUND)) {
            listener.onDeviceFound(device);
        } else if (action.equals(BluetoothDevice.ACTION_ACL_CONNECTED)) {
            listener.onDeviceConnected(device);
        } else if (action.equals(BluetoothDevice.ACTION_ACL_DISCONNECTED)) {
            listener.onDisconnected();
        } else if (action.equals(BluetoothDevice.ACTION_BOND_STATE_CHANGED)) {
            // Only settled bond states reach the listener: BOND_BONDING is an intermediate step
            // and is skipped, while BOND_NONE is reported through onDisconnected, like an ACL
            // disconnect.
            switch (device.getBondState()) {
                case BluetoothDevice.BOND_BONDED:
                    listener.onDeviceBonded(device);
                    break;
                case BluetoothDevice.BOND_BONDING:
                    break;
                case BluetoothDevice.BOND_NONE:
                    listener.onDisconnected();
                    break;
            }
        }
    }
}
