/*
 * Keeps one list of server file name entries in a single file through the file-system connector.
 * The file name is fixed at construction, and the account id and encryption flag are passed on
 * each call. Write and Read print and swallow every exception, so failures show only as a missing
 * file or a null list. Delete and IsAvailable let exceptions propagate.
 */
package com.selritra.mobile.diabetes.sync.daos;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.framework.IWDObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.database.DataStoreFactoryLocator;
import com.selritra.mobile.core.database.IFileSystemConnector;
import com.selritra.mobile.diabetes.sync.dtos.ServerFileNamesLookUpDTO;

public class ServerFileNamesListLookUpDAO implements IWDObject
{
    private IFileSystemConnector mFileSystemConnector = DataStoreFactoryLocator.GetDataStoreFactory().GetFileSystemConnector();
    private String mOptionalFileName;

    public ServerFileNamesListLookUpDAO(String optionalFileName)
    {
        // A null or empty name becomes "ServerFileNamesLookUpDTOList", the DTO class name plus
        // "List"; other text is used as given.
        mOptionalFileName = optionalFileName == null || optionalFileName.equals("") ? ServerFileNamesLookUpDTO.class.getSimpleName() + "List" : optionalFileName;
    }

    /**
     * Accepts any IWDObjectList, though Read casts back only to WDObjectList.
     */
    public void Write(IWDObjectList list, String userAccountId, boolean encrypt)
    {
        try
        {
            mFileSystemConnector.write(list, mOptionalFileName, encrypt, userAccountId);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public IWDObjectList Read(String userAccountId, boolean decrypt)
    {
        WDObjectList result = null;
        try
        {
            // If the stored list is another IWDObjectList type, the cast throws and is caught, as
            // are a missing file or failed decrypt, so null is returned.
            result = (WDObjectList)mFileSystemConnector.read(mOptionalFileName, decrypt, userAccountId);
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
