// Stand-in for React Native's view manager API (com.facebook.react); the JS runtime cannot run here.
package com.facebook.react.uimanager;

import android.content.res.Resources;
import android.util.DisplayMetrics;

public class DisplayMetricsHolder {
    public static DisplayMetrics getScreenDisplayMetrics() {
        return Resources.getSystem().getDisplayMetrics();
    }

    public static DisplayMetrics getWindowDisplayMetrics() {
        return Resources.getSystem().getDisplayMetrics();
    }
}
