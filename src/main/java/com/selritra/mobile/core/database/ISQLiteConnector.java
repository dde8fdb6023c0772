/*
 * Opens an SQLite database with a key and a task, reports whether it is open, closes it, changes
 * its secret key, runs queries as async tasks and upgrades the table schema between versions.
 */
package com.selritra.mobile.core.database;

import com.selritra.framework.IWDObject;
import com.selritra.mobile.core.asynctask.IAsyncTask;

public interface ISQLiteConnector extends IWDObject 
{
	public void OpenSQLiteDatabaseWith(String mDatabaseKey, IAsyncTask task);
	public boolean IsSQLiteDatabaseOpen();
	public void CloseSQLiteDatabase();
	public void UpdateSecretKey(String mNewDatabaseSecretKey);
	public void ExecuteQuery(IAsyncTask asyncTask);
	public void UpgradeTableSchema(int oldVersion, int newVersion);
}
