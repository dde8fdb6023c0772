/*
 * Persists a list of question look-up objects to a named file through the file-system connector
 * and keeps the last list written or read in a field as an in-memory cache. Write sets the cache
 * and then writes the file, Read returns the cache or fills it from the file, Delete removes the
 * file and clears the cache, and IsAvailable checks only whether the file exists. Every one of
 * these methods locks the connector object, so calls on this instance run one at a time.
 */
package com.selritra.mobile.diabetes.sync.daos;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.framework.IWDObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.database.DataStoreFactoryLocator;
import com.selritra.mobile.core.database.IFileSystemConnector;
import com.selritra.mobile.diabetes.sync.dtos.QuestionLookUpDTO;

public class QuestionListLookUpDAO implements IWDObject
{
	private IFileSystemConnector mFileSystemConnector;
	/**
	 * Cache shared by Write, Read and Delete; null means Read must go to the file.
	 */
	private IWDObjectList mQuestionLookUpDTOList;
	private String mOptionalFileName;

	public QuestionListLookUpDAO(String OptionalFileName)
	{
		mFileSystemConnector = DataStoreFactoryLocator.GetDataStoreFactory().GetFileSystemConnector();

		// A null or empty name falls back to the DTO's simple class name plus "List", giving
		// "QuestionLookUpDTOList".
		if (OptionalFileName == null || OptionalFileName.equals(""))
		{
			mOptionalFileName = QuestionLookUpDTO.class.getSimpleName() + "List";
		}
		else
		{
			mOptionalFileName = OptionalFileName;
		}
	}
	
	public void Write(IWDObjectList QuestionLookUpDTOList, String AdditionalInfo, boolean OverWriteFlag)
	{
		synchronized (mFileSystemConnector)
		{
			// The cache is set before the write, so it holds this list even if the write throws.
			mQuestionLookUpDTOList = QuestionLookUpDTOList;

			try
			{
				mFileSystemConnector.write(mQuestionLookUpDTOList, mOptionalFileName, OverWriteFlag, AdditionalInfo);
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
			// Once a list is cached, Read ignores AdditionalInfo and DeleteObject and does not
			// touch the file again until Delete clears this cache.
			if(mQuestionLookUpDTOList != null)
			{
				return mQuestionLookUpDTOList;
			}
			
			WDObjectList ObjectList = null;
			try
			{
				// A result that is not a WDObjectList throws ClassCastException, which the catch
				// prints, leaving a null list.
				ObjectList = (WDObjectList) (mFileSystemConnector.read(mOptionalFileName, DeleteObject, AdditionalInfo));
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
			mQuestionLookUpDTOList = ObjectList;

			mFileSystemConnector.notifyAll();

			return mQuestionLookUpDTOList;
		}
	}
	
	public void Delete()
	{
		synchronized (mFileSystemConnector)
		{
			mFileSystemConnector.deleteFile(mOptionalFileName);
			mQuestionLookUpDTOList = null;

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
