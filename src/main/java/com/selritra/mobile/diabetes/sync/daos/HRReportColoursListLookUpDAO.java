/*
 * Saves and loads a whole list of HRReportColoursLookUpDTO items as one object in a named file,
 * through the connector from DataStoreFactoryLocator. Each call goes to the file directly, with no
 * copy kept in memory. Read and write errors are printed rather than thrown.
 */
package com.selritra.mobile.diabetes.sync.daos;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.framework.IWDObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.database.DataStoreFactoryLocator;
import com.selritra.mobile.core.database.IFileSystemConnector;
import com.selritra.mobile.diabetes.sync.dtos.HRReportColoursLookUpDTO;

public class HRReportColoursListLookUpDAO implements IWDObject  
{
	private IFileSystemConnector mFileSystemConnector;
	private String mOptionalFileName;
	
	/**
	 * @param optionalFileName
	 */
	public HRReportColoursListLookUpDAO(String optionalFileName)
	{
		mFileSystemConnector = DataStoreFactoryLocator.GetDataStoreFactory().GetFileSystemConnector();
		// With no name given, the file is "HRReportColoursLookUpDTOList": the DTO class name plus
		// List.
		if(optionalFileName == null || optionalFileName.equals(""))  //$NON-NLS-1$
			mOptionalFileName = HRReportColoursLookUpDTO.class.getSimpleName() + "List";
		else
			mOptionalFileName = optionalFileName;	
	}
	
	/**
	 * @param hrGoalLookUpDTOList
	 * @param key
	 * @param secure
	 */
	public void Write(IWDObjectList hrGoalLookUpDTOList, String key, boolean secure) {
    	try {
			// The list is handed to the connector as one object under the file name. Any exception
			// is printed and ignored.
			mFileSystemConnector.write(hrGoalLookUpDTOList, mOptionalFileName, secure, key);
		} catch (Exception e) {
			e.printStackTrace();
		} 
    }

	/**
	 * @param key
	 * @param secure
	 * @return the stored list, or null if it could not be read
	 */
    public IWDObjectList Read(String key, boolean secure) {		
    	WDObjectList hrGoalLookUpDTOList = null;
		try {
			// The stored object must be a WDObjectList. Any other type, a missing file or a read
			// error gives null.
			hrGoalLookUpDTOList = (WDObjectList)mFileSystemConnector.read(mOptionalFileName, secure, key);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return hrGoalLookUpDTOList;		
    }
    
	/**
	 * Delete File
	 */
    public void Delete(){
    	// Exceptions from the connector are not caught here.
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
