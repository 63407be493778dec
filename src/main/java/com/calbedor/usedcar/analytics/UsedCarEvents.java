/*
 * Builds parameter maps for screen and click analytics, then passes each event name and its map to
 * UmengReporter. Most methods fill a fresh HashMap, some with login-status or car-location entries
 * from the private helpers, and then report once. reportAutoLocation reports twice. Location
 * values come from two stores: SelectedCityHelper for the car-list event and AppPreferences for
 * car clicks.
 */
package com.calbedor.usedcar.analytics;

import android.content.Context;
import android.text.TextUtils;

import com.calbedor.ahcity.AreaListData;
import com.calbedor.ahcity.bean.CityBean;
import com.calbedor.ahcity.bean.SelectCityBean;
import com.calbedor.usedcar.UsedCarApplication;
import com.calbedor.usedcar.config.AppPreferences;
import com.calbedor.usedcar.uccardetail.CarDetailWebStoreFragment;
import com.calbedor.usedcar.uccarlist.CarListApi;
import com.calbedor.usedcar.uccarlist.CarListViewFragment;
import com.calbedor.usedcar.uccarlist.bean.CarInfoBean;
import com.calbedor.usedcar.uclogin.UserSessionManager;
import com.calbedor.usedcar.util.SelectedCityHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Event names that are not written as literals here, such as appointmentEvent, come from the
 * EventNames hierarchy.
 */
public class UsedCarEvents extends EventNames {
    /**
     * TYPE_KEY is read by reportAutoLocation, and CAR_PLACE_KEY and LOCATION_KEY by putCarInfo.
     */
    private static final String TYPE_KEY = "type";
    private static final String SOURCE_KEY = "source";
    private static final String LOGIN_STATUS_KEY = "loginstatus";
    private static final String CAR_PLACE_KEY = "carplace";
    private static final String LOCATION_KEY = "location";

    /**
     * 车源列表页面浏览，附带所在地
     */
    public static void reportAllCarList(Context context, CarListViewFragment.SourceEnum pv, int firstCarSurceType, Map<String, String> condition,boolean isRecommend,String scene) {
        // A null source sends no event at all, rather than an event without source fields.
        if (pv == null) {
            return;
        }
        List<String> s = new ArrayList<>();
        if (condition != null) {
            String sourceid = condition.get("sourceid");
            if (!TextUtils.isEmpty(sourceid)) {
                if (sourceid.contains("1")) {
                    s.add("个人车源");
                }
                if (sourceid.contains("2")) {
                    s.add("商家车源");
                }
            }
        }
        Map<String, String> eventMap = new HashMap<>();
        // Source fields go into the map first, so the location entry is added after whatever
        // buildSourceMap writes.
        CarListApi.buildSourceMap(eventMap, pv, scene);
        //所在地（省+市）
        SelectCityBean selectedCity = SelectedCityHelper.getSelectedCity(UsedCarApplication.getContext());
        // Uses the most specific name present. With CN set, PN and CN are joined by a hyphen, so
        // PN A and CN B give A-B. Otherwise it uses PN, then HN, then the nationwide label. A null
        // selected city adds no location entry.
        if (selectedCity != null) {
            if (selectedCity.getCN() != null) {
                eventMap.put("所在地", selectedCity.getPN() + "-" + selectedCity.getCN());
            } else if (selectedCity.getPN() != null) {
                eventMap.put("所在地", selectedCity.getPN());
            } else if (selectedCity.getHN() != null) {
                eventMap.put("所在地", selectedCity.getHN());
            } else {
                eventMap.put("所在地", "全国");
            }
        }
        UmengReporter.reportEventWithParams(context, "pv_allcarlist", eventMap);
    }

    public static void reportCarListClick(Context context, CarListViewFragment.SourceEnum typeEnum, CarInfoBean carInfoBean) {
        Map<String, String> map = new HashMap<>();
        putCarInfo(context, map, carInfoBean);
        // The map holds only the car place and location entries that putCarInfo writes.
        UmengReporter.reportEventWithParams(context, appointmentEvent, map);
    }


    public static void reportAutoLocation(Context context, boolean needReport) {
        // Sends the yes or no event first, then a separate click event whose type is 是 or 否, so
        // one call produces two reports.
        if (needReport)
            UmengReporter.reportEvent(context, "c_carlist_autolocation_yes");
        else
            UmengReporter.reportEvent(context, "c_carlist_autolocation_no");

        Map<String, String> map = new HashMap<>();
        if (needReport)
            map.put(TYPE_KEY, "是");
        else
            map.put(TYPE_KEY, "否");

        UmengReporter.reportEventWithParams(context, "c_carlist_autolocation_click", map);
    }

    /**
     * 车详详情
     */
    public static void reportDetailClick(Context context, CarInfoBean carInfoBean, String type) {
        Map<String, String> map = new HashMap<>();
        // Only the type string goes into the map, under the key normal. The literal event name
        // lacks the app_2sc segment that AnalyticsEvents.DETAIL_CLICK carries.
        map.put("normal", type);
        UmengReporter.reportEventWithParams(context, "c_detail_clicknew", map);
    }


    /**
     * 我的询价记录页面
     */
    public static void reportInquiryRecord(Context context) {
        Map<String, String> map = new HashMap<>();
        addLoginStatus(context, map);
        UmengReporter.reportEventWithParams(context, "c_personcenter_xunjiajilu", map);
    }

    /**
     * 意见反馈
     */
    public static void reportFeedback(Context context) {
        Map<String, String> map = new HashMap<>();
        addLoginStatus(context, map);
        UmengReporter.reportEventWithParams(context, "c_personalcenter_feedback", map);
    }

    /**
     * 我的浏览记录出现
     */
    public static void reportBrowseRecord(Context context, int historyAmount) {
        Map<String, String> map = new HashMap<>();
        // Zero and negative counts both report the no-records value.
        if (historyAmount > 0) {
            //浏览记录有数据
            map.put("browserecord", "页面有浏览记录");
        } else {
            //浏览记录无数据
            map.put("browserecord", "页面无浏览记录");
        }
        UmengReporter.reportEventWithParams(context, "pv_browserecord", map);
    }

    /**
     * 预约记录为空页面
     */
    public static void reportNoAppointmentRecord(Context context) {
        UmengReporter.reportEvent(context, "pv_appointment_norecord");
    }

    public static void reportShopPage(Context context, CarDetailWebStoreFragment.Source source) {
        Map<String, String> map = new HashMap<>();
        // Returns without reporting on null. An enum constant outside the four cases still reports
        // pv_shop, with an empty map.
        if (source == null) {
            return;
        }
        switch (source) {
            case CAR_DETAIL:
                map.put("source", "详情页");
                break;

            case COLLECTION:
                map.put("source", "收藏店铺列表");
                break;

            case ASSESS_BUY:
                map.put("source", "买车估价");
                break;

            case ASSESS_SELL:
                map.put("source", "卖车估价");
                break;
        }
        UmengReporter.reportEventWithParams(context, "pv_shop", map);
    }

    public static void reportShopCollect(Context context, int collectAmount) {
        Map<String, String> map = new HashMap<>();
        addLoginStatus(context, map);
        String range;
        // Counts map to buckets: 0 gives 0, 1 to 5 give 0-5, 6 to 10 give 5-10, and 11 and up give
        // 10以上. A negative count falls to the last branch and sends an empty string.
        if (collectAmount == 0) {
            range = "0";
        } else if (collectAmount > 0 && collectAmount <= 5) {
            range = "0-5";
        } else if (collectAmount > 5 && collectAmount <= 10) {
            range = "5-10";
        } else if (collectAmount > 10) {
            range = "10以上";
        } else {
            range = "";
        }
        map.put("shopamount", range);
        UmengReporter.reportEventWithParams(context, "pv_person_shopcollect", map);
    }

    /**
     * Maps the session user type to a label. The types -1, 2 and 0 each add a loginstatus entry;
     * any other value, such as 1, leaves the map without one.
     */
    private static void addLoginStatus(Context context, Map map) {
        int type = UserSessionManager.getUserType();
        if (type == -1) {
            //未登录状态
            map.put("loginstatus", "未登录");
        } else if (type == 2) {
            //账号密码登录状态
            map.put("loginstatus", "账号密码登录");
        } else if (type == 0) {
            //手机号登录状态
            map.put("loginstatus", "手机号登录");
        }
    }

    public static void reportCarCollect(Context context, int collectAmount) {
        Map<String, String> map = new HashMap<>();
        addLoginStatus(context, map);
        String range;
        // Uses the same scheme as reportShopCollect with wider bands. For example, 30 gives 20-30,
        // 31 gives 30-50, 100 gives 50-100 and 101 gives 100以上; negatives send an empty string.
        if (collectAmount == 0) {
            range = "0";
        } else if (collectAmount > 0 && collectAmount <= 10) {
            range = "0-10";
        } else if (collectAmount > 10 && collectAmount <= 20) {
            range = "10-20";
        } else if (collectAmount > 20 && collectAmount <= 30) {
            range = "20-30";
        } else if (collectAmount > 30 && collectAmount <= 50) {
            range = "30-50";
        } else if (collectAmount > 50 && collectAmount <= 100) {
            range = "50-100";
        } else if (collectAmount > 100) {
            range = "100以上";
        } else {
            range = "";
        }
        map.put("collectamount", range);
        UmengReporter.reportEventWithParams(context, "pv_person_carcollect", map);
    }

    public static void reportShopClick(Context context, String type) {
        Map<String, String> map = new HashMap<>();
        map.put("button", type);
        UmengReporter.reportEventWithParams(context, "c_shop_click", map);
    }

    /**
     * 收藏列表
     */
    public static void reportCollectOperation(Context context, String key, String value) {
        Map<String, String> map = new HashMap<>();
        // The caller chooses both key and value, so the event carries exactly one entry.
        map.put(key, value);
        UmengReporter.reportEventWithParams(context, "c_person_collect_operation", map);
    }

    /**
     * 公共部分 车源所在地、定位状态
     */
    private static void putCarInfo(Context context, Map<String, String> map, CarInfoBean carInfoBean) {
        // carplace starts as the bean's cname and is overwritten with the city name when
        // AreaListData resolves cid, so the lookup result wins whenever it exists.
        if (carInfoBean != null) {
            //车源所在地
            map.put(CAR_PLACE_KEY, carInfoBean.cname);
            long cid = carInfoBean.cid;
            CityBean city = AreaListData.getInstance(context).getCityBean(cid);
            if (city != null) {
                map.put(CAR_PLACE_KEY, city.getCN());
            }
        }
        // The location entry is written even when the bean is null. A missing city or an empty
        // name becomes the fixed fallback string.
        SelectCityBean cityBean = AppPreferences.getCity();
        String cityName = cityBean == null ? "" : cityBean.getCN();
        map.put(LOCATION_KEY, TextUtils.isEmpty(cityName) ? "定位失败" : cityName);
    }
}
