package com.RenbeRio;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
