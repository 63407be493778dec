package com.calbedor.ahnetwork;

import android.content.Context;

/** The context the network layer works with: the one given to init, else the application's. */
public class NetworkConfig {
    private static Context sContext;

    public static void init(Context context) {
        sContext = context == null ? null : context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext != null ? sContext : AppHolder.getContext();
    }
}
