/*
 * Base class for model objects kept in a dynamic database, plus helpers for sync flags,
 * transaction IDs and stored HTTP response headers. The CRUD methods get a DAO for the runtime
 * subclass from the shared ClientSDKHelper and wrap any exception in a DBException.
 * Reflection-based accessors read and write the subclass's declared fields by case-insensitive
 * name, including an "Is_Synced" flag. Static flags and a misc object, shared by all instances,
 * say whether extra objects go onto requests. Headers are found through a chain of lookups: the
 * metadata table for this class, its primary-key column, this row's RESP_HEADER_ID, then the
 * ResponseHeader text, which is split into key/value pairs.
 */
package com.cognizant.trumobi.appintegration.clientsdk.db;

import android.content.Context;
import android.database.Cursor;

import com.cognizant.trumobi.appintegration.clientsdk.context.DeviceContext;
import com.cognizant.trumobi.appintegration.clientsdk.context.TJEPSMiscObject;
import com.cognizant.trumobi.appintegration.clientsdk.core.AppDBManager;
import com.cognizant.trumobi.appintegration.clientsdk.core.ClientSDKHelper;
import com.cognizant.trumobi.appintegration.clientsdk.exception.DBException;
import com.cognizant.trumobi.appintegration.clientsdk.exception.ExceptionConstants;
import com.cognizant.trumobi.appintegration.clientsdk.exception.GenericException;
import com.cognizant.trumobi.appintegration.clientsdk.exception.SDKException;
import com.cognizant.trumobi.appintegration.clientsdk.model.OrchestrationTable;
import com.cognizant.trumobi.appintegration.clientsdk.model.OrchestrationTableColumn;
import com.cognizant.trumobi.appintegration.clientsdk.model.OrchestrationTableColumnDao;
import com.cognizant.trumobi.appintegration.clientsdk.model.OrchestrationTableDao;
import com.cognizant.trumobi.appintegration.clientsdk.model.ResponseHeader;
import com.cognizant.trumobi.appintegration.clientsdk.model.ResponseHeaderDao;
import com.cognizant.trumobi.appintegration.clientsdk.util.Device;
import com.cognizant.trumobi.appintegration.clientsdk.util.Log;
import com.cognizant.trumobi.security.TruBoxDatabase;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.codec.binary.Base64;

public class Entity implements Serializable {

	/**
	 * Static and shared by every instance; each constructor call overwrites it and
	 * clientSDKHelper, so all entities use the most recently fetched values.
	 */
	private static Context context;
	private static ClientSDKHelper clientSDKHelper;
	private static boolean appendContextObject = false;
	private static boolean appendMiscObject = false;
	/**
	 * appendMiscObjectToRequest stores this object without touching appendMiscObject, while
	 * setMiscObj also sets that flag to true.
	 */
	private static TJEPSMiscObject miscObj = null;
	private static String TAG = Entity.class.getSimpleName();
	
	// Cache of the parsed response headers
	private HashMap<String, String> headerResMap = null;
	
	/**
	 * Must run before any DB or header method, because those read the static context and helper
	 * filled in here.
	 */
	public Entity(){
		context = ClientSDKHelper.getContext();
		clientSDKHelper = ClientSDKHelper.getInstance(context);
	}

	/**
	 * Write the current object into the dynamic DB.
	 */
	public void create() throws SDKException {		

		try {
			// getClass() is the runtime subclass, so each model type gets its own DAO and table.
			@SuppressWarnings("unchecked")
			EntityDao dao = clientSDKHelper.getDynamicDBManager()
					.getDaoSession(context).getDao(getClass());
			dao.performInsert(this);
		} catch (Exception e) {
			throw new DBException(ExceptionConstants.DB_ERRORCODE,
					e.getMessage(), e);
		}
	}

	/**
	 * Reads the model entity from dynamic DB.
	 * 
	 * @param entity
	 *            The model.
	 * @return The model containing the entity values that is read from the DB.
	 */
	public Entity read(Entity entity) throws SDKException{
		try {
			@SuppressWarnings("unchecked")
			EntityDao dao = clientSDKHelper.getDynamicDBManager()
					.getDaoSession(context).getDao(getClass());
			// The DAO is chosen from this object's class, not from the argument's, so the argument
			// should be of the same model type.
			return dao.performRead(entity);
		} catch (Exception e) {
			throw new DBException(ExceptionConstants.DB_ERRORCODE,
					e.getMessage(), e);
		}
	}
	/**
	 * Read all the records and return entity list.
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public List<Entity> read() throws SDKException{
		try {
			EntityDao dao = clientSDKHelper.getDynamicDBManager()
					.getDaoSession(context).getDao(getClass());
			// The result holds all records of this object's table, not only those matching this
			// object's values.
			return dao.performReadAll(this);
		} catch (Exception e) {
			throw new DBException(ExceptionConstants.DB_ERRORCODE,
					e.getMessage(), e);
		}
	}

	public void update() throws SDKException{
		try {
			@SuppressWarnings("unchecked")
			EntityDao dao = clientSDKHelper.getDynamicDBManager()
					.getDaoSession(context).getDao(getClass());
			dao.performUpdate(this);
		} catch (Exception e) {
			throw new DBException(ExceptionConstants.DB_ERRORCODE,
					e.getMessage(), e);
		}

	}

	/**
	 * Deletes the entity from dynamic DB
	 */
	public void delete() throws SDKException{
		try {
			@SuppressWarnings("unchecked")
			EntityDao dao = clientSDKHelper.getDynamicDBManager()
					.getDaoSession(context).getDao(getClass());
			dao.delete(this);
		} catch (Exception e) {
			throw new DBException(ExceptionConstants.DB_ERRORCODE,
					e.getMessage(), e);
		}
	}

	/**
	 * Marks entity to be Synchronized to Server
	 */
	public void markForSync() throws SDKException {
		try {
			// getDeclaredFields returns only fields declared on the concrete class, not inherited
			// ones. Matching is case-insensitive, and setting false marks the record as pending
			// sync. With no such field nothing changes. A non-boolean field makes set throw
			// IllegalArgumentException, which is rethrown as a GenericException.
			Field[] attributes = this.getClass().getDeclaredFields();
			for (Field att : attributes) {
				att.setAccessible(true);
				if (att.getName().equalsIgnoreCase("Is_Synced")) {
					att.set(this, false);
				}
			}
		} catch (IllegalArgumentException e) {
			throw new GenericException(ExceptionConstants.ILLEGALARG_ERRORCODE,
					e.getMessage(), e);
		} catch (IllegalAccessException e) {
			throw new GenericException(
					ExceptionConstants.ILLEGALACCESS_ERRORCODE, e.getMessage(),
					e);
		} catch (Exception e) {
			throw new GenericException(ExceptionConstants.GENERIC_ERRORCODE,
					e.getMessage(), e);
		}
	}
	
	
	public void setAttribute(String attributeName,Object attributeValue) throws SDKException {
		try {
			Field[] attributes = this.getClass().getDeclaredFields();
			for (Field att : attributes) {		
				// Every field whose name matches ignoring case is set, and an unknown name is
				// silently ignored. A value of the wrong type raises IllegalArgumentException,
				// which is mapped to a GenericException.
				if (att.getName().equalsIgnoreCase(attributeName)) {
					att.setAccessible(true);
					att.set(this, attributeValue);
				}
			}
		} catch (IllegalArgumentException e) {
			throw new GenericException(ExceptionConstants.ILLEGALARG_ERRORCODE,
					e.getMessage(), e);
		} catch (IllegalAccessException e) {
			throw new GenericException(
					ExceptionConstants.ILLEGALACCESS_ERRORCODE, e.getMessage(),
					e);
		} catch (Exception e) {
			throw new GenericException(ExceptionConstants.GENERIC_ERRORCODE,
					e.getMessage(), e);
		}
	}
	
	
	public Object getAttribute(String attributeName) throws SDKException{
		Object value=null;
		try {
			Field[] attributes = this.getClass().getDeclaredFields();
			for (Field att : attributes) {
				
				// If several fields match ignoring case, the last one wins. A null result can mean
				// either no such field or a field holding null.
				if (att.getName().equalsIgnoreCase(attributeName)) {
					att.setAccessible(true);
					value=att.get(this);					
				}
			}
		} catch (IllegalArgumentException e) {
			throw new GenericException(ExceptionConstants.ILLEGALARG_ERRORCODE,
					e.getMessage(), e);
		} catch (IllegalAccessException e) {
			throw new GenericException(
					ExceptionConstants.ILLEGALACCESS_ERRORCODE, e.getMessage(),
					e);
		} catch (Exception e) {
			throw new GenericException(ExceptionConstants.GENERIC_ERRORCODE,
					e.getMessage(), e);
		}
		return value;
	}
	
	
	

	/**
	 * Marks entity to make unavailable for synchronization.
	 * @throws SDKException 
	 */
	public void unMarkForSync() throws SDKException{

		try {
			Field[] attributes = this.getClass().getDeclaredFields();
			for (Field att : attributes) {
				att.setAccessible(true);
				if (att.getName().equalsIgnoreCase("Is_Synced")) {
					// Mirror of markForSync: true means the record needs no further sync.
					att.set(this, true);
				}
			}
		} catch (IllegalArgumentException e) {
			throw new GenericException(ExceptionConstants.ILLEGALARG_ERRORCODE,
					e.getMessage(), e);
		} catch (IllegalAccessException e) {
			throw new GenericException(
					ExceptionConstants.ILLEGALACCESS_ERRORCODE, e.getMessage(),
					e);
		} catch (Exception e) {
			throw new GenericException(ExceptionConstants.GENERIC_ERRORCODE,
					e.getMessage(), e);
		}
	}

	@Override
	/**
	 * This method generates a string representation of various fields in the object.
	 */
	public String toString() {
		// Produces one "name-value | " segment per declared field, e.g. name "Bob" and id 5 give
		// "name-Bob | id-5 | ". A field that cannot be read is skipped after its stack trace is
		// printed.
		Field[] attributes = this.getClass().getDeclaredFields();
		StringBuffer str = new StringBuffer();
		for (Field att : attributes) {
			att.setAccessible(true);
			try {
				str.append(att.getName() + "-" + att.get(this) + " | ");
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}

		}
		return str.toString();
	}

	/**
	 * Although this is an instance method, it sets the static flag and so affects every entity.
	 */
	public void appendContextObjectToRequest(boolean status) {
		appendContextObject = status;
	}

	public void appendMiscObjectToRequest(TJEPSMiscObject miscObject) {
		miscObj = miscObject;
	}

	public static boolean isAppendContextObject() {
		return appendContextObject;
	}

	public static boolean isAppendMiscObject() {
		return appendMiscObject;
	}

	public static void setAppendContextObject(boolean appendContextObject) {
		Entity.appendContextObject = appendContextObject;
	}

	public static void setAppendMiscObject(boolean appendMiscObject) {
		Entity.appendMiscObject = appendMiscObject;
	}

	public static TJEPSMiscObject getMiscObj() {
		return miscObj;
	}

	public static void setMiscObj(TJEPSMiscObject miscObj) {
		Entity.appendMiscObject = true;
		Entity.miscObj = miscObj;
	}

	/**
	 * Get all the unsynced records 
	 * @param requestObj Entity Object
	 * @param responseObj Entity Object
	 * @return List<Entity>
	 */
	public List<Entity> getUnSyncedRecords(Entity requestObj,
			Entity responseObj) {
		@SuppressWarnings("unchecked")
		EntityDao entityDAOObj = null;
		DaoSession daosession = initializeDaoSession();
		List<Entity> syncedAndUnSyncedRecordsObjList = new ArrayList<Entity>();
		// responseObj is always first in the result, followed by the records the raw query finds,
		// so two unsynced rows give a list of three.
		syncedAndUnSyncedRecordsObjList.add(responseObj);
		entityDAOObj = daosession
				.getDao(requestObj.getClass());
		// The bound argument "false" is compared with the Is_Synced column of the request object's
		// table.
		String whereCon = "where Is_Synced =?";
		List<Entity> unSyncedRecordsObjList = entityDAOObj
				.queryRaw(whereCon, "false");
		if (unSyncedRecordsObjList.size() > 0) {
			for (int index = 0; index < unSyncedRecordsObjList.size(); index++) {
				syncedAndUnSyncedRecordsObjList
						.add(unSyncedRecordsObjList.get(index));
			}
			return syncedAndUnSyncedRecordsObjList;
		} else
			return syncedAndUnSyncedRecordsObjList;
	}

	/**
	 * DaoSession to handle Database
	 * @return daoSession
	 */
	private DaoSession initializeDaoSession() {
		// Returns null when there is no dynamic DB manager or when getDaoSession throws; the
		// exception is only printed.
		DaoSession daoSession = null;
		if (clientSDKHelper.getDynamicDBManager() != null) {
			try {
				daoSession = clientSDKHelper.getDynamicDBManager()
						.getDaoSession(context);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return daoSession;
	}

	/**
	 * Return a unique client transaction id for the transaction
	 * @return String
	 */
	public String generateClientTransactionId()
	{
		// Builds "client_transaction_" + device serial + "_" + current milliseconds, e.g. serial
		// ABC at 1000 ms gives "client_transaction_ABC_1000", then Base64-encodes its bytes in the
		// platform default charset.
		String clientTransactionId = "client_transaction_";
		Device d = Device.getInstance(context);
		DeviceContext deviceContext = d.getDeviceInfo();
		clientTransactionId += deviceContext.getDEVICE_SERIAL()+"_";
		clientTransactionId += System.currentTimeMillis();
		clientTransactionId = new String( Base64.encodeBase64( clientTransactionId.getBytes() ) );
		return clientTransactionId;
	}
	
	/**
	 * Return a unique client transaction group id for the group of transactions
	 * @return String
	 */
	public String generateClientTransactionGroupId()
	{
		// Same scheme as generateClientTransactionId, but the different prefix keeps group IDs
		// distinct from transaction IDs for the same serial and time.
		String clientTransactionGroupId = "client_transaction_group_";
		Device d = Device.getInstance(context);
		DeviceContext deviceContext = d.getDeviceInfo();
		clientTransactionGroupId += deviceContext.getDEVICE_SERIAL()+"_";
		clientTransactionGroupId += System.currentTimeMillis();
		clientTransactionGroupId = new String( Base64.encodeBase64( clientTransactionGroupId.getBytes() ) );
		return clientTransactionGroupId;
	}
	
	/**
	 * This method returns the String array of keyPair values of header
	 * which is stored in HeaderText Table
	 * @return
	 */
	private String[] getResponseHeaders(){
		String primaryKeyValue = null;
		String[] responseHeaderArr =null;
		long tableID=-1;
		Long responseHeaderID = -1L;
		Log.e(TAG + "class name", this.getClass().getName());
		try {
			String primaryKeyColumn= null;
			DaoSession metaDaoSession = clientSDKHelper.getMetaDBManager()
					.getDaoSession(context);

			/*
			 * Getting the Orchestration table for table type as "RESPONSE"
			 */
			EntityDao orchTableDao = metaDaoSession
					.getDao(OrchestrationTable.class);

			// Looks up the metadata row for this class whose type is "RESPONSE" and whose join
			// order is "1", and uses the first match.
			List<Entity> orchTableList = orchTableDao.queryRaw("where "
							+ OrchestrationTableDao.Properties.className.columnName
							+ " =? and "
							+ OrchestrationTableDao.Properties.tableType.columnName
							+ " =?"
							+ " and "
							+ OrchestrationTableDao.Properties.tableJoinOrder.columnName
							+ " =?", this.getClass().getName(), "RESPONSE", "1");

			if (orchTableList.size() > 0) {
				OrchestrationTable orchestrationTable = (OrchestrationTable) orchTableList
						.get(0);
				tableID = orchestrationTable.getTableId();

				/*
				 * Getting the primarykey column
				 */
				EntityDao orchTableColumnDao = metaDaoSession
						.getDao(OrchestrationTableColumn.class);
				// Finds the column flagged as primary key for that table ID, again using the first
				// match.
				List<Entity> orchTableColumnList = orchTableColumnDao
						.queryRaw(
								"where "
										+ OrchestrationTableColumnDao.Properties.tableId.columnName
										+ " =? and "
										+ OrchestrationTableColumnDao.Properties.isPrimaryKey.columnName
										+ " = ? ",
								String.valueOf(tableID),
								"true");
				if (orchTableColumnList.size() > 0) {
					OrchestrationTableColumn orchestrationTableColumn = (OrchestrationTableColumn) orchTableColumnList.get(0);
					primaryKeyColumn = orchestrationTableColumn.getColumnName();

					/*
					 * Getting the primary key value
					 */
					Field[] attributes = this.getClass()
							.getDeclaredFields();
					// The loop only confirms that a field with the key column's name exists;
					// getAttribute then fetches its value. A non-String value makes the cast fail,
					// which is caught below and makes the method return null.
					for (Field att : attributes) {
						att.setAccessible(true);
						if (att.getName().equalsIgnoreCase(primaryKeyColumn)) {
							primaryKeyValue = (String) getAttribute(primaryKeyColumn);
						}
					}
					
					if(primaryKeyValue==null){
						Log.e(TAG, "primaryKeyValue is null");
						return null;
					}

					/*
					 * Getting the Data from table for that particular ID
					 */
					EntityDao appModelDao = clientSDKHelper.getDao(this);
					// The query goes straight to the app database opened with the key from
					// AppDBManager, because RESP_HEADER_ID is read by column name.
					TruBoxDatabase appDatabase = clientSDKHelper.getDynamicDBManager().getAppDB(
							context, AppDBManager.getDBKey(context));
					Cursor cursor = appDatabase.rawQuery(
									"SELECT RESP_HEADER_ID FROM "
											+ appModelDao.getTablename() + " WHERE "
											+ primaryKeyColumn + " = ?",
									new String[] { primaryKeyValue });

					// When no row matches, responseHeaderID stays -1, so the following query looks
					// for a header with ID "-1" and normally finds none, returning null.
					if (cursor != null && cursor.getCount() > 0) {
						cursor.moveToFirst();
						responseHeaderID = cursor.getLong(cursor.getColumnIndex("RESP_HEADER_ID"));
					} else {
						Log.e(TAG, "no value");
					}
					cursor.close();

					EntityDao responseHeaderDao = clientSDKHelper.getDao(ResponseHeader.class.getName());

					if(responseHeaderDao==null){
						Log.e(TAG, "responseHeaderDao is null");
					}
					// Header rows are matched by the ID read from the model row, and the first
					// match supplies the text.
					List<Entity> responseHeaderList = responseHeaderDao.queryRaw("where "
							+ ResponseHeaderDao.Properties.Id.columnName
							+ " =? ", String.valueOf(responseHeaderID));			
					if(responseHeaderList.size()>0){
						ResponseHeader responseHeader = (ResponseHeader)responseHeaderList.get(0);
						String headerText = responseHeader.getHeaderText();
						// The stored text joins pairs with the literal "|++|", so
						// "A|--|1|++|B|--|2" becomes ["A|--|1", "B|--|2"].
						responseHeaderArr = headerText.split("\\|\\+\\+\\|");
					}else{
						Log.e(TAG+"responseHeaderList.size()", String.valueOf(responseHeaderList.size()));
						return null;
					}
				}else{
					Log.e(TAG + " orchTableColumnList.size()", String.valueOf(orchTableColumnList.size()));
					return null;
				}
			}else{
				Log.e(TAG + " orchTableList.size()", String.valueOf(orchTableList.size()));
				return null;
			}

		} catch (Exception e) {
			// Every step that can throw comes before the array is assigned, so an exception makes
			// the method return null.
			e.printStackTrace();
		} 
		return responseHeaderArr;
	}
	
	
	public HashMap<String, String> getHttpResponseHeaders(){
		System.out.println("getHttpResponseHeaders "+(headerResMap!=null));
		
		// Once built, the map is reused for the life of this object even if the stored headers
		// change. A null result from getResponseHeaders leaves the cache null, so the next call
		// queries again.
		if(headerResMap!=null)
			return headerResMap;
		
		String[] responseHeaderArr = getResponseHeaders();
		if(responseHeaderArr!=null){
			headerResMap = new HashMap<String, String>();
			for (String resHeaderKeyPair : responseHeaderArr) {
				// Each pair is split on the literal "|--|", e.g. "A|--|1" gives key "A" and value
				// "1". When a key repeats, the later pair overwrites the earlier one.
				String[] resHeaderArr = resHeaderKeyPair.split("\\|--\\|");
				headerResMap.put(resHeaderArr[0], resHeaderArr[1]);
			}
		}		
		return headerResMap;
	}
	
	/**
	 * Does not use the cached map and runs the full header lookup on every call. Keys match
	 * ignoring case, the first matching pair wins, and the method returns null when there are no
	 * headers or no match.
	 */
	public String getHeader(String key){
		String headerValue=null;
		
		String[] headerText = getResponseHeaders();
		if(headerText!=null){
			for (String resHeaderKeyPair : headerText) {				
				String[] resHeaderArr = resHeaderKeyPair.split("\\|--\\|");
				if(resHeaderArr[0].equalsIgnoreCase(key)){
					headerValue = resHeaderArr[1];					
					break;
				}				
			}
		}
		
		return headerValue;
	}
}
