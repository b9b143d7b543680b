/*
 * Holds the three values of an authorization reply, a client id, a client secret key and an access
 * token, each with a getter and a setter.
 */
package com.cognizant.trumobi.appintegration.clientsdk.model;

import com.cognizant.trumobi.appintegration.clientsdk.db.Entity;

public class ResponseRoot  extends Entity {
	
	private String APP_CLIENT_ID;

	private String APP_CLIENT_SECRET_KEY;
	
	private String ACCESS_TOKEN;

	
	/**
	 * The text is labelled OAuthResponse rather than ResponseRoot and holds all three values as
	 * stored, including any that are null.
	 */
	@Override
	public String toString() {
		return "OAuthResponse [APP_CLIENT_ID=" + APP_CLIENT_ID
				+ ", APP_CLIENT_SECRET_KEY=" + APP_CLIENT_SECRET_KEY
				+ ", ACCESS_TOKEN=" + ACCESS_TOKEN + "]";
	}

	public String getAPP_CLIENT_ID() {
		return APP_CLIENT_ID;
	}

	public void setAPP_CLIENT_ID(String aPP_CLIENT_ID) {
		APP_CLIENT_ID = aPP_CLIENT_ID;
	}

	public String getAPP_CLIENT_SECRET_KEY() {
		return APP_CLIENT_SECRET_KEY;
	}

	public void setAPP_CLIENT_SECRET_KEY(String aPP_CLIENT_SECRET_KEY) {
		APP_CLIENT_SECRET_KEY = aPP_CLIENT_SECRET_KEY;
	}

	public String getACCESS_TOKEN() {
		return ACCESS_TOKEN;
	}

	public void setACCESS_TOKEN(String aCCESS_TOKEN) {
		ACCESS_TOKEN = aCCESS_TOKEN;
	}

	
}
