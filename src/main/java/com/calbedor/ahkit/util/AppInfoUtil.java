package com.calbedor.ahkit.util;

/** The app-info helpers under their util name; the work is in {@link com.calbedor.ahkit.utils.AppInfoUtil}. */
public class AppInfoUtil extends com.calbedor.ahkit.utils.AppInfoUtil {
}
