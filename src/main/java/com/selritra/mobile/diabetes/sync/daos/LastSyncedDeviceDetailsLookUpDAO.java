/*
 * Persists one LastSyncedDeviceDetailsLookUpDTO to a named file and keeps an in-memory copy so
 * that repeated reads skip the file. Each file operation runs in a block synchronized on the
 * connector and ends with notifyAll, which wakes any thread waiting on that monitor.
 */
package com.selritra.mobile.diabetes.sync.daos;

import com.selritra.framework.IWDObject;
import com.selritra.mobile.core.database.IFileSystemConnector;
import com.selritra.mobile.diabetes.sync.dtos.LastSyncedDeviceDetailsLookUpDTO;

public class LastSyncedDeviceDetailsLookUpDAO implements IWDObject {
	/**
	 * File name used for storage.
	 */
	private String mOptionalFileName;
	
	/**
	 * This is the cached DTO, and null means the next Read goes to the file. The cache is per
	 * instance, so another DAO for the same file keeps its own copy.
	 */
	private LastSyncedDeviceDetailsLookUpDTO mLastSyncedDeviceDetailsLookUpDTO=null;
	/**
	 * Initialize FileSystemConnector
	 */
	private IFileSystemConnector mFileSystemConnector = com.selritra.mobile.core.database.DataStoreFactoryLocator
			.GetDataStoreFactory().GetFileSystemConnector();

	public LastSyncedDeviceDetailsLookUpDAO(String OptionalFileName) {
		mOptionalFileName = (OptionalFileName == null || OptionalFileName
				.equals("")) ? LastSyncedDeviceDetailsLookUpDTO.class
				.getSimpleName() : OptionalFileName;
	}

	public void Write(LastSyncedDeviceDetailsLookUpDTO WDObject,
			String keyStore, boolean doEncrypt) {
		synchronized (mFileSystemConnector)
		{
		// The copy is replaced before writing, so it holds the new DTO even if the write throws
		// and the exception is swallowed.
		this.mLastSyncedDeviceDetailsLookUpDTO=WDObject;
			try {
				mFileSystemConnector.write(WDObject, mOptionalFileName,
						doEncrypt, keyStore);
			} catch (Exception e) {
				e.printStackTrace();
			}
			mFileSystemConnector.notifyAll();
		}
	}

	public LastSyncedDeviceDetailsLookUpDTO Read(String keyStore, boolean doDecrypt) {
		synchronized (mFileSystemConnector)
		{
			// Serve the cached instance if one has already been loaded or written
			if(mLastSyncedDeviceDetailsLookUpDTO!=null)
			{
				// The cached DTO is returned without touching the file. Delete clears it.
				return mLastSyncedDeviceDetailsLookUpDTO;
			}
		LastSyncedDeviceDetailsLookUpDTO LastSyncedDeviceDetailsLookUpDTO = null;
			try {
				LastSyncedDeviceDetailsLookUpDTO = (LastSyncedDeviceDetailsLookUpDTO) mFileSystemConnector
						.read(mOptionalFileName, doDecrypt, keyStore);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// A failed or empty read stores null here, so the next Read tries the file again
			// instead of caching the miss.
			mLastSyncedDeviceDetailsLookUpDTO=LastSyncedDeviceDetailsLookUpDTO;
			mFileSystemConnector.notifyAll();
			return mLastSyncedDeviceDetailsLookUpDTO;
		}
	}

	public void Delete() {
		synchronized (mFileSystemConnector)
		{
			mFileSystemConnector.deleteFile(mOptionalFileName);
			mLastSyncedDeviceDetailsLookUpDTO=null;
			mFileSystemConnector.notifyAll();
		}
	}

	public boolean IsAvailable() {
		synchronized (mFileSystemConnector)
		{
			// This checks only the file, not the cached copy.
			boolean returnStatus= mFileSystemConnector.isFileExists(mOptionalFileName);
			mFileSystemConnector.notifyAll();
			return returnStatus;
		}
	}

	@Override
	public String GetClassName() {
		return this.getClass().getSimpleName();
	}

}
