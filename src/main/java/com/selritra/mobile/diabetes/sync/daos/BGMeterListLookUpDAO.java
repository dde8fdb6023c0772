package com.selritra.mobile.diabetes.sync.daos;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.framework.IWDObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.database.DataStoreFactoryLocator;
import com.selritra.mobile.core.database.IFileSystemConnector;
import com.selritra.mobile.diabetes.sync.dtos.BGMeterLookUpDTO;

/**
 * The Class to operate look up of array based dto in BGMeterLookUpDTO.
 *
 * <P>
 * <B>Java Class Qualified Domain name: com.selritra.mobile.diabetes.sync.daos.BGMeterListLookUpDAO<br/>
 * </B>
 *
 */
public class BGMeterListLookUpDAO implements IWDObject
{
	// Initialize this attribute.
	private IFileSystemConnector	mFileSystemConnector	= DataStoreFactoryLocator.GetDataStoreFactory().GetFileSystemConnector();
	/**
	 * Fixed at construction and used as the file name by every operation below.
	 */
	private String					mOptionalFileName;

	/**
	 * Constructor BGMeterListLookUpDAO.
	 * <P>
	 * <B>Java Class Qualified Domain name: com.selritra.mobile.diabetes.sync.daos.BGMeterListLookUpDAO <br/>
	 * </B>
	 *
	 * @param optionalFileName
	 *            File Name for saving data; a default name is used if null or empty.
	 */
	public BGMeterListLookUpDAO(String optionalFileName)
	{
		// A null or "" name falls back to "BGMeterLookUpDTOList".
		mOptionalFileName = (optionalFileName == null || optionalFileName.equals("")) ? BGMeterLookUpDTO.class.getSimpleName() + "List" : optionalFileName;
	}

	/**
	 * Write IWDObjectList to predefined package.
	 * <P>
	 * <B>Java Class Qualified Domain name: com.selritra.mobile.diabetes.sync.daos.BGMeterListLookUpDAO<br/>
	 * </B>
	 *
	 * @param list
	 *            A IWDObjectList object reference holding the data to write to the specified package.
	 * @param storageDir
	 *            directory to store the file
	 * @param isSaveToDataManager
	 *            flag to check whether it is to be saved in DataManager
	 */
	public void Write(IWDObjectList list, String storageDir, boolean isSaveToDataManager)
	{
		// Failures are only printed, so the caller cannot tell that the write did not happen.
		try
		{
			mFileSystemConnector.write(list, mOptionalFileName, isSaveToDataManager, storageDir);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

	} // End of Write method.

	/**
	 * Read IWDObjectList from a predefined file.
	 * <P>
	 * <B>Java Class Qualified Domain name: com.selritra.mobile.diabetes.sync.daos.BGMeterListLookUpDAO<br/>
	 * </B>
	 *
	 * @param storageDir
	 *            directory the file is stored in
	 * @param isReadFromDataManager
	 *            flag to check whether it is to be fetched in DataManager
	 *
	 * @return Data read from the specified file, or null if reading failed.
	 */
	public IWDObjectList Read(String storageDir, boolean isReadFromDataManager)
	{
		WDObjectList list = null;
		try
		{
			// A stored object that is not a WDObjectList throws on the cast, which is caught and
			// results in null.
			list = (WDObjectList) mFileSystemConnector.read(mOptionalFileName, isReadFromDataManager, storageDir);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return list;
	} // End of Read method.

	/**
	 * Delete Optional file for BGMeterList.
	 * <P>
	 * <B>Java Class Qualified Domain name: com.selritra.mobile.diabetes.sync.daos.BGMeterListLookUpDAO<br/>
	 * </B>
	 *
	 *
	 */
	public void Delete()
	{
		// Uses only the file name, not the storage directory given to Write and Read. Exceptions
		// are not caught here.
		mFileSystemConnector.deleteFile(mOptionalFileName);
	}

	/**
	 * Check availability of the file.
	 * <P>
	 * <B>Java Class Qualified Domain name: com.selritra.mobile.diabetes.sync.daos.BGMeterListLookUpDAO<br/>
	 * </B>
	 *
	 * @return Boolean boolean : status true if file is available
	 */
	public boolean IsAvailable()
	{
		return mFileSystemConnector.isFileExists(mOptionalFileName);
	}

	/**
	 * Returns simple class name of the class.
	 * <P>
	 * <B>Java Class Qualified Domain name: com.selritra.mobile.diabetes.sync.daos.BGMeterListLookUpDAO <br/>
	 * </B>
	 *
	 * @return String class name
	 */
	@Override
	public String GetClassName()
	{
		return this.getClass().getSimpleName();
	}
}
