/*
 * Builds analytics events for the filter screens and the result list and hands them to the adapter
 * returned by FilterLauncher.getFilterAdapter(). Each public method picks a fixed event name and
 * checks its inputs, returning silently when a required value is missing. It then fills a
 * parameter map. Builder-based events add the selected filter conditions through buildTrackParams,
 * which nests them under a result key. Clicks on single filter values go through trackFilterClick,
 * which derives the event name from the filter key and adds the selected city id from the city
 * selector.
 */
package com.calbedor.ucfilter;

import android.content.Context;
import android.text.TextUtils;

import com.calbedor.ucfilter.bean.FilterItem;
import com.calbedor.ucfilter.bean.FilterMBrands;
import com.calbedor.ucfilter.bean.FilterResult;

import java.util.HashMap;
import java.util.Map;

/**
 * content:筛选页相关埋点
 */
public class FilterTracker {


    /**
     * Mode codes for trackScreening and trackScreeningChange; any value other than MODE_ENTER is
     * handled as leaving.
     */
    public static final int MODE_ENTER = 0;// 进入
    public static final int MODE_LEAVE = 1;// 离开


    //点筛选tab的停留进入。离开上报
    private static final String STAY_SCREENING_EVENT = "stay_app_2sc_buycar_creening";
    //筛选弹框切换tab切换时停留,进入离开上报
    private static final String STAY_SCREENING_CHANGE_EVENT = "stay_app_2sc_buycar_creening_change";
    //曝光打开筛选首页，需要上报source
    private static final String PV_SCREENING_EVENT = "pv_app_2sc_buycar_creening";
    //查看车源按钮的曝光
    private static final String VIEW_CAR_EVENT = "c_app_2sc_buycar_creening_viewcar";
    //返回按钮
    private static final String SCREENING_BACK_EVENT = "c_app_2sc_screening_back";
    //清除筛选历史按钮
    private static final String RECORDING_CLEAR_EVENT = "c_app_2sc_buycar_creening_recording_alldelete";
    //新增订阅
    private static final String ATTENTION_ADD_EVENT = "c_app_2sc_attentioncar_add";
    //修改订阅上报
    private static final String ATTENTION_EDIT_EVENT = "c_app_2sc_attentioncar_edit";
    //筛选结果页列表曝光，需要上报type
    private static final String PV_RESULT_LIST_EVENT = "pv_app_2sc_buycar_filter_resultlist";
    //更多筛选条件click,筛选结果页点击更多筛选条件
    private static final String MORE_TERM_EVENT = "c_app_2sc_buycar_creening_moreterm";
    //订阅车源click,筛选结果页点击订阅车源
    private static final String SELECTED_SUBSCRIPTION_EVENT = "c_app_2sc_buycar_creening_selected_subscription";
    //精确筛选（更多），筛选结果页点击精确筛选（更多）click
    private static final String SELECTED_MORE_EVENT = "c_app_2sc_buycar_creening_selected_more";
    //车源排序点击
    private static final String SORT_TYPE_EVENT = "c_app_2sc_buycar_sorttype";


    /**
     * 筛选每一项增加停留时长
     */
    public static void trackScreening(Context context, String clickType, int mode) {
        // Entering is reported through trackFilterEvent and leaving through trackClickEvent, each
        // with its mode code and no parameter map.
        if (mode == MODE_ENTER) {
            FilterLauncher.getFilterAdapter().
                    trackFilterEvent(context, STAY_SCREENING_EVENT, MODE_ENTER, clickType, null);
        } else {
            FilterLauncher.getFilterAdapter().
                    trackClickEvent(context, STAY_SCREENING_EVENT, MODE_LEAVE, clickType, null);
        }
    }

    /**
     * 筛选弹框切换tab时切换时停留,进入离开上报
     */
    public static void trackScreeningChange(Context context, String clickType, int mode) {
        // Same enter/leave split as trackScreening, under the tab-change event name.
        if (mode == MODE_ENTER) {
            FilterLauncher.getFilterAdapter().
                    trackFilterEvent(context, STAY_SCREENING_CHANGE_EVENT, MODE_ENTER, clickType, null);
        } else {
            FilterLauncher.getFilterAdapter().
                    trackClickEvent(context, STAY_SCREENING_CHANGE_EVENT, MODE_LEAVE, clickType, null);
        }
    }


    /**
     * 进入筛选首页,注意上报来源
     */
    public static void trackPvScreening(Context context, String clickType, String source) {
        // Without a source, the page view is not reported at all.
        if (TextUtils.isEmpty(source))
            return;
        Map map = new HashMap();
        map.put("source", source);
        FilterLauncher.getFilterAdapter().
                trackExposeEvent(context, PV_SCREENING_EVENT, 1, clickType, map);
    }


    /**
     * 查看车源按钮的曝光
     */
    public static void trackViewCar(Context context, String clickType, FilterBuilder builder) {
        // Reported only when the builder is on its default page; a null builder or any other page
        // produces no event.
        if (builder == null || !builder.isDefaultPage()) {
            return;
        }
        Map map = new HashMap();
        map.put("source", builder.getSource());
        // Adds the selected conditions under result, next to source.
        buildTrackParams(map, builder);
        FilterLauncher.getFilterAdapter().
                trackExposeEvent(context, VIEW_CAR_EVENT, 1, clickType, map);
    }


    /**
     * footer上退出按钮
     */
    public static void trackScreeningBack(Context context, String clickType, FilterBuilder builder) {
        // Uses the same default-page gate as trackViewCar but sends only the source.
        if (builder == null || !builder.isDefaultPage()) {
            return;
        }
        Map map = new HashMap();
        map.put("source", builder.getSource());
        FilterLauncher.getFilterAdapter().
                trackExposeEvent(context, SCREENING_BACK_EVENT, 1, clickType, map);
    }

    /**
     * 清除筛选历史按钮click
     */
    public static void trackRecordingClear(Context context, String clickType) {
        FilterLauncher.getFilterAdapter().
                trackExposeEvent(context, RECORDING_CLEAR_EVENT, 1, clickType, new HashMap());
    }


    /**
     * 新增订阅曝光,上传筛选条件
     */
    public static void trackAttentionAdd(Context context, String clickType, FilterBuilder builder) {
        if (builder == null)
            return;
        Map map = new HashMap();
        buildTrackParams(map, builder);
        // The event is sent only if buildTrackParams added something, meaning a brand or at least
        // one usable condition is selected.
        if (!map.isEmpty()) {
            FilterLauncher.getFilterAdapter().
                    trackExposeEvent(context, ATTENTION_ADD_EVENT, 1, clickType, map);
        }
    }


    /**
     * 编辑订阅曝光,上传筛选条件
     */
    public static void trackAttentionEdit(Context context, String clickType, FilterBuilder builder) {
        if (builder == null)
            return;
        Map map = new HashMap();
        buildTrackParams(map, builder);
        if (!map.isEmpty()) {
            FilterLauncher.getFilterAdapter().
                    trackExposeEvent(context, ATTENTION_EDIT_EVENT, 1, clickType, map);
        }
    }


    /**
     * 筛选结果页列表曝光
     */
    public static void trackPvResultList(Context context, String clickType, String type) {
        if (TextUtils.isEmpty(type))
            return;
        HashMap map = new HashMap();
        map.put("type", type);
        FilterLauncher.getFilterAdapter().trackExposeEvent(context, PV_RESULT_LIST_EVENT, 1, clickType, map);
    }

    /**
     * 筛选结果统计
     */
    public static void trackFilterResult(Context context, String clickType, FilterResult result) {
        // Only results titled 价格, 车龄 or 里程 are reported; other titles fall through the switch with
        // no event.
        if (result == null || TextUtils.isEmpty(result.title))
            return;
        switch (result.title) {
            case "价格":
            case "车龄":
            case "里程":
                // Uses the first key in keyValue's iteration order; with several keys, which one
                // that is depends on the map implementation.
                String key = result.keyValue != null && !result.keyValue.isEmpty()
                        && result.keyValue.keySet() != null
                        && !result.keyValue.keySet().isEmpty()
                        ? result.keyValue.keySet().toArray()[0].toString() : null;

                // Only the first display value is sent: titleValue ["A", "B"] reports "A".
                String value = result.titleValue != null && !result.titleValue.isEmpty()
                        ? result.titleValue.get(0) : null;
                // trackFilterClick drops the event if the key or value is empty or the value is
                // 不限.
                trackFilterClick(context, clickType, key, value);
                break;
        }
    }

    /**
     * 更多筛选条件click
     */
    public static void trackMoreTerm(Context context, String clickType) {
        FilterLauncher.getFilterAdapter().
                trackExposeEvent(context, MORE_TERM_EVENT, 1, clickType, new HashMap());
    }

    /**
     * 订阅车源click
     */
    public static void trackSelectedSubscription(Context context, String clickType) {
        FilterLauncher.getFilterAdapter().
                trackExposeEvent(context, SELECTED_SUBSCRIPTION_EVENT, 1, clickType, new HashMap());
    }

    /**
     * 精确筛选（更多）click
     */
    public static void trackSelectedMore(Context context, String clickType) {
        FilterLauncher.getFilterAdapter().
                trackExposeEvent(context, SELECTED_MORE_EVENT, 1, clickType, new HashMap());
    }


    /**
     * 车源排序点击
     */
    public static void trackSortType(Context context, String clickType, String type) {
        // The sort type is sent under car_sort; an empty type sends nothing.
        if (TextUtils.isEmpty(type))
            return;
        Map map = new HashMap();
        map.put("car_sort", type);
        FilterLauncher.getFilterAdapter().
                trackExposeEvent(context, SORT_TYPE_EVENT, 1, clickType, map);
    }


    /**
     * 普通点击后上报
     */
    public static void trackFilterClick(Context context, String clickType, String key, String value) {
        // 不限 is the no-restriction option, so choosing it produces no event.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value) || "不限".equals(value)) {
            return;
        }
        Map map = new HashMap();
        // The key is also part of the event name: key brandid gives
        // c_app_2sc_buycar_creening_brandid_click, with the value stored under that same key.
        map.put(key, value);
        //上报城市id
        if (FilterLauncher.getFilterStore().loadSelectedCity(context) != null) {
            map.put("cityid", String.valueOf(FilterLauncher.getFilterStore().loadSelectedCity(context).getCityId()));
        }
        //上报点击参数
        FilterLauncher.getFilterAdapter().
                trackExposeEvent(context, "c_app_2sc_buycar_creening_" + key + "_click", 1, clickType, map);
    }


    /**
     * 品牌点击上报
     */
    public static void trackBrand(Context context, String clickType, FilterMBrands brands) {
        if (brands == null)
            return;
        // The brand name, not an id, is sent under the brandid key, so it also goes through the
        // empty and 不限 checks.
        trackFilterClick(context, clickType, "brandid", brands.getBrandName());
    }

    /**
     * item点击
     */
    public static void trackItem(Context context, FilterItem item, int mode) {
        // Sends no tracking event itself; the item and mode are passed straight to the adapter's
        // applyFilterItem.
        FilterLauncher.getFilterAdapter().applyFilterItem(context, item, mode);
    }


    /**
     * Collects the selected conditions into a new map and stores that map in baseMap under result
     * only if it is non-empty. The brand comes from builder.getBrand(); results titled 品牌 are
     * skipped in the loop because their value stays null.
     */
    private static void buildTrackParams(Map baseMap, FilterBuilder builder) {
        if (builder == null || baseMap == null)
            return;
        // The loop reads this map's values without a null check, so getSelResultMap must return a
        // map.
        Map<String, FilterResult> resultMap = builder.getSelResultMap();
        Map map = new HashMap();
        if (builder.getBrand() != null && !TextUtils.isEmpty(builder.getBrand().getBrandName())) {
            map.put("brandid", builder.getBrand().getBrandName());
        }
        for (FilterResult result : resultMap.values()) {
            String key = result.keyValue != null && !result.keyValue.isEmpty()
                    && result.keyValue.keySet() != null
                    && !result.keyValue.keySet().isEmpty()
                    ? result.keyValue.keySet().toArray()[0].toString() : null;

            String value = null;
            if (!"品牌".equals(result.title)) {
                if (result.titleValue != null && !result.titleValue.isEmpty()) {
                    // Joins all display values with commas: ["A", "B"] builds "A,B," and the
                    // trailing comma is then cut to give "A,B".
                    StringBuilder valueBuilder = new StringBuilder();
                    for (String title : result.titleValue) {
                        valueBuilder.append(title).append(",");
                    }
                    value = valueBuilder.toString();
                    if (value != null && value.endsWith(",")) {
                        value = value.substring(0, value.length() - 1);
                    }
                }
            }
            // Entries with no key, no value, or a joined value of exactly 不限 are left out. A later
            // result with the same key overwrites an earlier one, including the brandid entry set
            // from the builder.
            if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value) || "不限".equals(value)) {
                continue;
            }
            map.put(key, value);
        }
        if (!map.isEmpty())
            baseMap.put("result", map);
    }
}
