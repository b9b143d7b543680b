/*
 * DAO for the ORCHESTRATIONTABLECOLUMN table. It describes the table's 13 columns in Properties
 * and offers one lookup: executeQuery returns every column row of a given table by TABLE_ID.
 * OrchestrationTable.getOrchestrationTableColumn calls that lookup the first time its column list
 * is needed. The query is compiled once, under a lock, and then each call uses a per-thread
 * instance of it with a fresh parameter.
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

public class OrchestrationTableColumnDao extends EntityDao {
    public static final String TABLENAME = "ORCHESTRATIONTABLECOLUMN";

    public OrchestrationTableColumnDao(DaoConfig config)
    {
        super(config,TABLENAME);

    }


    public OrchestrationTableColumnDao(DaoConfig config, DaoSession daoSession)
    {
        super(config,daoSession,TABLENAME);

    }

    /**
     * Here columnId, not tableId, carries the true flag. tableId sits at index 0 as an ordinary
     * column that rows are filtered by.
     */
    public static class Properties
    {
        public final static Property tableId = new Property(0, Long.class, "tableId", false, "TABLE_ID");
        public final static Property columnId = new Property(1, Long.class, "columnId", true, "COLUMN_ID");
        public final static Property columnName = new Property(2, String.class, "columnName", false, "COLUMN_NAME");
        public final static Property dataType = new Property(3, String.class, "dataType", false, "DATA_TYPE");
        public final static Property columnType = new Property(4, String.class, "columnType", false, "COLUMN_TYPE");
        public final static Property isIndexRequired = new Property(5, Boolean.class, "isIndexRequired", false, "IS_INDEX_REQUIRED");
        public final static Property indexType = new Property(6, String.class, "indexType", false, "INDEX_TYPE");
        public final static Property isPrimaryKey = new Property(7, Boolean.class, "isPrimaryKey", false, "IS_PRIMARY_KEY");
        public final static Property isDynamicColumn = new Property(8, Boolean.class, "isDynamicColumn", false, "IS_DYNAMIC_COLUMN");
        public final static Property actionType = new Property(9, String.class, "actionType", false, "ACTION_TYPE");
        public final static Property isEncryptable = new Property(10, Boolean.class, "isEncryptable", false, "IS_ENCRYPTABLE");
        public final static Property paramType = new Property(11, String.class, "paramType", false, "PARAM_TYPE");
        public final static Property contentType = new Property(12, String.class, "contentType", false, "CONTENT_TYPE");


    }

    /**
     * Shared template, created lazily by the first executeQuery call.
     */
    private Query<Entity> orchestrationTableColQuery;

    public List<OrchestrationTableColumn> executeQuery(long tableId)
    {
        // The lock covers only the build; running the query below happens outside it.
        synchronized (this) {
            if (orchestrationTableColQuery == null) {
                QueryBuilder<Entity> queryBuilder = queryBuilder();
                // Filters on TABLE_ID with a placeholder at index 0, left null until bound.
                queryBuilder.where(Properties.tableId.eq(null));
                orchestrationTableColQuery = queryBuilder.build();
            }
        }
        // Each thread gets its own instance, so setting the parameter doesn't change the shared
        // template.
        Query<Entity> query = orchestrationTableColQuery.forCurrentThread();
        // Binds the caller's tableId to placeholder 0. For tableId 3, the query returns all rows
        // with TABLE_ID 3.
        query.setParameter(0, tableId);
        // query.list() returns a raw list that is handed back unchecked as
        // OrchestrationTableColumn rows.
        List list = query.list();
        return list;
    }

}
