/*
 * Pairs a status string with a PollingResponse message, and Result in turn wraps one of these.
 */
package com.cognizant.trumobi.appintegration.clientsdk.model;

import com.cognizant.trumobi.appintegration.clientsdk.db.Entity;

public class PollingResult extends Entity{

	private String status ;
	private PollingResponse msg ;
	

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public PollingResponse getMsg() {
		return msg;
	}

	public void setMsg(PollingResponse msg) {
		this.msg = msg;
	}


}
