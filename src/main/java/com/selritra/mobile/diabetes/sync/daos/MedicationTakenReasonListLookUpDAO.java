/*
 * Saves and loads a whole list of medication-taken reason lookups as one file, optionally
 * encrypted, through the platform file system connector. The file name is fixed at construction
 * and shared by every method. Write and Read also take a directory, while Delete and IsAvailable
 * use the name alone. Errors in Write and Read are printed and swallowed rather than thrown.
 */
package com.selritra.mobile.diabetes.sync.daos;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.framework.IWDObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.database.DataStoreFactoryLocator;
import com.selritra.mobile.core.database.IFileSystemConnector;
import com.selritra.mobile.diabetes.sync.dtos.MedicationTakenReasonLookUpDTO;

@SuppressWarnings("serial")

public class MedicationTakenReasonListLookUpDAO implements IWDObject 
{	
	private String mOptionalFileName = null;
	private IFileSystemConnector mFileSystemConnector = null;
	
	/** MedicationTakenReasonListLookUpDAO
	 * @param aOptionalFileName
	 */
	public MedicationTakenReasonListLookUpDAO(String aOptionalFileName) 
	{
		// The connector is fetched once from the data store factory and then reused by every
		// method.
		mFileSystemConnector = DataStoreFactoryLocator.GetDataStoreFactory().GetFileSystemConnector();
		
		// A null or empty argument falls back to the DTO class's simple name followed by "List".
		if(aOptionalFileName == null || aOptionalFileName.equals(""))
		{
			mOptionalFileName = MedicationTakenReasonLookUpDTO.class.getSimpleName() + "List";
		}// End if
		else 
		{
			mOptionalFileName= aOptionalFileName;
			
		}// End else
		
	}// End MedicationTakenReasonListLookUpDAO
	
	/** Write
	 * @param aWDObjectList
	 * @param aFileDirectory
	 * @param aDoEncryption
	 */
	public void Write(IWDObjectList aWDObjectList, String aFileDirectory, boolean aDoEncryption)
	{
		try 
		{
			// A failed write is only printed, so the caller gets no sign that the file was not
			// saved.
			mFileSystemConnector.write(aWDObjectList, mOptionalFileName, aDoEncryption, aFileDirectory);
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			
		}// End catch
		
	}// End Write
	
	/** Read
	 * @param aFileDirectory
	 * @param aDoEncryption
	 * @return
	 */
	public IWDObjectList Read(String aFileDirectory, boolean aDoEncryption)
	{
		WDObjectList mWDObjectList = null;
		
		try 
		{
			// The cast sits inside the try, so a stored object that is not a WDObjectList is
			// caught too. In that case the method returns null, just as it does for a missing or
			// unreadable file.
			mWDObjectList = (WDObjectList)mFileSystemConnector.read(mOptionalFileName, aDoEncryption, aFileDirectory);
			
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}// End catch
		
		return mWDObjectList;
		
	}// End Read
	
	/** Delete
	 * 
	 */
	public void Delete()
	{
		mFileSystemConnector.deleteFile(mOptionalFileName);
		
	}// End Delete
	
	/** IsAvailable
	 * @return
	 */
	public boolean IsAvailable()
	{
		boolean mIsAvailable = false;
		
		mIsAvailable = mFileSystemConnector.isFileExists(mOptionalFileName);
		
		return mIsAvailable;
		
	}// End IsAvailable



	@Override
	public String GetClassName() 
	{
		return this.getClass().getSimpleName();
	}


}// End MedicationTakenReasonListLookUpDAO
