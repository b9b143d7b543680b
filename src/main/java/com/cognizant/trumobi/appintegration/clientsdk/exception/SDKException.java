/*
 * Base exception for the SDK that holds an error code and message, which its subclasses pass in
 * through super.
 */
package com.cognizant.trumobi.appintegration.clientsdk.exception;

public class SDKException extends Exception {
	private String errorCode;
	
	private String code;

	private String errorMessage;
	
	private String msg;

	/**
	 * No cause is handed to Exception, so getCause() stays null unless initCause is called.
	 */
	public SDKException(String errorCode, String errorMessage,
			Exception e) {
		
			
		this.errorCode = errorCode;
			this.errorMessage = errorMessage;
			// Instead, the given exception's stack trace is printed here, but only when it is not
			// null.
			if(e!=null)
			e.printStackTrace();
	}
	
	public String getErrorCode() {
		if (errorCode == null) {
			return code;
		} else {
			return errorCode;
		}

	}

	@Override
	public String getMessage() {
		if (errorMessage == null) {
			return msg;
		} else {
			return errorMessage;
		}
	}

}
