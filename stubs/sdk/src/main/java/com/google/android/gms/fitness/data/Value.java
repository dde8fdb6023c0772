package com.google.android.gms.fitness.data;

/**
 * Stand-in for Google Fit: the value of one field of a data point.
 */
public final class Value {
    private final Number number;

    Value(Number number) {
        this.number = number;
    }

    public int asInt() {
        return number.intValue();
    }

    public float asFloat() {
        return number.floatValue();
    }
}
