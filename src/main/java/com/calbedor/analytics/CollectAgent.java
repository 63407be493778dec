/*
 * Static facade that turns app lifecycle, page-flow, event and error calls into log beans and
 * hands their JSON to the LogManager singleton, keyed by log type. onResume and onPause track
 * visible Activity instances in a shared set, plus a few flags, to decide when a session starts or
 * ends. A start records a start log and flushes stored files. An end records an end log and
 * releases the manager. Recording calls return early when the master switch sIsLogOpen is off, and
 * the listener at the end turns a stored log file into the JSON array body that gets uploaded.
 */
package com.calbedor.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.calbedor.ahkit.network.HttpContextWrapper;
import com.calbedor.ahkit.network.HttpErrorBean;
import com.calbedor.ahkit.network.HttpRequest;
import com.calbedor.ahkit.utils.AppInfo;
import com.calbedor.ahkit.utils.NetworkUtil;
import com.calbedor.ahkit.utils.SpUtil;
import com.calbedor.analytics.bean.BrowseBean;
import com.calbedor.analytics.bean.LogErrorBean;
import com.calbedor.analytics.bean.LogEventBean;
import com.calbedor.analytics.bean.LogStartBean;
import com.calbedor.analytics.utils.CommonUtil;
import com.calbedor.analytics.utils.DateUtil;
import com.calbedor.analytics.utils.HttpUtil;
import com.calbedor.analytics.utils.JsonParser;
import com.calbedor.analytics.utils.Log;
import com.calbedor.analytics.utils.LogFile;
import com.calbedor.analytics.utils.LogUtil;
import com.calbedor.analytics.utils.StrategyHelper;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 收集器代理类，负责创建LogManager和log类型json创建
 */
public class CollectAgent {
	private static boolean isAppRunning = false; // 应用是否在运行
	public static final String AGENT_ON_OFF = "onStopCollectAgent"; // 关闭收集器的开关
	private static final String TAG = "MobileAgent"; // log的tag
	private static boolean sOnBackground = false; // 应用是否处于后台
	private static final String URL_BASE = "http://debuglog.example/usedcar/"; // 这是应用内post内容的URL基地址

	/**
	 * Activities resumed and not yet paused; guarded by synchronizing on this set in onResume and
	 * onPause, and read after the pause delay to tell an app exit from a move between screens.
	 */
	private static Set<Activity> sActivities = new HashSet<Activity>();
	/**
	 * True until the first onResume of a session; set back to true after a full exit, so the next
	 * resume counts as a new start.
	 */
	private static boolean sFirstOpen = true;
	private static long sSessionDuration = 30 * 1000; // session 持续时长（毫秒）
	private static boolean sPushStart = false; // 是否由推送启动
	/**
	 * Checked by the recording and configuration methods; when false they return without doing
	 * anything.
	 */
	private static boolean sIsLogOpen = true; // 总开关是否打开的 true打开

	public static void setAppKey(String app_key) {
		Log.setAppKry(app_key);
	}

	/**
	 * 发送数据。如果是debug模式， 需要同时向调试服务器发送数据
	 */
	private static void postData(final Context context, final String url,
			final Map data) {
		// Runs only in debug builds; the JSON of the event data goes as one form parameter to the
		// debug base URL plus the event id, e.g. event id "login" posts to URL_BASE + "login".
		if (LogUtil.DEBUG) {

			final HttpContextWrapper httpContext = new HttpContextWrapper(
					context);
			HashMap<String, String> params = new HashMap<String, String>();
			String value = JsonParser.toJson(data);
			params.put("参数", value);

			// 1 = POST
			HttpRequest request = new HttpRequest(1, URL_BASE + url,
					params, null, httpContext);

			// 10 s timeout, zero retries and backoff multiplier 1.0, so a failed debug post is
			// simply dropped.
			request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
			request.start();
		}
	}

	public static void setDebugMode(Context context, boolean flag) {
		// When LogUtil.DEBUG is true this returns at once, so the switch keeps its value and no
		// strategy fetch happens.
		if(LogUtil.DEBUG){
			return;
		}
		sIsLogOpen = flag;
		/**
		 * 需要启用gzip压缩
		 */
		HttpUtil.setGzipNeeded(true);
		// The strategy is fetched only when flag is true, because updateOnlineConfig checks
		// sIsLogOpen.
		updateOnlineConfig(context);
	}

	/**
	 * 联网请求日志发送需要的数据格式
	 * 
	 * @param context
	 */
	private static void updateOnlineConfig(final Context context) {
		if (sIsLogOpen) {
			initLogPostlistener(context);

			// The network call runs on its own thread; a non-empty reply is saved as the strategy,
			// and StrategyHelper.start runs whether or not anything new was saved.
			new Thread(new Runnable() {

				@Override
				public void run() {
					String result = HttpUtil.postData("https://stats.example/App/strategy.ashx", "YOUR_APP_ID");
					if (context != null) {
						if (!TextUtils.isEmpty(result)) {
							StrategyHelper.saveStrategyBean(context, result);
						}
						StrategyHelper.start(context);
					}

				}
			}).start();

		}
	}

	public static void onAppStart(Context context, int sessionid) {
		if (!sIsLogOpen) {
			return;
		}
		if (null == context) {
			return;
		}
		// sessionid is passed through as given; onResume supplies 0 for a fresh start, 1 for a
		// push launch and 2 for a return from background.
		LogStartBean startbean = Log.newStartLogBean(context, sessionid);
		LogManager mManager = LogManager.getManager(context);
		mManager.addLog(LogManager.LOG_CACHE_DIRECTORY_START,
				startbean.toJson());
	}

	public static void onAppEnd(Context context) {
		if (!sIsLogOpen) {
			return;
		}
		if (null == context) {
			return;
		}
		// End records reuse the start bean and the start log type, marked with session id 3.
		LogStartBean endbean = Log.newStartLogBean(context, 3);
		LogManager mManager = LogManager.getManager(context);
		mManager.addLog(LogManager.LOG_CACHE_DIRECTORY_START,
				endbean.toJson());
	}

	public static void beginFlowPageView(Context context, String pageId) {
		if (!sIsLogOpen) {
			return;
		}
		if (null == context) {
			return;
		}

		String starttime = DateUtil.getCurrentTime();
		// A page-begin record carries only a start time and an empty end time; endFlowPageView
		// fills the opposite field, so one page visit produces two records.
		BrowseBean browsebean = Log.newFlowLogBean(context, pageId, starttime,"");
		LogManager mManager = LogManager.getManager(context);
		mManager.addLog(LogManager.LOG_CACHE_DIRECTORY_BROWSE,
				browsebean.toJson());
	}

	public static void endFlowPageView(Context context, String pageId) {
		if (!sIsLogOpen) {
			return;
		}
		if (null == context) {
			return;
		}
		String endtime = DateUtil.getCurrentTime();
		BrowseBean browsebean = Log.newFlowLogBean(context, pageId,"",endtime);
		LogManager mManager = LogManager.getManager(context);
		mManager.addLog(LogManager.LOG_CACHE_DIRECTORY_BROWSE,
				browsebean.toJson());
	}

	/**
	 * 发日志
	 * 
	 * @param eventId
	 *            :输入的事件ID
	 * @param pageId
	 *            ：页面ID
	 */
	public static void onEvent(Context context, String EventId, int sessionid,String pageId) {
		if (!sIsLogOpen) {
			return;
		}
		if (null == context) {
			return;
		}

		// There is no extra data here, so an empty map is logged and also sent to the debug
		// server.
		String starttime = DateUtil.getCurrentTime();
		Map<String, Object> data = new HashMap<String, Object>();
		LogEventBean ebean = Log.newEventLogBean(context, EventId, sessionid,
				pageId, starttime, "", data);
		LogManager mManager = LogManager.getManager(context);
		mManager.addLog(LogManager.LOG_CACHE_DIRECTORY_EVENT, ebean.toJson());
		postData(context, EventId, data);
	}

	/**
	 * 发日志
	 * 
	 * @param context
	 * @param eventId
	 *            :输入的事件ID
	 * @param sessionid
	 * @param pageId
	 *            ：页面ID
	 * @param data
	 *            :可选参数（需要统计的内容）
	 */
	public static void onEvent(Context context, String EventId, int sessionid, String pageId,
			Map data) {
		if (!sIsLogOpen) {
			return;
		}
		if (null == context) {
			return;
		}
		// A null map becomes an empty one, so the bean and the debug post always receive a map.
		if (data == null) {
			data = new HashMap();
		}

		String starttime = DateUtil.getCurrentTime();
		LogEventBean ebean = Log.newEventLogBean(context, EventId, sessionid,
				pageId, starttime, "", data);
		LogManager mManager = LogManager.getManager(context);
		mManager.addLog(LogManager.LOG_CACHE_DIRECTORY_EVENT, ebean.toJson());
		postData(context, EventId, data);
	}

	/**
	 * 开始统计事件时长
	 * 
	 * @param context
	 * @param EventId
	 *            :输入的事件ID
	 * @param sessionid
	 * @param pageId
	 *            ：页面ID
	 * @param data
	 *            :可选参数
	 */
	public static void onEventStart(Context context, String EventId,
			int sessionid, String pageId, Map<String, Object> data) {
		if (!sIsLogOpen) {
			return;
		}
		if (null == context) {
			return;
		}
		if (data == null) {
			data = new HashMap<String, Object>();
		}

		// Only a start time is stored and nothing goes to the debug server; onEventEnd writes a
		// separate record that has only the end time.
		String starttime = DateUtil.getCurrentTime();
		LogEventBean ebean = Log.newEventLogBean(context, EventId, sessionid,
				pageId, starttime, "", data);
		LogManager mManager = LogManager.getManager(context);
		mManager.addLog(LogManager.LOG_CACHE_DIRECTORY_EVENT, ebean.toJson());
	}

	public static void onEventEnd(Context context, String EventId,
			int sessionid, String pageId, Map<String, Object> data) {
		if (!sIsLogOpen) {
			return;
		}
		if (null == context) {
			return;
		}
		if (data == null) {
			data = new HashMap<String, Object>();
		}
		String endtime = DateUtil.getCurrentTime();
		LogEventBean ebean = Log.newEventLogBean(context, EventId, sessionid,
				pageId, "", endtime, data);
		LogManager mManager = LogManager.getManager(context);
		mManager.addLog(LogManager.LOG_CACHE_DIRECTORY_EVENT, ebean.toJson());
	}
	/**
	 * <pre>
	 *
	 * @param requestUrl 请求的URL
	 * @param requestParam 请求的参数
	 * @param errorcode 请求的结果码
	 * @param errorMessage 请求错误的消息，若您特别填写错误消息，则用您的，若未填写则SD默认提供
	 * </pre>
	 */
	public static void reportHttpError(final Context context,final String requestUrl,final Map<String,String> requestParam,final int errorcode,final String errorMessage){
		if(null == context){
			return;
		}
		// Memory, storage, location and network type are gathered on a new thread; the bean's JSON
		// becomes the body of an error log with code 0 and a fixed message, and reportError itself
		// applies the master switch.
		new Thread(new Runnable(){

			@Override
			public void run() {
				int errorNet = 0;
				String errorTextNet = "请求失败";
				HttpErrorBean bean = new HttpErrorBean();
				bean.requestUrl = requestUrl;
				if(requestParam != null){
					Gson gson = new Gson();
					bean.requestParam = gson.toJson(requestParam);
				}
				bean.errorCode = errorcode;
				bean.freeMemory = AppInfo.getAvailableMemory(context);
				bean.freeStorageSize = AppInfo.getAvailableInternalFileSize(context);
				bean.locationLat = SpUtil.getLatitude(context);
				bean.locationLong = SpUtil.getLongitude(context);
				bean.networkType = NetworkUtil.getNetworkType(context);
				bean.totalMemory = AppInfo.getTotalMemory(context);
				// A null or empty message falls back to the fixed timeout text.
				if(!TextUtils.isEmpty(errorMessage)){
					bean.errorMessage = errorMessage;
				}else{
					bean.errorMessage = "请求超时";
				}
				Gson gson = new Gson();
				String jsonError = gson.toJson(bean);
				reportError(context,errorNet,errorTextNet,jsonError);
			};
		}).start();
	}
	public static void reportError(Context context, int error, String errorMsg,
			String msgbody) {
		if (!sIsLogOpen) {
			return;
		}
		if (null == context) {
			return;
		}
		String starttime = DateUtil.getCurrentTime();
		LogErrorBean errorbean = Log.newErrorLogBean(context, error, starttime,
				errorMsg, msgbody);
		LogManager mManager = LogManager.getManager(context);
		mManager.addLog(LogManager.LOG_CACHE_DIRECTORY_ERROR,
				errorbean.toJson());
	}

	public static void onResume(final Context context) {
		// Set even when logging is off, since it comes before the switch check.
		isAppRunning = true;
		synchronized (sActivities) {
			if (sIsLogOpen) {
				if (context != null) {
					// Session id is 0 by default, 2 after returning from background and 1 after a
					// push launch; push wins when both flags are set.
					int sessionid = 0;
					/**
					 * 从后台回到前台
					 */
					if (sOnBackground) {
						sessionid = 2;
					}
					/**
					 * 通知栏启动应用的条件
					 */
					if (sPushStart) {
						sessionid = 1;
					}
					LogUtil.d("onResume sOnBackground = " + sOnBackground);

					LogUtil.d("onResume sFirstOpen = " + sFirstOpen);
					// Only a first open or a return from background starts a session; resuming
					// another Activity inside a running session just adds it to the set.
					if (sOnBackground || sFirstOpen) {
						sOnBackground = false;
						sFirstOpen = false;

						Log.onAppStart(context);
						// Set again because onExit releases the manager, and the freshly built
						// instance starts without a listener.
						initLogPostlistener(context);
						LogManager mManager = LogManager.getManager(context);
						// Stored files are queued for upload before the new start record is added.
						mManager.postAll();
						CollectAgent.onAppStart(context, sessionid);
					}
					if (context instanceof Activity) {
						sActivities.add((Activity) context);
					}
				}
			} else {
				return;
			}
		}
	}

	/**
	 * This must run on a thread with a Looper, because new Handler() binds to it. Only an Activity
	 * context can mark the app's exit.
	 */
	public static void onPause(final Context context) {

		synchronized (sActivities) {

			if (sIsLogOpen) {
				if (context != null) {
					Iterator<Activity> iterator = sActivities.iterator();
					while (iterator.hasNext()) {
						Activity next = iterator.next();
						// Compared by identity, so only this exact Activity instance leaves the
						// set.
						if (next == context) {
							iterator.remove();
						}
					}
					// The 300 ms delay lets the next Activity's onResume add itself first, so
					// moving between screens is not taken for an exit.
					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {
							// Full exit: the paused Activity is finishing and none remain, so the
							// end is logged and the flags are reset; the next resume then counts
							// as a first open.
							if (context instanceof Activity && ((Activity) context).isFinishing()
									&& sActivities.size() == 0) {
								LogUtil.d("onPause() app退出");
								onExit(context);
								sFirstOpen = true;
								sOnBackground = false;
								isAppRunning = false;
							} else {
								// Otherwise the session ends only if the app is now in the
								// background; sOnBackground then makes the next onResume report
								// session id 2.
								sOnBackground = CommonUtil
										.isAppOnBackground(context);
								LogUtil.d("onPause() app进入后台 onBackground = "
										+ sOnBackground);
								if (sOnBackground) {
									onExit(context);
									sFirstOpen = false;
								}
							}
						}
					}, 300);
				}
			} else {
				return;
			}
		}
	}

	private static void onExit(Context context) {
		if (sIsLogOpen) {
			onAppEnd(context);
			// Runs after the end record is queued; executor shutdown still lets already submitted
			// tasks finish, and the next getManager call builds a new manager.
			LogManager.getManager(context).release();
			LogUtil.d("应用退出");
		}
	}

	public static void setIsPushStart(boolean b) {
		sPushStart = b;
	}

	/**
	 * 设置上报时间间隔秒，默认90秒。 如果设置为0，则实时上报应用日志。无论各日志的间隔时间设置为多少
	 * 当处于wifi情况下，所有日志会立刻上报，无论上面设置的时间间隔是多少。
	 * 
	 * @param interval
	 */
	public static void setInterval(Context context,int interval) {
		if (sIsLogOpen) {
			LogManager manager = LogManager.getManager(context);
			// Seconds; stored as both the current and the last interval, and 0 posts each log as
			// soon as it is added.
			manager.setInterval(interval);
		} else {
			return;
		}
	}

	/**
	 * 设置根目录
	 * 
	 * @param context
	 * @param dirName
	 */
	public static void setLogDir(Context context, String dirName) {
		if (sIsLogOpen) {
			// Changes only the root name read when a manager is next constructed; the current
			// manager keeps its path.
			LogManager.getManager(context).setLogDir(dirName);
		} else {
			return;
		}
	}

	/**
	 * 添加或者更换日志类型对应的post url
	 * 
	 * @param context
	 * @param typeName
	 * @param urlName
	 */
	public static void setLogType(Context context, String typeName,
			String urlName) {
		if (sIsLogOpen) {
			// Replaces the URL if the type is already present.
			LogManager.getManager(context).addLogType(typeName, urlName);
		} else {
			return;
		}
	}

	/**
	 * 添加日志类型对应的post URL
	 * 
	 * @param context
	 * @param map
	 */
	public static void setLogUrls(Context context, Map<String, String> map) {
		if (sIsLogOpen) {
			LogManager.getManager(context).addLogs(map);
		} else {
			return;
		}
	}

	/**
	 * 添加日志类型对应的post URL
	 * 
	 * @param context
	 */
	public static void setLogUrls(Context context) {
		if (sIsLogOpen) {
			Map<String, String>  urls = new HashMap<String, String>();
			/**
			 * 正式环境地址
			 */
			urls.put(LogManager.LOG_CACHE_DIRECTORY_START,"https://stats.example/App/start_log.ashx");
			urls.put(LogManager.LOG_CACHE_DIRECTORY_BROWSE,"https://stats.example/App/flow_log.ashx");
			urls.put(LogManager.LOG_CACHE_DIRECTORY_EVENT,"https://stats.example/App/event_log.ashx");
			urls.put(LogManager.LOG_CACHE_DIRECTORY_ERROR,"https://stats.example/App/error_log.ashx");
			urls.put(LogManager.LOG_CACHE_DIRECTORY_STRATEGY,"https://stats.example/App/strategy.ashx");
			LogManager.getManager(context).addLogs(urls);
		} else {
			return;
		}
	}

	public static void initLogPostlistener(final Context context) {
		if (sIsLogOpen) {
			// The manager keeps only the first listener it is given, so calling this again on the
			// same instance changes nothing.
			LogManager.getManager(context).setOnPostLogListener(sListener);
		} else {
			return;
		}
	}

	/**
	 * 自定义session过期时间
	 * 
	 * @param time
	 *            : 毫秒
	 */
	public void setSessionContinueMillis(long time) {
		sSessionDuration = time;
	}

	public static boolean isAppRunning() {

		return isAppRunning;
	}

	/**
	 * Builds the upload body from a log file by decoding each stored entry as UTF-8 and joining
	 * the entries with commas into a JSON array.
	 */
	private static OnPostLogListener sListener = new OnPostLogListener() {

		/**
		 * @param type
		 *            : 日志文件类型
		 * @param file
		 *            : 日志文件
		 * @return 返回需要发送到服务器的数据
		 */
		@Override
		public byte[] postData(String type, LogFile file) {
			byte[] data = null;
			if (!TextUtils.isEmpty(type)) {
				if (file != null) {

					StringBuilder sb = new StringBuilder();
					List<byte[]> logs = file.getLogs();
					// 对每一份日志逐条添加到发送服务器的参数中
					if (logs != null && logs.size() > 0) {
						int length = logs.size();
						for (int i = 0; i < length; i++) {
							String temp;
							try {
								temp = new String(logs.get(i), "utf-8");
							} catch (UnsupportedEncodingException e) {
								temp = new String(logs.get(i));
							}
							sb.append(temp);
							// A comma follows only a non-empty entry and never the last one, so an
							// empty entry adds no extra separator.
							if (!TextUtils.isEmpty(temp)) {
								if (i < length - 1) {
									sb.append(",");
								}
							}

						}
					}

					String str = sb.toString();
					if (!TextUtils.isEmpty(str)) {
						// Strips a trailing comma left when the last entries are empty; e.g.
						// entries {a}, {b} and "" give "{a},{b}," and then "[{a},{b}]".
						if (str.lastIndexOf(",") == str.length() - 1) {
							str = str.substring(0, str.length() - 1);
						}
						// An empty result is left unbracketed, so a file with no entries yields an
						// empty byte array; null comes back only when type is empty or file is
						// null.
						str = "[" + str + "]";
					}

					try {
						data = str.getBytes("utf-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
						data = str.getBytes();
					}
				}
			}
			return data;
		}
	};
}
