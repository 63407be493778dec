package com.calbedor.wireless.secondopen;

import android.content.Context;

/**
 * The page-load ("second open") statistics SDK: the application context its helpers measure the
 * screen with, and whether it runs in debug mode (debug attaches screenshots to every report).
 */
public class SecondOpenSdk {

    public static Context context;

    private static final SecondOpenSdk INSTANCE = new SecondOpenSdk();

    private boolean debug;

    public static SecondOpenSdk getInstance() {
        return INSTANCE;
    }

    public static void init(Context appContext, boolean debug) {
        context = appContext.getApplicationContext();
        INSTANCE.debug = debug;
    }

    public boolean isDebug() {
        return debug;
    }
}
