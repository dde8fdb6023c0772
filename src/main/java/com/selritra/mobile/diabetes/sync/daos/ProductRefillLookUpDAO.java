/*
 * Saves, loads and deletes a single ProductRefillLookUpDTO as a named file through the data
 * store's file system connector. There is no caching or locking, so each Read goes to the file.
 * Failures in Write and Read are printed and swallowed.
 */
package com.selritra.mobile.diabetes.sync.daos;

import com.selritra.framework.IWDObject;
import com.selritra.mobile.core.database.DataStoreFactoryLocator;
import com.selritra.mobile.core.database.IFileSystemConnector;
import com.selritra.mobile.diabetes.sync.dtos.ProductRefillLookUpDTO;

/**
 * This class reads & writes the Product Refill lookup.
 */
public class ProductRefillLookUpDAO implements IWDObject
{
	private IFileSystemConnector mFileSystemConnector; 
	private String mOptionalFileName;
	
	/*
	 * Constructors 
	 */
    public ProductRefillLookUpDAO(String optionalFileName)
    {
    	this.mFileSystemConnector = DataStoreFactoryLocator.GetDataStoreFactory().GetFileSystemConnector();
    	
    	// A null or empty name falls back to "ProductRefillLookUpDTO".
    	if(optionalFileName == null || optionalFileName.equals("")){
    		this.mOptionalFileName = ProductRefillLookUpDTO.class.getSimpleName();
    	}else{
    		this.mOptionalFileName = optionalFileName;
    	}    	
    }
    
    
    
	public void Write(ProductRefillLookUpDTO productRefillLookUpDTO, String password, boolean doEncryption)
	{
		try
		{
			mFileSystemConnector.write(productRefillLookUpDTO, mOptionalFileName, doEncryption, password);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	
	
	public ProductRefillLookUpDTO Read(String password, boolean doEncryption)
	{
		// Returns null when the file cannot be read or holds another type, because the failed cast
		// is caught with the other exceptions.
		ProductRefillLookUpDTO productRefillLookUpDTO=null;
		try
		{
			productRefillLookUpDTO = (ProductRefillLookUpDTO) mFileSystemConnector.read(mOptionalFileName, doEncryption, password);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		return productRefillLookUpDTO;
	}

	
	public void Delete(){
		mFileSystemConnector.deleteFile(mOptionalFileName);				
	}
	
	
	/**
	 * Reports whether the file exists without reading or decrypting it.
	 */
	public boolean IsAvailable(){
		return mFileSystemConnector.isFileExists(mOptionalFileName);		
	}
	
	
	@Override
	public String GetClassName(){
		return this.getClass().getSimpleName();
	}
}
