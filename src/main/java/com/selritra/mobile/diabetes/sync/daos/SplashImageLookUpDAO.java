/*
 * Saves and loads a single splash image lookup DTO as one file through the file system connector
 * obtained from DataStoreFactoryLocator. All methods act on the file name fixed at construction.
 * The key and its separate-file flag are passed to the connector unchanged.
 */
package com.selritra.mobile.diabetes.sync.daos;

import com.selritra.framework.IWDObject;
import com.selritra.mobile.core.database.DataStoreFactoryLocator;
import com.selritra.mobile.core.database.IFileSystemConnector;
import com.selritra.mobile.diabetes.sync.dtos.SplashImageLookUpDTO;

public class SplashImageLookUpDAO implements IWDObject
{
private IFileSystemConnector mFileSystemConnector;
	
	private String mOptionalFileName;
	
	public SplashImageLookUpDAO(String optionalFileName)
	{
		mFileSystemConnector = DataStoreFactoryLocator.GetDataStoreFactory().GetFileSystemConnector();
		
		// Without a name the file is called after the DTO's simple class name,
		// "SplashImageLookUpDTO", with no "List" suffix.
		if(null == optionalFileName || optionalFileName.equals(""))
		{
			optionalFileName = SplashImageLookUpDTO.class.getSimpleName();
		}
		
		mOptionalFileName = optionalFileName;
	}
	
	/**
	 * Exceptions are printed and swallowed, so a failed write is silent to the caller.
	 */
	public void Write(SplashImageLookUpDTO splashImageLookUpDTO, String encryptedKey, boolean isEncryptedKeyInSeperateFile)
	{
		try
		{
			mFileSystemConnector.write(splashImageLookUpDTO, mOptionalFileName, isEncryptedKeyInSeperateFile, encryptedKey);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns null when the read throws or the stored object is not a SplashImageLookUpDTO, since
	 * the cast is inside the try.
	 */
	public SplashImageLookUpDTO Read(String encryptedKey, boolean isEncryptedKeyInSeperateFile)
	{
		SplashImageLookUpDTO splashImageLookUpDTO = null;
		
		try
		{
			splashImageLookUpDTO = (SplashImageLookUpDTO) mFileSystemConnector.read(mOptionalFileName, isEncryptedKeyInSeperateFile, encryptedKey);
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		
		return splashImageLookUpDTO;
		
	}
	
	/**
	 * Exceptions from the connector are not caught here or in IsAvailable.
	 */
	public void Delete()
	{
		mFileSystemConnector.deleteFile(mOptionalFileName);
	}
	
	public boolean IsAvailable()
	{
		return mFileSystemConnector.isFileExists(mOptionalFileName);
	}
	
	@Override
	public String GetClassName() {
		return this.getClass().getSimpleName();
	}
}
