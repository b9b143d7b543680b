/*
 * A checked SDKException subtype that carries an error code, a message and a cause. The
 * constructor hands all three to SDKException and also keeps the code and message in this class's
 * own fields. The overridden getters read only these local fields, not SDKException's.
 */
package com.cognizant.trumobi.appintegration.clientsdk.exception;

public class ContextException extends SDKException {

    private String errorCode;
    
    private String code;

    private String errorMessage;
    
    private String msg;

    public ContextException(String errorCode, String errorMessage, Exception e) {
            super(errorCode, errorMessage, e);
            this.errorCode = errorCode;
            this.errorMessage = errorMessage;

    }

    /**
     * Returns errorCode as given to the constructor; only when that was null does it fall back to
     * the code field.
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
