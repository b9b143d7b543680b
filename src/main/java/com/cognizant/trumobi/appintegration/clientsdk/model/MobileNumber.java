/*
 * Holds up to eight phone number strings: primary, secondary, tertiary and five alternates. The
 * fields are named ALTERNATE1 to ALTERNATE5, while their accessors add an underscore, as in
 * getALTERNATE_1. There is no constructor besides the implicit empty one, so values are set only
 * through setters.
 */
package com.cognizant.trumobi.appintegration.clientsdk.model;

import com.cognizant.trumobi.appintegration.clientsdk.db.Entity;

public class MobileNumber extends Entity {
	private String PRIMARY;
	private String SECONDARY;
	private String TERTIARY;
	/**
	 * Each alternate slot is independent, so a null in one does not shift the later ones.
	 */
	private String ALTERNATE1;
	private String ALTERNATE2;
	private String ALTERNATE3;
	private String ALTERNATE4;
	private String ALTERNATE5;

	public String getPRIMARY() {
		return PRIMARY;
	}

	public void setPRIMARY(String pRIMARY) {
		PRIMARY = pRIMARY;
	}

	public String getSECONDARY() {
		return SECONDARY;
	}

	public void setSECONDARY(String sECONDARY) {
		SECONDARY = sECONDARY;
	}

	public String getTERTIARY() {
		return TERTIARY;
	}

	public void setTERTIARY(String tERTIARY) {
		TERTIARY = tERTIARY;
	}

	public String getALTERNATE_1() {
		return ALTERNATE1;
	}

	public void setALTERNATE_1(String aLTERNATE_1) {
		ALTERNATE1 = aLTERNATE_1;
	}

	public String getALTERNATE_2() {
		return ALTERNATE2;
	}

	public void setALTERNATE_2(String aLTERNATE_2) {
		ALTERNATE2 = aLTERNATE_2;
	}

	public String getALTERNATE_3() {
		return ALTERNATE3;
	}

	public void setALTERNATE_3(String aLTERNATE_3) {
		ALTERNATE3 = aLTERNATE_3;
	}

	public String getALTERNATE_4() {
		return ALTERNATE4;
	}

	public void setALTERNATE_4(String aLTERNATE_4) {
		ALTERNATE4 = aLTERNATE_4;
	}

	public String getALTERNATE_5() {
		return ALTERNATE5;
	}

	public void setALTERNATE_5(String aLTERNATE_5) {
		ALTERNATE5 = aLTERNATE_5;
	}
}
