package com.calbedor.ums.task;

import android.content.Context;

import com.calbedor.ums.common.ImeiUtil;

/**
 * The periodic refresh (UmsAgent's base-info timer): the values that change while the app runs
 * and the last known location.
 */
public class RefreshBaseInfoTask extends AbstractTask {

    public RefreshBaseInfoTask(Context c) {
        super(c);
    }

    @Override
    protected boolean canRun() {
        return context != null;
    }

    @Override
    protected void doTask() {
        BaseInfoTask.refreshVolatileInfo(context);
        ImeiUtil.updateLastLocation(context);
    }

    @Override
    public void doCache() {
        BaseInfoTask.refreshVolatileInfo(context);
    }
}
