/*
 * Stores and loads a single FatSecretAccessTokenLookUpDTO as a file, through the file-system
 * connector from DataStoreFactoryLocator. When no file name is given, it defaults to the DTO
 * class's simple name with no "List" suffix. Every method uses that one name, and none of them
 * lock.
 */
package com.selritra.mobile.diabetes.sync.daos;

import com.selritra.framework.IWDObject;
import com.selritra.mobile.core.database.DataStoreFactoryLocator;
import com.selritra.mobile.core.database.IFileSystemConnector;
import com.selritra.mobile.diabetes.sync.dtos.FatSecretAccessTokenLookUpDTO;

public class FatSecretAccessTokenLookUpDAO implements IWDObject {

	private String mOptionalFileName;
	private IFileSystemConnector mFileSystemConnector;

	public FatSecretAccessTokenLookUpDAO(String optionalFileName) {
		mFileSystemConnector = DataStoreFactoryLocator.GetDataStoreFactory()
				.GetFileSystemConnector();

		this.mOptionalFileName = optionalFileName;

		if (this.mOptionalFileName == null || this.mOptionalFileName.equals(""))
		{
			this.mOptionalFileName = FatSecretAccessTokenLookUpDTO.class.getSimpleName();
		}
	}

	/**
	 * Any exception from the connector is printed and dropped, so a failed write looks the same to
	 * the caller as a successful one.
	 */
	public void Write(FatSecretAccessTokenLookUpDTO fatSecretAccessTokenLookUpDTO, String key,
			boolean replaceIfExists) {

		try {
			this.mFileSystemConnector.write(fatSecretAccessTokenLookUpDTO,
					mOptionalFileName, replaceIfExists, key);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null when reading fails or when the file holds a different type, since the cast sits
	 * inside the same try block.
	 */
	public FatSecretAccessTokenLookUpDTO Read(String key, boolean isEncrypted) {

		FatSecretAccessTokenLookUpDTO fatSecretAccessTokenLookUpDTO = null;
		try {
			fatSecretAccessTokenLookUpDTO = (FatSecretAccessTokenLookUpDTO) this.mFileSystemConnector
					.read(mOptionalFileName, isEncrypted, key);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return fatSecretAccessTokenLookUpDTO;
	}

	public void Delete() {
		this.mFileSystemConnector.deleteFile(mOptionalFileName);
	}

	/**
	 * Reports only whether the file exists, not whether Read will be able to decode it.
	 */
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
