/*
 * Carries a snapshot of connectivity details for one device identified by a TRU_ID. It covers
 * connection and data flags, cellular type, roaming, country, location and operator, Wi-Fi state
 * with SSID, MAC and IP address, and signal strength. It extends Entity. Each getter and setter
 * reads or writes one private field, and the accessor names differ from the field names; for
 * example, isNetworkStatus returns IS_CONNECTED.
 */
package com.cognizant.trumobi.appintegration.clientsdk.context;

import com.cognizant.trumobi.appintegration.clientsdk.db.Entity;

public class NetworkContext extends Entity {

	public class MOB_NETWORK {
		
	}
	
	/**The TRU_ID associated with the device*/
	private String TRU_ID;
	
	/**
	 * Primitive flags default to false and SIGNAL_STRENGTH to 0 until set, so an unset value looks
	 * the same as a real false or zero.
	 */
	private boolean IS_CONNECTED;
	private String NETWORK_TYPE;
	private boolean IS_ROAMING;
	private String NETWORK_COUNTRY;
	
	private boolean IS_WIFI_ENABLED;
	private String SSID;
	private String MAC_ADDRESS;
	private String IP_ADDRESS;
	
	private String NETWORK_LOCATION;
	private boolean IS_DATA_CONNECTION_ACTIVE;
	private String NETWORK_OPERATOR_NAME;
	private int SIGNAL_STRENGTH;
	
	
	public String getTruId() {
		return TRU_ID;
	}

	public void setTruId(String truId) {
		this.TRU_ID = truId;
	}

	public boolean isNetworkStatus() {
		return IS_CONNECTED;
	}

	public void setNetworkStatus(boolean networkStatus) {
		this.IS_CONNECTED = networkStatus;
	}

	public String getNetworkType() {
		return NETWORK_TYPE;
	}

	public void setNetworkType(String networkType) {
		this.NETWORK_TYPE = networkType;
	}
	
	public boolean isRoamingStatus() {
		return IS_ROAMING;
	}

	public void setRoamingStatus(boolean roamingStatus) {
		this.IS_ROAMING = roamingStatus;
	}

	public String getNetworkCountry() {
		return NETWORK_COUNTRY;
	}

	public void setNetworkCountry(String networkCountry) {
		this.NETWORK_COUNTRY = networkCountry;
	}
	
	public boolean isWiFiStatus() {
		return IS_WIFI_ENABLED;
	}

	public void setWiFiStatus(boolean wiFiStatus) {
		this.IS_WIFI_ENABLED = wiFiStatus;
	}

	public String getSSID() {
		return SSID;
	}

	public void setSSID(String sSID) {
		this.SSID = sSID;
	}

	public String getMacAddress() {
		return MAC_ADDRESS;
	}

	public void setMacAddress(String macAddress) {
		this.MAC_ADDRESS = macAddress;
	}
	
	public String getNetworkLocation() {
		return NETWORK_LOCATION;
	}

	public void setNetworkLocation(String networkLocation) {
		this.NETWORK_LOCATION = networkLocation;
	}
	
	/**
	 * Reads IS_DATA_CONNECTION_ACTIVE, which is set separately from IS_CONNECTED, so the two can
	 * disagree.
	 */
	public boolean isDataStatus() {
		return IS_DATA_CONNECTION_ACTIVE;
	}

	public void setDataStatus(boolean dataStatus) {
		this.IS_DATA_CONNECTION_ACTIVE = dataStatus;
	}

	public String getNetworkOperator() {
		return NETWORK_OPERATOR_NAME;
	}

	public void setNetworkOperator(String networkOperator) {
		this.NETWORK_OPERATOR_NAME = networkOperator;
	}

	public int getSignalStrength() {
		return SIGNAL_STRENGTH;
	}

	public void setSignalStrength(int signalStrength) {
		this.SIGNAL_STRENGTH = signalStrength;
	}
	
	
}
