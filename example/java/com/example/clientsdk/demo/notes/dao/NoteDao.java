package com.example.clientsdk.demo.notes.dao;

import com.cognizant.trumobi.appintegration.clientsdk.dao.Property;
import com.cognizant.trumobi.appintegration.clientsdk.dao.internal.DaoConfig;
import com.cognizant.trumobi.appintegration.clientsdk.db.DaoSession;
import com.cognizant.trumobi.appintegration.clientsdk.db.EntityDao;

/**
 * DAO of the Notes orchestration's table (generated from the metajson).
 */
public class NoteDao extends EntityDao {
	public static final String TABLENAME = "NOTE_101";

	public NoteDao(DaoConfig config) {
		super(config, TABLENAME);
	}

	public NoteDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession, TABLENAME);
	}

	public static class Properties {
		public final static Property __Id = new Property(0, Long.class, "__Id", true, "__Id");
		public final static Property NOTE_ID = new Property(1, String.class, "NOTE_ID", false, "NOTE_ID");
		public final static Property TITLE = new Property(2, String.class, "TITLE", false, "TITLE");
		public final static Property BODY = new Property(3, String.class, "BODY", false, "BODY");
		public final static Property Is_Synced = new Property(4, Boolean.class, "Is_Synced", false, "Is_Synced");
		public final static Property SYNC_STATUS = new Property(5, String.class, "SYNC_STATUS", false, "SYNC_STATUS");
		public final static Property RESP_HEADER_ID = new Property(6, Long.class, "RESP_HEADER_ID", false, "RESP_HEADER_ID");
		public final static Property TRANSACTION_ID = new Property(7, String.class, "TRANSACTION_ID", false, "TRANSACTION_ID");
	}
}
