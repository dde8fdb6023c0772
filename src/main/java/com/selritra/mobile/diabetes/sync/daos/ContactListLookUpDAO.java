/*
 * Saves a list of contact look-up DTOs as a single file through the platform file-system
 * connector. The file uses a name given by the caller or a default, and each call passes through
 * the confidentiality flag and encryption key.
 */
package com.selritra.mobile.diabetes.sync.daos;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.framework.IWDObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.database.DataStoreFactoryLocator;
import com.selritra.mobile.core.database.IFileSystemConnector;
import com.selritra.mobile.diabetes.sync.dtos.ContactLookUpDTO;

public class ContactListLookUpDAO implements IWDObject {
	
	private IFileSystemConnector mFileSystemConnector;
	
	private String mOptionalFileName;
	
	public ContactListLookUpDAO(String inOptionalFileName){
		mFileSystemConnector = DataStoreFactoryLocator.GetDataStoreFactory().GetFileSystemConnector();
		// A null or empty name falls back to "ContactLookUpDTOList", which is built from the DTO
		// class's simple name.
		mOptionalFileName = inOptionalFileName ==null || inOptionalFileName.equals("")? (ContactLookUpDTO.class.getSimpleName() + "List"): inOptionalFileName; 
	}
	
	public void Write(IWDObjectList inContactLookUpDTOList, String inEncryptionKey, boolean inIsConfidential){
		try {
			mFileSystemConnector.write(inContactLookUpDTOList, mOptionalFileName, inIsConfidential, inEncryptionKey);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Any read failure, including a stored object that is not a WDObjectList, is printed and
	 * yields null. Write likewise swallows its exceptions.
	 */
	public IWDObjectList Read(String inEncryptionKey, boolean inIsConfidential){
		IWDObjectList contactLookUpDTOList = null;
		
		try {
			contactLookUpDTOList = (WDObjectList) mFileSystemConnector.read(mOptionalFileName, inIsConfidential, inEncryptionKey);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return contactLookUpDTOList;
	}

	/**
	 * Unlike Write and Read, Delete and IsAvailable are not wrapped in try blocks.
	 */
	public void Delete() {
		mFileSystemConnector.deleteFile(mOptionalFileName);
	}
	
	public boolean IsAvailable(){
		return mFileSystemConnector.isFileExists(mOptionalFileName);
	}

	@Override
	public String GetClassName(){
    	return getClass().getSimpleName();
    }
}
