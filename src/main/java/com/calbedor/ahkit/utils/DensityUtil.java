package com.calbedor.ahkit.utils;

/** The dp/px helpers under the name DensityUtil; the work is in {@link DeviceUtil}. */
public class DensityUtil extends DeviceUtil {
}
