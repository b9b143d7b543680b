package com.cognizant.trumobi.appintegration.clientsdk.util;

import android.content.Context;

import com.cognizant.trumobi.appintegration.clientsdk.context.SessionContext;
import com.cognizant.trumobi.appintegration.clientsdk.core.ClientSDKInitialization;
import com.cognizant.trumobi.appintegration.clientsdk.core.SecurityUtil;
import com.cognizant.trumobi.appintegration.clientsdk.db.Entity;
import com.cognizant.trumobi.appintegration.clientsdk.exception.ExceptionConstants;
import com.cognizant.trumobi.appintegration.clientsdk.exception.GenericException;
import com.cognizant.trumobi.appintegration.clientsdk.exception.SDKException;
import com.cognizant.trumobi.security.SecureSdk;
import com.cognizant.trumobi.security.exceptions.TruBoxInvalidPasswordInputException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;

/**
 * Helpers shared by the SDK: the TRU ID store, the metajson assets, entity name matching, the
 * client secret key and the sync schedule.
 */
public class AppUtility {

	private static String TAG = "AppUtility";
	private static AppUtility mAppUtility = null;

	/**
	 * Row id of the ResponseHeader stored for the latest successful response; TJResource writes it
	 * into the response rows.
	 */
	public static long responseHeaderID;

	/**
	 * The context is not kept; the methods that need one take it as an argument.
	 */
	public static synchronized AppUtility getInstance(Context mContext) {
		if (mAppUtility == null) {
			mAppUtility = new AppUtility();
		}
		return mAppUtility;
	}

	/**
	 * Stores the TRU ID of the session, which the device registration response header set.
	 */
	public void storeTruId() {
		SecuredPreferences.putString("TRU_ID", SessionContext.getTruId());
	}

	/**
	 * The stored TRU ID, or null before the device has been registered.
	 */
	public String retrieveTruId() {
		return SecuredPreferences.getString("TRU_ID", null);
	}

	/**
	 * Names of the asset-root files whose name contains "metajson", ignoring case; one per app.
	 */
	public ArrayList<String> readAppsMetaJsonFromAssets(Context c) throws SDKException {
		ArrayList<String> metaJsonList = new ArrayList<String>();
		try {
			for (String assetFileName : c.getAssets().list("")) {
				if (assetFileName.toLowerCase().contains("metajson")) {
					metaJsonList.add(assetFileName);
				}
			}
		} catch (IOException e) {
			throw new GenericException(ExceptionConstants.IO_ERRORCODE, e.getMessage(), e);
		}
		return metaJsonList;
	}

	/**
	 * The text of the named metajson asset.
	 */
	public String getMetaDataFromMetaJson(Context c, String metaJsonName) throws SDKException {
		InputStream inputStream = null;
		try {
			inputStream = c.getAssets().open(metaJsonName);
			ByteArrayOutputStream content = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int count;
			while ((count = inputStream.read(buffer)) != -1) {
				content.write(buffer, 0, count);
			}
			return content.toString("UTF-8");
		} catch (IOException e) {
			throw new GenericException(ExceptionConstants.IO_ERRORCODE, e.getMessage(), e);
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					Log.e(TAG, "readMetaJSON " + e.getMessage());
				}
			}
		}
	}

	/**
	 * Reads the named metajson asset, writes a copy of it under the same name in the application
	 * folder and returns its text.
	 */
	public String readAndWriteMetaJSONContents(Context c, String metaJsonName) throws SDKException {
		String metaJson = getMetaDataFromMetaJson(c, metaJsonName);
		SecurityUtil.writeFileToAppfolder(metaJsonName, metaJson, false);
		return metaJson;
	}

	/**
	 * True when the class name of a request-map key names the entity's class, either fully
	 * qualified (orchestration tables) or simple (the SDK's own keys such as "DeviceContext"),
	 * ignoring case. In the version flow, the class "test" that the sync generates from the
	 * request map's columns stands for the request map's classes.
	 */
	public boolean isTableAndEntityClassNameMatching(String className, Entity entity) {
		return className.equalsIgnoreCase(entity.getClass().getName())
				|| className.equalsIgnoreCase(entity.getClass().getSimpleName())
				|| ClientSDKInitialization.versionFlow && "test".equals(entity.getClass().getName());
	}

	/**
	 * The client secret key exchanged with the server. It is made once and kept in the secure
	 * SDK's static key store, so every call gives the same key; null when it cannot be had.
	 */
	public static String makeKey(Context c) {
		try {
			return SecureSdk.getInstance(c).getStaticKey("ClientSecretKey", c);
		} catch (TruBoxInvalidPasswordInputException e) {
			Log.e(TAG, "makeKey " + e.getMessage());
			return null;
		}
	}

	/**
	 * Start of the stored sync cancel window; the epoch when none is stored.
	 */
	public Date getSyncScheduleStartTime() {
		return new Date(SecuredPreferences.getLong("syncCancelStartTime", 0));
	}

	/**
	 * End of the stored sync cancel window; the epoch when none is stored.
	 */
	public Date getSyncScheduleEndTime() {
		return new Date(SecuredPreferences.getLong("syncCancelEndTime", 0));
	}
}
