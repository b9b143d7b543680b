/*
 * Pairs a property with an SQL operator text and the value for its parameter.
 */
package com.cognizant.trumobi.appintegration.clientsdk.dao.query;

import com.cognizant.trumobi.appintegration.clientsdk.dao.Property;

/**
 * A condition on one property, with the value bound to its parameter.
 */
public class WhereCondition {
	private final Property property;
	private final String op;
	final Object value;

	public WhereCondition(Property property, String op, Object value) {
		this.property = property;
		this.op = op;
		this.value = value;
	}

	void appendTo(StringBuilder builder, String tableAlias) {
		// Writes the column qualified by the alias, followed by op, for example T."NAME"=?. The
		// value itself is not written here.
		builder.append(tableAlias).append(".\"").append(property.columnName).append('"').append(op);
	}
}
