/*
 * Supplies the app's symmetric encryption and hashing: key derivation from text by PBKDF2 or
 * SHA-256, a PKCS12 key store file for named AES keys, AES/CBC encryption whose output carries a
 * fresh random 16-byte IV in front, and a salted PIN hash. Data must be decrypted with the same
 * key it was encrypted with; the byte[] and String entry points differ only in how that key is
 * built. Checked crypto failures surface as IllegalStateException.
 */
package com.selritra.android.core.utils;

import android.util.Base64;

import com.selritra.android.core.DsmApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/**
 * Key derivation, AES encryption and hashing for the stored keys, the PIN and queued requests.
 * Ciphertext is AES/CBC/PKCS5 with its random IV in front.
 */
public final class Crypto {

	private static final String KEY_STORE_FILE = "dsm_keys.p12";
	/**
	 * This one password protects both the key store file and each entry in it.
	 */
	private static final char[] KEY_STORE_PASSWORD = "dsm".toCharArray();
	private static final SecureRandom random = new SecureRandom();

	private Crypto() {
	}

	public static SSLSocketFactory newSSLSocketFactory() {
		return HttpsURLConnection.getDefaultSSLSocketFactory();
	}

	/** Eight random bytes, Base64 encoded. */
	public static byte[] generate64bitSalt() {
		// The returned salt is the Base64 text, not the raw bytes: 8 random bytes encode to 12
		// ASCII bytes, ending in one '='.
		byte[] salt = new byte[8];
		random.nextBytes(salt);
		return Base64.encode(salt, Base64.NO_WRAP);
	}

	/**
	 * Uses the decimal text, so 1234 gives the four bytes of "1234" and -5 gives the bytes of
	 * "-5".
	 */
	public static byte[] getBytesFromDigitsOfInt(int value) {
		return String.valueOf(value).getBytes(StandardCharsets.UTF_8);
	}

	/** A 128-bit AES key from the password and salt, by PBKDF2. */
	public static byte[] generateMasterKey(byte[] salt, byte[] password) {
		try {
			// The password bytes are decoded as UTF-8 into chars; 1000 iterations and a 128-bit
			// length give a 16-byte key.
			PBEKeySpec spec = new PBEKeySpec(new String(password, StandardCharsets.UTF_8).toCharArray(), salt, 1000, 128);
			return SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded();
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The AES key kept under the alias in the app's private key store; made on first use.
	 */
	public static synchronized SecretKey getSecretKey(String alias) {
		try {
			// The method is synchronized so that two first-time callers don't each generate a key
			// and overwrite the stored file. A missing file starts an empty store. An alias with
			// no secret-key entry gets a new key, and then the whole store is written back.
			File file = new File(DsmApplication.getContext().getFilesDir(), KEY_STORE_FILE);
			KeyStore keyStore = KeyStore.getInstance("PKCS12");
			if (file.exists()) {
				FileInputStream in = new FileInputStream(file);
				try {
					keyStore.load(in, KEY_STORE_PASSWORD);
				} finally {
					in.close();
				}
			} else {
				keyStore.load(null, KEY_STORE_PASSWORD);
			}
			KeyStore.ProtectionParameter protection = new KeyStore.PasswordProtection(KEY_STORE_PASSWORD);
			KeyStore.Entry entry = keyStore.getEntry(alias, protection);
			if (entry instanceof KeyStore.SecretKeyEntry) {
				return ((KeyStore.SecretKeyEntry) entry).getSecretKey();
			}
			KeyGenerator generator = KeyGenerator.getInstance("AES");
			generator.init(128);
			SecretKey key = generator.generateKey();
			keyStore.setEntry(alias, new KeyStore.SecretKeyEntry(key), protection);
			FileOutputStream out = new FileOutputStream(file);
			try {
				keyStore.store(out, KEY_STORE_PASSWORD);
			} finally {
				out.close();
			}
			return key;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public static byte[] encrypt(byte[] key, byte[] data) {
		return encrypt(new SecretKeySpec(key, "AES"), data);
	}

	public static byte[] encrypt(SecretKey key, byte[] data) {
		try {
			byte[] iv = new byte[16];
			random.nextBytes(iv);
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getEncoded(), "AES"), new IvParameterSpec(iv));
			byte[] encrypted = cipher.doFinal(data);
			// Output is the IV followed by the ciphertext. PKCS5 pads up to the next multiple of
			// 16, so 20 input bytes give 32 ciphertext bytes and 48 in all, and 16 input bytes
			// also give 48.
			byte[] result = Arrays.copyOf(iv, iv.length + encrypted.length);
			System.arraycopy(encrypted, 0, result, iv.length, encrypted.length);
			return result;
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	public static byte[] decrypt(byte[] key, byte[] data) {
		return decrypt(new SecretKeySpec(key, "AES"), data);
	}

	public static byte[] decrypt(SecretKey key, byte[] data) {
		try {
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			// Takes the IV from the first 16 bytes and decrypts the rest. Input shorter than 16
			// bytes makes IvParameterSpec throw IllegalArgumentException, and a wrong key usually
			// fails the padding check.
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getEncoded(), "AES"), new IvParameterSpec(data, 0, 16));
			return cipher.doFinal(data, 16, data.length - 16);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	/** SHA-256 of the salt and the PIN's digits, Base64 encoded. */
	public static byte[] generateSHAHash(int pin, byte[] salt) throws NoSuchAlgorithmException {
		MessageDigest digest = MessageDigest.getInstance("SHA-256");
		// The salt is hashed first, then the PIN's decimal digits; the 32-byte digest becomes 44
		// Base64 characters.
		digest.update(salt);
		return Base64.encode(digest.digest(getBytesFromDigitsOfInt(pin)), Base64.NO_WRAP);
	}

	/** Encrypts the text with a key made from the given key text; the result is Base64. */
	public static String getEncodedEncryptedData(String data, String key) {
		return Base64.encodeToString(encrypt(keyFromText(key), data.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
	}

	public static String getDecryptedDecodedData(String data, String key) {
		return new String(decrypt(keyFromText(key), Base64.decode(data, Base64.NO_WRAP)), StandardCharsets.UTF_8);
	}

	private static byte[] keyFromText(String key) {
		try {
			// Keeps the first 16 bytes of the SHA-256 digest of the key text, giving an AES-128
			// key. The same text always gives the same key, so getDecryptedDecodedData reverses
			// getEncodedEncryptedData.
			return Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8)), 16);
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
