/*
 * Checked exception whose message is always the fixed application-hack text from
 * TruBoxExceptionConstants.
 */
package com.cognizant.trumobi.security.exceptions;

public class TruBoxHackException extends Exception {
	private static final long serialVersionUID = 1L;

	public TruBoxHackException() {
		super(TruBoxExceptionConstants.APPLICATION_HACK_EXCEPTION);
	}

}
