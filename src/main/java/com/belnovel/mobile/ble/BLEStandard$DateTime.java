package com.belnovel.mobile.ble;

import android.bluetooth.BluetoothGattCharacteristic;

import com.belnovel.common.BelnovelLog;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

final class BLEStandard$DateTime {

    /**
     * Reads 7 bytes at start: year (2 bytes, low byte first), month, day, hours, minutes, seconds.
     * All-zero bytes, or an array too short or null, give the current time instead of throwing.
     */
    static Date parse(final int start, final byte[] value) {
        try {
            boolean allZero = true;
            for (int i = 0; i < 7; i++) {
                if (value[start + i] != 0x00) {
                    allZero = false;
                    break;
                }
            }
            if (!allZero) {
                Calendar cal = Calendar.getInstance(Locale.getDefault());
                // The year is little-endian. For example, bytes 0xE8, 0x07 give 232 + 7 × 256 =
                // 2024.
                int year = (value[start] & 0xFF) + (value[start + 1] & 0xFF) * 256; // year
                // The wire month is 1-based. A month byte of 0 is clamped to January instead of
                // rolling back into the previous year.
                cal.set(year,
                        Math.max((value[start + 2] & 0xFF) - 1, 0), // 0-based month
                        value[start + 3] & 0xFF, // day of month
                        value[start + 4] & 0xFF, // hours
                        value[start + 5] & 0xFF, // mins
                        value[start + 6] & 0xFF); // secs
                cal.set(Calendar.MILLISECOND, 0);
                return cal.getTime();
            }
        } catch (IndexOutOfBoundsException | NullPointerException e) {
            BelnovelLog.e(e);
        }

        return Calendar.getInstance(Locale.getDefault()).getTime();
    }

    /**
     * Inverse of parse. A null date encodes the current time, so the result is never null. The
     * year is written low byte first and the month is shifted back to 1-based.
     */
    static byte[] get(Date date) {
        Calendar cal = Calendar.getInstance(Locale.getDefault());
        if (date != null) {
            cal.setTime(date);
        }
        final int year = cal.get(Calendar.YEAR);

        return new byte[]{
                (byte) (year & 0xFF),
                (byte) ((year & 0xFF00) >> 8),
                (byte) (cal.get(Calendar.MONTH) + 1),
                (byte) cal.get(Calendar.DAY_OF_MONTH),
                (byte) cal.get(Calendar.HOUR_OF_DAY),
                (byte) cal.get(Calendar.MINUTE),
                (byte) cal.get(Calendar.SECOND)
        };
    }

    static void set(Date date, BluetoothGattCharacteristic gattCharacteristic) {
        byte[] value = get(date);
        if (value != null) {
            gattCharacteristic.setValue(value);
        }
    }
}
