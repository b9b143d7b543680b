package com.example.clientsdk.demo.notes;

import com.cognizant.trumobi.appintegration.clientsdk.core.TJResource;
import com.cognizant.trumobi.appintegration.clientsdk.db.Entity;

/**
 * Resource of the Notes orchestration (generated from the metajson): the SDK finds the
 * orchestration by this class's simple name.
 */
public class Notes extends TJResource {
	public static final long ORCHESTRATION_ID = 101L;

	/**
	 * Runs one action of the orchestration: params are the action type ("CREATE", "READ",
	 * "UPDATE" or "DELETE") and the request entity.
	 */
	@Override
	protected Object doInBackground(Object... params) {
		String actionType = (String) params[0];
		Entity request = (Entity) params[1];
		if ("CREATE".equals(actionType)) {
			return create(ORCHESTRATION_ID, request);
		} else if ("READ".equals(actionType)) {
			return read(ORCHESTRATION_ID, request);
		} else if ("UPDATE".equals(actionType)) {
			return update(ORCHESTRATION_ID, request);
		}
		return delete(ORCHESTRATION_ID, request);
	}
}
