/*
 * Base for the object that owns one database and its schema version. Subclasses register each DAO
 * class, which builds that DAO's DaoConfig once, and they create the sessions that work on the
 * database.
 */
package com.cognizant.trumobi.appintegration.clientsdk.dao;

import com.cognizant.trumobi.appintegration.clientsdk.dao.identityscope.IdentityScopeType;
import com.cognizant.trumobi.appintegration.clientsdk.dao.internal.DaoConfig;

import java.util.HashMap;
import java.util.Map;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * The model of one database: a DaoConfig for each registered DAO class, and the sessions on it.
 */
public abstract class AbstractDaoMaster {
	protected final SQLiteDatabase db;
	protected final int schemaVersion;
	protected final Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap = new HashMap<Class<? extends AbstractDao<?, ?>>, DaoConfig>();

	public AbstractDaoMaster(SQLiteDatabase db, int schemaVersion) {
		this.db = db;
		this.schemaVersion = schemaVersion;
	}

	protected void registerDaoClass(Class<? extends AbstractDao<?, ?>> daoClass) {
		// Registering a class a second time replaces its config with a newly built one, and the
		// statements compiled by the old config are no longer used.
		daoConfigMap.put(daoClass, new DaoConfig(db, daoClass));
	}

	public abstract AbstractDaoSession newSession();

	public abstract AbstractDaoSession newSession(IdentityScopeType type);
}
