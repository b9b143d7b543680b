package com.example.clientsdk.demo.photos;

import com.cognizant.trumobi.appintegration.clientsdk.core.TJResource;
import com.cognizant.trumobi.appintegration.clientsdk.db.Entity;

/**
 * Resource of the Photos orchestration (generated from the metajson), whose auth provider is the
 * OAuth sign-in ExampleSignIn: processRequest signs the user in through it, then reads. The SDK
 * finds the orchestration by this class's simple name.
 */
public class Photos extends TJResource {
	public static final long ORCHESTRATION_ID = 105L;

	/** Reads the photos the request entity given as the one parameter asks for. */
	@Override
	protected Object doInBackground(Object... params) {
		return read(ORCHESTRATION_ID, (Entity) params[0]);
	}
}
