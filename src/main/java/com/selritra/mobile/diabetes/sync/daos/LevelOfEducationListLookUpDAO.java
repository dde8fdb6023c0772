/*
 * Keeps one list of education-level lookup entries in a named file through the file-system
 * connector, with an in-memory copy in front of the file. Write stores the list in memory and on
 * disk, Read serves the memory copy once it is set and falls back to the file otherwise, and
 * Delete clears both. Every method locks on the connector object and calls notifyAll before
 * releasing it, so file access through this instance is serialized with any other code that locks
 * the same connector.
 */
package com.selritra.mobile.diabetes.sync.daos;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.framework.IWDObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.database.DataStoreFactoryLocator;
import com.selritra.mobile.core.database.IFileSystemConnector;
import com.selritra.mobile.diabetes.sync.dtos.LevelOfEducationLookUpDTO;

public class LevelOfEducationListLookUpDAO implements IWDObject	{
	
	private IFileSystemConnector mFileSystemConnector;
	private String mOptionalFileName;
	private IWDObjectList mLevelOfEducationLookUpDTOList;
	
	public LevelOfEducationListLookUpDAO(String optionalFileName) {
		super();
		mFileSystemConnector = DataStoreFactoryLocator.GetDataStoreFactory().GetFileSystemConnector();
		// A null or empty name falls back to the DTO class's simple name plus "List", giving
		// "LevelOfEducationLookUpDTOList".
		mOptionalFileName = (optionalFileName == null || optionalFileName.equals("") ?  LevelOfEducationLookUpDTO.class.getSimpleName() + "List" : optionalFileName);
	}
	
	public void Write(IWDObjectList levelOfEducationLookUpDTOList, String folderName, boolean isPlainFile) {
		
		synchronized (mFileSystemConnector) {
			// The memory copy is set before the write is tried, so even when the write throws and
			// is only printed, later Reads return this list.
			mLevelOfEducationLookUpDTOList = levelOfEducationLookUpDTOList;
			try {
				mFileSystemConnector.write(levelOfEducationLookUpDTOList, mOptionalFileName, isPlainFile, folderName);
			} catch (Exception e) {
				e.printStackTrace();
			}
			mFileSystemConnector.notifyAll();
		}
	}
	
	public IWDObjectList Read(String folderName, boolean isPlainFile){
		synchronized (mFileSystemConnector) {
			// A cached list is returned whatever folderName and isPlainFile are passed on this
			// call.
			if(null != mLevelOfEducationLookUpDTOList) {
				return mLevelOfEducationLookUpDTOList;
			}
			//not initialized while calling, we assume it has to read from the file system and initialized
			WDObjectList list = null;
			try {
				list = (WDObjectList)mFileSystemConnector.read(mOptionalFileName, isPlainFile, folderName);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// When the read throws, list stays null, so the cache stays empty and the next Read
			// tries the file again.
			mLevelOfEducationLookUpDTOList = list;
			mFileSystemConnector.notifyAll();
			return mLevelOfEducationLookUpDTOList;
		}
	}
	
	public void Delete() {
		synchronized (mFileSystemConnector) {
			// Deletes by file name only, with no folder argument, then empties the cache so the
			// next Read goes back to the file.
			mFileSystemConnector.deleteFile(mOptionalFileName);
			mLevelOfEducationLookUpDTOList = null;
			mFileSystemConnector.notifyAll();
		}
	}
	
	public boolean IsAvailable() {
		synchronized (mFileSystemConnector) {
			boolean fileExists = mFileSystemConnector.isFileExists(mOptionalFileName);
			mFileSystemConnector.notifyAll();
			return fileExists;
		}
	}
	
	@Override
	public String GetClassName() {
		return this.getClass().getSimpleName();
	}

}
