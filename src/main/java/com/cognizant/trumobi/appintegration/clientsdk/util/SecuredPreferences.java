package com.cognizant.trumobi.appintegration.clientsdk.util;

import android.content.Context;

import com.cognizant.trumobi.appintegration.clientsdk.core.ClientSDKHelper;
import com.cognizant.trumobi.appintegration.clientsdk.notification.GCMBroadcastReceiver;

import java.util.Set;

/**
 * SecureSDK Common class implementation 
 *
 */
public class SecuredPreferences {

	/**
	 * Provides the SDK context, falling back to the GCM receiver's context
	 * when the SDK has none.
	 * 
	 * @return Context
	 */
	private static Context getContext() {
		// The GCM receiver's context is used only when the SDK context is null. If both are null,
		// the wrapper is built with null.
		Context mContext = ClientSDKHelper.getContext();
		if (mContext == null) {
			mContext = GCMBroadcastReceiver.GCMContext;
		}
		return mContext;
	}

	/**
	 * It puts a key-value pair in this Editor. This API will place a key-value
	 * pair in this Preferences Editor. The value will be encrypted before it is
	 * stored in a preference file.
	 * 
	 * @param key
	 *            Key to be set for the Entry
	 * @param value
	 *            Boolean value to be set
	 */
	public static void putBoolean(String key, boolean value) {
		// Each call builds a fresh wrapper and commits one value, so writing several keys takes
		// several separate commits, none atomic with the others.
		new com.cognizant.trumobi.security.SecuredPreferences(getContext()).edit().putBoolean(key, value).commit();
	}

	/**
	 * It will provide the Encrypted Boolean value associated with the Entry
	 * that corresponds key provided.
	 * 
	 * @param key
	 *            Key to be set for the Entry
	 * @param defaultValue
	 *            Default value to be set
	 * @return Boolean
	 */
	public static Boolean getBoolean(String key, boolean defaultValue) {
		// Every read also builds a fresh wrapper, so nothing is cached in this class and each read
		// reflects the last commit.
		return new com.cognizant.trumobi.security.SecuredPreferences(getContext()).getBoolean(key, defaultValue);
	}

	/**
	 * It puts a key-value pair in this Editor. This API will place a key-value
	 * pair in this Preferences Editor. The value will be encrypted before it is
	 * stored in a preference file.
	 * 
	 * @param key
	 *            Key to be set for the Entry
	 * @param value
	 *            Float value to be set
	 */
	public static void putFloat(String key, float value) {
		new com.cognizant.trumobi.security.SecuredPreferences(getContext()).edit().putFloat(key, value).commit();
	}

	/**
	 * It provides the Encrypted Float value associated with the Entry that
	 * corresponds key provided.
	 * 
	 * @param key
	 *            Key to be set for the Entry
	 * @param defaultValue
	 *            Default value to be set
	 * @return Float
	 * 
	 */
	public static Float getFloat(String key, float defaultValue) {
		return new com.cognizant.trumobi.security.SecuredPreferences(getContext()).getFloat(key, defaultValue);
	}

	/**
	 * It puts a key-value pair in this Editor. This API will place a key-value
	 * pair in this Preferences Editor. The value will be encrypted before it is
	 * stored in a preference file.
	 * 
	 * @param key
	 *            Key to be set for the Entry
	 * @param value
	 *            Integer value to be set
	 */
	public static void putInt(String key, int value) {
		new com.cognizant.trumobi.security.SecuredPreferences(getContext()).edit().putInt(key, value).commit();
	}

	/**
	 * Provides the Encrypted Integer value associated with the Entry that
	 * corresponds key provided.
	 * 
	 * @param key
	 *            Key to be set for the Entry
	 * @param defaultValue
	 *            Default value to be set
	 * @return Integer
	 */
	public static int getInt(String key, int defaultValue) {
		// Unlike the other getters, this returns a primitive int rather than a boxed value.
		return new com.cognizant.trumobi.security.SecuredPreferences(getContext()).getInt(key, defaultValue);
	}

	/**
	 * It puts a key-value pair in this Editor. This API will place a key-value
	 * pair in this Preferences Editor. The value will be encrypted before it is
	 * stored in a preference file.
	 * 
	 * @param key
	 *            Key to be set for the Entry
	 * @param value
	 *            Long value to be set
	 */
	public static void putLong(String key, long value) {
		new com.cognizant.trumobi.security.SecuredPreferences(getContext()).edit().putLong(key, value).commit();
	}

	/**
	 * Provides the Encrypted Long value associated with the Entry that
	 * corresponds key provided.
	 * 
	 * @param key
	 *            Key to be set for the Entry
	 * @param defaultValue
	 *            Default value to be set
	 * @return Long
	 */
	public static Long getLong(String key, long defaultValue) {
		return new com.cognizant.trumobi.security.SecuredPreferences(getContext()).getLong(key, defaultValue);

	}

	/**
	 * It puts a key-value pair in this Editor. This API will place a key-value
	 * pair in this Preferences Editor. The value will be encrypted before it is
	 * stored in a preference file.
	 * 
	 * @param key
	 *            Key to be set for the Value
	 * @param value
	 *            String value to be set
	 */
	public static void putString(String key, String value) {
		new com.cognizant.trumobi.security.SecuredPreferences(getContext()).edit().putString(key, value).commit();
	}
	
	/**
	 * Provides the Encrypted String value associated with the Entry that
	 * corresponds key provided.
	 * 
	 * @param key
	 *            Key to be set for the Entry
	 * @param defaultValue
	 *            Default value to be set
	 * @return String
	 */
	public static String getString(String key, String defaultValue) {
		return new com.cognizant.trumobi.security.SecuredPreferences(getContext()).getString(key, defaultValue);
	}

	/**
	 * It puts a key-value pair in this Editor. This API will place a key-value
	 * pair in this Preferences Editor. The value will be encrypted before it is
	 * stored in a preference file.
	 * 
	 * @param key
	 *            Key to be set for the Entry
	 * @param value
	 *            Set of String value to be set
	 */
	public static void putStringSet(String key, Set<String> value) {
		new com.cognizant.trumobi.security.SecuredPreferences(getContext()).edit().putStringSet(key, value).commit();
	}

	/**
	 * Provides the Encrypted Set of String value associated with the Entry that
	 * corresponds key provided.
	 * 
	 * @param key
	 *            Key to be set for the Entry
	 * @param defaultValue
	 *            Default value to be set
	 * @return Set of String
	 */
	public static Set<String> getStringSet(String key, Set<String> defaultValue) {
		return new com.cognizant.trumobi.security.SecuredPreferences(getContext()).getStringSet(key, defaultValue);
	}

}
