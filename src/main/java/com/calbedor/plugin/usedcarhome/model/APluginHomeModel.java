/*
 * Builds the network requests for a set of location-based home-page sections, plus a few built-in
 * defaults. Each request method fills a TreeMap of query parameters, usually adding city keys
 * through addCityParams and sometimes coordinates or a device id. It then hands the map, an
 * endpoint path, a Gson TypeToken for the expected ResponseBean shape and a callback to the
 * inherited request method. City ids come from CityUtil and coordinates from AHLocationCache, and
 * subclasses can override those getters to change every request at once. initOnlineConfig and
 * initRecommendseries also store their results through OnlineConfigUtil. Two JSON constants hold
 * default content, and getFindcarentryDefault fills one with the current city's name.
 */
package com.calbedor.plugin.usedcarhome.model;

import android.content.Context;
import android.text.TextUtils;

import com.calbedor.advertsdk.common.bean.AdvertResultBean;
import com.calbedor.business.devicetools.AHDeviceUtils;
import com.calbedor.location.util.AHLocationCache;
import com.calbedor.mainlib.common.user.User;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.net.error.AHError;
import com.calbedor.ahkit.utils.NetworkUtil;
import com.calbedor.plugin.usedcarhome.bean.BaseListBean;
import com.calbedor.plugin.merge.bean.BusinessEntryBean;
import com.calbedor.plugin.usedcarhome.bean.CXLMBean;
import com.calbedor.plugin.usedcarhome.bean.HotMarketBean;
import com.calbedor.plugin.usedcarhome.bean.HotShopBean;
import com.calbedor.plugin.usedcarhome.bean.LeaderBoardBean;
import com.calbedor.plugin.usedcarhome.bean.LeaderBoardTabBean;
import com.calbedor.plugin.usedcarhome.bean.OnLineConfigResultBean;
import com.calbedor.plugin.usedcarhome.bean.OperationBean;
import com.calbedor.plugin.usedcarhome.bean.PlaceholderBean;
import com.calbedor.plugin.usedcarhome.bean.PreemptivePurchaseBean;
import com.calbedor.plugin.usedcarhome.bean.QuickGetCarBean;
import com.calbedor.plugin.usedcarhome.bean.RecommendSeriesBean;
import com.calbedor.plugin.usedcarhome.bean.ResponseBean;
import com.calbedor.plugin.merge.bean.UCAdItemBean;
import com.calbedor.plugin.usedcarhome.bean.WonderfulVideoBean;
import com.calbedor.plugin.merge.model.cache.CacheUrlBean;
import com.calbedor.plugin.usedcarhome.utils.CityUtil;
import com.calbedor.plugin.usedcarhome.utils.UCJsonParse;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * Abstract base with no abstract methods. Subclasses change its behaviour mainly by overriding the
 * city and location getters that addCityParams and the request builders call.
 */
public abstract class APluginHomeModel extends PluginBaseModel {

    /**
     * Each endpoint URL is joined onto SERVER_ADRESS_APP from the base class once, when the class
     * is initialized. Each path carries its own version segment, so moving one endpoint to a new
     * version touches only its constant.
     */
    protected static String GET_URL_GETFINDCARENTRY =
            SERVER_ADRESS_APP + "/public/v4/getfindcarentry";
    protected static String GET_URL_ACTIVITY_DIALOG =
            SERVER_ADRESS_APP + "/public/v1/gettopic";
    protected static String GET_URL_WONDERFUL_VIDEO =
            SERVER_ADRESS_APP + "/public/v4/getvideos";//精彩视频
    protected static String GET_URL_BANNER =
            SERVER_ADRESS_APP + "/public/v1/gettopfocusimage";//banner
    protected static String GET_URL_HOTSHOP =
            SERVER_ADRESS_APP + "/public/v5/getrecommenddealer";//热门商家
    /**
     * Used by initOnlineConfig, which also saves the returned config.
     */
    protected static String GET_URL_ONLINECONFIG =
            SERVER_ADRESS_APP + "/public/v3/getonlineconfig";
    /**
     * Used by requestCacheTimesConfig, the only request here sent with an empty parameter map.
     */
    protected static String GET_URL_CACHETIMECONFIG =
            SERVER_ADRESS_APP + "/public/v1/getcachetimeconfig";
    protected static String GET_URL_GETHOTSELLUSEDCARORDERLIST =
            SERVER_ADRESS_APP + "/public/v4/gethotsellusedcarorderlist";
    protected static String GET_URL_GETHOTSELLUSEDCARTABS =
            SERVER_ADRESS_APP + "/public/v3/gethotsellusedcartabs";
    protected static String GET_URL_GETHOTMARKET =
            SERVER_ADRESS_APP + "/public/v3/gethotmarket";
    protected static String GET_URL_BUSINESS =
            SERVER_ADRESS_APP + "/public/v4/getbusinessmodulars";
    protected static String GET_URL_GETRENTALCARLIST =
            SERVER_ADRESS_APP + "/public/v2/getrentalcarlist";
    protected static String GET_URL_OPERATION =
            SERVER_ADRESS_APP + "/public/v1/getoperat";
    protected static String GET_URL_RECOMMENDSERIES =
            SERVER_ADRESS_APP + "/public/v1/getrecommendseries";
    protected static String GET_URL_CXLM =
            SERVER_ADRESS_APP + "/public/v2/getlianmengcars";
    /**
     * Default business-entry payload written as a full response envelope (returncode, message,
     * result). The result array has nine entries, each with title, iconurl and linkurl. Unlike
     * findcarentryDefault, no method in this class substitutes the city into it.
     */
    public static String DEFAULT_BUSINESS_ENTRY = "{\"returncode\":0,\"message\":\"成功\",\"result\":[{\"title\":\"我要买车\",\"iconurl\":\"https://x.car-images.example/2scimg/app/20190515/c_woyaomaiche_new.png\",\"linkurl\":\"usedcar://scheme.usedcar-market.example/rnhomegobuycar\"},{\"title\":\"我要卖车\",\"iconurl\":\"https://x.car-images.example/2scimg/app/20190515/c_woyaochushou.png\",\"linkurl\":\"usedcar://scheme.usedcar-market.example/web?param=%7B%22url%22%3A%22https%3A%2F%2Fm.usedcar-market.example%2Fuser%2Fapp%2Fcar%2Fadd%2Fp2%2F%3Fpid%3D110000%26cid%3D110100%26leadssources%3D2%26sourcetwo%3D4%26sourcethree%3D354%26sourcename%3D2sc%26pvareaid%3D108382%22%7D\"},{\"title\":\"卖车估价\",\"iconurl\":\"https://x.car-images.example/2scimg/app/20190515/c_aicheguzhi.png\",\"linkurl\":\"usedcar://scheme.usedcar-market.example/web?param=%7B%22url%22%3A%22https%3A%2F%2Fm.usedcar-market.example%2Fpinggu%2F%3Ffromtype%3D1%26hideheadfoot%3D1%26buymark%3Duaha10043%26sellmark%3Duaha10044%26pvareaid%3D103107%26pid%3D110000%26cid%3D110100%22%7D\"},{\"title\":\"分期购车\",\"iconurl\":\"https://x.car-images.example/2scimg/app/20190515/c_fenqigouche.png\",\"linkurl\":\"usedcar://scheme.usedcar-market.example/rnhomegobuycar?param=%7B%22isloan%22%3A%221%22%7D\"},{\"title\":\"12·12\",\"iconurl\":\"https://x.car-images.example/2scimg/app/20190515/double12_icon_72_4.png\",\"linkurl\":\"usedcar://scheme.usedcar-market.example/web?param=%7B%22url%22%3A%22https%3A%2F%2Ftopicm.usedcar-market.example%2F1212%2F2019%2F110100.html%3Fpvareaid%3D109269%22%7D\"},{\"title\":\"视频看车\",\"iconurl\":\"https://x.car-images.example/2scimg/app/20190515/double12_icon_72_5.png\",\"linkurl\":\"usedcar://scheme.usedcar-market.example/rnhomegobuycar?param=%7B%22isvideo%22%3A%221%22%7D\"},{\"title\":\"一成购新车\",\"iconurl\":\"https://x.car-images.example/2scimg/app/20190515/double12_icon_72_6.png\",\"linkurl\":\"usedcar://scheme.usedcar-market.example/web?param=%7B%22url%22%3A%22https%3A%2F%2Fm.usedcar-market.example%2Ffinancial%2Fqiangxian%2Fbeijing%2F%3Fpvareaid%3D108505%22%7D\"},{\"title\":\"限时特惠\",\"iconurl\":\"https://x.car-images.example/2scimg/app/20190515/double12_icon_72_7.png\",\"linkurl\":\"usedcar://scheme.usedcar-market.example/web?param=%7B%22url%22%3A%22https%3A%2F%2Fm.usedcar-market.example%2Ftopic%2Fsecondkill%2F110000%2F110100%2Findex.html%3Fpvareaid%3D108011%22%7D\"},{\"title\":\"查看全部\",\"iconurl\":\"https://x.car-images.example/2scimg/app/20190515/double12_icon_72_8.png\",\"linkurl\":\"usedcar://rninsidebrowser?url=rn%3A%2F%2FUsedCar_HomeFuc%2FUsedCar_HomeFuc%3FselectCity%3D%257B%2522citys%2522%253A%257B%2522name%2522%253A%2522%2522%252C%2522id%2522%253A%2522110100%2522%257D%252C%2522provinces%2522%253A%257B%2522name%2522%253A%2522%2522%252C%2522id%2522%253A%2522110000%2522%257D%257D\"}]}";

    /**
     * Adds the location keys that every sending request here uses except requestCacheTimesConfig.
     * A null map or null context turns the call into a no-op rather than an exception.
     */
    protected void addCityParams(Context mContext, TreeMap<String, String> params) {
        if (params != null && mContext != null) {
            String cid = getCid(mContext);
            // Each key is put only when its getter returns a non-empty string. If getCid returns
            // null or "", cid is left out entirely and only pid is sent, when pid is present.
            if (!TextUtils.isEmpty(cid)) {
                params.put("cid", cid);
            }
            String pid = getPid(mContext);
            if (!TextUtils.isEmpty(pid)) {
                params.put("pid", pid);
            }
            // getAreaid returns null in this class, so areaid reaches the map only when a subclass
            // overrides it. An existing areaid key in the map would be overwritten.
            String areaid = getAreaid(mContext);
            if (!TextUtils.isEmpty(areaid)) {
                params.put("areaid", areaid);
            }
        }
    }

    /**
     * Override hook; the base value null makes addCityParams skip the areaid key.
     */
    public String getAreaid(Context mContext) {
        return null;
    }

    /**
     * pid here and cid below are delegated to CityUtil. Overriding either changes the value every
     * addCityParams caller sends.
     */
    public String getPid(Context mContext) {
        return CityUtil.getPId(mContext);
    }

    public String getCid(Context mContext) {
        return CityUtil.getCId(mContext);
    }

    /**
     * Coordinates are read from the shared location cache each time a request is built, not once.
     * They are sent as lat and lng by requestHotShopData and requestHotMarket.
     */
    public String getCurrentLongitude() {
        return AHLocationCache.getInstance().getCurrentLongitude();
    }

    public String getCurrentLatitude() {
        return AHLocationCache.getInstance().getCurrentLatitude();
    }

    /**
     * Fetches online configuration for the current city. A non-empty result is saved through
     * OnlineConfigUtil, and then the response or error is passed to the optional callback.
     */
    public void initOnlineConfig(final Context context, final OnModelRequestCallback<OnLineConfigResultBean> callback) {
        // With a null context nothing is sent and the callback is never invoked, so a caller must
        // not wait for a result in that case.
        if (null == context) {
            return;
        }
        // TreeMap keeps parameter keys sorted by name, whatever order they are put in.
        TreeMap<String, String> mPostMap = new TreeMap<>();
        addCityParams(context, mPostMap);
        request(GET_URL_ONLINECONFIG,
                0,
                mPostMap, new TypeToken<ResponseBean<OnLineConfigResultBean>>() {
                }, new OnModelRequestCallback<OnLineConfigResultBean>() {
                    @Override
                    public void onSuccess(ResponseBean<OnLineConfigResultBean> bean) {
                        // Saving needs a non-null, non-empty response. The callback still receives
                        // the bean on every success, even a null or empty one, so it must check
                        // the bean itself.
                        if (bean != null && !bean.isEmptyResult()) {
                            OnlineConfigUtil.save(context, bean.result);
                        }
                        if (null != callback) {
                            callback.onSuccess(bean);
                        }
                    }

                    // A failure skips the save and only passes the error on.
                    @Override
                    public void onFailure(AHError error) {
                        if (null != callback) {
                            callback.onFailure(error);
                        }
                    }
                });
    }

    /**
     * Fetches the cache-time rules as a list of CacheUrlBean and hands them straight to the
     * callback without storing them. Like initOnlineConfig, it returns silently with no callback
     * when context is null.
     */
    public void requestCacheTimesConfig(final Context context, final OnModelRequestCallback<List<CacheUrlBean>> callback) {
        if (null == context) {
            return;
        }
        // No city keys are added for this endpoint, so the map goes out empty.
        TreeMap<String, String> mPostMap = new TreeMap<>();
        request(GET_URL_CACHETIMECONFIG,
                0,
                mPostMap, new TypeToken<ResponseBean<List<CacheUrlBean>>>() {
                }, callback);
    }

    /**
     * Requests the business-entry modules for the current city, adding the member id when a user
     * is logged in.
     */
    public void requestBusiness(Context mContext, OnModelRequestCallback<List<BusinessEntryBean>> callback) {
        TreeMap<String, String> params = new TreeMap<>();
        addCityParams(mContext, params);
        User loginUser = UserHelper.getUser();
        // memberid is added only when UserHelper returns a user. The "" + prefix turns whatever
        // getUserId returns into its string form.
        if (null != loginUser) {
            params.put("memberid", "" + loginUser.getUserId());
        }
        request(GET_URL_BUSINESS,
                0,
                params, new TypeToken<ResponseBean<List<BusinessEntryBean>>>() {
                }, callback);
    }

    /**
     * Sends the city keys plus the device id under the key deviceid, and parses a list of
     * CXLMBean.
     */
    public void requestCXLMData(Context mContext, OnModelRequestCallback<BaseListBean<CXLMBean>> callback) {
        TreeMap<String, String> params = new TreeMap<>();
        addCityParams(mContext, params);
        params.put("deviceid", AHDeviceUtils.getDeviceId(mContext));
        request(GET_URL_CXLM,
                0,
                params, new TypeToken<ResponseBean<BaseListBean<CXLMBean>>>() {
                }, callback);
    }

    /**
     * 热门商家
     */
    public void requestHotShopData(Context context, OnModelRequestCallback<BaseListBean<HotShopBean>> callback) {
        // City keys go in before the coordinates. The order does not change the map's contents or
        // key order, because TreeMap sorts by key.
        TreeMap<String, String> params = new TreeMap<>();
        addCityParams(context, params);
        // Unlike the city keys, lat and lng are put without an emptiness check, so whatever the
        // location cache returns, null included, goes into the map.
        params.put("lat", getCurrentLatitude());
        params.put("lng", getCurrentLongitude());
        request(GET_URL_HOTSHOP,
                0,
                params, new TypeToken<ResponseBean<BaseListBean<HotShopBean>>>() {
                }, callback);
    }

    /**
     * 合作平台
     */
    public void requestCooperationPlatform(Context context, OnModelRequestCallback<AdvertResultBean> callback) {
    }

    /**
     * 品牌授权
     */
    public void requestBrandAuth(Context context, OnModelRequestCallback<AdvertResultBean> callback) {
    }

    /**
     * banner图
     */
    public void requestBanner(Context mContext, OnModelRequestCallback<ArrayList<UCAdItemBean>> callback) {
        // Banner request carrying the city keys and a fixed count.
        TreeMap<String, String> params = new TreeMap<>();
        addCityParams(mContext, params);
        // The requested banner count is fixed at "5"; change this string to ask for a different
        // number.
        params.put("count", "5");
        request(GET_URL_BANNER,
                0,
                params, new TypeToken<ResponseBean<ArrayList<UCAdItemBean>>>() {
                }, callback);
    }

    /**
     * 活动弹窗
     */
    public void requestActivityDialog(Context mContext, OnModelRequestCallback<PlaceholderBean> callback) {
        TreeMap<String, String> params = new TreeMap<>();
        addCityParams(mContext, params);
        request(GET_URL_ACTIVITY_DIALOG,
                0,
                params, new TypeToken<ResponseBean<PlaceholderBean>>() {
                }, callback);
    }

    /**
     * 找车入口接口
     */
    public void requestGetFindcarentry
    (Context mContext, OnModelRequestCallback<QuickGetCarBean> callback) {
        // Fetches live find-car entry data. getFindcarentryDefault below builds a local equivalent
        // from findcarentryDefault.
        TreeMap<String, String> params = new TreeMap<>();
        addCityParams(mContext, params);
        request(GET_URL_GETFINDCARENTRY,
                0,
                params, new TypeToken<ResponseBean<QuickGetCarBean>>() {
                }, callback);
    }

    /**
     * Builds the find-car entry from embedded JSON instead of the network, parsing it again on
     * every call.
     */
    public QuickGetCarBean getFindcarentryDefault(Context mContext) {
        // String.replace swaps every occurrence of the literal "china" for the city name from
        // CityUtil.getCityNamePy before parsing. For a city name "shanghai", each link's
        // "%2Fchina%2F" segment becomes "%2Fshanghai%2F".
        return UCJsonParse.fromJson(findcarentryDefault.replace("china", CityUtil.getCityNamePy(mContext)), QuickGetCarBean.class);
    }

    /**
     * 精彩视频接口
     */
    public void requestWonderfulVideos(Context mContext, int pageIndex, int sort, OnModelRequestCallback<BaseListBean<WonderfulVideoBean>> callback) {
        // Paged video request. pageindex and sort come from the caller unchanged, while pagesize
        // is always "24".
        TreeMap<String, String> params = new TreeMap<>();
        params.put("pageindex", String.valueOf(pageIndex));
        params.put("pagesize", "24");
        params.put("sort", String.valueOf(sort));

        // netmode is the network type in lower case, so a type "WIFI" is sent as "wifi". A null or
        // empty type is sent as the literal "unknow".
        String networkMode = NetworkUtil.getNetworkType(mContext);
        params.put("netmode",
                !TextUtils.isEmpty(networkMode) ? networkMode.toLowerCase() : "unknow");
        // The device id goes under the key imei here, while requestCXLMData, requestLeaderBoard
        // and initRecommendseries send it as deviceid.
        params.put("imei", AHDeviceUtils.getDeviceId(mContext));
        // City keys are added last; none share a name with the keys above, so nothing is
        // overwritten.
        addCityParams(mContext, params);
        request(GET_URL_WONDERFUL_VIDEO,
                0,
                params, new TypeToken<ResponseBean<BaseListBean<WonderfulVideoBean>>>() {
                }, callback);
    }

    /**
     * 热销榜单标签
     */
    public void requestLeaderBoardTabs(Context mContext, OnModelRequestCallback<BaseListBean<LeaderBoardTabBean>> callback) {
        // Fetches the leaderboard tab list with city keys only.
        TreeMap<String, String> params = new TreeMap<>();
        addCityParams(mContext, params);
        request(GET_URL_GETHOTSELLUSEDCARTABS,
                0,
                params, new TypeToken<ResponseBean<BaseListBean<LeaderBoardTabBean>>>() {
                }, callback);
    }

    /**
     * 热销榜单列表
     */
    public void requestLeaderBoard(Context mContext, int topType, OnModelRequestCallback<BaseListBean<LeaderBoardBean>> callback) {
        TreeMap<String, String> params = new TreeMap<>();
        // topType is sent unchecked as a decimal string, so any int, negative included, goes to
        // the server.
        params.put("toptype", String.valueOf(topType));
        params.put("deviceid", AHDeviceUtils.getDeviceId(mContext));
        addCityParams(mContext, params);
        request(GET_URL_GETHOTSELLUSEDCARORDERLIST,
                0,
                params, new TypeToken<ResponseBean<BaseListBean<LeaderBoardBean>>>() {
                }, callback);
    }

    /**
     * 热门商圈
     */
    public void requestHotMarket(Context mContext, OnModelRequestCallback<BaseListBean<HotMarketBean>> callback) {
        // Uses the same parameter set as requestHotShopData, city keys plus lat and lng, but
        // targets the hot-market endpoint.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("lat", getCurrentLatitude());
        params.put("lng", getCurrentLongitude());
        addCityParams(mContext, params);
        request(GET_URL_GETHOTMARKET,
                0,
                params, new TypeToken<ResponseBean<BaseListBean<HotMarketBean>>>() {
                }, callback);
    }

    /**
     * 抢先购车
     */
    public void requestPreemptivePurchase(Context mContext, OnModelRequestCallback<BaseListBean<PreemptivePurchaseBean>> callback) {
        // Pairs the rental-car list endpoint with PreemptivePurchaseBean items; the TypeToken
        // alone decides how the response is parsed.
        TreeMap<String, String> params = new TreeMap<>();
        addCityParams(mContext, params);
        request(GET_URL_GETRENTALCARLIST,
                0,
                params, new TypeToken<ResponseBean<BaseListBean<PreemptivePurchaseBean>>>() {
                }, callback);
    }

    /**
     * 运营位
     */
    public void requestOperation(Context mContext, OnModelRequestCallback<BaseListBean<OperationBean>> callback) {
        // Operation-slot list for the current city, sent with city keys only.
        TreeMap<String, String> params = new TreeMap<>();
        addCityParams(mContext, params);
        request(GET_URL_OPERATION,
                0,
                params, new TypeToken<ResponseBean<BaseListBean<OperationBean>>>() {
                }, callback);
    }

    /**
     * Refreshes the recommended series with city keys and device id. The result is stored through
     * OnlineConfigUtil, and no caller is notified of success or failure.
     */
    public void initRecommendseries(final Context mContext) {
        TreeMap<String, String> params = new TreeMap<>();
        addCityParams(mContext, params);
        params.put("deviceid", AHDeviceUtils.getDeviceId(mContext));
        request(GET_URL_RECOMMENDSERIES,
                0,
                params, new TypeToken<ResponseBean<BaseListBean<RecommendSeriesBean>>>() {
                }, new OnModelRequestCallback<BaseListBean<RecommendSeriesBean>>() {
                    @Override
                    public void onSuccess(ResponseBean<BaseListBean<RecommendSeriesBean>> bean) {
                        // The checks run left to right and stop at the first false one.
                        // result.list is therefore read only for a non-null bean whose
                        // isEmptyResult() is false, and a null list stores nothing.
                        if (bean != null && !bean.isEmptyResult() && bean.result.list != null) {
                            OnlineConfigUtil.saveRecommendSeries(mContext, bean.result.list);
                        }
                    }

                    // Errors are ignored here and nothing is saved.
                    @Override
                    public void onFailure(AHError error) {
                    }
                });
    }

    /**
     * Builds the buy-car page URL by putting the CityUtil.getCityNamePy value into the single %s
     * of the format string. All other query parameters stay fixed.
     */
    public String getNationalBuyCarUrl(Context mContext) {
        return String.format("https://m.usedcar-market.example/app/%s/a0_0ms60dgscncgpiltocsp1exx0q0/?sourcename=mainapp&safe=1&pvareaid=108724", CityUtil.getCityNamePy(mContext));
    }

    /**
     * Default find-car entry body with hotbrand, range and thirdline arrays of five items each.
     * Every link contains the segment "china", which getFindcarentryDefault replaces with the
     * current city. A new link must keep that segment to be localized.
     */
    private static final String findcarentryDefault = "{\"hotbrand\":[{\"title\":\"宝马\",\"url\":\"autohome://insidebrowser?url=https%3A%2F%2Fm.usedcar-market.example%2Fapp%2Fchina%2Fbaoma%2F%3Fsourcename%3Dmainapp%26safe%3D1%26pvareaid%3D108427\",\"logourl\":\"https://car3.car-images.example/cardfs/series/g26/M0B/AF/DD/100x100_f40_autohomecar__wKgHHVs9uuSAdz-2AAAtY7ZwY3U416.png\"},{\"title\":\"奥迪\",\"url\":\"autohome://insidebrowser?url=https%3A%2F%2Fm.usedcar-market.example%2Fapp%2Fchina%2Faodi%2F%3Fsourcename%3Dmainapp%26safe%3D1%26pvareaid%3D108427\",\"logourl\":\"https://car3.car-images.example/cardfs/series/g26/M0B/AE/B3/100x100_f40_autohomecar__wKgHEVs9u5WAV441AAAKdxZGE4U148.png\"},{\"title\":\"奔驰\",\"url\":\"autohome://insidebrowser?url=https%3A%2F%2Fm.usedcar-market.example%2Fapp%2Fchina%2Fbenchi%2F%3Fsourcename%3Dmainapp%26safe%3D1%26pvareaid%3D108427\",\"logourl\":\"https://car3.car-images.example/cardfs/series/g26/M00/AF/E7/100x100_f40_autohomecar__wKgHHVs9u6mAaY6mAAA2M840O5c440.png\"},{\"title\":\"大众\",\"url\":\"autohome://insidebrowser?url=https%3A%2F%2Fm.usedcar-market.example%2Fapp%2Fchina%2Fdazhong%2F%3Fsourcename%3Dmainapp%26safe%3D1%26pvareaid%3D108427\",\"logourl\":\"https://car3.car-images.example/cardfs/series/g29/M07/AF/BE/100x100_f40_autohomecar__wKgHJFs9vGCABLhjAAAxZhBm1OY195.png\"},{\"title\":\"丰田\",\"url\":\"autohome://insidebrowser?url=https%3A%2F%2Fm.usedcar-market.example%2Fapp%2Fchina%2Ffengtian%2F%3Fsourcename%3Dmainapp%26safe%3D1%26pvareaid%3D108427\",\"logourl\":\"https://car3.car-images.example/cardfs/series/g1/M09/D9/44/autohomecar__ChsEj1zaZh6AQGXaAABi-mDmwhY925.png\"}],\"range\":[{\"title\":\"0-5万\",\"url\":\"autohome://insidebrowser?url=https%3A%2F%2Fm.usedcar-market.example%2Fapp%2Fchina%2F0_5%2F%3Fsourcename%3Dmainapp%26safe%3D1%26pvareaid%3D106373\"},{\"title\":\"5-10万\",\"url\":\"autohome://insidebrowser?url=https%3A%2F%2Fm.usedcar-market.example%2Fapp%2Fchina%2F5_10%2F%3Fsourcename%3Dmainapp%26safe%3D1%26pvareaid%3D106374\"},{\"title\":\"10-20万\",\"url\":\"autohome://insidebrowser?url=https%3A%2F%2Fm.usedcar-market.example%2Fapp%2Fchina%2F10_20%2F%3Fsourcename%3Dmainapp%26safe%3D1%26pvareaid%3D106375\"},{\"title\":\"20-30万\",\"url\":\"autohome://insidebrowser?url=https%3A%2F%2Fm.usedcar-market.example%2Fapp%2Fchina%2F20_30%2F%3Fsourcename%3Dmainapp%26safe%3D1%26pvareaid%3D108390\"},{\"title\":\"30-50万\",\"url\":\"autohome://insidebrowser?url=https%3A%2F%2Fm.usedcar-market.example%2Fapp%2Fchina%2F30_50%2F%3Fsourcename%3Dmainapp%26safe%3D1%26pvareaid%3D108391\"}],\"thirdline\":[{\"title\":\"两厢轿车\",\"url\":\"autohome://insidebrowser?url=https%3A%2F%2Fm.usedcar-market.example%2Fapp%2Fchina%2Fa00-a0-a-b%2Fa0_0msdgs1cncgpiltocsp1exx0q0%2F%3Fpvareaid%3D108392%26isfromrnindex%3D1%26sourcename%3Dmainapp%26safe%3D1\"},{\"title\":\"三厢轿车\",\"url\":\"autohome://insidebrowser?url=https%3A%2F%2Fm.usedcar-market.example%2Fapp%2Fchina%2Fa00-a0-a-b-c-d%2Fa0_0msdgs2cncgpiltocsp1exx0q0%2F%3Fpvareaid%3D108393%26isfromrnindex%3D1%26sourcename%3Dmainapp%26safe%3D1\"},{\"title\":\"SUV\",\"url\":\"autohome://insidebrowser?url=https%3A%2F%2Fm.usedcar-market.example%2Fapp%2Fchina%2Fsuv%2F%3Fpvareaid%3D108394%26isfromrnindex%3D1%26sourcename%3Dmainapp%26safe%3D1\"},{\"title\":\"MPV\",\"url\":\"autohome://insidebrowser?url=https%3A%2F%2Fm.usedcar-market.example%2Fapp%2Fchina%2Fmpv%2F%3Fpvareaid%3D108556%26sourcename%3Dmainapp%26safe%3D1\"},{\"title\":\"查看更多\",\"url\":\"autohome://insidebrowser?url=https%3A%2F%2Fm.usedcar-market.example%2Fapp%2Fchina%2Flist%2F%3Fsourcename%3Dmainapp%26safe%3D1%26pvareaid%3D106384%26sourcename%3Dmainapp%26safe%3D1\"}]}";
}
