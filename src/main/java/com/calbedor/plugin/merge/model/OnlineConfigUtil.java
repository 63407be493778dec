/*
 * Stores two JSON payloads, a recommended-series list and the online config, in one preference
 * store and reads them back through Gson type tokens. Flag getters keep config values in static
 * fields. Each getter calls refresh only when its own field is empty, and refresh reparses the
 * stored config and copies three known keys into the fields. isYouXinCity caches the config's city
 * id list in the same way, then checks the current buy-car city against it, with a whole-country
 * check when no city is set.
 */
package com.calbedor.plugin.merge.model;

import android.content.Context;
import android.text.TextUtils;

import com.calbedor.plugin.merge.api.HomeUtils;
import com.calbedor.plugin.merge.bean.OnLineConfigBean;
import com.calbedor.plugin.merge.bean.OnLineConfigResultBean;
import com.calbedor.plugin.merge.bean.RecommendSeriesBean;
import com.calbedor.plugin.merge.utils.UCJsonParse;
import com.calbedor.plugin.merge.utils.UCPreferenceHelper;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public final class OnlineConfigUtil {

    /**
     * 推荐车系缓存key
     */
    private static final String KEY_RECOMMENDSERIES = "uc_key_v1_getrecommendseries";
    private static final String KEY_INITONLINECOFING = "uc_key_v2_getonlineconfig";

    public static void saveRecommendSeries(Context context, List<RecommendSeriesBean> recommendSeriesBeanList) {
        // A null list is ignored, so any list stored earlier stays in place.
        if (recommendSeriesBeanList != null) {
            UCPreferenceHelper.write(context, "uc_preference",
                    KEY_RECOMMENDSERIES, UCJsonParse.toJson(recommendSeriesBeanList));
        }
    }

    /**
     * Returns null for a null context, for nothing stored, or for whatever the parser yields on
     * bad JSON.
     */
    public static List<RecommendSeriesBean> getRecommendSeries(Context context) {
        List<RecommendSeriesBean> recommendSeries = null;
        if (context != null) {
            String info = UCPreferenceHelper.readString(context, "uc_preference", KEY_RECOMMENDSERIES, null);
            if (!TextUtils.isEmpty(info)) {
                // The anonymous TypeToken subclass keeps the generic element type, so the parser
                // can build RecommendSeriesBean items instead of untyped objects.
                Type type = new TypeToken<List<RecommendSeriesBean>>() {
                }.getType();
                recommendSeries = UCJsonParse.fromJson(info, type);
            }
        }
        return recommendSeries;
    }

    public static void save(Context context, OnLineConfigResultBean resultBean) {
        // A null bean is ignored and the previously stored config is kept.
        if (resultBean != null) {
            UCPreferenceHelper.write(context, "uc_preference",
                    KEY_INITONLINECOFING, UCJsonParse.toJson(resultBean));
        }
    }

    public static OnLineConfigResultBean getConfig(Context context) {

        OnLineConfigResultBean recommendSeries = null;

        if (context != null) {

            String info = UCPreferenceHelper.readString(
                    context,
                    "uc_preference", KEY_INITONLINECOFING,
                    null);

            if (!TextUtils.isEmpty(info)) {
                Type type = new TypeToken<OnLineConfigResultBean>() {
                }.getType();
                recommendSeries = UCJsonParse.fromJson(info, type);
            }
        }

        return recommendSeries;
    }

    /**
     * These are process-wide caches filled lazily from the stored config and never cleared here. A
     * getter that finds its own field empty calls refresh, which may overwrite all three string
     * fields at once with the stored values.
     */
    private static List<Integer> youxincities;
    private static String tab_video_tips;
    private static String is_show_im;
    private static String is_show_rn_detail;
    private static List<Integer> cloudAutoShowCitys;

    private static void refresh(Context context) {
        OnLineConfigResultBean resultBean = getConfig(context);

        if (resultBean != null && resultBean.onlines != null) {
            for (OnLineConfigBean bean : resultBean.onlines) {

                // Entries with a null bean, an empty key or an empty value are skipped, so an
                // empty value never overwrites a cached one.
                if (bean == null || TextUtils.isEmpty(bean.key) || TextUtils.isEmpty(bean.value)) {
                    continue;
                }

                // Unknown keys are ignored; only these three fill fields.
                switch (bean.key) {

                    case "homevideohint":
                        tab_video_tips = bean.value;
                        break;
                    case "isShowim":
                        is_show_im = bean.value;
                        break;
                    case "closerndetail":
                        is_show_rn_detail = bean.value;
                        break;
                }
            }
        }
    }

    public static String getTabVideoTips(Context context) {
        if (TextUtils.isEmpty(tab_video_tips)) {
            refresh(context);
        }
        return tab_video_tips;
    }

    public static boolean isShowIm(Context context) {
        if (TextUtils.isEmpty(is_show_im)) {
            refresh(context);
        }
        // Only the exact string 1 enables this; a missing or any other value gives false.
        return "1".equals(is_show_im);
    }

    public static boolean isShowRnDetail(Context context) {
        if (TextUtils.isEmpty(is_show_rn_detail)) {
            refresh(context);
        }
        // A missing value defaults to 0 and is kept in the field, so refresh is not tried again.
        // Because the method returns true only for 0, a missing config gives true and any stored
        // non-zero value gives false.
        if (TextUtils.isEmpty(is_show_rn_detail)) {
            is_show_rn_detail = "0";
        }
        return "0".equals(is_show_rn_detail);
    }


    public static boolean isYouXinCity(Context context) {
        boolean result = false;
        // The list is reloaded only while the cache is null or empty, so a stored empty list
        // causes a reread on every call.
        if (youxincities == null || youxincities.isEmpty()) {
            OnLineConfigResultBean onLineConfigResultBean = getConfig(context);
            if (onLineConfigResultBean != null && onLineConfigResultBean.youxincities != null) {
                youxincities = onLineConfigResultBean.youxincities;
            }
        }
        if (youxincities != null && !youxincities.isEmpty()) {
            String cid = HomeUtils.getBuyCarModel().getCid(context);
            // An empty cid or 0 means no city is chosen. Example: cid 120 gives true only if 120
            // is in the list, and a non-numeric cid gives false.
            if (!TextUtils.isEmpty(cid) && !"0".equals(cid)) {
                try {
                    result = youxincities.contains(Integer.parseInt(cid));
                } catch (NumberFormatException e) {
                    result = false;
                }
            } else if (youxincities.contains(0)) {
                // With no city chosen, the whole-country entry 0 counts only when no province or
                // area is chosen either.
                String areaid = HomeUtils.getBuyCarModel().getAreaid(context);
                String pid = HomeUtils.getBuyCarModel().getPid(context);
                result = (TextUtils.isEmpty(pid) || "0".equals(pid)) && (TextUtils.isEmpty(areaid) || "0".equals(areaid));
            }
        }
        return result;
    }
}
