/*
 * Stores one list of help video look-up objects in a single file through the shared file system
 * connector, and keeps the last list written or read in memory. Write, Read, Delete and
 * IsAvailable each lock on the connector object and call notifyAll on it before leaving, so they
 * run one at a time with any other code that synchronizes on the same connector. Read returns the
 * in-memory list when one is held; Delete removes the file and clears that list, so the next Read
 * goes back to the file.
 */
package com.selritra.mobile.diabetes.sync.daos;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.framework.IWDObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.database.DataStoreFactoryLocator;
import com.selritra.mobile.core.database.IFileSystemConnector;
import com.selritra.mobile.diabetes.sync.dtos.HelpVideoLookUpDTO;

/**
 * The Class HelpVideoListLookUpDAO.
 */
public class HelpVideoListLookUpDAO implements IWDObject {

	private IFileSystemConnector mFileSystemConnector;
	/**
	 * Name of the backing file; a null or empty constructor argument gives the simple name of
	 * HelpVideoLookUpDTO plus "List", so every instance built with the default uses the same file.
	 */
	private String mOptionalFileName;
	private IWDObjectList mHelpVideoLookUpDTOList;

	/**
	 * Instantiates a new help video list look-up dao.
	 * 
	 * @param optionalFileName
	 *            the optional file name
	 */
	public HelpVideoListLookUpDAO(String optionalFileName) {
		mFileSystemConnector = DataStoreFactoryLocator.GetDataStoreFactory()
				.GetFileSystemConnector();
		if (optionalFileName == null || optionalFileName.equals("")) {
			mOptionalFileName = HelpVideoLookUpDTO.class.getSimpleName() + "List";
		} else {
			mOptionalFileName = optionalFileName;
		}
	}

	public void Write(IWDObjectList wdObject, String hashKey, boolean isEncrypted) {
		synchronized (mFileSystemConnector) {
			// The in-memory list is set before the write is tried, so a later Read returns this
			// list even if the write below throws.
			mHelpVideoLookUpDTOList = wdObject;
			try {
				mFileSystemConnector.write(wdObject, mOptionalFileName,isEncrypted, hashKey);
			} catch (Exception e) {
				e.printStackTrace();
			}
			mFileSystemConnector.notifyAll();
		}
	}

	public IWDObjectList Read(String hashKey, boolean isEncrypted) {
		synchronized (mFileSystemConnector) {
			// Once a list is cached, Read does not read the file again until Delete clears the
			// cache.
			if (mHelpVideoLookUpDTOList != null)
				return mHelpVideoLookUpDTOList;

			try {
				mHelpVideoLookUpDTOList = (WDObjectList) mFileSystemConnector
						.read(mOptionalFileName,isEncrypted, hashKey);
			} catch (Exception e) {
				e.printStackTrace();
				// A failed read leaves nothing cached, so the next Read tries the file again.
				mHelpVideoLookUpDTOList = null;
			}
			mFileSystemConnector.notifyAll();

			return mHelpVideoLookUpDTOList;
		}
	}

	public void Delete() {
		synchronized (mFileSystemConnector) {
			mFileSystemConnector.deleteFile(mOptionalFileName);
			mHelpVideoLookUpDTOList = null;
			mFileSystemConnector.notifyAll();
		}
	}

	public boolean IsAvailable() {
		synchronized (mFileSystemConnector) {
			boolean result = mFileSystemConnector.isFileExists(mOptionalFileName);
			mFileSystemConnector.notifyAll();
			return result;
		}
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
