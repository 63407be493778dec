/*
 * Connects a web page shown in an AHWebView to native features by registering named JavaScript
 * handlers on the view's bridge client during construction. Each handler reads the page's JSON
 * argument and answers through the JsCallback it receives, or calls back into the page by handler
 * name. Share requests are not acted on at once: they are posted as Message objects to mHandler,
 * which shows share dialogs, toggles the title-bar share button and reports result 1 or 0 to the
 * callback stored for that kind of request. Handlers that expose user and device data or send
 * signed requests first check that the loaded URL is a file URL or lies in an allowed domain. The
 * photo chooser spans two calls: the handler starts a chooser activity and keeps its callback, and
 * the host must pass the activity result to onFileChooserResult.
 */
package com.calbedor.usedcar.uccarlist;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.calbedor.ahanalytics.AnalyticsAgent;
import com.calbedor.ahanalytics.storage.LogBeanFactory;
import com.calbedor.ahcity.bean.SelectCityBean;
import com.calbedor.ahkit.BaseRequest.StringCallback;
import com.calbedor.ahkit.utils.AppInfoUtil;
import com.calbedor.ahkit.utils.DeviceUtil;
import com.calbedor.ahkit.utils.JsonUtil;
import com.calbedor.ahkit.utils.NetworkUtil2;
import com.calbedor.ahkit.utils.UserInfoUtil;
import com.calbedor.ahnetwork.HttpRequest;
import com.calbedor.ahonlineconfig.OnlineConfigValues;
import com.calbedor.ahsnshelper.PlatformShare;
import com.calbedor.ahsnshelper.ShareCallback;
import com.calbedor.ahsnshelper.ShareConfig;
import com.calbedor.ahsnshelper.ShareDialog;
import com.calbedor.ahview.AHWebView;
import com.calbedor.ahview.jsbridge.JsbWebViewClient;
import com.calbedor.ahview.jsbridge.JsbWebViewClient.JsCallback;
import com.calbedor.ahview.jsbridge.JsbWebViewClient.JsHandler;
import com.calbedor.plugin.merge.bean.OnLineConfigResultBean;
import com.calbedor.plugin.merge.model.OnlineConfigUtil;
import com.calbedor.ums.common.CommonUtil;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.analytics.BuyCarStatistics;
import com.calbedor.usedcar.api2.ApiParams;
import com.calbedor.usedcar.bean.DynamicDomainBean;
import com.calbedor.usedcar.config.AppPreferences;
import com.calbedor.usedcar.uccardetail.BrowseHistoryStore;
import com.calbedor.usedcar.uccarlist.bean.CarInfoBean;
import com.calbedor.usedcar.uccontent.CPLDialog;
import com.calbedor.usedcar.uccontent.bean.ZoneEntity;
import com.calbedor.usedcar.uclogin.UserSessionManager;
import com.calbedor.usedcar.uclogin.bean.User;
import com.calbedor.usedcar.ucview_old1.TokenRequester;
import com.calbedor.usedcar.ucview_old1.WebFragment;
import com.calbedor.usedcar.ucview_old1.bean.PayResult;
import com.calbedor.usedcar.util.DeviceUtils;
import com.calbedor.usedcar.util.SelectedCityHelper;
import com.calbedor.usedcar.util.UsedCarEventTracker;
import com.calbedor.usedcar.util.permission.PermissionCallback;
import com.calbedor.usedcar.util.permission.PermissionUtil;
import com.calbedor.usedcar.wxapi.WXMiniProgramUtils;
import com.pingan.sparta.ActFlighting;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JavaScriptBridgeEvent {

    /**
     * Returns the id the page sent with its latest showFileChooser call. It stays null until a
     * call has been granted permission with a JSON argument, and it is the empty string when that
     * argument had no id.
     */
    public String getShowFileChooserId() {
        return mShowFileChooserId;
    }

    /**
     * The web view's loaded URL is checked by isSecurityHost, and its title bar receives the share
     * button. When it is null, asyncGetPhone does nothing and isSecurityHost returns false.
     */
    private AHWebView                  mWebView;
    private View                       mShareView;
    /**
     * Bridge client taken from the web view. Every handler is registered on it, and native-to-page
     * calls such as aliPayCallBack and httpRequestCallback go through its callHandler. It stays
     * null when the constructor receives no view.
     */
    private JsbWebViewClient           mJsb;
    private Context                    mContext;
    /**
     * Gate for payEvent. It defaults to false. A request passes only while it is true, and the
     * request clears it before doing anything else.
     */
    private boolean                    isPayEventAvailably;
    /**
     * Last share configuration stored by the SHARE_PAGE_FLAG case or by sharePageOnChannel with
     * channel "all". showShareView reopens the dialog with it and does nothing while it is null.
     */
    private ShareConfig mShareData;
    private String                     mShowFileChooserId;
    /**
     * Absolute path of the temp file the camera was asked to write to. onFileChooserResult falls
     * back to it when an OK result carries no data URI.
     */
    private String                     cameraPhotoPath;
    /**
     * Request code given to startActivityForResult for the chooser. The host has to match it
     * before it hands the result to onFileChooserResult.
     */
    public final static int            FILECHOOSER_RESULTCODE = 1;

    /**
     * what codes for mHandler. handleMessage has cases for SDK_PAY_FLAG, SHARE_PAGE_FLAG,
     * SHARE_CONTENT, SHARE_PAGE_ONCHANNEL_FLAG and SHARE_DIALOG. A message with any other code
     * falls through the switch and does nothing.
     */
    private static final   int         SDK_PAY_FLAG           = 1;
    private static final   int         SDK_CHECK_FLAG         = 2;
    private static final   int         SHARE_PAGE_FLAG        = 3;
    private static final   int         SHARE_CONTENT          = 4;
    private static final   int         SHARE_PAGE_ONCHANNEL_FLAG = 5;
    private static final   int         SHARE_DIALOG              = 6;
    /**
     * Callback of the latest sharePage call. Every SHARE_CONTENT dialog reports to it, including
     * dialogs opened through showShareView or the title-bar button, so a newer sharePage call
     * takes over where results go.
     */
    private JsbWebViewClient.JsCallback mSharePageCallback;
    /**
     * Callback of the latest sharePageOnChannel call. The callback is replaced even when that
     * call's argument is not a JSONObject, and the per-channel share in mHandler reports to it.
     */
    public JsbWebViewClient.JsCallback mSharePageOnChannelCallback = null;

    /**
     * Field initializers, including mHandler, run before this body, so every handler registered
     * here can already post to it. Each registration call below uses a different handler name.
     */
    public JavaScriptBridgeEvent(Context context, AHWebView ahwebv) {
        mContext = context;
        if (ahwebv != null) {
            mJsb = ahwebv.getJsb();
        }
        mWebView = ahwebv;

        sharePage();
        sharePageOnChannel();
        showShareDialog();
        payEvent();
        checkQQInstalled();
        statisticsEvent();
        httpRequest();
        invokePublicParam();
        h5safeinfo();
        getC2BCityIds();
        getRentalCityIds();
        showFileChooser();
        bindIntentApplicationGeo();
        bindIntentHaoCarCitys();
        bindShowShareView();
        bindIntentUMengPublicParam();
        bindGetCacheSize();
        bindIntentNewWebView();
        bindIntentDealerInfo();
        bindAsyncGetPhone();
        publishsmallvideo();
        bindCitiesAggr();
        bindOpenBrowser();
    }

    /**
     * The openbrowser handler passes the page's url to whatever app handles ACTION_VIEW. An empty
     * or absent url is ignored, and the page never gets a reply either way.
     */
    private void bindOpenBrowser() {
        mJsb.registerHandler("openbrowser", new JsHandler() {

            @Override
            public void handle(Object data, JsCallback callback) {
                if (null != data) {
                    JSONObject jsonObject  = ((JSONObject)data);
                    String     finalUrl    = jsonObject.optString("url");
                    if (!TextUtils.isEmpty(finalUrl)) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(finalUrl));
                        mContext.startActivity(intent);
                    }
                }
            }
        });
    }

    /**
     * The getCitiesAggr handler answers only when the context is an Activity. It sends the online
     * config bean, turned to JSON by JsonUtil and parsed back into a JSONObject, or an empty
     * object when getConfig returns null.
     */
    private void bindCitiesAggr() {
        mJsb.registerHandler("getCitiesAggr", new JsHandler() {
            @Override
            public void handle(Object data, JsCallback callback) {
                if (null != mContext && mContext instanceof Activity){
                    OnLineConfigResultBean bean = OnlineConfigUtil.getConfig(mContext);
                    if (bean != null){
                        try {
                            String json = JsonUtil.toJson(bean);
                            JSONObject jsonObject = new JSONObject(json);
                            callback.execute(jsonObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }else{
                        callback.execute(new JSONObject());
                    }
                }
            }
        });
    }

    private void publishsmallvideo() {
        mJsb.registerHandler("publishsmallvideo", new JsHandler() {
            @Override
            public void handle(Object data, JsCallback callback) {
                if (null != mContext){
                    if (mContext instanceof Activity){
                    }
                }
            }
        });
    }

    /**
     * 绑定异步获取电话号码
     */
    public void bindAsyncGetPhone() {
        // The asyncGetPhone handler needs a web view and a JSONObject argument holding a carinfo
        // object. It asks BindingCallHelper for a bound number using fields of the car plus the
        // page's fromtype and sourceid, which are empty strings when absent.
        mJsb.registerHandler("asyncGetPhone", new JsHandler() {
            @Override
            public void handle(Object data, final JsCallback callback) {

                if (mWebView != null && data != null && data instanceof JSONObject) {
                    final JSONObject jsonObject = (JSONObject) data;
                    CarInfoBean carInfo = null;
                    try {
                        // getJSONObject throws instead of returning null when carinfo is missing
                        // or not an object. On that path the exception is printed and carInfo
                        // stays null.
                        JSONObject object = jsonObject.getJSONObject("carinfo");
                        if (object != null) {
                            carInfo = JsonUtil.fromJson(object.toString(), CarInfoBean.class);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    String fromType = jsonObject.optString("fromtype");
                    String sourceId = jsonObject.optString("sourceid");

                    // Without a readable car the handler returns silently, so the page's call gets
                    // no reply.
                    if (carInfo == null) {
                        return;
                    }
                    // A final copy is needed because the anonymous callback below hands the car to
                    // CPLDialog.
                    final CarInfoBean finalCarInfo = carInfo;
                    new BindingCallHelper(mContext)
                            .requestBindingNumber(carInfo.getCarid(), carInfo.dealerid, fromType, carInfo.cpcid, carInfo.queryid, carInfo.cartype, sourceId, carInfo.isoutsite, carInfo.offertag,
                                    new BindingCallHelper.HelperCallback() {
                                        @Override
                                        public void onPhoneNumber(String phoneNumber) {
                                            // Only a non-empty number is sent back, as {"phone":
                                            // number). An empty or null number leaves the page's
                                            // call unanswered.
                                            if (!TextUtils.isEmpty(phoneNumber)) {
                                                JSONObject jsonObject = new JSONObject();
                                                try {
                                                    jsonObject.put("phone", phoneNumber);
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                                callback.execute(jsonObject);
                                            }
                                        }

                                        @Override
                                        public void onResult(int code, String Source) {
                                            // This branch opens CPLDialog with the car and the
                                            // helper's code. It does not answer the page.
                                            CPLDialog.start(mContext, finalCarInfo, null, code);
                                        }

                                    });
                }

            }
        });
    }

        /**
         * 车况详情浏览记录
         */
    public void bindIntentDealerInfo() {
        // Passes the whole JSON argument, re-serialized as a string, to
        // BrowseHistoryStore.addFromJson. No reply is sent.
        mJsb.registerHandler("intentDealerInfo", new JsHandler() {
            @Override
            public void handle(Object data, JsCallback callback) {
                if (data != null) {
                    String json = ((JSONObject)data).toString();
                    BrowseHistoryStore.addFromJson(json);
                }
            }
        });
    }

    /**
     * Despite its name, this handler behaves exactly like openbrowser: a non-empty url is opened
     * with ACTION_VIEW, and nothing is sent back to the page.
     */
    public void bindIntentNewWebView() {
        mJsb.registerHandler("intentWebView", new JsHandler() {
            @Override
            public void handle(Object data, JsCallback callback) {
                if (data != null ) {
                    JSONObject jsonObject  = ((JSONObject)data);
                    String     finalUrl    = jsonObject.optString("url");
                    if (!TextUtils.isEmpty(finalUrl)) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(finalUrl));
                        mContext.startActivity(intent);
                    }
                }
            }
        });
    }

    /**
     * 获取缓存大小
     *
     */
    public void bindGetCacheSize() {
        // The getCacheSize handler replies with the memory and disk sizes from DeviceUtil, with
        // the unit removed.
        mJsb.registerHandler("getCacheSize", new JsHandler() {

            @Override
            public void handle(Object data, JsCallback callback) {
                JSONObject jsonObject = new JSONObject();
                String memorysize = DeviceUtil.getMemorySize(mContext);
                // Cuts off everything from the first "MB". For example, "512 MB" has "MB" at index
                // 4, the substring is "512 ", and the trim below gives "512". A string that lacks
                // "MB" or starts with it is left whole.
                if (!TextUtils.isEmpty(memorysize) && memorysize.indexOf("MB") > 0){
                    memorysize = memorysize.substring(0, memorysize.indexOf("MB"));
                }

                String disksize = DeviceUtil.getDiskSize(mContext);
                if (!TextUtils.isEmpty(disksize) && disksize.indexOf("MB") > 0){
                    disksize = disksize.substring(0, disksize.indexOf("MB"));
                }
                try {
                    // Each value is trimmed before it is stored, so spaces between the number and
                    // the unit do not reach the page.
                    jsonObject.put("memorysize", memorysize.trim());
                    jsonObject.put("disksize", disksize.trim());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callback.execute(jsonObject);

            }
        });
    }


    /**
     * 获取友盟配置参数
     *
     */
    private void bindIntentUMengPublicParam(){
        // The intentUMengPublicParam handler replies with eight online-config switches read from
        // OnlineConfigValues. The key isOpenHtmlDnsOnBeta carries the result of isDebugBuild.
        mJsb.registerHandler("intentUMengPublicParam", new JsbWebViewClient.JsHandler() {
            @Override
            public void handle(Object data, JsbWebViewClient.JsCallback callback) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("isOpenHttpDns", OnlineConfigValues.isOpenHttpDns(mContext));
                    jsonObject.put("onStopCollectAgent", OnlineConfigValues.isOnStopCollectAgent(mContext));
                    jsonObject.put("javascriptbridgeOptimize", OnlineConfigValues.isJavascriptBridgeOptimize(mContext));
                    jsonObject.put("isOpenDnsPing", OnlineConfigValues.isOpenDnsPing(mContext));
                    jsonObject.put("isOpenHtmlDns", OnlineConfigValues.isOpenHtmlDns(mContext));
                    jsonObject.put("isOpenHtmlDnsOnBeta", OnlineConfigValues.isDebugBuild(mContext));
                    jsonObject.put("activitylifecycle", OnlineConfigValues.isActivityLifecycleOn(mContext));
                    jsonObject.put("activityPrefectureVisibility", OnlineConfigValues.isActivityPrefectureVisible(mContext));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callback.execute(jsonObject);
            }
        });
    }


    /**
     * 获取城市
     *
     */
    public void bindIntentApplicationGeo(){
        // The intentApplicationGeo handler combines two sources: the city chosen through
        // SelectedCityHelper and the city stored in AppPreferences.
        mJsb.registerHandler("intentApplicationGeo", new JsbWebViewClient.JsHandler() {
            @Override
            public void handle(Object data, JsbWebViewClient.JsCallback callback) {
                JSONObject jsonObject = new JSONObject();
                try {
                    SelectCityBean selectedCity = SelectedCityHelper.getSelectedCity(mContext);
                    SelectCityBean city = AppPreferences.getCity();
                    // With no chosen city the reply is an empty object, even when a stored city
                    // exists. Ids are sent as strings through String.valueOf.
                    if (null != selectedCity) {
                        jsonObject.put("cid", String.valueOf(selectedCity.getCI()));
                        jsonObject.put("cname", selectedCity.getCN());
                        jsonObject.put("pid", String.valueOf(selectedCity.getPI()));
                        jsonObject.put("pname", selectedCity.getPN());
                        jsonObject.put("areaid", String.valueOf(selectedCity.getHI()));
                        jsonObject.put("areaname", selectedCity.getHN());

                        // Coordinates and the geo city id and name are added only when both cities
                        // exist. A stored name that is null is sent as the string "null", because
                        // of String.valueOf.
                        if (null != city) {
                            jsonObject.put("latitude", String.valueOf(city.getLat()));
                            jsonObject.put("longitude", String.valueOf(city.getLng()));
                            jsonObject.put("geocid", String.valueOf(city.getCI()));
                            jsonObject.put("geocname", String.valueOf(city.getCN()));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callback.execute(jsonObject);
            }
        });
    }

    /**
     * 获取 haocar 城市
     *
     */
    public void bindIntentHaoCarCitys(){
        // The intentHaoCarCitys handler replies {"haocarcityids": ids} with the raw string from
        // DynamicDomainBean, or an empty object when that string is empty or null.
        mJsb.registerHandler("intentHaoCarCitys", new JsbWebViewClient.JsHandler() {
            @Override
            public void handle(Object data, JsbWebViewClient.JsCallback callback) {
                JSONObject jsonObject = new JSONObject();
                try {
                    String citys = DynamicDomainBean.getHaocarcityid();
                    if (!TextUtils.isEmpty(citys)){
                        jsonObject.put("haocarcityids",citys);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callback.execute(jsonObject);
            }
        });
    }


    /**
     * 展示分享视图
     */
    public void bindShowShareView(){
        // Reopens the share dialog with the last stored config. The dialog is posted as
        // SHARE_CONTENT, so its result goes to mSharePageCallback and not to this call's callback,
        // which is never answered. Nothing happens while mShareData is null.
        mJsb.registerHandler("showShareView", new JsHandler() {
            @Override
            public void handle(Object data, JsCallback callback) {
                if (mShareData !=  null){
                    Message msg = new Message();
                    msg.what = SHARE_CONTENT;
                    msg.obj = mShareData;
                    mHandler.sendMessage(msg);
                }
            }
        });
    }

    /**
     * Registration is skipped when there is no bridge client.
     */
    public void payEvent() {

        if (mJsb == null) {
            return;
        }

        mJsb.registerHandler("payEvent", new JsbWebViewClient.JsHandler() {
            @Override
            public void handle(Object data, JsbWebViewClient.JsCallback callback) {
                // A request passes only when isPayEventAvailably is true. The flag is cleared
                // first, so only one request gets through until the flag is set to true again.
                if (data != null && data instanceof JSONObject && isPayEventAvailably) {
                    isPayEventAvailably = false;
                    JSONObject jsonObject = (JSONObject) data;
                    String payType = jsonObject.optString("payType");
                    if ("alipay".equals(payType)) {
                        //支付宝支付
                    }
                }

            }
        });
    }

    /**
     * Callback of the latest showShareDialog call. The SHARE_DIALOG case reports result 1 or 0 to
     * it.
     */
    private              JsbWebViewClient.JsCallback mSharePageDialogCallback;
    public void showShareDialog() {
        if (mJsb == null) {
            return;
        }

        // Builds a ShareConfig from the page's JSON and posts SHARE_DIALOG, so the dialog is built
        // on mHandler's thread. Any SharedDataListener is told right away, before the message is
        // handled. Unlike sharePage, this does not update mShareData or the title-bar button.
        mJsb.registerHandler("showShareDialog", new JsbWebViewClient.JsHandler() {
            @Override
            public void handle(Object data, JsbWebViewClient.JsCallback callback) {
                if (data != null && data instanceof JSONObject) {
                    mSharePageDialogCallback = callback;
                    JSONObject jsonObject = (JSONObject) data;
                    ShareConfig shareConfig = new ShareConfig(jsonObject);
                    Message msg = new Message();
                    msg.what = SHARE_DIALOG;
                    msg.obj = shareConfig;
                    mHandler.sendMessage(msg);
                    if (mSharedDataListener != null)
                        mSharedDataListener.onShareDataReady(shareConfig);
                }
            }
        });

    }

    public void sharePage() {

        if (mJsb == null) {
            return;
        }
        // sharePage does not open a dialog itself. SHARE_PAGE_FLAG stores the config and shows or
        // hides the share button, and the dialog appears only when the user taps that button,
        // reporting to the callback saved here.
        mJsb.registerHandler("sharePage", new JsbWebViewClient.JsHandler() {
            @Override
            public void handle(Object data, JsbWebViewClient.JsCallback callback) {
                if (data != null && data instanceof JSONObject) {
                    mSharePageCallback = callback;
                    JSONObject jsonObject = (JSONObject) data;
                    ShareConfig shareConfig = new ShareConfig(jsonObject);
                    Message msg = new Message();
                    msg.what = SHARE_PAGE_FLAG;
                    msg.obj = shareConfig;
                    mHandler.sendMessage(msg);
                    if (mSharedDataListener != null)
                        mSharedDataListener.onShareDataReady(shareConfig);
                }
            }
        });
    }

    public void sharePageOnChannel() {
        if (mJsb == null) {
            return;
        }
        // The callback is stored before the argument is checked, so a call without JSON still
        // replaces the previous target but posts nothing.
        mJsb.registerHandler("sharePageOnChannel", new JsbWebViewClient.JsHandler() {
            @Override
            public void handle(Object data, JsbWebViewClient.JsCallback callback) {
                mSharePageOnChannelCallback = callback;
                if (data != null && data instanceof JSONObject) {
                    Message msg = new Message();
                    msg.what = SHARE_PAGE_ONCHANNEL_FLAG;
                    msg.obj = data;
                    mHandler.sendMessage(msg);
                }
            }
        });
    }

    /**
     * An extra view that SHARE_PAGE_FLAG shows or hides together with the title-bar share button.
     * It may stay null.
     */
    public void setShareView(View mShareView) {
        this.mShareView = mShareView;
    }

    /**
     * Created without a Looper argument, so it is bound to the Looper of the thread that
     * constructs this object. The bridge handlers post share work here so that dialogs and view
     * changes run on that thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // msg.obj must be the result string that PayResult parses. Its status and text are
                // forwarded to the page's aliPayCallBack handler as returncode and message.
                case SDK_PAY_FLAG:
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("returncode", resultStatus);
                        jsonObject.put("message", resultInfo);
                        mJsb.callHandler("aliPayCallBack", jsonObject, null);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                // Stores the config for showShareView. The button is shown only when
                // showShareButton is set and isAllPlatformsConfigured returns true. It is hidden
                // when showShareButton is false. When showShareButton is true but not all
                // platforms are configured, the button keeps its previous state.
                case SHARE_PAGE_FLAG:
                    final ShareConfig shareConfig = (ShareConfig) msg.obj;
                    mShareData = (ShareConfig) msg.obj;
                    if (shareConfig.showShareButton && shareConfig.isAllPlatformsConfigured()) {
                        final View.OnClickListener rightClick = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Message msg = new Message();
                                msg.what = SHARE_CONTENT;
                                msg.obj = shareConfig;
                                mHandler.sendMessage(msg);
                            }
                        };
                        // The web view's share click and the title-bar button both post
                        // SHARE_CONTENT with this config, so either path opens the same dialog.
                        mWebView.setOnShareClickListener(new AHWebView.ShareClickListener() {
                            @Override
                            public void onShareClick() {
                                Message msg = new Message();
                                msg.what = SHARE_CONTENT;
                                msg.obj = shareConfig;
                                mHandler.sendMessage(msg);
                            }
                        });
                        // Only a slot whose icon is navbar_share is changed. Right slot 1 is
                        // checked first, so if both slots hold the share icon, only slot 1 is
                        // shown and wired.
                        if (mWebView.getTitleBar().getmRight1Icon() == R.drawable.navbar_share) {
                            mWebView.getTitleBar().setRight1Visibility(View.VISIBLE);
                            if (mWebView.getTitleBar().getRight1() != null) {
                                mWebView.getTitleBar().getRight1().setOnClickListener(rightClick);
                            }
                        } else if (mWebView.getTitleBar().getmRight2Icon() == R.drawable.navbar_share) {
                            mWebView.getTitleBar().setRight2Visibility(View.VISIBLE);
                            if (mWebView.getTitleBar().getRight2() != null) {
                                mWebView.getTitleBar().getRight2().setOnClickListener(rightClick);
                            }
                        }
                        if (mShareView != null) {
                            mShareView.setVisibility(View.VISIBLE);
                        }
                    } else if (!shareConfig.showShareButton) {

                        if (mWebView.getTitleBar().getmRight1Icon() == R.drawable.navbar_share) {
                            mWebView.getTitleBar().setRight1Visibility(View.GONE);
                        } else if (mWebView.getTitleBar().getmRight2Icon() == R.drawable.navbar_share) {
                            mWebView.getTitleBar().setRight2Visibility(View.GONE);
                        }
                        if (mShareView != null) {
                            mShareView.setVisibility(View.GONE);
                        }
                    }
                    break;
                // Opens a ShareDialog for the given config, and its outcome goes to
                // mSharePageCallback. Success, and a mini program that launches, map to 1. Error,
                // cancel and a failed launch map to 0. Choosing a platform sends nothing.
                case SHARE_CONTENT:
                    ShareConfig currentShareConfig = (ShareConfig) msg.obj;
                    ShareDialog sharedialog = new ShareDialog(mContext, currentShareConfig);
                    sharedialog.setActionListener(new ShareCallback() {
                        @Override
                        public void onShareSuccess() {
                            sendResult(1);
                        }

                        @Override
                        public void onShareError() {
                            sendResult(0);
                        }

                        @Override
                        public void onShareCancel() {
                            sendResult(0);
                        }

                        @Override
                        public void onPlatformSelected(String platform) {

                        }

                        @Override
                        public void onMiniProgramSelected(String shareUrl, String originId, String path) {
                            if (WXMiniProgramUtils.Companion.launchMiniProgram(mContext, shareUrl, originId, path)) {
                                sendResult(1);
                            } else {
                                sendResult(0);
                            }
                        }

                        // Sends {"result": "1"} or {"result": "0"} as a string. The callback is
                        // kept after a successful send, so later dialogs answer the same page call
                        // again. It is dropped only when building or executing the reply throws
                        // JSONException.
                        private void sendResult(int result) {
                            if (mSharePageCallback == null)
                                return;
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("result", String.valueOf(result));
                                mSharePageCallback.execute(jsonObject);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                mSharePageCallback = null;
                            }
                        }
                    });
                    // The dialog is shown only for an Activity context that is not finishing.
                    // onShareEvent below still runs when the dialog is not shown.
                    if (mContext != null && mContext instanceof Activity && !((Activity) mContext).isFinishing()) {
                        sharedialog.show();
                    }

                    onShareEvent();
                    break;
                // Handles sharePageOnChannel. An empty or missing channel ends handleMessage with
                // no reply. Channel "all" is turned into a normal dialog share. Any other channel
                // is shared to directly through PlatformShare.
                case SHARE_PAGE_ONCHANNEL_FLAG:
                    if (msg.obj != null && msg.obj instanceof JSONObject) {
                        JSONObject newshareConfig = (JSONObject) msg.obj;
                        String channel = newshareConfig.optString("channel");
                        if ( (TextUtils.isEmpty(channel))) {
                            return;
                        }
                        // For "all", the config replaces mShareData and is reposted as
                        // SHARE_CONTENT. The result then goes to mSharePageCallback, not to
                        // mSharePageOnChannelCallback, and the listener is told on this handler
                        // thread.
                        if ("all".equals(channel)) {
                            mShareData = new ShareConfig(newshareConfig);
                            Message share_content_msg = new Message();
                            share_content_msg.what = SHARE_CONTENT;
                            share_content_msg.obj = mShareData;
                            mHandler.sendMessage(share_content_msg);
                            if (mSharedDataListener != null && mShareData != null)
                                mSharedDataListener.onShareDataReady(mShareData);
                            return;
                        }
                        // The channel string is given to PlatformShare together with a ShareConfig
                        // built from the same JSON.
                        final ShareConfig channeShareConfig = new ShareConfig(newshareConfig);
                        PlatformShare mPlatformShare = new PlatformShare((Activity) mContext, channeShareConfig, channel);
                        mPlatformShare.share2(new UMShareListener() {
                            @Override
                            public void onStart(SHARE_MEDIA share_media) {
                                Log.i("zwt", "share onStart->" + share_media);
                            }

                            @Override
                            public void onResult(SHARE_MEDIA share_media) {
                                Log.i("zwt", "share onResult->" + share_media);
                                sendResult(1);
                            }

                            @Override
                            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                                Log.i("zwt", "share onError->" + share_media);
                                sendResult(0);
                            }

                            @Override
                            public void onCancel(SHARE_MEDIA share_media) {
                                Log.i("zwt", "share onCancel->" + share_media);
                                sendResult(0);
                            }

                            // Same reply format as the dialog callbacks ("1" on onResult, "0" on
                            // onError or onCancel), but sent to the on-channel callback. That
                            // callback is cleared only when the reply throws JSONException.
                            private void sendResult(int result) {
                                Log.i("zwt", "share result->" + mSharePageOnChannelCallback);
                                if (mSharePageOnChannelCallback == null)
                                    return;
                                JSONObject jsonObject = new JSONObject();
                                try {
                                    jsonObject.put("result", String.valueOf(result));
                                    mSharePageOnChannelCallback.execute(jsonObject);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    Log.i("zwt", "share result->JSONException:" + e.getMessage());
                                    mSharePageOnChannelCallback = null;
                                }
                            }
                        });
                    }
                    break;
                // Builds the dialog from the config's own share items rather than from the default
                // list. Results go to mSharePageDialogCallback with the same 1/0 mapping and the
                // same show and tracking rules as SHARE_CONTENT.
                case SHARE_DIALOG:
                    final ShareConfig dialogShareConfig = (ShareConfig) msg.obj;
                    ShareDialog dialog = new ShareDialog(mContext, dialogShareConfig, dialogShareConfig.getShareItems());
                    dialog.setActionListener(new ShareCallback() {
                        @Override
                        public void onShareSuccess() {
                            sendResult(1);
                        }

                        @Override
                        public void onShareError() {
                            sendResult(0);
                        }

                        @Override
                        public void onShareCancel() {
                            sendResult(0);
                        }

                        @Override
                        public void onPlatformSelected(String platform) {
                        }

                        @Override
                        public void onMiniProgramSelected(String shareUrl, String originId, String path) {
                            if (WXMiniProgramUtils.Companion.launchMiniProgram(mContext, shareUrl, originId, path)) {
                                sendResult(1);
                            } else {
                                sendResult(0);
                            }
                        }

                        private void sendResult(int result) {
                            if (mSharePageDialogCallback == null)
                                return;
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("result", String.valueOf(result));
                                mSharePageDialogCallback.execute(jsonObject);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                mSharePageDialogCallback = null;
                            }
                        }
                    });
                    if (mContext != null && mContext instanceof Activity && !((Activity) mContext).isFinishing()) {
                        dialog.show();
                    }
                    onShareEvent();
                    break;
            }
        }
    };


    /**
     * Replies {"result": installed} for a fixed package name, using DeviceUtil.isAppInstalled. Any
     * exception is swallowed, and in that case no reply is sent.
     */
    public void checkQQInstalled() {
        mJsb.registerHandler("checkQQInstalled", new JsbWebViewClient.JsHandler() {
            @Override
            public void handle(Object data, JsbWebViewClient.JsCallback callback) {

                JSONObject obj = new JSONObject();

                try {
                    obj.put("result", DeviceUtil.isAppInstalled("com.tencent.mobileqq"));
                    callback.execute(obj);
                } catch (Exception e) {
                }

            }
        });
    }

    /**
     * Forwards the page's argument to parseStatistics. The page never gets a reply.
     */
    public void statisticsEvent() {
        mJsb.registerHandler("statisticsEvent", new JsbWebViewClient.JsHandler() {
            @Override
            public void handle(Object data, JsbWebViewClient.JsCallback callback) {
                parseStatistics(data);
            }
        });
    }

    /**
     * Public so that native code can report the same payload format. The "company" and "usedcar"
     * sections are independent, so one call can fire two events. Calls without a JSONObject
     * argument or without a context are ignored.
     */
    public void parseStatistics(Object data) {
        if (data == null || !(data instanceof JSONObject)) {
            return;
        }
        JSONObject obj = (JSONObject) data;
        if (mContext == null) {
            return;
        }
        JSONObject jsonObject = obj.optJSONObject("company");
        // 有label为company的统计信息
        if (jsonObject != null) {
            String eventId = jsonObject.optString("id");

            // optString never returns null, so the choice between the two tracker calls depends
            // only on whether params is an object. A missing id is passed on as the empty string.
            // The page name reported is always WebFragment.
            if (eventId != null && jsonObject.optJSONObject("params") != null) {
                // params is converted into a HashMap by JsonUtil from its JSON text before it goes
                // to UsedCarEventTracker.
                HashMap<String, String> props = JsonUtil.fromJson(jsonObject.optJSONObject("params").toString(), HashMap.class);
                UsedCarEventTracker.onEvent(mContext, eventId, WebFragment.class.getSimpleName(), props);
            } else {
                UsedCarEventTracker.onEventById(mContext, eventId);
            }
        }

        JSONObject jsonObject2 = obj.optJSONObject("usedcar");
        if (jsonObject2 != null) {
            String eventId = jsonObject2.optString("id");
            /* 暂时用不到 - start */
            String startTime = jsonObject2.optString("starttime");
            String endTime = jsonObject2.optString("endtime");
            /* 暂时用不到 - end */
            String type = jsonObject2.optString("type");
            // type must be all digits. For example, "3" sends event type 3, while "", "-1" or "3a"
            // skip the usedcar event. The page name here is the context's class, not WebFragment.
            if (!TextUtils.isEmpty(type) && TextUtils.isDigitsOnly(type)) {
                if (eventId != null && jsonObject2.optJSONObject("params") != null) {
                    HashMap<String, String> props = JsonUtil.fromJson(jsonObject2.optJSONObject("params").toString(), HashMap.class);
                    AnalyticsAgent.onEventWithParams(mContext, eventId, Integer.parseInt(type), mContext.getClass().getSimpleName(), props);
                } else {
                    AnalyticsAgent.onEvent(mContext, eventId, Integer.parseInt(type), mContext.getClass().getSimpleName());
                }
            }
        }
    }


    /**
     * The invokePublicParam handler sends identity, session and network details, but only to pages
     * whose loaded URL passes isSecurityHost. For any other page the call is dropped without a
     * reply.
     */
    public void invokePublicParam() {
        mJsb.registerHandler("invokePublicParam", new JsbWebViewClient.JsHandler() {
            @Override
            public void handle(Object data, JsbWebViewClient.JsCallback callback) {
                if (!isSecurityHost()) {
                    return;
                }
                JSONObject obj = new JSONObject();

                try {
                    obj.put("deviceid", UserInfoUtil.getDeviceId(mContext));
                    obj.put("udid", ApiParams.buildSpecParams(mContext, UserInfoUtil.getDeviceId(mContext)));
                    obj.put("userkey", UserInfoUtil.getUserKey(mContext));
                    obj.put("platform", "android");
                    // username and mobile are added only when the current user has them.
                    // isuserlogin is added only as "1" when logged in and is absent otherwise.
                    User user = UserSessionManager.getCurrentUser();
                    if (user != null) {
                        if (user.getUserName() != null) {
                            obj.put("username", user.getUserName());
                        }
                        if (user.getMobile() != null) {
                            obj.put("mobile", user.getMobile());
                        }
                    }


                    boolean isLogined = UserSessionManager.isLoggedIn();
                    if (isLogined) {
                        obj.put("isuserlogin", "1");
                    }

                    int network = NetworkUtil2.getNetworkType(mContext);

                    // Maps the network type to a label: 0 gives wifi, and 2 to 5 give 2g to 5g.
                    // Any other value, such as 1, leaves networkid out.
                    if (network == 0) {
                        obj.put("networkid", "wifi");
                    } else if (network == 2) {
                        obj.put("networkid", "2g");
                    } else if (network == 3) {
                        obj.put("networkid", "3g");
                    } else if (network == 4) {
                        obj.put("networkid", "4g");
                    } else if (network == 5) {
                        obj.put("networkid", "5g");
                    }
                    obj.put("sessionid", LogBeanFactory.getSessionMd5());
                    obj.put("realdeviceid", DeviceUtil.getRealDeviceId(mContext));
                    obj.put("userid", UserInfoUtil.getUserId(mContext));
                    obj.put("pcpopclub", UserSessionManager.getPcPopClub());
                    obj.put("clubUserShow", UserSessionManager.getClubUserShow());
                    obj.put("auto_deviceid", CommonUtil.getDeviceId(mContext));
                    obj.put("carrier",DeviceUtils.getSimType(mContext));//所属运营商
                    obj.put("channelid", AppInfoUtil.getChannelId(mContext));
                } catch (JSONException e) {
                }

                callback.execute(obj);
            }
        });


    }
    /**
     * The h5safeinfo handler replies with returncode 0, message "ok" and result {"identifier":
     * value} when ActFlighting yields a non-empty string.
     */
    public void h5safeinfo() {
        mJsb.registerHandler("h5safeinfo", new JsbWebViewClient.JsHandler() {
            @Override
            public void handle(Object data, JsbWebViewClient.JsCallback callback) {
                JSONObject jsonObject = new JSONObject();
                try {
                    ActFlighting actFlighting = new ActFlighting(mContext);
                    String identifier = null;
                    String message="";
                    // A failure here is caught so that a reply is still sent. Its message becomes
                    // the reply's message.
                    try {
                        identifier = actFlighting.a();
                    }catch (Exception e){
                        message=e.getMessage();
                    }


                    if (!TextUtils.isEmpty(identifier)){
                        jsonObject.put("returncode", 0);
                        jsonObject.put("message", "ok");
                        JSONObject jsonObject2 = new JSONObject();
                        jsonObject2.put("identifier", identifier);

                        jsonObject.put("result", jsonObject2);
                    } else {
                        jsonObject.put("returncode", 1);
                        jsonObject.put("message", message);
                        jsonObject.put("result", new JSONObject());
                    }
                } catch (JSONException e) {
                }
                callback.execute(jsonObject);
            }
        });
    }

    /**
     * 获取 C2B 城市ID
     */
    private void getC2BCityIds(){
        // The getC2BCityIds handler replies with the city ids as a JSON array, round-tripped
        // through JsonUtil. It sends [] when SelectedCityHelper returns null. A null callback
        // means nothing is done.
        mJsb.registerHandler("getC2BCityIds", new JsbWebViewClient.JsHandler() {
            @Override
            public void handle(Object data, JsbWebViewClient.JsCallback callback) {
                if (callback != null) {
                    try {
                        List<Integer> cityIds = SelectedCityHelper.getC2bCities();
                        if (null == cityIds) {
                            cityIds = new ArrayList<Integer>();
                        }
                        callback.execute(new JSONArray(JsonUtil.toJson(cityIds)));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Same as getC2BCityIds, but for the rental city list from SelectedCityHelper.getRentalCities.
     */
    private void getRentalCityIds() {
        mJsb.registerHandler("getRentalCityIds", new JsHandler() {
            @Override
            public void handle(Object data, JsCallback callback) {
                if (callback != null) {
                    try {
                        List<Integer> cityIds = SelectedCityHelper.getRentalCities();
                        if (null == cityIds) {
                            cityIds = new ArrayList<Integer>();
                        }
                        callback.execute(new JSONArray(JsonUtil.toJson(cityIds)));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }


    /**
     * Reports a share to BuyCarStatistics, but only after setZoneShareBean has supplied the data.
     * Both dialog cases call it each time they run, whether or not the dialog was shown.
     */
    private void onShareEvent() {
        if (mShareBean != null){
            BuyCarStatistics.trackAdShare(mContext,mShareBean.title,mShareBean.content,mShareBean.zone,mShareBean.imageUrl,mShareBean.shareType);
        }
    }

    /**
     * Returns true when the loaded URL uses the file scheme, in any letter case, or when its
     * lowercased host is inside one of AHWebView.ALLOWED_DOMAINS or the extra domain below. A
     * missing URL or host gives false.
     */
    private boolean isSecurityHost() {
        if (mWebView == null || TextUtils.isEmpty(mWebView.getLoadUrl())) {
            return false;
        }
        String url = mWebView.getLoadUrl();
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if (scheme != null && "file".equalsIgnoreCase(scheme)) {
            return true;
        }
        String host = uri.getHost();
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        host = host.toLowerCase(Locale.US);
        boolean isSecurityHost = false;
        // The loop does not stop at the first match. It only ever sets the flag to true, so the
        // result is the same whichever entry matches.
        for (int i = 0; i < AHWebView.ALLOWED_DOMAINS.length; i++) {
            if (isHostInDomain(host, AHWebView.ALLOWED_DOMAINS[i])) {
                isSecurityHost = true;
            }
        }
        if(isHostInDomain(host, "cpocar.cn")){
            isSecurityHost = true;
        }
        return isSecurityHost;
    }

    /**
     * Matches the host itself or any subdomain, on a label boundary. For domain "a.com", host
     * "a.com" and host "m.a.com" match, while "xa.com" does not. A leading dot is ignored, so
     * ".a.com" behaves like "a.com". An empty or null domain never matches.
     */
    private static boolean isHostInDomain(String host, String domain) {
        if (TextUtils.isEmpty(domain)) {
            return false;
        }
        // Only the domain is lowercased here. Callers pass a host that is already lowercase and
        // not null.
        String d = domain.toLowerCase(Locale.US);
        if (d.startsWith(".")) {
            d = d.substring(1);
        }
        return host.equals(d) || host.endsWith("." + d);
    }

    // web请求签名使用的
    private void httpRequest() {
        // The httpRequest handler sends a request for the page through
        // TokenRequester.signedRequest and answers through the page's httpRequestCallback handler,
        // not through the JsCallback.
        mJsb.registerHandler("httpRequest", new JsbWebViewClient.JsHandler() {
            @Override
            public void handle(Object data, JsbWebViewClient.JsCallback callback) {

                if (data != null && data instanceof JSONObject) {
                    // Pages outside the allowed hosts, a method other than exactly "POST" or "GET"
                    // (so "post" is refused), an empty url and an empty callback name all end the
                    // call silently.
                    if (!isSecurityHost()) {
                        return;
                    }
                    JSONObject jsonObj = (JSONObject) data;
                    String httpMethod = "";
                    if ("POST".equals(jsonObj.optString("method"))) {
                        httpMethod = "POST";
                    } else if ("GET".equals(jsonObj.optString("method"))) {
                        httpMethod = "GET";
                    } else {
                        return;
                    }
                    String url = jsonObj.optString("url");
                    if (TextUtils.isEmpty(url)) {
                        return;
                    }
                    // The page's own callback name is echoed in the reply so that the page can
                    // match each response to its request.
                    final String callbackName = jsonObj.optString("callback");
                    if (TextUtils.isEmpty(callbackName)) {
                        return;
                    }
                    // get headers.
                    HashMap<String, String> headers = null;
                    if (jsonObj.optJSONObject("headers") != null) {
                        JSONObject jsonHeaders = jsonObj.optJSONObject("headers");
                        headers = new HashMap<String, String>();
                        Iterator<String> keys = jsonHeaders.keys();
                        while (keys.hasNext()) {
                            String key = keys.next();
                            // Each header value is read with optString, so a number such as 5
                            // becomes "5". Without a headers object, null is passed.
                            headers.put(key, jsonHeaders.optString(key));
                        }
                    }
                    // get params
                    TreeMap<String, String> params = null;
                    // The params are collected in a TreeMap, so they reach signedRequest ordered
                    // by key. For example, {b:1, a:2} is passed as a=2, b=1. Without a params
                    // object, null is passed.
                    if (jsonObj.optJSONObject("params") != null) {
                        JSONObject jsonParams = jsonObj.optJSONObject("params");
                        params = new TreeMap<String, String>();
                        Iterator<String> keys = jsonParams.keys();
                        while (keys.hasNext()) {
                            String key = keys.next();
                            params.put(key, jsonParams.optString(key));
                        }
                    }

                    TokenRequester.signedRequest(mContext, httpMethod, url, params, headers, new StringCallback() {

                        @Override
                        public void onSuccess(HttpRequest request, String content) {
                            // On success the page gets {callback, responseText}, with the body
                            // passed unchanged as a string.
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("callback", callbackName);
                                jsonObject.put("responseText", content);

                                mJsb.callHandler("httpRequestCallback", jsonObject, null);
                            } catch (JSONException e) {
                                // 防止JSONException
                                mJsb.callHandler("httpRequestCallback", null, null);
                            }
                        }

                        @Override
                        public void onFailure(HttpRequest request, HttpRequest.HttpError error) {
                            // On failure the page gets {callback, errormessage}. errormessage is
                            // "cancel" for a cancelled request and "network error" for every other
                            // error.
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("callback", callbackName);
                                if (error == HttpRequest.HttpError.CANCEl) {
                                    jsonObject.put("errormessage", "cancel");
                                } else {
                                    jsonObject.put("errormessage", "network error");
                                }

                                mJsb.callHandler("httpRequestCallback", jsonObject, null);
                            } catch (JSONException e) {
                                // 防止JSONException
                                mJsb.callHandler("httpRequestCallback", null, null);
                            }
                        }

                    });

                }

            }
        });
    }

    /**
     * Path of the file the camera was last asked to write to. It is null until a chooser has been
     * opened with a file created.
     */
    public String getCameraPhotoPath() {
        return cameraPhotoPath;
    }

    /** The page's showFileChooser call waiting for the chooser's result. */
    private JsCallback mShowFileChooserCallback;

    /**
     * Answers the page's showFileChooser call with the chooser's result (its host hands it on for
     * FILECHOOSER_RESULTCODE): the call's id and the photo, picked or taken to cameraPhotoPath;
     * no photo when cancelled.
     */
    public void onFileChooserResult(int resultCode, Intent data) {
        // The callback is taken and cleared before anything else, so a second result for the same
        // request finds null and returns without answering.
        JsCallback callback = mShowFileChooserCallback;
        mShowFileChooserCallback = null;
        if (callback == null) {
            return;
        }
        JSONObject result = new JSONObject();
        try {
            result.put("id", mShowFileChooserId);
            // A data URI from the picker takes precedence. The camera file path is used only when
            // the result is OK but carries no URI. If the result is not OK, only the id is sent.
            if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
                result.put("path", data.getData().toString());
            } else if (resultCode == Activity.RESULT_OK && cameraPhotoPath != null) {
                result.put("path", Uri.fromFile(new File(cameraPhotoPath)).toString());
            }
        } catch (JSONException e) {
            // JSONException is rethrown unchecked instead of sending a partial result.
            throw new IllegalStateException(e);
        }
        callback.onResult(result);
    }

    /**
     * The showFileChooser handler first asks for the CAMERA and READ_EXTERNAL_STORAGE permissions.
     * If they are refused, a toast is shown, the callback is not stored, and the page gets no
     * reply.
     */
    private void showFileChooser() {
        mJsb.registerHandler("showFileChooser", new JsHandler() {
            @Override
            public void handle(final Object data, final JsCallback callback) {
                PermissionUtil.requestPermissions2(mContext, new PermissionCallback() {
                    @Override
                    public void complete(boolean permissionResult, String[] allowPermission, String[] denyPermission) {
                        if (!permissionResult) {
                            Toast.makeText(mContext, "您拒绝了该权限，会影响软件使用，可以在设置-权限管理中开启！", Toast.LENGTH_SHORT).show();
                        } else {
                            if (data != null && data instanceof JSONObject) {
                                JSONObject jsonObject = (JSONObject) data;
                                // The id and callback are stored before the chooser opens, because
                                // the answer arrives later through onFileChooserResult.
                                mShowFileChooserId = jsonObject.optString("id");
                                mShowFileChooserCallback = callback;
                                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                // The camera output file is prepared only when some activity can
                                // handle ACTION_IMAGE_CAPTURE.
                                if (takePictureIntent.resolveActivity(mContext.getPackageManager()) != null) {
                                    // Create the File where the photo should go
                                    File photoFile = null;
                                    try {
                                        photoFile = createImageFile();
                                        takePictureIntent.putExtra("PhotoPath", cameraPhotoPath);
                                    } catch (IOException ex) {
                                        // Error occurred while creating the File
                                    }
                                    // Continue only if the File was successfully created
                                    if (photoFile != null) {
                                        // cameraPhotoPath is updated only when the file was
                                        // created. The camera is told to write its full-size image
                                        // to that file URI.
                                        cameraPhotoPath = photoFile.getAbsolutePath();
                                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                                    } else {
                                        // If the file could not be created, the camera option is
                                        // dropped and only the image picker is offered.
                                        takePictureIntent = null;
                                    }
                                }
                                // Create content selection intent
                                Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
                                contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
                                contentSelectionIntent.setType("image/*");
                                // Set camera intent to file chooser
                                Intent[] intentArray;
                                if (takePictureIntent != null) {
                                    intentArray = new Intent[]{takePictureIntent};
                                } else {
                                    intentArray = new Intent[0];
                                }
                                // Create file chooser intent
                                Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
                                // Set content selection to chooser intent
                                chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
                                // Set title of file chooser
                                chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
                                // Set camera intent to file chooser
                                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);
                                // Pass intents to file chooser
                                ((Activity) mContext).startActivityForResult(chooserIntent, FILECHOOSER_RESULTCODE);
                                // The chooser's result returns to the host Activity under
                                // FILECHOOSER_RESULTCODE.
                                Log.i("rowan", "showFileChooser--end");
                            }

                        }
                    }
                }, new String[]{Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE});
            }
        });
    }

    /**
     * Creates an empty file named JPEG_ plus the yyyyMMdd_HHmmss timestamp plus an underscore in
     * the public Pictures directory. createTempFile adds random characters before ".jpg", so two
     * files made in the same second do not collide. It throws IOException when the file cannot be
     * created.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        @SuppressLint("SimpleDateFormat") String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        return File.createTempFile(imageFileName, ".jpg", path);
    }



    private class DetailShareBean{
        public String title;
        public String url;
        public CarInfoBean carInfo;
    }

    /**
     * The values that onShareEvent passes to BuyCarStatistics.trackAdShare.
     */
    private class ShareBean{
        public String title;
        public String content;
        public ZoneEntity zone;
        public String imageUrl;
        public int shareType;
    }
    /**
     * Replaces any earlier share data. Every share dialog shown afterwards reports these same
     * values to the statistics.
     */
    public void setZoneShareBean(String title,String content,ZoneEntity zone,String imageUrl,int shareType){
        mShareBean = new ShareBean();
        mShareBean.title = title;
        mShareBean.content = content;
        mShareBean.zone = zone;
        mShareBean.imageUrl = imageUrl;
        mShareBean.shareType = shareType;
    }

    public void setDetailShareBean(String title, String url, CarInfoBean carInfo){
        mDetailShareBean = new DetailShareBean();
        mDetailShareBean.title = title;
        mDetailShareBean.url = url;
        mDetailShareBean.carInfo = carInfo;
    }

    /**
     * Keeps a single listener, so setting a new one replaces the old one. It is notified by
     * sharePage, showShareDialog and sharePageOnChannel with channel "all".
     */
    public void setOnRequestSharedData(SharedDataListener listener) {
        this.mSharedDataListener = listener;
    }

    /**
     * sharePage and showShareDialog call onShareDataReady on the bridge callback's thread, right
     * after posting their message and before mHandler handles it. For channel "all" it runs on
     * mHandler's thread.
     */
    public interface SharedDataListener {
        void onShareDataReady(ShareConfig config);
    }

    private SharedDataListener mSharedDataListener;
    private DetailShareBean mDetailShareBean;
    private ShareBean mShareBean;

}
