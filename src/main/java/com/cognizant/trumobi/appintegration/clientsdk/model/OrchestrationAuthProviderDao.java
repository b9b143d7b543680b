/*
 * DAO for the ORCHESTRATIONAUTHPROVIDER table. Its executeQuery returns the rows whose
 * ORCHESTRATION_ID equals a given ID, and Orchestration uses it to fill its provider list.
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

public class OrchestrationAuthProviderDao extends EntityDao {

	public static final String TABLENAME = "ORCHESTRATIONAUTHPROVIDER";
	
	public OrchestrationAuthProviderDao(DaoConfig config)
	{
		super(config,TABLENAME);
	}

	public OrchestrationAuthProviderDao(DaoConfig config, DaoSession daoSession)
	{
		super(config,daoSession,TABLENAME);

	}
	
	/**
	 * Query template built once on first use and shared by all callers of this DAO.
	 */
	private Query<Entity> orchesAuthProviderQuery;
	
	public static class Properties
	{
		public final static Property Id = new Property(0, Long.class, "Id", true, "ID");
		public final static Property orchestrationId = new Property(1, Long.class, "orchestrationId", false, "ORCHESTRATION_ID");
		public final static Property providerId = new Property(2, Long.class, "providerId", false, "PROVIDER_ID");
	}
	
	public List<OrchestrationAuthProvider> executeQuery(long orchestrationId)
	{
		// Locks the one-time build so that two threads calling at the same time don't both create
		// the template.
		synchronized (this) {
			if (orchesAuthProviderQuery == null)
			{
				QueryBuilder<Entity> queryBuilder = queryBuilder();
				// eq(null) leaves a placeholder at parameter 0, which is bound per call below.
				queryBuilder.where(Properties.orchestrationId.eq(null));
				orchesAuthProviderQuery = queryBuilder.build();
			}
		}
		// Takes the current thread's instance of the shared query before binding the parameter, so
		// callers on different threads don't overwrite each other's value.
		Query<Entity> query = orchesAuthProviderQuery.forCurrentThread();
		query.setParameter(0, orchestrationId);
		// The raw list is returned unchecked as OrchestrationAuthProvider rows.
		List list = query.list();
		return list;
	}
}
