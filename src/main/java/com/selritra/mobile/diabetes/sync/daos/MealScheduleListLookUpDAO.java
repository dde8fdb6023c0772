package com.selritra.mobile.diabetes.sync.daos;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.framework.IWDObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.database.DataStoreFactoryLocator;
import com.selritra.mobile.core.database.IFileSystemConnector;
import com.selritra.mobile.diabetes.sync.dtos.MealScheduleLookUpDTO;

/**
 * MealScheduleListLookUpDAO - Reads and writes the meal schedule look-up list
 * (MealScheduleLookUpDTO objects) through the file system connector.
 * 
 */
public class MealScheduleListLookUpDAO implements IWDObject {

    private IFileSystemConnector mFileSystemConnector;
    private String               mOptionalFileName;

    /**
     * Constructor
     * 
     * @param optionalFileName Optional file name; a default name is used when null or empty
     */
    public MealScheduleListLookUpDAO(String optionalFileName) {
        // The connector is fetched once here, and every method below uses this instance and the
        // same file name.
        mFileSystemConnector = DataStoreFactoryLocator.GetDataStoreFactory().GetFileSystemConnector();
        // An empty string is handled like null, so both map to the default name
        // "MealScheduleLookUpDTOList".
        if (optionalFileName == null || optionalFileName.equals("")) {
            optionalFileName = MealScheduleLookUpDTO.class.getSimpleName() + "List";
        }
        mOptionalFileName = optionalFileName;
    }

    /**
     * Writes the given DTO list to the projection file
     * 
     * @param objectlist Meal slot look-up DTO list
     * @param secretKey Security key
     * @param isEncrypted Set true to encrypt the contents else plain-text shall be used
     */
    public void Write(IWDObjectList objectlist, String secretKey, boolean isEncrypted) {
        // Failures are only printed, so the caller gets no sign that the file was not written.
        try {
            mFileSystemConnector.write(objectlist, mOptionalFileName, isEncrypted, secretKey);
        } catch (Exception lException) {
            lException.printStackTrace();
        }
    }

    /**
     * Retrieves the meal slot list from the projection file.
     * 
     * @param secretKey Security key
     * @param isEncrypted Set true if the contents are encrypted else plain-text shall be used
     * @return Meal slot look-up DTO Object list, or null if it could not be read
     */
    public IWDObjectList Read(String secretKey, boolean isEncrypted) {
        IWDObjectList lObjectlist = null;
        try {
            // The cast is inside the try, so a file holding some other type is caught as well.
            // Read then returns null, as it does for a missing or unreadable file.
            lObjectlist = (WDObjectList) mFileSystemConnector.read(mOptionalFileName, isEncrypted, secretKey);
        } catch (Exception lException) {
            lException.printStackTrace();
        }
        return lObjectlist;
    }

    /**
     * Deletes the projection file. This shall lead to file reconstruction when ever needed.
     * 
     */
    public void Delete() {
        mFileSystemConnector.deleteFile(mOptionalFileName);
    }

    /**
     * Availability check for projection file
     * @return - true if file is available else false 
     */
    public boolean IsAvailable() {
        return mFileSystemConnector.isFileExists(mOptionalFileName);
    }

    /*
     * (non-Javadoc)
     * @see com.selritra.framework.IWDObject#GetClassName()
     */
    @Override
    public String GetClassName() {
        return this.getClass().getSimpleName();
    }
}
