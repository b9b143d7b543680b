/*
 * Stand-in for SQLCipher for Android's net.sqlcipher.database.SQLiteStatement (3.x API): a
 * compiled statement handed on to Android's android.database.sqlite.SQLiteStatement.
 */
package net.sqlcipher.database;

/** A statement compiled once and run with new bindings. */
public class SQLiteStatement {
	private final android.database.sqlite.SQLiteStatement statement;

	SQLiteStatement(android.database.sqlite.SQLiteStatement statement) {
		this.statement = statement;
	}

	public void clearBindings() {
		statement.clearBindings();
	}

	public void bindString(int index, String value) {
		statement.bindString(index, value);
	}

	public void bindLong(int index, long value) {
		statement.bindLong(index, value);
	}

	public long executeInsert() {
		return statement.executeInsert();
	}

	public int executeUpdateDelete() {
		return statement.executeUpdateDelete();
	}
}
