/*
 * Outermost wrapper of a polling reply: Result holds a PollingResult, which holds the
 * PollingResponse.
 */
package com.cognizant.trumobi.appintegration.clientsdk.model;

import com.cognizant.trumobi.appintegration.clientsdk.db.Entity;

public class Result extends Entity{

	private PollingResult result;

	public PollingResult getResult() {
		return result;
	}

	public void setResult(PollingResult result) {
		this.result = result;
	}
	
	
	
}
