// Stand-in for the Ping An face SDK's screen helper (obfuscated name kept as the code calls it; host SDK, not
// served).
package com.pingan.paeauth.d;

import android.content.Context;
import android.util.DisplayMetrics;

public class e {
    /** Screen width and height in pixels. */
    public static int[] a(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }
}
