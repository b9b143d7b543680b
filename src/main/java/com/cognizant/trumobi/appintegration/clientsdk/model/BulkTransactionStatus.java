/*
 * Holds three String identifiers: the transaction id, the client transaction id and the client
 * transaction group id. The group id's accessors are spelled getCLIENT_TRANSACTION_GROUPID and
 * setCLIENT_TRANSACTION_GROUPID, without the underscore that the field has. Callers must use those
 * exact names rather than ones built from the field name.
 */
package com.cognizant.trumobi.appintegration.clientsdk.model;

import com.cognizant.trumobi.appintegration.clientsdk.db.Entity;

public class BulkTransactionStatus extends Entity {
	private String TRANSACTION_ID;
	private String CLIENT_TRANSACTION_ID;
	private String CLIENT_TRANSACTION_GROUP_ID;
	public String getTRANSACTION_ID() {
		return TRANSACTION_ID;
	}
	public void setTRANSACTION_ID(String tRANSACTION_ID) {
		TRANSACTION_ID = tRANSACTION_ID;
	}
	public String getCLIENT_TRANSACTION_ID() {
		return CLIENT_TRANSACTION_ID;
	}
	public void setCLIENT_TRANSACTION_ID(String cLIENT_TRANSACTION_ID) {
		CLIENT_TRANSACTION_ID = cLIENT_TRANSACTION_ID;
	}
	public String getCLIENT_TRANSACTION_GROUPID() {
		return CLIENT_TRANSACTION_GROUP_ID;
	}
	public void setCLIENT_TRANSACTION_GROUPID(String cLIENT_TRANSACTION_GROUPID) {
		CLIENT_TRANSACTION_GROUP_ID = cLIENT_TRANSACTION_GROUPID;
	}
	
	public BulkTransactionStatus(String tRANSACTION_ID,
			String cLIENT_TRANSACTION_ID, String cLIENT_TRANSACTION_GROUPID) {
		super();
		TRANSACTION_ID = tRANSACTION_ID;
		CLIENT_TRANSACTION_ID = cLIENT_TRANSACTION_ID;
		CLIENT_TRANSACTION_GROUP_ID = cLIENT_TRANSACTION_GROUPID;
	}
	
	/**
	 * Leaves all three ids null.
	 */
	public BulkTransactionStatus() {
		
	}
}
