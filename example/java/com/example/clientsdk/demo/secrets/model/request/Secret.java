package com.example.clientsdk.demo.secrets.model.request;

import com.cognizant.trumobi.appintegration.clientsdk.core.TJRequest;
import com.cognizant.trumobi.appintegration.clientsdk.db.Entity;

/**
 * Request entity of the Secrets orchestration (generated from the metajson): one row of
 * SECRET_Request_104.
 */
public class Secret extends Entity implements TJRequest {
	private Long __Id;
	private String SECRET_ID;
	private String TEXT;
	private Boolean Is_Synced;
	private String SYNC_STATUS;

	public Secret() {
	}

	public Secret(String secretId, String text) {
		SECRET_ID = secretId;
		TEXT = text;
	}

	public String getSECRET_ID() {
		return SECRET_ID;
	}

	public String getTEXT() {
		return TEXT;
	}
}
