package com.calbedor.ums.task;

import android.content.Context;

import com.calbedor.ums.common.LogUtil;

/**
 * A UMS record job. run checks its parameters, then stores the record with doTask while the app is
 * online; once the process is going down (online false) it writes the record to the disk cache with
 * doCache instead.
 */
public abstract class AbstractTask implements Runnable {

    /** Cleared by UmsAgent.onKillProcess. */
    public static volatile boolean online = true;

    protected final Context context;

    protected AbstractTask(Context c) {
        this.context = c;
    }

    protected abstract boolean canRun();

    protected abstract void doTask();

    public abstract void doCache();

    @Override
    public void run() {
        if (!canRun()) {
            LogUtil.log("UMS_Agent", getClass().getSimpleName() + " skipped: missing parameters");
            return;
        }
        try {
            if (online) {
                doTask();
            } else {
                doCache();
            }
        } catch (Exception e) {
            LogUtil.logError("UMS_Agent", getClass().getSimpleName() + " failed", e);
        }
    }
}
