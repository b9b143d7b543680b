/*
 * Tests SecureSdk's PIN-based password, its mapping of named keys to encrypted databases, and
 * attaching one such database to another. setUp resets and generates the password for user, device
 * and PIN 1111, and every test builds on that. TableHelper opens a database with the single table
 * t(v) through TruBoxOpenHelper, and single reads one value from a cursor.
 */
package com.cognizant.trumobi.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.cognizant.trumobi.appintegration.clientsdk.SdkReset;
import com.cognizant.trumobi.security.exceptions.TruBoxHackException;
import com.cognizant.trumobi.security.exceptions.TruBoxInvalidMethodCallException;
import com.cognizant.trumobi.security.exceptions.TruBoxInvalidPasswordInputException;
import com.cognizant.trumobi.security.exceptions.TruBoxKeyValueMapedException;
import com.cognizant.trumobi.security.exceptions.TruBoxPasswordGeneratedException;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SecureSdkTest {

	private Application context;
	private SecureSdk sdk;

	/** A database with one table t(v), opened through the package's helper. */
	static class TableHelper extends TruBoxOpenHelper {
		TableHelper(Application context, String name) {
			// Version 1 with no cursor factory; onCreate builds t when the file is new, and the
			// version never changes, so onUpgrade has nothing to do.
			super(context, name, null, 1);
		}

		@Override
		public void onCreate(TruBoxDatabase db) {
			db.execSQL("CREATE TABLE t (v TEXT)");
		}

		@Override
		public void onUpgrade(TruBoxDatabase db, int oldVersion, int newVersion) {
		}
	}

	@Before
	public void setUp() throws Exception {
		context = RuntimeEnvironment.getApplication();
		SdkReset.reset();
		sdk = SecureSdk.getInstance(context);
		// Asserted true because the password is made only once per store; a second call throws, as
		// the first test checks.
		assertTrue(sdk.generatePassword("user", "device", "1111", context));
	}

	@Test
	public void generatedPasswordValidatesOnlyWithItsPin() throws Exception {
		assertTrue(sdk.validatePassword("user", "device", "1111", "key", context));
		// The same user and device with another PIN fail validation rather than throw.
		assertFalse(sdk.validatePassword("user", "device", "2222", "key", context));
		assertThrows(TruBoxPasswordGeneratedException.class, () -> sdk.generatePassword("user", "device", "1111", context));
		// An empty device id is refused as invalid input, and so is the null PIN below.
		assertThrows(TruBoxInvalidPasswordInputException.class, () -> sdk.generatePassword("user", "", "1111", context));
		assertThrows(TruBoxInvalidPasswordInputException.class, () -> sdk.validatePassword("user", "device", null, "key", context));
	}

	@Test
	public void changedMarkerWithUnchangedBuildIsTampering() throws Exception {
		List<Path> markers;
		// Files.walk keeps directories open until its stream is closed, hence the
		// try-with-resources.
		try (Stream<Path> files = Files.walk(new File(context.getFilesDir(), "folders").toPath())) {
			// The marker is found as the one file under folders whose text contains a comma, and
			// exactly one file must match.
			markers = files.filter(Files::isRegularFile).filter(f -> read(f).contains(",")).collect(Collectors.toList());
		}
		assertEquals(1, markers.size());
		// Overwritten with another timestamp in the same form; validating with the right PIN then
		// throws TruBoxHackException.
		Files.write(markers.get(0), "Jan 1, 2000 00:00:00".getBytes(StandardCharsets.UTF_8));

		assertThrows(TruBoxHackException.class, () -> sdk.validatePassword("user", "device", "1111", "key", context));
	}

	@Test
	public void resetPinRekeysTheKeyStore() throws Exception {
		// A wrong old PIN is refused, whether the key store is open (as after a validation) or not.
		assertTrue(sdk.validatePassword("user", "device", "1111", "key", context));
		assertFalse(sdk.resetPassword("user", "device", "9999", "2222", context));
		assertFalse(sdk.resetPassword("user", "device", "9999", "2222", context));
		// Only the matching old PIN succeeds, and afterwards only the new PIN validates.
		assertTrue(sdk.resetPassword("user", "device", "1111", "2222", context));

		assertTrue(sdk.validatePassword("user", "device", "2222", "key", context));
		assertFalse(sdk.validatePassword("user", "device", "1111", "key", context));
	}

	@Test
	public void mappedKeyOpensItsEncryptedDatabase() throws Exception {
		assertTrue(sdk.generateKeyValue("appdb", "device", "user", context));
		TableHelper helper = new TableHelper(context, "app.db");
		TruBoxDatabase db = helper.getTruboxDynamicWritableDatabase(context, "appdb");
		// The row is written, the database is closed and reopened under the same key name, and the
		// row is read back, which shows that the mapped key is the same on every open.
		db.execSQL("INSERT INTO t (v) VALUES (?)", new Object[] { "row" });
		db.close();

		db = helper.getTruboxDynamicWritableDatabase(context, "appdb");
		assertEquals("row", single(db.rawQuery("SELECT v FROM t", null)));
		db.close();

		// A key already mapped is told apart from a key store that does not open.
		assertThrows(TruBoxKeyValueMapedException.class, () -> sdk.generateKeyValue("appdb", "device", "user", context));
		assertThrows(TruBoxInvalidMethodCallException.class, () -> helper.getTruboxDynamicWritableDatabase(context, "unmapped"));
		// Another key does not open the file.
		assertTrue(sdk.generateKeyValueSqlite("plain", "device", "user", context));
		assertThrows(TruBoxKeyValueMapedException.class, () -> sdk.generateKeyValueSqlite("plain", "device", "user", context));
		// Opening app.db with a key other than appdb's gives null instead of a database.
		assertNull(TruBoxDatabase.openOrCreateDatabase(context.getDatabasePath("app.db").getPath(), null, ""));
		// The key mapped with generateKeyValueSqlite opens its own file.
		new TableHelper(context, "plain.db").getTruboxDynamicWritableDatabase(context, "plain").close();
	}

	@Test
	public void attachedDatabaseIsReadWithItsKey() throws Exception {
		sdk.generateKeyValue("main", "device", "user", context);
		sdk.generateKeyValue("body", "device", "user", context);
		TruBoxDatabase body = new TableHelper(context, "body.db").getTruboxDynamicWritableDatabase(context, "body");
		body.execSQL("INSERT INTO t (v) VALUES (?)", new Object[] { "attached" });
		body.close();
		String bodyPath = context.getDatabasePath("body.db").getPath();

		TruBoxDatabase main = new TableHelper(context, "main.db").getTruboxDynamicWritableDatabase(context, "main");
		// body's stored key is used to attach body.db, and its tables are then reached under the
		// name BodyDatabase.
		sdk.executeAttachQuery(main, bodyPath, "body", context);
		assertEquals("attached", single(main.rawQuery("SELECT v FROM BodyDatabase.t", null)));
		main.close();

		TruBoxDatabase other = new TableHelper(context, "other.db").getTruboxDynamicWritableDatabase(context, "main");
		// other.db is opened with main's key, and body.db is then attached with main's key too,
		// which does not open it and raises SQLiteException.
		assertThrows(SQLiteException.class, () -> sdk.executeAttachQuery(other, bodyPath, "main", context));
		// A key name with no password stored attaches nothing.
		assertThrows(TruBoxInvalidPasswordInputException.class,
				() -> sdk.executeAttachQuery(other, context.getDatabasePath("new.db").getPath(), "unmapped", context));
		assertFalse(context.getDatabasePath("new.db").exists());
	}

	@Test
	public void anAppThatDeclaresNoMetaDataMapsKeys() throws Exception {
		// metaData is cleared on the package info the shadow package manager holds for this app.
		shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).applicationInfo.metaData = null;
		assertTrue(sdk.generateKeyValue("appdb", "device", "user", context));
	}

	private static String single(Cursor cursor) {
		try {
			// Fails unless there is a first row; the cursor is closed in finally even when the
			// assertion fails.
			assertTrue(cursor.moveToFirst());
			return cursor.getString(0);
		} finally {
			cursor.close();
		}
	}

	/**
	 * Wraps IOException in an unchecked exception so that the reader can be used inside a stream
	 * filter, whose lambda may not throw checked exceptions.
	 */
	private static String read(Path file) {
		try {
			return new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
		} catch (java.io.IOException e) {
			throw new RuntimeException(e);
		}
	}
}
