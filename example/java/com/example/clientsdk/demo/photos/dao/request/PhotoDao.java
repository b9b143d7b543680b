package com.example.clientsdk.demo.photos.dao.request;

import com.cognizant.trumobi.appintegration.clientsdk.dao.Property;
import com.cognizant.trumobi.appintegration.clientsdk.dao.internal.DaoConfig;
import com.cognizant.trumobi.appintegration.clientsdk.db.DaoSession;
import com.cognizant.trumobi.appintegration.clientsdk.db.EntityDao;

/**
 * DAO of the Photos orchestration's request table (generated from the metajson).
 */
public class PhotoDao extends EntityDao {
	public static final String TABLENAME = "PHOTO_Request_105";

	public PhotoDao(DaoConfig config) {
		super(config, TABLENAME);
	}

	public PhotoDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession, TABLENAME);
	}

	public static class Properties {
		public final static Property __Id = new Property(0, Long.class, "__Id", true, "__Id");
		public final static Property PHOTO_ID = new Property(1, String.class, "PHOTO_ID", false, "PHOTO_ID");
		public final static Property Is_Synced = new Property(2, Boolean.class, "Is_Synced", false, "Is_Synced");
		public final static Property SYNC_STATUS = new Property(3, String.class, "SYNC_STATUS", false, "SYNC_STATUS");
	}
}
