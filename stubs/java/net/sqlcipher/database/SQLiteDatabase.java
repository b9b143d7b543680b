/*
 * Stand-in for SQLCipher for Android's net.sqlcipher.database.SQLiteDatabase (3.x API). SQLCipher's
 * natives do not load on the JVM, so every call is handed on to Android's
 * android.database.sqlite.SQLiteDatabase, which stores plainly. The key rule is kept: a file is
 * bound to the key it was created with (a hash of it in the file's application_id), another key
 * fails to open it as SQLCipher fails, "PRAGMA rekey" binds it to the new key and
 * "ATTACH ... KEY" checks the attached file's key.
 */
package net.sqlcipher.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.CursorWrapper;
import android.database.DatabaseUtils;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sqlcipher.Cursor;

/** An encrypted database, opened with its key. */
public class SQLiteDatabase {
	public static final int CREATE_IF_NECESSARY = android.database.sqlite.SQLiteDatabase.CREATE_IF_NECESSARY;

	private static final Pattern REKEY = Pattern.compile("\\s*PRAGMA\\s+rekey\\s*=\\s*'(.*)'\\s*;?\\s*",
			Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
	private static final Pattern ATTACH_KEY = Pattern.compile(
			"\\s*ATTACH\\s+(?:DATABASE\\s+)?(.+?)\\s+AS\\s+(\\w+)\\s+KEY\\s+'(.*)'\\s*;?\\s*",
			Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

	private final android.database.sqlite.SQLiteDatabase db;

	/** Opens the database at path (":memory:" for one in memory) with the given key. */
	public SQLiteDatabase(String path, char[] password, CursorFactory factory, int flags) {
		try {
			// The factory is never used, and only a corrupt file on opening becomes SQLCipher's
			// exception; other failures here and below reach the caller as Android's
			// android.database.sqlite exceptions.
			db = android.database.sqlite.SQLiteDatabase.openDatabase(path, null, flags);
		} catch (android.database.sqlite.SQLiteDatabaseCorruptException e) {
			throw new SQLiteDatabaseCorruptException(e.getMessage());
		}
		try {
			checkKey("main", password);
		} catch (RuntimeException e) {
			db.close();
			throw e;
		}
	}

	public static void loadLibs(Context context) {
		// Nothing to load: the SQL is run by Android's own SQLite.
	}

	public static SQLiteDatabase openOrCreateDatabase(File file, String password, CursorFactory factory) {
		return new SQLiteDatabase(file.getPath(), password.toCharArray(), factory, CREATE_IF_NECESSARY);
	}

	public static SQLiteDatabase openOrCreateDatabase(String path, String password, CursorFactory factory,
			SQLiteDatabaseHook hook) {
		// The hook is ignored here, whereas SQLCipher calls its preKey and postKey around keying
		// the database.
		return openDatabase(path, password, factory, CREATE_IF_NECESSARY, hook);
	}

	public static SQLiteDatabase openDatabase(String path, String password, CursorFactory factory, int flags,
			SQLiteDatabaseHook hook) {
		return new SQLiteDatabase(path, password.toCharArray(), factory, flags);
	}

	public static SQLiteDatabase create(CursorFactory factory, String password) {
		return new SQLiteDatabase(":memory:", password.toCharArray(), factory, CREATE_IF_NECESSARY);
	}

	/**
	 * Binds an empty schema to the key, or fails as SQLCipher fails on a file encrypted with
	 * another key.
	 */
	private void checkKey(String schema, char[] password) {
		int keyId = keyId(password);
		long stored = DatabaseUtils.longForQuery(db, "PRAGMA " + schema + ".application_id", null);
		if (stored == 0) {
			db.execSQL("PRAGMA " + schema + ".application_id = " + keyId);
		} else if (stored != keyId) {
			throw new SQLiteException("file is encrypted or is not a database");
		}
	}

	private static int keyId(char[] password) {
		try {
			byte[] hash = MessageDigest.getInstance("SHA-256")
					.digest(new String(password).getBytes(StandardCharsets.UTF_8));
			int id = ByteBuffer.wrap(hash).getInt();
			return id == 0 ? 1 : id;
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Runs SQL as given, with SQLCipher's "PRAGMA rekey". */
	public void rawExecSQL(String sql) {
		Matcher rekey = REKEY.matcher(sql);
		if (rekey.matches()) {
			// Only the single-quoted form is recognized, and only the stored key id changes: the
			// file stays plain, where SQLCipher re-encrypts it.
			db.execSQL("PRAGMA main.application_id = " + keyId(rekey.group(1).toCharArray()));
		} else {
			db.execSQL(sql);
		}
	}

	/** Runs one statement, with SQLCipher's "ATTACH ... KEY". */
	public void execSQL(String sql) throws net.sqlcipher.SQLException {
		Matcher attach = ATTACH_KEY.matcher(sql);
		// An ATTACH without KEY runs with no key check, whereas SQLCipher opens the attached file
		// with the main database's key.
		if (!attach.matches()) {
			db.execSQL(sql);
			return;
		}
		String schema = attach.group(2);
		db.execSQL("ATTACH " + attach.group(1) + " AS " + schema);
		try {
			checkKey(schema, attach.group(3).toCharArray());
		} catch (RuntimeException e) {
			db.execSQL("DETACH " + schema);
			throw e;
		}
	}

	public void execSQL(String sql, Object[] bindArgs) throws net.sqlcipher.SQLException {
		db.execSQL(sql, bindArgs);
	}

	public Cursor rawQuery(String sql, String[] selectionArgs) throws net.sqlcipher.SQLException {
		return new KeyedCursor(db.rawQuery(sql, selectionArgs));
	}

	public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
			String groupBy, String having, String orderBy) {
		return new KeyedCursor(db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy));
	}

	public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
			String groupBy, String having, String orderBy, String limit) {
		return new KeyedCursor(db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit));
	}

	public long insert(String table, String nullColumnHack, ContentValues values) {
		return db.insert(table, nullColumnHack, values);
	}

	public long insertOrThrow(String table, String nullColumnHack, ContentValues values)
			throws net.sqlcipher.SQLException {
		return db.insertOrThrow(table, nullColumnHack, values);
	}

	public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
		return db.update(table, values, whereClause, whereArgs);
	}

	public int delete(String table, String whereClause, String[] whereArgs) {
		return db.delete(table, whereClause, whereArgs);
	}

	public SQLiteStatement compileStatement(String sql) throws net.sqlcipher.SQLException {
		return new SQLiteStatement(db.compileStatement(sql));
	}

	public void beginTransaction() {
		db.beginTransaction();
	}

	public void setTransactionSuccessful() {
		db.setTransactionSuccessful();
	}

	public void endTransaction() {
		db.endTransaction();
	}

	public boolean inTransaction() {
		return db.inTransaction();
	}

	public boolean isOpen() {
		return db.isOpen();
	}

	public void close() {
		db.close();
	}

	/** Makes the cursors SQLCipher hands out. */
	public interface CursorFactory {
	}

	private static final class KeyedCursor extends CursorWrapper implements Cursor {
		KeyedCursor(android.database.Cursor cursor) {
			super(cursor);
		}
	}
}
