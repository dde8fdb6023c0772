package com.fenvevik.devicesync.enumeration;

/**
 * What was tested: blood, or control solution to check the meter.
 */
public enum BloodGlucoseTestType {
    BLOOD_TEST,
    CONTROL_SOLUTION
}
