/*
 * Ties AsyncTransaction to the ASYNCTRANSACTION table by passing the table name up to EntityDao
 * and declaring one Property per field. Nothing else is added here, so any lookups and writes come
 * from EntityDao. The two constructors differ only in whether a DaoSession is passed along.
 */
package com.cognizant.trumobi.appintegration.clientsdk.model;

import com.cognizant.trumobi.appintegration.clientsdk.dao.Property;
import com.cognizant.trumobi.appintegration.clientsdk.dao.internal.DaoConfig;
import com.cognizant.trumobi.appintegration.clientsdk.db.DaoSession;
import com.cognizant.trumobi.appintegration.clientsdk.db.EntityDao;

public class AsyncTransactionDao extends EntityDao {

    public static final String TABLENAME = "ASYNCTRANSACTION";

    /**
     * Positions 0 to 8 follow the field order of AsyncTransaction, column names equal the property
     * names, and only id has the boolean set to true.
     */
    public static class Properties {
        public final static Property id = new Property(0, Long.class, "id", true, "id");
        public final static Property epsName = new Property(1, String.class, "epsName", false, "epsName");
        public final static Property requestTable = new Property(2, String.class, "requestTable", false, "requestTable");
        /**
         * Declared with String.class to match the String field, so the count is stored as text.
         */
        public final static Property noOfRecords = new Property(3, String.class, "noOfRecords", false, "noOfRecords");
        public final static Property jobId = new Property(4, String.class, "jobId", false, "jobId");
        public final static Property clientTransactionId = new Property(5, String.class, "clientTransactionId", false, "clientTransactionId");
        public final static Property clientTransactionGroupId = new Property(6, String.class, "clientTransactionGroupId", false, "clientTransactionGroupId");
        public final static Property status = new Property(7, String.class, "status", false, "status");
        public final static Property jobDate = new Property(8, String.class, "jobDate", false, "jobDate");
    }

    
    public AsyncTransactionDao(DaoConfig config) {
        super(config, TABLENAME);
    }
    
    public AsyncTransactionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, TABLENAME);
    }
}
