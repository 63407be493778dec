/*
 * Process-wide holder for the theme color, built lazily by getInstance with double-checked locking
 * on a volatile field, so one instance is shared across threads.
 */
package com.calbedor.uikit.config;

import android.graphics.Color;

public class AHUIKitConfig {

    private static volatile AHUIKitConfig instance;

    /**
     * 主题色配置
     */
    private int themeColor = Color.parseColor("#ff0055ff");

    public static AHUIKitConfig getInstance() {
        if (instance == null) {
            synchronized (AHUIKitConfig.class) {
                if (instance == null) {
                    instance = new AHUIKitConfig();
                }
            }
        }
        return instance;
    }

    public int getThemeColor() {
        return themeColor;
    }

    public void setThemeColor(int themeColor) {
        this.themeColor = themeColor;
    }
}
