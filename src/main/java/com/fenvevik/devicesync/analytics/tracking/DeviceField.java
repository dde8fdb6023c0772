/*
 * Names the fields recorded about a meter and its sync, such as reading info, firmware, Bluetooth
 * state, connection times, target ranges, errors and server sync time, each holding a display
 * label that getLabel returns.
 */
package com.fenvevik.devicesync.analytics.tracking;

/**
 * Describes the fields used when retrieving device info
 */
public enum DeviceField {

    BG_RECORD_INFO("BG Record Info"),
    METER_TYPE("Meter Type"),
    FIRMWARE_VERSION("Firmware Version"),
    BLUETOOTH_MANAGER_STATE("Bluetooth Manager State"),
    METER_CONNECTION_TIME("Meter Connection Time"),
    METER_DISCONNECTION_TIME("Meter Disconnection Time"),
    TARGET_RANGES("Target Ranges"),
    TARGET_RANGE_LOW("Target Range Low"),
    TARGET_RANGE_HIGH("Target Range High"),
    BEFORE_MEAL_LOW("Before Meal Low"),
    BEFORE_MEAL_HIGH("Before Meal High"),
    AFTER_MEAL_LOW("After Meal Low"),
    AFTER_MEAL_HIGH("After Meal High"),
    ERROR("Error"),
    SERVER_SYNC_TIME("Server Sync Time");

    /**
     * Set once by the constructor from each constant's argument.
     */
    private String label;

    DeviceField(String newLabel) {
        label = newLabel;
    }

    public String getLabel() {
        return label;
    }
}
