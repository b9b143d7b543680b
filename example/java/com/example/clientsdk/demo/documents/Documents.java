package com.example.clientsdk.demo.documents;

import com.cognizant.trumobi.appintegration.clientsdk.core.TJResource;
import com.cognizant.trumobi.appintegration.clientsdk.db.Entity;

/**
 * Resource of the Documents orchestration (generated from the metajson), a STORAGE one: CREATE
 * uploads a file as multipart, READ downloads it. The SDK finds the orchestration by this class's
 * simple name.
 */
public class Documents extends TJResource {
	public static final long ORCHESTRATION_ID = 102L;

	/**
	 * Runs one action of the orchestration: params are the action type ("CREATE" or "READ") and
	 * the request entity.
	 */
	@Override
	protected Object doInBackground(Object... params) {
		String actionType = (String) params[0];
		Entity request = (Entity) params[1];
		if ("CREATE".equals(actionType)) {
			return create(ORCHESTRATION_ID, request);
		}
		return read(ORCHESTRATION_ID, request);
	}
}
