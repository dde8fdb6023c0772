package com.belnovel.mobile.ble;

import android.bluetooth.BluetoothGattCharacteristic;

import com.belnovel.common.BelnovelLog;

import java.math.BigDecimal;

/**
 * Little-endian decoding of integer and IEEE-11073 float fields from BLE characteristic values.
 */
@SuppressWarnings("WeakerAccess")
class BLEStandard$Util {
    private final static int FORMAT_TYPE_SIGNED = 0x02 << 4;
    private final static int FORMAT_TYPE_UNSIGNED = 0x01 << 4;

    // Format types: the high nibble is the kind, the low nibble the size in bytes
    final static int TYPE_SINT8 = FORMAT_TYPE_SIGNED + 1;
    final static int TYPE_SINT16 = FORMAT_TYPE_SIGNED + 2;
    final static int TYPE_SINT32 = FORMAT_TYPE_SIGNED + 4;
    final static int TYPE_UINT8 = FORMAT_TYPE_UNSIGNED + 1;
    final static int TYPE_UINT16 = FORMAT_TYPE_UNSIGNED + 2;
	final static int TYPE_UINT32 = FORMAT_TYPE_UNSIGNED + 4;
    final static int BIG_DECIMAL_MSFLOAT = 0x32;
    final static int BIG_DECIMAL_FLOAT = 0x34;

    private static int getTypeLen(final int formatType) {
        return formatType & 0xF;
    }

    /**
     * Treats the low size bits as two's complement. For example, 12-bit 0xFFF gives mask 0x800 and
     * -(0x800 - 0x7FF) = -1.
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

    private static int unsignedBytesToInt(final byte b0, final byte b1, final byte b2, final byte b3) {
        return (unsignedByteToInt(b0) + (unsignedByteToInt(b1) << 8) + (unsignedByteToInt(b2) << 16) + (unsignedByteToInt(b3) << 24));
    }

    private static int unsignedBytesToInt(final byte b0, final byte b1) {
        return (unsignedByteToInt(b0) + (unsignedByteToInt(b1) << 8));
    }

    /**
     * The exponent byte is used as a signed power of ten, so a negative exponent moves the decimal
     * point left.
     */
    private static BigDecimal bytesToBigDecimal(final byte b0b, final byte b1b, final byte b2b, final byte b3b) {
        //  mantissa is a 24bit              exponent is an 8bit
        final int mantissa = (unsignedByteToInt(b0b) + (unsignedByteToInt(b1b) << 8) + (unsignedByteToInt(b2b) << 16));
        return new BigDecimal(unsignedToSigned(mantissa, 24)).movePointRight(b3b);
    }

    private static BigDecimal bytesToBigDecimal(final byte b0b, final byte b1b) {
        //  mantissa is a 12bit      exponent is a 4bit
        final byte b0 = b0b;
        final byte b1 = b1b;
        // For example, bytes 0x72, 0xF4 give mantissa 0x472 = 1138 and exponent nibble 0xF = -1,
        // so the value is 113.8.
        int mantissa = unsignedByteToInt(b0) + ((unsignedByteToInt(b1) & 0xF) << 8);
        int exponent = unsignedToSigned(unsignedByteToInt(b1) >> 4, 4);

        return new BigDecimal(unsignedToSigned(mantissa, 12)).movePointRight(exponent);

    }

    private static BigDecimal getBigDecimalValue(final int formatType, final int offset, final byte[] data) {
        switch (formatType) {
            case BIG_DECIMAL_MSFLOAT:
                // Float formats have no length check here. A short array throws
                // IndexOutOfBoundsException up to the caller.
                return bytesToBigDecimal(data[offset], data[offset + 1]);
            case BIG_DECIMAL_FLOAT:
                return bytesToBigDecimal(data[offset], data[offset + 1], data[offset + 2], data[offset + 3]);
            default:
                return null;
        }
    }

    private static Integer getIntValue(final int profileType, int offset, final byte[] data) {
        // An out-of-range field gives null, not an exception. The caller's unboxing then turns it
        // into a NullPointerException.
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

    static BigDecimal readBigDecimalFromCharacteristic(final BluetoothGattCharacteristic characteristic, final int profileType, final int offset) {
        return readBigDecimalFromCharacteristic(characteristic, profileType, offset, false);
    }

    static BigDecimal readBigDecimalFromCharacteristic(final BluetoothGattCharacteristic characteristic, final int profileType, final int offset, final boolean swap) {
        return readBigDecimalFromCharacteristic(characteristic.getValue(), profileType, offset, swap);
    }

    /**
     * With swap set, the bytes are reversed in place in the caller's array, so the array stays
     * changed after the call and a second swapped read of the same bytes undoes it.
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

    static BigDecimal readBigDecimalFromCharacteristic(final byte[] data, final int profileType, final int offset) {
        try {
            switch (profileType) {
                case TYPE_UINT8:
                case TYPE_UINT16:
                case TYPE_UINT32:
                case TYPE_SINT8:
                case TYPE_SINT16:
                case TYPE_SINT32:
                    // stripTrailingZeros can switch to exponent form. For example, 100 becomes
                    // 1E+2, though its numeric value is unchanged.
                    return new BigDecimal(getIntValue(profileType, offset, data)).stripTrailingZeros();
                case BIG_DECIMAL_MSFLOAT:
                case BIG_DECIMAL_FLOAT:
                    return getBigDecimalValue(profileType, offset, data);
                default:
                    // An unknown format returns zero, not null.
                    return new BigDecimal("0").stripTrailingZeros();
            }
        } catch (NullPointerException e) {
            BelnovelLog.e(e);
        }
        return null;
    }


}
