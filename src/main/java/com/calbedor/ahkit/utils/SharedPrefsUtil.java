package com.calbedor.ahkit.utils;

/** The preference helpers under their utils name; the work is in {@link com.calbedor.ahkit.util.SharedPrefsUtil}. */
public class SharedPrefsUtil extends com.calbedor.ahkit.util.SharedPrefsUtil {
}
