package com.melrilio.atcvideokit.bgm;

import java.util.Locale;

public class BGMUtils {

    /** ms as mm:ss, e.g. 22500 -> "00:22". */
    public static String formatMsecTime(long msec) {
        long totalSeconds = Math.max(0, msec) / 1000;
        return String.format(Locale.US, "%02d:%02d", totalSeconds / 60, totalSeconds % 60);
    }

    /** True for a path or file URL on the device, false for a network URL. */
    public static boolean isLocalMusicResource(String musicUrl) {
        if (musicUrl == null || musicUrl.isEmpty()) {
            return false;
        }
        String lower = musicUrl.toLowerCase(Locale.US);
        return !(lower.startsWith("http://") || lower.startsWith("https://"));
    }
}
