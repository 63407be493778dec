/*
 * Loads data for the car-buying guide screen through BaseModel.request with signed parameters.
 * getBannerData sends two requests at the same time, one for a single ad and one for a focus list
 * of banners. Both merge into the shared static articleADList so that the ad sits at index 3
 * whichever reply comes first. onDataLoaded hands the merged list to the listener only once both
 * load flags are set, whether each request succeeded or failed. getListData loads the first page
 * of articles and passes on at most the first two.
 */
package com.calbedor.usedcar.funcmodule.home;

import android.content.Context;
import android.text.TextUtils;

import com.calbedor.ahkit.network.HttpRequest;
import com.calbedor.ahkit.utils.SpUtil;
import com.calbedor.usedcar.bean.Article;
import com.calbedor.usedcar.bean.ArticleListBean;
import com.calbedor.usedcar.bean.ResponseBean;
import com.calbedor.usedcar.bean.SelectCityBean;
import com.calbedor.usedcar.bean.StrategyADBean;
import com.calbedor.usedcar.bean.StrategyActivityBean;
import com.calbedor.usedcar.bean.StrategyActivityListBean;
import com.calbedor.usedcar.data.SharedPreferencesData;
import com.calbedor.usedcar.funcmodule.APIHelper;
import com.calbedor.usedcar.funcmodule.BaseModel;
import com.calbedor.usedcar.funcmodule.service.DeviceIdNew;
import com.calbedor.usedcar.util.CommonUtil;
import com.calbedor.usedcar.util.ConnUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * @Description:购车攻略例表
 */

public class StrategyModel extends BaseModel {

    /**
     * Shared by all callers and rebuilt by each getBannerData call; both reply callbacks add to
     * this one list.
     */
    private static List<StrategyActivityBean> articleADList = new ArrayList<>();
    /**
     * Each flag is set on success or failure of its request, so one failing request still lets the
     * banner list be delivered.
     */
    private static boolean loadAdvertisement;//广告是否请求完
    private static boolean loadArticleAD;//文章广告是否请求完

    /**
     * Clears the shared list and resets the ad flag before firing both requests. The listener is
     * called once, from whichever callback finishes second.
     */
    public static void getBannerData(Context mContext, final OnBannerDataLoadedListener listener) {
        articleADList.clear();
        loadAdvertisement = false;
        TreeMap<String, String> params = new TreeMap<String, String>();
        params.put("areaid", "2239");
        params.put("platform", "2");
        SelectCityBean cityBean = SharedPreferencesData.getApplicationGeoInfo();
        // A city id of 0 counts as unknown, so the city parameter is left out.
        if (cityBean != null && cityBean.getCI() != 0) {
            params.put("city", cityBean.getCI() + "");
        }
        int deviceId = DeviceIdNew.getInstance().getDeviceId();
        params.put("deviceid", deviceId + "");
        String ip = CommonUtil.getIpAddress(mContext);
        if (ip != null) {
            params.put("ip", ip);
        }
        int width = CommonUtil.getScreenWidth(mContext);
        params.put("screen_width", width + "");
        int hight = CommonUtil.getScreenHeight(mContext);
        params.put("screen_hight", hight + "");

        params.put("pm", "android");
        int networkid = ConnUtil.checkNetworkType(mContext);
        // Only the network codes 0, 2, 3 and 4 are mapped to a label. Any other code sends no
        // networkid at all.
        if (networkid == 0) {
            params.put("networkid", "wifi");
        } else if (networkid == 2) {
            params.put("networkid", "2g");
        } else if (networkid == 3) {
            params.put("networkid", "3g");
        } else if (networkid == 4) {
            params.put("networkid", "4g");
        }

        String devicebrand = CommonUtil.getBrand();
        if (devicebrand != null) {
            params.put("devicebrand", devicebrand);
        }
        String devicemodel = CommonUtil.getModel();
        if (devicemodel != null) {
            params.put("devicemodel", devicemodel);
        }
        int os_version = CommonUtil.getAndroidSDKVersion();
        params.put("os_version", os_version + "");
        params.put("a", "3");
        params.put("screen_orientatio", "1");
        params.put("appversion", CommonUtil.getAppVersionName(mContext));
        params.put("v", CommonUtil.getAppVersionName(mContext));
        params.put("lat", SpUtil.getLatitude(mContext));
        params.put("lng", SpUtil.getLongitude(mContext));
        request(mContext, 0, "https://appsapi.usedcar.example/activity/adfront.ashx", APIHelper.toSignedMap(false, params),
                new TypeToken<ResponseBean<StrategyADBean>>() {
                }, new OnModelRequestCallback<StrategyADBean>() {

                    @Override
                    public void onSuccess(HttpRequest request, ResponseBean<StrategyADBean> result) {
                        loadAdvertisement = true;
                        if (result != null && result.isSuccess()) {
                            StrategyADBean ad = result.result;
                            // An ad without an image path is dropped, but the flag is still set
                            // and delivery still goes ahead.
                            if (ad != null && !TextUtils.isEmpty(ad.imgpath)) {
                                StrategyActivityBean bean = new StrategyActivityBean();
                                bean.url = ad.url;
                                bean.imageUrl = ad.imgpath;
                                bean.title = ad.title;
                                bean.articleid = ad.articleid;
                                bean.type = ad.type;
                                bean.replycount = ad.replycount;
                                bean.classname = ad.classname;
                                if (articleADList != null) {
                                    // The focus list arrived first when the list already holds
                                    // more than three items. In that case the ad is inserted at
                                    // index 3, the fourth slot; otherwise it is appended.
                                    if (articleADList.size() > 3) {
                                        articleADList.add(3, bean);
                                    } else {
                                        articleADList.add(bean);
                                    }
                                }
                            }
                        }
                        onDataLoaded(listener);
                    }

                    @Override
                    public void onFailure(HttpRequest request, HttpRequest.HttpError error) {
                        loadAdvertisement = true;
                        onDataLoaded(listener);
                    }
                });

        // Reset just before the second request; the matching ad flag was reset at the start of the
        // method.
        loadArticleAD = false;
        TreeMap<String, String> paramsActivity = new TreeMap<>();
        paramsActivity.put("ratio", String.valueOf(CommonUtil.getScreenWidth(mContext)));
        paramsActivity.put("classid", "1");
        SelectCityBean bean = SharedPreferencesData.getApplicationGeoInfo();
        // Province and city ids fall back to "0" when no location is saved.
        paramsActivity.put("pid", bean != null ? String.valueOf(bean.getPI()) : "0");
        paramsActivity.put("cid", bean != null ? String.valueOf(bean.getCI()) : "0");
        paramsActivity.put("signal", String.valueOf(ConnUtil.checkNetworkType(mContext)));

        request(mContext, 0, "https://appsapi.usedcar.example/Activity/adFocus.ashx", APIHelper.toSignedMap(false, paramsActivity),
                new TypeToken<ResponseBean<StrategyActivityListBean>>() {
                }, new OnModelRequestCallback<StrategyActivityListBean>() {

                    @Override
                    public void onSuccess(HttpRequest request, ResponseBean<StrategyActivityListBean> result) {
                        loadArticleAD = true;
                        if (result != null && result.isSuccess()) {
                            StrategyActivityListBean strategyActivityListBean = result.result;
                            if (strategyActivityListBean != null) {
                                List<StrategyActivityBean> lists = strategyActivityListBean.adlist;
                                if (lists != null && lists.size() > 0) {
                                    // If the ad has not arrived yet, or was empty, the focus list
                                    // is taken as is, and a later ad is inserted at index 3 when
                                    // the list has more than three items.
                                    if (articleADList.isEmpty()) {
                                        articleADList.addAll(lists);
                                    } else {
                                        // The ad is already in the list, so the first three
                                        // banners go in front of it and the rest go after it. For
                                        // example, with [A] and banners f0 to f4: f0, f1 and f2
                                        // land at 0 to 2, giving [f0,f1,f2,A]; then f3 goes to 4
                                        // and f4 to 5, so A stays at index 3.
                                        for (int i = 0; i < lists.size(); i++) {
                                            if (i <= 2) {
                                                articleADList.add(i, lists.get(i));
                                            } else {
                                                articleADList.add(i + 1, lists.get(i));
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        onDataLoaded(listener);
                    }

                    @Override
                    public void onFailure(HttpRequest request, HttpRequest.HttpError error) {
                        loadArticleAD = true;
                        onDataLoaded(listener);
                    }
                });
    }

    /**
     * Called by all four callbacks. Only the callback that finds both flags set delivers the list,
     * so the listener fires once per getBannerData call.
     */
    private static void onDataLoaded(OnBannerDataLoadedListener listener) {
        if (loadArticleAD && loadAdvertisement && listener != null) {
            listener.onLoaded(articleADList);
        }
    }

    /**
     * Requests page 1 with 24 articles, summaries cut to 30 characters and class 0, then passes at
     * most the first two articles to the listener.
     */
    public static void getListData(Context mContext, final OnArticleListDataListener listener) {
        int pageIndex = 1;
        int pageSize = 24;
        int charactersnum = 30;
        int classId = 0;

        TreeMap<String, String> params = new TreeMap<>();
        params.put("pageindex", String.valueOf(pageIndex));
        params.put("pagesize", String.valueOf(pageSize));
        params.put("charactersnum", String.valueOf(charactersnum));
        params.put("classid", String.valueOf(classId));
        params.put("signal", String.valueOf(ConnUtil.checkNetworkType(mContext)));
        request(mContext, 0, "https://appsapi.usedcar.example/phone/v41/article/getarticlelist.ashx", APIHelper.toSignedMap(false, params),
                new TypeToken<ResponseBean<ArticleListBean>>() {
                }, new OnModelRequestCallback<ArticleListBean>() {
                    @Override
                    public void onSuccess(HttpRequest request, ResponseBean<ArticleListBean> result) {
                        // The listener is called only for a successful reply with a body. On
                        // failure it receives null, and an unsuccessful reply calls nothing.
                        if (result != null && result.isSuccess()) {
                            ArticleListBean bean = result.result;
                            if (bean != null) {
                                List<Article> lists = bean.articlelist;
                                if (lists != null && lists.size() > 2) {
                                    // subList returns a view onto the first two items of the
                                    // parsed list.
                                    lists = bean.articlelist.subList(0, 2);
                                }
                                if (listener != null) {
                                    listener.onDataLoaded(lists);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpRequest request, HttpRequest.HttpError error) {
                        if (listener != null) {
                            listener.onDataLoaded(null);
                        }
                    }
                });
    }

    /**
     * Receives the merged list of focus banners and the ad once both banner requests have
     * finished.
     */
    public interface OnBannerDataLoadedListener {
        void onLoaded(List<StrategyActivityBean> lists);
    }

    /**
     * Receives up to two articles, or null when the request failed.
     */
    public interface OnArticleListDataListener {
        void onDataLoaded(List<Article> lists);
    }
}
