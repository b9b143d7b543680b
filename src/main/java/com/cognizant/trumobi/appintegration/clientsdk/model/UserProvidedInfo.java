/*
 * Holds the location-update settings the user supplies: an update interval, an update distance and
 * a distance-units string. They live in one process-wide instance reached through getInstance.
 * Callers set the values and later read them back; nothing here checks or saves them.
 */
package com.cognizant.trumobi.appintegration.clientsdk.model;

import com.cognizant.trumobi.appintegration.clientsdk.system.Units;

/**
 * This class holds the User provided information
 * 
 */

public class UserProvidedInfo {

	private int LocationUpdateInterval;
	private Float LocationUpdateDistance;
	private String DistanceUnits;
	/**
	 * Stays null until the first getInstance call creates it; while it stays set, later calls
	 * return that same object.
	 */
	protected static UserProvidedInfo userProvidedInfo;

	private UserProvidedInfo() {

	}

	/**
	 * Creates a new instance if there is no existing instance.
	 * 
	 * @return new instance or existing instance
	 */
	public static UserProvidedInfo getInstance() {

		if (userProvidedInfo == null) {

			userProvidedInfo = new UserProvidedInfo();
			return userProvidedInfo;
		}

		return userProvidedInfo;
	}

	/**
	 * this value is used to decide when to update the current location i.e
	 * update frequency.
	 * 
	 */
	public int getLocationUpdateInterval() {
		return LocationUpdateInterval;
	}

	/**
	 * this value is used to decide when to update the current location i.e
	 * update frequency.
	 * 
	 */
	public void setLocationUpdateInterval(int locationUpdateInterval) {
		LocationUpdateInterval = locationUpdateInterval;
	}

	/**
	 * this value is used to decide when to update the current location i.e
	 * update frequency
	 * 
	 */
	public Float getLocationUpdateDistance() {
		return LocationUpdateDistance;
	}

	/**
	 * this value is used to decide when to update the current location i.e
	 * update frequency
	 * 
	 */
	public void setLocationUpdateDistance(Float locationUpdateDistance) {
		LocationUpdateDistance = locationUpdateDistance;
	}

	/**
	 * this value is used to add the distance units
	 * 
	 */
	public String getDistanceUnits() {
		return DistanceUnits;
	}

	/**
	 * this value is used to add the distance units
	 * 
	 */
	public void setDistanceUnits(Units distanceUnits) {
		// Only the status-code string from the Units value is kept, so the getter returns a String
		// rather than Units. A null argument throws NullPointerException here.
		this.DistanceUnits = distanceUnits.getStatusCode();
	}

}
