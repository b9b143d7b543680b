package com.cognizant.trumobi.appintegration.clientsdk;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
