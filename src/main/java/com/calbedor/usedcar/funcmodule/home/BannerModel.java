/*
 * Builds signed parameter maps and sends the home-page carousel requests through
 * BaseModel.request. getBanner is a single request, and its result goes straight to the caller's
 * callback. getBannerData sends two requests at once, one for a single ad and one for a list of
 * activity items, and merges both into the static articleADList. Each callback marks its own side
 * done, and onDataLoaded hands the merged list to the listener once both sides are done. A round
 * counter drops callbacks from an earlier getBannerData call, so only the latest call can change
 * the shared list or flags.
 */
package com.calbedor.usedcar.funcmodule.home;

import android.content.Context;
import android.text.TextUtils;

import com.calbedor.ahkit.network.HttpRequest;
import com.calbedor.ahkit.utils.SpUtil;
import com.calbedor.usedcar.bean.HomeBannerBean;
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
 * 首页Banner及广告图片
 */

public class BannerModel extends BaseModel {

    private static final String HOME_BANNER = "https://appsapi.example/Activity/GetFocusImgListForAppV2.ashx";

    /**
     * Done flags for the two getBannerData requests. Each is reset at the start of a call and set
     * by that request's success or failure callback, and the listener fires only when both are
     * true.
     */
    private static boolean loadArticleAD;
    private static boolean loadAdvertisement;
    /**
     * Incremented on each getBannerData call; callbacks compare the round they captured with it so
     * that responses from an older call are ignored.
     */
    private static int loadRound;
    /**
     * Merged result shared by both callbacks and passed to the listener as is, not copied. Each
     * getBannerData call clears it, so a listener that keeps the reference sees it emptied by the
     * next call.
     */
    private static List<StrategyActivityBean> articleADList = new ArrayList<>();

    /**
     * Requests the banner list for the selected province id, sending pid 0 when no city is
     * selected; the parsed list goes directly to the caller's callback without any merging.
     */
    public static void getBanner(Context context, OnModelRequestCallback<List<HomeBannerBean>> callback) {
        SelectCityBean city = SharedPreferencesData.getSelectedCity();
        long pid = 0;

        if (city != null) {
            pid = city.getPI();
        }

        TreeMap<String, String> params = new TreeMap<>();
        params.put("pid", String.valueOf(pid));
        params.put("imagetype", String.valueOf(3));
        params.put("afitype", String.valueOf(0b01));
        request(context, 0, HOME_BANNER, APIHelper.toSignedMap(false, params),
                new TypeToken<ResponseBean<List<HomeBannerBean>>>() {
                }, callback);
    }

    /**
     * 轮播顶部的广告
     */
    public static void getBannerData(Context context, final OnBannerDataLoadedListener listener) {
        // Results left over from a previous call are dropped here, and callbacks of that older
        // call still in flight return early on the round check instead of adding to the list
        // again.
        articleADList.clear();
        final int round = ++loadRound;
        loadAdvertisement = false;

        TreeMap<String, String> paramsAD = new TreeMap<>();
        paramsAD.put("areaid", "2239");
        paramsAD.put("platform", "2");
        SelectCityBean cityBean = SharedPreferencesData.getSelectedCity();
        // The city parameter is sent only when a city is selected and its city id is non-zero.
        if (cityBean != null && cityBean.getCI() != 0) {
            paramsAD.put("city", cityBean.getCI() + "");
        }
        int deviceId = DeviceIdNew.getInstance().getDeviceId();
        paramsAD.put("deviceid", deviceId + "");
        final String ip = CommonUtil.getIpAddress(context);
        if (ip != null) {
            paramsAD.put("ip", ip);
        }
        int width = CommonUtil.getScreenWidth(context);
        paramsAD.put("screen_width", width + "");
        int hight = CommonUtil.getScreenHeight(context);
        paramsAD.put("screen_hight", hight + "");
        paramsAD.put("pm", "android");

        // Only codes 0, 2, 3 and 4 are mapped to a name; for any other code the networkid
        // parameter is left out of the request.
        int networkid = ConnUtil.checkNetworkType(context);
        if (networkid == 0)
            paramsAD.put("networkid", "wifi");
        else if (networkid == 2)
            paramsAD.put("networkid", "2g");
        else if (networkid == 3)
            paramsAD.put("networkid", "3g");
        else if (networkid == 4)
            paramsAD.put("networkid", "4g");

        String devicebrand = CommonUtil.getBrand();
        if (devicebrand != null)
            paramsAD.put("devicebrand", devicebrand);
        String devicemodel = CommonUtil.getModel();
        if (devicemodel != null)
            paramsAD.put("devicemodel", devicemodel);
        int os_version = CommonUtil.getAndroidSDKVersion();
        paramsAD.put("os_version", os_version + "");
        paramsAD.put("a", "3");
        paramsAD.put("screen_orientatio", "1");
        paramsAD.put("appversion", CommonUtil.getAppVersionName(context));
        paramsAD.put("v", CommonUtil.getAppVersionName(context));
        String lat = SpUtil.getLatitude(context);
        paramsAD.put("lat", lat); // lat 纬度gps
        String lng = SpUtil.getLongitude(context);
        paramsAD.put("lng", lng); // lng 经度gps
        request(context, 0, "https://appsapi.example/activity/adfront.ashx", APIHelper.toSignedMap(false, paramsAD),
                new TypeToken<ResponseBean<StrategyADBean>>() {
                }, new OnModelRequestCallback<StrategyADBean>() {

                    @Override
                    public void onSuccess(HttpRequest request, ResponseBean<StrategyADBean> respBean) {
                        // Stale responses return here without setting the flag, so they can
                        // neither change articleADList nor trigger the listener for the newer
                        // round.
                        if (round != loadRound) return;
                        loadAdvertisement = true;
                        // A failed or empty response still counts as finished: the flag is already
                        // set above and onDataLoaded still runs below, and the merge just has no
                        // ad to add.
                        if (respBean != null && respBean.isSuccess()) {

                            StrategyADBean bean = respBean.result;
                            // The ad is added only when it has an image path; Type 3 marks it as
                            // the ad entry in the merged list.
                            if (bean != null && !TextUtils.isEmpty(bean.imgpath)) {
                                StrategyActivityBean adBean = new StrategyActivityBean();
                                adBean.Type = 3;
                                //通用的广告字段
                                adBean.url = bean.url;
                                adBean.imageUrl = bean.imgpath;
                                adBean.title = bean.title;
                                adBean.articleid = bean.articleid;
                                adBean.type = bean.type;
                                adBean.replycount = bean.replycount;
                                adBean.classname = bean.classname;

                                if (articleADList != null) {
                                    // Example: if five activity items came back first, the ad goes
                                    // in at index 3, after the first three. With three or fewer it
                                    // goes at the end.
                                    if (articleADList.size() > 3) {
                                        articleADList.add(3, adBean);
                                    } else {
                                        articleADList.add(adBean);
                                    }
                                }
                            }
                        }
                        // Whichever of the two callbacks finishes second is the one whose
                        // onDataLoaded call reaches the listener.
                        onDataLoaded(listener);
                    }

                    @Override
                    public void onFailure(HttpRequest request, HttpRequest.HttpError error) {
                        if (round != loadRound) return;
                        loadAdvertisement = true;
                        onDataLoaded(listener);
                    }
                });

        //头部轮播广告
        loadArticleAD = false;
        // This request is sent right after the ad request without waiting for it, so either
        // response may arrive first; the merge below and the ad insertion above handle both
        // orders.
        TreeMap<String, String> paramsActivity = new TreeMap();
        paramsActivity.put("ratio", String.valueOf(CommonUtil.getScreenWidth(context)));
        paramsActivity.put("classid", "1");
        SelectCityBean bean = SharedPreferencesData.getSelectedCity();
        paramsActivity.put("pid", bean != null ? String.valueOf(bean.getPI()) : "0");
        paramsActivity.put("cid", bean != null ? String.valueOf(bean.getCI()) : "0");
        // signal carries the raw network type code, while the ad request maps the same code to a
        // name.
        paramsActivity.put("signal", String.valueOf(ConnUtil.checkNetworkType(context)));
        request(context, 0, "https://appsapi.example/Activity/adFocus.ashx", APIHelper.toSignedMap(false, paramsActivity),
                new TypeToken<ResponseBean<StrategyActivityListBean>>() {
                }, new OnModelRequestCallback<StrategyActivityListBean>() {

                    @Override
                    public void onSuccess(HttpRequest request, ResponseBean<StrategyActivityListBean> respBean) {
                        if (round != loadRound) return;
                        loadArticleAD = true;
                        if (respBean != null && respBean.isSuccess()) {
                            StrategyActivityListBean bean = respBean.result;
                            if (bean != null) {
                                List<StrategyActivityBean> list = bean.adlist;
                                if (list != null && list.size() > 0) {
                                    // If the ad has not arrived yet, or came without an image, the
                                    // list is empty and the activity items are taken as they are.
                                    // The ad callback later places the ad at index 3 when more
                                    // than three items are present. Only the other branch sets
                                    // Type 2 on the items.
                                    if (articleADList.isEmpty()) {
                                        articleADList.addAll(list);
                                    } else {
                                        // Otherwise the list holds only the ad, and each item is
                                        // tagged Type 2 and inserted around it so that the ad ends
                                        // up fourth. Example with five items: a0, a1 and a2 go in
                                        // before the ad, giving [a0, a1, a2, ad]; then a3 goes to
                                        // index 4 and a4 to index 5, giving [a0, a1, a2, ad, a3,
                                        // a4].
                                        for (int i = 0; i < list.size(); i++) {
                                            list.get(i).Type = 2;
                                            if (i <= 2) {
                                                articleADList.add(i, list.get(i));
                                            } else {
                                                articleADList.add(i + 1, list.get(i));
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
                        if (round != loadRound) return;
                        loadArticleAD = true;
                        onDataLoaded(listener);
                    }
                });
    }

    /**
     * Calls the listener only when both requests of the current round are done, so the callback
     * that completes the pair is the one that delivers the list; a null listener is skipped.
     */
    private static void onDataLoaded(OnBannerDataLoadedListener listener) {
        if (loadArticleAD && loadAdvertisement && listener != null) {
            listener.onLoaded(articleADList);
        }
    }

    public interface OnBannerDataLoadedListener {
        void onLoaded(List<StrategyActivityBean> advertisementList);
    }
}
