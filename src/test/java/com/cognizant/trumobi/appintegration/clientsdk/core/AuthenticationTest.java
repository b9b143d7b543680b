/*
 * Robolectric tests of ClientSDKHelper.AuthenticateUser in its forms: directory login with name
 * and password, offline re-login, the device-ownership dialog, a custom orchestration and a
 * generic ServerParams call, plus logout. Each test resets the SDK statics, signs the app, starts
 * a backend and Wi-Fi, then initialises the SDK. Results come back through
 * InitializationTest.Outcome and are read after await. Assertions then check the backend registry,
 * SessionContext, the meta database's UserDBMapping rows and the user's own database. Each test's
 * backend is stopped in tearDown.
 */
package com.cognizant.trumobi.appintegration.clientsdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.cognizant.trumobi.appintegration.clientsdk.SdkReset;
import com.cognizant.trumobi.appintegration.clientsdk.context.SessionContext;
import com.cognizant.trumobi.appintegration.clientsdk.db.Entity;
import com.cognizant.trumobi.appintegration.clientsdk.exception.TJError;
import com.cognizant.trumobi.appintegration.clientsdk.model.Orchestration;
import com.cognizant.trumobi.appintegration.clientsdk.model.ServerParams;
import com.cognizant.trumobi.appintegration.clientsdk.model.UserDBMapping;
import com.cognizant.trumobi.security.TruBoxDatabase;
import com.example.clientsdk.backend.Backend;
import com.example.clientsdk.backend.Registry;
import com.example.clientsdk.demo.StartExample;
import com.example.clientsdk.demo.login.model.request.Login;
import com.example.clientsdk.host.SignedApp;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * User authentication from a host Activity of the example app, on Wi-Fi, against the backend
 * stand-in, which holds the example's user in its directory. Each test first initialises the SDK
 * behind the trial check (its own setup sets the saved progress point to 2).
 */
@RunWith(RobolectricTestRunner.class)
public class AuthenticationTest {

	private Application app;
	private Backend backend;
	private Activity host;
	/**
	 * The user the backend directory holds, read with its password from the example app's
	 * settings.
	 */
	private String user;
	private String password;

	@Before
	public void setUp() throws Exception {
		// Runs first, so statics left by an earlier test in this process are gone before the app
		// is signed and the backend started.
		SdkReset.reset();
		app = RuntimeEnvironment.getApplication();
		SignedApp.sign(app);
		backend = StartExample.startBackend(app);
		StartExample.connectWifi(app);
		host = Robolectric.buildActivity(Activity.class).setup().get();
		user = StartExample.setting(app, "example_user_name");
		password = StartExample.setting(app, "example_user_password");
	}

	@After
	public void tearDown() {
		// setUp starts a new backend for every test, so each one is stopped here.
		backend.stop();
	}

	/** The SDK initialised from the host Activity, behind the trial check. */
	private ClientSDKHelper initialised() throws Exception {
		ClientSDKHelper helper = InitializationTest.behindTheCheck(host);
		InitializationTest.Outcome outcome = new InitializationTest.Outcome();
		// No progress dialog is passed. The success is asserted here, so a failed initialisation
		// fails the test before any login.
		helper.initializeSDK((ProgressDialog) null, outcome);
		assertEquals("SDK Initialization Success", outcome.await().success);
		return helper;
	}

	/**
	 * Passes null as the third argument and returns the awaited outcome without asserting, so
	 * callers check either success or error.
	 */
	static InitializationTest.Outcome logIn(ClientSDKHelper helper, String user, String password) throws Exception {
		InitializationTest.Outcome outcome = new InitializationTest.Outcome();
		helper.AuthenticateUser(user, password, null, outcome);
		return outcome.await();
	}

	/**
	 * The error is cast to TJError, so an error of another type fails with ClassCastException
	 * rather than an assertion message.
	 */
	private static void assertError(String code, String message, InitializationTest.Outcome outcome) {
		assertNull(outcome.success);
		assertEquals(code, ((TJError) outcome.error).getErrorCode());
		assertEquals(message, ((TJError) outcome.error).getErrorMessage());
	}

	/**
	 * UserDBMapping rows of the meta database for that user. An empty list means the login stored
	 * no mapping.
	 */
	private List<Entity> mappings(ClientSDKHelper helper, String user) throws Exception {
		return helper.getMetaDBManager().getDaoSession(host).getDao(UserDBMapping.class).queryRaw("WHERE DB_USERID = ?", user);
	}

	/**
	 * Drains the main looper's queued tasks every 20 ms until the condition holds or 60 s pass. It
	 * then asserts the condition, so a timeout fails the test. Work the SDK posts to the main
	 * thread, such as showing a dialog, happens only while idling.
	 */
	static void idleUntil(BooleanSupplier condition) throws InterruptedException {
		long deadline = System.currentTimeMillis() + 60000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue(condition.getAsBoolean());
	}

	/**
	 * Depth-first search of the view tree. Returns the first view of the type in child order, or
	 * null.
	 */
	private static <T extends View> T find(ViewGroup group, Class<T> type) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			// A ViewGroup that itself matches is returned without searching inside it.
			View found = type.isInstance(child) ? child : child instanceof ViewGroup ? find((ViewGroup) child, type) : null;
			if (found != null) {
				return type.cast(found);
			}
		}
		return null;
	}

	@Test
	public void aUserLogsInWithNameAndPassword() throws Exception {
		ClientSDKHelper helper = initialised();
		assertEquals("User Authentication Success", logIn(helper, user, password).success);

		// SessionContext holds the CSRF token that the backend issued for this user's login.
		assertEquals(backend.registry().user(user).csrfToken, SessionContext.getCSRFToken());
		UserDBMapping mapping = (UserDBMapping) mappings(helper, user).get(0);
		// The file name is "EXAMPLECO" followed by the user name, for example "EXAMPLECOgrace" for
		// grace, as checked below.
		assertEquals("EXAMPLECO" + user, mapping.getDbFileName());
		assertTrue(mapping.isDbCreatedFlag());
		// The user's database, keyed: it holds the app's tables and another key does not open it.
		assertNull(TruBoxDatabase.openOrCreateDatabase(app.getDatabasePath(mapping.getDbFileName()).getPath(), null, "another key"));
		assertEquals(1, helper.getDynamicDBManager().getAppDatabase(host)
				.rawQuery("SELECT name FROM sqlite_master WHERE name = ?", new String[] { "NOTE_101" }).getCount());
		// The login also adds an account of the SDK's type, named after the user.
		assertTrue(Arrays.asList(AccountManager.get(app).getAccountsByType(GenericAccountService.ACCOUNT_TYPE))
				.contains(new Account(user, GenericAccountService.ACCOUNT_TYPE)));

		// Another user's login in the same process opens that user's own database.
		backend.registry().addUser("grace", "hopper", "Grace Hopper");
		assertEquals("User Authentication Success", logIn(helper, "grace", "hopper").success);
		Cursor files = helper.getDynamicDBManager().getAppDatabase(host).rawQuery("PRAGMA database_list", null);
		assertTrue(files.moveToFirst());
		assertEquals(app.getDatabasePath("EXAMPLECOgrace").getPath(), files.getString(2));
	}

	@Test
	public void aWrongPasswordGetsTheHandlersErrorAndAnEmptyFieldTheSdksOwn() throws Exception {
		ClientSDKHelper helper = initialised();
		// A wrong password is refused by the backend with the SDK's TJUAx1002, and no mapping is
		// stored.
		assertError("TJUAx1002", "User Authentication failed", logIn(helper, user, "wrong"));
		assertTrue(mappings(helper, user).isEmpty());

		AtomicInteger sent = new AtomicInteger();
		// From here on, every call to the LDAP authentication endpoint is counted.
		backend.handle("TJ_END_POINT_LDAP_AUTHENTICATION", call -> sent.incrementAndGet());
		assertError("TJUA1001", "User name cannot be empty", logIn(helper, "", password));
		assertError("TJUA1002", "Password cannot be empty", logIn(helper, user, ""));
		// Gives any request that had been sent time to arrive, so a count of 0 shows that empty
		// fields are refused before the network is used.
		Thread.sleep(500);
		assertEquals(0, sent.get());
	}

	@Test
	public void aUserWhoseDatabaseExistsLogsInAgainOffline() throws Exception {
		ClientSDKHelper helper = initialised();
		assertEquals("User Authentication Success", logIn(helper, user, password).success);
		String session = SessionContext.getCSRFToken();
		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Active network and Wi-Fi are both cleared and the backend stopped, so the SDK sees no
		// connection and any request would fail.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
		backend.stop();
		// Cleared so the assertion below shows the token was restored, not left over.
		SessionContext.getInstance().setCSRFToken(null);

		assertEquals("User Authentication Success", logIn(helper, user, password).success);
		// The token of the last online login, stored by that first login.
		assertEquals(session, SessionContext.getCSRFToken());
		// A user with no stored mapping on the device cannot log in offline.
		assertError("TJUAx1002", "User Authentication failed", logIn(helper, "grace", "hopper"));
		assertTrue(mappings(helper, "grace").isEmpty());
	}

	private void deviceMappingRequired() {
		// Sets the isDeviceMappingRequired flag in the app's metadata as Robolectric's package
		// manager holds it.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData
				.putBoolean("isDeviceMappingRequired", true);
	}

	/** A login whose device is not yet the user's: the ownership dialog, answered with a mobile number. */
	private AlertDialog logInThroughTheOwnershipDialog(ClientSDKHelper helper, InitializationTest.Outcome outcome) throws Exception {
		helper.AuthenticateUser(user, password, null, outcome);
		// The dialog is shown from the main looper, so the looper is idled until it appears.
		idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// No result yet: the login waits for the dialog to be answered.
		assertNull(outcome.success);
		// The first EditText in the dialog's view tree takes the mobile number.
		EditText mobileNumber = find((ViewGroup) dialog.getWindow().getDecorView(), EditText.class);
		mobileNumber.setText("5550100123");
		// Clicks the view with id 108, then waits for the outcome. The dialog is returned so
		// callers can check its state.
		dialog.findViewById(108).performClick();
		outcome.await();
		return dialog;
	}

	@Test
	public void theOwnershipDialogReMapsTheDeviceAndCompletesTheLogin() throws Exception {
		deviceMappingRequired();
		ClientSDKHelper helper = initialised();
		InitializationTest.Outcome outcome = new InitializationTest.Outcome();
		AlertDialog dialog = logInThroughTheOwnershipDialog(helper, outcome);
		assertEquals("User Authentication Success", outcome.success);

		Registry.User mapped = backend.registry().user(user);
		Registry.Device device = backend.registry().devices().get(0);
		// The backend now maps the device's truId and the app's id to the user, with the mobile
		// number typed in and PRIMARY ownership.
		assertTrue(mapped.devices.contains(device.truId));
		assertTrue(mapped.apps.contains(device.app.appId));
		assertEquals("5550100123", mapped.mobileNumber);
		assertEquals("PRIMARY", mapped.ownershipType);
		assertFalse(dialog.isShowing());
		// Mapped now: the flags let the next login through without the dialog.
		assertEquals("User Authentication Success", logIn(helper, user, password).success);
		// The latest dialog is still the first one, so the second login showed none.
		assertEquals(dialog, ShadowAlertDialog.getLatestAlertDialog());
	}

	/** Leaves a folder where the user's database file goes, so that it cannot be created. */
	private void databaseCannotBeCreated() {
		// mkdirs returns true only if it created the folder, so this also fails if the path
		// already existed.
		assertTrue(app.getDatabasePath("EXAMPLECO" + user).mkdirs());
	}

	@Test
	public void aLoginWhoseUserDatabaseCannotBeCreatedFails() throws Exception {
		ClientSDKHelper helper = initialised();
		databaseCannotBeCreated();
		InitializationTest.Outcome outcome = logIn(helper, user, password);
		assertNull(outcome.success);
		// TJUADB1001 is the failure when the user's database cannot be created.
		assertEquals("TJUADB1001", ((TJError) outcome.error).getErrorCode());

		// So too after the device is re-mapped to the user through the ownership dialog.
		deviceMappingRequired();
		InitializationTest.Outcome mapped = new InitializationTest.Outcome();
		logInThroughTheOwnershipDialog(helper, mapped);
		assertNull(mapped.success);
		assertEquals("TJUADB1001", ((TJError) mapped.error).getErrorCode());
		// The device mapping on the backend is still made, although the database step then fails.
		assertTrue(backend.registry().user(user).devices.contains(backend.registry().devices().get(0).truId));
	}

	@Test
	public void aCustomLoginWhoseDeviceMappingCheckFailsIsRefused() throws Exception {
		deviceMappingRequired();
		ClientSDKHelper helper = initialised();
		// The stand-in refuses the mapping flags of a user it holds no directory login of.
		InitializationTest.Outcome custom = new InitializationTest.Outcome();
		// The same custom call as the successful one below, failing here only because device
		// mapping is required.
		helper.AuthenticateUser(new Login(user, password), "Login", null, custom, user, password, 103L);
		assertError("TJUAx1002", "User Authentication failed", custom.await());
	}

	/** The app's own request and reply of a generic call to the Login orchestration, in the server's wire form. */
	public static class LoginCall extends Entity {
		/**
		 * Filled by the caller and sent as the request body of the generic call.
		 */
		Login login;
	}

	public static class LoginReply extends Entity {
		/**
		 * Filled from the reply when a LoginReply is passed as the reply prototype.
		 */
		com.example.clientsdk.demo.login.model.response.Login login;
	}

	@Test
	public void aCustomOrchestrationAndAGenericCallAuthenticate() throws Exception {
		ClientSDKHelper helper = initialised();
		InitializationTest.Outcome custom = new InitializationTest.Outcome();
		helper.AuthenticateUser(new Login(user, password), "Login", null, custom, user, password, 103L);
		com.example.clientsdk.demo.login.model.response.Login session =
				(com.example.clientsdk.demo.login.model.response.Login) custom.await().success;
		// The success object is the orchestration's response model, carrying the user's display
		// name and current session token.
		assertEquals(backend.registry().user(user).displayName, session.getDISPLAY_NAME());
		assertEquals(backend.registry().user(user).sessionToken, session.getSESSION_TOKEN());

		InitializationTest.Outcome refused = new InitializationTest.Outcome();
		helper.AuthenticateUser(new Login(user, "wrong"), "Login", null, refused, user, "wrong", 103L);
		// The orchestration's own refusal, TJAU401, reaches the caller, unlike the SDK's TJUAx1002
		// for directory logins.
		assertError("TJAU401", "Invalid user name or password", refused.await());

		ServerParams call = new ServerParams();
		// The URL of orchestration 103 is read from the Orchestration rows of the meta database.
		call.setUrl(((Orchestration) helper.getMetaDBManager().getDaoSession(host).getDao(Orchestration.class)
				.queryRaw("WHERE ORCHESTRATION_ID = ?", "103").get(0)).getOrchestrationUrl());
		call.setType(ServerParams.POST);
		LoginCall body = new LoginCall();
		body.login = new Login(user, password);
		call.setBodyParam(body);
		// Each call answers: a reply read releases its pooled connection.
		for (int i = 0; i < 3; i++) {
			InitializationTest.Outcome generic = new InitializationTest.Outcome();
			// Generic overload: a ServerParams call and an empty LoginReply into which the reply
			// is read.
			helper.AuthenticateUser(call, null, generic, new LoginReply(), user, password);
			LoginReply reply = (LoginReply) generic.await().success;
			assertEquals(backend.registry().user(user).displayName, reply.login.getDISPLAY_NAME());
			assertEquals(backend.registry().user(user).sessionToken, reply.login.getSESSION_TOKEN());
			// Each call gets a new session token, so it differs from the custom login's.
			assertNotEquals(session.getSESSION_TOKEN(), reply.login.getSESSION_TOKEN());
		}
	}

	@Test
	public void aGenericCallsUrlTakesEveryParameterValueAndKeepsItsQuery() {
		ServerParams call = new ServerParams();
		call.setUrl("http://127.0.0.1:18080/login/id/<val>?lang=en");
		HashMap<String, Object> path = new HashMap<String, Object>();
		path.put("id", 7);
		call.setPathParam(path);
		HashMap<String, Object> query = new HashMap<String, Object>();
		query.put("page", 2);
		call.setQueryParam(query);
		// Worked example: "<val>" after "id" takes the path value 7, and the query value is added
		// with "&" because the URL already has "?lang=en".
		assertEquals("http://127.0.0.1:18080/login/id/7?lang=en&page=2", call.convertUrl());
	}

	@Test
	public void logoutDropsTheSdksReferences() throws Exception {
		ClientSDKHelper helper = initialised();
		// Before any login there is no session, so it counts as expired.
		assertTrue(helper.isSessionExpired());
		assertEquals("User Authentication Success", logIn(helper, user, password).success);
		// A directory login opens no access-token session, the only one isSessionExpired sees.
		assertTrue(helper.isSessionExpired());

		helper.logout();
		// logout clears the static context and both database managers.
		assertNull(ClientSDKHelper.getContext());
		assertNull(helper.getMetaDBManager());
		assertNull(helper.getDynamicDBManager());
		// After logout, getInstance builds a new helper with no session.
		ClientSDKHelper next = ClientSDKHelper.getInstance(host);
		assertNotSame(helper, next);
		assertTrue(next.isSessionExpired());
	}
}
