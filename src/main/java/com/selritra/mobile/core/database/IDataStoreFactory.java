/*
 * Gives access to a file system connector and an SQLite connector, each replaceable through its
 * own setter.
 */
package com.selritra.mobile.core.database;

import com.selritra.framework.IWDObject;

public interface IDataStoreFactory extends IWDObject
{
	public IFileSystemConnector GetFileSystemConnector();	
	public ISQLiteConnector GetSQLiteConnector();
	public void SetFileSystemConnector(IFileSystemConnector connector);
	public void SetSQLiteConnector(ISQLiteConnector connector);
}
