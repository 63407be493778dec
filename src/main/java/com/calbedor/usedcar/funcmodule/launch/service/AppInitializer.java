/*
 * Runs the app's startup work each time an AppInitializer is constructed. It sets up HTTP DNS and
 * starts a background thread for the asset managers, start recording and the brand catalog update.
 * It registers a host listener with AppHolder that reports failed hosts to analytics and rewrites
 * request URLs. It then fires asynchronous requests for new messages, pending invites, the https
 * config and the login check. The https config is shared through AppPreferences: initHttpsConfig
 * writes it and resolveByCity reads it on every call. So a fetched config only affects URLs
 * resolved after its response arrives.
 */
package com.calbedor.usedcar.funcmodule.launch.service;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.calbedor.ahanalytics.AnalyticsAgent;
import com.calbedor.ahcity.bean.SelectCityBean;
import com.calbedor.ahkit.BaseRequest;
import com.calbedor.ahkit.utils.JsonUtil;
import com.calbedor.ahkit.utils.NetworkUtil;
import com.calbedor.ahkit.bean.BaseBean;
import com.calbedor.ahkit.bean.ResponseBean;
import com.calbedor.ahnetwork.AppHolder;
import com.calbedor.ahnetwork.HttpRequest;
import com.calbedor.ahnetwork.httpdns.HttpDnsConfig;
import com.calbedor.ahnetwork.httpdns.HttpDnsManager;
import com.calbedor.ahonlineconfig.OnlineConfigValues;
import com.calbedor.rnkitnative.RNAssetManager;
import com.calbedor.ucbrand.db.CarCatalogDao;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.UsedCarApplication;
import com.calbedor.usedcar.api.AssetsConfig;
import com.calbedor.usedcar.api.BrowseHistory;
import com.calbedor.usedcar.api2.CarApi;
import com.calbedor.usedcar.bean.event.EventBean;
import com.calbedor.usedcar.bean.event.LoginInvalidEvent;
import com.calbedor.usedcar.config.AppPreferences;
import com.calbedor.usedcar.db.AppStartTracker;
import com.calbedor.usedcar.funcmodule.launch.api.HttpsConfigFetcher;
import com.calbedor.usedcar.funcmodule.service.DeviceIdManager;
import com.calbedor.usedcar.uccontent.UsedCarContentApi;
import com.calbedor.usedcar.uccontent.messagecenter.MessageCenterApi;
import com.calbedor.usedcar.uclogin.UserSessionManager;
import com.calbedor.usedcar.uclogin.bean.User;
import com.calbedor.usedcar.ucview.ToastUtil;
import com.melrilio.atcimkit.ATCIMKitManager;
import com.google.gson.Gson;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AppInitializer {

    private static final Logger logger = LoggerFactory.getLogger(AppInitializer.class);

    // 品牌更新接口返回时需要提示用户的错误码
    private static final int brandErrorCode1 = 2049010;
    private static final int brandErrorCode2 = 2049011;
    private static final int brandErrorCode3 = 2049012;
    private static final int brandErrorCode4 = 2049020;

    /**
     * Set from the application in init; when it is null, init returns before anything is
     * configured or requested.
     */
    private Context context;

    /**
     * All startup work happens inside the constructor. Each new instance repeats every step,
     * including another AppHolder.setListener call and another set of network requests.
     */
    public AppInitializer() {
        init();
    }

    private void init() {
        context = UsedCarApplication.getContext();
        // With no application context the whole sequence is skipped, and nothing here retries it
        // later.
        if (context == null) return;

        logger.debug("onHandleIntent start ...");

        //initDns
        Application app = UsedCarApplication.getApp();
        // DNS is configured before any request below is issued from this method.
        initHttpDns(app);

        //storage
        new Thread(new Runnable() {
            @Override
            public void run() {
                // These steps run on their own thread, so the asset setup, start recording and the
                // catalog read in updateBrands stay off the caller's thread. They run at the same
                // time as the rest of init.
                AssetsConfig.getAssetsManager(context);
                RNAssetManager.getUpdater(context);

                AppStartTracker.recordAppStart(context);

                //拉去最新的车款信息
                updateBrands(context);
            }
        }).start();

        //设置变体链接解析
        AppHolder.setListener(new AppHolder.HostListener() {
            @Override
            public void onHostUsed(String url) {
                // Logs one analytics event per reported host with four values. The carrier is
                // "wifi" or the SIM operator name, the city is empty when none is selected, and
                // the URL and device id are included.
                String city = "";
                SelectCityBean selectCityBean = AppPreferences.getCity();
                if (selectCityBean != null) {
                    city = selectCityBean.getCN();
                }
                Map<String, String> map = new HashMap<>();
                if (NetworkUtil.isWifi(UsedCarApplication.getContext())) {
                    map.put("carrier", "wifi");
                } else {
                    String telecomOperatorName = NetworkUtil.getSIMOperator(UsedCarApplication.getContext());
                    map.put("carrier", telecomOperatorName);
                }
                map.put("cityname", city);
                map.put("url", url);
                // Appending "" forces a String whatever type getDeviceId returns.
                map.put("deviceid", DeviceIdManager.getInstance().getDeviceId() + "");
                AnalyticsAgent.logEventWithParams(AppHolder.getContext(), "dev_img_loading_fail_state", 0, AppInitializer.class.getSimpleName(), map);
            }

            @Override
            public String resolveUrl(String uri) {
                // Only a debug build with the "isWitchWebHttp" preference set takes the plain-http
                // branch; every other case goes through the city mapping.
                if (OnlineConfigValues.isDebugBuild(UsedCarApplication.getContext()) && AppPreferences.getBoolean("isWitchWebHttp", false)) {
                    String ret = null;
                    ret = toHttp(uri);
                    return ret;
                } else {
                    String ret = null;
                    ret = resolveByCity(uri);
                    return ret;
                }
            }

            private String toHttp(String uri) {
                if (uri == null) return null;
                String ret = null;
                // replace rewrites every "https:" in the string, including one inside a query
                // parameter, not just the scheme.
                ret = uri.replace("https:", "http:");

                // replace on a non-null string never yields null, so only an empty input reaches
                // the null return.
                if (!TextUtils.isEmpty(ret)) {
                    return ret;
                }
                return null;
            }

            private String resolveByCity(String uri) {
                String ret = null;
                // Stays 0 when no city is selected, so the lookup then uses the key "0".
                long cityId = 0;
                SelectCityBean selectCityBean = AppPreferences.getCity();
                if (selectCityBean != null) {
                    cityId = selectCityBean.getCI();
                }
                String httpsConfig = AppPreferences.getHttpsConfig();
                if (!TextUtils.isEmpty(httpsConfig) && !TextUtils.isEmpty(uri)) {
                    try {
                        URI uri1 = new URI(uri);
                        String uriKey = uri1.getScheme() + "://" + uri1.getHost();
                        uriKey = uriKey.toLowerCase();
                        JSONObject object = new JSONObject(httpsConfig);
                        JSONObject cityObject = object.optJSONObject(String.valueOf(cityId));
                        if (cityObject != null) {
                            String ulrFromCity = cityObject.optString(uriKey);
                            if (!TextUtils.isEmpty(ulrFromCity)) {
                                // Every occurrence of the key in the URI is replaced, not only the
                                // leading one.
                                ret = uri.replace(uriKey, ulrFromCity);
                            }
                        }

                        // The default section is consulted only when the city has no entry or its
                        // mapping was empty.
                        if (TextUtils.isEmpty(ret)) {
                            //没有则找default
                            JSONObject defaultObj = object.optJSONObject("default");
                            if (defaultObj != null) {
                                String ulrFromCity = defaultObj.optString(uriKey);
                                if (!TextUtils.isEmpty(ulrFromCity)) {
                                    ret = uri.replace(uriKey, ulrFromCity);
                                }
                            }
                        }
                    } catch (JSONException e) {

                    } catch (Exception e) {

                    }

                    // Null means no rewrite was found. The path at the end also returns null,
                    // because ret is still unset when the config or URI is empty.
                    if (!TextUtils.isEmpty(ret)) {
                        return ret;
                    }
                    return null;
                }
                return ret;
            }

            ;

        });

        //获取是否有新的消息
        initHasNewMessage();
        initInviteFriendAdd();
        //拉去最新的httpsConfig
        initHttpsConfig();
        //检查登录状态是否失效
        checkLogin();
        logger.debug("onHandleIntent end");
    }

    private void updateBrands(Context context) {
        logger.debug("updateBrands.....");
        // The current catalog position comes from the local database. When it yields nothing, the
        // fixed fallback string is sent instead.
        String maxSpecIds = CarCatalogDao.getInstance(context).getMaxSpecIds();
        if (TextUtils.isEmpty(maxSpecIds)) maxSpecIds = "1,1,1";
        // Offline, the request is skipped and not retried during this run.
        if (!TextUtils.isEmpty(maxSpecIds) && NetworkUtil.isNetworkAvailable(context)) {
            CarApi.getNewCars(context, maxSpecIds + "", new BaseRequest.StringCallback() {

                @Override
                public void onSuccess(HttpRequest request, String json) {
                    BaseBean bean = JsonUtil.fromJson(json, BaseBean.class);
                    if (bean != null) {
                        // Only returncode 0 imports the full response into the catalog. The four
                        // listed codes show the server's message as a toast, and any other code is
                        // ignored.
                        if (bean.returncode == 0) {
                            try {
                                JSONObject object = new JSONObject(json);
                                CarCatalogDao.getInstance(UsedCarApplication.getContext()).importCatalog(object);
                            } catch (JSONException e) {

                            }
                        } else if (bean.returncode == brandErrorCode1 || bean.returncode == brandErrorCode2 ||
                                bean.returncode == brandErrorCode3 || bean.returncode == brandErrorCode4) {
                            ToastUtil.show(context, bean.message, R.drawable.icon_dialog_fail);
                        }

                    }
                    logger.debug("updateBrands.....onSuccess");
                }

                @Override
                public void onFailure(HttpRequest request, HttpRequest.HttpError error) {
                    logger.debug("updateBrands.....Error");
                }
            });
        }
    }

    private void initHttpDns(Application app) {
        HttpDnsConfig config = new HttpDnsConfig(app);
        // Each flag comes from a different online config value: cache from isOpenHttpDns, HTTP DNS
        // from isOpenDnsPing and DnsPod from isOpenHtmlDns.
        config.setEnableCache(OnlineConfigValues.isOpenHttpDns(app))
                .setEnableHttpDns(OnlineConfigValues.isOpenDnsPing(app))
                .setEnableDnsPod(OnlineConfigValues.isOpenHtmlDns(app));
        HttpDnsManager.init(config);
    }

    private void initHttpsConfig() {
        logger.debug("initHttpsConfig.....");
        TreeMap<String, String> params = new TreeMap<>();
        // The TreeMap keeps request parameters sorted by key; the only parameter is exception=1.
        params.put("exception", "1");
        HttpsConfigFetcher.fetchConfig(UsedCarApplication.getContext(), params, new BaseRequest.ResponseCallback<String>() {
            @Override
            public void onSuccess(HttpRequest request, ResponseBean<String> result) {
                // Only a successful, non-empty result overwrites the stored config, so failures
                // keep the last saved one.
                if (result != null && result.isSuccess() && !TextUtils.isEmpty(result.result)) {
                    AppPreferences.setHttpsConfig(result.result);
                }
                logger.debug("initHttpsConfig.....onSuccess");
            }

            @Override
            public void onFailure(HttpRequest request, HttpRequest.HttpError error) {
                logger.debug("initHttpsConfig.....Error");
            }
        });
    }

    private void initHasNewMessage() {
        logger.debug("initHasNewMessage.....");
        MessageCenterApi.hasNewMessage(new BaseRequest.ResponseCallback<Integer>() {
            @Override
            public void onSuccess(HttpRequest request, ResponseBean<Integer> result) {
                if (result != null && result.isSuccess() && result.result != null) {
                    // The count is stored in a static field first, and the event then tells
                    // subscribers to refresh the red dot. A failure resets the count to 0 without
                    // posting an event.
                    BrowseHistory.searchHistoryCount = result.result;
                    EventBus.getDefault().post(new EventBean("我的小红点"));
                }
                logger.debug("initHasNewMessage.....onSuccess");
            }

            @Override
            public void onFailure(HttpRequest request, HttpRequest.HttpError error) {
                BrowseHistory.searchHistoryCount = 0;
                logger.debug("initHasNewMessage.....Error");
            }
        });
    }

    // 提交本地保存的邀请好友参数，成功后清空
    private void initInviteFriendAdd() {
        logger.debug("initInviteFriendAdd.....");
        // The saved value is a JSON object string. It is cleared to "" only after a successful
        // submit, so a failed or rejected submit is tried again on the next start.
        String inviteFrinedParam = AppPreferences.getString("my_invitefriends_add_param");
        if (!TextUtils.isEmpty(inviteFrinedParam)) {
            Gson gson = new Gson();
            // Gson reads the JSON object into a map; the size check keeps an empty object from
            // being submitted.
            HashMap<String, String> paramsMap = gson.fromJson(inviteFrinedParam, HashMap.class);
            if (paramsMap != null && paramsMap.size() > 0) {
                UsedCarContentApi.submitInvite(paramsMap, new BaseRequest.ResponseCallback<Integer>() {
                    @Override
                    public void onSuccess(HttpRequest request, ResponseBean<Integer> result) {
                        if (result != null && result.isSuccess()) {
                            AppPreferences.putString("my_invitefriends_add_param", "");
                        }
                        logger.debug("initInviteFriendAdd.....onSuccess");
                    }

                    @Override
                    public void onFailure(HttpRequest request, HttpRequest.HttpError error) {
                        logger.debug("initInviteFriendAdd.....Error");
                    }
                });
            }
        }
    }

    private void checkLogin() {
        UsedCarContentApi.loadUserInfo(UsedCarApplication.getContext(), new BaseRequest.ResponseCallback<User>() {
            @Override
            public void onSuccess(HttpRequest request, ResponseBean<User> result) {
                // Only an explicit unsuccessful response counts as an expired login. It clears the
                // user, logs out of IM and posts LoginInvalidEvent. A null result or a network
                // failure leaves the session as it is.
                if (result != null && !result.isSuccess()) {
                    UserSessionManager.clearUser(UsedCarApplication.getContext());
                    //退出im
                    ATCIMKitManager.Companion.getInstance().logout(UsedCarApplication.getContext());
                    EventBus.getDefault().post(new LoginInvalidEvent());
                }
            }

            @Override
            public void onFailure(HttpRequest request, HttpRequest.HttpError error) {

            }
        });
    }

}
