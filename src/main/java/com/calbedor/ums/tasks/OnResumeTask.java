/*
 * On resume, sets the report policy from connectivity, uploads logs kept while offline, posts
 * client data and starts page tracking for the activity.
 */
package com.calbedor.ums.tasks;

import android.content.Context;

import com.calbedor.ums.UmsAgent;
import com.calbedor.ums.common.ImeiUtil;
import com.calbedor.ums.controller.ClientController;

public class OnResumeTask extends TaskRunnable {

	private final String mActivityName;

	public OnResumeTask(Context mContext, String mActivityName) {
		super(mContext);
		this.mActivityName = mActivityName;
	}

	@Override
	protected boolean checkTask() {
		return this.mContext != null;
	}

	@Override
	protected void doTask() {
		if (ImeiUtil.isInternetAvailable(this.mContext)) {
			UmsAgent.setDefaultReportPolicy(this.mContext, 1);
			// 联网重试FilePost.log文件
			if (UmsAgent.isPostFile) {
				ClientController.uploadAllLog(this.mContext);
				// The flag set while offline is cleared after one upload, so logs are uploaded
				// again only after another offline resume.
				UmsAgent.isPostFile = false;
			}
		} else {
			// 无网设置缓存起来
			UmsAgent.setDefaultReportPolicy(this.mContext, 0);
			UmsAgent.isPostFile = true;
		}
		UmsAgent.postClientData(this.mContext);
		UmsAgent.startTracPage(this.mContext, this.mActivityName);
	}
}
