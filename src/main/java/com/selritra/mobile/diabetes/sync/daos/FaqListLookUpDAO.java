/*
 * Stores and loads a FAQ lookup list as a file, through the file-system connector from
 * DataStoreFactoryLocator, with no caching and no locking. All the methods work on one file name,
 * fixed at construction, which falls back to the DTO class's simple name plus "List". Write and
 * Read print any exception and do not rethrow it.
 */
package com.selritra.mobile.diabetes.sync.daos;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.framework.IWDObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.database.DataStoreFactoryLocator;
import com.selritra.mobile.core.database.IFileSystemConnector;
import com.selritra.mobile.diabetes.sync.dtos.FaqLookUpDTO;

public class FaqListLookUpDAO implements IWDObject {

	private String mOptionalFileName;
	private IFileSystemConnector mFileSystemConnector;

	public FaqListLookUpDAO(String optionalFileName) {
		mFileSystemConnector = DataStoreFactoryLocator.GetDataStoreFactory()
				.GetFileSystemConnector();

		this.mOptionalFileName = optionalFileName;

		// Fall back to a fixed default file name.
		if (this.mOptionalFileName == null || this.mOptionalFileName.equals("")) {
			this.mOptionalFileName = FaqLookUpDTO.class.getSimpleName()
					+ "List";
		}

	}

	/**
	 * A connector exception is printed and dropped, so the caller cannot tell a failed write from
	 * a successful one.
	 */
	public void Write(IWDObjectList faqListObject, String key,
			boolean replaceIfExists) {

		try {
			this.mFileSystemConnector.write(faqListObject, mOptionalFileName,
					replaceIfExists, key);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null when the read throws or when the stored object is not a WDObjectList, since the
	 * failed cast is caught in the same place.
	 */
	public IWDObjectList Read(String key, boolean isEncrypted) {

		IWDObjectList faqLookUpDTOList = null;
		try {
			faqLookUpDTOList = (WDObjectList) this.mFileSystemConnector.read(
					mOptionalFileName, isEncrypted, key);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return faqLookUpDTOList;
	}

	public void Delete() {
		this.mFileSystemConnector.deleteFile(mOptionalFileName);
	}

	public boolean IsAvailable() {

		boolean isFileExists = this.mFileSystemConnector
				.isFileExists(mOptionalFileName);

		return isFileExists;
	}

	@Override
	public String GetClassName() {

		return this.getClass().getSimpleName();
	}

}
