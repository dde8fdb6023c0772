package com.selritra.mobile.diabetes.sync.daos;

import com.selritra.framework.IWDObject;
import com.selritra.mobile.core.database.DataStoreFactoryLocator;
import com.selritra.mobile.core.database.IFileSystemConnector;
import com.selritra.mobile.diabetes.sync.dtos.BasalTitrationDetailLookUpDTO;

/**
 * DAO to set the BasalTitrationLookUPDTO in the file system
 * 
 */
public class BasalTitrationDetailLookUpDAO implements IWDObject {

	// File System to read and write BasalTitrationDetailLookUpDTO
	private IFileSystemConnector mFileSystemConnector = null;
	
	// Optional param if not specify the DTO will save as BasalTitrationDetailLookUpDTO
	private String mOptionalFileName = null;
	
	/**
	 * Constructor to instantiate the DAO
	 */
	public BasalTitrationDetailLookUpDAO(final String optionalFileName) {
		// initialize the filesystem connector
		mFileSystemConnector = DataStoreFactoryLocator.GetDataStoreFactory().GetFileSystemConnector();
		
		// A null or empty name falls back to the DTO class's simple name with no suffix, so
		// unnamed instances all share that one file.
		mOptionalFileName = optionalFileName;
		if (mOptionalFileName == null || mOptionalFileName.equals("")) {
			mOptionalFileName = BasalTitrationDetailLookUpDTO.class.getSimpleName();
		}
	}
	
	/**
	 * Method to set the Basal Titration Detail LookUP DTO
	 * 
	 * @param basalTitrationDetailLookUpDTO
	 */
	public void Write(BasalTitrationDetailLookUpDTO basalTitrationDetailLookUpDTO, String fileHash, boolean isEncrypted) {
		try {
			// Write failures are printed and swallowed, so the caller cannot tell whether the DTO
			// was stored.
			mFileSystemConnector.write(basalTitrationDetailLookUpDTO, mOptionalFileName, isEncrypted, fileHash);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 
	 * This method to retrive the BasalTitrationDetailLookUPDTO from file system
	 * 
	 * @return the stored DTO, or null if it could not be read
	 */
	public BasalTitrationDetailLookUpDTO Read(String fileHash, boolean isEncrypted) {
		
		BasalTitrationDetailLookUpDTO basalTitrationDetailLookUPDTO = null;
		
		try {
			// Any read failure, or a stored object of another type failing this cast, is printed
			// and returned as null.
			basalTitrationDetailLookUPDTO = (BasalTitrationDetailLookUpDTO) mFileSystemConnector.read(mOptionalFileName, isEncrypted, fileHash);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return basalTitrationDetailLookUPDTO;
	}
	
	/**
	 * Method to delete the basal titration detail look up file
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
