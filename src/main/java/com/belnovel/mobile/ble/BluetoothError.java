/*
 * Gives a failed scan, pairing or read one of four fixed reasons, each with a readable message.
 * The from method turns any throwable that ends an operation into one of them.
 */
package com.belnovel.mobile.ble;

import com.belnovel.mobile.ble.exceptions.BelnovelBluetoothError;

import java.util.concurrent.TimeoutException;

/**
 * Why a scan, pairing or read failed.
 */
public enum BluetoothError {
    BluetoothTurnedOff("Bluetooth is turned off or not available"),
    InvalidPermissions("Location permission or location services are needed to scan"),
    PeripheralNotFound("The peripheral was not found in time"),
    ConnectionFailed("The connection to the peripheral failed");

    private final String message;

    BluetoothError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    /**
     * The checks run in order, and the first that applies wins. Both package exceptions carry a
     * reason of their own. A TimeoutException becomes PeripheralNotFound. Anything else becomes
     * ConnectionFailed, and so does a null throwable, since instanceof is false for null.
     */
    static BluetoothError from(Throwable throwable) {
        if (throwable instanceof BelnovelBluetoothError) {
            return ((BelnovelBluetoothError) throwable).getError();
        }
        if (throwable instanceof BluetoothStateException) {
            return ((BluetoothStateException) throwable).getError();
        }
        if (throwable instanceof TimeoutException) {
            return PeripheralNotFound;
        }
        return ConnectionFailed;
    }
}
