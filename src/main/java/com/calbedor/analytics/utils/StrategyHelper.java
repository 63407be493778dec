package com.calbedor.analytics.utils;

import android.content.Context;
import android.text.TextUtils;

import com.calbedor.analytics.LogManager;
import com.calbedor.analytics.bean.StrategyBean;

/** Keeps the upload strategy the stats server answers and applies its interval to the LogManager. */
public class StrategyHelper {

    public static void saveStrategyBean(Context context, String json) {
        if (JsonParser.fromJson(json, StrategyBean.class) != null) {
            SpConfig.saveStrategy(context, json);
        }
    }

    public static StrategyBean getStrategyBean(Context context) {
        String json = SpConfig.getStrategy(context);
        return TextUtils.isEmpty(json) ? null : JsonParser.fromJson(json, StrategyBean.class);
    }

    /** Applies the saved strategy's upload interval (seconds); without one the manager keeps its own. */
    public static void start(Context context) {
        StrategyBean bean = getStrategyBean(context);
        if (bean != null && bean.getInterval() > 0) {
            LogManager manager = LogManager.getManager(context);
            if (manager != null) {
                manager.setInterval(bean.getInterval());
            }
        }
    }
}
