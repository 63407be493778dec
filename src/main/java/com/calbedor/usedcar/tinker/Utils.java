package com.calbedor.usedcar.tinker;

/**
 * Whether the app is in the background, so that a downloaded patch is applied (and the process
 * restarted) only while the user does not see the app.
 */
public class Utils {
    private static volatile boolean background = false;

    public static void setBackground(boolean isBackground) {
        background = isBackground;
    }

    public static boolean isBackground() {
        return background;
    }
}
