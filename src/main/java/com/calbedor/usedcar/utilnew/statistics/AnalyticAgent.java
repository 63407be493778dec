/*
 * Turns screen views and user actions from the used-car app into calls on several analytics back
 * ends: CollectAgent events with a numeric type and page name, UMeng and UMengAgent events, two
 * different UmsAgent classes, and MobclickAgent page and session hooks. Each public static method
 * builds at most a small parameter map and sends it. Shared helpers fill those maps: getSource
 * adds a flow label for a car-list source, addSelectCity adds the stored province and city, and
 * the filter helpers turn the selected filter items into JSON text. The one piece of mutable state
 * is sLocationCount, which limits location reporting, and the error reporters gather device data
 * plus ping times into an HttpErrorBean sent as JSON. onResume/onPause and onPageStart/onPageEnd
 * must be called in pairs by the screens that use them.
 */
package com.calbedor.usedcar.utilnew.statistics;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.calbedor.ahkit.network.HttpErrorBean;
import com.calbedor.ahkit.network.HttpRequest;
import com.calbedor.ahkit.utils.AppInfo;
import com.calbedor.ahkit.utils.NetworkUtil;
import com.calbedor.ahkit.utils.SpUtil;
import com.calbedor.analytics.CollectAgent;
import com.calbedor.analytics.utils.Utils;
import com.calbedor.usedcar.UsedCarApplication;
import com.calbedor.usedcar.activity.personcenter.RegisterFragment;
import com.calbedor.usedcar.activity.salecar.LoginPersonFragment;
import com.calbedor.usedcar.activitynew.BrandFragment;
import com.calbedor.usedcar.activitynew.FilterActivity;
import com.calbedor.usedcar.activitynew.FilterMenuFragment;
import com.calbedor.usedcar.activitynew.FilterRecordFragment;
import com.calbedor.usedcar.activitynew.SelectCityFragment;
import com.calbedor.usedcar.activitynew.buycar.cardetailweb.CarDetailWebStoreFragment;
import com.calbedor.usedcar.beannew.EvaluationBean;
import com.calbedor.usedcar.bean.FilterItemOneBean;
import com.calbedor.usedcar.bean.FilterOrderBean;
import com.calbedor.usedcar.bean.FilterPackBean;
import com.calbedor.usedcar.bean.FilterRecordBean;
import com.calbedor.usedcar.bean.LocationPoi;
import com.calbedor.usedcar.beannew.RecommendAppBean;
import com.calbedor.usedcar.bean.SelectCityBean;
import com.calbedor.usedcar.data.UmengConstants;
import com.calbedor.usedcar.data.UmsagentConstants;
import com.calbedor.usedcar.datanew.FilterData;
import com.calbedor.usedcar.data.SharedPreferencesData;
import com.calbedor.usedcar.model.AppTool;
import com.calbedor.usedcar.bean.ArticleAD;
import com.calbedor.usedcar.model.CarInfo;
import com.calbedor.usedcar.model.MBrands;
import com.calbedor.usedcar.bean.MSeries;
import com.calbedor.usedcar.model.MSpec;
import com.calbedor.usedcar.bean.MapNum;
import com.calbedor.usedcar.uccontent.bean.Push;
import com.calbedor.usedcar.bean.ZoneEntity;
import com.calbedor.usedcar.networknew.APIHelper;
import com.calbedor.usedcar.networknew.JsonParser;
import com.calbedor.usedcar.service.UmsAgent;
import com.calbedor.usedcar.service.UsedCarPushReceiver;
import com.calbedor.usedcar.util.LogUtil;
import com.calbedor.usedcar.util.MapUtil;
import com.calbedor.usedcar.util.PersonCenterUtil;
import com.calbedor.usedcar.util.statistics.UMengAgent;
import com.calbedor.usedcar.utilnew.StringFormat;
import com.calbedor.usedcar.viewnew.CarListView;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.Marker;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * CollectAgent, UmsAgent, UMeng 工具类
 */
public class AnalyticAgent extends UmengConstants implements CollectConstant {

    /**
     * Map keys shared by the CollectAgent parameter maps below. Some methods write the same text
     * as a literal ("carid", "source", "dealerid"), so changing a constant here changes only the
     * events that use the constant, not those literals.
     */
    private static final String KEY_SOURCE = "source";
    private static final String KEY_CARID = "carid";
    private static final String KEY_DEALERID = "dealerid";
    private static final String KEY_SHARE = "shareid";
    private static final String KEY_ACTIVITY = "activityid";
    private static final String KEY_ARTICLE = "articleid";
    private static final String KEY_FOCUS = "focusid";
    private static final String KEY_FOCUS_TYPE = "focustype";
    private static final String KEY_PROVINCE = "province";
    private static final String KEY_CITY = "city";
    private static final String KEY_FILTER = "filter";
    private static final String KEY_PAGE = "page";
    private static final String KEY_SERIES = "series";
    private static final String KEY_BRAND = "brand";
    private static final String KEY_SPEC = "spec";

    /**
     * Process-wide counter read and bumped only by locationEvent, which sends while it is below 1.
     * Nothing in this class resets it, so one location event goes out per process unless outside
     * code sets this public field back to 0.
     */
    public static int sLocationCount = 0;

    /**
     * Pure pass-through to UMeng; no CollectAgent or UmsAgent event is sent for choosing a city.
     */
    public static void onEventChooseCity(Context context) {
        UMeng.onEventChooseCity(context);
    }

    /**
     * The UMeng detail event goes out on every call, even with a null carInfo. The UmsAgent page
     * view depends on who owns the car: both merchant constants share the dealer detail ID, the
     * person constant uses the user detail ID, and any other carBelong value sends no UmsAgent
     * event.
     */
    public static void onEventCarDetail(Context mContext, String currentPageId, CarListView.SourceEnum source, CarInfo carInfo) {
        UMeng.onEventCarDetail(mContext, source, carInfo);

        if (carInfo != null) {


            if (carInfo.getCarBelong() == CarInfo.CARINFO_MERCHANT || carInfo.getCarBelong() == CarInfo.CARINFO_MERCHANT_CERTIFICATION) {
                UmsAgent.postEvent(mContext, UmsagentConstants.dealercardetail_pv, currentPageId);
            } else if (carInfo.getCarBelong() == CarInfo.CARINFO_PERSON) {
                UmsAgent.postEvent(mContext, UmsagentConstants.usercardetail_pv, currentPageId);
            }
        }

    }

    /**
     * The override's "id" picks the route. Only "pv_allcardetails" goes through
     * UMeng.onEventCarDetail with source and carInfo; any other value is passed straight to
     * UMengAgent as the event ID. That includes the empty string left when override is null or
     * when optString finds no "id".
     */
    public static void onEventCarDetail(Context context, CarListView.SourceEnum source, CarInfo carInfo, JSONObject override) {
        String id = "";
        if (override != null) {
            id = override.optString("id");
        }
        if ("pv_allcardetails".equals(id)) {
            UMeng.onEventCarDetail(context, source, carInfo);
        } else {
            UMengAgent.onEvent(context, id);
        }

    }

    /**
     *                  详情页按钮点击，输入信息替换
     * @param context
     * @param page              统计页面
     * @param carInfo           车源信息
     * @param id          统计ID
     */
    public static void cDetailClick(Context context, String page, CarInfo carInfo, String id) {
        // Only context, carInfo and the event ID reach UMeng.onEventDetail; the statistics page
        // name is not part of the call.
        UMeng.onEventDetail(context, carInfo, id);
    }

    /**
     * 电话时长，输入信息替换
     * @param context
     * @param page              统计页面
     * @param seconds           通话时长
     */
    public static void cDetailCallDuration(Context context,String page,long seconds) {
        // Call duration in seconds is handed to UMeng unchanged, with no rounding or bucketing
        // here.
        UMeng.onEventPhoneTime(context, seconds);
    }

    /**
     * clue is forwarded as is; its meaning is defined by UMeng.onEventCarDetailClue.
     */
    public static void onEventCarDetailClue(Context context, CarListView.SourceEnum source, CarInfo carInfo, int clue) {
        UMeng.onEventCarDetailClue(context, source, carInfo, clue);
    }

    /*    筛选浮层界面     */
    public static void pvFilter(Context context, String page) {
        // Only the UMeng filter event is sent; this overload has no CollectAgent counterpart,
        // unlike the four-argument pvFilter further down.
        UMeng.onEventFilter(context);
    }

    /*    品牌     */
    public static void pvBrand(Context context, BrandFragment.SourceEnum source) {
        // Two-argument form that only reaches UMeng; the longer pvBrand overload sends the
        // CollectAgent events.
        UMeng.onEventBrand(context, source);
    }

    /*    筛选浮层->二级菜单     */
    public static void onEventFilterChild(Context context, String page, String title, Object bean, FilterMenuFragment.Source source) {
        // UMeng gets every call. CollectAgent is reached only when source is HOME or SEARCH and
        // the menu title matches one of three exact labels (price, mileage, sort). Any other title
        // or source sends nothing more. The null check is needed because switching on a null enum
        // throws NullPointerException.
        UMeng.onEventFilterChildClick(context, bean);
        if (source != null) {
            switch (source) {
                case HOME:
                case SEARCH:
                    if ("价格".equals(title)) {
                        CollectAgent.onEvent(context, "pv_app_2sc_lbuycar_list_pirce", 0, page);
                    } else if ("里程".equals(title)) {
                        CollectAgent.onEvent(context, "pv_app_2sc_lbuycar_list_mileage", 0, page);
                    } else if ("排序".equals(title)) {
                        CollectAgent.onEvent(context, "pv_app_2sc_ranking", 0, page);
                    }
                    break;
            }
        }

    }

    /**
     * Same UMeng call as the first step of onEventFilterChild, for callers that have no page,
     * title or source.
     */
    public static void onEventFilterChildClick(Context context, Object itemBean) {
        UMeng.onEventFilterChildClick(context, itemBean);
    }

    /**
     * 筛选品牌选中点击（品牌/车系/车型/全部）
     */
    public static void cFilterBrandClick(Context context, String page, MBrands brands, MSeries series, List<MSpec> specs) {
        // Brand, series and the spec list all go to UMeng; the CollectAgent brand event lives in
        // cBuyCarBrand and pvBrand.
        UMeng.onEventFilterBrandClick(context, brands, series, specs);
    }

    /*    筛选浮层->所在地     */
    public static void onEventFilterCityClick(Context context, SelectCityBean bean) {
        // Pass-through for the city chosen in the filter layer; the bean may carry either a
        // province or a city.
        UMeng.onEventFilterCityClick(context, bean);
    }

    /**
     * 筛选 点击看车
     * @param context
     */
    public static void cFilterCheckCar(Context context, String page) {
        // Two-argument check-car event that reaches only UMeng; the four-argument cFilterCheckCar
        // sends the CollectAgent filter payload.
        UMeng.onEventFilterCheckCar(context);
    }

    /**
     * 筛选 清空筛选条件
     * @param context
     */
    public static void onEventFilterClear(Context context,String page, FilterActivity.Source source) {
        // The UMeng reset event is sent for every source. The CollectAgent reset click only goes
        // out for the HOME entry point, so filters opened from the map or subscription screens are
        // counted only in UMeng.
        UMengAgent.onEvent(context, "c_screening_eliminate");
        if (source != null && source == FilterActivity.Source.HOME) {
            CollectAgent.onEvent(context, "c_app_2sc_buycar_creening_reset", 1, page);
        }
    }

    /*    车源列表        */
    /**
     * 搜索结果车源列表展现统计
     *
     */
    public static void onEventCarListSearch(Context context ,int topListCount , int bottomListCount, int abroad) {
        // The three counts are first forwarded to UMeng, then sorted into one "supplement" label
        // for the search result list event, always under the fixed page id "SearchFragment".
        // Worked case: topListCount 10, bottomListCount 0, abroad 5 fails the first two tests and
        // matches the third branch.
        UMeng.onEventCarListSearch(context, topListCount, bottomListCount, abroad);
        String pageId = "SearchFragment";
        Map<String ,String> map = new HashMap<>();
        // 24 or more local results is reported as "有本地" no matter what the other counts are.
        if (topListCount >= 24) {
            map.put("supplement" , "有本地");
            CollectAgent.onEvent(context, "pv_app_2sc_buycar_search_resultlist", 0, pageId, map);
        } else if (topListCount > 0 && topListCount < 24 && bottomListCount > 0) {
            map.put("supplement", "本地少,有周边,无全国");
            CollectAgent.onEvent(context, "pv_app_2sc_buycar_search_resultlist", 0, pageId, map);
        } else if (topListCount > 0 && topListCount < 24 && bottomListCount == 0 && abroad > 0) {
            map.put("supplement", "本地少,无周边,有全国");
            CollectAgent.onEvent(context, "pv_app_2sc_buycar_search_resultlist", 0, pageId, map);
        } else if (topListCount > 0 && topListCount < 24 && bottomListCount == 0 && abroad == 0) {
            map.put("supplement", "本地少,无周边,无全国");
            CollectAgent.onEvent(context, "pv_app_2sc_buycar_search_resultlist", 0, pageId, map);
        } else if (topListCount == 0 && bottomListCount > 0 && abroad == 0) {
            map.put("supplement", "无本地,有周边,无全国");
            CollectAgent.onEvent(context, "pv_app_2sc_buycar_search_resultlist", 0, pageId, map);
        } else if (topListCount == 0 && bottomListCount == 0 && abroad > 0) {
            map.put("supplement", "无本地,无周边,有全国");
            CollectAgent.onEvent(context, "pv_app_2sc_buycar_search_resultlist", 0, pageId, map);
        } else if (topListCount == 0 && bottomListCount == 0 && abroad == 0) {
            map.put("supplement", "无本地,无周边,无全国");
            CollectAgent.onEvent(context, "pv_app_2sc_buycar_search_resultlist", 0, pageId, map);
        }

    }

    public static void onEventCarListAPI(Context context ,CarListView.SourceEnum source, int size,Map<String, String> articleMap) {
        UMeng.onEventCarListAPI(context, source, size, articleMap);
        if (source != null) {
            HashMap<String, String> map = new HashMap<>();
            String pageId = "";

            switch (source) {
                case MAIN:
                    pageId = "HomeFragement";
                    map.put("source", "默认列表");
                    break;
                case SEARCH:
                    pageId = "SearchFragment";
                    map.put("source", "搜索结果列表");
                    break;
                case SCREEN:
                    pageId = "HomeFragement";
                    map.put("source", "筛选结果列表");
                    break;
                case SUBSCRIBE:
                    pageId = "ConcernCarListDetailFragment";
                    map.put("source", "订阅列表");
                    break;
                case COLLECT:
                    pageId = "CollectFragment";
                    map.put("source", "收藏列表");
                    break;
                case ASSESS:
                    pageId = "ConcernCarListDetailFragment";
                    map.put("source", "买车估价列表");
                    break;
                case MAP:
                    pageId = "CarListMapFragment";
                    map.put("source", "地图列表");

                    // Map-only extra event. With size above 1, the label is taken from
                    // articleMap's "sourceid": any value containing the character 1 (for example
                    // "1" or "21") gives the personal label, and anything else gives the merchant
                    // label. A missing or empty sourceid sends the event with an empty map. size 1
                    // sends the single-marker event with an empty map, and size 0 or below sends
                    // nothing extra.
                    HashMap<String, String> articleMap1 = new HashMap<>();
                    if (size > 1) {
                        if (articleMap != null) {
                            String type = articleMap.get("sourceid");
                            if (!TextUtils.isEmpty(type)) {
                                if (type.contains("1")) {
                                    articleMap1.put("source", "个人车源");
                                } else {
                                    articleMap1.put("source", "商家车源");
                                }
                            }
                        }

                        CollectAgent.onEvent(context, "pv_app_2sc_buycar_list_map_city_more", 0, pageId, articleMap1);

                    } else if (size == 1) {
                        CollectAgent.onEvent(context, "pv_app_2sc_buycar_list_map_city_single", 0, pageId, articleMap1);
                    }

                    break;
            }
            // The stored province and city are added only here, after the source switch, so the
            // MAP sub-event above never carries them.
            if (!TextUtils.isEmpty(pageId)) {
                addSelectCity(map);
                CollectAgent.onEvent(context, "pv_app_2sc_buycarcarsourcelist", 0, pageId, map);
            }


        }

    }

    /**
     * 车源列表车源详情页展现统计
     *
     */
    public static void pvCarDetailLoadFinished(Context context , String page, CarListView.SourceEnum source, CarInfo carInfo) {
        // Both arguments must be non-null or nothing is sent. carid is stored as text. Sources
        // without a case, such as APPOINTMENT_RECORD, still send the detail event, but the map
        // then has only carid and no "source" label.
        if (source != null && carInfo != null) {
            HashMap<String, String> map = new HashMap<>();
            map.put("carid", "" + carInfo.getCarId());
            switch (source) {
                case MAIN:
                    map.put("source", "默认流程详情");
                    break;
                case SEARCH:
                    map.put("source", "搜索车源详情");
                    break;
                case SCREEN:
                    map.put("source", "筛选车源详情");
                    break;
                case SUBSCRIBE:
                    map.put("source", "订阅车源详情");
                    break;
                case COLLECT:
                    map.put("source", "收藏车源详情");
                    break;
                case ASSESS:
                    map.put("source", "买车估价同款车源详情");
                    break;
                case MAP:
                    map.put("source", "地图流程");
                    break;
                case HISTORY:
                    map.put("source", "浏览记录车源详情");
                    break;
                case ORDERRECODE:
                    map.put("source", "订单记录详情");
                    break;
                case WEB:
                    map.put("source", "网页车辆详情");
                    break;
            }
            CollectAgent.onEvent(context, "pv_app_2sc_buycar_cardetail", 0, page, map);
        }


    }

    /**
     * type is forwarded to UMeng untouched; no CollectAgent event is tied to the first call-button
     * tap.
     */
    public static void onEventDetailCallClick(Context mContext, CarListView.SourceEnum source, int type) {
        UMeng.onEventDetailCallClick(mContext, source, type);
    }

    public static void onEventDetailCallEnsureClick(Context mContext, String page , CarListView.SourceEnum source, CarInfo carInfo) {
        // getSource writes the flow label into the map it is given and returns that same map, so
        // the reassignment keeps the same object. carid is stored as the raw value from getCarId,
        // not as text, which is why the map is a raw HashMap of mixed value types.
        if (carInfo != null && source != null) {
            HashMap map = new HashMap<>();
            map = getSource(source, map);
            addSelectCity(map);
            map.put("carid", carInfo.getCarId());
            CollectAgent.onEvent(mContext, "c_app_2sc_buycar_personsourcedetail_callexhale", 1, page, map);

            UMeng.onEventDetailCallEnsureClick(mContext,source, carInfo.getCarBelong());
        }
    }

    /**
     * Same enrichment order as the call confirmation: flow label, stored city, then carid. The
     * UMeng order event afterwards gets only the ownership type, not the car id.
     */
    public static void onEventDetailOrderClick(Context mContext, String page, CarListView.SourceEnum source, CarInfo carInfo) {

        if (source != null && carInfo != null) {
            HashMap map = new HashMap<>();
            map = getSource(source, map);
            addSelectCity(map);
            map.put("carid", carInfo.getCarId());
            CollectAgent.onEvent(mContext, "c_app_2sc_buycar_sourcedetail_appointment", 1, page, map);

            UMeng.onEventDetailOrderClick(mContext, source, carInfo.getCarBelong());
        }
    }

    public static void cAppointmentSubmit(Context context , String page , CarListView.SourceEnum source, CarInfo carInfo) {

        // Only carInfo is checked here, but getSource switches on source, so callers must pass a
        // non-null source or the switch throws NullPointerException.
        if (carInfo != null) {
            HashMap map = new HashMap<>();
            map = getSource(source, map);
            addSelectCity(map);
            map.put("carid", carInfo.getCarId());
            CollectAgent.onEvent(context, "c_app_2sc_buycar_shop_appointmentsubmit", 1, page, map);
            UMengAgent.onEvent(context, c_3_5_appointmentsubmit);
        }
    }

    public static void cShopCall(Context context , String page , CarListView.SourceEnum source, CarInfo carInfo) {
        // The same source requirement as cAppointmentSubmit applies, because getSource switches on
        // source. This event is keyed by the dealer id rather than the car id.
        if (carInfo != null) {
            HashMap map = new HashMap<>();
            map = getSource(source, map);
            addSelectCity(map);
            map.put("dealerid", carInfo.getDealerid());
            CollectAgent.onEvent(context, "c_app_2sc_buycar_shop_buinesscall", 1, page, map);
        }

    }

    public static void cShopNav(Context context , String page , CarListView.SourceEnum source, CarInfo carInfo) {
        // Unlike cShopCall, the navigation event carries only the dealer id, with no flow label or
        // city.
        if (carInfo != null) {
            HashMap map = new HashMap<>();
            map.put("dealerid", carInfo.getDealerid());
            CollectAgent.onEvent(context, "c_app_2sc_buycar_shop_buinessnavigation", 1, page, map);
        }


    }

    public static void cShopItemClick(Context context , String page , CarListView.SourceEnum source, CarInfo carInfo) {
        // Dealer id alone identifies the shop whose car list was tapped; source is not added to
        // the map.
        if (carInfo != null) {
            HashMap map = new HashMap<>();
            map.put("dealerid", carInfo.getDealerid());
            CollectAgent.onEvent(context, "c_app_2sc_buycar_shop_carlist_click", 1, page, map);
        }


    }

    //买车点赞
    public static void cDetailPraise(Context context , String page , CarListView.SourceEnum source, CarInfo carInfo) {
        if (carInfo != null) {
            // The praise click is keyed by dealer id, not car id, in the same way as the report
            // click below.
            HashMap map = new HashMap<>();
            map.put("dealerid", carInfo.getDealerid());
            CollectAgent.onEvent(context, "c_app_2sc_buycar_sourcedetail_experience", 1, page, map);
        }
    }

    //买车举报
    public static void cDetailReport(Context context , String page , CarListView.SourceEnum source, CarInfo carInfo) {
        if (carInfo != null) {
            // The report entry click is keyed by dealer id. The reason-specific methods that
            // follow send no id at all.
            HashMap map = new HashMap<>();
            map.put("dealerid", carInfo.getDealerid());
            CollectAgent.onEvent(context, "c_app_2sc_buycar_sourcedetail_report", 1, page, map);
        }
    }

    public static void cCarReportDeposit(Context context , String page) {
        // Each report-reason method from here on sends one CollectAgent click and one UMeng
        // constant with no parameter map, so the reason is known only from which event ID arrives.
        CollectAgent.onEvent(context, "c_app_2sc_buycar_sourcedetail_report_deposit", 1, page);
        UMengAgent.onEvent(context, c_3_7_buycar_buinesssourcedetail_report_deposit);
    }

    //信息有误
    public static void cCarReportError(Context context , String page) {
        // Reason "information incorrect"; it pairs a CollectAgent click with its UMeng constant,
        // like the other reasons.
        CollectAgent.onEvent(context, "c_app_2sc_buycar_sourcedetail_report_error", 1, page);
        UMengAgent.onEvent(context, c_3_7_buycar_buinesssourcedetail_report_error);
    }
    // 价格偏低
    public static void cCarReportPriceLow(Context context , String page) {
        // Reason "price too low"; follows the same two-call pattern.
        CollectAgent.onEvent(context, "c_app_2sc_buycar_sourcedetail_report_lowprice", 1, page);
        UMengAgent.onEvent(context, c_3_7_buycar_buinesssourcedetail_report_lowprice);
    }
    // 无法联系
    public static void cCarReportNoContact(Context context , String page) {
        // Reason "cannot make contact"; follows the same two-call pattern.
        CollectAgent.onEvent(context, "c_app_2sc_buycar_sourcedetail_report_nocontact", 1, page);
        UMengAgent.onEvent(context, c_3_7_buycar_buinesssourcedetail_report_nocontact);
    }
    // 其他
    public static void cCarReportOther(Context context , String page) {
        // Catch-all reason; there is no free-text field, so the details the user types are not
        // sent with it.
        CollectAgent.onEvent(context, "c_app_2sc_buycar_sourcedetail_report_other", 1, page);
        UMengAgent.onEvent(context, c_3_7_buycar_buinesssourcedetail_report_other);
    }

    // 已售出
    public static void cCarReportSold(Context context , String page) {
        // Reason "already sold"; follows the same two-call pattern.
        CollectAgent.onEvent(context, "c_app_2sc_buycar_sourcedetail_report_sold", 1, page);
        UMengAgent.onEvent(context, c_3_7_buycar_buinesssourcedetail_report_sold);
    }

    // 无法过户
    public static void cCarReportCantTransfer(Context context , String page) {
        // Reason "cannot transfer ownership"; follows the same two-call pattern.
        CollectAgent.onEvent(context, "c_app_2sc_buycar_sourcedetail_report_untransfer", 1, page);
        UMengAgent.onEvent(context, c_3_7_buycar_buinesssourcedetail_report_untransfer);
    }

    //约看车回访
    public static void cAppointmentBack(Context context , String page, CarListView.SourceEnum source, CarInfo carInfo) {
        // Requires both source and carInfo even though only carid goes into the map. The UMeng
        // appointment-back event is skipped as well when either one is null.
        if (source != null && carInfo != null) {

            HashMap map = new HashMap<>();
            map.put("carid", carInfo.getCarId());
            CollectAgent.onEvent(context, "c_app_2sc_buycar_sourcedetail_appointmentback", 1, page, map);
            UMengAgent.onEvent(context, c_3_5_appointmentback);
        }
    }

    /**
     * type is forwarded to UMeng; the CollectAgent side of the appointment submit lives in
     * cAppointmentSubmit.
     */
    public static void onEventDetailOrderSubmitClick(Context mContext, CarListView.SourceEnum source, int type) {
        UMeng.onEventDetailOrderSubmitClick(mContext, source, type);
    }

    /**
     * The shop call tap reaches only UMeng; the actual dial is reported separately by
     * onEventDetailShopCallExhaleClick.
     */
    public static void onEventDetailShopCallClick(Context mContext, CarListView.SourceEnum source) {
        UMeng.onEventDetailShopCallClick(mContext, source);
    }

    public static void onEventDetailShopCallExhaleClick(Context mContext, CarListView.SourceEnum source) {
        // The null check must come first because getDetailShopCallExhaleID switches on source. An
        // empty key, returned for sources with no mapping, means no event is sent.
        if (source != null) {
            String key = getDetailShopCallExhaleID(source);
            if (!TextUtils.isEmpty(key)) {
                UMengAgent.onEvent(mContext, key);
            }
        }
    }

    /**
     * Maps a source to the UMeng ID for dialling from the shop section. MAP, WEB and every source
     * without a case (for example SUBSCRIBE or HISTORY) return the empty string, and the caller
     * takes that as "send nothing".
     */
    private static String getDetailShopCallExhaleID(CarListView.SourceEnum source) {
        String key = "";
        switch (source) {

            case MAIN://默认流程
                key = "c_default_cardetails_shop_call_exhale";
                break;
            case SEARCH://搜索流程
                key = "c_search_cardetails_shop_call_exhale";
                break;
            case SCREEN://筛选流程
                key = "c_screening_cardetails_shop_call_exhale";
                break;
            case MAP: //地图流程
                break;
            case COLLECT: //收藏流程
                key = "c_collection_cardetails_shop_call_exhale";
                break;
            case ASSESS: //估价流程
                key = "c_value_buy_cardetails_shop_call_exhale";
                break;
            case WEB:
                break;

        }
        return key;

    }

    //默认流程...
    public static void onEventCarDetailDefaut(Context mContext, CarListView.SourceEnum source, CarInfo carInfo) {
        // Pass-through to UMeng for the default-flow detail; no CollectAgent or UmsAgent event is
        // sent.
        UMeng.onEventCarDetailDefaut(mContext, source, carInfo);
    }

    /*    车源列表页：商家车源-商家店铺     */
    /**
     * 作用描述：商家店铺展现
     *
     * @param context
     */
    public static void pvMerchantShop(Context context, CarListView.SourceEnum source) {
        // Shop display is reported only through UMeng, keyed by the list source.
        UMeng.onEventMerchantShop(context, source);
    }

    /**
     * 工具栏定位
     *
     * @param context
     */
    public static void onEventLocation(Context context, String city) {
        // The city text is forwarded to UMeng as given; the trimming of a trailing city suffix
        // happens only in locationEvent.
        UMeng.onEventLocation(context, city);
    }

    /**
     * 定位
     *
     * @param context
     */
    public static void carListAutoLocationClick(Context context,boolean isClicked){
        // isClicked lets UMeng tell a user tap from an automatic location update.
        UMeng.carListAutoLocationClick(context,isClicked);
    }

    /**
     * 启动广告展现统计
     * @param context
     */
    public static void pvAdvertisement(Context context, String currentPage) {
        // Launch ad display goes to CollectAgent under the current page and to UMeng under its
        // constant.
        CollectAgent.onEvent(context, "pv_app_2sc_startpage_ad", 0, currentPage);
        UMengAgent.onEvent(context, pv_4_5_startpage_ad);
    }

    public static void pvZone(Context context, String currentPage, String action, Intent intent) {
        // A null action is treated as the sell-car ad page. The other branches match exact action
        // strings; any action that matches none of them, and "forget_password", sends nothing.
        if (action == null) {
            UMengAgent.onEvent(context, pv_4_1_sellcar_ad);

        } else if (action.equals("strategy_all")) {//干货常识列表
            UMengAgent.onEvent(context, pv_4_4_mustsee_all_finalpage);

        } else if (action.equals("strategy_buy")) {//买车常识详情
            UMengAgent.onEvent(context, pv_4_4_mustsee_buycar_finalpage);

        } else if (action.equals("strategy_ad")) {
            // The activity-page event is sent only when the intent's "imagetype" extra is exactly
            // "5"; other image types for strategy_ad send nothing.
            if (intent != null && "5".equals(intent.getStringExtra("imagetype"))) {
                UMengAgent.onEvent(context, pv_4_4_mustsee_activities_finalpage);
            }
        } else if (action.equals("strategy_msg")) {
            UMengAgent.onEvent(context, pv_4_4_mustsee_industry_finalpage);

        } else if (action.equals("strategy_role")) {//政策法规
            UMengAgent.onEvent(context, pv_4_4_mustsee_policy_finalpage);

        } else if (action.equals("strategy_push") || action.equals("home_ad_push")) {//推送详情页

            if (intent != null) {
                // Push detail pages hand the intent's "push" extra to UsedCarPushReceiver.uMengC.
                // The cast assumes that extra is a Push or absent; any other Serializable type
                // throws ClassCastException.
                UsedCarPushReceiver.uMengC(context, (Push)intent.getSerializableExtra("push"));
            }

        } else if (action.equals("forget_password")) {//找回密码

        } else if (action.equals("launch_ad")) {//启动广告结论页
            CollectAgent.onEvent(context, "pv_app_2sc_startpage_ad_finalpage", 0, currentPage);
            UMengAgent.onEvent(context, pv_4_5_startpage_ad_finalpage);

        } else if (action.equals("shop_share")) {
            //商家分享
            UMengAgent.onEvent(context, pv_4_5_1_buiness_share_shopshare_preview);

        } else if (action.equals("jjhc_sale")) {
            UMengAgent.onEvent(context, "pv_4_7_sellcar_jiajia");
        } else if (action.equals("home_good_car_detail")) {
            UMengAgent.onEvent(context, "pv_4_7_buycar_jiajia_details_car");

        } else if (action.equals("action_adfront")) {
            // The front ad action sends the same UMeng constant as the null-action case, plus a
            // CollectAgent event that the null case does not send.
            CollectAgent.onEvent(context, "pv_app_2sc_sellcar_ad", 0, currentPage);
            UMengAgent.onEvent(context, pv_4_1_sellcar_ad);

        }
    }

    /**
     * 启动广告展示成功
     *
     * @param context
     * @param currentPage
     */
    public static void pvAdvertisementOpen(Context context, String currentPage, String action) {
        // Only "launch_ad" counts as a successful launch ad display; any other or empty action
        // sends nothing.
        if (!TextUtils.isEmpty(action)) {
            if (action.equals("launch_ad")) {//启动广告结论页
                CollectAgent.onEvent(context, "pv_app_2sc_startpage_ad_success", 0, currentPage);
                UMengAgent.onEvent(context, pv_4_5_startpage_ad_success);
            }
        }
    }

    /**
     * 地图找车
     *
     * @param context
     * @param currentPage
     */
    public static void pvCarListMap(Context context, String currentPage) {
        // Reads the app-wide geo selection saved in SharedPreferencesData. The nationwide title
        // sends the country event without a map. Otherwise a city name wins over a province name,
        // and a bean with neither sends nothing. Nothing is sent if no selection is stored.
        SelectCityBean sb = SharedPreferencesData.getApplicationGeoInfo();
        if (sb != null) {
            Map<String, String> map = new HashMap<>();
            LogUtil.d(AnalyticAgent.class, "pvCarListMap() bean.getTitle() = " + sb.getTitle());
            if ("全国".equals(sb.getTitle())) {
                CollectAgent.onEvent(context, "pv_app_2sc_buycar_list_map_country", 0, currentPage);
            } else {
                if (!TextUtils.isEmpty(sb.getCN())) {
                    map.put("城市", sb.getCN());
                    CollectAgent.onEvent(context, "pv_app_2sc_buycar_list_map_city", 0, currentPage, map);
                } else if (!TextUtils.isEmpty(sb.getPN())) {
                    map.put("省份", sb.getPN());
                    CollectAgent.onEvent(context, "pv_app_2sc_buycar_list_map_province", 0, currentPage, map);
                }
            }
        }
    }

    /**
     * 筛选
     *
     * @param context
     * @param currentPage
     * @param source      传递筛选入口
     */
    public static void pvFilter(Context context, String currentPage, FilterActivity.Source source, FilterPackBean filter) {
        // Each entry point has its own event. Only MAP also fires UMeng, and any other source
        // sends nothing. The filter argument is not read in this method.
        if (source != null) {
            switch (source) {
                case HOME:
                    CollectAgent.onEvent(context, "pv_app_2sc_buycar_creening", 0, currentPage);
                    break;
                case MAP:
                    UMengAgent.onEvent(context, "pv_4_6_buycar_list_map_screening");
                    CollectAgent.onEvent(context, "pv_app_2sc_buycar_list_map_screening", 0, currentPage);
                    break;
                case SUBSCRIPTION_ADD:
                    CollectAgent.onEvent(context, "pv_app_2sc_attentioncaradd", 0, currentPage);
                    break;
            }

        }
    }

    /**
     * filter must be non-null. The result is null when nothing is selected, and callers pass that
     * null straight on as the event map. Otherwise each selected item's title map is flattened
     * into one map of title to JSON text of the chosen values, skipping the brand key, and wrapped
     * under "filter". When two items share a title, the later one overwrites the earlier. Worked
     * case: title T with values [A, B] becomes T → JsonParser.toJson([A, B]).
     */
    private static Map<String, Map<String, String>> getFilersPackBean(FilterPackBean filter) {
        ArrayList<FilterItemOneBean> selectedList = filter.getSelectedList();
        if (selectedList == null || selectedList.size() == 0) {
            return null;
        }
        Map<String, Map<String, String>> map = new HashMap<>();
        Map<String, String> values = new HashMap<>();


        for (FilterItemOneBean bean : selectedList) {
            HashMap<String, ArrayList<String>> titleMap = FilterPackBean.getSelectedTitleMap(bean);
            Set<String> keys = titleMap.keySet();
            for (Iterator<String> it = keys.iterator(); it.hasNext(); ) {
                String key = it.next();
                if ("品牌".equals(key))
                    continue;
                ArrayList<String> finalvalues = titleMap.get(key);
                values.put(key, JsonParser.toJson(finalvalues));
            }
        }
        map.put(KEY_FILTER, values);

        return map;
    }

    /**
     * 选择城市
     *
     * @param context
     * @param currentPage
     */
    public static void pvSelectCity(Context context, String currentPage, SelectCityFragment.Source source) {
        // Only the MAIN and FITER entry points report, and only with a non-empty page name; the
        // stored province and city are attached.
        if (source != null) {
            HashMap<String, String> map = new HashMap<>();

            switch (source) {
                case MAIN:
                case FITER:
                    if (!TextUtils.isEmpty(currentPage)) {
                        addSelectCity(map);
                        CollectAgent.onEvent(context, "pv_app_2sc_locationchoicecontrol", 0, currentPage, map);
                    }
                    break;
            }

        }

    }


    /**
     * 品牌统计
     *
     * @param context
     * @param currentPage
     * @param source
     */
    public static void pvBrand(Context context, String currentPage, BrandFragment.SourceEnum source, MBrands brand, MSeries series, List<MSpec> specs, boolean isMain) {
        // isMain gates the CollectAgent brand list event. Brand, series and only the first spec
        // are added when present, so picking three specs still reports one spec name.
        // Independently, the CAR_SALE source sends the personal information selection event.
        if (isMain) {
            HashMap<String, String> map = new HashMap<>();
            if (brand != null) {
                map.put(KEY_BRAND, brand.getBrandName());
            }
            if (series != null) {
                map.put(KEY_SERIES, series.getSeriesName());
            }
            if (specs != null && specs.size() > 0) {
                map.put(KEY_SPEC, specs.get(0).getSpecName());
            }

            CollectAgent.onEvent(context, "pv_app_2sc_lbuycar_list_brand", 0, currentPage, map);

        }

        if (source != null) {
            switch (source) {
                case CAR_SALE:
                    CollectAgent.onEvent(context, "pv_app_2sc_personInformationselect", 0, currentPage);
                    UMengAgent.onEvent(context, pv_3_1_personInformationselect);
                    break;
            }
        }

    }

    /*    筛选查询记录界面     */

    /**
     * 查询记录
     */
    public static void pvFilterRecord(Context context, String currentPage) {
        // Filter history page view, sent only to CollectAgent.
        CollectAgent.onEvent(context, "pv_app_2sc_buycar_creening_recording", 0, currentPage);
    }

    /*    搜索界面     */

    /**
     * 搜索界面
     * @param context
     * @param currentPage 当前页面
     */
    public static void pvSearch(Context context, String currentPage) {
        // The CollectAgent and UMeng search page views go out together on every call, with no
        // condition.
        CollectAgent.onEvent(context, "pv_app_2sc_buycar_search", 0, currentPage);
        UMengAgent.onEvent(context, "pv_search");

    }

    /**
     * 车源点击(筛选结果&搜索结果)
     * @param context
     * @param currentPage 当前页面
     */
    public static void cSearchCarItemClick(Context context, String currentPage) {
        // Only the UMeng click is sent; the CollectAgent list click goes through cBuyCarListClick.
        UMengAgent.onEvent(context, "c_search_screening_click");
    }


    /**
     * 搜索联想展现
     * @param currentPage 当前页面
     */
    public static void pvSearchLenovo(Context context, String currentPage) {

        // Works on a deepCopy of the shared FilterData object, not on the live one. Any exception,
        // including a null getObj(), is swallowed and leaves filter null, so nothing is sent. When
        // the copy has no selections, getFilersPackBean returns null and both events still go out
        // with a null map.
        FilterPackBean filter = null;
        try {
            filter = (FilterPackBean) FilterData.getInstance(context).getObj().deepCopy();
        } catch (Exception e) {
        }
        if (filter != null) {
            Map temps = getFilersPackBean(filter);
            CollectAgent.onEvent(context, "pv_app_2sc_buycar_search_lenovo", 0, currentPage, temps);
            UMengAgent.onEvent(context, "pv_um_buycar_search_lenovo", temps);
        }
    }
    /**
     * 同价车源
     *
     */
    public static void pvSamePrice(Context context, String currentPage) {
        // No event is sent for an empty page name. The map holds only the stored province and
        // city.
        HashMap<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(currentPage)) {
            addSelectCity(map);
            CollectAgent.onEvent(context, "pv_app_2sc_sameprice", 0, currentPage,map);
        }
    }

    /**
     * carid goes in as a boxed long, not as text, so CollectAgent receives a mixed-type raw map.
     */
    public static void pvCarImagesBrowse(Context context, String currentPage, long carid) {
        HashMap map = new HashMap<>();
        map.put(KEY_CARID, carid);
        CollectAgent.onEvent(context, "pv_app_2sc_personviewlarge", 0, currentPage, map);
    }

    /**
     * 买车详情点赞
     *
     */
    public static void pvCarWebPraise(Context context, String currentPage) {
        // Page view of the praise area, sent only to CollectAgent.
        CollectAgent.onEvent(context, "pv_app_2sc_buycardetail_experience", 0, currentPage);
    }
    /**
     * 买车详情点赞列表
     *
     */
    public static void pvCarWebPraiseList(Context context, String currentPage) {
        // Page view of the praise list, sent only to CollectAgent.
        CollectAgent.onEvent(context, "pv_app_2sc_buycardetail_experience_detail", 0, currentPage);
    }

    /**
     * 买车详情更多车源
     *
     */
    public static void pvCarWebMore(Context context, String currentPage) {
        // More-cars page view, sent only to CollectAgent.
        CollectAgent.onEvent(context, "pv_app_2sc_personnewcar", 0, currentPage);
    }

    /**
     * 买车详情举报
     *
     */
    public static void pvCarReport(Context context, String currentPage) {
        // The report page view goes to both CollectAgent and UMeng.
        CollectAgent.onEvent(context, "pv_app_2sc_buycardetail_report", 0, currentPage);
        UMengAgent.onEvent(context, pv_3_7_buycar_buinesssourcedetail_report);
    }

    /**
     * 页面商家店铺浏览
     *
     */
    public static void pvCarShop(Context context, String currentPage, CarInfo carInfo) {
        // The dealer id is turned into text with + "", so a missing id is sent as whatever
        // getDealerid's string form is.
        if (carInfo != null) {
            HashMap<String, String> map = new HashMap<>();
            map.put(KEY_DEALERID, carInfo.getDealerid() + "");
            CollectAgent.onEvent(context, "pv_app_2sc_buinessdetailbrowse", 0, currentPage,map);
        }
    }


    /**
     * 页面车源详情页浏览历史
     *
     */
    public static void pvCarDetailHistory(Context context, String currentPage) {
        // Browse history page view goes to both back ends.
        CollectAgent.onEvent(context, "pv_app_2sc_buycardetail_browserecord", 0, currentPage);
        UMengAgent.onEvent(context, "pv_cardetails_record");
    }

    /**
     * Only UMeng records a tap on a history entry.
     */
    public static void cCarDetailHistoryItem(Context context , String currentPage) {
        UMengAgent.onEvent(context, "c_cardetails_record");
    }

    /**
     * 页面约看车浏览
     *
     */
    public static void pvAppointment(Context context, String currentPage) {
        // Appointment page view goes to both back ends.
        CollectAgent.onEvent(context, "pv_app_2sc_appointment", 0, currentPage);
        UMengAgent.onEvent(context, pv_3_5_appointment);
    }

    /**
     * 卖车tab
     *
     * @param context
     * @param currentPage
     */
    public static void pvSaleCar(Context context, String currentPage) {
        // The UMeng sell tab event is sent even when the page name is empty; the CollectAgent
        // event with the stored city needs a non-empty page.
        UMengAgent.onEvent(context, pv_4_0_salecar);
        HashMap<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(currentPage)) {
            addSelectCity(map);
            CollectAgent.onEvent(context, "pv_app_2sc_salecar", 0, currentPage,map);
        }
    }

    /**
     * 信息填写信息页面
     *
     * @param context
     * @param currentPage
     * @param source      传递模式
     */
    public static void pvSaleCarFill(Context context, String currentPage, String source) {

        // Fill-in page views go to three back ends. The UmsAgent here is the imported service
        // class, not com.calbedor.ums.UmsAgent.
        CollectAgent.onEvent(context, "pv_app_2sc_personalsellingcar", 0, currentPage);
        UMengAgent.onEvent(context, pv_3_1_personalsellingcar);
        UmsAgent.postEvent(context, UmsagentConstants.usersellcar_pv, currentPage);


    }

    /**
     * 信息填写信息页面：H5入口
     *
     * @param context
     * @param currentPage
     */
    public static void pvSaleCarFillWeb(Context context, String currentPage) {

        // H5 entry to the fill-in page reaches only UMeng.
        UMengAgent.onEvent(context, pv_4_4_releasecar_from);


    }

    /**
     * 卖车界面的家家回车展现
     *
     * @param context
     * @param currentPage
     */
    public static void pvJJHC(Context context, String currentPage) {
        // Same rule as pvSamePrice: empty page means no event; the map holds only the stored
        // location.
        HashMap<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(currentPage)) {
            addSelectCity(map);
            CollectAgent.onEvent(context, "pv_app_2sc_salecar_jiajia", 0, currentPage,map);
        }
    }

    /**
     * 图片涂抹
     * @param context
     * @param currentPage
     */
    public static void pvPhotoSmear(Context context, String currentPage) {
        // Photo smear page view, sent only to CollectAgent.
        CollectAgent.onEvent(context, "pv_app_2sc_saleCar_Person_Photo_Edit_Modify", 0, currentPage);
    }


    /**
     * 发布车源成功
     *
     * @param context
     * @param currentPage
     * @param carInfo
     */
    public static void pvPublishCarSuccess(Context context, String currentPage, CarInfo carInfo) {
        // The CollectAgent success view is sent even with a null carInfo. The UMeng and UmsAgent
        // events need carInfo. The UmsAgent call is to com.calbedor.ums.UmsAgent, a different
        // class from the imported service UmsAgent, and it carries series id and spec id (from
        // getProductId) as text.
        CollectAgent.onEvent(context, "pv_app_2sc_personsuccessful", 0, currentPage);

        if (carInfo != null) {
            UMengAgent.onEvent(context, pv_3_1_personsuccessful);
            HashMap<String, String> map = new HashMap<>();
            map.put(UmsagentConstants.seriesid_2, carInfo.getSeriesId() + "");
            map.put(UmsagentConstants.specid_3, carInfo.getProductId() + "");
            com.calbedor.ums.UmsAgent.postEvent(context, UmsagentConstants.usersuccess_pv, currentPage, map);
            HashMap hashMap = new HashMap<>();
            hashMap.put(KEY_CARID, carInfo.getCarId());
            addSelectCity(hashMap);

        }
    }

    /**
     * Three-argument navigation click; carid is stored as the raw value. The four-argument
     * overload below adds a UMeng event.
     */
    public static void cCarDetailNav(Context context , String page , CarInfo carInfo) {
        if (carInfo != null) {
            HashMap map = new HashMap<>();
            map.put("carid", carInfo.getCarId());
            CollectAgent.onEvent(context, "c_app_2sc_buycar_list_personsourcedetail_navi", 1, page, map);
        }
    }

    /**
     * The "type" label is always the personal-car text, whatever carMode holds. action picks the
     * UMeng event: personal centre or buy-car flow, and any other action sends nothing.
     */
    public static void pvCarDetailMe(Context context, String currentPage, String action, int carMode) {
        HashMap<String, String> hashMap = new HashMap<>();
        String type = "个人车源";
        hashMap.put("type", type);

        if ("action_personcenter".equals(action)) {
            UMengAgent.onEvent(context, "pv_4_7_my_attentioncar_carlist_sourcedetail", hashMap);
        } else if ("action_buycar".equals(action)) {
            UMengAgent.onEvent(context, "pv_4_6_buycar_list_map_city_carlist_sourcedetail", hashMap);
        }
    }

    /**
     * carid is turned into text here, unlike most CollectAgent maps in this class. An action that
     * matches neither constant sends nothing.
     */
    public static void cMeCarDetailCollect(Context context, String page, String action, long carid) {
        HashMap<String, String> map = new HashMap<>();
        map.put("carid", "" + carid);

        if ("action_personcenter".equals(action)) {
            UMengAgent.onEvent(context, "c_4_7_my_attentioncar_carlist_sourcedetail_favorites", map);
        } else if ("action_buycar".equals(action)) {
            UMengAgent.onEvent(context, "c_4_6_buycar_list_map_city_carlist_sourcedetail_favorites", map);
        }
    }

    /**
     * Uncollect reaches only UMeng, under the personal-source constant.
     */
    public static void cMeCarDetailCollectCancel(Context context, String page, int carMode) {
        UMengAgent.onEvent(context, c_3_1_personsourcedetailnofavorites);
    }

    /**
     * Overload without carid or action, so only the fixed UMeng constant is sent.
     */
    public static void cMeCarDetailCollect(Context context, String page, int carMode) {
        UMengAgent.onEvent(context, c_3_1_personsourcedetailfavorites);
    }

    /**
     * Same CollectAgent event as the three-argument overload plus a UMeng navigation constant;
     * cartype does not change either call.
     */
    public static void cCarDetailNav(Context context, String currentPage, CarInfo carInfo, int cartype) {
        if (carInfo != null) {
            HashMap map = new HashMap<>();
            map.put("carid", carInfo.getCarId());
            CollectAgent.onEvent(context, "c_app_2sc_buycar_list_personsourcedetail_navi", 1, currentPage, map);
            UMengAgent.onEvent(context, c_4_6_buycar_list_personsourcedetail_navi);
        }
    }


    /**
     * Requires source and carInfo; the map holds the flow label, the stored location and the raw
     * carid.
     */
    public static void cCarDetailCall(Context context, String currentPage, CarListView.SourceEnum source, CarInfo carInfo) {
        if (source != null && carInfo != null) {
            HashMap map = new HashMap<>();
            map = getSource(source, map);
            addSelectCity(map);
            map.put("carid", carInfo.getCarId());
            CollectAgent.onEvent(context, "c_app_2sc_sourcedetailcall", 1, currentPage, map);
        }
    }

    /**
     * For the UMeng map, carBelong equal to 1 is labelled personal, and every other value,
     * including both merchant constants, is labelled merchant.
     */
    public static void cCarDetailCollect(Context context, String currentPage, CarListView.SourceEnum source, CarInfo carInfo) {
        if (source != null && carInfo != null) {
            HashMap map = new HashMap<>();
            map = getSource(source, map);
            addSelectCity(map);
            map.put("carid", carInfo.getCarId());
            CollectAgent.onEvent(context, "c_app_2sc_sourcedetailfavorites", 1, currentPage, map);

            HashMap<String, String> umsHash = new HashMap<>();
            int type = carInfo.getCarBelong();
            if (type == 1) {
                umsHash.put("来源", "个人");
            } else {
                umsHash.put("来源", "商家");
            }
            UMengAgent.onEvent(context, "c_um_cardetail_favorite", umsHash);
        }

    }

    /**
     * Uncollect needs only carInfo; source is not checked and not added to the map.
     */
    public static void cCarDetailCollectCancel(Context context, String currentPage, CarListView.SourceEnum source, CarInfo carInfo) {
        if (carInfo != null) {
            HashMap map = new HashMap<>();
            map.put("carid", carInfo.getCarId());
            CollectAgent.onEvent(context, "c_app_2sc_buycar_sourcedetailnofavorites", 1, currentPage, map);
        }
    }

    /**
     * The share platform becomes the "shareid" label. Platforms outside these six (for example QQ)
     * still send the event with only carid.
     */
    public static void cCarDetailShare(Context context, String currentPage, CarInfo carInfo, SHARE_MEDIA platform) {
        if (carInfo != null && platform != null) {
            HashMap map = new HashMap<>();
            map.put("carid", carInfo.getCarId());
            switch (platform) {
                case WEIXIN_CIRCLE:
                    map.put("shareid", "微信朋友圈");
                    break;
                case WEIXIN:
                    map.put("shareid", "微信");
                    break;
                case SINA:
                    map.put("shareid", "新浪微博");
                    break;
                case QZONE:
                    map.put("shareid", "QQ空间");
                    break;
                case SMS:
                    map.put("shareid", "短信");
                    break;
                case EMAIL:
                    map.put("shareid", "邮件");
                    break;
            }
            CollectAgent.onEvent(context, "c_app_2sc_buycar_sourcedetail_share", 1, currentPage, map);
        }
    }

    /**
     * Tap on the "more at this price" entry of the detail page, keyed by raw carid.
     */
    public static void cCarDetailSameMore(Context context, String currentPage, CarInfo carInfo) {
        if (carInfo != null) {
            HashMap map = new HashMap<>();
            map.put("carid", carInfo.getCarId());
            CollectAgent.onEvent(context, "c_app_2sc_buycar_sourcedetail_sameprice", 1, currentPage, map);
        }


    }

    /**
     * Tap on one car in the same-price row; the tapped car's own id is not sent, only the detail
     * car's.
     */
    public static void cCarDetailSame(Context context, String currentPage, CarInfo carInfo) {
        if (carInfo != null) {
            HashMap map = new HashMap<>();
            map.put("carid", carInfo.getCarId());
            CollectAgent.onEvent(context, "c_app_2sc_buycar_sourcedetail_sameprice_click", 1, currentPage, map);
        }
    }

    /**
     * Large photo tap from the detail page, keyed by raw carid.
     */
    public static void cCarDetailBigImage(Context context, String currentPage, CarInfo carInfo) {
        if (carInfo != null) {
            HashMap map = new HashMap<>();
            map.put("carid", carInfo.getCarId());
            CollectAgent.onEvent(context, "c_app_2sc_buycar_sourcedetailphoto", 1, currentPage, map);
        }
    }

    /**
     * More-cars tap from the detail page, keyed by raw carid.
     */
    public static void cCarDetailMore(Context context, String currentPage, CarInfo carInfo) {
        if (carInfo != null) {
            HashMap map = new HashMap<>();
            map.put("carid", carInfo.getCarId());
            CollectAgent.onEvent(context, "c_app_2sc_buycar_newcar", 1, currentPage, map);
        }


    }


    /**
     * Writes the flow label into the caller's map and returns that same object. source must be
     * non-null, because a switch on a null enum throws. HISTORY, APPOINTMENT_RECORD and any other
     * source without a case add no "source" key. These labels are the same text as the String
     * overload at the end of the class, but that overload falls back to the default label instead
     * of leaving the key out.
     */
    private static HashMap getSource(CarListView.SourceEnum source, HashMap map) {
        switch (source) {
            case MAIN:
                map.put("source", "默认流程");
                break;
            case SEARCH:
                map.put("source", "搜索流程");
                break;
            case SCREEN:
                map.put("source", "筛选流程");
                break;
            case SUBSCRIBE:
                map.put("source", "订阅流程");
                break;
            case COLLECT:
                map.put("source", "收藏流程");
                break;
            case ASSESS:
                map.put("source", "估价流程");
                break;
            case MAP:
                map.put("source", "地图流程");
                break;
            case ORDERRECODE:
                map.put("source", "订单记录流程");
                break;
            case WEB:
                map.put("source", "网页流程");
                break;
        }
        return map;
    }





    /**
     * 加上城市信息
     */
    private static Map addSelectCity(Map map) {
        // Adds the saved province and city to the given map under the shared keys, skipping empty
        // values, and returns the same map. When no geo selection is stored the map is returned
        // unchanged.
        SelectCityBean sb = SharedPreferencesData.getApplicationGeoInfo();
        if (sb != null) {

            String cityName = sb.getCN();
            String provinceName = sb.getPN();

            if (!TextUtils.isEmpty(provinceName))
                map.put(KEY_PROVINCE, provinceName);
            if (!TextUtils.isEmpty(cityName))
                map.put(KEY_CITY, cityName);

        }
        return map;
    }

    /*     车辆位置（POI）页面   */

    public static void pvCarLocation(Context context, String currentPage) {
        // The UmsAgent page name is the context's simple class name, not currentPage, so it
        // depends on which Activity or Context is passed in.
        CollectAgent.onEvent(context, "pv_app_2sc_saleCar_Person_POI", 0, currentPage);
        UMengAgent.onEvent(context, pv_4_4_saleCar_Person_POI);
        UmsAgent.postEvent(context, UmsagentConstants.salecar_person_position_pv, context.getClass().getSimpleName());
    }

    /**
     * A search on the car location page sends a UMeng page view and a UMeng click, then the
     * CollectAgent page view.
     */
    public static void eventCarLocationSearch(Context context, String currentPage) {
        UMengAgent.onEvent(context, pv_4_4_saleCar_Person_POI_Search);
        UMengAgent.onEvent(context, c_4_4_saleCar_Person_POI_Search);
        CollectAgent.onEvent(context, "pv_app_2sc_saleCar_Person_POI_Search", 0, currentPage);
    }

    /**
     * 车辆位置搜索结果，按是否有结果分别统计
     */
    public static void pvCarLocationSearchResult(Context context, String currentPage, int size) {
        // size of 0 or below counts as "no result"; there is no separate case for negative sizes.
        if (size > 0) {
            UMengAgent.onEvent(context, pv_4_4_saleCar_Person_POI_Search_result);
            CollectAgent.onEvent(context, "pv_app_2sc_saleCar_Person_POI_Search_result", 0, currentPage);
        } else {
            UMengAgent.onEvent(context, pv_4_4_saleCar_Person_POI_Search_noResult);
            CollectAgent.onEvent(context, "pv_app_2sc_saleCar_Person_POI_Search_noResult", 0, currentPage);
        }
    }

    /*     工具   */

    public static void pvTool(Context context, String currentPage) {
        // Also called from eventBottomBar when the tool tab is chosen.
        CollectAgent.onEvent(context, "pv_app_2sc_tool", 0, currentPage);
    }

    public static void pvLimitMoveStandard(Context context, String currentPage) {
        // Reads "userId" from the "usedcar_pre" preferences file, mode 0 (MODE_PRIVATE),
        // defaulting to 0. The id is added only for login type 2, and the event goes out even when
        // the map is empty.
        SharedPreferences preferences = context.getSharedPreferences("usedcar_pre", 0);
        HashMap<String, String> map = new HashMap<>();
        if (PersonCenterUtil.getLoginType(context) == 2) {
            map.put(UmsagentConstants.userid_4, String.valueOf(preferences.getLong("userId", 0L)));
        }
        UmsAgent.postEvent(context, UmsagentConstants.tool_displacement_area_pv, currentPage, map);
    }

    public static void cDischargeResult(Context context, String currentPage) {
        // Result of the emission standard query; this "c_" event is sent to CollectAgent with type
        // 0, not 1.
        CollectAgent.onEvent(context, "c_app_2sc_tool_displacement_standardresult", 0, currentPage);
        UMengAgent.onEvent(context, c_4_1_tool_displacement_standardresult);
    }

    public static void pvPlaceFailure(Context context, String currentPage) {
        // The null check guards only the UmsAgent call; CollectAgent and UMeng still receive the
        // context first, whatever it is.
        CollectAgent.onEvent(context, "pv_app_2sc_tool_displacementright_errorarea", 0, currentPage);
        UMengAgent.onEvent(context, pv_4_1_tool_displacementright_errorarea);
        if (context != null) {
            UmsAgent.postEvent(context, UmsagentConstants.tool_displacementright_errorarea_pv, currentPage);
        }
    }

    public static void pvPlaceSuccess(Context context, String currentPage) {
        // Mirror of pvPlaceFailure for the allowed-area result, with the same null check on the
        // UmsAgent call only.
        CollectAgent.onEvent(context, "pv_app_2sc_tool_displacementright_rightarea", 0, currentPage);
        UMengAgent.onEvent(context, pv_4_1_tool_displacementright_rightarea);
        if (context != null) {
            UmsAgent.postEvent(context, UmsagentConstants.tool_displacementright_rightarea_pv, currentPage);
        }
    }

    /**
     * 商家帮助页面
     */
    public static void pvMove(Context context, String currentPage, String url) {
        // Posts the dealer help page view only when the loaded URL contains one fixed help page
        // address; any other URL sends nothing.
        if (!TextUtils.isEmpty(url) && url.contains("http://m.app.usedcarsite.example/help/dealer/index.html")) {
            UmsAgent.postEvent(context, UmsagentConstants.business_center_help, currentPage);
        }
    }

    public static void pvEvaluate(Context context, String currentPage) {
        // Evaluation page view: one CollectAgent, one UMeng and two separate UmsAgent page view
        // IDs per call.
        CollectAgent.onEvent(context, "pv_app_2sc_tool_evaluation", 0, currentPage);
        UMengAgent.onEvent(context, pv_4_1_tool_evaluation);
        UmsAgent.postEvent(context, UmsagentConstants.evaluation_pv, currentPage);
        UmsAgent.postEvent(context, UmsagentConstants.tool_evaluation_pv, currentPage);
    }

    /**
     * 估价结果
     * @param type 0 买车估价，其他 卖车估价
     */
    public static void pvEvaluateResult(Context context, String currentPage, int type) {
        // Any type other than 0 counts as the sell branch, including negative values.
        if (type == 0) {
            CollectAgent.onEvent(context, "pv_app_2sc_tool_evaluation_buycar_result", 0, currentPage);
            UMengAgent.onEvent(context, pv_4_1_tool_evaluation_buycar_result);
        } else {
            CollectAgent.onEvent(context, "pv_app_2sc_tool_evaluation_sellcar_result", 0, currentPage);
            UMengAgent.onEvent(context, pv_4_1_tool_evaluation_sellcar_result);
        }
    }

    public static void pvEvaluateResultPublish(Context context, String currentPage) {
        // Login type 1 puts the stored user id under the dealer key, type 2 under the user key,
        // and other types send the UmsAgent event with an empty map. getLoginType is read twice,
        // once per test.
        HashMap map = new HashMap<>();
        addSelectCity(map);
        CollectAgent.onEvent(context, "pv_app_2sc_tool_evaluation_sellcar_result_sent", 0, currentPage);
        UMengAgent.onEvent(context, pv_4_1_tool_evaluation_sellcar_result_sent);
        HashMap<String, String> umsMap = new HashMap<>();
        long userId = SharedPreferencesData.getUserId();
        if (PersonCenterUtil.getLoginType(context) == 1) {
            umsMap.put(UmsagentConstants.dealerid_5, "" + userId);
        } else if (PersonCenterUtil.getLoginType(context) == 2) {
            umsMap.put(UmsagentConstants.userid_4, "" + userId);
        }
        UmsAgent.postEvent(context, UmsagentConstants.tool_evaluation_buycar_result_sent_pv, currentPage, umsMap);
    }

    /*     干货   */

    public static void cStrategyAll(Context context, String currentPage) {
        // Category taps for the articles section reach only UMeng; cArticleAll also sends
        // CollectAgent and UmsAgent.
        UMengAgent.onEvent(context, c_4_4_mustsee_category_all);
    }

    public static void cStrategyBuyCar(Context context, String currentPage) {
        // Buy-car category tap, UMeng only.
        UMengAgent.onEvent(context, c_4_4_mustsee_category_buycar);
    }

    public static void cStrategyRoll(Context context, String currentPage) {
        // Policy category tap, UMeng only.
        UMengAgent.onEvent(context, c_4_4_mustsee_category_policy);
    }

    public static void cStrategyInformation(Context context, String currentPage) {
        // Industry news category tap, UMeng only.
        UMengAgent.onEvent(context, c_4_4_mustsee_category_industry);
    }

    /**
     * 干货文章列表
     * @param classId 0 全部，118 行业资讯，119 购车常识，120 政策法规
     */
    public static void pvStrategy(Context context, String currentPage, int classId) {
        HashMap<String, String> map = new HashMap<>();
        switch (classId) {
            case 0:
                CollectAgent.onEvent(context, "pv_app_2sc_mustsee_article_all", 0, currentPage);
                UmsAgent.postEvent(context, UmsagentConstants.mustsee_article_all_pv, currentPage);
                UMengAgent.onEvent(context, pv_4_4_mustsee_article_all);
                break;
            case 118:
                map.put("source", "行业资讯");
                UmsAgent.postEvent(context, UmsagentConstants.mustsee_article_industry_pv, currentPage);
                UMengAgent.onEvent(context, pv_4_4_mustsee_article_industry);
                break;
            case 119:
                map.put("source", "购车常识");
                UmsAgent.postEvent(context, UmsagentConstants.mustsee_article_buycar_pv, currentPage);
                UMengAgent.onEvent(context, pv_4_4_mustsee_article_buycar);
                break;
            case 120:
                map.put("source", "政策法规");
                UmsAgent.postEvent(context, UmsagentConstants.mustsee_article_policy_pv, currentPage);
                UMengAgent.onEvent(context, pv_4_4_mustsee_article_policy);
                break;
        }
        if (classId != 0) {
            CollectAgent.onEvent(context, "pv_app_2sc_mustsee_list", 0, currentPage, map);
        }
    }

    /**
     * Refresh posts only the UmsAgent page view for the same four class ids; unknown ids send
     * nothing.
     */
    public static void pvStrategyRefresh(Context context, String currentPage, int classId) {
        switch (classId) {
            case 0:
                UmsAgent.postEvent(context, UmsagentConstants.mustsee_article_all_pv, currentPage);
                break;
            case 118:
                UmsAgent.postEvent(context, UmsagentConstants.mustsee_article_industry_pv, currentPage);
                break;
            case 119:
                UmsAgent.postEvent(context, UmsagentConstants.mustsee_article_buycar_pv, currentPage);
                break;
            case 120:
                UmsAgent.postEvent(context, UmsagentConstants.mustsee_article_policy_pv, currentPage);
                break;
        }
    }

    public static void pvZone(Context context, String currentPage, String action, ZoneEntity entity) {
        // Needs a non-empty action and an entity. Only the three article kinds send the final page
        // event, each with the article id and a kind label; "strategy_all" and any other action
        // send nothing.
        if (!TextUtils.isEmpty(action) && entity != null) {
            HashMap<String, String> map = new HashMap<>();
            map.put(KEY_ARTICLE, entity.getId());
            switch (action) {
                case "strategy_buy":
                    map.put("source", "购车常识");
                    CollectAgent.onEvent(context, "pv_app_2sc_mustsee_finalpage", 0, currentPage, map);
                    break;
                case "strategy_role":
                    map.put("source", "政策法规");
                    CollectAgent.onEvent(context, "pv_app_2sc_mustsee_finalpage", 0, currentPage, map);
                    break;
                case "strategy_msg":
                    map.put("source", "行业资讯");
                    CollectAgent.onEvent(context, "pv_app_2sc_mustsee_finalpage", 0, currentPage, map);
                    break;
                case "strategy_all":
                default:
                    break;
            }
        }
    }

    /*     我的   */

    public static void pvMeLoginSate(Context context, String currentPage, int type) {
        // Empty page names send nothing. Only type 0 (not logged in) and 2 have events; 1 and 3
        // add the city to the map but send nothing.
        HashMap<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(currentPage)) {
            addSelectCity(map);
            if (type == 0) {
                UMengAgent.onEvent(context, pv_4_0_my_nouser);
                CollectAgent.onEvent(context, "pv_app_2sc_my_nouser", 0, currentPage, map);
            } else if (type == 2) {
                UMengAgent.onEvent(context, pv_4_0_my_person);
                CollectAgent.onEvent(context, "pv_app_2sc_my_person", 0, currentPage, map);
            }
        }
    }

    /**
     * The phone lookup page view goes to all three back ends, but only for a non-empty page name.
     */
    public static void pvMeFindCarByPhone(Context context, String currentPage) {
        HashMap<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(currentPage)) {
            addSelectCity(map);
            CollectAgent.onEvent(context, "pv_app_2sc_my_person_phone", 0, currentPage, map);
            UmsAgent.postEvent(context, UmsagentConstants.my_person_phone_pv, currentPage);
            UMengAgent.onEvent(context, pv_4_0_my_person_phone_login);
        }
    }

    public static void pvMeConcern(Context context, String currentPage, String action) {
        // action is only tested for emptiness; its value does not change the event sent.
        if (!TextUtils.isEmpty(action)) {
            CollectAgent.onEvent(context, "pv_app_2sc_attentioncarlist", 0, currentPage);
        }
    }

    public static void pvMeCollection(Context context, String currentPage) {
        CollectAgent.onEvent(context, "pv_app_2sc_personfavoriteslists", 0, currentPage);
    }

    public static void pvCollectionFavor(Context context, String currentPage) {
        // A stored user id above 0 selects the business favourites event; 0 or below selects the
        // personal one.
        if (SharedPreferencesData.getUserId() > 0L) {
            UMengAgent.onEvent(context, pv_3_1_buinessfavoriteslists);
        } else {
            UMengAgent.onEvent(context, pv_3_1_personfavoriteslists);
        }
    }

    /**
     * UMeng and UmsAgent fire on every login page view, with the UmsAgent page taken from the
     * context class name. CollectAgent fires only when the page was opened from the personal
     * centre.
     */
    public static void pvLogin(Context context, String currentPage, LoginPersonFragment.Source source) {
        UMengAgent.onEvent(context, pv_4_0_login_personlogin);
        UmsAgent.postEvent(context, UmsagentConstants.login_personlogin_pv, context.getClass().getSimpleName());
        if (source != null && source == LoginPersonFragment.Source.PERSON_CENTER) {
            CollectAgent.onEvent(context, "pv_app_2sc_login_personlogin", 0, currentPage);
        }
    }

    /**
     * Same pattern as pvLogin, except the UmsAgent page name is currentPage here.
     */
    public static void pvRegister(Context context, String currentPage, RegisterFragment.Source source) {
        UMengAgent.onEvent(context, pv_4_0__login_personregistration);
        UmsAgent.postEvent(context, UmsagentConstants.login_personregistration_pv, currentPage);
        if (source != null && source == RegisterFragment.Source.PERSON_CENTER) {
            CollectAgent.onEvent(context, "pv_app_2sc__login_personregistration", 0, currentPage);
        }
    }

    /**
     * Registration success goes to all three back ends without conditions.
     */
    public static void pvRegisterSuccess(Context context, String currentPage) {
        CollectAgent.onEvent(context, "pv_app_2sc__login_personregistration_successful", 0, currentPage);
        UmsAgent.postEvent(context, UmsagentConstants.login_personregistration_successful_pv, currentPage);
        UMengAgent.onEvent(context, pv_4_0__login_personregistration_successful);
    }

    /**
     * 底部导航栏点击
     * @param tmpCurrentSelectTab 0 首页，1 卖车，2 工具，3 干货，4 我的
     */
    public static void eventBottomBar(Context context, String currentPage, int tmpCurrentSelectTab) {
        // The array order must match the tab indexes, because the index is used directly.
        // Out-of-range indexes and a null context send nothing at all.
        String[] events = {c_3_1_homeclick, c_3_1_salecarclick, c_3_9_2_tool, c_3_1_mustseeclick, c_3_1_personclick};
        if (tmpCurrentSelectTab >= 0 && tmpCurrentSelectTab < events.length && context != null) {
            UMengAgent.onEvent(context, events[tmpCurrentSelectTab]);
            // The tool tab also sends a UMeng page view, the CollectAgent tool view and a UmsAgent
            // tool view. The user id comes from the "usedcar_pre" preferences; a stored 0 (or no
            // value) selects the postEvent overload without a map.
            if (tmpCurrentSelectTab == 2) {
                UMengAgent.onEvent(context, pv_3_9_2_tool);
                pvTool(context, currentPage);
                HashMap<String, String> map = new HashMap<>();
                long userId = context.getSharedPreferences("usedcar_pre", 0).getLong("userId", 0L);
                if (userId != 0L) {
                    map.put(UmsagentConstants.userid_4, "" + userId);
                }
                if (map.isEmpty()) {
                    UmsAgent.postEvent(context, UmsagentConstants.tool_pv, currentPage);
                } else {
                    UmsAgent.postEvent(context, UmsagentConstants.tool_pv, currentPage, map);
                }
            }
            String eventId = "";
            switch (tmpCurrentSelectTab) {
                case 0:
                    eventId = "c_app_2sc_homeclick";
                    break;
                case 1:
                    eventId = "c_app_2sc_salecarclick";
                    break;
                case 2:
                    eventId = "c_app_2sc_tool";
                    break;
                case 3:
                    eventId = "c_app_2sc_mustseeclick";
                    break;
                case 4:
                    eventId = "c_app_2sc_personclick";
                    break;
            }
            if (!TextUtils.isEmpty(eventId)) {
                CollectAgent.onEvent(context, eventId, 1, currentPage);
            }
        }
    }

    /**
     * Tap on the evaluation tool entry, sent to both back ends.
     */
    public static void cEvaluation(Context context, String currentPage) {
        CollectAgent.onEvent(context, "c_app_2sc_tool_evaluation", 1, currentPage);
        UMengAgent.onEvent(context, c_3_9_2_tool_evaluation);
    }

    /*     买车   */

    public static void cHomeFilter(Context context, String currentPage) {
        // Filter entry tap from the home list; the UMeng ID is a literal, not a constant.
        CollectAgent.onEvent(context, "c_app_2sc_buycar_creening_click", 1, currentPage);
        UMengAgent.onEvent(context, "c_3_8_buycar_creening_click");
    }

    public static void cBuyCarBrand(Context context, String currentPage, MBrands brand, MSeries series, List<MSpec> specs) {
        // Like pvBrand, only the first spec name is reported when several are chosen. Missing
        // brand or series just leaves that key out.
        HashMap<String, String> map = new HashMap<>();
        if (brand != null) {
            map.put(KEY_BRAND, brand.getBrandName());
        }
        if (series != null) {
            map.put(KEY_SERIES, series.getSeriesName());
        }
        if (specs != null && specs.size() > 0) {
            map.put(KEY_SPEC, specs.get(0).getSpecName());
        }
        CollectAgent.onEvent(context, "c_app_2sc_buycar_quickbrand", 1, currentPage, map);
    }

    public static void cChooseCarHotBrand(Context context, String currentPage, MBrands brand) {
        // Hot brand tap; the brand name goes under a Chinese "brand" key, not KEY_BRAND.
        HashMap<String, String> map = new HashMap<>();
        if (brand != null) {
            map.put("品牌", brand.getBrandName());
        }
        CollectAgent.onEvent(context, "c_app_2sc_buycar_quickbrand_hot", 1, currentPage, map);
    }

    public static void cBuyCarSelectCity(Context context, String currentPage, SelectCityBean bean) {
        // Uses the bean passed in, not the stored geo selection, so it reports the city the user
        // just picked.
        if (bean != null) {
            HashMap<String, String> map = new HashMap<>();
            String cityName = bean.getCN();
            String provinceName = bean.getPN();
            if (!TextUtils.isEmpty(provinceName)) {
                map.put(KEY_PROVINCE, provinceName);
            }
            if (!TextUtils.isEmpty(cityName)) {
                map.put(KEY_CITY, cityName);
            }
            CollectAgent.onEvent(context, "c_app_2sc_buycarlocation", 1, currentPage, map);
        }
    }

    public static void cFilterCheckCar(Context context, String currentPage, FilterActivity.Source source, FilterPackBean filter) {
        // Only the HOME source reports, and only when something is selected. The flattening below
        // is the same as getFilersPackBean (brand key skipped, later titles overwrite earlier
        // ones), kept inline with an extra log line per item.
        if (filter != null && source != null) {
            ArrayList<FilterItemOneBean> selectedList = filter.getSelectedList();
            if (selectedList != null && selectedList.size() != 0) {
                Map<String, Map<String, String>> map = new HashMap<>();
                Map<String, String> values = new HashMap<>();
                switch (source) {
                    case HOME:
                        for (FilterItemOneBean bean : selectedList) {
                            LogUtil.d(AnalyticAgent.class, "pvFilter() bean.getTitle() = " + bean.getTitle());
                            HashMap<String, ArrayList<String>> titleMap = FilterPackBean.getSelectedTitleMap(bean);
                            Set<String> keys = titleMap.keySet();
                            for (Iterator<String> it = keys.iterator(); it.hasNext(); ) {
                                String key = it.next();
                                if ("品牌".equals(key))
                                    continue;
                                ArrayList<String> finalvalues = titleMap.get(key);
                                values.put(key, JsonParser.toJson(finalvalues));
                            }
                        }
                        map.put(KEY_FILTER, values);
                        CollectAgent.onEvent(context, "c_app_2sc_buycar_creening_viewcar", 1, currentPage, map);
                        break;
                }
            }
        }
    }

    /**
     * The UMeng subscribe event is sent on every call. For HOME, getSelectedList() must return
     * non-null, since it is iterated with no check. An empty list still sends the event with an
     * empty filter map, unlike cFilterCheckCar, which skips that case.
     */
    public static void cFilterSubscribe(Context context, String currentPage, FilterActivity.Source source, FilterPackBean filter) {
        UMengAgent.onEvent(context, "c_screening_subscribe");
        if (filter != null && source != null) {
            ArrayList<FilterItemOneBean> selectedList = filter.getSelectedList();
            Map<String, Map<String, String>> map = new HashMap<>();
            Map<String, String> values = new HashMap<>();
            switch (source) {
                case HOME:
                    for (FilterItemOneBean bean : selectedList) {
                        HashMap<String, ArrayList<String>> titleMap = FilterPackBean.getSelectedTitleMap(bean);
                        Set<String> keys = titleMap.keySet();
                        for (Iterator<String> it = keys.iterator(); it.hasNext(); ) {
                            String key = it.next();
                            if ("品牌".equals(key))
                                continue;
                            ArrayList<String> finalvalues = titleMap.get(key);
                            values.put(key, JsonParser.toJson(finalvalues));
                        }
                    }
                    map.put(KEY_FILTER, values);
                    CollectAgent.onEvent(context, "c_app_2sc_buycar_creening_subscribe", 1, currentPage, map);
                    break;
            }
        }
    }

    /**
     * UMeng receives every unsubscribe; CollectAgent only when the source is HOME.
     */
    public static void cFilterSubscribeDelete(Context context, String currentPage, FilterActivity.Source source) {
        UMeng.onEventFilterUnSubscribe(context);
        if (source != null && source == FilterActivity.Source.HOME) {
            CollectAgent.onEvent(context, "c_app_2sc_buycar_creening_unsubscribe", 1, currentPage);
        }
    }

    /**
     * Same split as the unsubscribe: UMeng always, CollectAgent only for HOME.
     */
    public static void cFilterRecord(Context context, String currentPage, FilterActivity.Source source) {
        UMeng.onEventFilterRecord(context);
        if (source != null && source == FilterActivity.Source.HOME) {
            CollectAgent.onEvent(context, "c_app_2sc_buycar_creening_recording", 1, currentPage);
        }
    }

    /**
     * Clearing all records reaches only CollectAgent, and only for the HOME source.
     */
    public static void cFilterRecordDelete(Context context, String currentPage, FilterRecordFragment.Source source) {
        if (source != null && source == FilterRecordFragment.Source.HOME) {
            CollectAgent.onEvent(context, "c_app_2sc_buycar_creening_recording_alldelete", 1, currentPage);
        }
    }

    /**
     * UMeng fires first for every call. The CollectAgent attention event needs the HOME source and
     * a non-null map from getFilters, so a record with no selections sends only UMeng.
     */
    public static void cFilterRecordSubscribe(Context context, String currentPage, FilterRecordFragment.Source source, FilterRecordBean recordBean) {
        UMeng.onEventFilterSubscribe(context);
        if (source != null) {
            Map<String, Map<String, String>> map = getFilters(context, recordBean);
            switch (source) {
                case HOME:
                    if (map != null) {
                        CollectAgent.onEvent(context, "c_app_2sc_buycar_creening_recording_attention", 1, currentPage, map);
                    }
                    break;
            }
        }
    }

    /**
     * 把筛选记录套到当前筛选条件上，取出选中项（品牌除外）
     */
    private static Map<String, Map<String, String>> getFilters(Context context, FilterRecordBean recordBean) {
        // Rebuilds the filter a history record stands for: deep-copy the shared filter, apply the
        // record's brand, series, specs and filter map, then flatten the selection as
        // getFilersPackBean does. If deepCopy throws, including on a null getObj(), packBean keeps
        // the fresh empty FilterPackBean and the record is applied to that. Returns null for a
        // null record or an empty selection.
        Map<String, Map<String, String>> map = null;
        if (recordBean != null) {
            FilterPackBean packBean = new FilterPackBean();
            try {
                packBean = (FilterPackBean) FilterData.getInstance(context).getObj().deepCopy();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (packBean != null) {
                packBean.setBrandSeriesSpec(recordBean.getBrand(), recordBean.getSeries(), recordBean.getSpecs());
                packBean.setSelectedItemByMap(recordBean.getFilterMap());
                ArrayList<FilterItemOneBean> selectedList = packBean.getSelectedList();
                if (selectedList != null && selectedList.size() != 0) {
                    map = new HashMap<>();
                    Map<String, String> values = new HashMap<>();
                    for (FilterItemOneBean bean : selectedList) {
                        HashMap<String, ArrayList<String>> titleMap = FilterPackBean.getSelectedTitleMap(bean);
                        Set<String> keys = titleMap.keySet();
                        for (Iterator<String> it = keys.iterator(); it.hasNext(); ) {
                            String key = it.next();
                            if ("品牌".equals(key))
                                continue;
                            ArrayList<String> finalvalues = titleMap.get(key);
                            values.put(key, JsonParser.toJson(finalvalues));
                        }
                    }
                    map.put(KEY_FILTER, values);
                }
            }
        }
        return map;
    }

    /**
     * Unlike cFilterRecordSubscribe, the click is sent for HOME even when getFilters returns null.
     */
    public static void cFilterRecordClick(Context context, String currentPage, FilterRecordFragment.Source source, FilterRecordBean recordBean) {
        if (source != null) {
            Map<String, Map<String, String>> map = getFilters(context, recordBean);
            switch (source) {
                case HOME:
                    CollectAgent.onEvent(context, "c_app_2sc_buycar_creening_recording_click", 1, currentPage, map);
                    break;
            }
        }
    }

    /**
     * Single-record delete, CollectAgent only, HOME source only.
     */
    public static void cFilterRecordDeleteOne(Context context, String currentPage, FilterRecordFragment.Source source) {
        if (source != null && source == FilterRecordFragment.Source.HOME) {
            CollectAgent.onEvent(context, "c_app_2sc_buycar_creening_recording_delete", 1, currentPage);
        }
    }

    /**
     * 排序、里程、价格快捷筛选
     */
    public static void cBuyCarOder(Context context, String currentPage, Object object) {
        // An order bean sends the sort event. A filter item sends the mileage or price event
        // depending on its title, and any other title sends nothing. In each case only the first
        // selected value under the bean's own title is reported, so a list [X, Y] reports X.
        if (object != null) {
            Map map = new HashMap<>();
            if (object instanceof FilterOrderBean) {
                FilterOrderBean orderBean = (FilterOrderBean) object;
                HashMap<String, ArrayList<String>> orderbyMap = FilterPackBean.getSelectedTitleMap(orderBean);
                ArrayList<String> list = orderbyMap.get(orderBean.getTitle());
                if (list != null && list.size() > 0) {
                    map.put(orderBean.getTitle(), list.get(0));
                }
                CollectAgent.onEvent(context, "c_app_2sc_buycar_sort", 1, currentPage, map);
            } else if (object instanceof FilterItemOneBean) {
                FilterItemOneBean bean = (FilterItemOneBean) object;
                HashMap<String, ArrayList<String>> titleMap = FilterPackBean.getSelectedTitleMap(bean);
                ArrayList<String> list = titleMap.get(bean.getTitle());
                if (list != null && list.size() > 0) {
                    map.put(bean.getTitle(), list.get(0));
                }
                if ("里程".equals(bean.getTitle())) {
                    CollectAgent.onEvent(context, "c_app_2sc_buycar_mileage", 1, currentPage, map);
                } else if ("价格".equals(bean.getTitle())) {
                    CollectAgent.onEvent(context, "c_app_2sc_buycar_quickprice", 1, currentPage, map);
                }
            }
        }
    }

    /**
     * The packBean argument is not read; the filter comes from a deepCopy of the shared
     * FilterData, and a failure there sends only the UMeng click. A copy with no selections sends
     * the CollectAgent click with a null map.
     */
    public static void cBuyCarSearch(Context context, String currentPage, FilterPackBean packBean) {
        UMengAgent.onEvent(context, "c_um_searchclick");
        FilterPackBean filter = null;
        try {
            filter = (FilterPackBean) FilterData.getInstance(context).getObj().deepCopy();
        } catch (Exception e) {
        }
        if (filter != null) {
            Map<String, Map<String, String>> temps = getFilersPackBean(filter);
            CollectAgent.onEvent(context, "c_app_2sc_searchclick", 1, currentPage, temps);
        }
    }

    /**
     * Tap on a search suggestion, sent to both back ends.
     */
    public static void cBuyCarSearchLenovo(Context context, String currentPage) {
        UMengAgent.onEvent(context, "c_search_similar_click");
        CollectAgent.onEvent(context, "c_app_2sc_lenovo_click", 1, currentPage);
    }

    public static void cBuyCarListClick(Context context, String currentPage, CarListView.SourceEnum source, CarInfo info, boolean push) {
        // MAIN and SCREEN share one event. COLLECT and ASSESS send no carid. The push flag adds
        // its own event independently, so a pushed car from an unlisted source still sends the
        // push click.
        if (source != null && info != null) {
            Map map = new HashMap<>();
            switch (source) {
                case MAIN:
                case SCREEN:
                    map.put(KEY_CARID, info.getCarId());
                    CollectAgent.onEvent(context, "c_app_2sc_buycarlistclick", 1, currentPage, map);
                    UMengAgent.onEvent(context, "c_3_1_buycarlistclick");
                    break;
                case SUBSCRIBE:
                    map.put(KEY_CARID, info.getCarId());
                    CollectAgent.onEvent(context, "c_app_2sc_my_attentioncar_carlist_click", 1, currentPage, map);
                    break;
                case COLLECT:
                    CollectAgent.onEvent(context, "c_app_2sc_favoriteslist_click", 1, currentPage);
                    break;
                case ASSESS:
                    CollectAgent.onEvent(context, "c_app_2sc_tool_evaluation_sellcar_result_likelist_click", 1, currentPage);
                    UMengAgent.onEvent(context, "c_4_1_tool_evaluation_buycar_result_likelist_click");
                    break;
            }
            if (push) {
                CollectAgent.onEvent(context, "c_app_2sc_push_attentioncar_carlist_click", 1, currentPage);
            }
            LogUtil.d(AnalyticAgent.class, "cBuyCarListClick() 是否是推送车源 push = " + push);
        }
    }

    /**
     * The UMeng close event is always sent; CollectAgent only for the MAIN list.
     */
    public static void cBuyCarAdvertisementClose(Context context, String currentPage, CarListView.SourceEnum source) {
        UMengAgent.onEvent(context, c_3_7_sellcar_adclose);
        if (source != null && source == CarListView.SourceEnum.MAIN) {
            CollectAgent.onEvent(context, "c_app_2sc_sellcar_adclose", 1, currentPage);
        }
    }

    /**
     * The UMeng ad click is always sent. CollectAgent needs the MAIN source and an entity and
     * reports only the ad title.
     */
    public static void cBuyCarAdvertisementOpen(Context context, String currentPage, CarListView.SourceEnum source, ZoneEntity entity, int type) {
        UMengAgent.onEvent(context, c_3_7_sellcar_click);
        if (source != null && entity != null && source == CarListView.SourceEnum.MAIN) {
            Map map = new HashMap<>();
            map.put("title", entity.getTitle());
            CollectAgent.onEvent(context, "c_app_2sc_sellcar_click", 1, currentPage, map);
        }
    }

    /*     地图找车   */

    public static void cBuyCarMap(Context context, String currentPage) {
        // Map search entry tap, CollectAgent only.
        CollectAgent.onEvent(context, "c_app_2sc_buycar_list_map", 1, currentPage);
    }

    public static void cCarMapBack(Context context, String currentPage) {
        // Back from the map sends both events.
        UMengAgent.onEvent(context, c_4_6_buycar_list_map_back);
        CollectAgent.onEvent(context, "c_app_2sc_buycar_list_map_back", 1, currentPage);
    }

    public static void cCarMapMarker(Context context, String currentPage, MapNum mapNum) {
        // getNum must hold an integer string, since Integer.parseInt throws NumberFormatException
        // on anything else. Sourceid 2 is labelled merchant and every other value personal. A
        // count above 1 sends the "more" pair of events, otherwise the "single" pair, so "0" also
        // counts as single.
        if (mapNum != null && mapNum.getNum() != null) {
            HashMap<String, String> map = new HashMap<>();
            if (mapNum.getSourceid() == 2) {
                map.put("type", "商家");
            } else {
                map.put("type", "个人");
            }
            if (Integer.parseInt(mapNum.getNum()) > 1) {
                UMengAgent.onEvent(context, c_4_6_buycar_list_map_city_more, map);
                UMengAgent.onEvent(context, pv_4_6_buycar_list_map_city_more);
            } else {
                UMengAgent.onEvent(context, c_4_6_buycar_list_map_city_single, map);
                UMengAgent.onEvent(context, pv_4_6_buycar_list_map_city_single);
            }
        }
    }

    public static void cCarMapMarkerProvince(Context context, String currentPage, Marker marker, List<MapNum> province) {
        // The UMeng event is always sent. The marker title is parsed back into a MapNum on every
        // loop pass, and the first entry whose latitude and longitude compare equal gives the
        // place name. With no match, the CollectAgent event still goes out with an empty map.
        UMengAgent.onEvent(context, c_4_6_buycar_list_map_country_provincecar);
        if (marker != null && province != null && province.size() != 0) {
            HashMap<String, String> map = new HashMap<>();
            for (MapNum mapNum : province) {
                MapNum markerNum = MapNum.toMapNum(marker.getTitle());
                if (mapNum.getLat() == markerNum.getLat() && mapNum.getLng() == markerNum.getLng()) {
                    map.put("地名", mapNum.getName());
                    break;
                }
            }
            CollectAgent.onEvent(context, "c_app_2sc_buycar_list_map_province", 1, currentPage, map);
        }
    }

    public static void cCarMapMarkerCity(Context context, String currentPage, Marker marker, List<MapNum> city) {
        // Same matching as cCarMapMarkerProvince, applied to the city markers shown at province
        // zoom.
        UMengAgent.onEvent(context, c_4_6_buycar_list_map_province_citycar);
        if (marker != null && city != null && city.size() != 0) {
            HashMap<String, String> map = new HashMap<>();
            for (MapNum mapNum : city) {
                MapNum markerNum = MapNum.toMapNum(marker.getTitle());
                if (mapNum.getLat() == markerNum.getLat() && mapNum.getLng() == markerNum.getLng()) {
                    map.put("地名", mapNum.getName());
                    break;
                }
            }
            CollectAgent.onEvent(context, "c_app_2sc_buycar_list_map_city", 1, currentPage, map);
        }
    }

    public static void cCarMapMarkerDistrict(Context context, String currentPage, String address) {
        // The address is put in as given, so a null address is sent as a null value; HashMap
        // allows that.
        HashMap<String, String> map = new HashMap<>();
        map.put("地名", address);
        CollectAgent.onEvent(context, "c_app_2sc_buycar_list_map_location", 1, currentPage, map);
    }

    public static void cCarMapLocation(Context context, String currentPage) {
        // Tap on the map's locate button, sent to both back ends.
        UMengAgent.onEvent(context, c_4_6_buycar_list_map_loc);
        CollectAgent.onEvent(context, "c_app_2sc_buycar_list_map_loc", 1, currentPage);
    }

    public static void cMapFilter(Context context, String currentPage, FilterPackBean packBean) {
        // Passes the bean it is given straight to getFilersPackBean, so an empty selection sends
        // the event with a null map.
        if (packBean != null) {
            Map<String, Map<String, String>> temps = getFilersPackBean(packBean);
            CollectAgent.onEvent(context, "c_app_2sc_buycar_list_map_screening", 1, currentPage, temps);
        }
    }

    /*     卖车   */

    public static void cSellCarJJHC(Context context, String currentPage) {
        UMengAgent.onEvent(context, "c_4_7_sellcar_jiajia");
        // The map is created here, so it is never null and the event always goes out, with only
        // the stored province and city.
        Map map = new HashMap<>();
        addSelectCity(map);
        if (map != null) {
            CollectAgent.onEvent(context, "c_app_2sc_salecar_jiajia", 1, currentPage, map);
        }
    }

    public static void cSellCar(Context context, String currentPage) {
        // Same shape as cSellCarJJHC for the personal sell entry.
        UMengAgent.onEvent(context, c_4_0_salecar_peronal);
        Map map = new HashMap<>();
        addSelectCity(map);
        if (map != null) {
            CollectAgent.onEvent(context, "c_app_2sc_salecar_peronal", 1, currentPage, map);
        }
    }

    public static void cLogin(Context context, String currentPage) {
        // Login button tap, UMeng only.
        UMengAgent.onEvent(context, c_4_0_login_personlogin);
    }

    public static void cMimeLogin(Context context, String currentPage) {
        // Login tap from the "me" tab; the UMeng constant differs from cLogin's.
        CollectAgent.onEvent(context, "c_app_2sc_login_personlogin", 1, currentPage);
        UMengAgent.onEvent(context, c_4_0_my_peronal);
    }



    /*     个人车源发布填写页面   */
    /**
     * 车源点击提交发布按钮
     *
     * @param context
     * @param currentPage
     * @param carInfo
     */
    public static void cPublish(Context context, String currentPage, CarInfo carInfo) {
        // getCarParams returns null for a null car, and CollectAgent then receives a null map.
        Map map = getCarParams(carInfo);
        CollectAgent.onEvent(context, "c_app_2sc_salecarrelease", 1, currentPage, map);

        UMengAgent.onEvent(context, c_3_1_salecarrelease);
    }

    /**
     * Builds the one-entry map used by the publish-flow clicks, with carid stored as the raw
     * value.
     */
    private static Map getCarParams(CarInfo carInfo) {
        if (carInfo == null) {
            return null;
        }
        Map map = new HashMap<>();
        map.put(KEY_CARID, carInfo.getCarId());
        return map;
    }

    /*    个人车源发布成功界面     */

    /**
     * 车源发布成功，点关闭
     *
     * @param context
     * @param currentPage
     * @param carInfo
     */
    public static void cPublishSuccessClose(Context context, String currentPage, CarInfo carInfo) {
        // Close on the success page; carid map from getCarParams, which may be null.
        Map map = getCarParams(carInfo);
        CollectAgent.onEvent(context, "c_app_2sc_personsuccessfulclose", 1, currentPage, map);

        UMengAgent.onEvent(context, c_3_1_buinesssuccessfulclose);

    }


    /**
     * 车源发布成功，预览车源详情
     *
     * @param context
     * @param currentPage
     * @param carInfo
     */
    public static void eventPublishSuccessPreview(Context context, String currentPage, CarInfo carInfo) {
        // One tap sends the preview click and the preview page view to both CollectAgent and
        // UMeng, and a page view to com.calbedor.ums.UmsAgent.
        Map map = getCarParams(carInfo);
        CollectAgent.onEvent(context, "c_app_2sc_personsuccessfulpreview", 1, currentPage, map);
        CollectAgent.onEvent(context, "pv_app_2sc_personpreview", 0, currentPage);

        UMengAgent.onEvent(context, c_3_1_personsuccessfulpreview);
        UMengAgent.onEvent(context, pv_3_1_personpreview);
        com.calbedor.ums.UmsAgent.postEvent(context, UmsagentConstants.userpreview_pv, currentPage);
    }


    /**
     * 车源发布成功页，继续卖车
     *
     * @param context
     * @param currentPage
     */
    public static void cPublishSuccessMore(Context context, String currentPage, int state) {
        // Continue-selling tap; state does not change the events.
        CollectAgent.onEvent(context, "c_app_2sc_personsuccessfultosend", 1, currentPage);

        UMengAgent.onEvent(context, c_3_1_personsuccessfultosend);
    }

    /**
     * 不是该地区
     *
     * @param context
     * @param currentPage
     */
    public static void cCarLocationNo(Context context, String currentPage) {
        // "Not this area" answer, sent to both back ends without a map.
        CollectAgent.onEvent(context, "c_app_2sc_saleCar_Person_POI_No", 1, currentPage);

        UMengAgent.onEvent(context, c_4_4_saleCar_Person_POI_No);
    }

    /**
     * 是该地区
     *
     * @param context
     * @param currentPage
     */
    public static void cCarLocationYes(Context context, String currentPage) {
        // Only the "yes" answer attaches the stored province and city.
        Map map = new HashMap<>();
        addSelectCity(map);
        CollectAgent.onEvent(context, "c_app_2sc_saleCar_Person_POI_Yes", 1, currentPage, map);

        UMengAgent.onEvent(context, c_4_4_saleCar_Person_POI_Yes);
    }

    /**
     * 搜索位置
     *
     * @param context
     * @param currentPage
     */
    public static void cCarLocationSearch(Context context, String currentPage) {
        // Same CollectAgent ID as eventCarLocationSearch's page view but sent as a click with type
        // 1.
        CollectAgent.onEvent(context, "c_app_2sc_saleCar_Person_POI_Search", 1, currentPage);

        UMengAgent.onEvent(context, c_4_4_saleCar_Person_POI_Search);
    }

    //<editor-fold desc="工具">

    /**
     * 车源估价 商家版
     */
    public static void cCarValueResultMerchant(Context context, String currentPage, int postion) {
        // Position 0 selects the buy-car result and every other value the sell-car result.
        if (postion == 0) {
            CollectAgent.onEvent(context, "c_app_2sc_tool_evaluation_buycar_result_buiness", 1, currentPage);
            UMengAgent.onEvent(context, c_4_1_tool_evaluation_buycar_result_buiness);
        } else {
            CollectAgent.onEvent(context, "c_app_2sc_tool_evaluation_sellcar_result_buiness", 1, currentPage);
            UMengAgent.onEvent(context, c_4_1_tool_evaluation_sellcar_result_buiness);
        }
    }

    /**
     * 车源估价 同款车源
     */
    public static void cCarValueResultSameCar(Context context, String currentPage) {
        // Tap on same-model cars from the evaluation result.
        CollectAgent.onEvent(context, "c_app_2sc_tool_evaluation_buycar_result_like", 1, currentPage);

        UMengAgent.onEvent(context, c_4_1_tool_evaluation_buycar_result_like);
    }

    /**
     * 车源估价 家家回车电话
     */
    public static void cCarValueResultCall(Context context, String currentPage) {
        // UMeng only, no CollectAgent counterpart.
        UMengAgent.onEvent(context, c_4_1_tool_evaluation_sellcar_result_jiajiacall);
    }

    public static void pvCarValueResult(Context context, String currentPage, int position, int specId, int seriesId) {
        // Spec and series ids go in as text. The stored user id is added under the dealer key for
        // login type 1 and under the user key for type 2. Position 0 chooses the buy result ID and
        // any other value the sell result ID.
        HashMap<String, String> map1 = new HashMap<>();
        map1.put(UmsagentConstants.specid_3, specId + "");
        map1.put(UmsagentConstants.seriesid_2, seriesId + "");
        long mId = SharedPreferencesData.getUserId();
        if (PersonCenterUtil.getLoginType(context) == 1) {
            map1.put(UmsagentConstants.dealerid_5, "" + mId);
        } else if (PersonCenterUtil.getLoginType(context) == 2) {
            map1.put(UmsagentConstants.userid_4, "" + mId);
        }

        if (position == 0) {
            UmsAgent.postEvent(context, UmsagentConstants.tool_evaluation_buycar_result_pv, currentPage, map1);
        } else {
            UmsAgent.postEvent(context, UmsagentConstants.tool_evaluation_sellcar_result_pv, currentPage, map1);
        }
    }

    public static void cCarEvaluationBuy(Context context, String page, EvaluationBean bean) {
        // Both UMeng events are sent even without a bean. The CollectAgent event needs the bean
        // for its fields.
        UMengAgent.onEvent(context, c_3_1_startevaluation);
        UMengAgent.onEvent(context, c_4_1_tool_evaluation_buycar);
        if (bean != null) {
            Map map = new HashMap<>();
            addEvaluation(map, bean);
            CollectAgent.onEvent(context, "c_app_2sc_tool_evaluation_buycar", 1, page, map);
        }
    }

    public static void cCarEvaluationSell(Context context, String page, EvaluationBean bean) {
        // Same as cCarEvaluationBuy with the sell event IDs.
        UMengAgent.onEvent(context, c_3_1_startevaluation);
        UMengAgent.onEvent(context, c_4_1_tool_evaluation_sellcar);
        if (bean != null) {
            Map map = new HashMap<>();
            addEvaluation(map, bean);
            CollectAgent.onEvent(context, "c_app_2sc_tool_evaluation_sellcar", 1, page, map);
        }


    }

    /**
     * Copies six bean fields as they are, with no null checks or text conversion, so null fields
     * are sent as null values.
     */
    private static void addEvaluation(Map map, EvaluationBean bean) {
        map.put("brandText", bean.brandText);
        map.put("seriesidText", bean.seriesidText);
        map.put("specidText", bean.specidText);
        map.put("mileage", bean.mileage);
        map.put("pid", bean.pid);
        map.put("cid", bean.cid);
    }


    /**
     * Tap to publish from the sell result, sent to both back ends.
     */
    public static void cEvaluateResultPublish(Context context, String page) {
        CollectAgent.onEvent(context, "c_app_2sc_tool_evaluation_sellcar_result_sent", 1, page);

        UMengAgent.onEvent(context, c_4_1_tool_evaluation_sellcar_result_sent);
    }

    public static void cEvaluateAppTool(Context context, String page, AppTool appTool) {

        // A tool whose name contains both substrings sends both CollectAgent events. getName()
        // must be non-null, since contains is called on it. The UMeng ID comes from the tool's own
        // click event field.
        if (appTool != null) {

            if (appTool.getName().contains("保障车索赔")) {
                CollectAgent.onEvent(context, "c_app_2sc_tool_payment", 1, page);
            }

            if (appTool.getName().contains("养车特惠")) {
                CollectAgent.onEvent(context, "c_app_2sc_tool_maintenance", 1, page);
            }
            UMengAgent.onEvent(context, appTool.getClickevent());
        }


    }

//<editor-fold desc="限行">

    public static void cEvaluateLimit(Context context, String page) {
        // Entry tap for the restriction tool, sent to both back ends.
        CollectAgent.onEvent(context, "c_app_2sc_tool_displacement", 1, page);

        UMengAgent.onEvent(context, c_4_1_tool_displacement);
    }

    public static void cEvaluateLimitArea(Context context, String page) {
        // Area tap within the restriction tool.
        CollectAgent.onEvent(context, "c_app_2sc_tool_displacement_area", 1, page);

        UMengAgent.onEvent(context, c_4_1_tool_displacement_area);
    }

    public static void cEvaluateLimitAreaQuery(Context context, String page) {
        // Query tap within the area check.
        CollectAgent.onEvent(context, "c_app_2sc_tool_displacement_area_query", 1, page);

        UMengAgent.onEvent(context, c_4_1_tool_displacement_area_query);
    }

    public static void cEvaluateLimitDischarge(Context context, String page) {
        // Emission standard tap.
        CollectAgent.onEvent(context, "c_app_2sc_tool_displacement_standard", 1, page);

        UMengAgent.onEvent(context, c_4_1_tool_displacement_standard);
    }

    public static void cEvaluateLimitAreaShare(Context context, String page) {
        // Share from the allowed-area result.
        CollectAgent.onEvent(context, "c_app_2sc_tool_displacement_rightarea_share", 1, page);

        UMengAgent.onEvent(context, c_4_1_tool_displacement_rightarea_share);
    }


//</editor-fold>

    /**
     * 干货车问广告点击
     *
     * @param context
     * @param currentPage
     * @param position
     */
    public static void cArticleAD(Context context, String currentPage, int position, ArticleAD ad) {

        // The CollectAgent event always uses the same "no1" ID and records the raw zero-based
        // position. The UMeng ID is built from the constant and position + 1, so position 2 yields
        // 3. The UMeng call is made even when ad is null.
        if (ad != null) {
            HashMap map = new HashMap<>();
            map.put(KEY_FOCUS, position);
            CollectAgent.onEvent(context, "c_app_2sc_mustsee_focus_no1", 1, currentPage, map);
        }

        UMengAgent.onEvent(context, c_4_4_mustsee_focus_no + (position + 1));
    }

    /**
     * 干货常识界面点击
     *
     * @param context
     * @param currentPage 当前页面
     */
    public static void cArticleAll(Context context, String currentPage) {
        // The "all" category tap also posts the UmsAgent all-articles page view, which the
        // UMeng-only cStrategyAll does not.
        CollectAgent.onEvent(context, "c_app_2sc_mustsee_category_all", 1, currentPage);

        UMengAgent.onEvent(context, c_4_4_mustsee_category_all);

        UmsAgent.postEvent(context, UmsagentConstants.mustsee_article_all_pv, currentPage);
    }

    public static void cZoneShare(Context context, String currentPage, String action, ZoneEntity entity, String imagetype, int position) {

        // A null action and any unmatched action both send the sell ad share event; "home_ad_push"
        // sends it too. "forget_password", "launch_ad" and "strategy_push" send nothing.
        if (action == null) {
            UMengAgent.onEvent(context, c_4_1_sellcar_ad_share);

        } else if (action.equals("strategy_all")) {//干货常识列表
            UMengAgent.onEvent(context, c_4_4_mustsee_all_finalpage_share);

        } else if (action.equals("strategy_ad")) {
            HashMap map = new HashMap<>();
            // Image types "1" to "5" each map to a focus-type label, and other values leave it
            // out. The CollectAgent event is sent even with a null entity, then with an empty map.
            if (entity != null) {
                map.put(KEY_FOCUS, position);

                if ("1".equals(imagetype)) {
                    map.put(KEY_FOCUS_TYPE, "车源列表页");
                } else if ("2".equals(imagetype)) {
                    map.put(KEY_FOCUS_TYPE, "车源详情页");
                } else if ("3".equals(imagetype)) {
                    map.put(KEY_FOCUS_TYPE, "新闻");
                } else if ("4".equals(imagetype)) {
                    map.put(KEY_FOCUS_TYPE, "商家店铺");
                } else if ("5".equals(imagetype)) {
                    map.put(KEY_FOCUS_TYPE, "专题活动");
                }
            }
            CollectAgent.onEvent(context, "c_app_2sc_mustsee_focus_finalpage_share", 1, currentPage, map);
            UMengAgent.onEvent(context, c_4_4_mustsee_activities_finalpage_share);

        } else if (action.equals("strategy_msg")) {
            HashMap<String, String> map = new HashMap();
            if (entity != null) {
                map.put(KEY_ARTICLE, entity.getId());
            }
            // The CollectAgent share needs the article id, so a null entity sends only the UMeng
            // event. The same rule holds for the buy and policy branches below.
            if (map.size() > 0) {
                CollectAgent.onEvent(context, "c_app_2sc_mustsee_industry_finalpage_share", 1, currentPage, map);
            }

            UMengAgent.onEvent(context, c_4_4_mustsee_industry_finalpage_share);

        } else if (action.equals("strategy_buy")) {//买车常识详情
            UMengAgent.onEvent(context, c_4_4_mustsee_buycar_finalpage_share);

            HashMap<String, String> map = new HashMap();
            if (entity != null) {
                map.put(KEY_ARTICLE, entity.getId());
            }
            if (map.size() > 0) {
                CollectAgent.onEvent(context, "c_app_2sc_mustsee_tips_finalpage_share", 1, currentPage, map);
            }

        } else if (action.equals("strategy_role")) {//政策法规
            HashMap<String, String> map = new HashMap();
            if (entity != null) {
                map.put(KEY_ARTICLE, entity.getId());
            }
            if (map.size() > 0) {
                CollectAgent.onEvent(context, "c_app_2sc_mustsee_policy_finalpage_share", 1, currentPage, map);
            }
            UMengAgent.onEvent(context, c_4_4_mustsee_policy_finalpage_share);
        } else if (action.equals("home_good_car_detail")) {
            UMengAgent.onEvent(context, "c_4_7_buycar_jiajia_details_share");

        } else if (action.equals("forget_password")) {//找回密码
        } else if (action.equals("launch_ad")) {//启动广告结论页
        } else if (action.equals("shop_share")) {
            //商家分享
            UMengAgent.onEvent(context, c_4_5_1_buiness_share_shopshare_preview_share);

        } else if (action.equals("strategy_push")) {//推送详情页

        } else if (action.equals("home_ad_push")) {//推送详情页
            UMengAgent.onEvent(context, c_4_1_sellcar_ad_share);

        } else {
            UMengAgent.onEvent(context, c_4_1_sellcar_ad_share);
        }

    }


    public static void pvPushArticle(Context context, String currentPage) {
        // Push article list page view goes to UmsAgent and UMeng.
        UmsAgent.postEvent(context, UmsagentConstants.mustsee_push_list_pv, currentPage);
        UMengAgent.onEvent(context, pv_4_4_mustsee_push_list);
    }

    public static void cPushArticle(Context context, String currentPage) {
        // Tap in the push article list, sent to both back ends.
        CollectAgent.onEvent(context, "c_app_2sc_mustsee_push_list_click", 1, currentPage);

        UMengAgent.onEvent(context, c_4_4_mustsee_push_list_click);
    }

    /**
     * 我的收藏
     *
     * @param context
     * @param currentPage 当前页面
     */
    public static void cMineCollect(Context context, String currentPage, int logintype) {
        // The general favourites click is always sent. Login type 0 adds a CollectAgent and a
        // UMeng event, while 2 and 3 add only a UMeng event and other types add nothing.
        CollectAgent.onEvent(context, "c_app_2sc_personfavoritesclick", 1, currentPage);

        if (logintype == 0) {
            CollectAgent.onEvent(context, "c_app_2sc_my_nouser_favorites", 1, currentPage);
            UMengAgent.onEvent(context, c_4_0_my_nouser_favorites);
        } else if (logintype == 2) {
            UMengAgent.onEvent(context, c_4_0_my_person_favorites);
        } else if (logintype == 3) {
            UMengAgent.onEvent(context, c_4_0_my_person_phone_favorites);
        }
    }

    public static void cMineCollectGuess(Context context, String currentPage, long userId) {

        // Any non-zero userId, negative included, picks the business click; the guess-list UMeng
        // event is sent in every case.
        CollectAgent.onEvent(context, "c_app_2sc_favoritesguessList", 1, currentPage);
        if (userId != 0) {
            UMengAgent.onEvent(context, c_3_1_buinessfavoritesclick);
        } else {
            UMengAgent.onEvent(context, c_3_1_personfavoritesclick);
        }

        UMengAgent.onEvent(context, c_3_1_favoritesguessList);
    }

    public static void cMineSubscribe(Context context, String currentPage, int loginType) {
        // One UMeng and one CollectAgent subscription event bracket the login-type branch. Login
        // type 3 adds only UMeng, and unlisted types add nothing.
        UMengAgent.onEvent(context, c_3_5_attentioncar);
        if (loginType == 0) {//未登录
            CollectAgent.onEvent(context, "c_app_2sc_my_nouser_subscribe", 1, currentPage);
            UMengAgent.onEvent(context, c_4_0_my_nouser_subscribe);
        } else if (loginType == 2) {
            CollectAgent.onEvent(context, "c_app_2sc_my_person_subscribe", 1, currentPage);
            UMengAgent.onEvent(context, c_4_0_my_person_subscribe);
        } else if (loginType == 3) {
            UMengAgent.onEvent(context, c_4_0_my_person_phone_subscribe);
        }

        CollectAgent.onEvent(context, "c_app_2sc_attentioncar", 1, currentPage);
    }

    public static void cMineSubscribeAdd(Context context, String currentPage, String key, String value) {
        // The key and value pair goes only to UMeng.onEventAllsubscription.
        CollectAgent.onEvent(context, "c_app_2sc_attentioncaradd", 1, currentPage);
        UMeng.onEventAllsubscription(context, key, value);
    }

    public static void cMineSubscribeItem(Context context, String page, String action) {
        // A null action means the page was opened from a push and sends an extra CollectAgent
        // event. Any non-null action other than the personal centre one falls to the buy-flow
        // constant.
        CollectAgent.onEvent(context, "c_app_2sc_attentioncarlistclick", 1, page);
        if (action == null) {//推送
            CollectAgent.onEvent(context, "c_app_2sc_push_attentioncar_click", 1, page);
            UMengAgent.onEvent(context, "c_4_7_push_attentioncar_click");
        } else if ("action_personcenter".equals(action)) {//个人中心资源订阅
            UMengAgent.onEvent(context, "c_4_7_my_attentioncar_click");
        } else {//买车流程资源订阅
            UMengAgent.onEvent(context, c_3_5_attentioncarlistclick);
        }

    }


    public static void cMineFindCarSubmit(Context context, String currentPage) {
        // Submit on the phone lookup page.
        CollectAgent.onEvent(context, "c_app_2sc_my_person_phone_submit", 1, currentPage);

        UMengAgent.onEvent(context, c_4_0_my_person_phone_submit);
    }

//<editor-fold desc="设置">

    /**
     * 设置-推荐应用点击
     * @param context
     * @param currentPage
     * @param re
     */
    public static void cSettingsRecommend(Context context, String currentPage, RecommendAppBean.Recommend re) {
        // The CollectAgent click is always sent. The UMeng event with the app name needs a
        // non-null recommendation.
        CollectAgent.onEvent(context, "c_app_2sc_hot_apps", 1, currentPage);

        if (re != null) {
            HashMap<String, String> map = new HashMap<>();
            map.put("type", re.name);
            UMengAgent.onEvent(context, c_3_2_hot_apps, map);
        }
    }

    public static void cRegister(Context context, String currentPage) {
        // Registration submit, both back ends.
        CollectAgent.onEvent(context, "c_app_2sc_login_personregistration_submit", 1, currentPage);

        UMengAgent.onEvent(context, c_4_0_login_personregistration_submit);
    }

    public static void cLoginRigister(Context context, String currentPage) {
        // Registration entry tap from login, both back ends.
        CollectAgent.onEvent(context, "c_app_2sc__login_personregistration", 1, currentPage);

        UMengAgent.onEvent(context, c_4_0__login_personregistration);

    }


    /**
     * 设置-退出登录统计
     * @param context
     * @param currentPage
     */
    public static void cSettingsExit(Context context, String currentPage) {
        // Logout from settings, both back ends.
        CollectAgent.onEvent(context, "c_app_2sc_set_out", 1, currentPage);
        UMengAgent.onEvent(context, c_4_0_set_out);
    }

    public static void cPushOpenWorld(Context context, String currentPage, Push push) {
        // Labels how the app was opened. With a push: "Push-" plus type, then "-" plus subtype
        // when subtype is non-null, for example "Push-3-7". With no push the label is "Icon".
        HashMap<String, String> hashMap = new HashMap<>();
        if (push != null) {
            if (push.getSubtype() != null) {
                hashMap.put("type", "Push-" + push.getType() + "-" + push.getSubtype());
            } else {
                hashMap.put("type", "Push-" + push.getType());
            }
        } else {
            hashMap.put("type", "Icon");
        }

        UMengAgent.onEvent(context, c_4_0_all_bootmode, hashMap);
    }


//</editor-fold>

//<editor-fold desc="消息推送">

    /**
     * 接收个人车源开关
     */
    public static void cPushSubscribeCar(Context context, String currentPage) {
        // Switch for receiving personal car pushes.
        CollectAgent.onEvent(context, "c_app_2sc_setup_carpush", 1, currentPage);

        UMengAgent.onEvent(context, c_4_4_setup_carpush);
    }

//</editor-fold>

    /**
     * 干货常识推送
     *
     * @param context
     * @param currentPage
     */
    public static void cPushStrategy(Context context, String currentPage) {
        // Switch for article pushes.
        CollectAgent.onEvent(context, "c_app_2sc_setup_pagepush", 1, currentPage);

        UMengAgent.onEvent(context, c_4_4_setup_pagepush);
    }

    public static void locationEvent(Context context, String currentPage, LocationPoi bean) {
        // lat and lng go in as returned by the bean. The city loses one trailing city-suffix
        // character, so "X市" becomes "X". The event is sent only while sLocationCount is below 1
        // and the city is non-empty, so the first non-empty location of the process is the only
        // one reported, with type 20.
        if (bean != null) {
            Map temps = new HashMap<>();
            temps.put("lat", bean.getLat());
            temps.put("lng", bean.getLng());

            String city = bean.getCity();
            if (!TextUtils.isEmpty(city) && bean.getCity().endsWith("市")) {//处理下市,地理位置返回的带有市 与其他的不一致
                city = city.substring(0, city.length() - 1);
            }
            temps.put("city", city);
            LogUtil.d(AnalyticAgent.class, "page = " + currentPage);
            LogUtil.d(AnalyticAgent.class, "bean.getLat() = " + bean.getLat());
            LogUtil.d(AnalyticAgent.class, "bean.getLng() = " + bean.getLng());
            LogUtil.d(AnalyticAgent.class, "bean.getCity() = " + bean.getCity());


            if (!TextUtils.isEmpty(city) && sLocationCount < 1) {
                sLocationCount++;
                CollectAgent.onEvent(context, "l_app_2sc_location", 20, currentPage, temps);

            }
        }


    }

    /**
     * 进去页面 统计使用
     * @param mContext
     */
    public static void onResume(Context mContext) {
        // Starts the session hooks of all three back ends. It must be paired with onPause from the
        // same screen, or those back ends see sessions that never end.
        CollectAgent.onResume(mContext);
        MobclickAgent.onResume(mContext);
        com.calbedor.ums.UmsAgent.onResume(mContext);
    }

    /**
     * 页面结束统计使用
     * @param mContext
     */
    public static void onPause(Context mContext) {
        // Stops the same three back ends that onResume started, in a different order.
        CollectAgent.onPause(mContext);
        com.calbedor.ums.UmsAgent.onPause(mContext);
        MobclickAgent.onPause(mContext);
    }

    /**
     * UMeng only.
     */
    public static void pvRecommendOtherNoPhoto(Context context) {
        UMengAgent.onEvent(context, pv_4_3_buyCar_Detail_IM_Chat_More_Others_Limit);
    }

    /**
     * 地图找车车源列表页缩放层级统计
     */
    public static void pvCarlistMapZoom(Context context, String currentPage, MapStatus status, int currentZoomType) {
        // Reports a zoom level when there is no map status, or when the type MapUtil derives from
        // the status zoom differs from currentZoomType. Only types 1 to 3 have events; any other
        // value sends nothing.
        if (status == null || MapUtil.getZoomType(status.zoom) != currentZoomType) {
            switch (currentZoomType) {
                case 1:
                    UMengAgent.onEvent(context, pv_4_6_buycar_list_map_city);
                    break;
                case 2:
                    UMengAgent.onEvent(context, pv_4_6_buycar_list_map_province);
                    break;
                case 3:
                    UMengAgent.onEvent(context, pv_4_6_buycar_list_map_country);
                    break;
            }
        }

    }

    /**
     * 买车流程-大图
     */
    public static void pvBigImageFragment(Context context,String currentPage, int cartype, CarInfo carInfo) {
        // The UMeng photo click is always sent. With carInfo, a UMeng page view and a
        // com.calbedor.ums.UmsAgent event are added; that event carries the car id as text and
        // uses the context's class name as its page.
        UMengAgent.onEvent(context, c_3_1_personsourcedetailphoto);

        if (carInfo != null) {
            long carId = carInfo.getCarId();
            SharedPreferencesData.getUserId();
            UMengAgent.onEvent(context, pv_3_1_personviewlarge);
            HashMap<String, String> map = new HashMap<>();
            map.put(UmsagentConstants.objectid_1, "" + carId);
            com.calbedor.ums.UmsAgent.postEvent(context, UmsagentConstants.userbigpicture_pv, context.getClass().getSimpleName().toString(), map);
        }

    }


    /**
     * js发请求统一PV统计
     * @param context
     * @param currentPage
     */
    public static void pvZoneJsRequest(Context context, String currentPage, String pv, HashMap<String, String> params) {
        // Routes a page view ID coming from a web page by prefix. "CP_abc" posts "abc" to
        // UmsAgent, "UM_abc" sends "abc" to UMeng without params, and any other text is posted
        // unchanged. The length check of 4 or more keeps at least one character after a
        // three-character prefix. An empty params map selects the postEvent overload without a
        // map, and a null params sends nothing.
        if (!TextUtils.isEmpty(pv) && pv.length() >= 4 && params != null) {
            if (pv.startsWith("CP_")) {
                if (params.isEmpty()) {
                    UmsAgent.postEvent(context, pv.substring(3), currentPage);
                } else {
                    UmsAgent.postEvent(context, pv.substring(3), currentPage, params);
                }
            } else if (pv.startsWith("UM_")) {
                UMengAgent.onEvent(context, pv.substring(3));
            } else {
                if (params.isEmpty()) {
                    UmsAgent.postEvent(context, pv, currentPage);
                } else {
                    UmsAgent.postEvent(context, pv, currentPage, params);
                }
            }
        }


    }

    public static void cZoneClose(Context context, String currentPage, String action) {
        // Only the family-car detail page reports a close.
        if ("home_good_car_detail".equals(action)) {
            UMengAgent.onEvent(context, "c_4_7_buycar_jiajia_details_close");
        }

    }

    public static void pvZone(Context context, String currentPage, String action) {
        // UmsAgent only. strategy_ad, home_ad_push, forget_password and unmatched actions send
        // nothing, and so does a null action.
        if (action != null) {
            if (action.equals("strategy_all")) {//干货常识列表
                UmsAgent.postEvent(context, UmsagentConstants.mustsee_all_finalpage_pv, currentPage);

            } else if (action.equals("strategy_buy")) {//买车常识详情
                UmsAgent.postEvent(context, UmsagentConstants.mustsee_buycar_finalpage_pv, currentPage);

            } else if (action.equals("strategy_ad")) {
            } else if (action.equals("strategy_push")) {//推送详情页
                UmsAgent.postEvent(context, UmsagentConstants.mustsee_share_finalpage_pv, currentPage);
            } else if (action.equals("home_ad_push")) {

            } else if (action.equals("strategy_msg")) {
                UmsAgent.postEvent(context, UmsagentConstants.mustsee_industry_finalpage_pv, currentPage);

            } else if (action.equals("strategy_role")) {//政策法规
                UmsAgent.postEvent(context, UmsagentConstants.mustsee_policy_finalpage_pv, currentPage);

            } else if (action.equals("forget_password")) {//找回密码
            }
        }
    }

    public static void pvConcerCarDetail(Context context,String currentPage, Push push, String intentSource) {
        // A push takes priority. Without one, only the personal centre source reports, and other
        // sources send nothing.
        if (push != null) {
            UMengAgent.onEvent(context, "pv_4_7_push_attentioncar_carlist");
        } else if ("action_personcenter".equals(intentSource)) {//个人中心资源订阅
            UMengAgent.onEvent(context, "pv_4_7_my_attentioncar_carlist");
        }
    }


    /**
     * Overload with a push, which goes only to UMeng; the overload below posts only the UmsAgent
     * page view.
     */
    public static void pvConcerCarlistNew(Context context,String currentPage, Push push) {
        UMeng.onEventConcerCarlistNew(context, push);
    }

    /**
     * UmsAgent side of the subscription list page view.
     */
    public static void pvConcerCarlistNew(Context context,String currentPage) {
        UmsAgent.postEvent(context, UmsagentConstants.attentioncarlist_pv, currentPage);
    }

    /**
     * UMeng only.
     */
    public static void pvMeShowJJHC(Context context, String currentPage) {
        UMengAgent.onEvent(context, "pv_4_7_my_jiajia");
    }

    /**
     * UMeng only.
     */
    public static void cMeJJHCCall(Context context, String currentPage) {
        UMengAgent.onEvent(context, "c_4_7_my_jiajia_service");
    }



    public static void pvMeLoginState(Context context, String currentPage, int loginType, long userId) {
        // Login type 0 posts without a map, type 2 posts the user id as text, and other types post
        // nothing.
        if (loginType == 0) {//未登录
            UmsAgent.postEvent(context, UmsagentConstants.my_nouser_pv, currentPage);
        } else if (loginType == 2) {//已登录
            HashMap<String, String> map3 = new HashMap<>();
            map3.put(UmsagentConstants.userid_4, "" + userId);
            UmsAgent.postEvent(context, UmsagentConstants.my_person_pv, currentPage, map3);
        }
    }


    /** 我的浏览记录 */
    public static void  onEventPersoncenterBrowserecord(Context context){
        // Pass-through to UMeng.
        UMeng.onEventPersoncenterBrowserecord(context);
    }
    /** 我的约看车记录 */
    public static void  cMeAppointmentRecord(Context context,String currentPage){
        // Pass-through to UMeng.
        UMeng.onEventMeAppointmentRecord(context);
    }

    //联系客服
    public static void  onEventPersonalcenterFeedback(Context context){
        // Pass-through to UMeng.
        UMeng.onEventPersonalcenterFeedback(context);
    }
    /**
     * 手机号查找车源
     * @param context
     * @param currentPage
     */
    public static void pvMeLoginPhone(Context context, String currentPage) {

        // UMeng only; the CollectAgent and UmsAgent side is pvMeFindCarByPhone.
        UMengAgent.onEvent(context, pv_4_0_my_person_phone);

    }

    /**
     * 忘记密码
     * @param context
     * @param currentPage
     */
    public static void cLoginPersonPassForget(Context context, String currentPage) {
        // UMeng only.
        UMengAgent.onEvent(context, c_4_4_login_code);
    }

    /**
     * 个人登录 同步
     * @param context
     * @param currentPage
     */
    public static void cLoginPersonSync(Context context, String currentPage) {
        // UMeng only.
        UMengAgent.onEvent(context, c_4_0_my_person_confirmupload);
    }

    /**
     * 个人登录 跳过
     * @param context
     * @param currentPage
     */
    public static void cLoginPersonSyncCancel(Context context, String currentPage) {
        // UMeng only.
        UMengAgent.onEvent(context, c_4_0_my_person_noupload);
    }

//<editor-fold desc="画图相关统计">

    public static void pvImageDraw(Context context, String currentPage) {
        // Drawing page view goes only to UmsAgent.
        UmsAgent.postEvent(context, UmsagentConstants.salecar_person_photo_edit, currentPage);
    }

    public static void pvImageEdit(Context context, String currentPage) {
        // The same UMeng constant is also sent by eventImageDrawDone, so finishing a drawing
        // counts as another edit page view.
        UMengAgent.onEvent(context, pv_4_1_saleCar_Person_Photo_Edit);
    }

    public static void pvImageModify(Context context, String currentPage) {
        // UMeng only.
        UMengAgent.onEvent(context, pv_4_1_saleCar_Person_Photo_Edit_Modify);
    }


    public static void cImageDrawFullScreen(Context context, String currentPage) {
        // UMeng only.
        UMengAgent.onEvent(context, c_4_1_saleCar_Person_Photo_Edit_FullScreen);
    }

    public static void eventImageDrawDone(Context context, String currentPage) {
        // Sends the edit page view constant again, then the done click.
        UMengAgent.onEvent(context, pv_4_1_saleCar_Person_Photo_Edit);
        UMengAgent.onEvent(context, c_4_1_saleCar_Person_Photo_Edit_Modify_Done);
    }

    /**
     * Each smear stroke reaches only UMeng.
     */
    public static void eventImageDraw(Context context, String currentPage) {
        //涂抹
        UMengAgent.onEvent(context, c_4_1_saleCar_Person_Photo_Edit_Modify);
    }

    /*****************************************
     ****************** 工具-评估-相似车源 ********************
     *******************************************/
    public static void pvEvaluteCarList(Context context, String currentPage, String action) {
        // An Intent.ACTION_VIEW action means an outside entry and sends the similar-car source
        // event. Any other action, null included, counts as the evaluation list.
        if (Intent.ACTION_VIEW.equals(action)) {
            UMengAgent.onEvent(context, pv_4_4_similarcar_from);
        }else{//估价相似车源
            UMengAgent.onEvent(context, pv_4_1_tool_evaluation_buycar_result_likelist);
        }
    }

    public static void pvSimilarcar(Context context, String currentPage) {
        // Same constant as the ACTION_VIEW branch of pvEvaluteCarList.
        UMengAgent.onEvent(context, pv_4_4_similarcar_from);
    }
//</editor-fold>

//<editor-fold desc="商家工具-帮助 查看游览">
    public static void pvToolWebDealerHelpList(Context context, String currentPage) {
        // UMeng only.
        UMengAgent.onEvent(context, pv_4_1_Business_Manage_Help_List);
    }

    public static void pvToolWebDealerHelpDetail(Context context, String currentPage) {
        // The help detail page view goes to UMeng and UmsAgent.
        UMengAgent.onEvent(context, pv_4_1_Business_Manage_Help_Detail);
        UmsAgent.postEvent(context, UmsagentConstants.business_center_help_detail, currentPage);
    }
//</editor-fold>

    public static void pvToolWebRequestPV(Context context,String currentPage, HashMap<String, String> params, String cpValue) {
        // Same prefix routing as pvZoneJsRequest, with parameters in a different order. "CP_" and
        // "UM_" are stripped before sending, and a value shorter than 4 characters or a null
        // params map sends nothing.
        if (!TextUtils.isEmpty(cpValue) && cpValue.length() >= 4 && params != null) {
            if (cpValue.startsWith("CP_")) {
                if (params.isEmpty()) {
                    UmsAgent.postEvent(context, cpValue.substring(3), currentPage);
                } else {
                    UmsAgent.postEvent(context, cpValue.substring(3), currentPage, params);
                }
            } else if (cpValue.startsWith("UM_")) {
                UMengAgent.onEvent(context, cpValue.substring(3));
            } else {
                if (params.isEmpty()) {
                    UmsAgent.postEvent(context, cpValue, currentPage);
                } else {
                    UmsAgent.postEvent(context, cpValue, currentPage, params);
                }
            }
        }
    }

    public static void onPageStart(Context mContext, String pageId){
        // Page tracking start for com.calbedor.ums.UmsAgent and MobclickAgent. Each call needs a
        // matching onPageEnd with the same pageId.
        com.calbedor.ums.UmsAgent.startTracPage(mContext, pageId);
        MobclickAgent.onPageStart(pageId);
    }

    public static void onPageEnd(Context mContext, String pageId){
        // Ends the page started by onPageStart in both back ends; the pageId must match exactly.
        com.calbedor.ums.UmsAgent.endTracPage(mContext, pageId);
        MobclickAgent.onPageEnd(pageId);
    }

    /*
        买车意向
     */
    public static void pvBuyCarWish(Context mContext, String currentPage) {
        // UMeng only.
        UMengAgent.onEvent(mContext, "pv_buywish");
    }

    public static void cBuyCarWishSkip(Context mContext, String currentPage) {
        // UMeng only.
        UMengAgent.onEvent(mContext, "c_buywish_skip");
    }

    public static void cBuyCarWishArea(Context mContext, String currentPage, SelectCityBean bean) {

        if (bean != null) {
            HashMap<String, String> map = new HashMap<>();
            // If either the province id or the city id fails StringFormat.isCityOrBrandNeedValue,
            // the bean's title is reported as it is. Otherwise the label is "province-city" built
            // from the names.
            if (!StringFormat.isCityOrBrandNeedValue(bean.getPI()) || !StringFormat.isCityOrBrandNeedValue(bean.getCI())) {
                map.put("所在地", bean.getTitle());
            } else {
                map.put("所在地", bean.getPN() + "-" + bean.getCN());
            }

            UMengAgent.onEvent(mContext, "c_buywish_area", map);
        }
    }

    public static void cBuyCarWishSubmit(Context mContext, String currentPage, CarInfo carInfo, SelectCityBean bean, boolean subscribe, boolean isOpen) {
        // All arguments go to UMeng.onEventBuyCarWishSubmit; no other back end is called.
        UMeng.onEventBuyCarWishSubmit(mContext, carInfo, bean, subscribe, isOpen);
    }

    /*
        车源详情页
     */

    public static void pvCarDetailImagesBrowse(Context mContext, String currentPage, int carBelong) {
        // Same ownership split as onEventCarDetail: both merchant constants use the dealer picture
        // ID, the person constant the user picture ID, and other values post nothing.
        if (carBelong == CarInfo.CARINFO_MERCHANT || carBelong == CarInfo.CARINFO_MERCHANT_CERTIFICATION) {
            UmsAgent.postEvent(mContext, UmsagentConstants.dealerbigpicture_pv, currentPage);
        } else if (carBelong == CarInfo.CARINFO_PERSON) {
            UmsAgent.postEvent(mContext, UmsagentConstants.userbigpicture_pv, currentPage);
        }


    }

    public static void cFilterBrandTypeClick(Context mContext, String currentPage, String key) {
        // Pass-through to UMeng.
        UMeng.cFilterBrandTypeClick(mContext, key);
    }

    public static void cSubscription(Context mContext, String currentPage, String key, String value) {
        // Same UMeng call as cMineSubscribeAdd, without the CollectAgent event.
        UMeng.onEventAllsubscription(mContext, key, value);
    }

    public static void pvFilterAdd(Context mContext, String currentPage) {
        // UmsAgent only.
        UmsAgent.postEvent(mContext, UmsagentConstants.attentioncaradd_pv, currentPage);
    }

    public static void cFilterUnSubscribe(Context mContext, String currentPage) {
        // UMeng only.
        UMeng.onEventFilterUnSubscribe(mContext);
    }

    public static void pvCarDetailMe(Context mContext, String currentPage, int cartype, CarInfo carInfo) {
        // cartype 1 to 6 become status labels. Any other value leaves the map empty, and the
        // empty-map check then sends nothing.
        if (carInfo != null) {
            HashMap<String, String> map = new HashMap<>();
            if (cartype == 1) {
                map.put("source", "在售车");
            } else if (cartype == 2) {
                map.put("source", "已售车");
            } else if (cartype == 3) {
                map.put("source", "审核中");
            } else if (cartype == 4) {
                map.put("source", "未通过");
            } else if (cartype == 5) {
                map.put("source", "已过期");
            } else if (cartype == 6) {
                map.put("source", "未填完");
            }


            if (!map.isEmpty()) {
                CollectAgent.onEvent(mContext, "pv_app_2sc_admin_cardetail", 0, currentPage, map);
            }

        }

    }

    public static void cPersonCarDetail(Context context, String currentPage, int cartype) {
        // cartype does not change the UMeng share constant.
        UMengAgent.onEvent(context, c_4_4_buycar_personsourcedetail_share);
    }

    public static void cPersonCarDetailPK(Context context, String currentPage) {
        // UMeng only.
        UMengAgent.onEvent(context, c_3_3_pk);
    }

    public static void cPersonCarDetailPKCancel(Context context, String currentPage) {
        // UMeng only.
        UMengAgent.onEvent(context, c_3_3_pknoaddclick);
    }

    public static void cPersonCarDetailPKAdd(Context context, String currentPage) {
        // UMeng only.
        UMengAgent.onEvent(context, c_3_3_pkaddclick);
    }

    public static void cPersonCarDetailAppointment(Context context, String currentPage, String action, int carType, CarInfo carInfo) {

        // The UMeng "type" label is always the personal-car text. The com.calbedor.ums.UmsAgent
        // appointment view is posted on every call, with an empty map when carInfo is null;
        // otherwise it carries the car, dealer, series and spec (product) ids as text.
        HashMap<String, String> map = new HashMap<>();
        String type = "个人车源";
        map.put("type", type);

        if ("action_personcenter".equals(action)) {
            UMengAgent.onEvent(context, "c_4_7_my_attentioncar_carlist_sourcedetail_look", map);
        } else if ("action_buycar".equals(action)) {
            UMengAgent.onEvent(context, "c_4_6_buycar_list_map_city_carlist_sourcedetail_look", map);
        }
        UMengAgent.onEvent(context, c_3_5_appointment);


        HashMap<String, String> map3 = new HashMap<>();

        if (carInfo != null) {
            long carId = carInfo.getCarId();
            map3.put(UmsagentConstants.objectid_1, "" + carId);
            map3.put(UmsagentConstants.dealerid_5, "" + carInfo.getDealerid());
            map3.put(UmsagentConstants.seriesid_2, "" + carInfo.getSeriesId());
            map3.put(UmsagentConstants.specid_3, "" + carInfo.getProductId());
        }

        com.calbedor.ums.UmsAgent.postEvent(context, UmsagentConstants.appointment_pv, currentPage, map3);
    }

    public static void cPersonCarDetailAppointment(Context context, String currentPage, CarInfo carInfo) {
        // This overload sends the report UMeng constant and the report UmsAgent view, with the
        // same id set as the appointment overload above.
        UMengAgent.onEvent(context, c_3_7_buycar_buinesssourcedetail_report);

        HashMap<String, String> map2 = new HashMap<>();
        if (carInfo != null) {
            long carId = carInfo.getCarId();
            map2.put(UmsagentConstants.objectid_1, "" + carId);
            map2.put(UmsagentConstants.dealerid_5, "" + carInfo.getDealerid());
            map2.put(UmsagentConstants.seriesid_2, "" + carInfo.getSeriesId());
            map2.put(UmsagentConstants.specid_3, "" + carInfo.getProductId());
        }

        com.calbedor.ums.UmsAgent.postEvent(context, UmsagentConstants.buycar_buinesssourcedetail_report_pv, currentPage, map2);


    }

    public static void cPersonServiceTelephone(Context context) {
        // UMeng only.
        UMengAgent.onEvent(context, "c_personcenter_servicecall");
    }

    public static void cPersonCallServiceTelephone(Context context) {
        // UMeng only.
        UMengAgent.onEvent(context, "c_personcenter_servicecall_call");
    }

    public static void pvPersonCarDetail(Context context, String currentPage, int cartype, CarInfo carInfo) {
        if (carInfo != null) {
            // Needs carInfo. The com.calbedor.ums.UmsAgent view carries car, series and spec ids
            // as text.
            UMengAgent.onEvent(context, UmengConstants.pv_3_1_buycarpersonsourcedetail);

            //个人车源详情页展现
            HashMap<String, String> map2 = new HashMap<>();
            map2.put(UmsagentConstants.objectid_1, String.valueOf(carInfo.getCarId()));
            map2.put(UmsagentConstants.seriesid_2, String.valueOf(carInfo.getSeriesId()));
            map2.put(UmsagentConstants.specid_3, String.valueOf(carInfo.getProductId()));
            com.calbedor.ums.UmsAgent.postEvent(context, UmsagentConstants.usercardetail_pv, currentPage, map2);
        }
    }


    public static void reportCarlistHttpError(CarListView.SourceEnum source,HttpRequest request,String errortext){

        // An empty error text is replaced by a default label before the null check, and a null
        // request then ends the method without a report. The bean gathers status code, memory,
        // storage, stored location, network type, URL and params. The ping step runs on the
        // caller's thread and waits for two ping processes to finish.
        if (TextUtils.isEmpty(errortext)){
            errortext="网络错误";
        }
        if (null==request){
            return;
        }
        Context context= UsedCarApplication.getContext();
        HttpErrorBean errorBean=new HttpErrorBean();
        errorBean.errorCode=request.getStatusCode();
        errorBean.freeMemory = AppInfo.getAvailableMemory(context);
        errorBean.freeStorageSize=AppInfo.getAvailableInternalFileSize(context);
        errorBean.locationLat=SpUtil.getLatitude(context);
        errorBean.locationLong=SpUtil.getLongitude(context);
        errorBean.networkType=NetworkUtil.getNetworkType(context);
        errorBean.requestUrl=request.getUrl();
        errorBean.totalMemory=AppInfo.getTotalMemory(context);
        errorBean.requestParam=request.getParam();
        errorBean.source = getSource(source);
        setPingTimeJson(errorBean);

        // Without a Volley error, a fixed "unknown network error" text is used as the message.
        if (request.getVolleyError()!=null){
            errorBean.errorMessage=request.getVolleyError().getMessage();

        }else {
            errorBean.errorMessage="未知网络错误";
        }
        CollectAgent.reportError(context, 0, errortext, new Gson().toJson(errorBean));

    }
    public static void reportDetailError(final long carId,final CarListView.SourceEnum source,final int errorCode,final String description,final String failingUrl){

        // The whole report runs on a new Thread because setPingTimeJson waits for external ping
        // processes. Every input is final so the Runnable can capture it. carId is stored as text.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Context context= UsedCarApplication.getContext();
                HttpErrorBean errorBean=new HttpErrorBean();
                errorBean.errorCode=errorCode;
                errorBean.freeMemory = AppInfo.getAvailableMemory(context);
                errorBean.freeStorageSize=AppInfo.getAvailableInternalFileSize(context);
                errorBean.locationLat=SpUtil.getLatitude(context);
                errorBean.locationLong=SpUtil.getLongitude(context);
                errorBean.networkType=NetworkUtil.getNetworkType(context);
                errorBean.requestUrl=failingUrl;
                errorBean.totalMemory=AppInfo.getTotalMemory(context);
                errorBean.errorMessage=description;
                errorBean.carId = carId + "";
                errorBean.source = getSource(source);
                setPingTimeJson(errorBean);
                CollectAgent.reportError(context, 0, "详情页加载失败", new Gson().toJson(errorBean));
            }
        }).start();


    }
    private static void setPingTimeJson(HttpErrorBean errorBean){
        // Pings two fixed hosts and stores their times as JSON text, keys with dots turned into
        // dashes. A JSONException is swallowed and leaves pingWebsiteTime unset.
        try {
            JSONObject jsonObject =new JSONObject();
            jsonObject.put("m-baidu-com",getPingTime("m.baidu.com"));
            jsonObject.put("m-autohome-com-cn",getPingTime("m.carportal.example"));
            errorBean.pingWebsiteTime =jsonObject.toString();
        } catch (JSONException e) {

        }

    }
    /**
     * Builds the same kind of JSON as setPingTimeJson for any host list, with each dot in the key
     * replaced by a dash ("a.b.c" becomes "a-b-c"). A JSONException stops the loop and returns
     * what was added so far.
     */
    private static JSONObject getPingTimeJson(List<String> pingTimeList){
        JSONObject jsonObject =new JSONObject();
        try {
            for (int i=0;i<pingTimeList.size();i++){
                jsonObject.put(pingTimeList.get(i).replace(".","-"),getPingTime(pingTimeList.get(i)));
            }

        } catch (JSONException e) {

        }
        return jsonObject;
    }
    /**
     * ping 一次主机，返回耗时（毫秒文本），失败返回 "0"
     */
    private static String getPingTime(String ip) {
        // Runs "/system/bin/ping -c 1" and blocks on waitFor. A failed start, or a non-zero exit
        // status, returns "0". The first output line with "time=" before " ms" returns the text
        // between them, for example "...time=12.3 ms" gives "12.3", and finally still closes the
        // reader and destroys the process. If no line matches, the result is "0".
        String pingStr = "0";
        Process p = null;
        String currentTime = "";
        try {
            p = Runtime.getRuntime().exec("/system/bin/ping -c 1 " + ip);

        } catch (IOException e) {
            e.printStackTrace();
        }

        if (p == null) {
            pingStr = "0";
        } else {

            int status = 0;
            try {
                status = p.waitFor();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (status == 0) {
                BufferedReader buf = new BufferedReader(new InputStreamReader(
                        p.getInputStream()));
                String str = new String();
                try {
                    while ((str = buf.readLine()) != null) {
                        str = str + "\r\n";

                        if (str.contains("time=") && str.contains(" ms")) {
                            if (str.indexOf(" ms") > str.indexOf("time=")) {
                                currentTime = str.substring(str.indexOf("time=") + 5, str.indexOf(" ms"));
                                return currentTime;
                            }
                        }

                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        buf.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    p.destroy();
                }
            } else {
                pingStr = "0";
                p.destroy();
            }

        }
        return pingStr;
    }
    private static String getSource(CarListView.SourceEnum source){
        // Text form of the list source for error reports. null, MAIN and every source without a
        // case (for example APPOINTMENT_RECORD) give the default flow label.
        String soure="默认流程";
        if(null!=source){
            switch (source) {
                case MAIN:
                    soure="默认流程";
                    break;
                case SEARCH://搜索流程
                    soure="搜索流程";
                    break;
                case SCREEN://筛选流程
                    soure="筛选流程";
                    break;
                case SUBSCRIBE://订阅流程
                    soure="订阅流程";
                    break;
                case COLLECT://收藏流程
                    soure="收藏流程";
                    break;
                case ASSESS://估价流程
                    soure="估价流程";
                    break;
                case MAP: //地图流程
                    soure="地图流程";
                    break;
                case HISTORY: //详情历史记录流程
                    soure="详情历史记录流程";
                    break;
                case ORDERRECODE: //订单记录流程
                    soure="订单记录流程";
                    break;
                case WEB: //网页流程
                    soure="网页流程";
                    break;

            }
        }
        return soure;

    }
    /**
     * 个人中心我的订单记录
     */
    public static void onEventPersoncenterOrderRecord(Context context) {
        // Pass-through to UMeng.
        UMeng.onEventPersoncenterOrderRecord(context);
    }
    public static void getPersoncenterOrderRecordCount (Context context,int count){
        // The record count goes to UMeng as is.
        UMeng.getPersoncenterOrderRecordCount (context,count);
    }
    public static void onEventJiarenzhengDetailSale (Context context,int logintype){
        // Pass-through to UMeng with the login type.
        UMeng.onEventJiarenzhengDetailSale (context,logintype);
    }
    public static void pvAppointmentRecordNo (Context context,String page){
        // UMeng only.
        UMeng.onEventAppointmentRecordNo(context);
    }
    public static void cCall (Context context,CarListView.SourceEnum source){
        // Only the APPOINTMENT_RECORD source sends anything; every other source is ignored.
        if(null != source){
            switch (source){
                case APPOINTMENT_RECORD:
                    UMeng.onEventAppointmentRecordCall (context);
                    break;
            }
        }
    }
    public static void cCallConfirm(Context context,CarListView.SourceEnum source){
        // Confirmation counterpart of cCall, again limited to APPOINTMENT_RECORD.
        if ( null != source ){
            switch (source){
                case APPOINTMENT_RECORD:
                    UMeng.onEventAppointmentRecordCallConfirm(context);
                    break;
            }
        }

    }

    public static void pvSearchCarlistLesscar (Context context,String key){
        // The search key goes to UMeng for the few-results case.
        UMeng.onEventSearchCarlistLesscar(context,key);
    }
    public static void pvFilterCarlistLesscar(Context context,String key){
        // Filter counterpart of pvSearchCarlistLesscar.
        UMeng.onEventFilterCarlistLesscar(context,key);
    }
    public static void pvShopCollection(Context context, CarDetailWebStoreFragment.Source source) {
        // UMeng only, keyed by store source.
        UMeng.onEventShopCollection(context,source);
    }
    public static void pvCollectionCar(Context context, int pos) {
        // The position goes to UMeng; this is a different overload from the no-argument
        // pvCarCollection.
        UMeng.onEventCarCollection(context, pos);
    }
    public static void pvCollectionShop(Context context, int pos) {
        // UMeng only.
        UMeng.onEventShopCollection(context, pos);
    }
    public static void cShopButton(Context context, String key) {
        // UMeng only.
        UMeng.onEventShopButton(context, key);
    }
    public static void pvCarCollection(Context context){
        // UMeng only.
        UMeng.onEventCarCollection(context);
    }
    public static void cCollecttionButton(Context context, String value, String value2) {
        // Both values go to UMeng as given.
        UMeng.onEventCollectionButton(context, value, value2);
    }

    // 我的车源tab：点击分为未登录和登录两种状态分别统计。
    public static void cPersoncenterMycar(Context context) {
        // Login type 2 and 3 get their own labels; 0 and every other value keep the "not logged
        // in" label.
        String key = "登录状态";
        String user = "未登录";
        int logintype = PersonCenterUtil.getLoginType (context);
        switch (logintype){

            case 2:
                user = "已用账号密码登录";
                break;
            case 3:
                user = "手机号查找登录";
                break;
        }

        Map<String, String> hash = new HashMap<String, String>();
        hash.put(key, user);
        UMengAgent.onEvent(context, "c_personcenter_mycar", hash);
    }
    // 我的车源展现，按车源数量统计
    public static void pvPersoncenterMycar(Context context, int number, String page) {
        // Counts above 10 share one bucket label, so 12 and 30 both report the "10 and over" label
        // while 10 is reported as "10". The CollectAgent list view carries no count.
        String key = "车源数量";
        String user = String.valueOf(number);
        if (number > 10) {//超过十辆车显示10以上
            user = "10以上";
        }

        Map<String, String> hash = new HashMap<String, String>();
        hash.put(key, user);
        UMengAgent.onEvent(context, "pv_personcenter_mycar", hash);
        CollectAgent.onEvent(context, "pv_app_2sc_admin_carlist", 0, page);
    }


    // 点击卖车分为未登录和登录两种状态分别统计
    public static void cPersoncenterMycarSaleCar(Context context) {
        // Same login labelling as cPersoncenterMycar, used for the sell tap.
        String key = "登录状态";
        String user = "未登录";
        int logintype = PersonCenterUtil.getLoginType (context);
        switch (logintype){

            case 2:
                user = "已用账号密码登录";
                break;
            case 3:
                user = "手机号查找登录";
                break;
        }

        Map<String, String> hash = new HashMap<String, String>();
        hash.put(key, user);
        UMengAgent.onEvent(context, "c_personcenter_mycar_salecar", hash);
    }



    // 约看车记录 预约点击
    public static void cBrowsedCarAppointment(Context context) {
        // UMeng only.
        UMengAgent.onEvent(context, "c_reservationrecord_appointmentnew");
    }

    // 约看车记录 电话点击
    public static void cBrowsedCarCall(Context context) {
        // UMeng only.
        UMengAgent.onEvent(context, "c_reservationrecord_callnew");
    }



    /**
     * 个人中心我的约看车记录
     */
    public static void pvAppointmentRecord(Context context, int count) {
        // The count goes to UMeng.
        UMeng.onEventAppointmentRecord(context,count);
    }
    /**
     * 个人中心我的约看车记录车源点击事件
     */
    public static void cAppointmentRecordWander(Context context) {
        // UMeng only.
        UMeng.onEventAppointmentRecordWander(context);
    }


    /**
     * 列表总展现：用户打开车源列表页面且该页面数据获取成功统计。
     * */
    public static void sApp2scCarlistCarshow(Context context, String currentPage, CarListView.SourceEnum source, Map<String, String> filterMap,
                                             String page_index, List<CarInfo> carinfoList) {
        if (source == null || carinfoList == null) {
            return;
        }
        HashMap map = new HashMap<>();
        switch (source) {

            case MAIN:
                map.put("source", "默认列表");
                break;
            case SEARCH:
                map.put("source", "搜索列表");
                break;
            case SCREEN:
                map.put("source", "筛选列表");
                break;
            default:
                return;

        }

        // The TreeMap copy sorts the filter keys and is what APIHelper.handleCarListMap receives,
        // so nothing it does reaches the caller's filterMap.
        TreeMap<String, String> temps = new TreeMap<>(filterMap);

        APIHelper.handleCarListMap(temps);
        map.put("filter", temps);



        List<HashMap> list = new ArrayList<>();

        // Each car gets a 1-based carindex within this page plus the page index text, so the third
        // car on page "2" is sent with pageindex "2" and carindex "3".
        for (int i = 0; i < carinfoList.size(); i++) {
            HashMap car = new HashMap<>();
            car.put("carid", "" + carinfoList.get(i).getCarId());
            car.put("dealertype", carinfoList.get(i).getDealerType());
            car.put("fromtype", carinfoList.get(i).getFromtype());
            car.put("pageindex", page_index);
            car.put("carindex", String.valueOf(i+1));
            list.add(car);
        }

        // An empty car list returns here, so an empty page is never reported.
        if (list.size() != 0) {
            map.put("caritem", list);
        } else {
            return;
        }

        // temps is the same object already stored under "filter", so removing "needaroundtype"
        // also removes it from the map being sent; the key only selects the supplement event ID.
        if (temps.containsKey("needaroundtype")) {
            temps.remove("needaroundtype");
            CollectAgent.onEvent(context, "s_app_2sc_supplementcarlist_carshow", 2, currentPage, map);
        } else {
            CollectAgent.onEvent(context, "s_app_2sc_carlist_carshow", 2, currentPage, map);

        }

    }


    /**
     * 列表点击车源：用户点击车源条统计。
     * */
    public static void cApp2scCarlistCarClick(Context context,String currentPage, CarListView.SourceEnum source, Map<String, String> filterMap,
                                              int page_index, int click_carid, int pageSize, CarInfo carInfo) {
        // Same source rules as the list show event. filterMap must again be non-null, for the
        // TreeMap copy and the containsKey check.
        if (source == null || carInfo == null) {
            return;
        }
        HashMap map = new HashMap<>();
        switch (source) {

            case MAIN:
                map.put("source", "默认列表");
                break;
            case SEARCH:
                map.put("source", "搜索列表");
                break;
            case SCREEN:
                map.put("source", "筛选列表");
                break;
            default:
                return;

        }

        TreeMap<String, String> temps = new TreeMap<>(filterMap);

        APIHelper.handleCarListMap(temps);
        map.put("filter", temps);



        List<HashMap> list = new ArrayList<>();

        HashMap car = new HashMap<>();
        car.put("carid", "" + carInfo.getCarId());
        car.put("dealertype", carInfo.getDealerType());
        car.put("fromtype", carInfo.getFromtype());
        car.put("pageindex", String.valueOf(page_index));
        // click_carid is taken as an overall position and turned into a 1-based index within the
        // page. With pageSize 24, position 25 gives 25 % 24 + 1 = 2. pageSize must be non-zero, or
        // the modulo throws ArithmeticException.
        car.put("carindex", String.valueOf((click_carid % pageSize) + 1));
        list.add(car);

        map.put("caritem", list);

        // This checks the caller's filterMap rather than temps, and nothing is removed from temps
        // here, so the supplement click is sent with the filter as the copy stands.
        if (filterMap.containsKey("needaroundtype")) {
            CollectAgent.onEvent(context, "c_app_2sc_supplementcarlist_carclick", 1, currentPage, map);
        } else {
            CollectAgent.onEvent(context, "c_app_2sc_carlist_carclick", 1, currentPage, map);

        }
    }

    /*
    * 详情页模板加载耗时
    * */
    public static void devCardetailLoadAnalysis(Context context, int mHasUserCTime ,int jsTime  ) {
        // Both timings go to UMeng as given.
        UMeng.devCardetailLoadAnalysis(context,mHasUserCTime,jsTime);
    }


    //车源列表加载时间统计
    public static void devCarListLoadAnalysis(Context context, int LoadTime) {
        // The load time goes to UMeng as given.
        UMeng.devCarListLoadAnalysis(context,LoadTime);
    }

    /*
     * 电话号码长按事件
     * */
    public static void cDevApp2scPhonenumtest(Context context, String currentPage) {
        // Sends the number from Utils.getMobile under a Chinese test label. An empty result is
        // replaced by a fixed eleven-digit value, so the event is always sent.
        Map<String, String> temps = new HashMap<>();
        String mobil = Utils.getMobile(context);
        if (TextUtils.isEmpty(mobil)) {
            mobil = "10000000000";
        }
        temps.put("收集用户电话号码测试埋点",mobil);
        CollectAgent.onEvent(context, "dev_app_2sc_phonenumtest", 1, currentPage, temps);

    }
}
