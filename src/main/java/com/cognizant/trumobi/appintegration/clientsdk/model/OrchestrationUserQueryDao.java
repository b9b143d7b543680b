/*
 * Binds the ORCHESTRATIONUSERQUERY table to the EntityDao base class and lists its three columns
 * as Property entries. It adds no queries of its own, so reads and writes go through the base
 * class.
 */
package com.cognizant.trumobi.appintegration.clientsdk.model;

import com.cognizant.trumobi.appintegration.clientsdk.dao.Property;
import com.cognizant.trumobi.appintegration.clientsdk.dao.internal.DaoConfig;
import com.cognizant.trumobi.appintegration.clientsdk.db.DaoSession;
import com.cognizant.trumobi.appintegration.clientsdk.db.EntityDao;

public class OrchestrationUserQueryDao extends EntityDao{

	public static final String TABLENAME = "ORCHESTRATIONUSERQUERY"; 
	 /**
	     * Properties of entity OrchestrationUserQuery.<br/>
	     * Can be used for QueryBuilder and for referencing column names.
	     */
	    public static class Properties {
	        /**
	         * Here orchestrationId carries the true flag in the fourth argument, whereas in the
	         * orchestration table list that flag sits on tableId.
	         */
	        public final static Property orchestrationId = new Property(0, Long.class, "orchestrationId", true, "ORCHESTRATION_ID");
	        public final static Property userQueryId = new Property(1, Long.class, "userQueryId", false, "USER_QUERY_ID");
	        public final static Property userQueryString = new Property(2, String.class, "userQueryString", false, "USER_QUERY_STRING");
	    };
	    
	    public OrchestrationUserQueryDao(DaoConfig config) {
	        super(config,TABLENAME);
	    }
	    
	    public OrchestrationUserQueryDao(DaoConfig config, DaoSession daoSession) {
	        super(config, daoSession,TABLENAME);
	    }
	    
}
