/*
 * Part of the backend stand-in (see Backend): the app's own authentication orchestrations (those
 * the metajson marks IS_AUTHENTICATION). The request entity carries USERNAME and PASSWORD, checked
 * against the directory's users in the Registry; a login opens a session and answers with the
 * user's name, display name and session token under the response object name.
 */
package com.example.clientsdk.backend;

import com.google.gson.JsonObject;

import java.io.IOException;

class AuthenticationHandler implements Backend.Handler {

	private final Registry registry;

	AuthenticationHandler(Registry registry) {
		this.registry = registry;
	}

	@Override
	public void handle(Call call) throws IOException {
		JsonObject request = call.entity();
		Registry.User user = registry.authenticate(request.has("USERNAME") ? request.get("USERNAME").getAsString() : null,
				request.has("PASSWORD") ? request.get("PASSWORD").getAsString() : null);
		if (user == null) {
			call.fail(401, "TJAU401", "Invalid user name or password");
			return;
		}
		user.sessionToken = Registry.token(16);
		JsonObject session = new JsonObject();
		session.addProperty("USERNAME", user.name);
		session.addProperty("DISPLAY_NAME", user.displayName);
		session.addProperty("SESSION_TOKEN", user.sessionToken);
		call.ok(session);
	}
}
