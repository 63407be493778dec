package com.calbedor.ucfilter;

public final class BuildConfig {

    public static final String VERSION_NAME = "3.0.7";
    public static final String APPLICATION_ID = "com.calbedor.ucfilter";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final int VERSION_CODE = 8;
    public static final String FLAVOR = "";
}
