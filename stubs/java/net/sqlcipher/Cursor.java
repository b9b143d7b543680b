/*
 * Stand-in for SQLCipher for Android's net.sqlcipher.Cursor (3.x API): its natives do not load on
 * the JVM, so the SQLCipher stand-in hands every call on to Android's android.database.sqlite.
 */
package net.sqlcipher;

/** A cursor over rows of an SQLCipher database: Android's Cursor, as in SQLCipher. */
public interface Cursor extends android.database.Cursor {
}
