package com.calbedor.ahkit.util;

/** The empty checks under the name ListUtil; the work is in {@link com.calbedor.ahkit.utils.EmptyUtil}. */
public class ListUtil extends com.calbedor.ahkit.utils.EmptyUtil {
}
