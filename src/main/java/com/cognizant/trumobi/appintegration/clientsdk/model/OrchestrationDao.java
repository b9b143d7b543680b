/*
 * Registers the ORCHESTRATION table with the EntityDao base: both constructors pass the table name
 * up, and Properties maps each column's ordinal, Java type, field name, key flag and SQL name. No
 * query of its own is built here. The sibling DAOs in this package each cache a filtered query;
 * this one relies only on what the base class offers.
 */
package com.cognizant.trumobi.appintegration.clientsdk.model;

import com.cognizant.trumobi.appintegration.clientsdk.dao.Property;
import com.cognizant.trumobi.appintegration.clientsdk.dao.internal.DaoConfig;
import com.cognizant.trumobi.appintegration.clientsdk.db.DaoSession;
import com.cognizant.trumobi.appintegration.clientsdk.db.EntityDao;

/**
 * DAO for the ORCHESTRATION table, which backs Orchestration.
 */
public class OrchestrationDao extends EntityDao {

	/**
	 * Both constructors hand this name to EntityDao, so this constant is the one place the table
	 * name is set in this class.
	 */
	public static final String TABLENAME = "ORCHESTRATION";


	public OrchestrationDao(DaoConfig config)
	{
		super(config,TABLENAME);
	}


	public OrchestrationDao(DaoConfig config, DaoSession daoSession)
	{
		super(config,daoSession,TABLENAME);

	}


	/**
	 * Ordinals 0 to 14 follow column order. Reordering or inserting a property changes which
	 * column each one maps to.
	 */
	public static class Properties
	{
		/**
		 * Id is the only property whose key flag is true, so it alone is the primary key.
		 */
		public final static Property Id = new Property(0, Long.class, "Id", true, "ID");
		public final static Property orchestrationId = new Property(1, Long.class, "orchestrationId", false, "ORCHESTRATION_ID");
		public final static Property orchestrationName = new Property(2, String.class, "orchestrationName", false, "ORCHESTRATION_NAME");
		public final static Property orchestrationUrl = new Property(3, String.class, "orchestrationUrl", false, "ORCHESTRATION_URL");
		/**
		 * The column name is "groupId" exactly as written, not upper case like the rest, and
		 * queries use this exact name.
		 */
		public final static Property groupId = new Property(4, Long.class, "groupId", false, "groupId");
		/**
		 * Boolean columns are declared with the boxed Boolean type, though Orchestration keeps
		 * these fields as primitive boolean.
		 */
		public final static Property isSystemGenerated = new Property(5, Boolean.class, "isSystemGenerated", false, "IS_SYSTEM_GENERATED");
		public final static Property isAuthentication = new Property(6, Boolean.class, "isAuthentication", false, "IS_AUTHENTICATION");
		public final static Property orchestrationCategory = new Property(7, String.class, "orchestrationCategory", false, "ORCHESTRATION_CATEGORY");
		public final static Property isLocationContextRequired = new Property(8, Boolean.class, "isLocationContextRequired", false, "IS_LOCATION_CONTEXT_REQUIRED");
		public final static Property isRestful = new Property(9, Boolean.class, "isRestful", false, "IS_RESTFUL");
        /**
         * isDataTransitEps and isPrimaryApp have columns here, yet the full Orchestration
         * constructor never sets them, so on that object they change only through their setters.
         */
        public final static Property isDataTransitEps = new Property(10, Boolean.class, "isDataTransitEps", false, "IS_DATA_TRANSIT_EPS");
        public final static Property isRequestStream = new Property(11, Boolean.class, "isRequestStream", false, "IS_REQUEST_STREAM");
        public final static Property isResponseStream = new Property(12, Boolean.class, "isResponseStream", false, "IS_RESPONSE_STREAM");
        public final static Property syncHandlerClassName = new Property(13, String.class, "syncHandlerClassName", false, "SYNC_HANDLER_CLASS_NAME");
        public final static Property isPrimaryApp = new Property(14, Boolean.class, "isPrimaryApp", false, "IS_PRIMARY_APP");
	}

}
