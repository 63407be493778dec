package com.calbedor.usedcar.ucrn.tools;

import android.content.Context;

import com.calbedor.usedcar.ucrn.display.DeviceUtils;

/**
 * Device checks of the RN views.
 */
public class DeviceHelper {

    /** True on a tablet-size screen. */
    public static boolean isPad(Context context) {
        return DeviceUtils.isPad(context);
    }
}
