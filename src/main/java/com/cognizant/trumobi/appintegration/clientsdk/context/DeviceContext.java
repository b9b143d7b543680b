/*
 * Holds a set of device and account values as a plain data object that extends Entity, and
 * computes nothing itself. Values enter only through the setters or direct writes to the public
 * fields, and each getter returns whatever was last stored. A field never written stays null,
 * since no constructor or initializer assigns one.
 */
package com.cognizant.trumobi.appintegration.clientsdk.context;

import com.cognizant.trumobi.appintegration.clientsdk.db.Entity;
import com.cognizant.trumobi.appintegration.clientsdk.model.MobileNumber;

import java.util.List;

/**
 * Every field is public, so its accessors can be bypassed, and no setter validates or copies its
 * argument.
 */
public class DeviceContext extends Entity {

	/**
	 * Every String field here starts as null and keeps any text it is given, including empty
	 * strings, because no setter checks the value.
	 */
	public String DEVICE_TYPE;
	public String DEVICE_SERIAL;
	public String DEVICE_MAKE;
	public String DEVICE_MAC_ADDRESS;
	public String DEVICE_MODEL;
	public String DEVICE_PLATFORM;
	public String DEVICE_NAME;
	public String DEFAULT_USER;
	public String DEVICE_APP_TENANT_ID;
	/**
	 * Raw List, unlike SECONDARY_APP, so element types are not checked when it is read or set.
	 */
	public List MOBILE_APP_BUNDLE_ID;
	public String PUSH_NOTIFICATION_ID;
	public String DEVICE_OWNERSHIP_TYPE;
	public String USER_ID;
	public String TRU_ID;
	public String APP_ID;
	/**
	 * Only a reference to the MobileNumber is stored, so later changes to that object show through
	 * getMOBILE_NUMBER.
	 */
	public MobileNumber MOBILE_NUMBER;
	/**
	 * The getter returns this same list object, so a caller that adds or removes entries changes
	 * this instance's contents.
	 */
	public List<String> SECONDARY_APP;
	 /**
	  * DATA_VERSION has no accessor and is reached only through the public field.
	  */
	 public String DATA_VERSION;


	 /**
	  * The getter and setter for each field simply read and write it, so calling a setter twice
	  * keeps only the last value.
	  */
	 public String getDEVICE_OWNERSHIP_TYPE() {
		return DEVICE_OWNERSHIP_TYPE;
	}

	public void setDEVICE_OWNERSHIP_TYPE(String dEVICE_OWNERSHIP_TYPE) {
		DEVICE_OWNERSHIP_TYPE = dEVICE_OWNERSHIP_TYPE;
	}

	public MobileNumber getMOBILE_NUMBER() {
		return MOBILE_NUMBER;
	}

	public void setMOBILE_NUMBER(MobileNumber mOBILE_NUMBER) {
		MOBILE_NUMBER = mOBILE_NUMBER;
	}

	public String getAPP_ID() {
		return APP_ID;
	}

	public void setAPP_ID(String aPP_ID) {
		APP_ID = aPP_ID;
	}

	public String getUSER_ID() {
		return USER_ID;
	}

	public void setUSER_ID(String uSER_ID) {
		USER_ID = uSER_ID;
	}

	public String getTRU_ID() {
		return TRU_ID;
	}

	public void setTRU_ID(String tRU_ID) {
		TRU_ID = tRU_ID;
	}

	public String getPUSH_NOTIFICATION_ID() {
		return PUSH_NOTIFICATION_ID;
	}

	public void setPUSH_NOTIFICATION_ID(String pUSH_NOTIFICATION_ID) {
		PUSH_NOTIFICATION_ID = pUSH_NOTIFICATION_ID;
	}

	public String getDEVICE_TYPE() {
		return DEVICE_TYPE;
	}

	public void setDEVICE_TYPE(String dEVICE_TYPE) {
		DEVICE_TYPE = dEVICE_TYPE;
	}

	public String getDEVICE_SERIAL() {
		return DEVICE_SERIAL;
	}

	public void setDEVICE_SERIAL(String dEVICE_SERIAL) {
		DEVICE_SERIAL = dEVICE_SERIAL;
	}

	public String getDEVICE_MAKE() {
		return DEVICE_MAKE;
	}

	public void setDEVICE_MAKE(String dEVICE_MAKE) {
		DEVICE_MAKE = dEVICE_MAKE;
	}

	public String getDEVICE_MAC_ADDRESS() {
		return DEVICE_MAC_ADDRESS;
	}

	public void setDEVICE_MAC_ADDRESS(String dEVICE_MAC_ADDRESS) {
		DEVICE_MAC_ADDRESS = dEVICE_MAC_ADDRESS;
	}

	public String getDEVICE_MODEL() {
		return DEVICE_MODEL;
	}

	public void setDEVICE_MODEL(String dEVICE_MODEL) {
		DEVICE_MODEL = dEVICE_MODEL;
	}

	public String getDEVICE_PLATFORM() {
		return DEVICE_PLATFORM;
	}

	public void setDEVICE_PLATFORM(String dEVICE_PLATFORM) {
		DEVICE_PLATFORM = dEVICE_PLATFORM;
	}

	public String getDEVICE_NAME() {
		return DEVICE_NAME;
	}

	public void setDEVICE_NAME(String dEVICE_NAME) {
		DEVICE_NAME = dEVICE_NAME;
	}

	public String getDEFAULT_USER() {
		return DEFAULT_USER;
	}

	public void setDEFAULT_USER(String dEFAULT_USER) {
		DEFAULT_USER = dEFAULT_USER;
	}

	/**
	 * Accessor names are lower-case here, unlike the rest of the class, while the field stays
	 * MOBILE_APP_BUNDLE_ID.
	 */
	public List getmobile_app_bundle_id() {
		return MOBILE_APP_BUNDLE_ID;
	}

	/**
	 * Any List is accepted, with any element type, and null clears the field.
	 */
	public void setmobile_app_bundle_id(List mobile_app_bundle_id) {
		this.MOBILE_APP_BUNDLE_ID = mobile_app_bundle_id;
	}

	public String getDEVICE_APP_TENANT_ID() {
		return DEVICE_APP_TENANT_ID;
	}

	public void setDEVICE_APP_TENANT_ID(String dEVICE_APP_TENANT_ID) {
		DEVICE_APP_TENANT_ID = dEVICE_APP_TENANT_ID;
	}

	public List<String> getSECONDARY_APP() {
		return SECONDARY_APP;
	}

	/**
	 * The caller's list is kept as passed rather than copied, so changes the caller makes to it
	 * afterwards also appear through getSECONDARY_APP.
	 */
	public void setSECONDARY_APP(List<String> sECONDARY_APP) {
		SECONDARY_APP = sECONDARY_APP;
	}

}
