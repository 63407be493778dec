package com.calbedor.wireless.secondopen.utils;

import android.content.Context;

/** Screen size in pixels. */
public class ScreenUtils2 {
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
