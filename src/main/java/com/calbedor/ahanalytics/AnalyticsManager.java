package com.calbedor.ahanalytics;

import android.content.Context;

/**
 * Holds the analytics session of the running app: AnalyticsAgent.init starts it, and screens
 * check it (getSession() null) to start it again after the process lost it.
 */
public final class AnalyticsManager {

    private static AnalyticsManager instance;

    private volatile String session;

    private AnalyticsManager() {
    }

    public static synchronized AnalyticsManager getInstance(Context context) {
        if (instance == null) {
            instance = new AnalyticsManager();
        }
        return instance;
    }

    /** The current session id, null before init. */
    public String getSession() {
        return session;
    }

    void setSession(String session) {
        this.session = session;
    }
}
