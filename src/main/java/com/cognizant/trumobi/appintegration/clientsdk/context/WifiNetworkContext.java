/*
 * Plain holder for Wi-Fi state and MAC address. Both fields are public and boxed, so unset values
 * read as null.
 */
package com.cognizant.trumobi.appintegration.clientsdk.context;

public class WifiNetworkContext {

	public Boolean IS_WIFI_ENABLED;
	public String MAC_ADDRESS;

	public Boolean getIS_WIFI_ENABLED() {
		return IS_WIFI_ENABLED;
	}

	public void setIS_WIFI_ENABLED(Boolean iS_WIFI_ENABLED) {
		IS_WIFI_ENABLED = iS_WIFI_ENABLED;
	}

	public String getMAC_ADDRESS() {
		return MAC_ADDRESS;
	}

	public void setMAC_ADDRESS(String mAC_ADDRESS) {
		MAC_ADDRESS = mAC_ADDRESS;
	}

}
