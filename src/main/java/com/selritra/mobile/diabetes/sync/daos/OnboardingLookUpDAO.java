/*
 * Stores one onboarding look-up object in a single file, using the file-system connector from the
 * data store factory, and reads it back, deletes it or checks that it exists. Each instance is
 * bound to the file name chosen in its constructor. Read only gets the object back when its flag
 * and key match the ones Write used.
 */
package com.selritra.mobile.diabetes.sync.daos;

import com.selritra.framework.IWDObject;
import com.selritra.mobile.core.database.DataStoreFactoryLocator;
import com.selritra.mobile.core.database.IFileSystemConnector;
import com.selritra.mobile.diabetes.sync.dtos.OnboardingLookUpDTO;

public class OnboardingLookUpDAO implements IWDObject {

    private IFileSystemConnector mFileSystemConnector = null;
    private String mOptionalFileName = null;

    public OnboardingLookUpDAO(String optionalFileName){
        mFileSystemConnector = DataStoreFactoryLocator.GetDataStoreFactory().GetFileSystemConnector();
        // Null or empty input falls back to "OnboardingLookUpDTO", the DTO's simple class name.
        mOptionalFileName = (optionalFileName == null || optionalFileName.equals("")) ? OnboardingLookUpDTO.class.getSimpleName() : optionalFileName ;
    }

    public void Write(OnboardingLookUpDTO onboardingLookUpDTO, String encryptionKey, boolean createEncryptedFile){
        try {
            mFileSystemConnector.write(onboardingLookUpDTO ,mOptionalFileName ,createEncryptedFile ,encryptionKey);
        } catch (Exception e) {
            // A write failure is printed and swallowed, so Write always returns normally.
            e.printStackTrace();
        }

    }

    public OnboardingLookUpDTO Read(String decryptionKey, boolean readFromEncryptedFile){
        OnboardingLookUpDTO result = null;
        try {
            // Any exception from the connector lands in the catch below and leaves the result
            // null. So does a cast failure when the file holds an object of another type.
            result = (OnboardingLookUpDTO)mFileSystemConnector.read(mOptionalFileName ,readFromEncryptedFile ,decryptionKey) ;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public void Delete(){
        mFileSystemConnector.deleteFile(mOptionalFileName);
    }

    public boolean IsAvailable(){
        // This checks only that the file exists, not that it can be read or decrypted with a given
        // key.
        return mFileSystemConnector.isFileExists(mOptionalFileName) ?
                true : false;
    }

    @Override
    public String GetClassName() {
        return this.getClass().getSimpleName();
    }
}
