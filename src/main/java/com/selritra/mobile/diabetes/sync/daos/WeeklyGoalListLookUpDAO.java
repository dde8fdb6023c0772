/*
 * Persists one list of objects as a file through the connector obtained from the data-store
 * factory. The file name is the WeeklyGoalLookUpDTO simple name plus "List" unless a non-empty
 * name is passed in. Every operation reads, writes, deletes or checks that single file.
 */
package com.selritra.mobile.diabetes.sync.daos;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.framework.IWDObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.database.DataStoreFactoryLocator;
import com.selritra.mobile.core.database.IFileSystemConnector;
import com.selritra.mobile.diabetes.sync.dtos.WeeklyGoalLookUpDTO;

public class WeeklyGoalListLookUpDAO implements IWDObject {
	private IFileSystemConnector mFileSystemConnector;
	private String mOptionalFileName;

	public WeeklyGoalListLookUpDAO(final String xOptionalFileName) {
		mFileSystemConnector = DataStoreFactoryLocator.GetDataStoreFactory()
				.GetFileSystemConnector();
		if (xOptionalFileName == null || xOptionalFileName.equals("")) {
			mOptionalFileName =WeeklyGoalLookUpDTO.class.getSimpleName()
					+ "List";
		} else {
			mOptionalFileName = xOptionalFileName;
		}
	}

	public void Write(final IWDObjectList xListDTO,final String xKey,
			boolean xEncryption) {
		try {
			// Failures are only printed, so Write gives the caller no sign that it failed.
			mFileSystemConnector.write(xListDTO, mOptionalFileName,
					xEncryption,xKey);
		} catch (Exception xException) {
			xException.printStackTrace();
		}
	}

	public IWDObjectList Read(final String xKey,boolean xEncryption) {
		IWDObjectList xObject=null;
		try {
			// Returns null when the connector throws or returns something other than a
			// WDObjectList.
			xObject=(WDObjectList)mFileSystemConnector.read(mOptionalFileName,
					xEncryption,xKey);
		} catch (Exception xException) {
			xException.printStackTrace();
		}
		return xObject;
		
	}

	public void Delete() {
		mFileSystemConnector.deleteFile(mOptionalFileName);
	}

	public boolean IsAvailable() {
		return mFileSystemConnector.isFileExists(mOptionalFileName);

	}

	@Override
	public String GetClassName() {
		return this.getClass().getSimpleName();
	}
}
