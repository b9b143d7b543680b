/*
 * Carries the inputs and outputs of one orchestration call as plain fields with paired getters and
 * setters, filled either all at once through the long constructor or piece by piece through
 * setters. The request and response maps are keyed first by a Long and then by a String, each
 * leading to a list of string values, while reqObj and resObj hold database Entity objects.
 * setReqResContentType is the only method that reaches outside the object: it asks MetaDBManager
 * for the ActionType DAO using ClientSDKHelper's context and copies content types from matching
 * rows into two fields. toString renders most fields for logs, replacing three secret values with
 * a fixed mask.
 */
package com.cognizant.trumobi.appintegration.clientsdk.core;

import com.cognizant.trumobi.appintegration.clientsdk.db.Entity;
import com.cognizant.trumobi.appintegration.clientsdk.db.EntityDao;
import com.cognizant.trumobi.appintegration.clientsdk.model.ActionType;
import com.cognizant.trumobi.appintegration.clientsdk.model.ActionTypeDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Mutable carrier for one orchestration call: identity and endpoint, credentials and keys, content
 * types, transaction ids, and request/response data. Nothing is validated, and any field stays
 * null or false unless a caller sets it.
 */
public class ConnectorTransfer {
   
    /**
     * Boxed Long, so it can be null; setReqResContentType takes its own primitive id argument
     * instead of reading this value.
     */
    private Long orchestrationId;
    private String orchestrationName;
    private String orchestrationCategory;
    private String actionType;
    private String orchestrationUrl;
    private String tableObjectName;
    /**
     * Flag read through isDataTransitEps and written through setDataTransitEps; toString does not
     * print it.
     */
    private boolean isDataTransitEps;
    /**
     * The identity and key fields are held as plain strings; only PASSWORD, APP_CLIENT_SECRET_KEY
     * and APP_CLIENT_PRIVATE_KEY are masked in toString, while TRU_ID, USERNAME, APP_CLIENT_ID,
     * both public keys and APP_ID are printed as stored.
     */
    private String TRU_ID;
    private String USERNAME;
    private String PASSWORD;
    private String APP_CLIENT_ID;
    private String APP_CLIENT_SECRET_KEY;
    private String APP_CLIENT_PUBLIC_KEY;
    private String APP_CLIENT_PRIVATE_KEY;
    private String TJ_PUBLIC_KEY;
    private String APP_ID;
    private boolean isPrimaryApp;
    /**
     * Set either by their own setters or by setReqResContentType, and whichever runs last decides
     * the value.
     */
    private String requestContentType;
    private String responseContentType;
    private boolean isRequestStream;
    private boolean isResponseStream;
    private String fieldId;
    /**
     * A separate content type that setReqResContentType does not touch.
     */
    private String contentType;
    /**
     * Explicitly null, which is also the default for a String field.
     */
    private String clientTransactionId = null;
    private String clientTransactionGroupId = null;
    /**
     * isSync and COMMIT_TRANSACTION are held as strings, not booleans, so any text is accepted.
     */
    private String isSync;
    private String COMMIT_TRANSACTION;
    /**
     * The nested maps and entity lists are stored by reference, not copied. Later changes made by
     * the caller show through this object.
     */
    private HashMap<Long,HashMap<String,ArrayList<String>>> requestMap;
    private HashMap<Long,HashMap<String,ArrayList<String>>> responseMap;
    private List<Entity> reqObj;
    private List<Entity> resObj;
    /**
     * Boolean flag, distinct from the string-valued isSync field; toString does not print it.
     */
    private boolean isInvokedFromSync = false;
    private String  dataTransitServerKey;
	/**
	 * Read through isBypassAuth and written through setBypassAuth, and false until one of these or
	 * the constructor sets it.
	 */
	private boolean isBypassAuth;
	
	public boolean isBypassAuth() {
		return isBypassAuth;
	}

	public void setBypassAuth(boolean isBypassAuth) {
		this.isBypassAuth = isBypassAuth;
	}

	public String getDataTransitServerKey() {
		return dataTransitServerKey;
	}

	public void setDataTransitServerKey(String dataTransitServerKey) {
		this.dataTransitServerKey = dataTransitServerKey;
	}

	/**
	 * Leaves every reference field null and every boolean false, so fields must be filled through
	 * setters.
	 */
	public ConnectorTransfer(){
        
    }

    /**
     * Assigns every argument straight to its field. Many neighbouring parameters are Strings, so
     * swapping two of them at a call site still compiles and stores the values in the wrong
     * fields.
     */
    public ConnectorTransfer(Long orchestrationId, String orchestrationName, String orchestrationCategory, String actionType,
            String orchestrationUrl, String tableObjectName, boolean isDataTransitEps, String tRU_ID, String uSERNAME, String pASSWORD,
            String aPP_CLIENT_ID, String aPP_CLIENT_SECRET_KEY, String aPP_CLIENT_PUBLIC_KEY, String app_CLIENT_PRIVATE_KEY,
            String tJ_PUBLIC_KEY, String aPP_ID, boolean isPrimaryApp, String requestContentType, String responseContentType,
            boolean isRequestStream, boolean isResponseStream, String fieldId, String contentType, String clientTransactionId,
            String clientTransactionGroupId, String isSync, String cOMMIT_TRANSACTION,
            HashMap<Long, HashMap<String, ArrayList<String>>> requestMap, HashMap<Long, HashMap<String, ArrayList<String>>> responseMap,
            List<Entity> reqObj, List<Entity> resObj, boolean isInvokedFromSync, String dataTransitServerKey, boolean isBypassAuth) {
        // Parameters follow the field declaration order from orchestrationId to isBypassAuth, and
        // each is stored unchanged with no null checks.
        this.orchestrationId = orchestrationId;
        this.orchestrationName = orchestrationName;
        this.orchestrationCategory = orchestrationCategory;
        this.actionType = actionType;
        this.orchestrationUrl = orchestrationUrl;
        this.tableObjectName = tableObjectName;
        this.isDataTransitEps = isDataTransitEps;
        // These fields are assigned without "this." because the parameter names differ from them
        // only in letter case.
        TRU_ID = tRU_ID;
        USERNAME = uSERNAME;
        PASSWORD = pASSWORD;
        APP_CLIENT_ID = aPP_CLIENT_ID;
        APP_CLIENT_SECRET_KEY = aPP_CLIENT_SECRET_KEY;
        APP_CLIENT_PUBLIC_KEY = aPP_CLIENT_PUBLIC_KEY;
        APP_CLIENT_PRIVATE_KEY = app_CLIENT_PRIVATE_KEY;
        TJ_PUBLIC_KEY = tJ_PUBLIC_KEY;
        APP_ID = aPP_ID;
        this.isPrimaryApp = isPrimaryApp;
        this.requestContentType = requestContentType;
        this.responseContentType = responseContentType;
        this.isRequestStream = isRequestStream;
        this.isResponseStream = isResponseStream;
        this.fieldId = fieldId;
        this.contentType = contentType;
        this.clientTransactionId = clientTransactionId;
        this.clientTransactionGroupId = clientTransactionGroupId;
        this.isSync = isSync;
        COMMIT_TRANSACTION = cOMMIT_TRANSACTION;
        this.requestMap = requestMap;
        this.responseMap = responseMap;
        this.reqObj = reqObj;
        this.resObj = resObj;
        this.isInvokedFromSync = isInvokedFromSync;
        this.dataTransitServerKey = dataTransitServerKey;
        this.isBypassAuth = isBypassAuth;
    }

    public String getOrchestrationCategory() {
        return orchestrationCategory;
    }

    public void setOrchestrationCategory(String orchestrationCategory) {
        this.orchestrationCategory = orchestrationCategory;
    }

    public boolean isDataTransitEps() {
        return isDataTransitEps;
    }

    public void setDataTransitEps(boolean isDataTransitEps) {
        this.isDataTransitEps = isDataTransitEps;
    }

    /**
     * Returns the string as stored, so callers comparing it must handle null and whatever text
     * form was set.
     */
    public String getCOMMIT_TRANSACTION() {
        return COMMIT_TRANSACTION;
    }

    public void setCOMMIT_TRANSACTION(String cOMMIT_TRANSACTION) {
        COMMIT_TRANSACTION = cOMMIT_TRANSACTION;
    }

    public String getAPP_ID() {
        return APP_ID;
    }

    /**
     * APP_ID is a field of its own, apart from APP_CLIENT_ID, and toString prints both.
     */
    public void setAPP_ID(String aPP_ID) {
        APP_ID = aPP_ID;
    }

    

    /**
     * toString does not include this flag.
     */
    public boolean isPrimaryApp() {
        return isPrimaryApp;
    }

    public void setPrimaryApp(boolean isPrimaryApp) {
        this.isPrimaryApp = isPrimaryApp;
    }

    /**
     * Returns null when no id was set, so unboxing the result into a long would throw
     * NullPointerException.
     */
    public Long getOrchestrationId() {
        return orchestrationId;
    }
    public void setOrchestrationId(Long orchestrationId) {
        this.orchestrationId = orchestrationId;
    }
    public String getOrchestrationName() {
        return orchestrationName;
    }
    public void setOrchestrationName(String orchestrationName) {
        this.orchestrationName = orchestrationName;
    }
    public String getActionType() {
        return actionType;
    }
    public void setActionType(String actionType) {
        this.actionType = actionType;
    }
    public String getOrchestrationUrl() {
        return orchestrationUrl;
    }
    public void setOrchestrationUrl(String orchestrationUrl) {
        this.orchestrationUrl = orchestrationUrl;
    }
    public String getTableObjectName() {
        return tableObjectName;
    }
    public void setTableObjectName(String tableObjectName) {
        this.tableObjectName = tableObjectName;
    }
    public String getTRU_ID() {
        return TRU_ID;
    }
    public void setTRU_ID(String tRU_ID) {
        TRU_ID = tRU_ID;
    }
    public String getUSERNAME() {
        return USERNAME;
    }
    public void setUSERNAME(String uSERNAME) {
        USERNAME = uSERNAME;
    }
    /**
     * Returns the unmasked password; masking happens only inside toString.
     */
    public String getPASSWORD() {
        return PASSWORD;
    }
    public void setPASSWORD(String pASSWORD) {
        PASSWORD = pASSWORD;
    }
    public String getAPP_CLIENT_ID() {
        return APP_CLIENT_ID;
    }
    public void setAPP_CLIENT_ID(String aPP_CLIENT_ID) {
        APP_CLIENT_ID = aPP_CLIENT_ID;
    }
    public String getAPP_CLIENT_SECRET_KEY() {
        return APP_CLIENT_SECRET_KEY;
    }
    public void setAPP_CLIENT_SECRET_KEY(String aPP_CLIENT_SECRET_KEY) {
        APP_CLIENT_SECRET_KEY = aPP_CLIENT_SECRET_KEY;
    }
    public String getAPP_CLIENT_PUBLIC_KEY() {
        return APP_CLIENT_PUBLIC_KEY;
    }
    public void setAPP_CLIENT_PUBLIC_KEY(String aPP_CLIENT_PUBLIC_KEY) {
        APP_CLIENT_PUBLIC_KEY = aPP_CLIENT_PUBLIC_KEY;
    }
    public String getAPP_CLIENT_PRIVATE_KEY() {
        return APP_CLIENT_PRIVATE_KEY;
    }
    public void setAPP_CLIENT_PRIVATE_KEY(String aPP_CLIENT_PRIVATE_KEY) {
        APP_CLIENT_PRIVATE_KEY = aPP_CLIENT_PRIVATE_KEY;
    }
    public String getTJ_PUBLIC_KEY() {
        return TJ_PUBLIC_KEY;
    }
    public void setTJ_PUBLIC_KEY(String tJ_PUBLIC_KEY) {
        TJ_PUBLIC_KEY = tJ_PUBLIC_KEY;
    }
    public String getClientTransactionId() {
        return clientTransactionId;
    }
    public void setClientTransactionId(String clientTransactionId) {
        this.clientTransactionId = clientTransactionId;
    }
    public String getClientTransactionGroupId() {
        return clientTransactionGroupId;
    }
    public void setClientTransactionGroupId(String clientTransactionGroupId) {
        this.clientTransactionGroupId = clientTransactionGroupId;
    }
    /**
     * Returns whatever text was set, or null.
     */
    public String getIsSync() {
        return isSync;
    }
    public void setIsSync(String isSync) {
        this.isSync = isSync;
    }
   
    /**
     * Returns the held map itself, so changes made through the result alter this transfer's
     * request data.
     */
    public HashMap<Long, HashMap<String, ArrayList<String>>> getRequestMap() {
        return requestMap;
    }

    public void setRequestMap(HashMap<Long, HashMap<String, ArrayList<String>>> requestMap) {
        this.requestMap = requestMap;
    }

    public HashMap<Long, HashMap<String, ArrayList<String>>> getResponseMap() {
        return responseMap;
    }

    public void setResponseMap(HashMap<Long, HashMap<String, ArrayList<String>>> responseMap) {
        this.responseMap = responseMap;
    }

    /**
     * Returns the held list itself; toString prints it through each Entity's own toString.
     */
    public List<Entity> getReqObj() {
        return reqObj;
    }

    public void setReqObj(List<Entity> reqObj) {
        this.reqObj = reqObj;
    }

    /**
     * Returns the held list itself, so a caller filling it fills this transfer's response objects.
     */
    public List<Entity> getResObj() {
        return resObj;
    }

    public void setResObj(List<Entity> resObj) {
        this.resObj = resObj;
    }

    /**
     * Nested maps are printed through HashMap's own toString, so every key and value list appears
     * in the output in full.
     */
    @Override
    public String toString() {
        // Covers ids, endpoint, maps, reqObj, credentials and transaction fields, with the password
        // and the secret and private keys masked. Category, content types, stream flags, fieldId,
        // resObj, dataTransitServerKey and the bypass flag are left out.
        return "ConnectorTransfer [orchestrationId=" + orchestrationId + ", orchestrationName=" + orchestrationName + ", actionType="
                + actionType + ", orchestrationUrl=" + orchestrationUrl + ", tableObjectName=" + tableObjectName + ", requestMap="
                + requestMap + ", responseMap=" + responseMap + ", resEntity=" + ", reqObj=" + reqObj + ", TRU_ID=" + TRU_ID
                + ", USERNAME=" + USERNAME + ", PASSWORD=" + mask(PASSWORD) + ", " + "APP_CLIENT_ID=" + APP_CLIENT_ID + ",APP_CLIENT_SECRET_KEY="
                + mask(APP_CLIENT_SECRET_KEY) + ",APP_CLIENT_PUBLIC_KEY=" + APP_CLIENT_PUBLIC_KEY + ",APP_CLIENT_PRIVATE_KEY="
                + mask(APP_CLIENT_PRIVATE_KEY) + ",TJ_PUBLIC_KEY=" + TJ_PUBLIC_KEY + ",APP_ID=" + APP_ID + ",CLIENT_TRANSACTION_ID="
                + clientTransactionId + ",CLIENT_TRANSACTION_GROUP_ID=" + clientTransactionGroupId + ",IS_SYNC=" + isSync + ",COMMIT_TRANSACTION="
                + COMMIT_TRANSACTION + "]";
    }

    /**
     * Returns null for a null secret and a fixed "****" otherwise, so length is hidden: a
     * three-character password and a long private key print the same, and an empty string also
     * prints "****".
     */
    private static String mask(String secret) {
        return secret == null ? null : "****";
    }

    public String getRequestContentType() {
        return requestContentType;
    }

    public void setRequestContentType(String requestContentType) {
        this.requestContentType = requestContentType;
    }

    public String getResponseContentType() {
        return responseContentType;
    }

    public void setResponseContentType(String responseContentType) {
        this.responseContentType = responseContentType;
    }

    public boolean isRequestStream() {
        return isRequestStream;
    }

    /**
     * Only a flag; this class neither opens nor reads any stream.
     */
    public void setRequestStream(boolean isRequestStream) {
        this.isRequestStream = isRequestStream;
    }

    public boolean isResponseStream() {
        return isResponseStream;
    }

    public void setResponseStream(boolean isResponseStream) {
        this.isResponseStream = isResponseStream;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }
    
    /**
     * Fills requestContentType and responseContentType from the ActionType rows whose
     * orchestration id and action type match. The orchestrationId field is neither read nor
     * changed, because only the argument is used.
     */
    public void setReqResContentType(long orchestrationId , String actionTypeStr)  {

        // Starts null and is assigned only if looking up the DAO through the metadata manager
        // returns normally; an exception is printed and not rethrown.
        EntityDao actionTypeDao = null;
        try {
            actionTypeDao = MetaDBManager.getInstance().getDaoSession(ClientSDKHelper.getContext()).getDao(ActionType.class);
        } catch (Exception e) {
            e.printStackTrace();
        } 
        
        // Values are bound to the two ? placeholders, and only the column names come from
        // constants. For example, id 42 and action type "A" give the query arguments "42" and "A".
        String condition = "where "+ActionTypeDao.Properties.orchestrationId.columnName + "= ?" + " and "+ActionTypeDao.Properties.actionType.columnName + "= ?";
        // Runs the condition with the id turned into its decimal text and the action type passed
        // as given.
        List<Entity> actionTypeEntityList = actionTypeDao.queryRaw(condition, orchestrationId+"", actionTypeStr);
        
        // If several rows match, the last row's types win. If none match, both fields keep their
        // previous values.
        for (Entity actionTypeEntity : actionTypeEntityList) {
            // The cast relies on the rows coming from the ActionType DAO requested above.
            ActionType actionType = (ActionType) actionTypeEntity;
            this.requestContentType = actionType.getRequestContentType();
            // Both fields are taken from the same row in each pass, so after a match they always
            // form a pair from one row.
            this.responseContentType = actionType.getResponseContentType();
        }
        
    }

    /**
     * Returns false unless the constructor or setInvokedFromSync set it.
     */
    public boolean isInvokedFromSync() {
        return isInvokedFromSync;
    }

    public void setInvokedFromSync(boolean isInvokedFromSync) {
        this.isInvokedFromSync = isInvokedFromSync;
    }

    /**
     * Plain string accessor; no method in this class derives or checks the field id.
     */
    public String getFieldId() {
        return fieldId;
    }

    public void setFieldId(String fieldId) {
        this.fieldId = fieldId;
    }
  
}
