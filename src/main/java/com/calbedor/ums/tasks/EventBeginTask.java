/*
 * Records the start of a named event on an activity, with optional parameters, through
 * EventController.recordStartTime. The start time is taken when the task is built, not when doTask
 * runs, so a delay before running does not shift it.
 */
package com.calbedor.ums.tasks;

import android.content.Context;

import com.calbedor.ums.common.TimeUtil;
import com.calbedor.ums.controller.EventController;

import java.util.HashMap;

public class EventBeginTask extends TaskRunnable {
	private final String mEventId;
	private final String mActivity;
	private final HashMap<String, String> mParams;
	private final String mStartTime;

	public EventBeginTask(Context mContext, String mEventId,
			String mActivity, HashMap<String, String> mParams) {
		super(mContext);
		this.mEventId = mEventId;
		this.mActivity = mActivity;
		this.mParams = mParams;
		this.mStartTime = TimeUtil.getPostFormatTime();
	}

	@Override
	protected boolean checkTask() {
		// The id, activity and start time must be non-null and non-empty; mParams is not checked
		// and may be null.
		return (this.mContext != null && this.mEventId != null
				&& !"".equals(mEventId) && this.mActivity != null
				&& !"".equals(mActivity) && this.mStartTime != null && !""
					.equals(this.mStartTime));
	}

	@Override
	protected void doTask() {
		EventController.recordStartTime(this.mContext, this.mEventId,
				this.mActivity, this.mParams, this.mStartTime);
	}
}
