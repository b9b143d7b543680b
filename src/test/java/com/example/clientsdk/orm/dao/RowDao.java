/*
 * Test DAO for Row over table ROW_1. Its three properties have first arguments 0 to 2 but are
 * declared 2, 1, 0, and only id is passed true.
 */
package com.example.clientsdk.orm.dao;

import com.cognizant.trumobi.appintegration.clientsdk.dao.Property;
import com.cognizant.trumobi.appintegration.clientsdk.dao.internal.DaoConfig;
import com.cognizant.trumobi.appintegration.clientsdk.db.EntityDao;

public class RowDao extends EntityDao {
	public static final String TABLENAME = "ROW_1";

	public RowDao(DaoConfig config) {
		super(config, TABLENAME);
	}

	public static class Properties {
		/**
		 * The reverse order is what Row's comment describes, so keep it to keep that case covered.
		 */
		public final static Property flag = new Property(2, Boolean.class, "flag", false, "FLAG");
		public final static Property name = new Property(1, String.class, "name", false, "NAME");
		public final static Property id = new Property(0, Long.class, "id", true, "ID");
	}
}
