/*
 * Stores and loads one FeatureExclusionLookUpDTO as a file, through the file-system connector from
 * DataStoreFactoryLocator. The file name is fixed at construction and defaults to the DTO class's
 * simple name. Write and Read print and swallow exceptions, and no method locks.
 */
package com.selritra.mobile.diabetes.sync.daos;

import com.selritra.framework.IWDObject;
import com.selritra.mobile.core.database.DataStoreFactoryLocator;
import com.selritra.mobile.core.database.IFileSystemConnector;
import com.selritra.mobile.diabetes.sync.dtos.FeatureExclusionLookUpDTO;

public class FeatureExclusionLookUpDAO implements IWDObject {

	private String mOptionalFileName;
	private IFileSystemConnector mFileSystemConnector;

	public FeatureExclusionLookUpDAO(String optionalFileName) {
		mFileSystemConnector = DataStoreFactoryLocator.GetDataStoreFactory()
				.GetFileSystemConnector();

		this.mOptionalFileName = optionalFileName;

		if (this.mOptionalFileName == null || this.mOptionalFileName.equals(""))
		{
			this.mOptionalFileName = FeatureExclusionLookUpDTO.class.getSimpleName();
		}
	}

	/**
	 * Writes the DTO under the fixed file name; a connector exception is printed and not rethrown.
	 */
	public void Write(FeatureExclusionLookUpDTO fatSecretAccessTokenLookUpDTO, String key,
			boolean replaceIfExists) {

		try {
			this.mFileSystemConnector.write(fatSecretAccessTokenLookUpDTO,
					mOptionalFileName, replaceIfExists, key);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null on any read failure, including a file that holds a different type, because the
	 * cast is inside the try block.
	 */
	public FeatureExclusionLookUpDTO Read(String key, boolean isEncrypted) {

		FeatureExclusionLookUpDTO fatSecretAccessTokenLookUpDTO = null;
		try {
			fatSecretAccessTokenLookUpDTO = (FeatureExclusionLookUpDTO) this.mFileSystemConnector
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
	 * Checks only that the file exists, not that Read can load a FeatureExclusionLookUpDTO from
	 * it.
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
