/*
 * Generic data access for one table, driven by the DaoConfig of its DAO class. Writes use
 * statements that the config compiles once and caches. Each statement is locked while a subclass
 * binds the entity's values and the statement runs, so threads sharing a DAO do not mix their
 * bindings. Reads take the config's SELECT, append the caller's where clause, and turn each cursor
 * row into an entity through readEntity.
 */
package com.cognizant.trumobi.appintegration.clientsdk.dao;

import android.database.Cursor;

import com.cognizant.trumobi.appintegration.clientsdk.dao.internal.DaoConfig;
import com.cognizant.trumobi.appintegration.clientsdk.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

/**
 * Reads and writes the entities of one table. Subclasses map an entity to its columns through the
 * hooks below; entities are always read anew from their rows.
 */
public abstract class AbstractDao<T, K> {

	protected final DaoConfig config;
	protected final SQLiteDatabase db;
	protected final AbstractDaoSession session;

	public AbstractDao(DaoConfig config) {
		this(config, null);
	}

	public AbstractDao(DaoConfig config, AbstractDaoSession daoSession) {
		this.config = config;
		this.db = config.db;
		this.session = daoSession;
	}

	/** Reads a new entity from the columns starting at offset. */
	protected abstract T readEntity(Cursor cursor, int offset);

	protected abstract K readKey(Cursor cursor, int offset);

	/**
	 * Fills an existing entity from the row instead of creating a new one.
	 */
	protected abstract void readEntity(Cursor cursor, T entity, int offset);

	/** Binds every column of the entity, in ordinal order, from parameter 1 on. */
	protected abstract void bindValues(SQLiteStatement stmt, T entity);

	/** Writes the row id of an inserted entity back into its key and returns the key. */
	protected abstract K updateKeyAfterInsert(T entity, long rowId);

	protected abstract K getKey(T entity);

	protected abstract boolean isEntityUpdateable();

	public String getTablename() {
		return config.tablename;
	}

	public Property[] getProperties() {
		return config.properties;
	}

	public String[] getAllColumns() {
		return config.allColumns;
	}

	public SQLiteDatabase getDatabase() {
		return db;
	}

	/** Inserts the entity and writes its new key into it; returns the row id. */
	public long insert(T entity) {
		return executeInsert(entity, config.getInsertStatement());
	}

	/** Inserts the entity, replacing the row with the same key. */
	public long insertOrReplace(T entity) {
		return executeInsert(entity, config.getInsertOrReplaceStatement());
	}

	/**
	 * All the inserts share one transaction. If any of them throws, setTransactionSuccessful is
	 * skipped, so none of the rows is kept.
	 */
	public void insertOrReplaceInTx(T... entities) {
		db.beginTransaction();
		try {
			for (T entity : entities) {
				insertOrReplace(entity);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	private long executeInsert(T entity, SQLiteStatement stmt) {
		long rowId;
		// Locks the shared statement so that another thread cannot rebind it between binding and
		// executing.
		synchronized (stmt) {
			bindValues(stmt, entity);
			rowId = stmt.executeInsert();
		}
		// Runs after the lock is released, because it touches only the entity.
		updateKeyAfterInsert(entity, rowId);
		return rowId;
	}

	/** Writes every column of the entity to the row with its key. */
	public void update(T entity) {
		SQLiteStatement stmt = config.getUpdateStatement();
		synchronized (stmt) {
			bindValues(stmt, entity);
			// The key is bound after all the column parameters. With 5 columns, SET takes
			// parameters 1 to 5 and the key is parameter 6, which matches the WHERE that
			// getUpdateStatement appends.
			bindKey(stmt, config.allColumns.length + 1, getKey(entity));
			stmt.executeUpdateDelete();
		}
	}

	public void delete(T entity) {
		deleteByKey(getKey(entity));
	}

	public void deleteByKey(K key) {
		SQLiteStatement stmt = config.getDeleteStatement();
		synchronized (stmt) {
			// Clears any values left by an earlier call before the key is bound.
			stmt.clearBindings();
			bindKey(stmt, 1, key);
			stmt.executeUpdateDelete();
		}
	}

	private void bindKey(SQLiteStatement stmt, int index, K key) {
		// Long keys are bound as integers; a key of any other type is bound as its toString text.
		if (key instanceof Long) {
			stmt.bindLong(index, (Long) key);
		} else if (key != null) {
			stmt.bindString(index, key.toString());
		}
	}

	public void deleteAll() {
		// Runs directly, without a cached statement, and removes every row of the table.
		db.execSQL("DELETE FROM \"" + config.tablename + "\"");
	}

	public List<T> loadAll() {
		// An empty where clause selects every row.
		return queryRaw("");
	}

	/**
	 * Reads the entities of the rows that the where clause selects, e.g. "WHERE NAME=?"; the
	 * table's alias is T.
	 */
	public List<T> queryRaw(String where, String... selectionArg) {
		Cursor cursor = db.rawQuery(config.selectAll() + where, selectionArg);
		try {
			// getCount sizes the list before any row is read. For example, 3 matching rows give a
			// list with capacity 3.
			List<T> entities = new ArrayList<T>(cursor.getCount());
			while (cursor.moveToNext()) {
				// Offset 0, because selectAll lists the entity's columns first, in ordinal order.
				entities.add(readEntity(cursor, 0));
			}
			return entities;
		} finally {
			// The cursor is closed even if readEntity throws.
			cursor.close();
		}
	}

	public QueryBuilder<T> queryBuilder() {
		return new QueryBuilder<T>(this);
	}
}
