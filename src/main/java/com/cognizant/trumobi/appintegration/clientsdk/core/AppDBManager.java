/*
 * AppDBManager opens an encrypted TruBox database for one app-data file and builds a DAO session
 * over it. The manager instance, the database handle, the DaoMaster and the DaoSession are all
 * static, so every caller shares them. The map of entity and DAO classes must be filled before a
 * session is built. After that, initializeDBManager creates the manager, and initialize opens the
 * database through createSession and getAppDB and then creates the tables. getDaoSession and
 * getAppDatabase open things lazily when they are still null.
 */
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

public class AppDBManager extends TruBoxOpenHelper{
	
	
	private Class[] daoClassNameArray;
	private Class[] entityClassNameArray;
	/**
	 * Static so it can be filled before any manager exists; createSession passes it to DaoMaster
	 * under the keys "entityClass" and "daoClass".
	 */
	public static HashMap<String, Class<?>[]> entityDaoMap = new HashMap<String, Class<?>[]>();
	private static AppDBManager appDBManager;
	private static DaoMaster daoMaster;
	private static DaoSession daoSession;
	Device mDevice;
	/**
	 * Shared handle that getAppDB reopens whenever it is null or closed.
	 */
	private static TruBoxDatabase db;
	
	JSONObject json;
	
	
	 private static String TAG = AppDBManager.class.getSimpleName();
	

	
	

	 
	private AppDBManager(Context context, String name, SQLiteDatabase.CursorFactory factory, int version)
	{
	 super(context, name, factory, version);
	}

	/**
	 * Each call replaces the singleton, so getInstance returns null until this has run once.
	 */
	protected static AppDBManager initializeDBManager(Context context, String name, SQLiteDatabase.CursorFactory factory, int version){	
		
		appDBManager = new AppDBManager(context, name, factory, version);
		// The open handle is the previous file's; the new manager opens its own.
		db = null;
		return appDBManager; 
		
			
	}
	
	protected static AppDBManager getInstance(){
		return appDBManager;
	}
	
	/**
	 * Returns the same fixed key for every non-null context, and null otherwise; getAppDB receives
	 * that value as its key.
	 */
	public static String getDBKey(Context context) {
		if (context == null) {
			/*
			 * Just to avoid App crash if Context passed is null
			 */
			Log.e(TAG,
					"Context passed is null, cant read DB-KEY, aborting", "6", "sdk");
			return null;
		}
        return "trujunction";   
	}

	/**
	 * createSession must run first because it sets db and daoMaster, which createAllTables uses.
	 * Any failure, including a DBException from createSession, reaches the caller wrapped as a
	 * GenericException.
	 */
	protected void initialize(Context cntx) throws SDKException {
		Log.i(TAG, "Dynamic library loaded", "6", "sdk");

		try {

			createSession(cntx);
			daoMaster.createAllTables(db, true);
		} catch (Exception e) {

			throw new GenericException(
					ExceptionConstants.GENERIC_ERRORCODE, e.getMessage(),
					e);

		}
	}

	
	/**
	 * Every call builds a new master and session and replaces the static ones.
	 */
	protected DaoSession createSession(Context ctx) throws SDKException {
		
		Log.i(TAG, "inside create session", "6", "sdk");

		try {
			getAppDB(ctx,getDBKey(ctx));
		} catch (Exception e) {
			throw new DBException(
					ExceptionConstants.DB_ERRORCODE, e.getMessage(),
					e);
			}

		daoMaster = new DaoMaster(db, entityDaoMap);
		daoSession = daoMaster.newSession();

		// These instance arrays stay null unless initializeDynamicModel or setClassDaoArray ran on
		// this manager.
		daoSession.setModel(entityClassNameArray, daoClassNameArray);
		return daoSession;
	}

	
	@Override
	public void onUpgrade(TruBoxDatabase db, int oldVersion, int newVersion) {
	}
	@Override
	public void onCreate(TruBoxDatabase db) {
		//Tables are created in initialize
	}



	/**
	 * This method sets the entityClassNameArray and daoClassNameArray. HashMap entityDaoMap stores
	 * the two Arrays's reference to the keys "entityClass" and "daoClass" respectively.
	 * This map is passed as a parameter during the constructor call of DaoMaster from createSession.
	 *
	 * @param entityClassNameArray this array holds all the entity class references
	 * @param daoClassNameArray this array holds all the dao class references.

	 */
	protected void initializeDynamicModel(Class[] entityClassNameArray, Class[] daoClassNameArray) {
		Log.i(TAG, "inside initializeStaticModel", "6", "sdk");
		this.entityClassNameArray = entityClassNameArray;
		this.daoClassNameArray = daoClassNameArray;
		entityDaoMap.put("entityClass", entityClassNameArray);
		entityDaoMap.put("daoClass", daoClassNameArray);
		

	
	}

	
	 /**
	  * Once a session exists it is returned as is and ctx is ignored.
	  */
	 public DaoSession getDaoSession(Context ctx) throws SDKException{
		 
		 if(daoSession==null){
			 Log.i(TAG, "getDaoSession", "6", "sdk");
			 daoSession = createSession(ctx);
		 }
	 
		 return daoSession;
	 }
	 
	 
	 
	 /**
	  * The database is opened only through getDaoSession, and only when daoSession is also null.
	  * If a session exists while db is null, this returns null.
	  */
	 public TruBoxDatabase getAppDatabase(Context context) throws SDKException{
		 
		 if(db==null){
		 
			 getDaoSession(context);
		 }
		 return db;		 
		 
	 }
	    
	    /**
	     * Both TruBox exceptions are rethrown as DBException with the database error code.
	     */
	    public TruBoxDatabase getAppDB(Context context , String key ) throws SDKException{
	    	
	    	if(db==null || !db.isOpen()){
	    		
	    		try {
					
	    			db = super.getTruboxDynamicWritableDatabase(context, key);
	    			
				} catch (TruBoxInvalidMethodCallException e) {
					throw new DBException(
							ExceptionConstants.DB_ERRORCODE, e.getMessage(),
							e);
				} catch (TruBoxInvalidPasswordInputException e) {
					throw new DBException(
							ExceptionConstants.DB_ERRORCODE, e.getMessage(),
							e);
				}
	    		 
	    	}
	    	return db;
	    }


		/**
		 * Static variant that fills only the shared map and leaves every instance's arrays
		 * untouched.
		 */
		public static void initDynamicModel(Class[] entityClassNameArray, Class[] daoClassNameArray) {
			Log.i(TAG, "inside initializeStaticModel", "6", "sdk");
			entityDaoMap.put("entityClass", entityClassNameArray);
			entityDaoMap.put("daoClass", daoClassNameArray);
		}

		/**
		 * Sets only this manager's arrays, which setModel uses, and leaves entityDaoMap unchanged.
		 */
		public void setClassDaoArray(Class<?>[] entityClassNameArray, Class<?>[] daoClassNameArray) {
			Log.i(TAG, "setClassDaoArray", "6", "sdk");
			this.entityClassNameArray = entityClassNameArray;
			this.daoClassNameArray = daoClassNameArray;
		}

	
}
