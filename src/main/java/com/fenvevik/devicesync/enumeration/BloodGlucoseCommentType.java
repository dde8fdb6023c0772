package com.fenvevik.devicesync.enumeration;

/**
 * A comment the user attached to a reading on the meter.
 */
public enum BloodGlucoseCommentType {
    NO_COMMENT,
    NOT_ENOUGH_FOOD,
    TOO_MUCH_FOOD,
    MILD_EXERCISE,
    HARD_EXERCISE,
    MEDICATION,
    STRESS,
    ILLNESS,
    FEEL_HYPO,
    MENSES,
    VACATION,
    OTHER
}
