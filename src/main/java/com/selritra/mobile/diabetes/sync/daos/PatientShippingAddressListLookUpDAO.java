/*
 * Saves a list of patient shipping address look-up objects as one file, using the file-system
 * connector from the data store factory, and can read, delete or check for that file. Every method
 * uses the single file name set in the constructor. The encryption flag and key are handed to the
 * connector unchanged, so Read needs the same flag and key as the Write that made the file.
 */
package com.selritra.mobile.diabetes.sync.daos;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.framework.IWDObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.database.DataStoreFactoryLocator;
import com.selritra.mobile.core.database.IFileSystemConnector;
import com.selritra.mobile.diabetes.sync.dtos.PatientShippingAddressLookUpDTO;

public class PatientShippingAddressListLookUpDAO implements IWDObject {

    private IFileSystemConnector mFileSystemConnector = null;
    private String mOptionalFileName = null;

    public PatientShippingAddressListLookUpDAO(String optionalFileName){
        mFileSystemConnector = DataStoreFactoryLocator.GetDataStoreFactory().GetFileSystemConnector();
        // A null or empty name becomes "PatientShippingAddressLookUpDTOList", the DTO class name
        // plus "List".
        mOptionalFileName = (optionalFileName == null || optionalFileName.equals("")) ?
                PatientShippingAddressLookUpDTO.class.getSimpleName() + "List" :
                optionalFileName ;
    }

    public void Write(IWDObjectList iWDObjectList, String encryptionKey, boolean createEncryptedFile){
        try {
            mFileSystemConnector.write(iWDObjectList, mOptionalFileName ,createEncryptedFile ,encryptionKey);
        } catch (Exception e) {
            // The error is printed and swallowed, and Write gives the caller no failure signal.
            e.printStackTrace();
        }

    }

    public IWDObjectList Read(String decryptionKey, boolean readFromEncryptedFile){
        IWDObjectList result = null;
        try {
            // A stored object that is not a WDObjectList makes the cast throw. Like connector
            // errors, that is caught below and the result stays null.
            result = (WDObjectList)mFileSystemConnector.read(mOptionalFileName ,readFromEncryptedFile ,decryptionKey) ;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public void Delete(){
        // No catch surrounds this call, so deleteFile's exceptions reach the caller.
        mFileSystemConnector.deleteFile(mOptionalFileName);
    }

    public boolean IsAvailable(){
        // Only the file's existence is tested. Whether Read can decrypt it with a given key is not
        // checked.
        return mFileSystemConnector.isFileExists(mOptionalFileName) ?
                true : false;
    }

    @Override
    public String GetClassName() {
        return this.getClass().getSimpleName();
    }
}
