package com.calbedor.ahkit.network;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

/**
 * The context a request belongs to. Requests made with it are tagged with it, and their results
 * are dropped once the Activity behind it is finishing.
 */
public class HttpContextWrapper extends ContextWrapper {

    public HttpContextWrapper(Context base) {
        super(base);
    }

    /** True when the wrapped context is an Activity that is finishing or gone. */
    public boolean isFinishing() {
        Context base = getBaseContext();
        if (base instanceof Activity) {
            Activity activity = (Activity) base;
            return activity.isFinishing() || activity.isDestroyed();
        }
        return false;
    }
}
