package com.calbedor.ums.tasks;

import android.content.Context;

import com.calbedor.ums.common.LogUtil;

/**
 * One job of the old SDK generation: it runs only when checkTask accepts its parameters; a failure
 * is logged, so one bad record does not stop the jobs after it.
 */
public abstract class TaskRunnable implements Runnable {

    protected final Context mContext;

    protected TaskRunnable(Context mContext) {
        this.mContext = mContext;
    }

    protected abstract boolean checkTask();

    protected abstract void doTask();

    @Override
    public void run() {
        if (!checkTask()) {
            LogUtil.info("UMS_Agent", getClass().getSimpleName() + " skipped: missing parameters");
            return;
        }
        try {
            doTask();
        } catch (Exception e) {
            LogUtil.error("UMS_Agent", getClass().getSimpleName() + " failed", e);
        }
    }
}
