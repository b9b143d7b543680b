/*
 * Builds a one-shot bundle of device, location, mobile network and Wi-Fi contexts by asking the
 * Device, Location and Network helpers. Each helper is obtained with the context from
 * ClientSDKHelper. TRU_ID is not set by the factory, so it stays null.
 */
package com.cognizant.trumobi.appintegration.clientsdk.context;

import com.cognizant.trumobi.appintegration.clientsdk.core.ClientSDKHelper;
import com.cognizant.trumobi.appintegration.clientsdk.util.Device;
import com.cognizant.trumobi.appintegration.clientsdk.util.Location;
import com.cognizant.trumobi.appintegration.clientsdk.util.Network;

public class TJEPSContextObject {

	private DeviceContext deviceContext;
	private LocationContext locationContext;


	private MobileNetworkContext MOB_NETWORK;
	private WifiNetworkContext WIFI_NETWORK;

	private String TRU_ID;

	public static TJEPSContextObject getContextObjectInfo() {
		TJEPSContextObject contextObject = new TJEPSContextObject();

		contextObject.deviceContext = Device.getInstance(
				ClientSDKHelper.getContext()).getDeviceInfo();
		contextObject.locationContext = Location.getInstance(
				ClientSDKHelper.getContext()).getLocationInfo();

		// Network is looked up twice, once for each network kind.
		contextObject.MOB_NETWORK = Network.getInstance(
				ClientSDKHelper.getContext()).getMobileNetworkInfo();

		contextObject.WIFI_NETWORK = Network.getInstance(
				ClientSDKHelper.getContext()).getWifiNetworkInfo();

		return contextObject;
	}
}
