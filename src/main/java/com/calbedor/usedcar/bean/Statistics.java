/*
 * Holds two event definitions, one sent through UMengAgent and one through CollectAgent.
 * replaceValue edits both parameter maps, so it must run before requestStatistics for new values
 * to be sent.
 */
package com.calbedor.usedcar.bean;

import android.content.Context;
import android.text.TextUtils;

import com.calbedor.analytics.CollectAgent;
import com.calbedor.usedcar.util.statistics.AnalyticAgent;
import com.calbedor.usedcar.util.statistics.UMengAgent;

public class Statistics {
	private Statistic umeng;
	private Statistic usedcar;

	/**
	 * The umeng event goes out first: with its params, adding login state when a "loginstatus" key
	 * exists, or by id alone. The usedcar event needs a digits-only type. An empty type passes
	 * isDigitsOnly but fails parseInt, and so does one too large for an int such as "99999999999".
	 * Either case returns silently after the umeng event was already sent.
	 */
	public void requestStatistics(Context context) {
		if (umeng != null && umeng.id != null && umeng.params != null) {
			if(umeng.params.get("loginstatus") != null) {
				AnalyticAgent.addLoginState(context, umeng.params);
			}
			UMengAgent.onEvent(context, umeng.id, umeng.params);
		} else if (umeng != null && umeng.id != null) {
			UMengAgent.onEvent(context, umeng.id);
		}
		if (usedcar != null && usedcar.id != null
				&& usedcar.type != null && TextUtils.isDigitsOnly(usedcar.type)) {
			int type;
			try {
				type = Integer.parseInt(usedcar.type);
			} catch (NumberFormatException e) {
				return;
			}
			if (usedcar.params != null) {
				// The screen name passed along is the simple class name of the given context.
				CollectAgent.onEvent(context, usedcar.id, type,
						context.getClass().getSimpleName(),
						usedcar.params);
			} else {
				CollectAgent.onEvent(context, usedcar.id, type,
						context.getClass().getSimpleName());
			}
		}
	}

	/**
	 * Writes only into maps that already exist. A side whose params map is null is skipped, not
	 * created.
	 */
	public void replaceValue(String key, String value) {
		if (umeng != null && umeng.params != null) {
			umeng.params.put(key, value);
		}
		if (usedcar != null && usedcar.params != null) {
			usedcar.params.put(key, value);
		}
	}
}
