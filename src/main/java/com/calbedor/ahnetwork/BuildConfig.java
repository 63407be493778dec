package com.calbedor.ahnetwork;

public final class BuildConfig {
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String FLAVOR = "";
    public static final String PACKAGE_NAME = "com.calbedor.ahnetwork";
    public static final int VERSION_CODE = 8;
    public static final String VERSION_NAME = "3.0.10";
}
