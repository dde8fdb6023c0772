package com.fenvevik.devicesync.enumeration;

/**
 * Whether the meter could read a value: above or below its range it gives an error instead.
 */
public enum BloodGlucoseRecordError {
    NO_ERROR,
    HIGH_GLUCOSE,
    LOW_GLUCOSE
}
