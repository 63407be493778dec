/*
 * Builds analytics events for login, car-list, video, filter and inquiry screens and forwards them
 * to UmsAgent through a few shared helpers. Screen-specific methods fill a HashMap of extra
 * parameters and pick a helper. Exposure (show) events go through trackEventWithExtra, which posts
 * with a type, and click events go through trackEventWithParams. Each posting helper silently
 * drops the event when the context is null or the event id is empty. The timing helpers post a
 * begin and an end in separate calls, while the site helpers post a page-view begin and end back
 * to back.
 */
package com.calbedor.usedcar.util;

import android.content.Context;
import android.text.TextUtils;

import com.calbedor.ucfilter.bean.FilterItem;
import com.calbedor.ums.UmsAgent;
import com.calbedor.usedcar.uccarlist.bean.CarInfoBean;
import com.calbedor.usedcar.uccarlist.bean.VideoCarBean;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public final class UsedCarEventTracker {

    /*----------------------------------------------登陆统计Start-----------------------------------------------------*/

    /*----------------------一键登录-----------------------------*/

    /**
     * 展示一键登录
     */
    public static void showOneTapLogin(final Context context, final String label) {
        // Only the label is sent, with no extra parameters.
        UsedCarEventTracker.trackEventWithExtra(context, "usc_2sc_login_yijian_show", label, null);
    }

    /**
     * 点击一键登录
     */
    public static void clickOneTapLogin(final Context context, final String label) {
        UsedCarEventTracker.trackEventWithParams(context, "usc_2sc_login_yijian_click", label, null);

    }

    /**
     * 点击其他登录方式
     */
    public static void clickOtherLoginWay(final Context context, final String label) {
        UsedCarEventTracker.trackEventWithParams(context, "usc_2sc_login_otherway_click", label, null);

    }

    /**
     * 点击一键登录注册弹窗关闭按钮
     */
    public static void clickLoginClose(final Context context, final String label) {
        UsedCarEventTracker.trackEventWithParams(context, "usc_2sc_login_close_click", label, null);

    }

    /*----------------------普通登录-----------------------------*/

    /**
     * 展示普通登录
     */
    public static void showQuickLogin(final Context context, final String label) {
        UsedCarEventTracker.trackEventWithExtra(context, "usc_2sc_login_quick_show", label, null);
    }

    /**
     * 点击普通登录的登录按钮
     */
    public static void clickQuickLoginButton(final Context context, final String label) {
        UsedCarEventTracker.trackEventWithParams(context, "usc_2sc_login_quick_click", label, null);
    }

    /**
     * 点击账号登录tab
     */
    public static void clickAccountLogin(final Context context, final String label) {
        UsedCarEventTracker.trackEventWithParams(context, "usc_2sc_login_accout_click", label, null);


    }

    /**
     * 点击第三方登录入口 name：第三方平台
     */
    public static void clickThirdPartyLogin(final Context context, final String label, final String name) {
        // An empty platform name drops the event entirely rather than posting it without a name.
        if (TextUtils.isEmpty(name)) {
            return;
        }
        final HashMap<String, String> params = new HashMap<>();
        params.put("name", name);
        UsedCarEventTracker.trackEventWithParams(context, "usc_2sc_login_thirdlogin_click", label, params);
    }

    /**
     * 点击验证码登录入口
     */
    public static void clickSmsCodeLogin(final Context context, final String label) {
        UsedCarEventTracker.trackEventWithParams(context, "usc_2sc_login_code_click", label, null);

    }

    /*----------------------验证码登录-----------------------------*/

    /**
     * 点击验证码登录
     */
    public static void clickCodeLoginEntry(final Context context, final String label) {
        UsedCarEventTracker.trackEventWithParams(context, "usc_2sc_login_codelogin_click", label, null);
    }

    /**
     * 验证码登录页面点击关闭按钮
     */
    public static void clickAccountLoginClose(final Context context, final String label) {
        UsedCarEventTracker.trackEventWithParams(context, "usc_2sc_login_accoutclose_click", label, null);

    }

    /*----------------------密码登录-----------------------------*/

    /**
     * 展示密码登录
     */
    public static void showPasswordLogin(final Context context, final String label) {
        UsedCarEventTracker.trackEventWithExtra(context, "usc_2sc_login_pwlogin_show", label, null);
    }

    /**
     * 点击忘记密码
     */
    public static void clickForgetPassword(final Context context, final String label) {
        UsedCarEventTracker.trackEventWithParams(context, "usc_2sc_login_forget_click", label, null);
    }

    /**
     * 点击测试登录
     */
    public static void clickTestingLogin(final Context context, final String label) {
        UsedCarEventTracker.trackEventWithParams(context, "usc_2sc_login_testing_click", label, null);
    }

    /*----------------------悬浮吸底登录-----------------------------*/

    /**
     * 展示弹窗登录。label:页面名称
     */
    public static void showGuideLoginFloat(final Context context, final String label) {
        UsedCarEventTracker.trackEventWithExtra(context, "usc_2sc_guidelogin_float_show", label, null);
    }

    /**
     * 点击登录
     */
    public static void clickGuideLogin(final Context context, final String label) {
        UsedCarEventTracker.trackEventWithParams(context, "usc_2sc_guidelogin_login_click", label, null);
    }

    /**
     * 点击关闭
     */
    public static void clickGuideLoginClose(final Context context, final String label) {
        UsedCarEventTracker.trackEventWithParams(context, "usc_2sc_guidelogin_close_click", label, null);
    }

    /*----------------------登陆统计End-------------------------------------------------------------------------------*/

    /**
     * 列表页视频车点击
     */
    public static void clickVideoCarItem(final Context context, final String label, final VideoCarBean videoCarBean, int position) {
        if (videoCarBean == null) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("dealerid", String.valueOf(videoCarBean.dealerid));
        params.put("infoid", String.valueOf(videoCarBean.infoid));
        // Positions are sent one-based: adapter position 0 is reported as pos 1.
        params.put("pos", String.valueOf(position + 1));
        params.put("cartype", String.valueOf(videoCarBean.cartype));
        trackEventWithParams(context, "usc_2sc_list_videocar_click", label, params);
    }

    /**
     * 列表页视频车展示
     */
    public static void showVideoCarList(final Context context, final String label, final List<VideoCarBean> list) {
        if (list == null) {
            return;
        }

        // Posts one exposure event per non-null bean. pos is the list index plus one, so null
        // entries leave gaps: for example, [a, null, b] reports pos 1 and 3.
        for (int i = 0; i < list.size(); i++) {
            final VideoCarBean bean = list.get(i);
            if (bean == null) {
                continue;
            }
            final HashMap<String, String> params = new HashMap<>();
            params.put("dealerid", String.valueOf(bean.dealerid));
            params.put("infoid", String.valueOf(bean.infoid));
            params.put("pos", String.valueOf(i + 1));
            params.put("cartype", String.valueOf(bean.cartype));
            trackEventWithExtra(context, "usc_2sc_list_videocar_show", label, params);
        }
    }

    /**
     * 视频发布内容点击
     */

    public static void clickPublishContent(final Context context, final String label, final String typeid, final String name, final int position) {
        // Unlike the video-car events, position is sent as given, not shifted by one. A null
        // typeid or name is stored as a null value in the map.
        HashMap<String, String> params = new HashMap<>();
        params.put("typeid", typeid);
        params.put("name", name);
        params.put("position", String.valueOf(position));
        trackEventWithParams(context, "usc_2sc_videofabu_content_click", label, params);
    }

    /**
     * 个人中心-视频发布 视频车管理
     */

    public static void clickPersonPublish(final Context context, final String label) {
        trackEventWithParams(context, "usc_2sc_person_fabu_click", label, null);
    }

    /**
     * 个人中心发布列表点击
     */

    public static void clickPersonPublishListItem(final Context context, final String label, final String typeId, final int position, String objectId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("typeid", typeId);
        params.put("position", String.valueOf(position));
        params.put("objectid", objectId);
        trackEventWithParams(context, "usc_2sc_person_fabu_list_click", label, params);
    }

    /**
     * 城市定制1连接点击
     */
    public static void clickCityBrandCard1(final Context context) {
        // Bare event with no label or parameters, sent via trackEvent.
        trackEvent(context, "carlist_city_brandarea_card1_click");
    }

    /**
     * 城市定制2连接点击
     */
    public static void clickCityBrandCard2(final Context context) {
        trackEvent(context, "carlist_city_brandarea_card2_click");
    }

    /**
     * 筛选项的点击
     */
    public static void clickFilterItem(final Context context, final FilterItem filterItem, int position) {
        // position must be a valid index into items, because get runs before any range check. Both
        // branches post the same event id with the fixed label FilterActivity, whatever label the
        // caller uses elsewhere. The first branch sends typeid only when the item title is
        // non-empty, so it can post an empty map.
        if (filterItem != null && (filterItem.items != null && filterItem.items.get(position) != null)) {
            if (!TextUtils.isEmpty(filterItem.title) && "特色选项".equals(filterItem.title)) {
                final HashMap<String, String> params = new HashMap<>();
                if (!TextUtils.isEmpty(filterItem.items.get(position).title)) {
                    params.put("typeid", filterItem.items.get(position).title);
                }
                UsedCarEventTracker.trackEventWithParams(context, "usc_2sc_list_service_click", "FilterActivity", params);
            }
            if (!TextUtils.isEmpty(filterItem.title) && "车辆来源".equals(filterItem.title)) {
                // Only the item whose value is 20 is reported, with platform fixed at 40 and the
                // item title as name. Other values under this title post nothing.
                if ("20".equals(filterItem.items.get(position).value)) {
                    final HashMap<String, String> params = new HashMap<>();
                    params.put("platform", "40");
                    params.put("name", filterItem.items.get(position).title);

                    UsedCarEventTracker.trackEventWithParams(context, "usc_2sc_list_service_click", "FilterActivity", params);
                }
            }
        }
    }

    /**
     * 买车参谋进入页面
     */
    public static void showBuycarList(final Context context, final String label, final HashMap<String, String> extraParams) {
        // extraParams is passed through as given and may be null.
        UsedCarEventTracker.trackEventWithExtra(context, "usc_buycar_list_show", label, extraParams);
    }

    /**
     * 买车参谋车源点击
     */
    public static void clickBuycarList(final Context context, final String label, final HashMap<String, String> extraParams) {
        UsedCarEventTracker.trackEventWithParams(context, "usc_buycar_list_click", label, extraParams);
    }

    //新手车友
    public static void clickNewGuideContent(Context context, String label, String typeId) {
        // Dropped when typeId is empty. clickNewGuideBuy below needs both typeId and name.
        if (TextUtils.isEmpty(typeId)) {
            return;
        }
        HashMap<String, String> extraParams = new HashMap<>();
        extraParams.put("typeid", typeId);
        trackEventWithParams(context, "usc_2sc_newguide_content_click", label, extraParams);
    }

    //新手车友
    public static void clickNewGuideBuy(Context context, String label, String typeId, String name) {
        if (TextUtils.isEmpty(typeId) || TextUtils.isEmpty(name)) {
            return;
        }
        HashMap<String, String> extraParams = new HashMap<>();
        extraParams.put("typeid", typeId);
        extraParams.put("name", name);
        trackEventWithParams(context, "usc_2sc_newguide_buy_click", label, extraParams);
    }

    /**
     * 启动其他app统计
     */
    public static void reportOutsideAppOpen(Context context, String label, String extra_params) {
        // The scheme string is sent under the urlscheme key, and empty input posts nothing.
        if (TextUtils.isEmpty(extra_params)) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("urlscheme", extra_params);
        trackEventWithParams(context, "outside_app_open_status", label, params);
    }

    /**
     * 询价提交点击
     */
    public static void clickXunjiaSubmit(Context context, String label, CarInfoBean car, String sourceId) {
        // With a null car only sourceid is sent. infoid is taken from the car's carid field.
        HashMap<String, String> params = new HashMap<>();
        if (car != null) {
            params.put("infoid", String.valueOf(car.carid));
            params.put("dealerid", String.valueOf(car.dealerid));
        }
        params.put("sourceid", sourceId);
        UsedCarEventTracker.trackEventWithParams(context, "usc_2sc_xunjia_submit_click", label, params);
    }

    public static void trackJsonEvent(Context context, JSONObject jsonObject) {
        if (context == null || jsonObject == null) {
            return;
        }
        // Only eventId is read from the JSON; other fields are not forwarded. optString gives an
        // empty string when the key is missing, so such objects post nothing.
        String eventId = jsonObject.optString("eventId");
        if (TextUtils.isEmpty(eventId)) {
            return;
        }
        trackEvent(context, eventId);
    }

    /**
     * 事件ID统计
     * Track event with SDK built-in params.
     *
     * @param context    Context.
     * @param eventId    The event ID.
     */
    public static void trackEvent(Context context, String eventId) {
        if (context == null || TextUtils.isEmpty(eventId)) {
            return;
        }
        // Posts with a null label and null extras, plus an empty map for the built-in parameters.
        UmsAgent.postEvent(context, eventId, null, new HashMap<String, String>(), null);
    }

    /**
     * 事件ID统计
     * Track event with SDK built-in params & external params.
     *
     * @param context     Context.
     * @param eventId     The event ID.
     * @param eventLabel  The event label.
     * @param extraParams External params.
     */
    public static void trackEventWithParams(Context context, String eventId, String eventLabel, HashMap<String, String> extraParams) {
        if (context == null || TextUtils.isEmpty(eventId)) {
            return;
        }
        UmsAgent.postEvent(context, eventId, eventLabel, new HashMap<String, String>(), extraParams);
    }


    /** An event a web page names by id only, with no label or parameters. */
    public static void onEventById(Context context, String eventId) {
        // Posts with an empty label rather than null, and with no extra parameters.
        trackEventWithParams(context, eventId, "", null);
    }

    /** An event a web page names, with the page as label and the page's parameters. */
    public static void onEvent(Context context, String eventId, String page, HashMap<String, String> params) {
        trackEventWithParams(context, eventId, page, params);
    }

    /**
     * 事件ID统计带类型
     * Track event with SDK built-in params & external params.
     *
     * @param context     Context.
     * @param eventId     The event ID.
     * @param eventLabel  The event label.
     * @param extraParams External params.
     */
    public static void trackEventWithExtra(Context context, String eventId, String eventLabel, HashMap<String, String> extraParams) {
        if (context == null || TextUtils.isEmpty(eventId)) {
            return;
        }
        // Works like trackEventWithParams, but goes through postEventWithType with both trailing
        // type arguments fixed at 0.
        UmsAgent.postEventWithType(context, eventId, eventLabel, new HashMap<String, String>(), extraParams, "0", "0");
    }


    /**
     * 事件ID开始统计, 用于时间统计
     * Track event with SDK built-in params & external params.
     *
     * @param context     Context.
     * @param eventId     The event ID.
     * @param eventLabel  The event label.
     * @param extraParams External params.
     */
    public static void trackEventWithType(Context context, String eventId, String eventLabel, HashMap<String, String> extraParams) {
        if (context == null || TextUtils.isEmpty(eventId)) {
            return;
        }
        // Posts only the begin. trackEventWithLabel posts the end for an event id and label.
        UmsAgent.postEventBegin(context, eventId, eventLabel, new HashMap<String, String>(), extraParams);
    }

    /**
     * 事件ID结束统计, 用于时间统计
     * Track event with SDK built-in params & external params.
     *
     * @param context     Context.
     * @param eventId     The event ID.
     * @param eventLabel  The event label.
     */
    public static void trackEventWithLabel(Context context, String eventId, String eventLabel) {
        if (context == null || TextUtils.isEmpty(eventId)) {
            return;
        }
        UmsAgent.postEventEnd(context, eventId, eventLabel);
    }

    /**
     * 添加站点统计参数
     */
    private static void putSiteParams(HashMap<String, String> params, int siteId, int subCategoryId) {
        if (params == null) {
            return;
        }
        // site_id and category_id are fixed values. Only sub_category_id comes from the arguments.
        params.put("site_id", "1211123");
        params.put("category_id", String.valueOf(1316));
        params.put("sub_category_id", String.valueOf(subCategoryId));
    }

    /**
     * 事件ID统计 添加SiteId
     * Track event with SDK built-in params & external params.
     *
     * @param context       Context.
     * @param eventId       The event ID.
     * @param eventLabel    The event label.
     * @param siteId        The site id.
     * @param subCategoryId The subCategoryId id.
     */
    public static void trackEventWithSite(Context context, String eventId,
                                          String eventLabel, int siteId, int subCategoryId) {
        trackEventWithSiteParams(context, eventId, eventLabel, siteId, subCategoryId, null);
    }

    public static void trackEventWithSiteParams(Context context, String eventId,
                                                String eventLabel, int siteId, int subCategoryId, HashMap<String, String> params) {
        if (context == null || TextUtils.isEmpty(eventId)) {
            return;
        }
        // Site params go in first and the caller's params are merged over them. So a caller key
        // such as sub_category_id replaces the value from the argument. A new map is built on each
        // call, so the caller's map is not modified.
        HashMap<String, String> extraParams = new HashMap<>();
        putSiteParams(extraParams, siteId, subCategoryId);
        if (params != null) {
            extraParams.putAll(params);
        }
        // Begin and end are posted back to back with the same id and label.
        UmsAgent.postPageViewBegin(context, eventId, eventLabel, new HashMap<String, String>(), extraParams);
        UmsAgent.postPageViewEnd(context, eventId, eventLabel);
    }


    /**
     * 事件ID统计
     * Track event with SDK built-in params & external params.
     *
     * @param context     Context.
     * @param eventId     The event ID.
     * @param eventLabel  The event label.
     * @param extraParams External params.
     */
    public static void trackEventWithParamsAndLabel(Context context, String eventId, String eventLabel, HashMap<String, String> extraParams) {
        if (context == null || TextUtils.isEmpty(eventId)) {
            return;
        }
        // Same begin-end pair as trackEventWithSiteParams, but the caller's map is passed as is,
        // with no site fields added.
        UmsAgent.postPageViewBegin(context, eventId, eventLabel, new HashMap<String, String>(), extraParams);
        UmsAgent.postPageViewEnd(context, eventId, eventLabel);
    }

}
