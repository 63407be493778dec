package com.calbedor.ahkit.util;

/** The device helpers under their util name; the work is in {@link com.calbedor.ahkit.utils.DeviceUtil}. */
public class DeviceUtil extends com.calbedor.ahkit.utils.DeviceUtil {
}
