package com.calbedor.usedcar.funcmodule.tinker;

import android.os.SystemClock;

import com.calbedor.usedcar.tinker.PatchManager;
import com.tencent.tinker.lib.tinker.Tinker;
import com.tencent.tinker.loader.app.ApplicationLike;

/**
 * Tinker setup for the old application class: it keeps the application-like, installs Tinker once
 * (on the Tinker stand-in: hot patching is not rebuilt), and guards against a patch that makes the
 * app crash right after start.
 */
public class TinkerManager {
    /** A crash this soon after start counts as one the last patch may have caused. */
    private static final long FAST_CRASH_MILLIS = 10 * 1000;

    private static ApplicationLike sApplicationLike;
    private static boolean sInstalled;
    private static boolean sUpgradeRetryEnable;
    private static long sStartUptime;

    public static void setTinkerApplicationLike(ApplicationLike appLike) {
        sApplicationLike = appLike;
    }

    public static ApplicationLike getTinkerApplicationLike() {
        return sApplicationLike;
    }

    /** Whether a failed patch upgrade may be tried again on a later start. */
    public static void setUpgradeRetryEnable(boolean enable) {
        sUpgradeRetryEnable = enable;
    }

    public static boolean isUpgradeRetryEnable() {
        return sUpgradeRetryEnable;
    }

    /**
     * Wraps the default crash handler: a crash within the first seconds clears the "patch applied"
     * mark, so the next start does not kill itself for that patch again (PatchManager.killSelf).
     */
    public static void initFastCrashProtect() {
        sStartUptime = SystemClock.elapsedRealtime();
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable ex) {
                if (SystemClock.elapsedRealtime() - sStartUptime < FAST_CRASH_MILLIS && sApplicationLike != null) {
                    PatchManager.setPatchSuccess(sApplicationLike.getApplication(), false);
                }
                if (previous != null) {
                    previous.uncaughtException(thread, ex);
                }
            }
        });
    }

    /** Installs Tinker for the application once; later calls do nothing. */
    public static void installTinker(ApplicationLike appLike) {
        if (sInstalled || appLike == null) {
            return;
        }
        sApplicationLike = appLike;
        Tinker.with(appLike.getApplication());
        sInstalled = true;
    }
}
