/*
 * Shows a zone H5 page described by a ZoneEntity, which arrives as JSON in the host activity's
 * intent extras along with source, image type and focus id. initView reads these extras, and
 * initData sets up the WebView, registers a JavaScript bridge named "Android", fetches the
 * article's short URL and loads the page. The share button is toggled by page callbacks, by the
 * article fetch and by bridge calls, depending on source and loadFailed. Close and back behave
 * differently by source. Links carrying u-c-t=0 are also handed to DownloadManager.
 */
package com.calbedor.usedcar.uchomepage;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.MimeTypeMap;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.calbedor.ahkit.BaseRequest;
import com.calbedor.ahkit.util.AppInfoUtil;
import com.calbedor.ahkit.util.JsonUtil;
import com.calbedor.ahkit.util.NetworkUtil2;
import com.calbedor.ahkit.util.UserInfoUtil;
import com.calbedor.ahnetwork.HttpRequest;
import com.calbedor.ahsnshelper.ShareUtils;
import com.calbedor.ahview.AHWebView;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.analytics.BuyCarStatistics;
import com.calbedor.usedcar.api2.CarApi;
import com.calbedor.usedcar.ucarticle.bean.Article;
import com.calbedor.usedcar.uccontent.MainTabActivity;
import com.calbedor.usedcar.uccontent.bean.ZoneEntity;
import com.calbedor.usedcar.ucview_old1.WebFragment;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description: 专区H5web页
 */

public class ZoneWebFragment extends WebFragment {

    /**
     * Parsed in initView; while it is null, initData returns before configuring the WebView, so
     * nothing loads.
     */
    private ZoneEntity zoneEntity;    //专区实体Bean
    /**
     * Set to "" in initView once an entity exists, but stays null if the extras or entity are
     * missing; code below guards for both.
     */
    private String source;
    private String imageType;  //图片类型
    /**
     * Stays 0 when the extras carry no "focusid".
     */
    private int focusId;       //大图id
    /**
     * Set from page JavaScript through repuestShareData. When it is non-null, share() uses it
     * instead of the entity's fields.
     */
    private String shareParams;  //动态h5分享参数
    private WebView webView;
    /**
     * Built in initData and sent with every page-view call from the bridge.
     */
    private HashMap<String, String> pvParams;
    private SharedPreferences prefs;

    public final static String homeGoodCarSaleSource = "home_good_car_sale";

    public static final String actionAdFront = "action_adfront";
    public static final String actionAdFrontActivity = "action_adfront_activity";

    /**美丽的分享*/
    private boolean shareReady = true;
    /**
     * Cleared when each page starts and set when the device is offline or a load error arrives.
     * While set, the share button is not shown.
     */
    private boolean loadFailed;

    /**
     * 是否从本地上传PUSH通知打开
     */
    private boolean fromPush;
    /**
     * Ensures the ad page view is tracked only once per fragment, on the first finished page.
     */
    private boolean pvPending = true;

    /**
     * initView must run before initData, because initData uses the zoneEntity and source it fills
     * in.
     */
    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        initView(rootView);
        initData();
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        mWebContent.setIsJsLoadValidation(false);
        webView = mWebContent.getWebView();
        if (getActivity() != null) {
            // Reads the host activity's intent rather than fragment arguments. With no extras,
            // every field keeps its default.
            Bundle bundle = getActivity().getIntent().getExtras();
            if (bundle == null) {
                return;
            }
            if (bundle.getString("KRouterMainModel") != null) {
                zoneEntity = JsonUtil.fromJson(bundle.getString("KRouterMainModel"),
                        ZoneEntity.class);
            }
            // Without an entity, source, imageType and focusId are left unset too, and source
            // stays null.
            if (zoneEntity == null) {
                return;
            }

            if (bundle.getString("KRouterMainSource") != null) {
                source = bundle.getString("KRouterMainSource");
            }
            if (bundle.getString("imagetype") != null) {
                imageType = bundle.getString("imagetype");
            }
            if (bundle.getString("focusid") != null) {
                focusId = Integer.valueOf(bundle.getString("focusid"));
            }

            String sourceLocalPush = bundle.getString("source_local_push");
            // Only the exact string "true" marks a push launch; for example, "TRUE" does not.
            fromPush = !TextUtils.isEmpty(sourceLocalPush) && "true".equals(sourceLocalPush);
            // From here source is non-null, which the null check in fetchArticle relies on.
            if(source == null) source = "";
            if (fromPush) {
                BuyCarStatistics.trackPushNewUserClick(mContext, getClass().getSimpleName());
            }
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // The bridge share data and ad-push tracking are set even when zoneEntity is null, before
        // the early return below.
        mJavaScriptBridgeEvent.setZoneShareBean(this.getClass().getSimpleName(), source, zoneEntity, imageType, focusId);
        BuyCarStatistics.trackAdPush(mContext, this.getClass().getSimpleName(), source,
                mContext.getIntent(), zoneEntity);

        mWebContent.setOnBackClickListener(this);
        mWebContent.setOnCloseClickListener(this);
        if (null == prefs) {
            prefs = mContext.getSharedPreferences("usedcar_pre", Context.MODE_PRIVATE);
        }
        if (null == zoneEntity) {
            return;
        }
        //美丽的分享
        fetchArticle(zoneEntity.getId());
        // This setup is reached only with an entity. The entity's article is fetched just above,
        // and its short URL arrives asynchronously.
        WebSettings settings = webView.getSettings();
        settings.setBuiltInZoomControls(true);//设置是否支持缩放
        settings.setUseWideViewPort(true);//在WebView中有两个方法决定是否支持viewport,一个是getUseWideViewPort()，
        // 用来确定该WebView是否使用viewport，默认是false，所以此时meta中的width将不会起作用；
        // 另一个是getLoadWithOverviewMode()，用来确定该WebView是否为默认使用概览模式加载页面，
        // 默认值false，当html中头部没有计算宽度的头部时(__viewport__)，将默认按照100%的比例来显示样式。
        // 而如果设置了false则将让html的meta中的content值中的width起作用，
        // 这是决定是否支持缩放的一个属性，假如原网页没有按照手机的宽高来构建，是1.5倍的大小，
        // 此时如果设置true而且原网页又没有css的适配可能出现文字什么被截断的情况。
        settings.setLoadWithOverviewMode(true);
        // JavaScript must be on for the page to call the bridge registered below.
        settings.setJavaScriptEnabled(true);
        settings.setSavePassword(false);
        // Appends " UsedCar/" plus the app version name to the default user agent.
        settings.setUserAgentString(settings.getUserAgentString() + " UsedCar/" + AppInfoUtil.getVersionName(mContext));

        Long tmpUid = UserInfoUtil.getUserId(mContext);
        pvParams = new HashMap<>();
        // A user id of 0, treated as no signed-in user, leaves pvParams empty.
        if(tmpUid != 0){
             pvParams.put("userid#4", tmpUid+"");
        }

        // Page scripts reach JsBridge as window.Android. It is added before loadUrl so that the
        // first page already sees it.
        webView.addJavascriptInterface(new JsBridge(), "Android");

        loadUrl(zoneEntity.getUrl());
    }

    /**
     * Does nothing if the fragment is detached. With source "source_launch_ad", it reopens
     * MainTabActivity with the current intent and plays a left-right exit. Otherwise it starts
     * MainTabActivity only when no instance exists and plays a vertical exit. Both paths then run
     * the base close.
     */
    @Override
    public void onCloseClick() {
        if(!isAdded()){
            return;
        }
        if (null != source && source.equals("source_launch_ad")) {
            // Reuses this activity's intent with only its target class changed, so all extras go
            // along to MainTabActivity.
            Intent intent = mContext.getIntent();
            intent.setClass(mContext, MainTabActivity.class);
            startActivity(intent);
        }

        if(null != source && source.equals("source_launch_ad")){
            mContext.overridePendingTransition(0,
                    R.anim.activity_exit_left_right);
        }else {
            if (null == MainTabActivity.getInstance()) {
                Intent intent = mContext.getIntent();
                intent.setClass(mContext, MainTabActivity.class);
                startActivity(intent);
            }

            mContext.overridePendingTransition(0,
                    R.anim.activity_vertical_exit);
        }

        super.onCloseClick();
    }

    @Override
    public boolean onBackPressedSupport() {
        // Back from a home-ad push or launch ad runs the full close above. Any other source calls
        // the base close directly, skipping the relaunch and the animations. It always returns
        // true.
        if (null != source && (source.equals("source_home_ad_push")
                || source.equals("source_launch_ad"))) {
            onCloseClick();
            return true;
        }
        super.onCloseClick();
        return true;
    }

    /**
     * 分享
     */
    private void share() {
        BuyCarStatistics.trackAdShare(mContext, this.getClass().getSimpleName(), source,
                zoneEntity, imageType, focusId);
        // Page-supplied parameters are URL-decoded, split on "&" and then on the first "=", with a
        // missing value becoming "". For example, "title=Car&ImageUrl=" yields title "Car" and
        // ImageUrl "".
        if(null != shareParams){
            HashMap params = new HashMap<String,String>();
            String shareDecode = null;
            try {
                shareDecode = URLDecoder.decode(shareParams, "UTF-8");
            } catch (UnsupportedEncodingException e) {
            }
            String[] strs = shareDecode.split("&");
            for (int i = 0; i < strs.length; i++) {
                String[] keyValue = strs[i].split("=", 2);
                params.put(keyValue[0], keyValue.length > 1 ? keyValue[1] : "");
            }
            ShareUtils.shareContent(mContext, (String) params.get("context"), (String) params.get("ImageUrl"),
                    (String) params.get("title"), (String) params.get("shorturl"), 2);
        }else {
            if (zoneEntity != null) {
                // The last share argument is 0 when source is empty and 2 otherwise. The entity's
                // URL is used when it has no short URL.
                int pageNotify = TextUtils.isEmpty(source) ? 0 : 2;
                String shortUrl = zoneEntity.getShortUrl();
                if (TextUtils.isEmpty(shortUrl)) {
                    shortUrl = zoneEntity.getUrl();
                }
                ShareUtils.shareContent(mContext, zoneEntity.getContent(), zoneEntity.getIcon(),
                        zoneEntity.getArticleTitle(), shortUrl, pageNotify);
            }
        }
    }

    @Override
    public void onShareClick() {
        super.onShareClick();
        share();
    }

    /**
     * Each page start clears loadFailed and, when shareReady is set and the source is not a
     * home-ad push, hides the share button. Being offline at this point counts as a failure.
     */
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        loadFailed = false;
        if (shareReady && !"source_home_ad_push".equals(source)) {
            setShareVisible(false);
        }
        if (!NetworkUtil2.isNetworkAvailable(mContext)) {
            loadFailed = true;
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Tracked on the first finished page only; later navigations inside the WebView are not
        // counted.
        if (pvPending) {
            BuyCarStatistics.trackAdPageView(mContext, getClass().getSimpleName(), source, zoneEntity);
            pvPending = false;
        }
        // Share is shown only after a load that did not fail, and never for the four excluded
        // sources.
        if (!loadFailed && !"source_home_ad_push".equals(source)
                && !"source_launch_ad".equals(source)
                && !"forget_password".equals(source)
                && !"home_good_car_sale".equals(source)) {
            setShareVisible(true);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // An error after the page started keeps the share button from appearing when the page
        // finishes.
        loadFailed = true;
    }

    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
        if (!"source_home_ad_push".equals(source)) {
            setShareVisible( false);
        }
        if (url.contains("?") && url.contains("u-c-t")) {
            String parm = url.substring(url.indexOf("?") + 1);
            String[] strs = parm.split("&");
            for (int i = 0; i < strs.length; i++) {
                String[] keyValue = strs[i].split("=");
                if ("u-c-t".equals(keyValue[0])) {
                    if (keyValue.length > 1 && keyValue[1].equals("0")) {
                        Toast.makeText(mContext,"正在下载..",Toast.LENGTH_SHORT).show();
                        downloadFile(url);
                    }
                }
            }
        }
        return false;
    }

    /**
     * 具体的下载方法
     *
     * @param url 下载地址
     */
    private void downloadFile(final String url) {
        Uri resource = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(resource);
        //允许在WIFI和移动网络下执行下载操作
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
        //不允许漫游
        request.setAllowedOverRoaming(false);
        MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
        //获取文件后缀名
        String end=MimeTypeMap.getFileExtensionFromUrl(url);
        //根据文件后缀获取文件MIME类型
        String type = mimeTypeMap.getMimeTypeFromExtension(end);

        request.setMimeType(type);
        //是否在通知栏中显示
        request.setShowRunningNotification(true);
        //是否在下载中显示
        request.setVisibleInDownloadsUi(true);
        //下载通知的可见性
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalPublicDir("/download/", url.substring(url.lastIndexOf("/", url.indexOf("?")) + 1,url.indexOf("?")));
        //向系统申请下载任务
        DownloadManager downloadmanager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
        downloadmanager.enqueue(request);
    }

    /**
     * 美丽的分享
     * @param id 专区id
     */
    private void fetchArticle(String id) {
        // Runs only with a non-null source and a non-empty id. shareReady stays false until a
        // reply with returncode 0 stores the article's short URL in zoneEntity for share(). That
        // reply then shows the button unless the load failed. On failure shareReady stays false,
        // so onPageStarted no longer hides the button.
        if (null != source && !TextUtils.isEmpty(id)) {
            shareReady = false;
            CarApi.getArticle(mContext, id, new BaseRequest.StringCallback() {
                @Override
                public void onSuccess(HttpRequest info, String result) {
                    JSONObject json = new JSONObject();
                    try {
                        json = new JSONObject(result);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    int returncode = json.optInt("returncode");
                    if (returncode == 0) {
                        Article article = Article.fromJson(json.optJSONObject("result"));
                        zoneEntity.setShortUrl(article.getShortUrl());
                        shareReady = true;
                        if (!loadFailed)
                            setShareVisible(true);
                    }
                }

                @Override
                public void onFailure(HttpRequest request, HttpRequest.HttpError error) {

                }
            });
        }
    }

    /**
     * 设置分享按钮是否显示
     *
     * @param isVisible 是否显示
     */
    private void setShareVisible(boolean isVisible) {
        // Showing needs an entity with non-empty content and icon, even when page share parameters
        // exist; hiding always happens.
        if (isVisible) {
            if (zoneEntity != null && !TextUtils.isEmpty(zoneEntity.getContent())
                    && !TextUtils.isEmpty(zoneEntity.getIcon())) {
                mWebContent.showButton(AHWebView.Config.SHARE);
            }
        } else {
            mWebContent.hideButton(AHWebView.Config.SHARE);
        }
    }

    /**
     * A no-argument Handler uses the looper of the thread that builds the fragment. Bridge calls,
     * which the WebView runs off the UI thread, are therefore moved onto that thread before
     * touching views.
     */
    Handler shareHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    setShareVisible(true);
                    break;
            }
        }
    };

    public class JsBridge {

        @JavascriptInterface
        public void repuestPV(String stats){
            // Here getClass() refers to JsBridge, so JsBridge's simple name is reported rather
            // than the fragment's.
            BuyCarStatistics.trackUmEvent(mContext,getClass().getSimpleName(),stats,pvParams);
        }

        /**
         * 动态h5为页面传递分享参数
         * @param shareInfo 分享参数
         */
        @JavascriptInterface
        public void repuestShareData(String shareInfo){
            // The parameters are stored first, so a later share() reads them; showing the button
            // is posted to the Handler with what = 0.
            shareParams = shareInfo;
            shareHandler.sendEmptyMessage(0);
        }
    }

}
