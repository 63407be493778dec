package com.calbedor.ahkit.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

/** Checks of what users type: a mainland mobile number is 11 digits starting with 1. */
public class ValidateUtil {
    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");

    public static boolean isMobile(String mobile) {
        return !TextUtils.isEmpty(mobile) && MOBILE.matcher(mobile.trim()).matches();
    }

    public static boolean isMobileNumber(String mobile) {
        return isMobile(mobile);
    }
}
