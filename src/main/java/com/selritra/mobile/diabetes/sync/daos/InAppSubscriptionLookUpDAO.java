/*
 * Keeps one InAppSubscriptionLookUpDTO in a single file whose name is fixed at construction, and
 * every method acts on that name through a connector from the data store factory. Write and Read
 * print and swallow exceptions, while Delete and IsAvailable let them propagate to the caller.
 */
package com.selritra.mobile.diabetes.sync.daos;

import com.selritra.framework.IWDObject;
import com.selritra.mobile.core.database.IFileSystemConnector;
import com.selritra.mobile.diabetes.sync.dtos.InAppSubscriptionLookUpDTO;

/**
 * InAppSubscriptionLookUp DAO file to perform Filesystem operation of InAppSubscriptionLookUpDTO.
 */
public class InAppSubscriptionLookUpDAO implements IWDObject {
	/**
	 * File name used for storage.
	 */
	private String mOptionalFileName;
	/**
	 * Initialize FileSystemConnector
	 */
	private IFileSystemConnector mFileSystemConnector = com.selritra.mobile.core.database.DataStoreFactoryLocator
			.GetDataStoreFactory().GetFileSystemConnector();

	public InAppSubscriptionLookUpDAO(String OptionalFileName) {
		// A null or empty name falls back to the DTO's simple class name, giving the file
		// "InAppSubscriptionLookUpDTO".
		mOptionalFileName = (OptionalFileName == null || OptionalFileName
				.equals("")) ? InAppSubscriptionLookUpDTO.class
				.getSimpleName() : OptionalFileName;
	}

	public void Write(InAppSubscriptionLookUpDTO WDObject, String keyStore,
			boolean doEncrypt) {
		try {
			// The connector takes the encrypt flag before the key store, the reverse of this
			// method's parameter order.
			mFileSystemConnector.write(WDObject, mOptionalFileName, doEncrypt,
					keyStore);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public InAppSubscriptionLookUpDTO Read(String keyStore, boolean doDecrypt) {
		InAppSubscriptionLookUpDTO InAppSubscriptionLookUpDTO = null;
		try {
			// A failed read or a failed cast is caught below, leaving null as the result.
			InAppSubscriptionLookUpDTO = (InAppSubscriptionLookUpDTO) mFileSystemConnector
					.read(mOptionalFileName, doDecrypt, keyStore);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return InAppSubscriptionLookUpDTO;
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
