/*
 * Data access for the ACTIONTYPE table: Property descriptors map each entity field to a column,
 * and one lookup returns the rows for an orchestration id. The lookup builds its query once and
 * caches it in actionTypeQuery. Each call then takes the per-thread query, binds the id and lists
 * the matches.
 */
package com.cognizant.trumobi.appintegration.clientsdk.model;

import com.cognizant.trumobi.appintegration.clientsdk.dao.Property;
import com.cognizant.trumobi.appintegration.clientsdk.dao.internal.DaoConfig;
import com.cognizant.trumobi.appintegration.clientsdk.dao.query.Query;
import com.cognizant.trumobi.appintegration.clientsdk.dao.query.QueryBuilder;
import com.cognizant.trumobi.appintegration.clientsdk.db.DaoSession;
import com.cognizant.trumobi.appintegration.clientsdk.db.Entity;
import com.cognizant.trumobi.appintegration.clientsdk.db.EntityDao;

import java.util.List;

public class ActionTypeDao extends EntityDao {

	/**
	 * 
	 * @param config
	 */
	public ActionTypeDao(DaoConfig config) {
		super(config, TABLENAME);
	}

	/**
	 * 
	 * @param config
	 * @param daoSession
	 */
	public ActionTypeDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession, TABLENAME);
	}

	public static final String TABLENAME = "ACTIONTYPE";

	/**
	 * Properties of entity ActionType.
	 */
	public static class Properties {
		/**
		 * Each Property gives the column index, Java type, field name, primary-key flag and column
		 * name. Id at index 0 is the only key.
		 */
		public final static Property Id = new Property(0, Long.class, "Id", true, "ID");
		public final static Property orchestrationId = new Property(1, Long.class, "orchestrationId", false, "ORCHESTRATION_ID");
		public final static Property actionType = new Property(2, String.class, "actionType", false, "ACTION_TYPE");
		public final static Property requestContentType = new Property(3, String.class, "requestContentType", false, "REQUEST_CONTENT_TYPE");
		public final static Property responseContentType = new Property(4, String.class, "responseContentType", false, "RESPONSE_CONTENT_TYPE");
	};

	/**
	 * Built lazily by the first executeQuery call and reused by every later call.
	 */
	private Query<Entity> actionTypeQuery;

	/**
	 * 
	 * @param orchestrationId
	 * @return
	 */
	public List<ActionType> executeQuery(long orchestrationId) {
		// The lock ensures that concurrent first callers build and store the query only once.
		synchronized (this) {
			if (actionTypeQuery == null) {
				QueryBuilder<Entity> queryBuilder = queryBuilder();
				// The null is a slot that setParameter(0, ...) fills on each call, and 0 refers to
				// this single condition.
				queryBuilder.where(Properties.orchestrationId.eq(null));
				actionTypeQuery = queryBuilder.build();
			}
		}
		// The parameter is bound on the query for the current thread, not on the cached one.
		Query<Entity> query = actionTypeQuery.forCurrentThread();
		query.setParameter(0, orchestrationId);
		// The double cast through List<?> relabels the Entity list as ActionType without copying
		// it. A wrong element type fails only when an element is read.
		return (List<ActionType>) (List<?>) query.list();
	}

}
