/*
 * Drives two paths of the SDK against the test backend. The first is the sync adapter:
 * SyncUtils.TriggerRefresh only requests it, so the test then binds it and runs it by hand after
 * wiping the SDK's static state. The second is the OAuth sign-in that a Photos request opens in
 * OAuthActivity; here the test acts as the browser. redirect fetches the page the WebView last
 * loaded without following redirects, and the resulting Location is fed back to the WebView's
 * client. Results leave the SDK's asynchronous work through the static hooks
 * TJResource.OAuthHandler and Photos.results.
 */
package com.cognizant.trumobi.appintegration.clientsdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.AbstractThreadedSyncAdapter;
import android.content.Intent;
import android.content.SyncResult;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.cognizant.trumobi.appintegration.clientsdk.SdkReset;
import com.cognizant.trumobi.appintegration.clientsdk.db.Entity;
import com.cognizant.trumobi.appintegration.clientsdk.exception.TJError;
import com.cognizant.trumobi.appintegration.clientsdk.handlers.TJResponseHandler;
import com.cognizant.trumobi.appintegration.clientsdk.system.LocationUnits;
import com.cognizant.trumobi.appintegration.clientsdk.util.SecuredPreferences;
import com.cognizant.trumobi.appintegration.clientsdk.util.SyncUtils;
import com.example.clientsdk.backend.Backend;
import com.example.clientsdk.demo.StartExample;
import com.example.clientsdk.demo.notes.Notes;
import com.example.clientsdk.demo.notes.model.Note;
import com.example.clientsdk.demo.photos.model.request.Photo;
import com.example.clientsdk.host.SignedApp;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.codec.binary.Base64;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.util.ReflectionHelpers;

/**
 * The sync adapter and the OAuth browser login of the example app against the backend stand-in.
 * Each test first initialises the SDK behind the trial check (its own setup sets the saved
 * progress point to 2) and logs the example's user in on Wi-Fi.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncAdapterAndOAuthTest {

	/** The authority of the SDK's sync adapter (xml/syncadapter). */
	private static final String AUTHORITY = "com.android.contacts";

	private Application app;
	private Backend backend;
	/**
	 * The settings' user name, used to find the Android account and the backend's record of the
	 * user.
	 */
	private String user;

	@Before
	public void setUp() throws Exception {
		SdkReset.reset();
		app = RuntimeEnvironment.getApplication();
		SignedApp.sign(app);
		backend = StartExample.startBackend(app);
		StartExample.connectWifi(app);
		user = StartExample.setting(app, "example_user_name");
		// initialised must run first, because logIn needs the helper it returns.
		RecordsTest.logIn(RecordsTest.initialised(app), app);
	}

	@After
	public void tearDown() {
		backend.stop();
	}

	@Test
	public void theSyncAdapterReInitialisesFromTheStoredSettingsLogsInWithTheAccountAndSyncs() throws Exception {
		// The account must already hold the user's password, because the adapter logs in again
		// with it.
		Account account = GenericAccountService.GetAccount(user);
		assertEquals(StartExample.setting(app, "example_user_password"), AccountManager.get(app).getPassword(account));
		// Set before the static reset; the assertion at the end shows KILOMETERS comes back, so
		// the adapter reloads it from the stored settings.
		ClientSdkConfiguration.getInstance().setDistanceUnits(LocationUnits.KILOMETERS);
		RecordsTest.network(app, false);
		// Created while offline, the note is answered TJ1000 and left queued locally for the
		// adapter to push.
		assertEquals("TJ1000", ((TJError) new Notes().create(RecordsTest.NOTES, new Note("n1", "Offline", "by the adapter"))).getErrorCode());
		RecordsTest.network(app, true);
		// Kept so the end of the test can show the adapter's fresh login issued a different CSRF
		// token.
		String session = backend.registry().user(user).csrfToken;

		SyncUtils.TriggerRefresh(user);
		// In Robolectric, TriggerRefresh only records one sync request for the account and
		// authority; nothing runs yet.
		assertEquals(1, ShadowContentResolver.getStatus(account, AUTHORITY).syncRequests);
		// The system's part, which Robolectric does not play: in the app's process started anew (the
		// SDK's static state dropped) it binds SyncService and has the bound adapter sync the account.
		SdkReset.reset();
		// Binding is what fills SyncService's static SyncAdapter field, which is then read by
		// reflection with a null target.
		Robolectric.buildService(SyncService.class).create().get().onBind(new Intent("android.content.SyncAdapter"));
		Field bound = SyncService.class.getDeclaredField("SyncAdapter");
		bound.setAccessible(true);
		((AbstractThreadedSyncAdapter) bound.get(null)).onPerformSync(account, new Bundle(), AUTHORITY, null, new SyncResult());
		// Waits until n1 reaches the server before checking the pushed record and the session.
		AuthenticationTest.idleUntil(() -> backend.registry().records.get("Notes", "n1") != null);

		assertEquals(RecordsTest.record("n1", "Offline", "by the adapter"), backend.registry().records.get("Notes", "n1"));
		assertNotEquals(session, backend.registry().user(user).csrfToken);
		assertEquals("KILOMETERS", ClientSdkConfiguration.getInstance().getDistanceUnits());
		// The registration secret is also restored from the settings after the reset.
		assertEquals(StartExample.setting(app, "app_registration_secret"), ClientSdkConfiguration.getInstance().getAppRegistrationSecret());
	}

	/** Photos' processRequest, with the app's client id set for its sign-in: the OAuthActivity it starts. */
	private OAuthActivity signingIn(Photos photos) {
		// With the client id set, processRequest starts OAuthActivity instead of running; setup
		// builds that activity so its WebView loads the sign-in page.
		photos.setClientID("ExampleSignIn", StartExample.setting(app, "oauth_client_id"));
		photos.processRequest(new Photo());
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(OAuthActivity.class.getName(), started.getComponent().getClassName());
		return Robolectric.buildActivity(OAuthActivity.class, started).setup().get();
	}

	/** The browser's part: the page the WebView loads, at the stand-in's sign-in, redirects; to where. */
	private static String redirect(OAuthActivity activity) throws Exception {
		HttpURLConnection page = (HttpURLConnection) new URL(shadowOf(activity.oAuthWebview).getLastLoadedUrl()).openConnection();
		// Redirects are not followed, so the 302 is seen and its Location returned; that URL is
		// handed to the WebView's client, as a browser would hand it over.
		page.setInstanceFollowRedirects(false);
		assertEquals(302, page.getResponseCode());
		return page.getHeaderField("Location");
	}

	/** The photo p1, "Harbour", in the stand-in's record store. */
	private void storeAPhoto() {
		// p1 is stored in the "Photos" table so the orchestration has something to read once
		// sign-in succeeds.
		JsonObject photo = new JsonObject();
		photo.addProperty("PHOTO_ID", "p1");
		photo.addProperty("TITLE", "Harbour");
		backend.registry().records.put("Photos", "p1", photo);
	}

	@Test
	public void anOAuthOrchestrationSignsInInTheWebViewStoresTheAccessTokenAndRuns() throws Exception {
		storeAPhoto();
		Photos photos = new Photos();
		OAuthActivity activity = signingIn(photos);
		String page = shadowOf(activity.oAuthWebview).getLastLoadedUrl();
		// The loaded page must start with this authorize URL for the settings' client id; whatever
		// follows "state=" is the state value.
		String start = "http://127.0.0.1:18080/oauth/authorize?response_type=code&client_id=" + StartExample.setting(app, "oauth_client_id")
				+ "&redirect_uri=http://127.0.0.1:18080/oauth/token&state=";
		assertTrue(page, page.startsWith(start));
		// The state is Base64-decoded and then decrypted with SecurityUtil, giving JSON with the
		// first registered device's TRU_ID and the user's id.
		JsonObject state = JsonParser.parseString(SecurityUtil.decrypt(new String(Base64.decodeBase64(page.substring(start.length())))))
				.getAsJsonObject();
		assertEquals(backend.registry().devices().get(0).truId, state.get("TRU_ID").getAsString());
		assertEquals(user, state.get("USER_ID").getAsString());

		// Passing the redirect makes the activity exchange the code; the test then waits for the
		// Photos task to finish.
		shadowOf(activity.oAuthWebview).getWebViewClient().shouldOverrideUrlLoading(activity.oAuthWebview, redirect(activity));
		AuthenticationTest.idleUntil(() -> photos.getStatus() == AsyncTask.Status.FINISHED);

		String token = SecuredPreferences.getString("OAuthAccessToken", null);
		// The backend issued exactly one token, the one stored under OAuthAccessToken, and it maps
		// that token to the client id.
		assertEquals(Collections.singleton(token), backend.registry().oauthTokens.keySet());
		assertEquals(StartExample.setting(app, "oauth_client_id"), backend.registry().oauthTokens.get(token));
		assertEquals("Harbour", ((com.example.clientsdk.demo.photos.model.response.Photo) photos.get()).getTITLE());
		assertTrue(activity.isFinishing());
		// After success the activity finishes and its login dialog is closed.
		assertFalse(activity.loginAlert.isShowing());
	}

	@Test
	public void aCodeTheSignInDidNotIssueIsRefusedAtTheTokenExchange() throws Exception {
		// The token of an earlier login does not pass a refused exchange off as a success.
		SecuredPreferences.putString("OAuthAccessToken", "token-of-an-earlier-login");
		// A code the backend never issued is put in place of the real one.
		Photos photos = new Photos();
		OAuthActivity activity = signingIn(photos);
		String forged = redirect(activity).replaceFirst("code=\\w+", "code=forged");
		shadowOf(activity.oAuthWebview).getWebViewClient().shouldOverrideUrlLoading(activity.oAuthWebview, forged);
		AuthenticationTest.idleUntil(activity::isFinishing);

		// The refused exchange clears the earlier stored token, issues none on the backend and
		// never executes Photos, which stays PENDING.
		assertNull(SecuredPreferences.getString("OAuthAccessToken", null));
		assertTrue(backend.registry().oauthTokens.isEmpty());
		assertFalse(activity.loginAlert.isShowing());
		assertEquals(AsyncTask.Status.PENDING, photos.getStatus());
	}

	/** What the sign-in tells the handler the resource left for it. */
	static class Told implements TJResponseHandler {
		/**
		 * Success results and error messages go into one list in arrival order, so tests can
		 * assert both how many outcomes there were and what they were.
		 */
		final List<Object> told = new ArrayList<Object>();

		public void onSuccess(Object result) {
			told.add(result);
		}

		public void onError(Entity error) {
			// Every error is treated as a TJError; only its message is kept.
			told.add(((TJError) error).getErrorMessage());
		}
	}

	/** The OAuthActivity that Photos' processRequest starts, its handler replaced by told. */
	private OAuthActivity signingIn(Told told) {
		Photos photos = new Photos();
		photos.processRequest(new Photo());
		// Set once processRequest has run and before the activity is built, so the activity
		// reports to told.
		TJResource.OAuthHandler = told;
		return Robolectric.buildActivity(OAuthActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
	}

	@Test
	public void theSignInEndsOncePerBackPressAndForAnOrchestrationItHasNoRowsFor() throws Exception {
		Told told = new Told();
		OAuthActivity activity = signingIn(told);
		// Marks the sign-in page as loaded before back is pressed.
		shadowOf(activity.oAuthWebview).getWebViewClient().onPageFinished(activity.oAuthWebview, "http://127.0.0.1:18080/oauth/authorize");
		// Back pressed once: the WebView's key listener gets its press and its release, and takes both.
		View.OnKeyListener keys = ReflectionHelpers.getField(ReflectionHelpers.getField(activity.oAuthWebview, "mListenerInfo"), "mOnKeyListener");
		assertTrue(keys.onKey(activity.oAuthWebview, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(keys.onKey(activity.oAuthWebview, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
		// Both events were taken, yet the handler was told only once.
		assertEquals(Collections.singletonList("User cancelled OAuth Login"), told.told);
		assertTrue(activity.isFinishing());
		// Back that reaches the dialog itself, before a page has loaded, cancels the login too.
		Told early = new Told();
		OAuthActivity loading = signingIn(early);
		// Cancelling the dialog before any page has loaded is the early back press; the test waits
		// for the handler to be told.
		loading.loginAlert.cancel();
		AuthenticationTest.idleUntil(() -> !early.told.isEmpty());
		assertEquals(Collections.singletonList("User cancelled OAuth Login"), early.told);
		assertTrue(loading.isFinishing());

		Told unknown = new Told();
		TJResource.OAuthHandler = unknown;
		// "Albums" has no orchestration rows, so the activity tells the handler this exact text
		// and finishes.
		OAuthActivity albums = Robolectric.buildActivity(OAuthActivity.class,
				new Intent(app, OAuthActivity.class).putExtra("OrchestrationName", "Albums")).setup().get();
		assertEquals(Collections.singletonList("Orchestraion not found!"), unknown.told);
		assertTrue(albums.isFinishing());
	}

	/** Photos whose results the test sees; the SDK finds its orchestration by the simple name. */
	public static class Photos extends com.example.clientsdk.demo.photos.Photos {
		/**
		 * Static so results from any instance are collected; the test that uses it clears it
		 * first.
		 */
		static final List<Object> results = new ArrayList<Object>();

		@Override
		protected void onPostExecute(Object result) {
			// Records the result instead of running the base class's handling.
			results.add(result);
		}
	}

	@Test
	public void aReadThatRanSignsInAndRunsAgain() throws Exception {
		storeAPhoto();
		Photos.results.clear();
		Photos photos = new Photos();
		// The first read runs before any token is stored and leaves one result, whatever it holds.
		photos.execute(new Photo());
		AuthenticationTest.idleUntil(() -> Photos.results.size() == 1);

		// The same Photos instance then signs in; after the redirect its read runs again, and the
		// second result is the stored photo.
		OAuthActivity activity = signingIn(photos);
		shadowOf(activity.oAuthWebview).getWebViewClient().shouldOverrideUrlLoading(activity.oAuthWebview, redirect(activity));
		AuthenticationTest.idleUntil(() -> Photos.results.size() == 2);
		assertEquals("Harbour", ((com.example.clientsdk.demo.photos.model.response.Photo) Photos.results.get(1)).getTITLE());
	}
}
