package com.calbedor.uikit.qr.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/** The screen the scanner shows on: its size in pixels and its rotation, read again after a turn. */
public class CameraUtil {
    private static int screenWidth;
    private static int screenHeight;
    private static int rotation;

    public static void init(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            rotation = wm.getDefaultDisplay().getRotation();
        }
    }

    public static int getScreenWidth() {
        return screenWidth;
    }

    public static int getScreenHeight() {
        return screenHeight;
    }

    /** Surface.ROTATION_0 ... ROTATION_270. */
    public static int getRotation() {
        return rotation;
    }
}
