/*
 * Stand-in for com.google.android.maps.GeoPoint of the Google Maps add-on for Android, which is
 * not served: an immutable point held in microdegrees (degrees * 1E6), with the getters the SDK
 * calls.
 */
package com.google.android.maps;

/** A point on the earth in microdegrees. */
public class GeoPoint {

	/**
	 * This stub keeps Object's equals and hashCode, so equal coordinates do not make equal points,
	 * unlike the add-on's GeoPoint, which compares points by coordinates.
	 */
	private final int latitudeE6;
	private final int longitudeE6;

	public GeoPoint(int latitudeE6, int longitudeE6) {
		this.latitudeE6 = latitudeE6;
		this.longitudeE6 = longitudeE6;
	}

	public int getLatitudeE6() {
		return latitudeE6;
	}

	public int getLongitudeE6() {
		return longitudeE6;
	}
}
