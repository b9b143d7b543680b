/*
 * Built by reflection from a DAO class: the public static TABLENAME string gives the table name,
 * and the static Property fields of the nested Properties class give the columns. The constructor
 * sorts the properties by ordinal, checks that they run from 0 to n-1, and picks the first primary
 * key. Each SQL getter then builds one statement, compiles it and caches it. clone shares the
 * parsed metadata but starts with no statements and no identity scope, so each copy compiles its
 * own statements.
 */
package com.cognizant.trumobi.appintegration.clientsdk.dao.internal;

import com.cognizant.trumobi.appintegration.clientsdk.dao.AbstractDao;
import com.cognizant.trumobi.appintegration.clientsdk.dao.Property;
import com.cognizant.trumobi.appintegration.clientsdk.dao.identityscope.IdentityScopeType;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

/**
 * The table of one DAO, read from its TABLENAME and nested Properties, with its SQL statements,
 * compiled on first use.
 */
public final class DaoConfig implements Cloneable {

	public final SQLiteDatabase db;
	public final String tablename;
	/** The properties in ordinal order, which is the order of the table's columns. */
	public final Property[] properties;
	public final String[] allColumns;
	public final Property pkProperty;

	private IdentityScopeType identityScopeType;
	private SQLiteStatement insertStatement;
	private SQLiteStatement insertOrReplaceStatement;
	private SQLiteStatement updateStatement;
	private SQLiteStatement deleteStatement;

	public DaoConfig(SQLiteDatabase db, Class<? extends AbstractDao<?, ?>> daoClass) {
		this.db = db;
		try {
			// get(null) reads a static field. A missing or non-static field ends in the
			// IllegalArgumentException thrown below.
			tablename = (String) daoClass.getField("TABLENAME").get(null);
			List<Property> list = new ArrayList<Property>();
			// The nested class is loaded by its binary name, for example FooDao$Properties.
			for (Field field : Class.forName(daoClass.getName() + "$Properties").getDeclaredFields()) {
				// Only static fields of type Property count; any other constants in the class are
				// skipped.
				if (Modifier.isStatic(field.getModifiers()) && field.getType() == Property.class) {
					list.add((Property) field.get(null));
				}
			}
			properties = list.toArray(new Property[list.size()]);
		} catch (Exception e) {
			throw new IllegalArgumentException("Could not read the table of " + daoClass, e);
		}
		Arrays.sort(properties, new Comparator<Property>() {
			@Override
			public int compare(Property a, Property b) {
				return a.ordinal - b.ordinal;
			}
		});
		allColumns = new String[properties.length];
		Property pk = null;
		for (int i = 0; i < properties.length; i++) {
			// After sorting, ordinals 0,1,2 pass; 0,2,3 fails at index 1, and so does a duplicate
			// such as 0,0.
			if (properties[i].ordinal != i) {
				throw new IllegalArgumentException("Property ordinals of " + daoClass + " do not run 0.." + (properties.length - 1));
			}
			allColumns[i] = properties[i].columnName;
			// If several properties are marked as primary key, the one with the lowest ordinal is
			// used.
			if (properties[i].primaryKey && pk == null) {
				pk = properties[i];
			}
		}
		pkProperty = pk;
	}

	/**
	 * Copies only the metadata, so the statement fields and the identity scope start out null.
	 */
	private DaoConfig(DaoConfig source) {
		db = source.db;
		tablename = source.tablename;
		properties = source.properties;
		allColumns = source.allColumns;
		pkProperty = source.pkProperty;
	}

	@Override
	public DaoConfig clone() {
		return new DaoConfig(this);
	}

	/**
	 * Sets the identity scope of the DAO built on this config. Entities are always read anew
	 * from their rows, as callers change loaded objects and the rows with raw SQL.
	 */
	public void initIdentityScope(IdentityScopeType type) {
		identityScopeType = type;
	}

	/**
	 * Synchronized so that two threads cannot both compile the statement and overwrite each
	 * other's copy.
	 */
	public synchronized SQLiteStatement getInsertStatement() {
		if (insertStatement == null) {
			insertStatement = db.compileStatement(insertSql("INSERT INTO "));
		}
		return insertStatement;
	}

	public synchronized SQLiteStatement getInsertOrReplaceStatement() {
		if (insertOrReplaceStatement == null) {
			insertOrReplaceStatement = db.compileStatement(insertSql("INSERT OR REPLACE INTO "));
		}
		return insertOrReplaceStatement;
	}

	/** Binds every column in ordinal order, then the key after them. */
	public synchronized SQLiteStatement getUpdateStatement() {
		if (updateStatement == null) {
			StringBuilder sql = new StringBuilder("UPDATE \"").append(tablename).append("\" SET ");
			for (int i = 0; i < allColumns.length; i++) {
				// For example, columns A and B with A as the key give UPDATE "tab" SET "A"=?,"B"=?
				// WHERE "A"=?.
				sql.append(i == 0 ? "\"" : ",\"").append(allColumns[i]).append("\"=?");
			}
			updateStatement = db.compileStatement(sql.append(whereKey()).toString());
		}
		return updateStatement;
	}

	public synchronized SQLiteStatement getDeleteStatement() {
		if (deleteStatement == null) {
			deleteStatement = db.compileStatement("DELETE FROM \"" + tablename + "\"" + whereKey());
		}
		return deleteStatement;
	}

	/** The SELECT of all columns in ordinal order from the table, aliased T. */
	public String selectAll() {
		StringBuilder sql = new StringBuilder("SELECT ");
		for (int i = 0; i < allColumns.length; i++) {
			// Each column is quoted and qualified with the alias T, which the where clauses built
			// by QueryBuilder refer to.
			sql.append(i == 0 ? "T.\"" : ",T.\"").append(allColumns[i]).append('"');
		}
		return sql.append(" FROM \"").append(tablename).append("\" T ").toString();
	}

	private String insertSql(String insert) {
		// For example, columns A and B give INSERT INTO "tab" ("A","B") VALUES (?,?).
		StringBuilder sql = new StringBuilder(insert).append('"').append(tablename).append("\" (");
		StringBuilder values = new StringBuilder();
		for (int i = 0; i < allColumns.length; i++) {
			sql.append(i == 0 ? "\"" : ",\"").append(allColumns[i]).append('"');
			values.append(i == 0 ? "?" : ",?");
		}
		return sql.append(") VALUES (").append(values).append(')').toString();
	}

	private String whereKey() {
		// Uses the primary key column that the constructor chose.
		return " WHERE \"" + pkProperty.columnName + "\"=?";
	}
}
