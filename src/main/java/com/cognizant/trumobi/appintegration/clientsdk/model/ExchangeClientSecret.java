package com.cognizant.trumobi.appintegration.clientsdk.model;

import com.cognizant.trumobi.appintegration.clientsdk.db.Entity;

/**
 * The "result" of the client secret exchange reply: the server's secret key, encrypted with the
 * client's public key and Base64-encoded.
 */
public class ExchangeClientSecret extends Entity {

	private String tjSecretKey;

	public ExchangeClientSecret() {
		super();
	}

	public String getTjSecretKey() {
		return tjSecretKey;
	}

}
