package com.calbedor.uikit.utils;

import android.os.SystemClock;

/** Guards one control against repeated taps: each instance remembers its last accepted tap. */
public class ClickUtil {

    private long lastClickTime = -1;

    /** True if this tap comes within {@code intervalMs} of the last accepted one (and is ignored). */
    public boolean isFastDoubleClick(long intervalMs) {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime >= 0 && now - lastClickTime < intervalMs) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
