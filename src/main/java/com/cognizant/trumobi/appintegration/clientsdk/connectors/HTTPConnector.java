/*
 * Sends the SDK's requests to the server over one shared Apache HttpClient and returns the raw
 * response body along with a few decoded headers. JSON requests are built from the request map and
 * entity list by getFinalRequestJsonAndTableObjName, which may AES-encrypt them.
 * constructHttpRequestEntity then packs them with MessagePack when that is configured, always
 * gzips them, and postData, putData, getData or deleteData sends them. File requests walk the
 * entities with loadAttachments, matching fields against metadata tables to build a multipart
 * body. Every response passes through decodeResponseHeaders, which stores session values and
 * tokens and returns content type, file name and status joined by "|--|". getInstance must run
 * first so the client and metadata session exist.
 */
package com.cognizant.trumobi.appintegration.clientsdk.connectors;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.cognizant.trumobi.appintegration.clientsdk.connectors.BinaryHandler.MultipartFileDetails;
import com.cognizant.trumobi.appintegration.clientsdk.context.SessionContext;
import com.cognizant.trumobi.appintegration.clientsdk.core.AppDBManager;
import com.cognizant.trumobi.appintegration.clientsdk.core.ClientSDKHelper;
import com.cognizant.trumobi.appintegration.clientsdk.core.ClientSdkConfiguration;
import com.cognizant.trumobi.appintegration.clientsdk.core.ConnectorTransfer;
import com.cognizant.trumobi.appintegration.clientsdk.core.MetaDBManager;
import com.cognizant.trumobi.appintegration.clientsdk.core.SecurityUtil;
import com.cognizant.trumobi.appintegration.clientsdk.db.DaoSession;
import com.cognizant.trumobi.appintegration.clientsdk.db.Entity;
import com.cognizant.trumobi.appintegration.clientsdk.db.EntityDao;
import com.cognizant.trumobi.appintegration.clientsdk.exception.ExceptionConstants;
import com.cognizant.trumobi.appintegration.clientsdk.exception.GenericException;
import com.cognizant.trumobi.appintegration.clientsdk.exception.JSONParseException;
import com.cognizant.trumobi.appintegration.clientsdk.exception.NetworkException;
import com.cognizant.trumobi.appintegration.clientsdk.exception.SDKException;
import com.cognizant.trumobi.appintegration.clientsdk.model.Orchestration;
import com.cognizant.trumobi.appintegration.clientsdk.model.OrchestrationTable;
import com.cognizant.trumobi.appintegration.clientsdk.model.OrchestrationTableColumn;
import com.cognizant.trumobi.appintegration.clientsdk.model.OrchestrationTableColumnDao;
import com.cognizant.trumobi.appintegration.clientsdk.model.OrchestrationTableDao;
import com.cognizant.trumobi.appintegration.clientsdk.model.ResponseHeader;
import com.cognizant.trumobi.appintegration.clientsdk.model.ServerParams;
import com.cognizant.trumobi.appintegration.clientsdk.util.AppUtility;
import com.cognizant.trumobi.appintegration.clientsdk.util.Log;
import com.cognizant.trumobi.appintegration.clientsdk.util.SecuredPreferences;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonWriter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.security.KeyStore;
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

import org.apache.commons.codec.binary.Base64;
import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.HttpResponse;
import org.apache.http.HttpResponseInterceptor;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.NTCredentials;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.HttpEntityWrapper;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HttpContext;
import org.json.JSONArray;
import org.json.JSONObject;
import org.msgpack.MessagePack;
import org.msgpack.packer.Packer;
import org.msgpack.type.Value;
import org.msgpack.unpacker.Unpacker;

/**
 * HTTPConnector creates connection to server, gathering data from application
 * and request json string form of data with the help of {@link JSONHandler} and
 * {@link BinaryHandler}, reads the response from server and decodes response headers
 */
public class HTTPConnector {

  /**
   * Application context taken from ClientSDKHelper in the constructor. decodeResponseHeaders uses
   * it to reach the dynamic database, and getMultipartFileDetails uses it to resolve content URIs
   * through the content resolver.
   */
  private static Context mContext = null;

  /**
   * Singleton created lazily by getInstance. Once it is set, later calls reuse it and the HTTP
   * client is never rebuilt.
   */
  public static HTTPConnector httpConnector = null;
  
  /**
   * Shared client built by setupHttpClient. Every request method calls execute on it, so it stays
   * null until getInstance has run once.
   */
  public static DefaultHttpClient httpClient = null;
  /**
   * Passed to HttpConnectionParams as the connect timeout, with SOCKET_TIMEOUT as the read
   * timeout. In HttpClient a value of 0 means waiting without a limit.
   */
  private static final int CONNECTION_TIMEOUT = 0;
  private static final int SOCKET_TIMEOUT = 0;

  /**
   * Filled from the "proxy_ip" resource only when the proxy is enabled. It is paired with the
   * fixed PROXY_PORT for both the route and the credential scope.
   */
  private static String PROXY_IP = null;
  private static final int PROXY_PORT = 6050;
  /**
   * Proxy user and password, read in setupHttpClient only when the proxy is on, and handed to
   * NTCredentials for NTLM.
   */
  private String id = null;
  private String password = null;
  /**
   * Raw value of the "proxy_enabled" resource. Only the text "true", in any case, switches the
   * proxy branch on.
   */
  private String proxy = null;

  /**
   * Header name and value used by CompressHttpRequestInterceptor on requests and matched by
   * DecompressHttpResponseInterceptor on responses.
   */
  private static final String HEADER_ACCEPT_ENCODING = "Accept-Encoding";
  private static final String ENCODING_GZIP = "gzip";
  /**
   * Receives the CSRF token and tru_id values parsed out of response headers by
   * decodeResponseHeaders.
   */
  private static SessionContext sessionContext;
  private static String TAG = "HTTPConnector";

  /**
   * Metadata database access. metaDaoSession answers the table and column lookups in
   * getMultipartFileDetails.
   */
  private static MetaDBManager metaDBManager = null;
  private static DaoSession metaDaoSession = null;

  /**
   * jsonHandler writes the request body into a JsonWriter. binaryHandler is needed only to create
   * MultipartFileDetails, which is an inner class of BinaryHandler.
   */
  private JSONHandler jsonHandler = null;
  private BinaryHandler binaryHandler = null;

  /**
   * The context must be fetched first, because the metadata manager and its DaoSession are both
   * obtained with it.
   */
  private HTTPConnector() throws Exception {
    mContext = ClientSDKHelper.getContext();
    sessionContext = SessionContext.getInstance();

    jsonHandler = JSONHandler.getInstance();
    binaryHandler = BinaryHandler.getInstance();

    metaDBManager = ClientSDKHelper.getInstance(mContext).getMetaDBManager();
    metaDaoSession = metaDBManager.getDaoSession(mContext);
  }
    
  /**
   * To get instance for HTTPConnector
   * 
   * @return httpConnectorInstance
   * @throws SDKException
   */
  public static HTTPConnector getInstance() throws SDKException {

    // Any failure in the constructor, such as a missing context or metadata database, is rewrapped
    // as a GenericException with GENERIC_ERRORCODE.
    try {
      if (httpConnector == null) {
        httpConnector = new HTTPConnector();
        // The client is configured only on the first creation, so proxy or resource changes made
        // later are not picked up by the existing instance.
        httpConnector.setupHttpClient();
          return httpConnector;
      }
        return httpConnector;
    } catch (Exception e) {
      throw new GenericException(ExceptionConstants.GENERIC_ERRORCODE, e.getMessage(), e);
    }
  }
  
  /**
   * Builds the shared client: plain HTTP on port 80, HTTPS on 443 with the library's default SSL
   * factory, a pooled thread-safe connection manager, gzip interceptors and, when enabled, an
   * NTLM-authenticated proxy.
   */
  private void setupHttpClient() {
	    proxy = SecurityUtil.getResourceString("proxy_enabled");


    try {
      SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();

      SchemeRegistry schemeRegistry = new SchemeRegistry();
      schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
      schemeRegistry.register(new Scheme("https", sf, 443));

      HttpParams httpParams = new BasicHttpParams();
      // Turns off the check HttpClient would otherwise make on a pooled connection before reusing
      // it.
      HttpConnectionParams.setStaleCheckingEnabled(httpParams, false);
      HttpConnectionParams.setConnectionTimeout(httpParams, CONNECTION_TIMEOUT);
      HttpConnectionParams.setSoTimeout(httpParams, SOCKET_TIMEOUT);

      // A thread-safe manager lets the single static client serve requests from several threads at
      // once.
      ClientConnectionManager connManager = new ThreadSafeClientConnManager(httpParams,
          schemeRegistry);

      httpClient = new DefaultHttpClient(connManager, httpParams);

      // Every request is marked as gzip, and every response is unwrapped by the response
      // interceptor before any request method reads its entity.
      httpClient.addRequestInterceptor(new CompressHttpRequestInterceptor());
      httpClient.addResponseInterceptor(new DecompressHttpResponseInterceptor());

      // The proxy is configured only for the exact text "true", ignoring case; a null or any other
      // value leaves requests going direct.
      if (proxy != null && proxy.equalsIgnoreCase("true")) {

    	PROXY_IP = SecurityUtil.getResourceString("proxy_ip");
	    id = SecurityUtil.getResourceString("proxy_userid");
	    password = SecurityUtil.getResourceString("proxy_password");
        // Registers NTLM and binds the credentials to the proxy host and port only, so they are
        // offered for that AuthScope and not to the target servers.
        httpClient.getAuthSchemes().register("ntlm", new NTLMSchemeFactory());
        httpClient.getCredentialsProvider().setCredentials(new AuthScope(PROXY_IP, PROXY_PORT), 
                new NTCredentials(id, password, "", ""));
        HttpHost proxyHost = new HttpHost(PROXY_IP, PROXY_PORT);
        // DEFAULT_PROXY routes every request made through this client via the proxy.
        httpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxyHost);
      }

    } catch (Exception e1) {
    }

  }
  

  /**
   * To check is message pack compression enabled or not
   * 
   * @return boolean
   */
  public boolean isMessagePackCompressionEnabled() {

    // Reads the configuration on each call, so a change to the MessagePack setting affects the
    // next request built and the next response handled.
    if (ClientSdkConfiguration.getInstance().isMessagePackEnabled())
      return true;
    return false;
  }

  /**
   * To create packed msg from the input JSON string
   * 
   * @param input
   * @return byte[]
   * @throws SDKException
   */
  public byte[] createMessagePack(String input) throws SDKException {
    // Packs the whole JSON text as one MessagePack string value rather than converting its objects
    // and arrays. For example, the text {"a":1} becomes a single packed string holding those seven
    // characters. An IOException is rewrapped as a GenericException.
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    MessagePack msgpack = new MessagePack();
    Packer packer = msgpack.createPacker(out);
    try {
      packer.write(input);
    } catch (IOException e) {
      throw new GenericException(ExceptionConstants.GENERIC_ERRORCODE,
          "Request Data compression failed, try disabling Data-Compression" ,e);
    }

    return out.toByteArray();
  }

  /**
   * To send the request to cloud server in content type json.
   * 
   * @see <p>
   *      Set the input/request headers, then convert the request object into
   *      json then send it to cloud server for processing. The response
   *      headers of the cloud server call are analyzed and, on success,
   *      stored for future purpose.
   *      </p>
   *      {@link #decodeResponseHeaders(Header[], String, HashMap)}
   * 
   * @param url
   * @param reqMap
   * @param reqList
   * @param header
   * @param connectorTransfer
   * @return ${@link TJResponseDetails}
   * @throws SDKException
   */
  protected TJResponseDetails postData(String url,
      HashMap<Long, HashMap<String, ArrayList<String>>> reqMap, List<Entity> reqList,
      HashMap<String, String> header, ConnectorTransfer connectorTransfer, HashMap<String, String> resHeader)
      throws SDKException {

    // Sends a JSON POST and returns the unread response stream, with content type, file name and
    // status taken from the response headers.
    HttpPost httpPost = new HttpPost(url);

    // Caller headers are applied first, so anything set afterwards with the same name replaces
    // them.
    if (header != null) {
      Iterator<String> iterator = header.keySet().iterator();
      while (iterator.hasNext()) {
        String key = iterator.next();
        String value = header.get(key);
        httpPost.setHeader(key, value);

      }
    }

    try {
      // setHeader replaces an existing header of the same name regardless of case, so a caller's
      // Content-type is always overwritten with application/json.
      httpPost.setHeader("Content-type", "application/json");

      // Built through getFinalRequestJson, which uses a non-storage category, so the body is
      // either the table-keyed record JSON or the Encrypted_Data wrapper.
      String reqEntityJsonStr = getFinalRequestJson(reqMap, reqList, connectorTransfer);

      Log.d(TAG +" - HttpPost, JSON", reqEntityJsonStr, "14",
          "sdk");
      // The body is gzipped, and MessagePack-packed first when enabled; the request interceptor
      // adds the matching Content-Encoding header.
      ByteArrayEntity requestEntity = constructHttpRequestEntity(reqEntityJsonStr);
      httpPost.setEntity(requestEntity);

	  printAllHeaders(httpPost.getAllHeaders());
      Log.d(TAG +" - HttpPost, URL", url, "14", "sdk");
      HttpResponse response = httpClient.execute(httpPost);

      // decodeResponseHeaders always returns three fields joined by "|--|", with missing ones
      // rendered as the text "null". For example, "application/json|--|null|--|success" splits
      // into content type "application/json", file name "null" and status "success".
      String responseHeaderDetails[] = decodeResponseHeaders(response.getAllHeaders(), url, resHeader).split("\\|--\\|");
      String resContentType = responseHeaderDetails[0];
      String resFileName = responseHeaderDetails[1];
      String resStatus = responseHeaderDetails[2];

      HttpEntity resEntity = response.getEntity();
      // This is the live body, already wrapped by the response interceptor. It is passed on
      // unread, so the caller consumes it.
      InputStream inputStream = resEntity.getContent();

      if (isMessagePackCompressionEnabled()) {
        httpPost.abort();
      }

      // The status field mirrors the response-status header and stays the text "null" when the
      // server did not send one.
      TJResponseDetails responseDetails = new TJResponseDetails();
      responseDetails.setResponseContentType(resContentType);
      responseDetails.setResponseFileName(resFileName);
      responseDetails.setResponseStatus(resStatus);
      responseDetails.setResponseStream(inputStream);
      return responseDetails;
    } catch (IOException e) {
      throw new GenericException(ExceptionConstants.IO_ERRORCODE, e.getMessage(), e);
    } catch (Exception e1) {
      // Any non-IO exception, including failures raised while building the JSON body, is rewrapped
      // as a NetworkException with NETWORK_ERRORCODE.
      throw new NetworkException(ExceptionConstants.NETWORK_ERRORCODE, e1.getMessage(), e1);
    }
  }

  /**
   * To send the request to cloud server in content type json.
   * 
   * @see <p>
   *      Set the input/request headers, then convert the request object into
   *      json then send it to cloud server for processing. The response
   *      headers of the cloud server call are analyzed and, on success,
   *      stored for future purpose.
   *      </p>
   *      {@link #decodeResponseHeaders(Header[], String, HashMap)}
   * 
   * @param url
   * @param reqMap
   * @param reqList
   * @param header
   * @param connectorTransfer
   * @return ${@link TJResponseDetails}
   * @throws SDKException
   */
  protected TJResponseDetails putData(String url,
      HashMap<Long, HashMap<String, ArrayList<String>>> reqMap, List<Entity> reqList,
      HashMap<String, String> header, ConnectorTransfer connectorTransfer, HashMap<String, String> resHeader)
      throws SDKException {

    // Same steps as postData but with PUT. The body is built the same way and the response is
    // decoded the same way.
    HttpPut httpPut = new HttpPut(url);

    if (header != null) {
      Iterator<String> iterator = header.keySet().iterator();
      while (iterator.hasNext()) {
        String key = iterator.next();
        String value = header.get(key);
        httpPut.setHeader(key, value);

      }
    }

    try {
      httpPut.setHeader("Content-type", "application/json");

      String reqEntityJsonStr = getFinalRequestJson(reqMap, reqList, connectorTransfer);

      Log.d(TAG +" - HttpPut, JSON", reqEntityJsonStr, "14",
          "sdk");

      ByteArrayEntity requestEntity = constructHttpRequestEntity(reqEntityJsonStr);

      httpPut.setEntity(requestEntity);

	  printAllHeaders(httpPut.getAllHeaders());
      Log.d(TAG +" - HttpPut, URL", url, "14", "sdk");
      HttpResponse response = httpClient.execute(httpPut);

      // The same three-field split as in postData; the order is content type, file name, status.
      String responseHeaderDetails[] = decodeResponseHeaders(response.getAllHeaders(), url, resHeader).split("\\|--\\|");
      String resContentType = responseHeaderDetails[0];
      String resFileName = responseHeaderDetails[1];
      String resStatus = responseHeaderDetails[2];
      HttpEntity resEntity = response.getEntity();
      InputStream inputStream = resEntity.getContent();

      if (isMessagePackCompressionEnabled()) {
        httpPut.abort();
      }

      TJResponseDetails responseDetails = new TJResponseDetails();
      responseDetails.setResponseContentType(resContentType);
      responseDetails.setResponseFileName(resFileName);
      responseDetails.setResponseStatus(resStatus);
      responseDetails.setResponseStream(inputStream);
      return responseDetails;
    } catch (IOException e) {
      throw new GenericException(ExceptionConstants.IO_ERRORCODE, e.getMessage(), e);
    } catch (Exception e1) {
      throw new NetworkException(ExceptionConstants.NETWORK_ERRORCODE, e1.getMessage(), e1);
    }
  }

  /**
   * To get data from the server.
   * 
   * @see <p>
   *      Sets the given headers, opens up the HTTP connection and sends the
   *      request to the server. The response stream is returned together with
   *      the decoded response headers.
   *      </p>
   * 
   * @param url
   * @param header
   * @return ${@link TJResponseDetails}
   * @throws SDKException
   */
  protected TJResponseDetails getData(String url,
      HashMap<String, String> header, HashMap<String, String> resHeader)
      throws SDKException {

    // Sends a GET without a body. Content-type is still set to application/json after the caller
    // headers, replacing any caller value.
    HttpGet httpGet = new HttpGet(url);

    if (header != null) {
      Iterator<String> iterator = header.keySet().iterator();
      while (iterator.hasNext()) {
        String key = iterator.next();
        String value = header.get(key);
        httpGet.setHeader(key, value);
      }
    }

    try {
      httpGet.setHeader("Content-type", "application/json");

	  printAllHeaders(httpGet.getAllHeaders());
      Log.d(TAG +" - HttpGet, URL", url, "14",
          "sdk");
      HttpResponse response = httpClient.execute(httpGet);
      // Response headers are decoded here as in postData, so a GET also updates session tokens and
      // may record the header text.
      String responseHeaderDetails[] = decodeResponseHeaders(response.getAllHeaders(), url, resHeader).split("\\|--\\|");
      String resContentType = responseHeaderDetails[0];
      String resFileName = responseHeaderDetails[1];
      String resStatus = responseHeaderDetails[2];
      HttpEntity resEntity = response.getEntity();
      InputStream inputStream = resEntity.getContent();

      if (isMessagePackCompressionEnabled()) {
        httpGet.abort();
      }

      TJResponseDetails responseDetails = new TJResponseDetails();
      responseDetails.setResponseContentType(resContentType);
      responseDetails.setResponseFileName(resFileName);
      responseDetails.setResponseStatus(resStatus);
      responseDetails.setResponseStream(inputStream);

      return responseDetails;
    } catch (IOException e) {
      throw new GenericException(ExceptionConstants.IO_ERRORCODE, e.getMessage(), e);
    } catch (Exception e1) {
      throw new NetworkException(ExceptionConstants.NETWORK_ERRORCODE, e1.getMessage(), e1);
    }
  }

  /**
   * To delete records data into cloud server with content type json.
   * 
   * @param url
   * @param header
   * @return ${@link TJResponseDetails}
   * @throws SDKException
   */
  protected TJResponseDetails deleteData(String url,
      HashMap<String, String> header, HashMap<String, String> resHeader)
      throws SDKException {

    // Sends a DELETE without a body. Headers, response decoding and exception mapping follow
    // getData.
    HttpDelete httpDelete = new HttpDelete(url);

    if (header != null) {
      Iterator<String> iterator = header.keySet().iterator();
      while (iterator.hasNext()) {
        String key = iterator.next();
        String value = header.get(key);
        httpDelete.setHeader(key, value);

      }
    }

    try {
      httpDelete.setHeader("Content-type", "application/json");

	  printAllHeaders(httpDelete.getAllHeaders());
      Log.d(TAG +" - httpDelete, URL", url, "14",
          "sdk");
      HttpResponse response = httpClient.execute(httpDelete);
      String responseHeaderDetails[] = decodeResponseHeaders(response.getAllHeaders(), url, resHeader).split("\\|--\\|");
      String resContentType = responseHeaderDetails[0];
      String resFileName = responseHeaderDetails[1];
      String resStatus = responseHeaderDetails[2];
      HttpEntity resEntity = response.getEntity();
      InputStream inputStream = resEntity.getContent();

      if (isMessagePackCompressionEnabled()) {
        httpDelete.abort();
      }

      TJResponseDetails responseDetails = new TJResponseDetails();
      responseDetails.setResponseContentType(resContentType);
      responseDetails.setResponseFileName(resFileName);
      responseDetails.setResponseStatus(resStatus);
      responseDetails.setResponseStream(inputStream);
      return responseDetails;
    } catch (IOException e) {
      throw new GenericException(ExceptionConstants.IO_ERRORCODE, e.getMessage(), e);
    } catch (Exception e1) {
      throw new NetworkException(ExceptionConstants.NETWORK_ERRORCODE, e1.getMessage(), e1);
    }
  }

  /**
   * Produces the gzipped request body. With MessagePack enabled the JSON text is packed first and
   * then gzipped; otherwise its UTF-8 bytes are gzipped directly. Any failure becomes a
   * GenericException.
   */
  private ByteArrayEntity constructHttpRequestEntity(String reqEntityJsonStr)
      throws SDKException {
    try {

      if (isMessagePackCompressionEnabled()) {
        // if message Pack enabled create msgPack and then gzip
        byte[] jsonMessagePacked = createMessagePack(reqEntityJsonStr);

        Log.d(TAG +" - PACKED Json Request", new String(jsonMessagePacked),
            "14", "sdk");
        byte[] jsonGzippedAndMessagePacked = createGZIP(jsonMessagePacked);

        return new ByteArrayEntity(jsonGzippedAndMessagePacked);

      } else {
        // UTF8 is a Java alias for UTF-8, so non-ASCII field values are encoded as multi-byte
        // sequences before compression.
        byte[] jsonBytes = reqEntityJsonStr.getBytes("UTF8");
        byte[] jsonGzipped = createGZIP(jsonBytes);

        return new ByteArrayEntity(jsonGzipped);
      }

    } catch (Exception e) {
      throw new GenericException(ExceptionConstants.GENERIC_ERRORCODE, e.getMessage(), e);
    }
  }

  /**
   * To do OAuth login
   * 
   * @param url
   * @return ${@link TJResponseDetails}
   * @throws SDKException
   */
  protected TJResponseDetails oauthLogin(String url) throws SDKException {

    // Posts to the given URL with no body and only the Accept and Content-type headers, then
    // returns the response stream.
    try {
      HttpPost httpPost = new HttpPost(url);

      httpPost.setHeader("Accept", "application/json");
      httpPost.setHeader("Content-type", "application/json");

	  printAllHeaders(httpPost.getAllHeaders());
      Log.d(TAG +" - httpPost, URL", url, "14",
          "sdk");
      HttpResponse response = httpClient.execute(httpPost);
      // Passing null means no header map is filled, but tokens and session values in the response
      // headers are still stored.
      String decodedHeaderDetails = decodeResponseHeaders(response.getAllHeaders(), url, null);

      HttpEntity resEntity = response.getEntity();

      InputStream inputStream = resEntity.getContent();

      if (isMessagePackCompressionEnabled()) {
        httpPost.abort();
      }

      TJResponseDetails responseDetails = new TJResponseDetails();
      // Unlike the other methods, the content type field here carries the whole joined string, for
      // example "application/json|--|null|--|null", not just its first field.
      responseDetails.setResponseContentType(decodedHeaderDetails);
      responseDetails.setResponseStream(inputStream);
      return responseDetails;
    } catch (IOException e) {
      throw new GenericException(ExceptionConstants.IO_ERRORCODE, e.getMessage(), e);
    } catch (Exception e1) {
      throw new NetworkException(ExceptionConstants.NETWORK_ERRORCODE, e1.getMessage(), e1);
    }
  }

  /**
   * Gzips a byte array in memory. An IOException is only printed, and whatever was written up to
   * then is returned.
   */
  private byte[] createGZIP(byte[] input) {
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    GZIPOutputStream gzos = null;

    try {
      gzos = new GZIPOutputStream(baos);
      gzos.write(input);
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      if (gzos != null) {
        try {
          // Closing writes the gzip trailer. baos is read only after this point, so the returned
          // bytes form a complete gzip stream.
          gzos.close();
        } catch (IOException ignore) {
          ignore.printStackTrace();
        }
      }
    }

    return baos.toByteArray();
  }

  /**
   * Adds gzip Accept-Encoding and Content-Encoding to outgoing requests that do not already carry
   * Accept-Encoding.
   */
  private class CompressHttpRequestInterceptor implements HttpRequestInterceptor {

    @Override
    public void process(HttpRequest request, HttpContext context) {
      // If a caller has set Accept-Encoding itself, neither header is added, and the request also
      // goes out without Content-Encoding.
      if (!request.containsHeader(HEADER_ACCEPT_ENCODING)) {
        request.setHeader(HEADER_ACCEPT_ENCODING, ENCODING_GZIP);
        request.setHeader("Content-Encoding", ENCODING_GZIP);
      }
    }
  }

  /**
   * Replaces a gzip-encoded response entity with a decompressing one, and then with a
   * MessagePack-unpacking one when the server marks the body that way.
   */
  private class DecompressHttpResponseInterceptor implements HttpResponseInterceptor {

    @Override
    public void process(HttpResponse response, HttpContext context) {
      HttpEntity entity = response.getEntity();
      // A response without Content-Encoding keeps its entity as it is, so no MessagePack
      // unwrapping happens either.
      Header contentEncoding = entity.getContentEncoding();

      if (contentEncoding != null) {
        inflate(response, contentEncoding);
      }

    }

    private void inflate(HttpResponse response, Header contentEncoding) {
      // A Content-Encoding value can list several codecs. Each is checked, and only a gzip entry,
      // matched without regard to case, triggers unwrapping.
      HeaderElement[] codecs = contentEncoding.getElements();
      for (HeaderElement codec : codecs) {
        if (codec.getName().equalsIgnoreCase(ENCODING_GZIP)) {
          // The gzip wrapper is installed first, so the MessagePack wrapper added below reads
          // decompressed bytes.
          response.setEntity(new GzipInflatingEntity(response.getEntity()));

          // The internalencoding value must equal "msgpack" exactly, with case significant; the
          // first match stops the search.
          Header[] internalEncodingHeaders = response.getHeaders("internalencoding");
          if (null != internalEncodingHeaders && internalEncodingHeaders.length > 0) {
            for (Header header : internalEncodingHeaders) {
              if (header.getName().equalsIgnoreCase("internalencoding")
                  && header.getValue().equals("msgpack")) {
                response.setEntity(new MessagePackInflatingEntity(response.getEntity()));
                break;
              }
            }
          }
        }
      }
    }
  }

  /**
   * Exposes the wrapped entity through a GZIPInputStream so readers see decompressed bytes.
   */
  private class GzipInflatingEntity extends HttpEntityWrapper {
    public GzipInflatingEntity(HttpEntity wrapped) {
      super(wrapped);
    }

    @Override
    public InputStream getContent() throws IOException {
      // Each call opens a new GZIPInputStream over the wrapped entity's content.
      return new GZIPInputStream(wrappedEntity.getContent());
    }

    @Override
    public long getContentLength() {
      // The decompressed size is unknown until the stream is read, so -1 signals an unknown
      // length.
      return -1;
    }
  }

  /**
   * Turns a MessagePack body into an input stream over the text form of the single value it
   * contains.
   */
  private class MessagePackInflatingEntity extends HttpEntityWrapper {
    public MessagePackInflatingEntity(HttpEntity wrapped) {
      super(wrapped);
    }

    @Override
    public InputStream getContent() throws IOException {

      try {
        return unpackMessagePack(wrappedEntity.getContent());
      } catch (Exception e) {
        e.printStackTrace();
        // getContent may only throw IOException, so SDK exceptions from unpacking are rewrapped
        // into one here.
        throw new IOException(e.getMessage());
      }

    }

    @Override
    public long getContentLength() {
      return -1;
    }

    /**
     * Reads exactly one MessagePack value fully into memory and returns a new stream over its
     * toString text. Any further data in the input is left unread.
     */
    public InputStream unpackMessagePack(InputStream input) throws SDKException {
      try {
        MessagePack msgpack = new MessagePack();
        // Create Unpacker
        Unpacker unpacker = msgpack.createUnpacker(input);
        Value value = unpacker.readValue();

        Log.d(TAG +"- UNPACKED Json Response",
            value.toString(), "14", "sdk");

        // A body containing the text errorCode is also saved under the "ServerResponse"
        // preference, where other code can read it.
        if (value.toString().contains("errorCode")) {
          SecuredPreferences.putString("ServerResponse", value.toString());
        }
        // getBytes without a charset uses the platform default encoding.
        return new ByteArrayInputStream(value.toString().getBytes());
      } catch (IOException e) {
        throw new GenericException(ExceptionConstants.IO_ERRORCODE, e.getMessage(), e);
      } catch (Exception e) {
        throw new GenericException(ExceptionConstants.GENERIC_ERRORCODE, e.getMessage(), e);
      }

    }

  }

  /**
   * To post request to create a file
   * 
   * @param orchName
   * @param orchCategory
   * @param url
   * @param reqMap
   * @param reqList
   * @param header
   * @param connectorTransfer
   * @return ${@link TJResponseDetails}
   * @throws SDKException
   */
  protected TJResponseDetails postFile(String orchName, String orchCategory, String url,
      HashMap<Long, HashMap<String, ArrayList<String>>> reqMap, List<Entity> reqList,
      HashMap<String, String> header, ConnectorTransfer connectorTransfer, HashMap<String, String> resHeader)
      throws SDKException {

    // Sends a multipart POST with one binary part per attachment found in the entities and one
    // JSON part, gzipping the whole body in memory.
    HttpPost httpPost = new HttpPost(url);

    // The boundary embeds the current time in milliseconds between dashes. For example, 123 gives
    // "-------------------123-------------------"; the same text goes in the builder and the
    // Content-type header.
    String boundary = "-------------------" + System.currentTimeMillis()
        + "-------------------";

    MultipartEntityBuilder builder = MultipartEntityBuilder.create();
    builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
    builder.setBoundary(boundary);
    // "CREATE" keeps only metadata columns whose action type is CREATE. Lookup failures and files
    // that cannot be found are thrown from here before any request is built.
    ArrayList<MultipartFileDetails> attachmentDetails = loadAttachments(orchCategory, reqList,
        "CREATE");

    // Set before the caller headers, so a caller's Content-type replaces this boundary-bearing
    // value.
    httpPost.setHeader("Content-type", "multipart/form-data; boundary=" + boundary);

    if (header != null) {
      Iterator<String> iterator = header.keySet().iterator();
      while (iterator.hasNext()) {
        String key = iterator.next();
        String value = header.get(key);
        httpPost.setHeader(key, value);

      }
    }

    Log.v(TAG ,"Attachment List Size - " + attachmentDetails.size(), "911", TAG);
    for (MultipartFileDetails multipartFileDetails : attachmentDetails) {
      String fileKey = multipartFileDetails.getFileKey();
      String fileName = multipartFileDetails.getFileName();
      ContentType contentType = multipartFileDetails.getContentType();
      File file = multipartFileDetails.getFile();

      httpPost.setHeader("Content-Disposition", "form-data; name=" + fileKey + "; filename="
          + fileName);
      Log.d(TAG +" - File Key", fileKey, "14",
          "sdk");
      // Each attachment becomes a binary part named by its file key, with its own content type and
      // file name.
      builder.addBinaryBody(fileKey, file, contentType, fileName);
      builder.setBoundary(boundary);
    }

    // With the multipart flag set, the JSON part holds a storage primary-key object, the
    // Encrypted_Data wrapper or an empty object, depending on category and encryption.
    ArrayList<String> requestJsonDetails = getFinalRequestJsonAndTableObjName(orchName,
        orchCategory, reqMap, reqList, true, connectorTransfer);
    // The list is ordered: index 0 is the table object name, used as the part name, and index 1 is
    // the JSON text.
    String requestJsonKey = requestJsonDetails.get(0);
    String reqEntityJson = requestJsonDetails.get(1);

    try {
      // JSONObject.toString escapes every slash as "\/". This turns it back, so "a\/b.jpg" becomes
      // "a/b.jpg" in the part text.
      if (reqEntityJson.contains("\\/")) {
        reqEntityJson = reqEntityJson.replace("\\/", "/");
      }

      StringBody requestJsonBody = new StringBody(reqEntityJson,ContentType.MULTIPART_FORM_DATA);
        
      Log.d(TAG +" - RequestJsonKey", requestJsonKey, "14",
          "sdk");

      Log.d(TAG +" - HttpPost Multipart, JSON", reqEntityJson, "14", "sdk");

      httpPost.setHeader("Content-Disposition", "form-data; name=" + requestJsonKey);
      // The JSON part is named by the table object name taken from the first key of the request
      // map.
      builder.addPart(requestJsonKey, requestJsonBody);

      HttpEntity entity = builder.build();
      ByteArrayOutputStream multipartBody = new ByteArrayOutputStream();
      // The built multipart body is written out in full to memory and then gzipped. Large
      // attachments are therefore held twice in memory, once raw and once compressed.
      entity.writeTo(multipartBody);
      httpPost.setEntity(new ByteArrayEntity(createGZIP(multipartBody.toByteArray())));

	  printAllHeaders(httpPost.getAllHeaders());
      Log.d(TAG +" - HttpPost Multipart, URL", url, "14", "sdk");

      // The response is decoded and split into three fields as in postData.
      HttpResponse response = httpClient.execute(httpPost);
      String responseHeaderDetails[] = decodeResponseHeaders(response.getAllHeaders(), url, resHeader).split("\\|--\\|");
      String resContentType = responseHeaderDetails[0];
      String resFileName = responseHeaderDetails[1];
      String resStatus = responseHeaderDetails[2];
      HttpEntity resEntity = response.getEntity();
      InputStream inputStream = resEntity.getContent();

      TJResponseDetails responseDetails = new TJResponseDetails();
      responseDetails.setResponseContentType(resContentType);
      responseDetails.setResponseFileName(resFileName);
      responseDetails.setResponseStatus(resStatus);
      responseDetails.setResponseStream(inputStream);
      return responseDetails;
    } catch (ClientProtocolException e) {
      throw new NetworkException(ExceptionConstants.NETWORK_ERRORCODE, e.getMessage(), e);
    } catch (IOException e1) {
      throw new GenericException(ExceptionConstants.IO_ERRORCODE, e1.getMessage(), e1);
    }
  }

  /**
   * To put request to update a file
   * 
   * @param orchName
   * @param orchCategory
   * @param url
   * @param reqMap
   * @param reqList
   * @param header
   * @param connectorTransfer
   * @return ${@link TJResponseDetails}
   * @throws SDKException
   */
  protected TJResponseDetails putFile(String orchName, String orchCategory, String url,
      HashMap<Long, HashMap<String, ArrayList<String>>> reqMap, List<Entity> reqList,
      HashMap<String, String> header, ConnectorTransfer connectorTransfer, HashMap<String, String> resHeader)
      throws SDKException {

    // Like postFile, but uses PUT, selects columns with action type UPDATE, and sends the built
    // multipart entity directly without gzipping it into a byte array.
    HttpPut httpPut = new HttpPut(url);

    String boundary = "-------------------" + System.currentTimeMillis()
        + "-------------------";

    MultipartEntityBuilder builder = MultipartEntityBuilder.create();
    builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
    builder.setBoundary(boundary);
    ArrayList<MultipartFileDetails> attachmentDetails = loadAttachments(orchCategory, reqList,
        "UPDATE");
    httpPut.setHeader("Content-type", "multipart/form-data; boundary=" + boundary);

    if (header != null) {
      Iterator<String> iterator = header.keySet().iterator();
      while (iterator.hasNext()) {
        String key = iterator.next();
        String value = header.get(key);
        httpPut.setHeader(key, value);
      }
    }

    Log.v(TAG ,"Attachment List Size - " + attachmentDetails.size(), "911", TAG);
    for (MultipartFileDetails multipartFileDetails : attachmentDetails) {
      String fileKey = multipartFileDetails.getFileKey();
      String fileName = multipartFileDetails.getFileName();
      ContentType contentType = multipartFileDetails.getContentType();
      File file = multipartFileDetails.getFile();

      httpPut.setHeader("Content-Disposition", "form-data; name=" + fileKey + "; filename="
          + fileName);
      Log.d(TAG +" - File Key", fileKey, "14",
          "sdk");
      builder.addBinaryBody(fileKey, file, contentType, fileName);
      builder.setBoundary(boundary);
    }

    ArrayList<String> requestJsonDetails = getFinalRequestJsonAndTableObjName(orchName,
        orchCategory, reqMap, reqList, true, connectorTransfer);
    String requestJsonKey = requestJsonDetails.get(0);
    String reqEntityJson = requestJsonDetails.get(1);

    try {

      if (reqEntityJson.contains("\\/")) {
        reqEntityJson = reqEntityJson.replace("\\/", "/");
      }

      StringBody requestJsonBody = new StringBody(reqEntityJson,ContentType.MULTIPART_FORM_DATA);
      Log.d(TAG +" - RequestJsonKey", requestJsonKey, "14",
          "sdk");

      Log.d(TAG +" - HttpPut Multipart, JSON", reqEntityJson, "14", "sdk");

      httpPut.setHeader("Content-Disposition", "form-data; name=" + requestJsonKey);
      builder.addPart(requestJsonKey, requestJsonBody);

      HttpEntity entity = builder.build();
      // The builder's entity is streamed as it is written rather than serialised and compressed
      // first.
      httpPut.setEntity(entity);

	  printAllHeaders(httpPut.getAllHeaders());
      Log.d(TAG +" - HttpPut Multipart, URL", url, "14", "sdk");

      HttpResponse response = httpClient.execute(httpPut);
      String responseHeaderDetails[] = decodeResponseHeaders(response.getAllHeaders(), url, resHeader).split("\\|--\\|");
      String resContentType = responseHeaderDetails[0];
      String resFileName = responseHeaderDetails[1];
      String resStatus = responseHeaderDetails[2];
      HttpEntity resEntity = response.getEntity();
      InputStream inputStream = resEntity.getContent();

      TJResponseDetails responseDetails = new TJResponseDetails();
      responseDetails.setResponseContentType(resContentType);
      responseDetails.setResponseFileName(resFileName);
      responseDetails.setResponseStatus(resStatus);
      responseDetails.setResponseStream(inputStream);
      return responseDetails;
    } catch (ClientProtocolException e) {
      // Protocol failures become a NetworkException. Any other exception, including IO errors,
      // becomes a GenericException with GENERIC_ERRORCODE.
      throw new NetworkException(ExceptionConstants.NETWORK_ERRORCODE, e.getMessage(), e);
    } catch (Exception e1) {
      throw new GenericException(ExceptionConstants.GENERIC_ERRORCODE, e1.getMessage(), e1);
    }
  }

  /**
   * Walks each entity's declared fields recursively and collects attachment details for String
   * fields that the metadata marks as file columns for the given action type.
   */
  private ArrayList<MultipartFileDetails> loadAttachments(String orchCategory, List<Entity> reqEntityList, String actionType)
      throws SDKException {

    ArrayList<MultipartFileDetails> multipartFileDetailsList = new ArrayList<MultipartFileDetails>();

    for (Entity entity : reqEntityList) {
      // The fully qualified class name is what getMultipartFileDetails matches against the class
      // name stored in the metadata table.
      String className = entity.getClass().getName();

      // getDeclaredFields returns only fields declared on the entity's own class, so inherited
      // fields are not inspected.
      Field attributeArr[] = entity.getClass().getDeclaredFields();
      for (Field field : attributeArr) {
        field.setAccessible(true);
        String columnName = field.getName();
        String dataType = field.getType().getSimpleName();

        // Values are read through getAttribute by field name, so a field whose attribute is null
        // is skipped entirely.
        if (entity.getAttribute(columnName) != null) {
          // String fields may hold file paths or URIs; getMultipartFileDetails decides whether the
          // column is a file column and returns null when it is not.
          if (dataType.equalsIgnoreCase("String")) {
            MultipartFileDetails multipartFileDetails = getMultipartFileDetails(orchCategory,
                className, columnName, (entity.getAttribute(columnName)).toString(),
                actionType);

            if (multipartFileDetails != null) {
              multipartFileDetailsList.add(multipartFileDetails);
            }
          } else if (dataType.equalsIgnoreCase("List")) {
            // A list's element type is judged only by its first element. Long and Boolean lists
            // are skipped, String lists are logged as unsupported, and any other list is walked as
            // nested entities.
            List<Entity> innerEntityList = (List<Entity>) entity.getAttribute(columnName);
            if (innerEntityList != null && innerEntityList.size() > 0) {
              String listClassName = innerEntityList.get(0).getClass().getName();
              if ((listClassName.equalsIgnoreCase("java.lang.Long"))
                  || (listClassName.equalsIgnoreCase("java.lang.Boolean"))) {
                // Lists of Long or Boolean carry no attachments
              } else if (!listClassName.equalsIgnoreCase("java.lang.String")) {
                // Recursion collects attachments from child records under the same category and
                // action type and merges them into this list.
                ArrayList<MultipartFileDetails> innerMultipartFileDetails = loadAttachments(
                    orchCategory, innerEntityList, actionType);

                for (MultipartFileDetails multipartFileDetails : innerMultipartFileDetails) {
                  if (multipartFileDetails != null) {
                    multipartFileDetailsList.add(multipartFileDetails);
                  }
                }
              } else {
                Log.e(TAG, "TruJunction doesnot support datatype array of Strings", "911", TAG);
              }

            }
          } else if (dataType.equalsIgnoreCase("Long") || dataType.equalsIgnoreCase("Boolean")) {
            // Long and Boolean attributes carry no attachments
          } else {

            // Any other non-null field type is treated as a single nested Entity and walked by
            // recursion with a one-item list.
            Entity objectEntity = (Entity) entity.getAttribute(columnName);
            List<Entity> innerEntityList = new ArrayList<Entity>();
            innerEntityList.add(objectEntity);
            ArrayList<MultipartFileDetails> innerMultipartFileDetails = loadAttachments(
                orchCategory, innerEntityList, actionType);

            for (MultipartFileDetails multipartFileDetails : innerMultipartFileDetails) {
              if (multipartFileDetails != null) {
                multipartFileDetailsList.add(multipartFileDetails);
              }
            }
          }
        }
      }
    }
    // Attachments are returned in field-declaration order, depth first, with nested results
    // appended where their parent field sits.
    return multipartFileDetailsList;
  }

  /**
   * Looks up the metadata table for the entity class and the column for the field. It builds
   * attachment details when that column has a non-JSON, non-multipart content type and the
   * requested action type.
   */
  private MultipartFileDetails getMultipartFileDetails(String orchCategory, String className, String columnName,
      String columnValue, String actionType) throws SDKException {
    MultipartFileDetails multipartFileDetails = null;

    EntityDao orchTableDao = metaDaoSession.getDao(OrchestrationTable.class);

    // The class name is bound as a query parameter. Every metadata table registered for that class
    // is checked in turn.
    String queryCondition = "where " + OrchestrationTableDao.Properties.className.columnName
        + " = ?";
    List<Entity> orchTableList = orchTableDao.queryRaw(queryCondition, className);

    for (Entity orchTableEntity : orchTableList) {
      // Class name exists in table
      OrchestrationTable orchestrationTable = (OrchestrationTable) orchTableEntity;
      EntityDao orchTableColDao = metaDaoSession.getDao(OrchestrationTableColumn.class);
      queryCondition = "where " + OrchestrationTableColumnDao.Properties.tableId.columnName
          + " = ? and " + OrchestrationTableColumnDao.Properties.columnName.columnName
          + " = ?";

      // The table id is passed as text to the raw column query, together with the field name.
      String orchTableId = String.valueOf(orchestrationTable.getTableId());
      String tableObjectName = orchestrationTable.getTableObjectName();
      List<Entity> orchTableColList = orchTableColDao.queryRaw(queryCondition,
          orchTableId, columnName);

      for (Entity orchTableColEntity : orchTableColList) {
        // Column name exists in table
        OrchestrationTableColumn orchestrationTableColumn = (OrchestrationTableColumn) orchTableColEntity;

        String columnContentType = orchestrationTableColumn.getContentType();
        String columnActionType = orchestrationTableColumn.getActionType();

        // A column qualifies only when its content type is something like image/jpeg rather than
        // application/json or multipart/form-data, and its action type equals the request's,
        // ignoring case.
        if ((!columnContentType.equalsIgnoreCase("application/json")
            && !columnContentType.equalsIgnoreCase("multipart/form-data"))
            && columnActionType.equalsIgnoreCase(actionType)) {
          String[] pathArray = columnValue.split("/");
          String fileKey = null;
          // Storage calls key the part by column name alone; other calls use table object name and
          // column joined by "|". For example, table Claim and column photo give "Claim|photo".
          if(orchCategory != null && orchCategory.equalsIgnoreCase("STORAGE")){
        	  fileKey = columnName;
          }else{
        	  fileKey = tableObjectName + "|" + columnName;
          }
          // The file name is the last "/" segment of the original value. For example,
          // "/sdcard/docs/b.jpg" gives "b.jpg".
          String fileName = pathArray[pathArray.length - 1];
          ContentType contentType = ContentType.create(columnContentType);
          
          // Resolve content:// and file:/// values to a local path
          String columnValBkup =  columnValue;
          if(columnValue.startsWith("content://")){
        	  columnValue = Uri.parse(columnValue).getPath();
        	}else if(columnValue.startsWith("file:///")){
	        	columnValue = Uri.parse(columnValue.replaceFirst("file:///", "/")).getPath();
        	} 
          
          File file = null;
          // An empty value is only logged, and no details are built for this column.
          if(columnValue ==null || columnValue.equals("")){
        	  Log.e(TAG, "The Multipart attribute has no value, moving to next one!");
        	  Log.e(TAG, "Column Name - "+orchestrationTableColumn.getColumnName());
        	  Log.e(TAG, "Column Value - "+columnValue);
        	  Log.e(TAG, "Column Action-Type - "+columnActionType);
        	  Log.e(TAG, "Column Content-Type - "+columnContentType);
          }else{ 
	          // When the derived path does not exist, as with a content URI whose path is not a
	          // real file, the original value is resolved through the content resolver.
	          if(new File(columnValue).exists()==false){
	        	  columnValue = getRealPathFromURI(mContext, columnValBkup); 
	          } 
        	  file= new File(columnValue);
	          if(file.exists()){
	        	  Log.v(TAG ,"Fetching file - " + file.getAbsolutePath(), "911", TAG);
	        	  // MultipartFileDetails is an inner class, so it must be created through the
	        	  // binaryHandler instance.
	        	  multipartFileDetails = binaryHandler.new MultipartFileDetails();
			      multipartFileDetails.setFileKey(fileKey);
			      multipartFileDetails.setFileName(fileName);
			      multipartFileDetails.setContentType(contentType);
			      multipartFileDetails.setFile(file);
	          }else{
	        	  String fileError = "File not found at path - " + columnValue;
	        	  Log.e(TAG, fileError, "911", TAG);
	        	  // A path that still cannot be found stops the whole request with a
	        	  // GenericException.
	        	  throw new GenericException(ExceptionConstants.GENERIC_ERRORCODE, fileError, null);
	          }  
          } 
        }

      }
    }
    // Returns null when no column qualified. If several tables or columns match, the details built
    // last win.
    return multipartFileDetails;
  }  
  
  /**
   * To get Real Path of URI of File from device
   * 
   * @param context
   * @param filePathUriStr
   * @return filePath
   */
  public String getRealPathFromURI(Context context, String filePathUriStr) {
	// Asks the content resolver for the "_data" column of the URI and returns its first row's
	// value.
	Cursor cursor = null;
    try { 
	  String[] proj = { "_data" };
	  cursor = context.getContentResolver().query(Uri.parse(filePathUriStr), proj, null, null,
	      null);
	  // A value that no provider resolves is kept, so the caller reports its file as not found.
	  if (cursor == null || !cursor.moveToFirst()) {
	    return filePathUriStr;
	  }
	  // getColumnIndexOrThrow throws IllegalArgumentException when the provider's result lacks the
	  // "_data" column.
	  int column_index = cursor.getColumnIndexOrThrow("_data");
	  return cursor.getString(column_index);
	} finally {
	  // The cursor is closed on every path, including the early return and any exception.
	  if (cursor != null) {
	    cursor.close();
	  }
	}
  }

  
  /**
   * JSON body for the non-multipart requests. The fixed name and category keep it out of the
   * storage branch, and the false flag keeps the records in the output.
   */
  private String getFinalRequestJson(HashMap<Long, HashMap<String, ArrayList<String>>> reqMap,
      List<Entity> reqList, ConnectorTransfer ctObj) throws SDKException {
    ArrayList<String> requestJsonDetails = getFinalRequestJsonAndTableObjName(
        "EPS_NOT_STORAGE", "NORMAL_EPS", reqMap, reqList, false, ctObj);

    if (requestJsonDetails.size() > 0) {
      return requestJsonDetails.get(1);
    }
    // Used only when the builder returns an empty list, so a body is always sent.
    return "{\"REQUEST\":\"EMPTY REQUEST\"}";
  }

  /**
   * Returns a two-item list: the table object name, then the final request JSON text. The JSON
   * holds a storage primary key, an encrypted wrapper, the records under the table name, or an
   * empty object for multipart.
   */
  private ArrayList<String> getFinalRequestJsonAndTableObjName(String orchName, String orchCategory,
      HashMap<Long, HashMap<String, ArrayList<String>>> reqMap, List<Entity> reqList,
      boolean isMultipartOrch, ConnectorTransfer connectorTransfer) throws SDKException {
    try {

        ArrayList<String> requestJsonDetails = new ArrayList<String>();

      // The table object name comes from the first key under map key 1, cut at the first "|". For
      // example, "Claim|1" gives "Claim". A missing or empty entry throws, and the failure
      // surfaces as a JSONParseException.
      Iterator<String> iteratorTableObjName = reqMap.get(1L).keySet().iterator();
      String keyTableObjName = iteratorTableObjName.next();
      String table_obj_name = keyTableObjName.split("\\|")[0];
      JSONObject requestJson = new JSONObject();

      // Storage requests send only the primary key of the first entity, not the record body.
      if(orchCategory.equalsIgnoreCase("STORAGE")){
    	  String primaryKeyValue = null;
    	  // The primary key column is looked up from the orchestration's REQUEST tables.
    	  String primaryKeyColumn = getPrimaryKeyColumn(orchName, "CREATE", "REQUEST");
          Entity reqEntity = reqList.get(0);
    	  Field attributes[] = reqEntity.getClass().getDeclaredFields();
    	 
    		 // Fields are matched to the key column ignoring case. Only String, Long, Boolean and
    		 // Double fields yield a value, and non-String values are turned into text.
    		 for(Field field : attributes) {  
    			 field.setAccessible(true);
                  if(field.getName().equalsIgnoreCase(primaryKeyColumn)){  
                 	 String dataType = field.getType().getSimpleName(); 
                 	 if (dataType.equalsIgnoreCase("String")) {
                 		 primaryKeyValue = (String) field.get(reqEntity);
                 	 } else if (dataType.equalsIgnoreCase("Long")) {
                 		primaryKeyValue = field.get(reqEntity)+""; 
                 	 } else if (dataType.equalsIgnoreCase("Boolean")) {
                 		primaryKeyValue = field.get(reqEntity)+""; 
                 	 } else if (dataType.equalsIgnoreCase("Double")) {
                 		primaryKeyValue = field.get(reqEntity)+""; 
                 	 } 
                 	break;
                  }
          }
    		 // org.json leaves a key out when its value is null, so an unmatched or null key field
    		 // gives an object without that entry.
    		 requestJson.put(primaryKeyColumn, primaryKeyValue);
      }else{
	      StringWriter stringWriter = new StringWriter();
	      JsonWriter jsonWriter = new JsonWriter(stringWriter);
	      jsonHandler.constructJSONBody(reqMap, reqList, jsonWriter);
	      // When transit encryption is on, the record JSON is AES/CBC encrypted with PKCS7 padding
	      // and sent Base64-encoded under Encrypted_Data.
	      if (connectorTransfer.isDataTransitEps()) {
	        
	        final String ENCRYPTION_IV = "0000000000000000";
	        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
	        MessageDigest md = MessageDigest.getInstance("SHA-256");
	        
	        // The key is the SHA-256 digest of the server key text, which is always 32 bytes, so
	        // AES runs with a 256-bit key.
	        byte[] key = md.digest(connectorTransfer.getDataTransitServerKey().getBytes("UTF-8"));
	        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(
	            ENCRYPTION_IV.getBytes("UTF-8")));
	        // getBytes without a charset uses the platform default encoding for the plaintext.
	        byte[] encryptedData = cipher.doFinal(stringWriter.toString().getBytes());
	
	        // Base64 makes the ciphertext printable, so it can sit as a string value inside the
	        // JSON wrapper.
	        String encryptedString = new String(org.apache.commons.codec.binary.Base64
	            .encodeBase64(encryptedData));
	        requestJson.put("Encrypted_Data", encryptedString);
	
	      } else {
	
	        String reqJsonString = stringWriter.toString();
	
	        // Multipart calls replace the object with an empty one, so the JSON part text becomes
	        // "{}".
	        if (isMultipartOrch) {
	        	requestJson = new  JSONObject();
	        } else {
	          // Gson parses the text only to see whether it is an object or an array. For example,
	          // [{"id":1}] ends up as {"Claim":[{"id":1}]}.
	          if (new JsonParser().parse(reqJsonString) instanceof JsonObject) {
	            requestJson.put(table_obj_name, new JSONObject(reqJsonString));
	          } else {
	            requestJson.put(table_obj_name, new JSONArray(reqJsonString));
	          }
	        }
	
	      }
	      // The writer is closed only after its buffered text has been read through stringWriter.
	      jsonWriter.close();
      } 

      // This order is relied on by postFile and putFile, which read index 0 as the part name and
      // index 1 as the JSON.
      requestJsonDetails.add(table_obj_name);
      requestJsonDetails.add(requestJson.toString());
      return requestJsonDetails;
    } catch (IllegalAccessException e) {
      throw new GenericException(ExceptionConstants.ILLEGALACCESS_ERRORCODE, e.getMessage(), e);
    } catch (Exception e1) {
      throw new JSONParseException(ExceptionConstants.JSON_ERRORCODE, e1.getMessage(), e1);
    }
  }
  
  
  /**
   * Finds the primary key column name through the metadata tables. Orchestrations are matched by
   * name ignoring case, then their tables are filtered by table type and join order "1".
   */
  public String getPrimaryKeyColumn(String orchName, String actionType, String tableType) {
		String columnName= null;
		try {
			Context mContext = ClientSDKHelper.getContext();
			MetaDBManager metaDBManager = ClientSDKHelper.getInstance(mContext)
					.getMetaDBManager();
			DaoSession staticDaoSession = metaDBManager.getDaoSession(mContext);

			EntityDao orchestrationDao = staticDaoSession
					.getDao(Orchestration.class);
			// LOWER on both sides makes the orchestration name match regardless of case.
			List<Entity> orchestration = orchestrationDao.queryRaw("WHERE LOWER(ORCHESTRATION_NAME) = LOWER(?)", orchName);
			for (Entity orchEntity : orchestration) {
				Orchestration orch = (Orchestration) orchEntity;
				long orchId = orch.getOrchestrationId();
				EntityDao orchestrationTableDao = staticDaoSession
						.getDao(OrchestrationTable.class);
				// Only tables of the requested type with join order "1" are searched.
				List<Entity> orchestrationTableList = orchestrationTableDao
						.queryRaw("WHERE ORCHESTRATION_ID= ? and TABLE_TYPE= ? and "
								+ OrchestrationTableDao.Properties.tableJoinOrder.columnName + " = ?",orchId+"", tableType, "1");

				for (Entity orchTableEntity : orchestrationTableList) {
					OrchestrationTable orchestrationTable = (OrchestrationTable) orchTableEntity;
					long tableId = orchestrationTable.getTableId();

					EntityDao orchestrationTableColumnDao = staticDaoSession
							.getDao(OrchestrationTableColumn.class);
					// All columns of the table are loaded, and the first one flagged as primary
					// key is taken.
					List<Entity> orchestrationTableColList = orchestrationTableColumnDao
							.queryRaw("WHERE TABLE_ID= ? ", tableId+"");

					// Only the first primary key column of each table is taken
					for (Entity orchTableColEntity : orchestrationTableColList) {
						OrchestrationTableColumn orchTableCol = (OrchestrationTableColumn) orchTableColEntity;
						if (orchTableCol.isPrimaryKey()) {
							columnName = orchTableCol.getColumnName();
							Log.d(TAG,
									"columnName :  " + columnName,
									"14", "sdk");
							break;
						}
					}

				}
			}

		} catch (Exception e) {
			// Any failure is printed and the method returns null, which the storage branch then
			// uses as the key name.
			e.printStackTrace();
		}
		return columnName;
	}

	/**
	 * To display all headers in logs
	 * @param headers
	 */
	private void printAllHeaders(Header[] headers) {
		// Joins the request headers as "Name: value" lines and logs them only when at least one
		// header exists.
		String headerStr = "";
		for (Header header : headers) {
			headerStr = headerStr + header.getName() + ": " + header.getValue() + "\n";
		}
		if (!headerStr.equals("")) {
			Log.d(TAG + " Request Header", headerStr, "14", "sdk");
		}
	}

	/**
	 * To get the response header
	 * 
	 * @param headers
	 * @return content type, file name and status joined by "|--|"
	 */
	private String decodeResponseHeaders(Header[] headers, String orchURL, HashMap<String, String> resHeader) {

		// Scans the response headers, stores session values and tokens as side effects, optionally
		// records the header text in the database, and returns content type, file name and status
		// joined by "|--|".
		String responseContentType = null;
		String responseFileName = null;
		String responseStatus = null;
		String headerText = "";
		HashMap<String, String> decodedHeaders = new  HashMap<String, String>();

		for (Header header : headers) {
			// Headers with a null or empty value are skipped completely: not logged, not stored
			// and not matched.
			if (header.getValue() != null && !header.getValue().equals("")) {
				// Headers are flattened as name, "|--|", value, "|++|". For example, Content-Type
				// application/json gives "Content-Type|--|application/json|++|".
				headerText = headerText + header.getName() + "|--|" + header.getValue() + "|++|";
				Log.d(TAG + " Response Header", header.getName() + ": " + header.getValue(), "14", "sdk");
				// Keys are exact header names. Of two headers with the same name, the later value
				// replaces the earlier one.
				decodedHeaders.put(header.getName(), header.getValue());

				if (header.getName().equalsIgnoreCase("Content-Type")) {
					responseContentType = header.getValue();
				} else if (header.getName().equalsIgnoreCase("CSRF_Token")) {
					// CSRF token and tru_id go to the shared SessionContext, so later requests
					// built by other code can send them.
					sessionContext.setCSRFToken(header.getValue());
				} else if (header.getName().equalsIgnoreCase("tru_id")) {
					sessionContext.setTruId(header.getValue());
				} else if (header.getName().equalsIgnoreCase("device_app_tenant_id")) {
					SecuredPreferences.putString("TENANT_ID", header.getValue());
				} else if (header.getName().equalsIgnoreCase("userDeviceMappingFlag")) {
					SecuredPreferences.putString("USER_DEVICE_MAPPING_FLAG", header.getValue());
				} else if (header.getName().equalsIgnoreCase("userAppMappingFlag")) {
					SecuredPreferences.putString("USER_APP_MAPPING_FLAG", header.getValue());
				} else if (header.getName().equalsIgnoreCase("access_token")) {
					SecuredPreferences.putString("OAuthAccessToken", header.getValue());
				} else if (header.getName().equalsIgnoreCase("content-disposition")) {
					responseFileName = header.getValue();
				}else if (header.getName().equalsIgnoreCase("x-trumobi-response-status")) {
					Log.d(TAG,"Trumobi Resp status : "+header.getValue());
					responseStatus = header.getValue();
				}
			}
		}

		try {
			// The header text is saved only when the response-status header says success, ignoring
			// case, and HttpClient reports the URL as not an automatic call.
			if (responseStatus != null && responseStatus.equalsIgnoreCase("success")
					&& HttpClient.getInstance().isNotAutoEPS("ActionType", orchURL)) {
				AppDBManager myDBManager = ClientSDKHelper.getInstance(mContext).getDynamicDBManager();
				EntityDao dao = myDBManager.getDaoSession(mContext).getDao(ResponseHeader.class);
				ResponseHeader responseHeader = new ResponseHeader();
				responseHeader.setHeaderText(headerText);
				// The new row id is placed in the shared AppUtility field, where other code can
				// find the saved headers.
				AppUtility.responseHeaderID = dao.insert(responseHeader);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// The caller's map gains every decoded header. Existing entries with the same name are
		// overwritten.
		if(resHeader!=null) {
		resHeader.putAll(decodedHeaders);
		}

		// Missing values are concatenated as the text "null", so the result always splits into
		// exactly three fields.
		return responseContentType + "|--|" + responseFileName + "|--|" + responseStatus;
	}

	/**
	 * Writes the whole entity into memory and logs it as text. The initial buffer size comes from
	 * the entity's reported length.
	 */
	private void printMultipartEntity(HttpEntity httpEntity) throws SDKException {
    
    try  {
      
      ByteArrayOutputStream out = new ByteArrayOutputStream((int) httpEntity.getContentLength());
      httpEntity.writeTo(out);

      String entityContentAsString = new String(out.toByteArray());
      Log.e(TAG +" - MultipartEntitty", entityContentAsString, "14", "sdk");
      
    }catch (Exception e) {
      throw new GenericException(ExceptionConstants.GENERIC_ERRORCODE, e.getMessage(), e);
  }
    
  }
  
  /**
   * Result holder returned by the request methods: content type, file name, status and the unread
   * response stream.
   */
  protected class TJResponseDetails {

    String responseContentType = null;
    String responseFileName = null;
    /**
     * The live response body, already unwrapped by the interceptors. Nothing here reads or closes
     * it.
     */
    InputStream responseStream = null;
    String responseStatus = null;

    protected TJResponseDetails() {
    }

    public TJResponseDetails(String responseContentType, String responseFileName,
        InputStream responseStream, String responseStatus) {
      super();
      this.responseContentType = responseContentType;
      this.responseFileName = responseFileName;
      this.responseStream = responseStream;
      this.responseStatus = responseStatus;
    }

    protected String getResponseContentType() {
      return responseContentType;
    }

    protected void setResponseContentType(String responseContentType) {
      this.responseContentType = responseContentType;
    }

    protected String getResponseFileName() {
      return responseFileName;
    }

    protected void setResponseFileName(String responseFileName) {
      this.responseFileName = responseFileName;
    }

    protected InputStream getResponseStream() {
      return responseStream;
    }

    protected void setResponseStream(InputStream responseStream) {
      this.responseStream = responseStream;
    }

    public String getResponseStatus() {
      return responseStatus;
    }

    public void setResponseStatus(String responseStatus) {
      this.responseStatus = responseStatus;
    }
  }
  
 
    /**
     * Posts the gzipped UTF-8 body of ServerParams to its converted URL and returns the raw
     * response stream. Headers are not decoded, and exceptions are not wrapped.
     */
    protected InputStream postGenericAuth(ServerParams serverParams) throws Exception  {
    	ByteArrayEntity  byteEntity = null ;
         HttpPost httpPost = new HttpPost(serverParams.convertUrl());
         byte[] jsonBytes = serverParams.getBodyParam().getBytes("UTF8"); 
         Log.d(TAG + "- BEFORE SEND POST, JSON", (new String(jsonBytes)));
         byteEntity = new ByteArrayEntity(createGZIP(jsonBytes));
         HttpResponse  response = null;
         // Accept and Content-Type are set before the custom headers, so a header parameter with
         // the same name replaces them.
         httpPost.setHeader("Accept", "application/json");
         httpPost.setHeader("Content-Type", "application/json");
         Log.d(TAG + "- BEFORE SEND POST, JSON", serverParams.getBodyParam());
         Log.d(TAG + "- BEFORE SEND POST, URL", serverParams.convertUrl());
         
         HashMap<String,String> header = serverParams.getHeaderParam();
         
         if(header!=null)
         {
        	 Iterator<String> iterator = header.keySet().iterator();	
        	 while(iterator.hasNext())
        	 {
        		String key =  iterator.next();
        		String value = header.get(key);
        		Log.d(TAG+"-- BEFORE SENDING HEADER",key+value);
        		httpPost.setHeader(key, value);
        	 }
         }
         
         httpPost.setEntity(byteEntity);
         // Response headers are not passed to decodeResponseHeaders, so no session values or
         // tokens are stored from this call.
         response = httpClient.execute(httpPost);
		 HttpEntity resEntity = response.getEntity();
		  return resEntity.getContent();
	}
    
    
    /**
     * Sends a GET to the converted URL with JSON Accept and Content-Type plus the custom headers.
     * The body parameter is only logged, never sent.
     */
    protected InputStream getGenericAuth(ServerParams serverParams) throws Exception  {
    	HttpGet httpGet = new HttpGet(serverParams.convertUrl());
         HttpResponse  response = null;
         httpGet.setHeader("Accept", "application/json");
         httpGet.setHeader("Content-Type", "application/json");
         Log.d(TAG + "- BEFORE SEND POST, JSON", serverParams.getBodyParam());
         Log.d(TAG + "- BEFORE SEND POST, URL", serverParams.convertUrl());
         HashMap<String,String> header = serverParams.getHeaderParam();
         if(header!=null)
         {
        	 Iterator<String> iterator=  header.keySet().iterator();	
        	 while(iterator.hasNext())
        	 {
        		String key =  iterator.next();
        		String value = header.get(key);
        		Log.d(TAG+"-- BEFORE SENDING HEADER",key+value);
        		httpGet.setHeader(key, value);
        	 }
         }
         
         // The raw stream is returned without header decoding, and any exception propagates to the
         // caller unchanged.
         response = httpClient.execute(httpGet);
		  HttpEntity resEntity = response.getEntity();
		  return resEntity.getContent();
	}
}
