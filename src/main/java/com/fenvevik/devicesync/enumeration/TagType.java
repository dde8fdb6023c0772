package com.fenvevik.devicesync.enumeration;

/**
 * Tags the user attached to a reading.
 */
public enum TagType {
    NO_TAG,
    CARBS,
    STRESS,
    ILLNESS,
    MEDICINE,
    EXERCISE,
    MOOD,
    GLUCOSE,
    INSULIN
}
