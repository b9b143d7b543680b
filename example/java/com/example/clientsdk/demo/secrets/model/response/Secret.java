/*
 * Carries one secret returned by the server: its id, its text and the digest of that text, exposed
 * through getters only. __Id and RESP_HEADER_ID are held but have no accessor here.
 */
package com.example.clientsdk.demo.secrets.model.response;

import com.cognizant.trumobi.appintegration.clientsdk.core.TJResponse;
import com.cognizant.trumobi.appintegration.clientsdk.db.Entity;

/**
 * Response entity of the Secrets orchestration (generated from the metajson): one row of
 * SECRET_Response_104. DIGEST is the server's SHA-256 of TEXT.
 */
public class Secret extends Entity implements TJResponse {
	private Long __Id;
	private String SECRET_ID;
	private String TEXT;
	private String DIGEST;
	private Long RESP_HEADER_ID;

	public String getSECRET_ID() {
		return SECRET_ID;
	}

	public String getTEXT() {
		return TEXT;
	}

	public String getDIGEST() {
		return DIGEST;
	}
}
