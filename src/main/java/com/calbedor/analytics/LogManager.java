/*
 * Process-wide singleton that routes each JSON log, keyed by log type, either to an immediate
 * upload or to a file under the app's files directory. On Wi-Fi every log is posted at once.
 * Otherwise logs are written to storage, and a main-thread Handler flushes all stored files every
 * interval seconds. Uploads and writes run as PostTask and WriteTask on a four-thread pool, and
 * paths already being uploaded are tracked so the same file is not queued twice at once. release
 * tears the instance down, so getManager builds a fresh one.
 */
package com.calbedor.analytics;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.calbedor.analytics.bean.PostLogBean;
import com.calbedor.analytics.bean.WriteLogBean;
import com.calbedor.analytics.task.PostTask;
import com.calbedor.analytics.task.WriteTask;
import com.calbedor.analytics.utils.LogFileHandle;
import com.calbedor.analytics.utils.LogUtil;
import com.calbedor.analytics.utils.NetworkUtil;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LogManager {

	public static final String LOG_CACHE_DIRECTORY_START = "log_start"; // start目录
	public static final String LOG_CACHE_DIRECTORY_BROWSE = "log_flow"; // flow目录
	public static final String LOG_CACHE_DIRECTORY_ERROR = "log_error"; // error目录
	public static final String LOG_CACHE_DIRECTORY_EVENT = "log_event"; // event目录
	public static final String LOG_CACHE_DIRECTORY_STRATEGY = "strategy"; // strategy目录
	private static final String TAG = "LogManager";
	private static final int MSG_SEND_LOGS = 101;
	/**
	 * Seconds between timed flushes when not on Wi-Fi.
	 */
	private static final int INTERVAL_DEFAULT = 90;
	private static String sRootKey = "analytic_logs";

	private int mInterval = INTERVAL_DEFAULT;
	/**
	 * Interval chosen through setInterval; restored when leaving Wi-Fi, because Wi-Fi forces
	 * mInterval to 0.
	 */
	private int mLastInterval = INTERVAL_DEFAULT;
	private HashMap<String, String> mLogTypes = new HashMap<String, String>();
	private Context mContext;
	private LogFileHandle mLogFileHandle;
	private static volatile LogManager sManager;
	private static Handler mHandler;
	/**
	 * Paths of files whose upload is in flight; guarded by this object's lock.
	 */
	private final Set<String> mLogPaths = new HashSet<String>();
	private OnPostLogListener mOnPostLogListener;
	/**
	 * True once a timed flush is scheduled, so addLog does not reschedule on every call.
	 */
	private boolean mMessageRunning = false;
	private ExecutorService mExecutorService;
	
	private LogManager(Context context) {
		mContext = context.getApplicationContext();
		mLogFileHandle = new LogFileHandle(mContext);
		File dir = mContext.getFilesDir();
		File rootFile = new File(dir, sRootKey);
		mLogFileHandle.setRootPath(rootFile.getAbsolutePath());
		mExecutorService = Executors.newFixedThreadPool(4);
		initLogTypes();
	}

	public void initLogTypes() {
		/**
		 * 正式环境地址
		 */
		mLogTypes.put(LOG_CACHE_DIRECTORY_START,"https://stats.example/App/start_log.ashx");
		mLogTypes.put(LOG_CACHE_DIRECTORY_BROWSE,"https://stats.example/App/flow_log.ashx");
		mLogTypes.put(LOG_CACHE_DIRECTORY_EVENT,"https://stats.example/App/event_log.ashx");
		mLogTypes.put(LOG_CACHE_DIRECTORY_ERROR,"https://stats.example/App/error_log.ashx");
		mLogTypes.put(LOG_CACHE_DIRECTORY_STRATEGY,"https://stats.example/App/strategy.ashx");
	}

	private void checkMessage() {
		mHandler.removeMessages(MSG_SEND_LOGS);
		// Zero means post immediately, so no timer is scheduled; e.g. an interval of 90 gives a
		// 90000 ms delay.
		if (mInterval != 0) {
			mMessageRunning = true;
			mHandler.sendEmptyMessageDelayed(MSG_SEND_LOGS, mInterval * 1000);
			LogUtil.d("checkMessage() MSG_SEND_LOGS = " + MSG_SEND_LOGS);
		}

	}

	public void release() {
		mHandler.removeMessages(MSG_SEND_LOGS);
		mExecutorService.shutdown();
		// Clearing the singleton makes the next getManager create a new manager, handler and pool.
		sManager = null;
	}

	public static LogManager getManager(Context context) {
		if (context == null){
			return null;
		}
		if (sManager == null) {
			synchronized (LogManager.class) {
				if (sManager == null) {
					LogManager manager = new LogManager(context);
					// The handler is static and tied to the main looper; each tick reschedules
					// first and then flushes, so the timer keeps repeating.
					mHandler = new Handler(context.getMainLooper()) {
						@Override
						public void handleMessage(Message msg) {
							super.handleMessage(msg);
							if (msg.what == MSG_SEND_LOGS) {
								sManager.checkMessage();
								LogUtil.d("LogManager定时上传一次");
								sManager.postAll();
							}
						}
					};
					sManager = manager;
				}
			}
		}
		return sManager;
	}

	public void addLog(String key, String json) {
		if(NetworkUtil.isWifi(mContext)){
			mInterval = 0;
			mMessageRunning = false;
		}else{
			mInterval = mLastInterval;
			if(!mMessageRunning){
				checkMessage();
			}
		}
		LogUtil.d("addLog() mInterval = " + mInterval);
		// With interval 0 the JSON is posted directly with no file path; otherwise it is written
		// to storage for the next flush.
		if (mInterval <= 0) {
			PostLogBean mLog = new PostLogBean(key, null, json);
			postData(mLog);
		} else {
			WriteLogBean wBean = new WriteLogBean(key, json);
			makeStorage(wBean);
		}
	}

	private synchronized void postData(PostLogBean mLog) {
		// A request for a path already in flight is dropped; null or empty paths, as used by
		// direct posts, never match.
		for (String str : mLogPaths) {
			if (!TextUtils.isEmpty(str)) {
				/**
				 * 当前任务列表中存在相同路径的任务，取消新添加的任务
				 */
				if (str.equals(mLog.path)) {
					return;
				}
			}
		}
		if (!mExecutorService.isShutdown()) {
			mExecutorService.submit(new PostTask(sManager, mLog));
		}
		mLogPaths.add(mLog.path);
	}

	public synchronized void postAll() {
		// postLogs returns stored file paths grouped by log type, and each path becomes its own
		// upload.
		HashMap<String, List<String>> overPaths = mLogFileHandle.postLogs();
		if (overPaths != null && overPaths.size() != 0) {
			Set<String> keys = overPaths.keySet();
			for (String key : keys) {
				List<String> paths = overPaths.get(key);
				if (paths != null && paths.size() > 0) {
					LogUtil.d("LogManager开始上传日志 key = " + key);
					for (String str : paths) {
						PostLogBean mLog = new PostLogBean(key, str, null);
						postData(mLog);
					}
				}
			}
		}
	}

	private void makeStorage(WriteLogBean wBean) {
		if (!mExecutorService.isShutdown()) {
			mExecutorService.submit(new WriteTask(mLogFileHandle, wBean));
		}
	}

	public void setInterval(int t) {
		mInterval = t;
		mLastInterval = t;
		LogUtil.d("setInterval() mInterval = " + mInterval);
		LogUtil.d("setInterval() mLastInterval = " + mLastInterval);
		checkMessage();
	}

	/**
	 * 从上传中的文件列表中删除一个上传中的文件的路径
	 * 
	 * @param path
	 */
	public synchronized void remove(String path) {
		mLogPaths.remove(path);
	}

	/**
	 * 添加一种日志类型的Post方式
	 * 
	 * @param key
	 * @param url
	 */
	public void addLogType(String key, String url) {
		mLogTypes.put(key, url);
	}

	/**
	 * 添加多种日志类型的Post方式
	 * 
	 * @param urls
	 */
	public void addLogs(Map<String, String> urls) {
		mLogTypes.putAll(urls);
	}

	public HashMap<String, String> getLogTypes() {
		return mLogTypes;
	}

	public LogFileHandle getLogFileHandle() {
		return mLogFileHandle;
	}

	/**
	 * 修改根目录
	 * 
	 * @param dirName
	 */
	public void setLogDir(String dirName) {
		// Static and read only in the constructor, so it affects only managers created after this
		// call.
		sRootKey = dirName;
	}

	/**
	 * 设置post时需要的post事件接口监听器
	 * 
	 * @param listener
	 */
	public void setOnPostLogListener(OnPostLogListener listener) {
		// Only the first listener is kept; later calls are ignored until a new manager is built.
		if (mOnPostLogListener == null) {
			this.mOnPostLogListener = listener;
		}
	}

	public OnPostLogListener getOnPostLogListener() {
		return mOnPostLogListener;
	}
}
