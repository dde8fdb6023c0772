package com.selritra.mobile.diabetes.sync.daos;

import com.selritra.framework.IWDObject;
import com.selritra.mobile.core.database.DataStoreFactoryLocator;
import com.selritra.mobile.core.database.IFileSystemConnector;
import com.selritra.mobile.diabetes.sync.dtos.BolusTitrationDetailLookUpDTO;

/**
 * The Class BolusTitrationDetailLookUpDAO implements the serialization and deserialization of BolusTitrationDetailLookUpDTO
 */
public class BolusTitrationDetailLookUpDAO implements IWDObject {

    /** The optional file name. */
    private String mOptionalFileName;

    /** The file system connector. */
    private IFileSystemConnector mFileSystemConnector;

    /**
     * Instantiates a new BolusTitrationDetail look up dao.
     *
     * @param optionalFileName the optional file name
     */
    public BolusTitrationDetailLookUpDAO(String optionalFileName)
    {
        mFileSystemConnector = DataStoreFactoryLocator.GetDataStoreFactory().GetFileSystemConnector();
        // A null or empty name falls back to the DTO's simple class name, so by default the file
        // is stored as "BolusTitrationDetailLookUpDTO".
        mOptionalFileName = optionalFileName == null || optionalFileName.equals("") ? BolusTitrationDetailLookUpDTO.class.getSimpleName() : optionalFileName;
    }

    /**
     * Write.
     *
     * @param dto the dto
     * @param encryptionKey the encryption key
     * @param shouldEncript the should encript
     */
    public void Write(BolusTitrationDetailLookUpDTO dto, String encryptionKey, boolean shouldEncript)
    {
        // No cache and no lock here: every Read goes to the file, and a failed write only prints
        // its stack trace.
        try {
            mFileSystemConnector.write(dto, mOptionalFileName, shouldEncript, encryptionKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Read.
     *
     * @param encryptionKey the encryption key
     * @param isDecryptionRequired the is decryption required
     * @return the BolusTitrationDetailLookUpDTO
     */
    public BolusTitrationDetailLookUpDTO Read(String encryptionKey, boolean isDecryptionRequired)
    {
        BolusTitrationDetailLookUpDTO dto = null;
        try {
            // Any failure, including a stored object of another type (ClassCastException), is
            // caught and yields null, so callers must check for null.
            dto = (BolusTitrationDetailLookUpDTO) mFileSystemConnector.read(mOptionalFileName, isDecryptionRequired, encryptionKey);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return dto;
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
