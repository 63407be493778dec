package com.calbedor.ahkit.utils;

/** The empty checks under the name EmptyUtils; the work is in {@link com.calbedor.ahkit.utils.EmptyUtil}. */
public class EmptyUtils extends com.calbedor.ahkit.utils.EmptyUtil {
}
