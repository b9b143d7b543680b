/*
 * Links a user to a local database through seven values: the record id, the user id, the database
 * file name, an app version, whether the database has been created, a company id and a token
 * string. The values are set either all at once through the seven-argument constructor or one by
 * one through the setters.
 */
package com.cognizant.trumobi.appintegration.clientsdk.model;

import com.cognizant.trumobi.appintegration.clientsdk.db.Entity;

public class UserDBMapping extends Entity{
	
    private Long id;
    private String dbUserId;

    private String dbFileName;

    private Long appVersion;

    /**
     * This is a primitive, so it reads false until it is set, while the other fields start as
     * null.
     */
    private boolean dbCreatedFlag;

    private String companyID;
    
    /**
     * The field is spelled CsrfToken with a capital C, but its accessors are getCsrfToken and
     * setCsrfToken and the constructor parameter is csrfToken.
     */
    private String CsrfToken;
    
    public String getDbUserId() {
        return dbUserId;
    }

    public void setDbUserId(String dbUserId) {
        this.dbUserId = dbUserId;
    }
       


    public String getDbFileName() {
        return dbFileName;
    }
    public void setDbFileName(String dbFileName) {
        this.dbFileName = dbFileName;
    }
    public boolean isDbCreatedFlag() {
        return dbCreatedFlag;
    }
    public void setDbCreatedFlag(boolean dbCreatedFlag) {
        this.dbCreatedFlag = dbCreatedFlag;
    }
   
	public Long getAppVersion() {
		return appVersion;
	}
	public void setAppVersion(Long appVersion) {
		this.appVersion = appVersion;
	}
	
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	
	public String getCompanyID() {
		return companyID;
	}

	public void setCompanyID(String companyID) {
		this.companyID = companyID;
	}


    /**
     * The argument order is id, user id, file name, app version, created flag, company id, then
     * token.
     */
    public UserDBMapping(Long id, String dbUserId, String dbFileName,Long appVersion, boolean dbCreatedFlag,
			String companyID, String csrfToken) {
		super();
		this.id = id;
		this.dbUserId = dbUserId;
		this.dbFileName = dbFileName;
		this.appVersion = appVersion;
		this.dbCreatedFlag = dbCreatedFlag;
		this.companyID = companyID;
		this.CsrfToken = csrfToken;
	}
    
    public UserDBMapping(){
    	super();
    }

	/**
	 * @return the csrfToken
	 */
	public String getCsrfToken() {
		return CsrfToken;
	}

	/**
	 * @param csrfToken the csrfToken to set
	 */
	public void setCsrfToken(String csrfToken) {
		CsrfToken = csrfToken;
	}




}
