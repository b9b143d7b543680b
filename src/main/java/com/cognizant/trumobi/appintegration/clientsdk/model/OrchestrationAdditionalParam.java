package com.cognizant.trumobi.appintegration.clientsdk.model;

import com.cognizant.trumobi.appintegration.clientsdk.db.Entity;

/**
 * Entity for the ORCHESTRATIONADDITIONALPARAM table: an extra path, query or header parameter of
 * one action of an orchestration.
 */
public class OrchestrationAdditionalParam extends Entity {

	private Long Id;
	private Long orchestrationId;
	private String paramName;
	private String paramType;
	private String actionType;
	private Boolean isEnabled;

	public OrchestrationAdditionalParam() {
		super();
	}

	public void setOrchestrationId(Long orchestrationId) {
		this.orchestrationId = orchestrationId;
	}

	public String getParamName() {
		return paramName;
	}

	public void setParamName(String paramName) {
		this.paramName = paramName;
	}

	public void setParamType(String paramType) {
		this.paramType = paramType;
	}

	public void setActionType(String actionType) {
		this.actionType = actionType;
	}

	public void setIsEnabled(Boolean isEnabled) {
		this.isEnabled = isEnabled;
	}

}
