/*
 * Maps entity classes to the DAO instances that serve them; subclasses fill the map through
 * registerDao.
 */
package com.cognizant.trumobi.appintegration.clientsdk.dao;

import java.util.HashMap;
import java.util.Map;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * A session on one database holding a DAO for each entity class of its model.
 */
public class AbstractDaoSession {
	private final SQLiteDatabase db;
	private final Map<Class<?>, AbstractDao<?, ?>> entityToDao = new HashMap<Class<?>, AbstractDao<?, ?>>();

	public AbstractDaoSession(SQLiteDatabase db) {
		this.db = db;
	}

	protected <T> void registerDao(Class<T> entityClass, AbstractDao<T, ?> dao) {
		entityToDao.put(entityClass, dao);
	}

	public AbstractDao<?, ?> getDao(Class<? extends Object> entityClass) {
		// The lookup is by exact class, so an unregistered class, or a subclass of a registered
		// entity, gives null.
		return entityToDao.get(entityClass);
	}
}
