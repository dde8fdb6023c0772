package com.belnovel.mobile.ble;

import com.belnovel.common.BelnovelLog;
import com.belnovel.mobile.record.Diabetes;
import com.belnovel.mobile.record.Unit;

import java.math.BigDecimal;
import java.util.Date;

// The properties from the glucose measurement event
class BLEStandard$Glucose$Measurement {
    Unit.Glucose unit;
    Date date;
    BigDecimal glucose;
    Diabetes.OutOfRange outOfRange;
    int sequenceNumber;
    boolean skipContext;

    /**
     * Layout: flags, UINT16 sequence number, 7-byte base time, then optional fields in flag order.
     * Parse errors are logged and leave out partly filled.
     */
    static void parse(byte[] data, BLEStandard$Glucose$Measurement out) {
        int i = 0;
        try {
            final byte flags = data[i];
            i++;

            // sequence number
            out.sequenceNumber = BLEStandard$Util.readBigDecimalFromCharacteristic(data, BLEStandard$Util.TYPE_UINT16, i).intValue();
            i += 2;

            // Date
            out.date = BLEStandard$DateTime.parse(i, data);
            i += 7;

            if ((flags & 0x01) != 0) {
                // Time Offset
                long timeOffset = BLEStandard$Util.readBigDecimalFromCharacteristic(data, BLEStandard$Util.TYPE_SINT16, i).multiply(new BigDecimal(60000)).longValue();
                final Date date = out.date;
                date.setTime(out.date.getTime() + timeOffset); // Add minutes to the date, convert to milliseconds
                out.date = date;
                i += 2;
            }

            if ((flags & 0x02) != 0) {
                // Concentration
                if ((flags & 0x04) != 0) {
                    out.unit = Unit.Glucose.MOLL; // mol/L
                } else {
                    out.unit = Unit.Glucose.KGL; // kg/L
                }
                out.glucose = BLEStandard$Util.readBigDecimalFromCharacteristic(data, BLEStandard$Util.BIG_DECIMAL_MSFLOAT, i);
                i += 2;

                // Type and Sample Location are both in the last byte
                // Not needed

                i++;
            }

            if ((flags & 0x08) != 0) {
                // Sensor Status Annunciation
                final byte sensorStatus = data[i];

                // If both bits are set, HIGH wins because it is checked first.
                if ((sensorStatus & 0x20) != 0) {
                    out.outOfRange = Diabetes.OutOfRange.HIGH;
                } else if ((sensorStatus & 0x40) != 0) {
                    out.outOfRange = Diabetes.OutOfRange.LOW;
                } else {
                    out.outOfRange = Diabetes.OutOfRange.IN_RANGE;
                }
            }

            // This is set last, so a packet that fails to parse earlier leaves skipContext false
            // and the reading then requires a matching context.
            out.skipContext = (flags & 0x10) == 0;

        } catch (final IndexOutOfBoundsException | NullPointerException e) {
            BelnovelLog.e(e);
        }
    }
}
