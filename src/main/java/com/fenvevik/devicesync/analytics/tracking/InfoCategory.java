/*
 * Enumerates the categories of gathered information (blood glucose, meter info and Bluetooth),
 * each with a display label.
 */
package com.fenvevik.devicesync.analytics.tracking;

/**
 * Instructs MCK regarding what information to gather.
 */
public enum InfoCategory {

    BLOOD_GLUCOSE("Blood Glucose"),
    METER_INFO("Meter Info"),
    BLUETOOTH("Bluetooth");

    private String label;

    InfoCategory(String newLabel) {
        label = newLabel;
    }

    public String getLabel() {
        return label;
    }
}
