package com.belnovel.mobile.ble;

import android.os.ParcelUuid;

import java.util.UUID;

/**
 * Expands a 16-bit assigned number such as "2A35" onto the Bluetooth base UUID.
 */
final class CompatBluetoothUuid {
    private CompatBluetoothUuid() {
    }

    static UUID getUUIDfrom16BitCode(String code) {
        return UUID.fromString("0000" + code.toLowerCase() + "-0000-1000-8000-00805f9b34fb");
    }

    static ParcelUuid getParcelUUIDfrom16BitCode(String code) {
        return new ParcelUuid(getUUIDfrom16BitCode(code));
    }
}
