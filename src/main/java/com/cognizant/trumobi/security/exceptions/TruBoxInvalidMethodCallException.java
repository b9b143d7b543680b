/*
 * Checked exception whose fixed message asks callers to map a value to a key before opening
 * databases.
 */
package com.cognizant.trumobi.security.exceptions;

public class TruBoxInvalidMethodCallException extends Exception {
	private static final long serialVersionUID = 1L;

	public TruBoxInvalidMethodCallException() {
		super(TruBoxExceptionConstants.INVALID_METHOD_CALL_EXCEPTION);
	}

}
