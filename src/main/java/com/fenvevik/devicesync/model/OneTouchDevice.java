/*
 * Describes one meter with fields fixed at construction, and gives access to the operations that
 * act on it. The constructor is package-private, so code outside the package gets instances
 * through DeviceBuilder. The manager treats two instances with the same serial number as the same
 * meter, whatever their other fields.
 */
package com.fenvevik.devicesync.model;

import com.fenvevik.devicesync.enumeration.OneTouchDeviceType;

/**
 * A meter found by a scan, identified by its serial number.
 */
public class OneTouchDevice {
    private final String name;
    private final OneTouchDeviceType type;
    private final String modelNumber;
    private final String serialNumber;
    private final String address;
    private final String softwareRevision;
    private final byte[] scanRecord;
    /**
     * Created during field initialisation with this, before the constructor body sets the fields;
     * OneTouchDeviceOperations only stores the reference, so that order is harmless.
     */
    private final OneTouchDeviceOperations operations = new OneTouchDeviceOperations(this);

    OneTouchDevice(String name, OneTouchDeviceType type, String modelNumber, String serialNumber,
                   String address, String softwareRevision, byte[] scanRecord) {
        this.name = name;
        this.type = type;
        this.modelNumber = modelNumber;
        this.serialNumber = serialNumber;
        this.address = address;
        this.softwareRevision = softwareRevision;
        this.scanRecord = scanRecord;
    }

    public String getName() {
        return name;
    }

    /**
     * A constant, not a stored or reported value.
     */
    public String getManufacturer() {
        return "OneTouch";
    }

    public OneTouchDeviceType getType() {
        return type;
    }

    public String getModelNumber() {
        return modelNumber;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public String getAddress() {
        return address;
    }

    public String getSoftwareRevision() {
        return softwareRevision;
    }

    /**
     * Returns the stored array itself, so changes by a caller are seen by every holder of this
     * device.
     */
    public byte[] getScanRecord() {
        return scanRecord;
    }

    /** What can be done with the meter once it is paired. */
    public OneTouchDeviceOperations operations() {
        return operations;
    }
}
