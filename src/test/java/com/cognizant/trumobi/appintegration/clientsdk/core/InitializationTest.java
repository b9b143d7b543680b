/*
 * Checks initializeSDK against the example app and a running backend through both entry points:
 * settings from resources, and a ClientSdkConfiguration object. Outcome collects one run's handler
 * calls and progress messages; await polls the main looper, where those calls are delivered.
 * behindTheCheck stores the progress point before a run and is also reused by the other test
 * classes. host builds a Context whose assets swap out or drop the metajson, which drives the
 * missing-file and broken-JSON cases. Assertions read the backend's device registry, the meta
 * database and SecuredPreferences.
 */
package com.cognizant.trumobi.appintegration.clientsdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Looper;

import com.cognizant.trumobi.appintegration.clientsdk.SdkReset;
import com.cognizant.trumobi.appintegration.clientsdk.db.Entity;
import com.cognizant.trumobi.appintegration.clientsdk.exception.TJError;
import com.cognizant.trumobi.appintegration.clientsdk.handlers.TJProgressHandler;
import com.cognizant.trumobi.appintegration.clientsdk.handlers.TJResponseHandler;
import com.cognizant.trumobi.appintegration.clientsdk.model.AppRegistration;
import com.cognizant.trumobi.appintegration.clientsdk.model.Orchestration;
import com.cognizant.trumobi.appintegration.clientsdk.model.OrchestrationTable;
import com.cognizant.trumobi.appintegration.clientsdk.util.AppUtility;
import com.cognizant.trumobi.appintegration.clientsdk.util.SecuredPreferences;
import com.example.clientsdk.backend.Backend;
import com.example.clientsdk.backend.Registry;
import com.example.clientsdk.demo.StartExample;
import com.example.clientsdk.demo.notes.model.Note;
import com.example.clientsdk.host.SignedApp;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * SDK initialisation from the example host app against the backend stand-in. Past the trial
 * check, each test's own setup sets the SDK's saved progress point to 2.
 */
@RunWith(RobolectricTestRunner.class)
public class InitializationTest {

	/**
	 * SecuredPreferences key for the saved progress point; a complete run leaves 7 under it.
	 */
	private static final String PROGRESS_POINT = "AndroidClientSDKInitializationProgressPoint";

	private Application app;
	private Backend backend;

	@Before
	public void setUp() throws Exception {
		// aSecondRunResumesAndSucceeds also calls this mid-test to begin a second run over the
		// same preferences.
		SdkReset.reset();
		app = RuntimeEnvironment.getApplication();
		SignedApp.sign(app);
		backend = StartExample.startBackend(app);
	}

	@After
	public void tearDown() {
		backend.stop();
	}

	/** The handler and progress handler of one initialisation. */
	static class Outcome implements TJResponseHandler, TJProgressHandler {
		/**
		 * Every progress message in arrival order. Only the first value of each setProgressPercent
		 * call is kept.
		 */
		final List<String> progress = new ArrayList<String>();
		/**
		 * await stops as soon as either field is set; a successful run leaves error null.
		 */
		Object success;
		Entity error;

		public void onSuccess(Object result) {
			success = result;
		}

		public void onError(Entity entity) {
			error = entity;
		}

		public void setUpProgress() {
		}

		public void dismissProgress() {
		}

		public void setProgressPercent(String... values) {
			progress.add(values[0]);
			// Passes the message to onProgress so a subclass can inspect state at that exact step,
			// as theAppCredentialsArePosted does.
			onProgress(values[0]);
		}

		void onProgress(String message) {
		}

		/** Idles the main looper, where the task's results arrive, until the handler is called. */
		Outcome await() throws InterruptedException {
			// Each pass runs the queued main-looper work, then sleeps 20 ms so background steps
			// can post. After 60 seconds it returns with neither field set, and the caller's
			// assertions fail instead of the test hanging.
			long deadline = System.currentTimeMillis() + 60000;
			while (success == null && error == null && System.currentTimeMillis() < deadline) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(20);
			}
			return this;
		}
	}

	/**
	 * Without this stored progress point, the run ends with TJI0x0001, "License Verification
	 * failed".
	 */
	static ClientSDKHelper behindTheCheck(Context host) {
		ClientSDKHelper helper = ClientSDKHelper.getInstance(host);
		SecuredPreferences.putInt(PROGRESS_POINT, 2);
		return helper;
	}

	/** initializeSDK(ProgressDialog, TJResponseHandler): settings from the example's resources. */
	private Outcome initialise(ClientSDKHelper helper) throws InterruptedException {
		Outcome outcome = new Outcome();
		helper.initializeSDK((ProgressDialog) null, outcome);
		return outcome.await();
	}

	/** The ClientSdkConfiguration form, with the example's settings and message pack on. */
	private Outcome initialise(ClientSDKHelper helper, Outcome outcome) throws InterruptedException {
		// Settings come from the example's resources, so both forms register the same app.
		// Message-pack compression is switched on only in this form.
		ClientSdkConfiguration configuration = ClientSdkConfiguration.getInstance();
		configuration.setAppPackageModel(StartExample.setting(app, "app_package_model"));
		configuration.setAppRegistrationId(StartExample.setting(app, "app_registration_id"));
		configuration.setAppRegistrationSecret(StartExample.setting(app, "app_registration_secret"));
		configuration.setMessagePackCompression(true);
		// outcome is passed both as the response handler and as the progress handler, so progress
		// messages are recorded only in this form.
		helper.initializeSDK(configuration, outcome, outcome);
		return outcome.await();
	}

	/**
	 * outcome.error must be a TJError here, or the cast throws ClassCastException.
	 */
	private static void assertError(String code, String message, Outcome outcome) {
		assertNull(outcome.success);
		assertEquals(code, ((TJError) outcome.error).getErrorCode());
		assertEquals(message, ((TJError) outcome.error).getErrorMessage());
	}

	private static void assertSuccess(Outcome outcome) {
		assertEquals(null, outcome.error);
		assertEquals("SDK Initialization Success", outcome.success);
	}

	/**
	 * Checks that exactly one device is registered, so get(0) is that device.
	 */
	private Registry.Device device() {
		assertEquals(1, backend.registry().devices().size());
		return backend.registry().devices().get(0);
	}

	private AppRegistration appRegistration(ClientSDKHelper helper) throws Exception {
		// A successful run leaves a single AppRegistration row in the meta database.
		List<Entity> rows = helper.getMetaDBManager().getDaoSession(app).getDao(AppRegistration.class).loadAll();
		assertEquals(1, rows.size());
		return (AppRegistration) rows.get(0);
	}

	@Test
	public void theTrialCheckRefusesInitialisationToday() throws Exception {
		// Without behindTheCheck, the run stops before any device reaches the backend.
		assertError("TJI0x0001", "License Verification failed", initialise(ClientSDKHelper.getInstance(app)));
		assertTrue(backend.registry().devices().isEmpty());
	}

	@Test
	public void aSettingAskedForBeforeTheSdkHasItsContextIsNone() {
		// Right after reset the SDK has no context yet, and the lookup returns null rather than
		// throwing.
		assertNull(SecurityUtil.getResourceString("network_type"));
	}

	@Test
	public void theConfigurationFormRunsEveryStepToSuccess() throws Exception {
		Outcome outcome = initialise(behindTheCheck(app), new Outcome());

		assertSuccess(outcome);
		// containsAll, not equals: other messages may come in between, and their order isn't
		// checked.
		assertTrue(outcome.progress.containsAll(Arrays.asList("Support files verified", "Database initialization success",
				"Device info check completed", "Application credentials posted", "Public keys exchanged")));
		assertEquals(7, SecuredPreferences.getInt(PROGRESS_POINT, 0));
	}

	/**
	 * The example host app as the SDK sees it through the context the app gives it, packaged with
	 * the given metajson asset in place of its own, or without one (null).
	 */
	static Context host(Application app, String metajson) throws Exception {
		// The test runner's config names the APK that holds the app's compiled resources; the
		// method rewrites a copy of it.
		Properties config = new Properties();
		config.load(InitializationTest.class.getClassLoader().getResourceAsStream("com/android/tools/test_config.properties"));
		// A new temporary file is written on every call and deleted on exit.
		File apk = File.createTempFile("example-host", ".apk");
		apk.deleteOnExit();
		try (ZipFile in = new ZipFile(config.getProperty("android_resource_apk"));
				ZipOutputStream out = new ZipOutputStream(new FileOutputStream(apk))) {
			for (ZipEntry entry : Collections.list(in.entries())) {
				// Entries whose name contains metajson are replaced by the given text, or left out
				// when metajson is null. All other entries are copied unchanged.
				if (!entry.getName().contains("metajson")) {
					out.putNextEntry(new ZipEntry(entry.getName()));
					in.getInputStream(entry).transferTo(out);
				} else if (metajson != null) {
					out.putNextEntry(new ZipEntry(entry.getName()));
					out.write(metajson.getBytes(StandardCharsets.UTF_8));
				}
			}
		}
		// Resources over the rewritten APK, so the SDK's asset reads see the substituted metajson.
		AssetManager assets = new AssetManager();
		assets.addAssetPath(apk.getPath());
		final Resources resources = new Resources(assets, app.getResources().getDisplayMetrics(),
				app.getResources().getConfiguration());
		// Everything else is delegated to app; only resources and assets come from the rewritten
		// APK.
		return new ContextWrapper(app) {
			public Resources getResources() {
				return resources;
			}

			public AssetManager getAssets() {
				return resources.getAssets();
			}
		};
	}

	@Test
	public void aHostWithoutTheMetajsonGetsTheSdksError() throws Exception {
		Context host = host(app, null);

		// The missing asset ends the run with TJCSDK1003 before any device is registered.
		assertError("TJCSDK1003", "MetaJSON file is not found in Assets folder, unable to proceed",
				initialise(behindTheCheck(host)));
		assertTrue(backend.registry().devices().isEmpty());
	}

	@Test
	public void theModelIsReadAndItsTablesCreated() throws Exception {
		ClientSDKHelper helper = behindTheCheck(app);
		assertSuccess(initialise(helper));

		// Under the "entityClass" key, entityDaoMap holds the classes the model scan found. Note
		// and both Document classes must be among them.
		List<Class<?>> appModel = Arrays.asList(AppDBManager.entityDaoMap.get("entityClass"));
		assertTrue(appModel.containsAll(Arrays.asList(Note.class,
				com.example.clientsdk.demo.documents.model.request.Document.class,
				com.example.clientsdk.demo.documents.model.response.Document.class)));
		assertTrue(Arrays.asList((Class[]) MetaDBManager.entityDaoMap.get("entityClass")).contains(AppRegistration.class));
		// Each meta table must appear exactly once in sqlite_master.
		for (String table : new String[] { "ORCHESTRATION", "ORCHESTRATIONTABLE", "APPREGISTRATION", "USERDBMAPPING" }) {
			assertEquals(table, 1, helper.getMetaDBManager().getMetaDB()
					.rawQuery("SELECT name FROM sqlite_master WHERE name = ?", new String[] { table }).getCount());
		}
	}

	@Test
	public void theMetaDataIsFilledFromTheMetajson() throws Exception {
		ClientSDKHelper helper = behindTheCheck(app);
		assertSuccess(initialise(helper));

		// The example metajson yields 16 orchestrations.
		assertEquals(16, helper.getMetaDBManager().getDaoSession(app).getDao(Orchestration.class).loadAll().size());
		List<String> classNames = new ArrayList<String>();
		// The tables of orchestrations 101 and 102, in the order the query returns them.
		for (Entity table : helper.getMetaDBManager().getDaoSession(app).getDao(OrchestrationTable.class)
				.queryRaw("WHERE ORCHESTRATION_ID IN (?, ?)", "101", "102")) {
			classNames.add(((OrchestrationTable) table).getClassName());
		}
		// Each table's class, matched to the classes the model scan found.
		assertEquals(Arrays.asList(Note.class.getName(), Note.class.getName(),
				com.example.clientsdk.demo.documents.model.request.Document.class.getName(),
				com.example.clientsdk.demo.documents.model.response.Document.class.getName()), classNames);
		// The ids from the metajson are saved as strings.
		assertEquals("11", SecuredPreferences.getString("PRIMARY_APP_ID", null));
		assertEquals("7", SecuredPreferences.getString("COMPANY_ID", null));
	}

	@Test
	public void theDeviceIsRegistered() throws Exception {
		assertSuccess(initialise(behindTheCheck(app)));

		Registry.Device device = device();
		// The device registers with Build.SERIAL, and the ids the backend assigns are saved
		// locally.
		assertEquals(Build.SERIAL, device.serial);
		assertEquals(device.truId, SecuredPreferences.getString("TRU_ID", null));
		assertEquals(device.tenantId, SecuredPreferences.getString("TENANT_ID", null));
	}

	@Test
	public void theAppCredentialsArePosted() throws Exception {
		final ClientSDKHelper helper = behindTheCheck(app);
		final List<AppRegistration> posted = new ArrayList<AppRegistration>();
		// Snapshots the AppRegistration row at the moment the credentials step reports, before
		// later steps change it. The exception is rethrown unchecked because onProgress declares
		// no checked exceptions.
		Outcome outcome = new Outcome() {
			void onProgress(String message) {
				if ("Application credentials posted".equals(message)) {
					try {
						posted.add(appRegistration(helper));
					} catch (Exception e) {
						throw new AssertionError(e);
					}
				}
			}
		};
		assertSuccess(initialise(helper, outcome));

		Registry.Device device = device();
		// get(0) throws if the credentials step was never reported.
		AppRegistration row = posted.get(0);
		assertEquals(StartExample.setting(app, "app_registration_id"), row.getAppRegistrationId());
		assertEquals(device.truId, row.getTRUID());
		assertNotNull(device.clientId);
		assertEquals(device.clientId, row.getClientId());
		assertEquals(device.clientSecret, row.getClientSecretKey());
		assertEquals(device.accessToken, row.getAccessToken());
	}

	@Test
	public void thePublicKeysAreExchanged() throws Exception {
		ClientSDKHelper helper = behindTheCheck(app);
		assertSuccess(initialise(helper));

		Registry.Device device = device();
		AppRegistration row = appRegistration(helper);
		// The stored public key is the lowercase hex of the encoded key, zero-padded to two digits
		// per byte. For the bytes 00 0a ff, the format is %06x and the result is 000aff, so
		// leading zero bytes survive.
		assertEquals(row.getAppClientPublicKey(), String.format("%0" + device.clientPublicKey.getEncoded().length * 2 + "x",
				new BigInteger(1, device.clientPublicKey.getEncoded())));
		assertEquals(AppUtility.makeKey(app), device.clientSecretKey);
		assertNotNull(device.serverSecretKey);
		// The server secret the backend chose is saved locally as the decrypt key.
		assertEquals(device.serverSecretKey, row.getServerDecryptSecretKey());
	}

	@Test
	public void aSecondRunResumesAndSucceeds() throws Exception {
		assertSuccess(initialise(behindTheCheck(app)));
		// Preferences and databases outlive the reset, so the second run resumes from the saved
		// point without behindTheCheck.
		SdkReset.reset();

		assertSuccess(initialise(ClientSDKHelper.getInstance(app)));
		// The device was registered only once across both runs.
		assertEquals(1, device().registrations);
		assertEquals(7, SecuredPreferences.getInt(PROGRESS_POINT, 0));
	}

	@Test
	public void aNonSuccessStatusFromTheBackendIsTheSdksError() throws Exception {
		// The backend from StartExample.backend has no app registered for this package, so the
		// registration step is refused.
		backend.stop();
		backend = StartExample.backend(app).start();

		assertError("TJI0x0004", "No application is registered for the bundle ids [\"" + app.getPackageName() + "\"]",
				initialise(behindTheCheck(app)));
		// No TRU_ID is saved when the backend refuses.
		assertNull(SecuredPreferences.getString("TRU_ID", null));
	}
}
