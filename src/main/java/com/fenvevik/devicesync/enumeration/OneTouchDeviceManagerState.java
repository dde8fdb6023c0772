package com.fenvevik.devicesync.enumeration;

/**
 * Whether the manager can reach meters: READY only while Bluetooth is on.
 */
public enum OneTouchDeviceManagerState {
    NOT_READY,
    READY,
    BLUETOOTH_OFF,
    BLUETOOTH_NOT_SUPPORTED
}
