package com.cognizant.trumobi.appintegration.clientsdk.model;

import com.cognizant.trumobi.appintegration.clientsdk.db.Entity;

/**
 * Request entity of the CSRF token call. Fields are matched to the request columns by name, so
 * they carry the column names.
 */
public class CsrfToken extends Entity {

	private String USERNAME;
	private String PASSWORD;
	private String COMPANY_NAME;

	public CsrfToken() {
		super();
	}

	public void setUSERNAME(String uSERNAME) {
		USERNAME = uSERNAME;
	}

	public void setPASSWORD(String pASSWORD) {
		PASSWORD = pASSWORD;
	}

	public void setCompanyName(String companyName) {
		COMPANY_NAME = companyName;
	}

}
