package com.fenvevik.devicesync.enumeration;

/**
 * When the reading was taken in relation to a meal.
 */
public enum MealTag {
    NO_TAG,
    PRE_MEAL,
    POST_MEAL,
    FASTING,
    BEDTIME
}
