/*
 * Part of the backend stand-in (see Backend): DEVICE_MAPPING and DEVICE_REMAPPING. A logged-in
 * user's mapping flags tell whether the user is mapped to the registered device (tru id and tenant
 * id as header params) and to its app: result.flag {"userDeviceMappingFlag", "userAppMappingFlag"}
 * as "true" or "false". Re-mapping (app id as header param as well, the device details in the
 * body) maps the user to the device and the app and keeps the mobile number and ownership type.
 */
package com.example.clientsdk.backend;

import com.google.gson.JsonObject;

import java.io.IOException;

class DeviceMappingHandler implements Backend.Handler {

	private final Registry registry;

	DeviceMappingHandler(Registry registry) {
		this.registry = registry;
	}

	@Override
	public void handle(Call call) throws IOException {
		Registry.Device device = registry.deviceByTruId(call.param("TRU_ID"));
		Registry.User user = registry.user(call.param("USER_ID"));
		if (device == null || !device.tenantId.equals(call.param("DEVICE_APP_TENANT_ID"))) {
			LdapAuthenticationHandler.answer(call, false, 401, LdapAuthenticationHandler.result("401", "The device is not registered"));
		} else if (user == null || user.csrfToken == null) {
			LdapAuthenticationHandler.answer(call, false, 401, LdapAuthenticationHandler.result("401", "The user has not logged in"));
		} else if ("DEVICE_MAPPING".equals(call.orchestration().category)) {
			JsonObject flag = new JsonObject();
			flag.addProperty("userDeviceMappingFlag", String.valueOf(user.devices.contains(device.truId)));
			flag.addProperty("userAppMappingFlag", String.valueOf(user.apps.contains(device.app.appId)));
			JsonObject result = LdapAuthenticationHandler.result("200", "Mapping flags read");
			result.add("flag", flag);
			LdapAuthenticationHandler.answer(call, true, 200, result);
		} else if (!device.app.appId.equals(call.param("APP_ID"))) {
			LdapAuthenticationHandler.answer(call, false, 403, LdapAuthenticationHandler.result("403", "Unknown app id " + call.param("APP_ID")));
		} else {
			JsonObject details = call.entity();
			synchronized (registry) {
				user.devices.add(device.truId);
				user.apps.add(device.app.appId);
				user.mobileNumber = details.has("MOBILE_NUMBER") ? details.getAsJsonObject("MOBILE_NUMBER").get("PRIMARY").getAsString() : null;
				user.ownershipType = details.has("DEVICE_OWNERSHIP_TYPE") ? details.get("DEVICE_OWNERSHIP_TYPE").getAsString() : null;
			}
			LdapAuthenticationHandler.answer(call, true, 200, LdapAuthenticationHandler.result("200", "Device mapped to the user"));
		}
	}
}
