/*
 * Keeps one AccessDetailsLookUpDTO as a file through the data store's file system connector, under
 * a single file name fixed at construction. Write and Read pass the encrypted key and the boolean
 * straight to the connector. Both catch and print any exception, so a failed write leaves no trace
 * for the caller and a failed read shows up only as null.
 */
package com.selritra.mobile.diabetes.sync.daos;

import com.selritra.framework.IWDObject;
import com.selritra.mobile.core.database.DataStoreFactoryLocator;
import com.selritra.mobile.core.database.IFileSystemConnector;
import com.selritra.mobile.diabetes.sync.dtos.AccessDetailsLookUpDTO;

public class AccessDetailsLookUpDAO implements IWDObject
{
	
	private IFileSystemConnector mFileSystemConnector = DataStoreFactoryLocator.GetDataStoreFactory().GetFileSystemConnector();	
	
	private String mOptionalFileName;
	
	
	public AccessDetailsLookUpDAO(String filename)
	{
		// A null or empty name falls back to the DTO's simple class name, so new
		// AccessDetailsLookUpDAO(null) and new AccessDetailsLookUpDAO("") both use the file
		// "AccessDetailsLookUpDTO".
		mOptionalFileName = (filename == null || filename.equals("")) ? AccessDetailsLookUpDTO.class.getSimpleName() : filename ;
	
	}
	
	public void Write(AccessDetailsLookUpDTO data, String encryptedKey, boolean publish)
	{
		try 
		{
			mFileSystemConnector.write(data, mOptionalFileName, publish, encryptedKey);			
		} 
		catch (Exception e) 
		{		
			e.printStackTrace();
		}
	}

	public AccessDetailsLookUpDTO Read(String encryptedKey, boolean flag)
	{
		AccessDetailsLookUpDTO data = null;
		
		try 
		{
			// Stays null when the connector throws or the stored object is not this DTO type,
			// since the cast failure is caught as well.
			data = (AccessDetailsLookUpDTO) mFileSystemConnector.read(mOptionalFileName, flag, encryptedKey);			
		} 
		catch (Exception e) 
		{			
			e.printStackTrace();
		}
		
		return data;
	}
	
	public void Delete()
	{
		mFileSystemConnector.deleteFile( mOptionalFileName);
	}

	public boolean IsAvailable()
	{
		boolean flag = false;
		
		flag = mFileSystemConnector.isFileExists(mOptionalFileName);
		return flag;
	}
	
	@Override
	public String GetClassName() 
	{
		return this.getClass().getSimpleName();
	}
}
