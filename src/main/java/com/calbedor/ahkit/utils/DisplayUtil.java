package com.calbedor.ahkit.utils;

/** The dp/px helpers under the name DisplayUtil; the work is in {@link DeviceUtil}. */
public class DisplayUtil extends DeviceUtil {
}
