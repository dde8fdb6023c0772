/*
 * Saves a list of crash-log lookup objects as one named file, using the file-system connector that
 * the data store factory supplies. No copy is kept in memory, so every Read goes to the connector.
 * Write and Read print the stack trace of any exception and carry on: a failed Write is silent and
 * a failed Read returns null. Delete and IsAvailable let exceptions through.
 */
package com.selritra.mobile.core.sync.daos;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.framework.IWDObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.database.DataStoreFactoryLocator;
import com.selritra.mobile.core.database.IFileSystemConnector;
import com.selritra.mobile.core.sync.dtos.CrashLogLookUpDTO;

public class CrashLogListLookUpDAO implements IWDObject
{
	private String mOptionalFileName;
	private IFileSystemConnector mFileSystemConnector;
	
	public CrashLogListLookUpDAO(String optionalFileName)
	{
		this.mFileSystemConnector = DataStoreFactoryLocator.GetDataStoreFactory().GetFileSystemConnector();
		// A null or empty name falls back to the DTO's simple class name plus "List", so passing
		// "" gives the file name "CrashLogLookUpDTOList".
		this.mOptionalFileName = optionalFileName == null || optionalFileName.equals("") ? CrashLogLookUpDTO.class.getSimpleName() + "List" : optionalFileName;
	}
	
	public void Write(IWDObjectList lookUpDTOList, String fileSysKey, boolean bOverwrite)
	{
		try
		{
			this.mFileSystemConnector.write(lookUpDTOList, this.mOptionalFileName, bOverwrite, fileSysKey);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public IWDObjectList Read(String fileSysKey, boolean bDeleteOnRead)
	{
		WDObjectList lookUpDTOList = null;
		
		try
		{
			// The cast expects a WDObjectList from the connector. Any other type throws
			// ClassCastException, which the catch absorbs, so the method returns null.
			lookUpDTOList = (WDObjectList)this.mFileSystemConnector.read(this.mOptionalFileName, bDeleteOnRead, fileSysKey);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
						
		return lookUpDTOList;
	}
	
	public void Delete()
	{
		this.mFileSystemConnector.deleteFile(this.mOptionalFileName);
	}
	
	public boolean IsAvailable()
	{
		return this.mFileSystemConnector.isFileExists(this.mOptionalFileName);
	}
	
	public String GetClassName()
	{
		return this.getClass().getSimpleName();
	}
}
