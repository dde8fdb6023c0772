/*
 * Keeps one ChartBucketLookUpDTO in a file, named "ChartBucketLookUpDTO" by default, and caches it
 * in memory after the first successful read or after any write. Every public method except
 * GetClassName holds the connector's monitor, and each file access is followed by notifyAll. Calls
 * are therefore serialised against any other code that locks the same connector object.
 */
package com.selritra.mobile.diabetes.sync.daos;

import com.selritra.framework.IWDObject;
import com.selritra.mobile.core.database.DataStoreFactoryLocator;
import com.selritra.mobile.core.database.IFileSystemConnector;
import com.selritra.mobile.diabetes.sync.dtos.ChartBucketLookUpDTO;

public class ChartBucketLookUpDAO implements IWDObject {

	private IFileSystemConnector mFileSystemConnector;
	private String mOptionalFileName;
	/**
	 * This cache belongs to one instance; separate DAO instances over the same file do not share
	 * it.
	 */
	private ChartBucketLookUpDTO mChartBucketLookUpDTO;

	public ChartBucketLookUpDAO(String OptionalFileName) {
		mFileSystemConnector = DataStoreFactoryLocator
				.GetDataStoreFactory().GetFileSystemConnector();
		mOptionalFileName = (OptionalFileName == null || OptionalFileName
				.equals("")) ?ChartBucketLookUpDTO.class.getSimpleName() : OptionalFileName;

	}

	public void Write(ChartBucketLookUpDTO mChartBucketLookUpDTO, String Key,
			boolean IsPrivate) {
		synchronized (mFileSystemConnector) {
			// The cache is set before the write, so it holds the new DTO even if the write throws.
			this.mChartBucketLookUpDTO = mChartBucketLookUpDTO;
			try {
				mFileSystemConnector.write(mChartBucketLookUpDTO,
						mOptionalFileName, IsPrivate, Key);
			} catch (Exception e) {
				e.printStackTrace();
			}
			mFileSystemConnector.notifyAll();
		}
	}

	public ChartBucketLookUpDTO Read(String Key, boolean IsPrivate) {
		synchronized (mFileSystemConnector) {
			// A cached DTO is returned without consulting Key or IsPrivate.
			if(mChartBucketLookUpDTO != null){
				return mChartBucketLookUpDTO;
			}
			try {
				this.mChartBucketLookUpDTO = (ChartBucketLookUpDTO) mFileSystemConnector
						.read(mOptionalFileName, IsPrivate, Key);
			} catch (Exception e) {
				// On failure the cache stays null, so the next Read tries the file again.
				e.printStackTrace();
			}
			mFileSystemConnector.notifyAll();
			return mChartBucketLookUpDTO;
		}
	}

	/**
	 * Deleting the file also clears the cached DTO, so Read goes back to the file afterwards.
	 */
	public void Delete() {
		synchronized (mFileSystemConnector) {
			this.mChartBucketLookUpDTO = null;
			mFileSystemConnector.deleteFile(mOptionalFileName);
			mFileSystemConnector.notifyAll();
		}
	}

	public boolean IsAvailable() {
		synchronized (mFileSystemConnector) {
			boolean Avaliable = mFileSystemConnector
					.isFileExists(mOptionalFileName);
			mFileSystemConnector.notifyAll();
			return Avaliable;
		}
	}

	@Override
	public String GetClassName() {
		return this.getClass().getSimpleName();
	}
}
