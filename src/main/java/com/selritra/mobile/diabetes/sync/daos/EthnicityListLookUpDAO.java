/*
 * Keeps an ethnicity lookup list in a file, through the file-system connector from
 * DataStoreFactoryLocator, and holds a copy in memory. Write stores the list and caches it, and
 * Read returns the cache or else loads the file and caches it. Delete removes the file and clears
 * the cache, while IsAvailable looks only at the file. All four lock on the connector object and
 * call notifyAll on it before they leave, which wakes any thread waiting on that monitor.
 */
package com.selritra.mobile.diabetes.sync.daos;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.framework.IWDObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.database.DataStoreFactoryLocator;
import com.selritra.mobile.core.database.IFileSystemConnector;
import com.selritra.mobile.diabetes.sync.dtos.EthnicityLookUpDTO;

public class EthnicityListLookUpDAO implements IWDObject {

	private String mOptionalFileName;
	private IFileSystemConnector mFileSystemConnector;
	/**
	 * Cached list shared by Write, Read and Delete; while it is null, Read goes to the file.
	 */
	private IWDObjectList mEthnicityLookUpDTOList;

	public EthnicityListLookUpDAO(String optionalFileName) {
		mFileSystemConnector = DataStoreFactoryLocator.GetDataStoreFactory()
				.GetFileSystemConnector();

		this.mOptionalFileName = optionalFileName;

		// Fall back to a fixed default file name.
		if (this.mOptionalFileName == null || this.mOptionalFileName.equals("")) {
			this.mOptionalFileName = EthnicityLookUpDTO.class.getSimpleName()
					+ "List";
		}

	}

	public void Write(IWDObjectList EthnicityListObject, String key,
			boolean replaceIfExists) {
		synchronized (this.mFileSystemConnector) {
			// The list is cached before the connector write, so it stays cached even when the
			// write throws.
			this.mEthnicityLookUpDTOList = EthnicityListObject;
			try {
				this.mFileSystemConnector.write(this.mEthnicityLookUpDTOList,
						mOptionalFileName, replaceIfExists, key);
			} catch (Exception e) {
				e.printStackTrace();
			}
			this.mFileSystemConnector.notifyAll();
		}
	}

	public IWDObjectList Read(String key, boolean isEncrypted) {
		synchronized (this.mFileSystemConnector) {

			// Once cached, Read ignores key and isEncrypted and does not reread the file until
			// Delete clears the cache.
			if (mEthnicityLookUpDTOList != null) {
				return this.mEthnicityLookUpDTOList;
			}

			try {
				// A file holding some other type fails this cast, and the failure is printed like
				// any read error. The cache then stays null, so the next Read tries the file
				// again.
				this.mEthnicityLookUpDTOList = (WDObjectList) this.mFileSystemConnector
						.read(mOptionalFileName, isEncrypted, key);
			} catch (Exception e) {
				e.printStackTrace();
			}
			this.mFileSystemConnector.notifyAll();
			return mEthnicityLookUpDTOList;
		}
	}

	public void Delete() {
		synchronized (this.mFileSystemConnector) {
			this.mFileSystemConnector.deleteFile(mOptionalFileName);
			this.mEthnicityLookUpDTOList = null;
			this.mFileSystemConnector.notifyAll();
		}
	}

	public boolean IsAvailable() {
		synchronized (this.mFileSystemConnector) {
			boolean isFileExists = this.mFileSystemConnector
					.isFileExists(mOptionalFileName);
			this.mFileSystemConnector.notifyAll();
			return isFileExists;
		}
	}

	@Override
	public String GetClassName() {

		return this.getClass().getSimpleName();
	}

}
