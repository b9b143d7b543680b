package com.cognizant.trumobi.appintegration.clientsdk.util;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

import com.cognizant.trumobi.appintegration.clientsdk.context.DeviceContext;
import com.cognizant.trumobi.appintegration.clientsdk.model.MobileNumber;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Collects the device details (make, model, serial, platform, ...) into DeviceContext objects and
 * gives the application folder. Nothing here logs, since the logger itself reads the device serial
 * from here.
 */
public class Device {

	private static Device mDevice = null;
	static Context mContext = null;

	/**
	 * The shared instance is created once, but the stored context is replaced on every call.
	 */
	public static synchronized Device getInstance(Context mContext) {
		if (mDevice == null) {
			mDevice = new Device();
		}
		Device.mContext = mContext;
		return mDevice;
	}

	/**
	 * Builds a fresh DeviceContext holding the hardware and platform details only.
	 */
	public DeviceContext getDeviceInfo() {
		DeviceContext deviceContext = new DeviceContext();
		deviceContext.setDEVICE_TYPE(deviceType());
		deviceContext.setDEVICE_SERIAL(Build.SERIAL);
		deviceContext.setDEVICE_MAKE(Build.MANUFACTURER);
		deviceContext.setDEVICE_MODEL(Build.MODEL);
		deviceContext.setDEVICE_NAME(Build.DEVICE);
		deviceContext.setDEVICE_PLATFORM("Android " + Build.VERSION.RELEASE);
		deviceContext.setDEVICE_MAC_ADDRESS(Network.getInstance(mContext).getWifiNetworkInfo().getMAC_ADDRESS());
		return deviceContext;
	}

	/**
	 * Device details for the map-flag lookup: the hardware details plus the tenant, the user, the
	 * stored TRU ID, the app's bundle id and the registration details stored in preferences
	 * (mobile number, ownership type, secondary app ids).
	 */
	public DeviceContext getDeviceInfo(String tenantId, String userId) {
		DeviceContext deviceContext = getDeviceInfo();
		deviceContext.setDEVICE_APP_TENANT_ID(tenantId);
		deviceContext.setUSER_ID(userId);
		deviceContext.setTRU_ID(AppUtility.getInstance(mContext).retrieveTruId());

		List<String> bundleIds = new ArrayList<String>();
		bundleIds.add(mContext.getPackageName());
		deviceContext.setmobile_app_bundle_id(bundleIds);

		String mobileNumber = SecuredPreferences.getString("MOBILE_NUMBER", null);
		if (mobileNumber != null) {
			MobileNumber number = new MobileNumber();
			number.setPRIMARY(mobileNumber);
			deviceContext.setMOBILE_NUMBER(number);
		}
		deviceContext.setDEVICE_OWNERSHIP_TYPE(SecuredPreferences.getString("OWNERSHIP", null));

		// Secondary ids are stored comma-terminated, e.g. "11,12,".
		List<String> secondaryApps = new ArrayList<String>();
		for (String appId : SecuredPreferences.getString("SECONDARY_APP_ID", "").split(",")) {
			if (appId.length() > 0) {
				secondaryApps.add(appId);
			}
		}
		deviceContext.setSECONDARY_APP(secondaryApps);
		return deviceContext;
	}

	/**
	 * Device details for registration and re-mapping: as above, plus the push registration id and
	 * the app id. DeviceContext has no field for the push API key, so it is not carried.
	 */
	public DeviceContext getDeviceInfo(String pushRegId, String pushApiKey, String tenantId,
			String userId, String appId) {
		DeviceContext deviceContext = getDeviceInfo(tenantId, userId);
		deviceContext.setPUSH_NOTIFICATION_ID(pushRegId);
		deviceContext.setAPP_ID(appId);
		return deviceContext;
	}

	/**
	 * The app's private data folder, ending with a separator, e.g. "/data/data/com.app/".
	 */
	public String getApplicationFolder() {
		return mContext.getApplicationInfo().dataDir + File.separator;
	}

	/**
	 * "Tablet" for large and extra-large screens, "Phone" otherwise.
	 */
	private static String deviceType() {
		int screenSize = mContext.getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK;
		if (screenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE) {
			return "Tablet";
		}
		return "Phone";
	}
}
