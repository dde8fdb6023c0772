/*
 * Defines the fixed set of analytics field keys for app and device details, each carrying a
 * display label that getLabel returns unchanged.
 */
package com.fenvevik.devicesync.analytics.tracking;

public enum AnalyticsField {
    EVENT_DEVICE_MODEL("Device Model"),
    EVENT_DEVICE_OS("Device OS"),
    EVENT_OS_VERSION("OS Version"),
    EVENT_MCK_VERSION("MCK Version"),
    EVENT_BUNDLE_ID("Bundle Id"),
    EVENT_CLIENT_NAME("MCK Client Name"),
    UUID("UUID");

    private String label;

    AnalyticsField(String newLabel) {
        label = newLabel;
    }

    public String getLabel() {
        return label;
    }
}
