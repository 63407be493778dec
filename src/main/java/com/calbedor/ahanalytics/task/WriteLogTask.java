/*
 * Runnable that LogManager submits to its pool; it appends one record's content, as UTF-8 bytes,
 * to the LogDirManager under the record's type.
 */
package com.calbedor.ahanalytics.task;

import android.os.Process;

import com.calbedor.analytics.bean.WriteLogBean;
import com.calbedor.ahanalytics.storage.AnalyticLog;
import com.calbedor.ahanalytics.storage.LogDirManager;

import java.io.UnsupportedEncodingException;

public class WriteLogTask implements Runnable {
	private LogDirManager logStore;
	private WriteLogBean logBean;

	public WriteLogTask(LogDirManager logStore, WriteLogBean logBean) {
		this.logStore = logStore;
		this.logBean = logBean;
	}

	@Override
	public void run() {
		// 设置自己为后台线程
		Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
		try {
			AnalyticLog.debug("保存日志开始");
			logStore.writeRecord(logBean.content.getBytes("utf-8"), logBean.type);
		} catch (UnsupportedEncodingException e) {
			// Falls back to the platform's default charset only if UTF-8 is reported as
			// unsupported.
			logStore.writeRecord(logBean.content.getBytes(), logBean.type);
		}
		AnalyticLog.debug("保存日志结束");
	}
}
