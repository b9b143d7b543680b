/*
 * Entity row that links one action of an orchestration to its request and response content types,
 * with getters and setters.
 */
package com.cognizant.trumobi.appintegration.clientsdk.model;

import com.cognizant.trumobi.appintegration.clientsdk.db.Entity;

/**
 * Entity for the ACTIONTYPE table: the request and response content types of one action of an
 * orchestration.
 */
public class ActionType extends Entity {

	/**
	 * Has no accessor in this class.
	 */
	private Long Id;
	/**
	 * Boxed, so a row with no orchestration set reads as null.
	 */
	private Long orchestrationId;
	/**
	 * Can be set but has no getter in this class.
	 */
	private String actionType;
	private String requestContentType;
	private String responseContentType;

	public ActionType() {
		super();
	}

	public Long getOrchestrationId() {
		return orchestrationId;
	}

	public void setOrchestrationId(Long orchestrationId) {
		this.orchestrationId = orchestrationId;
	}

	public void setActionType(String actionType) {
		this.actionType = actionType;
	}

	public String getRequestContentType() {
		return requestContentType;
	}

	public void setRequestContentType(String requestContentType) {
		this.requestContentType = requestContentType;
	}

	public String getResponseContentType() {
		return responseContentType;
	}

	public void setResponseContentType(String responseContentType) {
		this.responseContentType = responseContentType;
	}

}
