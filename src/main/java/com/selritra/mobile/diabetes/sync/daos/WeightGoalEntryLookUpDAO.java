/*
 * Keeps a single WeightGoalEntryLookUpDTO in one file reached through the file-system connector
 * that DataStoreFactoryLocator supplies, rather than in a SQL table. The constructor fixes the
 * file name once, and Write, Read, Delete and IsAvailable all act on that same name. Write and
 * Read catch every exception and only print its stack trace, so callers get no error signal from
 * them.
 */
package com.selritra.mobile.diabetes.sync.daos;

import com.selritra.framework.IWDObject;
import com.selritra.mobile.core.database.DataStoreFactoryLocator;
import com.selritra.mobile.core.database.IFileSystemConnector;
import com.selritra.mobile.diabetes.sync.dtos.WeightGoalEntryLookUpDTO;

public class WeightGoalEntryLookUpDAO implements IWDObject
{
	private IFileSystemConnector	mFileSystemConnector;
	private String					mOptionalFileName;

	public WeightGoalEntryLookUpDAO(String optionalFileName)
	{
		this.mFileSystemConnector = DataStoreFactoryLocator.GetDataStoreFactory().GetFileSystemConnector();

		// A null or empty name falls back to the DTO's simple class name, so every instance built
		// this way shares one file.
		if (optionalFileName == null || optionalFileName.equals(""))
			this.mOptionalFileName = WeightGoalEntryLookUpDTO.class.getSimpleName();
		else
			this.mOptionalFileName = optionalFileName;
	}

	public void Write(WeightGoalEntryLookUpDTO weightGoalEntryLookUpDTO, String optionalKey, boolean isSecureWriteKeyed)
	{
		try
		{
			this.mFileSystemConnector.write(weightGoalEntryLookUpDTO, this.mOptionalFileName, isSecureWriteKeyed, optionalKey);
		} catch (Exception exception)
		{
			exception.printStackTrace();
		}
	}

	public WeightGoalEntryLookUpDTO Read(String optionalKeyInfo, boolean isSecuredReadKeyed)
	{
		WeightGoalEntryLookUpDTO weightGoalEntryLookUpDTO = null;
		try
		{
			// If the read or this cast throws, the exception is caught and null is returned.
			weightGoalEntryLookUpDTO = (WeightGoalEntryLookUpDTO) this.mFileSystemConnector.read(this.mOptionalFileName, isSecuredReadKeyed, optionalKeyInfo);
		} catch (Exception exception)
		{
			exception.printStackTrace();
		}
		return weightGoalEntryLookUpDTO;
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
