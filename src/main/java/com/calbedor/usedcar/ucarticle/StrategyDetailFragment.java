/*
 * Shows a single article inside the inherited web container and adds a bottom bar with a reply
 * input and a reply counter. Launch extras are read in initView into source and article, which
 * initData then uses to configure the WebView, load the article URL and seed replyCount. When the
 * passed count is below one or the URL is empty, loadArticle fetches the article again to fill in
 * the count and, if needed, the URL. Page callbacks show or hide the bottom bar and report the
 * first finished load. shouldOverrideUrlLoading hands links whose u-c-t query parameter is 0 to
 * the system download service.
 */
package com.calbedor.usedcar.ucarticle;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calbedor.ahkit.BaseRequest;
import com.calbedor.ahkit.utils.AppInfoUtil;
import com.calbedor.ahkit.utils.JsonUtil;
import com.calbedor.ahnetwork.HttpRequest;
import com.calbedor.usedcar.ArticleNavigator;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.analytics.BuyCarStatistics;
import com.calbedor.usedcar.api2.CarApi;
import com.calbedor.usedcar.bean.event.LoginSuccessEvent;
import com.calbedor.usedcar.funcmodule.push.PushMessageHandler;
import com.calbedor.usedcar.ucarticle.bean.Article;
import com.calbedor.usedcar.uccontent.MainTabActivity;
import com.calbedor.usedcar.uccontent.bean.Push;
import com.calbedor.usedcar.uccontent.bean.ZoneEntity;
import com.calbedor.usedcar.ucview_old1.WebFragment;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class StrategyDetailFragment extends WebFragment {
    public static final String STRATEGY_ALL = "strategy_all";
    public static final String STRATEGY_RATE = "strategy_rate";
    public static final String STRATEGY_V = "strategy_v";
    public static final String STRATEGY_BUY = "strategy_buy";
    public static final String STRATEGY_ROLE = "strategy_role";
    public static final String STRATEGY_MSG = "strategy_msg";
    public static final String STRATEGY_GUIDEBUY = "strategy_guidebuy";
    public static final String STRATEGY_DIRECTBUY = "strategy_directbuy";

    public static final String ACTION_STRATEGY_HOME_LIST = "action_strategy_home_list";
    public static final String MESSAGE_CENTER = "messagecenter";

    private View bottomView;
    private RelativeLayout replyCountLayout;
    private TextView replyCountView;
    private ImageView replyCountIcon;
    private ReplyManager replyManager;
    private Article article;
    /**
     * Shown reply count; seeded from the article, replaced by the fetched value in loadArticle and
     * raised by one after each successful reply, so no refetch is needed.
     */
    private int replyCount = 0;
    private String source;
    /**
     * True until the first onPageFinished, so the arrival statistic is reported once per fragment
     * instance even if the page reloads or navigates.
     */
    private boolean firstLoad = true;
    private WebView webView;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run before initData: it fills article and source from the launch intent,
        // and initData only configures and loads the page when article is set.
        initView(view);
        initData();
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        mWebContent.setIsJsLoadValidation(false);
        webView = mWebContent.getWebView();

        // Inflated without a parent and appended to mLayoutBottom below; it stays hidden until a
        // page finishes loading.
        bottomView = LayoutInflater.from(mContext).inflate(R.layout.strategy_detail_bottom,null);
        replyCountLayout = (RelativeLayout) bottomView.findViewById(R.id.strategy_detail_tv_replycount_layout);
        replyCountView = (TextView) bottomView.findViewById(R.id.strategy_detail_tv_replycount_txt);
        replyCountIcon = (ImageView) bottomView.findViewById(R.id.strategy_detail_tv_replycount_img);

        replyCountIcon.setImageResource(R.drawable.strategy_comments);
        replyCountView.setVisibility(View.VISIBLE);
        bottomView.findViewById(R.id.strategy_detail_tv_input).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //回复框弹出统计
                BuyCarStatistics.trackReplyInputClick(mContext,StrategyDetailFragment.this.getClass().getSimpleName());
                // Without an article the reply manager keeps whatever object id it already had.
                if (article != null) {
                    replyManager.setObjectId(String.valueOf(article.getArticleId()));
                }
                replyManager.show();
                // The listener is registered on each click, after show(); a successful reply bumps
                // the local count instead of refetching the article.
                replyManager.setOnReplyListener(new ReplyManager.OnReplyListener() {
                    @Override
                    public void onReplySuccess() {
                        replyCount++;
                        updateReplyCount();
                    }
                });
            }
        });
        replyCountLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //评论页访问统计
                BuyCarStatistics.trackCommentListClick(mContext,StrategyDetailFragment.this.getClass().getSimpleName());
                // When the page was opened from the comment list, closing returns to that list
                // rather than opening another one on top of it.
                if ("source_commentlist".equals(source)) {
                    onCloseClick();
                } else {
                    String objectId = article != null ? String.valueOf(article.getArticleId()) : null;
                    ArticleNavigator.openCommentList(mContext,null, objectId, null);
                }
            }
        });
        mLayoutBottom.addView(bottomView);
        bottomView.setVisibility(View.GONE);

        // Without a host activity or launch extras there is nothing to read, so source and article
        // stay null and initData skips page loading.
        if(getActivity() == null){
            return;
        }
        Intent intent = getActivity().getIntent();
        Bundle bundle = intent.getExtras();
        if(null == bundle){
            return;
        }
        source = bundle.getString("KRouterMainSource");
        // KRouterMainModel carries the article as JSON; when it is absent, article stays null.
        if(bundle.getString("KRouterMainModel") != null){
            article = JsonUtil.fromJson(bundle.getString("KRouterMainModel"), Article.class);
        }
        if(bundle.getString("pushJson") != null){
            String pushStr = bundle.getString("pushJson");
            //统计推送点击
            Push push = JsonUtil.fromJson(pushStr, Push.class);
            PushMessageHandler.logPush(mContext, push);
        }
        String localSource = intent.getStringExtra("source_local_push");
        // Only the exact value "true" counts as an open from a local push.
        if(!TextUtils.isEmpty(localSource) && "true".equals(localSource)){
            //本地推送打开的
            BuyCarStatistics.trackLocalPushOpen(mContext,this.getClass().getSimpleName());
        }
    }

    private void updateReplyCount() {
        if (replyCountView != null) {
            String count = formatCount(replyCount);
            replyCountView.setText(count);
        }
    }

    /**
     * Counts below 10000 are shown in full, and larger ones are bucketed by ten thousands. For
     * example, 25000 is below 30000 and gives 2万+, and anything from 90000 up gives 9万+.
     */
    private String formatCount(int count) {
        if (count < 10000) {
            return count + "";
        } else if (count < 20000) {
            return "1万+";
        } else if (count < 30000) {
            return "2万+";
        } else if (count < 40000) {
            return "3万+";
        } else if (count < 50000) {
            return "4万+";
        } else if (count < 60000) {
            return "5万+";
        } else if (count < 70000) {
            return "6万+";
        } else if (count < 80000) {
            return "7万+";
        } else if (count < 90000) {
            return "8万+";
        } else {
            return "9万+";
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // The reply manager exists only from this point; the input click handler set up in
        // initView relies on it.
        replyManager = new ReplyManager(mContext);
        replyManager.setSource(ReplyManager.Source.STRATEGY_DETAIL);

        mWebContent.setOnBackClickListener(this);
        mWebContent.setOnCloseClickListener(this);

        if(article != null) {
            mJavaScriptBridgeEvent.setZoneShareBean(getClass().getSimpleName(), source, ZoneEntity.fromArticle(article), "", 0);
            WebSettings settings = webView.getSettings();
            settings.setBuiltInZoomControls(true);//显示缩放按钮
            settings.setUseWideViewPort(true);
            settings.setLoadWithOverviewMode(true);
            settings.setJavaScriptEnabled(true);
            settings.setSavePassword(false);
            String userAgent = settings.getUserAgentString() + " UsedCar/" + AppInfoUtil.getVersionName(mContext);
            settings.setUserAgentString(userAgent);

            // The URL may still be empty here when the caller passed only an id; loadArticle then
            // loads the fetched URL.
            loadUrl(article.getUrl()); //详情页用的是webview加载
            replyCount = article.getReplyCount();
            // Skipping the network call needs both a count of at least one and a non-empty URL.
            // For example, a count of 0 with a valid URL still fetches, only to refresh the count.
            if (replyCount >= 1 && !TextUtils.isEmpty(article.getUrl())) {
                updateReplyCount();
            } else {
                //需要重新获取详情
                //评论数 小于1，去详情页取回评论数和对应的url
                loadArticle(article.getArticleId()); //重新获取评论数，由于回复评论后可以加1不用重新拉取
            }
        }
    }

    @Override
    public void onCloseClick() {
        // When the main tab screen no longer exists, the current launch intent is retargeted to
        // MainTabActivity and started before closing, so the user lands on the main screen.
        if(MainTabActivity.getInstance() == null){
            //主页面已经销毁了，要回到回到主页面，关闭原有的内容页面
            Intent intent = mContext.getIntent();
            intent.setClass(mContext, MainTabActivity.class);
            startActivity(intent);
        }
        super.onCloseClick();
    }

    @Override
    public boolean onBackPressedSupport() {
        // Pages opened from a strategy push close through onCloseClick, which can reopen the main
        // screen, and the back press is consumed.
        if(source != null && source.equals("source_strategy_push")){
            onCloseClick();
            return true;
        }
        return super.onBackPressedSupport();
    }

    @Override
    public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
        super.onPageStarted(webView, s, bitmap);
    }

    @Override
    public void onPageFinished(WebView webView, String s) {
        super.onPageFinished(webView, s);
        if (firstLoad) { //如果是首次加载，上报到达统计接口
            BuyCarStatistics.trackMustSeeFinalPage(mContext, getClass().getSimpleName(), source, article);
            firstLoad = false;
        }
        // The title is posted to the title bar's queue, so it is applied after the current
        // callback returns.
        if (mWebContent != null) {
            mWebContent.getTitleBar().post(new Runnable() {
                @Override
                public void run() {
                    mWebContent.getTitleBar().setTitleText("文章详情");
                }
            });
        }
        // The bar is shown after every finished load and hidden again for an article whose id is
        // 0; with no article it stays visible.
        bottomView.setVisibility(View.VISIBLE);
        if(article != null && article.getArticleId() == 0) {
            bottomView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onReceivedError(WebView webView, int i, String s, String s1) {
        super.onReceivedError(webView, i, s, s1);
        // A load error hides the bar; a later onPageFinished shows it again.
        bottomView.setVisibility(View.GONE);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // For example, in .../a.pdf?x=1&u-c-t=0 the query splits into x=1 and u-c-t=0, and the
        // second pair matches, which starts a download. The method always returns false, so the
        // WebView still handles the URL itself.
        if(url.contains("?") && url.contains("u-c-t")) {
            String query = url.substring(url.indexOf("?") + 1);
            String[] parameters = query.split("&");
            for (int i = 0; i < parameters.length; i++) {
                String[] keyValue = parameters[i].split("=");
                if("u-c-t".equals(keyValue[0]) && keyValue.length > 1 && keyValue[1].equals("0")){
                    Toast.makeText(mContext, "正在下载..", Toast.LENGTH_SHORT).show();
                    downloadFile(url);
                }
            }
        }
        return false;
    }

    private void downloadFile(String url){
        // 指定下载地址
        Uri uri = Uri.parse(url);
        // Queues a system download allowed over Wi-Fi or mobile data but not while roaming, with a
        // MIME type guessed from the URL's extension and a notification kept after completion.
        DownloadManager.Request request = new DownloadManager.Request(uri);
        // 指定允许其他网络状态下更新

        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
        //设置漫游状态下是否可以下载
        request.setAllowedOverRoaming(false);
        MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
        request.setMimeType(mimeTypeMap.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url)));
        request.setShowRunningNotification(true);
        request.setVisibleInDownloadsUi(true);

        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        //sdcard的目录下的download文件夹
        request.setDestinationInExternalPublicDir("/download/", url.substring(url.lastIndexOf("/", url.indexOf("?")) + 1,url.indexOf("?")));
        // 添加一个下载任务
        DownloadManager downloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
        //将下载请求放入队列
        downloadManager.enqueue(request);
    }

    private void loadArticle(long articleId) {
        // Id 0 means there is nothing to fetch, so the request is skipped.
        if(0 == articleId){
            return;
        }

        CarApi.getArticle(mContext, String.valueOf(articleId), new BaseRequest.StringCallback() {
            @Override
            public void onSuccess(HttpRequest request, String response) {
                // Starts as an empty object, so a response that fails to parse still reaches the
                // returncode check instead of throwing.
                JSONObject object = new JSONObject();
                try {
                    object = new JSONObject(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A returncode of 0 marks success; the fetched reply count then replaces the local
                // one.
                if (object.optInt("returncode") == 0) {
                    Article result = Article.fromJson(object.optJSONObject("result"));
                    if (result != null) {
                        replyCount = result.getReplyCount();
                        //原来的可能为空，其他地方跳进来只有id
                        if (TextUtils.isEmpty(article.getUrl()) && !TextUtils.isEmpty(result.getUrl())) {
                            article.setUrl(result.getUrl());
                            loadUrl(article.getUrl()); //重新加载url
                        }
                        updateReplyCount();
                    }
                }
            }

            @Override
            public void onFailure(HttpRequest request, HttpRequest.HttpError error) {
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginSuccessEventBus(LoginSuccessEvent loginSuccessEvent) {
        // After a login succeeds, the reply manager is asked to send the reply.
        if (loginSuccessEvent != null) {
            replyManager.sendReply();
        }
    }

}
