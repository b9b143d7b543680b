/*
 * Binds ApplicationLog's seven values to the APPLICATIONLOG table by handing the table name to
 * EntityDao, and adds no queries of its own. The two constructors differ only in whether a
 * DaoSession is also passed along.
 */
package com.cognizant.trumobi.appintegration.clientsdk.model;

import com.cognizant.trumobi.appintegration.clientsdk.dao.Property;
import com.cognizant.trumobi.appintegration.clientsdk.dao.internal.DaoConfig;
import com.cognizant.trumobi.appintegration.clientsdk.db.DaoSession;
import com.cognizant.trumobi.appintegration.clientsdk.db.EntityDao;

public class ApplicationLogDao extends EntityDao {

    public static final String TABLENAME = "APPLICATIONLOG";

    /**
     * Each descriptor uses the same lower-case name for both the property and the column.
     * Positions run from 0 to 6, and the boolean is set only for id.
     */
    public static class Properties {
        public final static Property id = new Property(0, Long.class, "id", true, "id");
        public final static Property log_level = new Property(1, String.class, "log_level", false, "log_level");
        public final static Property created_date = new Property(2, String.class, "created_date", false, "created_date");
        public final static Property source = new Property(3, String.class, "source", false, "source");
        public final static Property transaction_id = new Property(4, String.class, "transaction_id", false, "transaction_id");
        public final static Property category = new Property(5, String.class, "category", false, "category");
        public final static Property message = new Property(6, String.class, "message", false, "message");
    }

    
    public ApplicationLogDao(DaoConfig config) {
        super(config, TABLENAME);
    }
    
    public ApplicationLogDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, TABLENAME);
    }
}
