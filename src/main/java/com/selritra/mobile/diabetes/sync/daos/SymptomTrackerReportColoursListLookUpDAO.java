/*
 * Keeps a list of SymptomTrackerReportColoursLookUpDTO records as one file, using the file-system
 * connector taken from the data-store factory when the object is built. The file name is fixed in
 * the constructor, and Write, Read, Delete and IsAvailable all use it. Write and Read pass the
 * patient id and the encryption flag to the connector, and they catch every exception after
 * printing its stack trace.
 */
package com.selritra.mobile.diabetes.sync.daos;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.framework.IWDObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.database.DataStoreFactoryLocator;
import com.selritra.mobile.core.database.IFileSystemConnector;
import com.selritra.mobile.diabetes.sync.dtos.SymptomTrackerReportColoursLookUpDTO;

public class SymptomTrackerReportColoursListLookUpDAO implements IWDObject
{
    private IFileSystemConnector mFileSystemConnector;
    private String mOptionalFileName;

    public SymptomTrackerReportColoursListLookUpDAO(String optionalFileName)
    {
        mFileSystemConnector = DataStoreFactoryLocator.GetDataStoreFactory().GetFileSystemConnector();

        // A null or empty name falls back to "SymptomTrackerReportColoursLookUpDTOList", so every
        // instance built without a name shares that file.
        if(optionalFileName == null || optionalFileName.equals(""))
        {
            optionalFileName = SymptomTrackerReportColoursLookUpDTO.class.getSimpleName()+"List";
        }

        mOptionalFileName = optionalFileName;
    }

    public void Write(IWDObjectList records, String patientId, boolean outputEncrypted)
    {
        try
        {
            mFileSystemConnector.write(records, mOptionalFileName, outputEncrypted, patientId);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The stored object is cast to the concrete WDObjectList. Any other stored type throws a
     * ClassCastException, which is caught, so the method returns null as it does when the read
     * itself fails.
     */
    public IWDObjectList Read(String patientId, boolean isEncripted)
    {
        IWDObjectList records = null;

        try
        {
            records = (WDObjectList) mFileSystemConnector.read(mOptionalFileName, isEncripted, patientId);
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return records;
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
