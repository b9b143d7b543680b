/*
 * Binds the SYNCRUN table to the EntityDao base class and names its six columns: an id, a sync
 * time, a description, filters, a status and a force-restart value. Only the two constructors are
 * added, and queries come from the base class.
 */
package com.cognizant.trumobi.appintegration.clientsdk.model;

import com.cognizant.trumobi.appintegration.clientsdk.dao.Property;
import com.cognizant.trumobi.appintegration.clientsdk.dao.internal.DaoConfig;
import com.cognizant.trumobi.appintegration.clientsdk.db.DaoSession;
import com.cognizant.trumobi.appintegration.clientsdk.db.EntityDao;

public class SyncRunDao extends EntityDao {
	 
	
	 public static final String TABLENAME = "SYNCRUN";
	    
	    /**
	     * Properties of entity SyncRun.<br/>
	     * Can be used for QueryBuilder and for referencing column names.
	     */
	    public static class Properties {
	        /**
	         * id is the only property flagged true; every other column, force_restart included, is
	         * typed as String.
	         */
	        public final static Property id = new Property(0, Long.class, "id", true,"ID");
	        public final static Property sync_time = new Property(1, String.class, "sync_time", false,"SYNC_TIME");
	        public final static Property description = new Property(2, String.class, "description", false,"DESCRIPTION");
	        public final static Property filters = new Property(3, String.class, "filters", false,"FILTERS");
	        public final static Property status = new Property(4, String.class, "status", false,"STATUS");
	        public final static Property force_restart = new Property(5, String.class, "force_restart", false,"FORCE_RESTART");
	    };
	    
	    public SyncRunDao(DaoConfig config) {
	        super(config,TABLENAME);
	    }
	    
	    public SyncRunDao(DaoConfig config, DaoSession daoSession) {
	        super(config, daoSession,TABLENAME);
	    }

}
