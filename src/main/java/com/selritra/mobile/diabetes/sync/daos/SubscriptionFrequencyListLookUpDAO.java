/*
 * Stores and loads a list of subscription frequency lookups as one file through the file system
 * connector taken from DataStoreFactoryLocator at construction. Each method uses the same file
 * name chosen in the constructor. Write and Read forward the key and the separate-file flag to the
 * connector unchanged.
 */
package com.selritra.mobile.diabetes.sync.daos;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.framework.IWDObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.database.DataStoreFactoryLocator;
import com.selritra.mobile.core.database.IFileSystemConnector;
import com.selritra.mobile.diabetes.sync.dtos.SubscriptionFrequencyLookUpDTO;

public class SubscriptionFrequencyListLookUpDAO implements IWDObject
{
	private IFileSystemConnector mFileSystemConnector;
	
	private String mOptionalFileName;
	
	public SubscriptionFrequencyListLookUpDAO(String optionalFileName)
	{
		mFileSystemConnector = DataStoreFactoryLocator.GetDataStoreFactory().GetFileSystemConnector();
		
		// A null or empty name defaults to the DTO's simple class name plus "List", giving
		// "SubscriptionFrequencyLookUpDTOList".
		if(optionalFileName == null || optionalFileName.equals(""))
		{
			optionalFileName = SubscriptionFrequencyLookUpDTO.class.getSimpleName() + "List";
		}
		
		mOptionalFileName = optionalFileName;
	}
	
	/**
	 * Any exception from the connector is printed and dropped, so the caller gets no signal that
	 * the write failed.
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
	 * Yields null when reading throws or the stored object is not a WDObjectList, since the cast
	 * sits inside the try block.
	 */
	public IWDObjectList Read(String encryptedKey, boolean isEncryptedKeyInSeperateFile)
	{
		WDObjectList wdSubscriptionFrequencyLookUpList = null;
		
		try
		{				
			wdSubscriptionFrequencyLookUpList = (WDObjectList) mFileSystemConnector.read(mOptionalFileName, isEncryptedKeyInSeperateFile, encryptedKey);
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		
		return wdSubscriptionFrequencyLookUpList;
		
	}
	
	/**
	 * Unlike Write and Read, Delete and IsAvailable let connector exceptions propagate.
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
