/*
 * Stores a single TestStripSubscriptionLookUpDTO as a file through the file system connector and
 * reads it back on each call, with no in-memory copy. Exceptions from write and read are printed
 * and swallowed, so Read returns null on any failure.
 */
package com.selritra.mobile.diabetes.sync.daos;

import com.selritra.framework.IWDObject;
import com.selritra.mobile.core.database.DataStoreFactoryLocator;
import com.selritra.mobile.core.database.IFileSystemConnector;
import com.selritra.mobile.diabetes.sync.dtos.TestStripSubscriptionLookUpDTO;

public class TestStripSubscriptionLookUpDAO  implements IWDObject{

	private IFileSystemConnector mFileSystemConnector = null;
	private String mOptionalFileName;

	public TestStripSubscriptionLookUpDAO(String optionalFileName){
		mFileSystemConnector = DataStoreFactoryLocator.GetDataStoreFactory().GetFileSystemConnector();
		// A null or empty name makes the file "TestStripSubscriptionLookUpDTO", with no "List"
		// suffix.
		mOptionalFileName = (optionalFileName==null ||optionalFileName.equals("")) ? TestStripSubscriptionLookUpDTO.class.getSimpleName() : optionalFileName;
	}

	public void Write(TestStripSubscriptionLookUpDTO i_TestStripSubscriptionLookUpDTO, String parentDirectoryName, boolean shouldEncrypt) {
		try {
			mFileSystemConnector.write(i_TestStripSubscriptionLookUpDTO, mOptionalFileName, shouldEncrypt, parentDirectoryName);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public TestStripSubscriptionLookUpDTO Read(String parentDirectoryName, boolean shouldDecrypt) {
		TestStripSubscriptionLookUpDTO l_TestStripSubscriptionLookUpDTO =null;
		try{
            // A stored object of another type fails this cast and is returned as null, like any
            // other read error.
            l_TestStripSubscriptionLookUpDTO = (TestStripSubscriptionLookUpDTO) mFileSystemConnector.read(mOptionalFileName, shouldDecrypt, parentDirectoryName);
        }  catch (Exception e) {
            e.printStackTrace();
        }

		return l_TestStripSubscriptionLookUpDTO;
	}

	/**
	 * Delete and IsAvailable pass only the file name, not parentDirectoryName.
	 */
	public void Delete() {
		mFileSystemConnector.deleteFile(mOptionalFileName);
	}
	
	public boolean IsAvailable() {
		boolean l_toReturn = false;
		l_toReturn = mFileSystemConnector.isFileExists(mOptionalFileName);
		return l_toReturn;
	 }
	
	@Override
	public String GetClassName(){
		return this.getClass().getSimpleName();
	}

}
