package com.cognizant.trumobi.appintegration.clientsdk.notification;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.cognizant.trumobi.appintegration.clientsdk.util.SecuredPreferences;

/**
 * Registers the device with GCM and keeps its registration id in the SDK's preferences under
 * "GCMRegistrationId", the key the SDK reads it from.
 */
public final class GCMRegistrar {

	private static final String PREF_REGISTRATION_ID = "GCMRegistrationId";
	private static final String ACTION_REGISTER = "com.google.android.c2dm.intent.REGISTER";
	private static final String GSF_PACKAGE = "com.google.android.gsf";

	private GCMRegistrar() {
	}

	/**
	 * Asks the GCM client on the device for a registration id for the sender. The answer comes
	 * back as a REGISTRATION intent to {@link GCMBroadcastReceiver}.
	 * 
	 * @param context
	 *            : Context
	 * @param senderId
	 *            : GCM project id of the sender
	 */
	public static void register(Context context, String senderId) {
		Intent intent = new Intent(ACTION_REGISTER);
		intent.setPackage(GSF_PACKAGE);
		// The PendingIntent only tells the GCM client which app is asking.
		intent.putExtra("app",
				PendingIntent.getBroadcast(context, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE));
		intent.putExtra("sender", senderId);
		context.startService(intent);
	}

	/**
	 * @return the stored registration id, or "" when the device is not registered
	 */
	public static String getRegistrationId(Context context) {
		return SecuredPreferences.getString(PREF_REGISTRATION_ID, "");
	}

	public static boolean isRegistered(Context context) {
		return getRegistrationId(context).length() > 0;
	}

	/**
	 * Stores the registration id, "" when unregistered.
	 */
	static void setRegistrationId(String registrationId) {
		SecuredPreferences.putString(PREF_REGISTRATION_ID, registrationId);
	}
}
