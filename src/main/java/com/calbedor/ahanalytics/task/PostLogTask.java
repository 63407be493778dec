/*
 * Sends one log and runs on LogManager's thread pool. A bean with a path is a stored file: it is
 * opened through the LogDirManager, encoded by the manager's LogEncoder and uploaded to the URL
 * for its type. That file is deleted when the server answers "1", and each branch ends by
 * releasing its path through onPostFinished. A bean without a path carries raw content, which is
 * wrapped as one UTF-8 record, encoded and uploaded, and goes to saveForRetry when the answer is
 * not "1". Nothing is uploaded while no encoder is set.
 */
package com.calbedor.ahanalytics.task;

import android.os.Process;
import android.text.TextUtils;

import com.calbedor.ahanalytics.LogEncoder;
import com.calbedor.ahanalytics.LogManager;
import com.calbedor.ahanalytics.bean.PostLogBean;
import com.calbedor.ahanalytics.storage.AnalyticLog;
import com.calbedor.ahanalytics.storage.LogDirManager;
import com.calbedor.ahanalytics.storage.LogUploader;
import com.calbedor.ahanalytics.storage.MlogFile;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class PostLogTask implements Runnable {
	private LogManager logManager;
	private PostLogBean postBean;

	public PostLogTask(LogManager logManager, PostLogBean postBean) {
		this.logManager = logManager;
		this.postBean = postBean;
	}

	@Override
	public void run() {
		// 设置自己为后台线程
		Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
		upload();
	}

	private void upload() {
		if (logManager == null) {
			return;
		}
		// The URL comes from the manager's map by log type; an unknown type yields null.
		String url = logManager.getUrls().get(postBean.type);
		final LogDirManager logStore = logManager.getLogStore();
		final LogEncoder listener = logManager.getPostListener();
		// Stored files are sent only when an encoder is set; otherwise the path leaves the pending
		// set, so a later run tries it again.
		if (!TextUtils.isEmpty(postBean.path)) {//跟随策略先传存储的日志
			if (listener != null) {
            	MlogFile mlogFile = logStore.openFile(postBean.path);
            	byte[] bytesData = listener.encode(postBean.type, mlogFile);
            	// An empty encoding leaves the file on disk and only releases its path.
            	if (bytesData == null || bytesData.length == 0) {
            		logManager.onPostFinished(postBean.path);
    				return;
    			}
				AnalyticLog.debug("按照策略开始上传");
                LogUploader.uploadBytes(url, bytesData, new LogUploader.UploadCallback() {
                    @Override
                    public void onResult(String responseJson) {
                    	AnalyticLog.debug("uploadOnStrategy() response = " + responseJson);
                    	// Only a body of exactly "1" counts as success; anything else keeps the
                    	// file for a later tick.
                    	if (!TextUtils.isEmpty(responseJson) && "1".equals(responseJson)) {
                        	boolean flag = logStore.deleteFile(postBean.path);
        					AnalyticLog.debug("按照策略上传成功，删除文件path = " + postBean.path + " 状态flag= " + flag);
                    	} else {
        					AnalyticLog.debug("按照策略上传失败了--> 日志类型 = " + postBean.type);
                    	}
                    	logManager.onPostFinished(postBean.path);
                    }
                });
			} else {
				logManager.onPostFinished(postBean.path);
			}
		} else {
			AnalyticLog.debug("开始实时上传");
			// 实时上传
			MlogFile mlogFile = new MlogFile();
			List<byte[]> datas = new ArrayList<byte[]>();
			try {
				datas.add(postBean.content.getBytes("utf-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				datas.add(postBean.content.getBytes());
			}
			mlogFile.setRecords(datas);
			if (listener != null) {
            	byte[] bytesData = listener.encode(postBean.type, mlogFile);
            	// Here an empty encoding drops the record without saving it for retry.
            	if (bytesData == null || bytesData.length == 0) {
    				return;
    			}
                LogUploader.uploadBytes(url, bytesData, new LogUploader.UploadCallback() {
                    @Override
                    public void onResult(String responseJson) {
                    	AnalyticLog.debug("uploadOnStrategy() response = " + responseJson);
                    	if (!TextUtils.isEmpty(responseJson) && "1".equals(responseJson)) {
                    		if (!TextUtils.isEmpty(responseJson) && "1".equals(responseJson)) {
            					AnalyticLog.debug("实时上传成功 日志类型 = " + postBean.type);
                    		} else {
            					saveForRetry();
                    		}
                    	} else {
        					saveForRetry();
        					AnalyticLog.debug("实时上传失败--> 日志类型 = " + postBean.type);
                    	}
                    }
                });
			}
		}
	}

	private void saveForRetry() {
		if (logManager == null) {
			return;
		}
		LogDirManager logStore = logManager.getLogStore();
		if (AnalyticLog.enabled) {
			logStore.deleteFile(postBean.path);
		} else {
			try {
				// Writes the content back as a stored record of its type, so a later postSavedLogs
				// sends it as a file.
				logStore.writeRecord(postBean.content.getBytes("utf-8"), postBean.type);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				logStore.writeRecord(postBean.content.getBytes(), postBean.type);
			}
		}
	}
}
