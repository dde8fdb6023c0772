package com.selritra.mobile.diabetes.sync.daos;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.framework.IWDObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.database.DataStoreFactoryLocator;
import com.selritra.mobile.core.database.IFileSystemConnector;
import com.selritra.mobile.diabetes.sync.dtos.BGValidationRangeLookUpDTO;

/**
 * The Class to operate look up of array based dto in BGValidationRangeLookUpDTO.
 *
 * <P>
 * <B>Java Class Qualified Domain name: com.selritra.mobile.diabetes.sync.daos.BGValidationRangeListLookUpDAO<br/>
 * </B>
 */

public class BGValidationRangeListLookUpDAO implements IWDObject
{
	// Initialize this attribute.
	private IFileSystemConnector	mFileSystemConnector	= DataStoreFactoryLocator.GetDataStoreFactory().GetFileSystemConnector();

	/**
	 * Fixed at construction and used as the file name by every operation below.
	 */
	private String					mOptionalFileName;

	/**
	 * Constructor BGValidationRangeListLookUpDAO.
	 *
	 * @param optionalFileName
	 *            File Name for saving data; a default name is used if null or empty.
	 */
	public BGValidationRangeListLookUpDAO(String optionalFileName)
	{
		// A null or "" name falls back to "BGValidationRangeLookUpDTOList".
		mOptionalFileName = (optionalFileName == null || optionalFileName.equals("")) ? BGValidationRangeLookUpDTO.class.getSimpleName() + "List" : optionalFileName;
	}

	/**
	 * Write IWDObjectList to predefined package.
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
	 * Delete Optional file for BGValidationRangeList.
	 */
	public void Delete()
	{
		// Uses only the file name, not the storage directory. Exceptions propagate, unlike in
		// Write and Read.
		mFileSystemConnector.deleteFile(mOptionalFileName);
	}

	/**
	 * Check availability of the file.
	 *
	 * @return Boolean boolean : status true if file is available
	 */
	public boolean IsAvailable()
	{
		return mFileSystemConnector.isFileExists(mOptionalFileName);
	}

	/**
	 * Returns simple class name of the class.
	 */
	@Override
	public String GetClassName()
	{
		return this.getClass().getSimpleName();
	}
}
