/*
 * Part of the backend stand-in (see Backend): the orchestrations it serves, read from the app's
 * metajson as a server reads its configuration.
 */
package com.example.clientsdk.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

public class Orchestrations {

	/** One orchestration: where it is served and the object names its requests and responses wrap. */
	public static class Orchestration {
		public final long id;
		public final String name;
		public final String category;
		public final String path;
		/** IS_AUTHENTICATION: one of the app's own authentication orchestrations. */
		public boolean authentication;
		/** IS_DATA_TRANSIT_EPS: requests and replies travel encrypted with the exchanged keys. */
		public boolean dataTransit;
		/** Its entry of the metajson's META_TABLE, as the handlers read their configuration from it. */
		public JsonObject meta;
		/** TABLE_OBJECT_NAME of the request and response tables of join order 1. */
		public String requestObject;
		public String responseObject;

		Orchestration(long id, String name, String category, String path) {
			this.id = id;
			this.name = name;
			this.category = category;
			this.path = path;
		}
	}

	private final List<Orchestration> orchestrations = new ArrayList<Orchestration>();
	private final String appId;
	private final String companyId;

	public Orchestrations(String metajson) {
		JsonObject sdkJson = JsonParser.parseString(metajson).getAsJsonObject().getAsJsonObject("data")
				.getAsJsonObject("CLIENT_SDK_JSON");
		appId = sdkJson.get("APP_ID").getAsString();
		companyId = sdkJson.get("COMPANY_ID").getAsString();
		for (JsonElement element : sdkJson.getAsJsonArray("META_TABLE")) {
			JsonObject meta = element.getAsJsonObject();
			Orchestration orchestration = new Orchestration(meta.get("ORCHESTRATION_ID").getAsLong(),
					meta.get("ORCHESTRATION_NAME").getAsString(), meta.get("ORCHESTRATION_CATEGORY").getAsString(),
					URI.create(meta.get("ORCHESTRATION_URL").getAsString().trim()).getPath());
			orchestration.authentication = meta.get("IS_AUTHENTICATION").getAsBoolean();
			orchestration.dataTransit = meta.get("IS_DATA_TRANSIT_EPS").getAsBoolean();
			orchestration.meta = meta;
			for (JsonElement tableElement : meta.getAsJsonArray("ORCHESTRATION_TABLE")) {
				JsonObject table = tableElement.getAsJsonObject();
				if (table.get("TABLE_JOIN_ORDER").getAsLong() != 1) {
					continue;
				}
				if ("REQUEST".equalsIgnoreCase(table.get("TABLE_TYPE").getAsString())) {
					orchestration.requestObject = table.get("TABLE_OBJECT_NAME").getAsString();
				} else if ("RESPONSE".equalsIgnoreCase(table.get("TABLE_TYPE").getAsString())) {
					orchestration.responseObject = table.get("TABLE_OBJECT_NAME").getAsString();
				}
			}
			orchestrations.add(orchestration);
		}
	}

	public String appId() {
		return appId;
	}

	public String companyId() {
		return companyId;
	}

	/**
	 * The orchestration served at the longest path that the request path starts with (path
	 * parameters follow it), or null.
	 */
	public Orchestration byPath(String requestPath) {
		Orchestration found = null;
		for (Orchestration orchestration : orchestrations) {
			if ((requestPath.equals(orchestration.path) || requestPath.startsWith(orchestration.path + "/"))
					&& (found == null || orchestration.path.length() > found.path.length())) {
				found = orchestration;
			}
		}
		return found;
	}
}
