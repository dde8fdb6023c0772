/*
 * Keeps a list of smart visit schedule lookups in a single file through the file system connector
 * obtained from DataStoreFactoryLocator when the object is built. Write, Read, Delete and
 * IsAvailable all act on the one file name fixed in the constructor. The key and its placement
 * flag are handed to the connector unchanged.
 */
package com.selritra.mobile.diabetes.sync.daos;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.framework.IWDObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.database.DataStoreFactoryLocator;
import com.selritra.mobile.core.database.IFileSystemConnector;
import com.selritra.mobile.diabetes.sync.dtos.SmartVisitScheduleLookUpDTO;

public class SmartVisitScheduleListLookUpDAO implements IWDObject
{
	private IFileSystemConnector mFileSystemConnector;
	
	private String mOptionalFileName;
	
	public SmartVisitScheduleListLookUpDAO(String optionalFileName)
	{
		mFileSystemConnector = DataStoreFactoryLocator.GetDataStoreFactory().GetFileSystemConnector();
		
		// A null or empty name falls back to the DTO's simple class name plus "List", giving
		// "SmartVisitScheduleLookUpDTOList".
		if(optionalFileName == null || optionalFileName.equals(""))
		{
			optionalFileName = SmartVisitScheduleLookUpDTO.class.getSimpleName() + "List";
		}
		
		mOptionalFileName = optionalFileName;
	}
	
	
	/**
	 * Failures are printed and swallowed, so the caller cannot tell whether the list was stored.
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
	 * Returns null when the read throws or the stored object is not a WDObjectList, since the cast
	 * sits inside the try.
	 */
	public IWDObjectList Read(String encryptedKey, boolean isEncryptedKeyInSeperateFile)
	{
		WDObjectList wdSmartVisitScheduleLookUpList = null;
		
		try
		{				
			wdSmartVisitScheduleLookUpList = (WDObjectList) mFileSystemConnector.read(mOptionalFileName, isEncryptedKeyInSeperateFile, encryptedKey);
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		
		return wdSmartVisitScheduleLookUpList;
		
	}
	
	/**
	 * Unlike Write and Read, exceptions from the connector are not caught here or in IsAvailable.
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
