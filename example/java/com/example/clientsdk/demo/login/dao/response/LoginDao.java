package com.example.clientsdk.demo.login.dao.response;

import com.cognizant.trumobi.appintegration.clientsdk.dao.Property;
import com.cognizant.trumobi.appintegration.clientsdk.dao.internal.DaoConfig;
import com.cognizant.trumobi.appintegration.clientsdk.db.DaoSession;
import com.cognizant.trumobi.appintegration.clientsdk.db.EntityDao;

/**
 * DAO of the Login orchestration's response table (generated from the metajson).
 */
public class LoginDao extends EntityDao {
	public static final String TABLENAME = "LOGIN_Response_103";

	public LoginDao(DaoConfig config) {
		super(config, TABLENAME);
	}

	public LoginDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession, TABLENAME);
	}

	public static class Properties {
		public final static Property __Id = new Property(0, Long.class, "__Id", true, "__Id");
		public final static Property USERNAME = new Property(1, String.class, "USERNAME", false, "USERNAME");
		public final static Property DISPLAY_NAME = new Property(2, String.class, "DISPLAY_NAME", false, "DISPLAY_NAME");
		public final static Property SESSION_TOKEN = new Property(3, String.class, "SESSION_TOKEN", false, "SESSION_TOKEN");
		public final static Property RESP_HEADER_ID = new Property(4, Long.class, "RESP_HEADER_ID", false, "RESP_HEADER_ID");
	}
}
