/*
 * Plain holder for mobile network details: type, roaming flag, country, location and operator
 * name. They are exposed as public fields and also through getters and setters that read and write
 * those same fields.
 */
package com.cognizant.trumobi.appintegration.clientsdk.context;

public class MobileNetworkContext {

	public String NETWORK_TYPE;
	/**
	 * Boxed, so it reads as null until roaming state is set.
	 */
	public Boolean IS_ROAMING;
	public String NETWORK_COUNTRY;
	public String NETWORK_LOCATION;
	public String NETWORK_OPERATOR_NAME;

	public String getNETWORK_TYPE() {
		return NETWORK_TYPE;
	}

	public void setNETWORK_TYPE(String nETWORK_TYPE) {
		NETWORK_TYPE = nETWORK_TYPE;
	}

	public Boolean getIS_ROAMING() {
		return IS_ROAMING;
	}

	public void setIS_ROAMING(Boolean iS_ROAMING) {
		IS_ROAMING = iS_ROAMING;
	}

	public String getNETWORK_COUNTRY() {
		return NETWORK_COUNTRY;
	}

	public void setNETWORK_COUNTRY(String nETWORK_COUNTRY) {
		NETWORK_COUNTRY = nETWORK_COUNTRY;
	}

	public String getNETWORK_LOCATION() {
		return NETWORK_LOCATION;
	}

	public void setNETWORK_LOCATION(String nETWORK_LOCATION) {
		NETWORK_LOCATION = nETWORK_LOCATION;
	}

	public String getNETWORK_OPERATOR_NAME() {
		return NETWORK_OPERATOR_NAME;
	}

	public void setNETWORK_OPERATOR_NAME(String nETWORK_OPERATOR_NAME) {
		NETWORK_OPERATOR_NAME = nETWORK_OPERATOR_NAME;
	}

}
