package com.cognizant.trumobi.appintegration.clientsdk.context;

import com.cognizant.trumobi.appintegration.clientsdk.util.SecuredPreferences;

/**  SessionContext class provides methods to store 
 *   the user information such as user id, CSRF token, and other values with in the currently active session.
 *
 */
public class SessionContext {
	
	private static SessionContext sessionContext = null;
	
	/**
	 * Runs only on the first getInstance and clears both tokens, which are static and shared with
	 * every caller.
	 */
	private SessionContext() {
	
		accessToken = new String();
		 csrfToken = new String();
	}

	
	private static String accessToken =""; 
	
	/*
	 * CSRF_Token of User
	 */
	private static String csrfToken ="";
	
	
	/**
	 * The tru_id of the current session
	 */
	
	private static String tru_Id="";
	private static String User_ID ="";
	
	public static SessionContext getInstance(){
		
		if(sessionContext == null)
		{
			sessionContext = new SessionContext();
				return sessionContext;
		}
		
		return sessionContext;
	}
	
	/**
	 * GetUserId method returns the user id of the logged in user 
	 * @return
	 */
	
	public String getUserId() {
		return User_ID;
	}
	
	/**
	 * SetUserID method sets the user id of the logged in user 
	 * @param userId
	 */
	
	public void setUserID(String userId) {
		User_ID = userId;
	}
	
	
	/**
	 * Static, so it can be read without an instance; all values in this class are shared
	 * process-wide.
	 */
	public static String getTruId() {
		return tru_Id;
	}

	public void setTruId(String truId) {
		SessionContext.tru_Id = truId;
	}
	

	/**
	 * Access token of the current session
	 */
	
	
	public String getAccessToken() {
		return accessToken;
	}

	/**
	 * Held only in memory, unlike the CSRF token, which is also written to SecuredPreferences.
	 */
	public void setAccessToken(String accessToken) {
		SessionContext.accessToken = accessToken;
	}
	 
	
	
	/**
	 * SetCSRFToken method used to set the CSRFToken in Session Context
	 * @param cSRFtoken
	 */
	public void setCSRFToken(String cSRFtoken)
	{
		// Written to preferences first, so getCSRFToken can reload it whenever the in-memory copy
		// is empty.
		SecuredPreferences.putString("CSRFToken", cSRFtoken);
		SessionContext.csrfToken = cSRFtoken;
	}
	
	
	/**
	 * GetCSRFToken method used to get the CSRF from SessionContext
	 * @return
	 */
	

	public  static String getCSRFToken() {
		 try {
			// An empty in-memory token is reloaded from preferences; a null one fails
			// equalsIgnoreCase and is returned unchanged. Any exception yields an empty string.
			if( "".equalsIgnoreCase( csrfToken))
             {
            	 csrfToken = SecuredPreferences.getString(
            			        "CSRFToken", "");
             }
			return csrfToken;
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
	
	
}
