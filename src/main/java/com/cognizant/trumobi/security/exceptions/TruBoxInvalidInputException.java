/*
 * Checked exception whose no-argument constructor always uses the invalid-key message text.
 */
package com.cognizant.trumobi.security.exceptions;

public class TruBoxInvalidInputException extends Exception {
	private static final long serialVersionUID = 1L;

	public TruBoxInvalidInputException() {
		super(TruBoxExceptionConstants.INVALID_KEY_EXCEPTION);
	}

}
