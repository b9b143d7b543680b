/*
 * Holds the client SDK's process-wide settings in one lazily created instance. Each setter stores
 * its value in a field and also writes it through SecuredPreferences under a fixed key. Each
 * getter reads only the field. Orchestration names excluded from offline caching are kept in a
 * static in-memory list and mirrored into the "offline_cache" string set. IsOfflineCacheDisabled
 * checks a class name against that list. The list is created inside getInstance, so getInstance
 * must run before setOfflineCache or disableOfflineCache add to it.
 */
package com.cognizant.trumobi.appintegration.clientsdk.core;

import com.cognizant.trumobi.appintegration.clientsdk.context.SyncContext;
import com.cognizant.trumobi.appintegration.clientsdk.system.LocationUnits;
import com.cognizant.trumobi.appintegration.clientsdk.util.Log;
import com.cognizant.trumobi.appintegration.clientsdk.util.SecuredPreferences;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class ClientSdkConfiguration extends SyncContext{
	/**
	 * Shared instance, created on the first getInstance call and returned unchanged afterwards.
	 */
	private static ClientSdkConfiguration clientSDKConfiguration = null;
	
	/**
	 * Starts at 10 only in memory; nothing is written to preferences until
	 * setLocationUpdateInterval runs.
	 */
	private int LocationUpdateInterval = 10;
	private float LocationUpdateDistance;
	private String DistanceUnits;
	private String appPackageModel = null;
	private String appRegistrationId = null;
	private String appRegistrationSecret = null;
	private boolean msgPackEnabled = false;
	private String primaryAppName = null;
	private int start =0;
	private int recordCount = 0;
	/**
	 * Null until the first getInstance call. Being a list, it can hold the same name more than
	 * once, while the persisted set cannot.
	 */
	private static ArrayList offlineCacheExclusions = null;
	/**
	 * Public and static, so any code can read or change it directly; the enable and disable
	 * methods below only assign it.
	 */
	public  static boolean IsOfflineCacheforAllEPS = true;

	
	private ClientSdkConfiguration(){
	
	}

	public int getStart() {
		return start;
	}

	public void setStart(int start) {
		this.start = start;
	}

	public int getRecordCount() {
		return recordCount;
	}

	public void setRecordCount(int recordCount) {
		this.recordCount = recordCount;
	}

	/**
	 * The instance and the exclusion list are created together on the first call, so the list
	 * starts empty; names stored in preferences by earlier runs are not read back here.
	 */
	public static ClientSdkConfiguration getInstance(){
		
		if(clientSDKConfiguration == null){
			clientSDKConfiguration = new ClientSdkConfiguration();
			offlineCacheExclusions = new ArrayList();
			return clientSDKConfiguration;
		}
		return clientSDKConfiguration;
	}
	
	/**
	 * Goes through the three setters so each value is also persisted; distanceUnits must be
	 * non-null because its status code is read.
	 */
	public void setContextData(int locationUpdateInterval,float locationUpdateDistance,LocationUnits distanceUnits) {
		setLocationUpdateInterval(locationUpdateInterval);
		setLocationUpdateDistance(locationUpdateDistance);
		setDistanceUnits(distanceUnits);
	}
	
	
	public int getLocationUpdateInterval() {
		return LocationUpdateInterval;
	}

	public void setLocationUpdateInterval(int locationUpdateInterval) {
		LocationUpdateInterval = locationUpdateInterval;
		SecuredPreferences.putInt("LocationUpdateInterval", locationUpdateInterval);
	}

	public float getLocationUpdateDistance() {
		return LocationUpdateDistance;
	}

	public void setLocationUpdateDistance(float locationUpdateDistance) {
		LocationUpdateDistance = locationUpdateDistance;
		SecuredPreferences.putFloat("LocationUpdateDistance", locationUpdateDistance);
	}

	public String getDistanceUnits() {
		return DistanceUnits;
	}

	public void setDistanceUnits(LocationUnits distanceUnits) {
		// Keeps the unit's status code string rather than the enum, and persists it under
		// "LocationUpdateDistanceUnits".
		DistanceUnits = distanceUnits.getStatusCode();
		SecuredPreferences.putString("LocationUpdateDistanceUnits", DistanceUnits);
	}

	public String getAppPackageModel() {
		return appPackageModel;
	}

	public void setAppPackageModel(String appPackageModel) {
		SecuredPreferences.putString("sdk_package_orchestration", appPackageModel);
		this.appPackageModel = appPackageModel;
	}

	public String getAppRegistrationId() {
		return appRegistrationId;
	}

	public void setAppRegistrationId(String appRegistrationId) {
		this.appRegistrationId = appRegistrationId;
		SecuredPreferences.putString("AppRegistrationId", appRegistrationId);
	}
	
	/**Returns true if the class name contains any orchestration name excluded from offline caching.
	 * 
	 */
	public boolean IsOfflineCacheDisabled(String className){
		// Stays false when the exclusion list is null or empty.
		boolean cacheflag =false;
		
		if(offlineCacheExclusions!=null && !offlineCacheExclusions.isEmpty())
		{
			Iterator iterator = offlineCacheExclusions.iterator();
			
			for(;iterator.hasNext() ;)
			{
				Object excludedName = iterator.next();	
				// Case-insensitive substring test. For example, excluded "Order" against
				// "com.app.OrderSync" compares "com.app.ordersync" with "order", which gives true,
				// and the loop stops at the first match.
				cacheflag = className.toLowerCase(Locale.ENGLISH).contains(excludedName.toString().toLowerCase());
				Log.d("isOfflineEnabled", "the excluded is " + excludedName.toString()+" class name" + className+" contains " +cacheflag +"");
				if(cacheflag)
				{
					break;
				}	
			}

		}
	    return cacheflag;
	}
	
	public void setOfflineCache(String orchestrationName,boolean offlineValue) {
		// Only a false value records an exclusion; true does nothing, so a name once excluded
		// stays excluded.
		if(!offlineValue){
			offlineCacheExclusions.add(orchestrationName);
			// Reads the stored set, defaulting to an empty HashSet, adds the name, and writes the
			// whole set back.
			Set<String> offline = SecuredPreferences.getStringSet("offline_cache", new HashSet<String>());
			offline.add(orchestrationName);
			SecuredPreferences.putStringSet("offline_cache", offline);
		}
	}
	
	public void disableOfflineCache(List<String> orchestrationNames){
		// Does the same as setOfflineCache(name, false) for each name, reading and rewriting the
		// persisted set once per name.
		for (String orchestrationName :orchestrationNames) {
			offlineCacheExclusions.add(orchestrationName);
			Set<String> offline = SecuredPreferences.getStringSet("offline_cache", new HashSet<String>());
			offline.add(orchestrationName);
			SecuredPreferences.putStringSet("offline_cache", offline);	
		}
	
	}
	
	public void enableOfflineCache(List<String> orchestrationNames){
		
	}	
	
	public void disableOfflineForAllEPS(){
		
		IsOfflineCacheforAllEPS=false;
		
	}
	
	public void enableOfflineForAllEPS(){
		
		IsOfflineCacheforAllEPS=true;
		
	}
		

	public String getAppRegistrationSecret() {
		return appRegistrationSecret;
	}

	public void setAppRegistrationSecret(String appRegistrationSecret) {
		this.appRegistrationSecret = appRegistrationSecret;
		SecuredPreferences.putString("AppRegistrationSecret", appRegistrationSecret);
	}

	public boolean isMessagePackEnabled() {
		return msgPackEnabled;
	}
	
	public String getPrimaryAppName() {
		return primaryAppName;
	}

	public void setPrimaryName(String primaryAppName) {
		this.primaryAppName =primaryAppName;
		SecuredPreferences.putString("PrimaryAppName", primaryAppName);
	}

	public void setMessagePackCompression(boolean msgPackBool){
		// Persisted under "data_compression"; isMessagePackEnabled reads only the field.
		msgPackEnabled = msgPackBool;
		SecuredPreferences.putBoolean("data_compression", msgPackEnabled);
	}
	
	public void registerForPushNotification(String activityName,int notificationIcon){
		// Values go only to preferences; no field keeps them, so this class has no getter for
		// them.
		SecuredPreferences.putString("PushActivity", activityName);
		SecuredPreferences.putInt("PushIcon", notificationIcon);
	}
	
	public void setGCMParams(String senderId,String APIKey){
		SecuredPreferences.putString("GCM_Project_ID", senderId);
		SecuredPreferences.putString("GCM_API_Key", APIKey);	
	}
	
	public void setLoginActivity(String loginActivity){
		SecuredPreferences.putString("LoginActivity", loginActivity);
		// The icon key is always written as 0 alongside the activity name.
		int loginActivityIcon = 0;
		SecuredPreferences.putInt("LoginActivityIcon", loginActivityIcon);
	}
	
}
