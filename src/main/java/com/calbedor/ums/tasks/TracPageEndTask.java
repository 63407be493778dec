/*
 * Ends tracking of a page by building an ActivityInfo from the activity name and an end time fixed
 * when the task is built, then posting it through ActivityController.
 */
package com.calbedor.ums.tasks;

import android.content.Context;

import com.calbedor.ums.common.TimeUtil;
import com.calbedor.ums.controller.ActivityController;
import com.calbedor.ums.objects.ActivityInfo;

public class TracPageEndTask extends TaskRunnable {
    private final String mActivity;
    private final String mEndTime;

    public TracPageEndTask(Context mContext, String mActivity) {
        super(mContext);
        this.mActivity = mActivity;
        this.mEndTime = TimeUtil.getPostFormatTime();
    }

    @Override
    protected boolean checkTask() {
        // Values are trimmed before the empty test, so a name of only spaces, such as "  ", is
        // rejected.
        return (this.mContext != null && this.mActivity != null
                && !"".equals(this.mActivity.trim()) && this.mEndTime != null && !""
                    .equals(this.mEndTime.trim()));
    }

    @Override
    protected void doTask() {
        ActivityInfo activityInfo = new ActivityInfo(this.mContext,
        		this.mActivity, this.mEndTime);
        ActivityController.postActivityInfo(this.mContext, activityInfo);
    }

}
