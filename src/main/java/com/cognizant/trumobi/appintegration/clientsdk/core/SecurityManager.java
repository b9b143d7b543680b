/*
 * Runs the client SDK's server exchanges for app registration, user authentication, key exchange,
 * device registration and mapping, CSRF token retrieval and app log upload. Each flow first opens
 * a DAO session over the meta database held by the static MetaDBManager. It then builds a
 * ConnectorTransfer from the orchestration meta tables, submits it through the HttpClient
 * singleton and casts the first reply entity to the model it expects. The connector builders and
 * table helpers read the shared daoSession, entityClassArray and actionType fields, so these must
 * be set before any building starts, and setDBManager must be called before any flow runs. Key
 * registration leads into callRedirectUrl when the server answers with code 307.
 */
package com.cognizant.trumobi.appintegration.clientsdk.core;

import android.content.Context;

import com.cognizant.trumobi.appintegration.clientsdk.connectors.HttpClient;
import com.cognizant.trumobi.appintegration.clientsdk.context.DeviceContext;
import com.cognizant.trumobi.appintegration.clientsdk.context.SessionContext;
import com.cognizant.trumobi.appintegration.clientsdk.db.DaoMaster;
import com.cognizant.trumobi.appintegration.clientsdk.db.DaoSession;
import com.cognizant.trumobi.appintegration.clientsdk.db.Entity;
import com.cognizant.trumobi.appintegration.clientsdk.db.EntityDao;
import com.cognizant.trumobi.appintegration.clientsdk.exception.ExceptionConstants;
import com.cognizant.trumobi.appintegration.clientsdk.exception.GenericException;
import com.cognizant.trumobi.appintegration.clientsdk.exception.InitialisationException;
import com.cognizant.trumobi.appintegration.clientsdk.exception.SDKException;
import com.cognizant.trumobi.appintegration.clientsdk.model.ActionType;
import com.cognizant.trumobi.appintegration.clientsdk.model.AppRegistration;
import com.cognizant.trumobi.appintegration.clientsdk.model.ApplicationLog;
import com.cognizant.trumobi.appintegration.clientsdk.model.AutoEPSResponse;
import com.cognizant.trumobi.appintegration.clientsdk.model.CsrfToken;
import com.cognizant.trumobi.appintegration.clientsdk.model.ExchangeClientSecret;
import com.cognizant.trumobi.appintegration.clientsdk.model.ExchangeClientSecretRoot;
import com.cognizant.trumobi.appintegration.clientsdk.model.Orchestration;
import com.cognizant.trumobi.appintegration.clientsdk.model.OrchestrationTable;
import com.cognizant.trumobi.appintegration.clientsdk.model.OrchestrationTableColumn;
import com.cognizant.trumobi.appintegration.clientsdk.model.OrchestrationTableColumnDao;
import com.cognizant.trumobi.appintegration.clientsdk.model.RegisterKeyEPS_Response;
import com.cognizant.trumobi.appintegration.clientsdk.model.RegisterKeyEPS_ResponseRoot;
import com.cognizant.trumobi.appintegration.clientsdk.util.AppUtility;
import com.cognizant.trumobi.appintegration.clientsdk.util.Device;
import com.cognizant.trumobi.appintegration.clientsdk.util.Log;
import com.cognizant.trumobi.appintegration.clientsdk.util.SecuredPreferences;
import com.cognizant.trumobi.security.TruBoxDatabase;

import java.io.IOException;
import java.security.Key;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.codec.binary.Base64;

/**
 * <pre>
 * <b>SecurityManager</b> singleton responsible for app registration, user authentication,
 * key exchange and building the connector objects sent to the server.
 * </pre>
 */
public class SecurityManager {

    /**
     * Log tag, also used as the prefix of the OAuth response log in postApplicationCredentials.
     */
    private static String TAG = "SecurityManager";
    /**
     * Singleton created lazily by getInstance and returned unchanged on every later call.
     */
    protected static SecurityManager securityManager;

    /**
     * The three DAO fields are reassigned from daoSession each time a builder or table helper
     * runs, so they always belong to the most recently opened session.
     */
    private EntityDao orchestrationDao;
    private EntityDao orchestrationTableDao;
    private EntityDao orchestrationTableColumnDao;
    /**
     * Static context stored by the constructor; setAuthToken writes through it.
     */
    private static SessionContext sessionContext;
    /**
     * Action type passed to the most recent public constructConnectorObject call; getTables,
     * isActionTypeAvailable and getColumns read it, so that method must set it before calling
     * them.
     */
    private String actionType;
    /**
     * Meta database handle taken from metaDBManager at the start of each flow; the public builder
     * also passes it to SecurityUtil.getKeys.
     */
    TruBoxDatabase staticDB;
    /**
     * Entity classes that getTables uses to turn a response table's stored class name into a
     * loaded class name.
     */
    private Class[] entityClassArray;
    /**
     * Static source of the meta database and of the entity and DAO class map; every flow
     * dereferences it, so it must have been set through setDBManager first.
     */
    private static MetaDBManager metaDBManager;
    /**
     * Replaced by each flow and read by the builders and table helpers; it is null until the first
     * flow opens a session.
     */
    DaoSession daoSession;

    /**
     * Private, so instances come only from getInstance; stores the SessionContext singleton in the
     * static field that setAuthToken uses.
     */
    private SecurityManager() {
        sessionContext = SessionContext.getInstance();
    }

    /**
     * Must run before any flow, because each flow calls metaDBManager.getMetaDB(); the field is
     * static, so the manager outlives this call and is shared by all flows.
     */
    protected void setDBManager(MetaDBManager dbManager) {
        metaDBManager = dbManager;
    }

    /**
     * Creates the instance on the first call and returns the same object on every call after that.
     */
    public static SecurityManager getInstance() {
        if (securityManager == null) {
            securityManager = new SecurityManager();
            return securityManager;
        } else {
            return securityManager;
        }
    }

    //This method is use for to register app    
    protected AppRegistration postApplicationCredentials(Context applicationContext, String appRegisterId, String appRegisterSecret) throws SDKException {

        // Session setup shared by the flows: wrap the meta database in a DaoMaster with
        // MetaDBManager.entityDaoMap, open a new session, and register the class arrays stored
        // under "entityClass" and "daoClass". The private builder reads daoSession, so this step
        // must come before it.
        staticDB = metaDBManager.getMetaDB();
        DaoMaster daoMaster = new DaoMaster(staticDB, MetaDBManager.entityDaoMap);
        daoSession = daoMaster.newSession();
        daoSession.setModel(
                (Class<Entity>[]) MetaDBManager.entityDaoMap.get("entityClass"),
                (Class<EntityDao>[]) MetaDBManager.entityDaoMap
                        .get("daoClass"));
        entityClassArray = (Class[]) MetaDBManager.entityDaoMap.get("entityClass");
        // TRU_ID from AppUtility; it is sent in the request and copied back onto the reply below.
        String truID = AppUtility.getInstance(ClientSDKHelper.getContext()).retrieveTruId();

        HttpClient httpClient = HttpClient.getInstance();
        AppRegistration reqObj = new AppRegistration();
        reqObj.setAppRegistrationId(appRegisterId);
        reqObj.setAppSecretKey(appRegisterSecret);
        reqObj.setTRU_ID(truID);

        // Company id from secured preferences; "100" is used when no value is stored.
        String companyId = SecuredPreferences.getString("COMPANY_ID", "100");

        reqObj.setCOMPANY_ID(companyId);

        List<Entity> reqObjList = new ArrayList<Entity>();
        reqObjList.add(reqObj);
        // The registration category makes the builder copy reqObj's TRU_ID onto the connector and
        // set the response class to AppRegistration; reqObj is passed both inside the list and as
        // the AppRegistration argument.
        ConnectorTransfer connectorTransferObject = constructConnectorObject("TJ_END_POINT_OAUTH_REGISTRATION", "", "CREATE", reqObjList, null, null, reqObj);
        List<Entity> resObjList = httpClient.submitToTrujunction(applicationContext, connectorTransferObject);
        // Only the first reply entity is examined; an empty reply list throws
        // IndexOutOfBoundsException here.
        Entity resObj = resObjList.get(0);
        // For an AppRegistration reply, the request's registration id, secret and TRU_ID are
        // written back onto it, so the caller gets these values together with the server's fields.
        // Any other reply type makes the method return null.
        if (resObj.getClass().getSimpleName().equalsIgnoreCase("AppRegistration")) {
            Log.i(TAG + "OAUTH RESPONSE ", resObj.toString(), "13", "sdk");
            ((AppRegistration) resObj).setAppRegistrationId(appRegisterId);
            ((AppRegistration) resObj).setAppSecretKey(appRegisterSecret);
            ((AppRegistration) resObj).setTRU_ID(truID);
        } else {
            resObj = null;
        }
        return (AppRegistration) resObj;
    }

    //This method is use for to authenticate user
    protected AppRegistration authenticate(Context applicationContext, String userId, String password, String clientId, String clientSecretKey) throws SDKException {

        // Same session setup as postApplicationCredentials; it must come before the builder call.
        staticDB = metaDBManager.getMetaDB();
        DaoMaster daoMaster = new DaoMaster(staticDB, MetaDBManager.entityDaoMap);
        daoSession = daoMaster.newSession();
        daoSession.setModel(
                (Class<Entity>[]) MetaDBManager.entityDaoMap.get("entityClass"),
                (Class<EntityDao>[]) MetaDBManager.entityDaoMap
                        .get("daoClass"));
        entityClassArray = (Class[]) MetaDBManager.entityDaoMap.get("entityClass");
        Log.i("TEST 3 ", "Inside App Registration 2", "13", "sdk");
        HttpClient httpClient = HttpClient.getInstance();
        AppRegistration reqObj = new AppRegistration();
        reqObj.setClientId(clientId);
        reqObj.setClientSecretKey(clientSecretKey);
        reqObj.setUSERNAME(userId);
        reqObj.setPASSWORD(password);
        List<Entity> reqObjList = new ArrayList<Entity>();
        reqObjList.add(reqObj);

        // The authentication category makes the builder put userId, password, client id and client
        // secret on the connector itself, in addition to carrying them inside reqObj.
        ConnectorTransfer connectorTransferObject = constructConnectorObject("TJ_END_POINT_OAUTH_AUTHENTICATION", "", "CREATE", reqObjList, userId, password, reqObj);

        List<Entity> resObjList = httpClient.submitToTrujunction(applicationContext, connectorTransferObject);
        // The reply is cast without a type check, so a reply that is not an AppRegistration throws
        // ClassCastException.
        return (AppRegistration) resObjList.get(0);
    }

    //This method is to post the authenticated information
    //for registering the key to server
    protected AppRegistration postClientSDKPublicKey(Context applicationContext) throws SDKException {

        // Same session setup as the other flows.
        staticDB = metaDBManager.getMetaDB();
        DaoMaster daoMaster = new DaoMaster(staticDB, MetaDBManager.entityDaoMap);
        daoSession = daoMaster.newSession();
        daoSession.setModel(
                (Class<Entity>[]) MetaDBManager.entityDaoMap.get("entityClass"),
                (Class<EntityDao>[]) MetaDBManager.entityDaoMap
                        .get("daoClass"));
        entityClassArray = (Class[]) MetaDBManager.entityDaoMap.get("entityClass");
        Log.i("TEST 3 ", "Inside registerKeyEPSForDataPining", "13", "sdk");
        HttpClient httpClient = HttpClient.getInstance();

        // The map from getKeyPair is read under three keys: the private key, kept for the
        // decryption in callRedirectUrl; the PEM public key, sent to the server; and the plain
        // public key, returned to the caller.
        HashMap<String, String> keypair = SecurityUtil.getInstance().getKeyPair(2048);
        String privateKey = keypair.get("Private_Key");
        String pem_publicKey = keypair.get("PEM_Public_Key");
        String publicKey = keypair.get("Public_Key");

        AppRegistration reqObj = new AppRegistration();
        String truId = AppUtility.getInstance(ClientSDKHelper.getContext()).retrieveTruId();
        reqObj.setTRU_ID(truId);

        // Primary app id from secured preferences; it is null when nothing is stored.
        String appId = SecuredPreferences.getString("PRIMARY_APP_ID", null);
        reqObj.setAppid(appId);
        reqObj.setClient_public_key(pem_publicKey);

        List<Entity> reqObjList = new ArrayList<Entity>();
        reqObjList.add(reqObj);
        // Because the name contains "RegisterKey", the builder sets the response class to
        // RegisterKeyEPS_ResponseRoot, which the cast below relies on, and adds the stored app id
        // and TRU_ID to the connector.
        ConnectorTransfer connectorTransferObject = constructConnectorObject("REGISTER_KEY", "RegisterKey", "CREATE", reqObjList, null, null, reqObj);
        List<Entity> resObjList = httpClient.submitToTrujunction(applicationContext, connectorTransferObject);
        RegisterKeyEPS_ResponseRoot rootResObj = (RegisterKeyEPS_ResponseRoot) resObjList.get(0);
        RegisterKeyEPS_Response resObj = rootResObj.getRegisterKeyEPS_Response();
        // The method returns a new AppRegistration rather than the reply; it holds the generated
        // key pair, the server public key and the TRU_ID.
        AppRegistration response = new AppRegistration();
        response.setAppClientPrivateKey(privateKey);
        response.setAppClientPublicKey(publicKey);

        // The server public key arrives as Base64 text of a PEM block. After decoding, the BEGIN
        // and END lines are removed and the text is trimmed, which leaves the Base64 body that
        // callRedirectUrl decodes a second time to load the key.
        String tjPubKey = new String(Base64.decodeBase64(resObj.getTJ_public_key().getBytes()));
        tjPubKey = tjPubKey.replaceAll("-----BEGIN PUBLIC KEY-----", "").trim();
        tjPubKey = tjPubKey.replaceAll("-----END PUBLIC KEY-----", "").trim();
        response.setTJPublicKey(tjPubKey);
        response.setTRU_ID(truId);

        // Only code 307 runs the secret exchange, which adds the decrypted server secret to
        // response; any other code returns response without it.
        int errorCode = resObj.getCode();
        switch (errorCode) {

            case 307:
                callRedirectUrl(response, applicationContext);
                break;
            default:
                break;
        }
        return response;
    }

    //This method is to exchange the generated secret keys
    //between the client and the server
    private void callRedirectUrl(AppRegistration response, Context applicationContext) throws SDKException {
        // Exchanges secrets with the server. A locally made key is encrypted with the server
        // public key and sent; the server's secret comes back and is decrypted with the client
        // private key, then stored on the response object passed in. Both keys are read from that
        // response, so it must be the object that postClientSDKPublicKey filled.
        String stringKey;
        Key TJpubKey = null;
        Key appClientPrivateKey = null;


        AppRegistration reqObj = new AppRegistration();

        // The TRU_ID and primary app id are fetched again here rather than taken from response.
        String truId = AppUtility.getInstance(ClientSDKHelper.getContext()).retrieveTruId();
        reqObj.setTRU_ID(truId);

        String appId = SecuredPreferences.getString("PRIMARY_APP_ID", null);
        reqObj.setAppid(appId);
        // Local secret from AppUtility.makeKey; a null or blank value leads to the
        // InitialisationException at the end of the method.
        stringKey = AppUtility.makeKey(applicationContext);

        try {
            // TJPublicKey holds the stripped PEM body, so one Base64 decode gives the key bytes.
            // An IOException becomes a GenericException with the IO code, and any other failure
            // becomes one with the generic code.
            TJpubKey = SecurityUtil.getInstance().loadPublicKey(Base64.decodeBase64(response.getTJPublicKey().getBytes()));
        } catch (IOException e1) {

            throw new GenericException(ExceptionConstants.IO_ERRORCODE, e1.getMessage(), e1);

        } catch (Exception e) {

            throw new GenericException(ExceptionConstants.GENERIC_ERRORCODE, e.getMessage(), e);
        }

        // The local key is encrypted with the server public key, Base64 encoded and stored on the
        // request as the client encrypt secret key.
        if (stringKey != null && !stringKey.trim().equalsIgnoreCase("")) {
            byte[] encryptedVal = SecurityUtil.getInstance().encrypt(stringKey, TJpubKey);
            byte[] encodedClientKey = Base64.encodeBase64(encryptedVal);
            stringKey = new String(encodedClientKey);
            reqObj.setClientEncryptSecretKey(stringKey);
            List<Entity> reqObjList = new ArrayList<Entity>();
            reqObjList.add(reqObj);

            // The name "ExchangeClientSecret" makes the builder set the response class to
            // ExchangeClientSecretRoot, which the cast below relies on; the builder adds no
            // connector-level credentials for this name.
            ConnectorTransfer connectorTransferObject = constructConnectorObject("CLIENT_SECRET_KEY", "ExchangeClientSecret", "CREATE", reqObjList, null, null, reqObj);
            HttpClient httpClient = HttpClient.getInstance();
            List<Entity> resObjList = httpClient.submitToTrujunction(applicationContext, connectorTransferObject);
            ExchangeClientSecretRoot rootResObj = (ExchangeClientSecretRoot) resObjList.get(0);
            ExchangeClientSecret resObj = rootResObj.getResult();

            String encryptedServerKey = resObj.getTjSecretKey();

            try {
                // The private key string from getKeyPair is parsed as hex before loading; failures
                // are wrapped the same way as for the public key.
                appClientPrivateKey = SecurityUtil.getInstance().loadPrivateKey(SecurityUtil.getInstance().hexStringToByteArray(response.getAppClientPrivateKey()));
            } catch (IOException e) {

                throw new GenericException(ExceptionConstants.IO_ERRORCODE, e.getMessage(), e);

            } catch (Exception e) {

                throw new GenericException(ExceptionConstants.GENERIC_ERRORCODE, e.getMessage(), e);
            }
            // The server secret is Base64 decoded, decrypted with the client private key and set
            // on response, which the calling method then returns. A null or blank server secret
            // raises InitialisationException.
            if (encryptedServerKey != null && !encryptedServerKey.trim().equalsIgnoreCase("")) {
                byte[] base64EncryptedVal = Base64.decodeBase64(encryptedServerKey.getBytes());
                byte[] decryptedServerKeyBytes = SecurityUtil.getInstance().decrypt(base64EncryptedVal, appClientPrivateKey);
                String decryptedServerKey = new String(decryptedServerKeyBytes);
                response.setServerDecryptSecretKey(decryptedServerKey);
            } else {
                throw new InitialisationException(ExceptionConstants.INTIALIZE_ERRORCODE, "Client key Cannot be Null or Empty", null);
            }

        } else {
            // Reached when makeKey returned null or blank text; no request is sent in that case.
            throw new InitialisationException(ExceptionConstants.INTIALIZE_ERRORCODE, "Client key Cannot be Null or Empty", null);
        }

    }

    //This method is used to generate the device context
    //and then post the device re-mapping info to the server
    public AutoEPSResponse sendDeviceReMappingInfo(Context appContext,
                                                   String pushRegistrationId, String pushapikey, String tenantId, 
                                                   String userId, String appID) throws SDKException {
        // Builds a device context from all five values and posts it through postREMappingInfo.
        Device device = Device.getInstance(appContext);
        DeviceContext deviceContext = device.getDeviceInfo(pushRegistrationId, pushapikey, tenantId, userId,appID);
        return postREMappingInfo(appContext, deviceContext);
    }
    
    //This method is to check if the device mapping flag is available
    public AutoEPSResponse getDeviceMapFlagInfo(Context appContext,String tenantId,
    	    		String userId) throws SDKException{
    	    	// Uses the getDeviceInfo overload that takes only the tenant and user ids.
    	    	Device device = Device.getInstance(appContext);
    	    	
    	    	DeviceContext deviceContext = device.getDeviceInfo(tenantId,userId);
    	    	return getDeviceMapFlagDetails(appContext, deviceContext);
    	    }

    //This method is used to generate the device context
    //and then post the context to get the updated device info
    public AutoEPSResponse sendDeviceInfo(Context appContext,String pushRegistrationId, String pushapikey, String tenantId,
                                          String appID) throws SDKException {
        Device device = Device.getInstance(appContext);
        // Passes null as the user id, unlike the remapping flow, and hands off to the private
        // overload of the same name.
        DeviceContext deviceContext = device.getDeviceInfo(pushRegistrationId, pushapikey, tenantId, null,appID);
        return sendDeviceInfo(appContext, deviceContext);
    }
    
    public AutoEPSResponse getCSRFToken(Context appContext,String userName, String password) throws SDKException{
    	// The request entity carries the username and password plus the company name from secured
    	// preferences; the company name is null when none is stored.
    	CsrfToken csrfTokenObj = new CsrfToken();
    	csrfTokenObj.setUSERNAME(userName);
    	csrfTokenObj.setPASSWORD(password);
    	String companyName = SecuredPreferences.getString("COMPANY_NAME",null);
    	csrfTokenObj.setCompanyName(companyName);
        return getCSRFTokenInfo(appContext, csrfTokenObj);
    }

    //This method is to send app log entries to server
    public boolean sendAppLogInfo(Context context, List<Entity> reqObjList) throws SDKException {
        // Like the other flows, this one builds its own session before the connector object.
        staticDB = metaDBManager.getMetaDB();
        // Unlike the other flows, this one does not refresh entityClassArray; the category-based
        // builder does not read it.
        DaoMaster daoMaster = new DaoMaster(staticDB, MetaDBManager.entityDaoMap);
        daoSession = daoMaster.newSession();
        daoSession.setModel(
                (Class<Entity>[]) MetaDBManager.entityDaoMap.get("entityClass"),
                (Class<EntityDao>[]) MetaDBManager.entityDaoMap
                        .get("daoClass"));
        // For APP_LOG, applog and CREATE, the builder keys the request table and sets the response
        // class as ApplicationLog; the caller's list is attached afterward because this builder
        // overload takes no request list.
        ConnectorTransfer connectorTransferObject = constructConnectorObject("APP_LOG", "applog", "CREATE");
        connectorTransferObject.setReqObj(reqObjList);
        HttpClient httpClient = HttpClient.getInstance();
        // Accepted when the reply carries the entries back, not an error.
        return httpClient.submitToTrujunction(context, connectorTransferObject).get(0) instanceof ApplicationLog;
    }

    //This method is to post the device re-mapping info
    //and retrieve the updated values from the server
    public AutoEPSResponse postREMappingInfo(Context context, DeviceContext deviceContext) throws SDKException {

        // Same session setup as the other flows.
        staticDB = metaDBManager.getMetaDB();
        DaoMaster daoMaster = new DaoMaster(staticDB, MetaDBManager.entityDaoMap);
        daoSession = daoMaster.newSession();
        daoSession.setModel(
                (Class<Entity>[]) MetaDBManager.entityDaoMap.get("entityClass"),
                (Class<EntityDao>[]) MetaDBManager.entityDaoMap
                        .get("daoClass"));
        entityClassArray = (Class[]) MetaDBManager.entityDaoMap.get("entityClass");


        Log.i("TEST 3 ", "Inside Device Maping EPS", "13", "sdk");
        List<Entity> reqObjList = new ArrayList<Entity>();
        reqObjList.add(deviceContext);
        // The combination DeviceReMapping, DEVICE_REMAPPING and CREATE is what makes the builder
        // use DeviceContext in the request key and as the response class.
        ConnectorTransfer connectorTransferObject = constructConnectorObject("DEVICE_REMAPPING", "DeviceReMapping", "CREATE");
        connectorTransferObject.setReqObj(reqObjList);
        HttpClient httpClient = HttpClient.getInstance();
        List<Entity> resObjList = httpClient.submitToTrujunction(context, connectorTransferObject);
        AutoEPSResponse autoEPSResponse = null;
        // A null reply, an empty reply or a null first entity gives null instead of an exception;
        // otherwise the first entity is cast, and a reply of another type throws
        // ClassCastException.
        if (resObjList != null && resObjList.size() > 0 && resObjList.get(0) != null) {
            autoEPSResponse = (AutoEPSResponse) resObjList.get(0);
        }
        return autoEPSResponse;
    }
    
	public AutoEPSResponse getDeviceMapFlagDetails(Context context,
			DeviceContext deviceContext) throws SDKException{
		// Same session setup as the other flows.
		staticDB = metaDBManager.getMetaDB();
		DaoMaster daoMaster = new DaoMaster(staticDB,
				MetaDBManager.entityDaoMap);
		daoSession = daoMaster.newSession();
		daoSession.setModel(
				(Class<Entity>[]) MetaDBManager.entityDaoMap
						.get("entityClass"),
				(Class<EntityDao>[]) MetaDBManager.entityDaoMap
						.get("daoClass"));
		entityClassArray = (Class[]) MetaDBManager.entityDaoMap
				.get("entityClass");
		
		Log.i("TEST 3 ", "Inside Device Maping EPS",
				"13", "sdk");
		List<Entity> reqObjList = new ArrayList<Entity>();
		reqObjList.add(deviceContext);
		// The builder matches exactly DeviceMapFlagDetails, DEVICE_MAPPING and READ for
		// DeviceContext keys; any other action type here would leave the request map without a
		// key.
		ConnectorTransfer connectorTransferObject = constructConnectorObject(
				"DEVICE_MAPPING", "DeviceMapFlagDetails",
				"READ");
		connectorTransferObject.setReqObj(reqObjList);
		HttpClient httpClient = HttpClient.getInstance();
		List<Entity> resObjList = httpClient.submitToTrujunction(context,
				connectorTransferObject);
		// Same reply handling as postREMappingInfo: null when nothing usable comes back.
		AutoEPSResponse autoEPSResponse = null;
		if (resObjList != null && resObjList.size() > 0
				&& resObjList.get(0) != null) {
			autoEPSResponse = (AutoEPSResponse) resObjList.get(0);
		}
		return autoEPSResponse;
	}

    //This method is to post the device info to get the updated values
    private AutoEPSResponse sendDeviceInfo(Context context, DeviceContext deviceContext) throws SDKException {

        // Same session setup as the other flows.
        staticDB = metaDBManager.getMetaDB();
        DaoMaster daoMaster = new DaoMaster(staticDB, MetaDBManager.entityDaoMap);
        daoSession = daoMaster.newSession();
        daoSession.setModel(
                (Class<Entity>[]) MetaDBManager.entityDaoMap.get("entityClass"),
                (Class<EntityDao>[]) MetaDBManager.entityDaoMap
                        .get("daoClass"));
        entityClassArray = (Class[]) MetaDBManager.entityDaoMap.get("entityClass");


        Log.i("TEST 3 ", "Inside devicePostEPS", "13", "sdk");
        List<Entity> reqObjList = new ArrayList<Entity>();
        reqObjList.add(deviceContext);
        // DeviceRegistration, DEVICE_REGISTRATION and CREATE select the DeviceContext keys in the
        // builder.
        ConnectorTransfer connectorTransferObject = constructConnectorObject("DEVICE_REGISTRATION", "DeviceRegistration", "CREATE");
        connectorTransferObject.setReqObj(reqObjList);
        HttpClient httpClient = HttpClient.getInstance();
        List<Entity> resObjList = httpClient.submitToTrujunction(context, connectorTransferObject);
        AutoEPSResponse autoEPSResponse = null;
        if (resObjList != null && resObjList.size() > 0 && resObjList.get(0) != null) {
            autoEPSResponse = (AutoEPSResponse) resObjList.get(0);
        }
        return autoEPSResponse;
    }
    
    public AutoEPSResponse getCSRFTokenInfo(Context context,
			CsrfToken csrfTokenObj) throws SDKException{

		// Same session setup as the other flows.
		staticDB = metaDBManager.getMetaDB();
		DaoMaster daoMaster = new DaoMaster(staticDB,
				MetaDBManager.entityDaoMap);
		daoSession = daoMaster.newSession();
		daoSession.setModel(
				(Class<Entity>[]) MetaDBManager.entityDaoMap
						.get("entityClass"),
				(Class<EntityDao>[]) MetaDBManager.entityDaoMap
						.get("daoClass"));
		entityClassArray = (Class[]) MetaDBManager.entityDaoMap
				.get("entityClass");

		Log.i("TEST 3 ", "Inside devicePostEPS", "13",
				"sdk");
		List<Entity> reqObjList = new ArrayList<Entity>();
		reqObjList.add(csrfTokenObj);
		// CSRFTokenGeneration under the LDAP authentication category maps to a CsrfToken request
		// key and a CsrfToken response class in the builder.
		ConnectorTransfer connectorTransferObject = constructConnectorObject(
				"TJ_END_POINT_LDAP_AUTHENTICATION", "CSRFTokenGeneration",
				"CREATE");
		connectorTransferObject.setReqObj(reqObjList);
		HttpClient httpClient = HttpClient.getInstance();
		List<Entity> resObjList = httpClient.submitToTrujunction(context,
				connectorTransferObject);
		AutoEPSResponse autoEPSResponse = null;
		if (resObjList != null && resObjList.size() > 0
				&& resObjList.get(0) != null) {
			autoEPSResponse = (AutoEPSResponse) resObjList.get(0);
		}
		return autoEPSResponse;
	}
    
    //This method is to return the access token of the current session
    protected String getAuthToken() {
        // Reads the token through SessionContext.getInstance() on every call.
        return SessionContext.getInstance().getAccessToken();
    }
    
    //The session counts as expired when no access token is present
	protected boolean isSessionExpired() {
		// A null or empty token counts as expired, and any non-empty token does not; the token's
		// age is not checked.
		if (getAuthToken() != null && getAuthToken().length() > 0) {
			return false;
		}
		return true;
	}
	
	//This method is to set the auth token returned from the server
	protected void setAuthToken(String accessToken) {
		// Writes through the context stored at construction, while getAuthToken reads through
		// SessionContext.getInstance().
		sessionContext.setAccessToken(accessToken);

	}    
	
    //This method is to construct the connector object which
    //has all the request and response info to be sent to and from the server
	private ConnectorTransfer constructConnectorObject(String orchCategory, String orchName, String orchType) {

		// Builds connectors for the device, CSRF and app log flows from the meta tables, finding
		// the orchestration by category; daoSession must already be set by the caller. Every
		// matching orchestration row overwrites the connector fields, so with several rows the
		// last one wins.
		ConnectorTransfer connectorTransferObject= new ConnectorTransfer();
        HashMap<Long, HashMap<String, ArrayList<String>>> requestMap=new HashMap<Long, HashMap<String, ArrayList<String>>>();
        HashMap<Long, HashMap<String, ArrayList<String>>> responseMap=new HashMap<Long, HashMap<String, ArrayList<String>>>();
        HashMap<String, ArrayList<String>> requestInnerMap=new HashMap<String, ArrayList<String>>();
        HashMap<String, ArrayList<String>> responseInnerMap=new HashMap<String, ArrayList<String>>();
		orchestrationDao = daoSession.getDao(Orchestration.class);
		String whereOrchestration = "where ORCHESTRATION_CATEGORY =?";
		List<Entity> orchestrationEntity = orchestrationDao.queryRaw(whereOrchestration, orchCategory);

		orchestrationTableDao = daoSession.getDao(OrchestrationTable.class);

		if(orchestrationEntity != null && orchestrationEntity.size() > 0)
		{
		    for (Entity orchEntity : orchestrationEntity) {
		        Orchestration orchestration 	= (Orchestration) orchEntity;
	            String OrcCategory 	= orchestration.getOrchestrationCategory();
	            
	            if(OrcCategory.equalsIgnoreCase(orchCategory))
	            {
	                connectorTransferObject.setOrchestrationId(orchestration.getOrchestrationId());
	                connectorTransferObject.setOrchestrationName(orchestration.getOrchestrationName());
	                connectorTransferObject.setActionType(orchType);
	                connectorTransferObject.setOrchestrationUrl(orchestration.getOrchestrationUrl());
	                connectorTransferObject.setOrchestrationCategory(orchestration.getOrchestrationCategory());
	                connectorTransferObject.setReqResContentType(orchestration.getOrchestrationId(), orchType);
		            connectorTransferObject.setRequestStream(orchestration.isRequestStream());
		            connectorTransferObject.setResponseStream(orchestration.isResponseStream());
		            connectorTransferObject.setPrimaryApp(orchestration.isPrimaryApp());
        			
        			String whereOrchestrationColumn = "where ORCHESTRATION_ID =? and TABLE_JOIN_ORDER =?";
        			// Only tables with join order "1" are read, and every inner map is stored
        			// under key 1L in the outer map.
        			List<Entity> orchestrationTableEntity = orchestrationTableDao.queryRaw(whereOrchestrationColumn, String.valueOf(orchestration.getOrchestrationId()),"1");
        			
        			if(orchestrationTableEntity != null && orchestrationTableEntity.size() > 0)
        			{
        			    orchestrationTableColumnDao = daoSession.getDao(OrchestrationTableColumn.class);
                        for (Entity orchTableEntity : orchestrationTableEntity) {
                        	OrchestrationTable orchestrationTable = (OrchestrationTable) orchTableEntity;
                            String tableId = String.valueOf(orchestrationTable.getTableId());
                            String whereOrchestrationTableColumn = "where TABLE_ID =?";
                            List<Entity> orchestrationTableColumnEntity = orchestrationTableColumnDao.queryRaw(whereOrchestrationTableColumn, tableId);
                            // One list per table, filled column by column. The map entry below is
                            // put again after each column with the same list object, so in the end
                            // it holds every column of the table.
                            ArrayList<String> columnArray = new ArrayList<String>();
                            
                            if(orchestrationTableColumnEntity != null && orchestrationTableColumnEntity.size() > 0)
                            {
                                for (Entity orchTableColumnEntity : orchestrationTableColumnEntity) {
                                    OrchestrationTableColumn orchestrationTableColumn 		= (OrchestrationTableColumn) orchTableColumnEntity;
                                    
                                    // Each column becomes name|dataType|paramType; for example, a
                                    // column EMAIL of type TEXT with param type IN gives
                                    // "EMAIL|TEXT|IN".
                                    String columnNames = orchestrationTableColumn.getColumnName()+"|"
                                            + orchestrationTableColumn.getDataType() + "|"
                                            + orchestrationTableColumn.getParamType();
                                    
                                    columnArray.add(columnNames);
                                    

                                    if ("REQUEST".equalsIgnoreCase(orchestrationTable.getTableType())) 
                                    {
                                         // The request key places an entity class simple name
                                         // between the object name and the object type, chosen by
                                         // the exact name, category and action type. The three
                                         // device combinations use DeviceContext, and a
                                         // combination matching none of the branches adds no
                                         // request key.
                                         if(orchName.equalsIgnoreCase("DeviceRegistration") && orchCategory.equalsIgnoreCase("DEVICE_REGISTRATION") && orchType.equalsIgnoreCase("CREATE")){
                                              requestInnerMap.put(orchestrationTable.getTableObjectName()+"|DeviceContext|"+orchestrationTable.getTableObjectType(), columnArray);
                                         } else if(orchName.equalsIgnoreCase("DeviceReMapping") && orchCategory.equalsIgnoreCase("DEVICE_REMAPPING") && orchType.equalsIgnoreCase("CREATE")){
                                              requestInnerMap.put(orchestrationTable.getTableObjectName()+"|DeviceContext|"+orchestrationTable.getTableObjectType(), columnArray);
                                         } else if(orchName.equalsIgnoreCase("DeviceMapFlagDetails") && orchCategory.equalsIgnoreCase("DEVICE_MAPPING") && orchType.equalsIgnoreCase("READ")){
                                           requestInnerMap.put(orchestrationTable.getTableObjectName()+"|DeviceContext|"+orchestrationTable.getTableObjectType(), columnArray);
                                      } else if(orchName.equalsIgnoreCase("CSRFTokenGeneration") && orchCategory.equalsIgnoreCase("TJ_END_POINT_LDAP_AUTHENTICATION") && orchType.equalsIgnoreCase("CREATE")){
                                    	 requestInnerMap.put(orchestrationTable.getTableObjectName()+"|CsrfToken|"+orchestrationTable.getTableObjectType(), columnArray);
                                      }
                                     else if(orchName.equalsIgnoreCase("applog") && orchCategory.equalsIgnoreCase("APP_LOG") && orchType.equalsIgnoreCase("CREATE")){
                                        requestInnerMap.put(orchestrationTable.getTableObjectName()+"|ApplicationLog|"+orchestrationTable.getTableObjectType(), columnArray);
                                         }  
                                        
                                       requestMap.put(1l, requestInnerMap);
                                    } else if ("RESPONSE"
                                    		.equalsIgnoreCase(orchestrationTable
                                    				.getTableType())) 
                                    {
                                    	// Response keys are the object name, then "|", then the
                                    	// fully qualified class name, with no object type. A
                                    	// combination that matches no branch leaves the class part
                                    	// empty, so the key ends in "|".
                                    	String entityClassFullName = new String();
                                    	
                                    	if(orchName.equalsIgnoreCase("DeviceRegistration") && orchCategory.equalsIgnoreCase("DEVICE_REGISTRATION") && orchType.equalsIgnoreCase("CREATE")){
                                    		entityClassFullName = "com.cognizant.trumobi.appintegration.clientsdk.context.DeviceContext";
                                    	} else if(orchName.equalsIgnoreCase("DeviceReMapping") && orchCategory.equalsIgnoreCase("DEVICE_REMAPPING") && orchType.equalsIgnoreCase("CREATE")){
                                    		entityClassFullName = "com.cognizant.trumobi.appintegration.clientsdk.context.DeviceContext";
                                        } else if(orchName.equalsIgnoreCase("DeviceMapFlagDetails") && orchCategory.equalsIgnoreCase("DEVICE_MAPPING") && orchType.equalsIgnoreCase("READ")){
                                        	entityClassFullName = "com.cognizant.trumobi.appintegration.clientsdk.context.DeviceContext";
                                        } else if(orchName.equalsIgnoreCase("CSRFTokenGeneration") && orchCategory.equalsIgnoreCase("TJ_END_POINT_LDAP_AUTHENTICATION") && orchType.equalsIgnoreCase("CREATE")){
                                          entityClassFullName = "com.cognizant.trumobi.appintegration.clientsdk.model.CsrfToken";
                                        }
                                        else if(orchName.equalsIgnoreCase("applog") && orchCategory.equalsIgnoreCase("APP_LOG") && orchType.equalsIgnoreCase("CREATE")){
                                        	entityClassFullName = "com.cognizant.trumobi.appintegration.clientsdk.model.ApplicationLog";
                                        }
                                        responseInnerMap.put(orchestrationTable.getTableObjectName()+"|"+entityClassFullName, columnArray);
                                        responseMap.put(1l, responseInnerMap);
	
                                    }
                                }
                            }
                        }
        			}	
	            }
		    }
		
		}
        
        // The maps are set even when empty, for example when no orchestration row matches the
        // category.
        connectorTransferObject.setRequestMap(requestMap);
        connectorTransferObject.setResponseMap(responseMap);
        // The sync and commit flags are the string "true". The group and transaction ids come from
        // a new Entity rather than from the request entities.
        connectorTransferObject.setIsSync("true");
        connectorTransferObject.setCOMMIT_TRANSACTION("true");
        Entity entity = new Entity();
        connectorTransferObject.setClientTransactionGroupId(entity.generateClientTransactionGroupId());
        connectorTransferObject.setClientTransactionId(entity.generateClientTransactionId());
        
        return connectorTransferObject;
	}


	private ConnectorTransfer constructConnectorObject(String orchCategory,String orchName,String orchType,List<Entity> reqObj,String userId, String password, AppRegistration appRegistration)	{

		// Builder for the AppRegistration flows: registration, authentication, key registration
		// and secret exchange. Like the other builder, it reads daoSession and only tables with
		// join order 1. In addition, it attaches reqObj and sets connector-level credentials
		// chosen by category, then by name.
		ConnectorTransfer connectorTransferObject= new ConnectorTransfer();
        HashMap<Long, HashMap<String, ArrayList<String>>> requestMap=new HashMap<Long, HashMap<String, ArrayList<String>>>();
        HashMap<Long, HashMap<String, ArrayList<String>>> responseMap=new HashMap<Long, HashMap<String, ArrayList<String>>>();
        HashMap<String, ArrayList<String>> requestInnerMap=new HashMap<String, ArrayList<String>>();
        HashMap<String, ArrayList<String>> responseInnerMap=new HashMap<String, ArrayList<String>>();
		orchestrationDao = daoSession.getDao(Orchestration.class);
		String whereOrchestration = "where ORCHESTRATION_CATEGORY =?";
		List<Entity> orchestrationEntity = orchestrationDao.queryRaw(whereOrchestration, orchCategory);

		orchestrationTableDao = daoSession.getDao(OrchestrationTable.class);

		if(orchestrationEntity != null && orchestrationEntity.size() > 0)
		{
		    for (Entity orchEntity : orchestrationEntity) {
		        Orchestration orchestration 	= (Orchestration) orchEntity;
	            String OrcCategory 	= orchestration.getOrchestrationCategory();
	            
	            if(OrcCategory.equalsIgnoreCase(orchCategory))
	            {
	                connectorTransferObject.setOrchestrationId(orchestration.getOrchestrationId());
	                connectorTransferObject.setOrchestrationName(orchestration.getOrchestrationName());
	                connectorTransferObject.setActionType(orchType);
	                connectorTransferObject.setOrchestrationUrl(orchestration.getOrchestrationUrl());
	                connectorTransferObject.setOrchestrationCategory(orchestration.getOrchestrationCategory());
	                connectorTransferObject.setReqResContentType(orchestration.getOrchestrationId(), orchType);
		            connectorTransferObject.setRequestStream(orchestration.isRequestStream());
		            connectorTransferObject.setResponseStream(orchestration.isResponseStream());
		            connectorTransferObject.setPrimaryApp(orchestration.isPrimaryApp());
         			
         			String whereOrchestrationColumn = "where ORCHESTRATION_ID =? and TABLE_JOIN_ORDER =?";
         			// The orchestration id is passed as a string, together with the join order
         			// "1".
         			List<Entity> orchestrationTableEntity = orchestrationTableDao.queryRaw(whereOrchestrationColumn, String.valueOf(orchestration.getOrchestrationId()),"1");
         			
         			if(orchestrationTableEntity != null && orchestrationTableEntity.size() > 0)
         			{
         			    orchestrationTableColumnDao = daoSession.getDao(OrchestrationTableColumn.class);
                         for (Entity orchTableEntity : orchestrationTableEntity) {
                         	OrchestrationTable orchestrationTable = (OrchestrationTable) orchTableEntity;
                             String tableId = String.valueOf(orchestrationTable.getTableId());
                             String whereOrchestrationTableColumn = "where TABLE_ID =?";
                             List<Entity> orchestrationTableColumnEntity = orchestrationTableColumnDao.queryRaw(whereOrchestrationTableColumn, tableId);
                             ArrayList<String> columnArray = new ArrayList<String>();
                             
                             if(orchestrationTableColumnEntity != null && orchestrationTableColumnEntity.size() > 0)
                             {
                                 for (Entity orchTableColumnEntity : orchestrationTableColumnEntity) {
                                 	OrchestrationTableColumn orchestrationTableColumn = (OrchestrationTableColumn) orchTableColumnEntity;
                                     
                                     String columnNames = orchestrationTableColumn.getColumnName()+"|"
                                             + orchestrationTableColumn.getDataType() + "|"
                                             + orchestrationTableColumn.getParamType();
                                     
                                     // Columns here have three fields, like the other category
                                     // builder, not the five produced by getColumns.
                                     columnArray.add(columnNames);
                                     

                                    if ("REQUEST".equalsIgnoreCase(orchestrationTable.getTableType())) 
                                    {
                                        // all requests of this kind carry an AppRegistration entity
                                        // The request key puts AppRegistration between the object
                                        // name and the object type, for example
                                        // "APP|AppRegistration|OBJECT".
                                        requestInnerMap.put(orchestrationTable.getTableObjectName()+"|AppRegistration|"+orchestrationTable.getTableObjectType(), columnArray);
                                        
                                       requestMap.put(1l, requestInnerMap);
                                    } else if ("RESPONSE"
                                    		.equalsIgnoreCase(orchestrationTable
                                    				.getTableType())) 
                                    {
                                    	// The response class is chosen by category first: both
                                    	// OAuth categories give AppRegistration. Otherwise, a name
                                    	// containing "RegisterKey" gives
                                    	// RegisterKeyEPS_ResponseRoot, one containing
                                    	// "ExchangeClientSecret" gives ExchangeClientSecretRoot,
                                    	// and any other name leaves it empty.
                                    	String entityClassFullName = new String();
                                    	
                                    	if(!orchCategory.equalsIgnoreCase("TJ_END_POINT_OAUTH_AUTHENTICATION") && !orchCategory.equalsIgnoreCase("TJ_END_POINT_OAUTH_REGISTRATION")){
                                    		if(orchName.contains("RegisterKey")){
                                    			entityClassFullName = "com.cognizant.trumobi.appintegration.clientsdk.model.RegisterKeyEPS_ResponseRoot";
                                    		} else if(orchName.contains("ExchangeClientSecret")){
                                    			entityClassFullName = "com.cognizant.trumobi.appintegration.clientsdk.model.ExchangeClientSecretRoot";
                                    		}
                                    	} else {
                                    		entityClassFullName = "com.cognizant.trumobi.appintegration.clientsdk.model.AppRegistration";
                                    	}
                                        // Unlike the other builder, the response key ends with
                                        // "|OBJECT"; for an AppRegistration flow it reads object
                                        // name, then the full AppRegistration class name, then
                                        // OBJECT.
                                        responseInnerMap.put(orchestrationTable.getTableObjectName()+"|"+entityClassFullName+"|OBJECT", columnArray);
                                        responseMap.put(1l, responseInnerMap);
	
                                    }
                                }
                            }
                        }
         			}	
	            }
		    }
		
		}
		
		else{
			// Logged when no orchestration row matches; the connector is still returned, with
			// empty maps and the fields set below.
			Log.i(TAG, "Orchestration cursor is empty!! - RegisterKeyEPS", "13", "sdk");
		}
         
        // Connector-level fields are chosen by category, then by name. Authentication adds the
        // user credentials plus the client id and secret from appRegistration; registration adds
        // TRU_ID. A name containing "RegisterKey" adds the stored primary app id, TRU_ID and
        // appRegistration's app client public key. Other names, such as ExchangeClientSecret, add
        // nothing.
        if (orchCategory.equalsIgnoreCase("TJ_END_POINT_OAUTH_AUTHENTICATION")) {
            connectorTransferObject.setUSERNAME(userId);
            connectorTransferObject.setPASSWORD(password);
            connectorTransferObject.setAPP_CLIENT_ID(appRegistration.getClientId());
            connectorTransferObject.setAPP_CLIENT_SECRET_KEY(appRegistration.getClientSecretKey());


        } else if (orchCategory.equalsIgnoreCase("TJ_END_POINT_OAUTH_REGISTRATION")) {
            connectorTransferObject.setTRU_ID(appRegistration.getTRUID());


        } else if (orchName.contains("RegisterKey")) {
        	String app_id = SecuredPreferences.getString("PRIMARY_APP_ID",null);
        	connectorTransferObject.setAPP_ID(app_id);
            connectorTransferObject.setTRU_ID(appRegistration.getTRUID());
            connectorTransferObject.setAPP_CLIENT_PUBLIC_KEY(appRegistration.getAppClientPublicKey());
        }
        
        
        connectorTransferObject.setRequestMap(requestMap);
        connectorTransferObject.setResponseMap(responseMap);
        // The request list is attached here; the category-only builder leaves that to its callers.
        connectorTransferObject.setReqObj(reqObj);

        connectorTransferObject.setIsSync("true");
        connectorTransferObject.setCOMMIT_TRANSACTION("true");
        Entity entity = new Entity();
        connectorTransferObject.setClientTransactionGroupId(entity.generateClientTransactionGroupId());
        connectorTransferObject.setClientTransactionId(entity.generateClientTransactionId());


        return connectorTransferObject;
	}

    //This method builds the connector object for the given orchestration
    //from the meta tables, using the request and response tables of the action type
    public ConnectorTransfer constructConnectorObject(Long OrchId, String orchName, List<Entity> reqObj,
                                                      String _actionType, boolean isBypassAuth) throws SDKException {
        // Finds the orchestration by name, compared case-insensitively, and by id, fills the
        // connector from that row, and builds both maps through getTables. It sets the actionType
        // field before the helpers read it. Any exception, including an SDKException raised by a
        // helper, is rethrown as a GenericException with the generic code.
        ConnectorTransfer connectorTransferObject = new ConnectorTransfer();
        try {
            staticDB = metaDBManager.getMetaDB();
            DaoMaster daoMaster = new DaoMaster(staticDB, MetaDBManager.entityDaoMap);
            daoSession = daoMaster.newSession();
            daoSession.setModel(
                    (Class<Entity>[]) MetaDBManager.entityDaoMap.get("entityClass"),
                    (Class<EntityDao>[]) MetaDBManager.entityDaoMap
                            .get("daoClass"));
            // entityClassArray here comes from AppDBManager.entityDaoMap, not from the meta map
            // used for the session, so getTables resolves response classes against those classes.
            entityClassArray = (Class[]) AppDBManager.entityDaoMap.get("entityClass");
            Log.e(TAG, "Orch Name - " + orchName);
            connectorTransferObject.setBypassAuth(isBypassAuth);
            actionType = _actionType;
            orchestrationDao = daoSession.getDao(Orchestration.class);
            // LOWER on both sides makes the name comparison case-insensitive; the id is turned
            // into a string by concatenation.
            String whereOrchestration = "where LOWER(ORCHESTRATION_NAME) = LOWER(?) AND ORCHESTRATION_ID =?";
            List<Entity> orchestrationEntity = orchestrationDao.queryRaw(whereOrchestration, orchName,
                    "" + OrchId);
            if (orchestrationEntity.size() > 0) {
                Log.d(TAG, "orchestrationEntity size - " + orchestrationEntity.size(), "101", "sdk");
                // Only the first matching row is used.
                Orchestration orchestration = (Orchestration) orchestrationEntity.get(0);
                String OrcName = orchestration.getOrchestrationName();
                if (OrcName.equalsIgnoreCase(orchName)) {
                    Log.d(TAG, "orch name = meta table orch name", "101", "sdk");
                    connectorTransferObject.setOrchestrationId(orchestration.getOrchestrationId());
                    connectorTransferObject.setOrchestrationName(orchestration.getOrchestrationName());
                    connectorTransferObject.setActionType(actionType);
                    connectorTransferObject.setOrchestrationUrl(orchestration.getOrchestrationUrl());
                    connectorTransferObject.setDataTransitEps(orchestration.isDataTransitEps());
                    connectorTransferObject.setOrchestrationCategory(orchestration.getOrchestrationCategory());
                    connectorTransferObject.setReqResContentType(orchestration.getOrchestrationId(), actionType);
                    connectorTransferObject.setRequestStream(orchestration.isRequestStream());
                    connectorTransferObject.setResponseStream(orchestration.isResponseStream());
                    connectorTransferObject.setPrimaryApp(orchestration.isPrimaryApp());
                    connectorTransferObject.setReqObj(reqObj);
                    // A non-null request list takes its transaction id from the first entity's
                    // TRANSACTION_ID attribute and a group id generated by that entity. A non-null
                    // but empty list throws here and surfaces as GenericException. A null list
                    // gets both ids from a new Entity.
                    if (reqObj != null && reqObj.get(0) != null) {
                        Entity reqEntity = reqObj.get(0);
                        connectorTransferObject.setClientTransactionId((String) reqEntity.getAttribute("TRANSACTION_ID"));
                        connectorTransferObject.setClientTransactionGroupId(connectorTransferObject.getReqObj()
                                .get(0).generateClientTransactionGroupId());
                    } else {
                        Entity dummyEntity = new Entity();
                        connectorTransferObject.setClientTransactionId(dummyEntity.generateClientTransactionId());
                        connectorTransferObject.setClientTransactionGroupId(dummyEntity.generateClientTransactionGroupId());
                    }
                    connectorTransferObject.setIsSync("true");
                    connectorTransferObject.setCOMMIT_TRANSACTION("true");
                    // Both maps are keyed by each table's join order, not by the fixed 1L the
                    // other builders use.
                    connectorTransferObject.setRequestMap(getTables(orchestration.getOrchestrationId(), "REQUEST"));
                    connectorTransferObject.setResponseMap(getTables(orchestration.getOrchestrationId(), "RESPONSE"));
                }
            } else {
                Log.e(TAG, "No details found for this Orchestration, " + orchName + ", " + OrchId);
            }
            // When the orchestration row is flagged isDataTransitEps, the connector, session and
            // database are handed to SecurityUtil.getKeys after the maps are built.
            if (connectorTransferObject.isDataTransitEps()) {
                SecurityUtil.getKeys(connectorTransferObject, daoSession, staticDB);
            }
            Log.i(TAG, "Map size:" + connectorTransferObject.getRequestMap().size(), "14", "sdk");
            Log.i(TAG, "getRequestMap :" + connectorTransferObject.getRequestMap().toString(), "14", "sdk");
            Log.i(TAG, "getResponseMap :" + connectorTransferObject.getResponseMap().toString(), "14", "sdk");
            return connectorTransferObject;
        } catch (Exception e) {
            throw new GenericException(ExceptionConstants.GENERIC_ERRORCODE, e.getMessage(), e);
        }
    }
	
    private HashMap<Long, HashMap<String, ArrayList<String>>> getTables(
            long orchId, String tableType) throws SDKException {
        // Returns an empty map when no table of the given type exists, or when the current action
        // type is not registered for the orchestration.
        HashMap<Long, HashMap<String, ArrayList<String>>> allMap = new HashMap<Long, HashMap<String, ArrayList<String>>>();

        orchestrationTableDao = daoSession.getDao(OrchestrationTable.class);
        String whereOrchestrationColumn = "where ORCHESTRATION_ID =? and TABLE_TYPE =?";
        List<Entity> orchestrationTableEntity = orchestrationTableDao.queryRaw(
                whereOrchestrationColumn, String.valueOf(orchId), tableType);
        Log.i(TAG, "Size of OrchestrationTable "
                + orchestrationTableEntity.size(), "2",
                "sdk");
        // If isActionTypeAvailable is false, every table is skipped, so the connector gets an
        // empty map for this type.
        if (orchestrationTableEntity.size() > 0
                && orchestrationTableEntity != null
                && isActionTypeAvailable(orchId, actionType)) {
            Log.d(TAG, "Orch tables fetched");

            for (Entity orchTableEntity : orchestrationTableEntity) {
                OrchestrationTable orchestrationTable = (OrchestrationTable) orchTableEntity;


                // Each table gets its own inner map, stored under its join order; two tables with
                // the same join order replace one another, and the later one is kept.
                HashMap<String, ArrayList<String>> innerMap = new HashMap<String, ArrayList<String>>();
                Long tableId = orchestrationTable.getTableId();
                if ("REQUEST".equalsIgnoreCase(tableType)) {
                    Log.d(TAG, "Request Map being constructed");

                    // The request key is objectName|className|objectType, and its columns are
                    // filtered by the current actionType.
                    innerMap.put(
                            orchestrationTable.getTableObjectName() + "|"
                                    + orchestrationTable.getClassName() + "|"
                                    + orchestrationTable.getTableObjectType(),
                            getColumns(tableId, actionType));
                    allMap.put(orchestrationTable.getTableJoinOrder(), innerMap);

                } else if ("RESPONSE".equalsIgnoreCase(tableType)) {
                    String entityClassFullName = new String();
                    // Matches the table's stored class name case-insensitively against
                    // entityClassArray and keeps the loaded class's own spelling; for example, a
                    // stored name that differs only in case from a loaded class resolves to that
                    // class's name. With no match the class part stays empty, and with several
                    // matches the last one wins.
                    for (int i = 0; i < entityClassArray.length; i++) {
                        Class<?> entityClass = entityClassArray[i];


                        if (entityClass.getName().equalsIgnoreCase(
                                orchestrationTable.getClassName())) {
                            entityClassFullName = entityClass.getName();


                        }
                    }
                    innerMap.put(
                            orchestrationTable.getTableObjectName()
                                    + "|"
                                    + entityClassFullName
                                    + "|"
                                    + orchestrationTable.getTableObjectType(),
                            getColumns(tableId, actionType));
                    allMap.put(orchestrationTable.getTableJoinOrder(), innerMap);
                }

            }
            return allMap;
        } else {
            return allMap;
        }
    }
    
    /**
     * True when at least one ActionType row links the orchestration id to the action type.
     */
    private boolean isActionTypeAvailable(Long orchId, String actionType) {
        boolean isAvailable = false;
        List<Entity> actionTypeEntities;
        int actionTypeCursorCount;
        EntityDao actionTypeDao = daoSession.getDao(ActionType.class);
        String columnWhere = "where ORCHESTRATION_ID =? and ACTION_TYPE =?";
        actionTypeEntities = actionTypeDao.queryRaw(columnWhere,
                String.valueOf(orchId), actionType);
        actionTypeCursorCount = actionTypeEntities.size();
        if (actionTypeCursorCount > 0) {
            isAvailable = true;
        } 
        return isAvailable;
    }
    
    /**
     * Returns the columns of one table for one action type, ordered by param type ascending; it
     * returns an empty list, never null, when none match.
     */
    private ArrayList<String> getColumns(Long tableId, String actionType) {
        List<Entity> orchestrationTableColumnEntity;
        ArrayList<String> columnArray = null;
        orchestrationTableColumnDao = daoSession.getDao(OrchestrationTableColumn.class);
        // The ORDER BY is appended to the where clause, with the column name taken from the
        // generated DAO Properties.
        String columnWhere = "where TABLE_ID =? and ACTION_TYPE =?"
                + " ORDER BY "
                + OrchestrationTableColumnDao.Properties.paramType.columnName
                + " ASC";

        orchestrationTableColumnEntity = orchestrationTableColumnDao.queryRaw(columnWhere,
                String.valueOf(tableId), actionType);

        columnArray = new ArrayList<String>();


        if (orchestrationTableColumnEntity != null
                && orchestrationTableColumnEntity.size() > 0) {
            for (Entity orchTableColumnEntity : orchestrationTableColumnEntity) {
                OrchestrationTableColumn orchestrationTableColumn = (OrchestrationTableColumn) orchTableColumnEntity;
                

                // Five fields joined by "|": name, data type, param type, the isEncryptable value
                // and content type, two more than the category builders produce.
                String columnNames = orchestrationTableColumn.getColumnName() + "|"
                        + orchestrationTableColumn.getDataType() + "|"
                        + orchestrationTableColumn.getParamType() + "|"
                        + orchestrationTableColumn.getIsEncryptable() + "|"
                        + orchestrationTableColumn.getContentType();
                columnArray.add(columnNames);
            }
        }
        return columnArray;

    }
	

}
