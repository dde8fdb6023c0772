package com.fenvevik.devicesync.connection;

import java.util.UUID;

/**
 * Characteristics of the Device Information service that identify a meter.
 */
final class DeviceInfoUuids {
    static final UUID MODEL_NUMBER = UUID.fromString("00002a24-0000-1000-8000-00805f9b34fb");
    static final UUID SERIAL_NUMBER = UUID.fromString("00002a25-0000-1000-8000-00805f9b34fb");
    static final UUID SOFTWARE_REVISION = UUID.fromString("00002a28-0000-1000-8000-00805f9b34fb");

    private DeviceInfoUuids() {
    }
}
