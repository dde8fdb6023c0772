/*
 * Keeps one RxRefillLookUpDTO in a single file through the file-system connector. The file name is
 * set once at construction, and the account id and encryption flag are passed on each call. Write
 * and Read swallow exceptions after printing them, so failures appear only as absent data or null.
 * Delete and IsAvailable do not catch.
 */
package com.selritra.mobile.diabetes.sync.daos;

import com.selritra.framework.IWDObject;
import com.selritra.mobile.core.database.DataStoreFactoryLocator;
import com.selritra.mobile.core.database.IFileSystemConnector;
import com.selritra.mobile.diabetes.sync.dtos.RxRefillLookUpDTO;

public class RxRefillLookUpDAO implements IWDObject
{
    private IFileSystemConnector mFileSystemConnector = DataStoreFactoryLocator.GetDataStoreFactory().GetFileSystemConnector();
    private String mOptionalFileName;

    public RxRefillLookUpDAO(String optionalFileName)
    {
        // A null or empty name falls back to "RxRefillLookUpDTO"; otherwise the given name, blank
        // or not, is kept.
        mOptionalFileName = optionalFileName == null || optionalFileName.equals("") ? RxRefillLookUpDTO.class.getSimpleName() : optionalFileName;
    }

    public void Write(RxRefillLookUpDTO dto, String userAccountId, boolean encrypt)
    {
        try
        {
            // A failed write is printed and swallowed, so the caller cannot tell it from success.
            mFileSystemConnector.write(dto, mOptionalFileName, encrypt, userAccountId);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public RxRefillLookUpDTO Read(String userAccountId, boolean decrypt)
    {
        RxRefillLookUpDTO result = null;
        try
        {
            // Null comes back when the file is missing, decryption fails or the stored object is
            // not a RxRefillLookUpDTO, because every such exception is caught below.
            result = (RxRefillLookUpDTO)mFileSystemConnector.read(mOptionalFileName, decrypt, userAccountId);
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
