package com.belnovel.mobile.ble;

import java.util.Comparator;

class BLEStandard$Glucose$GlucoseReadingComparator implements Comparator<BLEStandard$Glucose$GlucoseReading> {
    @Override
    public int compare(BLEStandard$Glucose$GlucoseReading glucoseReading, BLEStandard$Glucose$GlucoseReading other) {
        // The arguments are swapped so readings sort by descending sequence number, newest first.
        return other.compareTo(glucoseReading);
    }
}
