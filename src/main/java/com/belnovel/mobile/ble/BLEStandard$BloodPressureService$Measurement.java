package com.belnovel.mobile.ble;

import com.belnovel.common.BelnovelLog;
import com.belnovel.mobile.record.Biometrics;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The final object created with parsed values
 */
class BLEStandard$BloodPressureService$Measurement
{
    BigDecimal systolic;
    BigDecimal diastolic;
    BigDecimal meanArterialPressure;
    BigDecimal pulseRate;

    Date timestamp;
    final List<Status> status = new ArrayList<>();

    public enum Status {
        NO_MOVEMENT,
        MOVEMENT,
        CUFF_FIT,
        CUFF_LOOSE,
        PULSE_REGULAR,
        PULSE_IRREGULAR,
        PULSE_IN_RANGE,
        PULSE_TOO_HIGH,
        PULSE_TOO_LOW,
        PROPER_POSITION,
        IMPROPER_POSITION
    }

    /**
     * Fills out from a blood pressure measurement packet, read from a fixed start in this order:
     * flags byte, three 2-byte SFLOAT pressures at offsets 1, 3 and 5, then optional fields. A
     * short or null array is logged and leaves out partly filled, so callers should check
     * isValid().
     */
    static void parse(byte[] data, BLEStandard$BloodPressureService$Measurement out) {
        try {
            final byte flags = data[0];

            // Determine if it is mmHg or kilopascals
            if ((flags & 0x01) == 0) {
                out.systolic = BLEStandard$Util.readBigDecimalFromCharacteristic(data, BLEStandard$Util.BIG_DECIMAL_MSFLOAT, 1);
                out.diastolic = BLEStandard$Util.readBigDecimalFromCharacteristic(data, BLEStandard$Util.BIG_DECIMAL_MSFLOAT, 3);
                out.meanArterialPressure = BLEStandard$Util.readBigDecimalFromCharacteristic(data, BLEStandard$Util.BIG_DECIMAL_MSFLOAT, 5);
            } else {
                // kPa values are scaled to mmHg so the stored pressures are always mmHg. For
                // example, 16 kPa gives 16 × 7.500617 = 120.009872 mmHg.
                final BigDecimal kPa_to_mmHg = new BigDecimal("7.500617");
                out.systolic = BLEStandard$Util.readBigDecimalFromCharacteristic(data, BLEStandard$Util.BIG_DECIMAL_MSFLOAT, 1).multiply(kPa_to_mmHg);
                out.diastolic = BLEStandard$Util.readBigDecimalFromCharacteristic(data, BLEStandard$Util.BIG_DECIMAL_MSFLOAT, 3).multiply(kPa_to_mmHg);
                out.meanArterialPressure = BLEStandard$Util.readBigDecimalFromCharacteristic(data, BLEStandard$Util.BIG_DECIMAL_MSFLOAT, 5).multiply(kPa_to_mmHg);
            }

            // Optional fields start right after the three pressures. Each one present moves i past
            // its own width.
            int i = 7;
            if ((flags & 0x02) != 0) {
                out.timestamp = BLEStandard$DateTime.parse(i, data);
                i += 7;
            } else {
                // With no timestamp in the packet, the reading is stamped with the time it was
                // parsed.
                out.timestamp = Calendar.getInstance(Locale.getDefault()).getTime();
            }

            if ((flags & 0x04) != 0) {
                out.pulseRate = BLEStandard$Util.readBigDecimalFromCharacteristic(data, BLEStandard$Util.BIG_DECIMAL_MSFLOAT, i);
                i += 2;
            }

            // The user ID byte is skipped and not stored, but it still has to be stepped over so
            // the status byte is read at the right offset.
            if ((flags & 0x08) != 0) {
                // User ID is a single unsigned byte
                i++;
            }

            if ((flags & 0x10) != 0) {
                final byte statusField = data[i];
                out.status.add((statusField & 0x01) == 0 ? Status.NO_MOVEMENT : Status.MOVEMENT);
                out.status.add((statusField & 0x02) == 0 ? Status.CUFF_FIT : Status.CUFF_LOOSE);
                out.status.add((statusField & 0x04) == 0 ? Status.PULSE_REGULAR : Status.PULSE_IRREGULAR);
                // Bits 3-4 form a two-bit pulse range field. The value 0x18 matches no case and
                // adds no pulse range status.
                switch (statusField & 0x18) {
                    case 0x00:
                        out.status.add(Status.PULSE_IN_RANGE);
                        break;
                    case 0x08:
                        out.status.add(Status.PULSE_TOO_HIGH);
                        break;
                    case 0x10:
                        out.status.add(Status.PULSE_TOO_LOW);
                        break;
                }
                out.status.add((statusField & 0x20) == 0 ? Status.PROPER_POSITION : Status.IMPROPER_POSITION);
            }
        } catch (final IndexOutOfBoundsException | NullPointerException e) {
            BelnovelLog.e(e);
        }
    }

    /**
     * Needs systolic, diastolic and pulse rate. Systolic must be strictly between 0 and 300, and
     * diastolic strictly between 0 and 250. Mean arterial pressure and the timestamp are not
     * checked.
     */
    public boolean isValid() {
        return systolic != null &&
               diastolic != null &&
               pulseRate != null &&
               systolic.compareTo(new BigDecimal("300")) < 0 &&
               systolic.compareTo(BigDecimal.ZERO) > 0 &&
               diastolic.compareTo(BigDecimal.ZERO) > 0 &&
               diastolic.compareTo(new BigDecimal("250")) < 0;
    }

    public Biometrics toRecord(BluetoothPeripheral peripheral) {
        Biometrics record = new Biometrics(peripheral);
        record.setDiastolic(diastolic);
        record.setSystolic(systolic);
        record.setMeanArterialPressure(meanArterialPressure);
        record.setRestingHeartrate(pulseRate);
        record.setTimestamp(timestamp);
        return record;
    }
}
