package com.calbedor.ahanalytics;

/**
 * Whether the app was last seen on a mobile (metered) network; NetworkUtil2 updates it on every
 * network read.
 */
public final class AnalyticsStatus {

    private static volatile boolean mobileNetwork;

    private AnalyticsStatus() {
    }

    public static boolean isMobileNetwork() {
        return mobileNetwork;
    }

    public static void setMobileNetwork(boolean mobile) {
        mobileNetwork = mobile;
    }
}
