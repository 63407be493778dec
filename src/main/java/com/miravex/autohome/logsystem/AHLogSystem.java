/*
 * Collects network-error, performance, collect-type, crash, native-crash, ANR and block logs for
 * an Android app and passes them to LogUploader. A single shared instance holds sampling rates and
 * timeouts. These are read from SharedPreferences and can be refreshed from a server config
 * endpoint on a background thread. Identity fields such as device, channel, city, user and
 * platform are static and stamped onto each LogReport. Report methods either upload a report at
 * once, when the instance is initialized and realtime upload is on, or queue it in one of three
 * caches that beginUpload later drains through a single-thread executor. Crash paths write JSON
 * files through LogFileUtil, and uploadLogFiles later scans the log directory by file suffix.
 */
package com.miravex.autohome.logsystem;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.calbedor.commontools.android.prefercene.AHPreferenceUtil;
import com.miravex.autohome.ahlogreportsystem.template.ErrorReporter;
import com.miravex.autohome.logsystem.net.HttpUtil;
import com.miravex.autohome.logsystem.net.LogUploader;
import com.miravex.autohome.logsystem.reporter.LogReport;
import com.miravex.autohome.logsystem.utils.AesUtil;
import com.miravex.autohome.logsystem.utils.CrashCounter;
import com.miravex.autohome.logsystem.utils.CrashFlagStore;
import com.miravex.autohome.logsystem.utils.DeviceInfo;
import com.miravex.autohome.logsystem.utils.LogFileUtil;
import com.miravex.autohome.logsystem.utils.Logger;
import com.miravex.autohome.logsystem.utils.RsaUtil;
import com.miravex.autohome.logsystem.utils.SessionIdUtil;
import com.miravex.autohome.logsystem.utils.SwitchConfigUtil;
import com.miravex.autohome.logsystem.utils.ThreadPoolUtil;
import com.miravex.autohome.logsystem.utils.ThreadStackUtil;
import switchconfig.SwitchConfig;
import sdkconfig.SdkConfig;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AHLogSystem {
	/**
	 * Preference keys: loadLocalConfig reads these settings, and fetchServerConfig and
	 * setPriorConfig write them back.
	 */
	private static final String RANDOM_NUM_KEY = "random_num";
	private static final String POS_RANDOM_NUM_KEY = "pos_random_num";
	private static final String IMG_RANDOM_NUM_KEY = "img_random_num";
	private static final String PRIOR_RANDOM_NUM_KEY = "prior_random_num";
	private static final String PRIOR_START_TIME_KEY = "prior_start_time";
	private static final String PRIOR_VALID_TIME_KEY = "prior_valid_time";
	private static final String IMAGE_SIZE_KEY = "image_size";
	private static final String CONN_TIMEOUT_KEY = "conn_timeout";
	private static final String SOCK_TIMEOUT_KEY = "sock_timeout";
	/**
	 * Created lazily by getInstance. reportHttpErrorLog, reportPerformanceLog and reportCollectLog
	 * read this field directly, so getInstance must have run before they are called.
	 */
	private static AHLogSystem instance;
	private static Context appContext;
	private static String uploadUrl;
	/**
	 * Shared buffer that writeLog creates on first use and then appends every later tag and
	 * message to.
	 */
	private static LogReport pendingLog;
	private static String deviceId;
	private static String productId;
	private static String cityId;
	private static String userId;
	private static int platform;
	public static boolean logEnabled = false;
	public static String appId;
	public static String channel;
	public static String visitPath;
	/**
	 * Set by verifyTimeWithServer: 1 when the local clock is within 3 seconds of the server time,
	 * 0 otherwise.
	 */
	public static int localTimeValid;
	private static DeviceInfo deviceInfo;
	/**
	 * Public key that encryptPayload uses to wrap each freshly obtained AES key, so only the
	 * holder of the matching private key can read the payload.
	 */
	public static final String RSA_PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAptl1maS5MhSEpGpyNI7JcbdZXxQo/9I1r/v1vktyZ/1EPuJWj0c5Gr/NaWisEbLlhd8WEC/WuBfL1o6ROOt2ciioGoLO5u5ZlLMXYLdHfAGRMgGF3jadDbxaYyw4pS/10je81stevzY7T/Erl5/M3r7gxvTfylunJ2Ed9zM1BTvpiG3oNJuYAsk/J05LeSQvkreHvpZ1nTZwy70pqOrCtU5ws6puj8SA0cKJ1R754nzfeavpFlOf9br+eiW8939X75RaiofcG3RWXs1a7M/O53Y6F2fD1H56JBFrrxGEmMj6riQ4V2Gkfk2iIW0nWU4Zy1c5EXNJ2W3oU6FY0hiJ7QIDAQAB";
	private static final String SIM_STATE_ACTION = "android.intent.action.SIM_STATE_CHANGED";
	/**
	 * Substring searched for in Java crash info; when found, the crash JSON gets isDirty set to 1.
	 */
	public static final String XPOSED_MARKER = "xposed";
	private static final String TAG = "AHLogSystem";
	private static final String PREFS_NAME = "logsystem";

	private SharedPreferences prefs;
	private boolean initialized = false;
	/**
	 * These defaults match the fallback values in loadLocalConfig, so a fresh install behaves the
	 * same before and after preferences are read.
	 */
	private int randomNum = 30;
	private int posRandomNum = 5;
	private int imgRandomNum = 600;
	/**
	 * When greater than 0, this value replaces every sample rate returned by getRandomNum,
	 * getPosRandomNum and getImgRandomNum. A value of 0 or -1 leaves the stored rates in effect.
	 */
	private int sampleOverride = -1;
	private int imageSize = 2;
	/**
	 * A value of -1 means no prior sample rate is set. getRandomNum also requires priorValidTime
	 * to be nonzero before the prior rate is used.
	 */
	private int priorRandomNum = -1;
	private long priorStartTime = 0;
	/**
	 * Stored in milliseconds; setPriorConfig converts its seconds argument by multiplying by 1000.
	 */
	private long priorValidTime = 0;
	private boolean uploadEnabled = true;
	private long connectTimeout = 0;
	private long socketTimeout = 0;
	/**
	 * Set when requestConfigFetch runs before init; init then performs the deferred server fetch.
	 */
	private boolean pendingConfigFetch = false;
	/**
	 * Having one worker thread means cached reports are posted one at a time, in cache order, each
	 * followed by a 100 ms pause.
	 */
	private ExecutorService executor = Executors.newFixedThreadPool(1);

	/**
	 * Copy-on-write lists let the flush loops iterate over a snapshot while report methods keep
	 * adding entries from other threads.
	 */
	private List<LogReport> errorLogCaches = new CopyOnWriteArrayList<LogReport>();
	private List<LogReport> performanceLogCaches = new CopyOnWriteArrayList<LogReport>();
	private List<LogReport> collectLogCaches = new CopyOnWriteArrayList<LogReport>();
	/**
	 * When false, report methods cache their reports instead of uploading them. beginUpload sets
	 * it back to true.
	 */
	private boolean realtimeUpload = true;
	/**
	 * Set only by beginUpload and never cleared in this class, so the flush sequence in
	 * beginUpload runs at most once per instance.
	 */
	private boolean uploading = false;
	private TimeChangeReceiver timeChangeReceiver;
	// 时间格式
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	/**
	 * The suffix picks which files uploadLogFiles sends. ERROR, PERFORMANCE and COLLECT use an
	 * empty suffix, which every path ends with. A file named x.nativecrash does not end with
	 * .crash, because the character before "crash" is 'e', not '.'.
	 */
	public enum LogType {
		ERROR(""), PERFORMANCE(""), COLLECT(""), OTHER(".other"), CRASH(".crash"), ANR(
				".anr"), BLOCK(".block"), NATIVECRASH(".nativecrash");

		private String mLogFileSuffix;

		private LogType(String fileSuffix) {
			mLogFileSuffix = fileSuffix;
		}

		public String getLogFileSuffix() {
			return mLogFileSuffix;
		}
	}

	/**
	 * Encodes the UTF-8 bytes with NO_WRAP so the result has no line breaks. For example, "ab"
	 * becomes "YWI=". Returns null for null input or when encoding throws.
	 */
	public static String base64Encode(final String str) {
		if (null == str) {
			Logger.w(TAG, "string null");
			return null;
		}
		try {
			byte[] b = str.getBytes("UTF-8");
			return Base64.encodeToString(b, Base64.NO_WRAP);
		} catch (Exception e) {
			Logger.e(TAG, null, e);
			return null;
		}
	}

	public static void setDeviceKey(String key) {
		DeviceInfo.setKey(key);
	}

	/**
	 * Hybrid encryption. Slot 0 holds a new AES key encrypted with the RSA public key, and slot 1
	 * holds the data encrypted with that AES key. Returns null if the input is null or any step
	 * yields null, so callers may store null.
	 */
	private static String[] encryptPayload(final String data) {
		if (null == data) {
			Logger.w(TAG, "data null");
			return null;
		}
		String[] result = new String[2];
		String key = AesUtil.getKey();
		if (null == key) {
			Logger.w(TAG, "aes key null");
			return null;
		}

		String encrypted = RsaUtil.encrypt(RSA_PUBLIC_KEY, key);
		if (null == encrypted) {
			Logger.w(TAG, "rsa key null");
			return null;
		}
		result[0] = encrypted;
		encrypted = AesUtil.encrypt(key, data);
		if (null == encrypted) {
			Logger.w(TAG, "aes data null");
			return null;
		}
		result[1] = encrypted;
		return result;
	}

	/**
	 * If formatting throws, the raw millisecond count is returned as text, so the result is never
	 * null.
	 */
	private String formatTime(long currentTimeMillis) {
		try {
			Logger.w(TAG, "getCustomCrashId:" + "; currentTimeMillis:"
					+ currentTimeMillis);
			return dateFormat.format(currentTimeMillis);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return currentTimeMillis + "";
	}

	/**
	 * An interruption is printed and the method returns before the full delay has passed.
	 */
	private void sleepMillis(int millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Uploads straight away as COLLECT, with no file path, to a fixed endpoint. Cached collect
	 * logs also go out through this method.
	 */
	public static void uploadCollectLog(LogReport log) {
		Logger.i(TAG, "post COLLECT log ");
		LogUploader.getInstance().upload(log, LogType.COLLECT, null,
				"https://logapi.example/app/1_0/analyze/performance");
	}

	/**
	 * Acts only when the visit path contains "NativeCrash dmp". It then sends ErrorReporter code
	 * 120000/120015 with crashReportInfos plus the log type, crash file, id and saved file name. A
	 * JSONException is printed and the partly built JSON is still sent.
	 */
	private void reUploadNativeCrash(String visitPath, String crashFile,
			long id, HashMap<String, String> crashReportInfos,String newFilePath) {
		if (null == visitPath) {
			return;
		}

		if (visitPath.contains("NativeCrash dmp")) {

			JSONObject extraJson = new JSONObject(crashReportInfos);
			try {
				extraJson.put("logType", LogType.NATIVECRASH);
				extraJson.put("crashfile", crashFile);
				extraJson.put("id", id);
				extraJson.put("info", newFilePath);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			ErrorReporter.report(120000, 120015,
					"re-upload don't save ok dmp:" + id, extraJson.toString());
		}

	}

	/**
	 * Synchronized, so concurrent first calls still create only one instance.
	 */
	public synchronized static AHLogSystem getInstance() {
		if (null == instance) {
			instance = new AHLogSystem();
		}
		
		return instance;
	}
	
	/**
	 * Returns the part after the last '/'; for example, "/a/b/c.log" gives "c.log". The path is
	 * returned unchanged when the only slash is at index 0 ("/x" stays "/x") or is the last
	 * character ("a/"). Null or empty input gives "".
	 */
	private String getFileName(String filePath)
	{
		if(TextUtils.isEmpty(filePath))
		{
			return "";
		}
		
		int index = filePath.lastIndexOf('/');
		if(index > 0 && index + 1 < filePath.length())
		{
			filePath = filePath.substring(index + 1);
		}
		return filePath;
	}

	/**
	 * The ANR, block, crash and trace queue methods all run uploadLogFiles on ThreadPoolUtil, so
	 * the directory scan and uploads happen off the caller's thread.
	 */
	private void queueAnrUpload() {
		Runnable r = new Runnable() {
			@Override
			public void run() {
				uploadLogFiles(LogType.ANR,
						"https://logapi.example/app/analyze/anr");
			}
		};
		ThreadPoolUtil.getInstance().execute(r);
	}

	private void queueBlockUpload() {
		Runnable r = new Runnable() {
			@Override
			public void run() {
				uploadLogFiles(LogType.BLOCK,
						"https://logapi.example/imgapp/anblock ");
			}
		};
		ThreadPoolUtil.getInstance().execute(r);
	}

	/**
	 * Java crash files and native crash files are scanned by two separate tasks, each updating its
	 * own CrashFlagStore flag.
	 */
	private void queueCrashUpload() {

		Runnable crashRunnable = new Runnable() {
			@Override
			public void run() {
				uploadLogFiles(LogType.CRASH,
						"https://logapi.example/app/analyze/crash");
			}
		};
		ThreadPoolUtil.getInstance().execute(crashRunnable);

		Runnable nativecrashRunnable = new Runnable() {
			@Override
			public void run() {
				uploadLogFiles(LogType.NATIVECRASH,
						"https://logapi.example/speciallog/android/dumplog");
			}
		};
		ThreadPoolUtil.getInstance().execute(nativecrashRunnable);
	}

	/**
	 * Scans the whole log directory and uploads each file whose path ends with the type's suffix.
	 * For CRASH and NATIVECRASH, the CrashFlagStore flag ends up true if at least one matching
	 * file was found and false otherwise, including when the directory is missing or empty.
	 */
	private void uploadLogFiles(LogType logType, String url) {
		File logDir = new File(LogFileUtil.getLogDir());
		if (!logDir.exists()) {
			if (LogType.CRASH == logType || LogType.NATIVECRASH == logType) {
				CrashFlagStore.setFlag(logType, false);
			}
			return;
		}
		File[] logFiles = logDir.listFiles();
		if (logFiles == null || logFiles.length == 0) {
			if (LogType.CRASH == logType || LogType.NATIVECRASH == logType) {
				CrashFlagStore.setFlag(logType, false);
			}
			return;
		}
		boolean crashFlagChecked = false;
		for (File f : logFiles) {
			// Files under 5 bytes are deleted whatever their suffix. Example: a CRASH scan that
			// finds a 3-byte b.anr deletes it and reports JavaCrashFileError, while a 200-byte
			// a.crash is uploaded.
			if (f.exists() && f.length() < 5) {
				f.delete();
				if (LogType.CRASH == logType) {
					ErrorReporter.report(120000, 120013,
							"JavaCrashFileError", null);
				} else if (LogType.NATIVECRASH == logType) {
					ErrorReporter.report(120000, 120013,
							"NativeCrashFileError", null);
				}
				continue;
			}
			String filePath = f.getAbsolutePath();
			if (filePath.endsWith(logType.getLogFileSuffix())) {
				if (LogType.CRASH == logType || LogType.NATIVECRASH == logType) {
					// The flag is written only once per scan, however many crash files match.
					if (!crashFlagChecked) {
						CrashFlagStore.setFlag(logType, true);
						crashFlagChecked = true;
					}
				}
				LogUploader.getInstance().upload(null, logType, filePath, url);
			}
		}
		if ((LogType.CRASH == logType || LogType.NATIVECRASH == logType)
				&& !crashFlagChecked) {
			CrashFlagStore.setFlag(logType, false);
		}
	}

	/**
	 * Returns null when "ThreadId" is missing or cannot be read as a string; buildThreadStacks
	 * then skips the crash entry.
	 */
	private String getThreadId(JSONObject jsonObject) {
		String result = null;
		try {
			result = jsonObject.getString("ThreadId");
		} catch (JSONException e) {
		}
		return result;
	}

	private void flushTraceLogs() {
		uploadTraceLogs();
	}

	/**
	 * Builds JSON with a "main" stack, an optional "crash" stack and an "other" entry. If the
	 * crash thread id matches the main thread, the main stack is reused; otherwise the thread is
	 * looked up and dumped. Any Throwable during the lookup is caught, which leaves "crash" out.
	 */
	private String buildThreadStacks(String crashThreadId) {
		long start = System.currentTimeMillis();
		JSONObject root = new JSONObject();
		String curStack = null;
		try {
			root.put("main", ThreadStackUtil.getMainThreadStack());
			if (null != crashThreadId) {
				if (ThreadStackUtil.isMainThread(appContext, crashThreadId)) {
					curStack = ThreadStackUtil.getMainThreadStack();
					root.put("crash", curStack);
				} else {
					try {
						curStack = ThreadStackUtil.dumpStack(ThreadStackUtil
								.findThread(crashThreadId));
						root.put("crash", curStack);
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}
				Logger.v(TAG, "getCrashThreadStack:" + curStack
						+ "; crashThreadName:" + crashThreadId);
			}
			root.put("other", ThreadStackUtil.getOtherThreadStacks());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Logger.w(TAG, "getThreadStack: cost:"
				+ (System.currentTimeMillis() - start));
		return root.toString();
	}

	private void uploadTraceLogs() {
		Runnable r = new Runnable() {
			@Override
			public void run() {
				uploadLogFiles(LogType.OTHER,
						"https://logapi.example/app/analyze/trace");
			}

		};
		ThreadPoolUtil.getInstance().execute(r);
	}

	/**
	 * Needs appContext to be set. It also assigns prefs, which fetchServerConfig and
	 * setPriorConfig write through, so those must run after this method.
	 */
	private void loadLocalConfig() {
		if (Logger.debugEnabled) {
			Logger.i(TAG, "init configs from local");
		}
		prefs = AHPreferenceUtil.getSharedPreference(appContext, PREFS_NAME);
		randomNum = prefs.getInt(RANDOM_NUM_KEY, 30);
		posRandomNum = prefs.getInt(POS_RANDOM_NUM_KEY, 5);
		imgRandomNum = prefs.getInt(IMG_RANDOM_NUM_KEY, 600);
		priorRandomNum = prefs.getInt(PRIOR_RANDOM_NUM_KEY, -1);
		priorStartTime = prefs.getLong(PRIOR_START_TIME_KEY, 0);
		priorValidTime = prefs.getLong(PRIOR_VALID_TIME_KEY, 0);
		imageSize = prefs.getInt(IMAGE_SIZE_KEY, 2);
		connectTimeout = prefs.getLong(CONN_TIMEOUT_KEY, 0);
		socketTimeout = prefs.getLong(SOCK_TIMEOUT_KEY, 0);

		if (Logger.debugEnabled)
			Logger.i(TAG, "l randomnum:" + randomNum + " l prior randomnum:"
					+ priorRandomNum + " L prior starttime:" + priorStartTime
					+ " l prior validtime:" + priorValidTime + " l imagesize:"
					+ imageSize);
	}

	/**
	 * Query parameters carry platform, app version, app id, network provider index, product, city
	 * and device id. The request runs on a new lowest-priority thread, so the settings change some
	 * time after this method returns.
	 */
	private void fetchServerConfig() {
		if (Logger.debugEnabled)
			Logger.i(TAG, "init configs from server");
		final Map<String, String> params = new HashMap<String, String>();
		params.put("pm", String.valueOf(platform));
		params.put("d", "app.example");
		params.put("v", deviceInfo.getAppVersion());
		params.put("a", appId);
		int npIndex = deviceInfo.getNetworkProviderIndex();
		if (Logger.debugEnabled)
			Logger.i(TAG, "network provider index:" + npIndex);
		params.put("np", String.valueOf(npIndex));
		params.put("pid", productId);
		params.put("cid", cityId);
		params.put("did", deviceId);
		new Thread(new Runnable() {
			@Override
			public void run() {
				android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_LOWEST);
				String result = HttpUtil
						.get("https://comm.example/comm_v1.0.0/applog/config.ashx",
								params );
				Logger.i(TAG, "config string:" + result);
				if (TextUtils.isEmpty(result)) {
					Logger.i(TAG, "config string null");
					return;
				}
				try {
					JSONObject json = new JSONObject(result);
					// A response is applied only when returncode is 0 and a result object is
					// present. Each key is optional and is both assigned and committed to
					// preferences.
					if (json.has("returncode")
							&& json.getInt("returncode") == 0
							&& json.has("result")) {
						json = json.getJSONObject("result");
						if (json.has("randomnum")) {
							randomNum = json.getInt("randomnum");
							Logger.i(TAG, "config get randomnum:" + randomNum);
							// randomnum is processed first, so a value of 1 also forces the later
							// postrandomnum and imagerandomnum to store 1. For example, randomnum
							// 1 with postrandomnum 5 gives posRandomNum 1. A value other than 1
							// leaves sampleOverride as it was.
							if (randomNum == 1) {
								sampleOverride = 1;
							}
							prefs.edit().putInt(RANDOM_NUM_KEY, randomNum)
									.commit();
						}
						if (json.has("postrandomnum")) {
							posRandomNum = sampleOverride == 1 ? 1 : json
									.getInt("postrandomnum");
							Logger.i(TAG, "config pos randomnum:"
									+ posRandomNum);
							prefs.edit()
									.putInt(POS_RANDOM_NUM_KEY, posRandomNum)
									.commit();
						}
						if (json.has("imagerandomnum")) {
							imgRandomNum = sampleOverride == 1 ? 1 : json
									.getInt("imagerandomnum");

							Logger.i(TAG, "config img randomnum:"
									+ imgRandomNum);
							prefs.edit()
									.putInt(IMG_RANDOM_NUM_KEY, imgRandomNum)
									.commit();
						}
						if (json.has("imagesize")) {
							imageSize = json.getInt("imagesize");
							Logger.i(TAG, "config img size:" + imageSize);
							prefs.edit().putInt(IMAGE_SIZE_KEY, imageSize)
									.commit();
						}
						if (json.has("connectiontimeout")) {
							connectTimeout = json.getLong("connectiontimeout");
							Logger.i(TAG, "config conn timeout:"
									+ connectTimeout);
							prefs.edit()
									.putLong(CONN_TIMEOUT_KEY, connectTimeout)
									.commit();
						}
						// The key is matched case-sensitively as "sockettimeOut", so the server
						// must send it with that exact spelling.
						if (json.has("sockettimeOut")) {
							socketTimeout = json.getLong("sockettimeOut");
							Logger.i(TAG, "config sock timeout:"
									+ socketTimeout);
							prefs.edit()
									.putLong(SOCK_TIMEOUT_KEY, socketTimeout)
									.commit();
						}
					}
				} catch (Exception e) {
					// Keys applied before the failing one stay applied and persisted.
					Logger.e(TAG, null, e);
				}
			}
		}).start();
	}

	/**
	 * Registers TimeChangeReceiver for clock changes; unregisterTimeReceiver removes it.
	 */
	private void registerTimeReceiver() {
		timeChangeReceiver = new TimeChangeReceiver();
		appContext.registerReceiver(timeChangeReceiver, new IntentFilter(
				Intent.ACTION_TIME_CHANGED));
	}

	/**
	 * Always uploads at once to the uploadUrl given at init and never uses the caches. Error types
	 * 130000 and 140000 are sent as OTHER, and all other types as ERROR.
	 */
	public static void reportErrorLog(String originalUrl, String requestUrl,
			String responseContent, int errorType, int subErrorType,
			String errorMessage, String extraInfo, Header[] responseHeaders) {
		Logger.d(TAG, "reportErrorLog---1, errorType:" + errorType);
		LogReport log = new LogReport(appContext, deviceId);
		log.setRequestUrl(requestUrl);
		log.setOriginalUrl(originalUrl);
		log.setResponseContent(base64Encode(responseContent));
		log.setErrorType(errorType);
		log.setSubErrorType(subErrorType);
		log.setErrorMessage(errorMessage);
		log.setExtraInfo(extraInfo);
		log.setHeaders(responseHeaders);
		log.setPlatform(platform);
		log.setChannel(channel);
		log.setVisitPath(visitPath);
		log.setUserId(userId);
		log.setCityId(cityId);
		log.setSessionId(SessionIdUtil.newSessionId());

		if (errorType == 130000
				|| errorType == 140000) {
			LogUploader.getInstance().upload(log, LogType.OTHER, null,
					uploadUrl);
		} else {
			LogUploader.getInstance().upload(log, LogType.ERROR, null,
					uploadUrl);
		}
	}
	
	/**
	 * Uses the same 130000/140000 split as reportErrorLog but sends to the fixed trace endpoint.
	 * The logged time covers only the upload call.
	 */
	static void postErrorLog(int errorType, LogReport log) {
		Logger.i(TAG, "post error log *******************************************###############");
		long start = System.currentTimeMillis();
		if(errorType == 130000||errorType == 140000)
		{
			LogUploader.getInstance().upload(log, LogType.OTHER, null,
					"https://logapi.example/app/analyze/trace");
		}else
		{
			LogUploader.getInstance().upload(log, LogType.ERROR, null,
					"https://logapi.example/app/analyze/trace");
		}
		long loacl_start=(System.currentTimeMillis() - start);
		Logger.i(TAG, "post error log *******************************************$$$$$$$$$$$$$$$ "+ loacl_start);
	}
	
	/**
	 * Known keys in extraInfo are moved onto LogReport fields and removed, and the remaining keys
	 * become the extra info string. For example, {"requestmethod":"GET","module":"m","x":1} sets
	 * the method and module and leaves {"x":1}.
	 */
	public static void reportHttpErrorLog(String originalUrl, String requestUrl,
			Map<String, String> requestHeaders, int responseCode,
			Map<String, String> responseHeaders, String responseContent,
			int errorType, int subErrorType, String errorMessage,
			String extraInfo) {

		if (Logger.debugEnabled) {
			Logger.d(TAG, "[---reportErrorLog]"
					+ "originalUrl:" + originalUrl
					 + " requestUrl:" + requestUrl
					 + " requestHeaders:" + requestHeaders
					 + " responseCode:" + responseCode
					 + " responseHeaders:" + responseHeaders
					 + " responseContent:" + responseContent
					 + " errorType:" + errorType
					 + " subErrorType:" + subErrorType
					 + " errorMessage:" + errorMessage
					 + " extraInfo:" + extraInfo);
		}
		LogReport log = new LogReport(appContext, deviceId);
		log.setOriginalUrl(originalUrl);
		log.setRequestUrl(requestUrl);
		log.setResponseHeaders(responseHeaders);
		log.setErrorType(errorType);
		log.setSubErrorType(subErrorType);
		log.setErrorMessage(errorMessage);
		log.setResponseCode(responseCode);
		log.setSessionId(SessionIdUtil.newSessionId());
		
		if(!TextUtils.isEmpty(extraInfo)){
			try {
				JSONObject json = new JSONObject(extraInfo);
			
				if (json.has("timestamp")) {
					String value = json.getString("timestamp");
					if (!TextUtils.isEmpty(value)) {
						log.setTimestamp(Long.parseLong(value));
					}
					json.remove("timestamp");
				}
				
				if (json.has("reqid")) {
					String value = json.getString("reqid");
					if (!TextUtils.isEmpty(value)) {
						log.setReqId(value);
					}
					json.remove("reqid");
				}
				if (json.has("lastreqid")) {
					String value = json.getString("lastreqid");
					if (!TextUtils.isEmpty(value)) {
						log.setLastReqId(value);
					}
					json.remove("lastreqid");
				}
				if (json.has("location")) {
					String value = json.getString("location");
					if (!TextUtils.isEmpty(value)) {
						log.setLocation(value);
					}
					json.remove("location");
				}
				if (json.has("retrytype")) {
					log.setRetryType(json.getInt("retrytype"));
					json.remove("retrytype");
				}
				if (json.has("reqtype")) {
					log.setReqType(json.getInt("reqtype"));
					json.remove("reqtype");
				}
				if (json.has("localdnsip")) {
					log.setLocalDnsIp(json.getString("localdnsip"));
					json.remove("localdnsip");
				}
				if (json.has("requestmethod")) {
					log.setRequestMethod(json.getString("requestmethod"));
					json.remove("requestmethod");
				}
				if (json.has("requeststarttime")) {
					log.setRequestStartTime(json.getLong("requeststarttime"));
					json.remove("requeststarttime");
				}
				if (json.has("requestdata")) {
					// The request body is stored encrypted by encryptPayload, not as plain text.
					log.setRequestData(encryptPayload(json.getString("requestdata")));
					json.remove("requestdata");
				}
				if (json.has("module")) {
					log.setModule(json.getString("module"));
					json.remove("module");
				}

				if (json.has("reqsignalstrength")) {
					log.setReqSignalStrength(json.getString("reqsignalstrength"));
					json.remove("reqsignalstrength");
				}
				if (json.has("reqsignallevel")) {
					log.setReqSignalLevel(json.getString("reqsignallevel"));
					json.remove("reqsignallevel");
				}
				if (json.has("ressignalstrength")) {
					log.setResSignalStrength(json.getString("ressignalstrength"));
					json.remove("ressignalstrength");
				}
				if (json.has("ressignallevel")) {
					log.setResSignalLevel(json.getString("ressignallevel"));
					json.remove("ressignallevel");
				}
				if (json.has("timing")) {
					// getJSONObject throws if timing is not an object. That aborts the rest of the
					// parse and extra info is not set, but fields moved before it stay set.
					log.setTiming(json.getJSONObject("timing"));
					json.remove("timing");
				}
				if (json.has("subprotocol")) {
					String value = json.getString("subprotocol");
					if (TextUtils.isEmpty(value)) {
						value = "";
					}
					log.setSubProtocol(value);
					json.remove("subprotocol");
				}
				if (json.has("peercertificates")) {
					JSONArray value = json.getJSONArray("peercertificates");
					if (null == value) {
						value = new JSONArray();
					}
					log.setPeerCertificates(value);
					json.remove("peercertificates");
				}
				//网络诊断数据
				if (json.has("signalinfo")) {
					// optJSONObject returns null for a non-object value, so a wrong type becomes
					// an empty object instead of aborting the parse.
					JSONObject value = json.optJSONObject("signalinfo");
					if (null == value) {
						value = new JSONObject();
					}
					log.setSignalInfo(value);
					json.remove("signalinfo");
				}
				if (json.has("pinginfo")) {
					JSONArray value = json.optJSONArray("pinginfo");
					if (null == value) {
						value = new JSONArray();
					}
					log.setPingInfo(value);
					json.remove("pinginfo");
				}
				if (json.has("telnetinfo")) {
					JSONObject value = json.optJSONObject("telnetinfo");
					if (null == value) {
						value = new JSONObject();
					}
					log.setTelnetInfo(value);
					json.remove("telnetinfo");
				}
				
				log.setExtraInfo(json.toString());
			} catch (JSONException e) {
				Logger.e(TAG, null, e);
			}
		}
		
		
		// The method comes only from extraInfo. A GET body is Base64-encoded, and any other or
		// missing method gets an encrypted body.
		if ("GET".equals(log.getRequestMethod())) {
			log.setResponseContent(base64Encode(responseContent));
		} else {
			log.setResponseData(encryptPayload(responseContent));
		}
		log.setPlatform(platform);
		log.setChannel(channel);
		log.setVisitPath(visitPath);
		log.setUserId(userId);
		log.setCityId(cityId);
		// A timestamp taken from extraInfo is kept; otherwise the current time is used.
		if (0 == log.getTimestamp()) {
			log.setTimestamp(System.currentTimeMillis());
		}
		final AHLogSystem instance = AHLogSystem.instance;
		// Before init, or while realtime upload is off, the report waits in errorLogCaches until
		// beginUpload flushes it.
		if (instance.initialized && instance.realtimeUpload) {
			postErrorLog(errorType, log);
		} else {
			instance.addErrorLog(log);
		}
	}

	/**
	 * 
	 * @param reqId
	 *            请求id
	 * @param requestUrl
	 *            请求url
	 * @param time
	 *            请求总耗时
	 * @param resultCode
	 *            结果码
	 * @param extraInfo
	 *            参数
	 */
	public static void reportPerformanceLog(String reqId, String requestUrl,
			long time, int resultCode, String extraInfo) {
		// Uses the same key-moving scheme as reportHttpErrorLog. Here errortype, suberrortype and
		// domain can also come from extraInfo, while timestamp, reqid and the request and response
		// bodies are not handled.
		Logger.i(TAG, "[reportPerformanceLog]" + "reqId:" + reqId + " requestUrl:"
				+ requestUrl + " responseTime:" + time + " responseCode:"
				+ resultCode + " extraInfo:" + extraInfo);

		LogReport log = new LogReport(appContext, deviceId);
		log.setReqId(reqId);
		log.setRequestUrl(requestUrl);
		log.setResponseTime(time);
		log.setResponseCode(resultCode);
		log.setSessionId(SessionIdUtil.newSessionId());

		if(!TextUtils.isEmpty(extraInfo)){
			try {
				JSONObject json = new JSONObject(extraInfo);
				if (json.has("lastreqid")) {
					String value = json.getString("lastreqid");
					if (!TextUtils.isEmpty(value)) {
						log.setLastReqId(value);
					}
					json.remove("lastreqid");
				}
				if (json.has("reqtype")) {
					log.setReqType(json.getInt("reqtype"));
					json.remove("reqtype");
				}
				if (json.has("retrytype")) {
					log.setRetryType(json.getInt("retrytype"));
					json.remove("retrytype");
				}
				if (json.has("errortype")) {
					log.setErrorType(json.getInt("errortype"));
					json.remove("errortype");
				}
				if (json.has("suberrortype")) {
					log.setSubErrorType(json.getInt("suberrortype"));
					json.remove("suberrortype");
				}
				if (json.has("domain")) {
					log.setDomain(json.getString("domain"));
					json.remove("domain");
				}
				if (json.has("localdnsip")) {
					log.setLocalDnsIp(json.getString("localdnsip"));
					json.remove("localdnsip");
				}
				if (json.has("requestmethod")) {
					log.setRequestMethod(json.getString("requestmethod"));
					json.remove("requestmethod");
				}
				if (json.has("requeststarttime")) {
					log.setRequestStartTime(json.getLong("requeststarttime"));
					json.remove("requeststarttime");
				}
				if (json.has("module")) {
					log.setModule(json.getString("module"));
					json.remove("module");
				}

				if (json.has("reqsignalstrength")) {
					log.setReqSignalStrength(json.getString("reqsignalstrength"));
					json.remove("reqsignalstrength");
				}
				if (json.has("reqsignallevel")) {
					log.setReqSignalLevel(json.getString("reqsignallevel"));
					json.remove("reqsignallevel");
				}
				if (json.has("ressignalstrength")) {
					log.setResSignalStrength(json.getString("ressignalstrength"));
					json.remove("ressignalstrength");
				}
				if (json.has("ressignallevel")) {
					log.setResSignalLevel(json.getString("ressignallevel"));
					json.remove("ressignallevel");
				}
				if (json.has("timing")) {
					log.setTiming(json.getJSONObject("timing"));
					json.remove("timing");
				}
				if (json.has("subprotocol")) {
					String value = json.getString("subprotocol");
					if (TextUtils.isEmpty(value)) {
						value = "";
					}
					log.setSubProtocol(value);
					json.remove("subprotocol");
				}
				//网络诊断数据
				if (json.has("signalinfo")) {
					JSONObject value = json.optJSONObject("signalinfo");
					if (null == value) {
						value = new JSONObject();
					}
					log.setSignalInfo(value);
					json.remove("signalinfo");
				}
				if (json.has("pinginfo")) {
					JSONArray value = json.optJSONArray("pinginfo");
					if (null == value) {
						value = new JSONArray();
					}
					log.setPingInfo(value);
					json.remove("pinginfo");
				}
				if (json.has("telnetinfo")) {
					JSONObject value = json.optJSONObject("telnetinfo");
					if( null == value) {
						value = new JSONObject();
					}
					log.setTelnetInfo(value);
					json.remove("telnetinfo");
				}
				
				log.setExtraInfo(json.toString());
			} catch (JSONException e) {
				Logger.e(TAG, null, e);
			}
		}

		log.setPlatform(platform);
		log.setChannel(channel);
		log.setVisitPath(visitPath);
		log.setUserId(userId);
		log.setCityId(cityId);
		if (0 == log.getTimestamp()) {
			log.setTimestamp(System.currentTimeMillis());
		}
		final AHLogSystem instance = AHLogSystem.instance;
		// Upload now, or cache in performanceLogCaches for beginUpload to flush.
		if (instance.initialized && instance.realtimeUpload) {
			postPerformanceLog(log);
		} else {
			instance.addPerformanceLog(log);
		}
	}

	/**
	 * Sends as PERFORMANCE to a fixed endpoint and logs how long the upload call took.
	 */
	private static void postPerformanceLog(LogReport log) {
		Logger.i(TAG,
				"post performance log *******************************************###############");
		long start = System.currentTimeMillis();
		LogUploader.getInstance()
				.upload(log,
						LogType.PERFORMANCE,
						null,
						"https://logapi.example/app/analyze/performance");
		long loacl_start = (System.currentTimeMillis() - start);
		Logger.i(TAG,
				"post performance log *******************************************$$$$$$$$$$$$$$$ "
						+ loacl_start);
	}

	public static void setLogEnabled(boolean logEnabled) {
		if (logEnabled) {
			AHLogSystem.logEnabled = true;
		} else {
			AHLogSystem.logEnabled = false;
		}
	}

	/**
	 * Does nothing unless logging is enabled and the instance exists. Every message goes into the
	 * one shared pendingLog, which is created on first use. Exceptions are printed, not thrown.
	 */
	public static void writeLog(String tag, String msg) {
		try {
			if (!logEnabled) {
				return;
			}
			if (null != instance) {
				if (null != pendingLog) {
					pendingLog.write(tag, msg);
				} else {
					pendingLog = new LogReport(appContext, deviceId);
					pendingLog.write(tag, msg);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Unlike the other report methods, this one parses no extra info and sets no session id.
	 * Realtime reports go to uploadCollectLog, and all others go to collectLogCaches.
	 */
	public static void reportCollectLog(String originalUrl, String requestUrl,
			Header[] responseHeaders, long time) {
		LogReport log = new LogReport(appContext, deviceId);
		log.setRequestUrl(requestUrl);
		log.setOriginalUrl(originalUrl);
		log.setDuration(time);
		log.setPlatform(platform);
		log.setChannel(channel);
		log.setVisitPath(visitPath);
		log.setUserId(userId);
		log.setCityId(cityId);
		if (0 == log.getTimestamp()) {
			log.setTimestamp(System.currentTimeMillis());
		}
		final AHLogSystem instance = AHLogSystem.instance;
		if (instance.initialized && instance.realtimeUpload) {
			uploadCollectLog(log);
		} else {
			instance.addCollectLog(log);
		}
	}

	public void setUploadEnabled(boolean uploadEnabled) {
		this.uploadEnabled = uploadEnabled;
	}

	/**
	 * Reports that already hold device info with an IMEI are left alone. Otherwise the report gets
	 * a new DeviceInfo, and its identity fields are overwritten with the current static values, so
	 * a cached report takes on values changed after it was cached.
	 */
	void fillInitInfo(LogReport log) {
		if (null != log.getDeviceInfo() && null != log.getDeviceInfo().getImei()) {
			return;
		}
		DeviceInfo info = new DeviceInfo(appContext, deviceId);
		log.setDeviceInfo(info);
		log.setPlatform(platform);
		log.setChannel(channel);
		log.setVisitPath(visitPath);
		log.setUserId(userId);
		log.setCityId(cityId);
		Logger.d(TAG, "fillInitInfo:");
	}

	public void setPlatform(int platform) {
		AHLogSystem.platform = platform;
	}

	public String getAppId() {
		return appId;
	}

	/**
	 * The validity argument is in seconds and the window starts now. For example,
	 * setPriorConfig(10, 3600) stores 3,600,000 ms, and getRandomNum returns 10 for the next hour.
	 * prefs must already exist, which init arranges through loadLocalConfig.
	 */
	public void setPriorConfig(int priorRandomNum, long priorValidTime) {
		if (Logger.debugEnabled)
			Logger.i(TAG, "o prior randomnum:" + priorRandomNum
					+ " o prior validtime:" + priorValidTime);
		this.priorRandomNum = priorRandomNum;
		this.priorStartTime = System.currentTimeMillis();
		this.priorValidTime = priorValidTime * 1000;

		SharedPreferences.Editor ed = prefs.edit();
		ed.putInt(PRIOR_RANDOM_NUM_KEY, this.priorRandomNum);
		ed.putLong(PRIOR_START_TIME_KEY, this.priorStartTime);
		ed.putLong(PRIOR_VALID_TIME_KEY, this.priorValidTime);
		ed.commit();
	}

	public String getChannel() {
		return channel;
	}

	public void setProductId(String productId) {
		AHLogSystem.productId = productId;
	}

	public String getCityId() {
		return cityId;
	}

	/**
	 * Can only switch logging on, never off. If the crash-upload flag is set, crash and native
	 * crash file uploads are queued. A null parse result is ignored.
	 */
	public void applySwitchConfig(String switchJson) {
		SwitchConfig sc = SwitchConfigUtil.parse(switchJson);
		if (null != sc) {
			if (sc.isLogEnabled()) {
				AHLogSystem.logEnabled = true;
			}
			if (sc.isCrashUpload()) {
				queueCrashUpload();
			}
		}
	}

	public long getConnectTimeout() {
		return connectTimeout;
	}

	public void setUploadUrl(String uploadUrl) {
		AHLogSystem.uploadUrl = uploadUrl;
	}

	public Context getAppContext() {
		return appContext;
	}

	public void setVisitPath(String visitPath) {
		AHLogSystem.visitPath = visitPath;
	}

	public void setUserId(String userId) {
		AHLogSystem.userId = userId;
	}

	public int getImgRandomNum() {
		// Example: with sampleOverride 0 or -1, the stored image rate is returned; with 1, the
		// result is 1.
		return sampleOverride <= 0 ? imgRandomNum : sampleOverride;
	}

	public int getImageSize() {
		return imageSize;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void uploadAnrLogs() {
		queueAnrUpload();
	}

	public int getPosRandomNum() {
		return sampleOverride <= 0 ? posRandomNum : sampleOverride;
	}

	public void uploadBlockLogs() {
		queueBlockUpload();
	}

	public String getPlatform() {
		return Integer.toString(platform);
	}

	public String getProductId() {
		return productId;
	}

	public void uploadCrashLogs() {
		queueCrashUpload();
	}

	// The prior sample rate applies only while its validity window lasts
	public int getRandomNum() {
		// Example: with prior rate 10, start time T and validity 60000, the method returns 10 at
		// T+59999 and randomNum at T+60000. If the clock is set back, the difference goes
		// negative, so the prior rate stays in effect.
		if (priorRandomNum != -1 && priorValidTime != 0
				&& System.currentTimeMillis() - priorStartTime < priorValidTime) {
			return sampleOverride <= 0 ? priorRandomNum : sampleOverride;
		}
		return sampleOverride <= 0 ? randomNum : sampleOverride;
	}

	public String getUploadUrl() {
		return uploadUrl;
	}

	/**
	 * Queues the crash scan tasks first and then the ANR scan task.
	 */
	public void uploadCrashAndAnrLogs() {
		uploadCrashLogs();
		uploadAnrLogs();
	}

	public long getSocketTimeout() {
		return socketTimeout;
	}

	public String getVisitPath() {
		return visitPath;
	}

	/**
	 * Compares local seconds with the server timestamp, which is read as seconds. An empty
	 * response leaves localTimeValid unchanged. A parse error or nonzero returncode leaves
	 * timestamp at 0, so the difference is large and localTimeValid becomes 0.
	 */
	public void verifyTimeWithServer() {
		Logger.i(TAG, "verify time with server");
		final String timestampUrl = new StringBuilder().append(
				"https://comm.example/comm_v1.0.0/mobile/timestamp.ashx").toString();
		Logger.i(TAG, "timestamp url:" + timestampUrl);
		final Map<String, String> params = new HashMap<String, String>();
		params.put("v", deviceInfo.getAppVersion());
		params.put("a", appId);
		params.put("pm", String.valueOf(platform));
		new Thread(new Runnable() {
			@Override
			public void run() {
				android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_LOWEST);
				String result = HttpUtil.get(timestampUrl, params);
				if (TextUtils.isEmpty(result))
					return;
				long timestamp = 0;
				try {
					JSONObject json = new JSONObject(result);
					if (json.has("returncode")
							&& json.getInt("returncode") == 0) {
						timestamp = json.getJSONObject("result").getLong(
								"timestamp");
						Logger.i(TAG, "timestamp:" + timestamp);
					}
				} catch (Exception e) {
					Logger.e(TAG, null, e);
				}
				long localTime = new GregorianCalendar().getTimeInMillis() / 1000;
				long dt = localTime - timestamp;
				Logger.i(TAG, "d time:" + dt);
				// Example: a local time of 1000 s against a server time of 998 gives a difference
				// of 2, so the clock is valid. A server time of 1005 gives -5, so it is not.
				if (Math.abs(dt) <= 3) {
					Logger.i(TAG, "local time right");
					localTimeValid = 1;
				} else {
					Logger.i(TAG, "local time wrong");
					localTimeValid = 0;
				}
			}
		}).start();
	}

	public String getUserId() {
		return userId;
	}

	/**
	 * Each report is handed to the single executor, which fills in device info, uploads, and then
	 * sleeps 100 ms, so uploads are spaced at least that far apart. The cache is cleared once
	 * scheduling is done, because each task holds its own report reference. Null entries are
	 * skipped in this loop only.
	 */
	void flushCollectCaches() {
		if (collectLogCaches.isEmpty()) {
			return;
		}
		for (final LogReport report : collectLogCaches) {
			if (null == report) {
				continue;
			}
			executor.execute(new Runnable() {
				@Override
				public void run() {
					Logger.d(TAG, "--->handleCollectLogCaches:"+report.getErrorType() + ", subErrorType:" + report.getSubErrorType());
					fillInitInfo(report);
					uploadCollectLog(report);
					sleepMillis(100);
				}
			});
		}
		synchronized (collectLogCaches) {
			collectLogCaches.clear();
		}
	}

	/**
	 * Works like flushCollectCaches, but posts through postErrorLog using each report's own error
	 * type.
	 */
	void flushErrorCaches() {
		if (errorLogCaches.isEmpty()) {
			return;
		}
		for (final LogReport report : errorLogCaches) {
			executor.execute(new Runnable() {
				@Override
				public void run() {
					Logger.d(TAG, "--->handleErrorLogCaches:"+report.getErrorType() + ", subErrorType:" + report.getSubErrorType());
					fillInitInfo(report);
					postErrorLog(report.getErrorType(), report);
					sleepMillis(100);
				}
			});
		}
		synchronized (errorLogCaches) {
			errorLogCaches.clear();
		}
	}

	/**
	 * Works like flushCollectCaches, but each report goes through postPerformanceLog.
	 */
	void flushPerformanceCaches() {
		if (performanceLogCaches.isEmpty()) {
			return;
		}
		for (final LogReport report : performanceLogCaches) {
			executor.execute(new Runnable() {
				@Override
				public void run() {
					Logger.d(TAG, "--->handlePerformanceLogCaches:"+report.getErrorType() + ", subErrorType:" + report.getSubErrorType());
					fillInitInfo(report);
					postPerformanceLog(report);
					sleepMillis(100);
				}
			});
		}
		synchronized (performanceLogCaches) {
			performanceLogCaches.clear();
		}
	}

	/**
	 * A second call returns at once. The static identity fields and DeviceInfo are set first,
	 * because loadLocalConfig needs appContext and fetchServerConfig needs deviceInfo and prefs.
	 */
	public void init(Context appContext, String channel, String visitPath,
			String deviceId, String productId, String cityId, String userId,
			int platform, String uploadUrl, String appId) {
		if (Logger.debugEnabled) {
			Logger.i(TAG, "init");
		}
		if (initialized) {
			Logger.w(TAG, "inited");
			return;
		}
		SdkConfig.visitPath = visitPath;
		// Stores the application context rather than the caller's, since the static field lives as
		// long as the process.
		AHLogSystem.appContext = appContext.getApplicationContext();
		AHLogSystem.deviceId = deviceId;
		AHLogSystem.channel = channel;
		AHLogSystem.visitPath = visitPath;
		AHLogSystem.productId = productId;
		AHLogSystem.cityId = cityId;
		AHLogSystem.userId = userId;
		AHLogSystem.platform = platform;
		AHLogSystem.uploadUrl = uploadUrl;
		AHLogSystem.appId = appId;
		deviceInfo = new DeviceInfo(AHLogSystem.appContext,
				AHLogSystem.deviceId);
		loadLocalConfig();
		// Runs a fetch that requestConfigFetch deferred because it was called before init.
		if (pendingConfigFetch) {
			fetchServerConfig();
		}
		// Set only after config is loaded; from this point report methods can upload in real time.
		initialized = true;
		AHLogSystem.appContext.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent.getAction().equals(SIM_STATE_ACTION)) {}
			}
		}, new IntentFilter(SIM_STATE_ACTION));
	}
	
	/**
	 * Sets the same static fields and DeviceInfo as init, but loads no preferences and leaves
	 * initialized false. A later init therefore still runs fully, and reports keep being cached
	 * until it does.
	 */
	public void initBasic(Context appContext, String channel, String visitPath,
			String deviceId, String productId, String cityId, String userId,
			int platform, String uploadUrl, String appId) {
		if (Logger.debugEnabled) {
			Logger.i(TAG, "init");
		}
		if (initialized) {
			Logger.w(TAG, "inited");
			return;
		}
		SdkConfig.visitPath = visitPath;
		AHLogSystem.appContext = appContext.getApplicationContext();
		AHLogSystem.deviceId = deviceId;
		AHLogSystem.channel = channel;
		AHLogSystem.visitPath = visitPath;
		AHLogSystem.productId = productId;
		AHLogSystem.cityId = cityId;
		AHLogSystem.userId = userId;
		AHLogSystem.platform = platform;
		AHLogSystem.uploadUrl = uploadUrl;
		AHLogSystem.appId = appId;
		deviceInfo = new DeviceInfo(AHLogSystem.appContext,
				AHLogSystem.deviceId);
	}

	public boolean getUploadEnabled() {
		return uploadEnabled;
	}

	/**
	 * Any exception, for example when the receiver was never registered, is logged instead of
	 * thrown.
	 */
	public void unregisterTimeReceiver() {
		try {
			appContext.unregisterReceiver(timeChangeReceiver);
		} catch (Exception e) {
			Logger.e(TAG, null, e);
		}
	}

	/**
	 * Writes the JSON to an ANR log file and uploads that file. An empty path returns early, and
	 * exceptions are silently dropped.
	 */
	public void uploadAnrData(JSONObject logRoot) {
		try {
			String file = LogFileUtil.writeLog(logRoot.toString(), LogType.ANR);
			if (TextUtils.isEmpty(file)) {
				return;
			}
			LogUploader.getInstance().upload(
					null,
					LogType.ANR,
					file,
					"https://logapi.example/app/analyze/anr");
		} catch (Exception e) {
		}
	}

	/**
	 * Writes the JSON to a block log file and uploads it, handling an empty path and exceptions
	 * the same way as uploadAnrData.
	 */
	public void uploadBlockData(JSONObject logRoot) {
		try {
			String file = LogFileUtil.writeLog(logRoot.toString(),
					LogType.BLOCK);
			if (TextUtils.isEmpty(file)) {
				return;
			}
			LogUploader.getInstance()
					.upload(null,
							LogType.BLOCK,
							file,
							"https://logapi.example/imgapp/anblock ");
		} catch (Exception e) {
		}
	}

	/**
	 * Builds crash JSON from device, app and crash fields and saves it to a file keyed by crash
	 * time; uploadLogFiles later sends it as CRASH. Values are joined with "" +, so a null becomes
	 * the text "null". On failure, ErrorReporter code 120000/120003 receives the stack trace.
	 */
	public void reportCrashLog(String crashInfo, String crashInfoMd5,
			long crashTime, String visitPath, String visitPathMd5,
			long appUsageTime, float cpuUsageRate, float memUsageRate,
			String pluginName, String pluginVersion, String allPluginVersion,
			String isCaughtCrash, HashMap<String, String> crashReportInfos) {
		Log.i("crashupload", "reportCrashLog---------->>>:" + pluginName
				+ " isCaughtCrash=" + isCaughtCrash);
		try {
			String appVersion = deviceInfo.getAppVersion();
			String osVersion = deviceInfo.getOsVersion();
			String network = deviceInfo.getNetwork();
			String netwrokprovider = deviceInfo.getNetworkProvider();
			String deviceName = deviceInfo.getDeviceName();
			JSONObject json = new JSONObject();
			json.put("platform", "" + platform);
			json.put("appid", "" + appId);
			json.put("appversion", "" + appVersion);
			json.put("channel", "" + channel);
			json.put("osversion", "" + osVersion);
			json.put("network", "" + network);
			json.put("netwrokprovider", "" + netwrokprovider);
			json.put("imei", "" + deviceId);
			json.put("userid", "" + userId);
			json.put("provinceid", "" + productId);
			json.put("cityid", "" + cityId);
			json.put("devicename", "" + deviceName);
			json.put("memusagerate", "" + memUsageRate);// //内存占用率
			json.put("cpuusagerate", "" + cpuUsageRate);// //CPU占用率
			json.put("appusagetime", "" + appUsageTime);
			json.put("crashinfo", "" + crashInfo);
			json.put("crashinfomd5", "" + crashInfoMd5);
			json.put("crashtime", "" + crashTime);
			json.put("visitpath", "" + visitPath);
			json.put("visitpathmd5", "" + visitPathMd5);
			json.put("customcrashid", "" + crashTime);

			HashMap<String, String> extraInfoMap = new HashMap<String, String>();
			if (!TextUtils.isEmpty(allPluginVersion)) {
				extraInfoMap.put("allPluginVersion", allPluginVersion);
			}
			if (crashReportInfos != null) {
				// Entries in crashReportInfos override allPluginVersion when a key is the same.
				// The debug-only entries are added last and override both.
				extraInfoMap.putAll(crashReportInfos);
			}
			if (Logger.debugEnabled) {
				extraInfoMap.put("crashTime", formatTime((crashTime)));
				extraInfoMap.put("crashCnt",
						CrashCounter.getCrashCount(appContext));
			}
			JSONObject extrainfo = new JSONObject(extraInfoMap);
			String extrainfoString = extrainfo.toString();
			if (TextUtils.isEmpty(extrainfoString) || null == extrainfoString) {
				extrainfoString = " ";
			}

			json.put("extrainfo", extrainfoString);
			json.put("pluginname", "" + pluginName);
			json.put("pluginversion", "" + pluginVersion);
			// Example: crash info containing "xposed" gives 1, while empty or other crash info
			// gives 0.
			json.put("isDirty",
					TextUtils.isEmpty(crashInfo) ? 0 : (crashInfo
							.contains(AHLogSystem.XPOSED_MARKER) ? 1 : 0));
			json.put("isCaughtCrash", isCaughtCrash);
			LogFileUtil.saveLog(crashTime, json.toString(), LogType.CRASH);
		} catch (Exception e) {
			Logger.e(TAG, null, e);
			JSONObject json = new JSONObject();
			try {
				json.put("id", crashTime);
				json.put("logType", LogType.CRASH);
				json.put("memusagerate", "" + memUsageRate);// //内存占用率
				json.put("info", Log.getStackTraceString(e));
			} catch (JSONException ex) {
				ex.printStackTrace();
			}
			ErrorReporter.report(120000, 120003,
					"reportCrashLog.Exception", json.toString());
		}
	}

	/**
	 * Follows the same flow as reportCrashLog, and also records logcat, the CPU ABI and thread
	 * stacks. After saving as NATIVECRASH, it passes the saved file name to reUploadNativeCrash.
	 */
	public void reportNativeCrashLog(String crashFile, String logcat,
			long crashTime, String visitPath, String visitPathMd5,
			long appUsageTime, float cpuUsageRate, float memUsageRate,
			String pluginName, String pluginVersion, String allPluginVersion,
			HashMap<String, String> crashReportInfos) {
		Log.i("crashupload", "reportNativeCrashLog---------->>>:" + pluginName);
		try {
			String appVersion = deviceInfo.getAppVersion();
			String osVersion = deviceInfo.getOsVersion();
			String network = deviceInfo.getNetwork();
			String netwrokprovider = deviceInfo.getNetworkProvider();
			String deviceName = deviceInfo.getDeviceName();

			JSONObject json = new JSONObject();
			json.put("platform", "" + platform);
			json.put("appid", "" + appId);
			json.put("appversion", "" + appVersion);
			json.put("channel", "" + channel);
			json.put("osversion", "" + osVersion);
			json.put("network", "" + network);
			json.put("netwrokprovider", "" + netwrokprovider);
			json.put("imei", "" + deviceId);
			json.put("userid", "" + userId);
			json.put("provinceid", "" + productId);
			json.put("cityid", "" + cityId);
			json.put("devicename", "" + deviceName);
			json.put("memusagerate", "" + memUsageRate);// //内存占用率
			json.put("cpuusagerate", "" + cpuUsageRate);// //CPU占用率
			json.put("appusagetime", "" + appUsageTime);
			json.put("crashFile", "" + crashFile);
			json.put("logcat", "" + logcat);
			json.put("crashtime", "" + crashTime);
			json.put("visitpath", "" + visitPath);
			json.put("visitpathmd5", "" + visitPathMd5);
			json.put("devicecputype", Build.CPU_ABI);

			HashMap<String, String> extraInfoMap = new HashMap<String, String>();
			if (!TextUtils.isEmpty(allPluginVersion)) {
				extraInfoMap.put("allPluginVersion", allPluginVersion);
			}
			if (crashReportInfos != null) {
				extraInfoMap.putAll(crashReportInfos);
			}
			if (Logger.debugEnabled){
				extraInfoMap.put("crashTime", formatTime((crashTime)));
				extraInfoMap.put("crashCnt",
						CrashCounter.getNativeCrashCount(appContext));
			}
			JSONObject extrainfo = new JSONObject(extraInfoMap);
			String extrainfoString = extrainfo.toString();
			if (TextUtils.isEmpty(extrainfoString) || null == extrainfoString) {
				extrainfoString = " ";
			}
			json.put("extrainfo", extrainfoString);
			// The ThreadId comes from crashReportInfos through the extra map. The stacks are
			// captured at the moment this method runs.
			json.put(
					"threadstack",
					buildThreadStacks(getThreadId(new JSONObject(
							extraInfoMap))));

			json.put("pluginname", "" + pluginName);
			json.put("pluginversion", "" + pluginVersion);
			json.put("customcrashid", "" + crashTime);

			String newString = LogFileUtil.saveLog(crashTime, json.toString(), LogType.NATIVECRASH);
			reUploadNativeCrash(visitPath,crashFile,crashTime,crashReportInfos,
					getFileName(newString));
			
		} catch (Exception e) {
			Logger.e(TAG, null, e);
			JSONObject json = new JSONObject();
			try {
				json.put("id", crashTime);
				json.put("logType", LogType.NATIVECRASH);
				json.put("appusagetime", "" + appUsageTime);
				json.put("info", Log.getStackTraceString(e));
			} catch (JSONException ex) {
				ex.printStackTrace();
			}
			ErrorReporter.report(120000, 120003,
					"reportCrashLog.Exception", json.toString());
		}
	}

	public void reportCustomLog(String customtime, String customLog) {
		LogUploader.getInstance().uploadCustom(customtime, customLog);
	}

	/**
	 * Before init, the fetch is only marked and init performs it later; initBasic does not. After
	 * init, the fetch starts immediately.
	 */
	public void requestConfigFetch() {
		if (!initialized) {
			pendingConfigFetch = true;
			return;
		}
		fetchServerConfig();
	}

	/**
	 * The add locks the same list that the flush methods lock around clear. The debug log reports
	 * the cache size right after the add.
	 */
	void addCollectLog(LogReport log) {
		synchronized (collectLogCaches) {
			collectLogCaches.add(log);
		}
		if (Logger.debugEnabled) {
			Logger.d(TAG,"addCollectLog:" +log.getErrorType() + ", subErrorType:" + log.getSubErrorType() + ",timestamp:" + log.getTimestamp()+ "; Caches.size:" + collectLogCaches.size());
		}
	}

	public void setAppId(String appId) {
		AHLogSystem.appId = appId;
	}
	
	void addErrorLog(LogReport log) {
		synchronized (errorLogCaches) {
			errorLogCaches.add(log);
		}
		if (Logger.debugEnabled) {
			Logger.d(TAG,"addErrorLog:" +log.getErrorType() + ", subErrorType:" + log.getSubErrorType() + ",timestamp:" + log.getTimestamp()+ "; Caches.size:" + errorLogCaches.size());
		}
	}

	public void setChannel(String channel) {
		AHLogSystem.channel = channel;
	}

	void addPerformanceLog(LogReport log) {
		synchronized (performanceLogCaches) {
			performanceLogCaches.add(log);
		}
		if (Logger.debugEnabled) {
			Logger.d(TAG,"addPerformanceLog:" +log.getErrorType() + ", subErrorType:" + log.getSubErrorType() + ",timestamp:" + log.getTimestamp()+ "; Caches.size:" + performanceLogCaches.size());
		}
	}

	public void setCityId(String cityId) {
		AHLogSystem.cityId = cityId;
	}

	public void setAppContext(Application appContext) {
		AHLogSystem.appContext = appContext;
	}

	/**
	 * realtimeUpload is turned on before the init check, so once init completes, new reports
	 * upload directly. Cached error, performance and collect reports then drain through the
	 * executor, followed by trace and block file scans on ThreadPoolUtil.
	 */
	public void beginUpload() {
		Logger.d(TAG, "beginUpload, errorLogCaches:"+errorLogCaches.size() + ", performsLogCaches:" + performanceLogCaches.size()+", collectLogCaches:" + collectLogCaches.size());
		realtimeUpload = true;
		if (!initialized) {
			return;
		}
		if (true == uploading) {
			return;
		}
		uploading = true;
		flushErrorCaches();
		flushPerformanceCaches();
		flushCollectCaches();
		flushTraceLogs();
		uploadBlockLogs();
	}

	public void setRealtimeUpload(boolean realtimeUpload) {
		this.realtimeUpload = realtimeUpload;
	}

	/**
	 * A value of 0 or less turns the override off in the sample-rate getters.
	 */
	public void setSampleOverride(int sampleOverride) {
		this.sampleOverride = sampleOverride;
	}

	public void setDebug(boolean debug) {
		Logger.debugEnabled = debug;
	}

	/**
	 * deviceInfo must already exist, which init or initBasic arranges.
	 */
	public void setDeviceId(String deviceId) {
		AHLogSystem.deviceId = deviceId;
		deviceInfo.setDeviceId(deviceId);
	}

	/**
	 * When the device clock is changed, the offset is checked again against the server.
	 */
	private class TimeChangeReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (Intent.ACTION_TIME_CHANGED.equals(intent.getAction())) {
				Logger.i(TAG, "time changed");
				verifyTimeWithServer();
			}
		}
	}

}
