package com.calbedor.usedcar.ucrn.manager.refresh;

/**
 * Sizes of the pull-to-refresh header, in dp: the pull at which its progress starts, and its
 * height, which is also the pull that triggers a refresh.
 */
public final class RefreshDimens {
    public static final float PROGRESS_START_DP = 20f;
    public static final float REFRESH_HEIGHT_DP = 60f;

    private RefreshDimens() {
    }
}
