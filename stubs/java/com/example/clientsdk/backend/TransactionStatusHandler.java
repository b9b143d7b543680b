/*
 * Part of the backend stand-in (see Backend): the TRANSACTION orchestration
 * (GetTransactionStatusREAD). Asked with the query parameter client_transaction_groupid, it
 * answers what became of the group's bulk transactions (see RecordsHandler), in the form the SDK
 * reads: {"result": {"status": "success", "msg": {CLIENT_TRANSACTION_GROUP_ID, OVERALL_STATUS,
 * TRANSACTION_STATUS: [{TRANSACTION_ID, STATUS, STATUS_MESSAGE}]}}}. OVERALL_STATUS is PENDING
 * until the group committed, then EXECUTION_SUCCESS or, when a transaction was refused,
 * EXECUTION_FAILURE; STATUS_MESSAGE is SUCCESS or the refusal.
 */
package com.example.clientsdk.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.List;

class TransactionStatusHandler implements Backend.Handler {

	private final Registry registry;

	TransactionStatusHandler(Registry registry) {
		this.registry = registry;
	}

	@Override
	public void handle(Call call) throws IOException {
		String groupId = call.query("client_transaction_groupid");
		List<Records.Transaction> group = registry.records.group(String.valueOf(groupId));
		if (group == null) {
			call.fail(404, "TJT404", "No transactions of the group " + groupId);
			return;
		}
		String overall = "EXECUTION_SUCCESS";
		JsonArray statuses = new JsonArray();
		synchronized (registry.records) {
			for (Records.Transaction transaction : group) {
				JsonObject status = new JsonObject();
				status.addProperty("TRANSACTION_ID", transaction.id);
				status.addProperty("STATUS", transaction.outcome == null ? "PENDING" : "EXECUTED");
				status.addProperty("STATUS_MESSAGE", transaction.outcome == null ? "PENDING" : transaction.outcome);
				statuses.add(status);
				if (transaction.outcome == null) {
					overall = "PENDING";
				} else if (!"SUCCESS".equals(transaction.outcome) && !"PENDING".equals(overall)) {
					overall = "EXECUTION_FAILURE";
				}
			}
		}
		JsonObject msg = new JsonObject();
		msg.addProperty("CLIENT_TRANSACTION_GROUP_ID", groupId);
		msg.addProperty("OVERALL_STATUS", overall);
		msg.add("TRANSACTION_STATUS", statuses);
		JsonObject result = new JsonObject();
		result.addProperty("status", "success");
		result.add("msg", msg);
		JsonObject answer = new JsonObject();
		answer.add("result", result);
		call.reply(200, true, answer);
	}
}
