/*
 * Abstract serializable base that holds a device's fixed identity: numeric id, maker, model and
 * kind text. A subclass constructor sets all four once, and getters only read them.
 */
package com.belnovel.mobile;

import java.io.Serializable;

/**
 * A supported device: its id, maker, model and kind ("Glucose Meter", "Blood Pressure Monitor"
 * or "Weight Scale").
 */
public abstract class Peripheral implements Serializable {
    private final int peripheralID;
    private final String manufacturer;
    private final String model;
    private final String peripheralType;

    protected Peripheral(int peripheralID, String manufacturer, String model, String peripheralType) {
        this.peripheralID = peripheralID;
        this.manufacturer = manufacturer;
        this.model = model;
        this.peripheralType = peripheralType;
    }

    public int getPeripheralID() {
        return peripheralID;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public String getModel() {
        return model;
    }

    public String getPeripheralType() {
        return peripheralType;
    }

    @Override
    public String toString() {
        // Joins id, maker and model with single spaces and leaves out the kind, so id 7, maker "M"
        // and model "X1" give "7 M X1".
        return peripheralID + " " + manufacturer + " " + model;
    }
}
