package com.calbedor.ahkit.utils;

/** The empty checks under the name StringUtil; the work is in {@link com.calbedor.ahkit.utils.EmptyUtil}. */
public class StringUtil extends com.calbedor.ahkit.utils.EmptyUtil {
}
