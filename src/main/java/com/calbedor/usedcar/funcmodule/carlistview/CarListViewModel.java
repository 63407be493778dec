/*
 * Builds request parameters for used-car list queries and sends them either through the inherited
 * request helper or through a directly built HttpRequest. It also maps each list entry point to
 * the tracking labels stored under "source" and "secondsource". The list, subscription and
 * nearby-city fetchers each copy the caller's map into a key-sorted TreeMap, add paging or other
 * fields, sign it with the funcmodule APIHelper, and deliver a parsed ResponseBean to an
 * OnModelRequestCallback. getCarFactBrand parses the raw response string itself and reports to an
 * OnSearchFactDataListener. addProcess is the one place the label text is chosen; the getSource
 * overloads reuse it and keep only the primary label.
 */
package com.calbedor.usedcar.funcmodule.carlistview;

import android.content.Context;
import android.text.TextUtils;

import com.calbedor.ahkit.network.HttpContextWrapper;
import com.calbedor.ahkit.network.HttpRequest;
import com.calbedor.usedcar.bean.AroundCitiesBean;
import com.calbedor.usedcar.bean.CarInfoListBean;
import com.calbedor.usedcar.bean.ResponseBean;
import com.calbedor.usedcar.bean.SearchFactBean;
import com.calbedor.usedcar.data.SharedPreferencesData;
import com.calbedor.usedcar.funcmodule.BaseModel;
import com.calbedor.usedcar.networknew.APIHelper;
import com.calbedor.usedcar.networknew.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Holds no instance state: every member is static, so callers use it as a set of request helpers
 * built on BaseModel's static request method.
 */
public class CarListViewModel extends BaseModel {

    /**
     * getCarList uses the market endpoint instead of the general search endpoint only for the two
     * market entry points; getAroundCities is the only user of the around-city endpoint.
     */
    private static final String URL_GET_SEARCH_MARKET = "https://appsapi.melrilio.com/phone/v54/market/SearchMarket.ashx";
    private static final String URL_GET_AROUND_CITY = "https://appsapi.melrilio.com/phone/v57/cars/getaroundcity.ashx";
    public static final String GET_CONCERN_GROUP_CARS = "https://appapi.melrilio.com/phone/v53/Push/GetConcernGropCars.ashx";
    //猜你喜欢，查询品牌
    public static final String GET_SEARCHFACTBRANDID = "https://appsapi.melrilio.com/phone/v55/cars/SearchFact.ashx";

    /**
     * 获取车源列表scheme对应的source名
     */
    public static Map<String, String> addProcess(Map<String, String> params, CarListViewFragment.SourceEnum type, String value) {
        // A null map yields a new empty map that is returned at once, so in that case no source or
        // secondsource key is set.
        if (params == null) {
            params = new HashMap<>();
            return params;
        }
        // process is the label written under "source". processSecond stays empty unless a case
        // fills it, and an empty value means no "secondsource" key is written.
        String process = "其他";
        String processSecond = "";
        // Returning here keeps null out of the enum switch below, which would otherwise throw a
        // NullPointerException; the label stays at the default value.
        if (type == null) {
            params.put("source", process);
            return params;
        }
        switch (type) {
            case HOME_MY_ATTENTION:
                process = "首页-订阅";
                break;
            case HOME_NAVIGATION:
                process = "快速导航-放心车";
                break;
            case HOME_BRAND:
                process = "快速找车-品牌";
                // The three quick-find cases take their second label from getSchemeSecondSource,
                // which uses the scheme-list wording rather than the per-case wording that MAIN,
                // SEARCH and SCREEN use below.
                processSecond = getSchemeSecondSource(type.getSecondSource());
                break;
            case HOME_PRICE:
                process = "快速找车-价格";
                processSecond = getSchemeSecondSource(type.getSecondSource());
                break;
            case HOME_AGE:
                process = "快速找车-车龄";
                processSecond = getSchemeSecondSource(type.getSecondSource());
                break;
            case HOME_SUBJECT:
                // value is joined by string concatenation, so the empty value passed by
                // getSource(type) leaves the label ending in the dash.
                process = "首页专题-" + value;
                break;
            case HOME_JJHC:
                process = "首页家家好车推荐位";
                break;
            case HOME_JRZ:
                process = "首页家认证推荐位";
                break;
            case HOME_CAR_SERIES:
                process = "首页您可能关注的车系";
                break;
            case MAIN:
                process = "默认";
                // Second sources other than local and around match no inner case and leave
                // processSecond empty.
                if (type.getSecondSource() != null) {
                    switch (type.getSecondSource()) {
                        case CAR_LIST_LOCAL:
                            processSecond = "买车列表-本地车源列表";
                            break;
                        case CAR_LIST_AROUND:
                            processSecond = "买车列表-周边车源列表";
                            break;
                    }
                }
                break;
            case SEARCH:
                process = "搜索";
                if (type.getSecondSource() != null) {
                    switch (type.getSecondSource()) {
                        case CAR_LIST_LOCAL:
                            processSecond = "搜索列表-本地车源列表";
                            break;
                        case CAR_LIST_AROUND:
                            processSecond = "搜索列表-周边车源列表";
                            break;
                    }
                }
                break;
            case SCREEN:
                process = "筛选";
                if (type.getSecondSource() != null) {
                    switch (type.getSecondSource()) {
                        case CAR_LIST_LOCAL:
                            processSecond = "筛选列表-本地车源列表";
                            break;
                        case CAR_LIST_AROUND:
                            processSecond = "筛选列表-周边车源列表";
                            break;
                    }
                }
                break;
            case SUBSCRIBE:
                process = "我的-订阅";
                break;
            case PUSH:
                process = "推送";
                break;
            case SHOP_COLLECTION:

                process = "店铺页";
                break;
            case CAR_DETAIL_RECOMMEND_PRICE:
                process = "同价位车源-详情页推荐";
                break;
            case CAR_DETAIL_RECOMMEND:
                process = "同车系车源-详情页推荐";
                break;
            case GUESS:
                process = "猜你喜欢";
                break;
            case COLLECT:
                process = "收藏";
                break;
            case MAP:
                process = "地图";
                break;
            // Only a null value falls back to "web". Any other value becomes the label as it is,
            // including the empty string passed by getSource(type).
            case WEB:
                if (value == null) {
                    process = "web";
                } else {
                    process = value;

                }
                if (type.getSecondSource() != null) {
                    switch (type.getSecondSource()) {
                        case CAR_LIST_LOCAL:
                            processSecond = "scheme列表-本地车源列表";
                            break;
                        case CAR_LIST_AROUND:
                            processSecond = "scheme列表-周边车源列表";
                            break;
                    }
                }
                break;
            case ASSESS:
                process = "买车估价";
                break;
            case SAME:
                process = "详情页推荐";
                break;
            case CONCERNPUSH:
                process = "订阅即时推送";
                break;
            case BROWSECARS:
                process = "我的-浏览记录";
                break;
            case HISTORY:
                process = "浏览历史-详情页";
                break;
            case MARKET:
                process = "逛市场-" + value;
                break;
            case MARKET_SAME_CAR:
                process = "逛市场-同系";
                break;
            case SEARCH_FROM_MARKET:
                process = "逛市场-搜索";
                break;
            case CAR_LIST_BRAND:
                process = "车源列表-快速找车-品牌";
                break;
            case CAR_LIST_PRICE:
                process = "车源列表-快速找车-价格";
                break;
            case CAR_LIST_AGE:
                process = "车源列表-快速找车-车龄";
                break;
            case ORDERRECODE:
                process = "订单记录";
                break;
            case HOME_NEW_CARS:
                process = "首页最新上架车源";
                break;
            case NEW_CARS_MORE:
                process = "首页最新上架车源";
                break;
            case GUESS_LIKE_HOME:
                process = "首页-猜你喜欢";
                break;
            case GUESS_LINE_MORE:
                process = "猜你喜欢-更多";
                break;
            case BARGAIN_RESULT:
                process = "询价成功页";
                break;
            case HOME_LOAN://首页金融
                process = "首页-金融-0首付";
                break;
            // The label is taken straight from value, and the second label uses the same
            // scheme-list wording as WEB.
            case SERVER_CENTER:
                process = value;
                if (type.getSecondSource() != null) {
                    switch (type.getSecondSource()) {
                        case CAR_LIST_LOCAL:
                            processSecond = "scheme列表-本地车源列表";
                            break;
                        case CAR_LIST_AROUND:
                            processSecond = "scheme列表-周边车源列表";
                            break;
                    }
                }
                break;
            // Enum constants without a case of their own get the same label as a null type.
            default:
                process = "其他";
                break;
        }
        // This put overwrites any "source" already in the map; the map passed in is changed in
        // place and is also the one returned.
        params.put("source", process);
        if (!TextUtils.isEmpty(processSecond)){
            params.put("secondsource",processSecond);

        }

        return params;
    }

    /**
     * Maps only the local and around second sources to text. Null or any other value gives the
     * empty string, which addProcess treats as no second label.
     */
    private static String getSchemeSecondSource(CarListViewFragment.SourceEnum.SecondSource type) {
        String processSecond = "";
        if (type != null) {
            switch (type) {
                case CAR_LIST_LOCAL:
                    processSecond = "scheme列表-本地车源列表";
                    break;
                case CAR_LIST_AROUND:
                    processSecond = "scheme列表-周边车源列表";
                    break;
            }
        }
        return processSecond;
    }

    /**
     * Runs addProcess on a throwaway map with an empty value and returns only the primary label,
     * discarding any second label.
     */
    public static String getSource(CarListViewFragment.SourceEnum type) {
        Map<String, String> params = new HashMap<>();
        Map<String, String> map = addProcess(params, type, "");
        String source = map.get("source");
        return source;
    }

    /**
     * Works like the one-argument form but passes value through, which matters for cases that
     * build the label from it, such as HOME_SUBJECT, WEB, MARKET and SERVER_CENTER.
     */
    public static String getSource(CarListViewFragment.SourceEnum type, String value) {
        Map<String, String> params = new HashMap<>();
        Map<String, String> map = addProcess(params, type, value);
        String source = map.get("source");
        return source;
    }

    /**
     * 获取车源列表
     */
    public static void getCarList(final Context mContext,
                                  final Map<String, String> mSearchMap,
                                  final int mPageSize,
                                  final int mPageIndex,
                                  final int cpcNum,
                                  final OnModelRequestCallback<CarInfoListBean> onModelRequestCallback) {
        // A null source makes the overload below take the general search endpoint.
        getCarList(mContext, null, mSearchMap, mPageSize, mPageIndex, cpcNum, onModelRequestCallback);
    }

    /**
     * 获取车源列表
     */
    public static void getCarList(final Context mContext,
                                  final CarListViewFragment.SourceEnum sourceEnum,
                                  Map<String, String> mSearchMap,
                                  final int mPageSize,
                                  final int mPageIndex,
                                  final int cpcNum,
                                  final OnModelRequestCallback<CarInfoListBean> onModelRequestCallback) {
        // TreeMap.remove(null) throws NullPointerException under natural key ordering, so the null
        // key is removed only from other map types. Both removals change the caller's map, and a
        // null map fails here.
        if (!(mSearchMap instanceof TreeMap)) {
            mSearchMap.remove(null);
        }
        // Drops entries keyed by the literal text "null", which the null-key removal above does
        // not catch.
        mSearchMap.remove("null");
        // Copying into a TreeMap keeps the parameters in key order for the steps that follow and
        // keeps later additions out of the caller's map.
        TreeMap<String, String> param = new TreeMap<>();
        param.putAll(mSearchMap);

        // Two classes named APIHelper are used here. The imported networknew one receives the list
        // map at this step, while the fully qualified funcmodule one adds paging and signs.
        APIHelper.handleCarListMap(param);

        // Page index and size are added before signing, so they are part of the map passed to
        // toSignedMap.
        com.calbedor.usedcar.funcmodule.APIHelper.appendPageNumData(param, mPageIndex, mPageSize);

        String url;

        // MARKET and MARKET_SAME_CAR select the market endpoint and add sorttime from the stored
        // market id. Every other source, including null, uses the general search endpoint.
        if ((sourceEnum != null && sourceEnum == CarListViewFragment.SourceEnum.MARKET)
                || sourceEnum == CarListViewFragment.SourceEnum.MARKET_SAME_CAR) {
            param.put("sorttime", SharedPreferencesData.getMarketId());
            url = URL_GET_SEARCH_MARKET;
        } else {
            url = "https://appsapi.melrilio.com/phone/v57/cars/search.ashx";
        }
        // cpcnum is written last, so it replaces any cpcnum key that came from the search map.
        param.put("cpcnum", String.valueOf(cpcNum));
        // The anonymous TypeToken subclass keeps the generic ResponseBean<CarInfoListBean> type
        // for parsing. The map is signed with the true flag, unlike the false used by
        // getCarFactBrand and getAroundCities.
        request(mContext,
                0,
                url,
                com.calbedor.usedcar.funcmodule.APIHelper.toSignedMap(true, param),
                new TypeToken<ResponseBean<CarInfoListBean>>() {
                },
                onModelRequestCallback);
    }

    /**
     * 获取车源列表得source
     */
    public static HashMap getSource(CarListViewFragment.SourceEnum sourceEnum, HashMap param) {
        // Writes the primary label into the given map and returns that same map.
        String source = getSource(sourceEnum);
        param.put("source", source);

        return param;
    }

    /**
     * 猜你喜欢车源查询结果回调
     */
    public interface OnSearchFactDataListener {
        /**
         * Receives null when the response parsed but lacked a result or a list, because onSuccess
         * then calls onError(null).
         */
        void onFailure(HttpRequest.HttpError error);

        void onSuccess(int facType, List<SearchFactBean.Result.Info> lst);
    }

    public static void getCarFactBrand(final Context mContext,
                                       Map<String, String> mSearchMap,
                                       final int mPageSize,
                                       final int mPageIndex,
                                       final OnSearchFactDataListener listener) {
        // Applies the same null-key and "null"-key cleanup as getCarList, so the caller's map is
        // changed here too.
        if (!(mSearchMap instanceof TreeMap)) {
            mSearchMap.remove(null);
        }
        mSearchMap.remove("null");
        TreeMap<String, String> param = new TreeMap<>();
        param.putAll(mSearchMap);

        APIHelper.handleCarListMap(param);

        com.calbedor.usedcar.funcmodule.APIHelper.appendPageNumData(param, mPageIndex, mPageSize);
        param.putAll(param);
        Map<String, String> map = com.calbedor.usedcar.funcmodule.APIHelper.toSignedMap(false, param);
        // Unlike the other fetchers, this one builds and starts an HttpRequest directly and parses
        // the body itself instead of using request with a TypeToken.
        HttpContextWrapper mHttpContext = new HttpContextWrapper(mContext);
        HttpRequest httpRequest = new HttpRequest(0, GET_SEARCHFACTBRANDID, map, null, mHttpContext);
        httpRequest.setHttpRequestListener(new HttpRequest.HttpRequestListener<String>() {
            @Override
            public void onSuccess(String s) {
                SearchFactBean bean = JsonParser.fromJson(s, SearchFactBean.class);
                // A missing bean, result or list is reported as a failure with a null error rather
                // than as an empty success.
                if (bean == null || bean.getResult() == null || bean.getResult().getList() == null) {
                    onError(null);
                    return;
                }
                int facType = bean.getResult().getFacttype();
                List<SearchFactBean.Result.Info> list = bean.getResult().getList();
                // A null listener is allowed here and in onError; the outcome is then dropped.
                if (listener != null)
                    listener.onSuccess(facType, list);
            }

            @Override
            public void onError(HttpRequest.HttpError error) {
                if (listener != null)
                    listener.onFailure(error);
            }
        });
        // Nothing is sent until start is called, which happens after the listener is attached.
        httpRequest.start();
    }

    /**
     * 获取订阅车源
     */
    public static void getSubscribeCarList(final Context context,
                                           final int mPageSize,
                                           final int mPageIndex,
                                           final Map<String, String> mSearchMap,
                                           final String lastdate,
                                           final OnModelRequestCallback<CarInfoListBean> onModelRequestCallback) {

        // Applies the same cleanup as getCarList, but subscription queries skip handleCarListMap.
        if (!(mSearchMap instanceof TreeMap)) {
            mSearchMap.remove(null);
        }
        mSearchMap.remove("null");
        TreeMap<String, String> param = new TreeMap<>();
        param.putAll(mSearchMap);
        // lastdate is added before paging and signing, so it is part of the signed parameters.
        param.put("lastdate", lastdate);


        com.calbedor.usedcar.funcmodule.APIHelper.appendPageNumData(param, mPageIndex, mPageSize);

        // This call signs with toSigndMap, which takes the Context, rather than the toSignedMap
        // used elsewhere in this class.
        request(context,
                0,
                GET_CONCERN_GROUP_CARS,
                com.calbedor.usedcar.funcmodule.APIHelper.toSigndMap(context, param),
                new TypeToken<ResponseBean<CarInfoListBean>>() {
                },
                onModelRequestCallback);
    }

    /**
     * 获取周边城市
     *
     * @param param
     * @param onModelRequestCallback
     */
    public static void getAroundCities(final Context context,
                                       final Map<String, String> param,
                                       final OnModelRequestCallback<AroundCitiesBean> onModelRequestCallback) {
        // Copies param into a TreeMap so the caller's map is not changed. Unlike the list
        // fetchers, it does not remove a null or "null" key first, and a null param fails at
        // putAll.
        TreeMap<String, String> map = new TreeMap<>();
        map.putAll(param);
        APIHelper.handleCarListMap(map);

        // Responses are parsed as ResponseBean<AroundCitiesBean> and delivered to the callback.
        request(context,
                0,
                URL_GET_AROUND_CITY,
                com.calbedor.usedcar.funcmodule.APIHelper.toSignedMap(false, map),
                new TypeToken<ResponseBean<AroundCitiesBean>>() {
                },
                onModelRequestCallback);
    }
}
