/*
 * Robolectric tests of the context the SDK collects and posts after login, of the route-distance
 * lookup, and of the app-version upgrade run at initialisation. Setup matches AuthenticationTest
 * without a host Activity. tearDown cancels the context task and sets back process-wide values
 * that SdkReset does not restore. The upgrade tests log the user in at version 1 and reset the SDK
 * statics. They then build a helper on a host whose meta JSON is edited to version 2 with a
 * changed Notes orchestration, and check what initialisation does with the stored user.
 */
package com.cognizant.trumobi.appintegration.clientsdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.cognizant.trumobi.appintegration.clientsdk.SdkReset;
import com.cognizant.trumobi.appintegration.clientsdk.connectors.JSONHandler;
import com.cognizant.trumobi.appintegration.clientsdk.db.Entity;
import com.cognizant.trumobi.appintegration.clientsdk.exception.TJError;
import com.cognizant.trumobi.appintegration.clientsdk.model.AppVersionNumber;
import com.cognizant.trumobi.appintegration.clientsdk.model.UserDBMapping;
import com.cognizant.trumobi.appintegration.clientsdk.system.ApplicationTask;
import com.cognizant.trumobi.appintegration.clientsdk.util.Location;
import com.cognizant.trumobi.appintegration.clientsdk.util.SecuredPreferences;
import com.cognizant.trumobi.security.TruBoxDatabase;
import com.example.clientsdk.backend.Backend;
import com.example.clientsdk.backend.ContextHandler;
import com.example.clientsdk.backend.Registry;
import com.example.clientsdk.demo.StartExample;
import com.example.clientsdk.demo.login.model.request.Login;
import com.example.clientsdk.demo.notes.Notes;
import com.example.clientsdk.demo.notes.model.Note;
import com.example.clientsdk.host.SignedApp;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/**
 * The context the SDK posts and puts on requests, the route distance and the app-version upgrade,
 * against the backend stand-in, on Wi-Fi. Behind the trial check, each test's own setup sets the
 * saved progress point to 2.
 */
@RunWith(RobolectricTestRunner.class)
public class ContextAndUpgradeTest {

	private Application app;
	private Backend backend;
	private String user;
	private String password;
	/**
	 * Host context of the updated app, set by updatedAfterALogin and read by appVersionOfTheUser
	 * and the upgrade tests.
	 */
	private Context updated;

	@Before
	public void setUp() throws Exception {
		SdkReset.reset();
		app = RuntimeEnvironment.getApplication();
		SignedApp.sign(app);
		backend = StartExample.startBackend(app);
		StartExample.connectWifi(app);
		user = StartExample.setting(app, "example_user_name");
		password = StartExample.setting(app, "example_user_password");
	}

	@After
	public void tearDown() {
		// Process-wide state a new process starts without.
		ApplicationTask.getInstance().cancel();
		Entity.setAppendContextObject(false);
		// SdkReset only empties or nulls static references and skips primitives, so starting
		// values such as -1 and false are put back by hand.
		JSONHandler.appVersion = -1;
		ClientSDKInitialization.versionFlow = false;
		backend.stop();
	}

	/**
	 * Returns the outcome without asserting, so the upgrade tests can read an error.
	 */
	private static InitializationTest.Outcome initialise(ClientSDKHelper helper) throws Exception {
		InitializationTest.Outcome outcome = new InitializationTest.Outcome();
		helper.initializeSDK((ProgressDialog) null, outcome);
		return outcome.await();
	}

	private void logIn(ClientSDKHelper helper) throws Exception {
		InitializationTest.Outcome outcome = new InitializationTest.Outcome();
		helper.AuthenticateUser(user, password, null, outcome);
		assertEquals("User Authentication Success", outcome.await().success);
	}

	/**
	 * 1 when the user's database has a schema object of that name, else 0.
	 */
	private static int tables(TruBoxDatabase db, String name) {
		return db.rawQuery("SELECT name FROM sqlite_master WHERE name = ?", new String[] { name }).getCount();
	}

	@Test
	public void theContextIsPostedAfterLoginAndPutOnRequestsWhenAsked() throws Exception {
		LocationManager locations = app.getSystemService(LocationManager.class);
		// The network provider is enabled with a last known fix, so the location context reads
		// 12.9716, 77.5946.
		shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		android.location.Location fix = new android.location.Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(12.9716);
		fix.setLongitude(77.5946);
		shadowOf(locations).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
		ClientSDKHelper helper = InitializationTest.behindTheCheck(app);
		assertEquals("SDK Initialization Success", initialise(helper).success);
		// The host's interval, in minutes, at which the context is posted again.
		ClientSdkConfiguration.getInstance().setLocationUpdateInterval(60);
		// A login through the app's own authentication orchestration starts the context timer.
		InitializationTest.Outcome login = new InitializationTest.Outcome();
		helper.AuthenticateUser(new Login(user, password), "Login", null, login, user, password, 103L);
		assertNull(login.await().error);

		Registry.Device device = backend.registry().devices().get(0);
		// Two posts are expected, location first and network second, and they are checked in that
		// order.
		AuthenticationTest.idleUntil(() -> device.contexts.size() == 2);
		ContextHandler.Post location = device.contexts.get(0);
		ContextHandler.Post network = device.contexts.get(1);
		assertEquals("location_history", location.orchestration);
		assertEquals(12.9716, location.context.get("LATITUDE").getAsDouble(), 0);
		assertEquals(77.5946, location.context.get("LONGITUDE").getAsDouble(), 0);
		assertEquals("network_info", network.orchestration);
		assertEquals("Wifi network", network.context.get("NETWORK_TYPE").getAsString());
		assertTrue(network.context.get("IS_CONNECTED").getAsBoolean());
		// Not asked for yet, so these posts carry no context object.
		assertNull(location.contextObject);

		// Asked for, the context object goes on the next request.
		new Entity().appendContextObjectToRequest(true);
		// Runs one round of the task directly. It makes a third post, index 2, which now carries
		// the context object.
		ApplicationTask.getInstance().run();
		JsonObject contextObject = device.contexts.get(2).contextObject;
		assertEquals(12.9716, contextObject.getAsJsonObject("locationContext").get("LATITUDE").getAsDouble(), 0);
		assertEquals(Build.MODEL, contextObject.getAsJsonObject("deviceContext").get("DEVICE_MODEL").getAsString());
		assertEquals("Wifi network", contextObject.getAsJsonObject("MOB_NETWORK").get("NETWORK_TYPE").getAsString());
	}

	@Test
	public void theRouteDistanceIsLookedUpWhereTheSettingPoints() throws Exception {
		ClientSDKHelper.getInstance(app);
		Location.getInstance(app).getDistanceInfo(0, 0, 0, 1);

		// One degree of longitude on the equator, on the stand-in's great circle.
		AuthenticationTest.idleUntil(() -> ShadowLog.getLogsForTag("LocationUtility").stream().anyMatch(log -> "= DISTANCE  111.2 km".equals(log.msg)));
	}

	/**
	 * The example's user logged in at the app's version 1, then the app updated to version 2, in
	 * which the Notes orchestration changed: the SDK, reset as a new process has it, on the updated
	 * host (kept in updated), with the primary app named, whose APP_VERSION the SDK checks. A note
	 * created offline after the login, when asked for, stays queued.
	 */
	private ClientSDKHelper updatedAfterALogin(boolean queueANote) throws Exception {
		JsonObject root;
		// The example app's meta JSON from assets, parsed with Gson and edited below into the
		// updated app's.
		try (InputStream in = app.getAssets().open("example_metajson.json")) {
			root = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
		}
		String appName = root.getAsJsonObject("data").get("APP_NAME").getAsString();
		ClientSDKHelper helper = InitializationTest.behindTheCheck(app);
		ClientSdkConfiguration.getInstance().setPrimaryName(appName);
		assertEquals("SDK Initialization Success", initialise(helper).success);
		logIn(helper);
		if (queueANote) {
			// With the network off, the create cannot reach the backend, and TJ1000 shows the note
			// was kept in the queue.
			RecordsTest.network(app, false);
			assertEquals("TJ1000", ((TJError) new Notes().create(RecordsTest.NOTES, new Note("n1", "Queued", "before the update"))).getErrorCode());
			RecordsTest.network(app, true);
		}

		JsonObject sdkJson = root.getAsJsonObject("data").getAsJsonObject("CLIENT_SDK_JSON");
		// The app moves to version 2, and only the Notes orchestration's APP_VERSION_NUMBER
		// becomes [2], so only its tables count as changed.
		sdkJson.addProperty("APP_VERSION", 2);
		for (JsonElement orchestration : sdkJson.getAsJsonArray("META_TABLE")) {
			if ("Notes".equals(orchestration.getAsJsonObject().get("ORCHESTRATION_NAME").getAsString())) {
				JsonArray version = new JsonArray();
				version.add(2);
				orchestration.getAsJsonObject().add("APP_VERSION_NUMBER", version);
			}
		}
		// Reset after the login, so the next helper starts with fresh statics while the databases
		// on disk stay.
		SdkReset.reset();
		updated = InitializationTest.host(app, root.toString());
		helper = ClientSDKHelper.getInstance(updated);
		// Set again, because the reset nulls or empties the SDK's non-final statics.
		ClientSdkConfiguration.getInstance().setPrimaryName(appName);
		return helper;
	}

	private Long appVersionOfTheUser(ClientSDKHelper helper) throws Exception {
		// The app version stored in the example user's UserDBMapping row of the meta database.
		return ((UserDBMapping) helper.getMetaDBManager().getDaoSession(updated).getDao(UserDBMapping.class)
				.queryRaw("WHERE DB_USERID = ?", user).get(0)).getAppVersion();
	}

	@Test
	public void aStoredUserBelowTheAppVersionIsUpgradedAtInitialisation() throws Exception {
		ClientSDKHelper helper = updatedAfterALogin(false);
		assertEquals("SDK Initialization Success", initialise(helper).success);

		// The user's row moves from version 1 to 2.
		assertEquals(Long.valueOf(2), appVersionOfTheUser(helper));
		// The user's tables of the changed orchestration dropped, the others kept.
		TruBoxDatabase userDb = helper.getDynamicDBManager().getAppDatabase(updated);
		// NOTE_101 belongs to the changed Notes orchestration and is dropped. LOGIN_Request_103
		// belongs to an unchanged one and is kept.
		assertEquals(0, tables(userDb, "NOTE_101"));
		assertEquals(1, tables(userDb, "LOGIN_Request_103"));
		// The meta data now the updated app's.
		AppVersionNumber notesVersion = (AppVersionNumber) helper.getMetaDBManager().getDaoSession(updated)
				.getDao(AppVersionNumber.class).queryRaw("WHERE ORCHESTRATION_ID = ?", "101").get(0);
		// Orchestration 101's version row in the meta database now holds 2.
		assertEquals(Long.valueOf(2), notesVersion.getAppVersion());
	}

	@Test
	public void aQueuedRecordIsSyncedInTheOldVersionsFormBeforeTheUpgrade() throws Exception {
		ClientSDKHelper helper = updatedAfterALogin(true);
		assertEquals("SDK Initialization Success", initialise(helper).success);

		// The backend holds the queued note with the fields it was created with, so it was sent
		// before the upgrade dropped NOTE_101.
		assertEquals(RecordsTest.record("n1", "Queued", "before the update"), backend.registry().records.get("Notes", "n1"));
		assertEquals(Long.valueOf(2), appVersionOfTheUser(helper));
	}

	@Test
	public void anUpgradeWhoseSyncCannotRunIsRefusedAndLeftForTheNextStart() throws Exception {
		ClientSDKHelper helper = updatedAfterALogin(false);
		// On 3G, below the Wi-Fi on which the app's settings let syncs run.
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_UMTS, true,
				NetworkInfo.State.CONNECTED));
		// An earlier start that stopped at this step: the refused upgrade keeps the next start here.
		SecuredPreferences.putInt("AndroidClientSDKInitializationProgressPoint", 3);
		TJError error = (TJError) initialise(helper).error;
		// Waits until the SDK's static initialisation task has finished, so the progress point
		// read next is final.
		AuthenticationTest.idleUntil(() -> ReflectionHelpers.<AsyncTask<?, ?, ?>>getStaticField(ClientSDKInitialization.class,
				"clientSDKInitialization").getStatus() == AsyncTask.Status.FINISHED);
		// The refused upgrade leaves the progress point at 3, where the next start resumes.
		assertEquals(3, SecuredPreferences.getInt("AndroidClientSDKInitializationProgressPoint", 0));

		assertEquals("TJIAPU0001", error.getErrorCode());
		assertEquals("App update sync failed. unable to proceed with app upgrade. Please re-install the application!",
				error.getErrorMessage());
		// Nothing of the upgrade was applied: the user's version is still 1 and NOTE_101 still
		// exists.
		assertEquals(Long.valueOf(1), appVersionOfTheUser(helper));
		assertEquals(1, tables(helper.getDynamicDBManager().getAppDatabase(updated), "NOTE_101"));
	}
}
