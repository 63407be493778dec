package com.calbedor.usedcar.ucrn.display;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;

import com.calbedor.uikit.utils.AHPadAdaptUtil;

/**
 * Device traits RN pages lay out by: tablet screens and the fold state of foldable phones. The
 * fold state is the system setting the device keeps it under (its fold key); 0 means no fold
 * state.
 */
public class DeviceUtils {
    /** The global setting foldable devices keep their posture in. */
    private static final String DEVICE_POSTURE_KEY = "device_posture";

    public static boolean isPad(Context context) {
        return AHPadAdaptUtil.isPad(context);
    }

    /** The setting holding this device's fold state, or null on a device without one. */
    public static String getFoldKey(Activity activity) {
        ContentResolver resolver = activity.getContentResolver();
        return Settings.Global.getString(resolver, DEVICE_POSTURE_KEY) != null ? DEVICE_POSTURE_KEY : null;
    }

    /** The fold state under foldKey; 0 when the key is empty or unset. */
    public static int getFoldStatus(Context context, String foldKey) {
        if (foldKey == null || foldKey.isEmpty()) {
            return 0;
        }
        return Settings.Global.getInt(context.getContentResolver(), foldKey, 0);
    }
}
