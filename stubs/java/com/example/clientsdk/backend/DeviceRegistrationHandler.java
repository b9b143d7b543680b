/*
 * Part of the backend stand-in (see Backend): DEVICE_REGISTRATION. The SDK posts its
 * DeviceContext and reads the tru id and tenant id from the tru_id and device_app_tenant_id
 * response headers and the result from "<name>_CREATE": [{"result": {"msg", "code"}}].
 */
package com.example.clientsdk.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;

class DeviceRegistrationHandler implements Backend.Handler {

	private final Registry registry;

	DeviceRegistrationHandler(Registry registry) {
		this.registry = registry;
	}

	@Override
	public void handle(Call call) throws IOException {
		JsonObject device = call.entity();
		Registry.App app = null;
		JsonArray bundleIds = device.has("MOBILE_APP_BUNDLE_ID") ? device.getAsJsonArray("MOBILE_APP_BUNDLE_ID") : new JsonArray();
		for (JsonElement bundleId : bundleIds) {
			if (app == null) {
				app = registry.appByBundle(bundleId.getAsString());
			}
		}
		String serial = device.has("DEVICE_SERIAL") ? device.get("DEVICE_SERIAL").getAsString() : "";
		if (app == null) {
			answer(call, false, 403, "TJDR403", "No application is registered for the bundle ids " + bundleIds);
			return;
		}
		if (serial.isEmpty()) {
			answer(call, false, 400, "TJDR400", "DEVICE_SERIAL is missing");
			return;
		}
		String macAddress = device.has("DEVICE_MAC_ADDRESS") ? device.get("DEVICE_MAC_ADDRESS").getAsString() : null;
		Registry.Device registered = registry.device(app, call.param("DEVICE_APP_TENANT_ID"), serial, macAddress);
		if (registered == null) {
			registered = registry.newDevice(app);
		}
		registered.serial = serial;
		registered.macAddress = macAddress;
		registered.pushId = device.has("PUSH_NOTIFICATION_ID") ? device.get("PUSH_NOTIFICATION_ID").getAsString() : null;
		registered.registrations++;
		answer(call, true, 200, registered.registrations == 1 ? "TJDR201" : "TJDR200",
				registered.registrations == 1 ? "Device registered" : "Device registration renewed",
				"tru_id", registered.truId, "device_app_tenant_id", registered.tenantId);
	}

	private static void answer(Call call, boolean success, int httpCode, String code, String msg, String... headers)
			throws IOException {
		JsonObject result = new JsonObject();
		result.addProperty("msg", msg);
		result.addProperty("code", code);
		JsonObject entry = new JsonObject();
		entry.add("result", result);
		JsonArray entries = new JsonArray();
		entries.add(entry);
		JsonObject answer = new JsonObject();
		answer.add(call.orchestration().responseObject, entries);
		call.reply(httpCode, success, answer, headers);
	}
}
