package com.calbedor.ahkit.util;

/** The empty checks under the name CollectionUtil; the work is in {@link com.calbedor.ahkit.utils.EmptyUtil}. */
public class CollectionUtil extends com.calbedor.ahkit.utils.EmptyUtil {
}
