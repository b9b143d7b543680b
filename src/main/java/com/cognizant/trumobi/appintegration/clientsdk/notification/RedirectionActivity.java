/*
 * Trampoline with no UI that finishes right away. Opened with a NotificationId, as the Dismiss
 * action does, it cancels that status-bar notification. Opened without one, it forwards the
 * launching intent's data URI to NotificationParserService, tagged as a message-URI start.
 */
package com.cognizant.trumobi.appintegration.clientsdk.notification;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;

import com.cognizant.trumobi.appintegration.clientsdk.util.Log;

/**
 * This class invokes <i> NotificationParserService </i> to perform the action
 * mapped by the notification and clears the notification from status bar.
 */
public class RedirectionActivity extends Activity {
 String TAG = "RedirectionActivity";

	/**
	 * Method Called on Creation of this activity Check the notification Id if
	 * found, it clears the notification from the status bar . Otherwise call
	 * the <i> NotificationParserService </i> with the INVOKED_BY_MESSAGE_URI
	 * tag and provide the intent information.
	 * 
	 * @param savedInstanceState 
	 *            : saved instance state.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The Dismiss PendingIntent always carries the id, so any other launch, such as one from a
		// data URI, takes the else branch.
		if (getIntent().getIntExtra("NotificationId", -1) != -1) {
			int notificationId = getIntent().getIntExtra("NotificationId", -1);
			Log.i(TAG, "Dismissing Notification - " + notificationId, "22", "sdk");
			NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			notificationManager.cancel(notificationId);
			finish();
		} else {
			Intent notificationIntent = new Intent();
			notificationIntent.setData(getIntent().getData());

			notificationIntent.setClass(this, NotificationParserService.class);
			// 1 matches INVOKED_BY_MESSAGE_URI in the service, which then reads the q query
			// parameter from this data.
			notificationIntent.putExtra("InvokedBy", 1);
			startService(notificationIntent);

			finish();
		}
	}

}
