/*
 * Stand-in for SQLCipher for Android's net.sqlcipher.database.SQLiteDatabaseCorruptException (3.x API).
 */
package net.sqlcipher.database;

/** The database file is corrupt. */
public class SQLiteDatabaseCorruptException extends SQLiteException {
	private static final long serialVersionUID = 1L;

	public SQLiteDatabaseCorruptException(String message) {
		super(message);
	}
}
