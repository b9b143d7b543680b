/*
 * Drives the SDK's push handling the way a device would receive it. A test broadcasts a GCM
 * intent, sendFromGcm checks that the receiver started GCMIntentService and runs it in place, and
 * receive then runs and returns the NotificationParserService that this service starts. setUp
 * stores the push settings read from the app's string resources and keeps the resolved icon id in
 * pushIcon. AsyncTasks the SDK launches go to the single-thread background executor, and
 * finishBackgroundWork shuts that executor down and waits, so a test calls it once, after its last
 * task is queued.
 */
package com.cognizant.trumobi.appintegration.clientsdk.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.cognizant.trumobi.appintegration.clientsdk.R;
import com.cognizant.trumobi.appintegration.clientsdk.SdkReset;
import com.cognizant.trumobi.appintegration.clientsdk.core.AppDBManager;
import com.cognizant.trumobi.appintegration.clientsdk.core.ClientSDKHelper;
import com.cognizant.trumobi.appintegration.clientsdk.core.ClientSdkConfiguration;
import com.cognizant.trumobi.appintegration.clientsdk.core.MetaDBManager;
import com.cognizant.trumobi.appintegration.clientsdk.db.Entity;
import com.cognizant.trumobi.appintegration.clientsdk.exception.TJSyncResponse;
import com.cognizant.trumobi.appintegration.clientsdk.handlers.TJResponseHandler;
import com.cognizant.trumobi.appintegration.clientsdk.model.ApplicationLog;
import com.cognizant.trumobi.appintegration.clientsdk.model.ApplicationLogDao;
import com.cognizant.trumobi.appintegration.clientsdk.model.Orchestration;
import com.cognizant.trumobi.appintegration.clientsdk.model.OrchestrationDao;
import com.cognizant.trumobi.appintegration.clientsdk.model.SyncStatistics;
import com.cognizant.trumobi.appintegration.clientsdk.model.SyncStatisticsDao;
import com.cognizant.trumobi.security.SecureSdk;
import com.example.clientsdk.demo.notes.dao.NoteDao;
import com.example.clientsdk.demo.notes.model.Note;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Google's push service is not rebuilt: each test broadcasts the GCM intent itself, the manifest's
 * GCMBroadcastReceiver gets it, and the test runs the services the SDK starts.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

	/**
	 * Class that the View action of an INFO notification must open; it has to match the
	 * push_activity setting registered in setUp, or the INFO test's comparison fails.
	 */
	private static final String PUSH_ACTIVITY = "com.example.clientsdk.demo.MainActivity";

	private Application context;
	private ClientSDKHelper helper;
	/** Runs the SDK's AsyncTasks, so that a test can wait for them. */
	private ExecutorService background;
	/**
	 * Drawable id found from the name in push_notification_icon; getIdentifier gives 0 when no
	 * drawable has that name, and the INFO test compares this value with the notification's small
	 * icon.
	 */
	private int pushIcon;

	@Before
	public void setUp() throws Exception {
		SdkReset.reset();
		context = RuntimeEnvironment.getApplication();
		background = Executors.newSingleThreadExecutor();
		// One thread runs the SDK's AsyncTasks in the order they are queued, and sending them here
		// rather than to the default executor is what lets finishBackgroundWork wait for them.
		ShadowPausedAsyncTask.overrideExecutor(background);
		helper = ClientSDKHelper.getInstance(context);
		// The push settings initializeSDK stores from the example's strings.
		ClientSdkConfiguration configuration = ClientSdkConfiguration.getInstance();
		configuration.setAppPackageModel(setting("app_package_model"));
		configuration.setGCMParams(setting("gcm_project_id"), setting("gcm_api_key"));
		pushIcon = context.getResources().getIdentifier(setting("push_notification_icon"), "drawable", context.getPackageName());
		configuration.registerForPushNotification(setting("push_activity"), pushIcon);
	}

	/**
	 * Reads a string resource by its name; an unknown name gives id 0, and getString(0) then
	 * throws Resources.NotFoundException, so a missing setting fails the test at once.
	 */
	private String setting(String name) {
		return context.getString(context.getResources().getIdentifier(name, "string", context.getPackageName()));
	}

	/** Broadcasts a GCM intent and runs the GCMIntentService the receiver starts. */
	private void sendFromGcm(Intent gcmIntent) {
		// The broadcast is only queued; idling the main looper delivers it to the receiver, and
		// Robolectric records the receiver's startService call instead of running the service.
		context.sendBroadcast(gcmIntent);
		shadowOf(Looper.getMainLooper()).idle();
		// Pops the oldest recorded service start; if the receiver started none, this is null and
		// the next line throws, which still fails the test.
		Intent started = shadowOf(context).getNextStartedService();
		assertEquals(GCMIntentService.class.getName(), started.getComponent().getClassName());
		// handleIntent runs the service's intent handling on this thread, so whatever it starts is
		// recorded before this method returns.
		Robolectric.buildIntentService(GCMIntentService.class, started).create().handleIntent();
	}

	/** Delivers a push message and runs the NotificationParserService that GCMIntentService starts. */
	private NotificationParserService receive(String nType, String message) {
		// The from extra is the same project id that setUp configures, and nType and message carry
		// the kind and text that the tests below check.
		sendFromGcm(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("nType", nType).putExtra("message", message)
				.putExtra("from", setting("gcm_project_id")));
		// sendFromGcm has already popped GCMIntentService's own start, so the next recorded
		// service is the one that GCMIntentService started.
		Intent parse = shadowOf(context).getNextStartedService();
		assertEquals(NotificationParserService.class.getName(), parse.getComponent().getClassName());
		// startCommand passes flags 0 and start id 1; get hands back the service instance so a
		// caller can check, for example, whether it stopped itself.
		return Robolectric.buildService(NotificationParserService.class, parse).create().startCommand(0, 1).get();
	}

	private void finishBackgroundWork() throws InterruptedException {
		// shutdown lets queued tasks finish but refuses new ones, which is why this runs once per
		// test; awaitTermination returns false after 30 s, and the assertion turns that into a
		// failure.
		background.shutdown();
		assertTrue(background.awaitTermination(30, TimeUnit.SECONDS));
		// AsyncTask results are posted back to the main looper, so idling it afterwards runs their
		// onPostExecute work.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void registerAndTheReplyStoresTheRegistrationId() {
		// register only asks for a registration: it starts a service carrying the sender id and a
		// parcelable app extra, and the assertions check each part.
		GCMRegistrar.register(context, setting("gcm_project_id"));
		Intent register = shadowOf(context).getNextStartedService();
		assertEquals("com.google.android.c2dm.intent.REGISTER", register.getAction());
		assertEquals("com.google.android.gsf", register.getPackage());
		assertEquals(setting("gcm_project_id"), register.getStringExtra("sender"));
		assertNotNull(register.getParcelableExtra("app"));

		// The reply from GCM is simulated as a REGISTRATION broadcast; after the receiver and
		// GCMIntentService handle it, GCMRegistrar returns the id it carried.
		sendFromGcm(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("registration_id", "reg-id-1"));
		assertEquals("reg-id-1", GCMRegistrar.getRegistrationId(context));
	}

	@Test
	public void alertThatStartsTheAppIsShownAfterTheSdkIsInitialisedFromItsStoredSettings() throws Exception {
		// The flag is stored before the reset, so finding it enabled afterwards shows that the
		// push path initialised the SDK again from what was stored.
		ClientSdkConfiguration.getInstance().setMessagePackCompression(true);
		SdkReset.reset(); // the app's process has ended; its stored settings stay

		receive("ALERT", "Server going down");
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(alert.isShowing());
		assertEquals("ALERT", shadowOf(alert).getTitle().toString());
		assertEquals("Server going down", shadowOf(alert).getMessage().toString());
		assertTrue(ClientSdkConfiguration.getInstance().isMessagePackEnabled());
		finishBackgroundWork(); // the initialisation it started ends at the licence check
	}

	@Test
	public void infoIsPostedAndItsActionsOpenThePushActivityOrDismissIt() throws Exception {
		receive("INFO", "New notes");
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// The INFO notification is posted under id 1; getNotification returns null for any other
		// id, and the next line would then throw.
		Notification notification = shadowOf(manager).getNotification(1);
		assertEquals("New notes", shadowOf(notification).getContentText().toString());
		assertEquals(pushIcon, notification.getSmallIcon().getResId());
		assertEquals("View", notification.actions[0].title.toString());
		assertEquals("Dismiss", notification.actions[1].title.toString());

		// Sending the View action's PendingIntent records an activity start; its extras use nType
		// and nMessage, not the message key the push arrived with.
		notification.actions[0].actionIntent.send();
		Intent view = shadowOf(context).getNextStartedActivity();
		assertEquals(PUSH_ACTIVITY, view.getComponent().getClassName());
		assertEquals("INFO", view.getStringExtra("nType"));
		assertEquals("New notes", view.getStringExtra("nMessage"));

		notification.actions[1].actionIntent.send();
		Intent dismiss = shadowOf(context).getNextStartedActivity();
		assertEquals(RedirectionActivity.class.getName(), dismiss.getComponent().getClassName());
		// setup takes the activity through create, start and resume; it finishes itself in that
		// pass and leaves no notification posted, which is how Dismiss clears the INFO
		// notification.
		RedirectionActivity redirection = Robolectric.buildActivity(RedirectionActivity.class, dismiss).setup().get();
		assertTrue(redirection.isFinishing());
		assertEquals(0, shadowOf(manager).size());
	}

	@Test
	public void syncRunsASyncPass() throws Exception {
		// The user's database as the SDK has it after login, and the WiFi connection network_type asks for.
		SecureSdk.getInstance(context).generatePassword("username", "1234567890", "1111", context);
		SecureSdk.getInstance(context).generateKeyValue(AppDBManager.getDBKey(context), "1234567890", "username", context);
		MetaDBManager.entityDaoMap.put("entityClass", new Class[] { Orchestration.class });
		MetaDBManager.entityDaoMap.put("daoClass", new Class[] { OrchestrationDao.class });
		// Entity classes and their DAOs are listed in the same order: Note with NoteDao, and so
		// on.
		AppDBManager.initDynamicModel(new Class[] { Note.class, SyncStatistics.class, ApplicationLog.class },
				new Class[] { NoteDao.class, SyncStatisticsDao.class, ApplicationLogDao.class });
		helper.initUserDBDetails(context, "user1");
		ClientSdkConfiguration configuration = ClientSdkConfiguration.getInstance();
		configuration.setNetworkType(configuration.getNetworkType(setting("network_type")));
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
						NetworkInfo.State.CONNECTED));
		List<Object> results = new ArrayList<Object>();
		// Both callbacks append to one list, so its size counts every answer the sync gave,
		// success or error.
		configuration.setResponseHandler(new TJResponseHandler() {
			public void onSuccess(Object result) {
				results.add(result);
			}

			public void onError(Entity entity) {
				results.add(entity);
			}
		});

		NotificationParserService service = receive("SYNC", "");
		// The parser service has stopped itself by the time startCommand returns; the sync's
		// answer is checked only after the background work has finished.
		assertTrue(shadowOf(service).isStoppedBySelf());
		finishBackgroundWork();
		assertEquals(1, results.size());
		// A failed sync would reach onError with an Entity, and this cast would then throw
		// ClassCastException.
		TJSyncResponse response = (TJSyncResponse) results.get(0);
		assertTrue(response.isSyncSuccess());
		assertEquals("Sync Completed", response.getSyncStatus());
	}

	@Test
	public void customIsBroadcastAndHandedToTheNotificationHandler() {
		List<String> handled = new ArrayList<String>();
		helper.onNotificationReceived(handled::add);

		receive("CUSTOM", "{\"refresh\":\"notes\"}");
		// The recorded broadcasts include the RECEIVE intent this test sent itself, so the custom
		// broadcast is taken from the end of the list.
		List<Intent> broadcasts = shadowOf(context).getBroadcastIntents();
		Intent custom = broadcasts.get(broadcasts.size() - 1);
		assertEquals(context.getString(R.string.broadcastCustomNotification), custom.getAction());
		assertEquals("{\"refresh\":\"notes\"}", custom.getStringExtra("message"));
		assertEquals(List.of("{\"refresh\":\"notes\"}"), handled);
	}
}
