/*
 * Part of the backend stand-in (see Backend): the records of the app's data orchestrations, kept
 * per orchestration name in the order they were created under their key column's value, and the
 * bulk transactions the clients sent, per client transaction group: each is held until a
 * transaction of its group asks to commit, then executed, and its outcome kept for the
 * transaction status orchestration.
 */
package com.example.clientsdk.backend;

import com.example.clientsdk.backend.Orchestrations.Orchestration;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Records {

	/** One bulk transaction: an action on the records a client sent, held until its group commits. */
	public static class Transaction {
		public final String id = "TX-" + UUID.randomUUID();
		public final String clientId;
		public final String groupId;
		final Orchestration orchestration;
		final String action;
		final String key;
		final JsonArray entities;
		/** Null until executed, then "SUCCESS" or why the records were refused. */
		public String outcome;

		Transaction(String clientId, String groupId, Orchestration orchestration, String action, String key, JsonArray entities) {
			this.clientId = clientId;
			this.groupId = groupId;
			this.orchestration = orchestration;
			this.action = action;
			this.key = key;
			this.entities = entities;
		}
	}

	private final Map<String, Map<String, JsonObject>> records = new LinkedHashMap<String, Map<String, JsonObject>>();
	private final Map<String, List<Transaction>> groups = new LinkedHashMap<String, List<Transaction>>();

	private Map<String, JsonObject> of(String orchestration) {
		Map<String, JsonObject> held = records.get(orchestration);
		if (held == null) {
			held = new LinkedHashMap<String, JsonObject>();
			records.put(orchestration, held);
		}
		return held;
	}

	public synchronized JsonObject get(String orchestration, String key) {
		return of(orchestration).get(key);
	}

	/** The orchestration's records in the order they were created. */
	public synchronized List<JsonObject> all(String orchestration) {
		return new ArrayList<JsonObject>(of(orchestration).values());
	}

	public synchronized void put(String orchestration, String key, JsonObject record) {
		of(orchestration).put(key, record);
	}

	public synchronized JsonObject remove(String orchestration, String key) {
		return of(orchestration).remove(key);
	}

	synchronized Transaction hold(String clientId, String groupId, Orchestration orchestration, String action, String key,
			JsonArray entities) {
		Transaction transaction = new Transaction(clientId, groupId, orchestration, action, key, entities);
		List<Transaction> group = groups.get(groupId);
		if (group == null) {
			group = new ArrayList<Transaction>();
			groups.put(groupId, group);
		}
		group.add(transaction);
		return transaction;
	}

	/** The transactions of a client transaction group in the order they came, or null. */
	public synchronized List<Transaction> group(String groupId) {
		List<Transaction> group = groups.get(groupId);
		return group == null ? null : new ArrayList<Transaction>(group);
	}
}
