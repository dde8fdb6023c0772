/*
 * Keeps one SymptomTrackerLookUpDTO as a file, using the file-system connector taken from the
 * data-store factory when the object is built. The file name is fixed in the constructor, so
 * Write, Read, Delete and IsAvailable all act on the same file. Write and Read pass the patient id
 * and the encryption flag through to the connector. Both catch every exception and only print its
 * stack trace, so a failed Read gives null.
 */
package com.selritra.mobile.diabetes.sync.daos;

import com.selritra.framework.IWDObject;
import com.selritra.mobile.core.database.DataStoreFactoryLocator;
import com.selritra.mobile.core.database.IFileSystemConnector;
import com.selritra.mobile.diabetes.sync.dtos.SymptomTrackerLookUpDTO;

public class SymptomTrackerLookUpDAO implements IWDObject
{
    private IFileSystemConnector mFileSystemConnector;
    private String mOptionalFileName;

    public SymptomTrackerLookUpDAO(String optionalFileName)
    {
        mFileSystemConnector = DataStoreFactoryLocator.GetDataStoreFactory().GetFileSystemConnector();

        // A null or empty name falls back to "SymptomTrackerLookUpDTO", so every instance built
        // without a name shares that one file.
        if(optionalFileName == null || optionalFileName.equals(""))
        {
            optionalFileName = SymptomTrackerLookUpDTO.class.getSimpleName();
        }

        mOptionalFileName = optionalFileName;
    }

    /**
     * Failures are not reported to the caller; a write that throws leaves no sign apart from the
     * printed stack trace.
     */
    public void Write(SymptomTrackerLookUpDTO symptoms, String patientId, boolean outputEncrypted)
    {
        try
        {
            mFileSystemConnector.write(symptoms, mOptionalFileName, outputEncrypted, patientId);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The result is null when the connector throws or when the stored object is not a
     * SymptomTrackerLookUpDTO, since the failed cast is caught as well.
     */
    public SymptomTrackerLookUpDTO Read(String patientId, boolean isEncripted)
    {
        SymptomTrackerLookUpDTO symptoms = null;

        try
        {
            symptoms = (SymptomTrackerLookUpDTO) mFileSystemConnector.read(mOptionalFileName, isEncripted, patientId);
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return symptoms;
    }

    public void Delete() {
        mFileSystemConnector.deleteFile(mOptionalFileName);
    }

    public boolean IsAvailable() {
        return mFileSystemConnector.isFileExists(mOptionalFileName);
    }

    @Override
    public String GetClassName()
    {
        return this.getClass().getSimpleName();
    }

}
