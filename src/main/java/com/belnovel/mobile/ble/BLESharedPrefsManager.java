/*
 * Keeps one integer per device address in private shared preferences, under the key "anchor_" plus
 * the address.
 */
package com.belnovel.mobile.ble;

import android.content.Context;
import android.content.SharedPreferences;

import com.belnovel.mobile.BelnovelMobile;

/**
 * Keeps, per device address, how many stored readings were already synced.
 */
final class BLESharedPrefsManager {
    private static final String PREFS = "belnovel_ble";

    private BLESharedPrefsManager() {
    }

    private static SharedPreferences prefs() {
        // BelnovelMobile.initialize must run first, or the context here is null.
        return BelnovelMobile.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    static int getAnchorForDevice(String macAddress) {
        // An address that was never saved reads as 0.
        return prefs().getInt("anchor_" + macAddress, 0);
    }

    static void saveAnchorForDevice(String macAddress, int anchor) {
        // apply writes asynchronously.
        prefs().edit().putInt("anchor_" + macAddress, anchor).apply();
    }
}
