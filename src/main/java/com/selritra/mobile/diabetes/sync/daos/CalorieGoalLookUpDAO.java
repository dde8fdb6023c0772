package com.selritra.mobile.diabetes.sync.daos;

import com.selritra.framework.IWDObject;
import com.selritra.mobile.core.database.DataStoreFactoryLocator;
import com.selritra.mobile.core.database.IFileSystemConnector;
import com.selritra.mobile.diabetes.sync.dtos.CalorieGoalLookUpDTO;

/**
 * The Class CalorieGoalLookUpDAO. This class defines all the method used by CalorieGoalLookUpDTO object.
 */
public class CalorieGoalLookUpDAO implements IWDObject
{
    /** The IFileSystemConnector object */
    private IFileSystemConnector mFileSystemConnector;

    /** The optional file name of the file */
    private String               mOptionalFileName;

    /**
     * Instantiates a new calorie goal look up DAO.
     * 
     * @param optionalFileName
     *            the optional file name
     */
    public CalorieGoalLookUpDAO(String optionalFileName)
    {
        mFileSystemConnector = DataStoreFactoryLocator.GetDataStoreFactory().GetFileSystemConnector();
        // A null or empty name falls back to the DTO's simple class name, shared by every instance
        // built without a name.
        mOptionalFileName = (optionalFileName == null || optionalFileName.equals("")) ? CalorieGoalLookUpDTO.class
                .getSimpleName() : optionalFileName;
    }

    /**
     * 
     * This method is used to write calorieGoalDTO object into the file.
     * @param calorieGoalDTO the calorie goal dto
     * @param passCode the pass code
     * @param enableSecurity the enable security
     */
    public void Write(CalorieGoalLookUpDTO calorieGoalDTO, String passCode, boolean enableSecurity)
    {
        // There is no lock and no cache in this class: every Read goes to the file and calls are
        // not serialized here.
        try
        {
            mFileSystemConnector.write(calorieGoalDTO, mOptionalFileName, enableSecurity, passCode);
        }
        catch (Exception ex)
        {
            // A failed write is only printed; the caller gets no signal of it.
            ex.printStackTrace();
        }
    }

    /**
     * This method is used to read calorieGoalDTO object.
     * 
     * @return the calorie goal look up dto, or null if it cannot be read
     */
    public CalorieGoalLookUpDTO Read(String passCode, boolean enableSecurity)
    {
        CalorieGoalLookUpDTO calorieGoalDTO = null;

        try
        {
            // Returns null when the file is missing or cannot be read, since the exception is only
            // printed.
            calorieGoalDTO = (CalorieGoalLookUpDTO) mFileSystemConnector.read(mOptionalFileName, enableSecurity, passCode);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        return calorieGoalDTO;
    }

    /**
     * This method used to delete the file object.
     */
    public void Delete()
    {
        mFileSystemConnector.deleteFile(mOptionalFileName);
    }

    /**
     * The IsAvailable() method is used to check whether the CalorieGoalLookUpDTO object is available or
     * not. Returns true if CalorieGoalLookUpDTO object is available else returns false.
     * 
     * @return true, if is available
     */
    public boolean IsAvailable()
    {
        return mFileSystemConnector.isFileExists(mOptionalFileName);
    }

    @Override
    public String GetClassName()
    {
        return getClass().getSimpleName();
    }

}
