/*
 * Static helpers that send signed HTTP requests to fixed service endpoints and hand the results to
 * caller callbacks. Most methods put their parameters into a TreeMap, which keeps keys sorted,
 * pass it through ApiParams signing, and let the inherited request method parse the reply into a
 * ResponseBean of the TypeToken's type. checkNewActivity and submitInvite instead receive the raw
 * string and parse it themselves with fromJson. Two pieces of static state are shared
 * process-wide: the tab configuration in tabConfig, and the message count that refreshMessageCount
 * writes into BrowseHistory.searchHistoryCount.
 */
package com.calbedor.usedcar.uccontent;

import android.content.Context;

import com.calbedor.ahkit.ApiParams;
import com.calbedor.ahkit.BaseRequest;
import com.calbedor.ahkit.bean.ResponseBean;
import com.calbedor.ahnetwork.HttpRequest;
import com.calbedor.ahsnshelper.ShareConfig;
import com.calbedor.usedcar.UsedCarApplication;
import com.calbedor.usedcar.api.AssetsConfig;
import com.calbedor.usedcar.api.BrowseHistory;
import com.calbedor.usedcar.uccontent.bean.PlaceholderBean;
import com.calbedor.usedcar.uccontent.bean.RecommendAppBean;
import com.calbedor.usedcar.bean.RecommendControlBean;
import com.calbedor.usedcar.uccontent.bean.TabConfigListbean;
import com.calbedor.usedcar.uccontent.bean.TabConfigbean;
import com.calbedor.usedcar.uccontent.bean.WalletBusiness;
import com.calbedor.usedcar.uccontent.messagecenter.MessageCenterApi;
import com.calbedor.usedcar.uclogin.bean.User;
import com.calbedor.usedcar.util.SelectedCityHelper;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class UsedCarContentApi extends BaseRequest {
    /**
     * Lives for the process and stays null until setTabConfig stores a value; loadTabConfig only
     * passes its result to the callback and does not store it here.
     */
    private static TabConfigbean tabConfig;
    private static final String URL_RECOMMEND_APPS = "https://appsapi.usedcar.example/Phone/V53/RemApps/GetAppsUrl.ashx";
    private static final String URL_HAS_NEW_ACTIVITY = "https://appsapi.usedcar.example/phone/v53/invitefriend/hasnewactivity.ashx";
    private static final String URL_INVITE_FRIEND_ADD = "https://appapi.usedcar.example/phone/v53/invitefriend/Add.ashx";
    private static final String URL_QUERY_ACCOUNT = "https://appapi.usedcar.example/phone/v56/account/QueryPamaAccount.ashx";
    private static final String URL_RECOMMEND_CONTROL = "https://appsapi.usedcar.example/phone/v57/app/RecommendControl.ashx";
    private static final String URL_CENTER_BUSINESS = "https://api2scapp.usedcar.example/v2/user/getcenterbusiness";
    private static final String URL_TOPIC = "https://api2scapp.usedcar.example/v1/user/gettopic";
    private static final String URL_TAB_CONFIG = "https://apirnappusc.usedcar.example/app/v4/gettabconfig";

    public static TabConfigbean getTabConfig() {
        return tabConfig;
    }

    public static void setTabConfig(TabConfigbean configbean) {
        tabConfig = configbean;
    }

    /**
     * Sends the selected city as parameters, so the returned tab list depends on the city chosen
     * at call time.
     */
    public static void loadTabConfig(Context context, ResponseCallback<TabConfigListbean> responseCallback) {
        TreeMap<String, String> treeMap = new TreeMap<>();
        SelectedCityHelper.writeCityToParams(treeMap, SelectedCityHelper.getSelectedCity(context));
        Map<String, String> signParams = ApiParams.signParams(context, treeMap);
        request(context, "GET", URL_TAB_CONFIG, signParams, new TypeToken<ResponseBean<TabConfigListbean>>() {
        }, responseCallback);
    }

    /**
     * Same city parameters as loadTabConfig, with the reply parsed as a PlaceholderBean.
     */
    public static void loadTopic(Context context, ResponseCallback<PlaceholderBean> responseCallback) {
        TreeMap<String, String> treeMap = new TreeMap<>();
        SelectedCityHelper.writeCityToParams(treeMap, SelectedCityHelper.getSelectedCity(context));
        Map<String, String> signParams = ApiParams.signParams(context, treeMap);
        request(context, "GET", URL_TOPIC, signParams, new TypeToken<ResponseBean<PlaceholderBean>>() {
        }, responseCallback);
    }

    /**
     * Sends no request at all when doneCallback is null. On a reply, the count is stored only if
     * the bean is present, successful and has a result; otherwise the previous count stays. A
     * network failure resets the count to 0. onDone runs in both callbacks, so the caller can read
     * the count there.
     */
    public static void refreshMessageCount(Context context, final DoneCallback doneCallback) {
        if (doneCallback != null) {
            MessageCenterApi.hasNewMessage(new ResponseCallback<Integer>() {
                @Override
                public void onSuccess(HttpRequest httpRequest, ResponseBean<Integer> responseBean) {
                    if (!(responseBean == null || !responseBean.isSuccess() || responseBean.result == null)) {
                        BrowseHistory.searchHistoryCount = responseBean.result.intValue();
                    }
                    DoneCallback callback = doneCallback;
                    if (callback != null) {
                        callback.onDone();
                    }
                }

                @Override
                public void onFailure(HttpRequest httpRequest, HttpRequest.HttpError httpError) {
                    BrowseHistory.searchHistoryCount = 0;
                    DoneCallback callback = doneCallback;
                    if (callback != null) {
                        callback.onDone();
                    }
                }
            });
        }
    }

    public interface DoneCallback {
        void onDone();
    }

    /**
     * A null callback skips the request entirely. The empty parameter map goes through the
     * optional signing variant with false.
     */
    public static void checkNewActivity(Context context, final ResponseCallback<Integer> responseCallback) {
        if (responseCallback != null) {
            TreeMap<String, String> treeMap = new TreeMap<>();
            Map<String, String> signParamsOptional = ApiParams.signParamsOptional(context, false, treeMap);
            request(context, "GET", URL_HAS_NEW_ACTIVITY, signParamsOptional, new StringCallback() {
                @Override
                public void onSuccess(HttpRequest httpRequest, String str) {
                    // The raw reply is parsed here into a ResponseBean of Integer and passed on
                    // through an unchecked cast.
                    responseCallback.onSuccess(httpRequest, (ResponseBean) UsedCarContentApi.fromJson(str, new TypeToken<ResponseBean<Integer>>() {
                    }.getType()));
                }

                @Override
                public void onFailure(HttpRequest httpRequest, HttpRequest.HttpError httpError) {
                    responseCallback.onFailure(httpRequest, httpError);
                }
            });
        }
    }

    /**
     * The caller's entries are copied into a sorted TreeMap before signing, so map must be
     * non-null because putAll throws on null. The application context is used, so no Context is
     * taken; a null callback still sends the request and the result is dropped.
     */
    public static void submitInvite(Map<String, String> map, final ResponseCallback<Integer> responseCallback) {
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.putAll(map);
        Map<String, String> signParams = ApiParams.signParams(UsedCarApplication.getContext(), treeMap);
        request("POST", URL_INVITE_FRIEND_ADD, signParams, new StringCallback() {
            @Override
            public void onSuccess(HttpRequest httpRequest, String str) {
                ResponseBean responseBean = (ResponseBean) UsedCarContentApi.fromJson(str, new TypeToken<ResponseBean<Integer>>() {
                }.getType());
                ResponseCallback callback = responseCallback;
                if (callback != null) {
                    callback.onSuccess(httpRequest, responseBean);
                }
            }

            @Override
            public void onFailure(HttpRequest httpRequest, HttpRequest.HttpError httpError) {
                ResponseCallback callback = responseCallback;
                if (callback != null) {
                    callback.onFailure(httpRequest, httpError);
                }
            }
        });
    }

    public static ShareConfig getInviteShareConfig() {
        // Returns null when the asset text is not valid JSON, so callers must handle a missing
        // share config.
        String json = AssetsConfig.getAssetsManager(UsedCarApplication.getContext()).readAssetFile("invitefriendshare.cnf");
        try {
            return new ShareConfig(new JSONObject(json));
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Signs an empty parameter map and leaves parsing of the raw reply to the caller's
     * StringCallback.
     */
    public static void queryAccount(Context context, StringCallback stringCallback) {
        Map<String, String> signParams = ApiParams.signParams(context, new TreeMap<String, String>());
        request(context, "GET", URL_QUERY_ACCOUNT, signParams, stringCallback);
    }

    public static void loadRecommendControl(Context context, ResponseCallback<RecommendControlBean> responseCallback) {
        request(context, "GET", URL_RECOMMEND_CONTROL, ApiParams.signParams(context, new TreeMap<String, String>()), new TypeToken<ResponseBean<RecommendControlBean>>() {
        }, responseCallback);
    }

    public static void loadRecommendApps(Context context, ResponseCallback<RecommendAppBean> responseCallback) {
        request(context, "GET", URL_RECOMMEND_APPS, ApiParams.signParams(context, new TreeMap<String, String>()), new TypeToken<ResponseBean<RecommendAppBean>>() {
        }, responseCallback);
    }

    /**
     * The result type, a list of WalletBusiness, is the type MyPageView.showWalletMenus takes.
     */
    public static void loadWalletBusiness(Context context, ResponseCallback<List<WalletBusiness>> responseCallback) {
        request(context, "GET", URL_CENTER_BUSINESS, ApiParams.signParams(context, new TreeMap<String, String>()), new TypeToken<ResponseBean<List<WalletBusiness>>>() {
        }, responseCallback);
    }

    /**
     * Signed with an empty map like the other loaders that take no parameters; the reply is parsed
     * as a User.
     */
    public static void loadUserInfo(Context context, ResponseCallback<User> responseCallback) {
        request(context, "GET", "https://appapi.usedcar.example/phone/v46/car/getuserinfo_new.ashx", ApiParams.signParams(context, new TreeMap<String, String>()), new TypeToken<ResponseBean<User>>() {
        }, responseCallback);
    }
}
