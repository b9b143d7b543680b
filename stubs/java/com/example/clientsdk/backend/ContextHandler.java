/*
 * Part of the backend stand-in (see Backend): LOCATION_HISTORY and NETWORK_INFO, the context the
 * SDK posts for its device after a login (its ApplicationTask): the tru id as header param, the
 * location or network context as the request entity. A registered device's post is kept with the
 * device in the Registry, with the context object the SDK puts on a request when the app asks for
 * it (header contextObject: the JSON of the device, location and network context, in Base64); the
 * answer is the context kept.
 */
package com.example.clientsdk.backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class ContextHandler implements Backend.Handler {

	/** One context post: the orchestration it came to, the context and the request's context object (null when none). */
	public static class Post {
		public final String orchestration;
		public final JsonObject context;
		public final JsonObject contextObject;

		Post(String orchestration, JsonObject context, JsonObject contextObject) {
			this.orchestration = orchestration;
			this.context = context;
			this.contextObject = contextObject;
		}
	}

	private final Registry registry;

	ContextHandler(Registry registry) {
		this.registry = registry;
	}

	@Override
	public void handle(Call call) throws IOException {
		Registry.Device device = registry.deviceByTruId(call.param("TRU_ID"));
		if (device == null) {
			call.fail(401, "TJB401", "The device is not registered");
			return;
		}
		String header = call.header("contextObject");
		JsonObject contextObject = header == null ? null : JsonParser.parseString(
				new String(Base64.getMimeDecoder().decode(header), StandardCharsets.UTF_8)).getAsJsonObject();
		device.contexts.add(new Post(call.orchestration().name, call.entity(), contextObject));
		call.ok(call.entity());
	}
}
