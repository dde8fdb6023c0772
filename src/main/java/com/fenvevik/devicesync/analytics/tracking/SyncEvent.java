package com.fenvevik.devicesync.analytics.tracking;

/**
 * Describes what the event fired by MCK is. e.g. BG_RECORD_SYNCED tells us that the event fired by
 * MCK is with regards to a blood glucose record being synced
 */
public enum SyncEvent {
    /**
     * The label, not the constant name, is the event's text form. TARGET_RANGE_* labels say
     * "Ranges", so don't derive labels from name().
     */
    BG_RECORD_SYNCED("BG Record Synced"),
    METER_PAIRED("Meter Paired"),
    METER_CONNECTED("Meter Connected"),
    METER_DISCONNECTED("Meter Disconnected"),
    FIRMWARE_VERSION_RECEIVED("Firmware Version Received"),
    BLUETOOTH_MANAGER_STATE_UPDATED("Bluetooth Manager State Updated"),
    METER_CONNECTION_ERROR_OCCURRED("Meter Connection Error Occurred"),
    TARGET_RANGE_RECEIVED("Target Ranges Received"),
    TARGET_RANGE_UPDATED("Target Ranges Updated"),
    SERVER_SYNC("Server Sync");

    /**
     * Set once by the constructor and never changed.
     */
    private String label;

    SyncEvent(String newLabel) {
        label = newLabel;
    }

    public String getLabel() {
        return label;
    }

}
