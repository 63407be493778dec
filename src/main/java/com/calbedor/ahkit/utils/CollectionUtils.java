package com.calbedor.ahkit.utils;

/** The empty checks under the name CollectionUtils; the work is in {@link com.calbedor.ahkit.utils.EmptyUtil}. */
public class CollectionUtils extends com.calbedor.ahkit.utils.EmptyUtil {
}
