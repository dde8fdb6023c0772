/*
 * Stand-in for SQLCipher for Android (net.sqlcipher): its native library is built for Android
 * devices and can't load on the JVM, so these classes hand each call on to android.database.sqlite.
 * The database is not encrypted.
 */
package net.sqlcipher.database;

/**
 * A compiled statement, handed on to android.database.sqlite.SQLiteStatement.
 */
public class SQLiteStatement {

	private final android.database.sqlite.SQLiteStatement statement;

	SQLiteStatement(android.database.sqlite.SQLiteStatement statement) {
		this.statement = statement;
	}

	public void bindNull(int index) {
		statement.bindNull(index);
	}

	public void bindLong(int index, long value) {
		statement.bindLong(index, value);
	}

	public void bindDouble(int index, double value) {
		statement.bindDouble(index, value);
	}

	public void bindString(int index, String value) {
		statement.bindString(index, value);
	}

	public void clearBindings() {
		statement.clearBindings();
	}

	public long executeInsert() {
		return statement.executeInsert();
	}

	public int executeUpdateDelete() {
		return statement.executeUpdateDelete();
	}

	public void execute() {
		statement.execute();
	}

	public void close() {
		statement.close();
	}
}
