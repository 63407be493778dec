/*
 * Reports analytics events to the Umeng SDK through MobclickAgent. When LogUtil.DEBUG is set, each
 * event is also POSTed to a log endpoint whose path ends with the event id. The parameter map,
 * which is null in the one-argument form, is sent both as the POST parameters and to the SDK.
 */
package com.calbedor.usedcar.util.statistics;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.calbedor.ahkit.network.HttpContextWrapper;
import com.calbedor.ahkit.network.HttpRequest;
import com.calbedor.usedcar.util.LogUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

public class UMengAgent {
	/**
	 * Event ids are appended directly, so event "buy" posts to this base followed by "buy".
	 */
	private static final String URL_BASE = "http://uclog.example/umeng/";

	public static void onEvent(Context context, String eventId) {
		postData(context, eventId, null);
		MobclickAgent.onEvent(context, eventId);
	}

	public static void onEvent(Context context, String eventId, Map<String, String> params) {
		postData(context, eventId, params);
		MobclickAgent.onEvent(context, eventId, params);
	}

	private static void postData(Context context, String eventId, Map<String, String> params) {
		// The POST happens only in debug builds; the SDK call in onEvent runs either way.
		if (LogUtil.DEBUG) {
			HttpContextWrapper contextWrapper = new HttpContextWrapper(context);
			HttpRequest request = new HttpRequest(Request.Method.POST, URL_BASE + eventId, params, null,
					contextWrapper);
			// 重试机制
			request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
			// The policy set just before this gives a 10 s timeout, no retries and a backoff
			// multiplier of 1.0.
			request.start();
		}
	}
}
