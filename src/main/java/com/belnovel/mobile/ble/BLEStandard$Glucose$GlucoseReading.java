package com.belnovel.mobile.ble;

import com.belnovel.mobile.record.Diabetes;

// This stores a glucose reading, and the context. The context which goes with the reading is determined by sequence numbers
class BLEStandard$Glucose$GlucoseReading implements Comparable<BLEStandard$Glucose$GlucoseReading> {

    BLEStandard$Glucose$Measurement measurement;
    BLEStandard$Glucose$MeasurementContext context;
    final int sequenceNumber;

    /**
     * Throws NullPointerException if measurement is null, because the sequence number is copied
     * from it. A null context is allowed.
     */
    BLEStandard$Glucose$GlucoseReading(BLEStandard$Glucose$Measurement measurement,
            BLEStandard$Glucose$MeasurementContext context) {
        this.measurement = measurement;
        this.sequenceNumber = measurement.sequenceNumber;
        this.context = context;
    }

    // The reading is valid if it has a measurement and a context that matches its sequence
    // number, or if no context is required.
    boolean isValid() {
        boolean out = true;
        if (measurement == null) {
            out = false;
        } else {
            // When the measurement's flags say no context follows, a missing or mismatched context
            // does not invalidate the reading.
            if (!measurement.skipContext) {
                if (context == null) {
                    out = false;
                } else if (measurement.sequenceNumber != context.sequenceNumber) {
                    out = false;
                }
            }
        }
        return out;
    }

    Diabetes toRecord(BluetoothPeripheral peripheral) {
        Diabetes record = new Diabetes(peripheral);
        record.setBloodGlucoseWithUnit(measurement.glucose, measurement.unit);
        record.setTimestamp(measurement.date);
        // Context fields are copied only when they differ from the parser's defaults, so record
        // defaults stay untouched otherwise.
        if (!measurement.skipContext) {
            if (context != null) {
                if (context.event != Diabetes.Event.NONE) {
                    record.setEvent(context.event);
                }
                if (context.mealRelationship != Diabetes.MealRelationship.NONE) {
                    record.setMealRelationship(context.mealRelationship);
                }
                if (context.outOfRange != Diabetes.OutOfRange.IN_RANGE) {
                    record.setOutOfRange(context.outOfRange);
                }
            }
        }
        return record;
    }

    @Override
    public int compareTo(BLEStandard$Glucose$GlucoseReading other) {
        // Subtraction cannot overflow here, because sequence numbers are parsed as UINT16 (0 to
        // 65535).
        return sequenceNumber - other.sequenceNumber;
    }
}
