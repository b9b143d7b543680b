package com.cognizant.trumobi.appintegration.clientsdk.context;

/**
 *        <p>
 *        This class provides the information about the logger used by the client SDK
 *        </p>
 *
 */
public class LogContext {
	/**
	 * Static and off by default, so one value is shared across the whole process.
	 */
	private static boolean isGrayLogEnabled = false;

	public static boolean isGrayLogEnabled() {
		return isGrayLogEnabled;
	}

	public static void setGrayLogEnabled(boolean isGrayLogEnabled) {
		LogContext.isGrayLogEnabled = isGrayLogEnabled;
	}

}
