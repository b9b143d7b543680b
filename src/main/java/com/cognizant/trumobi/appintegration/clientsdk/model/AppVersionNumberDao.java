/*
 * Gives access to AppVersionNumber rows in the APPVERSIONNUMBER table through EntityDao and adds
 * one lookup by orchestration id. That lookup builds its Query once, keeps it in a field shared by
 * every caller, and binds the id on each call.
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

public class AppVersionNumberDao extends EntityDao {

    public static final String TABLENAME = "APPVERSIONNUMBER";

    /**
     * The first argument is the position, and the boolean is true only for Id.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "Id", true, "ID");
        public final static Property orchestrationId = new Property(1, Long.class, "orchestrationId", false, "ORCHESTRATION_ID");
        public final static Property appVersion = new Property(2, String.class, "appVersion", false, "APP_VERSION");
    }

    
    public AppVersionNumberDao(DaoConfig config) {
        super(config, TABLENAME);
    }
    
    public AppVersionNumberDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, TABLENAME);
    }

    public List<AppVersionNumber> executeQuery(long orchestrationId) { 
        synchronized (this) { 
            // The null check runs under the lock, so concurrent first calls build the query only
            // once.
            if (appVersionNumberQuery == null) { 
                QueryBuilder<Entity> queryBuilder = queryBuilder();
                // placeholder value, bound per call through setParameter
                queryBuilder.where(Properties.orchestrationId.eq(null));
                appVersionNumberQuery = queryBuilder.build(); 
            } 
        } 
        Query query = appVersionNumberQuery.forCurrentThread();
        // Index 0 is the single eq placeholder from the where clause, so executeQuery(7) lists the
        // rows whose ORCHESTRATION_ID is 7.
        query.setParameter(0, orchestrationId);
        return query.list();
    } 
    /**
     * Null until the first executeQuery call.
     */
    private Query<Entity> appVersionNumberQuery;
}
