/*
 * Maps the ORCHESTRATIONTABLE table for the EntityDao base class and runs one lookup: the rows of
 * that table that belong to a given orchestration id. The Properties list gives each column its
 * ordinal, Java type, property name and column name. executeQuery builds its filter from the
 * orchestrationId entry of that list, once and under a lock, and reuses it on every later call.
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

public class OrchestrationTableDao extends EntityDao {

	 public static final String TABLENAME = "ORCHESTRATIONTABLE";
	    
	    /**
	     * Properties of entity OrchestrationTable.<br/>
	     * Can be used for QueryBuilder and for referencing column names.
	     */
	    public static class Properties {
	        /**
	         * Ordinals run 0 to 10 in column order; only tableId passes true as the fourth
	         * argument.
	         */
	        public final static Property orchestrationId = new Property(0, Long.class, "orchestrationId", false, "ORCHESTRATION_ID");
	        public final static Property tableId = new Property(1, Long.class, "tableId", true, "TABLE_ID");
	        public final static Property tableName = new Property(2, String.class, "tableName", false, "TABLE_NAME");
	        public final static Property tableType = new Property(3, String.class, "tableType", false, "TABLE_TYPE");
	        public final static Property isDynamicTable = new Property(4, Boolean.class, "isDynamicTable", false, "IS_DYNAMIC_TABLE");
	        public final static Property tableObjectName = new Property(5, String.class, "tableObjectName", false, "TABLE_OBJECT_NAME");
	        public final static Property tableObjectType = new Property(6, String.class, "tableObjectType", false, "TABLE_OBJECT_TYPE");
	        public final static Property groupId = new Property(7, Long.class, "groupId", false, "GROUP_ID");
	        public final static Property tableJoinOrder = new Property(8, Long.class, "tableJoinOrder", false, "TABLE_JOIN_ORDER");
	        public final static Property className = new Property(9, String.class, "className", false, "CLASS_NAME");
	        /**
	         * The property name here is spelled "actiontype" in lower case, while the column is
	         * ACTION_TYPE.
	         */
	        public final static Property actionType = new Property(10, String.class, "actiontype", false, "ACTION_TYPE");
	    };

	    public OrchestrationTableDao(DaoConfig config) {
	        super(config,TABLENAME);
	    }
	    
	    public OrchestrationTableDao(DaoConfig config, DaoSession daoSession) {
	        super(config, daoSession,TABLENAME);
	    }

	    /** Cached query selecting the tables of one orchestration. */
	    private Query<Entity> orchestrationTableQuery;

	   
	    
	    public List<OrchestrationTable> executeQuery(long orchId) {
	        // Synchronizing on the DAO means that two threads calling at once still build the
	        // query only once; later calls find it non-null and skip the block.
	        synchronized (this) {
	            if (orchestrationTableQuery == null) {
	                QueryBuilder<Entity> queryBuilder = queryBuilder();
	                // eq(null) leaves a placeholder in the where clause; it becomes parameter 0,
	                // which each call fills with its own id.
	                queryBuilder.where(Properties.orchestrationId.eq(null));
	                orchestrationTableQuery = queryBuilder.build();
	            }
	        }
	        // The id is set on the instance that forCurrentThread returns, not on the cached query
	        // itself; for example, executeQuery(7) binds 7 and lists the rows whose
	        // ORCHESTRATION_ID is 7.
	        Query<Entity> query = orchestrationTableQuery.forCurrentThread();
	        query.setParameter(0, orchId);
	        // list() yields an untyped List, which is returned as List<OrchestrationTable> with no
	        // element type check.
	        List entityList=query.list();
	        return entityList;
	    }
}
