package com.fenvevik.devicesync.bluetooth;

import com.fenvevik.devicesync.enumeration.BloodGlucoseTargetType;
import com.fenvevik.devicesync.enumeration.UnitOfMeasure;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the meters' radio: a meter is a device, so the meters in range are the ones a
 * test or the start hands in here, each with what it reports about itself and the Glucose
 * Measurement values (the bytes a meter sends for each stored reading) it holds. The device
 * manager talks to meters only through this class.
 */
public final class MeterRadio {
    private static final Map<String, Meter> IN_RANGE = new LinkedHashMap<>();

    private MeterRadio() {
    }

    public static synchronized void bringIntoRange(Meter meter) {
        IN_RANGE.put(meter.address, meter);
    }

    public static synchronized void takeOutOfRange(String address) {
        IN_RANGE.remove(address);
    }

    /** The meters advertising now. */
    public static synchronized List<Meter> scan() {
        return new ArrayList<>(IN_RANGE.values());
    }

    /** The meter at the address, or null when it is out of range. */
    public static synchronized Meter connect(String address) {
        return IN_RANGE.get(address);
    }

    public static final class Meter {
        private final String name;
        private final String address;
        private final String modelNumber;
        private final String serialNumber;
        private final String softwareRevision;
        private final UnitOfMeasure unitOfMeasure;
        private final Map<BloodGlucoseTargetType, Integer> targets = new EnumMap<>(BloodGlucoseTargetType.class);
        private final List<byte[]> measurements = new ArrayList<>();
        private long clock;

        public Meter(String name, String address, String modelNumber, String serialNumber,
                     String softwareRevision, UnitOfMeasure unitOfMeasure, int lowTarget, int highTarget) {
            this.name = name;
            this.address = address;
            this.modelNumber = modelNumber;
            this.serialNumber = serialNumber;
            this.softwareRevision = softwareRevision;
            this.unitOfMeasure = unitOfMeasure;
            targets.put(BloodGlucoseTargetType.LOW, lowTarget);
            targets.put(BloodGlucoseTargetType.HIGH, highTarget);
        }

        public String getName() {
            return name;
        }

        public String getAddress() {
            return address;
        }

        public String getModelNumber() {
            return modelNumber;
        }

        public String getSerialNumber() {
            return serialNumber;
        }

        public String getSoftwareRevision() {
            return softwareRevision;
        }

        public synchronized UnitOfMeasure getUnitOfMeasure() {
            return unitOfMeasure;
        }

        public synchronized Map<BloodGlucoseTargetType, Integer> getTargets() {
            return new EnumMap<>(targets);
        }

        public synchronized void setTarget(BloodGlucoseTargetType type, int value) {
            targets.put(type, value);
        }

        /** Stores a reading: a Glucose Measurement value with its sequence number at bytes 1-2. */
        public synchronized Meter addMeasurement(byte[] value) {
            measurements.add(value.clone());
            return this;
        }

        /** The stored readings whose sequence number is above the one given. */
        public synchronized List<byte[]> readMeasurementsAfter(int sequenceNumber) {
            List<byte[]> out = new ArrayList<>();
            for (byte[] value : measurements) {
                if (((value[1] & 0xFF) | (value[2] & 0xFF) << 8) > sequenceNumber) {
                    out.add(value.clone());
                }
            }
            return out;
        }

        public synchronized long getClock() {
            return clock;
        }

        public synchronized void setClock(long timeMillis) {
            clock = timeMillis;
        }
    }
}
