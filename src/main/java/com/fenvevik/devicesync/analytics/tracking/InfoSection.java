package com.fenvevik.devicesync.analytics.tracking;

/**
 * Instructs MCK regarding what information to gather.
 */
public enum InfoSection {

    /**
     * The label is the section's text form.
     */
    DEVICE_INFO("Device Info"),
    APP_INFO("App Info");

    private String label;

    InfoSection(String newLabel) {
        label = newLabel;
    }

    public String getLabel() {
        return label;
    }
}
