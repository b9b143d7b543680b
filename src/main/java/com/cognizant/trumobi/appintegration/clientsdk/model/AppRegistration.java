package com.cognizant.trumobi.appintegration.clientsdk.model;

import com.cognizant.trumobi.appintegration.clientsdk.db.Entity;

/**
 * Several accessor names do not match the field they use. Check the field before relying on a
 * name.
 */
public class AppRegistration extends Entity {

	private Long id;
	private String TJAPP_REGISTERSECRET;
	private String TJAPP_REGISTERID;
	private String APP_CLIENT_ID;
	private String APP_CLIENT_SECRET_KEY;
	private String ACCESS_TOKEN;
	private String APP_REGISTRATION_PRIVATE_KEY;
	private String APP_REGISTRATION_PUBLIC_KEY;
	private String TJ_public_key;
	private String TRU_ID;
	private String APP_ID;
	private String COMPANY_ID;
	private String USERNAME;
	private String PASSWORD;
	/**
	 * Separate from APP_ID. getAppid and getAPP_ID read different fields.
	 */
	private String appid;
	private String client_public_key;
	private String serverDecryptSecretKey;
	private String clientsecretkey;

	

	/**
	 * @return the serverDecryptSecretKey
	 */
	public String getServerDecryptSecretKey() {
		return serverDecryptSecretKey;
	}

	/**
	 * @param serverDecryptSecretKey
	 *            the serverDecryptSecretKey to set
	 */
	public void setServerDecryptSecretKey(String serverDecryptSecretKey) {
		this.serverDecryptSecretKey = serverDecryptSecretKey;
	}

	/**
	 * @return the clientsecretkey
	 */
	public String getClientEncryptSecretKey() {
		// Reads clientsecretkey, which is a different field from APP_CLIENT_SECRET_KEY behind
		// getClientSecretKey.
		return clientsecretkey;
	}

	/**
	 * @param clientsecretkey
	 *            the clientsecretkey to set
	 */
	public void setClientEncryptSecretKey(String clientsecretkey) {
		this.clientsecretkey = clientsecretkey;
	}

	/**
	 * @return the client_public_key
	 */
	public String getClient_public_key() {
		return client_public_key;
	}

	/**
	 * @param client_public_key
	 *            the client_public_key to set
	 */
	public void setClient_public_key(String client_public_key) {
		this.client_public_key = client_public_key;
	}

	/**
	 * @return the aPP_ID
	 */
	public String getAPP_ID() {
		return APP_ID;
	}

	public String getAppid() {
		return appid;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	/**
	 * @param aPP_ID
	 *            the aPP_ID to set
	 */
	public void setAPP_ID(String aPP_ID) {
		APP_ID = aPP_ID;
	}

	/**
	 * @return the cLIENT_SDK_PRIVATE_KEY
	 */
	public String getAppClientPrivateKey() {
		// Reads APP_REGISTRATION_PRIVATE_KEY, although the getter and setter names say
		// AppClientPrivateKey.
		return APP_REGISTRATION_PRIVATE_KEY;
	}

	/**
	 * @param appClientPrivateKey
	 *            the appClientPrivateKey to set
	 */
	public void setAppClientPrivateKey(String appClientPrivateKey) {
		this.APP_REGISTRATION_PRIVATE_KEY = appClientPrivateKey;
	}

	/**
	 * @return the cLIENT_SDK_PUBLIC_KEY
	 */
	public String getAppClientPublicKey() {
		return APP_REGISTRATION_PUBLIC_KEY;
	}

	/**
	 * @param appClientPublicKey
	 *            the appClientPublicKey to set
	 */
	public void setAppClientPublicKey(String appClientPublicKey) {
		this.APP_REGISTRATION_PUBLIC_KEY = appClientPublicKey;
	}

	/**
	 * @return the tJ_public_key
	 */
	public String getTJPublicKey() {
		return TJ_public_key;
	}

	/**
	 * @param tJ_PUBLIC_KEY
	 *            the tJ_public_key to set
	 */

	public void setTJPublicKey(String tJ_PUBLIC_KEY) {
		this.TJ_public_key = tJ_PUBLIC_KEY;
	}

	/**
	 * @return the appSecretKey
	 */
	public String getAppSecretKey() {
		// Reads TJAPP_REGISTERSECRET.
		return TJAPP_REGISTERSECRET;
	}

	/**
	 * 
	 * @param appSecretKey
	 */
	public void setAppSecretKey(String appSecretKey) {
		this.TJAPP_REGISTERSECRET = appSecretKey;
	}

	/**
	 * @return the appRegistrationId
	 */
	public String getAppRegistrationId() {
		return TJAPP_REGISTERID;
	}

	/**
	 * 
	 * @param appRegistrationId
	 */
	public void setAppRegistrationId(String appRegistrationId) {
		this.TJAPP_REGISTERID = appRegistrationId;
	}

	/**
	 * @return the clientId
	 */
	public String getClientId() {
		return APP_CLIENT_ID;
	}

	/**
	 * 
	 * @param clientId
	 */
	public void setClientId(String clientId) {
		this.APP_CLIENT_ID = clientId;
	}

	/**
	 * @return the clientSecretKey
	 */
	public String getClientSecretKey() {
		return APP_CLIENT_SECRET_KEY;
	}

	/**
	 * 
	 * @param clientSecretKey
	 */
	public void setClientSecretKey(String clientSecretKey) {
		this.APP_CLIENT_SECRET_KEY = clientSecretKey;
	}

	/**
	 * @return the accessToken
	 */
	public String getAccessToken() {
		return ACCESS_TOKEN;
	}

	/**
	 * 
	 * @param accessToken
	 */
	public void setAccessToken(String accessToken) {
		this.ACCESS_TOKEN = accessToken;
	}

	
	/**
	 * @return the id
	 */
	public Long getId() {
		return id;
	}

	/**
	 * 
	 * @param id
	 */
	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * @return the tRUID
	 */
	public String getTRUID() {
		// The getter is getTRUID but the setter is setTRU_ID. Both use TRU_ID.
		return TRU_ID;
	}

	/**
	 * @param tRU_ID
	 *            the tRUID to set
	 */
	public void setTRU_ID(String tRU_ID) {
		TRU_ID = tRU_ID;
	}

	/**
	 * @return the cOMPANY_ID
	 */
	public String getCOMPANY_ID() {
		return COMPANY_ID;
	}

	/**
	 * @param cOMPANY_ID
	 *            the cOMPANY_ID to set
	 */
	public void setCOMPANY_ID(String cOMPANY_ID) {
		COMPANY_ID = cOMPANY_ID;
	}

	/**
	 * Takes fourteen values in this order. appid, client_public_key, serverDecryptSecretKey and
	 * clientsecretkey are not set here and stay null.
	 */
	public AppRegistration(Long id,String tJAPP_REGISTERSECRET, String tJAPP_REGISTERID,
			String aPP_CLIENT_ID, String aPP_CLIENT_SECRET_KEY,
			String aCCESS_TOKEN, String appClientPrivateKey,
			String appClientPublicKey, String tJ_PUBLIC_KEY, String tRU_ID,
			String aPP_ID, String cOMPANYID, String uSERNAME, String pASSWORD) {
		super();
		this.id = id;
		TJAPP_REGISTERSECRET = tJAPP_REGISTERSECRET;
		TJAPP_REGISTERID = tJAPP_REGISTERID;
		APP_CLIENT_ID = aPP_CLIENT_ID;
		APP_CLIENT_SECRET_KEY = aPP_CLIENT_SECRET_KEY;
		ACCESS_TOKEN = aCCESS_TOKEN;
		APP_REGISTRATION_PRIVATE_KEY = appClientPrivateKey;
		APP_REGISTRATION_PUBLIC_KEY = appClientPublicKey;
		TJ_public_key = tJ_PUBLIC_KEY;
		TRU_ID = tRU_ID;
		APP_ID = aPP_ID;
		COMPANY_ID = cOMPANYID;
		USERNAME = uSERNAME;
		PASSWORD = pASSWORD;
	}

	/**
	 * @return the uSERNAME
	 */
	public String getUSERNAME() {
		return USERNAME;
	}

	/**
	 * @param uSERNAME
	 *            the uSERNAME to set
	 */
	public void setUSERNAME(String uSERNAME) {
		USERNAME = uSERNAME;
	}

	/**
	 * @return the pASSWORD
	 */
	public String getPASSWORD() {
		return PASSWORD;
	}

	/**
	 * @param pASSWORD
	 *            the pASSWORD to set
	 */
	public void setPASSWORD(String pASSWORD) {
		PASSWORD = pASSWORD;
	}

	/**
	 * Leaves every field null.
	 */
	public AppRegistration() {
		super();
	}

}
