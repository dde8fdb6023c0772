package com.belnovel.mobile.record;

/**
 * Units a peripheral reports its readings in.
 */
public final class Unit {
    private Unit() {
    }

    /** Glucose concentration: kg/L or mol/L, as the Bluetooth glucose profile sends it. */
    public enum Glucose {
        KGL,
        MOLL
    }

    public enum Weight {
        Kilograms,
        Pounds
    }
}
