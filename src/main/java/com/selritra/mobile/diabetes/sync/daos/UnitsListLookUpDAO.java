/*
 * Writes, reads, deletes and checks a single file that holds a list of UnitsLookUpDTO items, going
 * through the file system connector each time with no caching or locking. Errors from write and
 * read are printed and swallowed, so Read returns null on failure.
 */
package com.selritra.mobile.diabetes.sync.daos;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.framework.IWDObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.database.DataStoreFactoryLocator;
import com.selritra.mobile.core.database.IFileSystemConnector;
import com.selritra.mobile.diabetes.sync.dtos.UnitsLookUpDTO;

public class UnitsListLookUpDAO  implements IWDObject {

    private IFileSystemConnector mFileSystemConnector = null;
    private String mOptionalFileName;

    public UnitsListLookUpDAO(String optionalFileName){
        mFileSystemConnector = DataStoreFactoryLocator.GetDataStoreFactory().GetFileSystemConnector();
        // A null or empty name falls back to "UnitsLookUpDTOList".
        mOptionalFileName = (optionalFileName==null ||optionalFileName.equals("")) ? UnitsLookUpDTO.class.getSimpleName() + "List" : optionalFileName;
    }


    public void Write(IWDObjectList i_UnitsList, String parentDirectoryName, boolean shouldEncrypt) {

        try {
            mFileSystemConnector.write(i_UnitsList, mOptionalFileName, shouldEncrypt, parentDirectoryName);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public IWDObjectList Read(String parentDirectoryName, boolean shouldDecrypt) {
        Object obj = null;

        try{
            // The object read must be a WDObjectList. Any other type fails this cast inside the
            // try, and Read returns null.
            obj= (WDObjectList) mFileSystemConnector.read(mOptionalFileName, shouldDecrypt, parentDirectoryName);
        }  catch (Exception e) {
            e.printStackTrace();
        }

        return (IWDObjectList) obj;
    }

    public void Delete() {
        mFileSystemConnector.deleteFile(mOptionalFileName);
    }

    /**
     * Only the file name is checked, with no parent directory.
     */
    public boolean IsAvailable() {
        return mFileSystemConnector.isFileExists(mOptionalFileName);
    }

    @Override
    public String GetClassName(){
        return this.getClass().getSimpleName();
    }
}
