package com.calbedor.ahkit.utils;

/** The empty checks under the name StringUtils; the work is in {@link com.calbedor.ahkit.utils.EmptyUtil}. */
public class StringUtils extends com.calbedor.ahkit.utils.EmptyUtil {
}
