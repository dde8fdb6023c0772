/*
 * Persists one YAxisLabelLookUpDTO as a file through the connector supplied by the data store
 * factory, and keeps the last value written or read in memory. Every method locks the connector
 * object, so reads, writes, deletes and existence checks do not interleave, and each one wakes
 * threads waiting on that monitor before it releases the lock.
 */
package com.selritra.mobile.diabetes.sync.daos;

import com.selritra.framework.IWDObject;
import com.selritra.mobile.core.database.DataStoreFactoryLocator;
import com.selritra.mobile.core.database.IFileSystemConnector;
import com.selritra.mobile.diabetes.sync.dtos.YAxisLabelLookUpDTO;

public class YAxisLabelLookUpDAO implements IWDObject {

	private YAxisLabelLookUpDTO mYAxisLabelLookUpDTO;
	private IFileSystemConnector mFileSystemConnector;
	private String mOptionalFileName;

	public YAxisLabelLookUpDAO(String optionalFileName) {
		mFileSystemConnector = DataStoreFactoryLocator.GetDataStoreFactory().GetFileSystemConnector();
		// A null or empty name falls back to the DTO's simple class name, so new
		// YAxisLabelLookUpDAO("") stores to "YAxisLabelLookUpDTO".
		mOptionalFileName = (optionalFileName == null || optionalFileName.equals("")) ? YAxisLabelLookUpDTO.class.getSimpleName() : optionalFileName;
	}

	public void Write(YAxisLabelLookUpDTO YAxisLabelLookUpDTO,String profileId,  boolean encrypt) {
		synchronized (mFileSystemConnector) {
			mYAxisLabelLookUpDTO = YAxisLabelLookUpDTO;
			try {
				mFileSystemConnector.write(mYAxisLabelLookUpDTO, mOptionalFileName, encrypt, profileId);
			} catch (Exception e) {
				e.printStackTrace();
			}
			mFileSystemConnector.notifyAll();
		}
	}

	public YAxisLabelLookUpDTO Read(String profileId,  boolean encrypt) {
		synchronized (mFileSystemConnector) {
			// Once a value is cached, later calls return it without touching the file, whatever
			// profileId or encrypt are passed.
			if (mYAxisLabelLookUpDTO != null) {
				return mYAxisLabelLookUpDTO;
			}
			YAxisLabelLookUpDTO result = null;
			try {
				result = (YAxisLabelLookUpDTO) mFileSystemConnector.read(mOptionalFileName, encrypt, profileId);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// If the read threw, result is still null here, so the cache stays empty and the next
			// call tries the file again.
			mYAxisLabelLookUpDTO = result;
			mFileSystemConnector.notifyAll();
			return mYAxisLabelLookUpDTO;
		}
	}

	public void Delete() {
		synchronized (mFileSystemConnector) {
			mFileSystemConnector.deleteFile(mOptionalFileName);
			// Clearing the cache makes the next Read go back to the file.
			mYAxisLabelLookUpDTO = null;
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

	@Override
	public String GetClassName() {
		return this.getClass().getSimpleName();
	}

}
