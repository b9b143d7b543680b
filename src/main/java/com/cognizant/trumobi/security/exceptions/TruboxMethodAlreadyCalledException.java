/*
 * Checked exception whose fixed message says generatePassword must be called only once per
 * installation.
 */
package com.cognizant.trumobi.security.exceptions;

public class TruboxMethodAlreadyCalledException extends Exception {
	private static final long serialVersionUID = 1L;

	public TruboxMethodAlreadyCalledException() {
		super(TruBoxExceptionConstants.METHOD_CALL_EXCEPTION);
	}

}
