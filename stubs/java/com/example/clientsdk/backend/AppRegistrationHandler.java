/*
 * Part of the backend stand-in (see Backend): TJ_END_POINT_OAUTH_REGISTRATION. A registered device
 * posts the app's registration id and secret (TRU_ID and COMPANY_ID as header params); the answer
 * issues the app's client id, client secret and access token under the response object name.
 */
package com.example.clientsdk.backend;

import com.google.gson.JsonObject;

import java.io.IOException;

class AppRegistrationHandler implements Backend.Handler {

	private final Registry registry;

	AppRegistrationHandler(Registry registry) {
		this.registry = registry;
	}

	@Override
	public void handle(Call call) throws IOException {
		Registry.Device device = registry.deviceByTruId(call.param("TRU_ID"));
		JsonObject request = call.entity();
		String registrationId = request.has("TJAPP_REGISTERID") ? request.get("TJAPP_REGISTERID").getAsString() : null;
		String secret = request.has("TJAPP_REGISTERSECRET") ? request.get("TJAPP_REGISTERSECRET").getAsString() : null;
		if (device == null) {
			call.fail(401, "TJAR401", "The device is not registered");
		} else if (!device.app.registrationId.equals(registrationId) || !device.app.registrationSecret.equals(secret)
				|| !device.app.companyId.equals(call.param("COMPANY_ID"))) {
			call.fail(401, "TJAR402", "Invalid application credentials");
		} else {
			device.clientId = "client-" + Registry.token(8);
			device.clientSecret = Registry.token(16);
			device.accessToken = Registry.token(24);
			JsonObject credentials = new JsonObject();
			credentials.addProperty("APP_CLIENT_ID", device.clientId);
			credentials.addProperty("APP_CLIENT_SECRET_KEY", device.clientSecret);
			credentials.addProperty("ACCESS_TOKEN", device.accessToken);
			call.ok(credentials);
		}
	}
}
