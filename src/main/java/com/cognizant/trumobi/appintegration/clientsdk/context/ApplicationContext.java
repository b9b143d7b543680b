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
	
	/**
	 * All state is static, so every holder of the returned instance shares the same Network,
	 * Location and Device objects.
	 */
	private static ApplicationContext mApplicationctx=null;
	private static Network mNetwork = null;
	private static Device mDevice = null;
	private static Location mLocation = null;
	static Context mApplcontext = null;
	private static SyncManager syncManager = null;
	private static MetaDBManager metaDBManager = null;
	private static HttpClient httpClient = null;
	private static String TAG = ApplicationContext.class.getSimpleName();
	
	private ApplicationContext() {
		mNetwork = Network.getInstance(mApplcontext);
		mLocation = Location.getInstance(mApplcontext);
		mDevice = Device.getInstance(mApplcontext);
	}

	/**
	 * Only the first call's context is kept; later calls ignore their argument and return the same
	 * instance.
	 */
	public static ApplicationContext getInstance(Context mContext) {
		Log.d(TAG, "=== In getInstance ===", "5", "sdk");
		if(mApplicationctx == null) {
			 // Must be assigned before construction, because the constructor passes this static
			 // field to Network, Location and Device.
			 mApplcontext = mContext;
			 mApplicationctx = new ApplicationContext();
		}
		return mApplicationctx;
	}
	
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
