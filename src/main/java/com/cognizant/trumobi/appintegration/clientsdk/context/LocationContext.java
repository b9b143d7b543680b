/*
 * Entity describing where the device is, with a getter and setter for each value: the TRU_ID, the
 * coordinates, the names of location providers, a street address, a time zone and a distance in
 * metres. getNetworkTime is the only method with logic. It asks the Android LocationManager for
 * each provider's last fix, returns the newest fix time, and falls back to the device clock when
 * no provider has a fix.
 */
package com.cognizant.trumobi.appintegration.clientsdk.context;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.cognizant.trumobi.appintegration.clientsdk.core.ClientSDKHelper;
import com.cognizant.trumobi.appintegration.clientsdk.db.Entity;

import java.util.List;

/**
 * Location details of the device, filled by util/Location.
 */
public class LocationContext extends Entity {

	/**The TRU_ID associated with the device*/
	private String TRU_ID;

	/**
	 * Primitive coordinates and distance default to 0, so an unset value reads as 0.
	 */
	private double LATITUDE;
	private double LONGITUDE;
	private List<String> LOCATION_PROVIDERS;
	private String ADDRESS;
	private String TIME_ZONE;
	/** In metres. */
	private double DISTANCE;

	public String getTruId() {
		return TRU_ID;
	}

	public void setTruId(String truId) {
		this.TRU_ID = truId;
	}

	public double getLatitude() {
		return LATITUDE;
	}

	public void setLatitude(double latitude) {
		this.LATITUDE = latitude;
	}

	public double getLongitude() {
		return LONGITUDE;
	}

	public void setLongitude(double longitude) {
		this.LONGITUDE = longitude;
	}

	public List<String> getLocationProviders() {
		return LOCATION_PROVIDERS;
	}

	public void setLocationProviders(List<String> locationProviders) {
		this.LOCATION_PROVIDERS = locationProviders;
	}

	public String getAddress() {
		return ADDRESS;
	}

	public void setAddress(String address) {
		this.ADDRESS = address;
	}

	public String getTimeZone() {
		return TIME_ZONE;
	}

	public void setTimeZone(String timeZone) {
		this.TIME_ZONE = timeZone;
	}

	public double getDistance() {
		return DISTANCE;
	}

	public void setDistance(double distance) {
		this.DISTANCE = distance;
	}

	/**
	 * Time in epoch milliseconds of the latest fix any location provider holds, or the current
	 * time when no provider holds a fix.
	 */
	public long getNetworkTime() {
		// Starts at 0 so that any real fix time beats it; if it is still 0 after the loop, no
		// provider had a fix.
		long fixTime = 0;
		// Relies on ClientSDKHelper already holding a context, because the system service is
		// looked up through it.
		LocationManager locationManager = (LocationManager) ClientSDKHelper.getContext()
				.getSystemService(Context.LOCATION_SERVICE);
		// getAllProviders also lists disabled providers, so an old fix from one of them can still
		// be the newest.
		for (String provider : locationManager.getAllProviders()) {
			Location fix = locationManager.getLastKnownLocation(provider);
			// Providers without a fix give null and are skipped. For example, gps at 1000 and
			// network at 1500 give 1500.
			if (fix != null && fix.getTime() > fixTime) {
				fixTime = fix.getTime();
			}
		}
		if (fixTime > 0) {
			return fixTime;
		}
		return System.currentTimeMillis();
	}
}
