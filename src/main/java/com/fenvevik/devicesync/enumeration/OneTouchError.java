/*
 * The failure reasons that the manager and the operations pass to onFailure or with an early scan
 * end.
 */
package com.fenvevik.devicesync.enumeration;

/**
 * Why a meter operation failed.
 */
public enum OneTouchError {
    NO_ERROR,
    MANAGER_NOT_READY,
    BLUETOOTH_OFF,
    BLUETOOTH_NOT_SUPPORTED,
    DEVICE_NOT_PAIRED,
    FAILED_TO_CONNECT,
    OPERATION_FAILED,
    OPERATION_TIMED_OUT,
    INVALID_PARAMETER,
    INSUFFICIENT_POWER,
    OPERATION_NOT_SUPPORTED_BY_DEVICE
}
