/*
 * Records ad exposure and visibility events and ties upload timing to the Activity lifecycle.
 * onADEvent builds an ADLogEventBean through ADLog and hands its JSON to ADLogManager under the
 * type "log_Ad". onResume and onPause track resumed activities in sActivities. The first resume,
 * or one after the app went to the background, installs sListener and posts stored logs; a pause
 * that leaves no activity releases the manager. sListener merges the records of one stored file
 * into a single signed, key-sorted map.
 */
package com.calbedor.ahanalytics.adanalytics;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.calbedor.ahanalytics.storage.AnalyticLog;
import com.calbedor.ahanalytics.storage.JsonUtils;
import com.calbedor.ahanalytics.storage.Md5Util;
import com.calbedor.ahanalytics.storage.MlogFile;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class ADCollectAgent {
	/**
	 * Activities that are currently resumed; the set is also the lock for onResume and onPause.
	 */
	private static Set<Activity> sActivities = new HashSet<Activity>();
	private static boolean sOnBackground;
	private static boolean sFirstOpen = true;
	private static boolean sIsLogOpen = true;
	/**
	 * Encoder installed on ADLogManager: it decodes every record of a stored file and combines
	 * them into one request body.
	 */
	private static ADOnPostLogListener sListener = new ADOnPostLogListener() {
		@Override
		public TreeMap<String, String> postData(String type, MlogFile mlogFile) {
			if (TextUtils.isEmpty(type) || mlogFile == null)return null;
			List<byte[]> datas = mlogFile.getRecords();
			String jsonStr = "";
			List<ADLogEventBean> listEvent = new ArrayList<ADLogEventBean>();
			if (datas != null && datas.size() > 0) {
				int len = datas.size();
				for (int i = 0; i < len; i++) {
					try {
						// Each record is read as UTF-8 JSON; a single record that fails to parse
						// makes the whole file return null.
						jsonStr = new String(datas.get(i), "utf-8");
					} catch (UnsupportedEncodingException e) {
						jsonStr = new String(datas.get(i));
					}
					if (!TextUtils.isEmpty(jsonStr)) {
						ADLogEventBean bean = (ADLogEventBean) JsonUtils.fromJson(jsonStr, new TypeToken<ADLogEventBean>(){}.getType());
						if (bean == null) {
							return null;
						}
						listEvent.add(bean);
					}
				}
			}
			if (listEvent.size() == 0 || listEvent.get(0) == null) {
				return null;
			}
			// Only the first record's fields are sent; the other records contribute just their ad
			// view entry.
			ADLogEventBean bean1 = listEvent.get(0);
			List<Adpvtime> adpvtimes = new ArrayList<Adpvtime>();
			for (int i = 0; i < listEvent.size(); i++) {
				ADLogEventBean bean = listEvent.get(i);
				// Records with an empty _adpvtime, such as ads without video, are skipped; with
				// three records of which two had video, the array gets two entries.
				if (bean1 != null && !TextUtils.isEmpty(bean.get_adpvtime())) {
					adpvtimes.add(JsonUtils.fromJson(bean.get_adpvtime(), Adpvtime.class));
				}
			}
			// The single-entry JSON of the first record is replaced by a JSON array of all
			// entries.
			bean1.set_adpvtime(new Gson().toJson(adpvtimes));
			// A TreeMap keeps the keys sorted, which fixes the order in which toSign concatenates
			// them.
			TreeMap<String, String> map = new Gson().fromJson(bean1.toJson(), new TypeToken<TreeMap<String, String>>(){}.getType());
			// The signature is computed before _sign is added, so it does not cover itself.
			map.put("_sign", toSign(map));
			return map;
		}
	};

	/**
	 * 需要跟随homeUrl
	 * 有视频的广告需要跟videoUrl和coverUrl(可空)
	 * @param context
	 * @param type 0 曝光，1 可见
	 * @param homeUrl 广告跟随的homeUrl
	 * @param videoUrl 有视频的广告视频广告的url
	 * @param coverUrl 有视频的广告视频的封面url没有则不传
	 */
	public static void onADEvent(Context context, final int type, final String homeUrl, final String videoUrl, final String coverUrl) {
		if (!sIsLogOpen) return;
		if (context == null) return;
		ADLogEventBean bean = ADLog.newADLogEventBean(context, type, homeUrl, videoUrl, coverUrl);
		ADLogManager.getManager(context).addLog("log_Ad", bean.toJson());
	}

	public static void onResume(final Context context) {
		synchronized (sActivities) {
			if (!sIsLogOpen) return;
			if (context == null) return;
			AnalyticLog.debug("onResume sOnBackground = " + sOnBackground);
			AnalyticLog.debug("onResume sFirstOpen = " + sFirstOpen);
			// Setup and posting of stored logs run only on the first resume, or after the app went
			// to the background.
			if (sOnBackground || sFirstOpen) {
				// 从后台或者第1次进入时需要初始化参数及上传日志
				sOnBackground = false;
				sFirstOpen = false;
				initLogPostlistener(context);
				ADLogManager.getManager(context).postAll();
			}
			// Only Activity contexts are tracked; other contexts can still trigger the setup
			// above.
			if (context instanceof Activity) {
				sActivities.add((Activity) context);
			}
		}
	}

	public static void onPause(final Context context) {
		synchronized (sActivities) {
			if (!sIsLogOpen) return;
			if (context == null) return;
			Iterator<Activity> it = sActivities.iterator();
			while (it.hasNext()) {
				Activity activity = it.next();
				// Matched by identity, so only this exact Activity is removed.
				if (activity == context) {
					it.remove();
				}
			}
			// 延迟300毫秒后判断是退出还是进入后台
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					// The last activity finishing counts as an exit; sFirstOpen is reset so the
					// next resume runs setup again.
					if (context instanceof Activity && ((Activity) context).isFinishing() && sActivities.size() == 0) {
						AnalyticLog.debug("onPause() app退出");
						onExit(context);
						sFirstOpen = true;
						sOnBackground = false;
					} else {
						// Any other pause that leaves no resumed activity means background;
						// sOnBackground makes the next resume run setup, and the manager is
						// released in both cases.
						sOnBackground = sActivities.size() == 0;
						AnalyticLog.debug("onPause() app进入后台 onBackground = " + sOnBackground);
						// 从前台进入后台
						if (sOnBackground) {
							onExit(context);
							sFirstOpen = false;
						}
					}
				}
			}, 300);
		}
	}

	private static void onExit(Context context) {
		if (!sIsLogOpen) return;
		ADLogManager manager = ADLogManager.getManager(context);
		if (manager == null) return;
		manager.release();
		AnalyticLog.debug("应用退出");
	}

	public static void initLogPostlistener(Context context) {
		if (!sIsLogOpen) return;
		ADLogManager manager = ADLogManager.getManager(context);
		if (manager == null) return;
		manager.setOnPostLogListener(sListener);
	}

	/**
	 * Builds the secret, then each key followed by its value in the map's iteration order, then
	 * the secret again, and returns the uppercase MD5; {a=1, b=2} contributes "a1b2". Null gives
	 * an empty string.
	 */
	public static String toSign(Map<String, String> params) {
		if (params == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		String secret = "YOUR_SIGN_SECRET";

		sb.append(secret);
		for (Map.Entry<String, String> entry : params.entrySet()) {
			sb.append(entry.getKey() + entry.getValue());
		}

		sb.append(secret);

		String signValue = Md5Util.md5(sb.toString());
		return signValue.toUpperCase();
	}
}
