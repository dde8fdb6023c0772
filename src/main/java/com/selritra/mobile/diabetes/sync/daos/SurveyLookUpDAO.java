/*
 * Saves and loads a single survey lookup DTO as one file through the file system connector
 * obtained from DataStoreFactoryLocator. All methods act on the file name set in the constructor.
 * The key and its separate-file flag pass to the connector unchanged.
 */
package com.selritra.mobile.diabetes.sync.daos;

import com.selritra.framework.IWDObject;
import com.selritra.mobile.core.database.DataStoreFactoryLocator;
import com.selritra.mobile.core.database.IFileSystemConnector;
import com.selritra.mobile.diabetes.sync.dtos.SurveyLookUpDTO;

public class SurveyLookUpDAO implements IWDObject
{
	private IFileSystemConnector mFileSystemConnector;
	
	private String mOptionalFileName;
	
	public SurveyLookUpDAO(String optionalFileName)
	{
		mFileSystemConnector = DataStoreFactoryLocator.GetDataStoreFactory().GetFileSystemConnector();
		
		// Without a name the file is called after the DTO's simple class name, "SurveyLookUpDTO",
		// with no "List" suffix.
		if(null == optionalFileName || optionalFileName.equals(""))
		{
			optionalFileName = SurveyLookUpDTO.class.getSimpleName();
		}
		
		mOptionalFileName = optionalFileName;
	}
	
	/**
	 * Exceptions are printed and swallowed, so a failed write is not reported to the caller.
	 */
	public void Write(SurveyLookUpDTO smartVisitLookUpDTO, String encryptedKey, boolean isEncryptedKeyInSeperateFile)
	{
		try
		{
			mFileSystemConnector.write(smartVisitLookUpDTO, mOptionalFileName, isEncryptedKeyInSeperateFile, encryptedKey);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns null when the read throws or the stored object is not a SurveyLookUpDTO, because the
	 * cast is inside the try.
	 */
	public SurveyLookUpDTO Read(String encryptedKey, boolean isEncryptedKeyInSeperateFile)
	{
		SurveyLookUpDTO smartVisitLookUpDTO = null;
		
		try
		{
			smartVisitLookUpDTO = (SurveyLookUpDTO) mFileSystemConnector.read(mOptionalFileName, isEncryptedKeyInSeperateFile, encryptedKey);
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		
		return smartVisitLookUpDTO;
		
	}
	
	/**
	 * Connector exceptions are not caught here or in IsAvailable.
	 */
	public void Delete()
	{
		mFileSystemConnector.deleteFile(mOptionalFileName);
	}
	
	public boolean IsAvailable()
	{
		return mFileSystemConnector.isFileExists(mOptionalFileName);
	}
		
	@Override
	public String GetClassName() {
		return this.getClass().getSimpleName();
	}
}
