package com.example.clientsdk;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}
