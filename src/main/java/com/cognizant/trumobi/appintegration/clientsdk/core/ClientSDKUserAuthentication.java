/*
 * Drives user login for the client SDK as a background AsyncTask that picks one of three flows by
 * authType: a credential login (OAuth two-leg or CSRF-token validation), an orchestration request
 * sent through HttpClient, or a generic authentication submit. Each flow checks the current
 * network type and data status to decide between online and offline. An offline login succeeds
 * only from a stored per-user database mapping, whose CSRF token is restored into SessionContext.
 * When the server reports that the user's device or app is not mapped, an ownership dialog
 * collects a mobile number, and a second task posts device re-mapping before the login finishes.
 * Results reach the caller through one static TJResponseHandler, and callers obtain tasks through
 * getUserAuthInstance, which first cancels any pending or running task.
 */
package com.cognizant.trumobi.appintegration.clientsdk.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Looper;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.cognizant.trumobi.appintegration.clientsdk.connectors.HttpClient;
import com.cognizant.trumobi.appintegration.clientsdk.connectors.JSONHandler;
import com.cognizant.trumobi.appintegration.clientsdk.context.SessionContext;
import com.cognizant.trumobi.appintegration.clientsdk.context.SyncContext;
import com.cognizant.trumobi.appintegration.clientsdk.db.DaoSession;
import com.cognizant.trumobi.appintegration.clientsdk.db.Entity;
import com.cognizant.trumobi.appintegration.clientsdk.db.EntityDao;
import com.cognizant.trumobi.appintegration.clientsdk.exception.ExceptionConstants;
import com.cognizant.trumobi.appintegration.clientsdk.exception.GenericException;
import com.cognizant.trumobi.appintegration.clientsdk.exception.SDKException;
import com.cognizant.trumobi.appintegration.clientsdk.exception.TJError;
import com.cognizant.trumobi.appintegration.clientsdk.handlers.TJResponseHandler;
import com.cognizant.trumobi.appintegration.clientsdk.model.AppRegistration;
import com.cognizant.trumobi.appintegration.clientsdk.model.AutoEPSResponse;
import com.cognizant.trumobi.appintegration.clientsdk.model.ServerParams;
import com.cognizant.trumobi.appintegration.clientsdk.model.UserDBMapping;
import com.cognizant.trumobi.appintegration.clientsdk.model.UserDBMappingDao;
import com.cognizant.trumobi.appintegration.clientsdk.system.ApplicationTask;
import com.cognizant.trumobi.appintegration.clientsdk.util.Log;
import com.cognizant.trumobi.appintegration.clientsdk.util.Network;
import com.cognizant.trumobi.appintegration.clientsdk.util.SecuredPreferences;
import com.cognizant.trumobi.appintegration.clientsdk.util.SyncUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;

import org.json.JSONObject;

/**
 * Holds the Context, the meta database manager and the shared SecurityManager used by every login
 * task. The task instance and the response handler are static, so only one login is tracked at a
 * time across all instances.
 */
class ClientSDKUserAuthentication {

	/**
	 * Used for database, network and dialog access. toCallDeviceRemapping casts it to Activity, so
	 * device re-mapping needs an Activity context.
	 */
	private Context mContext = null;

	private final String TAG = "UserAuthenticationProcess";

	/**
	 * Ownership dialog shown by toCallDeviceRemapping; the register flow dismisses it before
	 * re-mapping starts.
	 */
	private AlertDialog loginAlert;

	/**
	 * Most recent task handed out by getUserAuthInstance. Every call replaces it, after cancelling
	 * it if it is still pending or running.
	 */
	private static UserAuthentication userAuthentication = null;
	/**
	 * Receives every success and error callback. Each UserAuthentication constructor overwrites
	 * it, so the newest task's handler also receives results from the re-mapping flow.
	 */
	private static TJResponseHandler loginResponseHandler = null;
	private MetaDBManager metaDBManager = null;
	private SecurityManager securityManager = null;

	/**
	 * Runs one login attempt. doInBackground returns null, a Boolean, a TJError or the response
	 * list, and onPostExecute maps that result to handler callbacks. The fields below carry inputs
	 * and intermediate results between the background step and the UI step.
	 */
	protected class UserAuthentication extends
			AsyncTask<Object, String, Object> {

		private ProgressDialog userAuthProgressDialog = null;
		String userName = null;
		String password = null;
		/**
		 * Set once the ownership dialog is shown. onPostExecute then reports nothing, and the
		 * re-mapping task or the dialog's cancel listener finishes the login instead.
		 */
		boolean isUserMappingScreenInvoked = false;
		/**
		 * Request entity: the orchestration request for authType 2, or a ServerParams for authType
		 * 3.
		 */
		Entity entity = null;
		String orchName = null;

		/**
		 * 1 means credential login using the execute() arguments, 2 means orchestration login, 3
		 * means generic authentication. Any other value makes doInBackground return false.
		 */
		int authType = 1;
		Entity resEntity = null;
		/**
		 * The server response is kept in a field, not only returned, so onPostExecute and the
		 * re-mapping task can pass it to onUserAuthSuccess.
		 */
		List<Entity> resObjList = null;
		Long orchID;

		/**
		 * Stores the handler in the shared static field. If a progress dialog is given, it is made
		 * non-cancelable and shown at once, at construction rather than at execute.
		 */
		private UserAuthentication(TJResponseHandler responseHandler,
				ProgressDialog progressDialog) {

			// Make sure the creating thread has a Looper
			if (Looper.myLooper() == null) {
				android.os.Looper.prepare();
			}

			loginResponseHandler = responseHandler;

			if (userAuthProgressDialog != null) {
				userAuthProgressDialog.dismiss();
				userAuthProgressDialog = null;
			}
			if (progressDialog != null) {
				userAuthProgressDialog = progressDialog;
				userAuthProgressDialog.setTitle("ClientSDK");
				userAuthProgressDialog.setMessage("User Authentication in progress");
				userAuthProgressDialog.setCancelable(false);
				userAuthProgressDialog.show();
				
			}
		}

		/**
		 * Orchestration constructor. The username is needed later for the per-user mapping lookup
		 * and the device mapping check.
		 */
		private UserAuthentication(Entity _entity, String _orchName,
				TJResponseHandler responseHandler,
				ProgressDialog progressDialog, int _authType, String _username,
				String _password, Long _orchID) {
			this(responseHandler, progressDialog);
			entity = _entity;
			orchName = _orchName;
			authType = _authType;
			userName = _username;
			password = _password;
			orchID = _orchID;
		}

		/**
		 * Generic-authentication constructor. resEntity is used only for its class, which the
		 * submit call receives as the type to build from the response.
		 */
		private UserAuthentication(ServerParams _entity,
				TJResponseHandler responseHandler,
				ProgressDialog progressDialog, Entity _resEntity, int _authType,
				String _username, String _password) {
			this(responseHandler, progressDialog);
			entity = _entity;
			authType = _authType;
			resEntity = _resEntity;
			userName = _username;
			password = _password;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Object doInBackground(Object... params) {
			// Example: for authType 3 a failing submit leaves resObjList null, so null is returned
			// and onPostExecute reports "No Response from EDS!".
			switch (authType) {
			case 1:
				return AuthenticateAutoEPS(params);
			case 2:
				return AuthenticateTJEPS();
			case 3:
				try {
					resObjList = HttpClient.getInstance().submitGenericAuth(
							(ServerParams) entity, resEntity.getClass());
				} catch (Exception e) {
					e.printStackTrace();
				}
				return resObjList;
			default:
				return false;
			}
		}

		/**
		 * Set by AuthenticateTJEPS. Its response map is also read on the offline path.
		 */
		ConnectorTransfer connectorTransferObject = null;

		private final int ONLINE = 1;
		private final int OFFLINE = 2;

		/**
		 * Syncs the CSRF token between SessionContext and the first UserDBMapping row for this
		 * user. Only when that row exists and its database-created flag is set: ONLINE writes the
		 * session token into the row and saves it, and OFFLINE loads the stored token into the
		 * session; both return true. A missing row, an unset flag or any other loginType returns
		 * false and changes nothing.
		 */
		private boolean updateUserDBMappingLogin(String userName, int loginType)
				throws SDKException {

			boolean oAuthFlag = false;

			DaoSession daoSession = metaDBManager.getDaoSession(mContext);

			UserDBMappingDao userDBMappingDao = (UserDBMappingDao) daoSession
					.getDao(UserDBMapping.class);

			String whereCon = "where DB_USERID=?";
			List<Entity> userMappingDetailsList = userDBMappingDao.queryRaw(
					whereCon, userName);

			boolean isDBCreatedFlag = false;

			if (userMappingDetailsList != null
					&& userMappingDetailsList.size() > 0) {
				UserDBMapping dbMappingObj = (UserDBMapping) userMappingDetailsList
						.get(0);

				isDBCreatedFlag = dbMappingObj.isDbCreatedFlag();

				if (isDBCreatedFlag) {
					switch (loginType) {
					case ONLINE:
						dbMappingObj.setCsrfToken(SessionContext
								.getCSRFToken());
						userDBMappingDao.update(dbMappingObj);
						oAuthFlag = true;
						break;
					case OFFLINE:
						SessionContext.getInstance().setCSRFToken(
								dbMappingObj.getCsrfToken());
						oAuthFlag = true;
						break;

					default:
						oAuthFlag = false;
						break;
					}
				}
			}
			return oAuthFlag;
		}

		/**
		 * Sends the orchestration request. It returns null on any exception, on an empty response
		 * or when the offline check fails. It returns Boolean true when the ownership dialog took
		 * over, the response list on success, and otherwise a TJError. onPostExecute relies on
		 * exactly these result shapes.
		 */
		private Object AuthenticateTJEPS() {
			boolean oAuthFlag = true;

			try {
				// An unrecognised network type gives -1, which is below every ordinal, so the
				// offline branch runs.
				int ordinal = getNetworkTypeOrdinal(Network.getInstance(mContext).getNetworkInfo().getNetworkType());
				List<Entity> reqObjList = new ArrayList<Entity>();
				reqObjList.add(entity);

				// Wraps the single request entity into a transfer object for the orchestration id
				// and name, with the CREATE operation. The offline path reuses the same object for
				// its response map.
				connectorTransferObject = securityManager
						.constructConnectorObject(orchID, orchName, reqObjList,
								"CREATE", true);

				Log.i(TAG, "DATA TRANS IT EPS : "
						+ connectorTransferObject.isDataTransitEps()
						+ "   userName " + userName, "14", "sdk");
				// Encrypts only when the transfer object asks for in-transit encryption and the
				// first request entity is present; the encrypted list then replaces the plain one.
				if (connectorTransferObject.isDataTransitEps()
						&& connectorTransferObject.getReqObj().get(0) != null) {
					reqObjList = SecurityUtil
							.doEncrypt(connectorTransferObject);
					connectorTransferObject.setReqObj(reqObjList);
				}
				
				Log.i(TAG, "Network " + (Network.getInstance(mContext).getNetworkInfo().isDataStatus()
						&& ordinal >= SyncManager.getSyncContext().getNetworkType().ordinal()));
				// Authenticate online only when data is available on a sufficient network type
				if (Network.getInstance(mContext).getNetworkInfo()
						.isDataStatus()
						&& ordinal >= SyncManager.getSyncContext().getNetworkType()
								.ordinal()) {

					// The first element decides the outcome: a TJError means the login was
					// rejected. A null or empty response returns null at once, which onPostExecute
					// turns into the no-response error.
					resObjList = HttpClient.getInstance().submitToTrujunction(
							mContext, connectorTransferObject);
					if (resObjList != null && resObjList.size() > 0){
						
					if (!(resObjList.get(0) instanceof TJError)) {
						oAuthFlag = true;
					} else {
						oAuthFlag = false;
					}}else {
						return null;
					}

					if (oAuthFlag) {
						// The return value is ignored here; the call only saves the new session
						// CSRF token for later offline logins.
						updateUserDBMappingLogin(userName, ONLINE);

						// Requires both status success and result code 200. If either mapping flag
						// equals false (ignoring case), the ownership dialog opens with authType 2
						// and the response list, so the re-mapping task can deliver that list.
						if (SyncUtils.isDeviceMappingRequired(mContext)) {

							AutoEPSResponse deviceMapFlagDetailsAutoEPSResponse = toGetDeviceMapFlagDetails(
									userName, password,
									userAuthProgressDialog);

							if (deviceMapFlagDetailsAutoEPSResponse != null) {
								List<AutoEPSResponse.DeviceMapFlagDetails_READ> deviceMapFlagDetails_READ = deviceMapFlagDetailsAutoEPSResponse
										.getDeviceMapFlagDetails_READ();

								AutoEPSResponse.Result deviceMapFlagDetailsResult = deviceMapFlagDetails_READ
										.get(0).getResult();

								publishProgress(deviceMapFlagDetailsResult
										.getMsg());

								if (deviceMapFlagDetailsAutoEPSResponse
										.getStatus().equalsIgnoreCase(
												"success")
										&& deviceMapFlagDetailsResult.getCode()
												.equals("200")) {

									if (deviceMapFlagDetailsResult.getFlag()
											.getUserDeviceMappingFlag()
											.equalsIgnoreCase("false")
											|| deviceMapFlagDetailsResult
													.getFlag()
													.getUserAppMappingFlag()
													.equalsIgnoreCase("false")) {
										toCallDeviceRemapping(userName,
												password,
												userAuthProgressDialog, 2,
												resObjList);
										isUserMappingScreenInvoked = true;
									}
								} else {
									// The mapping check failed. oAuthFlag is false with a
									// non-error response, which leads to the generic TJUAx1002
									// failure below.
									oAuthFlag = false;
								}
							} else {
								oAuthFlag = false;
								publishProgress("Device mapping failed, try again later!");
							}

						}
					}

				} else {

					Log.i(TAG, "Else offline ");

					// Offline: restore the CSRF token stored for this user
					oAuthFlag = updateUserDBMappingLogin(userName, OFFLINE);
					
		
					// Offline, the server response is replaced by an empty instance of the
					// response class. The first key of response map entry 1 is split on a vertical
					// bar, and its second part is loaded by name and built with its no-argument
					// constructor. Any failure here lands in the catch and returns null.
					Iterator<String> iterator = connectorTransferObject.getResponseMap().get(1L).keySet().iterator();
					
					String key = iterator.next();
		
					String resClassName = null;
					
					if(key.split("\\|").length>1)
						resClassName = key.split("\\|")[1];
				
					Class resClass = Class.forName(resClassName);
					Constructor cons = resClass.getConstructor();
					Entity offlineEntity = (Entity) cons.newInstance();
					resObjList = new ArrayList<Entity>();
					resObjList.add(offlineEntity);
			

					// The placeholder list is returned only when the stored mapping allowed an
					// offline login.
					if (!oAuthFlag)
						return null;
					else
						return resObjList;

				}
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
			// Reached only on the online path, because the offline branch always returns above.
			if (!isUserMappingScreenInvoked) {
				if (oAuthFlag) {

					// If database initialisation fails, dismissUserAuthProcess reports TJUADB1001
					// and cancels the task, so the list returned below never reaches
					// onPostExecute.
					publishProgress("Initilizing App Database");
					try {
						ClientSDKInitialization.getSDKInitInstance()
								.insertOrUpdateUserDetails(userName);
						publishProgress("App Database Initilized");
					} catch (Exception e) {
						publishProgress("Failed to Initilize Database");
						dismissUserAuthProcess(e.getMessage(), "TJUADB1001");
					}

					dismissProgressDialog();
					return resObjList;
				} else if (resObjList.get(0) instanceof TJError) {
					return resObjList.get(0);
				} else {
					// The login answered but the device mapping check did not pass.
					return ClientSDKHelper.CreateTJError("TJUAx1002", "User Authentication failed");
				}
			} else
				return oAuthFlag;
		}

		/**
		 * Credential login that reads userName and password from execute arguments 0 and 1. It
		 * returns Boolean true or false, which onPostExecute turns into success, the stored HTTP
		 * error or a generic failure. Empty inputs and exceptions go through
		 * dismissUserAuthProcess, which cancels the task, so the false returned afterwards is
		 * never delivered a second time.
		 */
		private Object AuthenticateAutoEPS(Object... params) {

			boolean isUserLoginSuccess = true;
			int ordinal = getNetworkTypeOrdinal(Network.getInstance(mContext).getNetworkInfo().getNetworkType());

			userName = (String) params[0];
			password = (String) params[1];

			// Null and empty both count as missing. For example, an empty userName reports
			// TJUA1001 and stops before any network call.
			if (userName == null || userName.equals("")) {
				dismissUserAuthProcess("User name cannot be empty", "TJUA1001");
				return false;
			}

			if (password == null || password.equals("")) {
				dismissUserAuthProcess("Password cannot be empty", "TJUA1002");
				return false;
			}

			boolean isOauth2LegEnabled = false;

			// for Oauth 2 Leg Orchestration Flow
			try {
				// Whether this orchestration category is available selects the OAuth two-leg flow.
				// An exception is treated as not available, and the login falls through to the
				// CSRF flow.
				isOauth2LegEnabled = SecurityUtil
						.isOrchestrationCategoryAvailable("TJ_END_POINT_OAUTH_AUTHENTICATION");
			} catch (Exception e) {
				Log.e(TAG,
						"Authentication Orchestration is not available in MetaJson, moving to LDAP Authentication!",
						"9", "sdk");
			}
			try {
				if (isOauth2LegEnabled) {
					
					String clientId = "";
					String clientSecretKey = "";
					EntityDao dao = metaDBManager.getDaoSession(mContext)
							.getDao(AppRegistration.class);
					List<Entity> appRegistrationEntity = dao
							.loadAll();
					if (appRegistrationEntity.size() > 0) {
						// With several registrations, the last row's client id and secret win.
						// With no rows, both keep their initial values.
						for (int index = 0; index < appRegistrationEntity
								.size(); index++) {
							clientId = (String) appRegistrationEntity.get(index)
									.getAttribute("APP_CLIENT_ID");
							clientSecretKey = (String) appRegistrationEntity.get(index)
									.getAttribute("APP_CLIENT_SECRET_KEY");
						}
					}
					
					
					// A null access token means the login was rejected. A non-null token is stored
					// on the SecurityManager for later requests.
					AppRegistration appRegObj = securityManager.authenticate(mContext, userName,
							password, clientId,
							clientSecretKey);
					String accessToken = appRegObj.getAccessToken();

					if (accessToken != null) {

						securityManager.setAuthToken(accessToken);

						// Device mapping
						if (SyncUtils.isDeviceMappingRequired(mContext)) {
							AutoEPSResponse deviceMapFlagDetailsResponse = toGetDeviceMapFlagDetails(
									userName, password, userAuthProgressDialog);

							if (deviceMapFlagDetailsResponse != null) {
								List<AutoEPSResponse.DeviceMapFlagDetails_READ> deviceMapFlagDetails_READ = deviceMapFlagDetailsResponse
										.getDeviceMapFlagDetails_READ();

								AutoEPSResponse.Result deviceMapFlagDetailsResult = deviceMapFlagDetails_READ
										.get(0).getResult();

								// Here only the status must be success, unlike the CSRF and
								// orchestration flows, which also require code 200.
								if (deviceMapFlagDetailsResponse.getStatus()
										.equalsIgnoreCase("success")) {

									if (deviceMapFlagDetailsResult.getFlag()
											.getUserDeviceMappingFlag()
											.equalsIgnoreCase("false")
											|| deviceMapFlagDetailsResult.getFlag()
													.getUserAppMappingFlag()
													.equalsIgnoreCase("false")) {
										// authType 1 makes the re-mapping task finish with the
										// plain onUserAuthSuccess, without a response list.
										toCallDeviceRemapping(userName, password,
												userAuthProgressDialog, 1,
												null);
										isUserMappingScreenInvoked = true;
									}
								} else {
									isUserLoginSuccess = false;
								}
							} else {
								isUserLoginSuccess = false;
							}
						}
					} else {
						isUserLoginSuccess = false;
					}
				} else {
					// Online: validate the credentials by fetching a CSRF token.
					// Offline: allow login when the user's database was already created.

					DaoSession daoSession = metaDBManager
							.getDaoSession(mContext);

					UserDBMappingDao userDBMappingDao = (UserDBMappingDao) daoSession
							.getDao(UserDBMapping.class);

					String whereCon = "where DB_USERID=?";
					List<Entity> userMappingDetailsList = userDBMappingDao
							.queryRaw(whereCon, userName);

					boolean isDBCreatedFlag = false;

					// The login is online only when data is available and the current network type
					// ranks at or above the type configured in the sync context.
					if (Network.getInstance(mContext).getNetworkInfo()
							.isDataStatus()
							&& ordinal >= SyncManager.getSyncContext().getNetworkType()
									.ordinal()) {

						publishProgress("Validating user credentials..");

						// getCsrfToken wraps any failure of the token request, and the outer catch
						// reports it as TJUAx1001.
						AutoEPSResponse csrfTokenAutoEPSResponse = getCsrfToken(
								userName, password);

						if (csrfTokenAutoEPSResponse != null) {

							List<AutoEPSResponse.LocalDBUser_CREATE> CSRF_TokenEPSResponse = csrfTokenAutoEPSResponse
									.getLocalDBUser_CREATE();
							AutoEPSResponse.Result CSRF_TokenResult = CSRF_TokenEPSResponse
									.get(0).getResult();

							publishProgress(CSRF_TokenResult
									.getMsg());

							if (csrfTokenAutoEPSResponse.getStatus()
									.equalsIgnoreCase("success")
									&& CSRF_TokenResult.getCode().equals("200")) {

								// Store the session CSRF token for later offline logins
								if (userMappingDetailsList != null
										&& userMappingDetailsList.size() > 0) {
									UserDBMapping dbMappingObj = (UserDBMapping) userMappingDetailsList
											.get(0);

									isDBCreatedFlag = dbMappingObj
											.isDbCreatedFlag();

									if (isDBCreatedFlag) {
										dbMappingObj
												.setCsrfToken(SessionContext
														.getCSRFToken());

									}
									userDBMappingDao.update(dbMappingObj);

								}
								if (SyncUtils
										.isDeviceMappingRequired(mContext)) {

									// Same mapping rule as the orchestration flow: success plus
									// code 200 is required, and then either flag equal to false
									// opens the ownership dialog.
									AutoEPSResponse deviceMapFlagDetailsAutoEPSResponse = toGetDeviceMapFlagDetails(
											userName, password,
											userAuthProgressDialog);

									if (deviceMapFlagDetailsAutoEPSResponse != null) {

										List<AutoEPSResponse.DeviceMapFlagDetails_READ> deviceMapFlagDetails_READ = deviceMapFlagDetailsAutoEPSResponse
												.getDeviceMapFlagDetails_READ();

										AutoEPSResponse.Result deviceMapFlagDetailsResult = deviceMapFlagDetails_READ
												.get(0).getResult();

										publishProgress(deviceMapFlagDetailsResult
												.getMsg());

										if (deviceMapFlagDetailsAutoEPSResponse
												.getStatus().equalsIgnoreCase(
														"success")
												&& deviceMapFlagDetailsResult
														.getCode().equals("200")) {

											if (deviceMapFlagDetailsResult
													.getFlag()
													.getUserDeviceMappingFlag()
													.equalsIgnoreCase("false")
													|| deviceMapFlagDetailsResult
															.getFlag()
															.getUserAppMappingFlag()
															.equalsIgnoreCase(
																	"false")) {
												toCallDeviceRemapping(
														userName,
														password,
														userAuthProgressDialog,
														1, null);
												isUserMappingScreenInvoked = true;
											}
										} else {
											isUserLoginSuccess = false;
										}
									} else {
										isUserLoginSuccess = false;
										publishProgress("Device mapping failed, try again later!");
									}

								}
							} else {

								isUserLoginSuccess = false;
							}
						} else {
							isUserLoginSuccess = false;
							publishProgress("Could not validate the user credentials, try again later!");
						}
					} else {
						// Offline: restore the stored CSRF token if the user's database exists
						isUserLoginSuccess = false;
						// Example: a user whose database was created during an earlier online
						// login can log in offline with the saved token. A user with no mapping
						// row, or with the flag unset, gets false.
						if (userMappingDetailsList != null
								&& userMappingDetailsList.size() > 0) {
							UserDBMapping dbMappingObj = (UserDBMapping) userMappingDetailsList
									.get(0);

							isDBCreatedFlag = dbMappingObj.isDbCreatedFlag();

							if (isDBCreatedFlag) {
								SessionContext.getInstance().setCSRFToken(
										dbMappingObj.getCsrfToken());

								isUserLoginSuccess = true;
							}
						}

					}
				}
			} catch (Exception e) {
				// Reports the exception message as TJUAx1001 and cancels the task, so the false
				// returned next is discarded.
				isUserLoginSuccess = false;
				dismissUserAuthProcess(e.getMessage(), "TJUAx1001");
			}
			return isUserLoginSuccess;
		}

		/**
		 * Runs on the UI thread. A null result means no server response. A non-Boolean result is
		 * either a TJError or a success; on success resObjList is delivered rather than result. A
		 * Boolean comes from the credential flow or from a path where the ownership dialog opened.
		 */
		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);

			if (result == null) {
				dismissProgressDialog();
				loginResponseHandler.onError(ClientSDKHelper.CreateTJError(
						"TJGA1001", "No Response from EDS!"));
			} else {
				if (!(result instanceof Boolean)) {
					dismissProgressDialog();
					if (result instanceof TJError) {
						loginResponseHandler.onError((Entity) result);
					} else {
						// Covers both the orchestration and the generic-authentication success,
						// since both leave their list in resObjList.
						onUserAuthSuccess(userName, password, resObjList);
					}
				} else {
					boolean isUserLoginSuccess = (Boolean) result;
					Log.i(TAG, "User Authentication - onPostExecute", "9",
							"sdk");
					Log.i(TAG, "isUserMappingScreenInvoked - "
							+ isUserMappingScreenInvoked, "9", "sdk");
					Log.i(TAG, "isUserLoginSuccess - " + isUserLoginSuccess,
							"9", "sdk");
					// While the ownership dialog is up, nothing is reported here.
					if (!isUserMappingScreenInvoked) {
						if (isUserLoginSuccess) {
							publishProgress("Initilizing App Database");
							try {
								ClientSDKInitialization.getSDKInitInstance()
										.insertOrUpdateUserDetails(userName);
								publishProgress("App Database Initilized");
							} catch (Exception e) {
								publishProgress("Failed to Initilize Database");
								dismissUserAuthProcess(e.getMessage(),
										"TJUADB1001");
								return;
							}

							dismissProgressDialog();
							onUserAuthSuccess(userName, password);
						} else {
							dismissProgressDialog();
							// A failed login reports the text stored under ClientSDKHTTPException,
							// if any, parsed into a TJError with Gson. A body that cannot be
							// parsed becomes TJRE101 with a fixed message.
							String httpError = SecuredPreferences
									.getString("ClientSDKHTTPException", null);
							if (httpError == null) {
								loginResponseHandler
										.onError(ClientSDKHelper
												.CreateTJError("TJUAx1002",
														"User Authentication failed"));
							} else {
								TJError error = new TJError();
								try {
									GsonBuilder gsonBuilder = new GsonBuilder();
									gsonBuilder.setPrettyPrinting();
									gsonBuilder
											.serializeSpecialFloatingPointValues();
									Gson gson = gsonBuilder.create();

									JSONObject jsonObj = JSONHandler
											.getJsonObject(httpError);
									if (jsonObj != null) {
										System.out
												.println("jsonObj.toString() "
														+ jsonObj.toString());
										error = gson.fromJson(
												jsonObj.toString(),
												TJError.class);
										// The raw JSON object is kept on the error so handlers can
										// read fields the TJError mapping does not cover.
										error.setJsonObj(jsonObj);
									} else {
										String errorMsg = "Undefined response from Sever!";
										error.setErrorCode("TJRE101");
										error.setErrorMessage(errorMsg);
									}
								} catch (Exception e) {
									e.printStackTrace();
									String errorMsg = "Undefined response from Sever!";
									error.setErrorCode("TJRE101");
									error.setErrorMessage(errorMsg);
								}

								loginResponseHandler.onError(error);
							}
						}
					}
				}
			}
		}

		@Override
		protected void onProgressUpdate(String... values) {
			super.onProgressUpdate(values);
			if (userAuthProgressDialog != null
					&& userAuthProgressDialog.isShowing()) {
				userAuthProgressDialog.setMessage(values[0]);
			}
		}

		/**
		 * Clears the reference after dismissing, so later calls and onProgressUpdate find no
		 * dialog.
		 */
		private void dismissProgressDialog() {
			if (userAuthProgressDialog != null
					&& userAuthProgressDialog.isShowing()) {
				Log.i(TAG + " User Authentication", "dismissProgressDialog",
						"9", "sdk");
				userAuthProgressDialog.dismiss();
				userAuthProgressDialog = null;
			}
		}

		/**
		 * Shows the message, waits one second so it can be read, dismisses the dialog and reports
		 * the error, using code TJUAx000x when none is given. It then cancels the task. AsyncTask
		 * skips onPostExecute for a cancelled task, so the caller sees only this error.
		 */
		private void dismissUserAuthProcess(String message, String errorCode) {
			publishProgress(message);
			sleepThread(1000);
			dismissProgressDialog();
			if (errorCode == null) {
				errorCode = "TJUAx000x";
			}
			if (loginResponseHandler != null) {
				loginResponseHandler.onError(ClientSDKHelper.CreateTJError(
						errorCode, message));
			}
			cancel(true);
		}

		/**
		 * Interruption, for example from cancel(true), is logged and ends the wait early.
		 */
		private void sleepThread(long delayTimeInMillis) {
			try {
				Thread.sleep(delayTimeInMillis);
			} catch (Exception e) {
				Log.i(TAG, "sleepThread crashed!", "9", "sdk");
				e.printStackTrace();
			}
		}
	}

	/**
	 * Opens the meta database manager named meta-db at version 1 and hands it to the shared
	 * SecurityManager instance used by all login calls.
	 */
	protected ClientSDKUserAuthentication(Context context) {
		this.mContext = context;
		metaDBManager = MetaDBManager.initializeDBManager(this.mContext,
				"meta-db", null, 1);
		securityManager = SecurityManager.getInstance();
		securityManager.setDBManager(metaDBManager);
	}

	/**
	 * Cancels a pending or running previous task before creating a new one. With this variant
	 * authType stays 1, so execute must receive userName and password as its first two arguments.
	 */
	protected UserAuthentication getUserAuthInstance(
			TJResponseHandler responseHandler, ProgressDialog progressDialog) {

		if (userAuthentication != null) {
			if (userAuthentication.getStatus() == AsyncTask.Status.PENDING
					|| userAuthentication.getStatus() == AsyncTask.Status.RUNNING) {
				Log.i("userAuthentication running", "true", "9", "sdk");
				userAuthentication.cancel(true);
			}
			userAuthentication = null;
		}
		userAuthentication = new UserAuthentication(responseHandler,
				progressDialog);

		return userAuthentication;
	}

	/**
	 * Generic-authentication variant. The type is normally 3, and the entity must be a
	 * ServerParams because doInBackground casts it to one.
	 */
	protected UserAuthentication getUserAuthInstance(ServerParams _entity,
			TJResponseHandler responseHandler, ProgressDialog progressDialog,
			Entity resEntity, int type, String username, String password) {

		if (userAuthentication != null) {
			if (userAuthentication.getStatus() == AsyncTask.Status.PENDING
					|| userAuthentication.getStatus() == AsyncTask.Status.RUNNING) {
				Log.i("userAuthentication running", "true", "9", "sdk");
				userAuthentication.cancel(true);
			}
			userAuthentication = null;
		}
		userAuthentication = new UserAuthentication(_entity, responseHandler,
				progressDialog, resEntity, type, username, password);
		return userAuthentication;
	}

	/**
	 * Orchestration variant; type 2 runs AuthenticateTJEPS with the given orchestration id and
	 * name.
	 */
	protected UserAuthentication getUserAuthInstance(Entity _entity,
			String _orchName, TJResponseHandler responseHandler,
			ProgressDialog progressDialog, int type, String username,
			String password, Long OrchID) {

		if (userAuthentication != null) {
			if (userAuthentication.getStatus() == AsyncTask.Status.PENDING
					|| userAuthentication.getStatus() == AsyncTask.Status.RUNNING) {
				Log.i("userAuthentication running", "true", "9", "sdk");
				userAuthentication.cancel(true);
			}
			userAuthentication = null;
		}
		userAuthentication = new UserAuthentication(_entity, _orchName,
				responseHandler, progressDialog, type, username, password,
				OrchID);
		return userAuthentication;
	}

	/**
	 * Fetches the CSRF token for the given user credentials
	 * 
	 * @param userName
	 *            - User Name
	 * @param password
	 *            - User Password
	 * @return the CSRF token response
	 * @throws SDKException
	 */
	private AutoEPSResponse getCsrfToken(String userName, String password)
			throws SDKException {
		// Any failure comes back as a GenericException with the generic error code and the
		// original as its cause.
		try {
			return securityManager.getCSRFToken(mContext, userName, password);
		} catch (Exception e) {
			throw new GenericException(ExceptionConstants.GENERIC_ERRORCODE,
					e.getMessage(), e);
		}
	}

	/**
	 * Reads TENANT_ID from secured preferences (null when absent) and asks the SecurityManager for
	 * the user's device and app mapping flags.
	 */
	private AutoEPSResponse toGetDeviceMapFlagDetails(String userName,
			String password, ProgressDialog userAuthProgressDialog)
			throws Exception {

		String tenantId = SecuredPreferences.getString("TENANT_ID", null);
		return securityManager.getDeviceMapFlagInfo(mContext, tenantId,
				userName);
	}

	/**
	 * Builds and shows the ownership dialog on the UI thread; mContext must be an Activity.
	 * Registering starts a second task that posts device re-mapping and then completes the login.
	 * It picks the success variant by authType: 2 delivers resObjList, any other value delivers
	 * the plain message.
	 */
	private void toCallDeviceRemapping(String userName, String password,
			ProgressDialog userAuthProgressDialog, int authType,
			List<Entity> resObjList) throws SDKException {

		// Wraps any exception into a GenericException and rethrows it. Both callers catch and
		// print it, so failures surface only through the status string or the TJUADB1001 error.
		ExceptionCallback exceptionCallback = new ExceptionCallback() {

			@Override
			public void onExceptionOccured(Exception exception)
					throws SDKException {
				exception.printStackTrace();
				throw new GenericException(
						ExceptionConstants.GENERIC_ERRORCODE,
						exception.getMessage(), exception);
			}
		};

		((Activity) mContext).runOnUiThread(new Runnable() {
			@Override
			public void run() {

				// The title, heading, mobile number row, ownership type row and register button
				// are all built in code. The rows stack through BELOW rules that refer to view
				// ids.
				TextView customTitle = new TextView(mContext);
				customTitle.setId(101);
				LinearLayout.LayoutParams customTitleParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				customTitleParams.setMargins(10, 10, 10, 10);
				customTitle.setLayoutParams(customTitleParams);
				customTitle.setText("Ownership");
				customTitle.setGravity(Gravity.CENTER_HORIZONTAL);
				customTitle
						.setTextAppearance(mContext, android.R.attr.textAppearanceLarge);
				customTitle.setTextSize(24);

				final RelativeLayout devRegRootLayout = new RelativeLayout(
						mContext);
				devRegRootLayout.setId(100);
				RelativeLayout.LayoutParams devRegRootLayoutParams = new RelativeLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT);
				devRegRootLayout.setLayoutParams(devRegRootLayoutParams);

				TextView headingTv = new TextView(mContext);
				headingTv.setId(101);
				LinearLayout.LayoutParams headingTvParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				headingTvParams.setMargins(10, 10, 10, 10);
				headingTv.setLayoutParams(headingTvParams);
				headingTv.setText("   ");
				headingTv.setGravity(Gravity.CENTER_HORIZONTAL);
				headingTv
						.setTextAppearance(mContext, android.R.attr.textAppearanceLarge);
				devRegRootLayout.addView(headingTv);

				LinearLayout mobNumberLayout = new LinearLayout(mContext);
				mobNumberLayout.setId(103);
				RelativeLayout.LayoutParams mobNumberLayoutParams = new RelativeLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				mobNumberLayoutParams.setMargins(10, 10, 10, 10);
				mobNumberLayoutParams.addRule(RelativeLayout.BELOW, headingTv
						.getId());
				mobNumberLayout.setLayoutParams(mobNumberLayoutParams);
				mobNumberLayout.setWeightSum(1);
				mobNumberLayout.setOrientation(LinearLayout.HORIZONTAL);

				TextView mobNumTv = new TextView(mContext);
				mobNumTv.setId(104);
				LinearLayout.LayoutParams mobNumTvParams = new LinearLayout.LayoutParams(
						0,
						LinearLayout.LayoutParams.WRAP_CONTENT, 0.5f);
				mobNumTv.setLayoutParams(mobNumTvParams);
				mobNumTv.setText("Mobile Number");
				mobNumTv.setGravity(Gravity.CENTER_VERTICAL);
				mobNumTv.setTextAppearance(mContext,
						android.R.attr.textAppearanceLarge);
				mobNumberLayout.addView(mobNumTv);

				final EditText mobNumEt = new EditText(mContext);
				mobNumEt.setId(104);
				LinearLayout.LayoutParams mobNumEtParams = new LinearLayout.LayoutParams(
						0,
						LinearLayout.LayoutParams.WRAP_CONTENT, 0.5f);
				mobNumEt.setLayoutParams(mobNumEtParams);
				mobNumEt.setGravity(Gravity.CENTER_VERTICAL);
				mobNumEt.setTextAppearance(mContext,
						android.R.attr.textAppearanceLarge);
				mobNumEt.setInputType(InputType.TYPE_CLASS_PHONE);
				mobNumberLayout.addView(mobNumEt);

				devRegRootLayout.addView(mobNumberLayout);

				LinearLayout mobNumberTypeLayout = new LinearLayout(mContext);
				mobNumberTypeLayout.setId(105);
				RelativeLayout.LayoutParams mobNumberTypeLayoutParams = new RelativeLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				mobNumberTypeLayoutParams.setMargins(10, 10, 10, 10);
				mobNumberTypeLayoutParams.addRule(RelativeLayout.BELOW,
						mobNumberLayout.getId());
				mobNumberTypeLayout.setLayoutParams(mobNumberTypeLayoutParams);
				mobNumberTypeLayout.setWeightSum(1);
				mobNumberTypeLayout.setOrientation(LinearLayout.HORIZONTAL);

				TextView mobNumTypeTv = new TextView(mContext);
				mobNumTypeTv.setId(106);
				LinearLayout.LayoutParams mobNumTypeTvParams = new LinearLayout.LayoutParams(
						0,
						LinearLayout.LayoutParams.WRAP_CONTENT, 0.5f);
				mobNumTypeTv.setLayoutParams(mobNumTypeTvParams);
				mobNumTypeTv.setText("Ownership Type");
				mobNumTypeTv.setGravity(Gravity.CENTER_VERTICAL);
				mobNumTypeTv.setTextAppearance(mContext,
						android.R.attr.textAppearanceLarge);
				mobNumberTypeLayout.addView(mobNumTypeTv);

				/** Spinner Data */
				ArrayList<String> numberTypeSpinnerData = new ArrayList<String>();
				numberTypeSpinnerData.add("PRIMARY");
				numberTypeSpinnerData.add("SECONDARY");
				numberTypeSpinnerData.add("TERTIARY");
				numberTypeSpinnerData.add("ALTERNATIVE 1");
				numberTypeSpinnerData.add("ALTERNATIVE 2");
				numberTypeSpinnerData.add("ALTERNATIVE 3");
				numberTypeSpinnerData.add("ALTERNATIVE 4");
				numberTypeSpinnerData.add("ALTERNATIVE 5");

				// The selected label is stored as OWNERSHIP exactly as shown when registering.
				final Spinner mobNumTypeSpinner = new Spinner(mContext);
				mobNumTypeSpinner.setId(107);

				LinearLayout.LayoutParams mobNumTypeSpinnerParams = new LinearLayout.LayoutParams(
						0,
						LinearLayout.LayoutParams.WRAP_CONTENT, 0.5f);
				mobNumTypeSpinner.setLayoutParams(mobNumTypeSpinnerParams);
				ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(
						mContext,
						android.R.layout.simple_spinner_dropdown_item,
						numberTypeSpinnerData);
				mobNumTypeSpinner.setAdapter(spinnerArrayAdapter);
				mobNumberTypeLayout.addView(mobNumTypeSpinner);

				devRegRootLayout.addView(mobNumberTypeLayout);

				/**
				 * Register the Mobile Number
				 * 
				 */
				Button registerBtn = new Button(mContext);
				registerBtn.setId(108);
				RelativeLayout.LayoutParams registerBtnParams = new RelativeLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				registerBtnParams.setMargins(10, 10, 10, 10);
				registerBtnParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,
						devRegRootLayout.getId());
				registerBtn.setLayoutParams(registerBtnParams);
				registerBtn.setText("Register");
				registerBtn.setGravity(Gravity.CENTER);
				registerBtn.setTextAppearance(mContext,
						android.R.attr.textAppearanceLarge);
				registerBtn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						final String mobileNumber = mobNumEt.getText()
								.toString();
						// Requires at least 8 characters: 12345678 passes, while 1234567 shows the
						// toast. The characters themselves are limited only by the phone keyboard
						// input type.
						if (mobileNumber == null
								|| mobileNumber.equalsIgnoreCase("")
								|| !(mobileNumber.length() >= 8)) {
							Toast.makeText(mContext,
									"Please enter a valid moile number!",
									Toast.LENGTH_LONG).show();
						} else {
							final String ownershipType = mobNumTypeSpinner
									.getSelectedItem().toString();
							// Saved before the re-mapping request is sent, so both values stay
							// stored even if the request fails.
							SecuredPreferences.putString("MOBILE_NUMBER",
									mobileNumber);
							SecuredPreferences.putString("OWNERSHIP",
									ownershipType);

							// Run the device re-mapping in the background
							class startDevRemappingProcess extends
									AsyncTask<Object, String, Object> {

								/**
								 * Runs on the UI thread inside the click handler. It closes the
								 * ownership dialog and re-shows the login progress dialog with a
								 * re-mapping message.
								 */
								public startDevRemappingProcess() {
									// Dismiss the ownership dialog
									loginAlert.dismiss();

									if (userAuthProgressDialog != null) {
										if (userAuthProgressDialog.isShowing()) {
											userAuthProgressDialog.cancel();
										}
										userAuthProgressDialog
												.setTitle("ClientSDK");
										userAuthProgressDialog
												.setMessage("Device Mapping in progress..");
										userAuthProgressDialog
												.setCancelable(false);
										userAuthProgressDialog.show();
									}

								}

								@Override
								protected Object doInBackground(
										Object... params) {

									// The push registration id defaults to an empty string when
									// none is stored; the api key is always passed as null.
									String tenantId = SecuredPreferences
											.getString("TENANT_ID", null);
									String appID = SecuredPreferences
											.getString("PRIMARY_APP_ID", null);
									String registrationId = SecuredPreferences
											.getString("GCMRegistrationId", "");

									// Ends as success, as the server's message on a non-success
									// status, or as the exception's message (its toString when the
									// message is null).
									String Status = "success";
									try {
										AutoEPSResponse deviceRemappingResponse = postDeviceReMapping(
												registrationId, null, tenantId,
												userName, appID);

										List<AutoEPSResponse.DeviceReMapping_CREATE> deviceReMapping_CREATE = deviceRemappingResponse
												.getDeviceReMapping_CREATE();

										AutoEPSResponse.Result deviceReMappingResult = deviceReMapping_CREATE
												.get(0).getResult();

										if (deviceRemappingResponse.getStatus()
												.equalsIgnoreCase("success")) {
											Status = "success";
										} else {
											Status = deviceReMappingResult
													.getMsg();
										}

									} catch (Exception exception) {

										try {
											Status = exception.getMessage() != null ? exception.getMessage() : exception.toString();
											exceptionCallback
													.onExceptionOccured(new Exception(
															Status));
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
									return Status;
								}

								@Override
								protected void onPostExecute(Object result) {

									String epsResult = (String) result;

									// Only the word success, ignoring case, counts. Any other text
									// is reported through onDeviceMappingFailure as TJDRx0001.
									if (epsResult.equalsIgnoreCase("success")) {

										publishProgress("Initilizing App Database");

										try {
											ClientSDKInitialization
													.getSDKInitInstance()
													.insertOrUpdateUserDetails(
															userName);
										} catch (Exception e) {
											try {
												exceptionCallback
														.onExceptionOccured(e);
											} catch (Exception e1) {
												e1.printStackTrace();
											}
											// The device is mapped but the user's database is not: the login fails.
											if (userAuthProgressDialog != null) {
												userAuthProgressDialog.dismiss();
											}
											loginResponseHandler.onError(ClientSDKHelper.CreateTJError("TJUADB1001", e.getMessage()));
											return;
										}
										publishProgress("Initilizing App Database success");

										// authType 2 came from the orchestration flow, whose
										// response list is still held in resObjList.
										switch (authType) {
										case 2:
											onUserAuthSuccess(userName,
													password, resObjList);
											break;
										default:
											onUserAuthSuccess(userName, password);
											break;
										}

									} else {
										onDeviceMappingFailure(epsResult);
									}
									if (userAuthProgressDialog != null
											&& userAuthProgressDialog
													.isShowing()) {
										userAuthProgressDialog.dismiss();
									}
								}
							}
							new startDevRemappingProcess().execute();
						}
					}
				});
				devRegRootLayout.addView(registerBtn);

				// The cancel listener is attached after show. Cancelling the dialog, for example
				// with the back key, reports a mapping failure and closes the progress dialog.
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				loginAlert = builder.setCustomTitle(customTitle)
						.setView(devRegRootLayout).create();

				loginAlert.show();
				loginAlert
						.setOnCancelListener(new DialogInterface.OnCancelListener() {

							@Override
							public void onCancel(DialogInterface dialog) {
								onDeviceMappingFailure("User canceled Device Mapping");

								if (userAuthProgressDialog != null
										&& userAuthProgressDialog.isShowing()) {
									userAuthProgressDialog.dismiss();
								}
							}
						});

				// Applied after show so the dialog window fills the screen.
				loginAlert.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			}
		});
	}

	private AutoEPSResponse postDeviceReMapping(String pushRegistrationId,
			String pushApiKey, String tenantId, String userId, String appID)
			throws SDKException {

		// Wraps any failure of the re-mapping post into a GenericException that keeps the original
		// as its cause.
		try {
			return securityManager.sendDeviceReMappingInfo(mContext,
					pushRegistrationId, pushApiKey, tenantId, userId, appID);
		} catch (Exception e) {
			throw new GenericException(ExceptionConstants.GENERIC_ERRORCODE,
					e.getMessage(), e);
		}
	}

	/**
	 * Credential-login success: records the user in SessionContext, creates the sync account and
	 * reports a fixed success message.
	 */
	private void onUserAuthSuccess(String userName, String password) {
		SessionContext.getInstance().setUserID(userName);
		createUserAccount(userName, password);
		loginResponseHandler.onSuccess("User Authentication Success");
	}

	/**
	 * Response-list success. It also starts the context timer, then delivers the whole list when
	 * it has several entries, the single entity when it has one, or error TJ1002 when the list is
	 * null or empty.
	 */
	private void onUserAuthSuccess(String userName, String password,
			List<Entity> resObjList) {
		SessionContext.getInstance().setUserID(userName);
		createUserAccount(userName, password);
		startContextTimer();
		if (resObjList != null && !resObjList.isEmpty()) {
			if (resObjList.size() > 1)
				loginResponseHandler.onSuccess(resObjList);
			else
				loginResponseHandler.onSuccess(resObjList.get(0));
		} else {
			TJError errObj = new TJError();
			errObj.setErrorCode("TJ1002");
			errObj.setErrorMessage("No Response from Server.");
			loginResponseHandler.onError(errObj);
		}
	}

	/**
	 * A failure to create the sync account is only logged; the login still counts as successful.
	 */
	private void createUserAccount(String userName, String password) {
		try {
			SyncUtils.CreateSyncAccount(mContext, userName, password);
		} catch (Exception e) {
			Log.e(TAG,
					"ClientSDK doesnot support Sync Account for this OS version!",
					"101", "sdk");
		}
	}

	/**
	 * Reports every device mapping failure with code TJDRx0001 and the given message.
	 */
	private void onDeviceMappingFailure(String errorMessage) {
		TJError tjError = ClientSDKHelper.CreateTJError("TJDRx0001",
				errorMessage);
		loginResponseHandler.onError(tjError);
	}

	/**
	 * Starts the shared ApplicationTask only when a location_history or network_info orchestration
	 * exists and the task does not already report a positive scheduled time. Example: an interval
	 * of 15 minutes gives 15*60*1000 = 900000 ms, with the first run immediately. Errors,
	 * including a non-positive interval that Timer rejects, are printed and ignored.
	 */
	private void startContextTimer() {
		try {
			if (SecurityUtil.isOrchestrationAvailable("location_history")
					|| SecurityUtil.isOrchestrationAvailable("network_info")) {
				ApplicationTask applicationTask = ApplicationTask.getInstance();
				if (applicationTask.scheduledExecutionTime() <= 0) {
					// Configured interval is in minutes
					long intervalTime = (ClientSdkConfiguration.getInstance()
							.getLocationUpdateInterval() * 60 * 1000);
					Timer timer = new Timer();
					timer.schedule(applicationTask, 0, intervalTime);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Lets the re-mapping task route its exceptions through a single handler.
	 */
	private interface ExceptionCallback {
		void onExceptionOccured(Exception exception) throws SDKException;
	}
	
	/**
	 * Matches the name against SyncContext.NetworkType values, ignoring case, and returns that
	 * value's ordinal. It returns -1 when nothing matches, including when the name is null.
	 */
	int getNetworkTypeOrdinal(String networkType) {
	    for(SyncContext.NetworkType type : SyncContext.NetworkType.values()) {
	        if(type.toString().equalsIgnoreCase(networkType)) return type.ordinal();
	    }
	    return -1;
	}

}
