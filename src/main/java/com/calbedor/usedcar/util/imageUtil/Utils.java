package com.calbedor.usedcar.util.imageUtil;

import android.os.Build;

/**
 * Platform-version checks for the image helpers.
 */
public class Utils {

    /** True on Android 3.0 (Honeycomb) and later, where plain BitmapDrawables are used. */
    public static boolean hasHoneycomb() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }
}
