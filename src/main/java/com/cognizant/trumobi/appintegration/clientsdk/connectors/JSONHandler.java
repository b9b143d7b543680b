/*
 * Turns the server's meta JSON and response streams into the SDK's model objects and entities, and
 * turns entities back into request text. parseClientSDKMetaJSON builds a ClientSDKMetaJSON tree of
 * orchestrations, tables, columns and providers, and records app and company identifiers in
 * SecuredPreferences as it goes. versionCheck reads the primary app's APP_VERSION into the static
 * appVersion. For requests, constructWhereCondition builds a filter from entity field values and
 * constructJSONBody writes entities with Gson. For responses, parseJsonResponse buffers the stream
 * in a CloneInputStream so it can be read more than once, and fillOfflineResponseEntity fills new
 * entities from an SQLite Cursor by reflection.
 */
package com.cognizant.trumobi.appintegration.clientsdk.connectors;

import android.content.Context;
import android.database.Cursor;

import com.cognizant.trumobi.appintegration.clientsdk.core.ClientSDKHelper;
import com.cognizant.trumobi.appintegration.clientsdk.core.ClientSDKInitialization;
import com.cognizant.trumobi.appintegration.clientsdk.core.ClientSdkConfiguration;
import com.cognizant.trumobi.appintegration.clientsdk.core.ConnectorTransfer;
import com.cognizant.trumobi.appintegration.clientsdk.core.SecurityUtil;
import com.cognizant.trumobi.appintegration.clientsdk.db.Entity;
import com.cognizant.trumobi.appintegration.clientsdk.exception.ExceptionConstants;
import com.cognizant.trumobi.appintegration.clientsdk.exception.GenericException;
import com.cognizant.trumobi.appintegration.clientsdk.exception.JSONParseException;
import com.cognizant.trumobi.appintegration.clientsdk.exception.SDKException;
import com.cognizant.trumobi.appintegration.clientsdk.exception.TJError;
import com.cognizant.trumobi.appintegration.clientsdk.model.ActionType;
import com.cognizant.trumobi.appintegration.clientsdk.model.AppVersionNumber;
import com.cognizant.trumobi.appintegration.clientsdk.model.AuthProvider;
import com.cognizant.trumobi.appintegration.clientsdk.model.ClientSDKMetaJSON;
import com.cognizant.trumobi.appintegration.clientsdk.model.Orchestration;
import com.cognizant.trumobi.appintegration.clientsdk.model.OrchestrationAdditionalParam;
import com.cognizant.trumobi.appintegration.clientsdk.model.OrchestrationAuthProvider;
import com.cognizant.trumobi.appintegration.clientsdk.model.OrchestrationTable;
import com.cognizant.trumobi.appintegration.clientsdk.model.OrchestrationTableColumn;
import com.cognizant.trumobi.appintegration.clientsdk.util.AppUtility;
import com.cognizant.trumobi.appintegration.clientsdk.util.Log;
import com.cognizant.trumobi.appintegration.clientsdk.util.SecuredPreferences;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONHandler {
	
	private String TAG = "JSONHandler";
	/**
	 * Shared instance, created on the first getInstance call and returned on every later call.
	 */
	protected static JSONHandler jsonHandler;
	/**
	 * Stays -1 until versionCheck finds an APP_VERSION for the primary app.
	 */
	public static long appVersion = -1;
	
	private JSONHandler()
	{
		// default constructor
	}
	
	/**
	 * Lazily creates the one shared handler, so every caller works on the same object.
	 */
	public static JSONHandler getInstance(){
		if(jsonHandler  == null){
			jsonHandler = new JSONHandler();
			return jsonHandler;
		}else{
			return jsonHandler;
		}
	}
	
	/*
	 * Parse the meta JSON and store it in the form of
	 * object which is used across the client sdk
	 */
	public ClientSDKMetaJSON parseClientSDKMetaJSON(JSONObject metaJson, String primaryAppName, List<ClientSDKInitialization.ClassNameDetails> classNameDetails) throws SDKException {
		// A missing key or a wrong type anywhere in the tree raises JSONException, which becomes
		// JSONParseException. Any other failure becomes GenericException, so a caller gets either
		// the whole object or an exception, never a partial result.
		try {

			ClientSDKMetaJSON clientSDKMetaJSON = new ClientSDKMetaJSON();
			
			
			JSONObject data = metaJson.getJSONObject("data");
			//get the name of the app
			String appName=data.getString("APP_NAME");
			
			clientSDKMetaJSON.setAppName(appName);
				
			JSONObject clientSDKJson = data.getJSONObject("CLIENT_SDK_JSON");
	
			// Populate the object from JSON
			//get the App ID
			String appId=clientSDKJson.getString("APP_ID");
			clientSDKMetaJSON.setAppId(appId);
			// With no primary name configured, the parsed app counts as primary. A secondary app's
			// id is appended with a trailing comma: stored "A1," plus appId "B2" gives "A1,B2,".
			if(primaryAppName != null){
				if(primaryAppName.equalsIgnoreCase(appName)){
					SecuredPreferences.putString("PRIMARY_APP_ID",appId);
				}else{
					String appIdSec = SecuredPreferences.getString("SECONDARY_APP_ID", "");
					appIdSec += appId + ",";
					SecuredPreferences.putString("SECONDARY_APP_ID",appIdSec);
				}
			}else{
				SecuredPreferences.putString("PRIMARY_APP_ID",appId);
			}
			//get company id
			String companyId=clientSDKJson.getString("COMPANY_ID");
			// The company values are overwritten on each call, so the last meta JSON parsed
			// decides what is stored.
			SecuredPreferences.putString("COMPANY_ID", companyId);
			//get company name
			String companyName=clientSDKJson.getString("COMPANY_NAME");
			SecuredPreferences.putString("COMPANY_NAME", companyName);
			//get company identifier
			String companyIdentifier=clientSDKJson.getString("COMPANY_IDENTIFER");
			SecuredPreferences.putString("COMPANY_IDENTIFER", companyIdentifier);
			clientSDKMetaJSON.setCompanyIdentifier(companyIdentifier);
			
			Long metaAppVersion=clientSDKJson.getLong("APP_VERSION");
			clientSDKMetaJSON.setAppVersion(metaAppVersion);
			
			// Get the AuthProvider Array
			List<AuthProvider> clientSDKauthProviderList = new ArrayList<AuthProvider>();
			// Every provider field is read with a getter that throws when the key is absent, so
			// all five keys are required for each entry.
			JSONArray auth_providerArr = clientSDKJson.getJSONArray("AUTH_PROVIDER");
			for (int i = 0; i < auth_providerArr.length(); i++) {
				JSONObject auth_providerJsonObj = auth_providerArr.getJSONObject(i);
				AuthProvider authProvider = new AuthProvider();
				authProvider.setProviderId(auth_providerJsonObj.getLong("PROVIDER_ID"));
				authProvider.setProviderName(auth_providerJsonObj.getString("PROVIDER_NAME"));
				authProvider.setProviderType(auth_providerJsonObj.getString("PROVIDER_TYPE"));
				authProvider.setProviderURL(auth_providerJsonObj.getString("PROVIDER_URL"));
				authProvider.setRedirectionURL(auth_providerJsonObj.getString("REDIRECTION_URL"));
		
				clientSDKauthProviderList.add(authProvider);
			}
			clientSDKMetaJSON.setAuthProviders(clientSDKauthProviderList);
			
			List<Orchestration> clientSDKOrchestrationList = new ArrayList<Orchestration>();
			// Get the Orchestration Array
			JSONArray metaTableArr = clientSDKJson.getJSONArray("META_TABLE");
			for (int i = 0; i < metaTableArr.length(); i++) {
				
				JSONObject metaTableJsonObj = metaTableArr.getJSONObject(i);
				Orchestration orchestration = new Orchestration();
				
				// For a secondary app, system-generated orchestrations are skipped before any of
				// their other fields are read, unless their category is STORAGE. Orchestrations
				// that are kept are flagged primary or not by comparing names, ignoring case.
				if(primaryAppName != null){
					// Secondary apps skip system generated orchestrations other than storage
					if(!appName.equalsIgnoreCase(primaryAppName) && metaTableJsonObj.getBoolean("IS_SYSTEM_GENERATED") && !metaTableJsonObj.getString("ORCHESTRATION_CATEGORY").equalsIgnoreCase("STORAGE"))
						continue;
					if(appName.equalsIgnoreCase(primaryAppName))
						orchestration.setPrimaryApp(true);
					else
						orchestration.setPrimaryApp(false);
				}else{
					orchestration.setPrimaryApp(true);
				}
				orchestration.setOrchestrationId(metaTableJsonObj.getLong("ORCHESTRATION_ID"));
				orchestration.setOrchestrationName(metaTableJsonObj.getString("ORCHESTRATION_NAME"));
				
				JSONArray actionTypeArr = metaTableJsonObj.getJSONArray("ACTION_TYPE");
				List<ActionType> actionTypeList = new ArrayList<ActionType>();
				for(int actTp=0;actTp<actionTypeArr.length();actTp++)
				{
					JSONObject actionTypeJsonObj = actionTypeArr.getJSONObject(actTp);
					ActionType actionType = new ActionType();
					// Action types take their orchestration id from the parent orchestration,
					// while additional params read their own ORCHESTRATION_ID from the JSON.
					actionType.setOrchestrationId(orchestration.getOrchestrationId());
					actionType.setActionType(actionTypeJsonObj.getString("ACTION_TYPE"));
					actionType.setRequestContentType(actionTypeJsonObj.getString("REQUEST_CONTENT_TYPE"));
					actionType.setResponseContentType(actionTypeJsonObj.getString("RESPONSE_CONTENT_TYPE"));
					actionTypeList.add(actionType);

				}
				orchestration.setActionTypes(actionTypeList);
				

				JSONArray additionalParamArr = metaTableJsonObj.getJSONArray("ADDITIONAL_PARAM");
				List<OrchestrationAdditionalParam> additionalParamList=new ArrayList<OrchestrationAdditionalParam>();
				for(int api=0;api<additionalParamArr.length();api++)
				{
					JSONObject additionalParamJsonObj=additionalParamArr.getJSONObject(api);
					OrchestrationAdditionalParam additionalParam=new OrchestrationAdditionalParam();
					additionalParam.setOrchestrationId(additionalParamJsonObj.getLong("ORCHESTRATION_ID"));
					additionalParam.setParamName(additionalParamJsonObj.getString("PARAM_NAME"));
					additionalParam.setParamType(additionalParamJsonObj.getString("PARAM_TYPE"));
					additionalParam.setActionType(additionalParamJsonObj.getString("ACTION_TYPE"));
					additionalParam.setIsEnabled(additionalParamJsonObj.getBoolean("IS_ENABLED"));
					additionalParamList.add(additionalParam);
				}
				orchestration.setOrchestrationAdditionalParams(additionalParamList);
				
				orchestration.setOrchestrationUrl(metaTableJsonObj.getString("ORCHESTRATION_URL"));
				orchestration.setGroupId(metaTableJsonObj.getLong("GROUP_ID"));
				orchestration.setRestful(metaTableJsonObj.getBoolean("IS_RESTFUL"));
				// These flags are read as strings through isTrue, so only "true" in any letter
				// case sets them; any other text gives false.
				orchestration.setSystemGenerated(isTrue(metaTableJsonObj.getString("IS_SYSTEM_GENERATED")));
				orchestration.setAuthentication(isTrue(metaTableJsonObj.getString("IS_AUTHENTICATION")));
				orchestration.setOrchestrationCategory(metaTableJsonObj.getString("ORCHESTRATION_CATEGORY"));
				orchestration.setLocationContextRequired(isTrue(metaTableJsonObj.getString("IS_LOCATION_CONTEXT_REQUIRED")));
				orchestration.setRequestStream(metaTableJsonObj.getBoolean("IS_REQUEST_STREAM"));
				orchestration.setResponseStream(metaTableJsonObj.getBoolean("IS_RESPONSE_STREAM"));
				orchestration.setDataTransitEps(isTrue(metaTableJsonObj.getString("IS_DATA_TRANSIT_EPS")));
				
				// Get the OrchestrationTable Array
				JSONArray orchestrationTableArr = metaTableJsonObj.getJSONArray("ORCHESTRATION_TABLE");
				List<OrchestrationTable> orchestrationTableList = new ArrayList<OrchestrationTable>();
				for (int j = 0; j < orchestrationTableArr.length(); j++) {
					JSONObject orchestrationTableJsonObj = orchestrationTableArr.getJSONObject(j);
					OrchestrationTable orchestrationTable = new OrchestrationTable();
					orchestrationTable.setOrchestrationId(orchestrationTableJsonObj.getLong("ORCHESTRATION_ID"));
					orchestrationTable.setTableName(orchestrationTableJsonObj.getString("TABLE_NAME"));
					orchestrationTable.setDynamicTable(isTrue(orchestrationTableJsonObj.getString("IS_DYNAMIC_TABLE")));
					orchestrationTable.setTableObjectName(orchestrationTableJsonObj.getString("TABLE_OBJECT_NAME"));
					orchestrationTable.setTableJoinOrder(orchestrationTableJsonObj.getLong("TABLE_JOIN_ORDER"));
					orchestrationTable.setClassName(orchestrationTableJsonObj.getString("CLASS_NAME"));
					
					orchestrationTable.setGroupId(orchestrationTableJsonObj.getLong("GROUP_ID"));
					orchestrationTable.setTableObjectType(orchestrationTableJsonObj.getString("TABLE_OBJECT_TYPE"));
					orchestrationTable.setActionType(orchestrationTableJsonObj.getString("ACTION_TYPE"));
					
					orchestrationTable.setTableType(orchestrationTableJsonObj.getString("TABLE_TYPE"));
					// The table type used to match class names is forced to "ROA" for RESTful
					// orchestrations, while the stored tableType keeps its JSON value.
					String tableType = orchestrationTable.getTableType();
					if(orchestration.isRestful()){
						tableType = "ROA";
					}
					
					// The first ClassNameDetails whose orchestration id, table type and class name
					// all match (the last two ignoring case) swaps in its updated class name.
					// Without a match, the JSON class name stays. classNameDetails must not be
					// null.
					for(ClientSDKInitialization.ClassNameDetails classNameDetailsObj : classNameDetails){
						if(classNameDetailsObj.getOrchestrationId() == orchestrationTable.getOrchestrationId() && (classNameDetailsObj.getTableType().equalsIgnoreCase(tableType) && classNameDetailsObj.getClassName()
								.equalsIgnoreCase(orchestrationTable.getClassName()))){
							orchestrationTable.setClassName(classNameDetailsObj.getUpdatedClassName());
							break;
						}
					}
					
					 JSONArray orchestrationTableColumnArr = orchestrationTableJsonObj.getJSONArray("ORCHESTRATION_TABLE_COLUMN");
					List<OrchestrationTableColumn> orchestrationTableColumnList = new ArrayList<OrchestrationTableColumn>();
					for (int k = 0; k < orchestrationTableColumnArr.length(); k++) {
						JSONObject orchestrationTableColumnJsonObj = orchestrationTableColumnArr.getJSONObject(k);
						OrchestrationTableColumn orchestrationTableColumn = new OrchestrationTableColumn();
						orchestrationTableColumn.setColumnName(orchestrationTableColumnJsonObj.getString("COLUMN_NAME"));
						orchestrationTableColumn.setDataType(orchestrationTableColumnJsonObj.getString("DATA_TYPE"));
						orchestrationTableColumn.setIndexRequired(isTrue(orchestrationTableColumnJsonObj.getString("IS_INDEX_REQUIRED")));
						orchestrationTableColumn.setIndexType(orchestrationTableColumnJsonObj.getString("INDEX_TYPE"));
						orchestrationTableColumn.setPrimaryKey(isTrue(orchestrationTableColumnJsonObj.getString("IS_PRIMARY_KEY")));
						orchestrationTableColumn.setDynamicColumn(isTrue(orchestrationTableColumnJsonObj.getString("IS_DYNAMIC_COLUMN")));
						orchestrationTableColumn.setActionType(orchestrationTableColumnJsonObj.getString("ACTION_TYPE"));
						orchestrationTableColumn.setParamType(orchestrationTableColumnJsonObj.getString("PARAM_TYPE"));
						orchestrationTableColumn.setIsEncryptable(isTrue(orchestrationTableColumnJsonObj.getString("IS_ENCRYPTABLE")));
						orchestrationTableColumn.setContentType(orchestrationTableColumnJsonObj.getString("DEFINITION_CONTENT_TYPE"));
						orchestrationTableColumnList.add(orchestrationTableColumn);
					}
					orchestrationTable.setOrchestrationTableColumn(orchestrationTableColumnList);
					orchestrationTableList.add(orchestrationTable);
				}
				orchestration.setOrchestrationTable(orchestrationTableList);
				// Get the OrchestationAuthProvider Array
				JSONArray orchestrationAuthProviderArr = metaTableJsonObj.getJSONArray("ORCHESTRATION_AUTH_PROVIDER");
				List<OrchestrationAuthProvider> orchestrationAuthProviderList = new ArrayList<OrchestrationAuthProvider>();
				for (int oAp = 0; oAp < orchestrationAuthProviderArr.length(); oAp++) {
					JSONObject orchestrationAuthProviderJsonObj = orchestrationAuthProviderArr.getJSONObject(oAp);
					OrchestrationAuthProvider orchestrationAuthProvider = new OrchestrationAuthProvider();
					orchestrationAuthProvider.setOrchestrationId(orchestrationAuthProviderJsonObj.getLong("ORCHESTRATION_ID"));
					orchestrationAuthProvider.setProviderId(orchestrationAuthProviderJsonObj.getLong("PROVIDER_ID"));
					orchestrationAuthProviderList.add(orchestrationAuthProvider);
				}
				orchestration.setOrchestrationAuthProviders(orchestrationAuthProviderList);
				// Get the App Version Array
				JSONArray appVersionNumberArr = metaTableJsonObj.getJSONArray("APP_VERSION_NUMBER");
				List<AppVersionNumber> appVersionNumberList = new ArrayList<AppVersionNumber>();
				for (int aVn = 0; aVn < appVersionNumberArr.length(); aVn++) {
					AppVersionNumber appVersionNumber = new AppVersionNumber();
					appVersionNumber.setOrchestrationId(orchestration.getOrchestrationId());
					// Elements may be JSON numbers or numeric strings, since both go through
					// toString: 3 and "3" both give 3L. Non-numeric text throws
					// NumberFormatException, which becomes GenericException.
					appVersionNumber.setAppVersion(Long.parseLong(appVersionNumberArr.get(aVn).toString()));
					appVersionNumberList.add(appVersionNumber);
				}
				orchestration.setAppVersionNumbers(appVersionNumberList);
				clientSDKOrchestrationList.add(orchestration);
			}
			clientSDKMetaJSON.setOrchestrations(clientSDKOrchestrationList);
			
			return clientSDKMetaJSON;
		} catch (JSONException e){
			throw new JSONParseException(ExceptionConstants.JSON_ERRORCODE, e.getMessage(), e);
		} catch (Exception e) {
			throw new GenericException(ExceptionConstants.GENERIC_ERRORCODE, e.getMessage(), e);
		}
	}
	/*
	 * Returns true if the passed string is "TRUE", ignoring case
	 */
	private boolean isTrue(String string) {
		// Returns false for null and for any text other than "true" in some letter case.
		if (string != null && string.equalsIgnoreCase("TRUE"))
			return true;
		else
			return false;
	}

	/*
	 * Construct Where condition from request entities and Request Map Variables
	 */
	public String constructWhereCondition(HashMap<Long, HashMap<String, ArrayList<String>>> requestMap,List<Entity> reqList, ConnectorTransfer ct) throws Exception{
		// Stays null when no matching non-null field value is found, and null is then returned.
		String constructedWhereCondition = null;		
		HashMap <Long,HashMap<String, ArrayList<String>>> reqMap = ct.getRequestMap();
		// The request map is read with keys 1 to size, so its keys must run from 1 with no gaps; a
		// missing key makes get return null and the loop fail.
		for(long i=1; i<= reqMap.size();i++)
		{
			
			for(String key : reqMap.get(i).keySet())
			{
				
				for(int index=0;index<reqList.size();index++)
				{
					Entity entity=reqList.get(index);
					Log.i(TAG+"-EntityName", entity.getClass().getName(), "14", "sdk");
					// Keys have the form "TABLE_OBJECT_NAME|CLASS_NAME". A key without a "|" makes
					// index 1 throw ArrayIndexOutOfBoundsException.
					String table_obj_name=key.split("\\|")[0];
					String class_name=key.split("\\|")[1];
					Log.d(TAG+"-Key", table_obj_name+"|"+class_name, "14", "sdk");
					
					Log.d(TAG, "Class name is : "+class_name);
					Log.d(TAG, "entity.getClass().getName() : "+entity.getClass().getName());
					Log.d(TAG, "entity.getClass().getSimpleName() is : "+entity.getClass().getSimpleName());
					
					
					// Only entities whose class matches the key's class name contribute
					// conditions.
					if(AppUtility.getInstance(ClientSDKHelper.getContext()).isTableAndEntityClassNameMatching(class_name, entity))
					{
						// Each entry has the form "column|datatype|type". split always yields at
						// least one element, so col_name is always set, and only col_name is used
						// to pick the field.
						ArrayList<String> req=reqMap.get(i).get(key);
						String col_name = null;
						String col_datatype = null;
						String col_type = null;
						for(int reqIndex=0;reqIndex<req.size();reqIndex++)
						{
							if(req.get(reqIndex).split("\\|").length >0)
								col_name=req.get(reqIndex).split("\\|")[0];
							if(req.get(reqIndex).split("\\|").length >1)
								col_datatype=req.get(reqIndex).split("\\|")[1];
							if(req.get(reqIndex).split("\\|").length >2)
								col_type=req.get(reqIndex).split("\\|")[2];
							Field[] attributes = entity.getClass().getDeclaredFields();
							for (Field field : attributes) {
								field.setAccessible(true);
								Log.d(TAG+"-field", field.getName(), "14", "sdk");
								// Field names are matched to the column ignoring case. Fields
								// whose value is null add no condition.
								if(field.getName().equalsIgnoreCase(col_name)){
									if (field.get(entity)!= null){
										if(col_name!=null)
										{
										// Single quotes in values are doubled to keep the literal intact
										String value = String.valueOf(field.get(entity)).replace("'", "''");
										// Every value is quoted as text. An entity with name
										// "O'Neil" and id 5 gives "name = 'O''Neil' and id = '5'".
										if(constructedWhereCondition==null)
											constructedWhereCondition=col_name+" = '"+value+"'";
										else 
											constructedWhereCondition=constructedWhereCondition+" and "+col_name+" = '"+value+"'";
										}
									} 
								}
							}
						}
					}
				}
			}
		}
		return constructedWhereCondition == null ? null : constructedWhereCondition.trim();
	}
	/*
	 * Construct JSON Body from request entities
	 */
	public void constructJSONBody(HashMap<Long, HashMap<String, ArrayList<String>>> requestMap,List<Entity> reqList, JsonWriter writer) throws SDKException {
		// Every String goes through EscapeStringSerializer, so newlines, carriage returns and
		// single quotes are escaped before Gson writes them.
		GsonBuilder gsonBuilder = new GsonBuilder();
		gsonBuilder.registerTypeAdapter(String.class, new EscapeStringSerializer());
		Gson gson = gsonBuilder.create();
          // Two or more entities are written as a JSON array, and a single entity as a bare object
          // using its runtime class. An empty list makes get(0) throw IndexOutOfBoundsException.
          if(reqList.size()>1){
        	  gson.toJson(reqList,List.class,writer);
          }else{
        	  gson.toJson(reqList.get(0),reqList.get(0).getClass(),writer);
          }
	}
	/*
	 * Escapes new lines, carriage returns and single quotes in serialized strings
	 */
	private static class EscapeStringSerializer implements JsonSerializer<String> {

		public static String escapeJS(String string) {
			// Replacements run in order on the running result. For example, a real newline becomes
			// the two characters backslash and n, and ' becomes backslash and '.
			final String[][] replacements = {{"/", "/"}, {"\n", "\\n"}, {"\r", "\\r"}, {"'", "\\'"}};
			for (String[] replacement : replacements) {
				string = string.replace(replacement[0], replacement[1]);
			}
			return string;
		}

		@Override public JsonElement serialize(String src, Type type, JsonSerializationContext context) {
			return new JsonPrimitive(escapeJS(src));
		}
	}
	/*
	 * Read the HTTP response stream into a string
	 * 
	 */
	protected String getHttpResponse(InputStream inputStream) throws SDKException {
		// Lines are joined without separators, so line breaks in the body are dropped; each line
		// is also logged as it is read.
		BufferedReader reader = null;
		String result = "";
		reader = new BufferedReader(new InputStreamReader(inputStream));
		try {
			String line = "";
			while ((line = reader.readLine()) != null) {
				Log.i(TAG, line, "14", "sdk");
				result += line;
			}

		} catch (IOException e) {
			throw new GenericException(ExceptionConstants.IO_ERRORCODE, e.getMessage(), e);
		} catch (Exception e) {
			throw new GenericException(ExceptionConstants.GENERIC_ERRORCODE, e.getMessage(), e);
		}
		return result;
	}
	/*
	 * Parse the JSON Response
	 * 
	 */
	public List<Object> parseJsonResponse(String orchCategory,String reqContentType, HashMap<Long, HashMap<String, ArrayList<String>>> resMap, InputStream in, String responseStatus) throws SDKException {

		// Only the first key of response map entry 1 is used. It has the form
		// "TABLE_OBJECT_NAME|CLASS_NAME|TABLE_OBJECT_TYPE", and any missing parts stay null.
		Iterator<String> it = resMap.get(1l).keySet().iterator();
		Entity resentity = null;	
		String key=it.next();
		String tableObjName = null;
		String resClassName = null;
		String tableObjType = null;
		Class resclass = null;
		
		if(key.split("\\|").length > 0)
			tableObjName=key.split("\\|")[0];
		if(key.split("\\|").length > 1)
			resClassName=key.split("\\|")[1];
		if(key.split("\\|").length > 2)
			tableObjType=key.split("\\|")[2];

		Log.d(TAG+"-tableObjType ", tableObjType+"", "14", "sdk");
		Log.d(TAG+"-tableObjName ", tableObjName+"", "14", "sdk");
		Log.d(TAG+"-resClassName ", resClassName+"", "14", "sdk");

		GsonBuilder gsonBuilder = new GsonBuilder();
		gsonBuilder.setPrettyPrinting();
		gsonBuilder.serializeSpecialFloatingPointValues();
		Gson gson = gsonBuilder.create();
		
		List<Object> final_resentity = new ArrayList<Object>();
		JsonReader reader = null;
		String readerName = null;
		CloneInputStream cIS = null;
		try{
			// Reads the whole input into memory once. Each getCopy call then yields a fresh
			// stream, so the error path can read the body again after a failed parse.
			cIS = new CloneInputStream(in);
			
			// The response class must be loadable and have a public no-arg constructor; any
			// failure here goes to the catch block and yields a TJError.
			resclass = Class.forName(resClassName);
			
			Constructor<?> cons = resclass.getConstructor();
			resentity = (Entity) cons.newInstance();
			
			// Multipart storage uploads reply with a plain status object rather than entity JSON.
			// A body containing a "result" key is treated as an error report.
			if (orchCategory.equalsIgnoreCase("STORAGE") && "multipart/form-data".equalsIgnoreCase(reqContentType)) {
					
					String storageResponse = SecurityUtil.getStringFromInputStream(cIS.getCopy());
					android.util.Log.e(TAG, "storageResponse - "+storageResponse);
					JSONObject storageJsonObj = new JSONObject(storageResponse);
					TJError tjError = new TJError();
					boolean isResponseTJError = true;
					// getString throws when "result" is absent, which is how the non-error case is
					// detected.
					try{
						storageJsonObj.getString("result");
					}catch(Exception e){
						isResponseTJError = false;
					}
					if(!isResponseTJError){
						// Only the entity's "status" field (matched ignoring case) is filled; its
						// other fields keep their constructor values.
						Field[] attributes = resentity.getClass().getDeclaredFields();
						for (Field field : attributes) {
							if(field.getName().equalsIgnoreCase("status")){
								field.setAccessible(true);
								field.set(resentity, storageJsonObj.getString("status"));
								break;
							}
						}
						final_resentity.add(resentity);
					}else {
						// The "result" value is itself a JSON string that holds status, code and
						// msg.
						JSONObject errorJson=new JSONObject(storageJsonObj
								.getString("result"));
						String status="Error";
						String code="TJST1001";
						String msg="Data not accepted";
						if (errorJson.getString("status") != null)
							status = errorJson.getString("status");
						if (errorJson.getString("code") != null)
							code = errorJson.getString("code");
						if (errorJson.getString("msg") != null)
							msg = errorJson.getString("msg");
						
						tjError.setErrorCode(code);
						tjError.setErrorMessage(status+" - "+msg);
						final_resentity.add(tjError);
					}
			}else{
			Log.d("Res Class", resClassName);
			reader = new JsonReader(
					new InputStreamReader(cIS.getCopy(), "UTF-8"));
			// Lenient mode lets JsonReader accept input that strict JSON would reject.
			reader.setLenient(true);
			Log.d(TAG, "responseStatus : " + responseStatus);
			// On any status other than "success", the whole body is read as a TJError.
			if (responseStatus.equalsIgnoreCase("success")) {

				// For an object, only the first property name is read. If it equals the table
				// object name, its value is one entity or an array of entities. Otherwise the
				// value after that name is read as a TJError, so {"error":{...}} yields a TJError
				// built from the inner object.
				if (reader.peek() == JsonToken.BEGIN_OBJECT) {

					reader.beginObject();
					readerName = reader.nextName();

					if (readerName.equalsIgnoreCase(tableObjName)) {
						Log.d(TAG, "Parsing JSON Response");
						if (reader.peek() == JsonToken.BEGIN_ARRAY) {

							reader.beginArray();

							while (reader.hasNext()) {

								Entity entityObj = gson.fromJson(reader,
										resclass);
								final_resentity.add(entityObj);
							}
							reader.endArray();

						} else {
							Entity entityObj = gson.fromJson(reader, resclass);
							final_resentity.add(entityObj);
						}
					} else {
						Entity entityObj = gson.fromJson(reader, TJError.class);
						final_resentity.add(entityObj);
					}
					// A second property in the top-level object makes endObject throw, and control
					// passes to the catch block.
					reader.endObject();

				} else if (reader.peek() == JsonToken.BEGIN_ARRAY) {

					reader.beginArray();

					// An array carries no name: its elements are the table's entities.
					Log.d(TAG, "Parsing JSON Response");
					while (reader.hasNext()) {
						Entity entityObj = gson.fromJson(reader, resclass);
						final_resentity.add(entityObj);
					}

					reader.endArray();
				}

			} else {

					// reader was assigned above, so this branch always parses the body as a
					// TJError.
					if (reader != null) {
						Entity entityObj = gson.fromJson(reader, TJError.class);
						final_resentity.add(entityObj);
						Log.d(TAG, "Proxy error values : "
								+ entityObj.toString());
					}

			}

			if (reader != null) {
				reader.close();
			}
			
			
			}
		}catch (Exception e){
			// Any failure appends one TJError after whatever entities were already added. If JSON
			// reading had started, the buffered body is parsed again as a plain object and mapped
			// to TJError with the raw object attached; otherwise a TJRE101 error is built.
			e.printStackTrace();
			String errorMsg = "";
			TJError error = new TJError();
			// reader stays null in the storage branch and when setup fails before JSON reading
			// starts, so those failures always give TJRE101.
			if(reader != null){
		      try {
		    	JSONObject errorJson = getJsonObject(cIS.getCopy());  
		    	if(errorJson != null){
		    		System.out.println("jsonObj.toString() "+errorJson.toString());	    		
		    		error=gson.fromJson(errorJson.toString(), TJError.class);
		    		error.setJsonObj(errorJson);
		    	}else{
		    		errorMsg = "Undefined response from Sever!";
					error.setErrorCode("TJRE101");
					error.setErrorMessage(errorMsg);
		    	}
			} catch (Exception e1) {
				e1.printStackTrace();
				errorMsg = "Undefined response from Sever!";
				error.setErrorCode("TJRE101");
				error.setErrorMessage(errorMsg);
			}
			}else{
				errorMsg = "Undefined response from Sever!";
				error.setErrorCode("TJRE101");
				error.setErrorMessage(errorMsg);
			}
			final_resentity.add(error);
		}
		return final_resentity;
	}

/**
 * Copies the entire input stream into memory in the constructor. A read error is printed, and the
 * bytes copied so far are kept.
 */
public class CloneInputStream {
	private InputStream _is;
	private ByteArrayOutputStream _copy = new ByteArrayOutputStream();

	public CloneInputStream(InputStream is) {
		this._is = is;
		try {
			copy();
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}

	// returns the bytes read, counted in whole buffer lengths
	private int copy() throws IOException {
		int res = 0;
		int bytes_read = 0;
		byte[] buf = new byte[1024];
		// Reads until read returns -1, writing only the bytes actually read from each 1024-byte
		// buffer.
		while (-1 != (bytes_read = _is.read(buf))) {
			res += buf.length;
			_copy.write(buf, 0, bytes_read);
		}
		return res;
	}

	// returns the InputStream copy as an InputStream
	public InputStream getCopy() {
		// Each call wraps a fresh copy of the buffered bytes, so callers never share a read
		// position.
		return new ByteArrayInputStream(_copy.toByteArray());
	}
}
	/*
	 * Function to retrieve the list of entity which is been filled with result from
	 * the SQLite Database
	 * 
	 */
	public List<Entity> fillOfflineResponseEntity(Entity resentity, Cursor cursor) throws SDKException {
		Log.i("fillOfflineResponseEntity", "INSIDE OFF LINE ENTITY", "14", "sdk");
		List<Entity> readData = new ArrayList<Entity>();
		String[] columnNames= cursor.getColumnNames();
		while(cursor.moveToNext()){
			// Cursor values are read through a running position that starts at column 2 and moves
			// on only after a field is handled. It is separate from the column index j used to
			// look up column names.
			int cursorIndex=2;
			Entity entity=null;
			/*---------------To create a new Instance for the object-------------*/
			try {
				// A new instance of the template entity's class is created for each row through
				// its public no-arg constructor. On failure, the cursor is closed before
				// GenericException is thrown.
				Class c = Class.forName(resentity.getClass().getName());
				Constructor<?> cons;
				cons = c.getConstructor();
				entity = (Entity) cons.newInstance();
			} catch (Exception e) {
				cursor.close();
				e.printStackTrace();
				throw new GenericException(ExceptionConstants.GENERIC_ERRORCODE, e.getMessage(), e);
			}
				
			// For each column, the first declared field whose name equals the column name
			// (ignoring case) is the one handled.
			for (int j = 0; j < cursor.getColumnCount(); j++) {
				
				String currentColumnName= columnNames[j];
				/*--------Reflect the attributes of the object-------------*/
				Field[] attributes = entity.getClass().getDeclaredFields();
				for (Field field : attributes) {
					
					Class fieldType = field.getType();
					String dataType = fieldType.getSimpleName();
					field.setAccessible(true);
					
					if(field.getName().equalsIgnoreCase(currentColumnName)){
						// Fields named Is_Synced, Id or __Id are never filled and do not advance
						// cursorIndex.
						if(!field.getName().equalsIgnoreCase("Is_Synced") && !field.getName().equalsIgnoreCase("Id") && !field.getName().equalsIgnoreCase("__Id")){
							/*-----------------Set the column value -----------------*/
							try {
								// Only the simple type names String, Long, Boolean and Number are
								// set, compared ignoring case, so primitive long also matches.
								// Boolean is parsed from text and is true only for "true" in any
								// case. A field of any other type is left unset, but cursorIndex
								// still advances.
								if(dataType.equalsIgnoreCase("String"))
									field.set(entity,cursor.getString(cursorIndex));
								else if(dataType.equalsIgnoreCase("Long"))
									field.set(entity,cursor.getLong(cursorIndex));
								else if(dataType.equalsIgnoreCase("Boolean"))
									field.set(entity,Boolean.valueOf(cursor.getString(cursorIndex)));
								else if(dataType.equalsIgnoreCase("Number"))
									field.set(entity,cursor.getLong(cursorIndex));
								cursorIndex++;
							} catch (Exception e) {
								cursor.close();
								throw new GenericException(ExceptionConstants.GENERIC_ERRORCODE, e.getMessage(), e);
							} 
							// Stops at the first matching field so a column is applied once.
							break;
						}
					}
						
				}
			}
			readData.add(entity);
		}
		// The cursor is closed here on success and before each thrown exception, so callers must
		// not reuse it.
		cursor.close();
		return readData;
	}
	
	/**
	 * Reads every asset meta JSON and sets appVersion from the primary app's CLIENT_SDK_JSON. The
	 * comparison with the app name is case-sensitive. A missing APP_VERSION is logged and leaves
	 * appVersion as it was.
	 */
	public void versionCheck(Context c) throws SDKException {
		try{
		ArrayList<String> metaJsonList;
		metaJsonList = AppUtility.getInstance(c).readAppsMetaJsonFromAssets(c);
		String primaryAppName= ClientSdkConfiguration.getInstance().getPrimaryAppName();
		if (metaJsonList!=null && metaJsonList.size()>0)
		{
				
		for (String s:metaJsonList){
			
		  
		  JSONObject json = new JSONObject(AppUtility.getInstance(c).getMetaDataFromMetaJson(c, s));
		 
		  JSONObject data = json.getJSONObject("data");
		  
		  String appName=data.getString("APP_NAME");
		  if(appName.equals(primaryAppName))
		  {
		 JSONObject clientSdk=data.getJSONObject("CLIENT_SDK_JSON");
		 try
			{
		 // If more than one meta JSON carries the primary app's name, the last one read sets the
		 // value.
		 appVersion=clientSdk.getLong("APP_VERSION");
			}
			catch(Exception e)
			{
				Log.i(TAG,"No version check params in metajson","4", "sdk");
			}
		   
		  }
		}
		 Log.i(TAG+"VersionCheck - Id",appVersion+"", "4", "sdk");
		}
		}
		 catch (JSONException e){
				throw new JSONParseException(ExceptionConstants.JSON_ERRORCODE, e.getMessage(), e);
			} catch (Exception e) {
				throw new GenericException(ExceptionConstants.GENERIC_ERRORCODE, e.getMessage(), e);
			}

	}

/**
 * Returns null instead of throwing when the text is not a valid JSON object.
 */
public static JSONObject getJsonObject(String jsonText) {
	try {
		System.out.println("responseStrBuilder "+jsonText);
		return new JSONObject(jsonText);
	} catch (JSONException e) {
		e.printStackTrace();
		return null;
	}
}
/**
 * Lines are joined without separators before parsing; null is returned on a read error or when the
 * text is not a JSON object.
 */
private JSONObject getJsonObject(InputStream inputStreamObject) {
	try {
		BufferedReader streamReader = new BufferedReader(new InputStreamReader(inputStreamObject, "UTF-8"));
		StringBuilder responseStrBuilder = new StringBuilder();
		String inputStr;
		while ((inputStr = streamReader.readLine()) != null)
			responseStrBuilder.append(inputStr);
		System.out.println("responseStrBuilder "+responseStrBuilder);
		return getJsonObject(responseStrBuilder.toString());
	} catch (IOException e) {
		e.printStackTrace();
		return null;
	}
}
}
