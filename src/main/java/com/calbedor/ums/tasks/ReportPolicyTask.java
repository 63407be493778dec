/*
 * Saves the report policy mode through CommonUtil; only modes 0 and 1 are stored, and any other
 * value is ignored. OnResumeTask passes 1 when online and 0 when offline.
 */
package com.calbedor.ums.tasks;

import android.content.Context;

import com.calbedor.ums.common.CommonUtil;

public class ReportPolicyTask extends TaskRunnable {
	private final int mReportMode;

	public ReportPolicyTask(Context mContext, int mReportMode) {
		super(mContext);
		this.mReportMode = mReportMode;
	}

	@Override
	protected boolean checkTask() {
		return this.mContext != null;
	}

	@Override
	protected void doTask() {
		if (mReportMode == 0
				|| mReportMode == 1) {
			CommonUtil.setReportPolicyMode(this.mContext, this.mReportMode);
		}
	}
}
