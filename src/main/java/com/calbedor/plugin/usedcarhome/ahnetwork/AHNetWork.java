/*
 * Keeps the Application passed to init in a static field and hands out its application context.
 * getApplicationContext returns null until init has run, and on first use it caches that context
 * in a weak reference.
 */
package com.calbedor.plugin.usedcarhome.ahnetwork;

import android.app.Application;
import android.content.Context;

import java.lang.ref.WeakReference;

public class AHNetWork {

    private static Application mApplication;
    private static WeakReference<Context> mReference;

    public static void init(Application application) {
        mApplication = application;
        mApplication.getApplicationContext();
    }


    public static Application getApplication() {
        return mApplication;
    }

    public static Context getApplicationContext(){
        // The reference is created only once; later calls reuse it and return whatever it still
        // holds.
        if (mReference == null) {
            if (mApplication == null) {
                return null;
            }
            mReference = new WeakReference<Context>(mApplication.getApplicationContext());
        }
        return mReference.get();
    }
}
