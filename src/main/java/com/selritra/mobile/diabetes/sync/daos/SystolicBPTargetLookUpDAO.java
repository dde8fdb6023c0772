/*
 * Keeps one SystolicBPTargetLookUpDTO in a file through the shared file system connector, with an
 * in-memory copy that Read serves once it is filled. Every method locks on the connector object,
 * so the methods run one at a time with each other and with any other code that synchronizes on
 * that same connector. Each method calls notifyAll before it releases the lock. Write and Delete
 * keep the cached copy in step with the file.
 */
package com.selritra.mobile.diabetes.sync.daos;

import com.selritra.framework.IWDObject;
import com.selritra.mobile.core.database.DataStoreFactoryLocator;
import com.selritra.mobile.core.database.IFileSystemConnector;
import com.selritra.mobile.diabetes.sync.dtos.SystolicBPTargetLookUpDTO;

public class SystolicBPTargetLookUpDAO implements IWDObject{

	private IFileSystemConnector mFileSystemConnector = null;
	private String mOptionalFileName;

	// Cached copy of the last DTO written or read
	private SystolicBPTargetLookUpDTO mSystolicBPTargetLookUpDTO = null;

	public SystolicBPTargetLookUpDAO(String optionalFileName){
		mFileSystemConnector = DataStoreFactoryLocator.GetDataStoreFactory().GetFileSystemConnector();
		// A null or empty name falls back to "SystolicBPTargetLookUpDTO".
		mOptionalFileName = (optionalFileName==null ||optionalFileName.equals("")) ? SystolicBPTargetLookUpDTO.class.getSimpleName() : optionalFileName;
	}

	public void Write(SystolicBPTargetLookUpDTO i_SystolicBPTargetLookUpDTO, String parentDirectoryName, boolean shouldEncrypt) {
		synchronized (mFileSystemConnector) {
			// The cache is replaced before the write, so it holds the new DTO even when the write
			// throws and the error is only printed.
			mSystolicBPTargetLookUpDTO = i_SystolicBPTargetLookUpDTO;
			try {
				mFileSystemConnector.write(i_SystolicBPTargetLookUpDTO, mOptionalFileName, shouldEncrypt, parentDirectoryName);
			} catch (Exception e) {
				e.printStackTrace();
			}
			mFileSystemConnector.notifyAll();
		}
	}

	public void Delete() {
		synchronized (mFileSystemConnector) {
			mFileSystemConnector.deleteFile(mOptionalFileName);
			mSystolicBPTargetLookUpDTO = null;
			mFileSystemConnector.notifyAll();
		}
	}
	
	public boolean IsAvailable() {
		boolean l_toReturn = false;
		synchronized (mFileSystemConnector) {
			l_toReturn = mFileSystemConnector.isFileExists(mOptionalFileName);
			mFileSystemConnector.notifyAll();
		}
		return l_toReturn;
	 }

	public SystolicBPTargetLookUpDTO Read(String parentDirectoryName, boolean shouldDecrypt) {
		SystolicBPTargetLookUpDTO obj = null;
		synchronized (mFileSystemConnector) {	
			
			// Once the copy is cached, it is returned without reading the file, so
			// parentDirectoryName and shouldDecrypt have no effect. A failed read leaves the cache
			// null, so the next call tries the file again.
			if(mSystolicBPTargetLookUpDTO!=null){
				return mSystolicBPTargetLookUpDTO;
			}else{
				try{
                    obj = (SystolicBPTargetLookUpDTO) mFileSystemConnector.read(mOptionalFileName, shouldDecrypt, parentDirectoryName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
			}
			
			mSystolicBPTargetLookUpDTO = obj;
			mFileSystemConnector.notifyAll();
			return mSystolicBPTargetLookUpDTO;
		}
		
	}

	@Override
	public String GetClassName(){
		return this.getClass().getSimpleName();
	}
}
