/*
 * Base for every reading. It fixes the source peripheral at construction and holds a timestamp, an
 * activity id and an extras map that callers fill through getExtras.
 */
package com.belnovel.mobile.record;

import com.belnovel.mobile.ble.BluetoothPeripheral;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * One reading taken from a peripheral. The timestamp is the time of creation until the reading
 * sets its own.
 */
public abstract class Record implements Serializable {
    private final BluetoothPeripheral peripheral;
    /**
     * Set when the object is created, so a reading that never calls setTimestamp reports its
     * creation time.
     */
    private Date timestamp = new Date();
    private String hashedActivityId;
    /**
     * Declared as HashMap, which is Serializable. The record serializes only if every stored value
     * is serializable too.
     */
    private final HashMap<String, Object> extras = new HashMap<>();

    protected Record(BluetoothPeripheral peripheral) {
        this.peripheral = peripheral;
    }

    public BluetoothPeripheral getPeripheral() {
        return peripheral;
    }

    public Date getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Date timestamp) {
        this.timestamp = timestamp;
    }

    public String getHashedActivityId() {
        return hashedActivityId;
    }

    public void setHashedActivityId(String hashedActivityId) {
        this.hashedActivityId = hashedActivityId;
    }

    public Map<String, Object> getExtras() {
        // The live map is returned, so changes made by callers show up in the record.
        return extras;
    }
}
