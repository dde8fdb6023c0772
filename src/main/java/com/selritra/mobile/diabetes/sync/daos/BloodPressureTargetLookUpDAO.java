package com.selritra.mobile.diabetes.sync.daos;

import com.selritra.framework.IWDObject;
import com.selritra.mobile.core.database.DataStoreFactoryLocator;
import com.selritra.mobile.core.database.IFileSystemConnector;
import com.selritra.mobile.diabetes.sync.dtos.BloodPressureTargetLookUpDTO;

/**
 * The Class BloodPressureTargetLookUpDAO implements the serialization and deserialization of BloodPressureTargetLookUpDTO
 */
public class BloodPressureTargetLookUpDAO implements IWDObject {

    /** The bloodpressuretarget look up dto. */
    private BloodPressureTargetLookUpDTO mBloodPressureTargetLookUpDTO;

    /** The optional file name. */
    private String mOptionalFileName;

    /** The file system connector. */
    private IFileSystemConnector mFileSystemConnector;

    /**
     * Instantiates a new blood pressure target look up dao.
     *
     * @param optionalFileName the optional file name
     */
    public BloodPressureTargetLookUpDAO(String optionalFileName)
    {
        mFileSystemConnector = DataStoreFactoryLocator.GetDataStoreFactory().GetFileSystemConnector();
        // A null or empty name falls back to the DTO's simple class name, so by default the file
        // is stored as "BloodPressureTargetLookUpDTO".
        mOptionalFileName = optionalFileName == null || optionalFileName.equals("") ? BloodPressureTargetLookUpDTO.class.getSimpleName() : optionalFileName;
    }

    /**
     * Write.
     *
     * @param dto the dto
     * @param encryptionKey the encryption key
     * @param shouldEncript the should encript
     */
    public void Write(BloodPressureTargetLookUpDTO dto, String encryptionKey, boolean shouldEncript)
    {
        // Locks on the connector rather than on this DAO, so every holder of the same connector
        // object is serialized with these calls; notifyAll then wakes any thread waiting on that
        // object.
        synchronized (mFileSystemConnector) {
            // The cached copy is replaced before writing, so a later Read returns this dto even if
            // the write below throws.
            mBloodPressureTargetLookUpDTO = dto;
            try {
                mFileSystemConnector.write(dto, mOptionalFileName, shouldEncript, encryptionKey);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mFileSystemConnector.notifyAll();
        }
    }

    /**
     * Read.
     *
     * @param encryptionKey the encryption key
     * @param isDecryptionRequired the is decryption required
     * @return the blood pressure target look up dto
     */
    public BloodPressureTargetLookUpDTO Read(String encryptionKey, boolean isDecryptionRequired)
    {
        synchronized (mFileSystemConnector) {
            // Once a non-null value is cached, the file is not read again.
            if (mBloodPressureTargetLookUpDTO != null) {
                return mBloodPressureTargetLookUpDTO;
            }

            BloodPressureTargetLookUpDTO dto = null;
            try {
                // A missing file, a decryption error or a file holding another type
                // (ClassCastException) all leave dto null; a null cache means the next call reads
                // the file again.
                dto = (BloodPressureTargetLookUpDTO) mFileSystemConnector.read(
                        mOptionalFileName, isDecryptionRequired, encryptionKey);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mBloodPressureTargetLookUpDTO = dto;
            mFileSystemConnector.notifyAll();

            return mBloodPressureTargetLookUpDTO;
        }
    }

    /**
     * Delete.
     */
    public void Delete()
    {
        synchronized (mFileSystemConnector) {
            mFileSystemConnector.deleteFile(mOptionalFileName);
            mBloodPressureTargetLookUpDTO = null;
            mFileSystemConnector.notifyAll();
        }
    }

    /**
     * Checks if is available.
     *
     * @return true, if is available
     */
    public boolean IsAvailable()
    {
        synchronized (mFileSystemConnector) {
            boolean isFileExist = mFileSystemConnector.isFileExists(mOptionalFileName);
            mFileSystemConnector.notifyAll();
            return isFileExist;
        }
    }

    /* (non-Javadoc)
     * @see com.selritra.framework.IWDObject#GetClassName()
     */
    @Override
    public String GetClassName() {
        return this.getClass().getSimpleName();
    }
}
