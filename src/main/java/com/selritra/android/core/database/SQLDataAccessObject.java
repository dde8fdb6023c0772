/*
 * Base for data objects backed by a SQLCipher database, giving subclasses the database, a DAO
 * factory and transaction helpers.
 */
package com.selritra.android.core.database;

import com.selritra.android.core.sync.DataAccessObjectFactory;
import com.selritra.mobile.core.database.DataObject;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;

import net.sqlcipher.database.SQLiteDatabase;

public abstract class SQLDataAccessObject extends DataObject {
	
	private static final long serialVersionUID = 1199272008122897609L;

	protected SQLiteDatabase mDatabase;
	protected DataAccessObjectFactory mDaoFactory;
	
	public SQLDataAccessObject(SQLiteDatabase database)
	{
		this.mDatabase = database;
		// The factory is taken from the locator at construction, so it must be registered before
		// any subclass is built.
		this.mDaoFactory = DataAccessObjectFactoryLocator.getDataAccessObjectFactory();
	}
	public void StartTransaction()
	{
		mDatabase.beginTransaction();
	}
	/**
	 * Marks the transaction begun by StartTransaction as successful and ends it, which commits its
	 * changes.
	 */
	public void CommitTransaction()
	{
		mDatabase.setTransactionSuccessful();
		mDatabase.endTransaction();
	}
	
	@Override
	public String GetEventId() {
		return null;
	}
}
