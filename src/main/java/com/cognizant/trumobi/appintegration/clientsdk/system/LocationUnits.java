package com.cognizant.trumobi.appintegration.clientsdk.system;

/**
 * Distance units the SDK accepts for location updates, kept by their status code.
 */
public enum LocationUnits {

	MILES("MILES"), KILOMETERS("KILOMETERS");

	private String statusCode;

	private LocationUnits(String statusCode) {
		this.statusCode = statusCode;
	}

	public String getStatusCode() {
		return statusCode;
	}

	/**
	 * True when the text names one of the units, ignoring case.
	 */
	public static boolean isLocationUnitsValid(String units) {
		for (LocationUnits locationUnits : values()) {
			if (locationUnits.statusCode.equalsIgnoreCase(units)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Null or unmatched text gives MILES, the SDK's default unit.
	 */
	public static LocationUnits getLocationUnits(String units) {
		for (LocationUnits locationUnits : values()) {
			if (locationUnits.statusCode.equalsIgnoreCase(units)) {
				return locationUnits;
			}
		}
		return MILES;
	}
}
