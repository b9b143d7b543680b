/*
 * Checks that the SDK's ApplicationContext reports device, network and location facts read from
 * Android system services. Before reading, each test sets the Robolectric shadows of those
 * services through activeNetwork, lastFix or the shadows directly. facts is taken from
 * ClientSDKHelper after setUp has created the helper. The location test also drives the Location
 * util's geocoder, time-zone and distance lookups.
 */
package com.cognizant.trumobi.appintegration.clientsdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

import com.cognizant.trumobi.appintegration.clientsdk.SdkReset;
import com.cognizant.trumobi.appintegration.clientsdk.context.ApplicationContext;
import com.cognizant.trumobi.appintegration.clientsdk.context.DeviceContext;
import com.cognizant.trumobi.appintegration.clientsdk.context.LocationContext;
import com.cognizant.trumobi.appintegration.clientsdk.context.NetworkContext;
import com.cognizant.trumobi.appintegration.clientsdk.context.SyncContext.LogLevel;
import com.cognizant.trumobi.appintegration.clientsdk.context.SyncContext.NetworkType;
import com.cognizant.trumobi.appintegration.clientsdk.core.ClientSDKHelper;

import java.util.Collections;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ContextFactsTest {

	private Application context;
	private ApplicationContext facts;

	@Before
	public void setUp() throws Exception {
		SdkReset.reset();
		context = RuntimeEnvironment.getApplication();
		ClientSDKHelper.getInstance(context);
		facts = ClientSDKHelper.getApplicationContext();
	}

	/**
	 * Makes a connected, available network of the given type the active one; for TYPE_MOBILE the
	 * subtype is the telephony network type, which the mobile test sets to LTE and reads back as
	 * 4G network.
	 */
	private void activeNetwork(int type, int subtype) {
		NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, subtype, true, NetworkInfo.State.CONNECTED);
		shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(info);
	}

	@Test
	public void deviceAndWifiFromTheHost() {
		ShadowBuild.setManufacturer("Acme");
		ShadowBuild.setModel("Acme One");
		// The SSID is set without quotes but read back in quotes, as WifiInfo.getSSID returns it.
		WifiInfo wifi = ShadowWifiInfo.newInstance();
		shadowOf(wifi).setSSID("office");
		shadowOf(wifi).setMacAddress("02:11:22:33:44:55");
		shadowOf(wifi).setSupplicantState(SupplicantState.COMPLETED);
		shadowOf(context.getSystemService(WifiManager.class)).setConnectionInfo(wifi);
		activeNetwork(ConnectivityManager.TYPE_WIFI, 0);

		NetworkContext network = facts.getNetworkStatus();
		assertEquals("Wifi network", network.getNetworkType());
		assertTrue(network.isWiFiStatus());
		assertEquals("\"office\"", network.getSSID());
		assertEquals("02:11:22:33:44:55", network.getMacAddress());

		DeviceContext device = facts.getDevice();
		assertEquals("Acme", device.getDEVICE_MAKE());
		assertEquals("Acme One", device.getDEVICE_MODEL());
		assertEquals("Android 15", device.getDEVICE_PLATFORM());
		assertEquals("Phone", device.getDEVICE_TYPE());
		// The device MAC equals the WiFi connection's, the only place this test sets one.
		assertEquals("02:11:22:33:44:55", device.getDEVICE_MAC_ADDRESS());
	}

	@Test
	public void mobileNetworkFromTelephony() {
		// With the mobile network active, the telephony shadow below supplies the country,
		// operator, roaming flag and cell.
		activeNetwork(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE);
		TelephonyManager telephony = context.getSystemService(TelephonyManager.class);
		shadowOf(telephony).setNetworkCountryIso("in");
		shadowOf(telephony).setNetworkOperatorName("Carrier");
		shadowOf(telephony).setIsNetworkRoaming(true);
		shadowOf(telephony).setPhoneType(TelephonyManager.PHONE_TYPE_GSM);
		GsmCellLocation cell = new GsmCellLocation();
		// The cell has LAC 7 and CID 4321; the network location read below is the CID.
		cell.setLacAndCid(7, 4321);
		shadowOf(telephony).setCellLocation(cell);

		NetworkContext network = facts.getNetworkStatus();
		assertEquals("4G network", network.getNetworkType());
		assertTrue(network.isRoamingStatus());
		// The country ISO is set in lower case and read back in upper case.
		assertEquals("IN", network.getNetworkCountry());
		assertEquals("Carrier", network.getNetworkOperator());
		assertEquals("4321", network.getNetworkLocation());
		// With the mobile network active, data counts as on and WiFi as off.
		assertTrue(network.isDataStatus());
		assertFalse(network.isWiFiStatus());
		// Network types and log levels rank in the order they are declared.
		assertTrue(NetworkType.WIFI_NETWORK.isGreaterThan(NetworkType.FOUR_G_NETWORK));
		assertFalse(LogLevel.I.isGreaterThan(LogLevel.E));
	}

	/**
	 * Enables the given provider and gives it a last known fix. NETWORK_PROVIDER is set first, so
	 * when provider is NETWORK_PROVIDER itself it ends up enabled whatever networkEnabled says.
	 */
	private void lastFix(String provider, boolean networkEnabled) {
		LocationManager manager = context.getSystemService(LocationManager.class);
		shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, networkEnabled);
		shadowOf(manager).setProviderEnabled(provider, true);
		android.location.Location fix = new android.location.Location(provider);
		fix.setLatitude(12.9716);
		fix.setLongitude(77.5946);
		shadowOf(manager).setLastKnownLocation(provider, fix);
	}

	@Test
	public void locationAddressAndDistanceFromTheHost() {
		lastFix(LocationManager.NETWORK_PROVIDER, true);

		// The network provider is enabled and holds the fix, so its coordinates come back
		// unchanged.
		LocationContext location = facts.getLocation();
		assertEquals(12.9716, location.getLatitude(), 0);
		assertEquals(77.5946, location.getLongitude(), 0);
		assertTrue(location.getLocationProviders().contains(LocationManager.NETWORK_PROVIDER));
		// The updates asked for to read the fix end with the call.
		assertTrue(shadowOf(context.getSystemService(LocationManager.class)).getLocationUpdateListeners().isEmpty());

		// Robolectric's geocoder answers per instance; the SDK keeps its own in a static.
		Geocoder geocoder = new Geocoder(context, Locale.getDefault());
		Address address = new Address(Locale.getDefault());
		address.setSubAdminArea("Bangalore Urban");
		shadowOf(geocoder).setFromLocation(Collections.singletonList(address));
		// The static field is set before Location.getInstance, and the assertions rely on util
		// using this geocoder and its canned answer.
		ReflectionHelpers.setStaticField(Location.class, "geoCoder", geocoder);
		Location util = Location.getInstance(context);
		// Only the sub-admin area is set on the canned address, and that is what getAddress
		// returns.
		assertEquals("Bangalore Urban", util.getAddressFromLocation(12.9716, 77.5946).getAddress());
		// Coordinates with no address, as at sea, change neither the address nor the time zone.
		shadowOf(geocoder).setFromLocation(Collections.emptyList());
		assertEquals("Bangalore Urban", util.getAddressFromLocation(0, -30).getAddress());
		assertEquals(location.getTimeZone(), util.getTimeZone(0, -30).getTimeZone());

		// One degree of longitude on the equator.
		assertEquals(111319.5, util.getDistancebetweenLocations(0, 0, 0, 1).getDistance(), 1);
		// The distance between two place names is kept too, and a name with no match has no
		// coordinates, not those of an earlier fix. Robolectric's geocoder answers no name lookup
		// (each waits its 15 s).
		LocationContext names = util.getDistancebetweenLocations("Atlantis", "Lemuria");
		assertEquals(0, names.getDistance(), 0);
		assertEquals(0, names.getLatitude(), 0);
	}


	@Test
	public void gpsFixWhenNetworkLocationIsOff() {
		// The network provider is off and only GPS has a fix, so the coordinates below can only
		// come from GPS.
		lastFix(LocationManager.GPS_PROVIDER, false);

		LocationContext location = facts.getLocation();
		assertEquals(12.9716, location.getLatitude(), 0);
		assertEquals(77.5946, location.getLongitude(), 0);

		// The fix held from that call does not keep the next one from reading GPS's new fix.
		android.location.Location moved = new android.location.Location(LocationManager.GPS_PROVIDER);
		moved.setLatitude(13.0827);
		moved.setLongitude(80.2707);
		shadowOf(context.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, moved);
		assertEquals(13.0827, facts.getLocation().getLatitude(), 0);
	}
}
