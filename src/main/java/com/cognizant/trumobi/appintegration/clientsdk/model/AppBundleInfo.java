package com.cognizant.trumobi.appintegration.clientsdk.model;

import com.cognizant.trumobi.appintegration.clientsdk.db.Entity;

public class AppBundleInfo extends Entity {

	/**
	 * Fields are public, so direct writes skip the setters. Both routes use the same storage.
	 */
	public Long DATA_VERSION;
	public String MOBILE_APP_BUNDLE_ID;
	/**
	 * A boxed type, so an unset Is_Synced is null, and unboxing it to boolean throws
	 * NullPointerException.
	 */
	public Boolean Is_Synced;
	public Long device_info_device_CREATE_MOBILE_APP_BUNDLE_ID_ID;
	/**
	 * @return the dATA_VERSION
	 */
	public Long getDATA_VERSION() {
		return DATA_VERSION;
	}
	/**
	 * @param dATA_VERSION the dATA_VERSION to set
	 */
	public void setDATA_VERSION(Long dATA_VERSION) {
		DATA_VERSION = dATA_VERSION;
	}
	/**
	 * @return the device_info_device_CREATE_MOBILE_APP_BUNDLE_ID_ID
	 */
	public Long getdevice_info_device_CREATE_MOBILE_APP_BUNDLE_ID_ID() {
		return device_info_device_CREATE_MOBILE_APP_BUNDLE_ID_ID;
	}
	/**
	 * @param device_info_device_CREATE_MOBILE_APP_BUNDLE_ID_ID the device_info_device_CREATE_MOBILE_APP_BUNDLE_ID_ID to set
	 */
	public void setdevice_info_device_CREATE_MOBILE_APP_BUNDLE_ID_ID(Long device_info_device_CREATE_MOBILE_APP_BUNDLE_ID_ID) {
		this.device_info_device_CREATE_MOBILE_APP_BUNDLE_ID_ID = device_info_device_CREATE_MOBILE_APP_BUNDLE_ID_ID;
	}
	/**
	 * @return the mOBILE_APP_BUNDLE_ID
	 */
	public String getMOBILE_APP_BUNDLE_ID() {
		return MOBILE_APP_BUNDLE_ID;
	}
	/**
	 * @param mOBILE_APP_BUNDLE_ID the mOBILE_APP_BUNDLE_ID to set
	 */
	public void setMOBILE_APP_BUNDLE_ID(String mOBILE_APP_BUNDLE_ID) {
		MOBILE_APP_BUNDLE_ID = mOBILE_APP_BUNDLE_ID;
	}
	/**
	 * @return the is_Synced
	 */
	public Boolean getIs_Synced() {
		return Is_Synced;
	}
	/**
	 * @param is_Synced the is_Synced to set
	 */
	public void setIs_Synced(Boolean is_Synced) {
		Is_Synced = is_Synced;
	}
	public Long get__Id() {
		return __Id;
	}
	public void set__Id(Long __Id) {
		this.__Id = __Id;
	}
	public Long __Id;
	
}
