/*
 * Stand-in for SQLCipher for Android (net.sqlcipher): its native library is built for Android
 * devices and can't load on the JVM, so these classes hand each call on to android.database.sqlite.
 * The database is not encrypted.
 */
package net.sqlcipher;

/**
 * A cursor over a query result.
 */
public interface Cursor extends android.database.Cursor {
}
