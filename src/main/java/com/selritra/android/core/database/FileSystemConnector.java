/*
 * Stores files and Java-serialized objects under the app's private files folder, and resolves
 * every path it is given relative to that folder. Raw byte access goes through writeBytes and
 * readBytes, which are synchronized on the connector. The object methods serialize to a byte
 * array, optionally encrypt it through Crypto with a key derived from the key text, and pass the
 * result to those two methods. An object must be read back with the same encryption flag and key
 * text it was written with, or decryption or deserialization fails.
 */
package com.selritra.android.core.database;

import android.content.Context;

import com.selritra.android.core.collections.StringList;
import com.selritra.android.core.utils.Crypto;
import com.selritra.framework.IStringList;
import com.selritra.mobile.core.database.DataObject;
import com.selritra.mobile.core.database.IFileSystemConnector;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Files under the app's private files folder. Objects are stored Java-serialized; with the
 * boolean flag set and a key given, the bytes are encrypted with that key.
 */
public class FileSystemConnector implements IFileSystemConnector {

	private final File root;

	public FileSystemConnector(Context context) {
		this.root = context.getFilesDir();
	}

	/** Deletes everything in the app's cache folder. */
	public static void deleteCache(Context context) {
		// listFiles returns null when the cache folder is missing or can't be listed, and then
		// nothing is deleted.
		File[] files = context.getCacheDir().listFiles();
		if (files != null) {
			for (File file : files) {
				delete(file);
			}
		}
	}

	/**
	 * Deletes depth first, children before their folder, because a folder is only removed once it
	 * is empty. For a plain file listFiles is null, so only the file itself is deleted. Failed
	 * deletes are ignored.
	 */
	private static void delete(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		file.delete();
	}

	/**
	 * Every path, including one with several segments such as "a/b.dat", is taken relative to the
	 * files folder.
	 */
	private File file(String path) {
		return new File(root, path);
	}

	@Override
	public String getAbsoluteFilePath(String directory, String fileName) {
		return new File(file(directory), fileName).getAbsolutePath();
	}

	@Override
	public boolean isFileExists(String directory, String fileName) {
		return new File(file(directory), fileName).exists();
	}

	@Override
	public boolean isFileExists(String filePathWithName) {
		return file(filePathWithName).exists();
	}

	@Override
	public void writeFile(String path, String fileName, byte[] encryptedData) {
		writeBytes(encryptedData, path + File.separator + fileName);
	}

	@Override
	public byte[] readFile(String path, String fileName) {
		return readBytes(path + File.separator + fileName);
	}

	@Override
	public void deleteFile(String path) {
		// File.delete removes only a file or an empty folder, so a folder with content stays and
		// the false result is dropped; deleteFolder removes a whole tree.
		file(path).delete();
	}

	/** The names of the files in the folder, or null when there is no such folder. */
	@Override
	public IStringList listFiles(String directoryPath) {
		String[] names = file(directoryPath).list();
		if (names == null) {
			return null;
		}
		IStringList list = new StringList();
		for (String name : names) {
			list.AddItem(name);
		}
		return list;
	}

	@Override
	public void deleteFolder(String folderPath) {
		delete(file(folderPath));
	}

	@Override
	public synchronized void writeBytes(byte[] encryptedData, String filePathWithName) {
		File file = file(filePathWithName);
		// Creates any missing folders between the files folder and the target, so writeBytes(data,
		// "a/b/c.bin") works on a fresh install; an existing file is overwritten.
		file.getParentFile().mkdirs();
		try {
			FileOutputStream out = new FileOutputStream(file);
			try {
				out.write(encryptedData);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/** The file's bytes, or null when it does not exist. */
	@Override
	public synchronized byte[] readBytes(String filePathWithName) {
		File file = file(filePathWithName);
		if (!file.exists()) {
			return null;
		}
		try {
			FileInputStream in = new FileInputStream(file);
			try {
				// The buffer is sized from the file length and filled by repeated reads, because
				// one read may return fewer bytes than asked for.
				byte[] bytes = new byte[(int) file.length()];
				int offset = 0;
				int read;
				while (offset < bytes.length && (read = in.read(bytes, offset, bytes.length - offset)) != -1) {
					offset += read;
				}
				return bytes;
			} finally {
				in.close();
			}
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void write(Object object, String path, boolean encrypt, String encryptionKey) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		out.writeObject(object);
		out.close();
		byte[] data = bytes.toByteArray();
		// Encrypts only when the flag is set and the key text is non-null and non-empty; otherwise
		// the plain serialized bytes are stored.
		if (encrypt && encryptionKey != null && encryptionKey.length() > 0) {
			data = Crypto.encrypt(key(encryptionKey), data);
		}
		writeBytes(data, path);
	}

	/** The stored object, or null when the file does not exist. */
	@Override
	public Object read(String path, boolean encrypted, String encryptionKey) throws Exception {
		byte[] data = readBytes(path);
		if (data == null) {
			return null;
		}
		if (encrypted && encryptionKey != null && encryptionKey.length() > 0) {
			data = Crypto.decrypt(key(encryptionKey), data);
		}
		ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data));
		try {
			return in.readObject();
		} finally {
			in.close();
		}
	}

	@Override
	public <T extends DataObject> T read(Class<? extends T> classOfT, String path, boolean delete) throws Exception {
		// Reads without decryption. Class.cast passes a null from a missing file through but
		// throws ClassCastException for another type, and in that case the file is not deleted.
		T object = classOfT.cast(read(path, false, null));
		if (delete) {
			deleteFile(path);
		}
		return object;
	}

	@Override
	public void write(DataObject object, String path, boolean append) throws Exception {
		write(object, path, false, null);
	}

	@Override
	public void write(DataObject object, String path, String encryptionKey, boolean append) throws Exception {
		write(object, path, true, encryptionKey);
	}

	/**
	 * Derives a 16-byte AES key by PBKDF2, using the key text's UTF-8 bytes as both salt and
	 * password, so the same text always gives the same key.
	 */
	private static byte[] key(String encryptionKey) {
		return Crypto.generateMasterKey(encryptionKey.getBytes(StandardCharsets.UTF_8), encryptionKey.getBytes(StandardCharsets.UTF_8));
	}

	@Override
	public String GetClassName() {
		return getClass().getSimpleName();
	}
}
