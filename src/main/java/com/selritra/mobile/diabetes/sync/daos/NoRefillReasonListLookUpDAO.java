package com.selritra.mobile.diabetes.sync.daos;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.framework.IWDObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.database.DataStoreFactoryLocator;
import com.selritra.mobile.core.database.IFileSystemConnector;
import com.selritra.mobile.diabetes.sync.dtos.NoRefillReasonLookUpDTO;

@SuppressWarnings("serial")

public class NoRefillReasonListLookUpDAO implements IWDObject 
{	
	private String mOptionalFileName = null;
	private IFileSystemConnector mFileSystemConnector = null;
	private IWDObjectList mNoRefillReasonLookUpDTOList = null;
	
	/** NoRefillReasonListLookUpDAO
	 * @param aOptionalFileName
	 */
	public NoRefillReasonListLookUpDAO(String aOptionalFileName) 
	{
		mFileSystemConnector = DataStoreFactoryLocator.GetDataStoreFactory().GetFileSystemConnector();
		
		// A null or empty name falls back to "NoRefillReasonLookUpDTOList".
		if(aOptionalFileName == null || aOptionalFileName.equals(""))
		{
			mOptionalFileName = NoRefillReasonLookUpDTO.class.getSimpleName() + "List";
		}// End if
		else 
		{
			mOptionalFileName= aOptionalFileName;
			
		}// End else
		
	}// End NoRefillReasonListLookUpDAO
	
	/** Write
	 * @param aWDObjectList
	 * @param aFileDirectory
	 * @param aDoEncryption
	 */
	public void Write(IWDObjectList aWDObjectList, String aFileDirectory, boolean aDoEncryption)
	{
		// Locking on the connector serialises this with Read, Delete and IsAvailable here, and
		// with any other code that locks on the same connector object.
		synchronized (mFileSystemConnector) 
		{
			// The cache is set before the file is written, so Read returns the new list even if
			// the write then fails.
			mNoRefillReasonLookUpDTOList = aWDObjectList;
			
			try 
			{
				mFileSystemConnector.write(aWDObjectList, mOptionalFileName, aDoEncryption, aFileDirectory);
				
			} catch (Exception e) {
			
				e.printStackTrace();
			}
			
			// Wakes any thread waiting on the connector's monitor once the write attempt has
			// finished.
			mFileSystemConnector.notifyAll();
			
		}// End synchronized
		
	}// End Write
	
	/** Read
	 * Returns the cached list when present, otherwise loads it from file.
	 * @param aFileDirectory
	 * @param aDoEncryption
	 * @return
	 */
	public IWDObjectList Read(String aFileDirectory, boolean aDoEncryption)
	{
		synchronized (mFileSystemConnector) 
		{
			// After the first successful load, the file is not read again until Delete clears
			// this copy.
			if(mNoRefillReasonLookUpDTOList != null)
				return mNoRefillReasonLookUpDTOList;
			
			WDObjectList mWDObjectList = null;
			
			try 
			{
				mWDObjectList = (WDObjectList)mFileSystemConnector.read(mOptionalFileName, aDoEncryption, aFileDirectory);
				
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}// End catch
			
			// A failed read stores null, so the next Read tries the file again.
			this.mNoRefillReasonLookUpDTOList = mWDObjectList;
			
			mFileSystemConnector.notifyAll();
			
			return this.mNoRefillReasonLookUpDTOList;
			
		}// End synchronized
		
	}// End Read
	
	/** Delete
	 * 
	 */
	public void Delete()
	{
		synchronized (mFileSystemConnector) 
		{
			// This removes the file and the list cached by Read or Write.
			mFileSystemConnector.deleteFile(mOptionalFileName);
			
			mNoRefillReasonLookUpDTOList = null;
			
			mFileSystemConnector.notifyAll();
			
		}// End synchronized
		
	}// End Delete
	
	/** IsAvailable
	 * @return
	 */
	public boolean IsAvailable()
	{
		boolean mIsAvailable = false;
		
		synchronized (mFileSystemConnector) 
		{
			// This checks the file alone. It can return false while Read still serves a cached
			// list.
			mIsAvailable = mFileSystemConnector.isFileExists(mOptionalFileName);
			
			mFileSystemConnector.notifyAll();
		}// End synchronized
		
		return mIsAvailable;
		
	}// End IsAvailable



	@Override
	public String GetClassName() 
	{
		return this.getClass().getSimpleName();
	}

}// End NoRefillReasonListLookUpDAO
