/*
 * Runnable that appends one WriteLogBean to the log store through LogFileHandle.addLog on a
 * background-priority thread. It encodes the content as UTF-8 and falls back to the platform
 * charset only if UTF-8 is unsupported.
 */
package com.calbedor.analytics.task;

import android.os.Process;

import com.calbedor.analytics.bean.WriteLogBean;
import com.calbedor.analytics.utils.LogFileHandle;
import com.calbedor.analytics.utils.LogUtil;

import java.io.UnsupportedEncodingException;

public class WriteTask implements Runnable {
    private LogFileHandle mFileHandle;
    private WriteLogBean mLogBean;

    public WriteTask(LogFileHandle fileHandle, WriteLogBean param) {
        this.mFileHandle = fileHandle;
        this.mLogBean = param;
    }

    @Override
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        try {
            LogUtil.d("\u4fdd\u5b58\u65e5\u5fd7\u5f00\u59cb");
            mFileHandle.addLog(mLogBean.content.getBytes("utf-8"), mLogBean.type);
        } catch (UnsupportedEncodingException e) {
            mFileHandle.addLog(mLogBean.content.getBytes(), mLogBean.type);
        }
        LogUtil.d("\u4fdd\u5b58\u65e5\u5fd7\u7ed3\u675f");
    }
}
