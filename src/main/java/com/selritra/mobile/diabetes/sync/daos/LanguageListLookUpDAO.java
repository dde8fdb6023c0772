/*
 * Saves and loads a whole IWDObjectList as one file, through a connector from the data store
 * factory, under a name chosen in the constructor. Write and Read print and swallow exceptions, so
 * Read returns null on failure, while Delete and IsAvailable leave exceptions to the caller.
 */
package com.selritra.mobile.diabetes.sync.daos;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.framework.IWDObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.database.IFileSystemConnector;

public class LanguageListLookUpDAO implements IWDObject {
	/**
	 * File name used for storage.
	 */
	private String mOptionalFileName;
	
	/**
	 * Initialize FileSystemConnector
	 */
	private IFileSystemConnector mFileSystemConnector = com.selritra.mobile.core.database.DataStoreFactoryLocator
			.GetDataStoreFactory().GetFileSystemConnector();

	public LanguageListLookUpDAO(String OptionalFileName) {
		// Unlike the single-DTO lookups, the default adds "List" to the DTO class name, so a null
		// or "" name gives "LanguageLookUpDTOList".
		mOptionalFileName = (OptionalFileName == null || OptionalFileName
				.equals("")) ? com.selritra.mobile.diabetes.sync.dtos.LanguageLookUpDTO.class
				.getSimpleName()+ "List": OptionalFileName;
	}

	public void Write(IWDObjectList LanguageListLookUpDTO, String keyStore,
			boolean doEncrypt) {
		try {
			mFileSystemConnector.write(LanguageListLookUpDTO, mOptionalFileName, doEncrypt,
					keyStore);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public IWDObjectList Read(String keyStore, boolean doDecrypt) {
		IWDObjectList LanguageListLookUpDTO = null;
		try {
			// The result must be a WDObjectList, not just any IWDObjectList; any other type throws
			// ClassCastException, which is caught and leaves null.
			LanguageListLookUpDTO = (WDObjectList) mFileSystemConnector
					.read(mOptionalFileName, doDecrypt, keyStore);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return LanguageListLookUpDTO;
	}

	public void Delete() {
		mFileSystemConnector.deleteFile(mOptionalFileName);
	}

	public boolean IsAvailable() {
		return mFileSystemConnector.isFileExists(mOptionalFileName);
	}

	@Override
	public String GetClassName() {
		return getClass().getSimpleName();
	}
}
