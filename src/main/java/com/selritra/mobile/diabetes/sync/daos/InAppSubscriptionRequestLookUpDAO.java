/*
 * Persists one InAppSubscriptionRequestLookUpDTO to a single file named once in the constructor,
 * using a connector from the data store factory. Write and Read print and swallow exceptions,
 * while Delete and IsAvailable do not catch them.
 */
package com.selritra.mobile.diabetes.sync.daos;

import com.selritra.framework.IWDObject;
import com.selritra.mobile.core.database.IFileSystemConnector;
import com.selritra.mobile.diabetes.sync.dtos.InAppSubscriptionRequestLookUpDTO;

public class InAppSubscriptionRequestLookUpDAO implements IWDObject {
	/**
	 * File name used for storage.
	 */
	private String mOptionalFileName;
	/**
	 * Initialize FileSystemConnector
	 */
	private IFileSystemConnector mFileSystemConnector = com.selritra.mobile.core.database.DataStoreFactoryLocator
			.GetDataStoreFactory().GetFileSystemConnector();

	public InAppSubscriptionRequestLookUpDAO(String OptionalFileName) {
		// A null or "" name selects the DTO's simple class name,
		// "InAppSubscriptionRequestLookUpDTO", as the file name.
		mOptionalFileName = (OptionalFileName == null || OptionalFileName
				.equals("")) ? InAppSubscriptionRequestLookUpDTO.class
				.getSimpleName() : OptionalFileName;
	}

	public void Write(InAppSubscriptionRequestLookUpDTO dto,
			String keyStore, boolean doEncrypt) {
		try {
			// The parameters are passed on reordered, because the connector expects the encrypt
			// flag ahead of the key store.
			mFileSystemConnector.write(dto, mOptionalFileName, doEncrypt,
					keyStore);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public InAppSubscriptionRequestLookUpDTO Read(String keyStore, boolean doDecrypt) {
		InAppSubscriptionRequestLookUpDTO dto = null;
		try {
			dto = (InAppSubscriptionRequestLookUpDTO) mFileSystemConnector
					.read(mOptionalFileName, doDecrypt, keyStore);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// This is null when the read threw or the stored object was not this DTO type.
		return dto;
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
