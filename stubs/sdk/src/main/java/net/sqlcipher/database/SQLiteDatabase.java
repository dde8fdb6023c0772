/*
 * Stand-in for SQLCipher for Android (net.sqlcipher): its native library is built for Android
 * devices and can't load on the JVM, so these classes hand each call on to android.database.sqlite.
 * The database is not encrypted.
 */
package net.sqlcipher.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.CursorWrapper;

import net.sqlcipher.Cursor;

/**
 * An open database, handed on to android.database.sqlite.SQLiteDatabase.
 */
public class SQLiteDatabase {

	private final android.database.sqlite.SQLiteDatabase database;

	SQLiteDatabase(android.database.sqlite.SQLiteDatabase database) {
		this.database = database;
	}

	/** Nothing to load: android.database.sqlite is already there. */
	public static void loadLibs(Context context) {
	}

	public Cursor rawQuery(String sql, String[] selectionArgs) {
		return new CipherCursor(database.rawQuery(sql, selectionArgs));
	}

	/**
	 * SQLCipher binds these arguments by their type, but this stub turns each into a string and
	 * leaves nulls as null, so a number binds as text.
	 */
	public Cursor rawQuery(String sql, Object[] args) {
		String[] selectionArgs = null;
		if (args != null) {
			selectionArgs = new String[args.length];
			for (int i = 0; i < args.length; i++) {
				selectionArgs[i] = args[i] == null ? null : String.valueOf(args[i]);
			}
		}
		return rawQuery(sql, selectionArgs);
	}

	public Cursor query(String sql) {
		return rawQuery(sql, (String[]) null);
	}

	public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
			String groupBy, String having, String orderBy) {
		return new CipherCursor(database.query(table, columns, selection, selectionArgs, groupBy, having, orderBy));
	}

	public SQLiteStatement compileStatement(String sql) {
		return new SQLiteStatement(database.compileStatement(sql));
	}

	public void execSQL(String sql) {
		database.execSQL(sql);
	}

	public void execSQL(String sql, Object[] bindArgs) {
		database.execSQL(sql, bindArgs);
	}

	/**
	 * Handed on to plain execSQL, so SQLCipher-only commands such as sqlcipher_export have no
	 * cipher behind them here.
	 */
	public void rawExecSQL(String sql) {
		database.execSQL(sql);
	}

	public long insert(String table, String nullColumnHack, ContentValues values) {
		return database.insert(table, nullColumnHack, values);
	}

	public long insertOrThrow(String table, String nullColumnHack, ContentValues values) {
		return database.insertOrThrow(table, nullColumnHack, values);
	}

	public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
		return database.update(table, values, whereClause, whereArgs);
	}

	public int delete(String table, String whereClause, String[] whereArgs) {
		return database.delete(table, whereClause, whereArgs);
	}

	public void beginTransaction() {
		database.beginTransaction();
	}

	public void setTransactionSuccessful() {
		database.setTransactionSuccessful();
	}

	public void endTransaction() {
		database.endTransaction();
	}

	public boolean isOpen() {
		return database.isOpen();
	}

	public void close() {
		database.close();
	}

	private static class CipherCursor extends CursorWrapper implements Cursor {
		CipherCursor(android.database.Cursor cursor) {
			super(cursor);
		}
	}
}
