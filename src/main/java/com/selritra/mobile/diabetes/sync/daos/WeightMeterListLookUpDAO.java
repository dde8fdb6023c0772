/*
 * Stores a whole list of weight meter lookup entries as one file through the file-system connector
 * from DataStoreFactoryLocator. The name chosen in the constructor is shared by Write, Read,
 * Delete and IsAvailable. Write and Read catch every exception and only print it, while Delete and
 * IsAvailable let any connector exception reach the caller.
 */
package com.selritra.mobile.diabetes.sync.daos;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.framework.IWDObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.database.DataStoreFactoryLocator;
import com.selritra.mobile.core.database.IFileSystemConnector;
import com.selritra.mobile.diabetes.sync.dtos.WeightMeterLookUpDTO;

public class WeightMeterListLookUpDAO implements IWDObject
{
	private IFileSystemConnector	mFileSystemConnector;
	private String					mOptionalFileName;

	public WeightMeterListLookUpDAO(String optionalFileName)
	{
		this.mFileSystemConnector = DataStoreFactoryLocator.GetDataStoreFactory().GetFileSystemConnector();

		// With no name given, the file is the DTO's simple class name plus "List", giving
		// WeightMeterLookUpDTOList.
		if (optionalFileName == null || optionalFileName.equals(""))
			this.mOptionalFileName = WeightMeterLookUpDTO.class.getSimpleName() + "List";
		else
			this.mOptionalFileName = optionalFileName;
	}

	public void Write(IWDObjectList meterLookUpList, String optionalKey, boolean isSecureWriteKeyed)
	{
		try
		{
			this.mFileSystemConnector.write(meterLookUpList, this.mOptionalFileName, isSecureWriteKeyed, optionalKey);
		} catch (Exception exception)
		{
			exception.printStackTrace();
		}
	}

	public IWDObjectList Read(String optionalKeyInfo, boolean isSecuredReadKeyed)
	{
		WDObjectList meterLookUpList = null;
		try
		{
			// Write takes any IWDObjectList, but this cast needs the concrete WDObjectList; if the
			// read or the cast throws, null is returned.
			meterLookUpList = (WDObjectList) this.mFileSystemConnector.read(this.mOptionalFileName, isSecuredReadKeyed, optionalKeyInfo);
		} catch (Exception exception)
		{
			exception.printStackTrace();
		}
		return meterLookUpList;
	}

	public void Delete()
	{
		this.mFileSystemConnector.deleteFile(this.mOptionalFileName);
	}

	public boolean IsAvailable()
	{
		return this.mFileSystemConnector.isFileExists(this.mOptionalFileName);
	}

	@Override
	public String GetClassName()
	{
		return this.getClass().getSimpleName();
	}
}
