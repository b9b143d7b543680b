package com.cognizant.trumobi.security;

/**
 * Log of the security package, written to logcat.
 */
class Log {

	static void i(String tag, String msg) {
		android.util.Log.i(tag, msg);
	}
}
