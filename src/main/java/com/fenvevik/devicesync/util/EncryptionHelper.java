/*
 * Supplies a per-install AES key kept in preferences in encrypted form. getStoredKey derives a
 * preference name from the package name and ANDROID_ID with PBKDF2, then either decrypts the value
 * stored under it or, on first use, generates a random key, encrypts it and stores it. encrypt and
 * decrypt share symmetricKey and zeroIv, so a stored value reads back only while both stay
 * unchanged. Any checked crypto failure makes getStoredKey return symmetricKey itself.
 */
package com.fenvevik.devicesync.util;

import android.content.Context;
import android.provider.Settings;
import android.util.Base64;

import com.fenvevik.devicesync.log.LogMessage;

import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class EncryptionHelper {

    private static final byte[] zeroIv = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    /**
     * Its UTF-8 bytes are used directly as the AES key, so they must be 16, 24 or 32 bytes long;
     * otherwise Cipher.init throws InvalidKeyException.
     */
    private static final String symmetricKey = LogMessage.ENCRYPTION_SYMMETRIC_KEY.getText();

    private static String generateKey() throws NoSuchAlgorithmException {
        SecureRandom secureRandom = new SecureRandom();
        KeyGenerator keyGenerator = KeyGenerator.getInstance("AES");
        // Tries the largest key size first and falls back to 192 and then 128 bits if a size is
        // rejected; a 256-bit key encodes to 43 Base64 characters without padding.
        try {
            keyGenerator.init(256, secureRandom);
        } catch (Exception e) {
            try {
                keyGenerator.init(192, secureRandom);
            } catch (Exception e1) {
                keyGenerator.init(128, secureRandom);
            }
        }
        SecretKey secretKey = keyGenerator.generateKey();
        byte[] rawKey = secretKey.getEncoded();
        return encodeBase64(rawKey);
    }

    private static String deriveKey(Context context) throws NoSuchAlgorithmException, InvalidKeySpecException {
        final char[] password = context.getPackageName().toCharArray();
        byte[] salt = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID).getBytes();
        // 1000 PBKDF2 rounds produce 256 bits that serve only as a preference name; if the package
        // name or ANDROID_ID changes, the name changes, the lookup misses and a new key is
        // generated.
        PBEKeySpec keySpec = new PBEKeySpec(password, salt, 1000, 256);
        SecretKeyFactory keyFactory = SecretKeyFactory
                .getInstance("PBKDF2WithHmacSHA1");
        byte[] keyBytes = keyFactory.generateSecret(keySpec).getEncoded();
        return encodeBase64(keyBytes);
    }

    private static String decrypt(String cipherText) throws InvalidAlgorithmParameterException,
            InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        byte[] keyBytes = symmetricKey.getBytes(StandardCharsets.UTF_8);
        SecretKeySpec key = new SecretKeySpec(keyBytes, "AES");
        cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(zeroIv));
        // Base64.DEFAULT decoding accepts the padded, line-wrapped text that encrypt writes.
        byte[] plainText = cipher.doFinal(Base64.decode(cipherText.getBytes(), Base64.DEFAULT));
        return new String(plainText);
    }

    private static String encodeBase64(byte[] key) {
        return Base64.encodeToString(key, Base64.NO_PADDING | Base64.NO_WRAP);
    }

    public static String getStoredKey(Context context) {
        String encryptionKey;
        try {
            String derivedKey = deriveKey(context);
            String encryptedKey = PreferenceStore.getValue(context, derivedKey);
            if (encryptedKey == null) {
                encryptionKey = generateKey();
                // The stored form is the encrypted Base64 text of the key, while the caller
                // receives the plain Base64 key.
                PreferenceStore.putValue(context, derivedKey, encrypt(encryptionKey));
            } else {
                encryptionKey = decrypt(encryptedKey);
            }
        } catch (InvalidKeySpecException | NoSuchAlgorithmException | BadPaddingException | InvalidKeyException | InvalidAlgorithmParameterException | NoSuchPaddingException | IllegalBlockSizeException e) {
            // Falling back to symmetricKey hands callers a key that differs from the one kept in
            // preferences.
            encryptionKey = symmetricKey;
            e.printStackTrace();
        }
        return encryptionKey;
    }

    public static String encrypt(String clearText) throws InvalidAlgorithmParameterException,
            InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {
        byte[] keyBytes = symmetricKey.getBytes(StandardCharsets.UTF_8);
        SecretKey key = new SecretKeySpec(keyBytes, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(zeroIv));
        byte[] encrypted = cipher.doFinal(clearText.getBytes());
        return Base64.encodeToString(encrypted, Base64.DEFAULT);
    }
}
