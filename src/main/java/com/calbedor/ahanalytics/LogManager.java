/*
 * Sends each log record either straight to upload or to on-disk storage, depending on whether the
 * device is on Wi-Fi, and uploads stored files on a timer. getInstance builds the single manager
 * plus a main-looper Handler. That Handler's MSG_SEND_LOGS message reschedules itself and then
 * calls postSavedLogs. postSavedLogs asks the LogDirManager for pending files and submits one
 * PostLogTask per file to a four-thread pool, which also runs WriteLogTask for saved records.
 * pendingPaths, guarded by the instance lock, stops a file from being submitted again until
 * PostLogTask calls onPostFinished for it.
 */
package com.calbedor.ahanalytics;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.calbedor.ahanalytics.bean.PostLogBean;
import com.calbedor.analytics.bean.WriteLogBean;
import com.calbedor.ahanalytics.storage.AnalyticLog;
import com.calbedor.ahanalytics.storage.LogDirManager;
import com.calbedor.ahanalytics.storage.NetworkUtil2;
import com.calbedor.ahanalytics.task.PostLogTask;
import com.calbedor.ahanalytics.task.WriteLogTask;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LogManager {
	public static final String TYPE_START = "log_start";
	public static final String TYPE_FLOW = "log_flow";
	public static final String TYPE_EVENT = "log_event";
	public static final String TYPE_ERROR = "log_error";
	public static final String TYPE_STRATEGY = "strategy";

	private static final String TAG = "LogManager";
	private static volatile LogManager instance;
	/**
	 * Period in seconds between uploads of stored logs; 0 stops the timer.
	 */
	private static final int DEFAULT_INTERVAL = 90;//默认90秒
	private static String logDirName = "analytic_logs";

	private int interval = DEFAULT_INTERVAL;
	/**
	 * Remembers the configured period, so leaving Wi-Fi can restore it after addLog2 has set
	 * interval to 0.
	 */
	private int lastInterval = DEFAULT_INTERVAL;
	private Context context;
	private ExecutorService executor;
	private HashMap<String, String> urls = new HashMap<String, String>();
	private LogDirManager logStore;
	/**
	 * Paths of stored files already handed to a PostLogTask and not yet reported back.
	 */
	private final Set<String> pendingPaths = new HashSet<String>();

	private static volatile Handler handler;
	private static final int MSG_SEND_LOGS = 101;
	/**
	 * Set when a send message is queued; addLog2 only schedules a send while it is false.
	 */
	private boolean timerRunning = false;

	private LogEncoder postListener;

	private LogManager(Context context) {
		this.context = context.getApplicationContext();
		logStore = new LogDirManager(this.context);
		File dir = this.context.getFilesDir();
		// Logs live in a folder named by logDirName under the app's files directory; setLogDir
		// only affects managers constructed after it.
		logStore.setLogDir(new File(dir, logDirName).getAbsolutePath());

		executor = Executors.newFixedThreadPool(4);

		initUrls();
	}

	public void initUrls() {
		urls.put(TYPE_START, "https://collector.example/App/start_log.ashx");
		urls.put(TYPE_FLOW, "https://collector.example/App/flow_log.ashx");
		urls.put(TYPE_EVENT, "https://collector.example/App/event_log.ashx");
		urls.put(TYPE_ERROR, "https://errorlog.example/applog/error");
		urls.put(TYPE_STRATEGY, "https://collector.example/App/strategy.ashx");
	}
	
	private void scheduleSend() {
		// Removing any queued message first keeps at most one send pending.
		handler.removeMessages(MSG_SEND_LOGS);
		if (interval == 0) {
			//不再定时上传了
			return;
		}
		timerRunning = true;
		// The period is in seconds, so the default 90 becomes a 90000 ms delay.
		handler.sendEmptyMessageDelayed(MSG_SEND_LOGS, interval * 1000);
		AnalyticLog.debug("checkMessage() MSG_SEND_LOGS = 101");
	}

	public void release() {
		handler.removeMessages(MSG_SEND_LOGS);
		executor.shutdown();
		// Clearing instance makes the next getInstance build a new manager with a new thread pool.
		instance = null;
	}

	public static LogManager getInstance(Context context) {
		if (context == null) {
			return null;
		}
		if (instance == null) {
			synchronized (LogManager.class) {
				if (instance == null) {
					LogManager created = new LogManager(context);
					// Bound to the main looper, so the periodic trigger runs on the main thread
					// while uploads run on the pool.
					handler = new Handler(context.getMainLooper()) {
						@Override
						public void handleMessage(Message msg) {
							super.handleMessage(msg);
							if (msg.what == MSG_SEND_LOGS) {
								// Queues the next tick before posting, so the timer keeps going
								// while this batch is submitted.
								instance.scheduleSend();
								AnalyticLog.debug("LogManager定时上传一次");
								instance.postSavedLogs();
							}
						}
					};
					instance = created;
				}
			}
		}
		return instance;
	}

	// 添加日志
	public void addLog2(String type, String log) {
		// On Wi-Fi the timer is treated as off and each record is uploaded at once; on mobile the
		// remembered period returns and the timer starts if idle.
		if (NetworkUtil2.isWifi(context)) {//wifi网
			interval = 0;
			timerRunning = false;
		} else {//移动网络
			interval = lastInterval;
			if (!timerRunning) {
				scheduleSend();
			}
		}
		AnalyticLog.debug("addLog() mInterval = " + interval);
		// A positive period means batching: the record is written to disk for the next tick;
		// otherwise it is posted at once with no path and its raw content.
		if (interval > 0) {
			saveLog(new WriteLogBean(type, log));
		} else {
			postLog(new PostLogBean(type, null, log));
		}
	}

	// 上传单个日志，正在上传的文件不再重复提交
	private synchronized void postLog(PostLogBean bean) {
		// A null or empty path never matches, so real-time posts are not filtered; a stored file
		// already in flight is skipped.
		for (String path : pendingPaths) {
			if (!TextUtils.isEmpty(path) && path.equals(bean.path)) {
				return;
			}
		}
		if (!executor.isShutdown()) {
			executor.submit(new PostLogTask(instance, bean));
		}
		pendingPaths.add(bean.path);
	}

	public synchronized void postSavedLogs() {
		// Maps each log type, used as the key, to the file paths waiting to be sent.
		HashMap<String, List<String>> collection = logStore.collectPendingFiles();
		if (collection == null || collection.size() == 0) {
        	return;
        }
		for(String key:collection.keySet()){
		    List<String> logs = collection.get(key);
		    if (logs != null && logs.size() > 0) {
		    	AnalyticLog.debug("LogManager开始上传日志 key = " + key);
		        for (String log : logs) {
		    		// Stored files are posted with a path and no content, which makes PostLogTask
		    		// read the file instead.
		    		postLog(new PostLogBean(key, log, null));
		        }
		    }
		}
	}

	// 保存日志
	private void saveLog(WriteLogBean bean) {
		if (!executor.isShutdown()) {
			executor.submit(new WriteLogTask(logStore, bean));
		}
	}

	// 添加日志上传间隔
	public void setInterval2(int interval) {
		// Sets both the current and the remembered period, then restarts the timer; 0 cancels it.
		this.interval = interval;
		this.lastInterval = interval;
		AnalyticLog.debug("setInterval() mInterval = " + this.interval);
		AnalyticLog.debug("setInterval() mLastInterval = " + this.lastInterval);
		scheduleSend();
	}

	public synchronized void onPostFinished(String path) {
		// Frees the path so a later postSavedLogs can submit the file again if it still exists.
		pendingPaths.remove(path);
	}

	public void setUrl(String type, String url) {
		urls.put(type, url);
	}

	public void setUrls(Map<String, String> urlMap) {
		urls.putAll(urlMap);
	}

	/**
	 * Returns the live map; PostLogTask looks up its upload URL here by log type.
	 */
	public HashMap<String, String> getUrls() {
		return urls;
	}

	public LogDirManager getLogStore() {
		return logStore;
	}

	public void setLogDir(String dir) {
		logDirName = dir;
	}

	public void setPostListener(LogEncoder listener) {
		// Only the first non-null encoder is kept; later calls are ignored.
		if (postListener == null) {
			this.postListener = listener;
		}
	}

	public LogEncoder getPostListener() {
		return postListener;
	}
}
