/*
 * Keeps one onboarding status look-up object in a single file through the file-system connector
 * from the data store factory. Write, Read, Delete and IsAvailable all use the one file name set
 * in the constructor. The encryption flag and key go straight to the connector, so reads must use
 * the same flag and key as the write.
 */
package com.selritra.mobile.diabetes.sync.daos;

import com.selritra.framework.IWDObject;
import com.selritra.mobile.core.database.DataStoreFactoryLocator;
import com.selritra.mobile.core.database.IFileSystemConnector;
import com.selritra.mobile.diabetes.sync.dtos.OnboardingStatusLookUpDTO;

public class OnboardingStatusLookUpDAO implements IWDObject {

    private IFileSystemConnector mFileSystemConnector = null;
    private String mOptionalFileName = null;

    public OnboardingStatusLookUpDAO(String optionalFileName){
        mFileSystemConnector = DataStoreFactoryLocator.GetDataStoreFactory().GetFileSystemConnector();
        // With a null or empty name, the file is named "OnboardingStatusLookUpDTO", after the DTO
        // class.
        mOptionalFileName = (optionalFileName == null || optionalFileName.equals("")) ?
                OnboardingStatusLookUpDTO.class.getSimpleName() :
                optionalFileName ;
    }

    public void Write(OnboardingStatusLookUpDTO onboardingStatusLookUpDTO, String encryptionKey, boolean createEncryptedFile){
        try {
            mFileSystemConnector.write(onboardingStatusLookUpDTO ,mOptionalFileName ,createEncryptedFile ,encryptionKey);
        } catch (Exception e) {
            // The write error is only printed, and the caller gets no failure result.
            e.printStackTrace();
        }

    }

    public OnboardingStatusLookUpDTO Read(String decryptionKey, boolean readFromEncryptedFile){
        OnboardingStatusLookUpDTO result = null;
        try {
            // A connector exception, or a stored object of another type, makes the cast or read
            // fail. The catch then leaves the result null.
            result = (OnboardingStatusLookUpDTO) mFileSystemConnector.read(mOptionalFileName ,readFromEncryptedFile ,decryptionKey) ;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public void Delete(){
        // There is no catch here, so exceptions from deleteFile propagate to the caller.
        mFileSystemConnector.deleteFile(mOptionalFileName);
    }

    public boolean IsAvailable(){
        return mFileSystemConnector.isFileExists(mOptionalFileName) ?
                true : false;
    }

    @Override
    public String GetClassName() {
        return this.getClass().getSimpleName();
    }
}
