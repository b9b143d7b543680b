/*
 * Checked exception whose fixed message says user name, device ID and OfflinePin must not be
 * empty.
 */
package com.cognizant.trumobi.security.exceptions;

public class TruBoxInvalidPasswordInputException extends Exception {
	private static final long serialVersionUID = 1L;

	public TruBoxInvalidPasswordInputException() {
		super(TruBoxExceptionConstants.INVALID_PASSWORD_INPUT_EXCEPTION);
	}

}
