package com.example.clientsdk.demo.secrets;

import com.cognizant.trumobi.appintegration.clientsdk.core.TJResource;
import com.cognizant.trumobi.appintegration.clientsdk.db.Entity;

/**
 * Resource of the Secrets orchestration (generated from the metajson), a data-in-transit one:
 * its requests and replies travel encrypted with the keys of the key exchange. The SDK finds the
 * orchestration by this class's simple name.
 */
public class Secrets extends TJResource {
	public static final long ORCHESTRATION_ID = 104L;

	/** Creates the secret given as the one parameter. */
	@Override
	protected Object doInBackground(Object... params) {
		return create(ORCHESTRATION_ID, (Entity) params[0]);
	}
}
