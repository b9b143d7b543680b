package com.example.clientsdk.demo.login.model.request;

import com.cognizant.trumobi.appintegration.clientsdk.core.TJRequest;
import com.cognizant.trumobi.appintegration.clientsdk.db.Entity;

/**
 * Request entity of the Login orchestration (generated from the metajson), a custom
 * authentication one: one row of LOGIN_Request_103.
 */
public class Login extends Entity implements TJRequest {
	private Long __Id;
	private String USERNAME;
	private String PASSWORD;
	private Boolean Is_Synced;
	private String SYNC_STATUS;

	public Login() {
	}

	public Login(String userName, String password) {
		USERNAME = userName;
		PASSWORD = password;
	}

	public Long get__Id() {
		return __Id;
	}

	public String getUSERNAME() {
		return USERNAME;
	}

	public String getPASSWORD() {
		return PASSWORD;
	}

	public Boolean getIs_Synced() {
		return Is_Synced;
	}

	public String getSYNC_STATUS() {
		return SYNC_STATUS;
	}
}
