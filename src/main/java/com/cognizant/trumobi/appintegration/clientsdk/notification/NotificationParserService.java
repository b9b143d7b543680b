/*
 * Turns a push message or a message URI into output the user can see. onCreate sets up the SDK if
 * needed and reads display settings from secured preferences. Each onStartCommand pulls the
 * category, message and sender into fields and copies them onto displayIntent. notificationActions
 * then picks an action by category: a system alert, a status-bar notification, a sync, a broadcast
 * to subscribers, or an error alert. The notification's View action opens the configured activity,
 * and its Dismiss action goes through RedirectionActivity. Every start ends with stopSelf for that
 * start id.
 */
package com.cognizant.trumobi.appintegration.clientsdk.notification;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PowerManager;
import android.view.WindowManager;
import android.widget.Toast;

import com.cognizant.trumobi.appintegration.clientsdk.R;
import com.cognizant.trumobi.appintegration.clientsdk.core.ClientSDKHelper;
import com.cognizant.trumobi.appintegration.clientsdk.core.ClientSdkConfiguration;
import com.cognizant.trumobi.appintegration.clientsdk.core.SyncManager;
import com.cognizant.trumobi.appintegration.clientsdk.util.Log;
import com.cognizant.trumobi.appintegration.clientsdk.util.SecuredPreferences;

import java.util.Iterator;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 * This class act as helper for the <i> GCMIntentService </i> . It parses the
 * received data, display them in supported formats to the user interface and
 * perform required action based on commands.
 */
public class NotificationParserService extends Service {

	private final String TAG = "NotificationParserService";
	private final int INVOKED_BY_PUSH = 0;
	/**
	 * RedirectionActivity sends this value as the literal 1 when it is opened with a data URI.
	 */
	private final int INVOKED_BY_MESSAGE_URI = 1;
	ClientSDKHelper clientSDKHelper;

	String pushActivityName = null;
	String notificationTitle = null;
	Boolean pushSyncState = false;
	/**
	 * Built once per service instance and reused for every start, so each start overwrites its
	 * extras before the notification is shown.
	 */
	Intent displayIntent = null;
	/**
	 * -1, here or in preferences, means no icon; initialSettings then falls back to the system
	 * alert icon.
	 */
	int notificationIcon = -1;

	// data received from the GCM
	String nCategory = null;
	/**
	 * These fields live as long as the service does. A URI-invoked start does not set them, so
	 * notificationActions then acts on whatever an earlier push left, or on null if there was
	 * none.
	 */
	String nMessage = null;
	String nPhoneNumber = null;

	/**
	 * Binding is not supported by this service.
	 * 
	 * @return always null
	 */
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * This method is called by the system when service is created
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		initialSettings();
	}

	/**
	 * It performs the initial settings required to display and execute the
	 * notification
	 */
	private void initialSettings() {

		// The SDK is set up here only when ClientSDKHelper has no context yet in this process. It
		// uses the package model and compression flag saved in secured preferences, so a push can
		// still be handled.
		if (ClientSDKHelper.getContext() == null) {
			clientSDKHelper = ClientSDKHelper.getInstance(this);
			ClientSdkConfiguration configuration = ClientSdkConfiguration.getInstance();
			configuration.setAppPackageModel(SecuredPreferences.getString(
					"sdk_package_orchestration", "N.A - NotificationParserService"));
			configuration.setMessagePackCompression(SecuredPreferences.getBoolean("data_compression", false));
			clientSDKHelper.initializeSDK(configuration, null, null);
		}

		pushActivityName = SecuredPreferences.getString("PushActivity", null);
		pushSyncState = SecuredPreferences.getBoolean("PushSyncState", false);
		// default system drawable resource id
		notificationIcon = SecuredPreferences.getInt("PushIcon", android.R.drawable.ic_dialog_alert);

		displayIntent = new Intent();
		// Without a PushActivity name, the intent gets no target class and the title falls back to
		// a fixed string. Otherwise the name serves as both the title and the activity the View
		// action opens.
		if (pushActivityName == null) {
			notificationTitle = "AndroidClientSDK";
		} else {
			notificationTitle = pushActivityName;
			displayIntent.setClassName(this, pushActivityName);
		}

		// Catches a stored -1; the getInt default already covers a missing key.
		if (notificationIcon == -1) {
			notificationIcon = android.R.drawable.ic_dialog_alert;
		}

	}

	/**
	 * This method is called after onCreate when some other component sends a
	 * service with bundle and intent information.
	 * 
	 * @param intent
	 *            : Bundle received with service intent.
	 * @param startId
	 *            : startId for the service.
	 * @return int : command specified
	 */
	public int onStartCommand(Intent intent, int flags, int startId) {
		String notificationContent = null;
		// A restart of the sticky service brings no intent, and so nothing to show.
		if (intent == null) {
			stopSelf(startId);
			return START_STICKY;
		}
		// Gives -1 when the extra is absent, which lands in the default branch.
		int invokedBy = intent.getIntExtra("InvokedBy", -1);

		switch (invokedBy) {
		case INVOKED_BY_PUSH:// if invoked by the push, it retrieves information
								// through intent
			nCategory = intent.getStringExtra("nType");
			nMessage = intent.getStringExtra("message");
			nPhoneNumber = intent.getStringExtra("from");
			break;

		case INVOKED_BY_MESSAGE_URI:// if invoked by message based URI, it
									// retrieves information through data object
			Uri data = intent.getData();
			try {
				// The catch covers a missing URI, which throws NullPointerException, and a
				// non-hierarchical one, whose getQueryParameter throws. Either way the content
				// stays null and the error alert below is shown.
				notificationContent = data.getQueryParameter("q");
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (notificationContent == null) {
				showSystemLevelAlert("Error", "Invalid message format!", -1);
				stopSelf(startId);
				return START_STICKY;
			} else {
				// The q parameter is only logged; it does not set nCategory or nMessage.
				Log.d(TAG, "notificationContent - " + notificationContent);
			}
			break;

		default:
			// Processing goes on after the toast, so notificationActions still runs with the
			// fields as they stand.
			Toast.makeText(this, "Unknown Message", Toast.LENGTH_LONG).show();
			break;
		}

		if (displayIntent != null) {
			displayIntent.putExtra("InvokedBy", invokedBy);
			displayIntent.putExtra("nType", nCategory);
			displayIntent.putExtra("nMessage", nMessage);
			displayIntent.putExtra("nFrom", nPhoneNumber);
			// The start id doubles as the notification id, so each start gets its own status-bar
			// entry and its own PendingIntent request code.
			displayIntent.putExtra("NotificationId", startId);
		}
		Log.i(TAG, "nCategory - " + nCategory + ", nMessage - "
				+ nMessage, "21", "sdk");

		// The whole extras bundle is passed on so the CUSTOM case can rebroadcast every field the
		// sender included.
		notificationActions(startId, intent.getExtras());

		// stopSelf(startId) stops the service only if no newer start has arrived. START_STICKY
		// lets the system restart it, and the null-intent check above handles that restart.
		stopSelf(startId);
		return START_STICKY;
	}

	/**
	 * It receives the parsed notification data and executes it in supported
	 * formats. For any unrecognised format, it displays an error alert.
	 * 
	 * @param notificationId
	 *            : startId for the service.
	 * @param notificationBundle
	 *            : Bundle received with service intent.
	 */
	private void notificationActions(int notificationId, Bundle notificationBundle) {
		/*
		 * Handling Normal Messages
		 */
		if (nCategory == null) {
			// Categories match without regard to case. A null category, for example from a URI
			// start with no earlier push, shows the error alert.
			showSystemLevelAlert("Error", "Invalid message format!", -1);
		} else if (nCategory.equalsIgnoreCase("ALERT")) {
			showSystemLevelAlert("ALERT", nMessage, -1);

		} else if (nCategory.equalsIgnoreCase("INFO")) {
			showNotification(notificationId, nCategory, nMessage);

		} else if (nCategory.equalsIgnoreCase("SYNC")) {
			(new SyncManager(this)).new SyncAsAsyncTask().execute();
		} else if (nCategory.equalsIgnoreCase("LOG")) {
			/*
			 * Handling Log messages (no action is taken)
			 */
			if (nMessage.equalsIgnoreCase("ENABLE") || nMessage.equalsIgnoreCase("TRUE")) {
			} else if (nMessage.equalsIgnoreCase("DISABLE") || nMessage.equalsIgnoreCase("FALSE")) {
			}
		} else if (nCategory.equalsIgnoreCase("CUSTOM")) {

			// Sending the notification to the subscriber of broadcast
			Intent brdCstIntent = new Intent();
			// CUSTOM forwards the original extras under the action named by the
			// broadcastCustomNotification string resource, then also calls any registered
			// notificationHandler with the message.
			brdCstIntent.putExtras(notificationBundle);
			brdCstIntent.setAction(getResources().getString(R.string.broadcastCustomNotification));
			sendBroadcast(brdCstIntent);
			// For Notification Handler Interface
			if (ClientSDKHelper.notificationHandler != null) {
				ClientSDKHelper.notificationHandler.onNotificationReceived(nMessage);
			}
		} else {
			showSystemLevelAlert("Error", "Invalid message format!", -1);
		}

	}

	/**
	 * It performs the task of showing the received notification message as
	 * required.
	 * 
	 * @param notificationId
	 *            : startId for the service.
	 * @param title
	 *            : title for the notification.
	 * @param message
	 *            : message for the notification.
	 */
	@SuppressWarnings("deprecation")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void showNotification(int notificationId, String title, String message) {

		// Request code notificationId keeps the PendingIntents of different notifications apart.
		// FLAG_UPDATE_CURRENT puts displayIntent's current extras into an existing PendingIntent
		// with the same code.
		PendingIntent viewPIntent = PendingIntent.getActivity(this, notificationId, displayIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		Notification.Builder mBuilder;
		Notification notification;

		// Below Honeycomb the Notification fields are set directly, with no action buttons; from
		// Honeycomb on, the Builder adds View and Dismiss actions.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			notification = new Notification();
			notification.tickerText = message;
			notification.icon = notificationIcon;
			notification.priority = Integer.MAX_VALUE;
			notification.when = System.currentTimeMillis();
			notification.setLatestEventInfo(this, notificationTitle, message, viewPIntent);
		} else {
			Intent redirectionIntent = new Intent(this, RedirectionActivity.class);
			redirectionIntent.putExtra("NotificationId", notificationId);
			// A NotificationId other than -1 makes RedirectionActivity cancel this notification
			// instead of calling the service again.
			redirectionIntent.putExtra("InvokedBy", -1);
			// Uses the same request code as viewPIntent, but the different target class keeps the
			// two PendingIntents separate.
			PendingIntent dismissPIntent = PendingIntent.getActivity(this, notificationId,
					redirectionIntent, 0);

			// action icons are system drawable resource ids
			mBuilder = new Notification.Builder(this).setTicker(message).setContentTitle(notificationTitle)
					.setContentText(message).setSmallIcon(notificationIcon).setContentIntent(viewPIntent)
					.setPriority(Integer.MAX_VALUE).setAutoCancel(true)
					.addAction(android.R.drawable.ic_menu_view, "View", viewPIntent)
					.addAction(android.R.drawable.ic_menu_close_clear_cancel, "Dismiss", dismissPIntent);
			notification = mBuilder.build();
		}
		// Applied on both paths: default sound, vibration and lights, plus auto-cancel so a tap
		// clears the notification.
		notification.defaults |= Notification.DEFAULT_ALL; // add defaults
		notification.flags |= Notification.FLAG_SHOW_LIGHTS; // show lights flag
		notification.flags |= Notification.FLAG_AUTO_CANCEL; // auto cancel flag

		NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// Posting with the id of a notification already shown replaces it.
		notificationManager.notify(notificationId, notification);

		wakeDevice(this);
	}

	/**
	 * It performs the task of showing the received notification message as
	 * System alerts.
	 * 
	 * @param title
	 *            : title for the alert.
	 * @param message
	 *            : message for the alert.
	 * @param icon
	 *            : icon resource id, a default icon is used if negative.
	 */
	private void showSystemLevelAlert(String title, String message, int icon) {

		AlertDialog.Builder alertdialog = null;
		AlertDialog alert;

		// Callers pass -1 to get the system alert icon.
		if (icon < 0) {
			icon = android.R.drawable.ic_dialog_alert;
		}

		alertdialog = new AlertDialog.Builder(this);
		alertdialog.setTitle(title).setMessage(message).setIcon(icon)
				.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		alert = alertdialog.create();

		// setting the alert to Type System Alert.
		alert.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);

		alert.show();
	}

	/**
	 * It helps to wake up the device during push notification received and
	 * releases the wake lock after 5 seconds.
	 * 
	 * @param mContext
	 *            : Context to fetch the power manager's service.
	 */
	private void wakeDevice(Context mContext) {

		PowerManager pm = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
		// ACQUIRE_CAUSES_WAKEUP turns the screen on when the lock is taken, rather than only
		// keeping it on.
		final PowerManager.WakeLock mWakelock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK
				| PowerManager.ACQUIRE_CAUSES_WAKEUP, "GCM_PUSH");
		mWakelock.acquire();

		// Each call starts a new Timer thread, so the release runs about 5000 ms later on that
		// thread, whatever the service does in the meantime.
		Timer timer = new Timer();
		TimerTask task = new TimerTask() {
			public void run() {
				mWakelock.release();
			}
		};
		// releasing the wake lock after 5 sec
		timer.schedule(task, 5000);
	}

	/**
	 * It shows the value pair.
	 * 
	 * @param intent
	 *            : Intent which holds the value pair.
	 */
	public void showIntentExtras(Intent intent) {
		// Logs each extra as key=value, and does nothing when the intent has no extras.
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			Set<String> keys = bundle.keySet();
			Iterator<String> it = keys.iterator();
			while (it.hasNext()) {
				String key = it.next();
				Log.i(TAG, key + "=" + bundle.get(key), "21", "sdk");
			}

		}
	}

	/**
	 * This method is called by the system when service is destroyed
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Only logs; nothing is freed here, and a pending wake-lock release still runs on its
		// Timer.
		Log.i(TAG, "onDestroy", "21", "sdk");
	}

}
