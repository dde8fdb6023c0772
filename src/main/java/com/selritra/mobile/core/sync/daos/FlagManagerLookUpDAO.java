package com.selritra.mobile.core.sync.daos;

import com.selritra.framework.IWDObject;
import com.selritra.mobile.core.database.DataStoreFactoryLocator;
import com.selritra.mobile.core.database.IFileSystemConnector;
import com.selritra.mobile.core.sync.manualdtos.FlagManagerLookUpDTO;

public class FlagManagerLookUpDAO implements IWDObject
{
	private String mOptionalFileName;
	private IFileSystemConnector mFileSystemConnector;
	private FlagManagerLookUpDTO mFlagManagerLookUpDTO;
	
	public FlagManagerLookUpDAO(String optionalFileName)
	{
		this.mFileSystemConnector = DataStoreFactoryLocator.GetDataStoreFactory().GetFileSystemConnector();
		// Unlike the list DAOs, no "List" suffix is added. A null or empty name gives
		// "FlagManagerLookUpDTO".
		this.mOptionalFileName = optionalFileName == null || optionalFileName.equals("") ? FlagManagerLookUpDTO.class.getSimpleName() : optionalFileName;
	}
	
	public void Write(FlagManagerLookUpDTO flagManagerLookUpDTO, String fileSysKey, boolean bOverwrite)
	{
		synchronized (this.mFileSystemConnector)
		{
		
			// The cache is updated before the write, so it holds the new object even if the
			// connector throws.
			this.mFlagManagerLookUpDTO = flagManagerLookUpDTO;
			try
			{
				this.mFileSystemConnector.write(flagManagerLookUpDTO, this.mOptionalFileName, bOverwrite, fileSysKey);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			this.mFileSystemConnector.notifyAll();
		}
	}
	
	public FlagManagerLookUpDTO Read(String fileSysKey, boolean bDeleteOnRead)
	{
		synchronized (this.mFileSystemConnector)
		{
			// A cache hit ignores fileSysKey and bDeleteOnRead and returns the shared instance
			// without calling notifyAll.
			if (this.mFlagManagerLookUpDTO != null)	return this.mFlagManagerLookUpDTO;
			FlagManagerLookUpDTO flagManagerLookUpDTO = null;
			
			try
			{
				// If the connector returns another type, the cast throws ClassCastException and
				// the catch leaves the result null.
				flagManagerLookUpDTO = (FlagManagerLookUpDTO)this.mFileSystemConnector.read(this.mOptionalFileName, bDeleteOnRead, fileSysKey);
			}
			catch (Exception e)
			{
				e.printStackTrace();
				flagManagerLookUpDTO = null;
			}
			
			this.mFlagManagerLookUpDTO = flagManagerLookUpDTO;
			this.mFileSystemConnector.notifyAll();
			return this.mFlagManagerLookUpDTO;		
		}
	}
	
	public void Delete()
	{
		synchronized (this.mFileSystemConnector)
		{
			// The cached object is kept, so IsAvailable can report false while Read still returns
			// the previous object.
			this.mFileSystemConnector.deleteFile(this.mOptionalFileName);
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
