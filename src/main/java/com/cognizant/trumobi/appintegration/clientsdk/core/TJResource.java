/*
 * Gives each subclass create, read, update and delete operations that go to a remote endpoint when
 * the network allows and to a local cache otherwise, with the subclass's simple name used as the
 * orchestration name. Create, update, delete and both read methods each set the actionType field
 * and call initializeTJResource first, which builds the metadata session and the app-data session
 * that every later lookup relies on. constructConnectorObject and getTables turn metadata rows
 * into a ConnectorTransfer holding request and response table maps. submit sends that transfer
 * through HttpClient or a mock and writes the reply into the app database inside one transaction.
 * Offline, the request is stored with SYNC_STATUS Ready and a per-day SyncStatistics counter is
 * raised, and read then answers from stored rows.
 */
package com.cognizant.trumobi.appintegration.clientsdk.core;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.cognizant.trumobi.appintegration.clientsdk.connectors.HttpClient;
import com.cognizant.trumobi.appintegration.clientsdk.context.SyncContext;
import com.cognizant.trumobi.appintegration.clientsdk.dao.Property;
import com.cognizant.trumobi.appintegration.clientsdk.db.DaoMaster;
import com.cognizant.trumobi.appintegration.clientsdk.db.DaoSession;
import com.cognizant.trumobi.appintegration.clientsdk.db.Entity;
import com.cognizant.trumobi.appintegration.clientsdk.db.EntityDao;
import com.cognizant.trumobi.appintegration.clientsdk.exception.ExceptionConstants;
import com.cognizant.trumobi.appintegration.clientsdk.exception.GenericException;
import com.cognizant.trumobi.appintegration.clientsdk.exception.SDKException;
import com.cognizant.trumobi.appintegration.clientsdk.exception.TJError;
import com.cognizant.trumobi.appintegration.clientsdk.handlers.TJResponseHandler;
import com.cognizant.trumobi.appintegration.clientsdk.model.ActionType;
import com.cognizant.trumobi.appintegration.clientsdk.model.AuthProvider;
import com.cognizant.trumobi.appintegration.clientsdk.model.AuthProviderDao;
import com.cognizant.trumobi.appintegration.clientsdk.model.Orchestration;
import com.cognizant.trumobi.appintegration.clientsdk.model.OrchestrationAuthProvider;
import com.cognizant.trumobi.appintegration.clientsdk.model.OrchestrationAuthProviderDao;
import com.cognizant.trumobi.appintegration.clientsdk.model.OrchestrationDao;
import com.cognizant.trumobi.appintegration.clientsdk.model.OrchestrationTable;
import com.cognizant.trumobi.appintegration.clientsdk.model.OrchestrationTableColumn;
import com.cognizant.trumobi.appintegration.clientsdk.model.OrchestrationTableDao;
import com.cognizant.trumobi.appintegration.clientsdk.model.SyncStatistics;
import com.cognizant.trumobi.appintegration.clientsdk.model.SyncStatisticsDao;
import com.cognizant.trumobi.appintegration.clientsdk.util.AppUtility;
import com.cognizant.trumobi.appintegration.clientsdk.util.Log;
import com.cognizant.trumobi.appintegration.clientsdk.util.Network;
import com.cognizant.trumobi.appintegration.clientsdk.util.SecuredPreferences;
import com.cognizant.trumobi.security.TruBoxDatabase;

import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public abstract class TJResource extends AsyncTask<Object, String, Object> {
	
	private static String TAG = "TJResource";
	
	public static enum OAuthProvider{
		
		apple, carrot, mango, orange
		
	}

	/**
	 * Filled lazily by getClient from HttpClient.getInstance and then reused for every submit from
	 * this instance.
	 */
	HttpClient httpClient;
	
	ClientSDKHelper clientSDKHelper;
	
	AppDBManager appDBManager ;
	
	Context appContext;
	
	Network network = null;
	
	/**
	 * Taken from SyncManager in initializeTJResource; its network type sets the minimum connection
	 * level, and its per-record flag must be on before any operation goes online.
	 */
	SyncContext syncContext;
	
	/**
	 * Meta DB Objects
	 */
	static TruBoxDatabase staticDB;
	/**
	 * Static, so every instance shares one metadata session; each initializeTJResource call
	 * replaces it with a fresh session over the metadata database.
	 */
	static DaoSession staticDaoSession;
	
	/**
	 * Dynamic DB Objects
	 */
	static TruBoxDatabase dynamicDB;
	/**
	 * Per-instance session over the shared app database; response, request and statistics tables
	 * are reached through it, so initializeTJResource must have built it before any of those
	 * writes.
	 */
	DaoSession dynamicDaoSession;
	
	
	ClientSdkConfiguration clientSdkConfiguration;
	MetaDBManager metaDBManager;
	
	//Master Tables from this Line on
	
	private static EntityDao orchestrationDao;
	private static EntityDao orchestrationTableDao;
	private static EntityDao orchestrationTableColumnDao;
	private static EntityDao statisticsDao;
	private static EntityDao appRegistrationDao;
	/**
	 * Entity classes registered for the app database, used by getTables to turn a stored response
	 * class name into the registered class's exact name.
	 */
	private Class[] entityClassArray;
	/**
	 * Caches the primary key column per "orchName-ACTION-TABLETYPE" key, for example
	 * Employee-READ-RESPONSE. containsKey is tested rather than the value, so a lookup that found
	 * no key column is cached as null and not repeated.
	 */
	private HashMap primaryKeyHashMap = new HashMap();
	
	/**
	 * Set to CREATE, UPDATE, DELETE or READ at the start of each public operation and read later
	 * by constructConnectorObject, getTables, getColumns and updateROATable, so those helpers
	 * describe whichever operation ran last on this instance.
	 */
	private String actionType = null; 

	/**
	 * Paging values that only the two-argument read copies into ClientSdkConfiguration; a record
	 * count of 0 adds no LIMIT and a start of 0 adds no OFFSET to the offline query.
	 */
	private int pageStart = 0;
	private int pageRecordCount = 0;
	
	public static TJResponseHandler OAuthHandler = null;
	
	/**
	 * Boolean.parseBoolean yields true only for the text true in any case, and false for null or
	 * any other text, so a missing resource string leaves mocking off. Together the two flags pick
	 * one of three modes in submit.
	 */
	Boolean clientSDKMockEnabled = Boolean.parseBoolean(SecurityUtil.getResourceString("mock_enabled"));
	Boolean mockUrlEnabled = Boolean.parseBoolean(SecurityUtil.getResourceString("mock_url_enabled"));
	
	private HttpClient getClient() throws SDKException {
		if(httpClient == null) {
			httpClient = HttpClient.getInstance();
		}
		
		return httpClient;
	}

	/**
	 * To initialize the TJResource By getting the context from the custom application class
	 * For network checking as well
	 */
	public void initializeTJResource() {
		// Must run before any metadata or cache access in this class, since it builds both DAO
		// sessions. Failures while opening the app database or building sessions are printed and
		// not rethrown, so the caller carries on with whatever sessions exist.
		Log.i(TAG, "Inside TJResource - initializeTJResource", "14","sdk");
		
		metaDBManager = MetaDBManager.getInstance();
		appDBManager = AppDBManager.getInstance();
		
		appContext = ClientSDKHelper.getContext();
		syncContext = SyncManager.getSyncContext();
		network = Network.getInstance(appContext);
		
		// Initialize the SDK DB
		staticDB =  metaDBManager.getMetaDB();
		
		clientSDKHelper = ClientSDKHelper.getInstance(appContext);
		clientSdkConfiguration = ClientSdkConfiguration.getInstance();
		
		try {
			getClient();
			
			if (appDBManager == null) {
				Log.e(TAG, "appDBManager is null", "14", "sdk");
			}
			
			// dynamicDB is static, so every instance shares the database opened here with the key
			// from AppDBManager.getDBKey.
			dynamicDB = appDBManager.getAppDB(appContext, AppDBManager.getDBKey(appContext));
			
		} catch (Exception e) {
			e.printStackTrace();			
		}
		 
		// Get All Tables from Meta DB for Meta Table Management  
		try {
			// The DaoMaster is built over the metadata database with the class arrays stored under
			// entityClass and daoClass; setModel registers those pairs so
			// getDao(Orchestration.class) and the other metadata lookups resolve.
			DaoMaster daoMasterMeta = new DaoMaster(staticDB, MetaDBManager.entityDaoMap);
			staticDaoSession = daoMasterMeta.newSession();
			staticDaoSession.setModel((Class[])MetaDBManager.entityDaoMap.get("entityClass"), (Class[])MetaDBManager.entityDaoMap.get("daoClass") );
			
			// Get All Tables from Dynamic DB. SDK responsibility. 
			DaoMaster daoMasterDynamic = new DaoMaster(dynamicDB, AppDBManager.entityDaoMap);
			// Same registration for the app database using AppDBManager's class arrays; if the
			// metadata setup above throws first, this session is not rebuilt.
			dynamicDaoSession = daoMasterDynamic.newSession();
			dynamicDaoSession.setModel((Class[])AppDBManager.entityDaoMap.get("entityClass"), (Class[])AppDBManager.entityDaoMap.get("daoClass") );
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		entityClassArray = (Class[])AppDBManager.entityDaoMap.get("entityClass");
		
	}
	
	
	public int getPageStart() {
		return pageStart;
	}

	public void setPageStart(int pageStart) {
		this.pageStart = pageStart;
	}

	public int getPageRecordCount() {
		return pageRecordCount;
	}

	public void setPageRecordCount(int pageRecordCount) {
		this.pageRecordCount = pageRecordCount;
	}
	
	/**
	 * @param OrchId
	 * @param orchName
	 * @param reqObj
	 * @return
	 * @throws SDKException 
	 */
	private ConnectorTransfer constructConnectorObject(Long OrchId, String orchName, List reqObj) throws SDKException {
		
		// Builds the transfer from the first metadata row whose name matches orchName ignoring
		// case and whose id equals OrchId. With no matching row the object is left unfilled, yet
		// key loading and the size logging below still run. Any exception there or earlier is
		// rethrown as a GenericException with the generic error code.
		ConnectorTransfer connectorTransferObject = new ConnectorTransfer();
		try{
			Log.e(TAG, "Orch Name - " + orchName);
			List<Entity> orchestrationEntity = null;
			orchestrationDao = staticDaoSession.getDao(Orchestration.class);
			String whereOrchestration = "where LOWER(ORCHESTRATION_NAME) = LOWER(?) "
					+ "AND ORCHESTRATION_ID =?";
			orchestrationEntity = orchestrationDao.queryRaw(whereOrchestration, orchName , (OrchId+""));

			if(orchestrationEntity.size()>0){
				Log.d(TAG, "orchestrationEntity size - " + orchestrationEntity.size(), "101", "sdk");
				Orchestration orchestration = (Orchestration) orchestrationEntity.get(0);
				
				String OrcName = orchestration.getOrchestrationName();
				
				if(OrcName.equalsIgnoreCase(orchName)){
					Log.d(TAG,"orch name = meta table orch name", "101", "sdk");
					connectorTransferObject.setOrchestrationId(orchestration.getOrchestrationId());
					connectorTransferObject.setOrchestrationName(orchestration.getOrchestrationName());
					connectorTransferObject.setActionType(actionType);
					connectorTransferObject.setOrchestrationUrl(orchestration.getOrchestrationUrl());
					connectorTransferObject.setDataTransitEps(orchestration.isDataTransitEps());
					connectorTransferObject.setOrchestrationCategory(orchestration.getOrchestrationCategory());
					// Content types are chosen by orchestration id together with the current
					// actionType field, so actionType must be set before this method runs.
					connectorTransferObject.setReqResContentType(orchestration.getOrchestrationId(), actionType);
					connectorTransferObject.setRequestStream(orchestration.isRequestStream());
					connectorTransferObject.setResponseStream(orchestration.isResponseStream());
					connectorTransferObject.setPrimaryApp(orchestration.isPrimaryApp());
									
					connectorTransferObject.setReqObj(reqObj);
						
							// Only the first request entity is examined. getDeclaredFields lists
							// the fields of its concrete class alone, so a TRANSACTION_ID field
							// declared in a superclass is not found and no client transaction id
							// is set here; the group id is generated from that same first entity.
							if(reqObj != null && reqObj.get(0) != null) {
								Entity reqEntity = (Entity) reqObj.get(0);
								
								Field[] attributes = reqObj.get(0).getClass().getDeclaredFields();
								
								for (Field field : attributes) {
									field.setAccessible(true);
									if(field.getName().equalsIgnoreCase("TRANSACTION_ID")) {
										connectorTransferObject.setClientTransactionId((String)reqEntity.getAttribute("TRANSACTION_ID"));
									}
								}
								
								/**
								 * Moving the GroupId to connector transfer object
								 */
								connectorTransferObject.setClientTransactionGroupId(connectorTransferObject.getReqObj().get(0).generateClientTransactionGroupId());
								
							} else {
								// With no list or a null first entity, a blank Entity generates
								// both ids so the transfer still carries a transaction id and a
								// group id.
								Entity dummyEntity = new Entity();
								connectorTransferObject.setClientTransactionId(dummyEntity.generateClientTransactionId());
								connectorTransferObject.setClientTransactionGroupId(dummyEntity.generateClientTransactionGroupId());
							}
							
							/**
							 * Writing the connector object with isSync value
							 */
								connectorTransferObject.setIsSync("true");
							
							/**
							 * Writing the overwrite transaction flag in the connector object
							 */
							connectorTransferObject.setCOMMIT_TRANSACTION("true");	
							
					// Each map comes from getTables for this orchestration and is keyed by table
					// join order; getTables returns an empty map when the current actionType is
					// not registered for the orchestration.
					connectorTransferObject.setRequestMap(getTables(orchestration.getOrchestrationId(), "REQUEST"));
					connectorTransferObject.setResponseMap(getTables(orchestration.getOrchestrationId(), "RESPONSE"));
				}
			}
			else{
				Log.e(TAG, "No details found for this Orchestration, " + orchName + ", " + OrchId);
			}
			
			// Keys are loaded into the transfer only when an orchestration named RegisterKeyEPS is
			// available, and this check runs even when no metadata row matched above.
			if(SecurityUtil.isOrchestrationAvailable("RegisterKeyEPS")){
				SecurityUtil.getKeys(connectorTransferObject, staticDaoSession, staticDB);
			}		
			
			Log.i(TAG,"Map size:"+connectorTransferObject.getRequestMap().size(), "14","sdk"); 
			Log.i(TAG,"getRequestMap :"+connectorTransferObject.getRequestMap().toString(), "14","sdk");
			Log.i(TAG,"getResponseMap :"+connectorTransferObject.getResponseMap().toString(), "14","sdk");
		}catch(Exception e){
			throw new GenericException(ExceptionConstants.GENERIC_ERRORCODE,e.getMessage(),e);
		}
		return connectorTransferObject;
	}

	

	/**
	 * 
	 * @param orchName
	 * @param actionType
	 * @param tableType
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public static String getPrimaryKeyColumn(String orchName, String actionType, String tableType) {

		// Looks up every orchestration whose name matches ignoring case, then only its tables of
		// the given type with join order 1, and scans each table's columns for the primary key
		// flag. Returns null when nothing qualifies. Example: two such tables, the first with
		// EMP_ID flagged and the second with no key column, give EMP_ID. Static, so it relies on
		// staticDaoSession having been built by an earlier initializeTJResource.
		String columnName = null;
		try {
			List<Entity> orchestration = null;
			orchestrationDao = staticDaoSession.getDao(Orchestration.class);

			orchestration = orchestrationDao.queryRaw("WHERE LOWER(ORCHESTRATION_NAME)= LOWER(?)", orchName);

			for (Entity orchEntity : orchestration) {
				Orchestration orch = (Orchestration)orchEntity;
			long orchId = orch.getOrchestrationId();
				orchestrationTableDao = staticDaoSession.getDao(OrchestrationTable.class);
					List<Entity> orchestrationTableList = orchestrationTableDao.queryRaw(
							"WHERE ORCHESTRATION_ID= ?"
							+ " and TABLE_TYPE= ?"
							+ " and " + OrchestrationTableDao.Properties.tableJoinOrder.columnName + " = ?",
							orchId+"",
							tableType,
							1+"");
					
					outerloop : for (Entity orchTableEntity : orchestrationTableList) {
						OrchestrationTable orchestrationTable = (OrchestrationTable) orchTableEntity;
						long tableId = orchestrationTable.getTableId();
						orchestrationTableColumnDao = staticDaoSession.getDao(OrchestrationTableColumn.class);
						
						List<Entity> orchestrationTableColList = orchestrationTableColumnDao
								.queryRaw("WHERE TABLE_ID= ? ", tableId+"");
						
						// first primary key column of each table; the last table with one wins
						for (Entity orchTableColEntity : orchestrationTableColList) {
							OrchestrationTableColumn orchTableCol = (OrchestrationTableColumn) orchTableColEntity;
							if(orchTableCol.isPrimaryKey()) {
								columnName = orchTableCol.getColumnName();
								// Leaves this table as soon as one key column is found, so later
								// key columns in the same table never override it.
								continue outerloop;
							}
						}
					}
			}
		} catch (Exception e) {			
			// Any failure is printed, and whatever column was found before it is returned,
			// possibly null.
			e.printStackTrace();
		}
		
		return columnName;
	}

	/**
	 * To retrieve the request/response tables
	 * @param orchId
	 * @param tableType
	 * @return
	 * @throws SDKException 
	 */
	@SuppressWarnings({ "unchecked", "rawtypes", "null" })
	private HashMap getTables(long orchId, String tableType) throws SDKException {
		// Returns join order mapped to a one-entry map whose key is
		// objectName|className|objectType and whose value is the column list from getColumns.
		// Example: a response table at join order 1 named Emp with type OBJECT_ARRAY gives
		// {1={Emp|<class>|OBJECT_ARRAY=[columns]}}. Two tables with the same join order leave only
		// the later one. The map is empty when no table matches or the current actionType is not
		// registered.
		HashMap allMap = new HashMap();
			List<Entity> orchestrationTableEntity = null;
			
				orchestrationTableDao = staticDaoSession.getDao(OrchestrationTable.class);
				String whereOrchestrationColumn = "where ORCHESTRATION_ID =? and TABLE_TYPE =?";
				orchestrationTableEntity = orchestrationTableDao.queryRaw(whereOrchestrationColumn, String.valueOf(orchId), tableType);
				Log.i(TAG,"Size of OrchestrationTable "+orchestrationTableEntity.size(), "2","sdk");
			
					if (orchestrationTableEntity.size() > 0 && null != orchestrationTableEntity && isActionTypeAvailable(orchId, actionType)) {
						Log.d(TAG, "Orch tables fetched");
						
						for (Entity orchTableEntity : orchestrationTableEntity) {
							OrchestrationTable orchestrationTable = (OrchestrationTable) orchTableEntity;
							HashMap innerMap = new HashMap();
							Long tableId = orchestrationTable.getTableId();

							// Request keys use the stored class name as written; response keys
							// replace it with the registered entity class's name, matched ignoring
							// case.
							if ("REQUEST".equalsIgnoreCase(tableType)) {
								Log.d(TAG, "Request Map being constructed");
								innerMap.put(orchestrationTable.getTableObjectName()+"|"+orchestrationTable.getClassName()+"|"+orchestrationTable.getTableObjectType(), getColumns(tableId, actionType));
								allMap.put(orchestrationTable.getTableJoinOrder(), innerMap);
							}
							else if("RESPONSE".equalsIgnoreCase(tableType))
							{
								// If no registered class matches, entityClassFullName keeps its
								// initial value and the key's middle segment carries no class
								// name.
								String entityClassFullName = new String();
								
								for (int i = 0; i < entityClassArray.length; i++) {
									Class entityClass = entityClassArray[i];
									if(entityClass.getName().equalsIgnoreCase(orchestrationTable.getClassName()))
										entityClassFullName = entityClass.getName();
								}
								innerMap.put(orchestrationTable.getTableObjectName()+"|"+entityClassFullName+"|"+orchestrationTable.getTableObjectType(), getColumns(tableId, actionType));
								allMap.put(orchestrationTable
										.getTableJoinOrder(), innerMap);
								

							}
						}
						return allMap;
					}
				return allMap;
	}
	/**
	 * To check if the action type available As CREATE or READ or UPDATE
	 * @param orchId
	 * @param actionType
	 * @return boolean
	 */
	@SuppressWarnings("unchecked")
	private boolean isActionTypeAvailable(Long orchId, String actionType) {
		// True when at least one ActionType row links this orchestration id to the given action,
		// for example id 12 with READ.
		boolean isAvailable = false;
		int actionTypeCursorCount = 0;
		List<Entity> actionTypeEntities = null;
		EntityDao actionTypeDao = staticDaoSession.getDao(ActionType.class);
		
		
		String columnWhere = "where ORCHESTRATION_ID =? and ACTION_TYPE =?";
		actionTypeEntities = actionTypeDao.queryRaw(columnWhere, String.valueOf(orchId), actionType);
		actionTypeCursorCount = actionTypeEntities.size();
		if (actionTypeCursorCount > 0) {
			isAvailable = true;
		}
		return isAvailable;
	}
	
	/**
	 * To fetch the columns in each table
	 * @param tableId
	 * @param actionType
	 * @return ArrayList
	 */
	@SuppressWarnings("unchecked")
	private ArrayList getColumns(Long tableId, String actionType) {
		// Each entry is columnName|dataType|paramType|isEncryptable|contentType for a column
		// registered for this table and action; a String column NAME gives
		// NAME|String|<paramType>|<isEncryptable>|<contentType>. The list is empty rather than
		// null when nothing matches.
		ArrayList columnArray = null;
		List<Entity> orchestrationTableColumnEntity = null;
		
		orchestrationTableColumnDao = staticDaoSession.getDao(OrchestrationTableColumn.class);
		String columnWhere = "where TABLE_ID =? and ACTION_TYPE =?";
		orchestrationTableColumnEntity = orchestrationTableColumnDao.queryRaw(columnWhere, String.valueOf(tableId), actionType);

		columnArray = new ArrayList();
		if(null!= orchestrationTableColumnEntity && orchestrationTableColumnEntity.size()>0){
			for (Entity orchTableColumnEntity : orchestrationTableColumnEntity) {
				OrchestrationTableColumn orchestrationTableColumn = (OrchestrationTableColumn) orchTableColumnEntity;
				String columnNames = orchestrationTableColumn.getColumnName()
						+ "|" + orchestrationTableColumn.getDataType() + "|"
						+ orchestrationTableColumn.getParamType() + "|"
						+ orchestrationTableColumn.getIsEncryptable() + "|"
						+ orchestrationTableColumn.getContentType();
				columnArray.add(columnNames);

			}
			return columnArray;
		}
		return columnArray;
	}
	
	int getNetworkTypeOrdinal(String networkType) {
		// Matches the reported network type name ignoring case against SyncContext.NetworkType and
		// returns its position. An unknown name gives -1, and since ordinals start at 0, the
		// online check ordinal >= required ordinal then fails and the operation takes its offline
		// path.
		for(SyncContext.NetworkType e : SyncContext.NetworkType.values()) {
			if(e.toString().equalsIgnoreCase(networkType)) {
				return e.ordinal();
			}
		}

		return -1;
	}


	/**
	 * Opens OAuthActivity for this orchestration and runs the task again with the same params once
	 * login succeeds, as a new task of this class when this one has already been executed; onError
	 * only logs. OAuthHandler is static, so a later call replaces a pending handler.
	 */
	protected void processRequest(final Object ... params) {		
		
		OAuthHandler = new TJResponseHandler() {
			
			@Override
			public void onSuccess(Object responseObject) {		
				Log.i(TAG, "OAuth onSuccess", "14","sdk");
				// AsyncTask allows execute only once per instance, so the retry reuses this task
				// only while it is still PENDING and otherwise builds a new one through
				// newInstance, which needs an accessible no-argument constructor; any failure is
				// printed and the retry is dropped.
				try {
					(getStatus() == Status.PENDING ? TJResource.this : TJResource.this.getClass().newInstance()).execute(params);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onError(Entity error) {
				Log.i(TAG, "OAuth onError", "14","sdk");
			}
		};
				
		appContext = ClientSDKHelper.getContext();
		// The activity is started from the application context, which needs
		// FLAG_ACTIVITY_NEW_TASK; NO_HISTORY keeps the login screen out of the back stack, and the
		// subclass name tells it which orchestration to log in for.
		Intent oauthIntent = new Intent(appContext, OAuthActivity.class);
		oauthIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		oauthIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		oauthIntent.putExtra("OrchestrationName", this.getClass().getSimpleName());
		appContext.startActivity(oauthIntent);
	}
	
	public Object create(Long orchId, Entity reqObj) {

		// A null request passes this check and continues; any non-null entity that is neither a
		// TJRequest nor a TJROAClass is rejected with a TJError before any database work.
		if(!(reqObj instanceof TJRequest) && !(reqObj instanceof TJROAClass) && reqObj != null) {
			return 		new TJError("TJREQMXMT101",
					"The Object passed is not of Request type, please check if proper class is used to construct request!");
		}
		
		String orchName = this.getClass().getSimpleName();
		// actionType must be set before initializeTJResource and before any connector is built,
		// because the metadata lookups read it.
		actionType = "CREATE";
		List resObjList = null;
		
		/**
		 *Call to initialize Sync Context from each resource
		 */
		initializeTJResource();

		List<Entity> reqObjList = new ArrayList<Entity>();
		List requestObj = null;
		
		try {
			
			reqObjList.add(reqObj);
			
			// With caching on for this orchestration, the request is stored first with Is_Synced
			// false and SYNC_STATUS Ready, whether or not the network turns out to be available;
			// requestObj then holds the stored copy carrying its new __Id.
			if (dynamicDB != null && clientSdkConfiguration.IsOfflineCacheforAllEPS
					&& clientSdkConfiguration.IsOfflineCacheDisabled(orchName) == false) {
				requestObj = updateReqTable(reqObjList, false, "Ready");
			}
			
			// Each progress message is followed by a one-second sleep on the calling thread, so
			// these waits add directly to the operation's running time.
			publishProgress("constructing json request..");
			Thread.sleep(1000);
			int ordinal =0;
			
			ordinal = getNetworkTypeOrdinal(network.getNetworkInfo().getNetworkType());
			
			Log.i(TAG, "Network Avail - " + network.getNetworkInfo().getNetworkType() + ", Ordinal - " + ordinal, "14","sdk");
			Log.i(TAG, "Network Set - " + syncContext.getNetworkType() + ", Ordinal - " + syncContext.getNetworkType().ordinal(), "14","sdk");
			
			// Goes online only when data is on, the current network ranks at least as high as the
			// configured minimum, and per-record sync is enabled. Example: a configured minimum at
			// ordinal 1 with the current network at ordinal 2 goes online; a current ordinal of 0
			// or an unknown type (-1) goes offline.
			if (network.getNetworkInfo().isDataStatus() && (ordinal >= syncContext.getNetworkType().ordinal()) && syncContext.getPerRecordSync()) {
				publishProgress("SDK::Working in Online");
				Thread.sleep(1000);
				
				resObjList = submit(orchId, reqObjList, actionType);
				
				//get the first index of the responseobjlist and return that as an value
				// if there are several objects return the entire list
				if(resObjList != null && !resObjList.isEmpty() ){
					// One response is returned as a bare object, several as the whole list, and a
					// null or empty result as the TJ1002 error.
					if(resObjList.size() > 1){
						return resObjList;
					}
					else{
						return resObjList.get(0);
					}
				}
				else {
					return tjNoResponseError();
				}

			} else {
				// Offline handling needs caching enabled, and otherwise the caller gets TJ1001.
				// With caching on, insertSyncTable raises the day's pending counter for this
				// orchestration and action.
				if (clientSdkConfiguration.IsOfflineCacheforAllEPS
						&& clientSdkConfiguration.IsOfflineCacheDisabled(orchName) == false) {
						Thread.sleep(1000);
						publishProgress("SDK::Working in Offline");
						Thread.sleep(1000);
						publishProgress("SDK::Saving request in offline database");
						insertSyncTable(orchId, orchName, reqObjList);
						Thread.sleep(1000);
						publishProgress("SDK::Sync Pending");
						Thread.sleep(1000);
						Long id = null;
						try {
							// The stored request's __Id is read reflectively and returned inside
							// the TJ1000 object; if nothing was stored earlier, requestObj is
							// null, the exception is printed and the id stays null.
							Entity classObj = (Entity)requestObj.get(0); 
							Field attribute = classObj.getClass().getDeclaredField("__Id");
	                        attribute.setAccessible(true);
	                        id = (Long) attribute.get(classObj);
						System.out.println("Id "+id);
						}catch (Exception e) {
							e.printStackTrace();
						}
					return tjOfflineSuccessResponse(id);
				} 
				else {
					TJError errObj = new TJError();
					errObj.setErrorCode("TJ1001");
					errObj.setErrorMessage("App is disabled for Offline access.");
					return errObj;
				}
			}
		}
		catch (SDKException se){
			// An SDKException keeps its own code and message; any other exception maps to TJ1001
			// with its message, or a fixed text when it has none.
			se.printStackTrace();
			TJError errObj = new TJError();
			errObj.setErrorCode(se.getErrorCode());
			errObj.setErrorMessage(se.getMessage());
			return errObj;
		}
		catch (Exception e) {
			e.printStackTrace();
			TJError errObj  = new TJError();
			errObj.setErrorCode("TJ1001");
			if(e!=null && e.getMessage()!= null){
				errObj.setErrorMessage(e.getMessage());
			} else {
				errObj.setErrorMessage("Undefined Response from Server.");
			}
			
		return errObj;
		}
	}
	
	
	/**
	 * Builds a reply without the network. The request class name with _REQUEST replaced by
	 * _RESPONSE names the response class, so OrderCreate_REQUEST becomes OrderCreate_RESPONSE.
	 * Fields of that class whose names match a request-table property are copied when the request
	 * value is not null and the field type is String, Long or Boolean; other types stay unset.
	 * Failures are printed, and the list then holds whatever entity was built, possibly null.
	 */
	private List<Entity> generateMockResponse(Entity reqObj){
		Log.i(TAG,"generateMockResposne",  "14","sdk");
		Log.i(TAG+" reqObj.toString()",  reqObj.toString(), "14","sdk");
		if(reqObj == null)
			return null;
		
		String className = reqObj.getClass().getName();
		className = className.replace("_REQUEST", "_RESPONSE");
		Entity resEntity = null;
		EntityDao dao;
		dao = dynamicDaoSession.getDao(reqObj.getClass());
		Property[] properties = dao.getProperties();
	
		Class c;
		try {
			c = Class.forName(className);
			resEntity = (Entity) c.newInstance();
			Field[] attributes = resEntity.getClass().getDeclaredFields();
			for(int i =0; i < properties.length;i++)
			{
				for (Field field: attributes) {
					
					String dataType = field.getType().getSimpleName();
					field.setAccessible(true);
					if(field.getName().equalsIgnoreCase(properties[i].name)){
					if(reqObj.getAttribute(field.getName()) != null){
						if(dataType.equalsIgnoreCase("String"))
							field.set(resEntity, (String)reqObj.getAttribute(field.getName()));
						else if(dataType.equalsIgnoreCase("Long"))
							field.set(resEntity, (Long) reqObj.getAttribute(field.getName()));
						else if(dataType.equalsIgnoreCase("Boolean"))
							field.set(resEntity, (Boolean) reqObj.getAttribute(field.getName()));
						
					}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		List<Entity> resEntityList = new ArrayList<Entity>();
		
		resEntityList.add(resEntity);
		
		return resEntityList;
	}
	
	
	private Object tjOfflineSuccessResponse(Long id){
		TJError errObj = new TJError();
		
		errObj.set__Id(id);
		
		errObj.setErrorCode("TJ1000");
		errObj.setErrorMessage("Device is Offline, Sync pending.");
		
		return errObj;
	}
	
	@SuppressWarnings("null")
	protected List submit(Long orchId, List<Entity> reqObj, String actionType) throws SDKException {
		
		// Sends one operation and, with caching on, stores the reply in the app database; a null
		// or empty reply instead records the request as pending sync. Connector, storage and
		// interrupt failures surface as SDKException.
		String orchName = this.getClass().getSimpleName();
		
		// copy request object before reassigning request
		List<Entity> reqObjTestDuplicate = new ArrayList<Entity>();
		List<Entity> reqObjDuplicate = new ArrayList<Entity>();
	    String json = new String();
		Long fId = -1L;
	   	
	   	// The first request is serialized and its __Id kept as fId; fId becomes __foreignId on
	   	// separately stored response rows, linking them to the request row. It stays -1 when no
	   	// request entity exists.
	   	if(reqObj != null && reqObj.get(0) != null) {
	   		json = clientSDKHelper.toJson(reqObj.get(0));
	   		fId = (Long)reqObj.get(0).getAttribute("__Id"); 
		}
		// reqObjTestDuplicate is rebuilt from that JSON; only its class is used later, to pick the
		// request DAO.
		reqObjTestDuplicate.add(clientSDKHelper.fromJson(json, reqObj.get(0)));
		
	   
		ConnectorTransfer connectorTransferObject = constructConnectorObject(orchId, orchName, reqObj);
		
		publishProgress("SDK::Sending JSON Request ..");
		
		List<Entity> reqObjList = null;
		List<Entity> resObjList = null;
		Log.i(TAG,"DATA TRANS IT EPS : "+connectorTransferObject.isDataTransitEps(), "14","sdk");
		try {
			
			// There are three modes. With mocking off, the request goes to the server. With
			// mocking on and the URL flag set, it also goes to the server, but only when a request
			// entity exists. With mocking on and the flag unset, generateMockResponse builds the
			// reply locally.
			if (clientSDKMockEnabled == false) {
				resObjList = getClient().submitToTrujunction(appContext, connectorTransferObject);
				publishProgress("SDK::Receiving Response..");
			} else if (mockUrlEnabled == true) {
				if (reqObj != null && reqObj.get(0) != null) {
					resObjList = getClient().submitToTrujunction(appContext, connectorTransferObject);
					Thread.sleep(1000);
					publishProgress("SDK::Mock URL Enabled ..");
				}
			
			} else {
				if (reqObj != null && reqObj.get(0) != null) {
					resObjList = generateMockResponse(reqObj.get(0));
					Thread.sleep(1000);
					publishProgress("SDK::Mock Enabled ..");
					Thread.sleep(1000);
					publishProgress("SDK::Receiving Mock Response..");
				}
			}
			
			if(null!= resObjList && resObjList.size()>0) {
				//for rest client error exceptions
				if(resObjList.get(0) != null && resObjList.get(0).toString().contains("TJError")){
					return resObjList;
				}
				// All storage happens in one transaction on the app database; it is marked
				// successful only inside the caching branch after every write, and endTransaction
				// runs in finally either way.
				if(dynamicDB != null) {
				try {
					dynamicDB.beginTransaction();
					Thread.sleep(1000);
					publishProgress("SDK::Constructing Response Object..");
					Thread.sleep(1000);

					if (clientSdkConfiguration.IsOfflineCacheforAllEPS
							&& clientSdkConfiguration.IsOfflineCacheDisabled(orchName) == false) {
						EntityDao reqDao = null;
						EntityDao resDao = null;
						
						if(reqObj != null && reqObj.get(0) != null) {
							reqDao = dynamicDaoSession.getDao(reqObjTestDuplicate.get(0).getClass());
						}
						
						if(resObjList != null && resObjList.get(0) != null) {
							resDao = dynamicDaoSession.getDao(resObjList.get(0).getClass());
						}
						
						// When request and response map to the same table, the reply is merged
						// into the request row through updateROATable. Otherwise the responses go
						// into their own table linked by fId, and a fresh copy of the request is
						// stored again marked synced and Completed.
						if(resDao !=null && reqDao != null && reqDao.getTablename().equals(resDao.getTablename())) {
							updateROATable(orchName, reqObj, resObjList, true, "Completed", connectorTransferObject.getResponseMap());
						}	else {
							insertResponseTable(resObjList, orchName, actionType, connectorTransferObject.getResponseMap(), fId, false);
							
							if(reqObj != null && reqObj.get(0) != null) {
								reqObjDuplicate.add(clientSDKHelper.fromJson(json, reqObj.get(0)));
								updateReqTable(reqObjDuplicate, true, "Completed");
							}
						}
						
						// The rows get their RESP_HEADER_ID only after they are written, so this
						// step must follow the inserts that assign __Id.
						updateResTabWithHeaderId(resObjList);
						dynamicDB.setTransactionSuccessful();
					}

				} catch (Exception e) {
					e.printStackTrace();
					throw new GenericException(ExceptionConstants.GENERIC_ERRORCODE,e.getMessage(),e);
				} finally {

					if (dynamicDB != null) {
						dynamicDB.endTransaction();
							}
						}
					}
				}
			else {
			// A null or empty reply counts as no response: the request is recorded as pending in
			// SyncStatistics and the null or empty list is returned, which create, update and
			// delete turn into TJ1002.
			Thread.sleep(1000);
			publishProgress("SDK::No Response From Server");
			Thread.sleep(1000);
			publishProgress("SDK::Saving request in offline database");
			Thread.sleep(1000);
			
			insertSyncTable(orchId, orchName,reqObj);

	   		}
		} catch (InterruptedException e){
			throw new GenericException(ExceptionConstants.GENERIC_ERRORCODE, e.getMessage(), e);
		}
		
		return resObjList;
	}
	
	
	/**
	 * Stamps every response row with AppUtility.responseHeaderID, using the DAO of the first
	 * element's class for all elements. Example: a row in EMP_RES with __Id 7 runs UPDATE EMP_RES
	 * SET RESP_HEADER_ID = <header id> WHERE __Id = 7. Elements whose class declares no __Id field
	 * keep -1 and are skipped.
	 */
	private void updateResTabWithHeaderId(List<Entity> resObjList) throws Exception{
		EntityDao responseDao = null;

		if(resObjList != null && resObjList.size()>0 && resObjList.get(0) != null){
			responseDao = dynamicDaoSession.getDao(resObjList.get(0).getClass());
		}

		for (Entity resEntity : resObjList) {
			Long recordId = -1L;
			Field[] fields = resEntity.getClass().getDeclaredFields();

			for (Field field : fields) {
				field.setAccessible(true);
				if (field.getName().equalsIgnoreCase("__Id")) {
					recordId = (Long) field.get(resEntity);
					break;
				}
			}

			if (responseDao!= null && recordId != -1L) {
				String updateQuery = "UPDATE "+responseDao.getTablename()+" SET RESP_HEADER_ID = "+AppUtility.responseHeaderID
						+" WHERE __Id = "+recordId;

				dynamicDB.execSQL(updateQuery);

			}
		}
	}
	
	/**
	 * Error object returned to the UI layer when the server gives no response
	 * @return error object
	 */
	private Object tjNoResponseError(){
		TJError errObj = new TJError();
		errObj.setErrorCode("TJ1002");
		errObj.setErrorMessage("No Response from Server.");
		return errObj;
	} 

	/**
	 * To update the data into both SDK and dynamic DB based on the connection status and per record sync
	 * @param orchId
	 * @param reqObj
	 * @return
	 */
	@SuppressWarnings("null")
	public Object update(Long orchId, Entity reqObj) {

		// The Argument Validation happens here itself
		if(!(reqObj instanceof TJRequest) && !(reqObj instanceof TJROAClass) && reqObj != null) {
			return 		new TJError("TJREQMXMT101",
					"The Object passed is not of Request type, please check if proper class is used to construct request!");
		}
		
		// Unlike create, update looks up the orchestration before the try block and takes the
		// first match, so an unknown name throws out of this method instead of coming back as a
		// TJError.
		String orchName = this.getClass().getSimpleName();
		
		Log.i(TAG,"------------------orchName--------------------------"+orchName, "14","sdk");
		actionType = "UPDATE";
		List resObjList = null;
		
		/**
		 *Call to initialize Sync Context from each resource
		 */
		initializeTJResource();

		List<Entity> reqObjList = new ArrayList<Entity>();
		reqObjList.add(reqObj);
		// requestObj starts as the caller's one-element list and is replaced by the stored copies
		// when the request is cached below.
		List requestObj = reqObjList;
		
		boolean isRestful;
		EntityDao orchestrationDao;
		orchestrationDao = staticDaoSession.getDao(Orchestration.class);
		List<Entity> orchestrations= orchestrationDao
				.queryRaw("WHERE LOWER(ORCHESTRATION_NAME)= LOWER(?)", orchName+"");

		Orchestration orchestration = (Orchestration) orchestrations.get(0);

		/**
		 *To find if the current orchestration is restful or Normal
		 */
		isRestful = orchestration.isRestful();
		
		try {
			//json details view
			publishProgress("SDK::Constructing JSON Request..");
			Thread.sleep(1000);
			// The connector is built before caching because the restful branch reads its request
			// map and request object.
			ConnectorTransfer connectorTransferObject = constructConnectorObject(orchId, orchName, reqObjList);
						
			if (dynamicDB != null && clientSdkConfiguration.IsOfflineCacheforAllEPS
					&& clientSdkConfiguration.IsOfflineCacheDisabled(orchName) == false) {
				// Non-restful requests are stored again as a Ready row; restful ones update the
				// matching stored row in place through updateROATableOffline.
				if(isRestful == false) {
					requestObj = updateReqTable(reqObjList, false, "Ready");
				}	else {
						updateROATableOffline(connectorTransferObject,orchName);
					}
				}
			int ordinal =0;

			ordinal = getNetworkTypeOrdinal(network.getNetworkInfo().getNetworkType());

			Log.i(TAG,"Network Avail - "+network.getNetworkInfo().getNetworkType()+", Ordinal - "+ordinal, "14","sdk");
			Log.i(TAG,"Network Set - "+syncContext.getNetworkType()+", Ordinal - "+syncContext.getNetworkType().ordinal(), "14","sdk");
			// Same online rule as create: data on, network rank at least the configured minimum,
			// and per-record sync enabled.
			if (network.getNetworkInfo().isDataStatus() && (ordinal >= syncContext.getNetworkType().ordinal()) && syncContext.getPerRecordSync()) {
				publishProgress("SDK::Working in Online");
				Thread.sleep(1000);

				resObjList	= submit(orchId, requestObj, actionType);

				if (resObjList != null && !resObjList.isEmpty()) {
					if (resObjList.size() > 1) {
						return resObjList;
					} else {
						return resObjList.get(0);
					}
				} else {
					return tjNoResponseError();
				}

			} else {
				if (clientSdkConfiguration.IsOfflineCacheforAllEPS
						&& clientSdkConfiguration.IsOfflineCacheDisabled(orchName) == false) {
						Thread.sleep(1000);
						publishProgress("SDK::Working in Offline");
						Thread.sleep(1000);
						publishProgress("SDK::Saving request in offline database");
						insertSyncTable(orchId, orchName, requestObj);
						Thread.sleep(1000);
						publishProgress("SDK::Sync Pending");
						Thread.sleep(1000);
						Long id = null;
						try {
							Entity classObj = (Entity)requestObj.get(0); 
							Field attribute = classObj.getClass().getDeclaredField("__Id");
	                        attribute.setAccessible(true);
	                        id = (Long) attribute.get(classObj);
						System.out.println("Id "+id);
						}catch (Exception e) {
							e.printStackTrace();
						}
					return tjOfflineSuccessResponse(id);
				} else {
					TJError errObj = new TJError();
					errObj.setErrorCode("TJ1001");
					errObj.setErrorMessage("App is disabled for Offline access.");
					return errObj;
				}

			}
		} 
		catch (SDKException se){
			se.printStackTrace();
			TJError errObj = new TJError();
			errObj.setErrorCode(se.getErrorCode());
			errObj.setErrorMessage(se.getMessage());
			return errObj;
		}
		
		catch (Exception e) {
			e.printStackTrace();
			TJError errObj  = new TJError();
			errObj.setErrorCode("TJ1001");
			if(e!=null && e.getMessage()!= null){
				errObj.setErrorMessage(e.getMessage());
			} else {
				errObj.setErrorMessage("Undefined Response from Server.");
			}	
		return errObj;
	}
	
}
	/**
	 * To delete a record from Mobi, both SDK and Dynamic DB. 
	 * @param orchId
	 * @param reqObj
	 * @return
	 */
	public Object delete(Long orchId, Entity reqObj) {

		// The Argument Validation happens here itself
		if(!(reqObj instanceof TJRequest) && !(reqObj instanceof TJROAClass) && reqObj != null) {
			return 		new TJError("TJREQMXMT101",
					"The Object passed is not of Request type, please check if proper class is used to construct request!");
		}

		// Follows update's flow with actionType DELETE; the extra step is removing local rows once
		// the server reply holds exactly one object.
		String orchName = this.getClass().getSimpleName();
		Log.i(TAG,"------------------orchName--------------------------"+orchName, "14","sdk");
		List resObjList;
		actionType = "DELETE";
		
		/**
		 *Call to initialize Sync Context from each resource
		 */
		initializeTJResource();
		List<Entity> reqObjList = new ArrayList<Entity>();
		reqObjList.add(reqObj);
		List requestObj = reqObjList;
		
		boolean isRestful;
		EntityDao orchestrationDao;
		orchestrationDao = staticDaoSession.getDao(Orchestration.class);
		List<Entity> orchestrations= orchestrationDao
				.queryRaw("WHERE LOWER(ORCHESTRATION_NAME)= LOWER(?)", orchName+"");

		Orchestration orchestration = (Orchestration) orchestrations.get(0);

		/**
		 *To find if the current orchestration is restful or Normal
		 */
		isRestful = orchestration.isRestful();
		try{
			//json details view
			publishProgress("SDK::Constructing JSON Request..");
			Thread.sleep(1000);
			ConnectorTransfer connectorTransferObject = constructConnectorObject(orchId, orchName, reqObjList); 
					
			if (dynamicDB != null && clientSdkConfiguration.IsOfflineCacheforAllEPS
					&& clientSdkConfiguration.IsOfflineCacheDisabled(orchName) == false) {
				if(isRestful == false) {
					requestObj = updateReqTable(reqObjList, false, "Ready");
				}	else {
						updateROATableOffline(connectorTransferObject,orchName);
					}
				}
			int ordinal =0;
			
			ordinal = getNetworkTypeOrdinal(network.getNetworkInfo().getNetworkType());
			
			Log.i(TAG,"Network Avail - "+network.getNetworkInfo().getNetworkType()+", Ordinal - "+ordinal, "14","sdk");
			Log.i(TAG,"Network Set - "+syncContext.getNetworkType()+", Ordinal - "+syncContext.getNetworkType().ordinal(), "14","sdk");
			if (network.getNetworkInfo().isDataStatus() && (ordinal >= syncContext.getNetworkType().ordinal()) && syncContext.getPerRecordSync()) {
				publishProgress("SDK::Working in Online");
				Thread.sleep(1000);

				resObjList	= submit(orchId, requestObj, actionType);
				if(resObjList != null && !resObjList.isEmpty()) {
					Log.d(TAG, "resObjList.size() : "+resObjList.size());
					if (resObjList.size() > 1) {
						return resObjList;
					}
					else {
						// Local rows are deleted only for a single-object reply; a reply with
						// several objects returns the list and leaves local rows in place. This
						// delete runs outside submit's transaction.
						deleteRecordFromTable(connectorTransferObject,orchName);
						return resObjList.get(0);
					}
			} else {
				return tjNoResponseError();
			}

			} else {
				if (clientSdkConfiguration.IsOfflineCacheforAllEPS
						&& clientSdkConfiguration.IsOfflineCacheDisabled(orchName) == false) {
						Thread.sleep(1000);
						publishProgress("SDK::Working in Offline");
						Thread.sleep(1000);
						publishProgress("SDK::Saving request in offline database");
						insertSyncTable(orchId, orchName, requestObj);
						Thread.sleep(1000);
						publishProgress("SDK::Sync Pending");
						Thread.sleep(1000);
						Long id = null;
						try {
							Entity classObj = (Entity)requestObj.get(0); 
							Field attribute = classObj.getClass().getDeclaredField("__Id");
	                        attribute.setAccessible(true);
	                        id = (Long) attribute.get(classObj);
						System.out.println("Id "+id);
						}catch (Exception e) {
							e.printStackTrace();
						}
					return tjOfflineSuccessResponse(id);
				} else {
					TJError errObj = new TJError();
					errObj.setErrorCode("TJ1001");
					errObj.setErrorMessage("App is disabled for Offline access.");
					return errObj;
				}

			}
		} 
		catch (SDKException se){
			se.printStackTrace();
			TJError errObj = new TJError();
			errObj.setErrorCode(se.getErrorCode());
			errObj.setErrorMessage(se.getMessage());
			return errObj;
		}
		catch (Exception e) {
			e.printStackTrace();
			TJError errObj  = new TJError();
			errObj.setErrorCode("TJ1001");
			if(e!=null && e.getMessage()!= null){
				errObj.setErrorMessage(e.getMessage());
			} else {
				errObj.setErrorMessage("Undefined Response from Server.");
			}	
		return errObj;
	}
}

	@SuppressWarnings("unused")
	private void deleteRecordFromTable(ConnectorTransfer connTransfer,String orchName) throws SDKException {
		
		// Removes every app-database row of the request's table whose key column, found through
		// getPrimaryKeyColumn for READ and REQUEST, equals the request's value. Example: key
		// column EMP_ID with value 42 queries where EMP_ID= ? with 42 and deletes each match. A
		// missing key value throws GenericException, and any other failure is rethrown the same
		// way.
		String reqClassName = null;
		Object primaryKeyValue = null;
		//Mappings
		HashMap<Long, HashMap<String, ArrayList<String>>> reqMap = connTransfer
				.getRequestMap();
		
		// The class name is taken from the first key of the join order 1 request table and is used
		// only for logging.
		Iterator<String> iterator = (reqMap.get(1L)).keySet().iterator();
		String key = iterator.next();
		if (key.split("\\|").length > 1) {
			reqClassName = key.split("\\|")[1];
		}
		try {
			Log.d(TAG, "Request class name in delete Record : "+reqClassName);
			Entity reqobj = connTransfer.getReqObj().get(0);
			EntityDao dao;
			dao = dynamicDaoSession.getDao(reqobj.getClass());
			
			String primaryKeyColumn = getPrimaryKeyColumn(orchName, "READ", "REQUEST");
			System.out.println("Primary key column in delete is : "+primaryKeyColumn);
			String where = "where "+primaryKeyColumn+"= ?";

			Field[] attributes = reqobj.getClass().getDeclaredFields();
			for(Field field: attributes)
			{
				// The request field is matched to the column name ignoring case; if several fields
				// match, the last non-null one wins.
				if(primaryKeyColumn != null && field.getName().equalsIgnoreCase(primaryKeyColumn)){
					try {
						if(field.get(reqobj)!= null ){
							primaryKeyValue = field.get(reqobj);
						}
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					}
				}
			}
			if (primaryKeyValue != null) {
				Log.i(TAG,"Primary Key value is : "+primaryKeyValue);
			} else {
				Log.e(TAG,"primaryKeyValue is null");
				throw new GenericException(ExceptionConstants.GENERIC_ERRORCODE,"Primary Key value is null",null);
			}

			List<Entity> deleteList =  dao.queryRaw(where, primaryKeyValue.toString());
			if (deleteList != null) {
				Log.d(TAG, "Delete list size is : "+deleteList.size());
			}
			for (Entity entity : deleteList) {
				dao.performDelete(entity);
			}

		} catch (Exception e) {
			e.printStackTrace();
			throw new GenericException(ExceptionConstants.GENERIC_ERRORCODE,e.getMessage(),e);
		}
		
	}

	private void insertSyncTable(Long orchId, String orchName, List reqObjList) throws SDKException{
		
		// Raises the pending-sync counter for each join order 1 request table of the
		// orchestration. Rows are keyed by orchestration name, table class name, action type and
		// day, so two offline creates on the same day leave one row with RecordsToSync 2, while
		// the next day starts a new row at 1. Failures inside the lookup and write are printed and
		// not rethrown.
		String jobDate = null;
		List<Entity> orchTable;
		ConnectorTransfer connectorTransferObject = constructConnectorObject(orchId, orchName, reqObjList);

		orchestrationTableDao = staticDaoSession.getDao(OrchestrationTable.class);
		try {
		
			String where =  " WHERE " + OrchestrationTableDao.Properties.orchestrationId.columnName
					+"= ? "+" AND " + OrchestrationTableDao.Properties.tableType.columnName + "= ? and "
							+OrchestrationTableDao.Properties.tableJoinOrder.columnName +" = ?";
			
			String[] whereArgs = {connectorTransferObject.getOrchestrationId()+"", "REQUEST", "1"};

			orchTable = orchestrationTableDao.queryRaw(where, whereArgs);

			// The dd-MM-yyyy text is both stored and used in the lookup, so counters restart each
			// calendar day.
			DateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
			jobDate = formatter.format(new Date());

			if (orchTable.size() > 0) {

				for (Entity orchTableEntity : orchTable) {
					OrchestrationTable orchestrationTable = (OrchestrationTable) orchTableEntity;
					
					SyncStatistics statistics = new SyncStatistics();
					statistics.setActionType(connectorTransferObject.getActionType());
					statistics.setJobDate(jobDate);
					statistics.setOrchName(connectorTransferObject.getOrchestrationName());
					statistics.setRecordsToSync(1l);
					statistics.setStatus("Pending");
					
					//Setting Statistics Object Reference to get Sync Statistics Table
					statisticsDao = dynamicDaoSession.getDao(SyncStatistics.class);
					statistics.setTableName(orchestrationTable.getClassName());
					
					String SyncStatistics_Where =  " WHERE " + SyncStatisticsDao.Properties.orchName.columnName
							+"= ? "+" AND " + SyncStatisticsDao.Properties.tableName.columnName +  "= ? AND " 
							+SyncStatisticsDao.Properties.actionType.columnName + "= ? AND " + SyncStatisticsDao.Properties.jobDate.columnName + "= ?";
					
					String[] SyncStatistics_WhereArgs = {connectorTransferObject.getOrchestrationName(), orchestrationTable.getClassName(), connectorTransferObject.getActionType(), jobDate};
					
					List<Entity> statisticsList = statisticsDao.queryRaw(SyncStatistics_Where, SyncStatistics_WhereArgs);
					
					// An existing row lends its id, so insertOrReplace overwrites it with the
					// count plus one; if several rows match, the last one's id and count are used.
					if (statisticsList.size() > 0) {
						for (Entity statisticsEntity : statisticsList) {
							SyncStatistics statisticsTable = (SyncStatistics) statisticsEntity;
							Log.i(TAG, "Inside table data ", "14","sdk");
							statistics.setId(statisticsTable.getId());
							statistics.setRecordsToSync(statisticsTable.getRecordsToSync()+1);
							
						}
					}
					
					statisticsDao.insertOrReplace(statistics);
				}
			}
		} catch (Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Reads the first key of the join order 1 response table and splits it on | into object name,
	 * class name and object type. OBJECT stores only the first response, OBJECT_ARRAY stores each
	 * one, and any other type stores nothing. Example: three responses with type OBJECT store just
	 * the first.
	 */
	private void insertResponseTable(List<Entity> responseObjList, String orchestrationName, String actionType, HashMap<Long, HashMap<String, ArrayList<String>>> responseMap,Long fId, boolean isROA) throws SDKException {
		
		String tableObjName = null;
		String resClassName = null;
		String tableObjType = null;
		
		Iterator<String> iterator = (responseMap.get(1L)).keySet()
				.iterator();
		String key = iterator.next();

		if (key.split("\\|").length > 0)
			tableObjName = key.split("\\|")[0];
		if (key.split("\\|").length > 1) {
			resClassName = key.split("\\|")[1];
		}
		if (key.split("\\|").length > 2) {
			tableObjType = key.split("\\|")[2];
		}
		Log.i(TAG+" insertResponseTable","TJ Resource responseObjList size -" + responseObjList.size(), "14","sdk");
		
		if(tableObjType.equalsIgnoreCase("OBJECT")) {
			processObject(responseObjList.get(0), orchestrationName, actionType, "RESPONSE", fId, isROA);
		} else if(tableObjType.equalsIgnoreCase("OBJECT_ARRAY")) {
			for (int index = 0; index < responseObjList.size(); index++) {
				processObject(responseObjList.get(index), orchestrationName, actionType, "RESPONSE",fId, isROA);
			}
		}
	}
	
	@SuppressWarnings("null")
	private void processObject(Entity entity, String orchestrationName, String actionType, String tableType, Long fId, boolean isROA) throws SDKException{
		// Stores one response entity, replacing any row that holds the same primary key value.
		// Example: key column EMP_ID with value 42 and an existing row with __Id 5 give the entity
		// __Id 5; the old row is deleted and the entity inserted. With no key column, no DAO
		// property matching it, or no matching row, the entity is simply inserted; a null entity
		// is skipped.
		String primaryKeyColumn = null;
		String primaryKeyHashMapObjectKey = orchestrationName+"-"+actionType+"-"+tableType;
		
		// Lookups go through primaryKeyHashMap, so this instance queries metadata only the first
		// time a given name, action and table type appear.
		if(primaryKeyHashMap.containsKey(primaryKeyHashMapObjectKey)) {
			primaryKeyColumn = (String) primaryKeyHashMap.get(primaryKeyHashMapObjectKey);
		} else {
			primaryKeyColumn = getPrimaryKeyColumn(orchestrationName, actionType, tableType);
			primaryKeyHashMap.put(primaryKeyHashMapObjectKey, primaryKeyColumn);
		}

		Object primaryKeyValue = null;
					
			if (entity != null) {
			
				// __foreignId is set to the request's __Id before any lookup, so each stored
				// response points at its request row; ROA matches later replace it with the
				// matched row's own __Id.
				entity.setAttribute("__foreignId", fId);
				EntityDao dao = dynamicDaoSession.getDao(entity.getClass());

				Field[] attributes = entity.getClass()
						.getDeclaredFields();
				for (Field field : attributes) {
					if(primaryKeyColumn != null && field.getName().equalsIgnoreCase(primaryKeyColumn)){
						try {
							if(field.get(entity)!= null ){
								primaryKeyValue = field.get(entity);
							}
						} catch (IllegalArgumentException e) {
							e.printStackTrace();
						} catch (IllegalAccessException e) {
							e.printStackTrace();
						}
					}
				}

				Property[] property = dao.getProperties();
				Entity responseTableEntity = null;
				boolean isPrimaryKeyDataAvailable = false;
				if(primaryKeyColumn != null){
					for (int index = 0; index < property.length; index++) {

						if (property[index].columnName.equalsIgnoreCase(primaryKeyColumn)) {

							// The value is inlined with single quotes doubled, so O'Neil becomes
							// 'O''Neil'; a null value turns into the text null through
							// String.valueOf.
							String where = "where " +primaryKeyColumn+"='"+String.valueOf(primaryKeyValue).replace("'", "''")+"'";
							String[] value = null;
							List resList = dao.queryRaw(where, value);
							for (Object object : resList) {
								isPrimaryKeyDataAvailable = true;
								responseTableEntity = (Entity) object;
								entity.setAttribute("__Id", responseTableEntity.getAttribute("__Id"));
								//updating foreign ID in response table for read
								//When this case happens, the exiting row in the DB should have 
								//same query param as that of the read request.
								//Ex : read(employeeId, orchid).employeeId should be available in DB
								//For EX: Read(username,orchid) --> The existing row in DB should be same username
								if(isROA) {
									entity.setAttribute("__foreignId", responseTableEntity.getAttribute("__Id"));
								}
								// Delete-then-insert replaces the matched row under its existing
								// __Id; each matching row repeats this with the same entity.
								if (dao.getKey(entity) != null) {
									dao.performDelete(entity);
								}
								dao.performInsert(entity);
							}
							break;
						}
					}
				}
				if (!isPrimaryKeyDataAvailable) {
					dao.performInsert(entity);
					return;
				}
			}
	}
	
	private Entity fillResponseEntity(Entity responseEntity, Entity responseTableEntity) {
		
		Field[] attributes = responseTableEntity.getClass().getDeclaredFields();
		for (Field field : attributes) {
			try {
				Object value = field.get(responseEntity);
				field.setAccessible(true);
				field.set(responseTableEntity, value);
				
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
			
		}
		return responseTableEntity;
	}
	
	@SuppressWarnings("unchecked")
	private List updateReqTable(List<Entity> reqObjList, boolean Is_Synced, String SYNC_STATUS) throws SDKException{
		Entity entity = null;
		List entityList = new ArrayList();
		Long id = null; 
		for (Iterator iteratorReq = reqObjList.iterator(); iteratorReq.hasNext();) {
			entity = (Entity) iteratorReq.next();
			System.out.println("Entity before ");
			entity = syncStatusChange(entity, Is_Synced, id, SYNC_STATUS);
			  
			EntityDao dao = dynamicDaoSession.getDao(entity.getClass());
			// A request that already has a key is deleted first, so the insert replaces it rather
			// than conflicting.
			if(dao.getKey(entity) != null ){
				dao.performDelete(entity);	
			}
			dao.performInsert(entity);
			id = dao.getKey(entity);
			Log.i(TAG, "Inside updateReqTable "+id, "14","sdk");
			System.out.println("Entity after");
			entity = syncStatusChange(entity, Is_Synced, id, SYNC_STATUS);
			entityList.add(entity);
		}
		return entityList;
	}
	
	/**
	 * Method to change 
	 * <b> Is_Synced, SyncStatus and TransactionID</b> fields with respect to the scenario
     *
	 * @param entity
	 * @param status
	 * @param id
	 * @param SYNC_STATUS
	 * @return Entity Object
	 * @throws SDKException
	 */
	private Entity syncStatusChange(Entity entity, boolean status, Long id, String SYNC_STATUS) throws SDKException{
		
		// Fields are matched by declared name ignoring case. __Id is written only when id is not
		// null, and TRANSACTION_ID only while it is still null, so repeated calls keep the first
		// generated id.
		try {
			if (entity != null) {
				Field[] attributes = entity.getClass().getDeclaredFields();
				for (Field field : attributes) {
					field.setAccessible(true);
					if (field.getName().equalsIgnoreCase("__Id") && id != null) {
						field.set(entity, id);
					}
					if (field.getName().equalsIgnoreCase("Is_Synced")) {
						field.set(entity, status);

					}
					if (field.getName().equalsIgnoreCase("SYNC_STATUS")) {
						field.set(entity, SYNC_STATUS);
					}
					if (field.getName().equalsIgnoreCase("TRANSACTION_ID") && entity.getAttribute("TRANSACTION_ID") == null) {
						field.set(entity, entity.generateClientTransactionId());
					}
				}
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			throw new GenericException(ExceptionConstants.ILLEGALARG_ERRORCODE,e.getMessage(),e);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			throw new GenericException(ExceptionConstants.ILLEGALACCESS_ERRORCODE,e.getMessage(),e);
		}
		
		System.out.println("Entity "+entity.toString());
		return entity;
	}
	
	/**
	 * Method to read the data from SDK/ Dynamic DB depending on the connectivity to server. 
	 * Check the Request entity for its primary key and its value. And if the Read query holds Forien key, use those values
	 * for reading the response objects from DB.
     *
	 * @param orchId
	 * @param reqObj
	 * @param refresh
	 * @return Entity Object
	 */
	@SuppressWarnings({"unchecked","null"})
	public Object read(Long orchId, Entity reqObj,boolean refresh) {

		// The Argument Validation happens here itself
		if(!(reqObj instanceof TJRequest) && !(reqObj instanceof TJROAClass) && reqObj != null) {
			return 		new TJError("TJREQMXMT101",
					"The Object passed is not of Request type, please check if proper class is used to construct request!");
		}
		
		// Unlike the two-argument read, this one goes online only when refresh is true and leaves
		// the paging values in ClientSdkConfiguration as they are; an unknown orchestration name
		// throws before the try block.
		String orchName = this.getClass().getSimpleName();
		TJError errObj;
		
		Log.i(TAG,"------------------orchName--------------------------"+orchName, "14","sdk");
		actionType = "READ";
		/**
		 *Call to initialize Sync Context from each resource
		 */
		initializeTJResource();
		List<Entity> final_resEntity = new ArrayList<Entity>();
		
		// Based on the offline cache functionality
		
		List<Entity> reqObjList = new ArrayList<Entity>();
		reqObjList.add(reqObj);
		EntityDao orchestrationDao;
		orchestrationDao = staticDaoSession.getDao(Orchestration.class);
		List<Entity> orchestrations= orchestrationDao
				.queryRaw("WHERE LOWER(ORCHESTRATION_NAME)= LOWER(?)", orchName+"");

		Orchestration orchestration = (Orchestration) orchestrations.get(0);

		/**
		 *To find if the current orchestration is restful or Normal
		 */
		boolean isRestful = orchestration.isRestful();
		try{
			ConnectorTransfer connectorTransferObject = constructConnectorObject(orchId, orchName, reqObjList);
			int ordinal =0;
			
			ordinal = getNetworkTypeOrdinal(network.getNetworkInfo().getNetworkType());
			
			Log.i(TAG,"Network Avail - "+network.getNetworkInfo().getNetworkType()+", Ordinal - "+ordinal, "14","sdk");
			Log.i(TAG,"Network Set - "+syncContext.getNetworkType()+", Ordinal - "+syncContext.getNetworkType().ordinal(), "14","sdk");
		// The key column of the READ response table is used to pull the lookup value out of the
		// request; without one, primaryKeyValue stays null and the request is not cached before
		// submit.
		String primaryKeyColumn = null;
		String primaryKeyHashMapObjectKey = orchName+"-"+actionType+"-"+"RESPONSE";
		
		if(primaryKeyHashMap.containsKey(primaryKeyHashMapObjectKey)) {
			primaryKeyColumn = (String) primaryKeyHashMap.get(primaryKeyHashMapObjectKey);
		} else {
			primaryKeyColumn = getPrimaryKeyColumn(orchName, actionType, "RESPONSE");
			primaryKeyHashMap.put(primaryKeyHashMapObjectKey, primaryKeyColumn);
		}

		Log.d(TAG,"----------------primaryKeyColumn: ------------------"+primaryKeyColumn);
		Object primaryKeyValue = null;
		if(reqObj != null) {
			EntityDao dao = dynamicDaoSession.getDao(reqObj.getClass());

					Field[] attributes = reqObj.getClass().getDeclaredFields();
							
					for (Field field : attributes) {
						if(primaryKeyColumn != null && field.getName().equalsIgnoreCase(primaryKeyColumn)){
							try {
								if(field.get(reqObj)!= null ){
									primaryKeyValue = field.get(reqObj);
								}
							} catch (IllegalArgumentException e) {
								e.printStackTrace();
							} catch (IllegalAccessException e) {
								e.printStackTrace();
							}
						}
					}
				}

			// With refresh false this always takes the offline branch, even when the network
			// qualifies.
			if ((refresh == true) && (network.getNetworkInfo().isDataStatus() && (ordinal >= syncContext.getNetworkType().ordinal()) 
					&& syncContext.getPerRecordSync())) {
				// The request is cached before submit only when it carries a key value and caching
				// is on, so keyless searches are sent without leaving a Ready row.
				List requestObj = reqObjList;
				//Need to check if any data is available in SDK DB with Primary Key
				if (dynamicDB != null && primaryKeyValue != null && primaryKeyValue != ""
						&& reqObjList != null && reqObjList.get(0) != null && clientSdkConfiguration.IsOfflineCacheforAllEPS
						&& clientSdkConfiguration.IsOfflineCacheDisabled(orchName)== false) {
					requestObj = updateReqTable(reqObjList, false, "Ready");
				}
				
				final_resEntity = submit(orchId, requestObj, actionType);
				
			}
			
			else {
			// Offline reads need caching enabled and an open app database; otherwise the caller
			// gets TJ1001.
			if (dynamicDB != null && clientSdkConfiguration.IsOfflineCacheforAllEPS
					&& !clientSdkConfiguration.IsOfflineCacheDisabled(orchName)) {
					Log.i("INSIDE OFFLINE","*********** OFFLINE***********", "14","sdk");
					HashMap<Long, HashMap<String, ArrayList<String>>> resMap = connectorTransferObject
							.getResponseMap();
					
					String where = "where ";
					String resWhere = null;
					Entity entity;
					Class c;
					Field[] attributes;
					boolean andFlag = false;
					// With no join order 1 response table, nothing is searched and final_resEntity
					// stays an empty list.
					if (null != resMap.get(1L))  {
					Iterator<String> iterator = (resMap.get(1L)).keySet()
							.iterator();
					String key;
					String resClassName = null;
					// Every path through the loop body ends with break, so only the first response
					// class key is handled.
					while (iterator.hasNext()) {
						entity = null;
						key = iterator.next();
						if (key.split("\\|").length > 1) {
							resClassName = key.split("\\|")[1];
						}
						publishProgress("SDK::Working in Offline");
						Thread.sleep(1000);
						// DYNAMIC CLASS
						c = Class.forName(resClassName);
						entity = (Entity) c.newInstance();
						attributes = new Field[0];
						
						// The search runs against the request table when a request exists, and
						// otherwise against the response class.
						EntityDao dao = dynamicDaoSession.getDao(reqObj != null ? reqObj.getClass() : c);
						
						if (reqObj != null) {
							attributes = reqObj.getClass().getDeclaredFields();
						}
						
						Property[] properties = dao.getProperties();
										
						for (int i = 0; i < properties.length; i++) {
							
							for (Field field : attributes) {
								
								// Builds the filter from request fields that match a DAO property
								// by name, hold a value, and are not Is_synced or __Id, using the
								// property's column name. Example: EMP_ID 42 and NAME null give
								// where EMP_ID = '42' and Is_synced='true'.
								if (properties[i].name.equalsIgnoreCase(field
										.getName())
										&& field.get(reqObj) != null
										&& !field.getName().equalsIgnoreCase(
												"Is_synced")
										&& !field.getName().equalsIgnoreCase("__Id")) {
									if (andFlag) {
										where = where + " and ";
									}
									where = where + properties[i].columnName
											+ " = '" + String.valueOf(field.get(reqObj)).replace("'", "''") + "'";
									andFlag = true;
									Log.i("SEARCH OFFLINE DB - ", where, "14","sdk");
								}
							}
						}
						
						
					// Only requests stored with Is_synced true can lead to cached responses; when
					// no field was usable, where is null.
					if (andFlag) {
						where = where + " and Is_synced" + "=" + "'true'";
						Log.i("SEARCH OFFLINE DB - ", where, "14","sdk");
					} else {
						where = null;
					}
					
						//Show data from SDK DB. 
						publishProgress("SDK::Searching in Offline DB");
						Thread.sleep(1000);
						List<Entity> requestList = new ArrayList<Entity>();
						if (reqObj != null) {
							requestList = getData(reqObj, where);
						}
						
						if (requestList.size() > 0) {
							// For restful orchestrations the matched request rows are the answer
							// and are returned directly.
							if (isRestful) {
								final_resEntity = requestList;
								break;
							}
							
							// Otherwise the response rows linked to the last matching request
							// through __foreignId are returned.
							resWhere = "where __foreignId='" + requestList.get(requestList.size() - 1).getAttribute("__Id") + "'";
							//No need to get data for each results again, keep the result and fill parentID with that
							//Otherwise fetch data for single object with the primary key value 
							final_resEntity = getData(entity, resWhere);
							publishProgress("SDK::Showing Data From Offline DB");
							Thread.sleep(1000);
							break;
							
						} else {
							//Showing ALL Records based on the Pagination
							//where condition should be 0.
							
							if(where == null || where.trim().equalsIgnoreCase("where")){
								// With no filter at all, every cached response row is returned,
								// paged by the stored values. Example: recordCount 10 and start 20
								// give LIMIT 10 OFFSET 20, while both at 0 add nothing.
								String whereCon = "";
								clientSdkConfiguration = ClientSdkConfiguration.getInstance();
								int start = clientSdkConfiguration.getStart();
								int recordCount = clientSdkConfiguration.getRecordCount();
								
								if(recordCount != 0){
								whereCon += " LIMIT "+recordCount;
								}
								if(start != 0){
								whereCon += " OFFSET "+ start;
								}
								final_resEntity =  getData(entity, whereCon);
								publishProgress("SDK::Showing Data From Offline DB");
								Thread.sleep(1000);
								Log.i("All Records showing with SIZE - ",final_resEntity.size()+whereCon, "14","sdk");
								break;
							}
							// A filter that matched no synced request yields an empty result.
							Log.d(TAG, "No record found");
							break;
						}
					}
				} 
							
				} else {
				errObj = new TJError();
				errObj.setErrorCode("TJ1001");
				errObj.setErrorMessage("App is disabled for Offline access.");
				
				return errObj;
			}
			}
		}
		catch (SDKException se){
			se.printStackTrace();
			errObj = new TJError();
			errObj.setErrorCode(se.getErrorCode());
			errObj.setErrorMessage(se.getMessage());
			return errObj;
		}
		catch (Exception e) {
			e.printStackTrace();
			errObj =  new TJError();
			errObj.setErrorCode("TJ1001");
			if(e!=null && e.getMessage()!= null){
				// An exception whose text names IllegalStateException is reported as TJ1004, no
				// record found, instead of the generic TJ1001.
				if(e.toString().contains("java.lang.IllegalStateException")){
					errObj.setErrorCode("TJ1004");
					errObj.setErrorMessage("No record found.");
				}else{
					errObj.setErrorMessage(e.getMessage());
				}
				
			} else {
				errObj.setErrorMessage("Undefined Response from Server.");
			}
			
		return errObj;
		}
		
		// No result at all is reported as no response from the server.
		if (final_resEntity == null) {
			return tjNoResponseError();
		}
		// For restful orchestrations, a non-empty list is returned whole. An empty one becomes
		// TJ1005 carrying the saved ServerResponse preference, which is then cleared, or TJ1004
		// when none was saved. A list starting with a TJError falls through to the size checks.
		if((isRestful) && ((final_resEntity.size()) <= 0 || !(final_resEntity.get(0) instanceof TJError))){
			if (final_resEntity.size() > 0) {
				return final_resEntity;
			}
			errObj =  new TJError();
			String serverResponse =SecuredPreferences.getString("ServerResponse", null);
			if(serverResponse != null){
				errObj.setErrorCode("TJ1005");
				errObj.setErrorMessage(serverResponse);
				SecuredPreferences.putString("ServerResponse", null);
			}else{
				errObj.setErrorCode("TJ1004");
				errObj.setErrorMessage("No Record found.");
			}
			return errObj;
		} else if (final_resEntity.size() > 1 ) {
			return final_resEntity;
		} else if (final_resEntity.size() > 0 ){
			return final_resEntity.get(0);
		} else {
			return final_resEntity;
		}
		}
	
	
	/**
	 * Method to read the data from SDK/ Dynamic DB depending on the connectivity to server. 
	 * Check the Request entity for its primary key and its value. And if the Read query holds Forien key, use those values
	 * for reading the response objects from DB.
     *
	 * @param orchId
	 * @param reqObj
	 * @return Entity Object
	 */
	@SuppressWarnings({"unchecked","null"})
	public Object read(Long orchId, Entity reqObj) {

		// The Argument Validation happens here itself
		if(!(reqObj instanceof TJRequest) && !(reqObj instanceof TJROAClass) && reqObj != null) {
			return 		new TJError("TJREQMXMT101",
					"The Object passed is not of Request type, please check if proper class is used to construct request!");
		}
		
		// Works like the three-argument read with refresh true, except that paging is set here and
		// the offline filter is built differently, as noted below.
		String orchName = this.getClass().getSimpleName();
		TJError errObj;
		
		Log.i(TAG,"------------------orchName--------------------------"+orchName, "14","sdk");
		actionType = "READ";
		/**
		 *Call to initialize Sync Context from each resource
		 */
		initializeTJResource();
		List<Entity> final_resEntity = new ArrayList<Entity>();
		
		// Based on the offline cache functionality
		
		List<Entity> reqObjList = new ArrayList<Entity>();
		reqObjList.add(reqObj);
		
		/**
		 * Setting the start and no. of records in ClientSdkConfiguration,
		 * a pageRecordCount of 0 reads all
		 */
		// The offline paging branch reads these back through
		// ClientSdkConfiguration.getInstance().
		this.clientSdkConfiguration.setRecordCount(this.pageRecordCount);
		this.clientSdkConfiguration.setStart(this.pageStart);
		
		EntityDao orchestrationDao;
		orchestrationDao = staticDaoSession.getDao(Orchestration.class);
		List<Entity> orchestrations= orchestrationDao
				.queryRaw("WHERE LOWER(ORCHESTRATION_NAME)= LOWER(?)", orchName+"");

		Orchestration orchestration = (Orchestration) orchestrations.get(0);

		/**
		 *To find if the current orchestration is restful or Normal
		 */
		boolean isRestful = orchestration.isRestful();
		try{
			ConnectorTransfer connectorTransferObject = constructConnectorObject(orchId, orchName, reqObjList);
			int ordinal =0;
			
			ordinal = getNetworkTypeOrdinal(network.getNetworkInfo().getNetworkType());
			
			Log.i(TAG,"Network Avail - "+network.getNetworkInfo().getNetworkType()+", Ordinal - "+ordinal, "14","sdk");
			Log.i(TAG,"Network Set - "+syncContext.getNetworkType()+", Ordinal - "+syncContext.getNetworkType().ordinal(), "14","sdk");
		String primaryKeyColumn = null;
		String primaryKeyHashMapObjectKey = orchName+"-"+actionType+"-"+"RESPONSE";
		
		if(primaryKeyHashMap.containsKey(primaryKeyHashMapObjectKey)) {
			primaryKeyColumn = (String) primaryKeyHashMap.get(primaryKeyHashMapObjectKey);
		} else {
			primaryKeyColumn = getPrimaryKeyColumn(orchName, actionType, "RESPONSE");
			primaryKeyHashMap.put(primaryKeyHashMapObjectKey, primaryKeyColumn);
		}

		Log.d(TAG,"----------------primaryKeyColumn: ------------------"+primaryKeyColumn);
		Object primaryKeyValue = null;
		if(reqObj != null) {
					EntityDao dao = dynamicDaoSession.getDao(reqObj.getClass());
					Field[] attributes = reqObj.getClass().getDeclaredFields();
							
					for (Field field : attributes) {
						if(primaryKeyColumn != null && field.getName().equalsIgnoreCase(primaryKeyColumn)){
							try {
								if(field.get(reqObj)!= null ){
									primaryKeyValue = field.get(reqObj);
								}
							} catch (IllegalArgumentException e) {
								e.printStackTrace();
							} catch (IllegalAccessException e) {
								e.printStackTrace();
							}
						}
					}
				}

			// With no refresh flag, the server is asked whenever the network qualifies.
			if (network.getNetworkInfo().isDataStatus() && (ordinal >= syncContext.getNetworkType().ordinal()) 
					&& syncContext.getPerRecordSync()) {
				List requestObj = reqObjList;
				//Need to check if any data is available in SDK DB with Primary Key
				if (dynamicDB != null && primaryKeyValue != null && primaryKeyValue != ""
						&& reqObjList != null && reqObjList.get(0) != null && clientSdkConfiguration.IsOfflineCacheforAllEPS
						&& clientSdkConfiguration.IsOfflineCacheDisabled(orchName)== false) {
					requestObj = updateReqTable(reqObjList, false, "Ready");
				}
				
				final_resEntity = submit(orchId, requestObj, actionType);
				
			}  
			else {
			if (dynamicDB != null && clientSdkConfiguration.IsOfflineCacheforAllEPS
					&& !clientSdkConfiguration.IsOfflineCacheDisabled(orchName)) {
					Log.i("INSIDE OFFLINE","*********** OFFLINE***********", "14","sdk");
					HashMap<Long, HashMap<String, ArrayList<String>>> resMap = connectorTransferObject
							.getResponseMap();
					
					String where = "where ";
					String resWhere = null;
					Entity entity;
					Class c;
					Field[] attributes;
					EntityDao dao ;
					boolean andFlag = false;
					if (null != resMap.get(1L))  {
					Iterator<String> iterator = (resMap.get(1L)).keySet()
							.iterator();
					String key;
					String resClassName = null;
					while (iterator.hasNext()) {
						entity = null;
						key = iterator.next();
						if (key.split("\\|").length > 1) {
							resClassName = key.split("\\|")[1];
						}
						publishProgress("SDK::Working in Offline");
						Thread.sleep(1000);
						// DYNAMIC CLASS
						c = Class.forName(resClassName);
						entity = (Entity) c.newInstance();
						attributes = new Field[0];
						
						if (reqObj != null) {
							attributes = reqObj.getClass().getDeclaredFields();
						}
						
						dao = dynamicDaoSession.getDao(reqObj != null ? reqObj.getClass() : c);
		
						dao.getProperties();
										
						// Unlike the three-argument read, every declared field of the request
						// class is used under its own field name, whether or not the DAO has such
						// a property, skipping null values, Is_synced and __Id.
						for (Field field : attributes) {
							
							if (field
									.get(reqObj) != null
									&& !field.getName().equalsIgnoreCase(
											"Is_synced")
									&& !field.getName().equalsIgnoreCase("__Id")) {
								if (andFlag) {
									where = where + " and ";
								}
								where = where + field.getName()
										+ " = '" + String.valueOf(field.get(reqObj)).replace("'", "''") + "'";
								andFlag = true;
								Log.i("SEARCH OFFLINE DB - ", where, "14","sdk");
							}
						}
						
					if (andFlag) {
						where = where + " and Is_synced" + "=" + "'true'";
						Log.i("SEARCH OFFLINE DB - ", where, "14","sdk");
					} else {
						where = null;
					}
					
						//Show data from SDK DB. 
						publishProgress("SDK::Searching in Offline DB");
						Thread.sleep(1000);
						List<Entity> requestList = new ArrayList<Entity>();
						if (reqObj != null) {
							requestList = getData(reqObj, where);
						}
						
						if (requestList.size() > 0) {
							if (isRestful) {
								final_resEntity = requestList;
								break;
							}
							
							resWhere = "where __foreignId='" + requestList.get(requestList.size() - 1).getAttribute("__Id") + "'";
							//No need to get data for each results again, keep the result and fill parentID with that
							//Otherwise fetch data for single object with the primary key value 
							final_resEntity = getData(entity, resWhere);
							publishProgress("SDK::Showing Data From Offline DB");
							Thread.sleep(1000);
							break;
							
						} else {
							//Showing ALL Records based on the Pagination
							//where condition should be 0.
							
							if(where == null || where.trim().equalsIgnoreCase("where")){
								String whereCon = "";
								clientSdkConfiguration = ClientSdkConfiguration.getInstance();
								int start = clientSdkConfiguration.getStart();
								int recordCount = clientSdkConfiguration.getRecordCount();
								if(recordCount != 0){
								whereCon += " LIMIT "+recordCount;
								}
								if(start != 0){
								whereCon += " OFFSET "+ start;
								}
								final_resEntity =  getData(entity, whereCon);
								publishProgress("SDK::Showing Data From Offline DB");
								Thread.sleep(1000);
								Log.i("All Records showing with SIZE - ",final_resEntity.size()+whereCon, "14","sdk");
								break;
							}
							Log.d(TAG, "No record found");
							break;
						}
					}
				} 
							
				} else {
				errObj = new TJError();
				errObj.setErrorCode("TJ1001");
				errObj.setErrorMessage("App is disabled for Offline access.");
				
				return errObj;
			}
			}
		}
		catch (SDKException se){
			se.printStackTrace();
			errObj = new TJError();
			errObj.setErrorCode(se.getErrorCode());
			errObj.setErrorMessage(se.getMessage());
			return errObj;
		}
		catch (Exception e) {
			e.printStackTrace();
			errObj =  new TJError();
			errObj.setErrorCode("TJ1001");
			if(e!=null && e.getMessage()!= null){
				if(e.toString().contains("java.lang.IllegalStateException")){
					errObj.setErrorCode("TJ1004");
					errObj.setErrorMessage("No record found.");
				}else{
					errObj.setErrorMessage(e.getMessage());
				}
				
			} else {
				errObj.setErrorMessage("Undefined Response from Server.");
			}
			
		return errObj;
		}
		
		if (final_resEntity == null) {
			return tjNoResponseError();
		}
		// Results are shaped exactly as in the three-argument read.
		if((isRestful) && ((final_resEntity.size()) <= 0 || !(final_resEntity.get(0) instanceof TJError))){
			if (final_resEntity.size() > 0) {
				return final_resEntity;
			}
			 errObj =  new TJError();
			String serverResponse =SecuredPreferences.getString("ServerResponse", null);
			if(serverResponse != null){
				errObj.setErrorCode("TJ1005");
				errObj.setErrorMessage(serverResponse);
				SecuredPreferences.putString("ServerResponse", null);
			}else{
				errObj.setErrorCode("TJ1004");
				errObj.setErrorMessage("No Record found.");
			}
			return errObj;
		}
		System.out.println("size is final_resEntity.size() "+final_resEntity.size());
		if (final_resEntity.size() > 1 ) {
			System.out.println("returning list");
			return final_resEntity;
		} else if (final_resEntity.size() > 0 ){
			System.out.println("returning singles");
			return final_resEntity.get(0);
		} else {
			return final_resEntity;
		}
		
		}

	@SuppressWarnings("unused")
	private List<Entity> getData(Entity entity, String where) throws SDKException {

		// With a filter, raw rows are fetched with no arguments and each is passed through
		// performRead; a null filter delegates to performReadAll.
		List<Entity> result = new ArrayList<Entity>();
		EntityDao dao;
		dao = dynamicDaoSession.getDao(entity.getClass());
		
		String[] selection = null;
		
		List<Entity> finalResult = new ArrayList<Entity>();
		Log.d(TAG, "Where condition in getData : "+where);
		if (where != null) {
			result = dao.queryRaw(where, selection);
			Log.d(TAG, "Result count : "+result.size());
			for (Entity subEntity : result) {
				finalResult.add(dao.performRead(subEntity));
			}
		} else {
			finalResult = dao.performReadAll(entity);
		}

		return finalResult;
	}
	
	/**
	 * Just a method to show the data available in tables. 
	 * @param entity
	 */
	@SuppressWarnings("unused")
	private void showData(Entity entity) {
		EntityDao dao;
		dao = dynamicDaoSession.getDao(entity.getClass());
		List<Entity> showlist = dao.loadAll();
		for (int i = 0; i < showlist.size(); i++) {
			Log.i(dao.getTablename() + "-Row-" + i + 1, showlist.get(i)
					.toString(), "14","sdk");
		}
	}
	
	
	
	@SuppressWarnings("unchecked")
	public String[] getAuthProviders(){
		// Returns the names of providers linked to this orchestration through the link table, in
		// query order, so duplicate links repeat a name. An unknown orchestration gives an empty
		// array.
		String[] authProviderArr = {};
		
		String orchestrationName = this.getClass().getSimpleName();
		
		EntityDao orchDao = staticDaoSession.getDao(Orchestration.class);
		String orchWhere = "where LOWER(" + OrchestrationDao.Properties.orchestrationName.columnName + ")= LOWER(?)";
		List<Entity> orchestrationEntityList = orchDao.queryRaw(orchWhere, orchestrationName);
		
		if(orchestrationEntityList.size() > 0){
			
			Long orchID = ((Orchestration)orchestrationEntityList.get(0)).getOrchestrationId();
			
			EntityDao orchOAuthProviderDao = staticDaoSession.getDao(OrchestrationAuthProvider.class);
			String orchOAuthProviderWhere = "where " + OrchestrationAuthProviderDao.Properties.orchestrationId.columnName + "= ?";
			List<Entity> orchOAuthProviderList = orchOAuthProviderDao.queryRaw(orchOAuthProviderWhere, orchID+"");
			ArrayList<String> authProviders = new ArrayList<String>();
			
			for (Entity orchAuthProviderEntity : orchOAuthProviderList) {
				OrchestrationAuthProvider orchAuthProvider = (OrchestrationAuthProvider) orchAuthProviderEntity;
				Long providerId = orchAuthProvider.getProviderId();
				
				 EntityDao authProviderDao = staticDaoSession.getDao(AuthProvider.class);
				 String authProviderWhere = "where " +AuthProviderDao.Properties.providerId.columnName +" = ?";
				 List<Entity> authProviderList = authProviderDao.queryRaw(authProviderWhere, providerId+"");
				 
				 for (Entity authProviderEntity : authProviderList) {
					 AuthProvider authProvider = (AuthProvider) authProviderEntity;
					 String providerName = authProvider.getProviderName();
					 authProviders.add(providerName);
				 }
			}
			authProviderArr = new String[authProviders.size()];
			authProviderArr = authProviders.toArray(authProviderArr);
			
			return authProviderArr;
		}
		
		return authProviderArr;
	}
	
	public void setOAuthProviders(String ... oauthProviders){
		// Each provider is followed by a dash, so apple and mango are stored as apple-mango- under
		// <orchestration>_OAuthProviders.
		String orchestrationName = this.getClass().getSimpleName();
		
		String oauthProviderStr = "";
		for(String oauthProvider: oauthProviders){
			oauthProviderStr = oauthProviderStr + oauthProvider +"-";
		}
		SecuredPreferences.putString(orchestrationName+"_OAuthProviders", oauthProviderStr);
		
	}
	
	public void setClientID(String providerName, String clientID){
		// Stored per orchestration and provider, for example under
		// <orchestration>_ClientID_OAuthProvider_apple.
		String orchestrationName = this.getClass().getSimpleName();
		
		SecuredPreferences.putString(orchestrationName+"_ClientID_OAuthProvider_"+providerName, clientID);
	}
	
	/**
	 * Stores the class name of the given sync handler object
	 * on the orchestration with the given id.
	 */
	@SuppressWarnings("unused")
	protected void setSyncHandler(Long orchestrationId, Object obj) {
		
		// Only the first orchestration row with this id is updated; with no row, nothing changes.
		List<Entity> orchestrationEntity = null;
		orchestrationDao = staticDaoSession.getDao(Orchestration.class);
		String whereOrchestration = "where "+OrchestrationDao.Properties.orchestrationId.columnName+" =?";
		orchestrationEntity = orchestrationDao.queryRaw(whereOrchestration, String.valueOf(orchestrationId));

		if(null!= orchestrationEntity && orchestrationEntity.size()>0){
			Orchestration orchestration = (Orchestration) orchestrationEntity.get(0);
			orchestration.setSyncHandlerClassName(obj.getClass().getName());
			orchestrationDao.update(orchestration);
		}

	}
	
	@SuppressWarnings("unchecked")
	private Entity roaMerging(Entity reqEntity, Entity resEntity, boolean Is_Synced, String SYNC_STATUS, String trans_id, int respSize ) throws SDKException{
		// Fills a server reply with request data, field by field, over the response class's
		// declared fields. __Id comes from the request only when respSize is 1, any other null
		// response field takes the request's value, and TRANSACTION_ID, Is_Synced and SYNC_STATUS
		// are overwritten wherever they exist. Example: a two-item reply keeps each item's own
		// __Id.
		try {
			Field[] attributes = resEntity.getClass().getDeclaredFields();
			for (Field field : attributes) {
				field.setAccessible(true);
				if (field.getName().equalsIgnoreCase("__Id") && respSize == 1) {
					field.set(resEntity, reqEntity.getAttribute(field.getName()));
				}
				if(resEntity.getAttribute(field.getName()) == null && ( !field.getName().equalsIgnoreCase("__Id"))
						){
					field.set(resEntity, reqEntity.getAttribute(field.getName()));
				}
				if(field.getName().equalsIgnoreCase("TRANSACTION_ID")){
					field.set(resEntity,trans_id);
				}
				if(field.getName().equalsIgnoreCase("Is_Synced")){
					field.set(resEntity,Is_Synced);
				}
				if(field.getName().equalsIgnoreCase("SYNC_STATUS")){
					field.set(resEntity,SYNC_STATUS);
				}
				String dataType = field.getType().getSimpleName();
				// List fields of equal length are merged element by element, passing the nested
				// list's size, so a nested one-element list takes its request element's __Id;
				// lists of different length keep the reply's list unchanged.
				if(dataType.equalsIgnoreCase("List")) {
					List resListObj = (List) resEntity.getAttribute(field.getName()); 
					List reqListObj = (List) reqEntity.getAttribute(field.getName());
					if(resListObj != null && reqListObj != null && resListObj.size() == reqListObj.size()){
						for(int listIndex =0 ;listIndex <resListObj.size();listIndex++) {
							if(resListObj.get(listIndex) instanceof Entity && resListObj.get(listIndex) != null && reqListObj != null && (Entity)reqListObj.get(listIndex) != null) {
								resListObj.set(listIndex, roaMerging((Entity)reqListObj.get(listIndex), (Entity)resListObj.get(listIndex), Is_Synced, SYNC_STATUS, trans_id, resListObj.size()));
							}
						}
						field.set(resEntity, resListObj);
					}
				}
			
			}
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			throw new GenericException(ExceptionConstants.ILLEGALACCESS_ERRORCODE,e.getMessage(),e);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			throw new GenericException(ExceptionConstants.ILLEGALARG_ERRORCODE,e.getMessage(),e);
		}
		
		return resEntity;
		
	}

	@SuppressWarnings({ "unchecked", "null" })
	private List updateROATable(String orchName,List<Entity> reqObjList, List<Entity> resObjList, boolean Is_Synced, String SYNC_STATUS, HashMap<Long, HashMap<String, ArrayList<String>>> responseMap) throws SDKException{
		// Handles a reply that shares the request's table. When the request has a value in the key
		// column of the current action's response table, or the action is CREATE, each reply item
		// replaces the stored request row: the row is deleted by key, and the item is merged with
		// the request and stored by processObject with the request's __Id as foreign id. Otherwise
		// only the sync fields and transaction id are set before storing, and the returned list
		// stays empty.
		List entityListLoc = new ArrayList();
		String primaryKeyColumn = null;
		Entity reqobj = reqObjList.get(0);
		String primaryKeyHashMapObjectKey = orchName+"-"+actionType+"-"+"RESPONSE";
		
		if(primaryKeyHashMap.containsKey(primaryKeyHashMapObjectKey)) {
			primaryKeyColumn = (String) primaryKeyHashMap.get(primaryKeyHashMapObjectKey);
		} else {
			primaryKeyColumn = getPrimaryKeyColumn(orchName, actionType, "RESPONSE");
			primaryKeyHashMap.put(primaryKeyHashMapObjectKey, primaryKeyColumn);
		}
		
		Object primaryKeyValue = null;
		if (reqobj != null && primaryKeyColumn != null) {
			primaryKeyValue = reqobj.getAttribute(primaryKeyColumn);
		}
		//In case of ROA Create the primary keys doesn't matter it can be PK or FK
		//The SDK get primary key for offline cache scenarios
		//For Read - We use Request Table PK Value and Null FK
		if((primaryKeyValue != null && primaryKeyValue != "") || "CREATE".equalsIgnoreCase(actionType)) {
		
		for(int index=0;index<resObjList.size();index++) {
			Entity resobj = resObjList.get(index);
			dynamicDaoSession.getDao(resobj.getClass());
			EntityDao reqdao = dynamicDaoSession.getDao(reqobj.getClass());
			// The request row is removed first, so the merged reply can be inserted in its place;
			// a one-item reply takes the row's __Id.
			if(reqdao.getKey(reqobj) != null){
				reqdao.performDelete(reqobj);	
			}
			// The item is added before merging, but roaMerging changes and returns that same
			// object, so the list ends up holding merged items.
			entityListLoc.add(resobj);
		
			resobj = roaMerging(reqobj, resobj, Is_Synced,SYNC_STATUS, (String)reqobj.getAttribute("TRANSACTION_ID"), resObjList.size());
			
			processObject(resobj, orchName, actionType, "RESPONSE", (Long)reqobj.getAttribute("__Id"), true);
		}
			return entityListLoc;
		} else {
		//Backup Scenario
		//When Sync Table not have the PK Value.
		for(int index=0;index<resObjList.size();index++) {
			Entity resobj = resObjList.get(index);
			
			try {
				
				if(resobj != null) {
					Field[] attributes = resobj.getClass().getDeclaredFields();
					for (Field field : attributes) {
						field.setAccessible(true);
						String name = field.getName();
						field.setAccessible(true);
						if (name.equalsIgnoreCase("Is_Synced")) {
							field.set(resobj, Is_Synced);
						}
						if (name.equalsIgnoreCase("SYNC_STATUS")) {
							field.set(resobj, SYNC_STATUS);
						}
						if(field.getName().equalsIgnoreCase("TRANSACTION_ID")){
							field.set(resobj,reqobj.getAttribute("TRANSACTION_ID"));
						}
					}
				}
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			
			processObject(resobj, orchName, actionType, "RESPONSE", (Long)reqobj.getAttribute("__Id"), true);
		}
		return entityListLoc;
		}
	}
	
	@SuppressWarnings("unused")
	private void updateROATableOffline(ConnectorTransfer connTransfer,String orchName) throws SDKException {
		
		// Marks the stored copy of a restful request unsynced and Ready before an update or delete
		// goes out. The row id comes from the request's own key; failing that, it comes from the
		// first stored row whose READ request key column equals the request's value. A missing key
		// value throws GenericException, and with no id found, __Id is left unchanged before
		// performUpdate.
		String reqClassName = null;
		Object primaryKeyValue = null;
		//Mappings
		HashMap<Long, HashMap<String, ArrayList<String>>> reqMap = connTransfer
				.getRequestMap();
		
		Iterator<String> iterator = (reqMap.get(1L)).keySet().iterator();
		String key = iterator.next();
		if (key.split("\\|").length > 1) {
			reqClassName = key.split("\\|")[1];
		}
		try {
			Log.d(TAG, "Request class name in delete Record : "+reqClassName);
			Entity reqobj = connTransfer.getReqObj().get(0);
			EntityDao dao;
			dao = dynamicDaoSession.getDao(reqobj.getClass());
			
			//Given Priority of the Primary key object is to get PK -- Id
			Long Id = dao.getKey(reqobj);
			
			if(Id == null) {
				
			String primaryKeyColumn = getPrimaryKeyColumn(orchName, "READ", "REQUEST");
			
			Log.d(TAG, "Primary key column in delete is : "+primaryKeyColumn);
			
			String where = "where "+primaryKeyColumn+"= ?";

			Field[] attributes = reqobj.getClass().getDeclaredFields();
			for(Field field: attributes)
			{
				if(primaryKeyColumn != null && field.getName().equalsIgnoreCase(primaryKeyColumn)){
					try {
						if(field.get(reqobj)!= null ){
							primaryKeyValue = field.get(reqobj);
						}
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					}
				}
			}
			if (primaryKeyValue != null) {
				Log.i(TAG,"Primary Key value is : "+primaryKeyValue);
			} else {
				Log.e(TAG,"primaryKeyValue is null");
				throw new GenericException(ExceptionConstants.GENERIC_ERRORCODE,"Primary Key value is null",null);
			}
			List<Entity> updateList;
			updateList =  dao.queryRaw(where, primaryKeyValue.toString());
			// - Get the primary key value and add the Id to the request object and update the Status 
			if(updateList != null && updateList.size() > 0)
				Id = dao.getKey(updateList.get(0));
			}
			
			// syncStatusChange sets Is_Synced false, SYNC_STATUS Ready and a transaction id if one
			// is absent, and then the row is updated in place.
			dao.performUpdate(syncStatusChange(reqobj, false, Id, "Ready"));
			
		} catch (Exception e) {
			e.printStackTrace();
			throw new GenericException(ExceptionConstants.GENERIC_ERRORCODE,e.getMessage(),e);
		}
		
	}

}
