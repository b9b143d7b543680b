/*
 * Part of the backend stand-in (see Backend): APP_LOG, the app's log upload. The body carries log
 * entries (LOG_LEVEL, CREATED_DATE, SOURCE, TRANSACTION_ID, CATEGORY, MESSAGE) under the request
 * object name, one object or an array; entries with a level and a message are kept in the
 * Registry, and the answer gives each one's TRANSACTION_ID and STATUS under the response object
 * name. An empty batch, or one with an entry lacking either, is refused whole.
 */
package com.example.clientsdk.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;

class AppLogHandler implements Backend.Handler {

	private final Registry registry;

	AppLogHandler(Registry registry) {
		this.registry = registry;
	}

	@Override
	public void handle(Call call) throws IOException {
		JsonElement sent = call.body() == null || !call.body().isJsonObject() ? null
				: call.body().getAsJsonObject().get(call.orchestration().requestObject);
		JsonArray entries = new JsonArray();
		if (sent != null && sent.isJsonArray()) {
			entries = sent.getAsJsonArray();
		} else if (sent != null && sent.isJsonObject()) {
			entries.add(sent);
		}
		boolean complete = entries.size() > 0;
		for (JsonElement entry : entries) {
			complete &= entry.isJsonObject() && entry.getAsJsonObject().has("LOG_LEVEL") && entry.getAsJsonObject().has("MESSAGE");
		}
		if (!complete) {
			call.fail(400, "TJLOG400", "Log entries with LOG_LEVEL and MESSAGE are expected under " + call.orchestration().requestObject);
			return;
		}
		JsonArray answer = new JsonArray();
		for (JsonElement entry : entries) {
			registry.appLogs.add(entry.getAsJsonObject());
			JsonObject status = new JsonObject();
			status.add("TRANSACTION_ID", entry.getAsJsonObject().get("TRANSACTION_ID"));
			status.addProperty("STATUS", "received");
			answer.add(status);
		}
		call.ok(answer);
	}
}
