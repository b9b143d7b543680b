package com.cognizant.trumobi.appintegration.clientsdk.core;

import android.content.Context;

import com.cognizant.trumobi.appintegration.clientsdk.db.DaoMaster;
import com.cognizant.trumobi.appintegration.clientsdk.db.DaoSession;
import com.cognizant.trumobi.appintegration.clientsdk.exception.DBException;
import com.cognizant.trumobi.appintegration.clientsdk.exception.ExceptionConstants;
import com.cognizant.trumobi.appintegration.clientsdk.exception.GenericException;
import com.cognizant.trumobi.appintegration.clientsdk.exception.SDKException;
import com.cognizant.trumobi.appintegration.clientsdk.util.Device;
import com.cognizant.trumobi.appintegration.clientsdk.util.Log;
import com.cognizant.trumobi.security.TruBoxDatabase;
import com.cognizant.trumobi.security.TruBoxOpenHelper;
import com.cognizant.trumobi.security.exceptions.TruBoxInvalidMethodCallException;
import com.cognizant.trumobi.security.exceptions.TruBoxInvalidPasswordInputException;

import java.util.HashMap;

import net.sqlcipher.database.SQLiteDatabase;

import org.json.JSONObject;

/**
 * This is a data handler class which is going to be used to perform SQLite operations in the dynamically created tables which has to be managed in the respective app's
 * database.
 * 
 * AppDBManager is a subclass of TruBoxOpenHelper of trubox framework.
 * 
 * 
 */

public class AppDBManager extends TruBoxOpenHelper {
	/**
	 * Shared by every instance, keyed only by "entityClass" and "daoClass". initDynamicModel or
	 * initializeDynamicModel must fill it before a session is created, or DaoMaster gets null
	 * arrays.
	 */
	public static HashMap<String, Class<?>[]> entityDaoMap = new HashMap<String, Class<?>[]>();
	private static DaoMaster daoMaster;
	private static DaoSession daoSession;
	/**
	 * Static handle: while one is open, getAppDB returns it to every instance, whatever name that
	 * instance was built with.
	 */
	private static TruBoxDatabase db;
	private static AppDBManager appDBManager;
	private Class<?>[] entityClassNameArray;
	private Class<?>[] daoClassNameArray;
	Device mDevice;
	JSONObject json;
	// Debug
	private static String TAG = "AppDBManager";

	/**
	 * Constructor with parameter, this method should not be used, instead (@code initializeDBManager) method can be called
	 * 
	 * @param context
	 * @param name
	 * @param factory
	 * @param version
	 */
	private AppDBManager(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	/**
	 * Creates a new DBManager instance and keeps it as the single shared instance
	 */
	protected static AppDBManager initializeDBManager(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		// Each call replaces the shared instance. getInstance returns null until this has run
		// once.
		appDBManager = new AppDBManager(context, name, factory, version);
		return appDBManager;
	}

	/**
	 * This method is used to get the already initialized DBManager instance created by (@code initializeDBManager) method
	 */
	protected static AppDBManager getInstance() {
		return appDBManager;
	}

	/**
	 * This method is used to retrieve the database key. Returns null if the context is null.
	 * 
	 * @param context
	 */
	public static String getDBKey(Context context) {
		// A null context yields a null key, which getAppDB then passes on to open the database.
		if (context == null) {
			Log.e(TAG + "", "Context passed is null, cant read DB-KEY, aborting", "6", "sdk");
			return null;
		} else {
			return "trujunction";
		}
	}

	/**
	 * Opens the database, creates the DAO session and creates all tables of the dynamic model.
	 * 
	 * @param cntx
	 * @throws SDKException
	 */
	protected void initialize(Context cntx) throws SDKException {
		Log.i(TAG, "Dynamic library loaded", "6", "sdk");
		try {
			// createSession must run first because it assigns the static db and daoMaster used on
			// the next line. Any failure, including the DBException from createSession, reaches
			// the caller as a GenericException.
			createSession(cntx);
			daoMaster.createAllTables(db, true);
		} catch (Exception e) {
			throw new GenericException(ExceptionConstants.GENERIC_ERRORCODE, e.getMessage(), e);
		}
	}

	/**
	 * This method is used to create new database object and creates a session for DAO.
	 * 
	 * @param ctx
	 * @return
	 * @throws SDKException
	 */
	protected DaoSession createSession(Context ctx) throws SDKException {
		Log.i(TAG, "inside create session", "6", "sdk");
		try {
			// Called for its side effect of setting the static db. The return value is not used.
			getAppDB(ctx, getDBKey(ctx));
		} catch (Exception e) {
			throw new DBException(ExceptionConstants.DB_ERRORCODE, e.getMessage(), e);
		}
		// The master reads the static map, while the session model uses this instance's arrays.
		// Both must be set beforehand.
		daoMaster = new DaoMaster(db, entityDaoMap);
		daoSession = daoMaster.newSession();
		daoSession.setModel(entityClassNameArray, daoClassNameArray);
		return daoSession;
	}

	@Override
	public void onUpgrade(TruBoxDatabase db, int arg1, int arg2) {
	}

	@Override
	public void onCreate(TruBoxDatabase db) {
	}

	protected void initializeDynamicModel(Class<?>[] entityClassNameArray, Class<?>[] daoClassNameArray) {
		Log.i(TAG, "inside initializeStaticModel", "6", "sdk");
		this.entityClassNameArray = entityClassNameArray;
		this.daoClassNameArray = daoClassNameArray;
		entityDaoMap.put("entityClass", entityClassNameArray);
		entityDaoMap.put("daoClass", daoClassNameArray);
	}

	public DaoSession getDaoSession(Context ctx) throws SDKException {
		// The session is built only once. A later call with another context gets the existing
		// session.
		if (daoSession == null) {
			Log.i(TAG, "getDaoSession", "6", "sdk");
			daoSession = createSession(ctx);
		}
		return daoSession;
	}

	public TruBoxDatabase getAppDatabase(Context context) throws SDKException {
		if (db == null) {
			getDaoSession(context);
		}
		return db;
	}

	public TruBoxDatabase getAppDB(Context context, String key) throws SDKException {
		// A closed handle is reopened, not just a missing one.
		if (db == null || !db.isOpen()) {
			try {
				db = super.getTruboxDynamicWritableDatabase(context, key);
			} catch (TruBoxInvalidMethodCallException e) {
				throw new DBException(ExceptionConstants.DB_ERRORCODE, e.getMessage(), e);
			} catch (TruBoxInvalidPasswordInputException e) {
				throw new DBException(ExceptionConstants.DB_ERRORCODE, e.getMessage(), e);
			}
		}
		return db;
	}

	/**
	 * Fills only the shared map, not this instance's arrays. setClassDaoArray copies them in
	 * later.
	 */
	public static void initDynamicModel(Class<?>[] entityClassNameArray, Class<?>[] daoClassNameArray) {
		Log.i(TAG, "inside initializeStaticModel", "6", "sdk");
		entityDaoMap.put("entityClass", entityClassNameArray);
		entityDaoMap.put("daoClass", daoClassNameArray);
	}

	public void setClassDaoArray(Class<?>[] entityClassNameArray, Class<?>[] daoClassNameArray) {
		Log.i(TAG, "setClassDaoArray", "6", "sdk");
		this.entityClassNameArray = entityClassNameArray;
		this.daoClassNameArray = daoClassNameArray;
	}
}
