/*
 * File storage contract with two ways to address a file: a directory plus a file name, or one full
 * path. Both serve existence checks and raw byte reads and writes. Higher-level overloads write
 * and read whole objects or DataObject instances, optionally with an encryption key, an append
 * flag or a delete-after-read flag.
 */
package com.selritra.mobile.core.database;

import com.selritra.framework.IStringList;
import com.selritra.framework.IWDObject;

public interface IFileSystemConnector extends IWDObject 
{
	String getAbsoluteFilePath(String directory, String fileName);

	boolean isFileExists(String directory, String fileName);
	boolean isFileExists(String filePathWithName);

	void writeFile(String path, String fileName, byte[] encryptedData);

	byte[] readFile(String path, String fileName);

	void deleteFile(String path);

	IStringList listFiles(String directoryPath);

	void deleteFolder(String folderPath);

	void writeBytes(byte[] encryptedData, String filePathWithName);

	byte[] readBytes(String filePathWithName);

	public void write(Object object, String path, boolean append, String encryptionKey) throws Exception;
	
	public Object read(String path, boolean delete, String encryptionKey) throws Exception;
	
	/**
	 * Generic read that returns the stored DataObject typed as the requested class.
	 */
	public <T extends DataObject> T read(Class<? extends T> classOfT, String path, boolean delete) throws Exception;	

	public void write(DataObject object, String path, boolean append) throws Exception;
	
	/**
	 * Takes the same arguments as the overload above, but with the key and the append flag in the
	 * other order.
	 */
	public void write(DataObject object, String path, String encryptionKey, boolean append) throws Exception;	
	
}
