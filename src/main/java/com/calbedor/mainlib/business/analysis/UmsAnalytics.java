/*
 * Wraps UmsAgent to report page views and events, and adds the current user's id as user_id to
 * each one. A page view's begin and end are paired by a key made of the activity name plus PV_ID.
 * One static field remembers the page whose view is still open, so starting a new page view first
 * ends the previous one.
 */
package com.calbedor.mainlib.business.analysis;

import android.content.Context;
import android.text.TextUtils;

import com.calbedor.ahnetwork.AppHolder;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.ums.UmsAgent;

import java.util.HashMap;
import java.util.Iterator;

public class UmsAnalytics
{

	private static final String TAG = "UmsAnalytics";

	public static final String PV_ID = "_pv";

	/**
	 * Name of the page whose view began and has not ended yet; null when none is open.
	 */
	private static String mCurrActivityName = null;

	/**
	 * pv 统计开始, 会先结束上一个未结束的 pv
	 */
	public static synchronized void pvBegin(String activityName, UmsParams params) {
		if (!TextUtils.isEmpty(mCurrActivityName)) {
			pvEnd(mCurrActivityName);
		}
		mCurrActivityName = activityName;
		// For example "MainActivity" gives "MainActivity_pv"; pvEnd builds the same key, so the
		// begin and end reports match.
		String pvsync = activityName + PV_ID;

		if (AHClientConfig.getInstance().isDebug()) {
			if (params != null) {
				HashMap<String, String> map = params.getHashMap();
				if (map != null) {
					if (map.keySet() != null) {
						Iterator<String> it = map.keySet().iterator();
						if (it != null) {
							while (it.hasNext()) {
								String key = it.next();
								String value = map.get(key);
							}
						}
					}
				}
			}
		}

		// A missing params object is replaced so that user_id can still be attached.
		if (params == null){
			params = new UmsParams();
		}
		
		//为所有PV添加user_id
		params.put("user_id", String.valueOf(UserHelper.getUserId()));
	    UmsAgent.postPageViewBegin(AppHolder.getApplication(), pvsync, activityName, null, params.getHashMap());
	}

	public static synchronized void pvEnd(String activityName) {
		// 仅当结束的是当前记录的页面时才清空记录
		if(!TextUtils.isEmpty(activityName) && activityName.equals(mCurrActivityName)){
			mCurrActivityName = null;
		}
		// The end is posted even when the name is not the current page; in that case only the
		// stored record is left unchanged.
		String pvsync = activityName + PV_ID;
		UmsAgent.postPageViewEnd(AppHolder.getApplication(), pvsync, activityName);
	}

	public static void postEvent(Context coentext, String pageId, String eventId, HashMap<String, String> params) {
		if (AHClientConfig.getInstance().isDebug()) {
			if (params != null) {
				if (params.keySet() != null) {
					Iterator<String> it = params.keySet().iterator();
					if (it != null) {
						while (it.hasNext()) {
							String key = it.next();
							String value = params.get(key);
						}
					}
				}
			}
		}

		CustomPostEvent(coentext, pageId, eventId, null, params);
	}

	private static void CustomPostEvent(Context coentext, String pageId, String eventId, HashMap<String, String> normalParams, HashMap<String, String> customParams) {
		// When called from postEvent, normalParams is always null; a non-null customParams is the
		// caller's own map and gains the user_id entry.
		if (customParams == null){
			customParams = new HashMap<>();
		}
		//为所有event添加user_id
		customParams.put("user_id", String.valueOf(UserHelper.getUserId()));
		UmsAgent.postEvent(coentext, pageId, eventId, normalParams, customParams);
	}
}
