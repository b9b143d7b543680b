package com.cognizant.trumobi.appintegration.clientsdk.notification;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

/**
 * Handles, on a worker thread, the GCM intents that {@link GCMBroadcastReceiver} hands over:
 * REGISTRATION replies and RECEIVE messages, each passed on to a callback.
 */
public abstract class GCMBaseIntentService extends IntentService {

	private static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
	private static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";

	/**
	 * @param senderId
	 *            : GCM project id the app registers for, used to name the worker thread
	 */
	protected GCMBaseIntentService(String senderId) {
		super("GCMIntentService-" + senderId);
	}

	protected abstract void onRegistered(Context context, String registrationId);

	protected abstract void onUnregistered(Context context, String registrationId);

	protected abstract void onMessage(Context context, Intent intent);

	protected abstract void onError(Context context, String errorId);

	@Override
	protected final void onHandleIntent(Intent intent) {
		Context context = getApplicationContext();
		String action = intent.getAction();
		if (ACTION_REGISTRATION.equals(action)) {
			handleRegistration(context, intent);
		} else if (ACTION_RECEIVE.equals(action)) {
			onMessage(context, intent);
		}
	}

	/**
	 * A reply holds one of registration_id, unregistered or error. The stored id is updated
	 * before the callback runs.
	 */
	private void handleRegistration(Context context, Intent intent) {
		String registrationId = intent.getStringExtra("registration_id");
		String unregistered = intent.getStringExtra("unregistered");
		String error = intent.getStringExtra("error");

		if (registrationId != null) {
			GCMRegistrar.setRegistrationId(registrationId);
			onRegistered(context, registrationId);
		} else if (unregistered != null) {
			String oldRegistrationId = GCMRegistrar.getRegistrationId(context);
			GCMRegistrar.setRegistrationId("");
			onUnregistered(context, oldRegistrationId);
		} else if (error != null) {
			onError(context, error);
		}
	}
}
