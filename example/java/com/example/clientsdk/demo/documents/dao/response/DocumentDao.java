package com.example.clientsdk.demo.documents.dao.response;

import com.cognizant.trumobi.appintegration.clientsdk.dao.Property;
import com.cognizant.trumobi.appintegration.clientsdk.dao.internal.DaoConfig;
import com.cognizant.trumobi.appintegration.clientsdk.db.DaoSession;
import com.cognizant.trumobi.appintegration.clientsdk.db.EntityDao;

/**
 * DAO of the Documents orchestration's response table (generated from the metajson).
 */
public class DocumentDao extends EntityDao {
	public static final String TABLENAME = "DOCUMENT_Response_102";

	public DocumentDao(DaoConfig config) {
		super(config, TABLENAME);
	}

	public DocumentDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession, TABLENAME);
	}

	public static class Properties {
		public final static Property __Id = new Property(0, Long.class, "__Id", true, "__Id");
		public final static Property DOCUMENT_ID = new Property(1, String.class, "DOCUMENT_ID", false, "DOCUMENT_ID");
		public final static Property status = new Property(2, String.class, "status", false, "status");
		public final static Property CONTENT = new Property(3, String.class, "CONTENT", false, "CONTENT");
		public final static Property RESP_HEADER_ID = new Property(4, Long.class, "RESP_HEADER_ID", false, "RESP_HEADER_ID");
	}
}
