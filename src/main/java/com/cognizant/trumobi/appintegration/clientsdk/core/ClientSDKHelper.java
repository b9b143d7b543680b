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
import java.util.List;

/**
 * This class acts as interface for the ClientSDK. The app should call
 * initializeSDK first and then go with other calls such as AuthenticateUser.
 */
public class ClientSDKHelper {

	/**
	 * This variable stores the current ClientSDK version.
	 */
	private final String clientSDKversion = "Release 14";
	
	/**
	 * This variable stores the log tag.
	 */
	private String TAG = ClientSDKHelper.class.getSimpleName();
	/**
	 * This variable stores the instance of Context class.
	 */
	private static Context clientSDKContext;
	
	
	private static ClientSDKHelper clientSDKHelperInstance;
	
	private static MetaDBManager metaDBManager;
	
	private static AppDBManager appDBManager;
	
	private static DaoSession metaDaoSession;
	
	private static DaoSession appDaoSession;
	
	private SecurityManager securityManager;
	
	private SyncManager syncManager;
	
	private static ApplicationContext mApplicationContext;
		
	public static TJNotificationHandler notificationHandler;
	
	private ClientSDKHelper(Context context) {
		ClientSDKHelper.clientSDKContext = context;		
		SecureSdk.getInstance(clientSDKContext);
		metaDBManager = MetaDBManager.initializeDBManager(context, "meta-db", null, 1);
		securityManager = SecurityManager.getInstance();
		securityManager.setDBManager(metaDBManager);
		mApplicationContext = ApplicationContext.getInstance(clientSDKContext);
		syncManager = SyncManager.getInstance(clientSDKContext);
		try{
			SecureSdk.getInstance(context).validatePassword("username", "1234567890", "1111", "trujunction", context);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public static ClientSDKHelper getInstance(Context context) {

            if (clientSDKHelperInstance == null) 
            {
            	clientSDKHelperInstance = new ClientSDKHelper(context);
           }

     return clientSDKHelperInstance;

	}
	

    /**
     * 
     * <p>This method is responsible for returning the saved Context object, which is set in the constructor of this class.
     */
	public static Context getContext() {
		return clientSDKContext;
	}
	
	public static ApplicationContext getApplicationContext() {
		return mApplicationContext;
	}
	
	/**
	 * 
	 * <p>This method is responsible for returning the current ClientSDK version.
	 */
	public String getVersion() {
		return clientSDKversion;
	}
	

	/**
	 * 
	 * <p>This method is responsible for initializing the ClientSDK. This is the first method that 
	 * should be called after getting the instance of this class.
	 */
	public void initializeSDK(ClientSdkConfiguration clientSdkConfiguration, Object progressDialog, TJResponseHandler clientSDKInitResponseHandler) {

		invokeSDKInitialization(clientSdkConfiguration, progressDialog, clientSDKInitResponseHandler);
		
	}
	
	public void initializeSDK(ProgressDialog progressDialog, TJResponseHandler clientSDKInitResponseHandler) {

		ClientSdkConfiguration clientSdkConfiguration = null;
		// App Package Model (Name and Version)
		String App_Package_Model = SecurityUtil.getResourceString("app_package_model");
		if ((App_Package_Model != null) && (!App_Package_Model.equals(""))) {

			// Message Pack Compression: 'true' or 'yes' enables it
			boolean Message_Pack_Compression = false;
			String msgPackComprsnString = SecurityUtil.getResourceString("compression_enabled");

			if ((msgPackComprsnString != null)
					&& (!msgPackComprsnString.equals("")) && ((msgPackComprsnString.equalsIgnoreCase("true") || ((msgPackComprsnString.equalsIgnoreCase("yes"))))))
				Message_Pack_Compression = true;
			else {
				Log.e(TAG, "Data Compression disabled since the param is not found in String.xml", "7", "sdk");

			}

			// GCM Sender Id
			String pushSenderId = SecurityUtil.getResourceString("gcm_project_id");
			if ((pushSenderId != null)
					&& (!pushSenderId.equals("")))
			;
			else {
				Log.e(TAG, "Unable to read GCM Sender id from Strings.xml, cannot register for GCM", "7", "sdk");

			}

			// GCM API Key
			String pushAPIKey = SecurityUtil.getResourceString("gcm_api_key");
			if ((pushAPIKey != null)
					&& (!pushAPIKey.equals("")))
			;
			else {
				Log.e(TAG, "Unable to read GCM API Key from Strings.xml, cannot register for GCM", "7", "sdk");

			}

			// GCM Notification Activity Reference
			// It contains the qualified name of the Activity class which forwards the app client about an incoming push notification
			String pushActivityName = null;
			try {
				pushActivityName = SecurityUtil.getResourceString("push_activity");
				pushActivityName = Class.forName(pushActivityName).getName();
			} catch (Exception e) {
				pushActivityName = null;
				Log.e(TAG, "GCM Notification Activity params not found in Strings.xml, GCM Messages won't be passed to the USER activity", "7", "sdk");
			}

			// GCM Notification Icon
			// It contains the reference to the drawable of the Notification Icon
			int Push_Notification_Icon = -1;
			try {
				Push_Notification_Icon = clientSDKContext.getResources().getIdentifier(SecurityUtil.getResourceString("push_notification_icon"), "drawable", clientSDKContext.getPackageName());
			} catch (Exception e) {
				Push_Notification_Icon = -1;
				Log.e(TAG, "GCM Notification icon params not found in Strings.xml, default icon will be used", "7", "sdk");
			}

			if (Push_Notification_Icon == -1)
				Log.e(TAG, "Push notification icon cannot be initialized, since the Icon name mentioned in the String.xml cannot be found.",
						"7", "sdk");

			// Network Type
			String Network_Type = SecurityUtil.getResourceString("network_type");
			if ((Network_Type == null) || (Network_Type.equals("")) || (!ClientSdkConfiguration.getInstance().isNetworkTypeValid(Network_Type))) {
				Network_Type = "Wifi";
				Log.e(TAG, "Network_Type param not found in Strings.xml, configured to default state, Wi-Fi", "7", "sdk");
			}

			// Per Record Sync
			String Per_Record_Sync_String = SecurityUtil.getResourceString("per_record_sync");
			if ((Per_Record_Sync_String == null) || (Per_Record_Sync_String.equals("")) || ((!Per_Record_Sync_String.equals("true")) && (!Per_Record_Sync_String.equals("false")))) {
				Per_Record_Sync_String = "true";
				Log.e(TAG, "Per_Record_Sync param not found in Strings.xml, configured to default state, true", "7", "sdk");
			}
			boolean Per_Record_Sync = false;
			if (Per_Record_Sync_String.equals("true"))
				Per_Record_Sync = true;

			// Location Update Interval
			int Location_Update_Interval = 0;
			String Location_Update_Interval_Str = SecurityUtil.getResourceString("location_update_interval");
			if ((Location_Update_Interval_Str == null) || (Location_Update_Interval_Str.equals(""))) {
				Log.e(TAG, "Location_Update_Interval param not found in Strings.xml, configured to default value, 0", "7", "sdk");
			} else {
				try {
					Location_Update_Interval = Integer.parseInt(Location_Update_Interval_Str);
				} catch (Exception e) {
					Log.e(TAG, "Location_Update_Interval param found in Strings.xml is not a valid number, configured to default value, 0", "7", "sdk");
				}
			}

			// Location Update Distance
			float Location_Update_Distance = 0;
			String Location_Update_Distance_Str = SecurityUtil.getResourceString("location_update_distance");
			if ((Location_Update_Distance_Str == null) || (Location_Update_Distance_Str.equals(""))) {
				Log.e(TAG, "Location_Update_Distance param not found in Strings.xml, configured to default value, 0", "7", "sdk");
			} else {
				try {
					Location_Update_Distance = Float.parseFloat(Location_Update_Distance_Str);
				} catch (Exception e) {
					Log.e(TAG, "Location_Update_Distance param found in Strings.xml is not a valid number, configured to default value, 0", "7", "sdk");
				}
			}

			// Distance Units
			String Distance_Units = SecurityUtil.getResourceString("distance_units");
			if ((Distance_Units == null) || (Distance_Units.equals("")) || (!LocationUnits.isLocationUnitsValid(Distance_Units))) {
				Distance_Units = "MILES";
				Log.e(TAG, "No valid Distance_Units param found in Strings.xml, configured to default value, MILES", "7", "sdk");
			}

			// App Registration Id
			String App_Registration_Id = SecurityUtil.getResourceString("app_registration_id");
			if ((App_Registration_Id == null) || (App_Registration_Id.equals(""))) {
				App_Registration_Id = "";
				Log.e(TAG, "App_Registration_Id param not found in Strings.xml, configured to default value, null", "7", "sdk");
			}

			// App Registration Secret
			String App_Registration_Secret = SecurityUtil.getResourceString("app_registration_secret");
			if ((App_Registration_Secret == null) || (App_Registration_Secret.equals(""))) {
				App_Registration_Secret = "";
				Log.e(TAG, "App_Registration_Secret param not found in Strings.xml, configured to default value, null", "7", "sdk");
			}

			// Login Activity
			// It contains the qualified name of the Activity class which is used to provide the login screen when adding accounts from the settings screen
			String loginActivityName = null;
			try {
				loginActivityName = SecurityUtil.getResourceString("login_activity");
				loginActivityName = Class.forName(loginActivityName).getName();
			} catch (Exception e) {
				loginActivityName = null;
				Log.e(TAG, "Login Activity params not found in Strings.xml, cannot add accounts from Android Settings.", "7", "sdk");
			}

			// Orchestrations cached offline
			String[] offlineArray = SecurityUtil.getResourceStringArray("OfflineCache");

			clientSdkConfiguration = ClientSdkConfiguration.getInstance();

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
			for (String orchName : offlineArray)
				clientSdkConfiguration.setOfflineCache(orchName, false);
			invokeSDKInitialization(clientSdkConfiguration, progressDialog, clientSDKInitResponseHandler);

		} else {
			Log.e(TAG, "App_Package_Model not valid, cannot initialize AndroidClientSDK", "7", "sdk");
		}
	}

	//Selective Sync
	public void initiateSelectiveSync(String orchName, List<Entity> selectiveSyncEntities) {
		try {
			syncManager.initiateSelectSync(orchName, selectiveSyncEntities);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 
	 * <p>This method is responsible for invoking the ClientSDKInitialization class. 
	 * This method is called internally after initializeSDK function to invoke the 
	 * ClientSDKInitialization class.
	 */
	private void invokeSDKInitialization(ClientSdkConfiguration clientSdkConfiguration, Object progressDialog, TJResponseHandler clientSDKInitResponseHandler) {
		new ClientSDKInitialization();
		ClientSDKInitialization initialization = ClientSDKInitialization.getSDKInitInstance();
		if(progressDialog != null && !(progressDialog instanceof ProgressDialog)){
		  if(progressDialog instanceof TJProgressHandler){
			 initialization.initializeClientSDK(clientSdkConfiguration,(TJProgressHandler)progressDialog, clientSDKInitResponseHandler);
		  }
		}else{
			initialization.initializeClientSDK(clientSdkConfiguration,(ProgressDialog)progressDialog, clientSDKInitResponseHandler);
		}
	}

	/**
	 * This function is responsible for setting the instance of greenDao DaoSession object.
	 * 
	 * @param metaDaoSessionReference
	 */
	public void setMetaDaoSessions(DaoSession metaDaoSessionReference) {
		metaDaoSession = metaDaoSessionReference;
	}
	
	/**
	 * This function is responsible for setting the instance of greenDao DaoSession object.
	 * 
	 * @param appDaoSessionReference
	 */

	public void setAppDaoSessions(DaoSession appDaoSessionReference) {
		appDaoSession = appDaoSessionReference;
	}
	
	/**
	 * This function is responsible for returning the instance of the TJError object created from the parameters passed.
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
	 * This function is responsible for providing an instance of the ClientSDKUserAuthentication class after setting the required parameters
	 * @param responseHandler - this parameter is use to set the response handler for Authentication sdk.
	 * @param userName - The user name
	 * @param password - The user password
	 * @throws SDKException - throws exception during any other SDK errors
	 */
	public void AuthenticateUser(String userName, String password, ProgressDialog progressDialog, TJResponseHandler responseHandler) throws SDKException {
		
		
		ClientSDKUserAuthentication clientSDKUserAuthentication = new ClientSDKUserAuthentication(clientSDKContext);
		ClientSDKUserAuthentication.UserAuthentication userAuthenticationAsyncInstance = clientSDKUserAuthentication.getUserAuthInstance(responseHandler, progressDialog);
		userAuthenticationAsyncInstance.execute(userName, password);
		
	}


	/**
	 * This function is responsible for providing an instance of the ClientSDKUserAuthentication class after setting the required parameters
	 * @param entity
	 * @param responseHandler - this parameter is use to set the response handler for Authentication sdk.
	 * @param progressDialog - a progress handler.
	 * @param username - user name 
	 * @param password - user password
	 * @param orchID - Orchestration ID
	 * @param orchName - Orchestration name
	 * @throws Exception - throws exception during any other SDK errors
	 */
	public void AuthenticateUser(Entity entity, String orchName, ProgressDialog progressDialog, TJResponseHandler responseHandler, String username, String password, Long orchID) throws Exception{
		
		ClientSDKUserAuthentication clientSDKUserAuthentication = new ClientSDKUserAuthentication(clientSDKContext);
		ClientSDKUserAuthentication.UserAuthentication userAuthenticationAsyncInstance = clientSDKUserAuthentication.getUserAuthInstance(entity, orchName, responseHandler, progressDialog, 2, username, password, orchID);
		userAuthenticationAsyncInstance.execute();
	}

	/**
	 * This method is used for user Authentication when login screen is handled by client app
	 * @param reqServerParams - Server parameters entity for Authentication.
	 * @param progressDialog - progress handler for Authentication operation.
	 * @param responseHandler - callback interface for performing task on success or failure of Authentication operation.
	 * @param userEntity - object of entity class for user data
	 * @param username - user name
	 * @param password - user password
	 * @throws Exception - throws exception during any other SDK errors
	 */
    public void AuthenticateUser(final ServerParams reqServerParams,  final ProgressDialog progressDialog, TJResponseHandler responseHandler, final Entity userEntity, String username, String password) throws Exception
    {
    	ClientSDKUserAuthentication clientSDKUserAuthentication = new ClientSDKUserAuthentication(clientSDKContext);
		ClientSDKUserAuthentication.UserAuthentication userAuthenticationAsyncInstance = clientSDKUserAuthentication.getUserAuthInstance(reqServerParams, responseHandler, progressDialog, userEntity, 3, username, password);
		userAuthenticationAsyncInstance.execute();
    }
	 
	/**
	 * This function is responsible for providing the instance of the MetaDBManager class.
	 * @return
	 * @see MetaDBManager
	 */
	public MetaDBManager getMetaDBManager() {
		return metaDBManager;
	}
	
	/**
	 * This function is responsible for providing the instance of the AppDBManager class.
	 * @return
	 * @see AppDBManager
	 */
	public AppDBManager getDynamicDBManager() {
		return appDBManager;
	}
	
	/**
	 * this function is responsible for setting the instance of the AppDBManager class.
	 * @param appDBManagerInstance
	 * @see AppDBManager
	 */
	public static void setDynamicDBManager(AppDBManager appDBManagerInstance) {
		appDBManager = appDBManagerInstance;
	}
	
	/**
	 * This method stores the TJNotificationHandler interface instance which contains the SDK callbacks.
	 * @param listener - callback interface which has onNotificationReceived method
	 */
	public void onNotificationReceived(TJNotificationHandler listener) {
		notificationHandler = listener;
	}
	
	/**
	 * <p> This public method is used to convert the entity object to String in JSON format.
	 * 
	 * @param entityObj
	 * @return String
	 */
	public String toJson(Entity entityObj){
		
		Gson gson = new Gson();
		//converts Entity to JSON 
		return gson.toJson(entityObj);
	}
	
	/**
	 * <p> This method is used to get the entity Object from a string in JSON format.
	 * This JSON object will be parsed using Gson library and the fromJson method takes two parameters 
	 * which tells how to Deserialize JSON data to the Class defined in the second parameter.
	 * <p> This method returns the entity object which is in JSON format and can be typecasted using desired datatype </p>

	 * @param jsonStr
	 * @param entityObj
	 * @return Entity Object
	 */
	public Entity fromJson(String jsonStr, Entity entityObj){

		Gson gson = new GsonBuilder().setPrettyPrinting().create();
		return gson.fromJson(jsonStr, entityObj.getClass());
	}
	
	public EntityDao getDao(Entity entity){
		return appDaoSession.getDao(entity.getClass());
	}
	
	public EntityDao getDao(String entityName){
		return appDaoSession.getDao(entityName);
	}
	
	/**
	 * This function provides an interface for the SDK client to read the sync logs for every orchestration.
	 * @return array list containing SyncMetrics object of each of the Orchestration Sync Metrics.
	 * @see SyncMetrics
	 */
	public List<SyncMetrics> getSyncMetrics()
	{
		if(appDaoSession == null)
		{
			Log.e(TAG, "App Dao Session is null", "7", "sdk");
			return null;
		}
		
		EntityDao dao = appDaoSession.getDao(SyncStatistics.class);
		List<Entity> entities = dao.loadAll();
		
		List<SyncMetrics> list = new ArrayList<SyncMetrics>();
		for(Entity entity :entities){
			SyncStatistics syncStatisticEntity = (SyncStatistics)entity;
			
			SyncMetrics syncMetric= new SyncMetrics();
			
			syncMetric.setId((syncStatisticEntity.getId()));
			syncMetric.setOrchName((syncStatisticEntity.getOrchName()));
			syncMetric.setRecordsToSync((syncStatisticEntity.getRecordsToSync()));
			syncMetric.setTableName((syncStatisticEntity.getTableName()));
			syncMetric.setActionType((syncStatisticEntity.getActionType()));
			syncMetric.setMessage((syncStatisticEntity.getMessage()));
			syncMetric.setStatus((syncStatisticEntity.getStatus()));	
			syncMetric.setJobDate((syncStatisticEntity.getJobDate()));
			list.add(syncMetric);
		}
			
		return list;
		
	}
	
	
	/**
	 * This function used to check if session of the user is expired or not. 
	 * @return true if user session expired else false
	 */
	public boolean isSessionExpired() {
		return securityManager.isSessionExpired();
	}
	
	/**
     * This function must be used whenever we want to log off the user after any SDK Initialization.
     * It clears the SDK references held by this class.
     */
	public void logout() {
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
		// String concatenation turns a missing company name into "null". For example, company "CO"
		// and user "u1" give "COu1", while no company gives "nullu1".
		String dbFileName = companyName + userName;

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
