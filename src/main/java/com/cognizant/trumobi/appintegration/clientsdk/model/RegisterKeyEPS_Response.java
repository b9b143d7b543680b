package com.cognizant.trumobi.appintegration.clientsdk.model;

import com.cognizant.trumobi.appintegration.clientsdk.db.Entity;

/**
 * The "result" of the register key reply: the server's public key (Base64 of its PEM text) and a
 * code, 307 when the client secret exchange must follow.
 */
public class RegisterKeyEPS_Response extends Entity {

	private String TJ_public_key;
	private int code;

	public RegisterKeyEPS_Response() {
		super();
	}

	public String getTJ_public_key() {
		return TJ_public_key;
	}

	public int getCode() {
		return code;
	}

}
