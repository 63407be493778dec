/*
 * Builds and sends the home screen's network requests. Most request methods fill a TreeMap of
 * query parameters, usually including the current city through addCityParams. They then hand the
 * URL, the map and a Gson TypeToken for the expected ResponseBean payload to the inherited request
 * method, which reports back through an OnModelRequestCallback. A few methods wrap the caller's
 * callback to act on the reply first: they store the online config or recommended series through
 * OnlineConfigUtil, or re-read the sell-manager reply into a typed card. City, province and
 * location are read from CityUtil and AHLocationCache each time a method runs, and two methods
 * build local values without any request.
 */
package com.calbedor.plugin.merge.model;

import android.content.Context;
import android.text.TextUtils;

import com.calbedor.advertsdk.common.bean.AdvertResultBean;
import com.calbedor.ahkit.bean.ResponseBean;
import com.calbedor.ahkit.utils.AppInfoUtil;
import com.calbedor.business.devicetools.AHDeviceUtils;
import com.calbedor.location.util.AHLocationCache;
import com.calbedor.mainlib.common.user.User;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.net.error.AHError;
import com.calbedor.plugin.merge.bean.AssessMileageYearBean;
import com.calbedor.plugin.merge.bean.BaseListBean;
import com.calbedor.plugin.merge.bean.BusinessEntryBean;
import com.calbedor.plugin.merge.bean.CXLMBean;
import com.calbedor.plugin.merge.bean.CaluationBean;
import com.calbedor.plugin.merge.bean.DevaluatedQuarterConditionBean;
import com.calbedor.plugin.merge.bean.HotMarketBean;
import com.calbedor.plugin.merge.bean.HotShopBean;
import com.calbedor.plugin.merge.bean.LeaderBoardBean;
import com.calbedor.plugin.merge.bean.LeaderBoardTabBean;
import com.calbedor.plugin.merge.bean.MyCarsrBean;
import com.calbedor.plugin.merge.bean.OnLineConfigResultBean;
import com.calbedor.plugin.merge.bean.OperationBean;
import com.calbedor.plugin.merge.bean.PlaceholderBean;
import com.calbedor.plugin.merge.bean.PreemptivePurchaseBean;
import com.calbedor.plugin.merge.bean.QuickGetCarBean;
import com.calbedor.plugin.merge.bean.RecommendSeriesBean;
import com.calbedor.plugin.merge.bean.SellCarManagerListBean;
import com.calbedor.plugin.merge.bean.SellManagerNewHasCarBean;
import com.calbedor.plugin.merge.bean.SellManagerNewNoCarBean;
import com.calbedor.plugin.merge.bean.SellManagerNewResultBean;
import com.calbedor.plugin.merge.bean.SeriesKeepRates;
import com.calbedor.plugin.merge.bean.UCAdItemBean;
import com.calbedor.plugin.merge.bean.WonderfulVideoBean;
import com.calbedor.plugin.merge.model.cache.CacheUrlBean;
import com.calbedor.plugin.merge.subsidy.MillionSubsidyBean;
import com.calbedor.plugin.merge.utils.CityUtil;
import com.calbedor.plugin.merge.utils.UCJsonParse;
import com.calbedor.ahkit.utils.NetworkUtil;
import com.calbedor.usedcar.uccarlist.bean.RPBean;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * @Description: 首页的Model
 */
public abstract class APluginHomeModel extends PluginBaseModel{

    /**
     * Paths appended to the inherited SERVER_ADRESS_APP. The concatenation runs once when the
     * class is initialised, so a later change to SERVER_ADRESS_APP does not reach these fields.
     * They are static but not final, so any code that can see them can repoint an endpoint for
     * every instance at once.
     */
    protected static String GET_URL_GETFINDCARENTRY = SERVER_ADRESS_APP  + "/public/v4/getfindcarentry";
    protected static String GET_URL_ACTIVITY_DIALOG = SERVER_ADRESS_APP  + "/public/v1/gettopic";
    protected static String GET_URL_WONDERFUL_VIDEO = SERVER_ADRESS_APP  + "/public/v4/getvideos";
    protected static String GET_URL_BANNER = SERVER_ADRESS_APP + "/public/v1/gettopfocusimage";
    protected static String GET_URL_HOTSHOP = SERVER_ADRESS_APP  + "/public/v5/getrecommenddealer";
    protected static String GET_URL_ONLINECONFIG = SERVER_ADRESS_APP + "/public/v3/getonlineconfig";
    protected static String GET_URL_CACHETIMECONFIG = SERVER_ADRESS_APP + "/public/v1/getcachetimeconfig";
    protected static String GET_URL_GETHOTSELLUSEDCARORDERLIST = SERVER_ADRESS_APP  + "/public/v4/gethotsellusedcarorderlist";
    protected static String GET_URL_GETHOTSELLUSEDCARTABS = SERVER_ADRESS_APP  + "/public/v3/gethotsellusedcartabs";
    protected static String GET_URL_GETHOTMARKET = SERVER_ADRESS_APP  + "/public/v4/gethotmarket";
    protected static String GET_URL_BUSINESS = SERVER_ADRESS_APP  + "/public/v7/getbusinessmodulars";
    protected static String GET_URL_GETRENTALCARLIST = SERVER_ADRESS_APP  + "/public/v2/getrentalcarlist";
    protected static String GET_URL_OPERATION = SERVER_ADRESS_APP  + "/public/v1/getoperat";
    protected static String GET_URL_RECOMMENDSERIES = SERVER_ADRESS_APP  + "/public/v1/getrecommendseries";
    protected static String GET_URL_CXLM = SERVER_ADRESS_APP + "/public/v2/getlianmengcars";

    /**
     * Absolute URLs on separate hosts rather than paths on SERVER_ADRESS_APP. The user-car,
     * mileage-year, keep-rate, devaluation and valuation requests that use them add no city
     * parameters through addCityParams.
     */
    protected static String GET_USER_CARS = "https://app-api.usedcar.example/app/v1/getusercars";
    protected static String GET_ASSESS_MILEAGE_YEAR = "https://assess-api.usedcar.example/api/AssessMileageYear.ashx";
    protected static String GET_DEVALUATED_QUARTER_CONDITION = "https://assess-api.usedcar.example/api/DevaluatedQuarterCondition.ashx";
    protected static String GET_URL_PINGGU = "https://valuation-api.usedcar.example/v1/auto/autoassess.ashx";
    /**
     * Private, unlike its neighbours, so subclasses cannot repoint this endpoint;
     * requestSeriesKeepRates is its only reader here.
     */
    private static String GET_SERIES_KEEP_RATES = "https://assess-api.usedcar.example/api/SeriesKeepRates.ashx";
    protected static String POST_ADD_CALUATION = "https://clue-api.usedcar.example/v1/clue/addcarcaluation";

    protected static String GET_URL_MILLION_SUBSIDY = "https://app-api.usedcar.example/app/v5/getactivecars";

    protected static String GET_URL_SELL_MANAGER = "https://app-api.usedcar.example/app/v8/getsellcarmanage";


    /**
     * The JSON text of a whole response envelope: returncode 0, a message, and a result array
     * whose entries each carry title, iconurl and linkurl. It is public and static, so it can be
     * read without an instance.
     */
    public static String DEFAULT_BUSINESS_ENTRY = "{\"returncode\":0,\"message\":\"成功\",\"result\":[{\"title\":\"我要买车\"," +
            "\"iconurl\":\"https://x.imgcdn.example/2scimg/app/20190515/icon_520_1.png\",\"linkurl\":\"usedcar://scheme.usedcar.example/rnhomegobuycar\"}," +
            "{\"title\":\"高价卖车\",\"iconurl\":\"https://x.imgcdn.example/2scimg/app/20190515/icon_520_2.png\"," +
            "\"linkurl\":\"usedcar://scheme.usedcar.example/web?param=%7B%22url%22%3A%22https%3A%2F%2Fm.usedcar.example%2Fuser%2Fapp%2Fcar%2Fadd%2Fp2%2F%3Fpid%3D110000%26cid%3D110100%26leadssources%3D2%26sourcetwo%3D4%26sourcethree%3D354%26sourcename%3D2sc%26pvareaid%3D108382%22%7D\"}," +
            "{\"title\":\"卖车估价\",\"iconurl\":\"https://x.imgcdn.example/2scimg/app/20190515/icon_520_3.png\"," +
            "\"linkurl\":\"usedcar://scheme.usedcar.example/web?param=%7B%22url%22%3A%22https%3A%2F%2Fm.usedcar.example%2Fpinggu%2F%3Ffromtype%3D1%26hideheadfoot%3D1%26buymark%3Duaha10043%26sellmark%3Duaha10044%26pvareaid%3D103107%26pid%3D110000%26cid%3D110100%22%7D\"}," +
            "{\"title\":\"以旧换新\",\"iconurl\":\"https://x.imgcdn.example/2scimg/app/20190515/icon_520_4.png\"," +
            "\"linkurl\":\"usedcar://scheme.usedcar.example/web?param=%7B%22url%22%3A%22https%3A%2F%2Fm.usedcar.example%2FexchangeCar%2FExchangeCarIndex.html%3Fleadssources%3D25%26sourcetwo%3D3%26sourcethree%3D811%26pvareaid%3D110746%22%7D\"}," +
            "{\"title\":\"视频看车\",\"iconurl\":\"https://x.imgcdn.example/2scimg/app/20190515/shipinkanche.png\"," +
            "\"linkurl\":\"usedcar://scheme.usedcar.example/rnhomegobuycar?param=%7B%22isvideo%22%3A%221%22%7D\"}," +
            "{\"title\":\"限时特惠\",\"iconurl\":\"https://x.imgcdn.example/2scimg/app/20190515/xianshitehui.png\"," +
            "\"linkurl\":\"usedcar://scheme.usedcar.example/web?param=%7B%22url%22%3A%22https%3A%2F%2Fm.usedcar.example%2Ftopic%2Fsecondkill%2F110000%2F110100%2Findex.html%3Fpvareaid%3D108011%22%7D\"}," +
            "{\"title\":\"文章攻略\",\"iconurl\":\"https://x.imgcdn.example/2scimg/app/20190515/wenzhanggonglve.png\"," +
            "\"linkurl\":\"usedcar://scheme.usedcar.example/articlelist\"},{\"title\":\"保值查询\",\"iconurl\":\"https://x.imgcdn.example/2scimg/app/20190515/baozhichaxun.png\",\"linkurl\":\"usedcar://scheme.usedcar.example/web?param=%7B%22url%22%3A%22https%3A%2F%2Fm.usedcar.example%2FKeepValue%2Fseriesvaluekeep.html%22%7D\"}," +
            "{\"title\":\"查看全部\",\"iconurl\":\"https://x.imgcdn.example/2scimg/app/20190515/quanbu.png\",\"linkurl\":\"usedcar://rninsidebrowser?url=rn%3A%2F%2FUsedCar_HomeFuc%2FUsedCar_HomeFuc%3FselectCity%3D%257B%2522citys%2522%253A%257B%2522name%2522%253A%2522%2522%252C%2522id%2522%253A%2522110100%2522%257D%252C%2522provinces%2522%253A%257B%2522name%2522%253A%2522%2522%252C%2522id%2522%253A%2522110000%2522%257D%257D\"}]}";


    /**
     * Fetches the sell-car manager list for the current city and passes the parsed reply to
     * callback untouched. requestSellCarNewManager calls the same URL but reads the reply into a
     * different shape.
     */
    public void requestSellCarManager(Context mContext, OnModelRequestCallback<SellCarManagerListBean> callback) {
        TreeMap<String, String> params = new TreeMap<>();
        addCityParams(mContext, params);
        // The anonymous TypeToken subclass keeps the full generic type, ResponseBean of
        // SellCarManagerListBean, available at runtime, which Gson needs to parse the nested
        // result. A plain class literal would lose the inner type. Every request in this class
        // uses the same pattern.
        request(GET_URL_SELL_MANAGER, 0, params, new TypeToken<ResponseBean<SellCarManagerListBean>>() {
        }, callback);
    }

    /**
     * Adds cid, pid and areaid only when each value is non-empty, so a missing value leaves its
     * key out instead of sending it blank. A null params or context makes the whole call a no-op.
     * Since params is a map, any key the caller already set is overwritten when the city value is
     * non-empty.
     */
    protected void addCityParams(Context mContext, TreeMap<String, String> params) {
        if (params != null && mContext != null) {
            String cid = getCid(mContext);
            if (!TextUtils.isEmpty(cid)) {
                params.put("cid", cid);
            }

            String pid = getPid(mContext);
            if (!TextUtils.isEmpty(pid)) {
                params.put("pid", pid);
            }
            // getAreaid returns null in this class, so areaid is only added when a subclass
            // overrides getAreaid with a non-empty value.
            String areaid = getAreaid(mContext);
            if (!TextUtils.isEmpty(areaid)) {
                params.put("areaid", areaid);
            }
        }
    }

    /**
     * Province and city ids are read from CityUtil on each call and nothing is cached here, so the
     * next request picks up a city change.
     */
    public String getPid(Context mContext) {
        return CityUtil.getPId(mContext);
    }
    public String getCid(Context mContext) {
        return CityUtil.getCId(mContext);
    }
    /**
     * Both coordinates come from the shared AHLocationCache singleton as strings. Callers only
     * test for null, so an empty string would still be sent as lat or lng.
     */
    public String getCurrentLongitude() {
        return AHLocationCache.getInstance().getCurrentLongitude();
    }
    public String getCurrentLatitude() {
        return AHLocationCache.getInstance().getCurrentLatitude();
    }

    public String getAreaid(Context mContext) {
        return null;
    }


    //百万补贴车源
    public void requestSubsidyCarsData(Context mContext, int pageIndex, OnModelRequestCallback<BaseListBean<MillionSubsidyBean>> callback) {
        // The page size is fixed at 24. pageIndex is sent as given, with no bounds check, so the
        // caller chooses the starting page number.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("pageindex", String.valueOf(pageIndex));
        params.put("pagesize", "24");
        addCityParams(mContext, params);

        request(GET_URL_MILLION_SUBSIDY, 0, params,
                new TypeToken<ResponseBean<BaseListBean<MillionSubsidyBean>>>() {
                }, callback);
    }

    //评估车源信息
    public void requestUserCars(OnModelRequestCallback<BaseListBean<MyCarsrBean>> callback) {

        TreeMap<String, String> params = new TreeMap<>();
        // Sends count 1 and a _t of the current epoch milliseconds. _t differs on each call, so
        // two calls never carry identical parameters. No city parameters are added.
        params.put("count", String.valueOf(1));
        params.put("_t", String.valueOf(System.currentTimeMillis()));

        request(GET_USER_CARS, 0, params,
                new TypeToken<ResponseBean<BaseListBean<MyCarsrBean>>>() {
                }, callback);
    }


    //评估车源信息
    public void requestAssessMileageYear(Context mContext, int specId, OnModelRequestCallback<AssessMileageYearBean> callback) {

        TreeMap<String, String> params = new TreeMap<>();
        // specId goes out as its decimal string. No city parameters are added.
        params.put("specid", String.valueOf(specId));

        request(GET_ASSESS_MILEAGE_YEAR, 0, params,
                new TypeToken<ResponseBean<AssessMileageYearBean>>() {
                }, callback);
    }

    //评估车源信息
    public void requestSeriesKeepRates(MyCarsrBean myCarsBean, OnModelRequestCallback<List<SeriesKeepRates>> callback) {

        TreeMap<String, String> params = new TreeMap<>();
        // myCarsBean must be non-null: reading seriesid from a null bean throws
        // NullPointerException before any request is made.
        params.put("seriesid", String.valueOf(myCarsBean.seriesid));

        request(GET_SERIES_KEEP_RATES, 0, params,
                new TypeToken<ResponseBean<List<SeriesKeepRates>>>() {
                }, callback);
    }

    //每季度贬值状况
    public void requestDevaluated(MyCarsrBean myCarsBean, OnModelRequestCallback<List<DevaluatedQuarterConditionBean>> callback) {
        // Starts from the raw registration date so that a null or empty value passes through
        // unchanged. Only a non-empty date has every '-' replaced by '/', e.g. "2018-05-01"
        // becomes "2018/05/01".
        String firstRegTime = myCarsBean.registedate;

        if (!TextUtils.isEmpty(myCarsBean.registedate)) {
            firstRegTime = myCarsBean.registedate.replace("-", "/");
        }

        TreeMap<String, String> params = new TreeMap<>();
        // Province and city come from the car's registration fields, not from addCityParams, so
        // they describe the car rather than the app's selected city.
        params.put("pid", String.valueOf(myCarsBean.registepid));
        params.put("cid", String.valueOf(myCarsBean.registecityid));
        // Mileage is multiplied by 10000.0, which makes the result a double and its text carries a
        // decimal part: a mileage of 3 is sent as "30000.0".
        params.put("mileage", String.valueOf(myCarsBean.mileage * 10000.0));
        params.put("firstregtime", firstRegTime);
        params.put("specid", String.valueOf(myCarsBean.specid));
        // _appversion and _encoding are fixed literals here, not read from AppInfoUtil as the
        // version is in other methods.
        params.put("_appversion", "2.04v");
        params.put("_encoding", "utf-8");

        request(GET_DEVALUATED_QUARTER_CONDITION, 0, params,
                new TypeToken<ResponseBean<List<DevaluatedQuarterConditionBean>>>() {
                }, callback);
    }


    //车源自动评估提交
    public void requestPingGu(MyCarsrBean myCarsBean, OnModelRequestCallback<RPBean> callback) {

        // Builds the same parameter set as requestDevaluated, with the same date rewrite and
        // mileage scaling. Only the URL and the RPBean reply type differ, so keep the two in step
        // when either one's parameter handling changes.
        String firstRegTime = myCarsBean.registedate;

        if(!TextUtils.isEmpty(myCarsBean.registedate)){
            firstRegTime = myCarsBean.registedate.replace("-","/");
        }

        TreeMap<String, String> params = new TreeMap<>();
        params.put("pid", String.valueOf(myCarsBean.registepid));
        params.put("cid", String.valueOf(myCarsBean.registecityid));
        params.put("mileage", String.valueOf(myCarsBean.mileage * 10000.0));
        params.put("firstregtime", firstRegTime);
        params.put("specid", String.valueOf(myCarsBean.specid));
        params.put("_appversion", "2.04v");
        params.put("_encoding", "utf-8");

        request(GET_URL_PINGGU, 0, params,
                new TypeToken<ResponseBean<RPBean>>() {
                }, callback);
    }

    //卖车信息
    public void requestAddCarCaluation(Context mContext, int memberid, int specid, int mileage, int year, int mouth, int cityid, int colorid, int carcaluationid,
                                       String carcaluationdata, OnModelRequestCallback<CaluationBean> callback) {

    }

    /**
     * 获取在线配置
     */
    public void initOnlineConfig(final Context mContext, final OnModelRequestCallback<OnLineConfigResultBean> callback) {

        // A null context returns at once without calling callback, so the caller gets neither
        // onSuccess nor onFailure.
        if (mContext == null) return;

        TreeMap<String, String> params = new TreeMap<>();

        params.put("appversion", AppInfoUtil.getVersionName(mContext));

        addCityParams(mContext, params);
        // The caller's callback is wrapped so that the config is stored before the caller hears of
        // the reply.
        request(GET_URL_ONLINECONFIG, 0, params, new TypeToken<ResponseBean<OnLineConfigResultBean>>() {
                },
                new OnModelRequestCallback<OnLineConfigResultBean>() {

                    @Override
                    public void onSuccess(ResponseBean<OnLineConfigResultBean> object) {
                        // Only a reply that ResponseBean.isSuccess accepts is saved. The caller
                        // still receives onSuccess with the raw object when nothing was saved,
                        // including a null object, so callers must check success themselves.
                        if (object != null && ResponseBean.isSuccess(object) ) {
                            OnlineConfigUtil.save(mContext, object.result);
                        }
                        // callback may be null; the config is still saved.
                        if (callback != null) {
                            callback.onSuccess(object);
                        }

                    }

                    @Override
                    public void onFailure(AHError error) {
                        // Failures are forwarded unchanged, and nothing is saved on this path.
                        if (callback != null) {
                            callback.onFailure(error);
                        }
                    }
                });
    }

    /**
     * 缓存时间配置
     */
    public void requestCacheTimesConfig(Context mContext, OnModelRequestCallback<List<CacheUrlBean>> callback) {
        // Same null-context rule as initOnlineConfig: the method returns without invoking
        // callback. Otherwise the request goes out with an empty parameter map and no city.
        if (mContext == null) {
            return;
        }

        TreeMap<String, String> params = new TreeMap<>();

        request(GET_URL_CACHETIMECONFIG, 0, params, new TypeToken<ResponseBean<List<CacheUrlBean>>>() {
        }, callback);
    }


    /**
     * 获取业务入口配置
     */
    public void requestBusiness(Context mContext, final OnModelRequestCallback<List<BusinessEntryBean>> callback) {
        TreeMap<String, String> params = new TreeMap<>();

        addCityParams(mContext, params);

        // memberid is only sent when UserHelper reports a user. With no user the key is left out
        // rather than sent empty.
        User userBean = UserHelper.getUser();
        if (userBean != null) {
            String userid = "" + userBean.getUserId();
            params.put("memberid", userid);
        }
        params.put("appversion", AppInfoUtil.getVersionName(mContext));

        request(GET_URL_BUSINESS, 0, params, new TypeToken<ResponseBean<List<BusinessEntryBean>>>() {
                },
                callback);
    }


    /**
     * 获取热门车商
     */
    public void requestHotShopData(Context mContext, OnModelRequestCallback<BaseListBean<HotShopBean>> callback) {
        TreeMap<String, String> params = new TreeMap<>();

        addCityParams(mContext, params);

        // lat and lng are each added only when the location cache returns non-null. Each getter is
        // called twice, once for the check and once for the value, so both reads must come from
        // the same cache state.
        if (getCurrentLatitude() != null) {
            params.put("lat", getCurrentLatitude());
        }

        if (getCurrentLongitude() != null) {
            params.put("lng", getCurrentLongitude());
        }

        request(GET_URL_HOTSHOP, 0, params, new TypeToken<ResponseBean<BaseListBean<HotShopBean>>>() {
                },
                callback);
    }

    /**
     * 获取banner配置
     */
    public void requestBanner(Context mContext, OnModelRequestCallback<ArrayList<UCAdItemBean>> callback) {
        TreeMap<String, String> params = new TreeMap<>();

        addCityParams(mContext, params);
        // Fixes count at 5; the city parameters go alongside it.
        params.put("count", "5");

        request(GET_URL_BANNER, 0, params, new TypeToken<ResponseBean<ArrayList<UCAdItemBean>>>() {
                },
                callback);
    }

    /**
     * 首页活动弹窗
     */
    public void requestActivityDialog(Context mContext, OnModelRequestCallback<PlaceholderBean> callback) {
        TreeMap<String, String> params = new TreeMap<>();

        addCityParams(mContext, params);

        // The reply is read as a PlaceholderBean. Only city parameters are sent.
        request(GET_URL_ACTIVITY_DIALOG, 0, params, new TypeToken<ResponseBean<PlaceholderBean>>() {
                },
                callback);
    }

    /**
     * 购车入口
     */
    public void requestGetFindcarentry(Context mContext, OnModelRequestCallback<QuickGetCarBean> callback) {
        TreeMap<String, String> params = new TreeMap<>();

        addCityParams(mContext, params);

        // Only city parameters are sent. getFindcarentryDefault builds a local value of the same
        // QuickGetCarBean type without a request.
        request(GET_URL_GETFINDCARENTRY, 0, params, new TypeToken<ResponseBean<QuickGetCarBean>>() {
                },
                callback);
    }


    /**
     * 购车入口 默认数据
     */
    public QuickGetCarBean getFindcarentryDefault(Context mContext) {
        // Embedded default with three arrays, hotbrand, range and thirdline, of five entries each.
        // Every entry holds a title and a url, and hotbrand entries also hold a logourl.
        String default_json = "{\"hotbrand\":[{\"title\":\"宝马\",\"url\":\"autohome://insidebrowser?url=https%3A%2F%2Fm.usedcar.example%2Fapp%2Fchina%2Fbaoma%2F%3Fsourcename%3Dmainapp%26safe%3D1%26pvareaid%3D108427\",\"logourl\":\"https://car3.imgcdn.example/cardfs/series/g26/M0B/AF/DD/100x100_f40_car__wKgHHVs9uuSAdz-2AAAtY7ZwY3U416.png\"},{\"title\":\"奥迪\",\"url\":\"autohome://insidebrowser?url=https%3A%2F%2Fm.usedcar.example%2Fapp%2Fchina%2Faodi%2F%3Fsourcename%3Dmainapp%26safe%3D1%26pvareaid%3D108427\",\"logourl\":\"https://car3.imgcdn.example/cardfs/series/g26/M0B/AE/B3/100x100_f40_car__wKgHEVs9u5WAV441AAAKdxZGE4U148.png\"},{\"title\":\"奔驰\",\"url\":\"autohome://insidebrowser?url=https%3A%2F%2Fm.usedcar.example%2Fapp%2Fchina%2Fbenchi%2F%3Fsourcename%3Dmainapp%26safe%3D1%26pvareaid%3D108427\",\"logourl\":\"https://car3.imgcdn.example/cardfs/series/g26/M00/AF/E7/100x100_f40_car__wKgHHVs9u6mAaY6mAAA2M840O5c440.png\"},{\"title\":\"大众\",\"url\":\"autohome://insidebrowser?url=https%3A%2F%2Fm.usedcar.example%2Fapp%2Fchina%2Fdazhong%2F%3Fsourcename%3Dmainapp%26safe%3D1%26pvareaid%3D108427\",\"logourl\":\"https://car3.imgcdn.example/cardfs/series/g29/M07/AF/BE/100x100_f40_car__wKgHJFs9vGCABLhjAAAxZhBm1OY195.png\"},{\"title\":\"丰田\",\"url\":\"autohome://insidebrowser?url=https%3A%2F%2Fm.usedcar.example%2Fapp%2Fchina%2Ffengtian%2F%3Fsourcename%3Dmainapp%26safe%3D1%26pvareaid%3D108427\",\"logourl\":\"https://car3.imgcdn.example/cardfs/series/g1/M09/D9/44/car__ChsEj1zaZh6AQGXaAABi-mDmwhY925.png\"}],\"range\":[{\"title\":\"0-5万\",\"url\":\"autohome://insidebrowser?url=https%3A%2F%2Fm.usedcar.example%2Fapp%2Fchina%2F0_5%2F%3Fsourcename%3Dmainapp%26safe%3D1%26pvareaid%3D106373\"},{\"title\":\"5-10万\",\"url\":\"autohome://insidebrowser?url=https%3A%2F%2Fm.usedcar.example%2Fapp%2Fchina%2F5_10%2F%3Fsourcename%3Dmainapp%26safe%3D1%26pvareaid%3D106374\"},{\"title\":\"10-20万\",\"url\":\"autohome://insidebrowser?url=https%3A%2F%2Fm.usedcar.example%2Fapp%2Fchina%2F10_20%2F%3Fsourcename%3Dmainapp%26safe%3D1%26pvareaid%3D106375\"},{\"title\":\"20-30万\",\"url\":\"autohome://insidebrowser?url=https%3A%2F%2Fm.usedcar.example%2Fapp%2Fchina%2F20_30%2F%3Fsourcename%3Dmainapp%26safe%3D1%26pvareaid%3D108390\"},{\"title\":\"30-50万\",\"url\":\"autohome://insidebrowser?url=https%3A%2F%2Fm.usedcar.example%2Fapp%2Fchina%2F30_50%2F%3Fsourcename%3Dmainapp%26safe%3D1%26pvareaid%3D108391\"}],\"thirdline\":[{\"title\":\"两厢轿车\",\"url\":\"autohome://insidebrowser?url=https%3A%2F%2Fm.usedcar.example%2Fapp%2Fchina%2Fa00-a0-a-b%2Fa0_0msdgs1cncgpiltocsp1exx0q0%2F%3Fpvareaid%3D108392%26isfromrnindex%3D1%26sourcename%3Dmainapp%26safe%3D1\"},{\"title\":\"三厢轿车\",\"url\":\"autohome://insidebrowser?url=https%3A%2F%2Fm.usedcar.example%2Fapp%2Fchina%2Fa00-a0-a-b-c-d%2Fa0_0msdgs2cncgpiltocsp1exx0q0%2F%3Fpvareaid%3D108393%26isfromrnindex%3D1%26sourcename%3Dmainapp%26safe%3D1\"},{\"title\":\"SUV\",\"url\":\"autohome://insidebrowser?url=https%3A%2F%2Fm.usedcar.example%2Fapp%2Fchina%2Fsuv%2F%3Fpvareaid%3D108394%26isfromrnindex%3D1%26sourcename%3Dmainapp%26safe%3D1\"},{\"title\":\"MPV\",\"url\":\"autohome://insidebrowser?url=https%3A%2F%2Fm.usedcar.example%2Fapp%2Fchina%2Fmpv%2F%3Fpvareaid%3D108556%26sourcename%3Dmainapp%26safe%3D1\"},{\"title\":\"查看更多\",\"url\":\"autohome://insidebrowser?url=https%3A%2F%2Fm.usedcar.example%2Fapp%2Fchina%2Flist%2F%3Fsourcename%3Dmainapp%26safe%3D1%26pvareaid%3D106384%26sourcename%3Dmainapp%26safe%3D1\"}]}";
        // String.replace swaps every literal occurrence of "china" in the whole text, including
        // the path segment in each url, for the value CityUtil.getCityNamePy returns. A null
        // return makes replace throw NullPointerException.
        default_json = default_json.replace("china", CityUtil.getCityNamePy(mContext));
        // The city is substituted before parsing, so the urls in the returned bean already point
        // at the current city.
        return UCJsonParse.fromJson(default_json, QuickGetCarBean.class);
    }

    /**
     * 精彩视频
     */
    public void requestWonderfulVideos(Context mContext, int page, int sort, OnModelRequestCallback<BaseListBean<WonderfulVideoBean>> callback) {
        TreeMap<String, String> params = new TreeMap<>();

        // Same fixed page size of 24 as requestSubsidyCarsData. page and sort are sent exactly as
        // given.
        params.put("pageindex", String.valueOf(page));
        params.put("pagesize", "24");
        params.put("sort", String.valueOf(sort));


        // An empty or null network type is sent as "unknow", spelled exactly so. Any other value
        // is lower-cased, e.g. "WIFI" becomes "wifi".
        String net_type = NetworkUtil.getNetworkType(mContext);
        params.put("netmode", TextUtils.isEmpty(net_type) ? "unknow" : net_type.toLowerCase());
        // The imei key carries the value from AHDeviceUtils.getDeviceId.
        params.put("imei", AHDeviceUtils.getDeviceId(mContext));

        // City parameters are added after the paging keys. The map is ordered by key, so this
        // insertion order does not change the map's contents or iteration order.
        addCityParams(mContext, params);

        request(GET_URL_WONDERFUL_VIDEO, 0, params, new TypeToken<ResponseBean<BaseListBean<WonderfulVideoBean>>>() {
                },
                callback);
    }


    /**
     * 获取排行榜tabs
     */
    public void requestLeaderBoardTabs(Context mContext, OnModelRequestCallback<BaseListBean<LeaderBoardTabBean>> callback) {
        TreeMap<String, String> params = new TreeMap<>();

        addCityParams(mContext, params);

        request(GET_URL_GETHOTSELLUSEDCARTABS, 0, params, new TypeToken<ResponseBean<BaseListBean<LeaderBoardTabBean>>>() {
                },
                callback);
    }

    /**
     * 排行榜
     */
    public void requestLeaderBoard(Context mContext, int toptype, OnModelRequestCallback<BaseListBean<LeaderBoardBean>> callback) {
        TreeMap<String, String> params = new TreeMap<>();

        // toptype is sent as given, together with the device id and app version name, before the
        // city parameters.
        params.put("toptype", String.valueOf(toptype));
        params.put("deviceid", AHDeviceUtils.getDeviceId(mContext));
        params.put("appversion", AppInfoUtil.getVersionName(mContext));

        addCityParams(mContext, params);

        request(GET_URL_GETHOTSELLUSEDCARORDERLIST, 0, params, new TypeToken<ResponseBean<BaseListBean<LeaderBoardBean>>>() {
                },
                callback);
    }

    /**
     * 当地行情
     */
    public void requestHotMarket(Context mContext, OnModelRequestCallback<BaseListBean<HotMarketBean>> callback) {
        TreeMap<String, String> params = new TreeMap<>();

        // Same null-only location rule as requestHotShopData: each coordinate is added only when
        // the cache returns non-null.
        if (getCurrentLatitude() != null) {
            params.put("lat", getCurrentLatitude());
        }
        if (getCurrentLongitude() != null) {
            params.put("lng", getCurrentLongitude());
        }
        addCityParams(mContext, params);

        request(GET_URL_GETHOTMARKET, 0, params, new TypeToken<ResponseBean<BaseListBean<HotMarketBean>>>() {
                },
                callback);
    }

    /**
     * 获取优先购
     */
    public void requestPreemptivePurchase(Context mContext, OnModelRequestCallback<BaseListBean<PreemptivePurchaseBean>> callback) {
        TreeMap<String, String> params = new TreeMap<>();

        addCityParams(mContext, params);

        // The preemptive-purchase data is requested from the rental car list endpoint. Only city
        // parameters are sent.
        request(GET_URL_GETRENTALCARLIST, 0, params, new TypeToken<ResponseBean<BaseListBean<PreemptivePurchaseBean>>>() {
                },
                callback);
    }

    /**
     * 运营活动
     */
    public void requestOperation(Context mContext, OnModelRequestCallback<BaseListBean<OperationBean>> callback) {
        TreeMap<String, String> params = new TreeMap<>();

        addCityParams(mContext, params);

        // Only city parameters are sent. The reply is handed to callback as parsed.
        request(GET_URL_OPERATION, 0, params, new TypeToken<ResponseBean<BaseListBean<OperationBean>>>() {
                },
                callback);
    }

    /**
     * 获取推荐车系，入参：deviceid, cid, pid，并且存储起来
     */
    public void initRecommendseries(final Context mContext) {

        // The method takes no callback. The result only goes to
        // OnlineConfigUtil.saveRecommendSeries, so callers are never told whether the request
        // succeeded.
        TreeMap<String, String> params = new TreeMap<>();

        addCityParams(mContext, params);
        String deviceid = AHDeviceUtils.getDeviceId(mContext);
        params.put("deviceid", deviceid);


        request(GET_URL_RECOMMENDSERIES, 0, params, new TypeToken<ResponseBean<BaseListBean<RecommendSeriesBean>>>() {
                },
                new OnModelRequestCallback<BaseListBean<RecommendSeriesBean>>() {

                    @Override
                    public void onSuccess(ResponseBean<BaseListBean<RecommendSeriesBean>> object) {
                        if (object != null && ResponseBean.isSuccess(object) ) {
                            // A successful reply whose list is null saves nothing.
                            if(object.result.list != null){
                                OnlineConfigUtil.saveRecommendSeries(mContext, object.result.list);
                            }

                        }
                    }

                    // Errors are dropped here. Nothing retries and nothing is reported.
                    @Override
                    public void onFailure(AHError error) {
                    }
                });
    }

    /**
     * 合作平台
     */
    public void requestCooperationPlatform(Context mContext, OnModelRequestCallback<AdvertResultBean> callback){
    }

    /**
     * 品牌认证
     */
    public void requestBrandAuth(Context mContext, OnModelRequestCallback<AdvertResultBean> callback){
    }

    /**
     * 诚信联盟车源
     */
    public void requestCXLMData(Context mContext, OnModelRequestCallback<BaseListBean<CXLMBean>> callback) {
        // Sends the city parameters plus the device id.
        TreeMap<String, String> params = new TreeMap<>();
        addCityParams(mContext, params);
        params.put("deviceid", AHDeviceUtils.getDeviceId(mContext));
        request(GET_URL_CXLM, 0, params, new TypeToken<ResponseBean<BaseListBean<CXLMBean>>>() {
                },
                callback);
    }

    /**
     * 全国购 list page of the current city (its pinyin in the path).
     */
    public String getNationalBuyCarUrl(Context mContext) {
        // String.format places the CityUtil.getCityNamePy value into the path. A null value
        // appears in the URL as the text "null".
        return String.format("https://m.usedcar-market.example/app/%s/a0_0ms60dgscncgpiltocsp1exx0q0/?sourcename=mainapp&safe=1&pvareaid=108724", CityUtil.getCityNamePy(mContext));
    }

    /**
     * The new sell-manager card: the same endpoint as {@link #requestSellCarManager}; the reply's
     * data is the owner's card (havecar 1) or the car-less card (havecar 0), read into
     * hasCarBean or noCarBean before the caller gets it.
     */
    public void requestSellCarNewManager(Context mContext, final OnModelRequestCallback<SellManagerNewResultBean> callback) {
        // Only city parameters are sent, the same as requestSellCarManager.
        TreeMap<String, String> params = new TreeMap<>();
        addCityParams(mContext, params);
        request(GET_URL_SELL_MANAGER, 0, params, new TypeToken<ResponseBean<SellManagerNewResultBean>>() {
                },
                new OnModelRequestCallback<SellManagerNewResultBean>() {
                    @Override
                    public void onSuccess(ResponseBean<SellManagerNewResultBean> object) {
                        // The data field is turned back into JSON text and parsed again into the
                        // concrete card type that havecar selects. This lets a single reply type
                        // carry two different card shapes.
                        if (object != null && object.result != null && object.result.data != null) {
                            String data = UCJsonParse.toJson(object.result.data);
                            // havecar 1 fills hasCarBean and havecar 0 fills noCarBean. Any other
                            // value, or a null result or data, leaves both fields unset, and the
                            // reply is still passed on.
                            if (object.result.havecar == 1) {
                                object.result.hasCarBean = UCJsonParse.fromJson(data, SellManagerNewHasCarBean.class);
                            } else if (object.result.havecar == 0) {
                                object.result.noCarBean = UCJsonParse.fromJson(data, SellManagerNewNoCarBean.class);
                            }
                        }
                        // onSuccess is forwarded even when the object is null or neither card was
                        // filled, so the caller must check which card, if any, is set.
                        if (callback != null) {
                            callback.onSuccess(object);
                        }
                    }

                    @Override
                    public void onFailure(AHError error) {
                        // Failures reach the caller unchanged, and no card is built.
                        if (callback != null) {
                            callback.onFailure(error);
                        }
                    }
                });
    }
}
