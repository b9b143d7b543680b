/*
 * An SDKException subtype whose getters return the constructor's code and message from this
 * class's own fields.
 */
package com.cognizant.trumobi.appintegration.clientsdk.exception;

public class NetworkException extends SDKException {
	
	private String errorCode;
	
	private String code;

	private String errorMessage;
	
	private String msg;

	public NetworkException(String errorCode, String errorMessage, Exception e) {
		super(errorCode, errorMessage, e);
		// This runs after super, which has already printed the cause's stack trace, so the trace
		// appears before this message line.
		System.out.println("inside excp network folder"+errorMessage);
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;

	}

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
