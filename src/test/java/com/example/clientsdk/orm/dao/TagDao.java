/*
 * Test DAO for Tag over table TAG_1. Each of its properties uses the same name for field and
 * column, and the names match Tag's fields exactly.
 */
package com.example.clientsdk.orm.dao;

import com.cognizant.trumobi.appintegration.clientsdk.dao.Property;
import com.cognizant.trumobi.appintegration.clientsdk.dao.internal.DaoConfig;
import com.cognizant.trumobi.appintegration.clientsdk.db.EntityDao;

public class TagDao extends EntityDao {
	public static final String TABLENAME = "TAG_1";

	public TagDao(DaoConfig config) {
		super(config, TABLENAME);
	}

	public static class Properties {
		public final static Property __Id = new Property(0, Long.class, "__Id", true, "__Id");
		/**
		 * This is the column that ties a tag row to its Tagged row, as Tag's comment says.
		 */
		public final static Property __foreignId = new Property(1, Long.class, "__foreignId", false, "__foreignId");
		public final static Property tags = new Property(2, String.class, "tags", false, "tags");
	}
}
