/*
 * Checked exception whose fixed message says a value is already mapped to the key.
 */
package com.cognizant.trumobi.security.exceptions;

public class TruBoxKeyValueMapedException extends Exception {
	private static final long serialVersionUID = 1L;

	public TruBoxKeyValueMapedException() {
		super(TruBoxExceptionConstants.KEY_VALUE_MAPED_EXCEPTION);
	}

}
