package com.calbedor.advertsdk.business.view.splash;

import android.os.Build;
import android.os.Process;
import android.os.SystemClock;

import com.calbedor.advertsdk.common.util.L;

/** How long after the app's process started the splash ad began to show (ms), logged for the SDK's timing feedback. */
public class AdvertSplashShowTimeFeedBack {
    public static long getFeedBackTime() {
        long sinceStart = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? SystemClock.elapsedRealtime() - Process.getStartElapsedRealtime()
                : -1;
        L.d(L.TAG, "splash shows " + sinceStart + " ms after the process started");
        return sinceStart;
    }
}
