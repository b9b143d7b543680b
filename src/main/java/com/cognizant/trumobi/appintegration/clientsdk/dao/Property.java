/*
 * Unchanging description of one column. DaoConfig uses it to order and name the columns, and the
 * query classes use it to build conditions.
 */
package com.cognizant.trumobi.appintegration.clientsdk.dao;

import com.cognizant.trumobi.appintegration.clientsdk.dao.query.WhereCondition;

/**
 * Meta data of one entity property: its field name, its column and its place among the columns.
 */
public class Property {
	/**
	 * 0-based position of the column. DaoConfig requires the ordinals of a table to run from 0
	 * with no gaps.
	 */
	public final int ordinal;
	public final Class<?> type;
	public final String name;
	public final boolean primaryKey;
	public final String columnName;

	public Property(int ordinal, Class<?> type, String name, boolean primaryKey, String columnName) {
		this.ordinal = ordinal;
		this.type = type;
		this.name = name;
		this.primaryKey = primaryKey;
		this.columnName = columnName;
	}

	/** Condition "column = value"; the value may be set later through Query.setParameter. */
	public WhereCondition eq(Object value) {
		// The ? is filled from value when QueryBuilder.build runs.
		return new WhereCondition(this, "=?", value);
	}
}
