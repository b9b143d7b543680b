package com.cognizant.trumobi.appintegration.clientsdk.core;

import android.app.ProgressDialog;
import android.content.Context;

import com.cognizant.trumobi.appintegration.clientsdk.analytics.SyncMetrics;
import com.cognizant.trumobi.appintegration.clientsdk.context.ApplicationContext;
import com.cognizant.trumobi.appintegration.clientsdk.db.DaoSession;
import com.cognizant.trumobi.appintegration.clientsdk.db.Entity;
import com.cognizant.trumobi.appintegration.clientsdk.db.EntityDao;
import com.cognizant.trumobi.appintegration.clientsdk.exception.SDKException;
import com.cognizant.trumobi.appintegration.clientsdk.exception.TJError;
import com.cognizant.trumobi.appintegration.clientsdk.handlers.TJNotificationHandler;
import com.cognizant.trumobi.appintegration.clientsdk.handlers.TJProgressHandler;
import com.cognizant.trumobi.appintegration.clientsdk.handlers.TJResponseHandler;
import com.cognizant.trumobi.appintegration.clientsdk.model.ServerParams;
import com.cognizant.trumobi.appintegration.clientsdk.model.SyncStatistics;
import com.cognizant.trumobi.appintegration.clientsdk.system.LocationUnits;
import com.cognizant.trumobi.appintegration.clientsdk.util.Log;
import com.cognizant.trumobi.appintegration.clientsdk.util.SecuredPreferences;
import com.cognizant.trumobi.security.SecureSdk;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Singleton facade. Most of its state is static, so every caller sees the same managers and
 * sessions until logout clears them.
 */
public class ClientSDKHelper {

	private final String clientSDKversion = "Release 14";
	private String TAG = "ClientSDKHelper";

	private static ClientSDKHelper clientSDKHelperInstance = null;
	private static Context clientSDKContext;
	private static MetaDBManager metaDBManager;
	private static AppDBManager appDBManager;
	private static DaoSession metaDaoSession;
	private static DaoSession appDaoSession;
	private SecurityManager securityManager;
	private SyncManager syncManager;
	private static ApplicationContext mApplicationContext;
	public static TJNotificationHandler notificationHandler;

	/** returns Singleton of ClientSDKHelper */
	public static ClientSDKHelper getInstance(Context context) {
		// Not synchronized. Only the context from the first call is kept, and later contexts are
		// ignored until logout resets the instance.
		if (clientSDKHelperInstance == null) {
			clientSDKHelperInstance = new ClientSDKHelper(context);
		}
		return clientSDKHelperInstance;
	}

	/**
	 * This constructor would create the object for ClientSDKHelper, and initialize the Meta DB manager, security and sync managers
	 * 
	 * @param context
	 */
	private ClientSDKHelper(Context context) {
		clientSDKContext = context;
		SecureSdk.getInstance(context);
		metaDBManager = MetaDBManager.initializeDBManager(context, "meta-db", null, 1);
		securityManager = SecurityManager.getInstance();
		securityManager.setDBManager(metaDBManager);
		mApplicationContext = ApplicationContext.getInstance(context);
		syncManager = SyncManager.getInstance(clientSDKContext);

		// A failure here is only printed. Construction still completes and returns a usable
		// helper.
		try {
			SecureSdk.getInstance(context).validatePassword("username", "1234567890", "1111", "trujunction", context);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * This method returns the context
	 * 
	 * @return
	 */
	public static Context getContext() {
		return clientSDKContext;
	}

	/**
	 * This method is used to retrieve the Instance of ApplicationContext for the ClientSDK
	 * 
	 * @return
	 */
	public static ApplicationContext getApplicationContext() {
		return mApplicationContext;
	}

	/**
	 * This method is used to retrieve the Client SDK version
	 * 
	 * @return
	 */
	public String getVersion() {
		return this.clientSDKversion;
	}

	/**
	 * This method is used to initialize ClientSDK, provided with ClientSdkConfiguration object for all the pre-requisites.
	 * 
	 * @param clientSdkConfiguration
	 */
	public void initializeSDK(ClientSdkConfiguration clientSdkConfiguration, Object progressDialog, TJResponseHandler clientSDKInitReponsehandler) {
		invokeSDKInitialization(clientSdkConfiguration, progressDialog, clientSDKInitReponsehandler);
	}

	/**
	 * This method is used to initialize ClientSDK, with the configuration read from the string resources.
	 * 
	 * @param progressDialog
	 * @param clientSDKInitReponsehandler
	 */
	public void initializeSDK(ProgressDialog progressDialog, TJResponseHandler clientSDKInitReponsehandler) {
		// Mandatory params
		String App_Package_Model = SecurityUtil.getResourceString("app_package_model");
		// This is the only mandatory resource. Without it nothing is configured and the response
		// handler is never called.
		if (App_Package_Model != null && !App_Package_Model.equals("")) {
			// Param is valid, proceed to initialiazation

			boolean Message_Pack_Compression = false;
			String msgPackComprsnString = SecurityUtil.getResourceString("compression_enabled");
			// Only "true" or "yes", in any case, enable compression. Every other value leaves it
			// false.
			if (msgPackComprsnString != null && !msgPackComprsnString.equals("")
					&& (msgPackComprsnString.equalsIgnoreCase("true") || msgPackComprsnString.equalsIgnoreCase("yes"))) {
				Message_Pack_Compression = true;
			} else {
				// Not a mandatory param, default value : False
				Log.e(TAG, "Data Compression disabled since the param is not found in String.xml", "7", "sdk");
			}

			String pushSenderId = SecurityUtil.getResourceString("gcm_project_id");
			// A missing value is only logged, and the null or empty value is still passed to
			// setGCMParams.
			if (pushSenderId == null || pushSenderId.equals("")) {
				// Param is not valid, push notification wont be functional
				Log.e(TAG, "Unable to read GCM Sender id from Strings.xml, cannot register for GCM", "7", "sdk");
			}

			String pushAPIKey = SecurityUtil.getResourceString("gcm_api_key");
			if (pushAPIKey == null || pushAPIKey.equals("")) {
				// Param is not valid, push notification wont be functional
				Log.e(TAG, "Unable to read GCM API Key from Strings.xml, cannot register for GCM", "7", "sdk");
			}

			String pushActivityName = null;
			// Class.forName checks that the named class exists. A null or unknown name throws, and
			// the name becomes null.
			try {
				pushActivityName = SecurityUtil.getResourceString("push_activity");
				Class<?> pushActivity = Class.forName(pushActivityName);
				pushActivityName = pushActivity.getName();
			} catch (Exception e) {
				// notification alert will be enabled, but cannot add activity.
				pushActivityName = null;
				Log.e(TAG, "GCM Notification Activity params not found in Strings.xml, GCM Messages won't be passed to the USER activity", "7", "sdk");
			}
			int Push_Notification_Icon = -1;
			try {
				String notificationIcon = SecurityUtil.getResourceString("push_notification_icon");
				Push_Notification_Icon = clientSDKContext.getResources().getIdentifier(notificationIcon, "drawable", clientSDKContext.getPackageName());
			} catch (Exception e) {
				Push_Notification_Icon = -1;
				// default SDK level icon will be used
				Log.e(TAG, "GCM Notification icon params not found in Strings.xml, default icon will be used", "7", "sdk");
			}

			if (Push_Notification_Icon == -1) {
				Log.e(TAG, "Push notification icon cannot be initialized, since the Icon name mentioned in the String.xml cannot be found.", "7", "sdk");
			}

			String Network_Type = SecurityUtil.getResourceString("network_type");
			// Missing, empty or rejected values all fall back to "Wifi".
			if (Network_Type == null || Network_Type.equals("") || !ClientSdkConfiguration.getInstance().isNetworkTypeValid(Network_Type)) {
				// default value : wi-fi
				Network_Type = "Wifi";
				Log.e(TAG, "Network_Type param not found in Strings.xml, configured to default state, Wi-Fi", "7", "sdk");
			}

			String Per_Record_Sync_String = SecurityUtil.getResourceString("per_record_sync");
			// Only the exact lowercase words are accepted. For example, "False" is replaced by
			// "true", so per-record sync ends up enabled.
			if (Per_Record_Sync_String == null || Per_Record_Sync_String.equals("") || (!Per_Record_Sync_String.equals("true") && !Per_Record_Sync_String.equals("false"))) {
				// default value : true
				Per_Record_Sync_String = "true";
				Log.e(TAG, "Per_Record_Sync param not found in Strings.xml, configured to default state, true", "7", "sdk");
			}
			boolean Per_Record_Sync = false;
			if (Per_Record_Sync_String.equals("true")) {
				Per_Record_Sync = true;
			}

			// Location param initialization
			int Location_Update_Interval = 0;

			String Location_Update_Interval_Str = SecurityUtil.getResourceString("location_update_interval");
			if (Location_Update_Interval_Str != null && !Location_Update_Interval_Str.equals("")) {
				try {
					// A value that does not parse keeps 0. For example, "30s" gives 0.
					Location_Update_Interval = Integer.parseInt(Location_Update_Interval_Str);
				} catch (Exception e2) {
					// default value : zero
					Log.e(TAG, "Location_Update_Interval param found in Strings.xml is not a valid number, configured to default value, 0", "7", "sdk");
				}
			} else {
				Log.e(TAG, "Location_Update_Interval param not found in Strings.xml, configured to default value, 0", "7", "sdk");
			}

			float Location_Update_Distance = 0;
			String Location_Update_Distance_Str = SecurityUtil.getResourceString("location_update_distance");
			if (Location_Update_Distance_Str != null && !Location_Update_Distance_Str.equals("")) {
				try {
					// For example, "1.5" gives 1.5f. Text that does not parse keeps 0.
					Location_Update_Distance = Float.parseFloat(Location_Update_Distance_Str);
				} catch (Exception e2) {
					// default value : zero
					Log.e(TAG, "Location_Update_Distance param found in Strings.xml is not a valid number, configured to default value, 0", "7", "sdk");
				}
			} else {
				Log.e(TAG, "Location_Update_Distance param not found in Strings.xml, configured to default value, 0", "7", "sdk");
			}

			String Distance_Units = SecurityUtil.getResourceString("distance_units");
			// default value : Miles
			if (Distance_Units == null || Distance_Units.equals("") || !(LocationUnits.isLocationUnitsValid(Distance_Units))) {
				Distance_Units = "MILES";
				Log.e(TAG, "No valid Distance_Units param found in Strings.xml, configured to default value, MILES", "7", "sdk");
			}

			String App_Registration_Id = SecurityUtil.getResourceString("app_registration_id");
			// default value : Blank String
			if (App_Registration_Id == null || App_Registration_Id.equals("")) {
				// A null value is normalized to "" so that setters never receive null.
				App_Registration_Id = "";
				Log.e(TAG, "App_Registration_Id param not found in Strings.xml, configured to default value, null", "7", "sdk");
			}

			String App_Registration_Secret = SecurityUtil.getResourceString("app_registration_secret");
			// default value : Blank String
			if (App_Registration_Secret == null || App_Registration_Secret.equals("")) {
				App_Registration_Secret = "";
				Log.e(TAG, "App_Registration_Secret param not found in Strings.xml, configured to default value, null", "7", "sdk");
			}

			String loginActivityName = null;
			try {
				loginActivityName = SecurityUtil.getResourceString("login_activity");
				Class<?> loginActivity = Class.forName(loginActivityName);
				loginActivityName = loginActivity.getName();
			} catch (Exception e) {
				// Account addition from Android settings won't be functional
				loginActivityName = null;
				Log.e(TAG, "Login Activity params not found in Strings.xml, cannot add accounts from Android Settings.", "7", "sdk");
			}

			String[] offlineArray = SecurityUtil.getResourceStringArray("OfflineCache");

			// All values go onto the shared configuration singleton, which is the object then
			// handed to initialization.
			ClientSdkConfiguration clientSdkConfiguration = ClientSdkConfiguration.getInstance();
			clientSdkConfiguration.setAppPackageModel(App_Package_Model);
			clientSdkConfiguration.setMessagePackCompression(Message_Pack_Compression);
			clientSdkConfiguration.setGCMParams(pushSenderId, pushAPIKey);
			clientSdkConfiguration.registerForPushNotification(pushActivityName, Push_Notification_Icon);
			clientSdkConfiguration.setNetworkType(clientSdkConfiguration.getNetworkType(Network_Type));
			clientSdkConfiguration.setPerRecordSync(Per_Record_Sync);
			clientSdkConfiguration.setLocationUpdateInterval(Location_Update_Interval);
			clientSdkConfiguration.setLocationUpdateDistance(Location_Update_Distance);
			clientSdkConfiguration.setDistanceUnits(LocationUnits.getLocationUnits(Distance_Units));
			clientSdkConfiguration.setAppRegistrationId(App_Registration_Id);
			clientSdkConfiguration.setAppRegistrationSecret(App_Registration_Secret);
			clientSdkConfiguration.setLoginActivity(loginActivityName);

			// Every name in the OfflineCache array is registered with the flag false.
			for (String orchName : offlineArray) {
				clientSdkConfiguration.setOfflineCache(orchName, false);
			}

			invokeSDKInitialization(clientSdkConfiguration, progressDialog, clientSDKInitReponsehandler);
		} else {
			Log.e(TAG, "App_Package_Model not valid, cannot initialize AndroidClientSDK", "7", "sdk");
		}
	}

	public void initiateSelectiveSync(String orchName, List<Entity> syncList) {
		try {
			syncManager.initiateSelectSync(orchName, syncList);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void invokeSDKInitialization(ClientSdkConfiguration clientSdkConfiguration, Object progressObject, TJResponseHandler clientSDKInitReponsehandler) {
		// The constructed object is discarded. Initialization uses whatever getSDKInitInstance
		// returns.
		new ClientSDKInitialization();
		ClientSDKInitialization initialization = ClientSDKInitialization.getSDKInitInstance();

		// A null object takes the ProgressDialog path. Any type other than ProgressDialog or
		// TJProgressHandler does nothing, and the handler is not called.
		if (progressObject == null || progressObject instanceof ProgressDialog) {
			// initialize with ProgressDiaog
			initialization.initializeClientSDK(clientSdkConfiguration, (ProgressDialog) progressObject, clientSDKInitReponsehandler);
		} else if (progressObject instanceof TJProgressHandler) {
			// initialize with TJProgressHandler
			initialization.initializeClientSDK(clientSdkConfiguration, (TJProgressHandler) progressObject, clientSDKInitReponsehandler);
		}
	}

	/**
	 * This method is used to set the MetaDaoSession instance
	 * 
	 * @param daoSession
	 */
	public void setMetaDaoSessions(DaoSession daoSession) {
		metaDaoSession = daoSession;
	}

	/**
	 * This method is used to set the AppDaoSession instance
	 * 
	 * @param daoSession
	 */
	public void setAppDaoSessions(DaoSession daoSession) {
		appDaoSession = daoSession;
	}

	/**
	 * This method is used to create TJerror instance and return.
	 * 
	 * @param errorCode
	 * @param errorMessage
	 * @return
	 */
	public static TJError CreateTJError(String errorCode, String errorMessage) {
		TJError tjError = new TJError();
		tjError.setErrorCode(errorCode);
		tjError.setErrorMessage(errorMessage);
		return tjError;
	}

	/**
	 * This method is used to authenticate the user with the given credentials.
	 * 
	 * @param userId
	 * @param password
	 */
	public void AuthenticateUser(String userId, String password, ProgressDialog progressDialog, TJResponseHandler responseHandler) throws SDKException {
		// Each call builds a new authentication helper and task. The credentials travel as execute
		// arguments.
		ClientSDKUserAuthentication.UserAuthentication authentication = new ClientSDKUserAuthentication(clientSDKContext).getUserAuthInstance(responseHandler, progressDialog);
		authentication.execute(new Object[] { userId, password });
	}

	/**
	 * This method is used to authenticate the user against the given orchestration.
	 * 
	 * @throws Exception
	 */
	public void AuthenticateUser(Entity entity, String orchName, ProgressDialog progressDialog, TJResponseHandler responseHandler, String username, String password, Long orchID)
			throws Exception {
		ClientSDKUserAuthentication.UserAuthentication authentication = new ClientSDKUserAuthentication(clientSDKContext).getUserAuthInstance(entity, orchName, responseHandler,
				progressDialog, 2, username, password, orchID);
		authentication.execute(new Object[] {});
	}

	/**
	 * This method is used to authenticate the user with the custom server params.
	 * 
	 * @throws Exception
	 */
	public void AuthenticateUser(ServerParams reqEntity, ProgressDialog progressDialog, TJResponseHandler responseHandler, Entity resEntity, String username, String password)
			throws Exception {
		ClientSDKUserAuthentication.UserAuthentication authentication = new ClientSDKUserAuthentication(clientSDKContext).getUserAuthInstance(reqEntity, responseHandler,
				progressDialog, resEntity, 3, username, password);
		authentication.execute(new Object[] {});
	}

	/**
	 * This method is used to retrieve meta DB Manager instance from ClientSDKHelper instance
	 * 
	 * @return
	 */
	public MetaDBManager getMetaDBManager() {
		return metaDBManager;
	}

	/**
	 * This method is used to retrieve dynamic DB Manager instance from ClientSDKHelper instance
	 * 
	 * @return
	 */
	public AppDBManager getDynamicDBManager() {
		return appDBManager;
	}

	public static void setDynamicDBManager(AppDBManager appDBManagerInstance) {
		appDBManager = appDBManagerInstance;
	}

	public void onNotificationReceived(TJNotificationHandler listener) {
		notificationHandler = listener;
	}

	public String toJson(Entity entity) {
		Gson gson = new Gson();
		String json = gson.toJson(entity);
		return json;
	}

	public Entity fromJson(String jsonString, Entity entity) {
		// Pretty printing has no effect when parsing. The entity argument supplies only its
		// runtime class, so it must be non-null, and a new object is returned.
		Gson gson = new GsonBuilder().setPrettyPrinting().create();
		Entity new_entity = gson.fromJson(jsonString, entity.getClass());
		return new_entity;
	}

	public EntityDao getDao(Entity entity) {
		// appDaoSession is set by initUserDBDetails. Until then it is null.
		EntityDao dao = appDaoSession.getDao(entity.getClass());
		return dao;
	}

	public EntityDao getDao(String className) {
		EntityDao dao = appDaoSession.getDao(className);
		return dao;
	}

	public List<SyncMetrics> getSyncMetrics() {
		if (metaDaoSession == null) {
			Log.e(TAG, "Meta Dao Session is null", "7", "sdk");
			return null;
		}
		// Each loaded row is cast to SyncStatistics and copied field by field into a SyncMetrics.
		// An empty table gives an empty list.
		EntityDao statisticsDao = appDaoSession.getDao(SyncStatistics.class);
		List<Entity> syncEntities = statisticsDao.loadAll();
		List<SyncMetrics> syncMetrics = new ArrayList<SyncMetrics>();

		for (Iterator iterator = syncEntities.iterator(); iterator.hasNext();) {
			SyncStatistics syncStatisticEntity = (SyncStatistics) iterator.next();
			SyncMetrics metrics = new SyncMetrics();
			metrics.setId(syncStatisticEntity.getId());
			metrics.setOrchName(syncStatisticEntity.getOrchName());
			metrics.setRecordsToSync(syncStatisticEntity.getRecordsToSync());
			metrics.setTableName(syncStatisticEntity.getTableName());
			metrics.setActionType(syncStatisticEntity.getActionType());
			metrics.setMessage(syncStatisticEntity.getMessage());
			metrics.setStatus(syncStatisticEntity.getStatus());
			metrics.setJobDate(syncStatisticEntity.getJobDate());

			syncMetrics.add(metrics);
		}
		return syncMetrics;
	}

	public boolean isSessionExpired() {
		return securityManager.isSessionExpired();
	}

	/**
	 * To trigger the logout functionality
	 */
	public void logout() {
		// Only static references are dropped. The next getInstance runs the constructor again,
		// including meta DB setup.
		clientSDKHelperInstance = null;
		clientSDKContext = null;
		metaDBManager = null;
		appDBManager = null;
		metaDaoSession = null;
		appDaoSession = null;
		securityManager = null;
		mApplicationContext = null;
		notificationHandler = null;
	}

	/**
	 * To initiate the User DB details: creates the user's dynamic DB and its DAO session.
	 * 
	 */
	public void initUserDBDetails(Context ctx, String userName) throws SDKException {
		Log.d(TAG, "inside initUserDBDetails", "6", "sdk");
		String companyName = SecuredPreferences.getString("COMPANY_NAME", null);
		// String.valueOf turns a missing company name into "null". For example, company "CO" and
		// user "u1" give "COu1", while no company gives "nullu1".
		String dbFileName = new StringBuilder(String.valueOf(companyName)).append(userName).toString();

		// create the dynamic DB here
		appDBManager = AppDBManager.initializeDBManager(clientSDKContext, dbFileName, null, 1);
		// Arrays come from the shared map, so initDynamicModel must already have run or both are
		// null.
		appDBManager.setClassDaoArray(AppDBManager.entityDaoMap.get("entityClass"), AppDBManager.entityDaoMap.get("daoClass"));

		// Registered before initialize, so getDynamicDBManager returns this manager even if table
		// creation throws.
		setDynamicDBManager(appDBManager);
		appDBManager.initialize(clientSDKContext);
		// initialize already created the session, so this returns that same session rather than
		// opening another.
		DaoSession appDaoSession = appDBManager.getDaoSession(clientSDKContext);
		// set daoSession in ClientSDK instance
		ClientSDKHelper.getInstance(clientSDKContext).setAppDaoSessions(appDaoSession);
	}

}
