/*
 * Fixed build constants for this module; DEBUG is false because it parses the literal "false".
 */
package com.calbedor.ucbrand;

public final class BrandConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("false");
    public static final String APPLICATION_ID = "com.calbedor.ucbrand";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 14;
    public static final String VERSION_NAME = "3.2.10";
}
