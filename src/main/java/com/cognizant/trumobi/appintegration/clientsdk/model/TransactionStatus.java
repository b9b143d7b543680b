/*
 * Records the outcome of one transaction inside a polling reply: its id, a status and a status
 * message.
 */
package com.cognizant.trumobi.appintegration.clientsdk.model;

import com.cognizant.trumobi.appintegration.clientsdk.db.Entity;

public class TransactionStatus extends Entity {

	private String TRANSACTION_ID;
	private String STATUS;
	private String STATUS_MESSAGE;
	
	
	
	
	public String getSTATUS() {
		return STATUS;
	}
	public void setSTATUS(String sTATUS) {
		STATUS = sTATUS;
	}
	public String getTRANSACTION_ID() {
		return TRANSACTION_ID;
	}
	public void setTRANSACTION_ID(String tRANSACTION_ID) {
		TRANSACTION_ID = tRANSACTION_ID;
	}
	public String getSTATUS_MESSAGE() {
		return STATUS_MESSAGE;
	}
	public void setSTATUS_MESSAGE(String sTATUS_MESSAGE) {
		STATUS_MESSAGE = sTATUS_MESSAGE;
	}
	/**
	 * Sets all three values at once; the no-argument constructor below leaves them null until the
	 * setters run.
	 */
	public TransactionStatus(String tRANSACTION_ID, String sTATUS,
			String sTATUS_MESSAGE) {
		super();
		TRANSACTION_ID = tRANSACTION_ID;
		STATUS = sTATUS;
		STATUS_MESSAGE = sTATUS_MESSAGE;
	}
	//constructor for serializing
	public TransactionStatus(){
		super();		
	}
	
}
