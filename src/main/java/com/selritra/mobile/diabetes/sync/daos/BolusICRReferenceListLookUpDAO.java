package com.selritra.mobile.diabetes.sync.daos;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.framework.IWDObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.database.DataStoreFactoryLocator;
import com.selritra.mobile.core.database.IFileSystemConnector;
import com.selritra.mobile.diabetes.sync.dtos.BolusICRReferenceLookUpDTO;

/**
 * The Class BolusICRReferenceListLookUpDAO implements the serialization and deserialization of IWDObjectList of BolusICRReferenceLookUpDTO
 */
public class BolusICRReferenceListLookUpDAO implements IWDObject {

    /** The optional file name. */
    private String mOptionalFileName;

    /** The file system connector. */
    private IFileSystemConnector mFileSystemConnector;

    /**
     * Instantiates a new BolusICRReference list look up dao.
     *
     * @param optionalFileName the optional file name
     */
    public BolusICRReferenceListLookUpDAO(String optionalFileName)
    {
        mFileSystemConnector = DataStoreFactoryLocator.GetDataStoreFactory().GetFileSystemConnector();
        // A null or empty name falls back to the element DTO's simple name plus "List", e.g.
        // "BolusICRReferenceLookUpDTOList".
        mOptionalFileName = optionalFileName == null || optionalFileName.equals("") ? BolusICRReferenceLookUpDTO.class.getSimpleName() + "List" : optionalFileName;
    }

    /**
     * Write.
     *
     * @param list the list
     * @param encryptionKey the encryption key
     * @param shouldEncript the should encript
     */
    public void Write(IWDObjectList list, String encryptionKey, boolean shouldEncript)
    {
        // Unlike the single-DTO DAOs, nothing here is cached or synchronized; each call goes
        // straight to the connector.
        try {
            mFileSystemConnector.write(list, mOptionalFileName, shouldEncript, encryptionKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Read.
     *
     * @param encryptionKey the encryption key
     * @param isDecryptionRequired the is decryption required
     * @return the list
     */
    public IWDObjectList Read(String encryptionKey, boolean isDecryptionRequired)
    {
        WDObjectList list = null;
        try {
            // Any failure, including a stored object that is not a WDObjectList
            // (ClassCastException), is caught and yields null, so callers must check for null.
            list = (WDObjectList) mFileSystemConnector.read(mOptionalFileName, isDecryptionRequired, encryptionKey);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * Delete.
     */
    public void Delete()
    {
        mFileSystemConnector.deleteFile(mOptionalFileName);
    }

    /**
     * Checks if is available.
     *
     * @return true, if is available
     */
    public boolean IsAvailable()
    {
        return mFileSystemConnector.isFileExists(mOptionalFileName);
    }

    /* (non-Javadoc)
     * @see com.selritra.framework.IWDObject#GetClassName()
     */
    @Override
    public String GetClassName() {
        return this.getClass().getSimpleName();
    }
}
