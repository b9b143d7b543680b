/*
 * Error code strings, one per failure category, all sharing one prefix and numbered in a single
 * sequence.
 */
package com.cognizant.trumobi.appintegration.clientsdk.exception;

public class ExceptionConstants {

	/**
	 * Numbers run 1000 to 1009 in declaration order, so a new code takes 1010 to keep every value
	 * distinct.
	 */
	public static String NETWORK_ERRORCODE = "TJCSDK1000";
	public static String DB_ERRORCODE = "TJCSDK1001";
	public static String JSON_ERRORCODE = "TJCSDK1002";
	public static String INTIALIZE_ERRORCODE = "TJCSDK1003";
	public static String CONTEXT_ERRORCODE = "TJCSDK1004";
	public static String GENERIC_ERRORCODE = "TJCSDK1005";
	public static String ILLEGALARG_ERRORCODE = "TJCSDK1006";
	public static String ILLEGALACCESS_ERRORCODE = "TJCSDK1007";
	public static String IO_ERRORCODE = "TJCSDK1008";
	public static String DAO_ERRORCODE = "TJCSDK1009";

}
