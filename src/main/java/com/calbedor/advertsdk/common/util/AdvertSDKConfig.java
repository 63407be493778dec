package com.calbedor.advertsdk.common.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.calbedor.advertsdk.common.gif.DefaultGifManager;
import com.calbedor.advertsdk.common.gif.IGifManager;
import com.calbedor.advertsdk.common.universalimageloader.DefaultImageLoader;
import com.calbedor.advertsdk.common.universalimageloader.IImageLoader;

import java.lang.ref.WeakReference;

/**
 * The ad SDK's settings, set by the host at start (AdvertInitializer), and the shared services
 * (application context, current activity, image and gif loaders).
 */
public final class AdvertSDKConfig {

    public static boolean sDebug;
    public static String sAppId = "";
    public static String sAppVersion = "";
    public static String sPkgName = "";
    public static String sUserAgent = "";
    /** Whether the user agreed that the device id may be read. */
    public static boolean isUserAcceptAID;
    /** When set, APKs of other apps are not downloaded from ad pages. */
    public static boolean isForbidOuterAppDownload;
    public static IPermissionBridge sIPermissionBridge;
    public static IAdvertViewClickListener sAdvertViewClickListener;

    private static Context sContext;
    private static WeakReference<Activity> sCurrentActivity = new WeakReference<Activity>(null);
    private static IGifManager sGifManager;
    private static IImageLoader sImageLoader;

    private AdvertSDKConfig() {
    }

    /** Keeps the application context once; with an Application it also follows the resumed activity. */
    public static synchronized void initContext(Context context) {
        if (sContext != null || context == null) {
            return;
        }
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (sContext instanceof Application) {
            ((Application) sContext).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    sCurrentActivity = new WeakReference<Activity>(activity);
                }

                @Override
                public void onActivityStarted(Activity activity) {
                    sCurrentActivity = new WeakReference<Activity>(activity);
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    sCurrentActivity = new WeakReference<Activity>(activity);
                }

                @Override
                public void onActivityPaused(Activity activity) {
                    L.d("ad_pv", "paused " + activity.getClass().getSimpleName());
                }

                @Override
                public void onActivityStopped(Activity activity) {
                    L.d("ad_pv", "stopped " + activity.getClass().getSimpleName());
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                    L.d("ad_pv", "save state " + activity.getClass().getSimpleName());
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    if (sCurrentActivity.get() == activity) {
                        sCurrentActivity = new WeakReference<Activity>(null);
                    }
                }
            });
        }
    }

    public static Context getContext() {
        return sContext;
    }

    /** The activity last created, started or resumed; null when none is alive. */
    public static Activity getCurrentActivity() {
        return sCurrentActivity.get();
    }

    public static synchronized IGifManager getGifManager() {
        if (sGifManager == null) {
            sGifManager = new DefaultGifManager();
        }
        return sGifManager;
    }

    public static void setGifManager(IGifManager gifManager) {
        sGifManager = gifManager;
    }

    public static synchronized IImageLoader getImageLoader() {
        if (sImageLoader == null) {
            sImageLoader = new DefaultImageLoader();
        }
        return sImageLoader;
    }

    public static void setImageLoader(IImageLoader imageLoader) {
        sImageLoader = imageLoader;
    }
}
