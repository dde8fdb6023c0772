/*
 * Persists one HFWeeklyGoalLookUpDTO as a whole object in a named file, through the file system
 * connector from DataStoreFactoryLocator, rather than in a database table. The file name is fixed
 * at construction, and Write, Read, Delete and IsAvailable all act on that one file.
 */
package com.selritra.mobile.diabetes.sync.daos;

import com.selritra.framework.IWDObject;
import com.selritra.mobile.core.database.DataStoreFactoryLocator;
import com.selritra.mobile.core.database.IFileSystemConnector;
import com.selritra.mobile.diabetes.sync.dtos.HFWeeklyGoalLookUpDTO;

public class HFWeeklyGoalLookUpDAO implements IWDObject  
{
	private IFileSystemConnector mFileSystemConnector;
	private String mOptionalFileName;
	
	/**
	 * @param optionalFileName
	 */
	public HFWeeklyGoalLookUpDAO(String optionalFileName)
	{
		mFileSystemConnector = DataStoreFactoryLocator.GetDataStoreFactory().GetFileSystemConnector();
		// A null or empty name falls back to "HFWeeklyGoalLookUpDTO", the DTO's simple class name.
		if(optionalFileName == null || optionalFileName.equals(""))  //$NON-NLS-1$
			mOptionalFileName = HFWeeklyGoalLookUpDTO.class.getSimpleName();
		else
			mOptionalFileName = optionalFileName;	
	}
	
	/**
	 * @param dto
	 * @param key
	 * @param secure
	 */
	public void Write(HFWeeklyGoalLookUpDTO dto, String key, boolean secure) {
    	try {
			// Failures are printed and swallowed, so the caller cannot tell a failed write from a
			// successful one.
			mFileSystemConnector.write(dto, mOptionalFileName, secure, key);
		} catch (Exception e) {
			e.printStackTrace();
		} 
    }

	/**
	 * @param key
	 * @param secure
	 * @return the stored DTO, or null if it could not be read
	 */
    public HFWeeklyGoalLookUpDTO Read(String key, boolean secure) {		
    	HFWeeklyGoalLookUpDTO dto = null;
		try {
			// Any failure, including a stored object of another type failing the cast, leaves dto
			// null.
			dto = (HFWeeklyGoalLookUpDTO)mFileSystemConnector.read(mOptionalFileName, secure, key);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dto;		
    }
    
	/**
	 * Delete File
	 */
    public void Delete(){
    	// Unlike Write and Read, this does not catch exceptions from the connector, so they
    	// propagate to the caller.
    	mFileSystemConnector.deleteFile(mOptionalFileName);
    }
    
    /**
     * @return true if file is available;
     */
    public boolean IsAvailable(){
    	return mFileSystemConnector.isFileExists(mOptionalFileName);
    }
    
    @Override
	public String GetClassName() 
	{
		return this.getClass().getSimpleName();
	}
}
