/*
 * Collects a meter's reported details through chained setters and turns them into a
 * OneTouchDevice. Each setter overwrites the earlier value, so the last call wins.
 */
package com.fenvevik.devicesync.model;

import com.fenvevik.devicesync.enumeration.OneTouchDeviceType;

/**
 * Builds a OneTouchDevice from what a meter reports about itself.
 */
public class DeviceBuilder {
    private String name;
    /**
     * Defaults to UNKNOWN, so a build without setDeviceType gives UNKNOWN rather than null.
     */
    private OneTouchDeviceType deviceType = OneTouchDeviceType.UNKNOWN;
    private String modelNumber;
    private String serialNumber;
    private String address;
    private String softwareRevision;
    /**
     * The manager's scan and load paths never set this, so the devices they build carry a null
     * scan record.
     */
    private byte[] scanRecord;

    public DeviceBuilder setName(String name) {
        this.name = name;
        return this;
    }

    public DeviceBuilder setDeviceType(OneTouchDeviceType deviceType) {
        this.deviceType = deviceType;
        return this;
    }

    public DeviceBuilder setModelNumber(String modelNumber) {
        this.modelNumber = modelNumber;
        return this;
    }

    public DeviceBuilder setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
        return this;
    }

    public DeviceBuilder setAddress(String address) {
        this.address = address;
        return this;
    }

    public DeviceBuilder setSoftwareRevision(String softwareRevision) {
        this.softwareRevision = softwareRevision;
        return this;
    }

    /**
     * Keeps a reference to the caller's array, not a copy.
     */
    public DeviceBuilder setScanRecord(byte[] scanRecord) {
        this.scanRecord = scanRecord;
        return this;
    }

    /**
     * Creates a new device from the current fields on each call, so one builder can produce
     * several devices, each with its own operations object.
     */
    public OneTouchDevice build() {
        return new OneTouchDevice(name, deviceType, modelNumber, serialNumber, address, softwareRevision, scanRecord);
    }
}
