/*
 * Holds one stored query of an orchestration: the orchestration id, the query's own id and the
 * query text, each read and written through a getter and a setter.
 */
package com.cognizant.trumobi.appintegration.clientsdk.model;

import com.cognizant.trumobi.appintegration.clientsdk.db.Entity;

public class OrchestrationUserQuery extends Entity{

	private Long orchestrationId;
	
	private Long userQueryId;
	
	private String userQueryString;

	public Long getOrchestrationId() {
		return orchestrationId;
	}

	public void setOrchestrationId(Long orchestrationId) {
		this.orchestrationId = orchestrationId;
	}

	public Long getUserQueryId() {
		return userQueryId;
	}

	public void setUserQueryId(Long userQueryId) {
		this.userQueryId = userQueryId;
	}

	public String getUserQueryString() {
		return userQueryString;
	}

	public void setUserQueryString(String userQueryString) {
		this.userQueryString = userQueryString;
	}
	
	/**
	 * Sets all three fields in one step; the no-argument constructor below leaves each of them
	 * null.
	 */
	public OrchestrationUserQuery(Long orchestrationId, Long userQueryId,
			String userQueryString) {
		super();
		this.orchestrationId = orchestrationId;
		this.userQueryId = userQueryId;
		this.userQueryString = userQueryString;
	}

	public OrchestrationUserQuery()
	{
		
	}
}
