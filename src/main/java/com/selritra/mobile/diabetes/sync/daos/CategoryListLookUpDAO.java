/*
 * Persists a whole category list as a single file through the file system connector supplied by
 * DataStoreFactoryLocator, with no in-memory caching. The file name defaults to
 * "CategoryLookUpDTOList" when none is given. Key and IsPrivate are passed through unchanged on
 * each read and write.
 */
package com.selritra.mobile.diabetes.sync.daos;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.framework.IWDObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.database.DataStoreFactoryLocator;
import com.selritra.mobile.core.database.IFileSystemConnector;
import com.selritra.mobile.diabetes.sync.dtos.CategoryLookUpDTO;

public class CategoryListLookUpDAO implements IWDObject {

	private IFileSystemConnector mFileSystemConnector;
	private String mOptionalFileName;

	public CategoryListLookUpDAO(String OptionalFileName) {
		mFileSystemConnector = DataStoreFactoryLocator
				.GetDataStoreFactory().GetFileSystemConnector();
		mOptionalFileName = (OptionalFileName == null || OptionalFileName
				.equals("")) ? (CategoryLookUpDTO.class.getSimpleName() + "List")
				: OptionalFileName;

	}

	/**
	 * Exceptions from the connector are printed and swallowed, so the caller gets no signal that
	 * the write failed.
	 */
	public void Write(IWDObjectList mIWDObjectList, String Key,
			boolean IsPrivate) {
		try {
			mFileSystemConnector.write(mIWDObjectList, mOptionalFileName,
					IsPrivate, Key);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null when the read throws, including when the stored object is not a WDObjectList.
	 */
	public IWDObjectList Read(String Key, boolean IsPrivate) {
		IWDObjectList mIWDObjectList = null;
		try {
			mIWDObjectList =  
					(WDObjectList) mFileSystemConnector.read(
							mOptionalFileName, IsPrivate, Key);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mIWDObjectList;
	}

	public void Delete() {
		mFileSystemConnector.deleteFile(mOptionalFileName);
	}

	public boolean IsAvailable() {
		return mFileSystemConnector.isFileExists(mOptionalFileName);
	}

	@Override
	public String GetClassName() {
		return this.getClass().getSimpleName();
	}
}
