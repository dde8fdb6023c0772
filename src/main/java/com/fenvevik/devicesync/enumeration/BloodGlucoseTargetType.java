package com.fenvevik.devicesync.enumeration;

/**
 * The two ends of the target range the meter holds.
 */
public enum BloodGlucoseTargetType {
    LOW,
    HIGH
}
