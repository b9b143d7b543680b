/*
 * Part of the backend stand-in (see Backend): the app's data orchestrations of category JSON, a
 * record store (Registry.records). The metajson's request table of join order 1 says what a
 * record is: its primary key column is the record's key, and the BODY_PARAM columns of an action
 * are what that action stores. CREATE (POST) stores the records of the body, READ (GET) answers
 * the record whose key is in the path ("/notes|NOTE_ID/42") or, without one, all of them in the
 * order they were created, paged by the query parameters start and recordCount, UPDATE (PUT)
 * changes the record of the key in the path, DELETE removes it; answers are the records under the
 * response object name. Requests must carry the CSRF token of a logged-in user. A request with
 * isSync=false is a bulk transaction of the client transaction group in its headers: it is held
 * and answered with the server's transaction id, and a group's held transactions are executed
 * when one of them comes with commit_Transaction true (their outcome: TransactionStatusHandler).
 */
package com.example.clientsdk.backend;

import com.example.clientsdk.backend.Orchestrations.Orchestration;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

class RecordsHandler implements Backend.Handler {

	/** Why the server refuses a request: HTTP code, error code and message. */
	private static class Refusal extends Exception {
		final int httpCode;
		final String code;

		Refusal(int httpCode, String code, String message) {
			super(message);
			this.httpCode = httpCode;
			this.code = code;
		}
	}

	private final Registry registry;

	RecordsHandler(Registry registry) {
		this.registry = registry;
	}

	@Override
	public void handle(Call call) throws IOException {
		if (registry.userByCsrfToken(call.header("CSRF_TOKEN")) == null) {
			call.fail(401, "TJR401", "No user is logged in with this session");
			return;
		}
		Orchestration orchestration = call.orchestration();
		JsonArray entities = new JsonArray();
		JsonElement sent = call.body() == null || !call.body().isJsonObject() ? null
				: call.body().getAsJsonObject().get(orchestration.requestObject);
		if (sent != null && sent.isJsonArray()) {
			entities = sent.getAsJsonArray();
		} else if (sent != null && sent.isJsonObject()) {
			entities.add(sent);
		}
		String key = pathKey(call);
		if ("false".equals(call.query("isSync"))) {
			Records.Transaction transaction = registry.records.hold(call.header("client_Transaction_Id"),
					call.header("client_Transaction_GroupId"), orchestration, call.action(), key, entities);
			if ("true".equals(call.header("commit_Transaction"))) {
				synchronized (registry.records) {
					for (Records.Transaction held : registry.records.group(transaction.groupId)) {
						if (held.outcome == null) {
							try {
								execute(held.orchestration, held.action, held.key, held.entities, null, null);
								held.outcome = "SUCCESS";
							} catch (Refusal refusal) {
								held.outcome = refusal.getMessage();
							}
						}
					}
				}
			}
			JsonObject status = new JsonObject();
			status.addProperty("TRANSACTION_ID", transaction.id);
			status.addProperty("CLIENT_TRANSACTION_ID", transaction.clientId);
			status.addProperty("CLIENT_TRANSACTION_GROUP_ID", transaction.groupId);
			call.reply(200, true, status);
			return;
		}
		try {
			call.ok(execute(orchestration, call.action(), key, entities, call.query("start"), call.query("recordCount")));
		} catch (Refusal refusal) {
			call.fail(refusal.httpCode, refusal.code, refusal.getMessage());
		}
	}

	private JsonArray execute(Orchestration orchestration, String action, String key, JsonArray entities, String start,
			String recordCount) throws Refusal {
		Records records = registry.records;
		String keyColumn = columns(orchestration, null, null, true).get(0);
		JsonArray answer = new JsonArray();
		if ("CREATE".equals(action)) {
			for (JsonElement entity : entities) {
				JsonObject record = copy(entity.getAsJsonObject(), columns(orchestration, action, "BODY_PARAM", false), new JsonObject());
				String id = record.has(keyColumn) ? record.get(keyColumn).getAsString() : null;
				if (id == null) {
					throw new Refusal(400, "TJR400", keyColumn + " is required");
				} else if (records.get(orchestration.name, id) != null) {
					throw new Refusal(409, "TJR409", "A record with " + keyColumn + " " + id + " exists");
				}
				records.put(orchestration.name, id, record);
				answer.add(record);
			}
			return answer;
		}
		if (key == null && "READ".equals(action)) {
			List<JsonObject> all = records.all(orchestration.name);
			int from = Math.min(start == null ? 0 : Integer.parseInt(start), all.size());
			int to = recordCount == null ? all.size() : Math.min(from + Integer.parseInt(recordCount), all.size());
			for (JsonObject record : all.subList(from, to)) {
				answer.add(record);
			}
			return answer;
		}
		JsonObject record = key == null ? null : records.get(orchestration.name, key);
		if (record == null) {
			throw new Refusal(404, "TJR404", "No record with " + keyColumn + " " + key);
		} else if ("UPDATE".equals(action) && entities.size() > 0) {
			List<String> changed = columns(orchestration, action, "BODY_PARAM", false);
			changed.remove(keyColumn);
			copy(entities.get(0).getAsJsonObject(), changed, record);
		} else if ("DELETE".equals(action)) {
			records.remove(orchestration.name, key);
		}
		answer.add(record);
		return answer;
	}

	/** The key's value from the path's "object|COLUMN/value" pairs after the orchestration's path, or null. */
	private static String pathKey(Call call) {
		String[] segments = call.path().substring(call.orchestration().path.length()).split("/");
		String keyColumn = columns(call.orchestration(), null, null, true).get(0);
		for (int i = 1; i + 1 < segments.length; i += 2) {
			if (segments[i].substring(segments[i].indexOf('|') + 1).equals(keyColumn)) {
				return segments[i + 1];
			}
		}
		return null;
	}

	/**
	 * Column names of the request table of join order 1: the action's of the param type, or the
	 * primary key columns.
	 */
	private static List<String> columns(Orchestration orchestration, String action, String paramType, boolean primaryKey) {
		List<String> names = new ArrayList<String>();
		for (JsonElement element : orchestration.meta.getAsJsonArray("ORCHESTRATION_TABLE")) {
			JsonObject table = element.getAsJsonObject();
			if (table.get("TABLE_JOIN_ORDER").getAsLong() != 1 || !"REQUEST".equalsIgnoreCase(table.get("TABLE_TYPE").getAsString())) {
				continue;
			}
			for (JsonElement columnElement : table.getAsJsonArray("ORCHESTRATION_TABLE_COLUMN")) {
				JsonObject column = columnElement.getAsJsonObject();
				if (primaryKey ? column.get("IS_PRIMARY_KEY").getAsBoolean()
						: action.equals(column.get("ACTION_TYPE").getAsString()) && paramType.equals(column.get("PARAM_TYPE").getAsString())) {
					names.add(column.get("COLUMN_NAME").getAsString());
				}
			}
		}
		return names;
	}

	/** Copies the named columns the entity has a value for into the record. */
	private static JsonObject copy(JsonObject entity, List<String> columns, JsonObject record) {
		for (String column : columns) {
			if (entity.has(column) && !entity.get(column).isJsonNull()) {
				record.add(column, entity.get(column));
			}
		}
		return record;
	}
}
