package com.example.clientsdk.demo.secrets.dao.response;

import com.cognizant.trumobi.appintegration.clientsdk.dao.Property;
import com.cognizant.trumobi.appintegration.clientsdk.dao.internal.DaoConfig;
import com.cognizant.trumobi.appintegration.clientsdk.db.DaoSession;
import com.cognizant.trumobi.appintegration.clientsdk.db.EntityDao;

/**
 * DAO of the Secrets orchestration's response table (generated from the metajson).
 */
public class SecretDao extends EntityDao {
	public static final String TABLENAME = "SECRET_Response_104";

	public SecretDao(DaoConfig config) {
		super(config, TABLENAME);
	}

	public SecretDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession, TABLENAME);
	}

	public static class Properties {
		public final static Property __Id = new Property(0, Long.class, "__Id", true, "__Id");
		public final static Property SECRET_ID = new Property(1, String.class, "SECRET_ID", false, "SECRET_ID");
		public final static Property TEXT = new Property(2, String.class, "TEXT", false, "TEXT");
		public final static Property DIGEST = new Property(3, String.class, "DIGEST", false, "DIGEST");
		public final static Property RESP_HEADER_ID = new Property(4, Long.class, "RESP_HEADER_ID", false, "RESP_HEADER_ID");
	}
}
