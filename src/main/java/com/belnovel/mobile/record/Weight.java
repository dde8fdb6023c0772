/*
 * Holds one weight reading, converted to kilograms when it is set, plus height and BMI stored as
 * given.
 */
package com.belnovel.mobile.record;

import com.belnovel.mobile.ble.BluetoothPeripheral;

import java.math.BigDecimal;
import java.math.MathContext;

/**
 * A weight reading, kept in kilograms whatever unit the scale sent.
 */
public class Weight extends Record {
    private static final BigDecimal KG_PER_POUND = new BigDecimal("0.45359237");

    private BigDecimal weight;
    private BigDecimal height;
    private BigDecimal bmi;

    public Weight(BluetoothPeripheral peripheral) {
        super(peripheral);
    }

    public void setWeightWithUnit(BigDecimal value, Unit.Weight unit) {
        // Example: 150 lb times 0.45359237 is 68.0388555 kg, rounded to 16 significant digits with
        // trailing zeros stripped. Kilograms, a null unit or a null value keeps the value as
        // given.
        weight = unit == Unit.Weight.Pounds && value != null
                ? value.multiply(KG_PER_POUND).round(MathContext.DECIMAL64).stripTrailingZeros()
                : value;
    }

    public BigDecimal getWeight() {
        return weight;
    }

    public BigDecimal getHeight() {
        return height;
    }

    public void setHeight(BigDecimal height) {
        this.height = height;
    }

    public BigDecimal getBmi() {
        return bmi;
    }

    public void setBmi(BigDecimal bmi) {
        this.bmi = bmi;
    }
}
