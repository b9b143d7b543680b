/*
 * Plain holder for three Long values, Id, orchestrationId and appVersion, extending Entity.
 * AppVersionNumberDao's lookup is typed to return lists of it.
 */
package com.cognizant.trumobi.appintegration.clientsdk.model;

import com.cognizant.trumobi.appintegration.clientsdk.db.Entity;

public class AppVersionNumber extends Entity {
	private Long Id;
	private Long orchestrationId;
	private Long appVersion;
	
	public Long getOrchestrationId() {
		return orchestrationId;
	}
	public void setOrchestrationId(Long orchestrationId) {
		this.orchestrationId = orchestrationId;
	}
	public Long getAppVersion() {
		return appVersion;
	}
	public void setAppVersion(Long appVersion) {
		this.appVersion = appVersion;
	}
	public Long getId() {
		return Id;
	}
	public void setId(Long id) {
		Id = id;
	}
	
	public AppVersionNumber(Long id, Long orchestrationId, Long appVersion) {
		super();
		Id = id;
		this.orchestrationId = orchestrationId;
		this.appVersion = appVersion;
	}
	
	/**
	 * The no-argument constructor leaves all three fields null, so callers that fill the object
	 * through setters start from an empty record.
	 */
	public AppVersionNumber() {
		
	}
	
}
