// Stand-in for Tencent Tinker's Tinker class, written from this project's callers (PatchManager).
// Hot patching is not rebuilt: nothing installs Tinker in this build.
package com.tencent.tinker.lib.tinker;

import android.content.Context;

/**
 * Per-process Tinker handle. This build has no patch installer, so {@link #isTinkerInstalled()}
 * is false and callers skip patch work.
 */
public class Tinker {
    private static Tinker sInstance;

    private final Context context;

    private Tinker(Context context) {
        this.context = context;
    }

    /** Returns the process-wide handle, created on first use from the application context. */
    public static synchronized Tinker with(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context must not be null");
        }
        if (sInstance == null) {
            sInstance = new Tinker(context.getApplicationContext());
        }
        return sInstance;
    }

    /** Always false: this build has no patch installer, so Tinker is never installed. */
    public static boolean isTinkerInstalled() {
        return false;
    }

    public Context getContext() {
        return context;
    }
}
