/*
 * Manages one SQL table whose columns come from a map of column name to Java class, and runs
 * create, insert, update, delete, drop and select on the shared writable database held by
 * MetaDBManager. Each public method first calls getDB, which sets up the shared manager when
 * needed and caches the database handle, so callers never open it themselves. select turns each
 * row into a JSONObject and converts each column value by its Java class name through getValue.
 */
package com.cognizant.trumobi.appintegration.clientsdk.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cognizant.trumobi.appintegration.clientsdk.util.Log;
import com.cognizant.trumobi.appintegration.clientsdk.util.SyncUtils;
import com.cognizant.trumobi.security.TruBoxDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class GenericDBManager {

	Context mContext;
	String TABLE_NAME;
	MetaDBManager mDBObj;
	TruBoxDatabase db;
	/**
	 * Maps column name to Java type and drives both the CREATE TABLE column list and the columns
	 * select reads back; the iteration order is HashMap order, so column order is not fixed.
	 */
	HashMap<String, Class<?>> columnNames;

	public GenericDBManager(Context ctx, String _tableName,
			HashMap<String, Class<?>> columnNames) {
		mContext = ctx;
		TABLE_NAME = _tableName;
		this.columnNames = columnNames;
		// This can be null if the shared manager is not initialized yet; getDB handles that case
		// on first use.
		mDBObj = MetaDBManager.getInstance();
	}

	public void getTablecolumns() {
		System.out.println("getTablecolumns start");
		this.getDB();
		Cursor c = db.rawQuery("PRAGMA table_info(" + TABLE_NAME + ")", null);
		if (c.moveToFirst()) {
			do {
				System.out.println("col: " + c.getString(1));
			} while (c.moveToNext());
		}
		System.out.println("getTablecolumns End");
	}

	public void createTable() {
		this.getDB();
		String columnDefs = "( ";
		for (Map.Entry<String, Class<?>> entry : columnNames.entrySet()) {
			String columnName = entry.getKey();
			String type = SyncUtils.columnType(entry.getValue().getSimpleName());

			// Columns whose Java type SyncUtils maps to null are left out of the table.
			if (type != null)
				columnDefs += columnName + " " + type + ", ";
		}
		// An autoincrement __Id key is always appended, so an empty map still yields a one-column
		// table.
		columnDefs += " __Id INTEGER PRIMARY KEY AUTOINCREMENT"
				+ " );";
		com.cognizant.trumobi.appintegration.clientsdk.util.Log.i("createTable", columnDefs, null, null);

		// IF NOT EXISTS makes repeated calls harmless, but an existing table keeps its old columns
		// even if the map has changed.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME
				 + columnDefs);
	}

	public long insertValues(ContentValues _inputvalues) {
		this.getDB();
		return db.insertOrThrow(TABLE_NAME, null, _inputvalues);
	}

	public int updateValues(ContentValues _inputvalues, String where,
			String[] _wherevalues) {
		this.getDB();
		return db.update(TABLE_NAME, _inputvalues, where, _wherevalues);
	}

	public int deleteValues(String where, String[] values) {
		this.getDB();
		return db.delete(TABLE_NAME, where, values);
	}

	public void dropTable() {
		this.getDB();
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
	}

	public List<JSONObject> select(String where_field, String[] where_value) {
		this.getDB();
		Cursor cur = db.query(TABLE_NAME, null, where_field, where_value, null,
				null, null);

		try {
			// This returns null rather than an empty list when nothing matches, so callers must
			// check for null.
			if (cur == null || cur.getCount() <= 0) {
				return null;
			}
			cur.moveToFirst();
			List<JSONObject> rows = new ArrayList<JSONObject>();
			do {
				JSONObject child = new JSONObject();
				for (Map.Entry<String, Class<?>> entry : columnNames.entrySet()) {
					String columnName = entry.getKey();
					// Only columns named in the map are read, and a null from getValue leaves that
					// key out of the JSON object.
					child.put(columnName, getValue(entry.getValue().getSimpleName(), cur,
							columnName));

				}
				rows.add(child);
			} while (cur.moveToNext());

			return rows;
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		} finally {
			if (cur != null)
				cur.close();
		}
	}

	private Object getValue(String typeName, Cursor cur, String columnName) {
		Object value = null;

		try {
			// The simple class name is upper-cased to pick the enum constant: Integer becomes
			// INTEGER and Boolean becomes BOOLEAN. A name with no matching constant throws, is
			// caught below, and gives null.
			SyncUtils.CLASSTYPE classType = Enum.valueOf(SyncUtils.CLASSTYPE.class, typeName.toUpperCase(Locale.ENGLISH));
			switch (classType) {
				case STRING:
					value = cur.getString(cur.getColumnIndex(columnName));
					break;
				case LONG:
					value = cur.getLong(cur.getColumnIndex(columnName));
					break;
				case INTEGER:
				case INT:
					value = cur.getInt(cur.getColumnIndex(columnName));
					break;
				case BOOLEAN:
					// Booleans are stored as integers, and only 1 reads as true.
					value = cur.getInt(cur.getColumnIndex(columnName)) == 1;
					break;
				case BYTE:
					value = cur.getBlob(cur.getColumnIndex(columnName));
					break;
				case DOUBLE:
					value = cur.getDouble(cur.getColumnIndex(columnName));
					break;
				default:
					break;
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return value;
	}

	private void getDB() {
		if (mDBObj == null)
		{
			// This sets up the shared manager as meta-db, version 1, and initializeDBManager keeps
			// any instance that already exists.
			MetaDBManager.initializeDBManager (mContext, "meta-db", null,1);
		}
		if(db ==null)
		{
			// The handle is cached per instance after the first call, so later calls reuse it.
			db = MetaDBManager.getInstance().getTruboxStaticWritableDatabase();
		}
	}
}
