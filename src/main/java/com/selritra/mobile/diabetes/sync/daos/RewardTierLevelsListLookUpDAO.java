/*
 * Keeps one list of reward tier level entries in a single file through the file-system connector.
 * The file name is fixed at construction, and the account id and encryption flag are passed on
 * each call. Write and Read catch and print every exception, so failures surface as a missing file
 * or a null list. Delete and IsAvailable let exceptions propagate.
 */
package com.selritra.mobile.diabetes.sync.daos;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.framework.IWDObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.database.DataStoreFactoryLocator;
import com.selritra.mobile.core.database.IFileSystemConnector;
import com.selritra.mobile.diabetes.sync.dtos.RewardTierLevelsLookUpDTO;

public class RewardTierLevelsListLookUpDAO implements IWDObject
{
    private IFileSystemConnector mFileSystemConnector = DataStoreFactoryLocator.GetDataStoreFactory().GetFileSystemConnector();
    private String mOptionalFileName;

    public RewardTierLevelsListLookUpDAO(String optionalFileName)
    {
        // A null or empty name becomes "RewardTierLevelsLookUpDTOList", the DTO class name plus
        // "List"; any other text is used as given.
        mOptionalFileName = optionalFileName == null || optionalFileName.equals("") ? RewardTierLevelsLookUpDTO.class.getSimpleName() + "List" : optionalFileName;
    }

    /**
     * Any IWDObjectList is accepted here, but Read can only hand back a WDObjectList.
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
            // The cast is to the concrete WDObjectList, so a stored list of another IWDObjectList
            // type fails here and Read returns null, as it also does for a missing file or failed
            // decrypt.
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
