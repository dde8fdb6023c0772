package com.selritra.mobile.diabetes.sync.daos;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.framework.IWDObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.database.DataStoreFactoryLocator;
import com.selritra.mobile.core.database.IFileSystemConnector;
import com.selritra.mobile.diabetes.sync.dtos.HumanSourcesLookUpDTO;

/**
 * The Class HumanSourcesListLookUpDAO.
 */
public class HumanSourcesListLookUpDAO implements IWDObject {

	private IFileSystemConnector mFileSystemConnector;
	private String mOptionalFileName;

	/**
	 * Instantiates a new human sources list look-up dao.
	 * 
	 * @param optionalFileName
	 *            the optional file name
	 */
	public HumanSourcesListLookUpDAO(String optionalFileName) {
		mFileSystemConnector = DataStoreFactoryLocator.GetDataStoreFactory()
				.GetFileSystemConnector();
		// A null or empty name falls back to "HumanSourcesLookUpDTOList".
		if (optionalFileName == null || optionalFileName.equals(""))
			mOptionalFileName = HumanSourcesLookUpDTO.class.getSimpleName()
					+ "List";
		else
			mOptionalFileName = optionalFileName;
	}

	/**
	 * Write.
	 * 
	 * @param wdObject
	 *            the wd object
	 * @param hashKey
	 *            the hash key
	 * @param isEncrypted
	 *            the is encrypted
	 */
	public void Write(IWDObjectList wdObject, String hashKey,
			boolean isEncrypted) {
		// Failures are only printed; the caller gets no sign that nothing was stored.
		try {
			mFileSystemConnector.write(wdObject, mOptionalFileName,
					isEncrypted, hashKey);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Read.
	 * 
	 * @param hashKey
	 *            the hash key
	 * @param isEncrypted
	 *            the is encrypted
	 * @return the iWD object list
	 */
	public IWDObjectList Read(String hashKey, boolean isEncrypted) {
		// Nothing is cached, so every call reads the file again.
		IWDObjectList wdObjectList = null;
		try {
			// A missing file, a failed read, or a result that is not a WDObjectList all end as
			// null.
			wdObjectList = (WDObjectList) mFileSystemConnector.read(
					mOptionalFileName, isEncrypted, hashKey);
		} catch (Exception e) {
			e.printStackTrace();
			wdObjectList = null;
		}
		return wdObjectList;
	}

	/**
	 * Delete.
	 */
	public void Delete() {
		// Unlike HelpVideoListLookUpDAO, these calls do not lock the connector or notify waiters.
		mFileSystemConnector.deleteFile(mOptionalFileName);
	}

	/**
	 * Checks if is available.
	 * 
	 * @return true, if is available
	 */
	public boolean IsAvailable() {
		return mFileSystemConnector.isFileExists(mOptionalFileName);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.selritra.framework.IWDObject#GetClassName()
	 */
	@Override
	public String GetClassName() {
		return this.getClass().getSimpleName();
	}

}
