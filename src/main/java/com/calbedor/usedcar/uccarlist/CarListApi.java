/*
 * Builds query maps for used-car list, search, recommendation, live, video and collection
 * endpoints, signs them through ApiParams and sends them with the inherited request method, which
 * parses each response into the given TypeToken type. Most list calls pass through the same steps:
 * toSortedMap copies and cleans the caller's map, FilterConfig normalizes it, and putPageParams
 * adds paging. Search and similar-car responses are changed before the caller sees them: CPC ad
 * cards are spliced into the car list and reported, and a recommend placeholder card is inserted.
 * A static lastQueryId is set when page 1 is requested and is stamped on each later successful
 * search result. The collection status check also writes into CarCollectHelper's collected-car
 * state.
 */
package com.calbedor.usedcar.uccarlist;

import android.content.Context;
import android.text.TextUtils;

import com.calbedor.advertsdk.common.bean.AdvertItemBean;
import com.calbedor.advertsdk.common.bean.AdvertResultBean;
import com.calbedor.advertsdk.common.request.AdvertRequestUtil;
import com.calbedor.ahcity.bean.SelectCityBean;
import com.calbedor.ahkit.ApiParams;
import com.calbedor.ahkit.BaseRequest;
import com.calbedor.ahkit.bean.ResponseBean;
import com.calbedor.usedcar.networknew.JsonParser;
import com.calbedor.ahnetwork.HttpRequest;
import com.calbedor.plugin.merge.bean.BaseListBean;
import com.calbedor.plugin.merge.utils.CityUtil;
import com.calbedor.ucfilter.FilterConfig;
import com.calbedor.usedcar.UsedCarApplication;
import com.calbedor.usedcar.advert.RequestParams;
import com.calbedor.usedcar.funcmodule.carlistview.bean.ListPositionBean;
import com.calbedor.usedcar.funcmodule.carlistview.bean.LiveItemCarBean;
import com.calbedor.usedcar.ucview.util.DensityUtils;
import com.calbedor.usedcar.uccardetail.bean.CarDetailHistory;
import com.calbedor.usedcar.uccarlist.bean.CarInfoBean;
import com.calbedor.usedcar.uccarlist.bean.CarInfoCollectionStatusBean;
import com.calbedor.usedcar.uccarlist.bean.CarInfoListBean;
import com.calbedor.usedcar.uccarlist.bean.CpcCarInfoBean;
import com.calbedor.usedcar.uccarlist.bean.RecommendCarInfoBean;
import com.calbedor.usedcar.uccarlist.bean.SearchFactBean;
import com.calbedor.usedcar.uccarlist.bean.SearchTabOrderBean;
import com.calbedor.usedcar.uccarlist.bean.VideoCarBean;
import com.calbedor.usedcar.util.SelectedCityHelper;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Holds only static helpers; it extends BaseRequest so it can use its request method and callback
 * types.
 */
public class CarListApi extends BaseRequest {
    /**
     * On a usable response, onFactList is called and then onFactResult, in that order; onFactError
     * is called on HTTP failure and also on a body without a result list, and in that case the
     * error is null.
     */
    public interface SearchFactCallback {
        void onFactList(int facttype, List<SearchFactBean.Result.Info> tabList);

        void onFactError(HttpRequest.HttpError error);

        void onFactResult(SearchFactBean.Result result);
    }

    public static final String SEARCH_FACT_URL = "https://search-api.example/phone/v55/cars/searchfact.ashx";
    public static final String CONCERN_GROUP_CARS_URL = "https://app-api.example/phone/v53/Push/GetConcernGropCars.ashx";
    public static final String SEARCH_RECOMMEND_URL = "https://service-api.example/v1/list/getsearchrecommendcars";

    private static final String SEARCH_URL_V64 = "https://search-api.example/phone/v64/cars/search.ashx";
    private static final String SEARCH_URL_V65 = "https://apps-api.example/phone/v65/cars/search.ashx";
    private static final String SIMILAR_CARS_URL = "https://service-api.example/v1/list/getsimilarcars";
    private static final String SEARCH_TAB_ORDER_URL = "https://apps-api.example/phone/v66/cars/searchtaborder.ashx";
    private static final String SMALL_VIDEO_LIST_URL = "https://service-api.example/v1/list/getsmallvideolist";
    private static final String LIVE_CARS_URL = "https://service-api.example/v1/list/getlivecars";
    private static final String WRC_HIGH_QUALITY_CARS_URL = "https://search-api.example/v1/list/getwrchighqualitycars";

    private static final String COLLECTION_URL = "https://service-api.example/v1/collection/collection";
    private static final String COLLECTION_COUNT_URL = "https://service-api.example/v1/collection/getcollectioncount";
    private static final String COLLECTION_STATUS_BY_IDS_URL = "https://service-api.example/v1/collection/getcollectionstatusbyids";

    /**
     * Province and city ids from CityUtil are always sent, while brandid and seriesid are added
     * only when non-empty. The false flag passed to signParamsOptional is the same one
     * getSearchTabOrder and getSearchFact use.
     */
    public static void getWrcHighQualityCars(Context context, String brandId, String seriesId,
                                             BaseRequest.ResponseCallback<ListPositionBean<CarInfoBean>> callback) {
        TreeMap<String, String> map = new TreeMap<>();
        map.put("pid", CityUtil.getPId(context));
        map.put("cid", CityUtil.getCId(context));
        if (!TextUtils.isEmpty(brandId)) {
            map.put("brandid", brandId);
        }
        if (!TextUtils.isEmpty(seriesId)) {
            map.put("seriesid", seriesId);
        }
        TypeToken<ResponseBean<ListPositionBean<CarInfoBean>>> type = new TypeToken<ResponseBean<ListPositionBean<CarInfoBean>>>() {
        };
        request(context, "GET", WRC_HIGH_QUALITY_CARS_URL, ApiParams.signParamsOptional(context, false, map), type, callback);
    }

    /**
     * Copies the caller's map into a new TreeMap so that normalization never changes the caller's
     * map. Unlike toSortedMap, no null key is removed, so a null key in map makes TreeMap.putAll
     * throw a NullPointerException.
     */
    public static void getSearchTabOrder(Context context, Map<String, String> map,
                                         BaseRequest.ResponseCallback<List<SearchTabOrderBean>> callback) {
        TreeMap<String, String> params = new TreeMap<>();
        params.putAll(map);
        FilterConfig.normalizeParams(params);
        TypeToken<ResponseBean<List<SearchTabOrderBean>>> type = new TypeToken<ResponseBean<List<SearchTabOrderBean>>>() {
        };
        request(context, "GET", SEARCH_TAB_ORDER_URL, ApiParams.signParamsOptional(context, false, params),
                type, callback);
    }

    /**
     * The body is parsed by hand with JsonParser instead of a TypeToken, so that the fact type and
     * tab list can be passed to the callback separately. pageIndex and pageSize overwrite any
     * paging keys already in map.
     */
    public static void getSearchFact(final Context context, Map<String, String> map, int pageSize, int pageIndex,
                                     final SearchFactCallback callback) {
        TreeMap<String, String> params = toSortedMap(map);
        FilterConfig.normalizeParams(params);
        putPageParams(params, pageIndex, pageSize);
        params.putAll(params);

        request(context, "GET", SEARCH_FACT_URL, ApiParams.signParamsOptional(context, false, params), new StringCallback() {
            @Override
            public void onSuccess(HttpRequest httpRequest, String response) {
                SearchFactBean searchFactBean = JsonParser.fromJson(response, SearchFactBean.class);
                // A response counts as usable only when the bean, its result and the result's list
                // are all non-null; an empty list still counts as usable.
                if (searchFactBean != null && searchFactBean.getResult() != null && searchFactBean.getResult().getList() != null) {
                    int facttype = searchFactBean.getResult().getFacttype();
                    List<SearchFactBean.Result.Info> tabList = searchFactBean.getResult().getList();
                    if (callback != null) {
                        callback.onFactList(facttype, tabList);
                        callback.onFactResult(searchFactBean.getResult());
                    }

                } else {
                    // Sends a bad body through the same failure path as a network error, so the
                    // caller gets onFactError with a null error.
                    onFailure(null, null);
                }
            }

            @Override
            public void onFailure(HttpRequest httpRequest, HttpRequest.HttpError error) {
                if (callback != null) {
                    callback.onFactError(error);
                }
            }
        });
    }

    /**
     * 根据最近浏览的车源获取推荐车源
     */
    public static void getSearchRecommendCars(Context context, ResponseCallback<List<CarInfoBean>> callback) {
        // Sends the ids of at most the first three history entries, skipping null entries and id
        // 0. The cap counts the skipped entries too: history ids 11, 0, 22, 33 check only indices
        // 0 to 2 and send "11,22". When no id qualifies, carids is left out, and the request is
        // still sent.
        TreeMap<String, String> params = new TreeMap<>();
        ArrayList<CarDetailHistory> carHistory = CarHistoryManager.getHistory();
        if (carHistory != null) {
            StringBuilder carids = new StringBuilder();
            int size = carHistory.size();
            for (int i = 0; i < size; i++) {
                // Stops once indices 0, 1 and 2 have been checked.
                if (i > 2) {
                    break;
                }
                CarDetailHistory carDetailHistory = carHistory.get(i);
                if (carDetailHistory != null && carDetailHistory.getCarId() != 0) {
                    carids.append(carHistory.get(i).getCarId());
                    carids.append(",");
                }
            }
            String carIdsStr = carids.toString();
            // Drops the trailing comma that the loop appends after every id, for example "11,22,"
            // becomes "11,22".
            if (!TextUtils.isEmpty(carIdsStr) && carIdsStr.endsWith(",")) {
                carIdsStr = carIdsStr.substring(0, carIdsStr.length() - 1);
            }
            if (!TextUtils.isEmpty(carIdsStr)) {
                params.put("carids", carIdsStr);
            }
        }

        TypeToken<ResponseBean<List<CarInfoBean>>> type = new TypeToken<ResponseBean<List<CarInfoBean>>>() {
        };
        request(context, "GET", SEARCH_RECOMMEND_URL, ApiParams.signParamsOptional(context, true, params), type, callback);
    }

    /**
     * Changes the caller's map: it removes a null key and a literal "null" key. Then it returns a
     * new TreeMap, so later additions such as paging never reach the caller's map. Example:
     * {brand=1, "null"=x} gives {brand=1}. A null map argument throws a NullPointerException.
     */
    private static TreeMap<String, String> toSortedMap(Map<String, String> map) {
        // A TreeMap with natural ordering throws a NullPointerException on remove(null), so the
        // null key is removed only from other map types.
        if (!(map instanceof TreeMap)) {
            map.remove(null);
        }
        map.remove("null");
        TreeMap<String, String> sortedMap = new TreeMap<>();
        sortedMap.putAll(map);
        return sortedMap;
    }

    /**
     * Uses the V65 search URL without cpcnum. Only CPC cards are spliced into the result: no
     * recommend card is added and no query id is set.
     */
    public static void searchCars(final Context context, Map<String, String> map, int pageSize, int pageIndex,
                                  final BaseRequest.ResponseCallback<CarInfoListBean> callback) {
        TreeMap<String, String> params = toSortedMap(map);
        FilterConfig.normalizeParams(params);
        putPageParams(params, pageIndex, pageSize);

        TypeToken<ResponseBean<CarInfoListBean>> type = new TypeToken<ResponseBean<CarInfoListBean>>() {
        };

        request(context, "GET", SEARCH_URL_V65, ApiParams.signParamsOptional(context, true, params), type, new ResponseCallback<CarInfoListBean>() {
            @Override
            public void onSuccess(HttpRequest httpRequest, ResponseBean<CarInfoListBean> resp) {
                // The response is changed in place before the caller sees it, so the caller's car
                // list already contains the CPC items.
                insertCpcAds(context, resp);

                if (callback != null) {
                    callback.onSuccess(httpRequest, resp);
                }
            }

            @Override
            public void onFailure(HttpRequest httpRequest, HttpRequest.HttpError httpError) {
                if (callback != null) {
                    callback.onFailure(httpRequest, httpError);
                }
            }
        });
    }


    /**
     * Same as searchCarsWithQueryId with the extra request parameters turned on.
     */
    public static void searchCarsWithCpc(final Context context, Map<String, String> map, int pageSize, int pageIndex,
                                         int cpcnum, final BaseRequest.ResponseCallback<CarInfoListBean> callback) {
        searchCarsWithQueryId(context, map, pageSize, pageIndex, cpcnum, true, callback);
    }

    /**
     * One value for the whole process. It changes on every page-1 search from any caller, and each
     * later successful searchCarsWithQueryId response takes whatever value it holds when that
     * response arrives.
     */
    private static String lastQueryId;

    /**
     * A page-1 call first starts a new query id from the current time. A successful response then
     * has its CPC cards inserted, then its recommend card, then the query id set. Because of this
     * order, recommendposition is an index into a list that already contains the CPC cards.
     */
    public static void searchCarsWithQueryId(final Context context, Map<String, String> map, int pageSize, int pageIndex,
                                             int cpcnum, boolean requireExtraParams,
                                             final BaseRequest.ResponseCallback<CarInfoListBean> callback) {
        if (pageIndex == 1) {
            /*请求第一页时用当前时间作为queryId*/
            lastQueryId = String.valueOf(System.currentTimeMillis());
        }
        requestSearchCars(context, map, pageSize, pageIndex, cpcnum, requireExtraParams, new ResponseCallback<CarInfoListBean>() {
            @Override
            public void onSuccess(HttpRequest httpRequest, ResponseBean<CarInfoListBean> resp) {
                insertCpcAds(context, resp);
                insertRecommendCard(resp);

                // The id is set only on successful results; a failed or empty result goes to the
                // callback unchanged.
                if (resp != null && resp.isSuccess() && resp.result != null) {
                    resp.result.query_id = lastQueryId;
                }
                if (callback != null) {
                    callback.onSuccess(httpRequest, resp);
                }
            }

            @Override
            public void onFailure(HttpRequest httpRequest, HttpRequest.HttpError httpError) {
                if (callback != null) {
                    callback.onFailure(httpRequest, httpError);
                }
            }
        });
    }

    /**
     * Adds cpcnum and, when requireExtraParams is set, RequestParams' extra parameters, then calls
     * the V64 search URL. Called directly, it returns the raw response with CPC and recommend
     * items still only in their own lists.
     */
    public static void requestSearchCars(Context context, Map<String, String> map, int pageSize, int pageIndex,
                                         int cpcnum, boolean requireExtraParams,
                                         final BaseRequest.ResponseCallback<CarInfoListBean> callback) {
        TreeMap<String, String> params = toSortedMap(map);
        FilterConfig.normalizeParams(params);
        putPageParams(params, pageIndex, pageSize);
        params.put("cpcnum", String.valueOf(cpcnum));
        if (requireExtraParams) {
            RequestParams.addExtraParams(context, params, true);
        }

        TypeToken<ResponseBean<CarInfoListBean>> type = new TypeToken<ResponseBean<CarInfoListBean>>() {
        };

        request(context, "GET", SEARCH_URL_V64, ApiParams.signParamsOptional(context, true, params), type, callback);
    }

    /**
     * 请求相似列表
     */
    public static void requestSimilarCars(final Context context, Map<String, String> map, int pageSize, int pageIndex,
                                          final BaseRequest.ResponseCallback<CarInfoListBean> callback) {
        // Unlike the search methods, it skips FilterConfig.normalizeParams, so the caller's keys
        // are sent as they are, apart from the toSortedMap cleanup and paging. CPC and recommend
        // cards are inserted, but no query id is set.
        TreeMap<String, String> params = toSortedMap(map);
        putPageParams(params, pageIndex, pageSize);

        TypeToken<ResponseBean<CarInfoListBean>> type = new TypeToken<ResponseBean<CarInfoListBean>>() {
        };

        request(context, "GET", SIMILAR_CARS_URL, ApiParams.signParamsOptional(context, true, params), type, new ResponseCallback<CarInfoListBean>() {
            @Override
            public void onSuccess(HttpRequest httpRequest, ResponseBean<CarInfoListBean> resp) {
                insertCpcAds(context, resp);
                insertRecommendCard(resp);
                if (callback != null) {
                    callback.onSuccess(httpRequest, resp);
                }
            }

            @Override
            public void onFailure(HttpRequest httpRequest, HttpRequest.HttpError httpError) {
                if (callback != null) {
                    callback.onFailure(httpRequest, httpError);
                }
            }
        });
    }

    // 按各 CPC 卡片的 position 插入车源列表，并上报全部 CPC 广告
    private synchronized static void insertCpcAds(Context context, ResponseBean<CarInfoListBean> resp) {
        // Any failed or empty response is left unchanged, and no ad report is sent for it.
        if (resp == null || !resp.isSuccess() || resp.result == null) {
            return;
        }
        CarInfoListBean carInfoListBean = resp.result;
        List<CarInfoBean> carInfoList = carInfoListBean.getCarList();
        List<CpcCarInfoBean> cpcCarInfoBeanList = carInfoListBean.getCpcList();
        if (cpcCarInfoBeanList == null) {
            return;
        }
        // Creates and attaches an empty car list when the server sent none, so CPC cards can still
        // be shown.
        if (carInfoList == null) {
            carInfoList = new ArrayList<>();
            carInfoListBean.setCarlist(carInfoList);
        }
        AdvertResultBean advertResultBean = new AdvertResultBean();
        List<AdvertItemBean> advertItemBeans = new ArrayList<>();
        // Items are handled in list order, and each insertion shifts the items after it. With 5
        // cars and CPC positions 2 then 4, the first card goes to index 2 and the second to index
        // 4, which now counts the first card.
        for (int i = 0; i < cpcCarInfoBeanList.size(); i++) {
            CpcCarInfoBean cpcModel = cpcCarInfoBeanList.get(i);
            if (cpcModel != null) {
                // Every non-null CPC item gets view type 101, even one that is not inserted.
                cpcModel.setViewType(101);
                int position = cpcModel.position;
                if (cpcModel.isHaveAd()) {
                    // A position past the end is appended instead. With 6 items, position 9 lands
                    // at index 6.
                    if (position <= carInfoList.size()) {
                        carInfoList.add(position, cpcModel);
                    } else {
                        carInfoList.add(carInfoList.size(), cpcModel);
                    }
                }

                // Each non-null CPC item is reported, whether or not isHaveAd let it into the
                // list.
                AdvertItemBean itemBean = cpcModel.toAdvertItem();
                advertItemBeans.add(itemBean);
            }
        }

        advertResultBean.list = advertItemBeans;
        // Sends one report for all collected items after the loop; an empty CPC list sends a
        // report with an empty list.
        AdvertRequestUtil.thirdReport(advertResultBean);
    }

    /**
     * Inserts exactly one placeholder, however many recommend items there are. The recommend data
     * stays in the result's recommend list, and the placeholder only marks where it goes.
     * Synchronized on the class together with insertCpcAds, so the two never change lists at the
     * same time.
     */
    private synchronized static void insertRecommendCard(ResponseBean<CarInfoListBean> resp) {
        if (resp == null || !resp.isSuccess() || resp.result == null) {
            return;
        }
        CarInfoListBean carInfoListBean = resp.result;
        List<CarInfoBean> carInfoList = carInfoListBean.getCarList();
        List<RecommendCarInfoBean> recCarList = carInfoListBean.getRecommendList();

        if (recCarList == null || recCarList.size() == 0) {
            return;
        }

        if (carInfoList == null) {
            carInfoList = new ArrayList<>();
            carInfoListBean.setCarlist(carInfoList);
        }
        // 推荐卡片的占位项
        CarInfoBean carInfoBean = new CarInfoBean();
        carInfoBean.setViewType(1001);

        int position = carInfoListBean.recommendposition;
        // A negative or too-large recommendposition appends at the end: with 10 items, 12 or -1
        // both give index 10.
        if (position >= 0 && position <= carInfoList.size()) {
            carInfoList.add(position, carInfoBean);
        } else {
            carInfoList.add(carInfoList.size(), carInfoBean);
        }
    }

    /**
     * Uses the city from SelectedCityHelper instead of CityUtil, and the plain signParams instead
     * of the optional variant.
     */
    public static void getLiveCars(Context context, String brandId, String seriesId,
                                   BaseRequest.ResponseCallback<LiveItemCarBean> callback) {

        TreeMap<String, String> params = new TreeMap<>();
        SelectedCityHelper.writeCityToParams(params, SelectedCityHelper.getSelectedCity(context));
        if (!TextUtils.isEmpty(brandId)) {
            params.put("brandid", brandId);
        }
        if (!TextUtils.isEmpty(seriesId)) {
            params.put("seriesid", seriesId);
        }

        TypeToken<ResponseBean<LiveItemCarBean>> type = new TypeToken<ResponseBean<LiveItemCarBean>>() {
        };
        request(context, "GET", LIVE_CARS_URL, ApiParams.signParams(context, params), type, callback);
    }

    public static void getSmallVideoList(Context context, String brandId,
                                         ResponseCallback<BaseListBean<VideoCarBean>> callback) {

        TreeMap<String, String> params = new TreeMap<>();
        SelectedCityHelper.writeCityToParams(params, SelectedCityHelper.getSelectedCity(context));
        // brandid is put as given, without the emptiness check that getLiveCars does.
        params.put("brandid", brandId);

        TypeToken<ResponseBean<BaseListBean<VideoCarBean>>> type = new TypeToken<ResponseBean<BaseListBean<VideoCarBean>>>() {
        };
        request(context, "GET", SMALL_VIDEO_LIST_URL, ApiParams.signParams(context, params), type, callback);
    }

    /**
     * Writes the source label into the given map and returns that same map.
     */
    public static HashMap<String, String> addSourceParam(CarListViewFragment.SourceEnum sourceEnum, HashMap params) {
        params.put("source", getSourceName(sourceEnum));
        return params;
    }

    /**
     * Writes into and returns the given map itself. A null map gives a new empty map with no
     * source key, and a null sourceEnum gives the same fallback label as the default branch. For
     * MAIN, SCREEN, SEARCH, WEB and SERVER_CENTER a secondsource key is added only when
     * getSecondSource is CAR_LIST_LOCAL or CAR_LIST_AROUND.
     */
    public static Map<String, String> buildSourceMap(Map<String, String> tmpParams, CarListViewFragment.SourceEnum sourceEnum, String sourceStr) {
        if (tmpParams == null) {
            return new HashMap<>();
        }
        Map<String, String> params = tmpParams;
        if (sourceEnum == null) {
            params.put("source", "其他");
            return params;
        }

        String source = "";
        String secondSource = "";
        switch (sourceEnum) {
            case MAIN:
                if (sourceEnum.getSecondSource() != null) {
                    switch (sourceEnum.getSecondSource()) {
                        case CAR_LIST_LOCAL:
                            secondSource = "买车列表-本地车源列表";
                            break;
                        case CAR_LIST_AROUND:
                            secondSource = "买车列表-周边车源列表";
                            break;
                    }
                }
                source = "默认";
                break;
            case HOME_HOT_SALES:
                // A non-empty sourceStr is appended directly after the fixed label; null or empty
                // gives the bare label.
                if (!TextUtils.isEmpty(sourceStr)) {
                    source = "首页-热销车" + sourceStr;
                } else {
                    source = "首页-热销车";
                }
                break;
            case HOME_PERSONALIZED:
                // The caller's text becomes the label unchanged, so a null sourceStr puts a null
                // source value.
                source = sourceStr;
                break;
            case HOME_MY_ATTENTION:
                source = "首页-订阅";
                break;
            case SCREEN:
                if (sourceEnum.getSecondSource() != null) {
                    switch (sourceEnum.getSecondSource()) {
                        case CAR_LIST_LOCAL:
                            secondSource = "筛选列表-本地车源列表";
                            break;
                        case CAR_LIST_AROUND:
                            secondSource = "筛选列表-周边车源列表";
                            break;
                    }
                }
                source = "筛选";
                break;
            case SEARCH:
                if (sourceEnum.getSecondSource() != null) {
                    switch (sourceEnum.getSecondSource()) {
                        case CAR_LIST_LOCAL:
                            secondSource = "搜索列表-本地车源列表";
                            break;
                        case CAR_LIST_AROUND:
                            secondSource = "搜索列表-周边车源列表";
                            break;
                    }
                }
                source = "搜索";
                break;
            case SHOP_COLLECTION:
                source = "店铺页";
                break;
            case GUESS:
                source = "猜你喜欢";
                break;
            case COLLECT:
                source = "收藏";
                break;
            case WEB:
                // Only null falls back to "web"; an empty sourceStr stays empty.
                if (sourceStr == null) {
                    sourceStr = "web";
                }
                if (sourceEnum.getSecondSource() != null) {
                    switch (sourceEnum.getSecondSource()) {
                        case CAR_LIST_LOCAL:
                            secondSource = "scheme列表-本地车源列表";
                            break;
                        case CAR_LIST_AROUND:
                            secondSource = "scheme列表-周边车源列表";
                            break;
                    }
                }

                source = sourceStr;

                break;
            case PUSH:
                source = "推送";
                break;
            case SAME:
                source = "详情页推荐";
                break;
            case CONCERNPUSH:
                source = "订阅即时推送";
                break;
            case SUBSCRIBE:
                source = "我的-订阅";
                break;
            case BROWSECARS:
                source = "我的-浏览记录";
                break;
            case BROWSECARS_CAR_LIST:
                source = "浏览历史-足迹";
                break;
            case ORDERRECODE:
                source = "订单记录";
                break;
            case GUESS_LIKE_MORE:
                source = "猜你喜欢-更多";
                break;
            case SERVER_CENTER:
                if (sourceEnum.getSecondSource() != null) {
                    switch (sourceEnum.getSecondSource()) {
                        case CAR_LIST_LOCAL:
                            secondSource = "scheme列表-本地车源列表";
                            break;
                        case CAR_LIST_AROUND:
                            secondSource = "scheme列表-周边车源列表";
                            break;
                    }
                }
                // Like WEB, the label is sourceStr, but here there is no fallback for null.
                source = sourceStr;
                break;
            case WEB_BIGBRAND_RECOMMEND_SALECAR:
                source = "个性化专题-非常大牌-在售车推荐";
                break;
            default:
                source = "其他";
                break;
        }

        params.put("source", source);
        // An existing secondsource key in the map is left alone when no second source applies.
        if (!TextUtils.isEmpty(secondSource)) {
            params.put("secondsource", secondSource);
        }

        return params;
    }

    /**
     * Passes an empty sourceStr, so for HOME_PERSONALIZED and WEB the returned name is an empty
     * string, not "web".
     */
    public static String getSourceName(CarListViewFragment.SourceEnum sourceEnum) {
        return getSourceName(sourceEnum, "");
    }

    public static String getSourceName(CarListViewFragment.SourceEnum sourceEnum, String source) {
        // Builds a throwaway map only to read its source value; any second source is dropped.
        return buildSourceMap(new HashMap<String, String>(), sourceEnum, source).get("source");
    }

    private static String getSecondSourceName(CarListViewFragment.SourceEnum.SecondSource secondSource) {
        if (secondSource != null) {
            switch (secondSource) {
                case CAR_LIST_LOCAL:
                    return "scheme列表-本地车源列表";
                case CAR_LIST_AROUND:
                    return "scheme列表-周边车源列表";
            }
        }

        return "";
    }

    /**
     * True only when the rental city list is non-empty, a selected city exists, and its id is in
     * that list.
     */
    public static boolean isInSelectedCity() {
        List<Integer> citys = SelectedCityHelper.getRentalCities();
        if (citys == null || citys.size() == 0) {
            return false;
        }
        SelectCityBean selectedCityBean = SelectedCityHelper.getSelectedCity(UsedCarApplication.getApp());
        if (selectedCityBean == null) {
            return false;
        }
        // The int cast makes the boxed value an Integer, like the list's elements, so contains
        // compares like with like.
        if (citys.contains((int) selectedCityBean.getCI())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Overwrites any pageindex or pagesize already in params, so the method arguments always win.
     */
    public static void putPageParams(Map<String, String> params, int pageIndex, int pageSize) {
        params.put(PAGE_INDEX_PARAM, String.valueOf(pageIndex));
        params.put(PAGE_SIZE_PARAM, String.valueOf(pageSize));
    }

    private static final String PAGE_INDEX_PARAM = "pageindex";
    private static final String PAGE_SIZE_PARAM = "pagesize";

    /**
     * With a null context it returns before any request, and the callback is never called. Sent as
     * POST, unlike the other calls here.
     */
    public static void collectCar(Context context, String action, long carId, String ids, ResponseCallback<Object> callback) {
        if (context == null) {
            return;
        }

        TreeMap<String, String> params = new TreeMap<>();
        params.put("action", action);
        params.put("infoid", String.valueOf(carId));
        params.put("ids", ids);

        TypeToken<ResponseBean<Object>> type = new TypeToken<ResponseBean<Object>>() {
        };
        request(context, "POST", COLLECTION_URL, ApiParams.signParams(context, params), type, callback);
    }

    /**
     * Sends a signed request with no parameters of its own; a null context returns without calling
     * the callback.
     */
    public static void getCollectionCount(Context context, ResponseCallback<Integer> callback) {
        if (context == null) {
            return;
        }

        TreeMap<String, String> params = new TreeMap<>();
        TypeToken<ResponseBean<Integer>> type = new TypeToken<ResponseBean<Integer>>() {
        };
        request(context, "GET", COLLECTION_COUNT_URL, ApiParams.signParams(context, params), type, callback);
    }

    /**
     * toSortedMap removes null and "null" keys from the caller's params map. The lastdate value is
     * added after the copy, so it may be null, and paging added after it overwrites any paging
     * keys.
     */
    public static void getConcernGroupCars(Context context, int pageSize, int pageIndex, Map<String, String> params,
                                           String lastDate, final ResponseCallback<CarInfoListBean> callback) {
        if (context == null) {
            return;
        }

        TreeMap<String, String> map = toSortedMap(params);
        map.put("lastdate", lastDate);
        putPageParams(map, pageIndex, pageSize);
        TypeToken<ResponseBean<CarInfoListBean>> type = new TypeToken<ResponseBean<CarInfoListBean>>() {
        };
        request(context, "GET", CONCERN_GROUP_CARS_URL, ApiParams.signParams(context, map), type, callback);
    }

    /**
     * Sends the ids of cars whose carid is above 0, comma-separated; ids 5, -1 and 7 give "5,7".
     * An empty input or no valid id returns before any request, and the callback is not called.
     */
    public static void checkCollectionStatus(Context context, List<? extends CarInfoBean> carInfoBeans, ResultCallback<Boolean> callback) {
        if (carInfoBeans == null || carInfoBeans.isEmpty()) {
            return;
        }
        StringBuilder ids_str = new StringBuilder();
        for (int i = 0, size = carInfoBeans.size(); i < size; i++) {
            CarInfoBean car = carInfoBeans.get(i);
            if (car != null && car.carid > 0) {
                ids_str.append(carInfoBeans.get(i).carid);
                ids_str.append(',');
            }
        }
        String ids = ids_str.toString();
        // Trims the comma after the last id, for example "5," becomes "5".
        if (ids.length() > 1) {
            ids = ids.substring(0, ids.length() - 1);
        }
        if (DensityUtils.isEmpty(ids)) {
            return;
        }
        TreeMap<String, String> params = new TreeMap<>();
        params.put("infoids", ids);
        TypeToken<ResponseBean<BaseListBean<CarInfoCollectionStatusBean>>> type = new TypeToken<ResponseBean<BaseListBean<CarInfoCollectionStatusBean>>>() {
        };

        request(context, "GET", COLLECTION_STATUS_BY_IDS_URL, ApiParams.signParams(context, params),
                type, new ResponseCallback<BaseListBean<CarInfoCollectionStatusBean>>() {
                    @Override
                    public void onSuccess(HttpRequest request, ResponseBean<BaseListBean<CarInfoCollectionStatusBean>> response) {
                        // Reports true only for a successful response with a non-empty list; a
                        // success with an empty list reports false.
                        boolean suc = true;
                        if (response != null && response.isSuccess() && DensityUtils.isNotEmpty(response.result) &&
                                DensityUtils.isNotEmpty(response.result.list)) {
                            for (CarInfoCollectionStatusBean status : response.result.list) {
                                // Skips null entries and ids below 1. Status 1 marks the car
                                // collected, status 0 clears it, and other values change nothing.
                                if (status == null || status.infoid < 1) {
                                    continue;
                                }
                                if (status.status == 1) {
                                    CarCollectHelper.addCollect(status.infoid);
                                } else if (status.status == 0) {
                                    CarCollectHelper.removeCollect(status.infoid);
                                }
                            }
                        } else {
                            suc = false;
                        }
                        if (callback != null) {
                            callback.onResult(suc);
                        }
                    }

                    @Override
                    public void onFailure(HttpRequest request, HttpRequest.HttpError error) {
                        if (callback != null) {
                            callback.onResult(false);
                        }
                    }
                });
    }

    /**
     * Single-result callback used by checkCollectionStatus to pass its boolean outcome.
     */
    public interface ResultCallback<T> {
        void onResult(T t);
    }
}
