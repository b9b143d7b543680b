/*
 * Wraps a single RegisterKeyEPS_Response, stored in a field named result but read and written
 * through getRegisterKeyEPS_Response and setRegisterKeyEPS_Response.
 */
package com.cognizant.trumobi.appintegration.clientsdk.model;

import com.cognizant.trumobi.appintegration.clientsdk.db.Entity;

public class RegisterKeyEPS_ResponseRoot extends Entity{
	
	private RegisterKeyEPS_Response result;

	
	public RegisterKeyEPS_Response getRegisterKeyEPS_Response() {
		return result;
	}

	public void setRegisterKeyEPS_Response(
			RegisterKeyEPS_Response registerKeyEPS_Response) {
		this.result = registerKeyEPS_Response;
	}
	
}
