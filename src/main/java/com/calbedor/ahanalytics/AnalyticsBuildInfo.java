/*
 * Fixed build constants for the analytics library: a release build with debugging off, plus its
 * application id and version.
 */
package com.calbedor.ahanalytics;

public final class AnalyticsBuildInfo {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.example.analytics";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 6;
  public static final String VERSION_NAME = "3.0.2";
}
