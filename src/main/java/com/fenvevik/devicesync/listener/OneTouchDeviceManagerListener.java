package com.fenvevik.devicesync.listener;

import androidx.annotation.Nullable;

import com.fenvevik.devicesync.enumeration.OneTouchDeviceManagerState;
import com.fenvevik.devicesync.enumeration.OneTouchError;
import com.fenvevik.devicesync.model.OneTouchDevice;

import java.util.List;

/**
 * Hears what the device manager finds and how its state changes.
 */
public interface OneTouchDeviceManagerListener {
    void onDeviceFound(OneTouchDevice device);

    void onStateChanged(OneTouchDeviceManagerState managerState);

    void onDeviceConnected(OneTouchDevice device);

    /** The error is null when the scan ran its full time. */
    void onScanComplete(List<OneTouchDevice> devices, @Nullable OneTouchError error);
}
