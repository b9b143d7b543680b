package com.cognizant.trumobi.appintegration.clientsdk.system;

/**
 * Distance units a user can give, kept by their status code.
 */
public enum Units {

	MILES("MILES"), KILOMETERS("KILOMETERS");

	private String statusCode;

	private Units(String statusCode) {
		this.statusCode = statusCode;
	}

	public String getStatusCode() {
		return statusCode;
	}
}
