package com.selritra.mobile.diabetes.sync.daos;

import com.selritra.framework.IWDObject;
import com.selritra.mobile.core.database.DataStoreFactoryLocator;
import com.selritra.mobile.core.database.IFileSystemConnector;
import com.selritra.mobile.diabetes.sync.dtos.CGMZonesLookUpDTO;

/**
 * The Class CGMZonesLookUpDAO. This class defines all the method used by CGMZonesLookUpDTO object.
 */
public class CGMZonesLookUpDAO implements IWDObject
{
    /** The CGMZonesLookUpDTO object */
    private CGMZonesLookUpDTO    mCGMZonesLookUpDTO;    

    /** The IFileSystemConnector object */
    private IFileSystemConnector mFileSystemConnector;

    /** The optional file name of the file */
    private String               mOptionalFileName;

    /**
     * Instantiates a new CGM zones look up DAO.
     * 
     * @param optionalFileName
     *            the optional file name
     */
    public CGMZonesLookUpDAO(String optionalFileName)
    {
        mFileSystemConnector = DataStoreFactoryLocator.GetDataStoreFactory().GetFileSystemConnector();
        // A null or empty name falls back to the DTO's simple class name, so all instances built
        // without a name share one file.
        mOptionalFileName = (optionalFileName == null || optionalFileName.equals("")) ? CGMZonesLookUpDTO.class
                .getSimpleName() : optionalFileName;

    }

    /**
     * This method is used to write CGMZonesLookUpDTO object into the file.
     * 
     * @param cgmZonesLookUpDTO
     *            the CGMZonesLookUpDTO object.
     * @param passCode
     *            the pass code
     * @param enableSecurity
     *            the enable security true means the dto data will be encrypted using the passCode
     */
    public void Write(CGMZonesLookUpDTO cgmZonesLookUpDTO, String passCode, boolean enableSecurity)
    {
        // Locks on the connector, as every method here does; notifyAll is only legal while holding
        // that lock and wakes threads waiting on it.
        synchronized (mFileSystemConnector)
        {
            // Cached before the write, so Read returns this object even when the write throws.
            mCGMZonesLookUpDTO = cgmZonesLookUpDTO;

            try
            {
                mFileSystemConnector.write(cgmZonesLookUpDTO, mOptionalFileName, enableSecurity, passCode);
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
            mFileSystemConnector.notifyAll();
        }
    }

    /**
     * This method is used to read CGMZonesLookUpDTO object from the file.
     * 
     * @param passCode
     *            the pass code
     * @param enableSecurity
     *            the enable security true means the dto data will be decrypted using the passCode
     * @return the cGM zones look up dto
     */
    public CGMZonesLookUpDTO Read(String passCode, boolean enableSecurity)
    {
        synchronized (mFileSystemConnector)
        {
            // A cached DTO is returned as is; passCode and enableSecurity are then ignored and the
            // file is not read again.
            if (mCGMZonesLookUpDTO != null)
            {
             
                return mCGMZonesLookUpDTO;
            }
            CGMZonesLookUpDTO cgmZonesLookUpDTO = null;

            try
            {
                cgmZonesLookUpDTO = (CGMZonesLookUpDTO) mFileSystemConnector.read(mOptionalFileName, enableSecurity, passCode);
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }

            // A failed read leaves the cache null, so the next call retries the file.
            mCGMZonesLookUpDTO = cgmZonesLookUpDTO;
            mFileSystemConnector.notifyAll();
            return mCGMZonesLookUpDTO;
        }
    }

    /**
     * This method is used to delete the file object.
     */
    public void Delete()
    {
        synchronized (mFileSystemConnector)
        {
            // The cached DTO is cleared together with the file.
            mCGMZonesLookUpDTO = null;
            mFileSystemConnector.deleteFile(mOptionalFileName);
            mFileSystemConnector.notifyAll();
        }
    }

    /**
     * The IsAvailable() method is used to check whether the CGMZonesLookUpDTO object is available or
     * not. Returns IsAvailable is true if CGMZonesLookUpDTO object is available else returns IsAvailable is false.
     * 
     * @return true, if is available
     */
    public boolean IsAvailable()
    {
        synchronized (mFileSystemConnector)
        {
            boolean isCGMZonesLookUployed = mFileSystemConnector.isFileExists(mOptionalFileName);
            mFileSystemConnector.notifyAll();
            return isCGMZonesLookUployed;
        }
    }

    @Override
    public String GetClassName()
    {
        return getClass().getSimpleName();
    }

}
