package com.selritra.mobile.core.sync.daos;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.framework.IWDObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.database.DataStoreFactoryLocator;
import com.selritra.mobile.core.database.IFileSystemConnector;
import com.selritra.mobile.core.sync.dtos.FeatureLookUpDTO;

public class FeatureListLookUpDAO implements IWDObject
{
	private String mOptionalFileName;
	private IFileSystemConnector mFileSystemConnector;
	/**
	 * Cached list. Null means nothing has been loaded yet, or the last read failed or returned
	 * null, so the next Read tries the file again.
	 */
	private IWDObjectList mFeatureLookUpDTOList;
	
	public FeatureListLookUpDAO(String optionalFileName)
	{
		this.mFileSystemConnector = DataStoreFactoryLocator.GetDataStoreFactory().GetFileSystemConnector();
		// A null or empty name gives the default "FeatureLookUpDTOList".
		this.mOptionalFileName = optionalFileName == null || optionalFileName.equals("") ? FeatureLookUpDTO.class.getSimpleName() + "List" : optionalFileName;
	}
	
	public void Write(IWDObjectList lookUpDTOList, String fileSysKey, boolean bOverwrite)
	{
		synchronized (this.mFileSystemConnector)
		{
		
			// The cache is set before the write is attempted. If the connector throws, the cache
			// still holds the new list while the file keeps its old content.
			this.mFeatureLookUpDTOList = lookUpDTOList;
			try
			{
				this.mFileSystemConnector.write(lookUpDTOList, this.mOptionalFileName, bOverwrite, fileSysKey);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			this.mFileSystemConnector.notifyAll();
		}
	}
	
	public IWDObjectList Read(String fileSysKey, boolean bDeleteOnRead)
	{
		synchronized (this.mFileSystemConnector)
		{
			// On a cache hit the file is not touched, so fileSysKey and bDeleteOnRead have no
			// effect. This early return also skips notifyAll.
			if (this.mFeatureLookUpDTOList != null)	return this.mFeatureLookUpDTOList;
			WDObjectList lookUpDTOList = null;
			
			try
			{
				lookUpDTOList = (WDObjectList)this.mFileSystemConnector.read(this.mOptionalFileName, bDeleteOnRead, fileSysKey);
			}
			catch (Exception e)
			{
				e.printStackTrace();
				lookUpDTOList = null;
			}
			
			// After a failure lookUpDTOList is null here, so nothing is cached and the next Read
			// retries.
			this.mFeatureLookUpDTOList = lookUpDTOList;
			this.mFileSystemConnector.notifyAll();
			return this.mFeatureLookUpDTOList;		
		}
	}
	
	public void Delete()
	{
		synchronized (this.mFileSystemConnector)
		{
			this.mFileSystemConnector.deleteFile(this.mOptionalFileName);
			this.mFeatureLookUpDTOList = null;
			this.mFileSystemConnector.notifyAll();
		}
	}
	
	public boolean IsAvailable()
	{
		synchronized (this.mFileSystemConnector)
		{
			boolean bReturnValue = this.mFileSystemConnector.isFileExists(this.mOptionalFileName);
			this.mFileSystemConnector.notifyAll();
			return bReturnValue;
		}
	}
	
	public String GetClassName()
	{
		return this.getClass().getSimpleName();
	}
}
