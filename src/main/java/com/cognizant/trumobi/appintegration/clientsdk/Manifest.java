package com.cognizant.trumobi.appintegration.clientsdk;

public final class Manifest {
	public static final class permission {
		/**
		 * The name is prefixed with the package, so it cannot clash with another app's permission.
		 */
		public static final String C2D_MESSAGE = "com.cognizant.trumobi.appintegration.clientsdk.permission.C2D_MESSAGE";
	}
}
