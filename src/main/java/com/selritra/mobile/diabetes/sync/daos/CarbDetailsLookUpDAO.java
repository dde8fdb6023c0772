package com.selritra.mobile.diabetes.sync.daos;

import com.selritra.framework.IWDObject;
import com.selritra.mobile.core.database.DataStoreFactoryLocator;
import com.selritra.mobile.core.database.IFileSystemConnector;
import com.selritra.mobile.diabetes.sync.dtos.CarbDetailsLookUpDTO;

/**
 * The Class CarbDetailsLookUpDAO. This class defines all the method used by CarbDetailsLookUpDTO object.
 */
public class CarbDetailsLookUpDAO implements IWDObject
{
    /** The CarbDetailsLookUpDTO object */
    private CarbDetailsLookUpDTO mCarbDetailsLookUpDTO;

    /** The IFileSystemConnector object */
    private IFileSystemConnector mFileSystemConnector;

    /** The optional file name of the file */
    private String                 mOptionalFileName;

    /**
     * Instantiates a new carb details look up DAO.
     * 
     * @param optionalFileName
     *            the optional file name
     */
    public CarbDetailsLookUpDAO(String optionalFileName)
    {
        mFileSystemConnector = DataStoreFactoryLocator.GetDataStoreFactory().GetFileSystemConnector();
        // A null or empty name falls back to the DTO's simple class name, so all unnamed instances
        // share one file.
        mOptionalFileName = (optionalFileName == null || optionalFileName.equals("")) ? CarbDetailsLookUpDTO.class
                .getSimpleName() : optionalFileName;

    }

    /**
     * This method is used to write the CarbDetailsLookUpDTO in to the file.
     * @param carbDetailsLookUpDTO the CarbDetailsLookUpDTO object.
     * @param passCode the pass code
     * @param enableSecurity the enable security true means the dto data will be encrypted using the passCode
     */
    public void Write(CarbDetailsLookUpDTO carbDetailsLookUpDTO, String passCode, boolean enableSecurity)
    {
        // Locks on the connector like every method here; notifyAll needs that lock held and wakes
        // threads waiting on it.
        synchronized (mFileSystemConnector)
        {
            // Cached before writing, so Read returns this object even if the write throws.
            mCarbDetailsLookUpDTO = carbDetailsLookUpDTO;

            try
            {
                mFileSystemConnector.write(carbDetailsLookUpDTO, mOptionalFileName, enableSecurity, passCode);
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
            mFileSystemConnector.notifyAll();
        }
    }

    /**
     * This method is used to read the CarbDetailsLookUpDTO from the file.
     * @param passCode the pass code
     * @param enableSecurity the enable security true means the dto data will be decrypted using the passCode
     * @return the carb details look up dto
     */
    public CarbDetailsLookUpDTO Read(String passCode, boolean enableSecurity)
    {
        synchronized (mFileSystemConnector)
        {
            // Once cached, passCode and enableSecurity are ignored and the file is not read again
            // by this instance.
            if (mCarbDetailsLookUpDTO != null)
            {
             
                return mCarbDetailsLookUpDTO;
            }
            CarbDetailsLookUpDTO carbDetailsLookUpDTO = null;

            try
            {
                carbDetailsLookUpDTO = (CarbDetailsLookUpDTO) mFileSystemConnector.read(mOptionalFileName,enableSecurity,passCode);
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }

            // A failed read caches null, so the next Read tries the file again.
            mCarbDetailsLookUpDTO = carbDetailsLookUpDTO;
            mFileSystemConnector.notifyAll();
            return mCarbDetailsLookUpDTO;
        }
    }

    /**
     * This method is used to delete the file object.
     */
    public void Delete()
    {
        synchronized (mFileSystemConnector)
        {
            // The cached DTO is cleared, so Read on this instance goes back to the file.
            mFileSystemConnector.deleteFile(mOptionalFileName);
            mCarbDetailsLookUpDTO = null;
            mFileSystemConnector.notifyAll();
        }
    }

    /**
     * The IsAvailable() method is used to check whether the CarbDetailsLookUpDTO object is available or
     * not. Returns IsAvailable is true if CarbDetailsLookUpDTO object is available else returns IsAvailable is false.
     * 
     * @return true, if is available
     */
    public boolean IsAvailable()
    {
        synchronized (mFileSystemConnector)
        {
            boolean isCarbDetailssReployed = mFileSystemConnector.isFileExists(mOptionalFileName);
            mFileSystemConnector.notifyAll();
            return isCarbDetailssReployed;
        }
    }

    @Override
    public String GetClassName()
    {
        return getClass().getSimpleName();
    }
}
