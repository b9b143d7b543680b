/*
 * Binds the SYNCSTATISTICS table to the EntityDao base class and describes the eight columns of a
 * sync statistics row: id, orchestration name, record count, table name, action type, message,
 * status and job date. It adds nothing but the two constructors.
 */
package com.cognizant.trumobi.appintegration.clientsdk.model;

import com.cognizant.trumobi.appintegration.clientsdk.dao.Property;
import com.cognizant.trumobi.appintegration.clientsdk.dao.internal.DaoConfig;
import com.cognizant.trumobi.appintegration.clientsdk.db.DaoSession;
import com.cognizant.trumobi.appintegration.clientsdk.db.EntityDao;

public class SyncStatisticsDao extends EntityDao{

	 public static final String TABLENAME = "SYNCSTATISTICS";
	    
	    /**
	     * Properties of entity SyncStatistics.<br/>
	     * Can be used for QueryBuilder and for referencing column names.
	     */
	    public static class Properties {
	        /**
	         * Column names here match the property names exactly, in camel case, unlike the
	         * upper-case column names in the other DAOs of this package.
	         */
	        public final static Property id = new Property(0, Long.class, "id", true,"id");
	        public final static Property orchName = new Property(1, String.class, "orchName", false,"orchName");
	        /**
	         * recordsToSync is the only Long besides id; jobDate is kept as a String, not as a
	         * date type.
	         */
	        public final static Property recordsToSync = new Property(2, Long.class, "recordsToSync", false,"recordsToSync");
	        public final static Property tableName = new Property(3, String.class, "tableName", false,"tableName");
	        public final static Property actionType = new Property(4, String.class, "actionType", false,"actionType");
	        public final static Property message = new Property(5, String.class, "message", false,"message");
	        public final static Property status = new Property(6, String.class, "status", false,"status");
	        public final static Property jobDate = new Property(7, String.class, "jobDate", false,"jobDate");
	     };
	    
	    public SyncStatisticsDao(DaoConfig config) {
	        super(config,TABLENAME);
	    }
	    
	    public SyncStatisticsDao(DaoConfig config, DaoSession daoSession) {
	        super(config, daoSession,TABLENAME);
	    }
	
}
