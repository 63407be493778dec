/*
 * On pause, stores the pause timestamp as the session time and ends page tracking for the named
 * activity.
 */
package com.calbedor.ums.tasks;

import android.content.Context;

import com.calbedor.ums.UmsAgent;
import com.calbedor.ums.common.CommonUtil;

public class OnPauseTask extends TaskRunnable {

    private final long mPauseTime;
    private final String mActivityName;

    public OnPauseTask(Context mContext, String mActivityName) {
        super(mContext);
        // Taken when the task is built, in epoch milliseconds, so the saved time is when the pause
        // happened rather than when the task runs.
        mPauseTime = System.currentTimeMillis();
        this.mActivityName = mActivityName;
    }

    @Override
    protected boolean checkTask() {
        return (this.mContext != null && this.mPauseTime != 0);
    }

    @Override
    protected void doTask() {

        CommonUtil.saveSessionTime(this.mContext, this.mPauseTime);
        if (mActivityName != null && !"".equals(mActivityName)) {
            UmsAgent.endTracPage(this.mContext, this.mActivityName);
        }

    }

}
