/*
 * Callbacks for Bluetooth permission results, home-screen sync messages and finished background
 * sync.
 */
package com.selritra.platform.android.ui;

public interface OnHomeSync {
    void isBluetoothPermissionGranted(boolean isPermissionGranted);
    void ShowHomeScreenSyncMessages(String message_sync_type);
    void onBgSyncComplete();
}
