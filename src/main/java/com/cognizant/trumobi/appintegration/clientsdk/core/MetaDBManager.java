/*
 * Holds the single shared metadata database and the DAO master and session built on it, and loads
 * SDK metadata from the app's meta JSON asset files. Setup runs in order: initializeDBManager
 * creates the instance, initializeStaticModel registers the entity and DAO classes, and initialize
 * builds the session through createSession and then creates all tables. fillMetaData parses each
 * asset file and inserts its auth providers and orchestrations with their child rows.
 * findOrchestrationUpdated and findTablesUpdated compare the parsed metadata with the stored rows.
 * The database handle, DAO master, session and entity map are static, so every caller shares them.
 */
package com.cognizant.trumobi.appintegration.clientsdk.core;

import android.content.Context;

import com.cognizant.trumobi.appintegration.clientsdk.connectors.JSONHandler;
import com.cognizant.trumobi.appintegration.clientsdk.db.DaoMaster;
import com.cognizant.trumobi.appintegration.clientsdk.db.DaoSession;
import com.cognizant.trumobi.appintegration.clientsdk.db.Entity;
import com.cognizant.trumobi.appintegration.clientsdk.db.EntityDao;
import com.cognizant.trumobi.appintegration.clientsdk.exception.ExceptionConstants;
import com.cognizant.trumobi.appintegration.clientsdk.exception.GenericException;
import com.cognizant.trumobi.appintegration.clientsdk.exception.JSONParseException;
import com.cognizant.trumobi.appintegration.clientsdk.exception.SDKException;
import com.cognizant.trumobi.appintegration.clientsdk.model.ActionType;
import com.cognizant.trumobi.appintegration.clientsdk.model.AppVersionNumber;
import com.cognizant.trumobi.appintegration.clientsdk.model.AuthProvider;
import com.cognizant.trumobi.appintegration.clientsdk.model.ClientSDKMetaJSON;
import com.cognizant.trumobi.appintegration.clientsdk.model.Orchestration;
import com.cognizant.trumobi.appintegration.clientsdk.model.OrchestrationAdditionalParam;
import com.cognizant.trumobi.appintegration.clientsdk.model.OrchestrationAuthProvider;
import com.cognizant.trumobi.appintegration.clientsdk.model.OrchestrationDao;
import com.cognizant.trumobi.appintegration.clientsdk.model.OrchestrationTable;
import com.cognizant.trumobi.appintegration.clientsdk.model.OrchestrationTableColumn;
import com.cognizant.trumobi.appintegration.clientsdk.model.OrchestrationTableDao;
import com.cognizant.trumobi.appintegration.clientsdk.util.AppUtility;
import com.cognizant.trumobi.appintegration.clientsdk.util.Log;
import com.cognizant.trumobi.security.TruBoxDatabase;
import com.cognizant.trumobi.security.TruBoxOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

import org.json.JSONException;
import org.json.JSONObject;

public class MetaDBManager extends TruBoxOpenHelper {

	private Context mContext;
	private JSONHandler jsonHandler;
	/**
	 * This is the singleton, which stays null until initializeDBManager runs, so getInstance
	 * returns null before then.
	 */
	private static MetaDBManager metaDBManager;
	private Class[] entityClassNameArray;
	private Class[] daoClassNameArray;
	private static DaoMaster daoMaster;
	private static DaoSession daoSession;
	/**
	 * Carries the entity and DAO class arrays into the DaoMaster under the keys entityClass and
	 * daoClass; the constructor replaces it each time it runs.
	 */
	public static HashMap entityDaoMap;
	/**
	 * This static handle is shared by createSession, initialize and fillMetaData, and getMetaDB
	 * sets it.
	 */
	private static TruBoxDatabase db;
	JSONObject json;
	private static String TAG = "MetaDBManager";
	
	
	private MetaDBManager (Context context, String name,
			  SQLiteDatabase.CursorFactory factory, int version)
	{
		super (context, name, factory, version);
		entityDaoMap = new HashMap();
		mContext = context;
		
	}
	
	protected static MetaDBManager initializeDBManager(Context context,
			String name, SQLiteDatabase.CursorFactory factory, int version) {
		// Later calls return the first instance and ignore their arguments, so the name and
		// version from the first call stick.
		if (metaDBManager == null) {
			metaDBManager = new MetaDBManager(context, name, factory, version);
		}
		return metaDBManager;
	}

	protected static MetaDBManager getInstance()
	{
		return metaDBManager;
	}

	
	protected void initialize(Context cntx) throws SDKException
	{
		Log.d(TAG,"Static Library loaded");

		try {
			createSession(cntx);
		}  catch (Exception e) {
			// Any failure while building the session is wrapped in a GenericException with the
			// generic error code.
			throw new GenericException(ExceptionConstants.GENERIC_ERRORCODE, e.getMessage(), e);
		}
		// This runs only after createSession has set db and daoMaster, because the tables are
		// created on that handle.
		daoMaster.createAllTables(db, true);
	}

	 protected DaoSession createSession(Context ctx) throws SDKException
	 {				
			// The static db must be set first, because the DaoMaster below is built on it.
			getMetaDB();
		 	daoMaster = new DaoMaster(db,entityDaoMap);
		 	daoSession = daoMaster.newSession();
		 	// Uses the class arrays stored by initializeStaticModel, which are still null here if
		 	// that method has not run.
		 	daoSession.setModel(entityClassNameArray,daoClassNameArray);
		 	return daoSession;
	 }
	
	
	 /**
	  * Must run before createSession, because that method reads the entity map and the class
	  * arrays filled here.
	  */
	 protected void initializeStaticModel(Class[] entityClassNameArray, Class[] daoClassNameArray)
	  {
		  	this.entityClassNameArray = entityClassNameArray;
		  	this.daoClassNameArray = daoClassNameArray;
		  	entityDaoMap.put("entityClass", entityClassNameArray);
		  	entityDaoMap.put("daoClass", daoClassNameArray);
	  }

	 public DaoSession getDaoSession(Context ctx) throws SDKException {
		
		 // Builds the session lazily on the first request and logs that it was missing.
		 if(daoSession == null) {
			com.cognizant.trumobi.appintegration.clientsdk.util.Log.i(TAG+" MetaDAOSession is null", "true", "10","sdk");
		 
			 daoSession =  createSession(ctx);
		}
		return daoSession;

	 }
	 protected void fillMetaData (Context c, List<ClientSDKInitialization.ClassNameDetails> classNameArrays)  throws SDKException {
		 
		 String primaryAppName = ClientSdkConfiguration.getInstance().getPrimaryAppName();
		 	ArrayList<String> metaJSONListArray = AppUtility.getInstance(c).readAppsMetaJsonFromAssets(c);
		    // All rows from every meta JSON file go in one transaction. With no asset files, an
		    // empty transaction is committed; a failure rolls it back and ends it.
		    db.beginTransaction();
		    try {
			if(metaJSONListArray != null && metaJSONListArray.size()>0){
				for(String s: metaJSONListArray) {
								
					String metaJsonStr = AppUtility.getInstance(c).readAndWriteMetaJSONContents(c,s);	
									
					jsonHandler = JSONHandler.getInstance();
					
					
					try {
						json = new JSONObject(metaJsonStr);
					} catch (JSONException e) {
						// A file that is not valid JSON aborts the load with a JSONParseException.
						// The finally block then ends the transaction without marking it
						// successful, so earlier inserts are not committed.
						throw new JSONParseException(ExceptionConstants.JSON_ERRORCODE, e.getMessage(), e);
					}
					// The parsed result also depends on the primary app name and the given class
					// details.
					ClientSDKMetaJSON clientSDKMetaJSON = jsonHandler.parseClientSDKMetaJSON(json,primaryAppName, classNameArrays);
										
					EntityDao authProviderDao = daoSession.getDao(AuthProvider.class);
					List<AuthProvider> authProviderList = clientSDKMetaJSON.getAuthProviders();
		            for(int i=0; i<authProviderList.size(); i++) {
		            	authProviderDao.insert(authProviderList.get(i));
		            }
					EntityDao orchestrationDao = daoSession.getDao(Orchestration.class);
					List<Orchestration> orchestrationList = clientSDKMetaJSON.getOrchestrations();
		            
		            for(int k=0; k<orchestrationList.size(); k++) {
		            	
		            	orchestrationDao.insert(orchestrationList.get(k));
		            	
		            	EntityDao orchestrationTableDao = daoSession.getDao(OrchestrationTable.class);
		            	List<OrchestrationTable> orchestrationTableList = orchestrationList.get(k).getOrchestrationTable();
		            	
		            	for(int i=0; i<orchestrationTableList.size(); i++) {
			            	
		            		// The table row is inserted before its key is read by getKey. Every
		            		// column of that table then gets the key as its table id, so a table
		            		// row keyed 5 gives each of its columns tableId 5.
		            		orchestrationTableDao.insert(orchestrationTableList.get(i));
			            	Long id = orchestrationTableDao.getKey(orchestrationTableList.get(i));
			            	
			            	EntityDao orchestrationTableColumnDao = daoSession.getDao(OrchestrationTableColumn.class);
			            	List<OrchestrationTableColumn> orchestrationTableColumnList = orchestrationTableList.get(i).getOrchestrationTableColumn();
			            	
			            	for(int j=0; j<orchestrationTableColumnList.size(); j++) {
			            		orchestrationTableColumnList.get(j).setTableId(id);
				            	orchestrationTableColumnDao.insert(orchestrationTableColumnList.get(j));
				            }
			            }
		            	// Action types, additional params, orchestration auth providers and app
		            	// version numbers are inserted per orchestration as parsed, and no table
		            	// id is set on them here.
		            	EntityDao actionTypeDao = daoSession.getDao(ActionType.class);
		            	List<ActionType> actionTypeList = orchestrationList.get(k).getActionTypes();
		            	
		            	for(int actTp=0; actTp <actionTypeList.size(); actTp++) {
		            		actionTypeDao.insert(actionTypeList.get(actTp));
		            	}
		            	List<OrchestrationAdditionalParam> additionalParamsList = orchestrationList.get(k).getOrchestrationAdditionalParams();
		            	EntityDao additionalParamDao = daoSession.getDao(OrchestrationAdditionalParam.class);
		            	for(int api =0; api< additionalParamsList.size(); api++) {
		            		additionalParamDao.insert(additionalParamsList.get(api));
		            	}
		            	EntityDao orchestrationAuthProviderDao = daoSession.getDao(OrchestrationAuthProvider.class);
		            	List<OrchestrationAuthProvider> orchestrationAuthProviderList = orchestrationList.get(k).getOrchestrationAuthProviders();
		            	
		            	for(int oAp =0; oAp< orchestrationAuthProviderList.size(); oAp++) {
		            		orchestrationAuthProviderDao.insert(orchestrationAuthProviderList.get(oAp));
		            	}
		            	EntityDao appVersionNumberDao = daoSession.getDao(AppVersionNumber.class);
		            	List<AppVersionNumber> appVersionNumberList = orchestrationList.get(k).getAppVersionNumbers();
		            	for(int aVn =0; aVn< appVersionNumberList.size(); aVn++) {
		            		appVersionNumberDao.insert(appVersionNumberList.get(aVn));
		            	}
		            }	           
				}
			}
			// This is reached only when every file parsed and every insert returned normally.
			db.setTransactionSuccessful();
		    } finally {
			db.endTransaction();
		    }
		 
	 }

	/**
	 * For each given orchestration, stored orchestrations are matched by name, ignoring case, and
	 * the table names of their table rows are collected. One entry is added per matching table
	 * row, so a table name can repeat.
	 */
	protected List<String> findTablesUpdated(List<Orchestration> versionOrchestrations) {
	
		OrchestrationDao orchestrationDao = (OrchestrationDao) daoSession.getDao(Orchestration.class);
		OrchestrationTableDao orchestrationTableDao = (OrchestrationTableDao) daoSession.getDao(OrchestrationTable.class);

		// LOWER on both sides makes the name match ignore case, so Payments matches a stored
		// PAYMENTS.
		String orcwhere = "where LOWER("+OrchestrationDao.Properties.orchestrationName.columnName+")= LOWER(?)";
		String orcTablewhere = "where "+OrchestrationTableDao.Properties.orchestrationId.columnName+"= ?";
		
		List<String> tablesUpdated = new ArrayList<String>();
		List<Entity> orchesTableList = new ArrayList<Entity>();
		List<Entity> orchesList = new ArrayList<Entity>();
		
		for (Iterator<Orchestration> iterator = versionOrchestrations.iterator(); iterator.hasNext();) {
					orchesList = orchestrationDao.queryRaw(orcwhere, iterator.next().getOrchestrationName());
					
			        for (Iterator iterator2 = orchesList.iterator(); iterator2.hasNext();) {
			        	// The orchestration id is passed as a string by concatenating it to an
			        	// empty string.
			        	orchesTableList = orchestrationTableDao.queryRaw(orcTablewhere,""+((Orchestration) iterator2.next()).getOrchestrationId());
			        	for (Iterator iterator3 = orchesTableList.iterator(); iterator3.hasNext();) {
		        			tablesUpdated.add(((OrchestrationTable)iterator3.next()).getTableName().toString());
		        		}
			}
		}
		return tablesUpdated;
	}

	
	
	/**
	 * Re-reads and parses every meta JSON asset. It returns a light copy of each orchestration
	 * whose only app version equals JSONHandler.appVersion, holding just the id, name and
	 * primary-app flag. With no asset files it returns an empty list.
	 */
	protected List<Orchestration> findOrchestrationUpdated(Context mContext,
			List<ClientSDKInitialization.ClassNameDetails> classNameDetails) throws SDKException {
		
		ArrayList<String> metaJSONListArray = AppUtility.getInstance(mContext).readAppsMetaJsonFromAssets(mContext);

		String primaryAppName = ClientSdkConfiguration.getInstance().getPrimaryAppName();


		List<Orchestration> updatedOrchestrations = new ArrayList<Orchestration>();
		
				
		if(metaJSONListArray != null && metaJSONListArray.size()>0){
			for(String s: metaJSONListArray) {
							
				String metaJsonStr = AppUtility.getInstance(mContext).readAndWriteMetaJSONContents(mContext,s);		
				
				JSONObject jsonObj = null;
				
				try {
					jsonObj = new JSONObject(metaJsonStr);
				} catch (JSONException e) {
					throw new JSONParseException(ExceptionConstants.JSON_ERRORCODE, e.getMessage(), e);
				}
				
				JSONHandler jsonHandler = JSONHandler.getInstance();
				
				List<Orchestration> orchestrations = jsonHandler.parseClientSDKMetaJSON(jsonObj, primaryAppName, classNameDetails).getOrchestrations();
	            	for(int i=0; i<orchestrations.size(); i++) {
	            		List<AppVersionNumber> appVersionNumbers = orchestrations.get(i).getAppVersionNumbers();
	            		// An orchestration with zero app versions, or with several, is never
	            		// returned, even if one of them matches.
	            		if(appVersionNumbers.size() == 1 && appVersionNumbers.get(0).getAppVersion() == JSONHandler.appVersion){
	            			Orchestration orchestrationInfo = new Orchestration();
		            		orchestrationInfo.setOrchestrationId(orchestrations.get(i).getOrchestrationId());
		            		orchestrationInfo.setOrchestrationName(orchestrations.get(i).getOrchestrationName());
		            		orchestrationInfo.setPrimaryApp(orchestrations.get(i).isPrimaryApp());
		            		updatedOrchestrations.add(orchestrationInfo);
	            		}
	            }
			}
				return updatedOrchestrations;
         }
         return updatedOrchestrations;
	}

	 protected void deleteAllMetaDataRecords() {
		 // Only these five tables are cleared, so auth providers, additional params and
		 // orchestration auth providers keep their rows.
		 Class[] metaTableClassArray = {Orchestration.class, OrchestrationTable.class, OrchestrationTableColumn.class, ActionType.class, AppVersionNumber.class};
		 EntityDao dao;
		 for(int i=0; i<metaTableClassArray.length; i++) {
			 dao = daoSession.getDao(metaTableClassArray[i]);
			 dao.deleteAll();
		 }
		 	
	 }
	
   public void showMetaData() {
		
		// Logs every row of these six tables, one log line per row, numbered from 1 within each
		// table.
		Class[] tableClassArray = {AuthProvider.class, Orchestration.class, OrchestrationTable.class, OrchestrationTableColumn.class, ActionType.class, AppVersionNumber.class};
		
		for(int i=0; i<tableClassArray.length; i++) {
			 EntityDao dao = daoSession.getDao(tableClassArray[i]);			
			List<Entity> showlist =  dao.loadAll();
			for(int j=0; j < showlist.size(); j++)
			{
				com.cognizant.trumobi.appintegration.clientsdk.util.Log.i(dao.getTablename()+"-Row-"+(j+1), showlist.get(j).toString(), "10", "sdk");
			}
		}
	}

		 
	/**
	 * No schema work happens here; initialize creates the tables through the DAO master.
	 */
	@Override
	public void onCreate(TruBoxDatabase db) {

	}

	/**
	 * This is empty, so a version change makes no schema change here.
	 */
	@Override
	public void onUpgrade(TruBoxDatabase db, int oldVersion, int newVersion) {

	}
	
	public TruBoxDatabase getMetaDB(){
		// Fetches a fresh handle when the cached one is missing or closed, and stores it in the
		// static field that the rest of this class uses.
		if (db == null || !db.isOpen()){
			db = super.getTruboxStaticWritableDatabase();
		}
		return db;
	}

}
