/*
 * Holds one glucose reading, converted to mg/dL when it is set, plus the meter's event, meal
 * relationship and range flags. Until set, these flags are NONE, NONE and IN_RANGE.
 */
package com.belnovel.mobile.record;

import com.belnovel.mobile.ble.BluetoothPeripheral;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * A blood glucose reading, kept in mg/dL whatever unit the meter sent.
 */
public class Diabetes extends Record {
    public enum Event {
        NONE,
        EXERCISE,
        MEDICATION
    }

    public enum MealRelationship {
        NONE,
        BEFORE,
        AFTER,
        FASTING,
        RANDOM
    }

    public enum OutOfRange {
        IN_RANGE,
        HIGH,
        LOW
    }

    /**
     * Milligrams per decilitre in one millimole per litre of glucose.
     */
    private static final BigDecimal MG_DL_PER_MMOL_L = new BigDecimal("18.0182");

    private BigDecimal bloodGlucose;
    private Event event = Event.NONE;
    private MealRelationship mealRelationship = MealRelationship.NONE;
    private OutOfRange outOfRange = OutOfRange.IN_RANGE;

    public Diabetes(BluetoothPeripheral peripheral) {
        super(peripheral);
    }

    /**
     * kg/L times 100000 gives mg/dL; mol/L times 1000 gives mmol/L, times 18.0182 mg/dL.
     */
    public void setBloodGlucoseWithUnit(BigDecimal value, Unit.Glucose unit) {
        if (value == null) {
            // A null value clears any earlier reading.
            bloodGlucose = null;
        } else if (unit == Unit.Glucose.MOLL) {
            // Example: 0.0055 mol/L moves to 5.5 mmol/L; times 18.0182 that is 99.1001, rounded
            // half-up to 99 mg/dL.
            bloodGlucose = value.movePointRight(3).multiply(MG_DL_PER_MMOL_L).setScale(0, RoundingMode.HALF_UP);
        } else {
            // Any unit other than MOLL, including null, is read as kg/L. Example: 0.00099 kg/L
            // becomes 99 mg/dL.
            bloodGlucose = value.movePointRight(5).stripTrailingZeros();
        }
    }

    public BigDecimal getBloodGlucose() {
        return bloodGlucose;
    }

    public Event getEvent() {
        return event;
    }

    public void setEvent(Event event) {
        this.event = event;
    }

    public MealRelationship getMealRelationship() {
        return mealRelationship;
    }

    public void setMealRelationship(MealRelationship mealRelationship) {
        this.mealRelationship = mealRelationship;
    }

    public OutOfRange getOutOfRange() {
        return outOfRange;
    }

    public void setOutOfRange(OutOfRange outOfRange) {
        this.outOfRange = outOfRange;
    }
}
