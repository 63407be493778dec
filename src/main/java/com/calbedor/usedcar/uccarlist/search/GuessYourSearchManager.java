/*
 * Supplies the search box with suggested keywords and related search data. refreshGuessYourSearch
 * builds a query from recent dealer and car browsing history, fetches a suggestion list and stores
 * it as JSON in preferences. loadCachedSearchList and getCurrentSearchBean read that cache back. A
 * static currentIndex, moved by advanceCurrentIndex and reset by a refresh or a save, picks which
 * cached entry getSearchKeyword shows. loadSearchKeywords chains a hot-series request and a
 * shop-recommendation request into one list, and requestSearchPerception fetches typed suggestions
 * for a typed keyword and reports them through SearchResultCallback.
 */
package com.calbedor.usedcar.uccarlist.search;

import com.calbedor.usedcar.funcmodule.search.BaseSearchBean;
import android.content.Context;
import android.text.TextUtils;

import com.calbedor.ahcity.bean.SelectCityBean;
import com.calbedor.ahkit.ApiParams;
import com.calbedor.ahkit.BaseRequest;
import com.calbedor.ahkit.bean.ResponseBean;
import com.calbedor.ahkit.utils.DeviceUtil;
import com.calbedor.ahnetwork.HttpRequest;
import com.calbedor.plugin.merge.bean.OnLineActivityBean;
import com.calbedor.plugin.merge.utils.CityUtil;
import com.calbedor.ucbrand.db.CarCatalogDao;
import com.calbedor.usedcar.UsedCarApplication;
import com.calbedor.usedcar.bean.event.EventBean;
import com.calbedor.usedcar.config.AppPreferences;
import com.calbedor.usedcar.uccardetail.BrowseHistoryStore;
import com.calbedor.usedcar.uccardetail.bean.CarDetailHistory;
import com.calbedor.usedcar.uccarlist.CarHistoryManager;
import com.calbedor.usedcar.uccarlist.bean.CarInfoBean;
import com.calbedor.usedcar.uccarlist.bean.HotKeyworkBean;
import com.calbedor.usedcar.uchomepage.HomeShopRecommendModel;
import com.calbedor.usedcar.uchomepage.bean.ShopRecommendBean;
import com.calbedor.usedcar.util.DateUtil;
import com.calbedor.usedcar.util.SelectedCityHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

/**
 * Every member is static, so the index, the activity bean and the preference cache are shared by
 * all callers; each network call goes through the inherited request method.
 */
public class GuessYourSearchManager extends BaseRequest {


    // 热点车系
    public final static String HOT_SERIES_URL = "https://appsapi.melrilio.com/phone/v59/cars/GetHotSeriesList.ashx";
    // 猜你搜
    public final static String USER_GUESS_YOUR_SEARCH_URL = "https://appapi.melrilio.com/phone/v56/ucenter/GuessYourSearch.ashx";

    /**
     * 联想词
     */
    private final static String SEARCH_PERCEPTION_URL = "http://api2scapp.melrilio.com/v1/search/searchperception";
    /**
     * 猜你搜推荐
     */
    private final static String GUESS_YOUR_SEARCH_LIST_URL = "https://api2scapp.melrilio.com/v1/search/getguessyoursearch";

    /**
     * Position of the entry shown from the cached suggestion list. advanceCurrentIndex lets it run
     * past the end, and getCurrentSearchBean only pulls it back to 0 when it next reads.
     */
    private static int currentIndex = 0;

    /**
     * When this holds a non-empty title and url, its title replaces any cached suggestion in
     * getSearchKeyword.
     */
    public static  OnLineActivityBean onlineActivityBean;

    /**
     * 猜你搜缓存的key
     */
    private final static String GUESS_YOUR_SEARCH_CACHE_KEY = "key_guess_your_search";

    /**
     * Both term endpoints are posted without a callback, so their responses and errors are
     * dropped.
     */
    private final static String TERM_ADD_URL = "http://sou.api.calbedor.com.cn/term/add";
    private final static String TERM_DELETE_URL = "http://sou.api.calbedor.com.cn/term/delete";


    //==================== 新增一个搜索词 ====================//
    public static void addSearchTerm(String term) {
        // Term calls send these parameters unsigned, unlike the GET requests below, which pass
        // theirs through ApiParams.signParams.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("query", term);
        // The device id is the user key, so added terms are grouped per device.
        params.put("userId", DeviceUtil.getDeviceId(UsedCarApplication.getContext()));
        params.put("chl", "che168");
        request("POST", GuessYourSearchManager.TERM_ADD_URL, params, new TypeToken<ResponseBean<Object>>() {
        }, null);
    }

    //==================== 删除所有搜索词 ====================//
    public static void deleteSearchTerms() {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("userId", DeviceUtil.getDeviceId(UsedCarApplication.getContext()));
        params.put("chl", "che168");
        // Sends only the user key and channel, with no term, so the delete applies to the whole
        // set sent under this device id.
        request("POST", GuessYourSearchManager.TERM_DELETE_URL, params, new TypeToken<ResponseBean<Object>>() {
        }, null);
    }

    /**
     * Priority order: an active online activity title first, then the current cached entry.
     * Returns null when there is no usable cache or when the entry is neither a hot keyword nor a
     * shop recommendation.
     */
    public static String getSearchKeyword() {
        if (onlineActivityBean != null && !TextUtils.isEmpty(onlineActivityBean.title) && !TextUtils.isEmpty(onlineActivityBean.url)) {
            return onlineActivityBean.title;
        } else {
            String rtnStr = null;
            BaseSearchBean baseSearchBean = getCurrentSearchBean();
            if (baseSearchBean != null) {
                if (baseSearchBean instanceof HotKeyworkBean) {
                    rtnStr = baseSearchBean.keyword;
                } else if (baseSearchBean instanceof ShopRecommendBean) {
                    // 推荐商家, 取 商家名
                    rtnStr = ((ShopRecommendBean) baseSearchBean).getDealername();
                    // Entries built by convertToSearchBeans carry the same title in both fields,
                    // so this fallback only changes the result for beans whose dealer name was
                    // left empty.
                    if (TextUtils.isEmpty(rtnStr)) {
                        rtnStr = baseSearchBean.keyword;
                    }
                }
            }
            return rtnStr;
        }

    }

    /**
     * Re-reads and re-parses the whole preference string on every call. It returns null when the
     * cache is missing, empty or unparsable, or when the slot holds null.
     */
    public static BaseSearchBean getCurrentSearchBean() {
        List<BaseSearchBean> cachedData = loadCachedSearchList();
        if (cachedData == null || cachedData.isEmpty()) {
            return null;
        } else {
            int size = cachedData.size();
            // Out-of-range values reset to 0 rather than wrapping by modulo. With 3 entries, an
            // index of 3 or of 5 both become 0, and the reset is written back so later advances
            // restart from the first entry.
            currentIndex = currentIndex > size - 1 ? 0 : currentIndex;
            if (cachedData.get(currentIndex) != null) {
                return cachedData.get(currentIndex);
            } else {
                return null;
            }
        }
    }

    /**
     * Only increments; the bound is applied lazily by the next getCurrentSearchBean call.
     */
    public static void advanceCurrentIndex() {
        currentIndex++;
    }

    //==================== 读取本地缓存的猜你搜列表 =====================///
    public static List<BaseSearchBean> loadCachedSearchList() {
        // The raw server items are stored, and the conversion to typed beans happens on every
        // read.
        String cachedStr = AppPreferences.getString2(GUESS_YOUR_SEARCH_CACHE_KEY);
        if (!TextUtils.isEmpty(cachedStr)) {
            try {
                ArrayList<GuessYourSearchBean> data = new Gson().fromJson(cachedStr,
                        new TypeToken<ArrayList<GuessYourSearchBean>>() {
                        }.getType());
                return convertToSearchBeans(data);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        } else {
            return null;
        }
    }

    //==================== 猜你搜数据转为具体bean =====================///
    private static List<BaseSearchBean> convertToSearchBeans(List<GuessYourSearchBean> result) {
        if (result == null || result.isEmpty()) {
            return null;
        } else {
            List<BaseSearchBean> rtnList = new ArrayList<>();
            for (GuessYourSearchBean searchBean : result) {
                if (searchBean == null) {
                    continue;
                }
                // 热搜词
                if (searchBean.eventtype == 1) {
                    HotKeyworkBean hotKeyworkBean = new HotKeyworkBean();
                    hotKeyworkBean.Type = 1;
                    hotKeyworkBean.keyword = searchBean.title;
                    rtnList.add(hotKeyworkBean);
                }
                // 推荐经销商
                else if (searchBean.eventtype == 2) {
                    if (!TextUtils.isEmpty(searchBean.extstr)) {
                        // extstr must hold exactly two caret-separated parts, dealer id then gold
                        // flag. The caret is escaped because split takes a regular expression. For
                        // example, "1234^1" gives dealer 1234 and gold 1, while "1234" or "1^2^3"
                        // is skipped.
                        String[] result2 = searchBean.extstr.split("\\^");
                        if (result2 != null && result2.length == 2) {
                            int dealerid = 0, isgold = 0;
                            // The parts are parsed in order. In "1234^x" the id is already set to
                            // 1234 when the gold parse fails, so the dealer is kept with isgold 0.
                            // In "x^1" the id stays 0 and the item is dropped below.
                            try {
                                dealerid = Integer.parseInt(result2[0]);
                                isgold = Integer.parseInt(result2[1]);
                            } catch (Exception ignored) {

                            }
                            if (dealerid != 0) {
                                // 列表有了经销商id
                                ShopRecommendBean shopRecommendBean = new ShopRecommendBean();
                                // key 设为搜索词
                                shopRecommendBean.Type = 2;
                                shopRecommendBean.keyword = searchBean.title;
                                shopRecommendBean.setDealername(searchBean.title);
                                shopRecommendBean.setDealerid(dealerid);
                                shopRecommendBean.setIsgold(isgold);
                                rtnList.add(shopRecommendBean);
                            }
                        }
                    }
                }
            }
            // Returns null instead of an empty list, so callers see "nothing usable" the same way
            // as "no cache".
            return rtnList.isEmpty() ? null : rtnList;
        }
    }


    private static void saveCachedSearchList(List<GuessYourSearchBean> bean) {
        // An empty or null list leaves the existing cache and index untouched, so earlier
        // suggestions survive an empty response.
        if (bean == null || bean.isEmpty()) {
            return;
        } else {
            try {
                // The index is reset before writing, so rotation starts at the first entry of the
                // new list. It stays reset even if serialization then fails.
                currentIndex = 0;
                AppPreferences.putString2(GUESS_YOUR_SEARCH_CACHE_KEY, new Gson().toJson(bean));
            } catch (Exception ignored) {

            }
        }
    }

    /**
     * Resets the rotation, notifies subscribers, and starts an asynchronous request. The cache
     * changes only when that request later succeeds with a non-empty list.
     */
    public static void refreshGuessYourSearch(Context context) {
        currentIndex = 0;
        // Posted before the request is sent, so subscribers hear about the refresh at its start,
        // not when new data arrives.
        EventBus.getDefault().post(new EventBean("猜你想搜的关键字", null));

        TreeMap<String, String> params = new TreeMap<>();
        StringBuilder dealers = new StringBuilder();
        ArrayList<ShopRecommendBean> result = BrowseHistoryStore.loadHistory();
        if (result != null && !result.isEmpty()) {
            int size = result.size();
            for (int i = 0; i < size; i++) {
                // Only history positions 0 to 3 are examined, and skipped entries still use up a
                // position. If the entry at position 1 lacks a name, at most three dealers are
                // sent.
                if (i > 3) {
                    break;
                }
                ShopRecommendBean bean = result.get(i);
                if (bean == null) {
                    continue;
                }
                if (TextUtils.isEmpty(bean.getDealername())) {
                    continue;
                }
                if (bean.getDealerid() == 0) {
                    continue;
                }
                if (dealers.length() > 0) {
                    dealers.append(",");
                }
                // Each dealer is encoded as name^id^isgold, and dealers are comma-joined. For
                // example, two dealers give "A^12^1,B^34^0".
                dealers.append(bean.getDealername());
                dealers.append("^");
                dealers.append(bean.getDealerid());
                dealers.append("^");
                dealers.append(bean.getIsgold());
            }
            String dealerStr = dealers.toString();
            if (!TextUtils.isEmpty(dealerStr)) {
                params.put("dealers", dealerStr);
            }
        }

        List<String> seriesList = new ArrayList<>();
        List<String> brandsList = new ArrayList<>();
        ArrayList<CarDetailHistory> series = CarHistoryManager.getHistory();
        if (series != null) {
            // "now" is captured once, so every history entry is compared against the same moment.
            Date now = new Date(System.currentTimeMillis());
            int size = series.size();
            for (int i = 0; i < size; i++) {
                if (seriesList.size() > 12 && brandsList.size() > 4) {
                    break;
                }
                CarDetailHistory carDetailHistory = series.get(i);
                Date dt = carDetailHistory.getDatetime();
                Date sevenDaysAgo = DateUtil.daysBefore(now, 7);
                // Only car views from the last 7 days count. Entries with no date are ignored.
                if (dt != null && dt.getTime() >= sevenDaysAgo.getTime()) {
                    // 7天内的浏览记录
                    String serialName = null;
                    String brandName = null;
                    if (carDetailHistory != null && !TextUtils.isEmpty(carDetailHistory.getCarItemJson())) {
                        try {
                            // Brand and series names come from the stored car JSON. A parse
                            // failure leaves both null, so that entry adds nothing.
                            CarInfoBean carInfoBean = new Gson().fromJson(carDetailHistory.getCarItemJson(), CarInfoBean.class);
                            if (carInfoBean != null) {
                                brandName = carInfoBean.brandname;
                            }
                            if (carInfoBean != null) {
                                serialName = carInfoBean.seriesname;
                            }
                        } catch (Exception ignored) {

                        }
                    }
                    // Keeps up to 12 distinct series and 4 distinct brands, in the order they
                    // first appear in the history.
                    if (seriesList.size() < 12) {
                        if (!TextUtils.isEmpty(serialName)) {
                            if (!seriesList.contains(serialName)) {
                                seriesList.add(serialName);
                            }
                        }
                    }
                    if (brandsList.size() < 4) {
                        if (!TextUtils.isEmpty(brandName)) {
                            if (!brandsList.contains(brandName)) {
                                brandsList.add(brandName);
                            }
                        }
                    }
                }
            }
        }

        // Series names are comma-joined into one parameter, for example "X,Y"; the brands below
        // use the same format.
        if (!seriesList.isEmpty()) {
            StringBuilder series1 = new StringBuilder();
            for (int i = 0; i < seriesList.size(); i++) {
                if (i != 0) {
                    series1.append(",");
                }
                series1.append(seriesList.get(i));
            }
            params.put("series", series1.toString());
        }
        if (!brandsList.isEmpty()) {
            StringBuilder brands = new StringBuilder();
            for (int i = 0; i < brandsList.size(); i++) {
                if (i != 0) {
                    brands.append(",");
                }
                brands.append(brandsList.get(i));
            }
            params.put("brands", brands.toString());
        }

        // Unlike dealers, series and brands, pid and cid are added on every refresh. They come
        // from CityUtil here, while the other requests read the city through SelectedCityHelper.
        String pId = CityUtil.getPId(context);

        params.put("pid", pId);
        params.put("cid", CityUtil.getCId(context));
        // The whole parameter map, including pid and cid, is signed before the GET is sent.
        request("GET", GUESS_YOUR_SEARCH_LIST_URL, ApiParams.signParams(context, params), new TypeToken<ResponseBean<GuessYourSearchListBean>>() {
        }, new ResponseCallback<GuessYourSearchListBean>() {

            @Override
            public void onSuccess(HttpRequest request, ResponseBean<GuessYourSearchListBean> bean) {
                // Only a successful response with a non-empty list replaces the cache.
                if (bean != null && bean.isSuccess() && bean.result != null) {
                    if (bean.result.list != null && !bean.result.list.isEmpty()) {
                        saveCachedSearchList(bean.result.list);
                    }
                }
            }

            // Failures are ignored, so the previous cache and the reset index remain.
            @Override
            public void onFailure(HttpRequest request, HttpRequest.HttpError error) {
            }
        });

    }


    /**
     * 加载热词（热门车型+经销商推荐）
     */
    public static void loadSearchKeywords(final Context context, final OnKeywordsLoadedListener listener) {
        // Without a listener, no request is made at all.
        if (listener == null) {
            return;
        }
        // 加载热点车系
        fetchHotSeriesKeywords(context, new ResponseCallback<KeyworkBean>() {
            // This list belongs to the outer callback and is shared with the nested shop callback,
            // so hot series come first and shops are appended after them.
            private List<BaseSearchBean> keywords = new ArrayList<>();

            @Override
            public void onSuccess(HttpRequest request, ResponseBean<KeyworkBean> bean) {
                // Clearing first keeps a repeated success on this same callback from duplicating
                // entries.
                keywords.clear();
                if (bean != null && bean.isSuccess() && bean.result != null) {
                    List<HotKeyworkBean> data = bean.result.list;
                    if (data != null && !data.isEmpty()) {
                        for (HotKeyworkBean kw : data) {
                            // Type 1 marks hot keywords and Type 2 marks shops, matching the
                            // values used for cached entries, so consumers can tell items apart in
                            // the merged list.
                            kw.Type = 1;
                        }
                        keywords.addAll(data);
                    }
                }
                // Shops are requested whether the hot-series call succeeds or fails, so the
                // listener is still reached after a failure.
                loadShopRecommend();
            }

            @Override
            public void onFailure(HttpRequest request, HttpRequest.HttpError error) {
                loadShopRecommend();
            }

            private void loadShopRecommend() {
                HomeShopRecommendModel.loadRecommendShops(context,
                        new ResponseCallback<List<ShopRecommendBean>>() {
                            @Override
                            public void onSuccess(HttpRequest request, ResponseBean<List<ShopRecommendBean>> bean) {
                                if (bean != null && bean.isSuccess() && bean.result != null) {
                                    List<ShopRecommendBean> data = bean.result;
                                    if (data != null && !data.isEmpty()) {
                                        for (ShopRecommendBean sr : data) {
                                            // The dealer name is copied into keyword, just as
                                            // cached dealer entries carry their title as keyword.
                                            sr.keyword = sr.getDealername();
                                            sr.Type = 2;
                                        }
                                        keywords.addAll(data);
                                    }
                                }
                                // The listener is called on both shop success and shop failure,
                                // with whatever was gathered; the list may be empty but is never
                                // null.
                                listener.onKeywordsLoaded(keywords);
                            }

                            @Override
                            public void onFailure(HttpRequest request, HttpRequest.HttpError error) {
                                listener.onKeywordsLoaded(keywords);
                            }
                        });
            }

        });
    }


    /**
     * pid and cid are sent only when a city is selected. Otherwise the request goes out without
     * location parameters.
     */
    private static void fetchHotSeriesKeywords(Context context, ResponseCallback<KeyworkBean> callback) {
        TreeMap<String, String> params = new TreeMap<>();

        SelectCityBean cityBean = SelectedCityHelper.getSelectedCity(context);
        if (cityBean != null) {
            params.put("pid", String.valueOf(cityBean.getPI()));
            params.put("cid", String.valueOf(cityBean.getCI()));
        }
        request("GET", HOT_SERIES_URL, ApiParams.signParams(context, params),
                new TypeToken<ResponseBean<KeyworkBean>>() {
                }, callback);

    }

    /**
     * <p>
     * 请求推荐的搜索词，返回联想词，品牌卖车，经销商推荐，价格推荐
     */
    public static void requestSearchPerception(Context context, String keyword, final SearchResultCallback callback) {
        TreeMap<String, String> params = new TreeMap<>();
        // With an empty keyword, only the city parameters are sent.
        if (!TextUtils.isEmpty(keyword)) {
            params.put("keyword", keyword);
            // 获取品牌详情参数
            CarCatalogDao carCatalogDao = CarCatalogDao.getInstance(context);
            // Looks up the keyword in the local car catalog. If it matches a brand, its BrandId is
            // sent as brandid.
            HashMap<String, String> info = carCatalogDao.findByName(keyword);
            if (info != null) {
                if (info.containsKey("BrandId")) {
                    params.put("brandid", info.get("BrandId"));
                }
            }
        }

        SelectCityBean cityBean = SelectedCityHelper.getSelectedCity(context);
        if (cityBean != null) {
            params.put("pid", String.valueOf(cityBean.getPI()));
            params.put("cid", String.valueOf(cityBean.getCI()));
        }

        request("GET", SEARCH_PERCEPTION_URL, ApiParams.signParams(context, params),
                new TypeToken<ResponseBean<SearchPerceptionBean>>() {
                }, new ResponseCallback<SearchPerceptionBean>() {
                    // Collects results in display order: brands, the sell-guide entry, perception
                    // words, dealers, then prices. On failure this list is delivered empty.
                    List<BaseSearchBean> searchPerceptionBeans = new ArrayList<>();

                    @Override
                    public void onSuccess(HttpRequest request, ResponseBean<SearchPerceptionBean> bean) {

                        if (bean != null && bean.isSuccess() && bean.result != null) {
                            // 1. 确定关键字和品牌
                            if (bean.result.brandlist != null && !bean.result.brandlist.isEmpty()) {
                                searchPerceptionBeans.addAll(bean.result.brandlist);
                            }
                            // 2.卖车指导
                            SearchPerceptionBean guide = bean.result;
                            // The sell-guide entry needs a url and a positive dealer count. The
                            // count uses dealerPricecount unless it is below 1, in which case
                            // dealercount is used. For example, 0 and 5 give 5, and 3 and 5 give
                            // 3.
                            if (!TextUtils.isEmpty(guide.url) && (guide.dealerPricecount > 0 || guide.dealercount > 0)) {
                                int count = guide.dealerPricecount < 1 ? guide.dealercount : guide.dealerPricecount;

                                if (count > 0) {
                                    SearchSellDealerCarCountBean searchSellDealerCarCountBean = new SearchSellDealerCarCountBean();
                                    // Type 3 marks the sell-count entry, alongside Types 1 and 2
                                    // used for keywords and shops.
                                    searchSellDealerCarCountBean.Type = 3;
                                    searchSellDealerCarCountBean.keyword = guide.keyword;
                                    searchSellDealerCarCountBean.count = count;
                                    searchSellDealerCarCountBean.url = guide.url;
                                    searchPerceptionBeans.add(searchSellDealerCarCountBean);
                                    if (callback != null) {
                                        // This fires before onResultsLoaded, while the list is
                                        // still being built.
                                        callback.onSellCarCountFound(guide.keyword);
                                    }
                                }
                            }
                            // 3. 联想词
                            if (bean.result.list != null && !bean.result.list.isEmpty()) {
                                searchPerceptionBeans.addAll(bean.result.list);
                            }
                            // 4.经销商推荐
                            if (bean.result.dealerlist != null && !bean.result.dealerlist.isEmpty()) {
                                int len = bean.result.dealerlist.size();
                                StringBuilder dealer = new StringBuilder();
                                for (int i = 0; i < len; i++) {
                                    // 添加搜索经销商的搜索词
                                    bean.result.dealerlist.get(i).keyword = bean.result.keyword;
                                    if (i != 0) {
                                        dealer.append(",");
                                    }
                                    dealer.append(bean.result.dealerlist.get(i).getDealerid());
                                }
                                // The dealer ids are comma-joined, for example "12,34", and handed
                                // to onTermSubmitted before the full list is delivered.
                                if (!TextUtils.isEmpty(dealer) && callback != null) {
                                    callback.onTermSubmitted(dealer.toString());
                                }
                                searchPerceptionBeans.addAll(bean.result.dealerlist);
                            }
                            // 5.价格推荐
                            if (bean.result.pricelist != null && !bean.result.pricelist.isEmpty()) {
                                searchPerceptionBeans.addAll(bean.result.pricelist);
                            }

                        }
                        // Results are delivered even when the response is unsuccessful or lacks a
                        // result; in that case the list is empty.
                        if (callback != null) {
                            callback.onResultsLoaded(searchPerceptionBeans);
                        }
                    }

                    @Override
                    public void onFailure(HttpRequest request, HttpRequest.HttpError error) {
                        if (callback != null) {
                            callback.onResultsLoaded(searchPerceptionBeans);
                        }
                    }
                });
    }

    /**
     * 热搜词和经销商数据读取结果通知接口
     */
    public interface OnKeywordsLoadedListener {
        /**
         * Receives the merged hot-series and shop list built by loadSearchKeywords; it may be
         * empty and is never null.
         */
        void onKeywordsLoaded(List<BaseSearchBean> data);
    }

    /**
     * <p>
     * 搜索回调接口
     *
     */
    public interface SearchResultCallback {
        /**
         * 经销商搜索词提交通知，dealerid,分割
         */
        void onTermSubmitted(String term);

        /**
         * <p>
         * 搜索完成
         */
        void onResultsLoaded(List<BaseSearchBean> data);

        /**
         * 有卖车数量时通知对应的搜索词
         */
        void onSellCarCountFound(String keyword);
    }

}
