/*
 * Synchronises locally stored request records with the remote orchestration service and updates
 * the local tables. initiateSyncProcess, usually run by SyncAsAsyncTask, opens both databases
 * through initializeTJResource, then walks Pending SyncStatistics rows and sends each table's
 * unsynced records either one at a time (startSync, submit) or in batches (startBulkSync,
 * submitBulkData). Each batch is logged as a pending AsyncTransaction row, which toCallPollingEPS
 * later settles by polling. Orchestration metadata in the meta database supplies the column maps
 * and primary-key columns used to build requests and replace rows. Shared fields such as
 * actionType and the DAO sessions are set by one method and read by later ones, so call order
 * matters.
 */
package com.cognizant.trumobi.appintegration.clientsdk.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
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
import com.cognizant.trumobi.appintegration.clientsdk.exception.TJSyncResponse;
import com.cognizant.trumobi.appintegration.clientsdk.model.ActionType;
import com.cognizant.trumobi.appintegration.clientsdk.model.AsyncTransaction;
import com.cognizant.trumobi.appintegration.clientsdk.model.AsyncTransactionDao;
import com.cognizant.trumobi.appintegration.clientsdk.model.BulkTransactionStatus;
import com.cognizant.trumobi.appintegration.clientsdk.model.Orchestration;
import com.cognizant.trumobi.appintegration.clientsdk.model.OrchestrationDao;
import com.cognizant.trumobi.appintegration.clientsdk.model.OrchestrationTable;
import com.cognizant.trumobi.appintegration.clientsdk.model.OrchestrationTableColumn;
import com.cognizant.trumobi.appintegration.clientsdk.model.OrchestrationTableDao;
import com.cognizant.trumobi.appintegration.clientsdk.model.PollingResponse;
import com.cognizant.trumobi.appintegration.clientsdk.model.Result;
import com.cognizant.trumobi.appintegration.clientsdk.model.SelectiveSync;
import com.cognizant.trumobi.appintegration.clientsdk.model.SyncStatistics;
import com.cognizant.trumobi.appintegration.clientsdk.model.SyncStatisticsDao;
import com.cognizant.trumobi.appintegration.clientsdk.model.TransactionStatus;
import com.cognizant.trumobi.appintegration.clientsdk.util.Log;
import com.cognizant.trumobi.appintegration.clientsdk.util.Network;
import com.cognizant.trumobi.appintegration.clientsdk.util.SecuredPreferences;
import com.cognizant.trumobi.security.TruBoxDatabase;

import dalvik.system.DexClassLoader;
import dalvik.system.DexFile;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javassist.CtClass;

/**
 * getInstance keeps one process-wide instance, built with the first Context passed to it. The DAO
 * sessions and databases are not opened here; initializeTJResource must run before any method that
 * touches staticDaoSession or dynamicDaoSession.
 */
public class SyncManager {
	private final String TAG = "SyncManager";

	/**
	 * Set by getInstance on its first call and returned unchanged afterwards.
	 */
	public static SyncManager syncManager;

	/**
	 * Configuration taken from ClientSdkConfiguration. It is filled by the constructor, and
	 * getSyncContext fills it lazily if it is still null.
	 */
	private static SyncContext syncContext;

	/**
	 * Entity classes of the app database, filled by initializeTJResource. getTables searches this
	 * array to turn a response table's class name into a loaded class name, so getTables must not
	 * run before initializeTJResource.
	 */
	@SuppressWarnings("rawtypes")
	private Class[] entityClassArray;

	/**
	 * Cache from "orchName-actionType-tableType" to a primary-key column name. A null lookup
	 * result is stored too, so containsKey is true afterwards and the metadata query is not
	 * repeated for that key.
	 */
	private HashMap primaryKeyHashMap = new HashMap();

	/**
	 * Metadata database, opened through MetaDBManager; staticDaoSession reads its orchestration
	 * tables.
	 */
	private TruBoxDatabase metaDatabase;

	/**
	 * App database, opened with the key from AppDBManager.getDBKey; it holds the request and
	 * response tables. submit wraps its local writes in a transaction on it.
	 */
	private TruBoxDatabase appDatabase;

	/**
	 * Session over metaDatabase, for the Orchestration, OrchestrationTable,
	 * OrchestrationTableColumn and ActionType lookups.
	 */
	private DaoSession staticDaoSession;

	/**
	 * Session over appDatabase, for request, response, SyncStatistics and AsyncTransaction rows.
	 */
	private DaoSession dynamicDaoSession;

	private Context mContext;

	/**
	 * Action type of the send in progress. constructConnectorObject, getTables, updateROATable and
	 * submit read it, so every caller sets it before building a connector; several methods
	 * overwrite it with "READ" as a side effect.
	 */
	private String actionType = null;

	private ClientSDKHelper clientSDKHelper = null;

	/**
	 * These DAO fields are reassigned from a session right before each use and carry no state
	 * between calls.
	 */
	private EntityDao orchestrationDao;
	private EntityDao orchestrationTableDao;
	private EntityDao orchestrationTableColumnDao;
	private EntityDao actionTypeDao;
	/**
	 * Runs initiateSyncProcess off the UI thread and turns its outcome into a TJSyncResponse. That
	 * response is handed to the configured response handler on the UI thread. While the task runs,
	 * the "SyncJobeDone" preference is false.
	 */
	public class SyncAsAsyncTask extends AsyncTask<Object, Void, Object> {
		public SyncAsAsyncTask() {
			Log.i(TAG, "SyncAsAsyncTask Constructor", "1", "sdk");
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Cleared before background work starts; onPostExecute sets it back to true whether
			// the sync succeeded or not.
			SecuredPreferences.putBoolean("SyncJobeDone", false);
		}

		/**
		 * Returns a TJSyncResponse whose success flag mirrors initiateSyncProcess. On failure,
		 * when the orchestration is named, the orchestration's sync handler is also told through
		 * its exception method.
		 */
		@Override
		protected Object doInBackground(Object... params) {
            boolean selectiveSync;
			String orchName = null;
			selectiveSync = false;
			List<Entity> syncList = null;
			// The first parameter is taken as the orchestration name. With no parameters orchName
			// stays null, and initiateSyncProcess then covers every Pending statistics row.
			if (params != null && params.length > 0) {
				orchName = (String) params[0];
			} else if (params != null && params.length > 1) {
				syncList = (List<Entity>) params[1];
				selectiveSync = true;
			}

			// Overwritten by initiateSyncProcess; it stays true only when that call returns true.
			boolean syncResult = true;
			String syncErrorStr = null;
			String syncErrCode = null;

			TJSyncResponse tjSyncResponse = new TJSyncResponse();

			// An SDKException ends the run as failed, keeping its code and message for both the
			// handler and the response.
			try {
				syncResult = initiateSyncProcess(orchName);
			} catch (SDKException e) {
				syncResult = false;
				syncErrCode = e.getErrorCode();
				syncErrorStr = e.getMessage();
				e.printStackTrace();
			}

			if (!syncResult) {
				boolean isAsync = ClientSdkConfiguration.getInstance()
						.isEnableAsync();
				// The handler is found through the orchestration whose name matches
				// case-insensitively; the first matching row is used.
				orchestrationDao = staticDaoSession
						.getDao(Orchestration.class);
				if (orchName != null) {
					final String whereOrchestration = "where LOWER("
							+ OrchestrationDao.Properties.orchestrationName.columnName
							+ ") =LOWER(?)";
					System.out.println(whereOrchestration + orchName);
					List<Entity> orchestrationEntity = orchestrationDao
							.queryRaw(whereOrchestration, orchName);
					if (orchestrationEntity != null && orchestrationEntity.size() > 0) {
						Orchestration orchestration = (Orchestration) orchestrationEntity
								.get(0);
						String SyncHandlerClassName = orchestration
								.getSyncHandlerClassName();
						TJError error = new TJError();

						// An exception's own code and message are passed on only when both are
						// present. Otherwise the fixed code TJ1003 is used, for the handler's
						// TJError and the response alike.
						if (syncErrCode != null && syncErrorStr != null) {
							error.setErrorCode(syncErrCode);
							error.setErrorMessage(syncErrorStr);
							tjSyncResponse.setErrorCode(syncErrCode);
							tjSyncResponse.setErrorMessage(syncErrorStr);
						} else {
							error.setErrorMessage("Sync Failed!");
							error.setErrorCode("TJ1003");
							tjSyncResponse.setErrorMessage("Sync Failed");
							tjSyncResponse.setErrorCode("TJ1003");
						}

						// The handler method is picked by the async setting: onSyncException for
						// one-record sync, onSyncBulkException when batched sync is enabled.
						// syncException calls either one reflectively with (String, TJError); an
						// empty handler name skips the call.
						if (SyncHandlerClassName != null && !SyncHandlerClassName.equals("")) {
							if (!isAsync) {
								syncException(SyncHandlerClassName,
										"onSyncException", orchName, error);
							} else {
								syncException(SyncHandlerClassName,
										"onSyncBulkException", orchName, error);
							}
						}
					}
				} else {
					// Without an orchestration name no handler is called; the response gets code
					// TJ1004 with the exception message, or a fixed text when there is none.
					tjSyncResponse.setErrorCode("TJ1004");
					if (syncErrorStr != null) {
						tjSyncResponse.setErrorMessage(syncErrorStr);
					} else {
						tjSyncResponse.setErrorMessage("Sync Failed");
					}

				}
			}

			tjSyncResponse.setSyncSuccess(syncResult);
			Log.i(TAG, "syncResult - " + syncResult, "1", "sdk");

			// A failed log upload is only printed; it does not change the sync result.
			try {
				Log.SyncLogToTrujunction();
			} catch (Exception e) {
				e.printStackTrace();
			}

			return tjSyncResponse;
		}

		private void insertOrDeleteSync(String orchestration,
				List<Entity> syncList) {
		}

		/**
		 * Runs on the UI thread. The flag is set back to true before the handler check, so it is
		 * updated even when no response handler is configured. The result status text is chosen
		 * from isSyncSuccess.
		 */
		@Override
		protected void onPostExecute(Object syncResultObj) {
			super.onPostExecute(syncResultObj);
			SecuredPreferences.putBoolean("SyncJobeDone", true);
			TJSyncResponse tjSyncResponse = (TJSyncResponse) syncResultObj;
			if (getSyncContext().getResponseHandler() != null) {
				if (tjSyncResponse.isSyncSuccess()) {
					tjSyncResponse.setSyncStatus("Sync Completed");
					getSyncContext().getResponseHandler().onSuccess(
							tjSyncResponse);
				} else {
					tjSyncResponse.setSyncStatus("Sync Failed");
					getSyncContext().getResponseHandler().onError(
							tjSyncResponse);
				}
			}
		}
	}

	/**
	 * Stores the Context and configuration only; no database is opened here.
	 */
	public SyncManager(Context mContext) {
		this.mContext = mContext;
		syncContext = ClientSdkConfiguration.getInstance();
	}

	/**
	 * The first call creates the shared instance; later calls return it, whatever Context they
	 * pass.
	 */
	protected static SyncManager getInstance(Context mContext) {
		if (syncManager == null) {
			syncManager = new SyncManager(mContext);
		}
		return syncManager;
	}

	public static SyncContext getSyncContext() {
		if (syncContext == null)
			syncContext = ClientSdkConfiguration.getInstance();
		return syncContext;
	}

	/**
	 * Opens the meta and app databases and builds one DaoMaster and session over each from the
	 * entity-to-DAO class maps. Every call replaces both sessions. initiateSyncProcess and
	 * initiateSelectSync call it first, and the record-count methods call it when a session is
	 * still null.
	 */
	private void initializeTJResource() throws SDKException {
		clientSDKHelper = ClientSDKHelper.getInstance(mContext);
		MetaDBManager metaDBManager = clientSDKHelper.getMetaDBManager();
		AppDBManager appDBManager = clientSDKHelper.getDynamicDBManager();

		metaDatabase = metaDBManager.getMetaDB();

		appDatabase = appDBManager.getAppDB(mContext,
				AppDBManager.getDBKey(mContext));

		// create the dao masters and sessions for the meta and app databases
		final DaoMaster daoMaster = new DaoMaster(metaDatabase,
				MetaDBManager.entityDaoMap);
		final DaoMaster dynamicDaoMaster = new DaoMaster(appDatabase,
				AppDBManager.entityDaoMap);

		staticDaoSession = daoMaster.newSession();
		dynamicDaoSession = dynamicDaoMaster.newSession();

		// setModel takes two parallel arrays from each map, stored under "entityClass" and
		// "daoClass"; an entity and its DAO share an index.
		staticDaoSession.setModel((Class[]) MetaDBManager.entityDaoMap.get("entityClass"),
				(Class[]) MetaDBManager.entityDaoMap.get("daoClass"));
		dynamicDaoSession.setModel(
				(Class[]) AppDBManager.entityDaoMap.get("entityClass"),
				(Class[]) AppDBManager.entityDaoMap.get("daoClass"));

		// Used for sync
		entityClassArray = (Class[]) AppDBManager.entityDaoMap.get("entityClass");

	}

	/**
	 * Sends every record with Is_Synced "false" and SYNC_STATUS "Ready" in batches of
	 * getSyncRecordSize records. All batches share one client group id, and each batch has its own
	 * client transaction id. For each batch the server acknowledges, a pending AsyncTransaction
	 * row is stored and the batch rows are marked "In Progress" with the server transaction id.
	 * Returns the number of records found, or -1 when the entity class has no DAO.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes", "unused" })
	private long startBulkSync(SyncStatistics statistics, Entity entity)
			throws SDKException {

		long noOfRecordsSyncedPerTransaction = 0;

		boolean commitFlag = false;
		String commitStr = "false";

		android.util.Log.e(TAG, "ReqEntityClass - " + entity.getClass());
		EntityDao entityDAOObj = dynamicDaoSession.getDao(entity.getClass());
		// The column names are written literally, so every table synced this way needs Is_Synced
		// and SYNC_STATUS columns.
		String whereCon = "where Is_Synced =? and SYNC_STATUS =?";

		if (entityDAOObj == null)
			return -1;

		List<Entity> unSyncedRecordsObjList = entityDAOObj.queryRaw(whereCon,
				"false", "Ready");

		android.util.Log.e(TAG, "unSyncedRecordsObjList size - " + unSyncedRecordsObjList.size());

		// The batch size is used as a divisor below, so it has to be above zero once any record is
		// pending.
		int noOfRecordPerBatch = ClientSdkConfiguration.getInstance()
				.getSyncRecordSize();

		int noOfBatches = 0;
		int startCount = 0;
		int endCount = 0;

		// Batch count, worked through: 25 records with batch size 10 give 2 full batches covering
		// 1-10 and 11-20. Because 25 is more than 20, commitFlag stays false and the remainder is
		// sent after the loop. With 20 records there are 2 batches and commitFlag is true. With 7
		// records there is 1 batch of 1-7 and commitFlag is true. With 0 records no batch is sent
		// and 0 is returned.
		if (unSyncedRecordsObjList.size() != 0) {
			if (unSyncedRecordsObjList.size() >= noOfRecordPerBatch) {
				noOfBatches = unSyncedRecordsObjList.size()
						/ noOfRecordPerBatch;

				startCount = 1;
				endCount = noOfRecordPerBatch;
			} else {
				noOfBatches = 1;
				startCount = 1;
				endCount = unSyncedRecordsObjList.size();
			}
			if (unSyncedRecordsObjList.size() <= (noOfBatches * noOfRecordPerBatch)) {
				commitFlag = true;
			}
		}

		List<Entity> perTransactionEntity = null;
		String clientTransactionId = null, clientTransactionGroupId = null;
		BulkTransactionStatus resObj = null;

		// One group id for the whole run lets the server tie its batches together; polling later
		// checks status per group id.
		clientTransactionGroupId = entity.generateClientTransactionGroupId();

		for (int index = 0; index < noOfBatches; index++) {

			// "true" is sent only with the last full batch, and only when no remainder follows.
			// Otherwise the remainder batch carries the commit.
			if (commitFlag && (index == (noOfBatches - 1))) {
				commitStr = "true";
			}

			// The bounds are 1-based and inclusive; getPerSyncRecords subtracts one when indexing.
			perTransactionEntity = getPerSyncRecords(unSyncedRecordsObjList,
					startCount, endCount);

			if (perTransactionEntity != null) {

				if (perTransactionEntity.size() > 0) {
					clientTransactionId = entity
							.generateClientTransactionId();
					noOfRecordsSyncedPerTransaction = perTransactionEntity
							.size();

					actionType = statistics.getActionType();

					resObj = submitBulkData(statistics.getOrchName(),
							perTransactionEntity, commitStr,
							clientTransactionId, clientTransactionGroupId);
				}

				// Only when a batch result is present does it get a job row and the "In Progress"
				// mark tying its rows to the server transaction id. toCallPollingEPS and
				// updateRequestTable later look up that id.
				if (resObj != null) {
					putJobIdEntry(statistics.getOrchName(),
							statistics.getTableName(),
							String.valueOf(noOfRecordsSyncedPerTransaction),
							resObj.getTRANSACTION_ID(),
							resObj.getCLIENT_TRANSACTION_ID(),
							resObj.getCLIENT_TRANSACTION_GROUPID());

					updateRequestSyncStatus(perTransactionEntity,
							"In Progress",
							resObj.getTRANSACTION_ID());

				}

				perTransactionEntity = null;
			}

			// Moves the window forward one batch, e.g. 1-10 becomes 11-20. After the loop,
			// startCount points at the first record not yet sent.
			startCount = endCount + 1;
			endCount = endCount + noOfRecordPerBatch;
		}

		// Sends the records left over after the full batches, always with commit "true". With 25
		// records and size 10, startCount is 21 and endCount is 20 + (25 - 20) = 25.
		if (unSyncedRecordsObjList.size() > (noOfBatches * noOfRecordPerBatch)) {
			endCount = (noOfBatches * noOfRecordPerBatch)
					+ (unSyncedRecordsObjList.size() - (noOfBatches * noOfRecordPerBatch));

			perTransactionEntity = getPerSyncRecords(unSyncedRecordsObjList,
					startCount, endCount);

			if (perTransactionEntity != null) {

				if (perTransactionEntity.size() > 0) {

					clientTransactionId = entity
							.generateClientTransactionId();
					noOfRecordsSyncedPerTransaction = perTransactionEntity
							.size();
					actionType = statistics.getActionType();
					resObj = submitBulkData(statistics.getOrchName(),
							perTransactionEntity, "true",
							clientTransactionId, clientTransactionGroupId);

				}

				if (resObj != null) {
					putJobIdEntry(statistics.getOrchName(),
							statistics.getTableName(),
							String.valueOf(noOfRecordsSyncedPerTransaction),
							resObj.getTRANSACTION_ID(),
							resObj.getCLIENT_TRANSACTION_ID(),
							resObj.getCLIENT_TRANSACTION_GROUPID());

					updateRequestSyncStatus(perTransactionEntity,
							"In Progress",
							resObj.getTRANSACTION_ID());
				}

				perTransactionEntity = null;

			}
		}

		// Returns the number of records found, not the number acknowledged; initiateSyncProcess
		// compares it with the statistics count.
		return unSyncedRecordsObjList.size();
	}

	/**
	 * Settles batches sent earlier. For each pending job row it polls the job's group id. On an
	 * overall "EXECUTION_SUCCESS", each transaction whose status message is "SUCCESS" has its
	 * request rows marked synced and "Completed", and its job rows set to "Completed". Other
	 * outcomes leave the rows pending for a later run.
	 */
	private void toCallPollingEPS() throws SDKException {

		String groupIdOld = null;
		String groupIdNew = null;

		List<AsyncTransaction> pendingJobList = getPendingTransactionGroupIDDetails();

		for (AsyncTransaction asyncTransaction : pendingJobList) {
			groupIdNew = asyncTransaction.getClientTransactionGroupId();

			// equalsIgnoreCase(null) is false, so the first row always polls. A group id is then
			// polled once for each run of consecutive rows carrying it, because rows come in query
			// order without sorting.
			if (!groupIdNew.equalsIgnoreCase(groupIdOld) || groupIdOld == null) {
				List<Entity> responseObj = pollToPendingResponseStatus(asyncTransaction
						.getClientTransactionGroupId());

				for (Entity resEntity : responseObj) {
					Result result = (Result) resEntity;
					if (result.getResult().getStatus().equalsIgnoreCase("success")) {

						PollingResponse pollingResponse = result.getResult()
								.getMsg();

						if (pollingResponse.getOVERALL_STATUS()
								.equalsIgnoreCase("EXECUTION_SUCCESS")) {

							for (TransactionStatus transactionStatus : pollingResponse
									.getTRANSACTION_STATUS()) {

								if (transactionStatus.getSTATUS_MESSAGE().equalsIgnoreCase("SUCCESS")) {

									// getClassObj builds an empty instance of the request table's
									// class, only so that updateRequestTable can pick the matching
									// DAO.
									updateRequestTable(getClassObj(
											asyncTransaction.getRequestTable(),
											asyncTransaction.getEpsName()),
											transactionStatus.getTRANSACTION_ID());

									updateJobIdStatus(asyncTransaction,
											"Completed",
											transactionStatus.getTRANSACTION_ID());

								}
							}

						}

					}

				}
			}

			groupIdOld = groupIdNew;
		}

	}

	/**
	 * Sets the SYNC_STATUS and TRANSACTION_ID fields by reflection, matching field names
	 * case-insensitively, and writes each entity back. The DAO comes from the first element, so
	 * the list must be non-empty and hold entities of one class.
	 */
	private void updateRequestSyncStatus(List<Entity> requestEntity,
			String syncStatus, String Transaction_ID) {
		Field[] attributes;
		EntityDao entityDAOObj = dynamicDaoSession.getDao(requestEntity.get(0)
				.getClass());

		for (Entity entity : requestEntity) {
			attributes = entity.getClass().getDeclaredFields();
			for (Field field : attributes) {
				field.setAccessible(true);
				try {
					if (field
							.getName()
							.equalsIgnoreCase("SYNC_STATUS")) {
						field.set(entity, syncStatus);
					} else if (field.getName().equalsIgnoreCase(
							"TRANSACTION_ID")) {
						field.set(entity, Transaction_ID);
					}

				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}

			}
			entityDAOObj.update(entity);
		}
	}

	/**
	 * Returns the records from startCount to endCount, counted from 1 and inclusive, each re-read
	 * through its DAO's performRead. endCount must not exceed the list size. For example, bounds
	 * 11 and 20 read list indexes 10 to 19.
	 */
	private List<Entity> getPerSyncRecords(List<Entity> unSyncedRecordList,
			int startCount, int endCount) throws SDKException {

		List<Entity> perSyncRecordList = new ArrayList<Entity>();

		for (int index = startCount; index <= endCount; index++) {
			EntityDao dao = clientSDKHelper.getDao(unSyncedRecordList
					.get(index - 1));
			perSyncRecordList.add(dao
					.performRead(unSyncedRecordList.get(index - 1)));
		}

		return perSyncRecordList;
	}

	/**
	 * Job rows whose status is the lower-case "pending" that putJobIdEntry writes.
	 */
	private List<AsyncTransaction> getPendingTransactionGroupIDDetails() {
		EntityDao entityDAOObj = dynamicDaoSession.getDao(AsyncTransaction.class);

		final String whereCon = "WHERE status =?";

		List<Entity> listOfJobIds = entityDAOObj.queryRaw(whereCon, "pending");
		List<AsyncTransaction> reqObjList = new ArrayList<AsyncTransaction>();

		for (int index = 0; index < listOfJobIds.size(); index++) {
			AsyncTransaction asyncTransaction = (AsyncTransaction) listOfJobIds
					.get(index);
			reqObjList.add(asyncTransaction);
		}

		return reqObjList;
	}

	/**
	 * Records one acknowledged batch as a job row with status "pending" and today's date formatted
	 * dd-MM-yyyy. The record count is kept as a string.
	 */
	@SuppressWarnings("unchecked")
	private void putJobIdEntry(String OrchestrationName,
			String requestTableName, String noOfRecords, String jobId,
			String clientTransactionId, String clientTransactionGroupId) {

		DateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
		String jobDate = formatter.format(new Date());

		AsyncTransaction entity = new AsyncTransaction(null, OrchestrationName,
				requestTableName, noOfRecords, jobId, clientTransactionId,
				clientTransactionGroupId, "pending", jobDate);

		EntityDao entityDAOObj = dynamicDaoSession.getDao(AsyncTransaction.class);
		entityDAOObj.insert(entity);
	}

	/**
	 * Rows are matched by the job id column rather than by the passed row. Every job row holding
	 * that server transaction id gets the new status.
	 */
	@SuppressWarnings("unchecked")
	private void updateJobIdStatus(AsyncTransaction entity, String status,
			String transactionId) {
		EntityDao entityDAOObj = dynamicDaoSession.getDao(AsyncTransaction.class);

		final String whereCon = "where " + AsyncTransactionDao.Properties.jobId.columnName + " =?";

		List<Entity> listOfRequestEntity = entityDAOObj.queryRaw(whereCon,
				transactionId);
		for (Entity reqEntity : listOfRequestEntity) {
			AsyncTransaction asyncTransaction = (AsyncTransaction) reqEntity;
			asyncTransaction.setStatus(status);
			entityDAOObj.update(asyncTransaction);
		}
	}

	/**
	 * The passed entity only selects the DAO. Every row whose TRANSACTION_ID equals the id gets
	 * Is_Synced true and SYNC_STATUS "Completed".
	 */
	private void updateRequestTable(Entity entity, String transactionID) {
		EntityDao entityDAOObj = dynamicDaoSession.getDao(entity.getClass());
		final String whereCon = "where TRANSACTION_ID =?";
		List<Entity> listOfRequestEntity = entityDAOObj.queryRaw(whereCon,
				transactionID);
		for (Entity requestEntity : listOfRequestEntity) {
			Field[] attributes = requestEntity.getClass().getDeclaredFields();
			for (Field field : attributes) {
				field.setAccessible(true);
				try {

					if (field.getName().equalsIgnoreCase("Is_Synced")) {
						field.set(requestEntity, Boolean.parseBoolean("true"));
					} else if (field.getName().equalsIgnoreCase("SYNC_STATUS")) {
						field.set(requestEntity,
								"Completed");
					}
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}

			}
			entityDAOObj.update(requestEntity);
		}
	}

	/**
	 * Builds the connector through the category-based overload with "TRANSACTION",
	 * "GetTransactionStatusREAD" and "READ". That overload maps the response to the Result class
	 * that toCallPollingEPS casts to. The request body is null; the group id is the only query
	 * input.
	 */
	private List<Entity> pollToPendingResponseStatus(
			String clientTransactionGroupId) throws SDKException {
		final ConnectorTransfer connectorTransferObject = constructConnectorObject(
				"TRANSACTION",
				"GetTransactionStatusREAD", "READ");

		connectorTransferObject
				.setClientTransactionGroupId(clientTransactionGroupId);

		connectorTransferObject.setReqObj(null);

		return HttpClient.getInstance().submitToTrujunction(mContext,
				connectorTransferObject);
	}

	/**
	 * Sends a READ with no request object for every orchestration flagged IS_RESTFUL "true",
	 * refreshing their local data through submit.
	 */
	private void invokeROAReadAllEPS() throws SDKException {
		orchestrationDao = staticDaoSession
				.getDao(Orchestration.class);

		final String whereOrchestration = "where IS_RESTFUL =?";
		List<Entity> orchestrationEntity = orchestrationDao.queryRaw(
				whereOrchestration, "true");

		for (Entity orchEntity : orchestrationEntity) {
			// Set before each submit because constructConnectorObject and getTables read the
			// field.
			actionType = "READ";
			Orchestration orchestration = (Orchestration) orchEntity;
			submit(orchestration.getOrchestrationName(), null);
		}
	}

	/**
	 * For each orchestration that has a READ action and is neither system-generated nor RESTful,
	 * looks at its first-join-order REQUEST table. The orchestration is submitted with no request
	 * object only when isReadAllEPS accepts every column checked, i.e. the read needs no query,
	 * path or body input.
	 */
	private void invokeNonROAReadAllEPS() throws SDKException {
		Orchestration orchestration;
		OrchestrationTable orchestrationTable;
		OrchestrationTableColumn orchestrationTableColumn;

		boolean readAllFlag = false;

		actionType = "READ";
		actionTypeDao = staticDaoSession
				.getDao(ActionType.class);

		final String whereActionType = "where ACTION_TYPE =?";
		List<Entity> actionTypeEntity = actionTypeDao.queryRaw(
				whereActionType, "READ");

		for (Entity actionEntity : actionTypeEntity) {
			// This local shadows the actionType field, which was set to "READ" above and keeps
			// that value.
			ActionType actionType = (ActionType) actionEntity;

			orchestrationDao = staticDaoSession
					.getDao(Orchestration.class);

			final String whereOrchestration = "where ORCHESTRATION_ID =? and IS_SYSTEM_GENERATED =? and IS_RESTFUL =?";

			List<Entity> orchestrationEntity = orchestrationDao.queryRaw(
					whereOrchestration,
					String.valueOf(actionType.getOrchestrationId()),
					"false", "false");

			for (Entity orchEntity : orchestrationEntity) {
				orchestration = (Orchestration) orchEntity;

				orchestrationTableDao = staticDaoSession
						.getDao(OrchestrationTable.class);

				final String whereOrchestrationTable = "where ORCHESTRATION_ID =? and TABLE_TYPE =? and TABLE_JOIN_ORDER =?";

				List<Entity> orchestrationTableEntity = orchestrationTableDao
						.queryRaw(
								whereOrchestrationTable,
								String.valueOf(orchestration
										.getOrchestrationId()),
								"REQUEST",
								"1");

				for (Entity orchTableEntity : orchestrationTableEntity) {
					orchestrationTable = (OrchestrationTable) orchTableEntity;

					orchestrationTableColumnDao = staticDaoSession
							.getDao(OrchestrationTableColumn.class);

					final String whereOrchestrationTableColumn = "where TABLE_ID =?";

					List<Entity> orchestrationTableColumnEntity = orchestrationTableColumnDao
							.queryRaw(whereOrchestrationTableColumn,
									String.valueOf(orchestrationTable
											.getTableId()));

					for (Entity orchTableColumnEntity : orchestrationTableColumnEntity) {
						orchestrationTableColumn = (OrchestrationTableColumn) orchTableColumnEntity;

						// The loop stops at the first column that needs an input value; that table
						// is then not submitted.
						readAllFlag = isReadAllEPS(orchestrationTableColumn);

						if (!readAllFlag)
							break;
					}

					if (readAllFlag) {
						submit(orchestration.getOrchestrationName(), null);
					}
				}
			}
		}
	}

	/**
	 * False for QUERY_PARAM, PATH_PARAM and BODY_PARAM, compared case-insensitively; any other
	 * param type counts as needing no input.
	 */
	private boolean isReadAllEPS(
			OrchestrationTableColumn orchestrationTableColumn) {
		if (orchestrationTableColumn.getParamType().equalsIgnoreCase(
				"QUERY_PARAM")
				|| orchestrationTableColumn.getParamType().equalsIgnoreCase(
						"PATH_PARAM")
				|| orchestrationTableColumn.getParamType().equalsIgnoreCase(
						"BODY_PARAM"))
			return false;
		else
			return true;
	}

	/**
	 * Sends a table's unsynced records one at a time through submit. It returns how many submits
	 * reported success, or -1 when the table had nothing unsynced. Any exception is printed and
	 * the count reached so far is returned.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private long startSync(SyncStatistics statistics, Entity entity) {
		long syncCount = 0;
		Log.i(TAG, "Inside Start sync", "1", "sdk");
		// The DAO is looked up by the table name held in the statistics row.
		EntityDao dao = dynamicDaoSession.getDao(statistics.getTableName());

		String where = "where Is_Synced=?";

		List<Entity> EntityList = null;
		Cursor cursor = null;
		Entity requestEntity = null;
		requestEntity = entity;

		try {

			// Here the records are read with a raw cursor instead of the DAO. Each row's columns
			// are copied onto the one entity from getClassObj, by case-insensitive name match and
			// field type.
			if (ClientSDKInitialization.versionFlow) {
				String Where = "Is_Synced= 'false'";
				cursor = appDatabase.query(dao.getTablename(), null,
						Where, null, null, null, null);

				// The same entity is refilled for every row, so a field with no matching column
				// keeps the value from an earlier row.
				Field[] attributes = entity.getClass().getDeclaredFields();
				String[] properties = cursor.getColumnNames();

				if (cursor.getCount() > 0) {
					// The cursor starts before the first row, so moveToNext reaches row 0 on the
					// first pass; the loop ends after the last row is processed.
					while (!cursor.isLast()) {
						cursor.moveToNext();

						for (int i = 0; i < properties.length; i++) {

							for (Field field : attributes) {

								String dataType = field.getType()
										.getSimpleName();
								field.setAccessible(true);
								if (field.getName().equalsIgnoreCase(
										properties[i])) {
									if (dataType
											.equalsIgnoreCase("String")) {
										field.set(requestEntity,
												cursor.getString(i));
									} else if (dataType
											.equalsIgnoreCase("Long")) {
										field.set(requestEntity,
												cursor.getLong(i));
									} else if (dataType
											.equalsIgnoreCase("Boolean")) {
										// Boolean columns are read as text; the field is true when
										// the text contains "true".
										field.set(
												requestEntity,
												cursor.getString(i)
														.contains(
																"true"));
									} else if (dataType
											.equalsIgnoreCase("Double")) {
										field.set(requestEntity,
												cursor.getDouble(i));
									}
								}
							}

						}

						if (submit(statistics.getOrchName(), requestEntity))
							syncCount++;

					}
				} else {
					// -1 tells initiateSyncProcess there was nothing to sync, which it counts as a
					// completed job.
					syncCount = -1;
				}
			} else {
				EntityList = dao.queryRaw(where, "false");
				if (EntityList.size() > 0) {
					for (Entity unsyncedEntity : EntityList) {
						// Each record is re-read through performRead before it is sent.
						if (submit(statistics.getOrchName(),
								dao.performRead(unsyncedEntity)))
							syncCount++;
					}
				} else {
					syncCount = -1;
				}
			}

			// The cursor is closed on the normal path only; it exists only in the versionFlow
			// branch.
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return syncCount;
	}

	/**
	 * Runs one sync pass and returns true when at least one statistics row completes, or when
	 * nothing was pending. With async enabled it polls earlier batches first. Only if the current
	 * network qualifies does it process Pending statistics. After a successful async pass it
	 * re-reads the read-all orchestrations.
	 */
	public boolean initiateSyncProcess(String orchName) throws SDKException {
		boolean syncJobDone = false;
		// The network type name is matched against the SyncContext.NetworkType constant names,
		// ignoring case.
		Network network = Network.getInstance(mContext);
		Log.i(TAG, network.getNetworkInfo().getNetworkType(), "1", "sdk");

		ClientSdkConfiguration cfg = ClientSdkConfiguration.getInstance();

		int ordinal = getNetworkTypeOrdinal(network.getNetworkInfo().getNetworkType());
		// Must come before toCallPollingEPS and every DAO use below, since these need fresh
		// sessions.
		initializeTJResource();

		if (cfg.isEnableAsync()) {
			// Earlier batches are settled before new ones are sent, so requests the server already
			// finished are marked Completed first.
			toCallPollingEPS();
		}

		// getNetworkTypeOrdinal returns -1 for an unknown network name, which skips the sync.
		// Otherwise the current network's ordinal must be at least the configured one, so the order
		// of the SyncContext.NetworkType constants is part of this rule.
		if (ordinal >= 0 && ordinal >= syncContext.getNetworkType().ordinal()) {
			SyncStatisticsDao statisticsDao = (SyncStatisticsDao) dynamicDaoSession
					.getDao(SyncStatistics.class);

			String whereCon;
			List<Entity> syncStatisticsList = null;

			// With a name, only that orchestration's Pending rows are taken; without one, every
			// Pending row is.
			if (orchName != null) {
				whereCon = "where status=? and "
						+ SyncStatisticsDao.Properties.orchName.columnName + "=?";
				syncStatisticsList = statisticsDao.queryRaw(whereCon, "Pending", orchName);
			} else {
				whereCon = "where status=?";
				syncStatisticsList = statisticsDao.queryRaw(whereCon, "Pending");
			}
			Log.i(TAG, "Sync Statistics count - " + syncStatisticsList.size(), "1", "sdk");

			if (syncStatisticsList.size() > 0) {
				// One object is reused for every row; copying the id makes statisticsDao.update
				// overwrite the row it came from.
				SyncStatistics statistics = new SyncStatistics();
				for (int i = 0; i < syncStatisticsList.size(); i++) {
					SyncStatistics syncStatistics = (SyncStatistics) syncStatisticsList
							.get(i);

					statistics.setId(syncStatistics.getId());
					statistics.setOrchName(syncStatistics.getOrchName());
					statistics.setRecordsToSync(syncStatistics
							.getRecordsToSync());
					statistics.setTableName(syncStatistics.getTableName());
					statistics.setActionType(syncStatistics.getActionType());
					statistics.setMessage(syncStatistics.getMessage());
					statistics.setStatus(syncStatistics.getStatus());
					statistics.setJobDate(syncStatistics.getJobDate());

					// Set from the statistics row so that the connector maps built during the send
					// match that row's action.
					actionType = statistics.getActionType();

					long recordsToSync = statistics.getRecordsToSync();
					long syncedRecordCount = 0;

					// Async mode uses batches. Otherwise records are sent one by one only when
					// offline caching is on for all orchestrations and not disabled for this
					// table. If neither applies, syncedRecordCount stays 0 and the row remains
					// Pending with its count unchanged.
					if (cfg.isEnableAsync()) {
						syncedRecordCount = startBulkSync(
								statistics,
								getClassObj(statistics.getTableName(),
										statistics.getOrchName()));
					} else {
						if (ClientSdkConfiguration.IsOfflineCacheforAllEPS
								&& !cfg.IsOfflineCacheDisabled(statistics.getTableName())) {
							syncedRecordCount = startSync(
									statistics,
									getClassObj(statistics.getTableName(),
											statistics.getOrchName()));
						}
					}
					Log.i(TAG, "recordsToSync " + recordsToSync, "1", "sdk");
					Log.i(TAG, "syncedRecordCount " + syncedRecordCount, "1", "sdk");

					// Example: 5 records to sync and 3 sent leave the row Pending with 2 left.
					// Either 5 sent or -1 (nothing found) mark it Completed with 0 left. A
					// Completed row sets syncJobDone, even when other rows stay Pending.
					if (syncedRecordCount == -1
							|| syncedRecordCount >= recordsToSync) {
						statistics.setStatus("Completed");
						syncJobDone = true;
						syncedRecordCount = recordsToSync;

					}
					statistics.setRecordsToSync(recordsToSync
							- syncedRecordCount);
					statisticsDao.update(statistics);
				}

			} else if (orchName != null) {

				OrchestrationDao orchestrationDao = (OrchestrationDao) staticDaoSession
						.getDao(Orchestration.class);
				String where = "where LOWER("
						+ OrchestrationDao.Properties.orchestrationName.columnName
						+ ")= LOWER(?)";
				List<Entity> orchesList = orchestrationDao
						.queryRaw(where, orchName);
				if (orchesList.size() > 0) {
					syncJobDone = true;
				} else {
					syncJobDone = false;
				}

			}else {
				// Nothing pending with no name given counts as success.
				Log.i(TAG, "Inside else", "1", "sdk");
				syncJobDone = true;
			}
		}

		// The read-all refresh runs only in async mode and only after a successful pass; the
		// non-RESTful orchestrations go first.
		if (ClientSdkConfiguration.getInstance().isEnableAsync() && syncJobDone) {
			invokeNonROAReadAllEPS();
			invokeROAReadAllEPS();

		}

		return syncJobDone;
	}

	// Get the value if the enum string matches. If enum is not present, return -1 value
	int getNetworkTypeOrdinal(String networkType) {
		for (SyncContext.NetworkType e : SyncContext.NetworkType.values()) {
			if (e.toString().equalsIgnoreCase(networkType)) {
				return e.ordinal();
			}
		}
		return -1;
	}

	/**
	 * Returns a new, empty entity for a request table, or null if anything fails; the failure is
	 * logged. With versionFlow, a class named "test" is generated with Javassist from the
	 * orchestration's request columns, converted to sync.dex and loaded with a DexClassLoader.
	 * Otherwise tableName is loaded as a class name and instantiated.
	 */
	@SuppressWarnings({ "deprecation", "null" })
	@SuppressLint("NewApi")
	private Entity getClassObj(String tableName, String orcName) {
		// A fixed path under the files directory, overwritten by each call and deleted before
		// return.
		File dexFile = new File(mContext.getFilesDir(), "sync.dex");
		Entity entity = null;
		String pckName = SecuredPreferences.getString(
				"sdk_package_orchestration",
				null);
		DexFile dFile = null;
		try {
			dFile = new DexFile(mContext.getPackageCodePath());
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (!pckName.contains("orchestration")) {
			pckName = pckName + ".orchestration";
		}
		try {
			if (ClientSDKInitialization.versionFlow) {

				// Generate a class from the request columns and load it from a dex file
				Map<String, Class<?>> props = new HashMap<String, Class<?>>();

				// Builds the request map with the current actionType; its column entries decide
				// the generated class's fields.
				ConnectorTransfer connectorTransfer = constructConnectorObject(
						orcName, null);

				HashMap<Long, HashMap<String, ArrayList<String>>> reqMap = connectorTransfer.getRequestMap();

				// The map is read by join-order keys 1 to size, so its keys must run without gaps
				// from 1.
				for (long i = 1; i <= reqMap.size(); i++) {

					Iterator<String> iterator = reqMap.get(i).keySet()
							.iterator();
					while (iterator.hasNext()) {
						String key = iterator.next();
						ArrayList<String> req = reqMap.get(i).get(key);
						String col_name = null;
						String col_datatype = null;
						// Each entry is "name|dataType|..."; the first two segments give the field
						// name and type. For example, "AGE|Long|QUERY_PARAM|false|..." adds AGE as
						// a Long field. A type outside String, Long, Boolean, Double and List adds
						// no field.
						for (int index = 0; index < req.size(); index++) {

							if (req.get(index).split("\\|").length > 0) {
								col_name = req.get(index).split("\\|")[0];
							}

							if (req.get(index).split("\\|").length > 1) {
								col_datatype = req.get(index).split("\\|")[1];
							}

							if (col_datatype
									.equalsIgnoreCase("String")) {
								props.put(col_name, String.class);
							} else if (col_datatype
									.equalsIgnoreCase("Long")) {
								props.put(col_name, Long.class);
							} else if (col_datatype
									.equalsIgnoreCase("Boolean")) {
								props.put(col_name, Boolean.class);
							} else if (col_datatype
									.equalsIgnoreCase("Double")) {
								props.put(col_name, Double.class);
							} else if (col_datatype
									.equalsIgnoreCase("List")) {
								props.put(col_name, List.class);
							}

						}
					}
				}

				// writeFile freezes the CtClass; defrost lets it be changed again. The class file
				// lands under the files directory as test.class, which the DexFile step reads.
				CtClass generatedClass = new PojoGenerator().generate("test", props);

				generatedClass.writeFile(mContext.getFilesDir().getAbsolutePath());

				generatedClass.defrost();

				javassist.android.DexFile df = new javassist.android.DexFile();

				String dexFilePath = dexFile.getAbsolutePath();
				df.addClass(new java.io.File(mContext.getFilesDir(),
						"test.class"));
				df.writeFile(dexFilePath);

				if (dexFile.exists()) {

					// The cache directory serves as the optimised-dex directory, and the app's
					// class loader is the parent. The cast to Entity below holds only when the
					// generated class is an Entity.
					DexClassLoader dcl = new DexClassLoader(dexFile
							.getAbsolutePath(), mContext.getCacheDir()
							.getAbsolutePath(), mContext.getApplicationInfo()
							.nativeLibraryDir, mContext.getClassLoader());

					Class<?> testClass = dcl.loadClass("test");

					Constructor<?> ctor = testClass.getConstructor();

					entity = (Entity) ctor.newInstance();

				}
			} else {
				Class entityClass = Class.forName(tableName);

				entity = (Entity) entityClass.newInstance();
			}

		} catch (Exception e) {
			Log.e("DEX",
					"DEX EXCEPTION" + e.toString(), "4", "sdk");
			e.printStackTrace();
		}

		// Deleted whether loading succeeded or failed; a class already loaded stays usable.
		dexFile.delete();
		Log.e("SyncManager getClassObj last", entity == null ? null : entity.getClass().getName());

		return entity;
	}

	/**
	 * Sends one record, or none for a read-all, with sync and commit set to "true". The sync
	 * handler's pre-send hook runs on the request and its post-receive hook on each response
	 * entity. The local tables are updated in one app-database transaction. Returns true only when
	 * the response list is non-empty.
	 */
	@SuppressWarnings("rawtypes")
	private boolean submit(String orchName, Entity reqObj) throws SDKException {

		List<Entity> reqObjDuplicate = new ArrayList<Entity>();

		// A JSON snapshot of the request after the pre-send hook, along with its local __Id. The
		// non-RESTful branch uses the snapshot to re-insert the request, and uses __Id as the
		// foreign id of the response rows.
		String json = new String();

		String SyncHandlerClassName = null;
		Long fId = -1L;

		if (reqObj != null) {
			orchestrationDao = staticDaoSession
					.getDao(Orchestration.class);

			final String whereOrchestration = "where LOWER("
					+ OrchestrationDao.Properties.orchestrationName.columnName
					+ ") =LOWER(?)";
			List<Entity> orchestrationEntity = orchestrationDao.queryRaw(
					whereOrchestration, orchName);

			if (orchestrationEntity != null && orchestrationEntity.size() > 0) {
				Orchestration orchestration = (Orchestration) orchestrationEntity
						.get(0);
				SyncHandlerClassName = orchestration.getSyncHandlerClassName();

				if (SyncHandlerClassName != null
						&& !SyncHandlerClassName.equals("")) {

					// The hook may return a different object, which replaces the request from here
					// on.
					reqObj = processRequestOrResponseObject(orchName, reqObj,
							SyncHandlerClassName, "onSyncPreExcecute");

				}

			}

			json = clientSDKHelper.toJson(reqObj);
			fId = (Long)reqObj.getAttribute("__Id");
		}

		List<Entity> resObjList = null;

		List<Entity> reqObjListEncrypt = null;

		List<Entity> reqObjList = new ArrayList<>();
		// With no request object, the list holds a single null element.
		reqObjList.add(reqObj);

		final ConnectorTransfer connectorTransferObject = constructConnectorObject(
				orchName, reqObjList);

		connectorTransferObject.setIsSync("true");
		connectorTransferObject.setCOMMIT_TRANSACTION("true");

		// The client ids come from the request entity, or from a new Entity when there is no
		// request.
		if (reqObj != null) {
			connectorTransferObject.setClientTransactionId(reqObj
					.generateClientTransactionId());
			connectorTransferObject.setClientTransactionGroupId(reqObj
					.generateClientTransactionGroupId());
		} else {
			Entity entity = new Entity();
			connectorTransferObject.setClientTransactionId(entity
					.generateClientTransactionId());
			connectorTransferObject.setClientTransactionGroupId(entity
					.generateClientTransactionGroupId());
		}

		boolean submitStatus = false;

		resObjList = HttpClient.getInstance().submitToTrujunction(mContext,
				connectorTransferObject);

		if (resObjList != null && resObjList.size() > 0) {
			List<Entity> responseEntity = new ArrayList<Entity>();
			// Response entities are collected only when a handler exists. Otherwise responseEntity
			// stays empty and the raw response list is used below.
			for (Entity entity : resObjList) {
				if (SyncHandlerClassName != null
						&& !SyncHandlerClassName.equals("")) {

					responseEntity.add(processRequestOrResponseObject(orchName, entity,
							SyncHandlerClassName, "onSyncPostExcecute"));

				}
			}
			appDatabase.beginTransaction();
			// Ended however the writes go: a failed write rolls them back instead of leaving the
			// user database locked by this thread.
			try {

			// Local writes happen only outside versionFlow, when offline caching is enabled for
			// all orchestrations and not disabled for this one.
			if (!ClientSDKInitialization.versionFlow
					&& !ClientSdkConfiguration.getInstance()
					         .IsOfflineCacheDisabled(orchName)) {
				if (ClientSdkConfiguration.IsOfflineCacheforAllEPS) {
					EntityDao reqDao = null;
					EntityDao resDao = null;
					if (reqObj != null) {
						reqDao = dynamicDaoSession.getDao(reqObj
								.getClass());
					}
					if (resObjList != null && resObjList.get(0) != null) {
						resDao = dynamicDaoSession.getDao(resObjList
								.get(0).getClass());
					}
					EntityDao orchestrationDao = staticDaoSession.getDao(Orchestration.class);

					List<Entity> orchestrations = orchestrationDao.queryRaw("WHERE LOWER(ORCHESTRATION_NAME) = LOWER(?)", orchName+"");
					Orchestration orchestration = (Orchestration) orchestrations.get(0);
					boolean isRestful = orchestration.isRestful();
					// For a RESTful orchestration, DELETE removes the local row by primary key;
					// any other action merges the response through updateROATable.
					if (isRestful) {
						Log.d(TAG, "actionType : " + actionType);
						if (responseEntity.size() > 0) {
							if (actionType.equalsIgnoreCase("DELETE")) {
								deleteRecordFromTable(connectorTransferObject, orchName);
							} else {
								updateROATable(orchName, reqObj, responseEntity,
										true, "Completed",
										connectorTransferObject.getResponseMap());
							}
						} else {
							if (actionType.equalsIgnoreCase("DELETE")) {
								deleteRecordFromTable(connectorTransferObject, orchName);
							} else {
								updateROATable(orchName, reqObj, resObjList, true,
										"Completed",
										connectorTransferObject.getRequestMap());
							}
						}
					} else {
						// For a non-RESTful orchestration, response rows are upserted with the
						// request's __Id as their foreign id. Then a copy of the request, rebuilt
						// from the pre-send snapshot, is inserted marked synced and "Completed".
						if (responseEntity.size() > 0) {
							insertResponseTable(responseEntity, orchName,
									connectorTransferObject.getActionType(),
									connectorTransferObject.getResponseMap(), fId, false);
						} else {
							insertResponseTable(resObjList, orchName,
									connectorTransferObject.getActionType(),
									connectorTransferObject.getResponseMap(), fId, false);
						}
						if (reqObj != null) {
							reqObjDuplicate.add(clientSDKHelper.fromJson(json,
									reqObj));
							updateReqTable(reqObjDuplicate, true,
									"Completed");
						}
					}
				}
			}

			appDatabase.setTransactionSuccessful();
			} finally {
			appDatabase.endTransaction();
			}

			submitStatus = true;

		}

		if (appDatabase != null && appDatabase.inTransaction()) {
			appDatabase.endTransaction();
		}

		return submitStatus;
	}

	/**
	 * Removes local rows of the request object's class whose primary-key column, from the READ
	 * request metadata, equals the request object's value for that column. Any failure, including
	 * a missing key value, is rethrown as a GenericException.
	 */
	@SuppressWarnings("rawtypes")
	private void deleteRecordFromTable(ConnectorTransfer connTransfer,
			String orchName) throws SDKException {
		Field[] attributes;
		String reqClassName = null;

		Object primaryKeyValue = null;

		HashMap<Long, HashMap<String, ArrayList<String>>> reqMap = connTransfer
				.getRequestMap();

		Iterator<String> iterator = reqMap.get(1L).keySet().iterator();

		String key = iterator.next();

		if (key.split("\\|").length > 1) {
			reqClassName = key.split("\\|")[1];
		}

		try {
			Log.d(TAG,
					"Request class name in delete Record : " + reqClassName);

			Entity reqobj = connTransfer.getReqObj().get(0);

			EntityDao dao = dynamicDaoSession.getDao(reqobj.getClass());

			String primaryKeyColumn = getPrimaryKeyColumn(orchName,
					"READ", "REQUEST");
			Log.d(TAG, "Primary key column in delete is : "+primaryKeyColumn);

			String where = "where " + primaryKeyColumn + "= ?";

			attributes = reqobj.getClass().getDeclaredFields();
			for (Field field : attributes) {
				// With no primary-key column found, nothing is read, and the null check below
				// throws.
				if (primaryKeyColumn == null) {

				} else
				if (field.getName().equalsIgnoreCase(primaryKeyColumn)) {
					try {
						if (field.get(reqobj) != null) {

							primaryKeyValue = field.get(reqobj);
						}
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					}

				}
			}
			if (primaryKeyValue == null) {
				Log.e(TAG, "primaryKeyValue is null");
				throw new GenericException(ExceptionConstants.GENERIC_ERRORCODE, "Primary Key value is null", null);
			}


			Log.i(TAG, "Primary Key value is : " + primaryKeyValue);

			// The key value is passed as text, so rows match on the column's text form.
			List<Entity> deleteList = dao.queryRaw(where,
					primaryKeyValue.toString());
			if (deleteList != null) {
				Log.d(TAG,"Delete list size is : "+deleteList.size());
			}
			for (Entity entity : deleteList) {
				dao.performDelete(entity);
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new GenericException(ExceptionConstants.GENERIC_ERRORCODE, e.getMessage(), e);
		}
	}

	/**
	 * Calls className.methodToCall(String, Entity) on a new instance, so the class needs a public
	 * no-arg constructor. Any reflective failure is printed and the object is returned as given,
	 * unprocessed.
	 */
	@SuppressWarnings("rawtypes")
	private Entity processRequestOrResponseObject(String orchName,
			Entity requestObj, String className, String methodToCall) {
		Class reqOrResClass;

		Entity returnEntity = requestObj;
		try {
			// A new handler instance is created for each call, so a handler keeps no state between
			// records.
			reqOrResClass = Class.forName(className);
			Object handler = reqOrResClass.newInstance();

			Method reqOrResMethod = reqOrResClass.getMethod(methodToCall,
					String.class, Entity.class);
			returnEntity = (Entity) reqOrResMethod.invoke(handler, orchName,
					requestObj);

		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}

		return returnEntity;

	}

	/**
	 * Calls methodToCall(String, TJError), as TJSyncHandler declares it, with the orchestration name
	 * on a new handler instance. Failures are printed, and the caller ignores the return value.
	 */
	@SuppressWarnings("rawtypes")
	private Entity syncException(String className, String methodToCall,
			String orchName, TJError error) {
		Class syncHandlerClass;
		Entity returnEntity = null;
		try {
			syncHandlerClass = Class.forName(className);
			Object handler = syncHandlerClass.newInstance();

			Method syncExceptionMethod = syncHandlerClass.getMethod(
					methodToCall, String.class, TJError.class);

			// The result of invoke is cast to Entity; a handler method declared void yields null.
			returnEntity = (Entity) syncExceptionMethod.invoke(handler, orchName, error);

		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}

		return returnEntity;

	}

	/**
	 * Merges a RESTful response into the local table. Without a request key value and for any
	 * action other than CREATE, each response entity is marked and upserted by primary key, and an
	 * empty list is returned. Otherwise the first response entity takes the request's values for
	 * fields it lacks. The request's row is deleted and the merged entity is upserted with the
	 * request's __Id as foreign id.
	 */
	@SuppressWarnings("unchecked")
	private List updateROATable(String orchName, Entity reqobj,
			List<Entity> resObjList, boolean Is_Synced, String SYNC_STATUS,
			HashMap<Long, HashMap<String, ArrayList<String>>> responseMap) throws SDKException {

		List entityList = new ArrayList();

		Field[] attributes;
		Field[] resAttributes;
		String primaryKeyColumn = null;
		// The cache key uses the actionType field, so that field must hold the current action.
		String primaryKeyHashMapObjectKey = orchName + "-" + actionType + "-"
				+ "RESPONSE";

		if (primaryKeyHashMap.containsKey(primaryKeyHashMapObjectKey)) {
			primaryKeyColumn = (String) primaryKeyHashMap
					.get(primaryKeyHashMapObjectKey);
		}

		else {
			primaryKeyColumn = getPrimaryKeyColumn(orchName, actionType,
					"RESPONSE");
			primaryKeyHashMap.put(primaryKeyHashMapObjectKey, primaryKeyColumn);
		}

		Object primaryKeyValue = null;

		if (reqobj != null) {
			EntityDao dao = dynamicDaoSession.getDao(reqobj
					.getClass());
			attributes = reqobj.getClass().getDeclaredFields();
			for (Field field : attributes) {

				if (primaryKeyColumn == null) {

				} else if (field.getName().equalsIgnoreCase(primaryKeyColumn)) {
					try {
						if (field.get(reqobj) != null) {
							primaryKeyValue = field.get(reqobj);

						}
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					}
				}
			}
		}
		Log.d(TAG, "the value of primary key contact id is "+primaryKeyValue + "actionTyp "+actionType);
		// A CREATE always takes the merge path below, even without a key value, so its response
		// replaces the stored request row.
		if ((primaryKeyValue == null || primaryKeyValue == "") && !actionType.equalsIgnoreCase("CREATE")) {

			for (int index = 0; index < resObjList.size(); index++) {

				Entity resobj = resObjList.get(index);

				try {
					if (resobj != null) {
						resAttributes = resobj.getClass().getDeclaredFields();

						for (Field field : resAttributes) {
							field.setAccessible(true);
							final String name = field.getName();
							field.setAccessible(true);
							if (name.equalsIgnoreCase("Is_Synced")) {
								field.set(resobj, Is_Synced);
							}

							if (name.equalsIgnoreCase("SYNC_STATUS")) {
								field.set(resobj, SYNC_STATUS);
							}
						}
					}
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}

				// The response entity's own __Id is passed as its foreign id here.
				processObject(resobj, orchName, actionType,
						"RESPONSE", (Long) resobj.getAttribute("__Id"), true);

			}

			return entityList;
		}

		Entity resobj = resObjList.get(0);

		EntityDao resDao = dynamicDaoSession.getDao(resobj
				.getClass());

		EntityDao reqdao = dynamicDaoSession.getDao(reqobj
				.getClass());

		try {
			if (resobj != null) {
				resAttributes = resobj.getClass().getDeclaredFields();

				for (Field field : resAttributes) {

					field.setAccessible(true);
					// Fills gaps from the request. For example, a response without NAME takes the
					// request's NAME, while fields the response already has are kept.
					if (resobj.getAttribute(field.getName()) == null) {
						field.set(resobj, reqobj.getAttribute(field.getName()));
					}
					if (field.getName().equalsIgnoreCase("Is_Synced")) {
						field.set(resobj, Is_Synced);
					}
					if (field.getName().equalsIgnoreCase("SYNC_STATUS")) {
						field.set(resobj, SYNC_STATUS);
					}

				}
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}

		// The stored request row is removed so that the merged response row inserted by
		// processObject takes its place.
		if (reqdao.getKey(reqobj) != null) {
			System.out.println("");
			reqdao.performDelete(reqobj);

		}

		entityList.add(resobj);

		processObject(resobj, orchName, actionType,
				"RESPONSE", (Long) reqobj.getAttribute("__Id"), true);

		return entityList;
	}

	/**
	 * Sends one batch asynchronously: isSync is "false", the given commit flag and client ids are
	 * set, and the request is flagged as sent from sync. When the orchestration has a sync
	 * handler, each record first passes its pre-send hook. Data-transit orchestrations have their
	 * request list encrypted by SecurityUtil before sending. Returns the first response entity as
	 * a BulkTransactionStatus, or null when the list is null or its first item is null.
	 */
	private BulkTransactionStatus submitBulkData(String orchName,
			List<Entity> reqObj, String commitFlag,
			String clientTransactionId, String clientTransactionGroupId) throws SDKException {

		List<Entity> reqObjList = new ArrayList<>();
		List<Entity> reqObjListEncrypt = null;

		if (reqObj != null && reqObj.size() > 0) {
			orchestrationDao = staticDaoSession
					.getDao(Orchestration.class);
			Orchestration orchestration;

			final String whereOrchestration = "where LOWER("
					+ OrchestrationDao.Properties.orchestrationName.columnName
					+ ") =LOWER(?)";
			List<Entity> orchestrationEntity = orchestrationDao.queryRaw(
					whereOrchestration, orchName);

			if (orchestrationEntity != null && orchestrationEntity.size() > 0) {
				orchestration = (Orchestration) orchestrationEntity.get(0);

				if (orchestration.getSyncHandlerClassName() != null
						&& !orchestration.getSyncHandlerClassName().equals("")) {

					for (Entity reqEntity : reqObj) {
						reqObjList
								.add(processRequestOrResponseObject(orchName,
										reqEntity,
										orchestration.getSyncHandlerClassName(),
										"onSyncPreExcecute"));
					}

				}

			}
		}

		ConnectorTransfer connectorTransferObject = null;

		// Without a handler, reqObjList stays empty and the original records are sent.
		if (reqObjList.size() > 0) {
			connectorTransferObject = constructConnectorObject(orchName,
					reqObjList);
		} else {
			connectorTransferObject = constructConnectorObject(orchName, reqObj);
		}

		connectorTransferObject
				.setClientTransactionGroupId(clientTransactionGroupId);
		connectorTransferObject.setClientTransactionId(clientTransactionId);
		connectorTransferObject.setCOMMIT_TRANSACTION(commitFlag);

		connectorTransferObject.setIsSync("false");

		if (connectorTransferObject.isDataTransitEps()
				&& connectorTransferObject.getReqObj().get(0) != null) {

			reqObjListEncrypt = SecurityUtil
					.doEncrypt(connectorTransferObject);
			connectorTransferObject.setReqObj(reqObjListEncrypt);
		}

		connectorTransferObject.setInvokedFromSync(true);
		List<Entity> resObjList = HttpClient.getInstance()
				.submitToTrujunction(mContext, connectorTransferObject);

		BulkTransactionStatus transactionStatus = null;

		if (resObjList != null && resObjList.get(0) != null) {
			transactionStatus = (BulkTransactionStatus) resObjList.get(0);
		}

		return transactionStatus;
	}

	/**
	 * The log call sits in the for-update clause, so it runs after each insertOrReplace and prints
	 * the row id that call returned.
	 */
	@SuppressWarnings("rawtypes")
	private void insertResTable(List<Entity> resObjList) {
		long rowId;
		EntityDao dao;
		for (Iterator iterator = resObjList.iterator(); iterator.hasNext(); Log
				.i(TAG, "Response Table Insert" + rowId, "1", "sdk")) {
			Entity entity = (Entity) iterator.next();
			dao = dynamicDaoSession.getDao(entity.getClass());
			rowId = dao.insertOrReplace(entity);
		}
	}

	/**
	 * The first key under join order 1 has the form "objectName|className|objectType". OBJECT
	 * upserts only the first response entity, and OBJECT_ARRAY upserts all of them. Any other type
	 * writes nothing.
	 */
	@SuppressWarnings({ "rawtypes", "unused" })
	private void insertResponseTable(List<Entity> responseObjList,
			String orchestrationName, String actionType,
			HashMap<Long, HashMap<String, ArrayList<String>>> responseMap, Long fId, boolean isROA)
			throws SDKException {

		Iterator<String> iterator = responseMap.get(1L).keySet().iterator();

		String key = iterator.next();

		String tableObjName = null;
		String resClassName = null;
		String tableObjType = null;
		if (key.split("\\|").length > 0) {
			tableObjName = key.split("\\|")[0];
		}

		if (key.split("\\|").length > 1) {
			resClassName = key.split("\\|")[1];
		}

		if (key.split("\\|").length > 2) {
			tableObjType = key.split("\\|")[2];
		}

		Log.i(TAG + " insertResponseTable",
				"TJ Resource responseObjList size -" + responseObjList.size(), "14", "sdk");
		if (tableObjType.equalsIgnoreCase("OBJECT")) {
			processObject(responseObjList.get(0), orchestrationName,
					actionType, "RESPONSE", fId, isROA);
		} else if (tableObjType
				.equalsIgnoreCase("OBJECT_ARRAY")) {
			for (int index = 0; index < responseObjList.size(); index++) {
				processObject(responseObjList.get(index), orchestrationName,
						actionType, "RESPONSE", fId, isROA);
			}
		}
	}

	/**
	 * Upserts one entity by the primary-key column of its metadata table. First __foreignId is set
	 * to fId. Then each existing row with the same key value donates its __Id; the stored row is
	 * deleted and the entity inserted in its place. Without a key column in the DAO, or with no
	 * matching row, the entity is simply inserted.
	 */
	private void processObject(Entity entity, String orchestrationName,
			String actionType, String tableType, Long fId, boolean isROA) throws SDKException {

		String primaryKeyColumn = null;
		String primaryKeyHashMapObjectKey = orchestrationName + "-"
				+ actionType + "-" + tableType;
		if (primaryKeyHashMap.containsKey(primaryKeyHashMapObjectKey)) {
			primaryKeyColumn = (String) primaryKeyHashMap
					.get(primaryKeyHashMapObjectKey);
		}

		else {
			primaryKeyColumn = getPrimaryKeyColumn(orchestrationName,
					actionType, tableType);
			primaryKeyHashMap.put(primaryKeyHashMapObjectKey, primaryKeyColumn);
		}

		Field[] attributes;
		Object primaryKeyValue = null;

		if (entity != null) {
			// For ROA merges this value may be replaced below by the existing row's __Id.
			entity.setAttribute("__foreignId", fId);
			EntityDao dao = dynamicDaoSession.getDao(entity
					.getClass());
			attributes = entity.getClass().getDeclaredFields();
			for (Field field : attributes) {

				if (primaryKeyColumn == null) {

				} else if (field.getName().equalsIgnoreCase(primaryKeyColumn)) {
					try {
						if (field.get(entity) != null) {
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
			boolean flag = false;
			if (primaryKeyColumn != null) {
				for (int index = 0; index < property.length; index++) {

					if (property[index].columnName
							.equalsIgnoreCase(primaryKeyColumn)) {

						String where = "where " + primaryKeyColumn + "=?";

						// Example: with key column EMP_ID and value 42, an existing row with __Id
						// 7 is deleted, and the entity is inserted with __Id 7 and the new values.
						// A null key value is sent as the text "null".
						List resList = dao.queryRaw(where, String.valueOf(primaryKeyValue));

						for (Iterator iterator = resList.iterator(); iterator
								.hasNext();) {

							final Entity existingRow = (Entity) iterator.next();

							entity.setAttribute("__Id", existingRow.getAttribute("__Id"));

							if (isROA)
								entity.setAttribute("__foreignId", existingRow.getAttribute("__Id"));

							responseTableEntity = entity;
							if (dao.getKey(responseTableEntity) != null) {
								dao.performDelete(responseTableEntity);
							}
							dao.performInsert(responseTableEntity);
							flag = true;
						}

						// Stops after the first matching property, whether or not any rows were
						// found.
						break;

					}
				}
			}

			if (!flag) {
				responseTableEntity = entity;
				dao.performInsert(responseTableEntity);
			}

		}
	}

	/**
	 * Sets each request's Is_Synced and SYNC_STATUS, inserts it, and then writes the key the DAO
	 * reports back into its __Id field. Returns the updated entities.
	 */
	@SuppressWarnings({ "unused", "rawtypes" })
	private List updateReqTable(List<Entity> reqObjList, boolean Is_Synced,
			String SYNC_STATUS) throws SDKException {
		Log.i(TAG, "Inside updateReqTable " + Is_Synced, "1", "sdk");
		List entityList = new ArrayList();
		Long id = null;
		for (Iterator iterator = reqObjList.iterator(); iterator.hasNext();) {
			Entity entity = (Entity) iterator.next();
			entity = syncStatusChange(entity, Is_Synced, id, SYNC_STATUS);
			EntityDao dao = dynamicDaoSession.getDao(entity
					.getClass());
			dao.performInsert(entity);
			id = dao.getKey(entity);
			Log.i(TAG, "Inside updateReqTable " + id, "1", "sdk");
			entity = syncStatusChange(entity, Is_Synced, id, SYNC_STATUS);
			entityList.add(entity);
		}
		return entityList;
	}

	/**
	 * Matches field names case-insensitively. Is_Synced and SYNC_STATUS are always set; __Id is
	 * set only when id is non-null. The same entity is returned.
	 */
	@SuppressWarnings("rawtypes")
	private Entity syncStatusChange(Entity entity, boolean status, Long id,
			String SYNC_STATUS) {
		Field[] attributes;
		try {
			if (entity != null) {
				attributes = entity.getClass().getDeclaredFields();

				for (Field field : attributes) {
					field.setAccessible(true);
					if (field.getName().equalsIgnoreCase("Is_Synced")) {
						Log.i(TAG, "Change sync status" + field.getName(), "1", "sdk");
						field.set(entity, status);
					}
					if (field.getName().equalsIgnoreCase("__Id")) {
						Log.i(TAG, "Change sync status" + field.getName(), "1", "sdk");
						if (id != null)
							field.set(entity, id);
					}

					if (field
							.getName()
							.equalsIgnoreCase("SYNC_STATUS")) {
						Log.i(TAG, "Change SYNC_STATUS" + field.getName(), "14", "sdk");
						field.set(entity, SYNC_STATUS);
					}
				}
			}

		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}

		return entity;

	}

	/**
	 * Fills a connector for the orchestration whose name matches case-insensitively: ids, URL,
	 * category, transit flag, the content type for the current actionType, stream flags, and
	 * request and response maps from getTables. For an unknown name the connector keeps its
	 * defaults, but SecurityUtil.getKeys still runs and reqObj is still set.
	 */
	@SuppressWarnings("rawtypes")
	private ConnectorTransfer constructConnectorObject(String orchName,
			List reqObj) throws SDKException {

		final ConnectorTransfer connectorTransferObject = new ConnectorTransfer();
		Orchestration orchestration;
		orchestrationDao = staticDaoSession
				.getDao(Orchestration.class);
		String whereOrchestration = "where LOWER(ORCHESTRATION_NAME) =LOWER(?)";
		List<Entity> orchestrationEntity = orchestrationDao.queryRaw(
				whereOrchestration, orchName);
		if (orchestrationEntity.size() > 0) {
			orchestration = (Orchestration) orchestrationEntity.get(0);
			String OrcName = orchestration.getOrchestrationName();
			if (OrcName.equalsIgnoreCase(orchName)) {
				connectorTransferObject.setOrchestrationId(orchestration
						.getOrchestrationId());
				connectorTransferObject.setOrchestrationName(orchestration
						.getOrchestrationName());
				// Read from the shared field, so the caller must set actionType first.
				connectorTransferObject.setActionType(actionType);
				connectorTransferObject.setOrchestrationUrl(orchestration
						.getOrchestrationUrl());
				connectorTransferObject.setOrchestrationCategory(orchestration
						.getOrchestrationCategory());
				connectorTransferObject.setDataTransitEps(orchestration
						.isDataTransitEps());
				connectorTransferObject.setReqResContentType(
						orchestration.getOrchestrationId(), actionType);
				connectorTransferObject.setRequestStream(orchestration
						.isRequestStream());
				connectorTransferObject.setResponseStream(orchestration
						.isResponseStream());
				connectorTransferObject.setPrimaryApp(orchestration
						.isPrimaryApp());

				connectorTransferObject.setRequestMap(getTables(
						orchestration.getOrchestrationId(),
						"REQUEST"));
				connectorTransferObject.setResponseMap(getTables(
						orchestration.getOrchestrationId(),
						"RESPONSE"));

			}
		}

		SecurityUtil.getKeys(connectorTransferObject, staticDaoSession,
				metaDatabase);

		connectorTransferObject.setReqObj(reqObj);
		return connectorTransferObject;
	}

	/**
	 * Builds a map from join order to one entry of the form "objectName|className|objectType" and
	 * that table's columns for the current actionType. It is empty when there are no tables, or
	 * when the orchestration does not define the action. Tables that share a join order overwrite
	 * each other, leaving the last one.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private HashMap getTables(long orchId, String tableType) {
		boolean isActionTypePresent = true;

		long tableId;
		HashMap<Long, HashMap<String, ArrayList<String>>> allMap = new HashMap<Long, HashMap<String, ArrayList<String>>>();
		orchestrationTableDao = staticDaoSession
				.getDao(OrchestrationTable.class);

		String whereOrchestrationColumn = "where ORCHESTRATION_ID =? and TABLE_TYPE =?";
		List<Entity> orchestrationTableEntity = orchestrationTableDao.queryRaw(
				whereOrchestrationColumn, String.valueOf(orchId), tableType);

		if (orchestrationTableEntity.size() > 0
				&& orchestrationTableEntity != null) {
			isActionTypePresent = isActionTypeAvailable(orchId, actionType);
			if (!isActionTypePresent)
				return allMap;
			for (Entity orchTableEntity : orchestrationTableEntity) {
				OrchestrationTable orchestrationTable = (OrchestrationTable) orchTableEntity;

				HashMap<String, ArrayList<String>> innerMap = new HashMap<String, ArrayList<String>>();
				tableId = orchestrationTable.getTableId();

				if ("REQUEST"
						.equalsIgnoreCase(tableType)) {
					innerMap.put(
							orchestrationTable.getTableObjectName()
									+ "|" + orchestrationTable.getClassName()
									+ "|" + orchestrationTable.getTableObjectType(),
							getColumns(tableId, actionType));
					allMap.put(orchestrationTable.getTableJoinOrder(), innerMap);
				} else if ("RESPONSE"
						.equalsIgnoreCase(tableType)) {
					String entityClassFullName = new String();
					// The metadata class name is swapped for the loaded class whose name matches
					// case-insensitively, e.g. "a.b.contact" becomes "a.b.Contact". An empty
					// string is used when nothing matches.
					for (int i = 0; i < entityClassArray.length; i++) {
						Class entityClass = entityClassArray[i];
						if (entityClass.getName().equalsIgnoreCase(
								orchestrationTable.getClassName())) {
							entityClassFullName = entityClass.getName();
						}
					}
					innerMap.put(
							orchestrationTable.getTableObjectName()
									+ "|" + entityClassFullName
									+ "|" + orchestrationTable.getTableObjectType(),
							getColumns(tableId, actionType));
					allMap.put(orchestrationTable.getTableJoinOrder(), innerMap);
				}
			}
			return allMap;
		}
		return allMap;
	}

	/**
	 * True when at least one ActionType row exists for the orchestration id and action type.
	 */
	private boolean isActionTypeAvailable(Long orchId, String actionType) {
		EntityDao actionTypeDao = staticDaoSession
				.getDao(ActionType.class);
		boolean isActionTypeAvailable = true;

		String columnWhere = "where ORCHESTRATION_ID =? and ACTION_TYPE =?";
		List<Entity> orchestrationTableColumnEntity = actionTypeDao.queryRaw(
				columnWhere, String.valueOf(orchId), actionType);

		int actionTypeCursorCount = orchestrationTableColumnEntity.size();
		if (actionTypeCursorCount > 0)
			isActionTypeAvailable = true;
		else
			isActionTypeAvailable = false;

		return isActionTypeAvailable;

	}

	/**
	 * Lists the table's columns for the given action, each as
	 * "name|dataType|paramType|isEncryptable|contentType". The list is empty, never null, when
	 * there are none.
	 */
	private ArrayList getColumns(Long tableId, String actionType) {

		ArrayList columnArray = null;
		orchestrationTableColumnDao = staticDaoSession
				.getDao(OrchestrationTableColumn.class);
		String columnWhere = "where TABLE_ID =? and ACTION_TYPE =?";
		List<Entity> orchestrationTableColumnEntity = orchestrationTableColumnDao
				.queryRaw(columnWhere, String.valueOf(tableId), actionType);

		columnArray = new ArrayList<String>();
		if (orchestrationTableColumnEntity != null
				&& orchestrationTableColumnEntity.size() > 0) {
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

	/**
	 * Logs each row of an entity's meta table, reading its columns by fixed positions 2, 3, 4, 6
	 * and 7, so the table needs at least eight columns.
	 */
	private void showData(Entity entity) {
		EntityDao dao = staticDaoSession.getDao(entity.getClass());
		Cursor showlist = dao.getDatabase().query(dao.getTablename(),
				dao.getAllColumns(), null, null, null, null, null);

		if (showlist.getCount() > 0) {
			while (!showlist.isLast()) {
				showlist.moveToNext();

				Log.i("Jobdate-"
						+ showlist.getString(7) + "-Table-"
						+ showlist.getString(3) + "-action type-"
						+ showlist.getString(4),
						"count-"
								+ showlist.getLong(2) + "-status-"
								+ showlist.getString(6), "1", "sdk");
			}
		}
		showlist.close();
	}

	/**
	 * Queues selected records for sync, then starts SyncAsAsyncTask for the orchestration. A
	 * DELETE entry removes the local response row for its sync id. Any other entry becomes an
	 * empty request entity whose primary-key field holds the sync id; it is stored unsynced when a
	 * key value is found and caching is on, and it is counted in SyncStatistics. The network check
	 * gates only the queuing; the task runs its own check.
	 */
	protected void initiateSelectSync(String orchName, List<Entity> syncList)
			throws SDKException {
		boolean syncJobDone = false;
		Network network = Network.getInstance(mContext);
		Log.i(TAG, network.getNetworkInfo().getNetworkType(), "1", "sdk");

		int ordinal = getNetworkTypeOrdinal(network.getNetworkInfo().getNetworkType());
		initializeTJResource();

		if (ordinal >= 0 && ordinal >= syncContext.getNetworkType().ordinal()) {
			SyncStatisticsDao statisticsDao = (SyncStatisticsDao) dynamicDaoSession
					.getDao(SyncStatistics.class);

			Iterator syncIterator = syncList.iterator();
			while (syncIterator.hasNext()) {
				SelectiveSync selectiveSync = (SelectiveSync) syncIterator.next();
				List<Entity> reqObjList = new ArrayList<>();

				String operation = selectiveSync.getOperation().toString();
				if (operation.equalsIgnoreCase("DELETE")) {
					deleteRecordFromTable(orchName, selectiveSync.getSyncID());
					continue;
				}

				// Sets the shared action before any connector is built for this entry.
				actionType = selectiveSync.getOperation() + "";

				ConnectorTransfer connectorTransfer = constructConnectorObject(
						orchName, null);

				HashMap requestMap = connectorTransfer.getRequestMap();

				// The request map must have a join-order-1 entry; its first key gives the request
				// class name in its second segment.
				Iterator conItr = ((HashMap) requestMap.get(1l)).keySet()
						.iterator();
				String key = (String) conItr.next();

				String tableObject = null;
				String tableName = null;
				String classType = null;

				if (key.split("\\|").length > 0) {
					tableObject = key.split("\\|")[0];
				}

				if (key.split("\\|").length > 1) {
					tableName = key.split("\\|")[1];
				}

				if (key.split("\\|").length > 2) {
					classType = key.split("\\|")[2];
				}

				Log.e(TAG + " Table-Name:", tableName, "2", "sdk");

				Entity reqObj = getClassObj(tableName, orchName);

				Field[] attributes;
				// The two-argument lookup takes the primary key from the orchestration's REQUEST
				// tables, without narrowing by action.
				String colName = getPrimaryKeyColumn(orchName,
						"REQUEST");
				attributes = reqObj.getClass().getDeclaredFields();

				for (Field field : attributes) {

					if (colName == null) {

					} else if (field.getName().equalsIgnoreCase(
							colName)) {
						try {

							// The sync id is set as a String, so the key field must accept one;
							// otherwise the failure is printed and the field stays unset.
							field.set(reqObj, selectiveSync.getSyncID());

						} catch (IllegalArgumentException e) {
							e.printStackTrace();
						} catch (IllegalAccessException e) {
							e.printStackTrace();
						}
					}
				}

				reqObjList.add(reqObj);

				// The key column here comes from the RESPONSE tables, but its value is read from
				// the request object. A value is therefore found only when both tables name the
				// key column alike.
				String primaryKeyColumn = null;
				String primaryKeyHashMapObjectKey = orchName + "-"
						+ actionType + "-" + "RESPONSE";

				if (primaryKeyHashMap.containsKey(primaryKeyHashMapObjectKey)) {
					primaryKeyColumn = (String) primaryKeyHashMap
							.get(primaryKeyHashMapObjectKey);
				}

				else {
					primaryKeyColumn = getPrimaryKeyColumn(orchName,
							"RESPONSE");
					primaryKeyHashMap.put(primaryKeyHashMapObjectKey,
							primaryKeyColumn);
				}
				Log.d(TAG,"----------------primaryKeyColumn: ------------------"+primaryKeyColumn);
				Object primaryKeyValue = null;

				if (reqObj != null) {
					EntityDao dao = dynamicDaoSession
							.getDao(reqObj.getClass());
					attributes = reqObj.getClass().getDeclaredFields();
					for (Field field : attributes) {

						if (primaryKeyColumn == null) {

						} else if (field.getName().equalsIgnoreCase(
								primaryKeyColumn)) {
							try {
								if (field.get(reqObj) != null) {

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

				if (primaryKeyValue != null
						&& primaryKeyValue != ""
						&& reqObjList != null && reqObjList.get(0) != null
						&& !ClientSdkConfiguration.getInstance()
						.IsOfflineCacheDisabled(orchName)) {
					updateReqTable(reqObjList, false,
							"Completed");

				}

				// Counted even when no key value was found above.
				insertSyncTable(orchName, reqObjList);
			}
		}

		// Started even when the network check skipped the queuing; the task passes the name, so
		// only this orchestration's Pending rows are processed.
		SyncAsAsyncTask syncAsyncTask = new SyncAsAsyncTask();
		syncAsyncTask.execute(orchName);

	}

	/**
	 * Deletes local rows of the orchestration's response class whose READ response primary-key
	 * column equals primId. The class comes from the second segment of the join-order-1 response
	 * key. It leaves the actionType field at "READ" and rethrows any failure as a
	 * GenericException.
	 */
	private void deleteRecordFromTable(String orchName, String primId)
			throws SDKException {
		actionType = "READ";
		ConnectorTransfer connectorTransferObject = constructConnectorObject(
				orchName, null);
		String tableObjName = null;
		String resClassName = null;
		String tableObjType = null;
		Class resClass = null;

		HashMap<Long, HashMap<String, ArrayList<String>>> resMap = connectorTransferObject
				.getResponseMap();

		Iterator<String> iterator = resMap.get(1L).keySet().iterator();

		String key = iterator.next();

		if (key.split("\\|").length > 0) {
			tableObjName = key.split("\\|")[0];
		}

		if (key.split("\\|").length > 1) {
			resClassName = key.split("\\|")[1];
		}

		if (key.split("\\|").length > 2) {
			tableObjType = key.split("\\|")[2];
		}

		try {
			resClass = Class.forName(resClassName);

			EntityDao dao = dynamicDaoSession.getDao(resClass);

			String colName = getPrimaryKeyColumn(orchName,
					"READ", "RESPONSE");

			String where = "where " + colName + "= ?";
			List<Entity> selectiveSyncList = dao.queryRaw(where, primId);

			for (Entity entity : selectiveSyncList) {
				entity.delete();
			}

		} catch (Exception e) {
			e.printStackTrace();
			throw new GenericException(ExceptionConstants.GENERIC_ERRORCODE, e.getMessage(), e);
		}

	}

	/**
	 * Builds a connector for a system call found by category rather than name: commit and sync
	 * "true", a fresh client transaction id, and join-order-1 column lists formatted
	 * "name|dataType|paramType". Only the exact GetTransactionStatusREAD, TRANSACTION and READ
	 * combination adds a request entry, classed TransactionStatus, and names the response class
	 * Result. Other combinations put an empty request map and a response key ending in "|". A
	 * category with several orchestrations leaves the last one's values.
	 */
	private ConnectorTransfer constructConnectorObject(String orchCategory,
			String orchName, String orchType) {
		Orchestration orchestration;
		OrchestrationTableColumn orchestrationTableColumn;
		final ConnectorTransfer connectorTransferObject = new ConnectorTransfer();
		HashMap<Long, HashMap<String, ArrayList<String>>> requestMap = new HashMap<>();
		HashMap<Long, HashMap<String, ArrayList<String>>> responseMap = new HashMap<>();
		HashMap<String, ArrayList<String>> requestInnerMap = new HashMap<String, ArrayList<String>>();
		HashMap<String, ArrayList<String>> responseInnerMap = new HashMap<String, ArrayList<String>>();

		orchestrationDao = staticDaoSession
				.getDao(Orchestration.class);
		String whereOrchestration = "where ORCHESTRATION_CATEGORY =?";
		List<Entity> orchestrationEntity = orchestrationDao.queryRaw(
				whereOrchestration, orchCategory);
		orchestrationTableDao = staticDaoSession
				.getDao(OrchestrationTable.class);
		if (orchestrationEntity != null && orchestrationEntity.size() > 0) {

			for (Entity orchEntity : orchestrationEntity) {
				orchestration = (Orchestration) orchEntity;
				String OrcCategory = orchestration.getOrchestrationCategory();
				if (OrcCategory.equalsIgnoreCase(orchCategory)) {
					connectorTransferObject.setOrchestrationId(orchestration
							.getOrchestrationId());
					connectorTransferObject.setOrchestrationName(orchestration
							.getOrchestrationName());
					connectorTransferObject.setActionType(orchType);
					connectorTransferObject.setOrchestrationCategory(OrcCategory);
					connectorTransferObject.setOrchestrationUrl(orchestration
							.getOrchestrationUrl());
					connectorTransferObject.setReqResContentType(
							orchestration.getOrchestrationId(), orchType);
					connectorTransferObject.setRequestStream(orchestration
							.isRequestStream());
					connectorTransferObject.setResponseStream(orchestration
							.isResponseStream());
					connectorTransferObject.setPrimaryApp(orchestration
							.isPrimaryApp());

					String whereOrchestrationColumn = "where ORCHESTRATION_ID =? and TABLE_JOIN_ORDER =?";
					List<Entity> orchestrationTableEntity = orchestrationTableDao
							.queryRaw(whereOrchestrationColumn, String
									.valueOf(orchestration.getOrchestrationId()),
									"1");
					if (orchestrationTableEntity != null
							&& orchestrationTableEntity.size() > 0) {
						orchestrationTableColumnDao = staticDaoSession
								.getDao(OrchestrationTableColumn.class);
						for (Entity orchTableEntity : orchestrationTableEntity) {
							OrchestrationTable orchestrationTable = (OrchestrationTable) orchTableEntity;

							String tableId = String.valueOf(orchestrationTable
									.getTableId());

							String whereOrchestrationTableColumn = "where TABLE_ID =?";

							List<Entity> orchestrationTableColumnEntity = orchestrationTableColumnDao
									.queryRaw(whereOrchestrationTableColumn,
											tableId);
							// One list per table is stored by reference and re-put for each
							// column, so the entry ends up holding all of that table's columns.
							ArrayList<String> columnArray = new ArrayList<String>();
							if (orchestrationTableColumnEntity != null	&& orchestrationTableColumnEntity.size() > 0) {

								for (Entity orchTableColumnEntity : orchestrationTableColumnEntity) {
									orchestrationTableColumn = (OrchestrationTableColumn) orchTableColumnEntity;
									String columnNames = orchestrationTableColumn.getColumnName()
											+ "|"
											+ orchestrationTableColumn.getDataType()
											+ "|"
											+ orchestrationTableColumn.getParamType();
									columnArray.add(columnNames);
									if ("REQUEST"
											.equalsIgnoreCase(orchestrationTable
													.getTableType())) {
										if (orchName
												.equalsIgnoreCase("GetTransactionStatusREAD")
												&& orchCategory
														.equalsIgnoreCase("TRANSACTION")
												&& orchType
														.equalsIgnoreCase("READ")) {

											requestInnerMap
													.put(orchestrationTable
															.getTableObjectName() + "|TransactionStatus|" + orchestrationTable.getTableObjectType(),
															columnArray);

										}
										requestMap.put(1L, requestInnerMap);
									} else if ("RESPONSE"
											.equalsIgnoreCase(orchestrationTable
													.getTableType())) {
										String entityClassFullName = new String();
										if (orchName
												.equalsIgnoreCase("GetTransactionStatusREAD")
												&& orchCategory
														.equalsIgnoreCase("TRANSACTION")
												&& orchType
														.equalsIgnoreCase("READ")) {

											entityClassFullName = "com.cognizant.trumobi.appintegration.clientsdk.model.Result";
										}
										responseInnerMap.put(orchestrationTable.getTableObjectName() + "|"
														+ entityClassFullName,
														columnArray);

										responseMap.put(1L, responseInnerMap);
									}

								}
							}
						}
					}
				}
			}

		}

		connectorTransferObject.setRequestMap(requestMap);
		connectorTransferObject.setResponseMap(responseMap);

		connectorTransferObject.setIsSync("true");
		connectorTransferObject.setCOMMIT_TRANSACTION("true");

		Entity entity = new Entity();

		connectorTransferObject.setClientTransactionId(entity
				.generateClientTransactionId());

		return connectorTransferObject;
	}

	/**
	 * Walks the orchestrations matching the name case-insensitively, their tables of the given
	 * type, and those tables' columns. It returns the first primary-key column of the last table
	 * that has one, or null when none is found or a query fails.
	 */
	public String getPrimaryKeyColumn(String orchName, String tableType) {
		String columnName = null;
		try {
			orchestrationDao = staticDaoSession
					.getDao(Orchestration.class);

			List<Entity> orchestration = orchestrationDao.queryRaw(
					"WHERE LOWER(ORCHESTRATION_NAME)= LOWER(?)", orchName);

			for (Entity orchEntity : orchestration) {
				Orchestration orch = (Orchestration) orchEntity;
				long orchId = orch.getOrchestrationId();

				orchestrationTableDao = staticDaoSession
						.getDao(OrchestrationTable.class);
				List<Entity> orchestrationTableList = orchestrationTableDao
						.queryRaw("WHERE ORCHESTRATION_ID= ? and TABLE_TYPE= ?",
								orchId + "", tableType);

				for (Entity orchTableEntity : orchestrationTableList) {
					OrchestrationTable orchestrationTable = (OrchestrationTable) orchTableEntity;
					long tableId = orchestrationTable.getTableId();

					orchestrationTableColumnDao = staticDaoSession
							.getDao(OrchestrationTableColumn.class);

					List<Entity> orchestrationTableColList = orchestrationTableColumnDao
							.queryRaw("WHERE TABLE_ID= ? ", tableId + "");

					for (Entity orchTableColEntity : orchestrationTableColList) {
						OrchestrationTableColumn orchTableCol = (OrchestrationTableColumn) orchTableColEntity;

						if (orchTableCol.isPrimaryKey()) {
							columnName =  orchTableCol.getColumnName();
							Log.d(TAG, "columnName : " +" "+ columnName, "14", "sdk");
							// This break leaves only the column loop; later tables can still
							// overwrite columnName.
							break;
						}
					}

				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return columnName;
	}

	/**
	 * Gives the same result as the two-argument form; actionType takes no part in the queries.
	 */
	public String getPrimaryKeyColumn(String orchName, String actionType, String tableType) {
		String columnName = null;
		try {
			orchestrationDao = staticDaoSession
					.getDao(Orchestration.class);

			List<Entity> orchestration = orchestrationDao.queryRaw(
					"WHERE LOWER(ORCHESTRATION_NAME)= LOWER(?)", orchName);

			for (Entity orchEntity : orchestration) {
				Orchestration orch = (Orchestration) orchEntity;
				long orchId = orch.getOrchestrationId();

				orchestrationTableDao = staticDaoSession
						.getDao(OrchestrationTable.class);
				List<Entity> orchestrationTableList = orchestrationTableDao
						.queryRaw("WHERE ORCHESTRATION_ID= ? and TABLE_TYPE= ?",
								orchId + "", tableType);

				for (Entity orchTableEntity : orchestrationTableList) {
					OrchestrationTable orchestrationTable = (OrchestrationTable) orchTableEntity;
					long tableId = orchestrationTable.getTableId();

					orchestrationTableColumnDao = staticDaoSession
							.getDao(OrchestrationTableColumn.class);
					List<Entity> orchestrationTableColList = orchestrationTableColumnDao
							.queryRaw("WHERE TABLE_ID= ? ", tableId + "");

					for (Entity orchTableColEntity : orchestrationTableColList) {
						OrchestrationTableColumn orchTableCol = (OrchestrationTableColumn) orchTableColEntity;

						if (orchTableCol.isPrimaryKey()) {
							columnName =  orchTableCol.getColumnName();
							Log.d(TAG, "columnName : " +" "+ columnName, "14", "sdk");
							break;
						}
					}

				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return columnName;
	}


	/**
	 * Adds or bumps the Pending SyncStatistics row for each REQUEST table of the orchestration.
	 * Rows are keyed by orchestration name, table class name, action "READ" and today's dd-MM-yyyy
	 * date. For example, two selections on one day give a row with 1 record, then 2. Any failure
	 * is printed, not thrown.
	 */
	private void insertSyncTable(String orchName, List reqObjList)
			throws SDKException {
		String jobDate = null;
		// The statistics rows are recorded under the action type "READ", which insertSyncTable
		// sets for every call.
		actionType = "READ";

		ConnectorTransfer connectorTransferObject = constructConnectorObject(
				orchName, reqObjList);

		orchestrationTableDao = staticDaoSession
				.getDao(OrchestrationTable.class);

		String where;
		String[] whereArgs;

		try {
			where = " WHERE "
					+ OrchestrationTableDao.Properties.orchestrationId.columnName
					+ "= ?  AND "
					+ OrchestrationTableDao.Properties.tableType.columnName
					+ "=?";
			whereArgs = new String[] {
					connectorTransferObject.getOrchestrationId() + "",
					"REQUEST" };

			List<Entity> orchTable = orchestrationTableDao.queryRaw(where,
					whereArgs);

			DateFormat formatter = new SimpleDateFormat(
					"dd-MM-yyyy");
			jobDate = formatter.format(new Date());

			if (orchTable.size() > 0) {
				for (Entity orchTableEntity : orchTable) {
					OrchestrationTable orchestrationTable = (OrchestrationTable) orchTableEntity;

					SyncStatistics statistics = new SyncStatistics();
					statistics.setActionType(connectorTransferObject
							.getActionType());
					statistics.setJobDate(jobDate);
					statistics.setOrchName(connectorTransferObject
							.getOrchestrationName());
					statistics.setRecordsToSync(1L);
					// The status is set to Pending again even when the matched row had completed.
					statistics.setStatus("Pending");

					EntityDao statisticsDao = dynamicDaoSession
							.getDao(SyncStatistics.class);
					statistics.setTableName(orchestrationTable.getClassName());

					String SyncStatistics_Where = " WHERE "
							+ SyncStatisticsDao.Properties.orchName.columnName
							+ "= ? AND "
							+ SyncStatisticsDao.Properties.tableName.columnName
							+ "= ? AND "
							+ SyncStatisticsDao.Properties.actionType.columnName
							+ "= ? AND "
							+ SyncStatisticsDao.Properties.jobDate.columnName
							+ "= ?";
					String[] SyncStatistics_WhereArgs = new String[] {
							connectorTransferObject.getOrchestrationName(),
							orchestrationTable.getClassName(),
							connectorTransferObject.getActionType(), jobDate };

					List<Entity> statisticsList = statisticsDao.queryRaw(
							SyncStatistics_Where, SyncStatistics_WhereArgs);

					if (statisticsList.size() > 0) {

						for (Entity statisticsEntity : statisticsList) {
							SyncStatistics statisticsTable = (SyncStatistics) statisticsEntity;
							Log.i(TAG, "Inside table data ", "14", "sdk");
							// Reusing the existing id makes insertOrReplace overwrite that row
							// instead of adding another.
							statistics.setId(statisticsTable.getId());
							statistics.setRecordsToSync(statisticsTable
									.getRecordsToSync() + 1L);
						}
					}
					statisticsDao.insertOrReplace(statistics);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the table name of the last table found for the last matching orchestration, or null
	 * when nothing matches.
	 */
	private String getTableName(String orchestrationName) {
		OrchestrationTable orchestrationTable;
		String orchestrationTableName = null;
		orchestrationDao = staticDaoSession
				.getDao(Orchestration.class);
		List<Entity> orchestration = orchestrationDao.queryRaw(
				"WHERE LOWER(ORCHESTRATION_NAME) =LOWER(?)", orchestrationName);
		for (Entity orchEntity : orchestration) {
			Orchestration orch = (Orchestration) orchEntity;
			long orchId = orch.getOrchestrationId();

			orchestrationTableDao = staticDaoSession
					.getDao(OrchestrationTable.class);
			List<Entity> orchestrationTableList = orchestrationTableDao
					.queryRaw("WHERE ORCHESTRATION_ID =?",
							String.valueOf(orchId));

			for (Entity orchTableEntity : orchestrationTableList) {
				orchestrationTable = (OrchestrationTable) orchTableEntity;
				orchestrationTableName = orchestrationTable.getTableName();

			}
		}
		return orchestrationTableName;
	}

	/**
	 * This is to get the count of records based on the Orchestration name
	 *
	 * Call this after ClientSDKInitialization is performed
	 *
	 * Process : 1. Get Orchestration row based on Name and return
	 * Orchestration 2. Get Orchestration with JoinOrder = 1 for the given ID.
	 * Considering the assumption that there will be only one record with
	 * JoinOrder = 1 3. Get ClassName from Step 2 and get the DAO corresponds to
	 * the ClassName and call getRecordCountByEPS(Class, RecordType)
	 *
	 * @param orchestrationName - Orchestration name that exists in the
	 *            metadata.db
	 * @param recordType - Record type of the record for which the count need be
	 *            retrieved
	 *
	 * @return long Count of the record.
	 *
	 * 		Will return '0' with valid exception error log continued further
	 *         operation
	 *
	 */
	public long getRecordCountByEPS(final String orchestrationName,
			final SyncContext.RecordType recordType) {
		// Opens the sessions on first use. A failure is only logged, and staticDaoSession stays
		// null for the lookup below.
		if (staticDaoSession == null) {
			try {
				// Initialize TJResource
				initializeTJResource();
			} catch (Exception e) {
				Log.e(TAG,
						"Error while initializing TJResource, " + e.getMessage(),
						"101", "SYNC-METRICS");
			}
		}

		// Get the Orchestration row for the given name
		final EntityDao orchDao = staticDaoSession.getDao(Orchestration.class);
		// The name match ignores case, and the first matching row is used.
		final List<Entity> orchEntityList = orchDao
				.queryRaw("where LOWER("
						+ OrchestrationDao.Properties.orchestrationName.columnName
						+ ") = LOWER(?)", orchestrationName);

		if (orchEntityList.size() > 0) {
			final Orchestration orchestration = (Orchestration) orchEntityList
					.get(0);

			// Get the request table for the Orchestration ID and
			// JoinOrder = 1
			final EntityDao orchTableDao = staticDaoSession
					.getDao(OrchestrationTable.class);
			final List<Entity> orchTableEntityList = orchTableDao.queryRaw(
					"where "
							+ OrchestrationTableDao.Properties.orchestrationId.columnName
							+ " = ? and "
							+ OrchestrationTableDao.Properties.tableJoinOrder.columnName
							+ " = ? and "
							+ OrchestrationTableDao.Properties.tableType.columnName
							+ " = ?",
					orchestration.getOrchestrationId() + "", "1",
					"REQUEST");

			if (orchTableEntityList.size() > 0) {

				// Get the request table Orchestration entity
				final OrchestrationTable orchestrationTable = (OrchestrationTable) orchTableEntityList
						.get(0);

				// Get the class name of the request table
				final String orchestrationClassName = orchestrationTable
						.getClassName();
				Class orchestrationClass = null;

				try {
					// The request class is loaded by the class name held in metadata; if it cannot
					// be loaded, 0 is returned.
					orchestrationClass = Class.forName(orchestrationClassName);
				} catch (Exception e) {
					Log.e(TAG,
							"No valid request table found for Orchestration - "
									+ orchestrationName + ", Error - "
									+ e.getMessage(), "101",
							"SYNC-METRICS");
					return 0;
				}
				if (orchestrationClass != null) {
					return getRecordCountByEPS(orchestrationClass, recordType);
				} else {
					Log.e(TAG,
							"No valid request table found for Orchestration - "
									+ orchestrationName, "101",
							"SYNC-METRICS");
					return 0;
				}
			} else {
				Log.e(TAG, "Orchestration " + orchestrationName
						+ " doesnot have a request table.", "101",
						"SYNC-METRICS");
				return 0;
			}
		} else {
			Log.e(TAG, "No orchestration found with name - " + orchestrationName,
					"101", "SYNC-METRICS");
			return 0;
		}
	}

	/**
	 * This is to get the count of Request records based on the Entity class
	 * type
	 *
	 * Call this after ClientSDKInitialization is performed
	 *
	 * Process : 1. Create an entity based on the Class type passed to 2. and
	 * Check if it is of type TJResponse. If it is of type Response,
	 * immediately return 0. 3. Get the DAO for the class and count the
	 * records for the passed RecordType
	 *
	 * @param entityClass - A valid Request table class type. If class that is
	 *            passed is not Request table, the operation will be aborted.
	 * @param recordType - Record type of the record for which the count need be
	 *            retrieved
	 *
	 * @return long Count of the record.
	 *
	 *         Will return '0' with valid exception error log continued further operation
	 *
	 */
	public long getRecordCountByEPS(final Class entityClass,
			final SyncContext.RecordType recordType) {

		try {
			// An instance is made only to reject response classes, so the class needs an
			// accessible no-argument constructor; any failure returns 0.
			final Entity entity = (Entity) entityClass.newInstance();
			if (entity instanceof TJResponse) {
				Log.e(TAG,
						"The Class passed is not of Request type, aborting operation!",
						"101", "SYNC-METRICS");
				return 0;
			}
		} catch (Exception e) {
			Log.e(TAG,
					"The Class passed is not of Request type, aborting operation!",
					"101", "SYNC-METRICS");
			return 0;
		}

		if (dynamicDaoSession == null) {
			try {
				// Initialize TJResource
				initializeTJResource();
			} catch (Exception e) {
				Log.e(TAG,
						"Error while initializing TJResource, "
								+ e.getMessage(), "101",
						"SYNC-METRICS");
				return 0;
			}
		}

		final EntityDao entityDao = dynamicDaoSession
				.getDao(entityClass);

		List<Entity> statisticsList = null;

		// ALL counts every row. PENDING counts rows whose SYNC_STATUS is "In Progress", the mark
		// batched sends set. Any other type counts rows whose status equals the constant's name
		// ignoring case, e.g. a COMPLETED constant would match "Completed".
		if (recordType == SyncContext.RecordType.ALL) {
			statisticsList = entityDao.loadAll();
		} else if (recordType == SyncContext.RecordType.PENDING) {
			statisticsList = entityDao.queryRaw("where LOWER(SYNC_STATUS) = LOWER(?)",
					"In Progress");
		} else {
			statisticsList = entityDao.queryRaw("where LOWER(SYNC_STATUS) = LOWER(?)",
					recordType.name() );
		}
		return statisticsList.size();
	}


}
