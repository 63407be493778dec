/*
 * Reports the end of a named event for an activity by building an EventInfo and posting it through
 * EventController.postEventInfo. The end time is fixed when the task is built, and the location
 * flag is passed through unchanged.
 */
package com.calbedor.ums.tasks;

import android.content.Context;

import com.calbedor.ums.common.TimeUtil;
import com.calbedor.ums.controller.EventController;
import com.calbedor.ums.objects.EventInfo;

public class EventEndTask extends TaskRunnable {
	private final String mEventId;
	private final String mActivity;
	private final String mEndTime;
	private final boolean mLocation;

	public EventEndTask(Context mContext, String mEventId,
			String mActivity, boolean location) {
		super(mContext);
		this.mEventId = mEventId;
		this.mActivity = mActivity;
		this.mEndTime = TimeUtil.getPostFormatTime();
		this.mLocation = location;
	}

	@Override
	protected boolean checkTask() {

		// The id, activity and end time must each be non-null and non-empty, as in the begin task.
		return (this.mContext != null && this.mEventId != null
				&& !"".equals(mEventId) && this.mActivity != null
				&& !"".equals(mActivity) && this.mEndTime != null && !""
				.equals(this.mEndTime));
	}

	@Override
	protected void doTask() {
		EventInfo eventInfo = new EventInfo(this.mContext, this.mEventId,
				this.mActivity, true, this.mEndTime, this.mLocation);
		EventController.postEventInfo(this.mContext, eventInfo);
	}
}
