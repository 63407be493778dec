/*
 * Builds ad event beans for ADCollectAgent from the app version when known, the current time, the
 * ad's home URL and a JSON ad view entry from getAdpvtimeJson.
 */
package com.calbedor.ahanalytics.adanalytics;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.calbedor.ahanalytics.storage.DeviceInfo;
import com.calbedor.ahanalytics.storage.JsonUtils;

public class ADLog {
	private static final int TYPE_EXPOSURE = 0;//广告曝光
	private static final int TYPE_VISIBLE = 1;//广告可见

	public static ADLogEventBean newADLogEventBean(Context context, int type, String homeUrl, String videoUrl, String coverUrl) {
		ADLogEventBean bean = new ADLogEventBean();
		// 获取版本号
		String version = DeviceInfo.getVersionName(context);
		if (!TextUtils.isEmpty(version)) {
			bean.setV(version);
		}
		bean.set_timestamp(String.valueOf(System.currentTimeMillis()));
		// Empty for ads without a video, which the encoder later skips when merging entries.
		bean.set_adpvtime(getAdpvtimeJson(type, videoUrl, coverUrl));
		bean.setRequestUrl(homeUrl);
		return bean;
	}

	public static String getAdpvtimeJson(int type, String videoUrl, String coverUrl) {
		if (TextUtils.isEmpty(videoUrl)) {
			return "";
		}
		String time = String.valueOf(System.currentTimeMillis());
		String coverSuffix = "";
		if (type == TYPE_EXPOSURE) {//曝光
			if (!TextUtils.isEmpty(coverUrl)) {
				// Only exposure events carry the cover image's suffix.
				coverSuffix = getPicSuffix(coverUrl);
			}
			Log.e("adtrace", "===曝光...");
		} else {//可见
			Log.e("adtrace", "=====可见...");
		}
		// The same timestamp is passed for both time fields.
		Adpvtime time2 = new Adpvtime(videoUrl, String.valueOf(type), time, time, coverSuffix);
		return JsonUtils.toJson(time2);
	}

	private static String getPicSuffix(String pic) {
		if (pic == null || pic.indexOf(".") == -1) {
			return "";
		}
		// Takes the text after the last dot, trimmed and lowercased: "cover.JPG " gives "jpg".
		String suffix = pic.substring(pic.lastIndexOf(".") + 1);
		return suffix.trim().toLowerCase();
	}
}
