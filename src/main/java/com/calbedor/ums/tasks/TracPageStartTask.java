/*
 * Starts tracking of a page by recording the activity name and a start time, taken when the task
 * is built, through ActivityController.recordStartTime.
 */
package com.calbedor.ums.tasks;

import android.content.Context;

import com.calbedor.ums.common.TimeUtil;
import com.calbedor.ums.controller.ActivityController;

public class TracPageStartTask extends TaskRunnable {
    private final String mActivity;
    private final String mStartTime;

    public TracPageStartTask(Context mContext, String mActivity) {
        super(mContext);
        this.mActivity = mActivity;
        this.mStartTime = TimeUtil.getPostFormatTime();
    }

    @Override
    protected boolean checkTask() {
        // As in the end task, a null or whitespace-only name or start time is rejected.
        return (this.mContext != null && this.mActivity != null
                && !"".equals(this.mActivity.trim()) && this.mStartTime != null && !""
                    .equals(this.mStartTime.trim()));
    }

    @Override
    protected void doTask() {
        ActivityController.recordStartTime(this.mContext, this.mActivity,
                this.mStartTime);
    }
}
