package com.calbedor.ahkit.utils;

/** The app's version as sent with requests; the work is in {@link AppInfoUtil}. */
public class VersionUtils extends AppInfoUtil {
}
