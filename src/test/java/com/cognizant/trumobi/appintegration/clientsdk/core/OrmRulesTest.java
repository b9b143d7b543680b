/*
 * Checks the ORM's rules on a bare database, outside initialisation. Columns follow the entity
 * fields' ordinals, and insert both returns the generated key and writes it into the entity. Rows
 * from an offline cursor fill the fields named by their columns. Each test resets the SDK and
 * creates the helper for the application context before it touches the ORM.
 */
package com.cognizant.trumobi.appintegration.clientsdk.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.MatrixCursor;

import com.cognizant.trumobi.appintegration.clientsdk.SdkReset;
import com.cognizant.trumobi.appintegration.clientsdk.connectors.JSONHandler;
import com.cognizant.trumobi.appintegration.clientsdk.db.DaoMaster;
import com.cognizant.trumobi.appintegration.clientsdk.db.DaoSession;
import com.cognizant.trumobi.appintegration.clientsdk.db.Entity;
import com.cognizant.trumobi.appintegration.clientsdk.db.EntityDao;
import com.cognizant.trumobi.security.TruBoxDatabase;
import com.example.clientsdk.orm.dao.RowDao;
import com.example.clientsdk.orm.model.Row;

import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OrmRulesTest {

	@Test
	public void columnsFollowOrdinalsAndInsertedKeysComeBack() throws Exception {
		SdkReset.reset();
		ClientSDKHelper.getInstance(RuntimeEnvironment.getApplication());
		TruBoxDatabase db = TruBoxDatabase.create_2(null, "");
		HashMap<String, Class<?>[]> model = new HashMap<String, Class<?>[]>();
		model.put("entityClass", new Class<?>[] { Row.class });
		model.put("daoClass", new Class<?>[] { RowDao.class });
		// The same "entityClass" and "daoClass" keys the managers use. The session is given the
		// same arrays through setModel, so that getDao can find RowDao.
		DaoMaster master = new DaoMaster(db, model);
		master.createAllTables(db, false);
		DaoSession session = master.newSession();
		session.setModel(new Class[] { Row.class }, new Class[] { RowDao.class });
		EntityDao dao = session.getDao(Row.class);

		// The column order follows the fields' ordinals: ID, NAME, FLAG.
		assertArrayEquals(new String[] { "ID", "NAME", "FLAG" }, dao.getAllColumns());
		Row first = new Row();
		first.name = "first";
		first.flag = true;
		// insert returns the new key and also writes it into first.id.
		assertEquals(dao.insert(first), (long) first.id);
		Row second = new Row();
		second.name = "second";
		dao.insert(second);
		// Keys increase by one: the second row gets first's id plus 1.
		assertEquals(Long.valueOf(first.id + 1), second.id);

		// An empty clause selects every row.
		assertEquals(2, dao.queryRaw("").size());
		Row read = (Row) dao.queryRaw("WHERE NAME = ?", "first").get(0);
		assertEquals(first.id, read.id);
		assertTrue(read.flag);
	}

	@Test
	public void offlineRowsFillTheFieldsOfTheirColumns() throws Exception {
		SdkReset.reset();
		ClientSDKHelper.getInstance(RuntimeEnvironment.getApplication());
		// _id and STATE match no field of Row, so they are skipped, while NAME and FLAG fill their
		// fields. The string "true" becomes a boolean.
		String[] columns = { "_id", "STATE", "NAME", "FLAG" };
		MatrixCursor rows = new MatrixCursor(columns);
		rows.addRow(new Object[] { 1, "Ready", "first", "true" });
		List<Entity> filled = JSONHandler.getInstance().fillOfflineResponseEntity(new Row(), rows);
		assertEquals(1, filled.size());
		assertEquals("first", ((Row) filled.get(0)).name);
		assertTrue(((Row) filled.get(0)).flag);
		// An empty cursor yields an empty list, not null.
		assertTrue(JSONHandler.getInstance().fillOfflineResponseEntity(new Row(), new MatrixCursor(columns)).isEmpty());
	}
}
