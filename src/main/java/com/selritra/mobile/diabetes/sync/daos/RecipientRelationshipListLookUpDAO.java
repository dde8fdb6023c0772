/*
 * Saves and loads a whole IWDObjectList as a single file through the file-system connector
 * supplied by DataStoreFactoryLocator. The file name is fixed at construction and shared by every
 * method, so instances built with the same name work on the same file.
 */
package com.selritra.mobile.diabetes.sync.daos;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.framework.IWDObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.database.DataStoreFactoryLocator;
import com.selritra.mobile.core.database.IFileSystemConnector;
import com.selritra.mobile.diabetes.sync.dtos.RecipientRelationshipLookUpDTO;

public class RecipientRelationshipListLookUpDAO implements IWDObject
{
	private IFileSystemConnector mFileSystemConnector = null;
	private String mOptionalFileName = "";

	public RecipientRelationshipListLookUpDAO(String optionalFileName)
	{
		mFileSystemConnector = DataStoreFactoryLocator.GetDataStoreFactory()
				.GetFileSystemConnector();
		
		// When no name is given, the file is named after the DTO class plus "List", which gives
		// RecipientRelationshipLookUpDTOList.
		if (optionalFileName == null || optionalFileName.equals(""))
			optionalFileName = RecipientRelationshipLookUpDTO.class
					.getSimpleName() + "List";
		
		mOptionalFileName = optionalFileName;
	}

	public void Write(IWDObjectList objWDObjectList, String passwordHash, boolean isEncryption)
	{
		try
		{
			// The connector takes the encryption flag before the password hash, the reverse of
			// this method's parameters. A failure is only printed, so the caller is not told that
			// the list was not saved.
			mFileSystemConnector.write(objWDObjectList, mOptionalFileName, isEncryption, passwordHash);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public IWDObjectList Read(String passwordHash, boolean isEncryption)
	{
		IWDObjectList objWDObjectList = null;
		try
		{
			// Returns null both when reading fails and when the stored object is not a
			// WDObjectList, because the cast error is caught with the rest.
			objWDObjectList = (WDObjectList) mFileSystemConnector.read(
					mOptionalFileName, isEncryption, passwordHash);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return objWDObjectList;
	}

	public void Delete()
	{
		mFileSystemConnector.deleteFile(mOptionalFileName);
	}

	public boolean IsAvailable()
	{
		return mFileSystemConnector.isFileExists(mOptionalFileName);
	}

	@Override
	public String GetClassName()
	{
		return this.getClass().getSimpleName();
	}
}
