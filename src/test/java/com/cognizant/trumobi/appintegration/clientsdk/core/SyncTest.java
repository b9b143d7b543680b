/*
 * Queues notes created offline and checks how SyncManager pushes them to the test backend. The
 * cases are one record at a time, past broken queue entries, by selective fetch, on a server
 * refusal, and in bulk when async is enabled. createdOffline is the shared setup: it turns the
 * network off, creates each note (each answered TJ1000), restores Wi-Fi and installs Handler as
 * the Notes sync handler. Handler appends to a static list that setUp clears, so tests compare the
 * exact order of pre, post and exception callbacks. Async is a setting on the
 * ClientSdkConfiguration singleton, so tearDown switches it back off.
 */
package com.cognizant.trumobi.appintegration.clientsdk.core;

import static com.cognizant.trumobi.appintegration.clientsdk.core.RecordsTest.NOTES;
import static com.cognizant.trumobi.appintegration.clientsdk.core.RecordsTest.record;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.cognizant.trumobi.appintegration.clientsdk.SdkReset;
import com.cognizant.trumobi.appintegration.clientsdk.analytics.SyncMetrics;
import com.cognizant.trumobi.appintegration.clientsdk.context.SyncContext.RecordType;
import com.cognizant.trumobi.appintegration.clientsdk.db.Entity;
import com.cognizant.trumobi.appintegration.clientsdk.db.EntityDao;
import com.cognizant.trumobi.appintegration.clientsdk.exception.SDKException;
import com.cognizant.trumobi.appintegration.clientsdk.exception.TJError;
import com.cognizant.trumobi.appintegration.clientsdk.exception.TJSyncResponse;
import com.cognizant.trumobi.appintegration.clientsdk.handlers.TJSyncHandler;
import com.cognizant.trumobi.appintegration.clientsdk.model.AsyncTransaction;
import com.cognizant.trumobi.appintegration.clientsdk.model.Orchestration;
import com.cognizant.trumobi.appintegration.clientsdk.model.SelectiveSync;
import com.cognizant.trumobi.appintegration.clientsdk.model.SyncStatistics;
import com.example.clientsdk.backend.Backend;
import com.example.clientsdk.backend.Records;
import com.example.clientsdk.demo.StartExample;
import com.example.clientsdk.demo.notes.Notes;
import com.example.clientsdk.demo.notes.model.Note;
import com.example.clientsdk.host.SignedApp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Notes created offline are queued and synced to the backend stand-in, one by one or in bulk.
 * Each test first initialises the SDK behind the trial check (its own setup sets the saved
 * progress point to 2) and logs the example's user in.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncTest {

	private Application app;
	private Backend backend;
	private Records server;
	/**
	 * setUp only initialises the SDK; each test logs in itself, so the first test can check the
	 * metrics before any login.
	 */
	private ClientSDKHelper helper;

	/** The Notes orchestration's sync handler: records what it is told. */
	public static class Handler implements TJSyncHandler {
		/**
		 * Static and shared by every Handler instance; setUp clears it before each test.
		 */
		static final List<String> told = new ArrayList<String>();

		public Entity onSyncPreExcecute(String operationName, Entity entity) {
			return tell("pre", operationName, entity);
		}

		public Entity onSyncPostExcecute(String operationName, Entity entity) {
			return tell("post", operationName, entity);
		}

		public void onSyncException(String operationName, TJError error) {
			tell("exception", operationName, error);
		}

		public void onSyncBulkException(String operationName, TJError error) {
			tell("bulk exception", operationName, error);
		}

		/**
		 * Appends "what operation X", where X is the error code for a TJError and the NOTE_ID
		 * otherwise, giving for example "post Notes TJR409". It returns the entity unchanged so
		 * the sync goes on with it.
		 */
		private static Entity tell(String what, String operationName, Entity entity) {
			try {
				told.add(what + " " + operationName + " " + (entity instanceof TJError ? ((TJError) entity).getErrorCode()
						: entity.getAttribute("NOTE_ID")));
			} catch (SDKException e) {
				// getAttribute can throw SDKException; turning it into an AssertionError fails the
				// test at the callback.
				throw new AssertionError(e);
			}
			return entity;
		}
	}

	@Before
	public void setUp() throws Exception {
		SdkReset.reset();
		Handler.told.clear();
		app = RuntimeEnvironment.getApplication();
		SignedApp.sign(app);
		backend = StartExample.startBackend(app);
		server = backend.registry().records;
		StartExample.connectWifi(app);
		helper = RecordsTest.initialised(app);
	}

	@After
	public void tearDown() {
		ClientSdkConfiguration.getInstance().setEnableAsync(false);
		backend.stop();
	}

	/**
	 * Creates the notes while the device is off the network, each answered TJ1000, then puts it
	 * back on Wi-Fi and gives Notes its sync handler; the first answer.
	 */
	private TJError createdOffline(Note... created) throws Exception {
		RecordsTest.network(app, false);
		Notes notes = new Notes();
		TJError first = null;
		for (Note note : created) {
			TJError answer = (TJError) notes.create(NOTES, note);
			assertEquals("TJ1000", answer.getErrorCode());
			// Keeps only the first answer, so a call with n1 and n2 returns n1's.
			first = first == null ? answer : first;
		}
		RecordsTest.network(app, true);
		// Installed after Wi-Fi is back, on the same Notes instance that queued the notes.
		notes.setSyncHandler(NOTES, new Handler());
		return first;
	}

	private Note row(String noteId) throws Exception {
		return (Note) RecordsTest.rows(helper, app, noteId).get(0);
	}

	private static String describe(SyncMetrics metrics) {
		// Gives strings such as "Notes CREATE 1 Pending": orchestration, action, records left,
		// status.
		return metrics.getOrchName() + " " + metrics.getActionType() + " " + metrics.getRecordsToSync() + " " + metrics.getStatus();
	}

	@Test
	public void anOfflineCreateIsQueuedCountedAndSyncedToTheStandIn() throws Exception {
		// Before any queued work, no metrics exist at all.
		assertNull(helper.getSyncMetrics());
		RecordsTest.logIn(helper, app);
		TJError queued = createdOffline(new Note("n1", "Offline", "written on the train"));
		assertEquals("Device is Offline, Sync pending.", queued.getErrorMessage());
		// The TJ1000 answer carries the local row's __Id, which ties the error to the queued
		// record.
		assertEquals(queued.get__Id(), row("n1").get__Id());
		assertEquals("Ready", row("n1").getSYNC_STATUS());
		assertFalse(row("n1").getIs_Synced());
		assertEquals("Notes CREATE 1 Pending", describe(helper.getSyncMetrics().get(0)));
		SyncManager sync = SyncManager.getInstance(app);
		// The queued note counts as READY until synced, then moves to COMPLETED.
		assertEquals(1, sync.getRecordCountByEPS("Notes", RecordType.READY));
		assertEquals(0, sync.getRecordCountByEPS("Notes", RecordType.COMPLETED));
		assertNull(server.get("Notes", "n1"));

		// true means the sync ran; the record reaches the server, and the handler is told pre then
		// post for n1.
		assertTrue(sync.initiateSyncProcess("Notes"));
		assertEquals(record("n1", "Offline", "written on the train"), server.get("Notes", "n1"));
		assertTrue(row("n1").getIs_Synced());
		assertEquals(Arrays.asList("pre Notes n1", "post Notes n1"), Handler.told);
		assertEquals("Notes CREATE 0 Completed", describe(helper.getSyncMetrics().get(0)));
		assertEquals(0, sync.getRecordCountByEPS("Notes", RecordType.READY));
		assertEquals(1, sync.getRecordCountByEPS("Notes", RecordType.COMPLETED));
	}

	@Test
	public void aQueuedNoteSyncsPastAQueueWhoseClassIsGoneAndAHandlerThatCannotBeLoaded() throws Exception {
		RecordsTest.logIn(helper, app);
		// A pending statistics row for an "Archive" orchestration whose table class does not
		// exist.
		SyncStatistics gone = new SyncStatistics();
		gone.setOrchName("Archive");
		gone.setTableName("com.example.clientsdk.demo.archive.model.Entry");
		gone.setActionType("CREATE");
		gone.setRecordsToSync(1L);
		gone.setStatus("Pending");
		helper.getDynamicDBManager().getDaoSession(app).getDao(SyncStatistics.class).insert(gone);
		createdOffline(new Note("n1", "Offline", "written on the train"));
		EntityDao orchestrations = helper.getMetaDBManager().getDaoSession(app).getDao(Orchestration.class);
		// The id is bound as a String, and the Notes row's handler is then pointed at a class that
		// cannot be loaded.
		Orchestration notes = (Orchestration) orchestrations.queryRaw("WHERE ORCHESTRATION_ID = ?", String.valueOf(NOTES)).get(0);
		notes.setSyncHandlerClassName("com.example.clientsdk.demo.notes.RemovedHandler");
		orchestrations.update(notes);

		// A null name syncs every queue, and n1 is still pushed despite both broken entries.
		assertTrue(SyncManager.getInstance(app).initiateSyncProcess(null));
		assertEquals(record("n1", "Offline", "written on the train"), server.get("Notes", "n1"));
		assertTrue(row("n1").getIs_Synced());
	}

	@Test
	public void aSelectiveSyncFetchesTheChosenRecordAndTellsTheHandlers() throws Exception {
		RecordsTest.logIn(helper, app);
		// n7 and n8 exist only on the server, so the selective sync must fetch them by id.
		server.put("Notes", "n7", record("n7", "Chosen", "fetched by its id"));
		server.put("Notes", "n8", record("n8", "Also chosen", "fetched by its id too"));
		Notes notes = new Notes();
		notes.initializeTJResource();
		notes.setSyncHandler(NOTES, new Handler());
		InitializationTest.Outcome told = new InitializationTest.Outcome();
		// The configuration's response handler is what receives the overall sync result.
		ClientSdkConfiguration.getInstance().setResponseHandler(told);

		helper.initiateSelectiveSync("Notes", Arrays.<Entity>asList(new SelectiveSync("n7", false, SelectiveSync.Operation.UPDATE),
				new SelectiveSync("n8", false, SelectiveSync.Operation.UPDATE)));
		assertEquals("Sync Completed", ((TJSyncResponse) told.await().success).getSyncStatus());
		assertEquals("Chosen", row("n7").getTITLE());
		assertTrue(row("n7").getIs_Synced());
		assertEquals("Also chosen", row("n8").getTITLE());
		// Each record gets its pre and post in turn, in the order of the selective list.
		assertEquals(Arrays.asList("pre Notes n7", "post Notes n7", "pre Notes n8", "post Notes n8"), Handler.told);
	}

	@Test
	public void aRecordTheStandInRefusesOnSyncReachesTheHandlersErrorMethods() throws Exception {
		RecordsTest.logIn(helper, app);
		// The server already holds n1, so pushing the queued n1 is refused.
		server.put("Notes", "n1", record("n1", "Elsewhere", "made on another device"));
		createdOffline(new Note("n1", "Offline", "written on the train"));
		InitializationTest.Outcome told = new InitializationTest.Outcome();
		ClientSdkConfiguration.getInstance().setResponseHandler(told);

		// Runs the sync as SyncManager's async task and waits for the response handler's error.
		SyncManager.getInstance(app).new SyncAsAsyncTask().execute("Notes");
		TJSyncResponse failed = (TJSyncResponse) told.await().error;
		assertEquals("Sync Failed", failed.getSyncStatus());
		assertEquals("TJ1003", failed.getErrorCode());
		// The refusal reaches the post hook as a TJR409 error, then the exception hook gets
		// TJ1003.
		assertEquals(Arrays.asList("pre Notes n1", "post Notes TJR409", "exception Notes TJ1003"), Handler.told);
		assertEquals(record("n1", "Elsewhere", "made on another device"), server.get("Notes", "n1"));
		assertEquals("Ready", row("n1").getSYNC_STATUS());
		// The server record is unchanged, the row is still Ready, and the metrics still show one
		// pending.
		assertEquals("Notes CREATE 1 Pending", describe(helper.getSyncMetrics().get(0)));
	}

	@Test
	public void aBulkSyncSendsOneGroupPollsItsStatusThenReadsAll() throws Exception {
		RecordsTest.logIn(helper, app);
		// With async enabled, the two queued notes go out as one transaction group.
		ClientSdkConfiguration.getInstance().setEnableAsync(true);
		createdOffline(new Note("n1", "First", "queued"), new Note("n2", "Second", "queued"));
		SyncManager sync = SyncManager.getInstance(app);

		assertTrue(sync.initiateSyncProcess("Notes"));
		List<Entity> jobs = helper.getDynamicDBManager().getDaoSession(app).getDao(AsyncTransaction.class).loadAll();
		assertEquals(2, jobs.size());
		// Each stored job's id matches the group's transaction at the same index, and each outcome
		// is SUCCESS.
		List<Records.Transaction> group = server.group(((AsyncTransaction) jobs.get(0)).getClientTransactionGroupId());
		assertEquals(2, group.size());
		for (int i = 0; i < 2; i++) {
			assertEquals(group.get(i).id, ((AsyncTransaction) jobs.get(i)).getJobId());
			assertEquals("SUCCESS", group.get(i).outcome);
		}
		assertEquals(record("n2", "Second", "queued"), server.get("Notes", "n2"));

		// n3 is added on the server only; the second sync is expected to bring it down.
		server.put("Notes", "n3", record("n3", "Third", "made on another device"));
		assertTrue(sync.initiateSyncProcess("Notes"));
		// The second run leaves every stored job Completed.
		for (Entity job : helper.getDynamicDBManager().getDaoSession(app).getDao(AsyncTransaction.class).loadAll()) {
			assertEquals("Completed", ((AsyncTransaction) job).getStatus());
		}
		// The second run also reads n3 into the local database and marks n1 synced.
		assertTrue(row("n3").getIs_Synced());
		assertTrue(row("n1").getIs_Synced());
	}
}
