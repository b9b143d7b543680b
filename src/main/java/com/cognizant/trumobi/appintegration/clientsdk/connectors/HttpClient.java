/*
 * Builds the HTTP request for one orchestration call, sends it through a shared HTTPConnector and
 * turns the reply into a list of Entity objects. submitToTrujunction first calls
 * constructRequestURL and then constructRequestHeader. Both walk the ConnectorTransfer request
 * map, read request-entity fields by reflection, and add enabled OrchestrationAdditionalParam rows
 * from the metadata DB. It then picks a JSON or multipart send from the content type and the
 * action type, optionally decrypts the body, and routes the stream to JSONHandler, BinaryHandler
 * or a Gson parse. getInstance must run first, because it creates the connector that every send
 * uses.
 */
package com.cognizant.trumobi.appintegration.clientsdk.connectors;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Base64;

import com.cognizant.trumobi.appintegration.clientsdk.context.SessionContext;
import com.cognizant.trumobi.appintegration.clientsdk.context.TJEPSContextObject;
import com.cognizant.trumobi.appintegration.clientsdk.context.TJEPSMiscObject;
import com.cognizant.trumobi.appintegration.clientsdk.core.ClientSDKHelper;
import com.cognizant.trumobi.appintegration.clientsdk.core.ClientSdkConfiguration;
import com.cognizant.trumobi.appintegration.clientsdk.core.ConnectorTransfer;
import com.cognizant.trumobi.appintegration.clientsdk.core.SecurityUtil;
import com.cognizant.trumobi.appintegration.clientsdk.db.Entity;
import com.cognizant.trumobi.appintegration.clientsdk.db.EntityDao;
import com.cognizant.trumobi.appintegration.clientsdk.exception.ExceptionConstants;
import com.cognizant.trumobi.appintegration.clientsdk.exception.GenericException;
import com.cognizant.trumobi.appintegration.clientsdk.exception.JSONParseException;
import com.cognizant.trumobi.appintegration.clientsdk.exception.NetworkException;
import com.cognizant.trumobi.appintegration.clientsdk.exception.SDKException;
import com.cognizant.trumobi.appintegration.clientsdk.model.AutoEPSResponse;
import com.cognizant.trumobi.appintegration.clientsdk.model.BulkTransactionStatus;
import com.cognizant.trumobi.appintegration.clientsdk.model.OrchestrationAdditionalParam;
import com.cognizant.trumobi.appintegration.clientsdk.model.Result;
import com.cognizant.trumobi.appintegration.clientsdk.model.ServerParams;
import com.cognizant.trumobi.appintegration.clientsdk.util.AppUtility;
import com.cognizant.trumobi.appintegration.clientsdk.util.Log;
import com.cognizant.trumobi.appintegration.clientsdk.util.SecuredPreferences;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.stream.JsonReader;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * This class handles delegating of Connector request to 
 * appropriate HttpConnectors.
 * 
 */
public class HttpClient {
	
	/**
	 * Parsers for JSON and binary replies, fetched once per instance and used only in
	 * submitToTrujunction.
	 */
	JSONHandler jsonHandler = JSONHandler.getInstance();
	BinaryHandler binaryHandler = BinaryHandler.getInstance();
	/**
	 * Shared by every send method and assigned only inside getInstance, when the singleton is
	 * first created.
	 */
	private static HTTPConnector httpConnector = null;
	private static HttpClient httpClient;
	private static String TAG=HttpClient.class.getSimpleName();
	/**
	 * Both flags are read from resource strings when the instance is built; parseBoolean yields
	 * false for null or for any text other than "true" in any case.
	 */
	Boolean mockUrlEnabled = Boolean.parseBoolean(SecurityUtil.getResourceString("mock_url_enabled"));
	Boolean clientSDKMockEnabled = Boolean.parseBoolean(SecurityUtil.getResourceString("mock_enabled"));

	private HttpClient() {
		// Default Constructor
	}

	/**
	 * Lazily creates the single instance together with the connector on the first call; later
	 * calls return the same object. Any exception during creation is rethrown as a
	 * NetworkException carrying the network error code.
	 */
	public static  HttpClient getInstance() throws SDKException {
		try {
			if (httpClient == null) {
				httpClient = new HttpClient();
				httpConnector = HTTPConnector.getInstance();
			}
		} catch (Exception e) {
			throw new NetworkException(ExceptionConstants.NETWORK_ERRORCODE, e.getMessage(), e);
		}
		return httpClient;
	}
	
	/**
	 * Delegating Connector request to appropriate HttpConnectors.
	 */

	@SuppressWarnings("unchecked")
	public List<Entity> submitToTrujunction(Context c,ConnectorTransfer connectorTransfer) throws SDKException {
	
		// Drives one request end to end. The URL is built before the header map, so URL
		// construction still sees entity values that header construction later sets to null.
		// Exceptions from those two builders propagate as thrown, because they run outside the try
		// below.
		List<Entity> reqList = connectorTransfer.getReqObj();
		List<Entity> resList = connectorTransfer.getResObj();
		String orchestrationName = connectorTransfer.getOrchestrationName();
		String orchCategory = connectorTransfer.getOrchestrationCategory();
		String actionType = connectorTransfer.getActionType();
		HashMap<Long, HashMap<String, ArrayList<String>>> reqMap = connectorTransfer.getRequestMap();
		HashMap<Long, HashMap<String, ArrayList<String>>> resMap = connectorTransfer.getResponseMap();
		String requestContentType = connectorTransfer.getRequestContentType();
		// Example: a STORAGE orchestration whose fieldId is "photo" gives a URL ending in
		// "/fieldId/photo" and a fieldId of "photo"; other categories drop the fieldId on the next
		// lines, so the binary parser gets null.
		RequestURL requestURL = constructRequestURL(connectorTransfer);
		String constructedURL = requestURL.getConstructedUrl();
		String fieldId = requestURL.getFieldId();
		if(!orchCategory.equalsIgnoreCase("STORAGE")) {
        	fieldId=null;
        }
		// resHeader starts empty on every call and is only handed to the connector; nothing in
		// this class reads it afterwards.
		HashMap<String, String> header = constructRequestHeader(connectorTransfer);
		HashMap<String, String> resHeader = new HashMap<String, String>();		
		Log.w(TAG+" - Request ContentType",requestContentType,"14","sdk");
		try {
			
			// Mock URL override for testing, used when mock_enabled and mock_url_enabled are both true
			if(clientSDKMockEnabled && mockUrlEnabled) {
				// The resource key is the orchestration name followed by "_mock_url". When such a
				// resource exists, it replaces the whole built URL, query string included.
				String clientSDKMockEpsURl = SecurityUtil.getResourceString(connectorTransfer.getOrchestrationName()+"_mock_url");
				if(clientSDKMockEpsURl!=null) {
					constructedURL=clientSDKMockEpsURl;
					Log.i(TAG,"mockUrlEnabled!!!!","14","sdk");
				}
			}
			
			// Placeholder details object; one of the two branches below always replaces it.
			HTTPConnector.TJResponseDetails responseDetails = httpConnector.new TJResponseDetails();
			// Every content type other than multipart/form-data, in any letter case, takes the
			// JSON path, including a null content type.
			if (!"multipart/form-data".equalsIgnoreCase(requestContentType)) {

				responseDetails = submitJsonRequest(actionType, constructedURL, reqMap, reqList, header,connectorTransfer,resHeader);

			} else {
				responseDetails = submitMultipartRequest(orchCategory, orchestrationName, actionType, constructedURL,
						reqMap, reqList, header,connectorTransfer,resHeader);
			}
			InputStream responseStream = null;
			// For data-transit calls the whole body is read as UTF-8 lines joined without
			// separators and parsed as JSON. Only its "Encrypted_Data" member is used. It is
			// Base64-decoded and then AES/CBC-decrypted, and the plain text replaces the response
			// stream.
			if (connectorTransfer.isDataTransitEps()) {
				System.out.println("&&& responseDetails.getResponseStream().available() "+responseDetails.getResponseStream().available());
				BufferedReader responseReader = new BufferedReader(new InputStreamReader(responseDetails.getResponseStream(), "UTF-8"));
				StringBuilder responseStrBuilder = new StringBuilder();

				String inputStr;
				while ((inputStr = responseReader.readLine()) != null)
					responseStrBuilder.append(inputStr);
				 System.out.println("responseStrBuilder.toString() "+responseStrBuilder.toString());
				JSONObject responseJson = new JSONObject(responseStrBuilder.toString());
				String encryptedData = responseJson.optString("Encrypted_Data");
				String ENCRYPTION_IV = "0000000000000000";
				String clientSecretkey = AppUtility.makeKey(c);
				
				// The AES key is the 32-byte SHA-256 digest of the client key string, so the
				// cipher runs with a 256-bit key; the IV is the UTF-8 bytes of the fixed
				// 16-character string, one AES block.
				MessageDigest md = MessageDigest.getInstance("SHA-256");
				byte[] key = md.digest(clientSecretkey.getBytes("UTF-8"));
				Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
				cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(ENCRYPTION_IV.getBytes("UTF-8")));
				String decrypted = new String(cipher.doFinal(Base64.decode(encryptedData,Base64.DEFAULT)));

				System.out.println("decrypted "+decrypted.length()+" characters");
				responseStream = new ByteArrayInputStream(decrypted.getBytes());

			}
			
			else {
				responseStream= responseDetails.getResponseStream();
			}
			String responseContentType = responseDetails.getResponseContentType();
			String responseFileName = responseDetails.getResponseFileName();
			String responseStatus = responseDetails.getResponseStatus();
			// A reply without a usable Content-Type falls back to the response content type
			// configured on the transfer.
			if (responseContentType == null || responseContentType.equals("")) {
				responseContentType = connectorTransfer.getResponseContentType();
			}
			// The configured value "dynamic-content-type" is treated as application/bin, so such
			// replies always go to the binary parser.
			if(responseContentType.equalsIgnoreCase("dynamic-content-type")){
				responseContentType = "application/bin";
			}
			Log.w(TAG+" - Response ContentType",responseContentType,"14","sdk");
			// URLs matching one of the special names in isNotAutoEPS skip the normal parsers and
			// are handled by the two branches further down.
			if (isNotAutoEPS(actionType, constructedURL)) {
				// Sync calls ignore the content type and read the whole body as text. A body
				// containing "TRANSACTION_ID" is mapped into one BulkTransactionStatus; any other
				// body yields a list holding a single null element.
				if (connectorTransfer.isInvokedFromSync()) {
					// set bulk insert response
					resList = new ArrayList<Entity>();
					String bulkSyncResponse = getHttpResponse(responseStream);
					if (bulkSyncResponse.contains("TRANSACTION_ID")) {
						Entity bulkResponseEntity = ClientSDKHelper
								.getInstance(ClientSDKHelper.getContext()).fromJson(bulkSyncResponse, new BulkTransactionStatus());
						resList.add(bulkResponseEntity);
					} else {
						resList.add(null);
					}

				} else if (responseContentType.equalsIgnoreCase("application/json")
						|| responseContentType.equalsIgnoreCase("text/plain")) {
					// Both application/json and text/plain go to the JSON handler; the raw cast
					// only reinterprets the returned list's element type.
					resList = (List<Entity>) (List) jsonHandler.parseJsonResponse(orchCategory, requestContentType, resMap, responseStream,
							responseStatus);
				} else {
					// All other content types, including the mapped application/bin, are parsed as
					// binary, with the STORAGE fieldId and the file name taken from the reply.
					resList = binaryHandler.parseBinaryResponse(actionType, responseStream, resMap, responseContentType,
							fieldId, responseFileName);

				}
			} else if (connectorTransfer.getOrchestrationName().equalsIgnoreCase("GetTransactionStatusREAD")) {
				String result = getHttpResponse(responseStream);
				Result epsResponse = (Result) ClientSDKHelper.getInstance(ClientSDKHelper.getContext())
						.fromJson(result, new Result());
				resList = new ArrayList<Entity>();
				resList.add(epsResponse);
			} else {
				resList = processAutoEPSResponse(actionType, constructedURL, responseStream, reqMap, responseStatus);

			}

			// The stream is closed only after whichever parser above has read it.
			if (responseStream != null) {
				responseStream.close();
			}
		
			if (resList != null && !resList.isEmpty()) {
				
				setHeader(resList.get(0), header);

				
			}

			return resList;
		} catch (JSONParseException e) {
			throw e;
		} catch (IOException e) {
			throw new GenericException(ExceptionConstants.IO_ERRORCODE, e.getMessage(), e);
		} catch (Exception e) {
			throw new NetworkException(ExceptionConstants.NETWORK_ERRORCODE, e.getMessage(), e);
		}

	}

	/**
	 * Maps the action type, ignoring case, to the connector's POST, GET, PUT or DELETE call. Only
	 * CREATE and UPDATE send the request map and entities as a body. OAuthLogin passes just the
	 * URL, without headers, and any other action type returns null.
	 */
	private HTTPConnector.TJResponseDetails submitJsonRequest(String actionType, String constructedURL,
			HashMap<Long, HashMap<String, ArrayList<String>>> reqMap, List<Entity> reqList,
			HashMap<String, String> header,ConnectorTransfer connectorTransfer,HashMap<String, String> resHeader) throws SDKException {
		if (actionType.equalsIgnoreCase("CREATE")) {
			return httpConnector.postData(constructedURL, reqMap, reqList, header,connectorTransfer,resHeader);
		} else if (actionType.equalsIgnoreCase("READ")) {
			return httpConnector.getData(constructedURL, header,resHeader);
		} else if (actionType.equalsIgnoreCase("UPDATE")) {
			return httpConnector.putData(constructedURL, reqMap, reqList, header, connectorTransfer,resHeader);
		} else if (actionType.equalsIgnoreCase("DELETE")) {
			return httpConnector.deleteData(constructedURL, header,resHeader);
		} else if (actionType.equalsIgnoreCase("OAuthLogin")) {
			return httpConnector.oauthLogin(constructedURL);
		}
		return null;
	}

	/**
	 * Multipart sends support only CREATE (postFile) and UPDATE (putFile); any other action type
	 * returns null.
	 */
	private HTTPConnector.TJResponseDetails submitMultipartRequest(String orchCategory, String orchestrationName, String actionType,
			String constructedURL, HashMap<Long, HashMap<String, ArrayList<String>>> reqMap, List<Entity> reqList,
			HashMap<String, String> header,ConnectorTransfer connectorTransfer,HashMap<String, String> resHeader) throws SDKException {
		if(actionType.equalsIgnoreCase("CREATE")) {
			return httpConnector.postFile(orchestrationName, orchCategory,constructedURL, reqMap, reqList, header, connectorTransfer,resHeader);
		} else if(actionType.equalsIgnoreCase("UPDATE")) {
			return httpConnector.putFile(orchestrationName, orchCategory,constructedURL, reqMap, reqList, header, connectorTransfer,resHeader);
		} 
		return null;
		
	}
	
	
	/**
	 * Returns false when the URL contains any of the listed names as a substring, or when the
	 * action is exactly "OAuthLogin". That match is case-sensitive, while submitJsonRequest
	 * ignores case. Example: ".../DeviceRegistration/1" returns false, so its reply is parsed as
	 * an AutoEPSResponse.
	 */
	protected boolean isNotAutoEPS(String actionType, String constructedURL) {
		if (constructedURL.contains("DeviceRegistration") 
			|| constructedURL.contains("DeviceReMapping")
			|| constructedURL.contains("CSRFTokenGeneration") 
			|| constructedURL.contains("DeviceMapFlagDetails")
			|| actionType.equals("OAuthLogin") 
			|| constructedURL.contains("GetTransactionStatusREAD")) {
			return false;
		} else {
		
			return true;
		}
	}

	/**
	 * Reads the whole body, maps it with the SDK's fromJson into an AutoEPSResponse, stamps it
	 * with the status taken from the reply, and returns it as a one-element list.
	 */
	private List<Entity> processAutoEPSResponse(String actionType, String constructedURL,
			InputStream iStream, HashMap<Long, HashMap<String, ArrayList<String>>> reqMap, String responseStatus)
			throws SDKException {
		Log.d(TAG + " Status in header", responseStatus, "101", "EPS-HIT");
		
   		String autoEPSResponseStr = getHttpResponse(iStream);
		AutoEPSResponse epsResponse = (AutoEPSResponse) ClientSDKHelper.getInstance(ClientSDKHelper.getContext()).fromJson(autoEPSResponseStr, new AutoEPSResponse());
		epsResponse.setStatus(responseStatus);
		Log.d("EPS Response", "" + epsResponse.toString());		
		List<Entity> epsResponseList = new ArrayList<Entity>();
		epsResponseList.add(epsResponse);
		return epsResponseList;
		

		}
	
	
	/**
	 * True as soon as any network reports the CONNECTED state; a missing service or a null info
	 * array gives false. This class never calls it.
	 */
	protected boolean checkConnectivity(Context c) {
		ConnectivityManager  connectivity = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity != null) {
			NetworkInfo[] info = connectivity.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Joins all lines with no separator, so line breaks in the body are lost, and logs each line
	 * as it goes. A null stream returns null, and bytes are decoded with the default charset. Read
	 * failures become GenericException with the IO code.
	 */
	protected String getHttpResponse(InputStream inputStream) throws SDKException {
		try {
			if (inputStream == null) {
				return null;
			} else {
				// Convert the InputStream into a string
				BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
				String line = "";
				String result = "";
				while ((line = bufferedReader.readLine()) != null) {
					Log.i(TAG+" getHttpResponse", line,"14","sdk");
					result +=line;
				}
				bufferedReader.close();
				return result;
			}
		} catch (Exception e) {
			throw new GenericException(ExceptionConstants.IO_ERRORCODE, e.getMessage(), e);
		}
	}

	/**
	 * Wraps org.json parse errors as JSONParseException with the JSON error code.
	 */
	protected JSONObject getJSONResponse(String result) throws SDKException {
		try {
			return new JSONObject(result);
		} catch (JSONException e) {
			throw new JSONParseException(ExceptionConstants.JSON_ERRORCODE, e.getMessage(), e);
		}

	}
	
	/**
	 * Gzips the UTF-8 bytes of the request. The stream is closed in finally before toByteArray, so
	 * the gzip trailer is written into the buffer first. After an I/O error it returns whatever
	 * bytes were written up to that point.
	 */
	public byte[] compressRequest(String request) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		GZIPOutputStream gzos = null;
		try {
			gzos = new GZIPOutputStream(baos);
			gzos.write(request.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (gzos != null)
				try {
					gzos.close();
				} catch (IOException ignore) {
				}
		}
		return baos.toByteArray();
	}
	
	/**
	 * Wraps the stream for gzip decoding. The GZIPInputStream constructor reads the gzip header,
	 * and if that fails the original reference is returned and the error is only printed.
	 */
	protected InputStream uncompressResponse(InputStream instream) {
		try {
			instream = new GZIPInputStream(instream);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return instream;
	}


	/**
	 * This method constructs the request URL with PATH_PARAM and
	 * QUERY_PARAM values as defined in respective Metadata DB
	 * connected to each orchestration
	 */

	@SuppressWarnings("unchecked")
	public RequestURL constructRequestURL(ConnectorTransfer ct) throws SDKException {
		String constructedURL = ct.getOrchestrationUrl();
		String fieldIdValue = null;
		constructedURL = constructedURL.replaceAll("\\s", "");
		if (constructedURL.contains("?") && !ct.getActionType().equals("OAuthLogin")) {
			String url[] = constructedURL.split("\\?");
			constructedURL = url[0];

		}
		String constructedValue = null;
		HashMap<Long, HashMap<String, ArrayList<String>>> reqMap = ct.getRequestMap();
		boolean urlHasQueryParam = false;
		boolean urlFieldIdAdded = false;
		try {
			if (ct.getReqObj() != null && ct.getReqObj().get(0) != null && !ct.getActionType().equals("OAuthLogin")) {
				// The request map is read with Long keys from 1 up to its size, so its keys are
				// expected to be exactly 1..size. Each inner key has the form "table|class".
				for (long i = 1; i <= reqMap.size(); i++) {
					Iterator<String> iterator = reqMap.get(i).keySet().iterator();
					while (iterator.hasNext()) {
						String key = iterator.next();
						for (int index = 0; index < ct.getReqObj().size(); index++) {
							if (ct.getReqObj().get(index) != null) {
								Entity entity = ct.getReqObj().get(index);
								// Only entities whose class matches the class part of the key
								// contribute. Each column entry has the form "name|datatype|type",
								// and type decides PATH_PARAM or QUERY_PARAM.
								String table_obj_name = key.split("\\|")[0];
								String class_name = key.split("\\|")[1];
								Log.d(TAG + "-Key", table_obj_name + "|" + class_name, "14", "sdk");
								Log.d(TAG, "Class name is : " + class_name);
								Log.d(TAG, "entity.getClass().getName() : " + entity.getClass().getName());
								Log.d(TAG, "entity.getClass().getSimpleName() is : " + entity.getClass().getSimpleName());
								if (AppUtility.getInstance(ClientSDKHelper.getContext())
										.isTableAndEntityClassNameMatching(class_name, entity)) {
									ArrayList<String> req = reqMap.get(i).get(key);
									String col_name = null;
									String col_datatype = null;
									String col_type = null;
									for (int index2 = 0; index2 < req.size(); index2++) {
										if (req.get(index2).split("\\|").length > 0) {
											col_name = req.get(index2).split("\\|")[0];
										}
										if (req.get(index2).split("\\|").length > 1) {
											col_datatype = req.get(index2).split("\\|")[1];
										}
										if (req.get(index2).split("\\|").length > 2) {
											col_type = req.get(index2).split("\\|")[2];
										}
										// Columns match declared fields by name, ignoring case.
										// Fields inherited from superclasses are not searched, and
										// fields holding null are skipped.
										Field attributes[] = entity.getClass().getDeclaredFields();
										for (Field field : attributes) {
											field.setAccessible(true);
											if (field.getName().equalsIgnoreCase(col_name)) {
												if (field.get(entity) != null) {
													String dataType = field.getType().getSimpleName();
													String param = null;
													// For PATH_PARAM the placeholder is "col/<val>" for
													// STORAGE and "table|col/<val>" otherwise. Example:
													// ID=42 in table ORDER turns ".../ORDER|ID/<val>"
													// into ".../ORDER|ID/42". Without a placeholder the
													// URL gets "/ORDER|ID/42" appended.
													if (col_type != null && col_type.equalsIgnoreCase("PATH_PARAM")) {
														if (ct.getOrchestrationCategory() != null && ct.getOrchestrationCategory().equalsIgnoreCase("STORAGE")) {
															param = col_name+"/";
														}
														else {
															param = table_obj_name+"|"+col_name+"/";
														}
														// A new constructedValue is built only for String,
														// Long, Boolean and Double fields.
														if (dataType.equalsIgnoreCase("String")) {
															constructedValue = param + field.get(entity);
														} else if (dataType.equalsIgnoreCase("Long")) {
															constructedValue = param + field.get(entity);
														} else if (dataType.equalsIgnoreCase("Boolean")) {
															constructedValue = param + field.get(entity);
														} else if (dataType.equalsIgnoreCase("Double")) {
															constructedValue = param + field.get(entity);
														}
														param = param + "<val>";

														if (!constructedURL.contains(param)) {
															constructedURL = constructedURL + "/";
															constructedURL = constructedURL + constructedValue;
														} else {
															constructedURL = constructedURL.replace(param,
																	constructedValue);
														}
														// Append the fieldId to the URL for STORAGE orchestrations
														if(!urlFieldIdAdded && ct.getOrchestrationCategory() != null && ct.getOrchestrationCategory().equals("STORAGE")) {
															List<Entity> additionalPathParamList = getAdditionalParams(
																	String.valueOf(ct.getOrchestrationId()),
																	ct.getActionType(), "PATH_PARAM");
															for (Entity addParamEntity : additionalPathParamList) {
																OrchestrationAdditionalParam orchestrationAdditionalParam = (OrchestrationAdditionalParam) addParamEntity;
																if (orchestrationAdditionalParam.getParamName().equalsIgnoreCase("fieldId")) {
																	fieldIdValue=getValueForFieldID(entity,"fieldId");
																	if(fieldIdValue!=null) {
																		constructedURL = constructedURL+"/" + "fieldId" + "/" + fieldIdValue;
																		urlFieldIdAdded =true;
																	}
																	else {
																		Log.e(TAG,"Field Id is not set in Request Entity, unable to appened field id in URL!",
																				"911",TAG);
																		throw new GenericException(ExceptionConstants.GENERIC_ERRORCODE, "Field Id is not set in Request Entity, unable to appened field id in URL. Please set the file 'ATTRIBUTE' name in request entity using the setter method, setFieldId().", null);
																	}
																}
															}
													    }
													} else if (col_type != null && col_type.equalsIgnoreCase("QUERY_PARAM")) {
														// Query placeholders have the form "table|col=".
														// Example: STATUS="open" in table T turns ".../list"
														// into ".../list?T|STATUS=open". urlHasQueryParam
														// then makes any later parameter start with "&"
														// instead of "?".
														param = table_obj_name+"|"+col_name+"=";
														if (dataType.equalsIgnoreCase("String")) {
															constructedValue = param + field.get(entity);
														} else if (dataType.equalsIgnoreCase("Long")) {
															constructedValue = param + field.get(entity);
														} else if (dataType.equalsIgnoreCase("Boolean")) {
															constructedValue = param + field.get(entity);
														} else if (dataType.equalsIgnoreCase("Double")) {
															constructedValue = param + field.get(entity);
														}
														if (!constructedURL.contains(param)) {
															if (urlHasQueryParam == false) {
																constructedURL = constructedURL + "?";
																constructedURL = constructedURL + constructedValue;
																urlHasQueryParam = true;
															} else {
																constructedURL = constructedURL + "&";
																constructedURL = constructedURL + constructedValue;
															}
														} else {
															constructedURL = constructedURL.replace(param,
																	constructedValue);
															urlHasQueryParam = true;
														}

													}
												}
											}
										}
									}

								}
							}
						}
					}
				}
			}

			// Enabled QUERY_PARAM rows can add isSync, start and recordCount. If the name already
			// occurs in the URL, every occurrence is replaced by "name=value"; otherwise
			// "name=value" is appended with "?" or "&".
			List<Entity> additionalParamList = getAdditionalParams(String.valueOf(ct.getOrchestrationId()),
					ct.getActionType(), "QUERY_PARAM");
			for (Entity entity : additionalParamList) {
				OrchestrationAdditionalParam orchestrationAdditionalParam = (OrchestrationAdditionalParam) entity;
				if (orchestrationAdditionalParam.getParamName().equalsIgnoreCase("isSync")) {
					if (!constructedURL.contains(orchestrationAdditionalParam.getParamName())) {
						if (urlHasQueryParam == false) {

							constructedURL = constructedURL + "?" + orchestrationAdditionalParam.getParamName() + "=";
							constructedURL = constructedURL + ct.getIsSync();
							urlHasQueryParam = true;
						} else {

							constructedURL = constructedURL + "&" + orchestrationAdditionalParam.getParamName() + "=";
							constructedURL = constructedURL + ct.getIsSync();
						}
					} else {

						constructedURL = constructedURL.replace(orchestrationAdditionalParam.getParamName(),
								orchestrationAdditionalParam.getParamName() + "=" + ct.getIsSync());
					}
				}
				// Paging parameters are added only when a record count is configured
				if (ClientSdkConfiguration.getInstance().getRecordCount() != 0) {
					if (orchestrationAdditionalParam.getParamName().equalsIgnoreCase("start")) {
						if (!constructedURL.contains(orchestrationAdditionalParam.getParamName())) {
							if (urlHasQueryParam == false) {
								constructedURL = constructedURL + "?" + orchestrationAdditionalParam.getParamName()
										+ "=";
								constructedURL = constructedURL + ClientSdkConfiguration.getInstance().getStart();
								urlHasQueryParam = true;
							} else {

								constructedURL = constructedURL + "&" + orchestrationAdditionalParam.getParamName()
										+ "=";
								constructedURL = constructedURL + ClientSdkConfiguration.getInstance().getStart();
							}
						} else {

							constructedURL = constructedURL
									.replace(orchestrationAdditionalParam.getParamName(),
											orchestrationAdditionalParam.getParamName() + "="
													+ ClientSdkConfiguration.getInstance().getStart());
						}
					}
					if (orchestrationAdditionalParam.getParamName().equalsIgnoreCase("recordCount")) {
						if (!constructedURL.contains(orchestrationAdditionalParam.getParamName())) {
							if (urlHasQueryParam == false) {
								constructedURL = constructedURL + "?" + orchestrationAdditionalParam.getParamName()
										+ "=";
								constructedURL = constructedURL + ClientSdkConfiguration.getInstance().getRecordCount();
								urlHasQueryParam = true;
							} else {

								constructedURL = constructedURL + "&" + orchestrationAdditionalParam.getParamName()
										+ "=";
								constructedURL = constructedURL + ClientSdkConfiguration.getInstance().getRecordCount();
							}
						} else {

							constructedURL = constructedURL.replace(orchestrationAdditionalParam.getParamName(),
									orchestrationAdditionalParam.getParamName() + "="
											+ ClientSdkConfiguration.getInstance().getRecordCount());
						}
					}
				}
			}

			// Added condition to check category type is transaction or not

			if (ct.getOrchestrationCategory().equalsIgnoreCase("TRANSACTION")) {
				if (urlHasQueryParam == false) {
					constructedURL = constructedURL + "?" + "client_transaction_groupid" + "=";
					constructedURL = constructedURL + ct.getClientTransactionGroupId();
					urlHasQueryParam = true;
				} else {
					constructedURL = constructedURL + "&" + "client_transaction_groupid" + "=";
					constructedURL = constructedURL + ct.getClientTransactionGroupId();
				}
			}
			
			// Percent-encodes everything except unreserved characters and / : & = % ?, so a "|" in
			// a parameter name becomes %7C and existing %xx sequences stay as they are. Example:
			// "T|STATUS=open" becomes "T%7CSTATUS=open".
			constructedURL = Uri.encode(constructedURL, "/:&=%?");
			return new RequestURL(constructedURL,fieldIdValue);

		} catch (IllegalAccessException e) {
			throw new GenericException(ExceptionConstants.ILLEGALACCESS_ERRORCODE, e.getMessage(), e);
		} catch (IllegalArgumentException e) {
			throw new GenericException(ExceptionConstants.ILLEGALARG_ERRORCODE, e.getMessage(), e);
		}  catch (Exception e) {
			throw new GenericException(ExceptionConstants.GENERIC_ERRORCODE, e.getMessage(), e);
		}

	}
	
	/**
	 * Method to get Field Id value
	 * @param entity request entity to read the field from
	 * @param fieldName name of the declared field
	 * @return the field's String value, or null if the entity has no such field
	 */
	private String getValueForFieldID(Entity entity,String fieldName) throws SDKException {
		// Matches the declared field name exactly, including case, and casts its value to String;
		// a non-String value surfaces as GenericException through the last catch.
		try {
			Field attributes[] = entity.getClass().getDeclaredFields();
			for (Field field : attributes) {
				field.setAccessible(true);
				if (field.getName().equals(fieldName)) {
					return (String) field.get(entity);
				}
			}
			return null;
		} catch (IllegalAccessException e) {
			throw new GenericException(ExceptionConstants.ILLEGALACCESS_ERRORCODE, e.getMessage(), e);
		} catch (IllegalArgumentException e) {
			throw new GenericException(ExceptionConstants.ILLEGALARG_ERRORCODE, e.getMessage(), e);
		} catch (Exception e) {
			throw new GenericException(ExceptionConstants.GENERIC_ERRORCODE, e.getMessage(), e);
		}
	
	}

	/**
	 * This method gets the Additional Params field entries fetched from
	 * OrchestrationAdditionalParam Table
	 * 
	 * @param orchestrationId
	 * @param actionType
	 * @param paramType
	 * @return AdditionalParams, or null if the query fails
	 * 
	 */

	private List<Entity> getAdditionalParams(String orchestrationId, String actionType, String paramType) {
		// Returns the rows for this orchestration, action type and parameter type whose IS_ENABLED
		// column equals the string "true". Any failure is printed and null is returned, and the
		// callers iterate over the result directly.
		List<Entity> additionalParamList = null;
		Context context = ClientSDKHelper.getContext();
		EntityDao entityDao;
		try {
			entityDao = ClientSDKHelper.getInstance(context).getMetaDBManager().getDaoSession(context)
					.getDao(OrchestrationAdditionalParam.class);
			String whereCon = "where ORCHESTRATION_ID =? and " + "ACTION_TYPE =? and " + "PARAM_TYPE =? and "
					+ "IS_ENABLED =?";
			 additionalParamList = entityDao.queryRaw(whereCon, orchestrationId,
					actionType, paramType,"true");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return additionalParamList;
	}

	/**
	 * This method construct the Request Header and returns the HashMap of
	 * values for each HeaderParam field defined in metadata DB
	 * 
	 * @param connectorTransfer
	 * @return header name to value map
	 * @throws SDKException 
	 */

	@SuppressWarnings("unchecked")
	public HashMap<String, String> constructRequestHeader(ConnectorTransfer connectorTransfer) throws SDKException {
		// Walks the request map the same way as constructRequestURL but collects only HEADER_PARAM
		// columns, keyed as "table|col". After that it adds the encoded context and misc objects,
		// headers from additional params, and the configuration-driven headers.
		HashMap<String, String> header = new HashMap<String, String>();
		String contextObjectJSON = null;
		String miscObjectJSON = null;
		StringBuffer appendedObject=new StringBuffer();
    	String base64 = null;
    	boolean setHeader = false;

		Log.d(TAG + ": requestMap size()", String.valueOf(connectorTransfer.getRequestMap().size()), "14", "sdk");

		HashMap<Long, HashMap<String, ArrayList<String>>> reqMap = connectorTransfer.getRequestMap();
		try {
			if (connectorTransfer.getReqObj() != null && connectorTransfer.getReqObj().get(0) != null
					&& !connectorTransfer.getActionType().equals("OAuthLogin")) {
				for (long i = 1; i <= reqMap.size(); i++) {
					Iterator<String> iterator = reqMap.get(i).keySet().iterator();
					while (iterator.hasNext()) {
						String key = iterator.next();
						for (int index = 0; index < connectorTransfer.getReqObj().size(); index++) {
							if (connectorTransfer.getReqObj().get(index) != null) {
								Entity entity = connectorTransfer.getReqObj().get(index);
								String table_obj_name = key.split("\\|")[0];
								String class_name = key.split("\\|")[1];
								Log.d(TAG + "-Key", table_obj_name + "|" + class_name, "14", "sdk");
								if (AppUtility.getInstance(ClientSDKHelper.getContext())
										.isTableAndEntityClassNameMatching(class_name, entity)) {
									ArrayList<String> req = reqMap.get(i).get(key);
									String col_name = null;
									String col_datatype = null;
									String col_type = null;
								
									for (int index2 = 0; index2 < req.size(); index2++) {

										if (req.get(index2).split("\\|").length > 0) {
											col_name = req.get(index2).split("\\|")[0];
										}

										if (req.get(index2).split("\\|").length > 1) {
											col_datatype = req.get(index2).split("\\|")[1];
										}
										if (req.get(index2).split("\\|").length > 2) {
											col_type = req.get(index2).split("\\|")[2];
										}

										Field attributes[] = entity.getClass().getDeclaredFields();
										for (Field field : attributes) {
											String dataType = field.getType().getSimpleName();
											field.setAccessible(true);
											if (col_type != null && col_type.equalsIgnoreCase("HEADER_PARAM")) {
												String header_key = table_obj_name+"|"+col_name;
												if (field.getName().equalsIgnoreCase(col_name)) {
													// Null field values add no header entry. The
													// clearing below still runs for the listed column
													// names whenever the name matches, whatever the
													// value was.
													if (field.get(entity) != null) {
														header.put(header_key,
																(String) field.get(entity));
													}
													// Clear identifying and credential attributes on the request entity once they are in the header
													if (col_name.equalsIgnoreCase("TRU_ID") || col_name.equalsIgnoreCase("APP_ID") || col_name.equalsIgnoreCase("appid") 
															|| col_name.equalsIgnoreCase("client_public_key")|| col_name.equalsIgnoreCase("USER_ID") || col_name.equalsIgnoreCase("DEVICE_APP_TENANT_ID") || col_name.equalsIgnoreCase("USERNAME")
															|| col_name.equalsIgnoreCase("PASSWORD") || col_name.equalsIgnoreCase("COMPANY_NAME") || col_name.equalsIgnoreCase("COMPANY_ID")
															|| col_name.equalsIgnoreCase("TRANSACTION_ID") || col_name.equalsIgnoreCase("SYNC_STATUS") || col_name.equalsIgnoreCase("Is_Synced")) {
														// The entity is changed in place. Anything that
														// reads these fields after header construction, such
														// as a request body built later from reqList, sees
														// null for them.
														field.set(entity,null);
													
													}
												}
											}
										}
									}
									// Base64-encode the context and misc objects
									if (Entity.isAppendContextObject() && Entity.isAppendMiscObject() && !setHeader) {
										appendedObject.append(appendContextObject());
										appendedObject.append(",");
										appendedObject.append(appendMiscObjectToRequest(entity));
										byte[] data = appendedObject.toString().getBytes("UTF-8");
										base64 = Base64.encodeToString(data,Base64.DEFAULT);
          		                        setHeader = true;
									}
									else {
										// In this branch each enabled object re-encodes base64 for
										// the current entity. When both are enabled, the misc
										// object is encoded last and so is the value kept.
										if (Entity.isAppendContextObject()) {
											contextObjectJSON = appendContextObject();
	              		                    byte[] data = contextObjectJSON.getBytes("UTF-8");
	              		                    base64 = Base64.encodeToString(data,Base64.DEFAULT);
	              		                    setHeader = true;
	               		                }
										if (Entity.isAppendMiscObject()) {
											miscObjectJSON = appendMiscObjectToRequest(entity);
	              		                    byte[] data = miscObjectJSON.getBytes("UTF-8");
	              		                    base64 = Base64.encodeToString(data,Base64.DEFAULT);
	              		                    setHeader = true;
										}
									}

								}
							}
						}
					}
				}
			}
			// A single "contextObject" header carries whichever Base64 value was encoded last.
			if (setHeader) {
				header.put("contextObject", base64);
			}
			
			// Header names come from the param row exactly as stored, so their case is preserved
			// on the wire even though matching here ignores case.
			List<Entity> additionalParamList = getAdditionalParams(String.valueOf(connectorTransfer.getOrchestrationId()),
					connectorTransfer.getActionType(), "HEADER_PARAM");
			for (Entity entity : additionalParamList) {
				OrchestrationAdditionalParam orchestrationAdditionalParam = (OrchestrationAdditionalParam) entity;

				// tru_Id always comes from the stored TruId, not from the request entity.
				if (orchestrationAdditionalParam.getParamName().equalsIgnoreCase("tru_Id")) {
					String tru_id = AppUtility.getInstance(ClientSDKHelper.getContext()).retrieveTruId();
					header.put(orchestrationAdditionalParam.getParamName(), tru_id);

				}
				
				else if (orchestrationAdditionalParam.getParamName().equalsIgnoreCase("client_Transaction_GroupId")) {
					// The transfer's group id is used unless it is null or the category is
					// TRANSACTION. Otherwise generateClientTransactionGroupId is called on the
					// param row itself, since entity here is the loop's
					// OrchestrationAdditionalParam.
					if (connectorTransfer.getClientTransactionGroupId() != null
							&& !connectorTransfer.getOrchestrationCategory().equalsIgnoreCase("TRANSACTION")) {
						header.put(orchestrationAdditionalParam.getParamName(),
								connectorTransfer.getClientTransactionGroupId());
					} else {
						header.put(orchestrationAdditionalParam.getParamName(),
								entity.generateClientTransactionGroupId());
					}
				}
				
				else if (orchestrationAdditionalParam.getParamName().equalsIgnoreCase("client_Transaction_Id")) {
					// A null or empty client transaction id on the transfer is replaced by one
					// generated from the param row.
					if (connectorTransfer.getClientTransactionId() != null
							&& !connectorTransfer.getClientTransactionId().isEmpty()) {
						header.put(orchestrationAdditionalParam.getParamName(),
								connectorTransfer.getClientTransactionId());
					} else {
						header.put(orchestrationAdditionalParam.getParamName(),
								entity.generateClientTransactionId());
					}

				}
				
				else if (orchestrationAdditionalParam.getParamName().equalsIgnoreCase("User_ID")) {
						// User id and CSRF token come from the session, and commit_Transaction
						// from the transfer, with no null checks, so a null value is stored as is.
						header.put(orchestrationAdditionalParam.getParamName(),
								SessionContext.getInstance().getUserId());
				}
				
				else if (orchestrationAdditionalParam.getParamName().equalsIgnoreCase("CSRF_TOKEN")) {
					header.put(orchestrationAdditionalParam.getParamName(),
							SessionContext.getCSRFToken());
				}
				
				else if (orchestrationAdditionalParam.getParamName().equalsIgnoreCase("commit_Transaction")) {
					header.put(orchestrationAdditionalParam.getParamName(),
							connectorTransfer.getCOMMIT_TRANSACTION());
				}

				
			}
			
			// Tells the server the body uses MessagePack whenever that option is enabled in the
			// SDK configuration.
			if(ClientSdkConfiguration.getInstance().isMessagePackEnabled()) {
			header.put("internalencoding", "msgpack");
			}
		// Applies only when a primary app is configured and this call is not made by it; the
		// stored PRIMARY_APP_ID may be missing, in which case the header value is null.
		if (ClientSdkConfiguration.getInstance().getPrimaryAppName() != null) {
				if (connectorTransfer.isPrimaryApp() == false) {
					header.put("primaryAppId",SecuredPreferences.getString("PRIMARY_APP_ID",null));
				}
			}
			return header;

		} catch (IllegalAccessException e) {
			throw new GenericException(ExceptionConstants.ILLEGALACCESS_ERRORCODE, e.getMessage(), e);
		} catch (IllegalArgumentException e) {
			throw new GenericException(ExceptionConstants.ILLEGALARG_ERRORCODE, e.getMessage(), e);
		} catch (Exception e) {
			throw new GenericException(ExceptionConstants.GENERIC_ERRORCODE, e.getMessage(), e);
		}
	}
	 
	/**
	 * Serializes the current context info with a default Gson and logs the resulting JSON.
	 */
	private  String appendContextObject() {
		TJEPSContextObject contextObject = TJEPSContextObject.getContextObjectInfo();
		GsonBuilder gsonBuilder = new GsonBuilder();
		Gson gson = gsonBuilder.create();
		String contextObjectJSON = gson.toJson(contextObject);
		Log.i(TAG + "Header", contextObjectJSON,
				"14", "sdk");
		return contextObjectJSON;
	}
	
	/**
	 * Serializes the misc object held statically on Entity; the argument does not affect the
	 * result.
	 */
	private  String appendMiscObjectToRequest(Entity entity) {
		GsonBuilder gsonBuilder = new GsonBuilder();
		Gson gson = gsonBuilder.create();
		TJEPSMiscObject miscObject = Entity.getMiscObj();

		String miscObjectJSON = gson.toJson(miscObject);
		Log.i(TAG + "Header", miscObjectJSON,
				"14", "sdk");
		return miscObjectJSON;
	}
	
	/**
	 * Pairs the encoded URL with the fieldId that constructRequestURL appended; fieldId stays null
	 * unless a STORAGE fieldId segment was added.
	 */
	private class RequestURL {
		private String constructedUrl = null;
		private String fieldId = null;

		public RequestURL() {

		}

		public RequestURL(String constructedUrl, String fieldId) {
			this.constructedUrl = constructedUrl;
			this.fieldId = fieldId;
		}

		public String getConstructedUrl() {
			return constructedUrl;
		}

		public void setConstructedUrl(String constructedUrl) {
			this.constructedUrl = constructedUrl;
		}

		public String getFieldId() {
			return fieldId;
		}

		public void setFieldId(String fieldId) {
			this.fieldId = fieldId;
		}
	}
	
	/**
	 * Looks up "headerResMap" among the fields declared directly on the entity's immediate
	 * superclass and assigns the given map object to it. If the field is missing or cannot be set,
	 * the error is only printed and the entity is left unchanged.
	 */
	private void setHeader(Entity entity,HashMap<String, String> header) {
		try {
			System.out.println("Set header called");
			Field headerField = entity.getClass().getSuperclass().getDeclaredField("headerResMap");
			headerField.setAccessible(true);
			headerField.set(entity, header);
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		
	}
	
	
	/////////////////////////////////////////// Generic auth ////////////////////////////////////////
	
	public List<Entity> submitGenericAuth(ServerParams serverParams,Class<?> resClass) {
		try {
			
			InputStream is = null;
			switch (serverParams.getType()) {
			// GET uses getGenericAuth; POST, types 3 and 4, and any other type all go through
			// postGenericAuth.
			case ServerParams.GET:
				is = httpConnector.getGenericAuth(serverParams);
				break;
			case ServerParams.POST:case 3:case 4:
				is = httpConnector.postGenericAuth(serverParams);
				break;
			default:
				is = httpConnector.postGenericAuth(serverParams);
			}
			// A lenient reader lets Gson accept slightly malformed JSON. Pretty printing and
			// special float values only affect serialization, so they do not change how this reply
			// is parsed.
			JsonReader reader = new JsonReader(new InputStreamReader(is, "UTF-8"));
			reader.setLenient(true);
			List<Entity> final_resentity = new ArrayList<Entity>();

			GsonBuilder gsonBuilder = new GsonBuilder();
			gsonBuilder.setPrettyPrinting();
			gsonBuilder.serializeSpecialFloatingPointValues();
			Gson gson = gsonBuilder.create();
			
			// The reply is mapped into resClass and cast to Entity, so resClass must be an Entity
			// type. Any failure, including that cast, is printed and the method returns null
			// instead of throwing.
			Entity entityObj = (Entity) gson.fromJson(reader, resClass);
			reader.close();
			System.out.println("Entity "+entityObj.toString());
			final_resentity.add(entityObj);
	
			return final_resentity;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;

	}

}
