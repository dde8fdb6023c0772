package com.belnovel.mobile.ble;

import android.bluetooth.BluetoothGattCharacteristic;

import java.util.Date;

class BLEStandard$CurrentTimeService {
    /**
     * Returns the current local time in the 7-byte date-time layout used by BLEStandard$DateTime.
     */
    static byte[] getCurrentTime() {
        return BLEStandard$DateTime.get(new Date());
    }

    static void setCurrentTime(BluetoothGattCharacteristic gattCharacteristic) {
        // Only sets the characteristic's local value. Sending it to the device is a separate
        // write.
        BLEStandard$DateTime.set(new Date(), gattCharacteristic);
    }
}
