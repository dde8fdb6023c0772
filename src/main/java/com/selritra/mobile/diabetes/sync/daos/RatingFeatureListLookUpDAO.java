/*
 * Saves and loads the rating-feature look-up list as a single file through the connector from
 * DataStoreFactoryLocator, with a field that caches the list between calls. Write and Read both
 * fill that field, and Delete empties it along with the file. IsAvailable reports only whether the
 * file exists, so it can return false while Read still hands back a list whose Write threw. All of
 * it runs under the connector's monitor.
 */
package com.selritra.mobile.diabetes.sync.daos;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.framework.IWDObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.database.DataStoreFactoryLocator;
import com.selritra.mobile.core.database.IFileSystemConnector;
import com.selritra.mobile.diabetes.sync.dtos.RatingFeatureLookUpDTO;

public class RatingFeatureListLookUpDAO implements IWDObject
{
	private IFileSystemConnector mFileSystemConnector;
	/**
	 * Null until a Write, or a Read that got a list; reset to null only by Delete.
	 */
	private IWDObjectList mRatingFeatureLookUpDTOList;
	private String mOptionalFileName;

	public RatingFeatureListLookUpDAO(String OptionalFileName)
	{
		mFileSystemConnector = DataStoreFactoryLocator.GetDataStoreFactory().GetFileSystemConnector();

		if (OptionalFileName == null || OptionalFileName.equals(""))
		{
			// Default name example: "RatingFeatureLookUpDTO" + "List" =
			// "RatingFeatureLookUpDTOList".
			mOptionalFileName = RatingFeatureLookUpDTO.class.getSimpleName() + "List";
		}
		else
		{
			mOptionalFileName = OptionalFileName;
		}
	}
	
	public void Write(IWDObjectList RatingFeatureLookUpDTOList, String AdditionalInfo, boolean OverWriteFlag)
	{
		synchronized (mFileSystemConnector)
		{
			mRatingFeatureLookUpDTOList = RatingFeatureLookUpDTOList;

			try
			{
				mFileSystemConnector.write(mRatingFeatureLookUpDTOList, mOptionalFileName, OverWriteFlag, AdditionalInfo);
			}
			catch (Exception ex)
			{
				// Write failures are only printed, and the caller gets no signal that the file was
				// not written.
				ex.printStackTrace();
			}

			mFileSystemConnector.notifyAll();
		}
	}
	
	public IWDObjectList Read(String AdditionalInfo, boolean DeleteObject)
	{

		synchronized (mFileSystemConnector)
		{
			// When a list is cached, the file is not read, and AdditionalInfo and DeleteObject
			// have no effect. Delete clears this cache.
			if(mRatingFeatureLookUpDTOList != null)
			{
				return mRatingFeatureLookUpDTOList;
			}
			
			WDObjectList ObjectList = null;
			try
			{
				ObjectList = (WDObjectList) (mFileSystemConnector.read(mOptionalFileName, DeleteObject, AdditionalInfo));
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
			mRatingFeatureLookUpDTOList = ObjectList;

			mFileSystemConnector.notifyAll();

			return mRatingFeatureLookUpDTOList;
		}
	}
	
	public void Delete()
	{
		synchronized (mFileSystemConnector)
		{
			mFileSystemConnector.deleteFile(mOptionalFileName);
			mRatingFeatureLookUpDTOList = null;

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
		// Reports the runtime class's simple name, so a subclass would return its own name.
		return (this.getClass().getSimpleName());
	}
}
