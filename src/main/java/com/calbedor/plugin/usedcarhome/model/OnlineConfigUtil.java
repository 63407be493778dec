/*
 * Stores the online config bean and a recommended-series list as JSON in the "uc_preference" store
 * and serves individual settings from them. The save methods write the JSON, and getConfig and
 * getRecommendSeries parse it again on every call. Four string settings are cached in static
 * fields that refresh fills the first time they are read while empty. The two city lists are
 * loaded lazily the same way and matched against the buy-car city ids from HomeUtils. Nothing here
 * resets the caches, so a value already loaded stays in effect after a later save.
 */
package com.calbedor.plugin.usedcarhome.model;

import android.content.Context;
import android.text.TextUtils;

import com.calbedor.plugin.usedcarhome.api.HomeUtils;
import com.calbedor.plugin.merge.bean.OnLineConfigBean;
import com.calbedor.plugin.usedcarhome.bean.OnLineConfigResultBean;
import com.calbedor.plugin.usedcarhome.bean.RecommendSeriesBean;
import com.calbedor.plugin.usedcarhome.utils.UCJsonParse;
import com.calbedor.plugin.usedcarhome.utils.UCPreferenceHelper;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public final class OnlineConfigUtil {

    private static final String KEY_INITONLINECOFING = "uc_key_v2_getonlineconfig";

    private static final String KEY_RECOMMENDSERIES = "uc_key_v1_getrecommendseries";

    /**
     * Tab 小视频tips
     */
    private static  String tab_video_tips = null;

    /**
     * 活动类型
     */
    private static String activity_type = null;

    /**
     * IM消息开关
     */
    private static String is_show_im = null;

    /**
     *  是否显示新版车源详情
     */
    private static String is_show_rn_detail = null;

    /**
     * 优信城市
     */
    private static List<Integer> youxincities = null;

    /**
     * 818活动城市
     */
    private static List<Integer> activity818cities = null;

    /**
     * A null list is ignored, which leaves the previously stored JSON in place; the same holds for
     * a null bean in save.
     */
    public static void saveRecommendSeries(Context context, List<RecommendSeriesBean> recommendSeriesBeans) {
        if (recommendSeriesBeans != null) {
            String json = UCJsonParse.toJson(recommendSeriesBeans);
            UCPreferenceHelper.write(context, "uc_preference", KEY_RECOMMENDSERIES, json);
        }
    }

    /**
     * Returns null for a null context or when nothing is stored. Otherwise it returns a freshly
     * parsed list on each call.
     */
    public static List<RecommendSeriesBean> getRecommendSeries(Context context) {
        List<RecommendSeriesBean> recommendSeriesBeans = null;
        if (context != null) {
            String json = UCPreferenceHelper.readString(context, "uc_preference", KEY_RECOMMENDSERIES, null);
            if (!TextUtils.isEmpty(json)) {
                // The anonymous TypeToken subclass captures the full generic type
                // List<RecommendSeriesBean>, so the parser knows the element type.
                Type type = new TypeToken<List<RecommendSeriesBean>>() {}.getType();
                recommendSeriesBeans = (List<RecommendSeriesBean>) UCJsonParse.fromJson(json, type);
            }
        }
        return recommendSeriesBeans;
    }

    public static void save(Context context, OnLineConfigResultBean onLineConfigResultBean) {
        if (onLineConfigResultBean != null) {
            String json = UCJsonParse.toJson(onLineConfigResultBean);
            UCPreferenceHelper.write(context, "uc_preference", KEY_INITONLINECOFING, json);
        }
    }

    /**
     * Returns null for a null context or an empty stored string. Callers get a new object each
     * time, not the cached fields.
     */
    public static OnLineConfigResultBean getConfig(Context context) {
        OnLineConfigResultBean onLineConfigResultBean = null;
        if (context != null) {
            String json = UCPreferenceHelper.readString(context, "uc_preference", KEY_INITONLINECOFING, null);
            if (!TextUtils.isEmpty(json)) {
                Type type = new TypeToken<OnLineConfigResultBean>() {}.getType();
                onLineConfigResultBean = (OnLineConfigResultBean) UCJsonParse.fromJson(json, type);
            }
        }
        return onLineConfigResultBean;
    }

    /**
     * Copies the four recognised keys from the stored config into the static fields. Entries that
     * are null, have an empty key or value, or have an unknown key are skipped. A repeated key
     * overwrites the earlier value, and fields whose key is absent keep their previous value.
     */
    private static void refresh(Context context) {
        OnLineConfigResultBean onLineConfigResultBean = getConfig(context);
        if (onLineConfigResultBean != null && onLineConfigResultBean.onlines != null) {
            for (OnLineConfigBean onLineConfigBean : onLineConfigResultBean.onlines) {
                if (onLineConfigBean != null && !TextUtils.isEmpty(onLineConfigBean.key) && !TextUtils.isEmpty(onLineConfigBean.value)) {
                    switch (onLineConfigBean.key) {
                        case "homevideohint":
                            tab_video_tips = onLineConfigBean.value;
                            break;
                        case "activitytype":
                            activity_type = onLineConfigBean.value;
                            break;
                        case "isShowim":
                            is_show_im = onLineConfigBean.value;
                            break;
                        // The "closerndetail" value is read inverted by isShowRnDetail.
                        case "closerndetail":
                            is_show_rn_detail = onLineConfigBean.value;
                            break;
                    }
                }
            }
        }
    }

    /**
     * Reloads the city list from the stored config while the cache is null or empty, so an empty
     * stored list is re-read on every call. A non-empty cid other than "0" is parsed and looked
     * up, and a cid that cannot be parsed gives false. For example, with the list [12, 0], cid
     * "12" gives true, and cid "0" gives true only if pid and areaid are also empty or "0".
     */
    public static boolean isYouXinCity(Context context) {
        boolean result = false;
        if (youxincities == null || youxincities.isEmpty()) {
            OnLineConfigResultBean onLineConfigResultBean = getConfig(context);
            if (onLineConfigResultBean != null && onLineConfigResultBean.youxincities != null) {
                youxincities = onLineConfigResultBean.youxincities;
            }
        }
        if (youxincities != null && !youxincities.isEmpty()) {
            String cid = HomeUtils.getBuyCarModel().getCid(context);
            if (!TextUtils.isEmpty(cid) && !"0".equals(cid)) {
                int id;
                try {
                    id = Integer.parseInt(cid);
                    result = youxincities.contains(id);
                } catch (Exception e) {
                }
            } else {
                if (youxincities.contains(0)) {
                    String areaid = HomeUtils.getBuyCarModel().getAreaid(context);
                    String cityid = HomeUtils.getBuyCarModel().getPid(context);
                    // Besides cid, the pid and areaid values must also be empty or "0" before the
                    // 0 entry in the list counts as a match.
                    if ((TextUtils.isEmpty(cid) || "0".equals(cid)) && (TextUtils.isEmpty(cityid) || "0".equals(cityid)) && (TextUtils.isEmpty(areaid) || "0".equals(areaid))) {
                        result = true;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Follows the same steps as isYouXinCity, with its own cached activity818cities list.
     */
    public static boolean isActivity818City(Context context) {
        boolean result = false;
        if (activity818cities == null || activity818cities.isEmpty()) {
            OnLineConfigResultBean onLineConfigResultBean = getConfig(context);
            if (onLineConfigResultBean != null && onLineConfigResultBean.activity818cities != null) {
                activity818cities = onLineConfigResultBean.activity818cities;
            }
        }
        if (activity818cities != null && !activity818cities.isEmpty()) {
            String cid = HomeUtils.getBuyCarModel().getCid(context);
            if (!TextUtils.isEmpty(cid) && !"0".equals(cid)) {
                int id;
                try {
                    id = Integer.parseInt(cid);
                    result = activity818cities.contains(id);
                } catch (Exception e) {
                }
            } else {
                if (activity818cities.contains(0)) {
                    String areaid = HomeUtils.getBuyCarModel().getAreaid(context);
                    String cityid = HomeUtils.getBuyCarModel().getPid(context);
                    if ((TextUtils.isEmpty(cid) || "0".equals(cid)) && (TextUtils.isEmpty(cityid) || "0".equals(cityid)) && (TextUtils.isEmpty(areaid) || "0".equals(areaid))) {
                        result = true;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Calls refresh only while the cached text is empty. Once it is set, the value is kept for the
     * life of the process; getActivityType works the same way.
     */
    public static String getTabVideoTips(Context context) {
        if (TextUtils.isEmpty(tab_video_tips)) {
            refresh(context);
        }
        return tab_video_tips;
    }

    public  static String getActivityType(Context context) {
        if (TextUtils.isEmpty(activity_type)) {
            refresh(context);
        }
        return activity_type;
    }

    /**
     * Only the exact value "1" gives true, and a missing setting gives false.
     */
    public static boolean isShowIm(Context context) {
        if (TextUtils.isEmpty(is_show_im)) {
            refresh(context);
        }
        return "1".equals(is_show_im);
    }

    /**
     * The result is inverted. A missing "closerndetail" is cached as "0" and gives true, and a
     * stored "1" gives false. Because of the cached "0", refresh is never tried again after the
     * first miss.
     */
    public static boolean isShowRnDetail(Context context) {
        if (TextUtils.isEmpty(is_show_rn_detail)) {
            refresh(context);
        }
        if (TextUtils.isEmpty(is_show_rn_detail)) {
            is_show_rn_detail = "0";
        }
        return "0".equals(is_show_rn_detail);
    }

}
