/*
 * Saves, reads, deletes and checks one list of TestStripManualOrderLookUpDTO items as a single
 * file through the file system connector, with no caching or locking. Write and Read print and
 * swallow any exception, so a failed read returns null.
 */
package com.selritra.mobile.diabetes.sync.daos;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.framework.IWDObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.database.DataStoreFactoryLocator;
import com.selritra.mobile.core.database.IFileSystemConnector;
import com.selritra.mobile.diabetes.sync.dtos.TestStripManualOrderLookUpDTO;

public class TestStripManualOrderListLookUpDAO implements IWDObject{

	private IFileSystemConnector mFileSystemConnector = null;
	private String mOptionalFileName;

	public TestStripManualOrderListLookUpDAO(String optionalFileName){
		mFileSystemConnector = DataStoreFactoryLocator.GetDataStoreFactory().GetFileSystemConnector();
		// With a null or empty name the file is "TestStripManualOrderLookUpDTOList".
		mOptionalFileName = (optionalFileName==null ||optionalFileName.equals("")) ? TestStripManualOrderLookUpDTO.class.getSimpleName() + "List" : optionalFileName;
	}

	public void Write(IWDObjectList i_TestStripManualOrderLookUpDTO, String parentDirectoryName, boolean shouldEncrypt) {
		try {
			mFileSystemConnector.write(i_TestStripManualOrderLookUpDTO, mOptionalFileName, shouldEncrypt, parentDirectoryName);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public IWDObjectList Read(String parentDirectoryName, boolean shouldDecrypt) {
		IWDObjectList obj = null;
        try{
            // The result is cast to WDObjectList. A stored object of another type throws inside
            // the try and also yields null.
            obj= (WDObjectList) mFileSystemConnector.read(mOptionalFileName, shouldDecrypt, parentDirectoryName);
        } catch (Exception e) {
            e.printStackTrace();
        }
		return obj ;
		
	}

	/**
	 * Delete and IsAvailable use only the file name, without a parent directory.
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
