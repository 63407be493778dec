/*
 * Builds and sends the requests behind the buying-guide article screens, and keeps the category
 * table they use. requestArticleList fetches one page of articles for a category id.
 * loadStrategyAds fires a banner ad request and a focus-image ad request together and merges both
 * results into one list, calling back once after both have answered, in whichever order they
 * arrive. The other static helpers map category ids to display names, tab positions and statistics
 * tags.
 */
package com.calbedor.usedcar.ucarticle;

import android.content.Context;
import android.text.TextUtils;

import com.calbedor.advertsdk.common.bean.AdvertItemBean;
import com.calbedor.advertsdk.common.bean.AdvertResultBean;
import com.calbedor.ahcity.bean.SelectCityBean;
import com.calbedor.ahkit.ApiParams;
import com.calbedor.ahkit.BaseRequest;
import com.calbedor.ahkit.utils.CollectionUtil;
import com.calbedor.ahkit.utils.DeviceUtil;
import com.calbedor.ahkit.utils.NetworkUtil2;
import com.calbedor.ahkit.bean.ResponseBean;
import com.calbedor.ahnetwork.HttpRequest;
import com.calbedor.ahonlineconfig.OnlineConfigManager;
import com.calbedor.usedcar.advert.AdvertLoader;
import com.calbedor.usedcar.ucarticle.bean.ArticleAD;
import com.calbedor.usedcar.ucarticle.bean.ArticleADListBean;
import com.calbedor.usedcar.ucarticle.bean.ArticleBean;
import com.calbedor.usedcar.uclibrary.ApiUrls;
import com.calbedor.usedcar.util.SelectedCityHelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.TreeMap;

/**
 * 导购文章请求接口类
 */
public class StrategyArticles extends BaseRequest {
    private static final String AD_FRONT_URL = "https://api.example/activity/adfront.ashx";
    private static final String AD_FOCUS_URL = "https://api.example/Activity/adFocus.ashx";

    /**
     * Category ids sent as classid; TYPE_ALL, 0, asks for every category.
     */
    public static final int TYPE_ALL = 0;
    public static final int TYPE_BUY_KNOWLEDGE = 119;
    public static final int TYPE_GUIDE_BUY = 149;
    public static final int TYPE_DIRECT_BUY = 150;
    public static final int TYPE_POLICY = 120;
    public static final int TYPE_INDUSTRY_NEWS = 118;
    public static final int TYPE_VIP = 152;//尊贵示页面
    public static final int TYPE_VALUE_RATE = 161;//保值率页面

    /**
     * A LinkedHashMap keeps insertion order, so iterating it yields the categories in the order
     * they are put below; the map is static and shared by every caller.
     */
    private static LinkedHashMap<Integer, String> CATEGORY_NAMES = new LinkedHashMap<>();
    static {
        CATEGORY_NAMES.put(TYPE_ALL, "全部文章");
        CATEGORY_NAMES.put(TYPE_VALUE_RATE, "话说保值率");
        CATEGORY_NAMES.put(TYPE_BUY_KNOWLEDGE, "购车常识");
        CATEGORY_NAMES.put(TYPE_GUIDE_BUY, "选车导购");
        CATEGORY_NAMES.put(TYPE_DIRECT_BUY, "二手车实拍");
        CATEGORY_NAMES.put(TYPE_POLICY, "政策法规");
        CATEGORY_NAMES.put(TYPE_INDUSTRY_NEWS, "行业资讯");
    }

    public static String getCategoryName(int type) {
        // Returns null for any id that was never put in the map, such as TYPE_VIP.
        return CATEGORY_NAMES.get(type);
    }

    public static LinkedHashMap<Integer, String> getCategories(Context context) {
        // Returns the shared static map itself, so a change made through the result is seen by
        // every other caller.
        if (context != null && CATEGORY_NAMES != null){
            // Only the exact string "0" for the online config key "raidersShowVip" removes the VIP
            // entry, and the removal stays in the static map for the rest of the process.
            String raidersShowVip = OnlineConfigManager.getInstance().getPref(context, "raidersShowVip");
            if("0".equals(raidersShowVip)){
                CATEGORY_NAMES.remove(TYPE_VIP);//删除VIP分类
            }
        }
        return CATEGORY_NAMES;
    }


    /**
     * Built once, when the class is loaded.
     */
    private static final String ARTICLE_LIST_URL = ApiUrls.buildAppsApiUrl("/phone/v62", "/article/getarticlelist.ashx");

    /**
     * 获取文章列表
     *
     * @param context      上下文
     * @param currentPage  请求的页数
     * @param pageSize     每页条数
     * @param charLength   简介字数
     * @param articleType  新闻类型
     * @param responseCallback 回调
     */
    public static void requestArticleList(Context context, int currentPage, int pageSize, int charLength, int articleType,
                                          ResponseCallback<ArticleBean> responseCallback) {
        // With a null context, nothing is sent and the callback is never called.
        if (context == null) {
            return;
        }
        // A TreeMap keeps the parameters sorted by key when they are handed to signParamsOptional.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("pageindex", String.valueOf(currentPage));
        params.put("pagesize", String.valueOf(pageSize));
        params.put("charactersnum", String.valueOf(charLength));
        params.put("classid", String.valueOf(articleType));
        params.put("signal", String.valueOf(NetworkUtil2.getSignal(context)));
        // The anonymous TypeToken keeps the generic type ResponseBean<ArticleBean> at run time, so
        // Gson can parse the body into it.
        request(context, "GET", ARTICLE_LIST_URL, ApiParams.signParamsOptional(context, false, params),
                new com.google.gson.reflect.TypeToken<ResponseBean<ArticleBean>>() {
                }, responseCallback);
    }


    /**
     * 获取导购广告ad list
     */
    public static void loadStrategyAds(Context context, final ResultCallback<List<ArticleAD>> callback) {
        // Without a callback neither request is sent, since nothing could receive the merged list.
        if (callback == null) {
            return;
        }
        // Each call keeps its own list and count. Two sources, banner and focus, each
        // increment the count exactly once, and the callback fires when it reaches 2. A newer call
        // does not touch the state that an older call's pending responses still use.
        final List<ArticleAD> adList = new ArrayList<>();
        final int[] adLoadCount = {0};
        AdvertLoader.requestStrategyBannerAd(context, new ResponseCallback<AdvertResultBean>() {
            @Override
            public void onSuccess(HttpRequest req, ResponseBean<AdvertResultBean> resp) {
                ArticleAD advertResult = null;
                // An unsuccessful or empty response is routed through onFailure, so it still
                // counts once toward the two answers.
                if (resp == null || !resp.isSuccessful() || resp.result == null) {
                    onFailure(null, HttpRequest.HttpError.NETWORK_ERROR);
                    return;
                }

                AdvertResultBean result = resp.result;
                if (result != null && result.list != null && result.list.size() != 0 && result.list.get(0) != null) {
                    List<AdvertItemBean> list = result.list;
                    // Only the first item is used, and only if it has both a landing link and an
                    // image source; otherwise no ad is added, but the answer still counts.
                    if (list.get(0).addata != null && list.get(0).addata.img != null
                            && !TextUtils.isEmpty(list.get(0).land) && !TextUtils.isEmpty(list.get(0).addata.img.src)) {
                        advertResult = new ArticleAD();
                        advertResult.imageUrl = list.get(0).addata.img.src;
                        advertResult.link = list.get(0).land;
                        advertResult.advertItemBean = list.get(0);
                    }
                    if (adList != null && advertResult != null) {
                        // The banner goes to index 3 when the list already holds four or more
                        // focus ads, and at the end otherwise. Examples: focus ads [F0..F4] give
                        // [F0,F1,F2,B,F3,F4]; exactly three give [F0,F1,F2,B]; two give [F0,F1,B].
                        if (adList.size() > 3) {
                            adList.add(3, advertResult);
                        } else {
                            adList.add(advertResult);
                        }
                    }
                    notifyIfReady();
                    return;
                }
                // A successful response whose list is empty or whose first item is null also ends
                // here and counts as an answer.
                onFailure(null, HttpRequest.HttpError.NETWORK_ERROR);
            }

            @Override
            public void onFailure(HttpRequest request, HttpRequest.HttpError error) {
                notifyIfReady();
            }

            private void notifyIfReady() {
                // The counter is shared with the focus callback; whichever answer arrives second
                // delivers adList, so the callback fires once.
                adLoadCount[0]++;
                if (callback != null && adLoadCount[0] == 2) {
                    callback.onResult(adList);
                }
            }
        });

        loadFocusAds(context, new ResultCallback<List<ArticleAD>>() {
            @Override
            public void onResult(List<ArticleAD> data) {
                if (CollectionUtil.isNotEmpty(data)) {
                    // If the banner has not arrived yet, or it added nothing, the focus ads are
                    // simply added in order.
                    if (CollectionUtil.isEmpty(adList)) {
                        adList.addAll(data);
                    } else {
                        // Otherwise the banner, the only entry so far, ends up at index 3: focus
                        // ads 0 to 2 go in front of it and later ones after it. Example: [B] with
                        // [F0,F1,F2,F3] becomes [F0,F1,F2,B,F3], the same order the banner branch
                        // gives when the focus ads arrive first.
                        for (int i = 0; i < data.size(); i++) {
                            if (i <= 2) {
                                adList.add(i, data.get(i));
                            } else {
                                adList.add(i + 1, data.get(i));
                            }
                        }
                    }
                }
                // Counts the focus answer, including an empty or null result.
                adLoadCount[0]++;
                if (callback != null && adLoadCount[0] == 2) {
                    callback.onResult(adList);
                }
            }
        });
    }

    /**
     * 请求焦点图ad list
     */
    private static void loadFocusAds(Context context, final ResultCallback<List<ArticleAD>> callback) {
        // With a null context or callback, this returns without sending a request or calling back.
        if (context == null || callback == null) {
            return;
        }
        TreeMap<String, String> params = new TreeMap<>();
        params.put("ratio", String.valueOf(DeviceUtil.getScreenRatio(context)));
        params.put("classid", "1");
        SelectCityBean city = SelectedCityHelper.getSelectedCity(context);
        // pid and cid come from the selected city, and each is "0" when no city is selected.
        params.put("pid", city != null ? String.valueOf(city.getPI()) : "0");
        params.put("cid", city != null ? String.valueOf(city.getCI()) : "0");
        params.put("signal", String.valueOf(NetworkUtil2.getSignal(context)));
        BaseRequest.request(context, "GET", AD_FOCUS_URL, ApiParams.signParamsOptional(context, false, params),
                new com.google.gson.reflect.TypeToken<ResponseBean<ArticleADListBean>>() {
                }, new ResponseCallback<ArticleADListBean>() {
                    @Override
                    public void onSuccess(HttpRequest req, ResponseBean<ArticleADListBean> resp) {
                        // A successful response delivers its ad list, which may itself be null or
                        // empty; any other response, and a network failure, delivers null.
                        if (callback != null && ResponseBean.isSuccess(resp)) {
                            callback.onResult(resp.result.adlist);
                        } else {
                            callback.onResult(null);
                        }
                    }

                    @Override
                    public void onFailure(HttpRequest request, HttpRequest.HttpError error) {
                        callback.onResult(null);
                    }
                });
    }

    /**
     * Single-method callback used to hand back ad results.
     */
    public interface ResultCallback<T> {
        void onResult(T result);
    }

    public static int getClassIdByIndex(int position) {
        // Maps a tab index to a category id; an index outside 0 to 5 gives 0, the same as
        // TYPE_ALL.
        int classId = 0;
        switch (position) {
            case 0:
                classId = TYPE_ALL;
                break;
            case 1:
                classId = TYPE_BUY_KNOWLEDGE;
                break;
            case 2:
                classId = TYPE_GUIDE_BUY;
                break;
            case 3:
                classId = TYPE_DIRECT_BUY;
                break;
            case 4:
                classId = TYPE_POLICY;
                break;
            case 5:
                classId = TYPE_INDUSTRY_NEWS;
                break;
            default:
                break;
        }
        return classId;
    }

    /**
     * 获取统计类型
     */
    public static String getStrategyTag(int type) {
        // Maps a category id to a statistics tag; an id without a case, such as TYPE_VALUE_RATE
        // (161), gives null.
        String tag = null;
        switch (type) {
            case 0:
                tag = "strategy_all";
                break;
            case 152:
                tag = "strategy_v";
                break;
            case 119:
                tag = "strategy_buy";
                break;
            case 120:
                tag = "strategy_role";
                break;
            case 118:
                tag = "strategy_msg";
                break;
            case 149:
                tag = "strategy_guidebuy";
                break;
            case 150:
                tag = "strategy_directbuy";
                break;
            default:
                break;
        }
        return tag;
    }
}
