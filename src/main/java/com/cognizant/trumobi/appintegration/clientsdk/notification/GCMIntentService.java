/*
 * Receives GCM push callbacks. When the device registers, the registration id is saved to secured
 * preferences; unregistration and errors are only logged. Each incoming message intent is sent on
 * to NotificationParserService, tagged as a push, so that service can parse and show it.
 */
package com.cognizant.trumobi.appintegration.clientsdk.notification;

import android.content.Context;
import android.content.Intent;

import com.cognizant.trumobi.appintegration.clientsdk.util.Log;
import com.cognizant.trumobi.appintegration.clientsdk.util.SecuredPreferences;

/**
 * This class accepts the broadcast from GCM Server, parses the required
 * information and call <i> NotificationParserService </i> with necessary
 * parameters.
 */
public class GCMIntentService extends GCMBaseIntentService {

	private static final String TAG = "GCM Service";
	/**
	 * Must match the push value, 0, that NotificationParserService checks under the InvokedBy
	 * extra, or the message falls into its unknown-message branch.
	 */
	private final int INVOKED_BY_PUSH = 0;

	public GCMIntentService() {
		// The GCM sender id comes from secured preferences under GCM_Project_ID; if that key was
		// never stored, null is passed to the base class.
		super(SecuredPreferences.getString("GCM_Project_ID", null));
	}

	/**
	 * Method called on device registered
	 * 
	 * @param context
	 *            : Context
	 * @param registrationId
	 *            : The GCM registration ID for this device.
	 */
	@Override
	protected void onRegistered(Context context, String registrationId) {

		SecuredPreferences.putString("GCMRegistrationId", registrationId);
		Log.i("GCM Service onRegistered", "registrationId = " + registrationId,
				"19", "sdk");

	}

	/**
	 * Method called on device un registered.
	 * 
	 * @param context
	 *            : Context
	 * @param registrationId
	 *            : The GCM registration ID for this device.
	 */
	@Override
	protected void onUnregistered(Context context, String registrationId) {

		Log.i(TAG, "onUnregistered: registrationId=" + registrationId,
				"19", "sdk");

	}

	/**
	 * Method called on Received a message.
	 * 
	 * @param context
	 *            : Context
	 * @param data
	 *            : Intent that represents the received message.
	 */
	@Override
	protected void onMessage(Context context, Intent data) {

		// The received intent is reused, so its extras such as nType, message and from reach the
		// parser service unchanged.
		data.setClass(context, NotificationParserService.class);
		data.putExtra("InvokedBy", INVOKED_BY_PUSH);
		startService(data);

	}

	/**
	 * Method called on Receiving a message Error
	 * 
	 * @param context
	 *            : Context
	 * @param errorId
	 *            : Error message.
	 */
	@Override
	protected void onError(Context context, String errorId) {

		Log.e(TAG, "onError: errorId=" + errorId, "19", "sdk");

	}
}
