package com.example.clientsdk.demo.login.dao.request;

import com.cognizant.trumobi.appintegration.clientsdk.dao.Property;
import com.cognizant.trumobi.appintegration.clientsdk.dao.internal.DaoConfig;
import com.cognizant.trumobi.appintegration.clientsdk.db.DaoSession;
import com.cognizant.trumobi.appintegration.clientsdk.db.EntityDao;

/**
 * DAO of the Login orchestration's request table (generated from the metajson).
 */
public class LoginDao extends EntityDao {
	public static final String TABLENAME = "LOGIN_Request_103";

	public LoginDao(DaoConfig config) {
		super(config, TABLENAME);
	}

	public LoginDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession, TABLENAME);
	}

	public static class Properties {
		public final static Property __Id = new Property(0, Long.class, "__Id", true, "__Id");
		public final static Property USERNAME = new Property(1, String.class, "USERNAME", false, "USERNAME");
		public final static Property PASSWORD = new Property(2, String.class, "PASSWORD", false, "PASSWORD");
		public final static Property Is_Synced = new Property(3, Boolean.class, "Is_Synced", false, "Is_Synced");
		public final static Property SYNC_STATUS = new Property(4, String.class, "SYNC_STATUS", false, "SYNC_STATUS");
	}
}
