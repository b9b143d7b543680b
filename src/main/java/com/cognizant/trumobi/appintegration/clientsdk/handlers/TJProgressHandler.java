package com.cognizant.trumobi.appintegration.clientsdk.handlers;

/** 
 * <p>Interface <code>TJProgressHandler</code> is an Inherited interface to 
 * {@code TJHandler} which is used to show the Progress bar.
 *
 * @see TJHandler
 */
public interface TJProgressHandler extends TJHandler {

	 /**
     * <p> Used to show ProgressDialog or ProgressBar.
     */
	public void setUpProgress();
	
	/**
     * <p> Used to dismiss ProgressDialog or ProgressBar.
     */
	
	public void dismissProgress();
	
	/**
	 * Varargs, so a call may pass zero values, and implementations then receive an empty array.
	 */
	public void setProgressPercent(String...values);

}
