/*
 * Keeps a list of state lookups in one file through the file system connector obtained from
 * DataStoreFactoryLocator when the object is created. Write, Read, Delete and IsAvailable share
 * the file name set in the constructor. The key and its separate-file flag go to the connector
 * unchanged.
 */
package com.selritra.mobile.diabetes.sync.daos;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.framework.IWDObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.database.DataStoreFactoryLocator;
import com.selritra.mobile.core.database.IFileSystemConnector;
import com.selritra.mobile.diabetes.sync.dtos.StateLookUpDTO;

public class StateListLookUpDAO implements IWDObject
{
	private IFileSystemConnector mFileSystemConnector;
	
	private String mOptionalFileName;
	
	public StateListLookUpDAO(String optionalFileName)
	{
		mFileSystemConnector = DataStoreFactoryLocator.GetDataStoreFactory().GetFileSystemConnector();
		
		// A null or empty name falls back to the DTO's simple class name plus "List", giving
		// "StateLookUpDTOList".
		if(optionalFileName == null || optionalFileName.equals(""))
		{
			optionalFileName = StateLookUpDTO.class.getSimpleName() + "List";
		}
		
		mOptionalFileName = optionalFileName;
	}
	
	/**
	 * Exceptions are printed and swallowed, so the caller cannot tell whether the list was
	 * written.
	 */
	public void Write(IWDObjectList serializableList, String encryptedKey, boolean isEncryptedKeyInSeperateFile)
	{		
		try
		{
			mFileSystemConnector.write(serializableList, mOptionalFileName, isEncryptedKeyInSeperateFile, encryptedKey);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns null if reading throws or the stored object is not a WDObjectList, because the cast
	 * happens inside the try.
	 */
	public IWDObjectList Read(String encryptedKey, boolean isEncryptedKeyInSeperateFile)
	{
		WDObjectList wdStateLookUpList = null;

		try
		{				
			wdStateLookUpList = (WDObjectList) mFileSystemConnector.read(mOptionalFileName, isEncryptedKeyInSeperateFile, encryptedKey);
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		
		return wdStateLookUpList;
		
	}
	
	/**
	 * Connector exceptions are not caught here or in IsAvailable.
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
