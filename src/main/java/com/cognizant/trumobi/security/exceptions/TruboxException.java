/*
 * Checked exception whose message is whatever string the caller supplies.
 */
package com.cognizant.trumobi.security.exceptions;

public class TruboxException extends Exception {
	private static final long serialVersionUID = 1L;

	public TruboxException(String exception) {
		super(exception);
	}
}
