package com.calbedor.uikit.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

/** Large-screen adaptation: tablets, unfolded foldables and the side space around phone-width content. */
public class AHPadAdaptUtil {

    /** Content on a large screen keeps at most this width, in dp. */
    private static final int MAX_CONTENT_WIDTH_DP = 600;

    public static boolean isPad(Context context) {
        int layout = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return layout >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /** A screen of tablet width whose shape is near square: the unfolded state of a foldable. */
    public static boolean isFoldable(Context context) {
        Configuration c = context.getResources().getConfiguration();
        int w = c.screenWidthDp;
        int h = c.screenHeightDp;
        if (w <= 0 || h <= 0) {
            return false;
        }
        float ratio = Math.max(w, h) / (float) Math.min(w, h);
        return Math.min(w, h) >= MAX_CONTENT_WIDTH_DP && ratio < 1.5f;
    }

    /** Pixels left free on each side when content keeps its maximum width; 0 on narrow screens. */
    public static int getWhiteSpaceWidth(Activity activity) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        int max = (int) (MAX_CONTENT_WIDTH_DP * dm.density);
        return dm.widthPixels > max ? (dm.widthPixels - max) / 2 : 0;
    }
}
