package com.belnovel.mobile.ble;

import androidx.annotation.NonNull;

import com.belnovel.common.BelnovelLog;

import java.math.BigDecimal;

class BLEStandard$HeartRateService$Measurement {

        /**
         * Never returns null. Bit 0 of the flags chooses an 8- or 16-bit rate at offset 1. A
         * short, null or unreadable packet gives 0.
         */
        @NonNull
        static BigDecimal parse(final byte[] data) {

            try {
                final byte flags = data[0];

                // Heart Rate Value Format is in the first bit. Heart rate is next to flags byte.
                if ((flags&0x01) == 0) {
                    final BigDecimal bigDecimal = BLEStandard$Util.readBigDecimalFromCharacteristic(data, BLEStandard$Util.TYPE_UINT8, 1);
                    if (bigDecimal != null) {
                        return bigDecimal;
                    }
                } else {
                    final BigDecimal bigDecimal = BLEStandard$Util.readBigDecimalFromCharacteristic(data, BLEStandard$Util.TYPE_UINT16, 1);
                    if (bigDecimal != null) {
                        return bigDecimal;
                    }
                }
            } catch (Exception e) {
                BelnovelLog.e(e);
            }
            return BigDecimal.ZERO;
        }
    }
