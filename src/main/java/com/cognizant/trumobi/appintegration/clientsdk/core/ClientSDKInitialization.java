/*
 * Runs the SDK start-up as an Android background task that resumes from a step number saved in
 * SecuredPreferences. The steps are a trial-window check, an asset check, model discovery and
 * database setup with an app-version upgrade, device registration using a tenant id kept in a file
 * keystore, posting app credentials, and a public key exchange. Each step sends text through
 * publishProgress to a ProgressDialog or a custom TJProgressHandler. A failing step reports a
 * TJError to the response handler and stops the task. Entity and DAO class lists built during
 * model discovery are static, so later per-user calls (insertOrUpdateUserDetails, createUserDB)
 * can reuse them to build each user's database.
 */
package com.cognizant.trumobi.appintegration.clientsdk.core;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.AsyncTask;
import android.os.Looper;
import android.util.Base64;

import com.cognizant.trumobi.appintegration.clientsdk.connectors.JSONHandler;
import com.cognizant.trumobi.appintegration.clientsdk.context.SessionContext;
import com.cognizant.trumobi.appintegration.clientsdk.dao.internal.DaoConfig;
import com.cognizant.trumobi.appintegration.clientsdk.db.DaoSession;
import com.cognizant.trumobi.appintegration.clientsdk.db.Entity;
import com.cognizant.trumobi.appintegration.clientsdk.db.EntityDao;
import com.cognizant.trumobi.appintegration.clientsdk.exception.DBException;
import com.cognizant.trumobi.appintegration.clientsdk.exception.ExceptionConstants;
import com.cognizant.trumobi.appintegration.clientsdk.exception.InitialisationException;
import com.cognizant.trumobi.appintegration.clientsdk.exception.JSONParseException;
import com.cognizant.trumobi.appintegration.clientsdk.exception.NetworkException;
import com.cognizant.trumobi.appintegration.clientsdk.exception.SDKException;
import com.cognizant.trumobi.appintegration.clientsdk.handlers.TJProgressHandler;
import com.cognizant.trumobi.appintegration.clientsdk.handlers.TJResponseHandler;
import com.cognizant.trumobi.appintegration.clientsdk.model.AppRegistration;
import com.cognizant.trumobi.appintegration.clientsdk.model.ApplicationLog;
import com.cognizant.trumobi.appintegration.clientsdk.model.ApplicationLogDao;
import com.cognizant.trumobi.appintegration.clientsdk.model.AsyncTransaction;
import com.cognizant.trumobi.appintegration.clientsdk.model.AsyncTransactionDao;
import com.cognizant.trumobi.appintegration.clientsdk.model.AutoEPSResponse;
import com.cognizant.trumobi.appintegration.clientsdk.model.Orchestration;
import com.cognizant.trumobi.appintegration.clientsdk.model.ResponseHeader;
import com.cognizant.trumobi.appintegration.clientsdk.model.ResponseHeaderDao;
import com.cognizant.trumobi.appintegration.clientsdk.model.SyncStatistics;
import com.cognizant.trumobi.appintegration.clientsdk.model.SyncStatisticsDao;
import com.cognizant.trumobi.appintegration.clientsdk.model.UserDBMapping;
import com.cognizant.trumobi.appintegration.clientsdk.model.UserDBMappingDao;
import com.cognizant.trumobi.appintegration.clientsdk.notification.GCMRegistrar;
import com.cognizant.trumobi.appintegration.clientsdk.system.LocationUnits;
import com.cognizant.trumobi.appintegration.clientsdk.util.AppUtility;
import com.cognizant.trumobi.appintegration.clientsdk.util.Device;
import com.cognizant.trumobi.appintegration.clientsdk.util.Location;
import com.cognizant.trumobi.appintegration.clientsdk.util.Log;
import com.cognizant.trumobi.appintegration.clientsdk.util.SecuredPreferences;
import com.cognizant.trumobi.security.SecureSdk;
import com.cognizant.trumobi.security.TruBoxDatabase;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import javax.crypto.spec.SecretKeySpec;

/**
 * 
 * A class that handles the initialization of ClientSDK
 * 
 */
public class ClientSDKInitialization extends
		AsyncTask<Object, String, Object> {

	private String TAG = "ClientSDKInitialisation";

	/**
	 * Static, so createUserDB and the other per-user methods can reach the context after this task
	 * has finished; createUserDB refills it from ClientSDKHelper if it is still null.
	 */
	private static Context clientSDKContext = null;

	/**
	 * Holds the most recent task handed out by getSDKInitInstance. AutomateSDKInitialization
	 * creates its own instance and does not store it here.
	 */
	private static ClientSDKInitialization clientSDKInitialization = null;

	/**
	 * Custom progress sink, used when the caller passed no ProgressDialog. dismissProgressDialog
	 * sets it back to null.
	 */
	private TJProgressHandler clientSDKProgresshandler = null;
	/**
	 * The keystore and its four settings are assigned only in checkForDeviceInfo. setEntry,
	 * getEntry and saveKeyStore read them, so those three can only work after that step has loaded
	 * the keystore.
	 */
	private KeyStore mKeystore = null;
	private String mKeyStoreAlias;
	private String mKeyStoreName;
	private String mKeyStorePassword;
	private String mKeystoreDirectoryPath;
	private MetaDBManager metaDBManager;
	private AppDBManager appDBManager;
	/**
	 * Set to true once an app-version upgrade starts in checkforAppVersioning. Nothing in this
	 * class sets it back to false.
	 */
	public static boolean versionFlow = false;

	private SecurityManager securityManager;

	/**
	 * Filled by readModel, then read by initializeTables and by each createUserDB call.
	 * dynamicDaoclasses stays index-aligned with dynamicEntityclasses, and a null entry marks an
	 * entity whose DAO is left out.
	 */
	private static List<Class> dynamicEntityclasses;
	private static List<Class> dynamicDaoclasses;
	private static List<Class> staticEntityclasses;
	private static List<Class> staticDaoclasses;
	/**
	 * One entry per app-model DAO found by readModel. It is handed to the meta DB when its
	 * metadata is filled and when updated orchestrations are looked up.
	 */
	private static List<ClassNameDetails> classNameDetails;

	/**
	 * 
	 * Get an instance of the SDKInitialisation
	 * 
	 * @return ClientSDKInitialisation instance
	 */
	protected static ClientSDKInitialization getSDKInitInstance() {
		// An AsyncTask instance can be executed only once, so each call returns a fresh task. A
		// previous task that is still pending or running is cancelled first.
		if (clientSDKInitialization != null) {
			if (clientSDKInitialization.getStatus() == AsyncTask.Status.PENDING
					|| clientSDKInitialization.getStatus() == AsyncTask.Status.RUNNING) {
				clientSDKInitialization.cancel(true);
			}
			clientSDKInitialization = null;
		}

		clientSDKInitialization = new ClientSDKInitialization();

		return clientSDKInitialization;
	}

	/**
	 * A Method to initialize the sdk for Android
	 * 
	 * @param clientSdkConfiguration
	 *            Object of clientSdkConfiguration
	 * @param progressDialog
	 *            parameter for showing a default Progress dialog
	 */
	protected void initializeClientSDK(
			ClientSdkConfiguration clientSdkConfiguration,
			ProgressDialog progressDialog,
			TJResponseHandler clientSDKInitResponseHandler) {
		// These assignments must come before execute. onPreExecute and doInBackground read the
		// context, managers and handler without checking them.
		clientSDKContext = ClientSDKHelper.getContext();
		this.securityManager = SecurityManager.getInstance();
		this.metaDBManager = ClientSDKHelper.getInstance(clientSDKContext).getMetaDBManager();
		this.clientSDKInitResponseHandler = clientSDKInitResponseHandler;

		// With a dialog, progress text goes to its message. With a null dialog, only the custom
		// handler set by the other overload receives updates.
		if (progressDialog != null) {
			this.progressDialog = progressDialog;
			this.progressDialog.setTitle("ClientSDK");
			this.progressDialog.setMessage("Starting initialization process");
			this.progressDialog.setCancelable(false);
			this.progressDialog.show();
		}

		// Loads the resume point, using 1 when none is stored. For example, a stored value of 5
		// skips license, files and device steps, but the database step still runs because its test
		// is "at least 3".
		SDK_INIT_PROGRESS_POINT = SecuredPreferences.getInt(
				"AndroidClientSDKInitializationProgressPoint", 1);

		Log.i(TAG, "ClientSDK Version - "
				+ ClientSDKHelper.getInstance(clientSDKContext)
						.getVersion(), "101", TAG);

		// AsyncTask.execute must be called on the UI thread. It runs onPreExecute right away and
		// then doInBackground on a worker thread.
		execute(clientSdkConfiguration);
	}

	/**
	 * A Method to initialize the sdk for Android with the user defined Custom
	 * ProgressHandler
	 * 
	 * @param clientSdkConfiguration
	 *            Object of clientSdkConfiguration
	 * @param _clientSDKProgresshandler
	 *            parameter for calling a Class that implements TJProgressHandler
	 *            interface
	 */
	protected void initializeClientSDK(
			ClientSdkConfiguration clientSdkConfiguration,
			TJProgressHandler _clientSDKProgresshandler,
			TJResponseHandler clientSDKInitResponseHandler) {
		// The handler must be stored before delegating, because the delegate passes a null dialog.
		// onPreExecute and onProgressUpdate then fall back to this handler.
		clientSDKProgresshandler = _clientSDKProgresshandler;

		initializeClientSDK(clientSdkConfiguration, (ProgressDialog) null,
				clientSDKInitResponseHandler);
	}

	/**
	 * A Method executed in the UIThread before the thread is runned to execute
	 * in the background
	 */
	protected void onPreExecute() {

		// Runs on the UI thread before the background work. It prepares the custom progress
		// display and clears any HTTP error stored by an earlier run.
		if (clientSDKProgresshandler != null) {
			clientSDKProgresshandler.setUpProgress();
		}

		SecuredPreferences.putString("ClientSDKHTTPException", null);

		// Registering GCM
		String pushSenderID = SecuredPreferences.getString("GCM_Project_ID",
				null);

		// Registration is requested only when a sender id is stored and the device is not yet
		// registered. If the device is already registered, only its id is logged.
		if ((GCMRegistrar.isRegistered(clientSDKContext) == false)
				&& pushSenderID != null) {
			Log.i(TAG, "GCM - Device Registering", "8", "sdk");
			GCMRegistrar.register(clientSDKContext, pushSenderID);

		} else if (pushSenderID == null) {
			Log.e(TAG,
					"GCM Sender ID is null, unable to proceed with GCM Registration!",
					"8", "sdk");
		} else if (GCMRegistrar.isRegistered(clientSDKContext)) {
			Log.i(TAG + " GCM Reg ID",
					GCMRegistrar.getRegistrationId(clientSDKContext), "8",
					"sdk");
		}
	}

	/**
	 * A Method runned in background to initialize the SDK
	 * 
	 * @param configurationObj
	 *            clientSdkConfiguration Object
	 */
	protected Object doInBackground(Object... configurationObj) {

		// The only argument expected is the ClientSdkConfiguration passed to execute; any other
		// type fails the cast.
		ClientSdkConfiguration clientSdkConfiguration = (ClientSdkConfiguration) configurationObj[0];
		Log.i(TAG + " SDK_INIT_PROGRESS_POINT",
				"" + SDK_INIT_PROGRESS_POINT, "8", "sdk");

		// Each block below runs only when the saved point matches its step. On success it calls
		// updateRestorePoints with the next number, so one run moves through steps 1 to 7 in
		// order. A crash or failure leaves the last saved number, and the next start resumes
		// there.
		if (SDK_INIT_PROGRESS_POINT == 1) {
			// 1. Verifying License

			sleepThread(1000);
			publishProgress("Verifying License");

			// The check compares network time with a fixed start date. The one-second sleeps
			// around it give the progress text time to be seen.
			boolean licenseState = verifyClientSDKLicense();

			sleepThread(1000);

			if (licenseState == true) {
				// success
				publishProgress("License Verification success");
				updateRestorePoints(2);
			} else {
				// failed

				dismissClientSDKInitialization("License Verification failed",
						"TJI0x0001");

				// After any failure the method returns null. onPostExecute still runs, but
				// dismissClientSDKInitialization has already cleared the response handler, so no
				// success is reported.
				return null;
			}

		}

		if (SDK_INIT_PROGRESS_POINT == 2) {

			// 2.Verifying Application Support Files

			publishProgress("Verifying Support Files");

			// SDKException keeps its own error code. Any other exception is reported under this
			// step's fixed code.
			try {
				verifySupportFiles();
			} catch (SDKException e) {
				e.printStackTrace();
				dismissClientSDKInitialization(e.getMessage(),
						e.getErrorCode());
				return null;
			} catch (Exception e) {
				e.printStackTrace();
				dismissClientSDKInitialization(e.getMessage(),
						"TJI0x0002");
				return null;
			}

			publishProgress("Support files verified");

			updateRestorePoints(3);
		}

		// Unlike the other steps, this one uses ">=", so model discovery and table setup run on
		// every start after step 2. That is needed because the static class lists and DAO sessions
		// live only in memory.
		if (SDK_INIT_PROGRESS_POINT >= 3) {
			// 3.Checking the app model
			publishProgress("Initializing Databases");
			try {
				// readModel must come first. It fills the static class lists that initializeTables
				// and checkforAppVersioning use.
				readModel(clientSdkConfiguration.getAppPackageModel());

				// Creating DB
				initializeTables();

				try {
					// A version-check failure is reported with its own code, and the exception's
					// code is not kept.
					checkforAppVersioning();
				} catch (Exception e) {
					dismissClientSDKInitialization(e.getMessage(),
							"TJIAPU0001");
					return null;
				}

			} catch (SDKException e) {
				e.printStackTrace();
				dismissClientSDKInitialization(e.getMessage(),
						e.getErrorCode());
				return null;
			} catch (Exception e) {
				e.printStackTrace();
				dismissClientSDKInitialization(e.getMessage(),
						"TJI0x0003");
				return null;
			}

			publishProgress("Database initialization success");

			// The restore point moves forward only on the first pass through step 3. Later starts
			// already hold 4 or more and must not be moved back.
			if (SDK_INIT_PROGRESS_POINT == 3) {
				updateRestorePoints(4);
			}
		}

		if (SDK_INIT_PROGRESS_POINT == 4) {
			// checking device info
			publishProgress("Checking device info");
			try {
				// A null result means the DEVICE_REGISTRATION orchestration category is not
				// available. Here that counts as a failure, not a skipped step.
				AutoEPSResponse deviceRegResponse = checkForDeviceInfo();

				if (deviceRegResponse == null) {
					dismissClientSDKInitialization(
							"Device Registration failed, unable to proceed!",
							"TJI0x0004");
					return null;
				}

				// The result is read from the first registration entry, so the response must
				// contain at least one. On failure an empty message is replaced with a default
				// before it is reported.
				List<AutoEPSResponse.DeviceRegistration_CREATE> deviceRegistrations = deviceRegResponse
						.getDeviceRegistration_CREATE();
				AutoEPSResponse.Result result = deviceRegistrations.get(
						0).getResult();

				if (!deviceRegResponse.getStatus().equalsIgnoreCase("success")) {

					if (result.getMsg() == null) {
						result.setMsg("Device Registration failed, unable to proceed!");
					}

					dismissClientSDKInitialization(result.getMsg(),
							"TJI0x0004");
					return null;
				} else {
					publishProgress(result.getMsg());
					AppUtility appUtility = AppUtility
							.getInstance(ClientSDKHelper.getContext());

					// The TruId is stored only after the server reports success.
					appUtility.storeTruId();
				}

			} catch (SDKException e) {
				e.printStackTrace();
				System.out.println("device info " + e.getMessage());
				dismissClientSDKInitialization(e.getMessage(),
						e.getErrorCode());
				return null;
			} catch (Exception e) {
				e.printStackTrace();
				dismissClientSDKInitialization(e.getMessage(),
						"TJI0x0004");
				return null;
			}

			publishProgress("Device info check completed");

			updateRestorePoints(5);
		}

		// Steps 5 and 6 are skipped, but still advance the restore point, when their orchestration
		// is not configured.
		if (SDK_INIT_PROGRESS_POINT == 5) {

			// Send Application Credentials
			try {
				if (SecurityUtil
						.isOrchestrationCategoryAvailable("TJ_END_POINT_OAUTH_REGISTRATION")) {
					publishProgress("Posting application credentials");

					postApplicationCredentials(
							clientSdkConfiguration.getAppRegistrationId(),
							clientSdkConfiguration.getAppRegistrationSecret());

					publishProgress("Application credentials posted");

					sleepThread(1000);
				}
			} catch (SDKException e) {
				e.printStackTrace();
				dismissClientSDKInitialization(e.getMessage(),
						e.getErrorCode());
				return null;
			} catch (Exception e) {
				e.printStackTrace();
				dismissClientSDKInitialization(e.getMessage(),
						"TJI0x0005");
				return null;
			}

			// Advances to 6 even when the credentials step was skipped.
			updateRestorePoints(6);
		}

		if (SDK_INIT_PROGRESS_POINT == 6) {
			// exchanging public keys
			try {
				// Step 6 depends on the "RegisterKeyEPS" orchestration. Both failure paths report
				// under the same code as step 5.
				if (SecurityUtil
						.isOrchestrationAvailable("RegisterKeyEPS")) {
					publishProgress("Exchanging public keys");
					exchangePublicKeys();
					publishProgress("Public keys exchanged");
				}

			} catch (SDKException e) {
				e.printStackTrace();
				dismissClientSDKInitialization(e.getMessage(),
						e.getErrorCode());
				return null;
			} catch (Exception e) {
				e.printStackTrace();
				dismissClientSDKInitialization(e.getMessage(),
						"TJI0x0005");
				return null;
			}

			updateRestorePoints(7);
		}

		// Reached when the last step finishes or was already done. A saved point of 7 matches none
		// of the single-step blocks.
		publishProgress("Finalizing SDK initialization");
		sleepThread(1000);

		return null;
	}

	/**
	 * A Method executed in the UIThread In case of success, this method will be
	 * executed
	 * 
	 * @param result
	 *            any success message that needs to be shown
	 */
	protected void onPostExecute(Object result) {
		// Runs on the UI thread after doInBackground returns, whether it succeeded or failed.
		// Success is reported only if the handler is still set.
		Log.i(TAG, "onPostExecute - SDK Initialization Success", "8", "sdk");
		dismissProgressDialog();

		if (clientSDKInitResponseHandler != null) {
			clientSDKInitResponseHandler.onSuccess("SDK Initialization Success");
		}
	}

	/**
	 * Saves the point before updating the field, so a restart after this call resumes at the new
	 * step. Each call adds a one-second pause.
	 */
	private void updateRestorePoints(int progressPoint) {
		SecuredPreferences.putInt(
				"AndroidClientSDKInitializationProgressPoint", progressPoint);
		SDK_INIT_PROGRESS_POINT = progressPoint;

		sleepThread(1000);
	}

	/**
	 * An interruption is logged and swallowed, so the caller goes on after a shorter wait.
	 */
	private void sleepThread(long delayTimeInMillis) {
		try {
			Thread.sleep(delayTimeInMillis);
		} catch (Exception e) {
			Log.i(TAG, "sleepThread crashed!", "8", "sdk");
			e.printStackTrace();
		}
	}
	
	/**
	 * Describes one app-model DAO for the meta DB. orchestrationId is the numeric suffix of its
	 * table name, or -1 when there is none. tableType is REQUEST, RESPONSE or ROA. className is
	 * the simple entity name, and updatedClassName is the fully qualified model class.
	 */
	public class ClassNameDetails {
		private long orchestrationId;
		private String className;
		private String tableType;
		private String updatedClassName;
		public long getOrchestrationId() {
			return orchestrationId;
		}
		public void setOrchestrationId(long orchestrationId) {
			this.orchestrationId = orchestrationId;
		}
		public String getClassName() {
			return className;
		}
		public void setClassName(String className) {
			this.className = className;
		}
		
		public String getTableType() {
			return tableType;
		}
		public void setTableType(String tableType) {
			this.tableType = tableType;
		}
		public String getUpdatedClassName() {
			return updatedClassName;
		}
		public void setUpdatedClassName(String updatedClassName) {
			this.updatedClassName = updatedClassName;
		}
		
	}

	/**
	 * Stores the given value as a secret key entry in the keystore and saves
	 * the keystore to disk
	 * 
	 * @param alias
	 * @param value
	 * @return true if the entry was written and the keystore saved
	 */
	private boolean setEntry(
			String alias,
			String value) {
		Log.i(TAG, "Inside setEntry method", "8", "sdk");
		boolean keyStoreEntryWritten = false;

		// Does nothing and returns false when no keystore is loaded or the value is null. The
		// value's bytes become a secret key entry with no entry password.
		if (mKeystore != null && value != null) {
			// Create secret key from given key value
			SecretKeySpec sks = new SecretKeySpec(value.getBytes(), "MD5");
			KeyStore.SecretKeyEntry ske = new KeyStore.SecretKeyEntry(sks);
			KeyStore.ProtectionParameter pp = new KeyStore.PasswordProtection(
					null);
			// Update secret key in keystore if it already exists or create a new
			// one if it doesn't
			try {
				// setEntry replaces any entry already stored under the alias. The method returns
				// true only if the whole keystore is then written back to disk.
				mKeystore.setEntry(alias, ske, pp);
				// Save keystore to disk
				boolean success = saveKeyStore();
				if (success) {
					keyStoreEntryWritten = true;
				}
			} catch (KeyStoreException ex) {
				Log.e(TAG,
						"Failed to read keystore " + mKeyStoreName,
						"8", "sdk");
				ex.printStackTrace();
			}
		}

		return keyStoreEntryWritten;
	}

	/**
	 * Saves the keystore to its file
	 * 
	 * @return true if the keystore was saved and the stream closed
	 */
	private boolean saveKeyStore() {
		Log.i(TAG, "Inside saveKeyStore method", "8", "sdk");
		FileOutputStream fos = null;
		// Starts as true and becomes false if storing or closing fails. Both failures are logged
		// rather than thrown.
		boolean keyStoreSaved = true;
		// The same directory and file name that checkForDeviceInfo loaded from, so the saved file
		// replaces the loaded one.
		String keyStoreFilePath = mKeystoreDirectoryPath + "/" + mKeyStoreName;
		try {
			// save keystore to file in internal storage
			fos = new FileOutputStream(keyStoreFilePath);
			mKeystore.store(fos, mKeyStorePassword.toCharArray());
		} catch (Exception ex) {
			keyStoreSaved = false;
			Log.e(TAG, "Failed to save keystore " + mKeyStoreName, "8", "sdk");
			ex.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException ex) {
					keyStoreSaved = false;
					Log.e(TAG, "Failed to close FileOutputStream", "8", "sdk");
					ex.printStackTrace();
				}
			}
		}

		return keyStoreSaved;
	}

	/**
	 * Reads a secret key entry from the keystore
	 * 
	 * @param alias
	 * @return the entry as a string, or null if it could not be read
	 */
	private String getEntry(String alias) {
		Log.i(TAG, "Inside getEntry method", "8", "sdk");
		String secretStr = null;
		// If keystore exists
		byte[] secret = null;
		// Returns null when no keystore is loaded, when the alias is missing, or when the entry
		// cannot be read. If containsAlias itself throws, the read is still tried.
		if (mKeystore != null) {
			try {
				if (!mKeystore.containsAlias(alias)) {
					Log.w(TAG,
							"Keystore " + mKeyStoreName
									+ " does not contain entry " + alias, "8",
							"sdk");
					return null;
				}
			} catch (KeyStoreException ex) {
				Log.e(TAG,
						"Failed to read keystore entry " + alias, "8", "sdk");
				ex.printStackTrace();
			}
			KeyStore.ProtectionParameter pp = new KeyStore.PasswordProtection(
					null);
			KeyStore.SecretKeyEntry ske = null;
			try {
				ske = (KeyStore.SecretKeyEntry) mKeystore
						.getEntry(alias, pp);
			} catch (Exception ex) {
				Log.e(TAG,
						"Failed to read keystore entry " + alias, "8", "sdk");
				ex.printStackTrace();
			}

			if (ske != null) {
				// The stored key bytes are turned back into a String with the platform charset,
				// which mirrors how setEntry created them.
				SecretKeySpec sks = (SecretKeySpec) ske.getSecretKey();
				secret = sks.getEncoded();
				if (secret != null) {
					secretStr = new String(secret);
				} else {
					Log.e(TAG, "Read empty keystore entry " + alias, "8", "sdk");
				}
			} else {
				Log.e(TAG, "Failed to read keystore entry " + alias, "8", "sdk");
			}
		}

		return secretStr;
	}

	/**
	 * Shows the error text for about a second, closes progress, then reports the error. A null
	 * code becomes a generic code.
	 */
	private void dismissClientSDKInitialization(String message,
			String errorCode) {
		publishProgress(message);

		// showing the message of error on Progress Handle for a second and
		// dismissing the progress dialog and calling the onError function of
		// ClientSDK Initialize handler
		sleepThread(1000);
		dismissProgressDialog();

		if (errorCode == null) {
			errorCode = "TJI0x000x";
		}

		if (clientSDKInitResponseHandler != null) {
			clientSDKInitResponseHandler.onError(ClientSDKHelper.CreateTJError(
					errorCode, message));
		}

		// Clearing the handler stops onPostExecute, which still runs after the failed return, from
		// also calling onSuccess.
		clientSDKInitResponseHandler = null;
	}

	private TJResponseHandler clientSDKInitResponseHandler = null;

	private ProgressDialog progressDialog = null;

	/**
	 * Runs on the UI thread. A dialog shows only the first value, while the custom handler gets
	 * the whole array.
	 */
	protected void onProgressUpdate(String... values) {
		super.onProgressUpdate(values);

		if (progressDialog != null && (progressDialog.isShowing())) {
			progressDialog.setMessage(values[0]);
		}

		if (clientSDKProgresshandler != null) {
			clientSDKProgresshandler.setProgressPercent(values);
		}
	}

	/**
	 * Only one display is closed. The custom handler is closed only when there is no dialog
	 * showing. Each one is set to null, so a second call does nothing.
	 */
	private void dismissProgressDialog() {
		if (progressDialog != null && (progressDialog.isShowing())) {
			Log.i(TAG + " StartSDKInitializeProcess", "dismissProgressDialog",
					"8", "sdk");
			progressDialog.dismiss();
			progressDialog = null;
		} else {
			if (clientSDKProgresshandler != null) {
				clientSDKProgresshandler.dismissProgress();
				clientSDKProgresshandler = null;
			}
		}
	}

	/**
	 * Stays -1 until initializeClientSDK loads the saved value. doInBackground's step blocks all
	 * compare against it.
	 */
	private int SDK_INIT_PROGRESS_POINT = -1;

	/**
	 * Method to verify client SDK license
	 * 
	 * @return
	 */
	private boolean verifyClientSDKLicense() {

		// The license is valid while fewer than 15 whole days have passed since the fixed start
		// date, judged by network time. For example, 14 days and 23 hours gives trialDay 14, which
		// passes, and exactly 15 days fails.
		boolean licenseVerified = false;

		String licStartDate = "14/12/2014";
		int AndroidClientSDKTrialPeriod = 14;

		long licStartDateinMillis = 0;
		long trialDay = -1;
		long trialDayTimeInMillis = -1;
		// This runs on the worker thread, which has no Looper. The check avoids calling prepare
		// twice, because Looper.prepare throws when a Looper already exists.
		if (Looper.myLooper() == null) {
			Looper.prepare();
		}
		Location location = Location.getInstance(clientSDKContext);
		Long networkTimeInMills = location.getDeviceLocation().getNetworkTime();

		try {
			SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy",
					Locale.ENGLISH);

			Date date = formatter.parse(licStartDate);
			licStartDateinMillis = date.getTime();

		} catch (Exception e) {
			e.printStackTrace();
		}

		// If the date parse failed, the start stays 0, so the elapsed days equal the full network
		// time in days and the check fails.
		trialDayTimeInMillis = networkTimeInMills - licStartDateinMillis;
		// 86400000 is the number of milliseconds in a day. Integer division drops the partial day.
		trialDay = trialDayTimeInMillis / 86400000;

		if (trialDay > AndroidClientSDKTrialPeriod) {
			// no
			licenseVerified = false;
		} else {
			// yes
			licenseVerified = true;
		}

		return licenseVerified;
	}

	/**
	 * Method to verify Support files
	 * 
	 * @throws SDKException
	 */
	private void verifySupportFiles() throws SDKException {
		// Only the root of the assets folder is listed. Names are matched as lowercase substrings,
		// so a file such as "App_MetaJSON.json" counts.
		boolean jsonFileAvailable = false;
		boolean icudt46lFileAvailable = false;

		try {
			List<String> fileList = Arrays.asList(clientSDKContext
					.getResources().getAssets().list(""));

			for (String assetFileName : fileList) {
				if (assetFileName.toLowerCase().contains("metajson")) {
					jsonFileAvailable = true;
				}

				if (assetFileName.toLowerCase().contains("icudt46l.zip")) {
					icudt46lFileAvailable = true;
				}
			}

			// These exceptions are caught just below and wrapped with the initialize code. Only an
			// IOException from listing assets gets the IO code.
			if (!jsonFileAvailable) {
				// throw exception - json not available
				throw new Exception(
						"MetaJSON file is not found in Assets folder, unable to proceed");
			}
			if (!icudt46lFileAvailable) {
				// throw exception - zip not available
				throw new Exception(
						"icudt46l.zip is not found in Assets folder, unable to proceed");
			}
		} catch (IOException e) {
			throw new InitialisationException(ExceptionConstants.IO_ERRORCODE,
					e.getMessage(), e);
		} catch (Exception e) {
			throw new InitialisationException(
					ExceptionConstants.INTIALIZE_ERRORCODE, e.getMessage(), e);
		}
	}

	/**
	 * Method to read Model
	 * 
	 * @throws SDKException
	 */
	private void readModel(String packageName) throws SDKException {
		try {
			String clientSDKmodelPkgName = Orchestration.class.getPackage()
					.getName();

			// The lists are rebuilt on every call, so repeated starts do not pile up duplicates in
			// the static lists.
			dynamicEntityclasses = new ArrayList<Class>();
			dynamicDaoclasses = new ArrayList<Class>();
			staticEntityclasses = new ArrayList<Class>();
			staticDaoclasses = new ArrayList<Class>();
			classNameDetails = new ArrayList<ClassNameDetails>();

			// Scans every class name in the app's dex files. The first branch handles app DAOs in
			// the configured package. The second handles the SDK's own model DAOs, which go to the
			// meta DB.
			List<String> classes = MultiDexHelper
					.getAllClasses(clientSDKContext);

			for (int i = 0; i < classes.size(); i++) {
				String modelClassName = classes.get(i);
				ClassNameDetails classNameDetailsObj = new ClassNameDetails();

				if (modelClassName.contains(packageName)
						&& modelClassName.contains("Dao")
						&& !modelClassName.contains("$Properties")) {
					// Builds the orchestration key used for the offline-cache check. For example,
					// "com.x.orders.dao.OrderDao" gives "com.x.orders", and the last segment is
					// appended to make "com.x.orders.orders".
					String orchFileName = modelClassName.split(".dao")[0];
					String[] pathArray = orchFileName.split("\\.");
					orchFileName = orchFileName
							+ "."
							+ pathArray[pathArray.length - 1];
					Class daoClass = Class.forName(modelClassName);
					// A null DAO is added, instead of nothing, when offline caching is off. This
					// keeps dynamicDaoclasses at the same index as its entity, which is added in
					// every case.
					if (!ClientSdkConfiguration.getInstance()
							.IsOfflineCacheDisabled(orchFileName)
							&& ClientSdkConfiguration.IsOfflineCacheforAllEPS)
						dynamicDaoclasses.add(daoClass);
					else
						dynamicDaoclasses.add(null);

					long orchId = -1;

					// TABLENAME is read by reflection. For a static field, Field.get ignores the
					// object argument.
					Field tableNameField = daoClass.getDeclaredField("TABLENAME");
					tableNameField.setAccessible(true);

					Constructor<?> cons = daoClass.getConstructor(DaoConfig.class);
					String tableName = (String) tableNameField.get(cons);

					// The id is the last underscore part after removing the _Request or _Response
					// marker. For example, "ORDERS_Response_42" becomes "ORDERS_42", so the id is
					// 42. A non-numeric last part throws NumberFormatException, which is reported
					// under the illegal-argument code.
					tableName = tableName.replace("_Request", "");
					tableName = tableName.replace("_Response", "");
					String[] tableNameArr = tableName.split("_");

					if (tableNameArr.length > 1) {
						orchId = Long
								.parseLong(tableNameArr[tableNameArr.length - 1]);
					}

					classNameDetailsObj.setOrchestrationId(orchId);

					// Turns the DAO name into its entity name. For example,
					// "com.x.orders.dao.response.OrderResponseDao" becomes
					// "com.x.orders.model.response.OrderResponse".
					modelClassName = modelClassName.replace("dao", "model");
					modelClassName = modelClassName.replace("Dao", "");
					dynamicEntityclasses.add(Class.forName(modelClassName
							.replace("Dao", "")));

					// The whole qualified name is tested, so a package segment named request or
					// response also sets the type.
					if (modelClassName.toLowerCase(Locale.ENGLISH).contains(
							"response")) {
						classNameDetailsObj
								.setTableType("RESPONSE");
					} else if (modelClassName.toLowerCase(Locale.ENGLISH)
							.contains("request")) {

						classNameDetailsObj
								.setTableType("REQUEST");
					} else {
						classNameDetailsObj.setTableType("ROA");
					}

					// Always true here, since the entity was just added. Taking the part after
					// ".model." and dropping a request. or response. subpackage turns the example
					// above into "OrderResponse".
					if (dynamicEntityclasses.size() > 0) {
						String className = dynamicEntityclasses.get(
								dynamicEntityclasses.size() - 1).getName();

						className = className.split("\\.model\\.")[1];

						if (className.contains("request.")) {
							className = className.split("request\\.")[1];
						} else if (className.contains("response.")) {
							className = className.split("response\\.")[1];
						}
						classNameDetailsObj.setClassName(className);
					}

					classNameDetailsObj.setUpdatedClassName(modelClassName);
					classNameDetails.add(classNameDetailsObj);

				} else if (modelClassName.contains(clientSDKmodelPkgName)
						&& modelClassName.contains("Dao")
						&& !modelClassName.contains("Properties")
						&& !modelClassName.contains(SyncStatistics.class
								.getSimpleName())
						&& !modelClassName.contains(ApplicationLog.class
								.getSimpleName())
						&& !modelClassName.contains(AsyncTransaction.class
								.getSimpleName())
						&& !modelClassName.contains(ResponseHeader.class
								.getSimpleName())) {

					// The SDK DAOs other than the four per-app tables are registered here for the
					// meta DB.
					staticDaoclasses.add(Class.forName(modelClassName));

					modelClassName = modelClassName.replace("dao", "model");
					staticEntityclasses.add(Class.forName(modelClassName
							.replace("Dao", "")));
				}
			}

			// SDK tables that are created in every app database
			dynamicEntityclasses.add(SyncStatistics.class);
			// These four SDK tables are added to the dynamic lists, so every app database built
			// from them contains them.
			dynamicDaoclasses.add(SyncStatisticsDao.class);

			dynamicEntityclasses.add(ApplicationLog.class);
			dynamicDaoclasses.add(ApplicationLogDao.class);

			dynamicEntityclasses.add(AsyncTransaction.class);
			dynamicDaoclasses.add(AsyncTransactionDao.class);

			dynamicEntityclasses.add(ResponseHeader.class);
			dynamicDaoclasses.add(ResponseHeaderDao.class);
			// Registers the complete dynamic model with AppDBManager before any app database is
			// opened.
			AppDBManager.initDynamicModel(dynamicEntityclasses
					.toArray(new Class[dynamicEntityclasses.size()]),
					dynamicDaoclasses.toArray(new Class[dynamicDaoclasses
							.size()]));

		} catch (IllegalAccessException e) {
			throw new InitialisationException(
					ExceptionConstants.ILLEGALACCESS_ERRORCODE, e.getMessage(),
					e);
		} catch (IllegalArgumentException e) {
			throw new InitialisationException(
					ExceptionConstants.ILLEGALARG_ERRORCODE, e.getMessage(), e);
		} catch (IOException e) {
			throw new InitialisationException(ExceptionConstants.IO_ERRORCODE,
					e.getMessage(), e);
		} catch (Exception e) {
			throw new InitialisationException(
					ExceptionConstants.INTIALIZE_ERRORCODE, e.getMessage(), e);
		}
	}

	/**
	 * Method to create Tables
	 * 
	 * @throws SDKException
	 */
	private void initializeTables() throws SDKException {

		// The static model must be registered before the meta DB is initialized or a session is
		// opened.
		metaDBManager.initializeStaticModel(
				staticEntityclasses.toArray(new Class[staticEntityclasses
						.size()]),
				staticDaoclasses.toArray(new Class[staticDaoclasses.size()]));
		
		// The "dbcreated" flag is set only after key generation, table creation and metadata fill
		// all succeed. After a failure the whole setup runs again on the next start.
		String dbCreated = SecuredPreferences.getString("dbcreated", null);

		if (dbCreated == null) {

			try {
				// The database key is produced through SecureSdk before the meta DB is first
				// initialized.
				SecureSdk.getInstance(clientSDKContext).generatePassword(
						"username", "1234567890", "1111", clientSDKContext);
				boolean generated = SecureSdk.getInstance(clientSDKContext)
						.generateKeyValue(
								AppDBManager.getDBKey(clientSDKContext),
								"1234567890", "username", clientSDKContext);
				Log.e(TAG, "generated " + generated, "8", "sdk");
			} catch (Exception e) {
				e.printStackTrace();
				throw new DBException(ExceptionConstants.DB_ERRORCODE,
						e.getMessage(), e);
			}
			
			Log.i(TAG, "Creating Tables", "8", "sdk");

			try {
				metaDBManager.initialize(clientSDKContext);
				metaDBManager.fillMetaData(clientSDKContext, classNameDetails);

			} catch (Exception e) {
				throw new InitialisationException(
						ExceptionConstants.INTIALIZE_ERRORCODE, e.getMessage(),
						e);
			}
			SecuredPreferences.putString("dbcreated", "Yes");
		}

		DaoSession metaDaoSession = null;

		try {
			// A meta session is opened on every start, created or not, and stored in
			// ClientSDKHelper for later DAO access.
			metaDaoSession = metaDBManager.getDaoSession(clientSDKContext);
		} catch (Exception e) {
			throw new InitialisationException(
					ExceptionConstants.INTIALIZE_ERRORCODE, e.getMessage(), e);
		}

		ClientSDKHelper.getInstance(clientSDKContext).setMetaDaoSessions(
				metaDaoSession);
	}

	/**
	 * Method to check for device registration info
	 * 
	 * @throws SDKException
	 */

	private AutoEPSResponse checkForDeviceInfo() throws SDKException {
		AutoEPSResponse deviceRegResponse = null;

		try {
			// When the DEVICE_REGISTRATION category is missing, this returns null without touching
			// the keystore.
			if (SecurityUtil
					.isOrchestrationCategoryAvailable("DEVICE_REGISTRATION")) {

				SecuredPreferences.getString("GCM_Project_ID", null);
				String pushAPIKey = SecuredPreferences.getString("GCM_API_Key",
						null);

				String pushRegistrationId = SecuredPreferences.getString(
						"GCMRegistrationId", "");
				// The alias is a hash of the app's signing certificate, so the stored tenant id is
				// tied to that signature.
				mKeyStoreAlias = getCertificateName(clientSDKContext);
				mKeyStoreName = "tenantid";
				mKeyStorePassword = "TJClientSDK";
				mKeystoreDirectoryPath = Device
						.getInstance(clientSDKContext).getApplicationFolder();
				// The path is cut at the last "data" and "data" is added back. For example,
				// "/data/data/com.example" becomes "/data/data". A package name that contains
				// "data" would move the cut.
				mKeystoreDirectoryPath = mKeystoreDirectoryPath.substring(0,
						mKeystoreDirectoryPath.lastIndexOf("data"));
				mKeystoreDirectoryPath = mKeystoreDirectoryPath + "data";

				String keyStoreFilePath = mKeystoreDirectoryPath + "/"
						+ mKeyStoreName;

				InputStream readStream = null;

				File file = new File(keyStoreFilePath);

				// Without the file the stream stays null, and KeyStore.load(null, ...) starts an
				// empty keystore.
				if (file.exists()) {
					readStream = new FileInputStream(keyStoreFilePath);
				}

				mKeystore = KeyStore.getInstance(KeyStore.getDefaultType());
				// read existing keystore, otherwise keystore will be created
				mKeystore.load(readStream, mKeyStorePassword.toCharArray());
				// A null tenant id is still posted. Afterwards the id found in the TENANT_ID
				// preference is saved under the alias, so later starts read it from the keystore.
				String tenantId = getEntry(mKeyStoreAlias);

				deviceRegResponse = postDeviceInfo(pushRegistrationId,
						pushAPIKey, tenantId, null);
				if (tenantId == null) {
					setEntry(mKeyStoreAlias,
							SecuredPreferences.getString("TENANT_ID", null));
				}

			}
		} catch (IOException e) {
			throw new InitialisationException(ExceptionConstants.IO_ERRORCODE,
					e.getMessage(), e);
		} catch (Exception e) {
			throw new InitialisationException(
					ExceptionConstants.INTIALIZE_ERRORCODE, e.getMessage(), e);
		}
		return deviceRegResponse;
	}

	/**
	 * 
	 * Method to post device information - Sending Device Info
	 * 
	 * @param pushRegistrationId
	 * @param pushApiKey
	 * @throws SDKException
	 */
	private AutoEPSResponse postDeviceInfo(String pushRegistrationId,
			String pushApiKey, String tenantId, String appID)
			throws SDKException {

		try {
			return securityManager.sendDeviceInfo(clientSDKContext,
					pushRegistrationId, pushApiKey, tenantId, appID);
		} catch (NetworkException e) {
			// A NetworkException is rethrown unchanged so its network error code reaches the
			// caller. Anything else is wrapped with the initialize code.
			throw e;
		} catch (Exception e) {

			throw new InitialisationException(
					ExceptionConstants.INTIALIZE_ERRORCODE, e.getMessage(), e);
		}
	}

	/**
	 * Method to post Application Credentials
	 * 
	 * @param appRegisterID
	 * @param appRegisterSecret
	 * @throws SDKException
	 */
	private void postApplicationCredentials(String appRegisterID,
			String appRegisterSecret) throws SDKException {

		try {
			DaoSession metaDaoSession = metaDBManager.getDaoSession(clientSDKContext);
			EntityDao appRegistrationDao = metaDaoSession
					.getDao(AppRegistration.class);

			List<Entity> appRegistrationEntity = appRegistrationDao.loadAll();

			// Credentials are posted only when the AppRegistration table is empty. A rerun of this
			// step after the row was saved sends nothing.
			if (appRegistrationEntity.size() == 0) {
				AppRegistration appRegObj = securityManager.postApplicationCredentials(
						clientSDKContext, appRegisterID, appRegisterSecret);

				appRegistrationDao.insert(appRegObj);
			}
		} catch (Exception e) {

			// Every failure, including a failed post, is reported as a DAO error.
			throw new DBException(ExceptionConstants.DAO_ERRORCODE,
					e.getMessage(), e);
		}
	}

	/**
	 * Method to exchange Public Keys
	 * 
	 * @throws SDKException
	 */
	private void exchangePublicKeys() throws SDKException {
		AppRegistration appRegObj;
		try {
			DaoSession metaDaoSession = metaDBManager.getDaoSession(clientSDKContext);
			EntityDao appRegistrationDao = metaDaoSession
					.getDao(AppRegistration.class);

			List<Entity> appRegistrationEntity = appRegistrationDao.loadAll();

			// A new key exchange is needed when there is no registration row, or when its public
			// key is null, empty or the text "null".
			boolean flag = true; // Key does not exist
			if (appRegistrationEntity.size() > 0) {
				AppRegistration appRegistration = (AppRegistration) appRegistrationEntity
						.get(0);

				if (appRegistration.getTJPublicKey() == null
						|| appRegistration.getTJPublicKey().equals("")
						|| appRegistration.getTJPublicKey().equals("null"))
					flag = true; // Empty Key
				else
					flag = false; // Existing Key
			}

			if (flag) {
				appRegObj = securityManager
						.postClientSDKPublicKey(clientSDKContext);

				Log.i(TAG,
						"exchangePublicKeys "
								+ appRegistrationEntity.size(), "8", "sdk");
				// With an existing row, the new object takes id 1 and replaces that row. Otherwise
				// it is inserted as the first row.
				if (appRegistrationEntity.size() > 0) {
					appRegObj.setId(1l);
					appRegistrationDao.insertOrReplaceInTx(appRegObj);
				} else {
					appRegistrationDao.insert(appRegObj);
				}
			}
		} catch (Exception e) {
			throw new DBException(ExceptionConstants.DAO_ERRORCODE,
					e.getMessage(), e);
		}
	}

	/**
	 * Method to get Certificate name of the Application
	 * 
	 * @param context
	 * @return
	 * @throws Exception
	 */
	private String getCertificateName(Context context) throws Exception {

		String certificateName = null;

		PackageInfo pkgInfo = context.getPackageManager().getPackageInfo(
				context.getPackageName(), PackageManager.GET_SIGNATURES);
		// Each signature is hashed, but only the last one's digest is kept. Base64.DEFAULT ends
		// the text with a line break, and that exact string becomes the keystore alias.
		for (Signature appSignature : pkgInfo.signatures) {

			MessageDigest md = MessageDigest.getInstance("SHA");

			md.update(appSignature.toByteArray());

			certificateName = new String(Base64.encode(md.digest(), Base64.DEFAULT));
		}

		System.out.println("certificateName " + certificateName);
		return certificateName;
	}

	/**
	 * Opens, or creates, the database named appDBName from the static dynamic model. It then
	 * stores the manager and session in ClientSDKHelper. readModel must have run first.
	 */
	protected void createUserDB(String userName, String appDBName,
			UserDBMappingDao dao, boolean isDBCreatedFlag) throws Exception {

		Log.i(TAG, "Inside createUserDB", "8", "sdk");

		if (clientSDKContext == null) {
			Log.e(TAG, "ClientSDK initialization context is null", "8", "sdk");

			clientSDKContext = ClientSDKHelper.getContext();
		}

		appDBManager = AppDBManager.initializeDBManager(
				clientSDKContext, appDBName, null, 1);
		ClientSDKHelper.setDynamicDBManager(appDBManager);
		appDBManager.initializeDynamicModel(dynamicEntityclasses.toArray(new Class[dynamicEntityclasses
				.size()]), dynamicDaoclasses.toArray(new Class[dynamicDaoclasses
				.size()]));

		appDBManager.initialize(clientSDKContext);

		DaoSession	appDaoSession = appDBManager.getDaoSession(clientSDKContext);

		ClientSDKHelper.getInstance(clientSDKContext).setAppDaoSessions(appDaoSession);

		// A false flag means the database has just been created. The user's mapping row must
		// already exist, because get(0) throws on an empty result. The row is marked as created.
		if (!isDBCreatedFlag){
			String whereCon = "where DB_USERID=?";

			List<Entity> userMappingDetailsList = dao
				.queryRaw(whereCon,userName);
			
			UserDBMapping dbMappingObj = (UserDBMapping) userMappingDetailsList
					.get(0);
			
			dbMappingObj.setDbCreatedFlag(true);
			dao.update(dbMappingObj);
			SecuredPreferences.putString("appDBCreated", "yes");
		}
	}

	/**
	 * Finds or adds the user's mapping row in the meta DB, then opens that user's database. It
	 * returns the created flag from before the call, so a new user returns false even though
	 * createUserDB then marks the row true.
	 */
	protected boolean insertOrUpdateUserDetails(String userName)
			throws Exception {
		Log.i(TAG, "Inside insertOrUpdateUserDetails", "8", "sdk");
		ClientSDKHelper clientSDKHelper = ClientSDKHelper
				.getInstance(clientSDKContext);

			Long appVersion = JSONHandler.appVersion;
			String companyName = SecuredPreferences.getString("COMPANY_NAME", null);
			String dbFileName = getUserDBName(userName,companyName);

			DaoSession daoSession =	clientSDKHelper.getMetaDBManager().getDaoSession(clientSDKContext);

			UserDBMappingDao dao = (UserDBMappingDao) daoSession.getDao(UserDBMapping.class);

			String whereCon = "where DB_USERID=?";
			List<Entity> userMappingDetailsList = dao.queryRaw(whereCon,userName);

			boolean isDBCreatedFlag = false;

			if (userMappingDetailsList != null) {
				if (userMappingDetailsList.size() > 0) {
					UserDBMapping dbMappingObj = (UserDBMapping) userMappingDetailsList
							.get(0);
					dbMappingObj.setDbUserId(userName);

					// For an existing row the stored flag is passed on, so createUserDB skips
					// marking it again.
					isDBCreatedFlag = dbMappingObj.isDbCreatedFlag();
				} else {
					// A new row gets the current app version and company, the CSRF token, and a
					// created flag of false.
					UserDBMapping userDBMapping = new UserDBMapping(null,
							userName, dbFileName, appVersion, false, companyName, SessionContext.getCSRFToken());
					dao.insert(userDBMapping);
					isDBCreatedFlag = false;
				}

				createUserDB(userName, dbFileName, dao, isDBCreatedFlag);
			}

		return isDBCreatedFlag;
	}

	/**
	 * The file name is the company name followed by the user name. For example, "co" and "user1"
	 * give "couser1", and a null company gives "nulluser1".
	 */
	private String getUserDBName(String userName,String companyName) {

		return companyName + userName;
	}

	/**
	 * Rebuilds the configuration entirely from values saved in SecuredPreferences, then starts a
	 * new task. It does not go through getSDKInitInstance, so an earlier task is not cancelled.
	 */
	protected static void AutomateSDKInitialization(Context mContext,
			TJResponseHandler clientSDKInitResponseHandler) {
		ClientSDKHelper.getInstance(mContext);
		ClientSdkConfiguration clientSdkConfiguration = ClientSdkConfiguration
				.getInstance();

		clientSdkConfiguration.setAppPackageModel(SecuredPreferences.getString(
				"sdk_package_orchestration", null));
		clientSdkConfiguration.setMessagePackCompression(SecuredPreferences
				.getBoolean("data_compression", false));

		clientSdkConfiguration.setGCMParams(SecuredPreferences.getString(
				"GCM_Project_ID", null), SecuredPreferences.getString(
				"GCM_API_Key", null));

		clientSdkConfiguration.registerForPushNotification(
				SecuredPreferences.getString("PushActivity", null),
				SecuredPreferences.getInt("PushIcon", -1));

		clientSdkConfiguration.setNetworkType(clientSdkConfiguration
				.getNetworkType(SecuredPreferences.getString(
						"NetworkType", null)));

		clientSdkConfiguration.setPerRecordSync(SecuredPreferences.getBoolean(
				"PerRecordSync", true));
		clientSdkConfiguration.setLocationUpdateInterval(SecuredPreferences
				.getInt("LocationUpdateInterval", 0));
		clientSdkConfiguration.setLocationUpdateDistance(SecuredPreferences
				.getFloat("LocationUpdateDistance", 0));
		clientSdkConfiguration.setDistanceUnits(LocationUnits
				.getLocationUnits(SecuredPreferences.getString(
						"LocationUpdateDistanceUnits", null)));

		clientSdkConfiguration.setAppRegistrationId(SecuredPreferences
				.getString("AppRegistrationId", null));
		clientSdkConfiguration
				.setAppRegistrationSecret(SecuredPreferences.getString(
						"AppRegistrationSecret", null));

		clientSdkConfiguration.setLoginActivity(SecuredPreferences.getString(
				"LoginActivity", null));
		clientSdkConfiguration.setCanceled(SecuredPreferences.getBoolean(
				"isCancelled", false));

		clientSdkConfiguration.cancelSync(
				AppUtility.getInstance(mContext).getSyncScheduleStartTime(),
				AppUtility.getInstance(mContext).getSyncScheduleEndTime());

		// Each saved orchestration name has offline caching turned off before readModel checks it.
		Set<String> orchName = SecuredPreferences.getStringSet("offline_cache",
				null);
		if (orchName != null)
			for (String orch : orchName)
				clientSdkConfiguration.setOfflineCache(orch, false);

		new ClientSDKInitialization().initializeClientSDK(
				clientSdkConfiguration, (ProgressDialog) null,
				clientSDKInitResponseHandler);
	}

	/**
	 * Upgrades every user database whose saved version is lower than JSONHandler.appVersion. For
	 * each one it syncs the updated orchestrations, drops the changed tables, and saves the new
	 * version. The meta DB metadata is rebuilt afterwards.
	 */
	private void checkforAppVersioning() throws SDKException {
		try {
			String dbFileName = null;
			String userName = null;

			try {
				JSONHandler.getInstance().versionCheck(clientSDKContext);
			} catch (Exception e) {
				throw new JSONParseException(ExceptionConstants.JSON_ERRORCODE,
						e.getMessage(), e);
			}

			DaoSession metaDaoSession = metaDBManager.getDaoSession(clientSDKContext);
			UserDBMappingDao dao = (UserDBMappingDao) metaDaoSession.getDao(UserDBMapping.class);
			// The version is placed directly into the query. With appVersion 3, for example, rows
			// holding 1 or 2 are selected.
			String whereCon = "where " + UserDBMappingDao.Properties.appVersion.columnName + "<"
					+ JSONHandler.appVersion;

			String vals[] = null;
			Log.i(TAG, "whereCon" + whereCon, "8", "sdk");

			List<Entity> userMappingDetailsList = dao
					.queryRaw(whereCon,vals);

			if (userMappingDetailsList != null
					&& userMappingDetailsList.size() > 0) {
				ClientSDKInitialization.versionFlow = true;
				publishProgress("Version Upgradation in progress");
				List<Orchestration> versionOrchestrations = metaDBManager
						.findOrchestrationUpdated(clientSDKContext,classNameDetails);
				List<String> tablesUpdated = metaDBManager
						.findTablesUpdated(versionOrchestrations);

				for (Entity userEntity : userMappingDetailsList) {
					UserDBMapping userDBMapping = (UserDBMapping) userEntity;
					dbFileName = userDBMapping.getDbFileName();
					userName = userDBMapping.getDbUserId();
					String password = null;
					createUserDB(userName, dbFileName, dao, true);
					
					AccountManager accManager = AccountManager.get(clientSDKContext);
					Account[] accounts = accManager.getAccounts();

					// The user's password is taken from the first device account whose name
					// matches. If there is none, it stays null.
					for (Account account : accounts) {
						if (account.name.equals(userName)) {
							password = accManager.getPassword(account);
							break;
						}
					}

					securityManager.getCSRFToken(clientSDKContext, userName, password);
					int successCount = 0;
					// Every updated orchestration must sync. If even one fails, an exception is
					// thrown before this user's tables are dropped or the version is saved.
					for (Orchestration orc : versionOrchestrations) {
						if (SyncManager.getInstance(clientSDKContext)
								.initiateSyncProcess(
										orc.getOrchestrationName()))
							successCount++;
					}

					if (versionOrchestrations.size() != successCount) {
						String upgradeError = "App update sync failed. unable to proceed with app upgrade. Please re-install the application!";
						Log.e(TAG, upgradeError, "8", "sdk");
						throw new InitialisationException(
								ExceptionConstants.INTIALIZE_ERRORCODE,
								upgradeError, null);
					}

					TruBoxDatabase appDb = AppDBManager.getInstance()
							.getAppDatabase(clientSDKContext);

					// The updated tables are dropped only after all syncs have succeeded. The
					// database used is the one createUserDB just opened.
					for (Object tableName : tablesUpdated) {
						EntityDao.dropEntityTable(appDb, true,
								tableName.toString());
					}

					userDBMapping.setAppVersion(JSONHandler.appVersion);
					dao.update(userDBMapping);
				}
				// Metadata is rebuilt only after every selected user has been upgraded.
				metaDBManager.deleteAllMetaDataRecords();
				metaDBManager.fillMetaData(clientSDKContext, classNameDetails);
				publishProgress("Version Upgradation success");
				sleepThread(1000);
			} else {
				Log.i(TAG, "Not an version Flow", "8", "sdk");
			}

		} catch (Exception e) {
			// Every failure, including the sync failure above, is wrapped as a DB error.
			// doInBackground then reports it under its own version-check code.
			throw new DBException(ExceptionConstants.DB_ERRORCODE,
					e.getMessage(), e);
		}
	}
}
