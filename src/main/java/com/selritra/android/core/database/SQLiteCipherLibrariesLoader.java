/*
 * Prepares the SQLCipher environment off the main thread: it loads the native libraries, then
 * builds a SQLiteConnector from the stored name, version and password key and registers it with
 * the shared data store factory.
 */
package com.selritra.android.core.database;

import android.os.AsyncTask;

import com.selritra.android.core.DsmApplication;
import com.selritra.mobile.core.database.DataStoreFactoryLocator;

import net.sqlcipher.database.SQLiteDatabase;

public class SQLiteCipherLibrariesLoader extends AsyncTask<Void, Void, Void>
{
	private String databaseName;
	private int version;
	private String passwordKey;
	private DsmApplication application;

	public SQLiteCipherLibrariesLoader(String databaseName, int version, DsmApplication application, String passwordKey)
	{
		this.databaseName = databaseName;
		this.version = version;
		this.application = application;
		this.passwordKey = passwordKey;
	}

	@Override
	protected Void doInBackground(Void... params)
	{
		Thread.currentThread().setName("SQLiteCipherLibrariesLoader");

		System.out.println("RepoChange : SQL Environment loading started..");
		// Native libraries must be loaded before anything touches a SQLCipher database; the
		// connector created next does not open the database yet.
		SQLiteDatabase.loadLibs(application);
		SQLiteConnector sqOpenHelper = new SQLiteConnector(application, databaseName, version, passwordKey);

		DataStoreFactoryLocator.GetDataStoreFactory().SetSQLiteConnector(sqOpenHelper);

		System.out.println("RepoChange : SQL Environment loaded successfully..");

		return null;
	}
}
