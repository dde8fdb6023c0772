package com.selritra.mobile.diabetes.sync.daos;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.framework.IWDObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.database.DataStoreFactoryLocator;
import com.selritra.mobile.core.database.IFileSystemConnector;
import com.selritra.mobile.diabetes.sync.dtos.ElogCommentCategoryLookUpDTO;

/**
 * A file-backed list kept in memory after the first Read or Write. All access locks on the
 * connector instance.
 */
public class ElogCommentCategoryListLookUpDAO implements IWDObject
{
    private IFileSystemConnector      mFileSystemConnector      = null;
    private IWDObjectList             mElogCommentCategoryLookUpDTOList = null;
    /**
     * With a null or empty name the file is "ElogCommentCategoryLookUpDTOList".
     */
    private String                    mOptionalFileName         = null;
    
    /**
    * Constructor, takes an optional filename
    **/
    public ElogCommentCategoryListLookUpDAO(final String iOptionalFileName)
    {
        // Initialize
        mFileSystemConnector = DataStoreFactoryLocator.GetDataStoreFactory().GetFileSystemConnector();
        
        // If optional file name not supplied, use default with class name
        mOptionalFileName = iOptionalFileName == null || iOptionalFileName.equals("")
            ? ElogCommentCategoryLookUpDTO.class.getSimpleName() + "List"
            : iOptionalFileName;
    }
    
    /**
    * Method to persist the IWDObjectList object as a File
    * @param iIWDObjectList - IWDObjectList object
    * @param iDirPath - directory path
    * @param bIsPrivate - flag value
    **/
    public void Write(final IWDObjectList iIWDObjectList, final String iDirPath, final boolean bIsPrivate)
    {
        synchronized (mFileSystemConnector) {
            // The cache is set before writing, so Read returns the new list even if the file write
            // fails.
            mElogCommentCategoryLookUpDTOList = iIWDObjectList;
            
            try {
                mFileSystemConnector.write(iIWDObjectList, mOptionalFileName, bIsPrivate, iDirPath);
            } catch (Exception e) {
                // A write failure is only logged and is not reported to the caller.
                e.printStackTrace();
            }
            
            // Wakes any threads waiting on the connector's monitor; nothing in this class waits.
            mFileSystemConnector.notifyAll();
        }
    }
    
    /**
    * Method to read persisted IWDObjectList object from a file in file system
    * @param iDirPath - directory path
    * @param bIsPrivate - flag value
    * @return persisted IWDObjectList object
    **/
    public IWDObjectList Read(final String iDirPath, final boolean bIsPrivate)
    {
        synchronized (mFileSystemConnector) {
            // If already instantiated return that instance
            if (mElogCommentCategoryLookUpDTOList != null)
                return mElogCommentCategoryLookUpDTOList;
            
            WDObjectList aWDObjectList = null;
            
            // If not, instantiate (read from file system) and return
            try {
                // A missing or unreadable file, or a non-WDObjectList value, leaves the list null.
                aWDObjectList = (WDObjectList)mFileSystemConnector.read(mOptionalFileName, bIsPrivate, iDirPath);
            } catch (Exception e) {
                e.printStackTrace();
            }
            
            // A null result is not kept as loaded, so the next Read tries the file again.
            mElogCommentCategoryLookUpDTOList = aWDObjectList;
            mFileSystemConnector.notifyAll();
            return mElogCommentCategoryLookUpDTOList;
        }
    }
    
    /**
    * Deletes persisted IWDObjectList object from file system
    **/
    public void Delete()
    {
        synchronized (mFileSystemConnector) {
            // The file and the in-memory list are both removed.
            mFileSystemConnector.deleteFile(mOptionalFileName);
            mElogCommentCategoryLookUpDTOList = null;
            mFileSystemConnector.notifyAll();
        }
    }
    
    /**
     * Checks the file only, not the in-memory list.
     */
    public boolean IsAvailable()
    {
        boolean fileExists = false;
        synchronized (mFileSystemConnector) {
            fileExists = mFileSystemConnector.isFileExists(mOptionalFileName);
            mFileSystemConnector.notifyAll();
        }
        
        return fileExists;
    }
    
    /* (non-Javadoc)
     * @see com.selritra.framework.IWDObject#GetClassName()
     */
    @Override
    public String GetClassName()
    {
    	return this.getClass().getSimpleName();
    }
}
