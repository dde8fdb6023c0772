package com.selritra.mobile.diabetes.sync.daos;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.framework.IWDObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.database.DataStoreFactoryLocator;
import com.selritra.mobile.core.database.IFileSystemConnector;
import com.selritra.mobile.diabetes.sync.dtos.MedEvenDoseLookUpDTO;

/**
 * MedEvenDoseListLookUpDAO - This class is a cache container for the even-dose look-up list. It
 * maintains a simple In memory list of MedEvenDoseLookUpDTO objects along with IO class.
 * 
 */
public class MedEvenDoseListLookUpDAO implements IWDObject {

    private IFileSystemConnector mFileSystemConnector;
    private String               mOptionalFileName;
    /**
     * Cached list. Null means nothing is loaded yet, and Read then goes to the file.
     */
    private IWDObjectList        mMedEvenDoseLookUpDTOList;

    /**
     * @param optionalFileName Optional file name; a default name is used when null or empty
     */
    public MedEvenDoseListLookUpDAO(String optionalFileName) {
        mFileSystemConnector = DataStoreFactoryLocator.GetDataStoreFactory().GetFileSystemConnector();
        if (optionalFileName == null || optionalFileName.equals("")) {
            optionalFileName = MedEvenDoseLookUpDTO.class.getSimpleName() + "List";
        }
        mOptionalFileName = optionalFileName;
    }

    /**
     * Updates the cache as well as the projection file with the given DTO list
     * 
     * @param objectlist Even-dose look-up DTO list
     * @param secretKey Security key
     * @param isEncrypted Set true to encrypt the contents else plain-text shall be used
     */
    public void Write(IWDObjectList objectlist, String secretKey, boolean isEncrypted) {
        // Every method locks the connector object, so callers sharing that connector instance are
        // serialized with these file operations. notifyAll wakes threads waiting on that monitor;
        // this class itself never waits.
        synchronized (mFileSystemConnector) {
            // The cache is set before the write, so it holds the new list even when the file write
            // fails. It keeps the caller's reference, not a copy.
            mMedEvenDoseLookUpDTOList = objectlist;
            try {
                mFileSystemConnector.write(objectlist, mOptionalFileName, isEncrypted, secretKey);
            } catch (Exception lException) {
                lException.printStackTrace();
            }
            mFileSystemConnector.notifyAll();
        }
    }

    /**
     * Retrieves the even-dose list from the cache. IF cache is null then it shall be retrieved from
     * the projection file and loaded in cache.
     * 
     * @param secretKey Security key
     * @param isEncrypted Set true if the contents are encrypted else plain-text shall be used
     * @return Even-dose look-up DTO Object list is returned
     */
    public IWDObjectList Read(String secretKey, boolean isEncrypted) {
        synchronized (mFileSystemConnector) {
            // Once a list is cached, later reads return this same reference without touching the
            // file and without using the key or the encryption flag.
            if (mMedEvenDoseLookUpDTOList != null) {
                return mMedEvenDoseLookUpDTOList;
            }
            IWDObjectList lObjectlist = null;
            try {
                lObjectlist = (WDObjectList) mFileSystemConnector.read(mOptionalFileName, isEncrypted, secretKey);
            } catch (Exception lException) {
                lException.printStackTrace();
            }
            // A failed read leaves the cache null, so the next Read tries the file again.
            mMedEvenDoseLookUpDTOList = lObjectlist;
            mFileSystemConnector.notifyAll();
            return mMedEvenDoseLookUpDTOList;
        }
    }

    /**
     * Deletes the projection file. This shall lead to file reconstruction when ever needed.
     * 
     */
    public void Delete() {
        synchronized (mFileSystemConnector) {
            mMedEvenDoseLookUpDTOList = null;
            mFileSystemConnector.deleteFile(mOptionalFileName);
            mFileSystemConnector.notifyAll();
        }
    }

    /**
     * Availability check for projection file
     * 
     * @return - true if file is available else false
     */
    public boolean IsAvailable() {
        synchronized (mFileSystemConnector) {
            boolean lResult = mFileSystemConnector.isFileExists(mOptionalFileName);
            mFileSystemConnector.notifyAll();
            return lResult;
        }
    }

    /*
     * (non-Javadoc)
     * @see com.selritra.framework.IWDObject#GetClassName()
     */
    @Override
    public String GetClassName() {
        return this.getClass().getSimpleName();
    }
}
