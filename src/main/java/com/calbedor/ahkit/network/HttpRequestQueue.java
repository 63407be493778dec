package com.calbedor.ahkit.network;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

/**
 * The one Volley queue that every {@link HttpRequest} goes through. The application sets its
 * context at start; the queue is made on first use.
 */
public class HttpRequestQueue {
    private static Context sContext;
    private static RequestQueue sQueue;

    public static synchronized void setApplicationContext(Context context) {
        if (context != null) {
            sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    public static synchronized Context getApplicationContext() {
        return sContext;
    }

    /** Returns the queue, made from the application context (or the given one when none was set). */
    public static synchronized RequestQueue getQueue(Context fallback) {
        if (sQueue == null) {
            Context context = sContext;
            if (context == null && fallback != null) {
                setApplicationContext(fallback);
                context = sContext;
            }
            if (context == null) {
                context = com.calbedor.ahnetwork.AppHolder.getContext();
            }
            if (context == null) {
                throw new IllegalStateException("HttpRequestQueue.setApplicationContext was not called");
            }
            // Volley.newRequestQueue's set-up, on HttpURLConnection only (no legacy Apache client)
            sQueue = new RequestQueue(new DiskBasedCache(new File(context.getCacheDir(), "volley")),
                    new BasicNetwork(new HurlStack()));
            sQueue.start();
        }
        return sQueue;
    }
}
