package com.fenvevik.devicesync.connection;

import java.util.UUID;

final class BluetoothLEConstants {
    /** The Device Information service, read to identify a meter. */
    static final UUID SERVICE_UUID = UUID.fromString("0000180a-0000-1000-8000-00805f9b34fb");

    private BluetoothLEConstants() {
    }
}
