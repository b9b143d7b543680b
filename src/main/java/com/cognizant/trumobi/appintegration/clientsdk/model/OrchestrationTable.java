/*
 * Metadata for one table used by an orchestration: its name, type, object name, join order and
 * group. Its column list is read lazily from OrchestrationTableColumnDao by tableId and cached.
 * The parentTable list of SyncStatistics starts empty and is only stored and returned. A null
 * column cache causes a query on the next get, while a set list is used as is.
 */
package com.cognizant.trumobi.appintegration.clientsdk.model;

import android.content.Context;

import com.cognizant.trumobi.appintegration.clientsdk.core.ClientSDKHelper;
import com.cognizant.trumobi.appintegration.clientsdk.db.DaoSession;
import com.cognizant.trumobi.appintegration.clientsdk.db.Entity;

import java.util.ArrayList;
import java.util.List;

public class OrchestrationTable extends Entity
{

    /**
     * Boxed key used as the filter for the column lookup. It must be non-null before
     * getOrchestrationTableColumn runs, because it is unboxed to long there.
     */
    private Long tableId;

    /**
     * Primitive long, so it defaults to 0 when never set.
     */
    private long orchestrationId;

    private String actionType;

    private String tableName;

    private String tableType;

    private boolean isDynamicTable;

    private String tableObjectName;

    private String tableObjectType;

    private long tableJoinOrder;

    private long groupId;

    private String className;

    /**
     * Null until first loaded or set.
     */
    private List<OrchestrationTableColumn> orchestrationTableColumn;

    /**
     * Starts as an empty list, so getParentTable returns a usable list unless a setter or
     * constructor puts null in.
     */
    private List<SyncStatistics> parentTable = new ArrayList<SyncStatistics>();

    public Long getTableId()
    {
        return tableId;
    }

    public void setTableId(Long tableId)
    {
        this.tableId = tableId;
    }

    public long getOrchestrationId()
    {
        return orchestrationId;
    }

    public void setOrchestrationId(long orchestrationId)
    {
        this.orchestrationId = orchestrationId;
    }

    public String getActionType()
    {
        return actionType;
    }

    public void setActionType(String actionType)
    {
        this.actionType = actionType;
    }

    public String getTableName()
    {
        return tableName;
    }

    public void setTableName(String tableName)
    {
        this.tableName = tableName;
    }

    public String getTableType()
    {
        return tableType;
    }

    public void setTableType(String tableType)
    {
        this.tableType = tableType;
    }

    public boolean isDynamicTable()
    {
        return isDynamicTable;
    }

    public void setDynamicTable(boolean isDynamicTable)
    {
        this.isDynamicTable = isDynamicTable;
    }

    public String getTableObjectName()
    {
        return tableObjectName;
    }

    public void setTableObjectName(String tableObjectName)
    {
        this.tableObjectName = tableObjectName;
    }

    public String getTableObjectType()
    {
        return tableObjectType;
    }

    public void setTableObjectType(String tableObjectType)
    {
        this.tableObjectType = tableObjectType;
    }

    public long getTableJoinOrder()
    {
        return tableJoinOrder;
    }

    public void setTableJoinOrder(long joinOrder)
    {
        this.tableJoinOrder = joinOrder;
    }

    public long getGroupId()
    {
        return groupId;
    }

    public void setGroupId(long groupId)
    {
        this.groupId = groupId;
    }

    public String getClassName()
    {
        return className;
    }

    public void setClassName(String className)
    {
        this.className = className;
    }

    /**
     * On the first call it fetches the metadata session and queries columns whose TABLE_ID equals
     * tableId. It caches the result, so later calls skip the database.
     */
    public List<OrchestrationTableColumn> getOrchestrationTableColumn()
    {

        if (orchestrationTableColumn == null)
        {

            DaoSession daoSession = null;
            Context mContext = ClientSDKHelper.getContext();

            // A failure to get the session is only printed here; the DAO lookup below still runs
            // with whatever daoSession holds.
            try
            {
                daoSession = ClientSDKHelper.getInstance(mContext).getMetaDBManager().getDaoSession(mContext);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            OrchestrationTableColumnDao orchestrationTableColumnDao = (OrchestrationTableColumnDao) daoSession.getDao(OrchestrationTableColumn.class);
            // For example, with tableId 7 the DAO binds 7 to its TABLE_ID placeholder and returns
            // the columns of that table.
            orchestrationTableColumn = orchestrationTableColumnDao.executeQuery(tableId);
        }
        return orchestrationTableColumn;
    }


    public void setOrchestrationTableColumn(List<OrchestrationTableColumn> orchestrationTableColumn)
    {
        this.orchestrationTableColumn = orchestrationTableColumn;
    }

    public List<SyncStatistics> getParentTable()
    {
        return parentTable;
    }

	public void setParentTable(List<SyncStatistics> parentTable) {
		this.parentTable = parentTable;
	}

	/**
	 * Every field is taken from the arguments, including parentTable, so passing null here
	 * replaces the default empty list. A non-null column list pre-fills the cache.
	 */
	public OrchestrationTable(Long tableId, long orchestrationId, String actionType, String tableName, String tableType,
			boolean isDynamicTable, String tableObjectName, String tableObjectType, long joinOrder, long groupId,
			String className, List<OrchestrationTableColumn> orchestrationTableColumn, List<SyncStatistics> parentTable) {
		super();
		this.tableId = tableId;
		this.orchestrationId = orchestrationId;
		this.actionType = actionType;
		this.tableName = tableName;
		this.tableType = tableType;
		this.isDynamicTable = isDynamicTable;
		this.tableObjectName = tableObjectName;
		this.tableObjectType = tableObjectType;
		this.tableJoinOrder = joinOrder;
		this.groupId = groupId;
		this.className = className;
		this.orchestrationTableColumn = orchestrationTableColumn;
		this.parentTable = parentTable;
	}

	/**
	 * Keeps the default empty parentTable and leaves the column cache null.
	 */
	public OrchestrationTable() {
		super();
	}

}
