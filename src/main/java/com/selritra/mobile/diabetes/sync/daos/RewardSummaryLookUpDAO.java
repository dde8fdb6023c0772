/*
 * Keeps one RewardSummaryLookUpDTO in a single file through the file-system connector. The file
 * name is fixed when the object is built, and the account id and encryption flag are passed on
 * each call. Write and Read catch and print every exception, so a failure shows only as a missing
 * file or a null result. Delete and IsAvailable let exceptions through.
 */
package com.selritra.mobile.diabetes.sync.daos;

import com.selritra.framework.IWDObject;
import com.selritra.mobile.core.database.DataStoreFactoryLocator;
import com.selritra.mobile.core.database.IFileSystemConnector;
import com.selritra.mobile.diabetes.sync.dtos.RewardSummaryLookUpDTO;

public class RewardSummaryLookUpDAO implements IWDObject
{
    /**
     * Fetched from the data-store factory as the object is built, before the constructor body
     * runs.
     */
    private IFileSystemConnector mFileSystemConnector = DataStoreFactoryLocator.GetDataStoreFactory().GetFileSystemConnector();
    private String mOptionalFileName;

    public RewardSummaryLookUpDAO(String optionalFileName)
    {
        // A null or empty name falls back to "RewardSummaryLookUpDTO"; any other text, even blank
        // spaces, is used as given.
        mOptionalFileName = optionalFileName == null || optionalFileName.equals("") ? RewardSummaryLookUpDTO.class.getSimpleName() : optionalFileName;
    }

    public void Write(RewardSummaryLookUpDTO dto, String userAccountId, boolean encrypt)
    {
        try
        {
            // The caller gets no signal of failure, since the exception is only printed.
            mFileSystemConnector.write(dto, mOptionalFileName, encrypt, userAccountId);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public RewardSummaryLookUpDTO Read(String userAccountId, boolean decrypt)
    {
        RewardSummaryLookUpDTO result = null;
        try
        {
            // A missing file, a failed decrypt or a stored object of another type
            // (ClassCastException) all end in the catch and leave null.
            result = (RewardSummaryLookUpDTO)mFileSystemConnector.read(mOptionalFileName, decrypt, userAccountId);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return  result;
    }

    public void Delete()
    {
        mFileSystemConnector.deleteFile(mOptionalFileName);
    }

    public boolean IsAvailable()
    {
        return  mFileSystemConnector.isFileExists(mOptionalFileName);
    }

    @Override
    public String GetClassName()
    {
        return this.getClass().getSimpleName();
    }
}
