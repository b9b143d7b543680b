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
	HashMap<String, Class<?>> columnNames;

	/**
	 * columnNames drives both the created schema and the fields select reads back.
	 */
	public GenericDBManager(Context ctx, String _tableName,
			HashMap<String, Class<?>> columnNames) {
		mContext = ctx;
		TABLE_NAME = _tableName;
		this.columnNames = columnNames;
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
		String coloumn = "( ";
		for (Map.Entry<String, Class<?>> entry : columnNames.entrySet()) {
			String columnName = entry.getKey();
			String type = SyncUtils.columnType(entry.getValue().getSimpleName());

			// A column whose Java type SyncUtils.columnType maps to null is left out of the table.
			if (type != null)
				coloumn += columnName + " " + type + ", ";
		}
		// Every table gets an "__Id" primary key appended after the mapped columns, so each mapped
		// column ends in ", ". For example, {name, age} gives "( name <type>, age <type>,  __Id
		// INTEGER PRIMARY KEY AUTOINCREMENT );".
		coloumn += " __Id INTEGER PRIMARY KEY AUTOINCREMENT"
				+ " );";
		com.cognizant.trumobi.appintegration.clientsdk.util.Log.i("createTable", coloumn, null, null);

		// IF NOT EXISTS means an existing table keeps its old columns, and later changes to
		// columnNames are not applied to it.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME
				 + coloumn);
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
			// Returns null, not an empty list, both when no row matches and when any read fails.
			if (cur == null || cur.getCount() <= 0) {
				return null;
			}
			cur.moveToFirst();
			List<JSONObject> obj = new ArrayList<JSONObject>();
			do {
				JSONObject child = new JSONObject();
				for (Map.Entry<String, Class<?>> entry : columnNames.entrySet()) {
					String columnName = entry.getKey();
					Object columnval;
					columnval = getValue(entry.getValue().getSimpleName(), cur,
							columnName);
					child.put(columnName, columnval);

				}
				obj.add(child);
			} while (cur.moveToNext());

			return obj;
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		} finally {
			if (cur != null)
				cur.close();
		}
	}

	private Object getValue(String value, Cursor cur, String columnName) {
		Object type = null;

		try {
			// The upper-cased simple class name must match a SyncUtils.CLASSTYPE constant.
			// Otherwise valueOf throws, the exception is caught, and the column reads as null.
			SyncUtils.CLASSTYPE extenObj = Enum.valueOf(SyncUtils.CLASSTYPE.class, value.toUpperCase(Locale.ENGLISH));
			switch (extenObj) {
				case STRING:
					type = cur.getString(cur.getColumnIndex(columnName));
					break;
				case LONG:
					type = cur.getLong(cur.getColumnIndex(columnName));
					break;
				case INTEGER:
				case INT:
					type = cur.getInt(cur.getColumnIndex(columnName));
					break;
				case BOOLEAN:
					// Booleans are stored as integers: only 1 reads as true, and any other value
					// reads as false.
					type = cur.getInt(cur.getColumnIndex(columnName)) == 1;
					break;
				case BYTE:
					type = cur.getBlob(cur.getColumnIndex(columnName));
					break;
				case DOUBLE:
					type = cur.getDouble(cur.getColumnIndex(columnName));
					break;
				default:
					break;
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return type;
	}

	/**
	 * Opens the database lazily. The meta manager is created as "meta-db", version 1, only when
	 * none was held at construction.
	 */
	private void getDB() {
		if (mDBObj == null)
		{
			MetaDBManager.initializeDBManager (mContext, "meta-db", null,1);
		}
		if(db ==null)
		{
			db = MetaDBManager.getInstance().getTruboxStaticWritableDatabase();
		}
	}
}
