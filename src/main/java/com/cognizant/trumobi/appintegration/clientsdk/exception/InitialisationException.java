/*
 * An SDKException subtype that keeps its own copy of the code and message and returns those copies
 * from its getters.
 */
package com.cognizant.trumobi.appintegration.clientsdk.exception;

public class InitialisationException extends SDKException {
	private String errorCode;
	
	private String code;

	private String errorMessage;
	
	private String msg;

	/**
	 * The cause is typed Exception, so an Error cannot be passed as the third argument.
	 */
	public InitialisationException(String errorCode, String errorMessage,
			Exception throwable) {
		super(errorCode, errorMessage, throwable);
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
