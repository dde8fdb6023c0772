/*
 * Keeps one SymptomTrackerSeverityLookUpDTO as a file, using the file-system connector taken from
 * the data-store factory when the object is built. The file name is fixed in the constructor, so
 * Write, Read, Delete and IsAvailable all act on the same file. Write and Read pass the patient id
 * and the encryption flag to the connector; both catch every exception and only print its stack
 * trace.
 */
package com.selritra.mobile.diabetes.sync.daos;

import com.selritra.framework.IWDObject;
import com.selritra.mobile.core.database.DataStoreFactoryLocator;
import com.selritra.mobile.core.database.IFileSystemConnector;
import com.selritra.mobile.diabetes.sync.dtos.SymptomTrackerSeverityLookUpDTO;

public class SymptomTrackerSeverityLookUpDAO implements IWDObject
{
    private IFileSystemConnector mFileSystemConnector;
    private String mOptionalFileName;

    public SymptomTrackerSeverityLookUpDAO(String optionalFileName)
    {
        mFileSystemConnector = DataStoreFactoryLocator.GetDataStoreFactory().GetFileSystemConnector();

        // A null or empty name falls back to "SymptomTrackerSeverityLookUpDTO", so every instance
        // built without a name shares that file.
        if(optionalFileName == null || optionalFileName.equals(""))
        {
            optionalFileName = SymptomTrackerSeverityLookUpDTO.class.getSimpleName();
        }

        mOptionalFileName = optionalFileName;
    }

    /**
     * A failed write is not reported to the caller beyond the printed stack trace.
     */
    public void Write(SymptomTrackerSeverityLookUpDTO severity, String patientId, boolean outputEncrypted)
    {
        try
        {
            mFileSystemConnector.write(severity, mOptionalFileName, outputEncrypted, patientId);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The result is null when the connector throws or when the stored object is not a
     * SymptomTrackerSeverityLookUpDTO, since the failed cast is caught too.
     */
    public SymptomTrackerSeverityLookUpDTO Read(String patientId, boolean isEncripted)
    {
        SymptomTrackerSeverityLookUpDTO severity = null;

        try
        {
            severity = (SymptomTrackerSeverityLookUpDTO) mFileSystemConnector.read(mOptionalFileName, isEncripted, patientId);
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return severity;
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
