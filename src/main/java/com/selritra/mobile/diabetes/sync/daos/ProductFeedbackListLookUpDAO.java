/*
 * Keeps the product feedback lookup list in one named file through the data store's file system
 * connector. The list is cached in memory after the first successful read or any write. Every
 * operation locks on the connector object and calls notifyAll before leaving, which wakes threads
 * waiting on that same monitor.
 */
package com.selritra.mobile.diabetes.sync.daos;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.framework.IWDObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.database.DataStoreFactoryLocator;
import com.selritra.mobile.core.database.IFileSystemConnector;
import com.selritra.mobile.diabetes.sync.dtos.ProductFeedbackLookUpDTO;

/**
 * This class reads & writes the Product Feedback lookup list.
 */
public class ProductFeedbackListLookUpDAO implements IWDObject
{
	/**
	 * Cached list; null means the file has not been read yet, the last read failed, or Delete
	 * cleared it.
	 */
	private IWDObjectList mProductFeedbackLookUpDTOList;
	private IFileSystemConnector mFileSystemConnector; 
	private String mOptionalFileName;
	
	/*
	 * Constructors 
	 */
    public ProductFeedbackListLookUpDAO(String optionalFileName)
    {
    	this.mFileSystemConnector = DataStoreFactoryLocator.GetDataStoreFactory().GetFileSystemConnector();
    	
    	// A null or empty name falls back to "ProductFeedbackLookUpDTOList".
    	if(optionalFileName == null || optionalFileName.equals(""))
    	{
    		this.mOptionalFileName = ProductFeedbackLookUpDTO.class.getSimpleName() + "List";
    	}
    	else
    	{
    		this.mOptionalFileName = optionalFileName;
    	}    	
    }
    
    
    
	public void Write(IWDObjectList productFeedbackLookUpDTOList, String password, boolean doEncryption)
	{
		synchronized (this.mFileSystemConnector)
		{
			// The cache is set before writing, so a later Read returns this list even if the file
			// write throws.
			mProductFeedbackLookUpDTOList = productFeedbackLookUpDTOList;
			
			try
			{
				mFileSystemConnector.write(productFeedbackLookUpDTOList, mOptionalFileName, doEncryption, password);
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
			
			mFileSystemConnector.notifyAll();
		}
	}
	
	
	
	public IWDObjectList Read(String password, boolean doEncryption)
	{
		synchronized (this.mFileSystemConnector)
		{
			// Return the cached list once it has been read or written
			if(mProductFeedbackLookUpDTOList != null) {
				return mProductFeedbackLookUpDTOList;
			}
			
			// Once a list is cached, Read ignores password and doEncryption and never rereads the
			// file. A failed read, or a file that is not a WDObjectList, leaves null, so the next
			// call tries again.
			WDObjectList wdObjectList = null;
			try
			{
				wdObjectList = (WDObjectList) mFileSystemConnector.read(mOptionalFileName, doEncryption, password);
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
			
			mProductFeedbackLookUpDTOList = wdObjectList;
			mFileSystemConnector.notifyAll();
			return mProductFeedbackLookUpDTOList;
		}
	}

	
	public void Delete(){
		synchronized (this.mFileSystemConnector)
		{
			mFileSystemConnector.deleteFile(mOptionalFileName);
			mProductFeedbackLookUpDTOList = null;
			mFileSystemConnector.notifyAll();
		}
	}
	
	
	public boolean IsAvailable(){
		boolean isAvailable = false;
		synchronized (this.mFileSystemConnector)
		{
			// Checks only the file, not the cache, so it can return false while Read still returns
			// a list set by an earlier Write.
			isAvailable = mFileSystemConnector.isFileExists(mOptionalFileName);
			mFileSystemConnector.notifyAll();
		}
		
		return isAvailable;		
	}
	
	
	
	@Override
	public String GetClassName(){
		return this.getClass().getSimpleName();
	}
}
