/*
 * Holds the fixed table of supported peripherals and the data each one needs to be found and read.
 * A scanner uses the name pattern, the advertised service UUID and the manufacturer values to find
 * a device. createController then picks the reading controller that matches the peripheral's
 * protocol. Each 16-bit code is kept as text and expanded to a full UUID only when it is asked
 * for. Two entries are equal when their ids are equal.
 */
package com.belnovel.mobile.ble;

import com.belnovel.mobile.Peripheral;
import com.polidea.rxandroidble2.RxBleDevice;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * A supported Bluetooth LE peripheral: the service it advertises, the characteristic its readings
 * come on and how to read them. getSupportedPeripherals lists every one the app can pair.
 */
public class BluetoothPeripheral extends Peripheral {
    /** How the readings are taken from the peripheral. */
    enum ReadingProtocol {
        BLOOD_PRESSURE,
        MICROLIFE_BLOOD_PRESSURE,
        WEIGHT_SCALE
    }

    /**
     * The ids are not consecutive (1, 2, 14), so lookups search by id and never by index.
     * getPeripheralForID returns the first match, so each id must be unique.
     */
    private static final List<BluetoothPeripheral> SUPPORTED = Collections.unmodifiableList(Arrays.asList(
            new BluetoothPeripheral(1, "A&D", "UA-651BLE", "Blood Pressure Monitor", true,
                    "^A&D_UA-651.*", "1810", "2A35", ReadingProtocol.BLOOD_PRESSURE),
            new BluetoothPeripheral(2, "Microlife", "BP A6 BT", "Blood Pressure Monitor", false,
                    "^A6 BT.*", "FFF0", "FFF1", ReadingProtocol.MICROLIFE_BLOOD_PRESSURE),
            new BluetoothPeripheral(14, "A&D", "UC-352BLE", "Weight Scale", true,
                    "^A&D_UC-352.*", "181D", "2A9D", ReadingProtocol.WEIGHT_SCALE)));

    private final boolean requiresPairing;
    private final String namePattern;
    private final String serviceCode;
    private final String characteristicCode;
    private final ReadingProtocol protocol;
    /**
     * This is 30 for every entry, and no constructor argument changes it.
     */
    private final Integer connectionTimeoutInterval = 30;

    BluetoothPeripheral(int peripheralID, String manufacturer, String model, String peripheralType,
                        boolean requiresPairing, String namePattern, String serviceCode,
                        String characteristicCode, ReadingProtocol protocol) {
        super(peripheralID, manufacturer, model, peripheralType);
        this.requiresPairing = requiresPairing;
        this.namePattern = namePattern;
        this.serviceCode = serviceCode;
        this.characteristicCode = characteristicCode;
        this.protocol = protocol;
    }

    /**
     * Each call hands back a new list, so a caller can sort or trim it without changing the shared
     * table.
     */
    public static List<BluetoothPeripheral> getSupportedPeripherals() {
        return new ArrayList<>(SUPPORTED);
    }

    /** Null when no supported peripheral has the id. */
    public static BluetoothPeripheral getPeripheralForID(int peripheralID) {
        for (BluetoothPeripheral peripheral : SUPPORTED) {
            if (peripheral.getPeripheralID() == peripheralID) {
                return peripheral;
            }
        }
        return null;
    }

    public boolean requiresPairing() {
        return requiresPairing;
    }

    /**
     * find() looks for the pattern anywhere in the name, but every pattern here starts with ^, so
     * in effect it tests a prefix. For example, "A6 BT 0012" matches "^A6 BT.*". A null name gives
     * false rather than an exception. The pattern is compiled again on each call.
     */
    public boolean matchesRegexPattern(String name) {
        return name != null && Pattern.compile(namePattern).matcher(name).find();
    }

    /**
     * For example, "1810" becomes 00001810-0000-1000-8000-00805f9b34fb.
     */
    UUID getBroadcastingService() {
        return CompatBluetoothUuid.getUUIDfrom16BitCode(serviceCode);
    }

    /** The 16-bit code of the characteristic the readings come on. */
    String getCharacteristicUUID() {
        return characteristicCode;
    }

    UUID getCharacteristic() {
        return CompatBluetoothUuid.getUUIDfrom16BitCode(characteristicCode);
    }

    /** Seconds a foreground scan waits for the peripheral. */
    Integer getConnectionTimeoutInterval() {
        return connectionTimeoutInterval;
    }

    /**
     * Every supported peripheral gives -1 here and null manufacturer data below.
     */
    int getManufacturerId() {
        return -1;
    }

    byte[] getManufacturerData() {
        return null;
    }

    /**
     * WEIGHT_SCALE and any protocol without a case of its own both reach the default branch.
     */
    RxBleController createController(RxBleDevice device) {
        switch (protocol) {
            case BLOOD_PRESSURE:
                return new RxBleOmronBpScanningController(device, this);
            case MICROLIFE_BLOOD_PRESSURE:
                return new RxBleMicrolifeBPReadingController(device, this);
            default:
                return new RxBleWeightScaleController(device, this);
        }
    }

    /**
     * Only the id is compared, so equals and hashCode agree, and peripherals work as keys in hash
     * sets and maps.
     */
    @Override
    public boolean equals(Object other) {
        return other instanceof BluetoothPeripheral && ((BluetoothPeripheral) other).getPeripheralID() == getPeripheralID();
    }

    @Override
    public int hashCode() {
        return getPeripheralID();
    }
}
