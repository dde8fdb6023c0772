/*
 * Stores and loads a list of smart visit schedule recipient lookups as one file through the file
 * system connector taken from DataStoreFactoryLocator at construction. Every method works on the
 * same file name chosen in the constructor. Write and Read pass the key and the separate-file flag
 * straight to the connector.
 */
package com.selritra.mobile.diabetes.sync.daos;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.framework.IWDObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.database.DataStoreFactoryLocator;
import com.selritra.mobile.core.database.IFileSystemConnector;
import com.selritra.mobile.diabetes.sync.dtos.SmartVisitScheduleRecipientLookUpDTO;

public class SmartVisitScheduleRecipientListLookUpDAO implements IWDObject
{
	private IFileSystemConnector mFileSystemConnector;

	private String mOptionalFileName;

	public SmartVisitScheduleRecipientListLookUpDAO(String optionalFileName)
	{
		mFileSystemConnector = DataStoreFactoryLocator.GetDataStoreFactory().GetFileSystemConnector();

		// A null or empty name defaults to the DTO's simple class name plus "List", giving
		// "SmartVisitScheduleRecipientLookUpDTOList".
		if (optionalFileName == null || optionalFileName.equals(""))
		{
			optionalFileName = SmartVisitScheduleRecipientLookUpDTO.class.getSimpleName() + "List";
		}

		mOptionalFileName = optionalFileName;
	}

	/**
	 * Any exception from the connector is printed and dropped; the method gives no sign of success
	 * or failure.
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
	 * Yields null if reading fails or the stored object cannot be cast to WDObjectList, because
	 * the cast is inside the try block.
	 */
	public IWDObjectList Read(String encryptedKey, boolean isEncryptedKeyInSeperateFile)
	{
		WDObjectList wdSmartVisitRecipientLookUpList = null;

		try
		{
			wdSmartVisitRecipientLookUpList = (WDObjectList) mFileSystemConnector.read(
					mOptionalFileName, isEncryptedKeyInSeperateFile, encryptedKey);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return wdSmartVisitRecipientLookUpList;

	}

	/**
	 * Connector exceptions propagate from Delete and IsAvailable, unlike Write and Read.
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
