/*
 * Carries a polling reply: a client transaction group id, an overall status and a list of
 * per-transaction TransactionStatus entries, nested inside PollingResult.
 */
package com.cognizant.trumobi.appintegration.clientsdk.model;

import com.cognizant.trumobi.appintegration.clientsdk.db.Entity;

import java.util.List;

public class PollingResponse  extends Entity{

	private String CLIENT_TRANSACTION_GROUP_ID;
	private String OVERALL_STATUS;
	/**
	 * Unlike the two String fields, the list has no access modifier, so classes in the same
	 * package can reach it directly.
	 */
	List<TransactionStatus> TRANSACTION_STATUS;
	
	
	public String getCLIENT_TRANSACTION_GROUP_ID() {
		return CLIENT_TRANSACTION_GROUP_ID;
	}
	public void setCLIENT_TRANSACTION_GROUP_ID(String cLIENT_TRANSACTION_GROUP_ID) {
		CLIENT_TRANSACTION_GROUP_ID = cLIENT_TRANSACTION_GROUP_ID;
	}
	public String getOVERALL_STATUS() {
		return OVERALL_STATUS;
	}
	public void setOVERALL_STATUS(String oVERALL_STATUS) {
		OVERALL_STATUS = oVERALL_STATUS;
	}
	public List<TransactionStatus> getTRANSACTION_STATUS() {
		return TRANSACTION_STATUS;
	}
	public void setTRANSACTION_STATUS(List<TransactionStatus> tRANSACTION_STATUS) {
		TRANSACTION_STATUS = tRANSACTION_STATUS;
	}
	
	/**
	 * The list is stored as the same reference that is passed in; the empty constructor leaves all
	 * three fields null.
	 */
	public PollingResponse(String cLIENT_TRANSACTION_GROUP_ID,
			String oVERALL_STATUS, List<TransactionStatus> tRANSACTION_STATUS) {
		super();
		CLIENT_TRANSACTION_GROUP_ID = cLIENT_TRANSACTION_GROUP_ID;
		OVERALL_STATUS = oVERALL_STATUS;
		TRANSACTION_STATUS = tRANSACTION_STATUS;
	}
	//empty constructor
	public PollingResponse(){
		super();
	}
	
	
}
