package com.fenvevik.devicesync.analytics.tracking;

/**
 * Instructs MCK regarding how much information to gather.
 */
public enum BandwidthMode {
    /**
     * Unlike the other tracking enums this one has no label, so name() is its only text form.
     */
    LOW_BANDWIDTH,

    LOW_BANDWIDTH_BLOOD_GLUCOSE,

    HIGH_BANDWIDTH,

    HIGH_BANDWIDTH_BLOOD_GLUCOSE,

    DEBUG
}
