package com.cognizant.trumobi.appintegration.clientsdk.model;

import com.cognizant.trumobi.appintegration.clientsdk.db.Entity;

/**
 * Wrapper whose single field, result, holds the exchanged client secret.
 */
public class ExchangeClientSecretRoot extends Entity {
	private ExchangeClientSecret result;
	public ExchangeClientSecret getResult() {
		return result;
	}
	public void setResult(ExchangeClientSecret result) {
		this.result = result;
	}
}
