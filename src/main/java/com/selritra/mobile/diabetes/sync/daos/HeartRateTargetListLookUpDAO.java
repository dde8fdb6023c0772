/*
 * Keeps a list of HeartRateTargetLookUpDTO items in a named file and caches it in memory after the
 * first Write or successful Read. Write, Read, Delete and IsAvailable each lock on the connector
 * object. Every one except a Read served from the cache calls notifyAll on that object before
 * leaving, which wakes any thread waiting on its monitor. Delete clears both the file and the
 * cache, so the next Read goes back to the file.
 */
package com.selritra.mobile.diabetes.sync.daos;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.framework.IWDObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.database.DataStoreFactoryLocator;
import com.selritra.mobile.core.database.IFileSystemConnector;
import com.selritra.mobile.diabetes.sync.dtos.HeartRateTargetLookUpDTO;

public class HeartRateTargetListLookUpDAO implements IWDObject  
{
	private IFileSystemConnector mFileSystemConnector;
	/**
	 * The cached list. Null means nothing is loaded, so Read goes to the file.
	 */
	private IWDObjectList mHeartRateTargetLookUpDTOList;
	private String mOptionalFileName;
	
	/**
	 * @param optionalFileName
	 */
	public HeartRateTargetListLookUpDAO(String optionalFileName)
	{
		mFileSystemConnector = DataStoreFactoryLocator.GetDataStoreFactory().GetFileSystemConnector();
		if(optionalFileName == null || optionalFileName.equals(""))  //$NON-NLS-1$
			mOptionalFileName = HeartRateTargetLookUpDTO.class.getSimpleName() + "List"; //$NON-NLS-1$
		else
			mOptionalFileName = optionalFileName;	
	}
	
	/**
	 * @param dtoList
	 * @param key
	 * @param secure
	 */
	public void Write(IWDObjectList dtoList, String key, boolean secure) {
    	synchronized (mFileSystemConnector) {
    		// The cache is set before the write, so it holds dtoList even if the write fails, and
    		// later Reads return it.
    		mHeartRateTargetLookUpDTOList = dtoList;
			try {
				mFileSystemConnector.write(dtoList, mOptionalFileName, secure, key);
			} catch (Exception e) {
				e.printStackTrace();
			}
			mFileSystemConnector.notifyAll();
		}
    }
	
	/**
	 * @param key
	 * @param secure
	 * @return the cached list, or the stored list if none is cached yet
	 */
    public IWDObjectList Read(String key, boolean secure){
    	synchronized (mFileSystemConnector) {
    		// A cache hit returns without using key or secure.
    		if(mHeartRateTargetLookUpDTOList != null)
    			return mHeartRateTargetLookUpDTOList;
    		WDObjectList dtoList = null;
    		try {
    			dtoList = (WDObjectList)mFileSystemConnector.read(mOptionalFileName, secure, key);
    		} catch (Exception e) {
    			e.printStackTrace();
    		}
    		// A failed read stores null, so the next Read tries the file again.
    		mHeartRateTargetLookUpDTOList = dtoList;
    		mFileSystemConnector.notifyAll();
    		return mHeartRateTargetLookUpDTOList;
		}		
    }
    
	/**
	 * Delete File
	 */
    public void Delete(){
    	synchronized (mFileSystemConnector) {
    		mFileSystemConnector.deleteFile(mOptionalFileName);
    		// Cleared after the delete so a later Read cannot return the removed list.
    		mHeartRateTargetLookUpDTOList = null;
    		mFileSystemConnector.notifyAll();
    	}
    }
    
    /**
     * @return true if file is available;
     */
    public boolean IsAvailable(){
    	synchronized (mFileSystemConnector) {
    		boolean isFileExists = mFileSystemConnector.isFileExists(mOptionalFileName);
    		mFileSystemConnector.notifyAll();
    		return isFileExists;
    	}
    }
    
    @Override
	public String GetClassName() 
	{
		return this.getClass().getSimpleName();
	}
}
