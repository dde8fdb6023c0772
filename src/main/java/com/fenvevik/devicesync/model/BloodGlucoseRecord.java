/*
 * Holds one reading, whose fields are fixed at construction. parseMeasurement in
 * OneTouchDeviceOperations builds it from a meter's measurement bytes, storing 0 as the value when
 * the meter sent no concentration.
 */
package com.fenvevik.devicesync.model;

import com.fenvevik.devicesync.enumeration.BloodGlucoseRecordError;
import com.fenvevik.devicesync.enumeration.BloodGlucoseTestType;

/**
 * One stored reading: value in mg/dL, time in milliseconds.
 */
public class BloodGlucoseRecord {
    /**
     * Read from two bytes low first, so it runs from 0 to 65535. Records are sorted by it and it
     * sets the response anchor.
     */
    private final int sequenceNumber;
    /**
     * 0 both for a corrupted record and for a HIGH_GLUCOSE or LOW_GLUCOSE reading without a
     * concentration, so check error and corrupted before using it.
     */
    private final int value;
    private final long date;
    private final BloodGlucoseRecordError error;
    private final BloodGlucoseTestType testType;
    private final boolean corrupted;

    public BloodGlucoseRecord(int sequenceNumber, int value, long date, BloodGlucoseRecordError error,
                              BloodGlucoseTestType testType, boolean corrupted) {
        this.sequenceNumber = sequenceNumber;
        this.value = value;
        // Milliseconds since the epoch, from a Calendar in the default time zone with any time
        // offset already added.
        this.date = date;
        this.error = error;
        this.testType = testType;
        this.corrupted = corrupted;
    }

    public int getSequenceNumber() {
        return sequenceNumber;
    }

    public int getValue() {
        return value;
    }

    public long getDate() {
        return date;
    }

    public BloodGlucoseRecordError getError() {
        return error;
    }

    public BloodGlucoseTestType getTestType() {
        return testType;
    }

    /** The meter sent no value and no error for this record. */
    public boolean isCorrupted() {
        return corrupted;
    }
}
