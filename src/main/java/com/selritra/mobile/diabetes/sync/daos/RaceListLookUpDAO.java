/*
 * Stores the race look-up list in a file named from the constructor argument and mirrors it in a
 * field, so a Read after a Write or after an earlier successful Read returns the held list without
 * touching storage. Each public method takes the lock of the connector object before working and
 * calls notifyAll on it before leaving, which wakes any threads waiting on that same monitor.
 */
package com.selritra.mobile.diabetes.sync.daos;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.framework.IWDObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.database.DataStoreFactoryLocator;
import com.selritra.mobile.core.database.IFileSystemConnector;
import com.selritra.mobile.diabetes.sync.dtos.RaceLookUpDTO;

public class RaceListLookUpDAO implements IWDObject
{
	private IFileSystemConnector mFileSystemConnector;
	private IWDObjectList mRaceLookUpDTOList;
	private String mOptionalFileName;

	public RaceListLookUpDAO(String OptionalFileName)
	{
		mFileSystemConnector = DataStoreFactoryLocator.GetDataStoreFactory().GetFileSystemConnector();

		if (OptionalFileName == null || OptionalFileName.equals(""))
		{
			// With no name given, the file is "RaceLookUpDTOList".
			mOptionalFileName = RaceLookUpDTO.class.getSimpleName() + "List";
		}
		else
		{
			mOptionalFileName = OptionalFileName;
		}
	}
	
	public void Write(IWDObjectList RaceLookUpDTOList, String AdditionalInfo, boolean OverWriteFlag)
	{
		synchronized (mFileSystemConnector)
		{
			mRaceLookUpDTOList = RaceLookUpDTOList;

			try
			{
				mFileSystemConnector.write(mRaceLookUpDTOList, mOptionalFileName, OverWriteFlag, AdditionalInfo);
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}

			mFileSystemConnector.notifyAll();
		}
	}
	
	public IWDObjectList Read(String AdditionalInfo, boolean DeleteObject)
	{

		synchronized (mFileSystemConnector)
		{
			// A cached list wins: DeleteObject is not applied.
			if(mRaceLookUpDTOList != null)
			{
				return mRaceLookUpDTOList;
			}
			
			WDObjectList ObjectList = null;
			try
			{
				// Exceptions, including a ClassCastException when the stored object is not a
				// WDObjectList, are printed and leave the list null, so the next Read tries the
				// file again.
				ObjectList = (WDObjectList) (mFileSystemConnector.read(mOptionalFileName, DeleteObject, AdditionalInfo));
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
			mRaceLookUpDTOList = ObjectList;

			mFileSystemConnector.notifyAll();

			return mRaceLookUpDTOList;
		}
	}
	
	public void Delete()
	{
		synchronized (mFileSystemConnector)
		{
			// If deleteFile throws, the cached list is not cleared and the exception reaches the
			// caller.
			mFileSystemConnector.deleteFile(mOptionalFileName);
			mRaceLookUpDTOList = null;

			mFileSystemConnector.notifyAll();
		}
	}
	
	public boolean IsAvailable()
	{
		synchronized (mFileSystemConnector)
		{
			boolean IsFileExists = mFileSystemConnector.isFileExists(mOptionalFileName);

			mFileSystemConnector.notifyAll();

			return IsFileExists;
		}
	}
	
	@Override
	public String GetClassName()
	{
		return (this.getClass().getSimpleName());
	}
}
