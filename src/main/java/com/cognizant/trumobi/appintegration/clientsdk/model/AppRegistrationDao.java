/*
 * Data access for the APPREGISTRATION table, built on EntityDao with or without a DaoSession. The
 * Properties class ties AppRegistration fields to their columns by index, type, field name, key
 * flag and column name. No query method is declared in this class.
 */
package com.cognizant.trumobi.appintegration.clientsdk.model;

import com.cognizant.trumobi.appintegration.clientsdk.dao.Property;
import com.cognizant.trumobi.appintegration.clientsdk.dao.internal.DaoConfig;
import com.cognizant.trumobi.appintegration.clientsdk.db.DaoSession;
import com.cognizant.trumobi.appintegration.clientsdk.db.EntityDao;

public class AppRegistrationDao extends EntityDao{

	public AppRegistrationDao(DaoConfig config) {
		super(config, TABLENAME);
	}

	public AppRegistrationDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession, TABLENAME);
	}
	
	 /**
	  * This table name goes to EntityDao from both constructors.
	  */
	 public static final String TABLENAME = "APPREGISTRATION";

	    /**
	     * Properties of entity AppRegistration.
	     */
	    public static class Properties {
	    	
	        /**
	         * Indexes run 0 to 12 with no gaps, and id is the only key. A new property would take
	         * index 13. AppRegistration fields such as USERNAME, PASSWORD and COMPANY_ID have no
	         * entry here.
	         */
	        public final static Property id = new Property(0, Long.class, "id", true, "ID");
	        /**
	         * For this and the next three properties, the column name differs from the field name.
	         * For example, TJAPP_REGISTERSECRET is stored in APP_SECRET_KEY, so SQL must use the
	         * column name.
	         */
	        public final static Property TJAPP_REGISTERSECRET = new Property(1, String.class, "TJAPP_REGISTERSECRET", false, "APP_SECRET_KEY");
	        public final static Property TJAPP_REGISTERID = new Property(2, String.class, "TJAPP_REGISTERID", false, "APP_REGISTRATION_ID");
	        public final static Property APP_CLIENT_ID = new Property(3, String.class, "APP_CLIENT_ID", false, "CLIENT_ID");
	        public final static Property APP_CLIENT_SECRET_KEY = new Property(4, String.class, "APP_CLIENT_SECRET_KEY", false, "CLIENT_SECRET_KEY");
	        public final static Property ACCESS_TOKEN = new Property(5, String.class, "ACCESS_TOKEN", false, "ACCESS_TOKEN");
	        public final static Property APP_REGISTRATION_PRIVATE_KEY = new Property(6, String.class, "APP_REGISTRATION_PRIVATE_KEY", false, "APP_REGISTRATION_PRIVATE_KEY");
	        public final static Property APP_REGISTRATION_PUBLIC_KEY = new Property(7, String.class, "APP_REGISTRATION_PUBLIC_KEY", false, "APP_REGISTRATION_PUBLIC_KEY");
	        public final static Property TJ_PUBLIC_KEY = new Property(8, String.class, "TJ_PUBLIC_KEY", false, "TJ_PUBLIC_KEY");
	        public final static Property TRU_ID = new Property(9, String.class, "TRU_ID", false, "TRU_ID");
	        public final static Property APP_ID = new Property(10, String.class, "APP_ID", false, "APP_ID");
	        /**
	         * These last two use the field name unchanged as a mixed-case column name.
	         */
	        public final static Property serverDecryptSecretKey = new Property(11, String.class, "serverDecryptSecretKey", false, "serverDecryptSecretKey");
	        public final static Property clientsecretkey = new Property(12, String.class, "clientsecretkey", false, "clientsecretkey");
	    };

}
