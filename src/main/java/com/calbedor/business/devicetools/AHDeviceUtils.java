/*
 * Passes the given context to DeviceUtil.getDeviceId and returns its result unchanged.
 */
package com.calbedor.business.devicetools;

import android.content.Context;

import com.calbedor.ahkit.utils.DeviceUtil;

public class AHDeviceUtils {

	public static String getDeviceId(Context context) {
		return DeviceUtil.getDeviceId(context);
	}
	
}
