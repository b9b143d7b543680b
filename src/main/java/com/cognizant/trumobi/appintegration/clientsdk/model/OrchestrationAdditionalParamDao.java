/*
 * DAO bound to the ORCHESTRATIONADDITIONALPARAM table. It defines only constructors and column
 * metadata, with no query method of its own. Both constructors pass the table name to EntityDao,
 * and one also passes a session.
 */
package com.cognizant.trumobi.appintegration.clientsdk.model;

import com.cognizant.trumobi.appintegration.clientsdk.dao.Property;
import com.cognizant.trumobi.appintegration.clientsdk.dao.internal.DaoConfig;
import com.cognizant.trumobi.appintegration.clientsdk.db.DaoSession;
import com.cognizant.trumobi.appintegration.clientsdk.db.EntityDao;

public class OrchestrationAdditionalParamDao extends EntityDao {

	public static final String TABLENAME = "ORCHESTRATIONADDITIONALPARAM";

	public OrchestrationAdditionalParamDao(DaoConfig config)
	{
		super(config,TABLENAME);
	}

	public OrchestrationAdditionalParamDao(DaoConfig config, DaoSession daoSession)
	{
		super(config,daoSession,TABLENAME);

	}


	/**
	 * Each Property gives an index, a Java type, a field name, a flag and a column name. Only Id
	 * carries true in the flag position, and the indexes run 0 to 5 in column order.
	 */
	public static class Properties
	{
		public final static Property Id = new Property(0, Long.class, "Id", true, "ID");
		public final static Property orchestrationId = new Property(1, Long.class, "orchestrationId", false, "ORCHESTRATION_ID");
		public final static Property paramName = new Property(2, String.class, "paramName", false, "PARAM_NAME");
		public final static Property paramType = new Property(3, String.class, "paramType", false, "PARAM_TYPE");
		public final static Property actionType = new Property(4, String.class, "actionType", false, "ACTION_TYPE");
		public final static Property isEnabled = new Property(5, Boolean.class, "isEnabled", false, "IS_ENABLED");
	}
}
