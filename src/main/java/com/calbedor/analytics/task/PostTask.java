/*
 * Uploads one log entry on a background thread, taking the target URL from the manager's map of
 * log types. When a file path is set, it reads the stored LogFile and lets the OnPostLogListener
 * turn it into request bytes. It posts those bytes and deletes the file only when the server
 * answers "1", then calls manager.remove for the path. When no path is set, it wraps the in-memory
 * content as a one-entry LogFile and posts it the same way. If the answer is anything but "1", it
 * writes the content back through saveLog.
 */
package com.calbedor.analytics.task;

import android.os.Process;
import android.text.TextUtils;

import com.calbedor.analytics.LogManager;
import com.calbedor.analytics.OnPostLogListener;
import com.calbedor.analytics.bean.PostLogBean;
import com.calbedor.analytics.utils.HttpUtil;
import com.calbedor.analytics.utils.LogFile;
import com.calbedor.analytics.utils.LogFileHandle;
import com.calbedor.analytics.utils.LogUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class PostTask implements Runnable {
    private PostLogBean mPostLogBean;
    private LogManager manager;

    public PostTask(LogManager manager, PostLogBean param) {
        this.manager = manager;
        this.mPostLogBean = param;
    }

    @Override
    public void run() {
        // Lowers this worker thread's priority so the upload competes less with foreground work.
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        postData();
    }

    private void postData() {
        // Every step needs the manager; when it is null the task does nothing.
        if (manager != null) {
            String url = manager.getLogTypes().get(mPostLogBean.type);
            LogFileHandle logFileHandle = manager.getLogFileHandle();
            OnPostLogListener postListener = manager.getOnPostLogListener();
            if (!TextUtils.isEmpty(mPostLogBean.path)) {
                if (postListener != null) {
                    LogFile logFile = logFileHandle.logFile(mPostLogBean.path);
                    byte[] bytes = postListener.postData(mPostLogBean.type, logFile);
                    // If the listener returns null or empty bytes, nothing is sent, and the file
                    // and the manager's record of the path are both left as they were.
                    if (bytes != null && bytes.length != 0) {
                        LogUtil.d("\u6309\u7167\u7b56\u7565\u5f00\u59cb\u4e0a\u4f20");
                        String response = HttpUtil.postData(url, bytes);
                        LogUtil.d("uploadOnStrategy() response = " + response);
                        if (TextUtils.isEmpty(response) || !("1".equals(response))) {
                            LogUtil.d("\u6309\u7167\u7b56\u7565\u4e0a\u4f20\u5931\u8d25\u4e86--> \u65e5\u5fd7\u7c7b\u578b = " + mPostLogBean.type);
                        } else { // 成功以后，删除这个文件
                            boolean flag = logFileHandle.removeLogFile(mPostLogBean.path);
                            LogUtil.d("\u6309\u7167\u7b56\u7565\u4e0a\u4f20\u6210\u529f\uff0c\u5220\u9664\u6587\u4ef6path = " + mPostLogBean.path + " \u72b6\u6001flag= " + flag);
                        }
                        // Runs after success and failure alike, while the file itself is deleted
                        // only on success.
                        manager.remove(mPostLogBean.path);
                    }
                }
            } else {// 没有文件路径时，直接实时上传
                LogUtil.d("\u5f00\u59cb\u5b9e\u65f6\u4e0a\u4f20");
                LogFile logFile = new LogFile();
                List<byte[]> logFiles = new ArrayList<byte[]>();
                try {
                    // Encodes as UTF-8, as saveLog and WriteTask do; the platform-default fallback
                    // runs only if that charset is unsupported.
                    logFiles.add(mPostLogBean.content.getBytes("utf-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    logFiles.add(mPostLogBean.content.getBytes());
                }
                logFile.setLogs(logFiles);
                // Without a listener, the real-time content is neither sent nor saved.
                if (postListener != null) {
                    byte[] bytes = postListener.postData(mPostLogBean.type, logFile);
                    if (bytes != null && bytes.length != 0) {
                        String response = HttpUtil.postData(url, bytes);
                        LogUtil.d("uploadOnStrategy() response = " + response);
                        if (TextUtils.isEmpty(response) || !("1".equals(response))) {
                            // A failed real-time upload is written to the log store through
                            // addLog, so the content is kept.
                            saveLog();
                            LogUtil.d("\u5b9e\u65f6\u4e0a\u4f20\u5931\u8d25--> \u65e5\u5fd7\u7c7b\u578b = " + mPostLogBean.type);
                        } else if (TextUtils.isEmpty(response) || !("1".equals(response))) {
                            saveLog();
                        } else { // 成功
                            LogUtil.d("\u5b9e\u65f6\u4e0a\u4f20\u6210\u529f \u65e5\u5fd7\u7c7b\u578b = " + mPostLogBean.type);
                        }
                    }
                }
            }
        }
    }

    private void saveLog() {
        if (manager != null) {
            LogFileHandle logFileHandle = manager.getLogFileHandle();
            try {
                logFileHandle.addLog(mPostLogBean.content.getBytes("utf-8"), mPostLogBean.type);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                logFileHandle.addLog(mPostLogBean.content.getBytes(), mPostLogBean.type);
            }
        }
    }
}
