/*
 * Opens SQLCipher encrypted databases with a String password, which is converted to the char array
 * the superclass constructor takes. Every static opening path leads into openDatabase_2. On a
 * corrupt-file error it deletes the file and opens again, giving a fresh empty database; on any
 * other exception it returns null. The overridden query, insert, update, delete and execSQL
 * methods only delegate to the superclass.
 */
package com.cognizant.trumobi.security;

import android.content.ContentValues;

import java.io.File;

import net.sqlcipher.Cursor;
import net.sqlcipher.SQLException;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteDatabaseCorruptException;
import net.sqlcipher.database.SQLiteDatabaseHook;
import net.sqlcipher.database.SQLiteStatement;

public class TruBoxDatabase extends SQLiteDatabase {

	public static TruBoxDatabase openDatabase_2( String path, String password,SQLiteDatabase.CursorFactory cursorFactory, int flags,SQLiteDatabaseHook hook)
	{
		TruBoxDatabase sqliteDatabase = null;

		try {
			sqliteDatabase = new TruBoxDatabase(path, password, cursorFactory,flags);

		} catch (SQLiteDatabaseCorruptException e)
		{

			// A corrupt database file is deleted and recreated
			if (!path.equalsIgnoreCase(":memory"))
			{

				// Deleting the file discards all of its data. The second attempt then creates a
				// new database when flags include CREATE_IF_NECESSARY.
				new File(path).delete();

			}



			// This retry sits outside the try, so a second failure propagates to the caller
			// instead of producing null.
			sqliteDatabase = new TruBoxDatabase(path, password, cursorFactory,flags);


		}  catch (Exception e)
		{

			// Any other failure leaves sqliteDatabase null, and null is what the caller receives.
			e.printStackTrace();

		}


		// Logs true when opening failed and null is about to be returned.
		Log.i("openDatabase ","sql db "+(sqliteDatabase==null));

		return sqliteDatabase;

	}




	private TruBoxDatabase( String path, String password,
			CursorFactory factory, int flags) {

		// password.toCharArray() throws NullPointerException for a null password before the
		// superclass is reached.
		super(path, password.toCharArray(), factory, flags);

	}

	private TruBoxDatabase(
			CursorFactory factory, String password) {

		// Builds an in-memory database that has no backing file.
		super(":memory:", password.toCharArray(), factory, CREATE_IF_NECESSARY);

	}


	public static TruBoxDatabase create_2(CursorFactory factory,
			String password)
	{

		return new TruBoxDatabase(factory, password);

	}

	public static TruBoxDatabase openOrCreateDatabase_2(
			String path, String password, CursorFactory factory,
			SQLiteDatabaseHook hook) {

		// CREATE_IF_NECESSARY makes a missing file get created instead of reported as an error.
		return openDatabase_2(path, password, factory,CREATE_IF_NECESSARY, hook);

	}

	public static TruBoxDatabase openOrCreateDatabase(String path,
			CursorFactory factory, String password) {



		return openDatabase_2(path, password, factory,CREATE_IF_NECESSARY, null);

	}

	@Override
	public void execSQL(String sql) throws SQLException {
		super.execSQL(sql);
	}

	public void execSQL(String sql, String[] bindArgs) throws SQLException {
		super.execSQL(sql, bindArgs);
	}

	@Override
	public int update(String table, ContentValues values, String whereClause,
			String[] whereArgs) {
		return super.update(table, values, whereClause, whereArgs);
	}

	@Override
	public long insert(String table, String nullColumnHack,
			ContentValues values) {

		return super.insert(table, nullColumnHack, values);
	}

	@Override
	public Cursor rawQuery(String sql, String[] selectionArgs)
			throws SQLException {
		
		return super.rawQuery(sql, selectionArgs);
	}

	@Override
	public SQLiteStatement compileStatement(String sql) throws SQLException {
	
		return super.compileStatement(sql);
	}

	@Override
	public int delete(String table, String whereClause, String[] whereArgs) {

		return super.delete(table, whereClause, whereArgs);
	}

	@Override
	public Cursor query(String table, String[] columns, String selection,
			String[] selectionArgs, String groupBy, String having,
			String orderBy, String limit) {
		return super.query(table, columns, selection, selectionArgs, groupBy,
				having, orderBy, limit);
	}

	@Override
	public void close() {
	
		super.close();
	}
	

	/**
	 * These overloads route to the _2 methods, so callers using the familiar names also get the
	 * corrupt-file recovery of openDatabase_2.
	 */
	public static SQLiteDatabase openOrCreateDatabase(String path,
			String password, CursorFactory factory, SQLiteDatabaseHook hook)
	{
	
		return openOrCreateDatabase_2(path, password, factory, hook);
	}

	public static SQLiteDatabase openDatabase(String path, String password,
			CursorFactory factory, int flags, SQLiteDatabaseHook hook)
	{
		
		return openDatabase_2(path, password, factory, flags, hook);

	}
		
	public static SQLiteDatabase create(CursorFactory factory, String password) 
	{
		
		return create_2(factory, password);

	}

}
