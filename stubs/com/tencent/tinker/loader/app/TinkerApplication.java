// Stand-in for Tencent Tinker's TinkerApplication, written from this project's callers
// (UCApplication). Hot patching is not rebuilt: no loader runs and no patch is ever loaded; this
// class only creates the named application delegate and forwards the lifecycle to it.
package com.tencent.tinker.loader.app;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.SystemClock;
import android.util.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

/**
 * Application base that keeps the app logic in an {@link ApplicationLike} delegate. The delegate
 * class is named by the subclass and created by reflection in {@link #attachBaseContext}, using the
 * constructor (Application, int, boolean, long, long, Intent).
 */
public abstract class TinkerApplication extends Application {
    private static final String TAG = "Tinker.Application";

    private final int tinkerFlags;
    private final String delegateClassName;
    private final String loaderClassName;
    private final boolean tinkerLoadVerifyFlag;

    private ApplicationLike applicationLike;

    protected TinkerApplication(int tinkerFlags, String delegateClassName,
                                String loaderClassName, boolean tinkerLoadVerifyFlag) {
        this.tinkerFlags = tinkerFlags;
        this.delegateClassName = delegateClassName;
        this.loaderClassName = loaderClassName;
        this.tinkerLoadVerifyFlag = tinkerLoadVerifyFlag;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        long startElapsed = SystemClock.elapsedRealtime();
        long startMillis = System.currentTimeMillis();
        Log.d(TAG, "hot patching is not available in this build; loader "
                + loaderClassName + " is not run");
        applicationLike = createDelegate(startElapsed, startMillis);
        applicationLike.onBaseContextAttached(base);
    }

    /**
     * The result intent handed to the delegate is null: no loader ran, so there is no load result.
     * A missing or unsuitable delegate class is a packaging error and fails the start.
     */
    private ApplicationLike createDelegate(long startElapsed, long startMillis) {
        Object delegate;
        try {
            Class<?> delegateClass = Class.forName(delegateClassName, false, getClassLoader());
            Constructor<?> constructor = delegateClass.getConstructor(Application.class, int.class,
                    boolean.class, long.class, long.class, Intent.class);
            delegate = constructor.newInstance(this, tinkerFlags, tinkerLoadVerifyFlag,
                    startElapsed, startMillis, null);
        } catch (InvocationTargetException e) {
            throw new IllegalStateException("delegate " + delegateClassName
                    + " failed in its constructor", e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create delegate " + delegateClassName, e);
        }
        if (!(delegate instanceof ApplicationLike)) {
            throw new IllegalStateException("delegate " + delegateClassName
                    + " is not an " + ApplicationLike.class.getName());
        }
        return (ApplicationLike) delegate;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        applicationLike.onCreate();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        applicationLike.onTerminate();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        applicationLike.onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        applicationLike.onTrimMemory(level);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        applicationLike.onConfigurationChanged(newConfig);
    }
}
