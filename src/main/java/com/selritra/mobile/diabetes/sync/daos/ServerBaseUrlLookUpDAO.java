/*
 * Keeps one ServerBaseUrlLookUpDTO in a single file through the file-system connector. The file
 * name is fixed at construction, and the account id and encryption flag are given per call. Write
 * and Read catch and print every exception, so a failure appears only as no file or a null result.
 * Delete and IsAvailable let exceptions through.
 */
package com.selritra.mobile.diabetes.sync.daos;

import com.selritra.framework.IWDObject;
import com.selritra.mobile.core.database.DataStoreFactoryLocator;
import com.selritra.mobile.core.database.IFileSystemConnector;
import com.selritra.mobile.diabetes.sync.dtos.ServerBaseUrlLookUpDTO;

public class ServerBaseUrlLookUpDAO implements IWDObject
{
    private IFileSystemConnector mFileSystemConnector = DataStoreFactoryLocator.GetDataStoreFactory().GetFileSystemConnector();
    private String mOptionalFileName;

    public ServerBaseUrlLookUpDAO(String optionalFileName)
    {
        // A null or empty name falls back to "ServerBaseUrlLookUpDTO"; any other text is used
        // unchanged.
        mOptionalFileName = optionalFileName == null || optionalFileName.equals("") ? ServerBaseUrlLookUpDTO.class.getSimpleName() : optionalFileName;
    }

    public void Write(ServerBaseUrlLookUpDTO dto, String userAccountId, boolean encrypt)
    {
        try
        {
            // Exceptions here are printed and dropped, so a failed save looks the same as a good
            // one to the caller.
            mFileSystemConnector.write(dto, mOptionalFileName, encrypt, userAccountId);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public ServerBaseUrlLookUpDTO Read(String userAccountId, boolean decrypt)
    {
        ServerBaseUrlLookUpDTO result = null;
        try
        {
            // A missing file, a failed decrypt or an object of another type stored under this name
            // each lead to the catch, so null is returned.
            result = (ServerBaseUrlLookUpDTO)mFileSystemConnector.read(mOptionalFileName, decrypt, userAccountId);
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
