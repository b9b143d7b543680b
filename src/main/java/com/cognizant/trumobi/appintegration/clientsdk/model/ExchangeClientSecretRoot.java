package com.cognizant.trumobi.appintegration.clientsdk.model;

import com.cognizant.trumobi.appintegration.clientsdk.db.Entity;

/**
 * Wrapper whose single field, result, is read and written through the RegisterKeyEPS_Response
 * accessors.
 */
public class ExchangeClientSecretRoot extends Entity {
	private ExchangeClientSecret result;
	public ExchangeClientSecret getRegisterKeyEPS_Response() {
		return result;
	}
	public void setRegisterKeyEPS_Response(ExchangeClientSecret registerKeyEPS_Response) {
		this.result = registerKeyEPS_Response;
	}
}
