/*
 * Shows a web page described by a ZoneEntity, which is read from the host activity's intent,
 * inside the WebView of the WebFragment base, and manages a share button around that page.
 * initView reads the intent extras (entity, action, image type, focus id and local-push flag).
 * initData then requests the article's short URL, sets up the WebView with JavaScript and a custom
 * user agent, registers a JavaScript bridge and loads the entity's URL. Page callbacks, the
 * article request and the bridge each show or hide the share button through sharBtnState, and they
 * coordinate through mIsWebError and mIsGetArticleData. share() uses data pushed from the page
 * ahead of the entity's own fields, and links that carry u-c-t=0 are also handed to the system
 * download manager.
 */
package com.calbedor.usedcar.activitynew.buycar.cardetailweb;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.calbedor.ahkit.network.HttpRequest;
import com.calbedor.ahkit.view.AHWebView;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.activity.MainTabActivity;
import com.calbedor.usedcar.activitynew.WebFragment;
import com.calbedor.usedcar.bean.Article;
import com.calbedor.usedcar.bean.ZoneEntity;
import com.calbedor.usedcar.funcmodule.service.ShareUtil;
import com.calbedor.usedcar.networknew.APIHelper;
import com.calbedor.usedcar.util.CommonUtil;
import com.calbedor.usedcar.util.ConnUtil;
import com.calbedor.usedcar.util.LogUtil;
import com.calbedor.usedcar.util.statistics.AnalyticAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ZoneWebFragment extends WebFragment {
    /**
     * 启动广告
     */
    public static final String ACTION_LAUNCH_AD = "launch_ad";
    /**
     * 启动广告
     */
    public static final String ACTION_ADFRONT = "action_adfront";
    /**
     * 启动广告
     */
    public static final String ACTION_FRONT_ACTIVITY = "action_adfront_activity";

    /**
     * 首页推送网页界面
     */
    public static final String ACTION_HOME_AD_PUSH = "home_ad_push";
    /**
     * 首页 运营 下部营销区H5
     */
    public static final String ACTION_STRATEGY_AD = "strategy_ad";
    /**
     * 首页运营Banner
     */
    public static final String ACTION_STRATEGY_HOME_BANNER = "action_strategy_home_banner";
    /**
     * 忘记密码
     */
    public static final String ACTION_FORGET_PASSWORD = "forget_password";
    /**
     * 热门好车优卖 Web推广页
     */
    public static final String ACTION_HOME_GOOD_CAR_SALE = "home_good_car_sale";
    /**
     * Taken from mWebContent in initView; initData applies the settings and the JavaScript bridge
     * to it.
     */
    private WebView wvMain;
    private SharedPreferences mPreferences;
    /**
     * Holds the stored user id under the key "userid#4" when it is nonzero, and is passed with
     * page-view events the page reports through the bridge; it stays null unless initData ran with
     * a non-null entity.
     */
    private HashMap<String, String> mMapUserId;
    private ZoneEntity mZoneEntity;
    /**
     * Raw URL-encoded query string the page sends through repuestShareData; once set, share()
     * builds the share content from it instead of from the entity.
     */
    private String repuestShareData;
    /**
     * 是否获取到专资文章 默认true
     */
    private boolean mIsGetArticleData = true;
    private String mAction;
    private boolean mIsWebError;
    /**
     * 是否从本地推送而来
     */
    private boolean mFromLocalPush;
    /**
     * True until the first onPageFinished, so the page-view event sent there fires once even when
     * the WebView finishes several loads.
     */
    private boolean mLoadFinished = true;
    private String imagetype;// 接收帖子类型
    private int focusid;// 接收图片id
    /**
     * Bound to the Looper of the thread that builds the fragment; the bridge posts message 0 here
     * so the share button is changed on that thread rather than on the WebView's JavaScript
     * thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    sharBtnState(true);
                    break;
            }
        }
    };

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run first, because initData uses mAction, mZoneEntity, imagetype and
        // focusid read from the intent there.
        initView(view);
        initData();
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        mWebContent.setIsJsLoadValidation(false);
        wvMain = mWebContent.getWebView();
        if (getActivity() != null) {
            Intent intent = getActivity().getIntent();
            mZoneEntity = (ZoneEntity) intent.getSerializableExtra("model");
            imagetype = intent.getStringExtra("imagetype");
            focusid = intent.getIntExtra("focusid", 0);
            mAction = intent.getAction();
            // A missing action becomes "", so share() treats it as normal browsing and the
            // equals() checks elsewhere need no null guard.
            if (mAction == null) {
                mAction = "";
            }
            mFromLocalPush = intent.getBooleanExtra("source_local_push", false);
            if (mFromLocalPush) {
                AnalyticAgent.cNewUsersPush(mContext, getClass().getSimpleName());
            }
        }
    }

    @SuppressWarnings("deprecation")
    @SuppressLint({"SetJavaScriptEnabled"})
    @Override
    protected void initData() {
        super.initData();
        mJavaScriptBridgeEvent.setZoneShareBean(getClass().getSimpleName(), mAction, mZoneEntity, imagetype, focusid);
        AnalyticAgent.pvZone(mContext, getClass().getSimpleName(), mAction, mContext.getIntent(), mZoneEntity);
        mWebContent.setOnBackClickListener(this);
        mWebContent.setOnCloseClickListener(this);

        // Runs before the page loads; with a null entity the id is null and requestArticleDetail
        // sends nothing.
        requestArticleDetail(mZoneEntity != null ? mZoneEntity.getId() : null);
        if (mPreferences == null) {
            mPreferences = mContext.getSharedPreferences("usedcar_pre", Context.MODE_PRIVATE);
        }
        if (mZoneEntity != null) {
            WebSettings webSettings = wvMain.getSettings();
            webSettings.setBuiltInZoomControls(true);
            webSettings.setUseWideViewPort(true);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setJavaScriptEnabled(true);
            // The default agent string gets " UsedCar/" plus the app version name appended, so
            // pages can detect the app.
            webSettings.setUserAgentString(webSettings.getUserAgentString() + " UsedCar/" + CommonUtil.getAppVersionName(mContext));
            // A missing preference reads as 0, and then no user id entry is put in the map.
            Long mUserId = mPreferences.getLong("userId", 0);
            mMapUserId = new HashMap<>();
            if (mUserId != 0) {
                mMapUserId.put("userid#4", mUserId + "");
            }
            // Pages reach the bridge as window.Android, calling repuestPV and repuestShareData.
            wvMain.addJavascriptInterface(new JavascriptInterface(), "Android");
            mWebContent.loadUrl(mZoneEntity.getUrl());
        }
    }

    @Override
    public void onCloseClick() {
        // 启动广告
        if (mAction != null && mAction.equals(ACTION_LAUNCH_AD)) {
            Intent intent = mContext.getIntent();
            intent.setClass(mContext, MainTabActivity.class);
            startActivity(intent);
        }
        if (mAction != null && mAction.equals(ACTION_LAUNCH_AD)) {
            mContext.overridePendingTransition(0, R.anim.activity_exit_left_right);
        } else {
            if (MainTabActivity.getInstance() == null) {
                Intent intent = mContext.getIntent();
                intent.setClass(mContext, MainTabActivity.class);
                startActivity(intent);
            }
            mContext.overridePendingTransition(
                    0,
                    R.anim.activity_vertical_exit);
        }
        super.onCloseClick();
    }

    @Override
    public boolean onBackPressed() {
        // 广告点击跳转网页 返回 回到主页
        if (mAction != null && (mAction.equals(ACTION_HOME_AD_PUSH) ||
                mAction.equals(ACTION_LAUNCH_AD))) {
            onCloseClick();
            return true;
        }
        return false;
    }

    @SuppressWarnings("deprecation")
    private void share() {
        AnalyticAgent.cZoneShare(mContext, getClass().getSimpleName(), mAction, mZoneEntity, imagetype, focusid);
        if (repuestShareData != null) {
            HashMap<String, String> hash = new HashMap<>();
            String s = null;
            try {
                s = URLDecoder.decode(repuestShareData, "UTF-8");
            } catch (UnsupportedEncodingException e) {
            }
            String[] ss = s.split("&");
            for (int i = 0; i < ss.length; i++) {
                String[] sc = ss[i].split("=", 2);
                // A pair without "=" maps its key to "".
                hash.put(sc[0], sc.length > 1 ? sc[1] : "");
            }
            ShareUtil.initShare(mContext, false);
            ShareUtil.setConfigs(
                    mContext,
                    hash.get("context"),
                    hash.get("ImageUrl"),
                    hash.get("title"),
                    hash.get("shorturl"),
                    2);
        } else if (mZoneEntity != null) {
            ShareUtil.initShare(mContext, false);
            int sharetype;
            // sharetype is 0 for normal browsing (empty action) and 2 for any action; the
            // page-data branch above always passes 2.
            if (TextUtils.isEmpty(mAction)) {
                // 正常浏览
                sharetype = 0;
            } else {
                // 广告
                sharetype = 2;
            }
            String shortUrl = mZoneEntity.getShortUrl();
            // Falls back to the full page URL when no short URL is known, for example before the
            // article request has succeeded.
            if (TextUtils.isEmpty(shortUrl)) {
                shortUrl = mZoneEntity.getUrl();
            }
            ShareUtil.setConfigs(
                    mContext,
                    mZoneEntity.getContent(),
                    mZoneEntity.getIcon(),
                    mZoneEntity.getArcticletitle(),
                    shortUrl,
                    sharetype);
        }
    }

    @Override
    public void onShareClick() {
        super.onShareClick();
        share();
    }


    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        mIsWebError = false;
        // Each page start hides the share button unless the article request is still pending or
        // the page is a home ad push. The error flag is reset here, and set again when there is no
        // network, so onPageFinished will not show the button.
        if (mIsGetArticleData && !ACTION_HOME_AD_PUSH.equals(mAction)) {
            sharBtnState(false);
        }
        if (!ConnUtil.isNetworkAvailable(mContext)) {
            mIsWebError = true;
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (mLoadFinished) {
            AnalyticAgent.pvZone(mContext, getClass().getSimpleName(), mAction, mZoneEntity);
            mLoadFinished = false;
        }
        // The button reappears after an error-free load only for actions other than these four; an
        // empty action shows it, while ACTION_FORGET_PASSWORD keeps it hidden. sharBtnState still
        // requires content and an icon.
        if (!mIsWebError && !ACTION_HOME_AD_PUSH.equals(mAction) && !ACTION_LAUNCH_AD.equals(mAction)
                && !ACTION_FORGET_PASSWORD.equals(mAction) && !ACTION_HOME_GOOD_CAR_SALE.equals(mAction)) {
            sharBtnState(true);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        mIsWebError = true;
    }

    @SuppressLint("SdCardPath")
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        LogUtil.d(ZoneWebFragment.class, url);
        // Every navigation hides the share button except on home-ad-push pages.
        if (!ACTION_HOME_AD_PUSH.equals(mAction)) {
            sharBtnState(false);
        }
        // Query parsing example: a link ending in "/files/f.apk?u-c-t=0" yields the pair
        // "u-c-t","0" and starts a download, while "u-c-t=1" or a bare "u-c-t" do not.
        if (url.contains("?") && url.contains("u-c-t")) {
            String queryString = url.substring(url.indexOf("?") + 1);
            String[] strs = queryString.split("&");
            for (int i = 0; i < strs.length; i++) {
                String kv[] = strs[i].split("=");
                if ("u-c-t".equals(kv[0])) {
                    if (kv.length > 1 && kv[1].equals("0")) {
                        Toast.makeText(mContext, "正在下载..", Toast.LENGTH_SHORT).show();
                        downLoadFile(url);
                    }
                }
            }
        }
        // Returning false lets the WebView load the URL itself, including when a download was also
        // started.
        return false;
    }

    /**
     * 通过系统下载管理器下载文件到 /download/ 目录
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @SuppressLint("SdCardPath")
    private void downLoadFile(String url) {
        Uri resource = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(resource);
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
        request.setAllowedOverRoaming(false);
        MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
        // The MIME type is looked up from the URL's file extension.
        String mimeString = mimeTypeMap.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url));
        request.setMimeType(mimeString);
        request.setShowRunningNotification(true);
        request.setVisibleInDownloadsUi(true);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // The file name is the text between the last "/" before "?" and the "?", e.g.
        // "/files/f.apk?u-c-t=0" gives "f.apk". The only caller passes URLs containing "?".
        int query = url.indexOf("?");
        request.setDestinationInExternalPublicDir("/download/", url.substring(url.lastIndexOf("/", query) + 1, query));
        DownloadManager downloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
        downloadManager.enqueue(request);
    }

    /**
     * 根据专资文章获取分享URL
     */
    private void requestArticleDetail(String articleid) {
        // Runs only for a non-empty article id. Clearing mIsGetArticleData keeps onPageStarted
        // from hiding the button while the request is pending.
        if (mAction != null && !TextUtils.isEmpty(articleid)) {
            mIsGetArticleData = false;
            HttpRequest request = APIHelper.getInstance().getArticle(mContext, articleid);
            request.setHttpRequestListener(new HttpRequest.HttpRequestListener<String>() {

                @Override
                public void onSuccess(String response) {
                    JSONObject json = new JSONObject();
                    try {
                        json = new JSONObject(response);
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    if (json != null) {
                        // With return code 0 the article's short URL is stored on the entity for
                        // share(), and the button is shown unless the page failed. Any other code
                        // or a network error leaves mIsGetArticleData false.
                        if (json.optInt("returncode") == 0) {
                            JSONObject resultObj = json.optJSONObject("result");
                            Article article = Article.toEntity(resultObj);
                            mZoneEntity.setShortUrl(article.getShortUrl());
                            mIsGetArticleData = true;
                            if (!mIsWebError) {
                                sharBtnState(true);
                            }
                        }
                    }
                }

                @Override
                public void onError(HttpRequest.HttpError error) {
                }
            });
            request.start();
        }
    }

    /**
     * 显示/隐藏 分享按钮
     *
     * @param isShow
     *         true:显示;
     *         false:隐藏
     */
    private void sharBtnState(boolean isShow) {
        // Showing requires an entity with non-empty content and icon; hiding always applies.
        if (isShow) {
            if (mZoneEntity != null && !TextUtils.isEmpty(mZoneEntity.getContent())
                    && !TextUtils.isEmpty(mZoneEntity.getIcon())) {
                mWebContent.showButton(AHWebView.Config.SHARE);
            }
        } else {
            mWebContent.hideButton(AHWebView.Config.SHARE);
        }
    }

    /**
     * Methods run on the WebView's JavaScript thread when page script calls them.
     */
    public class JavascriptInterface {
        @android.webkit.JavascriptInterface
        public void repuestPV(String pv) {
            AnalyticAgent.pvZoneJsRequest(mContext, getClass().getSimpleName(), pv, mMapUserId);
        }

        @android.webkit.JavascriptInterface
        public void repuestShareData(String shareData) {
            repuestShareData = shareData;
            // The share data is stored before message 0 is posted, so the button that appears on
            // the handler's thread can already share the page data.
            handler.sendEmptyMessage(0);
        }
    }
}
