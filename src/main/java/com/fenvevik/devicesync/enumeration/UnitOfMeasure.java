package com.fenvevik.devicesync.enumeration;

/**
 * The unit the meter shows glucose in.
 */
public enum UnitOfMeasure {
    MGDL,
    MMOLL
}
