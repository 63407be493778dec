package com.calbedor.ahcrashanalysis.tracer;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * The pages the user went through, oldest first, as "A>B>C" (the last MAX_PAGES screens shown),
 * filed with a crash. It follows the activities once attached to the application.
 */
public class PathTracer implements Application.ActivityLifecycleCallbacks {
    static final int MAX_PAGES = 20;
    private static final PathTracer INSTANCE = new PathTracer();
    private final Deque<String> pages = new ArrayDeque<>();

    public static PathTracer getInstance() {
        return INSTANCE;
    }

    public void attach(Application application) {
        application.unregisterActivityLifecycleCallbacks(this);
        application.registerActivityLifecycleCallbacks(this);
    }

    public synchronized void onPageShown(String page) {
        pages.addLast(page);
        while (pages.size() > MAX_PAGES) {
            pages.removeFirst();
        }
    }

    public synchronized String getVisitPath() {
        StringBuilder sb = new StringBuilder();
        for (String page : pages) {
            if (sb.length() > 0) {
                sb.append('>');
            }
            sb.append(page);
        }
        return sb.toString();
    }

    @Override public void onActivityResumed(Activity activity) { onPageShown(activity.getClass().getSimpleName()); }
    @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) { }
    @Override public void onActivityStarted(Activity activity) { }
    @Override public void onActivityPaused(Activity activity) { }
    @Override public void onActivityStopped(Activity activity) { }
    @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }
    @Override public void onActivityDestroyed(Activity activity) { }
}
