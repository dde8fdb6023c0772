/*
 * Manages one SQLCipher database for the app. OpenSQLiteDatabaseWith opens it on the AsyncTask
 * thread pool through DatabaseLoader, which calls openDatabase and then the caller's callback on
 * the main thread. Until that finishes the database field is null, so key updates, schema upgrades
 * and GetSQLiteDatabase need a completed open first. The schema comes from create_schema.sql and
 * delete_schema.sql in the "sql" asset folder, run one statement at a time. ExecuteQuery runs any
 * other work on the same pool through QueryExecutor.
 */
package com.selritra.android.core.database;

import android.content.Context;
import android.os.AsyncTask;

import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.asynctask.IAsyncTask;
import com.selritra.mobile.core.database.ISQLiteConnector;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteDatabaseHook;
import net.sqlcipher.database.SQLiteOpenHelper;

import java.util.List;

public class SQLiteConnector implements ISQLiteConnector{

	private DatabaseHelper helper;
	private SQLiteDatabase database;
	private Context context;
	private String databaseName;
	private int version;
	private String passwordKey;
	
	public SQLiteConnector(Context context, String databaseName, int version, String passwordKey) {
		this.context = context;
		this.databaseName = databaseName;
		this.version = version;
		this.passwordKey = passwordKey;
	}

	public SQLiteDatabase GetSQLiteDatabase()
	{
		return this.database;
	}
	
	@Override
	public void OpenSQLiteDatabaseWith(String storeKey, IAsyncTask task)
	{
		new DatabaseLoader(task, this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, storeKey);
	}
	
	@Override
	public void ExecuteQuery(IAsyncTask task)
	{
		new QueryExecutor(task).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
	
	private void openDatabase(String secertKey)
	{
		// A null or empty key falls back to the string resource named by passwordKey.
		if(secertKey == null || secertKey.equals(""))
		{
			secertKey = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetResourceProvider().GetString(passwordKey);
		}
		
		// The helper and its hook are built once and reused on later opens with the same name and
		// version.
		if (helper == null) {
			SQLiteDatabaseHook hook = new SQLiteDatabaseHook() {

				@Override
				public void preKey(SQLiteDatabase database) {
				}

				@Override
				public void postKey(SQLiteDatabase database) {
					// Runs on each open after the key is applied, letting SQLCipher upgrade a
					// database written in an older file format.
					database.rawExecSQL(" PRAGMA cipher_migrate");
					System.out.println(" Db migrated...");
				}
			};

			helper = new DatabaseHelper(context, this.databaseName, this.version, hook);
		}

		database = helper.getWritableDatabase(secertKey);
		System.out.println(" Db getWritableDatabase called...");
	}

	@Override
	public void UpdateSecretKey(String secretKey)
	{
		// Without an open database there is nothing to rekey, so the call only logs and returns.
		if(database == null)
		{
			System.out.println("debug: UpdateSecretKey: failed");
			return;
		}
		
		if(secretKey == null || secretKey.equals(""))
		{
			secretKey = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetResourceProvider().GetString(passwordKey);
		}
		
		// quotes in the key are doubled so the key stays a single SQL string literal
		String escapedKey = secretKey != null ? secretKey.replace("'", "''") : secretKey;
		String updateSecretKey = "PRAGMA rekey = '"+escapedKey+"'";
		database.rawExecSQL(updateSecretKey);
	}
	
	@Override
	public boolean IsSQLiteDatabaseOpen()
	{
		return this.database != null && this.database.isOpen();
	}
	
	@Override
	public void CloseSQLiteDatabase()
	{
		// Closes without clearing the field, so IsSQLiteDatabaseOpen afterwards reports false
		// through isOpen.
		if(database != null)
			this.database.close();
	}
	
	private class DatabaseHelper extends SQLiteOpenHelper {
		public DatabaseHelper(Context context, String name, int version, SQLiteDatabaseHook hook) {
			super(context, name, null, version, hook);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			createSchema(db);
		}

		/**
		 * Does nothing; schema changes go through UpgradeTableSchema.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
	
	@Override
	public void UpgradeTableSchema(int oldVersion, int newVersion) 
	{
		// Drops every table listed in sqlite_master, then runs delete_schema.sql and recreates the
		// schema from create_schema.sql.
		dropAllTables();
		executeSqlFile(database, "delete_schema.sql");
		createSchema(database);
	}
	
	private void dropAllTables()
	{
		Cursor tablesCursor = this.database.rawQuery("SELECT name FROM sqlite_master WHERE type='table'", null);
		
		if(tablesCursor.moveToFirst())
		{
			while(!tablesCursor.isAfterLast())
			{
				String tableName = tablesCursor.getString(tablesCursor.getColumnIndex("name"));
				this.database.rawExecSQL("DROP TABLE IF EXISTS " + tableName + ";");
				tablesCursor.moveToNext();
			}
		}
		tablesCursor.close();
	}
	
	private void createSchema(SQLiteDatabase db) {
		executeSqlFile(db, "create_schema.sql");
	}

	private void executeSqlFile(SQLiteDatabase db, String fileName) {
		List<String> sqlList = SQLFileParser.parseSQLFileFromAssets("sql", fileName, context);
		for(String subQuery: sqlList)
		{
			db.rawExecSQL(subQuery);
		}
	}

	/**
	 * Logs each statement of the named asset script and executes none of them.
	 */
	public void PrintTableSchema(String fileName)
	{
		List<String> allQueryies = SQLFileParser.parseSQLFileFromAssets("sql", fileName, context);
		
		for(String eachQuery: allQueryies)
		{
			System.out.println("from " + fileName + " -> " + eachQuery.trim());
		}
	}
	
	@Override
	public String GetClassName() {
		return getClass().getSimpleName();
	}
	
	static class DatabaseLoader extends AsyncTask<String, Void, Void>{

		private IAsyncTask callback;
		private SQLiteConnector connector;
		
		public DatabaseLoader(IAsyncTask callback, SQLiteConnector connector){
			this.callback = callback;
			this.connector = connector;
		}
		
		@Override
		protected Void doInBackground(String... params) {
			Thread.currentThread().setName("DatabaseLoader");
			// params[0] is the storeKey passed to OpenSQLiteDatabaseWith; the callback fires only
			// after openDatabase returns.
			connector.openDatabase(params[0]);
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			callback.OnAsyncTaskComplete();
		}
	}
}
