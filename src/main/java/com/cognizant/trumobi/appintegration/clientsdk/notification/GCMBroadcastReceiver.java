package com.cognizant.trumobi.appintegration.clientsdk.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the GCM REGISTRATION and RECEIVE intents and hands each to {@link GCMIntentService}.
 */
public class GCMBroadcastReceiver extends BroadcastReceiver {

	/**
	 * The app context of the last GCM intent. The SDK's preferences fall back to it when the
	 * SDK has no context, as when a push message starts the process.
	 */
	public static Context GCMContext = null;

	@Override
	public void onReceive(Context context, Intent intent) {
		GCMContext = context.getApplicationContext();
		intent.setClass(context, GCMIntentService.class);
		context.startService(intent);
	}
}
