package com.calbedor.ahkit.utils;

/** The preference helpers under a third name; the work is in {@link com.calbedor.ahkit.util.SharedPrefsUtil}. */
public class SharedPreferencesUtil extends com.calbedor.ahkit.util.SharedPrefsUtil {
}
