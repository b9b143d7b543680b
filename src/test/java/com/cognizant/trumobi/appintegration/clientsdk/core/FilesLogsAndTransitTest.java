/*
 * Drives the example app's document, logging and secret-record flows end to end against a running
 * backend whose registry the assertions inspect. Every test starts from a reset SDK with a helper
 * that is initialised and logged in. Orchestration actions go through run, which blocks on the
 * resource's future. The log tests switch DB logging on through the ClientSdkConfiguration
 * singleton and push stored entries out with sync, which waits on the sync response handler.
 * tearDown switches DB logging back off and stops the backend, so the next setUp starts from
 * scratch.
 */
package com.cognizant.trumobi.appintegration.clientsdk.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;

import com.cognizant.trumobi.appintegration.clientsdk.SdkReset;
import com.cognizant.trumobi.appintegration.clientsdk.context.SyncContext.LogLevel;
import com.cognizant.trumobi.appintegration.clientsdk.db.Entity;
import com.cognizant.trumobi.appintegration.clientsdk.exception.TJError;
import com.cognizant.trumobi.appintegration.clientsdk.model.ApplicationLog;
import com.cognizant.trumobi.appintegration.clientsdk.util.Log;
import com.example.clientsdk.backend.Backend;
import com.example.clientsdk.backend.Registry;
import com.example.clientsdk.demo.StartExample;
import com.example.clientsdk.demo.documents.Documents;
import com.example.clientsdk.demo.documents.model.request.Document;
import com.example.clientsdk.demo.secrets.Secrets;
import com.example.clientsdk.demo.secrets.model.request.Secret;
import com.example.clientsdk.host.SignedApp;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.commons.codec.digest.DigestUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * Files through the example's STORAGE orchestration (Documents), application logs through
 * APP_LOG and the data-in-transit orchestration (Secrets), against the backend stand-in, after the
 * example's user logged in on Wi-Fi behind the trial check (the setup sets the saved progress
 * point to 2).
 */
@RunWith(RobolectricTestRunner.class)
public class FilesLogsAndTransitTest {

	private Application app;
	/**
	 * Started in setUp and stopped in tearDown; its registry holds what the SDK sent: files,
	 * application logs, transit records and devices.
	 */
	private Backend backend;
	/**
	 * The helper returned by behindTheCheck; its dynamic database holds the stored application
	 * logs queried below.
	 */
	private ClientSDKHelper helper;

	@Before
	public void setUp() throws Exception {
		// Runs first, so nothing an earlier test left in the SDK carries into this one.
		SdkReset.reset();
		app = RuntimeEnvironment.getApplication();
		SignedApp.sign(app);
		backend = StartExample.startBackend(app);
		StartExample.connectWifi(app);
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		// Without behindTheCheck, initialisation stops at the trial check, as
		// theTrialCheckRefusesInitialisationToday in InitializationTest shows.
		helper = InitializationTest.behindTheCheck(host);
		InitializationTest.Outcome initialised = new InitializationTest.Outcome();
		// The results are delivered on the main looper, which is why await idles it.
		helper.initializeSDK((ProgressDialog) null, initialised);
		// Both initialisation and login must succeed here, so a failure is reported at setup
		// rather than as a wrong result in the test body.
		assertEquals("SDK Initialization Success", initialised.await().success);
		assertEquals("User Authentication Success", AuthenticationTest.logIn(helper,
				StartExample.setting(app, "example_user_name"), StartExample.setting(app, "example_user_password")).success);
	}

	@After
	public void tearDown() {
		// The configuration is shared, so DB logging switched on by a log test would otherwise
		// stay on for the tests that follow.
		ClientSdkConfiguration.getInstance().enableDBLog(false);
		backend.stop();
	}

	/** Runs one action of an orchestration's resource as the app does, and waits for its result. */
	private static Object run(TJResource resource, Object... params) throws Exception {
		// get throws TimeoutException after 60 seconds, which fails the test instead of hanging
		// it. The result is the response entity on success or a TJError on failure, and callers
		// cast it accordingly.
		return resource.execute(params).get(60, TimeUnit.SECONDS);
	}

	/**
	 * The field id CONTENT is required for an upload; without it the action returns the "Field Id
	 * is not set" error that the next test checks. Reads pass a null path.
	 */
	private static Document document(String id, String path) {
		Document document = new Document(id, "Quarterly report", path);
		document.setFieldId("CONTENT");
		return document;
	}

	@Test
	public void aFileIsUploadedAndDownloadedIntoTheAppFolder() throws Exception {
		// The report is 18 bytes in UTF-8, which matches the "Stored 18 bytes" status asserted
		// below.
		byte[] report = "Q3: revenue up 4%\n".getBytes(StandardCharsets.UTF_8);
		File upload = new File(app.getCacheDir(), "report.txt");
		Files.write(upload.toPath(), report);

		Object stored = run(new Documents(), "CREATE", document("42", upload.getPath()));
		assertEquals("Stored 18 bytes as CONTENT of 42",
				((com.example.clientsdk.demo.documents.model.response.Document) stored).getStatus());
		// The backend keys stored files as id/fieldId, here 42/CONTENT. The original file name and
		// the exact bytes must survive the upload.
		Registry.StoredFile file = backend.registry().files.get("42/CONTENT");
		assertEquals("report.txt", file.name);
		assertArrayEquals(report, file.content);

		// The download lands in the app's data directory under the stored name, not in the cache
		// directory the upload came from. The response's CONTENT field holds that path.
		Object downloaded = run(new Documents(), "READ", document("42", null));
		String path = ((com.example.clientsdk.demo.documents.model.response.Document) downloaded).getCONTENT();
		assertEquals(new File(app.getApplicationInfo().dataDir, "report.txt").getPath(), path);
		assertArrayEquals(report, Files.readAllBytes(new File(path).toPath()));
	}

	@Test
	public void anUploadWithoutFieldIdOrFileIsNotSentAndAnUnknownFileNotServed() throws Exception {
		File upload = new File(app.getCacheDir(), "report.txt");
		Files.write(upload.toPath(), "Q3".getBytes(StandardCharsets.UTF_8));
		// setFieldId is never called, so the SDK refuses the request before sending it.
		TJError notSent = (TJError) run(new Documents(), "CREATE", new Document("43", "Quarterly report", upload.getPath()));
		assertTrue(notSent.getErrorMessage().startsWith("Field Id is not set in Request Entity"));
		String gone = new File(app.getCacheDir(), "gone.txt").getPath();
		// This path names a file that was never written, and the error message embeds the path.
		TJError noFile = (TJError) run(new Documents(), "CREATE", document("43", gone));
		assertEquals("File not found at path - " + gone, noFile.getErrorMessage());
		// Neither refused upload reached the backend.
		assertTrue(backend.registry().files.isEmpty());

		// Reading a field nothing was stored under returns the backend's TJST404 error as a
		// TJError.
		TJError notServed = (TJError) run(new Documents(), "READ", document("43", null));
		assertEquals("TJST404", notServed.getErrorCode());
		assertEquals("No file CONTENT is stored for 43", notServed.getErrorMessage());
	}

	/**
	 * Exact match on the stored text, which the SDK writes as tag, " : ", then the message.
	 */
	private List<Entity> storedLogs(String message) throws Exception {
		return helper.getDynamicDBManager().getDaoSession(app).getDao(ApplicationLog.class).queryRaw("WHERE message = ?", message);
	}

	private long receivedLogs(String message) {
		// Counts the backend's received entries whose MESSAGE equals the text, so a log that is
		// sent twice shows up as 2.
		return backend.registry().appLogs.stream().filter(entry -> message.equals(entry.get("MESSAGE").getAsString())).count();
	}

	/** A sync as the SDK's sync service runs it, waited for through the sync response handler. */
	private void sync() throws Exception {
		InitializationTest.Outcome synced = new InitializationTest.Outcome();
		// The handler must be set before the task runs, because the sync reports its result
		// through the configuration's response handler.
		ClientSdkConfiguration.getInstance().setResponseHandler(synced);
		SyncManager.getInstance(app).new SyncAsAsyncTask().execute();
		// The outcome itself isn't checked here; the callers inspect the registry and the database
		// instead.
		synced.await();
	}

	/** DB logging on at the error level, and one error logged through the SDK's Log. */
	private String logAnError() throws Exception {
		// Level E stores errors only, so the info entry below is dropped. Both the level and
		// enableDBLog are needed for anything to reach the database.
		ClientSdkConfiguration.getInstance().setLogLevel(LogLevel.E);
		ClientSdkConfiguration.getInstance().enableDBLog(true);
		Log.i("Printer", "queued the report");
		Log.e("Printer", "the report could not be printed");
		String message = "Printer : the report could not be printed";
		assertEquals(1, storedLogs(message).size());
		assertTrue(storedLogs("Printer : queued the report").isEmpty());
		return message;
	}

	@Test
	public void storedLogsAreSentAfterASyncAndOnceAccepted() throws Exception {
		String message = logAnError();
		// As in a process where no other flow has used the SDK's security manager yet.
		ReflectionHelpers.setStaticField(SecurityManager.class, "securityManager", null);

		// The first sync sends the stored error and, once the backend accepts it, deletes it
		// locally.
		sync();
		assertEquals(1, receivedLogs(message));
		assertTrue(storedLogs(message).isEmpty());

		// The second sync has nothing left to send, so the backend's count stays at 1.
		sync();
		assertEquals(1, receivedLogs(message));
	}

	@Test
	public void entriesLoggedOnTwoThreadsAtOnceKeepTheirOwnLevels() throws Exception {
		// Level W keeps both warnings and errors, so all 600 entries should be stored.
		ClientSdkConfiguration.getInstance().setLogLevel(LogLevel.W);
		ClientSdkConfiguration.getInstance().enableDBLog(true);
		// This thread's 300 warnings interleave with the 300 errors logged on the test thread.
		Thread other = new Thread(() -> {
			for (int i = 0; i < 300; i++) {
				Log.w("Printer", "warning " + i);
			}
		});
		other.start();
		for (int i = 0; i < 300; i++) {
			Log.e("Printer", "error " + i);
		}
		other.join();
		for (Entity entry : helper.getDynamicDBManager().getDaoSession(app).getDao(ApplicationLog.class).loadAll()) {
			ApplicationLog log = (ApplicationLog) entry;
			if (log.getMessage().startsWith("Printer : ")) {
				// Each stored entry's level must match its own call, not the other thread's. The
				// message is passed as the assertion text so a failure names the row.
				assertEquals(log.getMessage(), log.getMessage().contains("warning") ? "WARNING" : "ERROR", log.getLog_level());
			}
		}
		// Exactly 300 of each kind: none lost and none duplicated.
		assertEquals(300, storedLogsLike("Printer : warning %"));
		assertEquals(300, storedLogsLike("Printer : error %"));
	}

	private int storedLogsLike(String pattern) throws Exception {
		return helper.getDynamicDBManager().getDaoSession(app).getDao(ApplicationLog.class).queryRaw("WHERE message LIKE ?", pattern).size();
	}

	@Test
	public void logsTheBackendRefusesStayStored() throws Exception {
		// Every APP_LOG call is answered with 503 and TJLOG503, so the sync's upload is refused.
		backend.handle("APP_LOG", call -> call.fail(503, "TJLOG503", "The log store is unavailable"));
		String message = logAnError();

		sync();
		// The refused entry stays stored for a later sync, and nothing counts as received.
		assertEquals(1, storedLogs(message).size());
		assertEquals(0, receivedLogs(message));
	}

	@Test
	public void aDataInTransitRecordTravelsEncryptedWithTheExchangedKeys() throws Exception {
		// Unlike Documents, Secrets is run with the record alone and no action name.
		com.example.clientsdk.demo.secrets.model.response.Secret reply = (com.example.clientsdk.demo.secrets.model.response.Secret) run(
				new Secrets(), new Secret("s-1", "the vault code is 0451"));

		// The reply carries the SHA-256 hex of the text the backend decrypted, so a matching
		// digest shows the plaintext arrived intact.
		assertEquals(DigestUtils.sha256Hex("the vault code is 0451"), reply.getDIGEST());
		assertEquals("the vault code is 0451", backend.registry().transitRecords.get("s-1").get("TEXT").getAsString());
	}

	@Test
	public void aRequestTheBackendCannotDecryptIsRefused() throws Exception {
		// The backend holds another server secret than the one the device received.
		backend.registry().devices().get(0).serverSecretKey = "another secret";

		// The backend cannot decrypt with the mismatched secret: it answers TJDT400 and stores no
		// record.
		TJError refused = (TJError) run(new Secrets(), new Secret("s-2", "the vault code is 0451"));
		assertEquals("TJDT400", refused.getErrorCode());
		assertEquals("The request could not be decrypted with the exchanged key", refused.getErrorMessage());
		assertTrue(backend.registry().transitRecords.isEmpty());
	}
}
