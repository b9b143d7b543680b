/*
 * Runs the Notes orchestration's create, read, update and delete calls against the test backend's
 * record store. After each call it checks both the server's record and the matching row in the
 * SDK's user database. setUp resets the SDK's static state, signs the application, starts the
 * backend and connects Wi-Fi. Each test then calls initialised and logIn before any resource call,
 * because the assertions assume an authenticated session. The static helpers NOTES, initialised,
 * logIn, rows, record and network are also used by the sync and OAuth tests, so changing them
 * changes those tests too.
 */
package com.cognizant.trumobi.appintegration.clientsdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;

import com.cognizant.trumobi.appintegration.clientsdk.SdkReset;
import com.cognizant.trumobi.appintegration.clientsdk.db.Entity;
import com.cognizant.trumobi.appintegration.clientsdk.exception.TJError;
import com.example.clientsdk.backend.Backend;
import com.example.clientsdk.backend.Records;
import com.example.clientsdk.demo.StartExample;
import com.example.clientsdk.demo.notes.Notes;
import com.example.clientsdk.demo.notes.model.Note;
import com.example.clientsdk.host.SignedApp;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Records of the example's Notes orchestration through its TJResource, online against the
 * backend stand-in's record store. Each test first initialises the SDK behind the trial check
 * (its own setup sets the saved progress point to 2) and logs the example's user in on Wi-Fi.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordsTest {

	/**
	 * The orchestration id passed as the first argument to every Notes call; it is package-visible
	 * so the other tests can import it.
	 */
	static final long NOTES = Notes.ORCHESTRATION_ID;

	private Application app;
	private Backend backend;
	private Records server;

	@Before
	public void setUp() throws Exception {
		// Runs before anything touches the SDK, so static state from an earlier test cannot affect
		// this one.
		SdkReset.reset();
		app = RuntimeEnvironment.getApplication();
		SignedApp.sign(app);
		backend = StartExample.startBackend(app);
		// The same store object that tests put records into directly and read back to check what
		// the SDK sent.
		server = backend.registry().records;
		StartExample.connectWifi(app);
	}

	@After
	public void tearDown() {
		// Stops this test's backend so the next test can start its own.
		backend.stop();
	}

	/** The SDK initialised behind the trial check. */
	static ClientSDKHelper initialised(Application app) throws Exception {
		// Passes a null ProgressDialog and then waits on the outcome; asserting the exact success
		// text makes a failed initialisation fail here rather than in a later call.
		ClientSDKHelper helper = InitializationTest.behindTheCheck(app);
		InitializationTest.Outcome outcome = new InitializationTest.Outcome();
		helper.initializeSDK((ProgressDialog) null, outcome);
		assertEquals("SDK Initialization Success", outcome.await().success);
		return helper;
	}

	/** The example's user logged in with the settings' name and password. */
	static void logIn(ClientSDKHelper helper, Application app) throws Exception {
		InitializationTest.Outcome outcome = new InitializationTest.Outcome();
		// The name and password come from the app's settings, so the backend's user and the SDK's
		// login always agree.
		helper.AuthenticateUser(StartExample.setting(app, "example_user_name"), StartExample.setting(app, "example_user_password"),
				null, outcome);
		assertEquals("User Authentication Success", outcome.await().success);
	}

	/** The user database's Notes rows with this NOTE_ID. */
	static List<Entity> rows(ClientSDKHelper helper, Application app, String noteId) throws Exception {
		// Binds noteId as a parameter; when no row has that NOTE_ID the list is empty, which the
		// delete and refusal checks rely on.
		return helper.getDynamicDBManager().getDaoSession(app).getDao(Note.class).queryRaw("WHERE NOTE_ID = ?", noteId);
	}

	/** A record as the stand-in holds it. */
	static JsonObject record(String noteId, String title, String body) {
		// Records built here are compared with server.get results using Gson's JsonObject
		// equality, so NOTE_ID, TITLE and BODY must all match.
		JsonObject record = new JsonObject();
		record.addProperty("NOTE_ID", noteId);
		record.addProperty("TITLE", title);
		record.addProperty("BODY", body);
		return record;
	}

	/** Takes the device off the network, or puts it back on Wi-Fi. */
	static void network(Application app, boolean on) {
		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (on) {
			StartExample.connectWifi(app);
		} else {
			// Off clears both the active network and the Wi-Fi entry in Robolectric's shadow, so a
			// check of either one sees no connection.
			shadowOf(connectivity).setActiveNetworkInfo(null);
			shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
		}
	}

	@Test
	public void notesAreCreatedReadPagedUpdatedAndDeletedThroughTheStandIn() throws Exception {
		ClientSDKHelper helper = initialised(app);
		logIn(helper, app);
		// With MessagePack compression on, the created note's internalencoding header reads
		// "msgpack".
		ClientSdkConfiguration.getInstance().setMessagePackCompression(true);
		// n0 exists only on the server until the read by key copies it into the local database.
		server.put("Notes", "n0", record("n0", "Elsewhere", "made on another device"));
		Notes notes = new Notes();

		Note created = (Note) notes.create(NOTES, new Note("n1", "Groceries", "milk"));
		assertEquals(record("n1", "Groceries", "milk"), server.get("Notes", "n1"));
		assertEquals("msgpack", created.getHeader("internalencoding"));
		// A successful online create leaves the local row marked synced, with SYNC_STATUS
		// "Completed".
		Note stored = (Note) rows(helper, app, "n1").get(0);
		assertEquals("Groceries", stored.getTITLE());
		assertTrue(stored.getIs_Synced());
		assertEquals("Completed", stored.getSYNC_STATUS());

		List<?> byKey = (List<?>) notes.read(NOTES, new Note("n0", null, null));
		assertEquals("Elsewhere", ((Note) byKey.get(0)).getTITLE());
		assertEquals("Elsewhere", ((Note) rows(helper, app, "n0").get(0)).getTITLE());
		// With n0 and n1 on the server, a page that starts at 1 and holds one record yields
		// exactly n1.
		notes.setPageStart(1);
		notes.setPageRecordCount(1);
		List<?> page = (List<?>) notes.read(NOTES, new Note());
		assertEquals(1, page.size());
		assertEquals("n1", ((Note) page.get(0)).getNOTE_ID());
		// A later read without paging reads all.
		assertEquals(2, ((List<?>) new Notes().read(NOTES, new Note())).size());

		// An update returns the changed note and rewrites both the server record and the local
		// row's BODY.
		Note updated = (Note) notes.update(NOTES, new Note("n1", "Shopping", "milk, eggs"));
		assertEquals("Shopping", updated.getTITLE());
		assertEquals(record("n1", "Shopping", "milk, eggs"), server.get("Notes", "n1"));
		assertEquals("milk, eggs", ((Note) rows(helper, app, "n1").get(0)).getBODY());

		// A delete needs only the key; it removes the server record and the local row.
		notes.delete(NOTES, new Note("n0", null, null));
		assertNull(server.get("Notes", "n0"));
		assertTrue(rows(helper, app, "n0").isEmpty());
	}

	@Test
	public void anArrayReplyIsReadARequestlessReadListsTheStoredNotesAndAnEmptyReplyDeletesNothing() throws Exception {
		// Creates n1 normally before the backend's "JSON" reply is replaced.
		ClientSDKHelper helper = initialised(app);
		logIn(helper, app);
		new Notes().create(NOTES, new Note("n1", "Groceries", "milk"));
		// A reply whose top-level value is an array of the table's records.
		JsonArray both = new JsonArray();
		both.add(record("n1", "Groceries", "milk"));
		both.add(record("n2", "Garden", "seeds"));
		// From here on, "JSON" calls are answered with this two-record array, so the read must
		// parse a top-level array; n2 comes second, in the reply's order.
		backend.handle("JSON", call -> call.reply(200, true, both));
		List<?> read = (List<?>) new Notes().read(NOTES, new Note());
		assertEquals(2, read.size());
		assertEquals("Garden", ((Note) read.get(1)).getTITLE());

		// With no request, a read of the stored notes lists them all, offline too.
		assertEquals(2, ((List<?>) new Notes().read(NOTES, null, false)).size());
		// The offline read below still returns two notes, so the array read must have stored n2
		// locally.
		network(app, false);
		assertEquals(2, ((List<?>) new Notes().read(NOTES, null)).size());
		network(app, true);

		// A reply that holds no record: a read finds none, and a delete keeps the note it was not
		// answered for.
		backend.handle("JSON", call -> call.ok(new JsonArray()));
		// An empty array makes the read answer TJ1004 and the delete answer TJ1002, and the local
		// n1 row stays.
		assertEquals("TJ1004", ((TJError) new Notes().read(NOTES, new Note())).getErrorCode());
		assertEquals("TJ1002", ((TJError) new Notes().delete(NOTES, new Note("n1", null, null))).getErrorCode());
		assertEquals(1, rows(helper, app, "n1").size());
	}

	@Test
	public void aRecordTheStandInRefusesIsTheCallersError() throws Exception {
		ClientSDKHelper helper = initialised(app);
		logIn(helper, app);
		// n1 is already on the server, so the create below is refused.
		server.put("Notes", "n1", record("n1", "Elsewhere", "made on another device"));

		TJError refused = (TJError) new Notes().create(NOTES, new Note("n1", "Groceries", "milk"));
		// The refusal reaches the caller with the backend's code and message, and the server keeps
		// its own record.
		assertEquals("TJR409", refused.getErrorCode());
		assertEquals("A record with NOTE_ID n1 exists", refused.getErrorMessage());
		assertEquals(record("n1", "Elsewhere", "made on another device"), server.get("Notes", "n1"));
		// The local row is still written but stays unsynced.
		assertFalse(((Note) rows(helper, app, "n1").get(0)).getIs_Synced());
	}
}
