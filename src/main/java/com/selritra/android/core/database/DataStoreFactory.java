/*
 * Holds the file-system connector and the SQLite connector that other code registers and later
 * fetches through the IDataStoreFactory interface; each getter returns whatever the matching
 * setter last stored, or null before any call.
 */
package com.selritra.android.core.database;

import com.selritra.mobile.core.database.IDataStoreFactory;
import com.selritra.mobile.core.database.IFileSystemConnector;
import com.selritra.mobile.core.database.ISQLiteConnector;

public class DataStoreFactory implements IDataStoreFactory{

	private IFileSystemConnector fileSystemConnector;
	private ISQLiteConnector sqLiteConnector;
	
	
	@Override
	public void SetFileSystemConnector(IFileSystemConnector fileSystemConnector) {
		this.fileSystemConnector = fileSystemConnector;
	}

	@Override
	public IFileSystemConnector GetFileSystemConnector() {
		return this.fileSystemConnector;
	}

	@Override
	public void SetSQLiteConnector(ISQLiteConnector sqLiteConnector) {
		this.sqLiteConnector = sqLiteConnector;
	}

	@Override
	public ISQLiteConnector GetSQLiteConnector() {
		return this.sqLiteConnector;
	}
	
	@Override
	public String GetClassName() {
		// Returns the runtime class's simple name, so a subclass reports its own name.
		return this.getClass().getSimpleName();
	}

}
