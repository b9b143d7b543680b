/*
 * Stand-in for SQLCipher for Android's net.sqlcipher.database.SQLiteException (3.x API).
 */
package net.sqlcipher.database;

import net.sqlcipher.SQLException;

/** An SQLite error, among them opening a file with a key other than its own. */
public class SQLiteException extends SQLException {
	private static final long serialVersionUID = 1L;

	public SQLiteException(String message) {
		super(message);
	}
}
