/*
 * An SDKException subtype whose constructor forwards the code, message and cause to SDKException
 * and keeps the code and message locally. The two overrides read these local fields.
 */
package com.cognizant.trumobi.appintegration.clientsdk.exception;

public class JSONParseException extends SDKException {

    private String errorCode;
    
    private String code;

    private String errorMessage;
    
    private String msg;

    public JSONParseException(String errorCode, String errorMessage, Exception e) {
            super(errorCode, errorMessage, e);
            this.errorCode = errorCode;
            this.errorMessage = errorMessage;

    }

    /**
     * If null was passed as errorCode, the result is the code field instead.
     */
    @Override
    public String getErrorCode() {
            if (errorCode == null) {
                    return code;
            } else {
                    return errorCode;
            }

    }

    /**
     * The message comes from errorMessage, or from msg when errorMessage is null, and Throwable
     * callers see this value.
     */
    @Override
    public String getMessage() {
            if (errorMessage == null) {
                    return msg;
            } else {
                    return errorMessage;
            }
    }

}
