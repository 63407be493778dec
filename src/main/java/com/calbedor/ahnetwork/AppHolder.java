/*
 * Keeps process-wide static references to the Application and an optional HostListener, which
 * HttpRequest asks to rewrite each URL before the request is built. init or setApplication must
 * run before getContext can return anything but null.
 */
package com.calbedor.ahnetwork;

import android.app.Application;
import android.content.Context;

import java.lang.ref.WeakReference;

public class AppHolder {
    private static Application application;
    private static WeakReference<Context> contextRef;
    private static HostListener listener;

    public interface HostListener {
        void onHostUsed(String host);

        String resolveUrl(String url);
    }

    public static void init(Application app) {
        application = app;
        app.getApplicationContext();
    }

    /** The same as {@link #init}: holds the application. */
    public static void setApplication(Application app) {
        init(app);
    }

    public static Application getApplication() {
        return application;
    }

    /**
     * Wraps the application context in a WeakReference on the first call after init. The reference
     * is then reused, so a later init call does not replace it.
     */
    public static Context getContext() {
        if (contextRef == null) {
            if (application == null) {
                return null;
            }
            contextRef = new WeakReference<>(application.getApplicationContext());
        }
        return contextRef.get();
    }

    public static HostListener getListener() {
        return listener;
    }

    public static void setListener(HostListener hostListener) {
        listener = hostListener;
    }
}
