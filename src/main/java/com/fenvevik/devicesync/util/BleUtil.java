/*
 * Byte-level helpers for Bluetooth payloads: integer assembly in either byte order, array
 * reversal, hex text conversion both ways, and extraction of a key by AES-decrypting one 16-byte
 * block of a payload with the fixed class key.
 */
package com.fenvevik.devicesync.util;

import android.util.Log;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class BleUtil {

    private static final byte[] oobKey = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

    public static int bytesToInt(byte[] bytes, boolean reverseByteOrder) {
        int value = 0;
        int intPosition = 0;
        // intSize picks which end feeds the lowest byte: with false, byte i lands at shift 8*i
        // (little-endian, {0x01, 0x02} gives 513); with true, the index runs from the end
        // (big-endian, the same bytes give 258). Java masks int shift counts to five bits, so past
        // four bytes the shifts wrap around, and an empty array gives 0.
        int intSize = reverseByteOrder ? bytes.length - 1 : 0;

        for (int i = 0; i < bytes.length; i++) {
            intPosition = Math.abs(intSize - i);
            value = value | ((bytes[intPosition] & 0xFF) << i * 8);
        }
        return value;
    }

    public static byte[] getOobKey(byte[] value) {
        // Bytes 32 to 47 form exactly one AES block, which is what lets NoPadding work; a value
        // shorter than 32 bytes throws here, and one shorter than 48 is zero-filled by
        // copyOfRange.
        byte[] mixedKey = Arrays.copyOfRange(value, 32, 48);
        Log.d("BleUtil", "OOB: In getOobKey.");
        try {
            SecretKeySpec keySpec = new SecretKeySpec(oobKey, "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return cipher.doFinal(mixedKey);
        } catch (IllegalBlockSizeException | BadPaddingException | InvalidKeyException | NoSuchAlgorithmException |
                NoSuchPaddingException e) {
            // On a cipher failure the method falls through and returns the undecrypted 16-byte
            // slice.
            e.printStackTrace();
            mixedKey = (mixedKey == Arrays.copyOfRange(value, 32, value.length - 1)) ? value : mixedKey;
        }
        return mixedKey;
    }

    public static byte[] reverseBytes(byte[] bytes) {
        byte[] reversedBytes = null;
        if (bytes != null) {
            int bytesSize = bytes.length;
            reversedBytes = new byte[bytesSize];
            for (int i = 0; i < bytesSize; i++) {
                // Writes each byte to its mirrored index, so {1, 2, 3} becomes {3, 2, 1}; a null
                // input returns null.
                reversedBytes[bytesSize - i - 1] = bytes[i];
            }
        }
        return reversedBytes;
    }

    public static String bytesToHex(byte[] bytes) {
        StringBuilder stringBuilder = new StringBuilder();
        for (byte b : bytes) {
            // %02X gives two upper-case digits per byte and prints a negative byte unsigned, so
            // (byte) -1 becomes FF.
            stringBuilder.append(String.format("%02X", b));
        }
        return stringBuilder.toString();
    }

    public static byte[] hexToBytes(String hexString) {
        // Two characters make one byte, so an odd trailing character is ignored; the cast keeps
        // the low eight bits, turning "FF" into -1, and non-hex text throws NumberFormatException.
        byte[] bytes = new byte[hexString.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hexString.substring(i * 2, (i * 2) + 2), 16);
        }
        return bytes;
    }

    public static int bytesToIntFromEnd(byte[] bytes) {
        return bytesToInt(bytes, true);
    }

}
