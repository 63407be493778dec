package com.calbedor.uikit.banner.config;

import android.content.res.Resources;

/** Defaults of the banner indicators. */
public class BannerConfig {
    public static final int INDICATOR_NORMAL_COLOR1 = 0x88FFFFFF;
    public static final int INDICATOR_SELECTED_COLOR1 = 0xFFFFFFFF;
    public static final int INDICATOR_NORMAL_WIDTH = dp(5);
    public static final int INDICATOR_SELECTED_WIDTH = dp(7);
    public static final int INDICATOR_SPACE = dp(5);
    public static final int INDICATOR_MARGIN = dp(5);

    private static int dp(float v) {
        return (int) (v * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
