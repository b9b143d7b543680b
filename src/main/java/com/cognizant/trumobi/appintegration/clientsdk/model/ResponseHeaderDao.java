/*
 * Binds the RESPONSE_HEADER table to the EntityDao base class with two columns, a Long id and the
 * header text, and adds no methods beyond the two constructors.
 */
package com.cognizant.trumobi.appintegration.clientsdk.model;

import com.cognizant.trumobi.appintegration.clientsdk.dao.Property;
import com.cognizant.trumobi.appintegration.clientsdk.dao.internal.DaoConfig;
import com.cognizant.trumobi.appintegration.clientsdk.db.DaoSession;
import com.cognizant.trumobi.appintegration.clientsdk.db.EntityDao;

public class ResponseHeaderDao  extends EntityDao{
	
	public static final String TABLENAME = "RESPONSE_HEADER";

	 /**
     * Properties of entity ResponseHeader.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Id is the only property flagged true; its ordinal 0 and HEADER_TEXT's ordinal 1 follow
         * column order.
         */
        public final static Property Id = new Property(0, Long.class, "Id", true,"ID");
        public final static Property headerText = new Property(1, String.class, "headerText", false,"HEADER_TEXT");
    };
	
    
    public ResponseHeaderDao(DaoConfig config) {
        super(config,TABLENAME);
    }
    public ResponseHeaderDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession,TABLENAME);
    }

}
