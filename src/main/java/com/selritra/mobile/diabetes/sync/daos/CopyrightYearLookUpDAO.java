package com.selritra.mobile.diabetes.sync.daos;

import com.selritra.framework.IWDObject;
import com.selritra.mobile.core.database.DataStoreFactoryLocator;
import com.selritra.mobile.core.database.IFileSystemConnector;
import com.selritra.mobile.diabetes.sync.dtos.CopyrightYearLookUpDTO;

public class CopyrightYearLookUpDAO implements IWDObject {
	
	private IFileSystemConnector mFileSystemConnector;
	
	private String mOptionalFileName;
	
	
	public CopyrightYearLookUpDAO(String inOptionalFileName){
		mFileSystemConnector = DataStoreFactoryLocator.GetDataStoreFactory().GetFileSystemConnector();
		mOptionalFileName = inOptionalFileName ==null || inOptionalFileName.equals("")? (CopyrightYearLookUpDTO.class.getSimpleName()): inOptionalFileName; 
	}
	
	/**
	 * Exceptions from the connector are printed and swallowed, so the caller is not told when a
	 * write fails.
	 */
	public void Write(CopyrightYearLookUpDTO inCopyrightYearLookUpDTO, String inEncryptionKey, boolean inIsConfidential){
		try {
			mFileSystemConnector.write(inCopyrightYearLookUpDTO, mOptionalFileName, inIsConfidential, inEncryptionKey);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public CopyrightYearLookUpDTO Read(String inEncryptionKey, boolean inIsConfidential){
		CopyrightYearLookUpDTO copyrightYearLookUpDTO = null;
		
		try {
			copyrightYearLookUpDTO = (CopyrightYearLookUpDTO) mFileSystemConnector.read(mOptionalFileName, inIsConfidential, inEncryptionKey);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return copyrightYearLookUpDTO;
	}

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
