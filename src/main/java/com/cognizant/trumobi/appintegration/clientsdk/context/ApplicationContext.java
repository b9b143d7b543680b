/*
 * Lazily builds one shared instance that wraps the Network, Location and Device helpers, each
 * obtained with the Android Context given to the first getInstance call. The instance getters
 * forward to those helpers to produce network, location and device snapshots. The database
 * manager, sync manager and HTTP client are static fields that are returned as stored.
 */
package com.cognizant.trumobi.appintegration.clientsdk.context;

import android.content.Context;

import com.cognizant.trumobi.appintegration.clientsdk.connectors.HttpClient;
import com.cognizant.trumobi.appintegration.clientsdk.core.MetaDBManager;
import com.cognizant.trumobi.appintegration.clientsdk.core.SyncManager;
import com.cognizant.trumobi.appintegration.clientsdk.util.Device;
import com.cognizant.trumobi.appintegration.clientsdk.util.Location;
import com.cognizant.trumobi.appintegration.clientsdk.util.Log;
import com.cognizant.trumobi.appintegration.clientsdk.util.Network;

/**
 * 
 *        The ApplicationContext class acts as a single entry point for the
 *        context objects such as Device, Network etc,.
 * 
 */
public class ApplicationContext {
	
	private static ApplicationContext mInstance=null;
	private static Network mNetwork = null;
	private static Device mDevice = null;
	private static Location mLocation = null;
	/**
	 * Package-private and static, and it must hold the caller's Context before the constructor
	 * runs, because the constructor reads it.
	 */
	static Context mAppContext = null;
	private static SyncManager syncManager = null;
	private static MetaDBManager metaDBManager = null;
	private static HttpClient httpClient = null;
	private static String TAG = ApplicationContext.class.getSimpleName();
	
	private ApplicationContext() {
		mNetwork = Network.getInstance(mAppContext);
		mLocation = Location.getInstance(mAppContext);
		mDevice = Device.getInstance(mAppContext);
	}

	public static ApplicationContext getInstance(Context mContext) {
		Log.d(TAG, "=== In getInstance ===", "5", "sdk");
		if(mInstance == null) {
			 // Assigned before construction because the constructor reads mAppContext. Later calls
			 // ignore their Context argument and return the first instance.
			 mAppContext = mContext;
			 mInstance = new ApplicationContext();
		}
		return mInstance;
	}
	
	/**
	 * These getters rely on getInstance having run first. Until then the static helper fields are
	 * null.
	 */
	public NetworkContext getNetworkStatus() {
		return mNetwork.getNetworkInfo();
	}
	
	public LocationContext getLocation() {
		return mLocation.getLocationInfo();
	}
	
	public DeviceContext getDevice() {
		return mDevice.getDeviceInfo();
	}
	
	protected  MetaDBManager getDBManager() {
		return metaDBManager;
	}
	
	protected  SyncManager getSyncManager() {
		return syncManager;
	}
	
	protected  HttpClient getHttpClient() {
		return httpClient;
	}
}
