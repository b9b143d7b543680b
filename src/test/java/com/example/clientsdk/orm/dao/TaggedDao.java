/*
 * Test DAO for Tagged over table TAGGED_1. It declares only __Id and NAME, so none of Tagged's
 * three list fields has a property here.
 */
package com.example.clientsdk.orm.dao;

import com.cognizant.trumobi.appintegration.clientsdk.dao.Property;
import com.cognizant.trumobi.appintegration.clientsdk.dao.internal.DaoConfig;
import com.cognizant.trumobi.appintegration.clientsdk.db.EntityDao;

public class TaggedDao extends EntityDao {
	public static final String TABLENAME = "TAGGED_1";

	public TaggedDao(DaoConfig config) {
		super(config, TABLENAME);
	}

	public static class Properties {
		public final static Property __Id = new Property(0, Long.class, "__Id", true, "__Id");
		public final static Property NAME = new Property(1, String.class, "NAME", false, "NAME");
	}
}
