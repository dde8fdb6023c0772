package com.selritra.mobile.diabetes.sync.daos;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.framework.IWDObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.database.DataStoreFactoryLocator;
import com.selritra.mobile.core.database.IFileSystemConnector;
import com.selritra.mobile.diabetes.sync.dtos.BPMeterLookUpDTO;

/**
 * DAO to set the BPMeterLookUP in the file system
 */
public class BPMeterListLookUpDAO implements IWDObject {

	// File System to read and write BPMeterLookUPDTObject
	private IFileSystemConnector mFileSystemConnector = null;
	
	// Optional param if not specify meter look up will save as BPMeterLookUpDTOList
	private String mOptionalFileName = null;
	
	/**
	 * Constructor to instantiate the DAO
	 */
	public BPMeterListLookUpDAO(final String optionalFileName) {
		// initialize the filesystem connector
		mFileSystemConnector = DataStoreFactoryLocator.GetDataStoreFactory().GetFileSystemConnector();
		
		// A null or empty name falls back to the DTO class's simple name plus "List", so every
		// instance created without a name reads and writes the same file.
		mOptionalFileName = optionalFileName;
		if (mOptionalFileName == null || mOptionalFileName.equals("")) {
			mOptionalFileName = BPMeterLookUpDTO.class.getSimpleName() + "List";
		}
	}
	
	/**
	 * 
	 * This method to retrive the BPMeterLookUPList from file system
	 * 
	 * @return the stored list, or null if it could not be read
	 */
	public IWDObjectList Read(String fileHash, boolean isEncrypted) {
		
		WDObjectList bpMeterLookUPList = null;
		
		try {
			// Any read failure, including a stored object that fails this cast, is printed and
			// returned as null instead of being thrown.
			bpMeterLookUPList = (WDObjectList) mFileSystemConnector.read(mOptionalFileName, isEncrypted, fileHash);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bpMeterLookUPList;
	}
	
	/**
	 * Method to store the bp meter look up list in the file system
	 * 
	 * @param bpMeterLookUPList
	 */
	public void Write(IWDObjectList bpMeterLookUPList, String fileHash, boolean isEncrypted) {
		try {
			// Write failures are printed and swallowed, so the caller cannot tell whether the list
			// was stored.
			mFileSystemConnector.write(bpMeterLookUPList, mOptionalFileName, isEncrypted, fileHash);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Method to delete the bp meter look up list file
	 * 
	 */
	public void Delete() {
		// Exceptions from deleteFile are not caught here, unlike in Read and Write.
		mFileSystemConnector.deleteFile(mOptionalFileName);
	}
	
	public boolean IsAvailable() {
		return mFileSystemConnector.isFileExists(mOptionalFileName);
	}
	
	@Override
	public String GetClassName() {
		return this.getClass().getSimpleName();
	}

}
