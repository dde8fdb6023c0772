/*
 * Wraps a BluetoothError in a checked exception so that it can travel as an Rx error, and uses the
 * error's message as the exception message.
 */
package com.belnovel.mobile.ble.exceptions;

import com.belnovel.mobile.ble.BluetoothError;

/**
 * Carries a BluetoothError through an Rx stream.
 */
public class BelnovelBluetoothError extends Exception {
    private final BluetoothError error;

    public BelnovelBluetoothError(BluetoothError error) {
        // error must not be null, since its message is read here.
        super(error.getMessage());
        this.error = error;
    }

    public BluetoothError getError() {
        return error;
    }
}
