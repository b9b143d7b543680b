/*
 * An SDKException subtype that stores the given code and message in its own fields after passing
 * them, with the cause, to SDKException.
 */
package com.cognizant.trumobi.appintegration.clientsdk.exception;

public class DBException extends SDKException {

	private String errorCode;
	
	private String code;

	private String errorMessage;
	
	private String msg;

	public DBException(String errorCode, String errorMessage, Exception e) {
		super(errorCode, errorMessage, e);
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;

	}

	/**
	 * Both overrides prefer the constructor values and use code or msg only when those are null.
	 */
	@Override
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
