/*
 * Checked exception whose fixed message says generatePassword() should be called only once per
 * application.
 */
package com.cognizant.trumobi.security.exceptions;

public class TruBoxPasswordGeneratedException extends Exception {
	private static final long serialVersionUID = 1L;

	public TruBoxPasswordGeneratedException() {
		super(TruBoxExceptionConstants.PASSWORD_ALREADY_GENERATED);
	}

}
