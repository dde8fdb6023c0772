/*
 * Stand-in for SQLCipher for Android (net.sqlcipher): its native library is built for Android
 * devices and can't load on the JVM, so these classes hand each call on to android.database.sqlite.
 * The database is not encrypted.
 */
package net.sqlcipher.database;

import android.content.Context;

/**
 * Opens, creates and upgrades a database through android.database.sqlite.SQLiteOpenHelper; the
 * password is accepted and not used.
 */
public abstract class SQLiteOpenHelper {

	private final SQLiteDatabaseHook hook;
	private final android.database.sqlite.SQLiteOpenHelper helper;
	private SQLiteDatabase database;

	public SQLiteOpenHelper(Context context, String name, Object factory, int version, SQLiteDatabaseHook hook) {
		this.hook = hook;
		this.helper = new android.database.sqlite.SQLiteOpenHelper(context, name, null, version) {
			@Override
			public void onConfigure(android.database.sqlite.SQLiteDatabase db) {
				database = new SQLiteDatabase(db);
				if (SQLiteOpenHelper.this.hook != null) {
					SQLiteOpenHelper.this.hook.preKey(database);
					SQLiteOpenHelper.this.hook.postKey(database);
				}
			}

			@Override
			public void onCreate(android.database.sqlite.SQLiteDatabase db) {
				SQLiteOpenHelper.this.onCreate(database);
			}

			@Override
			public void onUpgrade(android.database.sqlite.SQLiteDatabase db, int oldVersion, int newVersion) {
				SQLiteOpenHelper.this.onUpgrade(database, oldVersion, newVersion);
			}
		};
	}

	public abstract void onCreate(SQLiteDatabase db);

	public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

	public synchronized SQLiteDatabase getWritableDatabase(String password) {
		helper.getWritableDatabase();
		return database;
	}

	public synchronized SQLiteDatabase getReadableDatabase(String password) {
		helper.getReadableDatabase();
		return database;
	}

	public synchronized void close() {
		helper.close();
	}
}
