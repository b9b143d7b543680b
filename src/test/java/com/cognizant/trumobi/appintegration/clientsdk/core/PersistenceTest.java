/*
 * Exercises the SDK's storage layers directly, without running initialisation. These are the meta
 * database filled from the example metajson, the per-user database for dynamic entities such as
 * Note and Tagged, and GenericDBManager tables. setUp resets the SDK and generates the password
 * and DB key that the databases are opened with. fillMetaDatabase registers the meta model
 * classes, then calls initialize and fillMetaData, in that order.
 */
package com.cognizant.trumobi.appintegration.clientsdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;

import com.cognizant.trumobi.appintegration.clientsdk.SdkReset;
import com.cognizant.trumobi.appintegration.clientsdk.connectors.JSONHandler;
import com.cognizant.trumobi.appintegration.clientsdk.db.DaoSession;
import com.cognizant.trumobi.appintegration.clientsdk.db.Entity;
import com.cognizant.trumobi.appintegration.clientsdk.exception.GenericException;
import com.cognizant.trumobi.appintegration.clientsdk.exception.JSONParseException;
import com.cognizant.trumobi.appintegration.clientsdk.model.*;
import com.cognizant.trumobi.security.SecureSdk;
import com.example.clientsdk.demo.notes.dao.NoteDao;
import com.example.clientsdk.demo.notes.model.Note;
import com.example.clientsdk.orm.dao.TagDao;
import com.example.clientsdk.orm.dao.TaggedDao;
import com.example.clientsdk.orm.model.Tag;
import com.example.clientsdk.orm.model.Tagged;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PersistenceTest {

	private Application context;
	private ClientSDKHelper helper;

	@Before
	public void setUp() throws Exception {
		SdkReset.reset();
		context = RuntimeEnvironment.getApplication();
		helper = ClientSDKHelper.getInstance(context);
		// As initializeTables does on the first start.
		SecureSdk.getInstance(context).generatePassword("username", "1234567890", "1111", context);
		SecureSdk.getInstance(context).generateKeyValue(AppDBManager.getDBKey(context), "1234567890", "username", context);
	}

	private DaoSession fillMetaDatabase() throws Exception {
		MetaDBManager meta = helper.getMetaDBManager();
		// The eight entity classes and their DAOs are given as two arrays paired by position.
		meta.initializeStaticModel(
				new Class[] { Orchestration.class, OrchestrationTable.class, OrchestrationTableColumn.class, ActionType.class,
						OrchestrationAdditionalParam.class, OrchestrationAuthProvider.class, AuthProvider.class, AppVersionNumber.class },
				new Class[] { OrchestrationDao.class, OrchestrationTableDao.class, OrchestrationTableColumnDao.class, ActionTypeDao.class,
						OrchestrationAdditionalParamDao.class, OrchestrationAuthProviderDao.class, AuthProviderDao.class, AppVersionNumberDao.class });
		meta.initialize(context);
		// An empty list: there are no app model classes for the tables to be matched against.
		meta.fillMetaData(context, new ArrayList<ClientSDKInitialization.ClassNameDetails>());
		return meta.getDaoSession(context);
	}

	@Test
	public void metajsonFillsTheMetaDatabase() throws Exception {
		DaoSession session = fillMetaDatabase();

		// The name is matched case-insensitively.
		List<Entity> found = session.getDao(Orchestration.class).queryRaw("WHERE LOWER(ORCHESTRATION_NAME) = LOWER(?)", "notes");
		assertEquals(1, found.size());
		Orchestration notes = (Orchestration) found.get(0);
		assertEquals("JSON", notes.getOrchestrationCategory());
		assertTrue(notes.isRestful());
		long id = notes.getOrchestrationId();
		// The notes orchestration has four action types.
		assertEquals(4, ((ActionTypeDao) session.getDao(ActionType.class)).executeQuery(id).size());
		assertEquals("start", ((OrchestrationAdditionalParam) session.getDao(OrchestrationAdditionalParam.class).loadAll().get(0)).getParamName());
		OrchestrationTable table = ((OrchestrationTableDao) session.getDao(OrchestrationTable.class)).executeQuery(id).get(0);
		// Its first table has eight columns, and the first one, NOTE_ID, is the primary key.
		List<OrchestrationTableColumn> columns = ((OrchestrationTableColumnDao) session.getDao(OrchestrationTableColumn.class)).executeQuery(table.getTableId());
		assertEquals(8, columns.size());
		assertEquals("NOTE_ID", columns.get(0).getColumnName());
		assertTrue(columns.get(0).isPrimaryKey());
		assertEquals(1, ((OrchestrationAuthProviderDao) session.getDao(OrchestrationAuthProvider.class)).executeQuery(id).size());
		assertEquals("LDAP", ((AuthProvider) session.getDao(AuthProvider.class).loadAll().get(0)).getProviderType());
		// The app version reads back as Long 1.
		assertEquals(Long.valueOf(1), ((AppVersionNumberDao) session.getDao(AppVersionNumber.class)).executeQuery(id).get(0).getAppVersion());

		// A load that fails, here on a metajson that does not parse, ends its transaction.
		android.content.Context broken = InitializationTest.host(context, "{\"data\": ");
		assertThrows(JSONParseException.class, () -> helper.getMetaDBManager().fillMetaData(broken,
				new ArrayList<ClientSDKInitialization.ClassNameDetails>()));
		assertFalse(helper.getMetaDBManager().getMetaDB().inTransaction());
	}

	@Test
	public void malformedMetajsonIsTheSdksError() throws Exception {
		JSONHandler handler = JSONHandler.getInstance();
		List<ClientSDKInitialization.ClassNameDetails> none = new ArrayList<ClientSDKInitialization.ClassNameDetails>();
		// A data object without CLIENT_SDK_JSON is rejected with JSONParseException.
		assertThrows(JSONParseException.class, () -> handler.parseClientSDKMetaJSON(new JSONObject("{\"data\":{}}"), null, none));
		// The path is relative, so the test must run with the project root as its working
		// directory.
		JSONObject badVersion = new JSONObject(new String(java.nio.file.Files.readAllBytes(
				java.nio.file.Paths.get("example/assets/example_metajson.json")), "UTF-8"));
		// A non-numeric app version in the first meta table entry surfaces as GenericException,
		// not as a parse error.
		badVersion.getJSONObject("data").getJSONObject("CLIENT_SDK_JSON").getJSONArray("META_TABLE").getJSONObject(0)
				.put("APP_VERSION_NUMBER", new org.json.JSONArray().put("one"));
		assertThrows(GenericException.class, () -> handler.parseClientSDKMetaJSON(badVersion, null, none));
	}

	@Test
	public void recordsOfADynamicModelAreKeptInTheUserDatabase() throws Exception {
		// The dynamic model is set before initUserDBDetails opens the user's database.
		AppDBManager.initDynamicModel(new Class[] { Note.class }, new Class[] { NoteDao.class });
		helper.initUserDBDetails(context, "user1");
		assertTrue(context.getDatabasePath("nulluser1").exists());

		Note first = new Note("n1", "first", "one");
		first.create();
		Note second = new Note("n2", "second", "two");
		second.create();
		// create assigns the local row id.
		assertNotNull(first.get__Id());
		first.setTITLE("first, edited");
		first.update();
		second.delete();

		// After the delete, only the edited first note remains.
		List<Entity> rows = new Note().read();
		assertEquals(1, rows.size());
		assertEquals("first, edited", ((Note) rows.get(0)).getTITLE());
		// read(entity) returns the one matching row, with its other fields filled in.
		assertEquals("one", ((Note) new Note().read(first)).getBODY());
		assertTrue(helper.getDao(first) instanceof NoteDao);

		// The mark reaches the database only through the update that follows.
		first.markForSync();
		first.update();
		Note response = new Note();
		List<Entity> unsynced = new Note().getUnSyncedRecords(new Note(), response);
		// Two records come back, with n1 at index 1; after unmarking, one is left.
		assertEquals(2, unsynced.size());
		assertEquals("n1", ((Note) unsynced.get(1)).getNOTE_ID());
		first.unMarkForSync();
		first.update();
		assertEquals(1, new Note().getUnSyncedRecords(new Note(), response).size());
	}

	@Test
	public void listsOfAnEntityAreKeptAndUpdatedInPlace() throws Exception {
		// Tag is registered in the same dynamic model as Tagged, whose tags and scores fields are
		// lists.
		AppDBManager.initDynamicModel(new Class[] { Tagged.class, Tag.class }, new Class[] { TaggedDao.class, TagDao.class });
		helper.initUserDBDetails(context, "user2");
		Tagged tagged = new Tagged();
		tagged.NAME = "trip";
		tagged.tags = Arrays.asList("beach", "sun");
		tagged.scores = Arrays.asList(3L, 5L);
		tagged.create();
		tagged.tags = Arrays.asList("rain");
		// update replaces the list: only "rain" remains, and nothing is appended to beach and sun.
		tagged.update();

		Tagged read = (Tagged) new Tagged().read(tagged);
		assertEquals("trip", read.NAME);
		assertEquals(Arrays.asList("rain"), read.tags);
	}

	@Test
	public void genericTableOfTheMetaDatabase() throws Exception {
		// Column types are told by their names in any locale, Turkish's dotted capital I too.
		Locale locale = Locale.getDefault();
		Locale.setDefault(new Locale("tr", "TR"));
		try {
			genericTable();
		} finally {
			// Restored in finally, so a failure doesn't leave the Turkish locale in place for
			// later tests.
			Locale.setDefault(locale);
		}
	}

	private void genericTable() throws Exception {
		HashMap<String, Class<?>> columns = new HashMap<String, Class<?>>();
		columns.put("NAME", String.class);
		columns.put("COUNT", Integer.class);
		columns.put("TOTAL", Long.class);
		// TOTAL is a Long because 6000000000 is past the int range of 2147483647.
		GenericDBManager table = new GenericDBManager(context, "COUNTERS", columns);
		table.createTable();
		ContentValues row = new ContentValues();
		row.put("NAME", "visits");
		row.put("COUNT", 1);
		row.put("TOTAL", 6000000000L);
		// insert returns the new row id, which is positive on success.
		assertTrue(table.insertValues(row) > 0);
		row.put("COUNT", 2);
		// update returns the number of rows changed, here one.
		assertEquals(1, table.updateValues(row, "NAME = ?", new String[] { "visits" }));
		JSONObject visits = table.select("NAME = ?", new String[] { "visits" }).get(0);
		assertEquals(2, visits.getInt("COUNT"));
		assertEquals("visits", visits.getString("NAME"));
		// A new manager's first call may be select, and a Long column reads back whole.
		assertEquals(6000000000L, new GenericDBManager(context, "COUNTERS", columns).select("NAME = ?", new String[] { "visits" })
				.get(0).getLong("TOTAL"));
		// A new manager's first call may also be getTablecolumns.
		new GenericDBManager(context, "COUNTERS", columns).getTablecolumns();
		assertEquals(1, table.deleteValues("NAME = ?", new String[] { "visits" }));
		// When no row matches, select returns null rather than an empty list.
		assertNull(table.select(null, null));
		table.dropTable();
		// The table was created in the meta database, so it is looked for there after the drop.
		assertEquals(0, helper.getMetaDBManager().getMetaDB().rawQuery("SELECT name FROM sqlite_master WHERE name = ?",
				new String[] { "COUNTERS" }).getCount());
	}
}
