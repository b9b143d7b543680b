/*
 * Collects conditions and turns them into a Query: a WHERE clause over the alias T used by
 * DaoConfig.selectAll, and one string parameter for each condition.
 */
package com.cognizant.trumobi.appintegration.clientsdk.dao.query;

import com.cognizant.trumobi.appintegration.clientsdk.dao.AbstractDao;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a query over one DAO's table from conditions joined with AND.
 */
public class QueryBuilder<T> {
	private final AbstractDao<T, ?> dao;
	private final List<WhereCondition> conditions = new ArrayList<WhereCondition>();

	public QueryBuilder(AbstractDao<T, ?> dao) {
		this.dao = dao;
	}

	public QueryBuilder<T> where(WhereCondition condition, WhereCondition... more) {
		conditions.add(condition);
		for (WhereCondition next : more) {
			conditions.add(next);
		}
		return this;
	}

	public Query<T> build() {
		StringBuilder where = new StringBuilder();
		String[] parameters = new String[conditions.size()];
		// For example, two eq conditions on A and B give WHERE T."A"=? AND T."B"=?. With no
		// conditions the clause is empty and every row is selected.
		for (int i = 0; i < conditions.size(); i++) {
			where.append(i == 0 ? "WHERE " : " AND ");
			conditions.get(i).appendTo(where, "T");
			Object value = conditions.get(i).value;
			// Each condition adds exactly one parameter, in the same order as its ? mark.
			parameters[i] = value == null ? null : value.toString();
		}
		return new Query<T>(dao, where.toString(), parameters);
	}
}
