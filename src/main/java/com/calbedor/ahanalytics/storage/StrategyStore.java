package com.calbedor.ahanalytics.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.calbedor.ahanalytics.LogManager;
import com.calbedor.analytics.bean.StrategyBean;

/**
 * The upload strategy the collector hands out (JSON of StrategyBean: Interval in seconds,
 * Events, CheckDomain, CheckInterval): saved in preferences, applied to the LogManager.
 */
public final class StrategyStore {

    private static final String PREFS = "ahanalytics_strategy";
    private static final String KEY = "strategy";

    private StrategyStore() {
    }

    public static void saveStrategy(Context context, String json) {
        prefs(context).edit().putString(KEY, json).apply();
    }

    public static StrategyBean loadStrategy(Context context) {
        String json = prefs(context).getString(KEY, "");
        return TextUtils.isEmpty(json) ? null : JsonUtils.fromJson(json, StrategyBean.class);
    }

    /** Sets the upload interval of the saved strategy; without one the current interval stays. */
    public static void applyStrategy(Context context) {
        StrategyBean strategy = loadStrategy(context);
        if (strategy == null) {
            AnalyticLog.debug("no saved strategy");
            return;
        }
        LogManager manager = LogManager.getInstance(context);
        if (manager != null) {
            manager.setInterval2(strategy.getInterval());
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
