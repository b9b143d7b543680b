package com.example.clientsdk.demo.login.model.response;

import com.cognizant.trumobi.appintegration.clientsdk.core.TJResponse;
import com.cognizant.trumobi.appintegration.clientsdk.db.Entity;

/**
 * Response entity of the Login orchestration (generated from the metajson): one row of
 * LOGIN_Response_103, the session the server opened for the user.
 */
public class Login extends Entity implements TJResponse {
	private Long __Id;
	private String USERNAME;
	private String DISPLAY_NAME;
	private String SESSION_TOKEN;
	private Long RESP_HEADER_ID;

	public Long get__Id() {
		return __Id;
	}

	public String getUSERNAME() {
		return USERNAME;
	}

	public String getDISPLAY_NAME() {
		return DISPLAY_NAME;
	}

	public String getSESSION_TOKEN() {
		return SESSION_TOKEN;
	}
}
