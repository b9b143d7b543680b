/*
 * Holds a where clause and its parameter values for one DAO and runs them through queryRaw.
 */
package com.cognizant.trumobi.appintegration.clientsdk.dao.query;

import com.cognizant.trumobi.appintegration.clientsdk.dao.AbstractDao;

import java.util.List;

/**
 * A built query with its parameters; forCurrentThread gives a copy to bind and run.
 */
public class Query<T> {
	private final AbstractDao<T, ?> dao;
	private final String where;
	private final String[] parameters;

	Query(AbstractDao<T, ?> dao, String where, String[] parameters) {
		this.dao = dao;
		this.where = where;
		this.parameters = parameters;
	}

	public Query<T> forCurrentThread() {
		// Each copy gets its own parameter array, so calling setParameter on the copy leaves the
		// original unchanged.
		return new Query<T>(dao, where, parameters.clone());
	}

	public void setParameter(int index, Object parameter) {
		// index is 0-based, one per condition in build order. A null value stays null; anything
		// else is bound as its toString text.
		parameters[index] = parameter == null ? null : parameter.toString();
	}

	public List<T> list() {
		return dao.queryRaw(where, parameters);
	}
}
