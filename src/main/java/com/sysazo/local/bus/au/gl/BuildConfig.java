package com.sysazo.local.bus.au.gl;

/** Build constants that the Android Gradle plugin would generate; written once for the Maven build. */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.sysazo.local.bus.au.gl";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "market";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0";
}
