/*
 * Persists one ProspectUserEligibilityRequestLookUpDTO as a named file through the data store's
 * file system connector. Write, Read, Delete and IsAvailable each call the connector directly on
 * every use, with no cache or lock. Exceptions from writing and reading are printed and not passed
 * to the caller.
 */
package com.selritra.mobile.diabetes.sync.daos;

import com.selritra.framework.IWDObject;
import com.selritra.mobile.core.database.DataStoreFactoryLocator;
import com.selritra.mobile.core.database.IFileSystemConnector;
import com.selritra.mobile.diabetes.sync.dtos.ProspectUserEligibilityRequestLookUpDTO;

/**
 * This class reads & writes the Prospect User Eligibility request lookup.
 */
public class ProspectUserEligibilityRequestLookUpDAO implements IWDObject
{
	private IFileSystemConnector mFileSystemConnector; 
	private String mOptionalFileName;
	
	/*
	 * Constructors 
	 */
    public ProspectUserEligibilityRequestLookUpDAO(String optionalFileName)
    {
    	this.mFileSystemConnector = DataStoreFactoryLocator.GetDataStoreFactory().GetFileSystemConnector();
    	
    	// A null or empty name falls back to the DTO class's simple name.
    	if(optionalFileName == null || optionalFileName.equals("")){
    		this.mOptionalFileName = ProspectUserEligibilityRequestLookUpDTO.class.getSimpleName();
    	}else{
    		this.mOptionalFileName = optionalFileName;
    	}    	
    }
    
    
    
	/**
	 * The parameter has the same name as the DTO class, so inside this method that name used in an
	 * expression means the argument.
	 */
	public void Write(ProspectUserEligibilityRequestLookUpDTO ProspectUserEligibilityRequestLookUpDTO, String password, boolean doEncryption)
	{
		try
		{
			mFileSystemConnector.write(ProspectUserEligibilityRequestLookUpDTO, mOptionalFileName, doEncryption, password);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	
	
	public ProspectUserEligibilityRequestLookUpDTO Read(String password, boolean doEncryption)
	{
		// Stays null unless both the read and the cast succeed, so callers get null for a missing,
		// unreadable or wrongly typed file.
		ProspectUserEligibilityRequestLookUpDTO ProspectUserEligibilityRequestLookUpDTO=null;
		try
		{
			ProspectUserEligibilityRequestLookUpDTO = (ProspectUserEligibilityRequestLookUpDTO) mFileSystemConnector.read(mOptionalFileName, doEncryption, password);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		return ProspectUserEligibilityRequestLookUpDTO;
	}

	
	public void Delete(){
		mFileSystemConnector.deleteFile(mOptionalFileName);				
	}
	
	
	/**
	 * Only checks that the file exists; it does not confirm the content can be read with a given
	 * password.
	 */
	public boolean IsAvailable(){
		return mFileSystemConnector.isFileExists(mOptionalFileName);		
	}
	
	
	@Override
	public String GetClassName(){
		return this.getClass().getSimpleName();
	}
}
