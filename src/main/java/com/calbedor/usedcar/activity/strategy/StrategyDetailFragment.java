/*
 * Shows one article in the inherited web view and adds a bottom bar for writing a reply and
 * opening the comment list. initView reads the hosting activity's intent to set mAction (the
 * intent action, replaced by EXTRA_SOURCE when present) and mArticle. initData then loads the
 * article URL and either shows the article's reply count or asks the server for the article detail
 * to fill in the count and a missing URL. The bar stays hidden until a page finishes loading and
 * is hidden again on a load error. shouldOverrideUrlLoading hands links whose query contains
 * u-c-t=0 to the system DownloadManager and still lets the web view load them.
 */
package com.calbedor.usedcar.activity.strategy;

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

import com.calbedor.ahkit.network.HttpRequest;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.activity.FragmentRootActivity;
import com.calbedor.usedcar.activity.MainTabActivity;
import com.calbedor.usedcar.activitynew.WebFragment;
import com.calbedor.usedcar.bean.Article;
import com.calbedor.usedcar.uccontent.bean.Push;
import com.calbedor.usedcar.bean.ZoneEntity;
import com.calbedor.usedcar.service.UsedCarPushReceiver;
import com.calbedor.usedcar.networknew.APIHelper;
import com.calbedor.usedcar.util.CommonUtil;
import com.calbedor.usedcar.util.statistics.AnalyticAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class StrategyDetailFragment extends WebFragment {
    public static final String EXTRA_ARTICLE_MODEL = "extra_article_model";
    /**
     * When this extra is present, its value replaces the intent action in mAction.
     */
    public static final String EXTRA_SOURCE = "extra_source";
    /**
     * When mAction equals this, the comment-count button closes the page instead of opening
     * another comment list.
     */
    public static final String SOURCE_COMMENTLIST = "commentlist";
    public static final String SOURCE_MESSAGECENTER = "messagecenter";
    /***因为上车攻略的各种入口*/
    public static final String ACTION_STRATEGY_ALL = "strategy_all";
    public static final String ACTION_STRATEGY_BUY = "strategy_buy";
    public static final String ACTION_STRATEGY_GUIDEBUY = "strategy_guidebuy";
    public static final String ACTION_STRATEGY_DIRECT = "strategy_directbuy";
    public static final String ACTION_STRATEGY_ROLE = "strategy_role";
    public static final String ACTION_STRATEGY_MSG = "strategy_msg";
    /**
     * With this action, initView reports the intent's "push" extra to UsedCarPushReceiver.uMengC,
     * and onBackPressed closes through onCloseClick.
     */
    public static final String ACTION_STRATEGY_PUSH = "strategy_push";
    /**应用内推荐banner*/
    public static final String ACTION_STRATEGY_HOME_BANNER = "action_strategy_home_banner";
    /**应用内推荐列表*/
    public static final String ACTION_STRATEGY_HOME_LIST = "action_strategy_home_list";
    /**首页攻略banner*/
    public static final String ACTION_STRATEGY_BANNER = "action_strategy_banner";

    /**
     * Read from the EXTRA_ARTICLE_MODEL extra; if that extra is absent it stays null and initData
     * loads no URL.
     */
    private Article mArticle;
    private String mAction;
    /**
     * Starts from the article's count, may be replaced by the server's count, and grows by one for
     * each successful reply.
     */
    private int replyCount = 0;

    private View bottomView;
    private TextView tvReplyCount;
    private ImageView mArticleImg;
    private RelativeLayout mArticleLayout;
    private WebView wvMain;

    /**
     * Created in initData; the input click listener uses it, so initData must have run before the
     * bar can be tapped.
     */
    private ReplyManager mReplyManager;
    //是否尚未统计页面浏览
    private boolean mLoadFinished = true;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: initData reads mArticle and mAction, which initView sets from the intent.
        initView(view);
        initData();
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        mWebContent.setIsJsLoadValidation(false);
        wvMain = mWebContent.getWebView();

        // Inflated without a parent and attached to mLayoutBottom further down.
        bottomView = LayoutInflater.from(mContext).inflate(
                R.layout.strategy_detail_bottom, null);
        mArticleLayout = (RelativeLayout) bottomView
                .findViewById(R.id.strategy_detail_tv_replycount_layout);
        tvReplyCount = (TextView) bottomView
                .findViewById(R.id.strategy_detail_tv_replycount_txt);
        mArticleImg = (ImageView) bottomView
                .findViewById(R.id.strategy_detail_tv_replycount_img);
        mArticleImg.setImageResource(R.drawable.strategy_comments);
        tvReplyCount.setVisibility(View.VISIBLE);

        bottomView.findViewById(R.id.strategy_detail_tv_input).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AnalyticAgent.cStrategyDetailInput(mContext, StrategyDetailFragment.this.getClass().getSimpleName());
                        if (mArticle != null) {
                            // The article id is set before the dialog opens so the reply goes to
                            // this article; with a null article no id is set here.
                            mReplyManager.setArticleId(mArticle.getArticleid());
                        }
                        mReplyManager.showReplyDialog();
                        // Each tap replaces the callback; on success the count grows by one and
                        // the label is rebuilt, e.g. 9999 becomes 10000 and shows "1万+".
                        mReplyManager.setReplyCallback(new ReplyManager.ReplyCallback() {
                            @Override
                            public void success() {
                                replyCount++;
                                setReplyButtonText();
                            }
                        });
                    }
                });
        mArticleLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AnalyticAgent.cStrategyDetailComment(mContext, StrategyDetailFragment.this.getClass().getSimpleName());
                /**
                 * 判断是不是在评论页面进入详情的，如果是，则关闭当前页面
                 */
                if (SOURCE_COMMENTLIST.equals(mAction)) {
                    onCloseClick();
                } else {
                    // Opens the comment list through FragmentRootActivity, passing article_id only
                    // when an article is known.
                    Intent intent = new Intent(mContext,
                            FragmentRootActivity.class);
                    intent.putExtra("fragment", FragmentRootActivity.LoadFragment.STRATEGY_COMMENT_LIST);
                    if (mArticle != null) {
                        intent.putExtra(
                                "article_id",
                                mArticle.getArticleid());
                    }
                    mContext.startActivity(intent);
                }
            }
        });
        mLayoutBottom.addView(bottomView);
        // Hidden until onPageFinished makes it visible.
        bottomView.setVisibility(View.GONE);

        if (getActivity() != null) {
            Intent intent = getActivity().getIntent();
            // A missing action becomes "" so the equals checks below work; mAction stays null only
            // when there is no activity.
            mAction = intent.getAction() == null ? "" : intent.getAction();
            if (intent.getStringExtra(EXTRA_SOURCE) != null) {
                mAction = intent.getStringExtra(EXTRA_SOURCE);
            }
            if (intent.getSerializableExtra(EXTRA_ARTICLE_MODEL) != null) {
                mArticle = (Article) intent
                        .getSerializableExtra(EXTRA_ARTICLE_MODEL);
            }
            if (intent.getBooleanExtra("source_local_push", false)) {
                AnalyticAgent.cNewUsersPush(mContext, getClass().getSimpleName());
            }
            // The "push" extra is passed to the receiver's reporting method only for the push
            // entry.
            if (ACTION_STRATEGY_PUSH.equals(mAction) && intent!=null) {
                UsedCarPushReceiver.uMengC(mContext, (Push) intent.getSerializableExtra("push"));
            }
        }
    }

    private void setReplyButtonText() {
        if (tvReplyCount != null) {
            tvReplyCount.setText(getReplyCount(replyCount));
        }
    }

    /**
     * Buckets by ten thousand: below 10000 the exact number is shown, each following band of 10000
     * shows "N万+", and 90000 or more keeps the default "9万+"; for example 45678 gives "4万+" and
     * 123 gives "123".
     */
    private String getReplyCount(int count) {
        String countStr = "9万+";
        if (count < 10000) {
            countStr = String.valueOf(count);
        } else if (count < 20000) {
            countStr = "1万+";
        } else if (count < 30000) {
            countStr = "2万+";
        } else if (count < 40000) {
            countStr = "3万+";
        } else if (count < 50000) {
            countStr = "4万+";
        } else if (count < 60000) {
            countStr = "5万+";
        } else if (count < 70000) {
            countStr = "6万+";
        } else if (count < 80000) {
            countStr = "7万+";
        } else if (count < 90000) {
            countStr = "8万+";
        }
        return countStr;
    }

    @Override
    protected void initData() {
        super.initData();
        mReplyManager = new ReplyManager(mContext);
        // Marks replies made here as coming from the strategy detail page.
        mReplyManager.setSource(ReplyManager.Source.STRATEGY_DETAIL);

        mWebContent.setOnBackClickListener(this);
        mWebContent.setOnCloseClickListener(this);


        if (mArticle != null) {
            // Share data is built from the article, tagged with this class name and the entry
            // action.
            mJavaScriptBridgeEvent.setZoneShareBean(this.getClass().getSimpleName(), mAction, ZoneEntity.convertArticle(mArticle), "", 0);

            WebSettings settings = wvMain.getSettings();

            settings.setBuiltInZoomControls(true);
            settings.setUseWideViewPort(true);
            settings.setLoadWithOverviewMode(true);
            settings.setJavaScriptEnabled(true);


            // Appends " UsedCar/" plus the app version name to the default user agent, so pages
            // can tell they are running in the app.
            settings.setUserAgentString(settings.getUserAgentString() + " UsedCar/" + CommonUtil.getAppVersionName(mContext));
            mWebContent.loadUrl(mArticle.getUrl());
            replyCount = mArticle.getReplycount();

            /**
             * 在进评论列表或者打开虚拟按钮回复评论前，对replycount做校验
             */
            if (replyCount >= 1 && !TextUtils.isEmpty(mArticle.getUrl())) {
                setReplyButtonText();
            } else {
                // Taken when the count is zero or less or the URL is empty; the response fills in
                // the count and, if it is missing, the URL.
                requestArticleDetail(mArticle.getArticleid());
            }
        }
    }

    @Override
    public void onCloseClick() {
        // With no MainTabActivity instance, the current activity's intent, extras included, is
        // retargeted to MainTabActivity and started before the normal close.
        if (MainTabActivity.getInstance() == null) {
            Intent intent = mContext.getIntent();
            intent.setClass(mContext, MainTabActivity.class);
            startActivity(intent);
        }
        super.onCloseClick();
    }

    @Override
    public boolean onBackPressed() {
        boolean backFlag = false;
        // Only the push entry consumes back presses; for every other entry this returns false so
        // the default handling runs.
        if (mAction != null && mAction.equals(ACTION_STRATEGY_PUSH)) {
            onCloseClick();
            backFlag = true;
        }
        return backFlag;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        //防止跳转多次带来的统计数量
        if (mLoadFinished) {
            AnalyticAgent.pvArticle(mContext, getClass().getSimpleName(), mAction, mArticle);
            mLoadFinished = false;
        }
        // Runs on every finished page, including later navigations inside the web view, not only
        // the first.
        bottomView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // Hides the bar whenever the web view reports an error.
        bottomView.setVisibility(View.GONE);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        int mIndex;
        // Splits the query on "&" and each pair on "="; for example "b.apk?x=1&u-c-t=0" yields
        // "x=1" and "u-c-t=0", and the second pair starts a download. Returning false lets the web
        // view load the URL as well.
        if (url.contains("?") && url.contains("u-c-t")) {
            final String URL = url.substring(url.indexOf("?") + 1);
            String[] mStr = URL.split("&");
            for (mIndex = 0; mIndex < mStr.length; ++mIndex) {
                String[] str = mStr[mIndex].split("=");
                if ("u-c-t".equals(str[0])) {
                    // The length check covers a bare "u-c-t" with no "=" part.
                    if (str.length > 1 && str[1].equals("0")) {
                        Toast.makeText(mContext, "正在下载..", Toast.LENGTH_SHORT).show();
                        downLoadFile(url);
                    }
                }
            }
        }
        return false;
    }

    private void downLoadFile(String url) {

        Uri resource = Uri.parse(url);

        DownloadManager.Request request = new DownloadManager.Request(resource);

        // Allows mobile and Wi-Fi, and the next line forbids roaming.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);

        request.setAllowedOverRoaming(false);

        MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();

        // The MIME type is looked up from the URL's file extension; MimeTypeMap gives null for an
        // extension it does not know.
        String mimeString = mimeTypeMap.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url));

        request.setMimeType(mimeString);

        request.setShowRunningNotification(true);

        request.setVisibleInDownloadsUi(true);

        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // The file name is the text between the last "/" before the first "?" and that "?". For example,
        // ".../app/x.apk?u-c-t=0" is saved as "x.apk" under /download/.
        request.setDestinationInExternalPublicDir("/download/", url.substring(url.lastIndexOf("/", url.indexOf("?")) + 1, url.indexOf("?")));
        DownloadManager downloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);

        // The download runs in the system service; the returned id is not kept.
        downloadManager.enqueue(request);

    }


    private void requestArticleDetail(String articleid) {
        // With an empty id no request is made and the label keeps its current text.
        if (!TextUtils.isEmpty(articleid)) {
            HttpRequest request = APIHelper.getInstance().getArticle(mContext, articleid);
            request.setHttpRequestListener(new HttpRequest.HttpRequestListener<String>() {
                @Override
                public void onSuccess(String o) {
                    // Starts as an empty object, so a parse failure is only logged and leaves that
                    // empty object.
                    JSONObject object = new JSONObject();
                    try {
                        object = new JSONObject(o);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // A returncode of 0 is treated as success, and the "result" object is turned
                    // into an Article.
                    if (object != null && object.optInt("returncode") == 0) {
                        JSONObject jsonObject = object.optJSONObject("result");
                        Article article = Article.toEntity(jsonObject);
                        if (article != null) {
                            replyCount = article.getReplycount();
                            // The page is loaded only when the passed article had no URL and the
                            // server supplies one; an existing URL is never replaced.
                            if (TextUtils.isEmpty(mArticle.getUrl()) && !TextUtils.isEmpty(article.getUrl())) {
                                mArticle.setUrl(article.getUrl());
                                mWebContent.loadUrl(mArticle.getUrl());
                            }
                            setReplyButtonText();
                        }
                    }
                }

                @Override
                public void onError(HttpRequest.HttpError e) {
                }
            });
            request.start();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request code 1001 the pending reply is resumed, whatever resultCode came back.
        if (requestCode == 1001) {
            mReplyManager.startReply();
        }
    }

}
