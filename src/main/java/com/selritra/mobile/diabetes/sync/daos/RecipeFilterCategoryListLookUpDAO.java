/*
 * Reads and writes the recipe filter category look-up list as one file through the file-system
 * connector, with no cached copy and no locking. Each Read goes to the file, so a list passed to
 * Write is seen only if the write succeeded. Delete and IsAvailable act on the file directly.
 */
package com.selritra.mobile.diabetes.sync.daos;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.framework.IWDObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.database.DataStoreFactoryLocator;
import com.selritra.mobile.core.database.IFileSystemConnector;
import com.selritra.mobile.diabetes.sync.dtos.RecipeFilterCategoryLookUpDTO;

public class RecipeFilterCategoryListLookUpDAO implements IWDObject
{
	private IFileSystemConnector mFileSystemConnector;
	private String mOptionalFileName;

	public RecipeFilterCategoryListLookUpDAO(String OptionalFileName)
	{
		mFileSystemConnector = DataStoreFactoryLocator.GetDataStoreFactory().GetFileSystemConnector();

		if (OptionalFileName == null || OptionalFileName.equals(""))
		{
			// Without a name, the file is "RecipeFilterCategoryLookUpDTOList".
			mOptionalFileName = RecipeFilterCategoryLookUpDTO.class.getSimpleName() + "List";
		}
		else
		{
			mOptionalFileName = OptionalFileName;
		}
	}
	
	public void Write(IWDObjectList RecipeFilterCategoryLookUpDTOList, String AdditionalInfo, boolean OverWriteFlag)
	{
		try
		{
			mFileSystemConnector.write(RecipeFilterCategoryLookUpDTOList, mOptionalFileName, OverWriteFlag, AdditionalInfo);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	public IWDObjectList Read(String AdditionalInfo, boolean DeleteObject)
	{
		WDObjectList ObjectList = null;
		try
		{
			// Any exception, including a stored object that is not a WDObjectList, is printed and
			// makes Read return null. DeleteObject and AdditionalInfo go straight to the
			// connector.
			ObjectList = (WDObjectList) (mFileSystemConnector.read(mOptionalFileName, DeleteObject, AdditionalInfo));
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}

		return ObjectList;
	}
	
	public void Delete()
	{
		mFileSystemConnector.deleteFile(mOptionalFileName);
	}
	
	public boolean IsAvailable()
	{
		boolean IsFileExists = mFileSystemConnector.isFileExists(mOptionalFileName);

		return IsFileExists;
	}
	
	@Override
	public String GetClassName()
	{
		return (this.getClass().getSimpleName());
	}
}
