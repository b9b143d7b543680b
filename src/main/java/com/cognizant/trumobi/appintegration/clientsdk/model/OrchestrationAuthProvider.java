/*
 * Link record that ties an orchestration to a provider by their IDs.
 * Orchestration.getOrchestrationAuthProviders fills lists of these through
 * OrchestrationAuthProviderDao.
 */
package com.cognizant.trumobi.appintegration.clientsdk.model;

import com.cognizant.trumobi.appintegration.clientsdk.db.Entity;

public class OrchestrationAuthProvider extends Entity {

	private Long Id;
	private Long orchestrationId;
	private Long providerId;

	public OrchestrationAuthProvider() {}

	/**
	 * Sets all three IDs at once. The no-argument constructor leaves them null.
	 */
	public OrchestrationAuthProvider(Long id, Long orchestrationId,
			Long providerId) {
		super();
		Id = id;
		this.orchestrationId = orchestrationId;
		this.providerId = providerId;
	}
	
	public Long getId() {
		return Id;
	}
	public void setId(Long id) {
		Id = id;
	}
	public Long getOrchestrationId() {
		return orchestrationId;
	}
	public void setOrchestrationId(Long orchestrationId) {
		this.orchestrationId = orchestrationId;
	}
	public Long getProviderId() {
		return providerId;
	}
	public void setProviderId(Long providerId) {
		this.providerId = providerId;
	}
}
