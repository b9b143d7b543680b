package com.cognizant.trumobi.appintegration.clientsdk.model;

import java.util.List;

/**
 * One parsed metajson document: the app's name, id, company identifier and version, its auth
 * providers and its orchestrations.
 */
public class ClientSDKMetaJSON {

	private String appName;
	private String appId;
	private String companyIdentifier;
	private Long appVersion;
	private List<AuthProvider> authProviders;
	private List<Orchestration> orchestrations;

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public void setCompanyIdentifier(String companyIdentifier) {
		this.companyIdentifier = companyIdentifier;
	}

	public void setAppVersion(Long appVersion) {
		this.appVersion = appVersion;
	}

	public List<AuthProvider> getAuthProviders() {
		return authProviders;
	}

	public void setAuthProviders(List<AuthProvider> authProviders) {
		this.authProviders = authProviders;
	}

	public List<Orchestration> getOrchestrations() {
		return orchestrations;
	}

	public void setOrchestrations(List<Orchestration> orchestrations) {
		this.orchestrations = orchestrations;
	}

}
