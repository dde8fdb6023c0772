/*
 * Decodes the payloads of standard Bluetooth LE measurement characteristics (blood pressure,
 * glucose with its context, heart rate, weight) into BigDecimal and Date fields, and encodes the
 * local time into a 7-byte date-time layout. Util reads little-endian integers and 16-bit or
 * 32-bit mantissa-exponent floats at given offsets, and DateTime converts the 7-byte layout both
 * ways. Each service parser reads a leading flags byte, then walks an offset forward over only the
 * fields those flags mark present. Every parser except the weight one logs index and null errors
 * instead of throwing, and toRecord turns parsed values into app records.
 */
package com.belnovel.mobile.ble;

import android.bluetooth.BluetoothGattCharacteristic;
import androidx.annotation.NonNull;
import com.belnovel.common.BelnovelLog;
import com.belnovel.mobile.record.Biometrics;
import com.belnovel.mobile.record.Diabetes;
import com.belnovel.mobile.record.Unit;
import com.belnovel.mobile.record.Weight;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Parsers and helpers for the standard Bluetooth LE services the peripherals use.
 */
final class BLEStandard {

/**
 * Stateless readers for little-endian values in a byte array; the format constants serve both as
 * switch keys and, in their low nibble, as the value's byte length.
 */
@SuppressWarnings("WeakerAccess")
static class Util {
    /**
     * Kind tags sit in the high nibble, 0x20 for signed and 0x10 for unsigned, so TYPE_SINT16 is
     * 0x22 and TYPE_UINT16 is 0x12.
     */
    private final static int FORMAT_TYPE_SIGNED = 0x02 << 4;
    private final static int FORMAT_TYPE_UNSIGNED = 0x01 << 4;

    // Format types: the high nibble is the kind, the low nibble the size in bytes
    final static int TYPE_SINT8 = FORMAT_TYPE_SIGNED + 1;
    final static int TYPE_SINT16 = FORMAT_TYPE_SIGNED + 2;
    final static int TYPE_SINT32 = FORMAT_TYPE_SIGNED + 4;
    final static int TYPE_UINT8 = FORMAT_TYPE_UNSIGNED + 1;
    final static int TYPE_UINT16 = FORMAT_TYPE_UNSIGNED + 2;
	final static int TYPE_UINT32 = FORMAT_TYPE_UNSIGNED + 4;
    /**
     * Keys for the 16-bit float (12-bit mantissa, 4-bit exponent) and the 32-bit float (24-bit
     * mantissa, 8-bit exponent); their low nibbles 2 and 4 match their sizes, but
     * getBigDecimalValue indexes without a length check, so a short array raises
     * ArrayIndexOutOfBoundsException for the service parsers to catch.
     */
    final static int BIG_DECIMAL_MSFLOAT = 0x32;
    final static int BIG_DECIMAL_FLOAT = 0x34;

    private static int getTypeLen(final int formatType) {
        return formatType & 0xF;
    }

    /**
     * Reads the low size bits as two's complement: when the top bit is set the result is minus the
     * top-bit value less the remaining bits. For size 12 and 0xFFF, mask is 0x800 and the low bits
     * 0x7FF, giving -(0x800 - 0x7FF) = -1, while 0x7FF stays 2047.
     */
    private static int unsignedToSigned(final int unsigned, final int size) {
        int unsignedCopy = unsigned;
        final int mask = 0x1 << (size - 1);
        if ((unsignedCopy & mask) != 0) {
            unsignedCopy = -1 * ((mask - (unsignedCopy & (mask - 1))));
        }
        return unsignedCopy;
    }

    private static int unsignedByteToInt(final byte b) {
        return b & 0xFF;
    }

    /**
     * b0 is the least significant byte; the shift of b3 by 24 can set the int sign bit, so 32-bit
     * values above 0x7FFFFFFF come back negative.
     */
    private static int unsignedBytesToInt(final byte b0, final byte b1, final byte b2, final byte b3) {
        return (unsignedByteToInt(b0) + (unsignedByteToInt(b1) << 8) + (unsignedByteToInt(b2) << 16) + (unsignedByteToInt(b3) << 24));
    }

    private static int unsignedBytesToInt(final byte b0, final byte b1) {
        return (unsignedByteToInt(b0) + (unsignedByteToInt(b1) << 8));
    }

    /**
     * The low three bytes form a signed 24-bit mantissa and b3b, already signed as a Java byte, is
     * the base-10 exponent, so bytes 0x0A 0x00 0x00 0xFE give 10 moved two places left, 0.10.
     */
    private static BigDecimal bytesToBigDecimal(final byte b0b, final byte b1b, final byte b2b, final byte b3b) {
        //  mantissa is a 24bit              exponent is an 8bit
        final int mantissa = (unsignedByteToInt(b0b) + (unsignedByteToInt(b1b) << 8) + (unsignedByteToInt(b2b) << 16));
        return new BigDecimal(unsignedToSigned(mantissa, 24)).movePointRight(b3b);
    }

    /**
     * All of b0 plus the low nibble of b1 make a signed 12-bit mantissa, and the high nibble of b1
     * a signed exponent. For 0x72 0xF0 the mantissa is 0x072 = 114 and nibble 0xF is -1, giving
     * 11.4.
     */
    private static BigDecimal bytesToBigDecimal(final byte b0b, final byte b1b) {
        //  mantissa is a 12bit      exponent is a 4bit
        final byte b0 = b0b;
        final byte b1 = b1b;
        int mantissa = unsignedByteToInt(b0) + ((unsignedByteToInt(b1) & 0xF) << 8);
        int exponent = unsignedToSigned(unsignedByteToInt(b1) >> 4, 4);

        return new BigDecimal(unsignedToSigned(mantissa, 12)).movePointRight(exponent);

    }

    /**
     * Returns null for any format other than the two float keys.
     */
    private static BigDecimal getBigDecimalValue(final int formatType, final int offset, final byte[] data) {
        switch (formatType) {
            case BIG_DECIMAL_MSFLOAT:
                return bytesToBigDecimal(data[offset], data[offset + 1]);
            case BIG_DECIMAL_FLOAT:
                return bytesToBigDecimal(data[offset], data[offset + 1], data[offset + 2], data[offset + 3]);
            default:
                return null;
        }
    }

    /**
     * Returns null when the value would run past the end, e.g. TYPE_UINT16 at offset 3 of a 4-byte
     * array needs 2 + 3 = 5 bytes.
     */
    private static Integer getIntValue(final int profileType, int offset, final byte[] data) {
        if (getTypeLen(profileType) + offset > data.length) {
            return null;
        }
        switch (profileType) {
            case TYPE_UINT8:
                return unsignedByteToInt(data[offset]);
            case TYPE_UINT16:
                return unsignedBytesToInt(data[offset], data[offset + 1]);
            case TYPE_UINT32:
                return unsignedBytesToInt(data[offset], data[offset + 1], data[offset + 2], data[offset + 3]);
            case TYPE_SINT8:
                return unsignedToSigned(unsignedByteToInt(data[offset]), 8);
            case TYPE_SINT16:
                return unsignedToSigned(unsignedBytesToInt(data[offset], data[offset + 1]), 16);
            case TYPE_SINT32:
                return unsignedToSigned(unsignedBytesToInt(data[offset], data[offset + 1], data[offset + 2], data[offset + 3]), 32);
            default:
                return null;
        }
    }

    /**
     * These two overloads read the characteristic's current value; the first one reads without
     * swapping.
     */
    static BigDecimal readBigDecimalFromCharacteristic(final BluetoothGattCharacteristic characteristic, final int profileType, final int offset) {
        return readBigDecimalFromCharacteristic(characteristic, profileType, offset, false);
    }

    static BigDecimal readBigDecimalFromCharacteristic(final BluetoothGattCharacteristic characteristic, final int profileType, final int offset, final boolean swap) {
        return readBigDecimalFromCharacteristic(characteristic.getValue(), profileType, offset, swap);
    }

    /**
     * With swap set, the value's bytes are reversed inside the caller's array before the
     * little-endian read, so big-endian fields decode, and the array stays reversed afterwards;
     * 8-bit and unknown formats are not swapped. A null array raises NullPointerException, which
     * is logged and gives null.
     */
    static BigDecimal readBigDecimalFromCharacteristic(final byte[] data, final int format, final int offsetIn, final boolean swap) {
        try {
            if (swap) {
                final int offset = offsetIn;
                byte tempSwap;
                if (format == TYPE_UINT16 || format == TYPE_SINT16) {
                    tempSwap = data[offset];
                    data[offset] = data[offset + 1];
                    data[offset + 1] = tempSwap;
                } else if (format == TYPE_UINT32 || format == TYPE_SINT32) {
                    tempSwap = data[offset];
                    data[offset] = data[offset + 3];
                    data[offset + 3] = tempSwap;
                    tempSwap = data[offset + 1];
                    data[offset + 1] = data[offset + 2];
                    data[offset + 2] = tempSwap;
                } else if (format == BIG_DECIMAL_MSFLOAT) {
                    tempSwap = data[offset];
                    data[offset] = data[offset + 1];
                    data[offset + 1] = tempSwap;
                } else if (format == BIG_DECIMAL_FLOAT) {
                    tempSwap = data[offset];
                    data[offset] = data[offset + 3];
                    data[offset + 3] = tempSwap;
                    tempSwap = data[offset + 1];
                    data[offset + 1] = data[offset + 2];
                    data[offset + 2] = tempSwap;
                }
            }

            return readBigDecimalFromCharacteristic(data, format, offsetIn);
        } catch (NullPointerException e) {
            BelnovelLog.e(e);
        }
        return null;
    }

    /**
     * Integer formats come back with trailing zeros stripped, so 100 has scale -2 but compares
     * equal to 100; an unknown format gives zero, not null. When getIntValue returns null the
     * unboxing makes the constructor throw NullPointerException, which is logged and turned into a
     * null result, so callers must expect null for short data.
     */
    static BigDecimal readBigDecimalFromCharacteristic(final byte[] data, final int profileType, final int offset) {
        try {
            switch (profileType) {
                case TYPE_UINT8:
                case TYPE_UINT16:
                case TYPE_UINT32:
                case TYPE_SINT8:
                case TYPE_SINT16:
                case TYPE_SINT32:
                    return new BigDecimal(getIntValue(profileType, offset, data)).stripTrailingZeros();
                case BIG_DECIMAL_MSFLOAT:
                case BIG_DECIMAL_FLOAT:
                    return getBigDecimalValue(profileType, offset, data);
                default:
                    return new BigDecimal("0").stripTrailingZeros();
            }
        } catch (NullPointerException e) {
            BelnovelLog.e(e);
        }
        return null;
    }


}

/**
 * Converts the 7-byte date-time layout: year as a little-endian 16-bit value, then month
 * (1-based), day, hour, minute and second, one byte each, in the default time zone.
 */
static final class DateTime {

    /**
     * Seven zero bytes mark an unknown time; they, like a short or null array, yield the current
     * time, so the result is never null. A month byte of 0 is clamped to January by the max with
     * 0, and other out-of-range fields are rolled over by Calendar, which is lenient by default.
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
                int year = (value[start] & 0xFF) + (value[start + 1] & 0xFF) * 256; // year
                cal.set(year,
                        Math.max((value[start + 2] & 0xFF) - 1, 0), // 0-based month
                        value[start + 3] & 0xFF, // day of month
                        value[start + 4] & 0xFF, // hours
                        value[start + 5] & 0xFF, // mins
                        value[start + 6] & 0xFF); // secs
                // Calendar.getInstance carries the current milliseconds; clearing them keeps
                // parsed times on whole seconds.
                cal.set(Calendar.MILLISECOND, 0);
                return cal.getTime();
            }
        } catch (IndexOutOfBoundsException | NullPointerException e) {
            BelnovelLog.e(e);
        }

        return Calendar.getInstance(Locale.getDefault()).getTime();
    }

    /**
     * Inverse of parse, and a null date encodes the current time. The year is split low byte
     * first, and Calendar's 0-based month is shifted up by one to match what parse expects.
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

    /**
     * get returns a new array each time, so the check always passes and the value is always
     * written.
     */
    static void set(Date date, BluetoothGattCharacteristic gattCharacteristic) {
        byte[] value = get(date);
        if (value != null) {
            gattCharacteristic.setValue(value);
        }
    }
}

/**
 * Encodes the present moment for writing to a peripheral, in the layout DateTime.parse reads.
 */
static class CurrentTimeService {
    /**
     * Returns the current local time in the 7-byte date-time layout used by DateTime.
     */
    static byte[] getCurrentTime() {
        return DateTime.get(new Date());
    }

    static void setCurrentTime(BluetoothGattCharacteristic gattCharacteristic) {
        DateTime.set(new Date(), gattCharacteristic);
    }
}

/**
 * Blood pressure payload: flags byte, then three 16-bit floats for systolic, diastolic and mean
 * arterial pressure at offsets 1, 3 and 5, then optional timestamp, pulse rate, user ID and status
 * fields.
 */
static final class BloodPressureService {
/**
 * The final object created with parsed values
 */
static class Measurement
{
    /**
     * In mmHg after parse, since kPa readings are converted there.
     */
    BigDecimal systolic;
    BigDecimal diastolic;
    BigDecimal meanArterialPressure;
    BigDecimal pulseRate;

    Date timestamp;
    /**
     * Filled by parse only when the status flag is set; parse appends, so reusing one object
     * across parses accumulates entries.
     */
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
     * Fills out in place. Optional fields start at offset 7 and each present one moves the offset
     * by its size: with flags 0x06 the timestamp takes bytes 7 to 13 and the pulse rate is read at
     * 14. On a short payload the error is logged, fields set before it keep their new values and
     * later ones stay as they were.
     */
    static void parse(byte[] data, BloodPressureService.Measurement out) {
        try {
            final byte flags = data[0];

            // Determine if it is mmHg or kilopascals
            if ((flags & 0x01) == 0) {
                out.systolic = Util.readBigDecimalFromCharacteristic(data, Util.BIG_DECIMAL_MSFLOAT, 1);
                out.diastolic = Util.readBigDecimalFromCharacteristic(data, Util.BIG_DECIMAL_MSFLOAT, 3);
                out.meanArterialPressure = Util.readBigDecimalFromCharacteristic(data, Util.BIG_DECIMAL_MSFLOAT, 5);
            } else {
                // Converts each kPa value to mmHg, e.g. 16.0 kPa times 7.500617 gives 120.009872;
                // a null read here throws NullPointerException, which the catch below logs.
                final BigDecimal kPa_to_mmHg = new BigDecimal("7.500617");
                out.systolic = Util.readBigDecimalFromCharacteristic(data, Util.BIG_DECIMAL_MSFLOAT, 1).multiply(kPa_to_mmHg);
                out.diastolic = Util.readBigDecimalFromCharacteristic(data, Util.BIG_DECIMAL_MSFLOAT, 3).multiply(kPa_to_mmHg);
                out.meanArterialPressure = Util.readBigDecimalFromCharacteristic(data, Util.BIG_DECIMAL_MSFLOAT, 5).multiply(kPa_to_mmHg);
            }

            int i = 7;
            if ((flags & 0x02) != 0) {
                out.timestamp = DateTime.parse(i, data);
                i += 7;
            } else {
                // Without a timestamp field the reading is stamped with the parse time.
                out.timestamp = Calendar.getInstance(Locale.getDefault()).getTime();
            }

            if ((flags & 0x04) != 0) {
                out.pulseRate = Util.readBigDecimalFromCharacteristic(data, Util.BIG_DECIMAL_MSFLOAT, i);
                i += 2;
            }

            if ((flags & 0x08) != 0) {
                // User ID is a single unsigned byte
                i++;
            }

            // Each bit maps to one of two states, so a status byte adds five entries, except when
            // bits 0x18 are both set, which matches no case and adds four.
            if ((flags & 0x10) != 0) {
                final byte statusField = data[i];
                out.status.add((statusField & 0x01) == 0 ? Status.NO_MOVEMENT : Status.MOVEMENT);
                out.status.add((statusField & 0x02) == 0 ? Status.CUFF_FIT : Status.CUFF_LOOSE);
                out.status.add((statusField & 0x04) == 0 ? Status.PULSE_REGULAR : Status.PULSE_IRREGULAR);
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
     * Requires systolic strictly between 0 and 300, diastolic strictly between 0 and 250, and a
     * pulse rate, which parse sets only under flag 0x04; mean arterial pressure and timestamp are
     * not checked.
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

    /**
     * Copies the fields as they are, nulls included; range checks live in isValid.
     */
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

}

/**
 * Glucose measurements and their separately sent context records, held apart until paired by
 * sequence number.
 */
static final class Glucose {
// The properties from the glucose measurement event
static class Measurement {
    Unit.Glucose unit;
    Date date;
    BigDecimal glucose;
    Diabetes.OutOfRange outOfRange;
    int sequenceNumber;
    boolean skipContext;

    /**
     * Layout: flags, 16-bit sequence number at 1, base time at 3 to 9, then optional time offset,
     * concentration with a trailing type and location byte, and sensor status. For flags 0x03 the
     * offset is read at 10 and the concentration at 12, with its trailing byte at 14.
     */
    static void parse(byte[] data, Glucose.Measurement out) {
        int i = 0;
        try {
            final byte flags = data[i];
            i++;

            // sequence number
            out.sequenceNumber = Util.readBigDecimalFromCharacteristic(data, Util.TYPE_UINT16, i).intValue();
            i += 2;

            // Date
            out.date = DateTime.parse(i, data);
            i += 7;

            if ((flags & 0x01) != 0) {
                // Time Offset
                long timeOffset = Util.readBigDecimalFromCharacteristic(data, Util.TYPE_SINT16, i).multiply(new BigDecimal(60000)).longValue();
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
                out.glucose = Util.readBigDecimalFromCharacteristic(data, Util.BIG_DECIMAL_MSFLOAT, i);
                i += 2;

                // Type and Sample Location are both in the last byte
                // Not needed

                i++;
            }

            // Only the first annunciation byte is inspected; when both 0x20 and 0x40 are set, HIGH
            // wins because it is tested first. Without this flag outOfRange keeps whatever out
            // held.
            if ((flags & 0x08) != 0) {
                // Sensor Status Annunciation
                final byte sensorStatus = data[i];

                if ((sensorStatus & 0x20) != 0) {
                    out.outOfRange = Diabetes.OutOfRange.HIGH;
                } else if ((sensorStatus & 0x40) != 0) {
                    out.outOfRange = Diabetes.OutOfRange.LOW;
                } else {
                    out.outOfRange = Diabetes.OutOfRange.IN_RANGE;
                }
            }

            // Flag 0x10 says a context record follows; when clear, GlucoseReading accepts the
            // measurement without one.
            out.skipContext = (flags & 0x10) == 0;

        } catch (final IndexOutOfBoundsException | NullPointerException e) {
            BelnovelLog.e(e);
        }
    }
}

/**
 * Defaults stand for absent fields; a sequence number of -1 never equals a parsed 16-bit value, so
 * an unfilled context never pairs with a measurement.
 */
static final class MeasurementContext {
    int sequenceNumber = -1;
    Diabetes.MealRelationship mealRelationship = Diabetes.MealRelationship.NONE;
    Diabetes.Event event = Diabetes.Event.NONE;
    /**
     * parse leaves this at its default; toRecord copies it only when it differs from IN_RANGE.
     */
    Diabetes.OutOfRange outOfRange = Diabetes.OutOfRange.IN_RANGE;

    /**
     * Sequence number sits at 1 and 2; the offset then skips the extended-flags byte (0x80) and
     * the carbohydrate ID plus value (0x01) before the meal byte, so with flags 0x83 the meal byte
     * is read at 3 + 1 + 3 = 7. Meal codes 1 to 4 map to BEFORE, AFTER, FASTING and RANDOM,
     * anything else to NONE.
     */
    static void parse(byte[] data, Glucose.MeasurementContext out) {
        try {
            final byte flags = data[0];

            // sequence
            out.sequenceNumber = Util.readBigDecimalFromCharacteristic(data, Util.TYPE_UINT16, 1).intValue();
            int i = 3;

            if ((flags & 0x80) != 0) {
                i++; // Skip one optional byte
            }

            if ((flags & 0x01) != 0) {
                i += 1 + 2; // Carbohydrate ID & Carbohydrate: Skipped
            }

            if ((flags & 0x02) != 0) {
                switch (data[i]) {
                    case 0x01:
                        out.mealRelationship = Diabetes.MealRelationship.BEFORE;
                        break;
                    case 0x02:
                        out.mealRelationship = Diabetes.MealRelationship.AFTER;
                        break;
                    case 0x03:
                        out.mealRelationship = Diabetes.MealRelationship.FASTING;
                        break;
                    case 0x04:
                        out.mealRelationship = Diabetes.MealRelationship.RANDOM;
                        break;
                    default:
                        out.mealRelationship = Diabetes.MealRelationship.NONE;
                        break;
                }
            }

            if ((flags & 0x08) != 0) {
                out.event = Diabetes.Event.EXERCISE;
            }

            // Tested after the exercise flag, so with both flags set the event ends up MEDICATION.
            if ((flags & 0x10) != 0) {
                out.event = Diabetes.Event.MEDICATION;
            }
        } catch (final IndexOutOfBoundsException | NullPointerException e) {
            BelnovelLog.e(e);
        }
    }
}

// This stores a glucose reading, and the context. The context which goes with the reading is determined by sequence numbers
static class GlucoseReading implements Comparable<Glucose.GlucoseReading> {

    Glucose.Measurement measurement;
    Glucose.MeasurementContext context;
    /**
     * Copied from the measurement at construction and used for ordering; later changes to
     * measurement.sequenceNumber do not affect it.
     */
    final int sequenceNumber;

    /**
     * measurement must not be null, since its sequence number is read here.
     */
    GlucoseReading(Glucose.Measurement measurement,
            Glucose.MeasurementContext context) {
        this.measurement = measurement;
        this.sequenceNumber = measurement.sequenceNumber;
        this.context = context;
    }

    // The reading is valid if it has a measurement and a context that matches its sequence
    // number, or if no context is required.
    boolean isValid() {
        boolean out = true;
        if (measurement == null) {
            out = false;
        } else {
            if (!measurement.skipContext) {
                if (context == null) {
                    out = false;
                } else if (measurement.sequenceNumber != context.sequenceNumber) {
                    out = false;
                }
            }
        }
        return out;
    }

    /**
     * Context fields are copied only when a context is expected and present, and only when they
     * differ from their defaults; otherwise those setters are not called.
     */
    Diabetes toRecord(BluetoothPeripheral peripheral) {
        Diabetes record = new Diabetes(peripheral);
        record.setBloodGlucoseWithUnit(measurement.glucose, measurement.unit);
        record.setTimestamp(measurement.date);
        if (!measurement.skipContext) {
            if (context != null) {
                if (context.event != Diabetes.Event.NONE) {
                    record.setEvent(context.event);
                }
                if (context.mealRelationship != Diabetes.MealRelationship.NONE) {
                    record.setMealRelationship(context.mealRelationship);
                }
                if (context.outOfRange != Diabetes.OutOfRange.IN_RANGE) {
                    record.setOutOfRange(context.outOfRange);
                }
            }
        }
        return record;
    }

    @Override
    public int compareTo(Glucose.GlucoseReading other) {
        // Ascending by sequence number; values from parse are 16-bit, so the difference cannot
        // overflow.
        return sequenceNumber - other.sequenceNumber;
    }
}

/**
 * Reverses the natural order, so sorting puts the highest sequence number first: compare(5, 3) is
 * 3 - 5 = -2, so 5 comes first.
 */
static class GlucoseReadingComparator implements Comparator<Glucose.GlucoseReading> {
    @Override
    public int compare(Glucose.GlucoseReading glucoseReading, Glucose.GlucoseReading other) {
        return other.compareTo(glucoseReading);
    }
}

}

static final class HeartRateService {
static class Measurement {

        /**
         * Never returns null: missing or unreadable data gives zero. Flag bit 0 clear means an
         * 8-bit rate at byte 1, set means 16-bit at bytes 1 and 2, so {0x00, 0x48} gives 72 and
         * {0x01, 0x2C, 0x01} gives 300.
         */
        @NonNull
        static BigDecimal parse(final byte[] data) {

            try {
                final byte flags = data[0];

                // Heart Rate Value Format is in the first bit. Heart rate is next to flags byte.
                if ((flags&0x01) == 0) {
                    final BigDecimal bigDecimal = Util.readBigDecimalFromCharacteristic(data, Util.TYPE_UINT8, 1);
                    if (bigDecimal != null) {
                        return bigDecimal;
                    }
                } else {
                    final BigDecimal bigDecimal = Util.readBigDecimalFromCharacteristic(data, Util.TYPE_UINT16, 1);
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

}

/**
 * Weight payload: flag bits 0 to 3 select unit, timestamp, user ID and the BMI-plus-height pair.
 */
static final class WeightService {
@SuppressWarnings("WeakerAccess")
static class Measurement {
    Unit.Weight unit;
    boolean hasHeight = false;
    boolean hasUserId = false;
    boolean hasDate = false;
    Date date;
    BigDecimal weight;
    BigDecimal height;
    BigDecimal bmi;

    /**
     * Returns a new object whose weight, BMI and height are raw integers; toRecord applies the
     * weight scale. Nothing is caught here: an empty array throws from value[0], while later reads
     * past the end return null.
     */
    static WeightService.Measurement parse(byte[] value) {

        WeightService.Measurement measurement = new WeightService.Measurement();

        int offset = 0;
        final byte flagByte = value[0];


        if ((flagByte&0x01) == 0) {
            measurement.unit = Unit.Weight.Kilograms;
        } else {
            measurement.unit = Unit.Weight.Pounds;
        }

        if (((flagByte>>1) & 0x01) == 1) {
            measurement.hasDate = true;
        }

        if (((flagByte>>2) & 0x01) == 1) {
            measurement.hasUserId = true;
        }

        if (((flagByte>>3) & 0x01) == 1) {
            measurement.hasHeight = true;
        }

        offset++;

        measurement.weight = Util.readBigDecimalFromCharacteristic(value, Util.TYPE_UINT16, offset);
        offset+= 2;

        if (measurement.hasDate) {
            measurement.date = DateTime.parse(offset, value);
            offset += 7;
        }

        if (measurement.hasUserId) {
            Util.readBigDecimalFromCharacteristic(value, Util.TYPE_UINT16, offset);
            offset += 1;
        }

        if (measurement.hasHeight) {
            measurement.bmi = Util.readBigDecimalFromCharacteristic(value, Util.TYPE_UINT16, offset);
            offset += 2;
            measurement.height = Util.readBigDecimalFromCharacteristic(value, Util.TYPE_UINT16, offset);
            // No need to increment offset again
        }

        return measurement;
    }

    /**
     * Scales the raw weight by the unit's resolution: kilograms step by 0.005, so raw 14000 gives
     * 14000 times 5 moved three places left, 70; pounds step by 0.01, so raw 15432 gives 154.32.
     * The scaled value overwrites the weight field itself, and BMI and height pass through
     * unscaled.
     */
    Weight toRecord(BluetoothPeripheral peripheral) {
        Weight weight = new Weight(peripheral);
        if (unit == Unit.Weight.Kilograms) {
            this.weight = this.weight.multiply(new BigDecimal("5")).movePointLeft(3).stripTrailingZeros();
        } else {
            this.weight = this.weight.movePointLeft(2).stripTrailingZeros();
        }
        weight.setWeightWithUnit(this.weight, unit);
        if (hasDate && date != null) {
            weight.setTimestamp(date);
        }
        if (hasHeight) {
            weight.setHeight(height);
            weight.setBmi(bmi);
        }
        return weight;
    }
}

}

}
