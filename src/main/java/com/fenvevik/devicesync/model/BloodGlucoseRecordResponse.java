package com.fenvevik.devicesync.model;

import java.util.List;

/**
 * The readings newer than the anchor asked for, newest first, and the anchor to ask from next.
 */
public class BloodGlucoseRecordResponse {
    private final List<BloodGlucoseRecord> bloodGlucoseRecords;
    private final int lastAnchor;

    public BloodGlucoseRecordResponse(List<BloodGlucoseRecord> bloodGlucoseRecords, int lastAnchor) {
        this.bloodGlucoseRecords = bloodGlucoseRecords;
        this.lastAnchor = lastAnchor;
    }

    public List<BloodGlucoseRecord> getBloodGlucoseRecords() {
        return bloodGlucoseRecords;
    }

    public int getLastAnchor() {
        return lastAnchor;
    }
}
