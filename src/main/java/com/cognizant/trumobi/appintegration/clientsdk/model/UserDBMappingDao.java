/*
 * Describes the USERDBMAPPING table for the DAO layer. The nested Properties class lists each
 * column as a Property with its ordinal, Java type, field name, primary-key flag and column name.
 * The DAO passes the table name to EntityDao, which supplies the rest of the behaviour. A row ties
 * a user id to a database file name, an app version, a created flag, a company id and a CSRF
 * token.
 */
package com.cognizant.trumobi.appintegration.clientsdk.model;

import com.cognizant.trumobi.appintegration.clientsdk.dao.Property;
import com.cognizant.trumobi.appintegration.clientsdk.dao.internal.DaoConfig;
import com.cognizant.trumobi.appintegration.clientsdk.db.DaoSession;
import com.cognizant.trumobi.appintegration.clientsdk.db.EntityDao;

/**
 * DAO for table USERDBMAPPING.
 */
public class UserDBMappingDao extends EntityDao {

    /**
     * Both constructors pass this name, so every instance of this DAO targets the same table.
     */
    public static final String TABLENAME = "USERDBMAPPING";

    /**
     * Properties of entity UserDBMapping.<br/>
     * Can be used for referencing column names.
     */
    public static class Properties {

    	/**
    	 * table Id
    	 */
        public final static Property id = new Property(0, Long.class, "id", true, "ID");

		/**
		 * user Id associated with the database
		 */
        public final static Property dbUserId = new Property(1, String.class, "dbUserId", false, "DB_USERID");

		/**
		 * name of the database file
		 */
        public final static Property dbFileName = new Property(2, String.class, "dbFileName", false, "DB_FILENAME");

		/**
		 * version of the app when the database was created
		 */
		public final static Property appVersion = new Property(3, Long.class, "appVersion", false, "APP_VERSION");

		/**
		 * this value indicates whether the database was created in an application or not
		 */
		public final static Property dbCreatedFlag = new Property(4, Boolean.class, "dbCreatedFlag", false, "DB_CREATED_FLAG");

		/**
		 *Company to which the user belongs
		 */
		public static final Property companyID = new Property(5, String.class, "companyID", false, "COMPANY_ID");

		/**
		 *token involved in the CSRF authentication
		 */
		public static final Property csrfToken = new Property(6, String.class, "csrfToken", false, "CSRF_TOKEN");
    };

	/**
	 * Constructer for UserDBMappingDao
	 *
	 * @param config
	 */
    public UserDBMappingDao(DaoConfig config) {
        super(config, TABLENAME);
    }

    /**
     * Also gives EntityDao the DaoSession, which the single-argument constructor leaves out.
     */
    public UserDBMappingDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, TABLENAME);
    }

}
