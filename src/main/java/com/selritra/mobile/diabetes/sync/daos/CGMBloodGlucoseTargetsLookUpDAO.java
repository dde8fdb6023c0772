package com.selritra.mobile.diabetes.sync.daos;

import com.selritra.framework.IWDObject;
import com.selritra.mobile.core.database.DataStoreFactoryLocator;
import com.selritra.mobile.core.database.IFileSystemConnector;
import com.selritra.mobile.diabetes.sync.dtos.CGMBloodGlucoseTargetsLookUpDTO;

/**
 * The Class CGMBloodGlucoseTargetsLookUpDAO. 
 */
public class CGMBloodGlucoseTargetsLookUpDAO implements IWDObject
{
    /** The CGMBloodGlucoseTargetsLookUpDTO object */
    private CGMBloodGlucoseTargetsLookUpDTO mCGMBloodGlucoseTargetsLookUpDTO;
    /** The IFileSystemConnector object */
    private IFileSystemConnector            mFileSystemConnector;
    /** The optional file name of the file */
    private String                          mOptionalFileName;

    /**
     * Instantiates a new cGM blood glucose targets look up dao.
     * 
     * @param optionalFileName
     *            the optional file name
     */
    public CGMBloodGlucoseTargetsLookUpDAO(String optionalFileName)
    {
        mFileSystemConnector = DataStoreFactoryLocator.GetDataStoreFactory().GetFileSystemConnector();
        // A null or empty name falls back to the DTO's simple class name, so every instance built
        // without a name shares one file.
        mOptionalFileName = (optionalFileName == null || optionalFileName.equals("")) ? CGMBloodGlucoseTargetsLookUpDTO.class
                .getSimpleName() : optionalFileName;
    }

    /**
     * This method is used to store CGMBloodGlucoseTargetsLookUpDTO into the file.
     * @param dto the dto
     * @param passCode the pass code
     * @param enableSecurity the enable security
     */
    public void Write(CGMBloodGlucoseTargetsLookUpDTO dto, String passCode, boolean enableSecurity)
    {
        // All access locks on the connector; notifyAll may only be called while holding that lock,
        // and it wakes any thread waiting on it.
        synchronized (mFileSystemConnector)
        {
            // The cache is set before writing, so Read returns this object even if the write below
            // throws.
            mCGMBloodGlucoseTargetsLookUpDTO = dto;
            try
            {               
                mFileSystemConnector.write(dto, mOptionalFileName, enableSecurity, passCode);
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
            mFileSystemConnector.notifyAll();
        }
    }

    /**
     * This method is used to read CGMBloodGlucoseTargetsLookUpDTO object.
     * @param passCode the pass code
     * @param enableSecurity the enable security
     * @return the cGM blood glucose targets look up dto
     */
    public CGMBloodGlucoseTargetsLookUpDTO Read(String passCode, boolean enableSecurity)
    {
        synchronized (mFileSystemConnector)
        {
            // Once a DTO is cached, passCode and enableSecurity are not used and the file is not
            // read again by this instance.
            if (mCGMBloodGlucoseTargetsLookUpDTO != null)
            {
                return mCGMBloodGlucoseTargetsLookUpDTO;
            }
            CGMBloodGlucoseTargetsLookUpDTO cgmBloodGlucoseTargetsLookUpDTO = null;
            try
            {
                cgmBloodGlucoseTargetsLookUpDTO = (CGMBloodGlucoseTargetsLookUpDTO) mFileSystemConnector.read(
                        mOptionalFileName, enableSecurity, passCode);
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
            // A failed read caches null, so the next call tries the file again.
            mCGMBloodGlucoseTargetsLookUpDTO = cgmBloodGlucoseTargetsLookUpDTO;
            mFileSystemConnector.notifyAll();
            return mCGMBloodGlucoseTargetsLookUpDTO;
        }
    }

    /**
     * This method is used delete the file object.
     */
    public void Delete()
    {
        synchronized (mFileSystemConnector)
        {
            // The file is removed and the cached DTO is cleared, so Read goes back to the file.
            mFileSystemConnector.deleteFile(mOptionalFileName);
            mCGMBloodGlucoseTargetsLookUpDTO = null;
            mFileSystemConnector.notifyAll();
        }
    }

    /**
     * The IsAvailable() method is used to check whether the CGMBloodGlucoseTargetsLookUpDTO object is available or
     * not. Returns IsAvailable is true if CGMBloodGlucoseTargetsLookUpDTO object is available else returns
     * IsAvailable is false.
     * 
     * @return true if successful
     */
    public boolean IsAvailable()
    {
        synchronized (mFileSystemConnector)
        {
            boolean result = mFileSystemConnector.isFileExists(mOptionalFileName);
            mFileSystemConnector.notifyAll();
            return result;
        }
    }

    @Override
    public String GetClassName()
    {
        return getClass().getSimpleName();
    }

}
