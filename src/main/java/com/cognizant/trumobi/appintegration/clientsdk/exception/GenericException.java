/*
 * An SDKException subtype whose own fields hold the code and message, so its overrides return the
 * constructor arguments first.
 */
package com.cognizant.trumobi.appintegration.clientsdk.exception;

public class GenericException extends SDKException {

	private String errorCode;
	
	private String code;

	private String errorMessage;
	
	private String msg;

	public GenericException(String errorCode, String errorMessage, Exception e) {
		super(errorCode, errorMessage, e);
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
		// Every construction writes the message to standard output, even if the exception is never
		// thrown.
		System.out.println("inside excp folder"+errorMessage);
		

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
