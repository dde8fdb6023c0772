/*
 * Stand-in for SQLCipher for Android (net.sqlcipher): its native library is built for Android
 * devices and can't load on the JVM, so these classes hand each call on to android.database.sqlite.
 * The database is not encrypted.
 */
package net.sqlcipher.database;

/**
 * Called around keying when a database is opened.
 */
public interface SQLiteDatabaseHook {

	void preKey(SQLiteDatabase database);

	void postKey(SQLiteDatabase database);
}
