/*
 * Stand-in for SQLCipher for Android's net.sqlcipher.database.SQLiteDebug (3.x API).
 */
package net.sqlcipher.database;

import android.util.Log;

/** Debug switches, read from the log levels of their tags as SQLite's own are. */
public final class SQLiteDebug {
	public static final boolean DEBUG_SQL_STATEMENTS = Log.isLoggable("SQLiteStatements", Log.VERBOSE);
	public static final boolean DEBUG_SQL_TIME = Log.isLoggable("SQLiteTime", Log.VERBOSE);

	private SQLiteDebug() {
	}
}
