/*
 * Runs the splash screen. onCreate either shows the privacy dialog or goes straight to
 * initLaunchPage, which binds the views, counts launches, schedules the background launch work,
 * restores cookies and initialises the plugin. The launcher ad is loaded and launch tracking is
 * sent from onResume, or from initLaunchPage when consent arrives after the page has already
 * resumed. Both the ad holder's close callback and the back key lead to handlePushRoute, which
 * reads a Push extra from the launching intent and opens the matching screen, or the main tab when
 * there is none. The flags initialized, firstLaunch and resumedOnce are shared between the
 * lifecycle callbacks and initLaunchPage.
 */
package com.calbedor.usedcar.funcmodule.launch;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.calbedor.UsedCarHomeUtils;
import com.calbedor.advertsdk.common.bean.AdvertResultBean;
import com.calbedor.advertsdk.common.view.base.AdvertView;
import com.calbedor.ahanalytics.AnalyticsAgent;
import com.calbedor.ahkit.BaseRequest;
import com.calbedor.ahkit.bean.ResponseBean;
import com.calbedor.ahkit.util.AppInfoUtil;
import com.calbedor.ahkit.util.UserInfoUtil;
import com.calbedor.ahnetwork.HttpRequest;
import com.calbedor.permission.LocationPermissionHelper;
import com.calbedor.usedcar.ArticleNavigator;
import com.calbedor.usedcar.BaseActivity;
import com.calbedor.usedcar.FragmentRootActivity;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.UsedCarApplication;
import com.calbedor.usedcar.ZoneNavigator;
import com.calbedor.usedcar.advert.AdvertLoader;
import com.calbedor.usedcar.analytics.BuyCarStatistics;
import com.calbedor.usedcar.config.AppPreferences;
import com.calbedor.usedcar.funcmodule.launch.splash.LaunchAdHolder;
import com.calbedor.usedcar.funcmodule.push.PushGCMHelper;
import com.calbedor.usedcar.ucarticle.bean.Article;
import com.calbedor.usedcar.uccarlist.SubscriberActivity;
import com.calbedor.usedcar.uccontent.MainTabActivity;
import com.calbedor.usedcar.uccontent.bean.Push;
import com.calbedor.usedcar.uccontent.bean.ZoneEntity;
import com.calbedor.usedcar.uclogin.UserSessionManager;
import com.calbedor.usedcar.util.AppDialogUtils;
import com.calbedor.usedcar.util.CookieUtils2;
import com.sem.tracking.report.SemReportTask;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class LaunchActivity extends BaseActivity {
    private SharedPreferences prefs;
    private ImageView firstImageView = null;
    private String localPushSource;
    private RelativeLayout advertLayout;
    private AdvertView advertView;
    private LaunchAdHolder adViewHolder;
    /**
     * Set in initLaunchPage and never reset, so it stays false only while the privacy dialog is
     * still unanswered.
     */
    private boolean initialized = false;
    private boolean firstLaunch = true;
    /**
     * Set at the top of onResume, before its privacy check, so initLaunchPage can tell that the
     * page is already on screen.
     */
    private boolean resumedOnce = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AppPreferences.isShowPrivacyPolicyDialog()) {
            // Accepting runs the full page setup. Declining finishes the activity without it,
            // which leaves the views and ad holder null.
            AppDialogUtils.showPrivacyDialog(this, v -> initLaunchPage(), v -> finish());
        } else initLaunchPage();
    }



    // 初始化启动页
    private void initLaunchPage() {
        initialized = true;
        UsedCarApplication.initOtherSDK();
        setContentView(R.layout.launchactivity);
        // initData must run before init, because init sets the visibility of firstImageView, which
        // initData looks up.
        initData();
        // 记录启动次数，最多记到2
        if (AppPreferences.getInt("launch_start_num", 0) + 1 <= 2) {
            // Traced: a stored 0 becomes 1 and a stored 1 becomes 2. At 2, the check sees 3, which
            // is over 2, so the value stays at 2.
            AppPreferences.putInt("launch_start_num", AppPreferences.getInt("launch_start_num", 0) + 1);
        }
        init();
        LaunchScheduler.scheduleLaunch(mContext);// 设定启动服务
        invokeCredential();
        initUcCarPlugin();
        // onResume returns early while the privacy dialog flag is set, so the first ad load and
        // tracking after consent must also happen here, once the page has resumed; before that,
        // onResume does them. firstLaunch is shared with onResume so the interest amount is
        // tracked once per instance.
        if (initialized && resumedOnce){
            loadAd();
            if (firstLaunch) {
                // 只第一次需要打点
                BuyCarStatistics.trackInterestCarAmount(mContext, LaunchActivity.class.getSimpleName(), UserInfoUtil.getInterestCarAmount(mContext));
                firstLaunch = false;
            }
            BuyCarStatistics.trackLaunchFrequency(mContext, LaunchActivity.class.getSimpleName());
        }
    }

    // 初始化UsedCarPlugin
    private void initUcCarPlugin() {
        UsedCarHomeUtils.initUsedCarPlugin(UsedCarApplication.getApp());
    }

    /**
     * 百度SEM
     */
    private void initSem() {
        if ("baidu_sem".equals(AppInfoUtil.getChannel(mContext))) {
            Map<String, Object> map = new HashMap<>();
            ArrayList<String> event_ary = new ArrayList<>();
            map.put("atscu", "YOUR_ATSCU_CODE");
            map.put("atsev", 999);
            SemReportTask aTest = new SemReportTask(mContext, map, event_ary);
            //提交map和event_ary到api sdk
            aTest.execute();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                handlePushRoute();
            default:
                break;
        }
        // handlePushRoute may already have started another screen and finished this one; the
        // default back handling still runs afterwards.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumedOnce = true;
        // While the dialog flag is set, no ad is requested and nothing is tracked, because the
        // views are not set up until the user accepts.
        if (AppPreferences.isShowPrivacyPolicyDialog()) return;
        loadAd();
        if (firstLaunch) {
            // 只第一次需要打点
            BuyCarStatistics.trackInterestCarAmount(mContext, LaunchActivity.class.getSimpleName(), UserInfoUtil.getInterestCarAmount(mContext));
            firstLaunch = false;
        }
        BuyCarStatistics.trackLaunchFrequency(mContext, LaunchActivity.class.getSimpleName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // LocationPermissionHelper.dialog is static, so it is cleared here to stop it holding a dialog
        // after this page is destroyed.
        if (adViewHolder != null) adViewHolder.release();
        if (LocationPermissionHelper.dialog != null) LocationPermissionHelper.dialog = null;
    }

    private LaunchAdHolder.AdCloseListener adCloseListener = new LaunchAdHolder.AdCloseListener() {
        @Override
        public void onClosed() {
            handlePushRoute();
        }
    };

    private void loadAd() {
        // Both are null until initData runs, for example while the privacy dialog is showing, so
        // the request is skipped instead of failing.
        if (adViewHolder == null || advertView == null) return;
        AdvertLoader.requestLauncherAd(mContext, new BaseRequest.ResponseCallback<AdvertResultBean>() {

            @Override
            public void onSuccess(HttpRequest request, ResponseBean<AdvertResultBean> response) {
                // The page view is counted for every reply, including unsuccessful ones handled
                // just below.
                BuyCarStatistics.trackStartPageAdPv(mContext, LaunchActivity.class.getSimpleName());
                if (response == null || !response.isSuccess()) {
                    adViewHolder.hideAd();
                    return;
                }
                AdvertResultBean advertResultBean = response.result;
                // Only the first entry of the list is shown. A missing result, a missing list, an
                // empty list or a null first entry all hide the ad.
                if (advertResultBean == null || advertResultBean.list == null || advertResultBean.list.size() == 0 || advertResultBean.list.get(0) == null) {
                    adViewHolder.hideAd();
                } else {
                    // A reply that arrives after the page started finishing is not bound, so no
                    // view is populated on a closing activity.
                    if (!isFinishing() && LaunchActivity.this.getSupportFragmentManager() != null) {
                        advertView.bindData(advertResultBean.list.get(0));
                        // The countdown started at the end of loadAd is cancelled only once an ad
                        // is actually bound. Every other outcome hides the ad and leaves closing
                        // to the holder.
                        adViewHolder.cancelAutoSkip();
                    } else {
                        adViewHolder.hideAd();
                    }
                }
            }

            @Override
            public void onFailure(HttpRequest request, HttpRequest.HttpError error) {
                adViewHolder.hideAd();
            }
        });
        // The countdown starts as soon as the request is issued, without waiting for the reply, so
        // the page can move on even if the network never answers.
        adViewHolder.startAutoSkip();
    }

    private void invokeCredential() {
        CookieUtils2.initSession();
        CookieUtils2.restoreCookies();
    }

    private void handlePushRoute() {
        // Both the ad close callback and the back key can call this, and the check stops a second
        // navigation once the page is finishing.
        if (isFinishing()) return;
        // 判断是推送消息
        Push push = (Push) getIntent().getSerializableExtra("push");
        if (push != null && push.getType() != null) {
            // Push types "1", "12" and "13" all go to the subscription list, with the push passed
            // along as an extra.
            if (push.getType().equals("1") || push.getType().equals("12") || push.getType().equals("13")) {
                Intent intent = new Intent(LaunchActivity.this, SubscriberActivity.class);
                intent.putExtra("push", push);
                intent.putExtra("from", "nofication_concerncarlist");
                startActivity(intent);
                finish();
            } else if (push.getType().equals("6")) {
                // A missing or empty article id or url falls back to the main tab. That branch
                // then falls through to the end of the method instead of returning.
                if (push.getArticleId() == null || push.getArticleId().equals("") || push.getUrl() == null || push.getUrl().equals("")) {
                    openMainTab();
                } else {
                    // An id containing "-" opens no article, but the page is still finished.
                    if (!push.getArticleId().contains("-")) {
                        Article article = new Article();
                        article.setArticleIdFromString(push.getArticleId());
                        article.setUrl(push.getUrl());
                        ArticleNavigator.openArticle(this, "source_strategy_push", article.toString(), push.toString());
                    }
                    finish();
                    return;
                }
            } else if (push.getType().equals("7")) {
                if (push.getZoneId() == null || push.getZoneId().equals("") || push.getUrl() == null ||
                        push.getUrl().equals("")) {
                    openMainTab();
                } else {
                    ZoneEntity zoneEntity = new ZoneEntity();
                    zoneEntity.setUrl(push.getUrl());
                    zoneEntity.setTitle(push.getTitle());
                    zoneEntity.setIcon(push.getImage());
                    zoneEntity.setContent(push.getSummary());
                    zoneEntity.setShortUrl(push.getShareUrl());
                    ZoneNavigator.openZone(LaunchActivity.this, "source_home_ad_push", zoneEntity.toString(), null, push.toString());
                    finish();
                    return;
                }
            } else if (push.getType().equals("16")) {
                ArticleNavigator.openArticleLink(this, "source_strategy_push", push.getLinkUrl(), null);
                finish();
                return;
            } else if (push.getType().equals("17")) {
                // When no main tab instance exists, the main tab is opened first, and the deep
                // link started below lands on top of it.
                if (MainTabActivity.getInstance() == null) {
                    openMainTab();
                }
                String schemaUrl = "usedcar://scheme.usedcar.example/" + push.getSchemePath() + "?param=" +
                        PushGCMHelper.decodeUnicode(push.getParam());
                push.setUrl(schemaUrl);
                Intent deepLinkIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(push.getUrl()));
                startActivity(deepLinkIntent);
                finish();
            } else if (push.getType().equals("18")) {
                // An empty car id starts nothing and leaves the page open. The same holds for any
                // push type not matched above.
                if (!TextUtils.isEmpty(push.getCarId())) {
                    Intent intent = new Intent(mContext, FragmentRootActivity.class);
                    intent.putExtra("fragment", FragmentRootActivity.LoadFragment.CAR_MANAGE);
                    intent.putExtra("carid", push.getCarId());
                    startActivity(intent);
                    finish();
                }
            }
        } else {
            // Without a push, the main tab opens, and logPush is called with null.
            openMainTab();
            PushGCMHelper.logPush(this, null);
        }
    }

    private void openMainTab() {
        Intent intent = getIntent();
        // An intent with the choose-car action is reused and retargeted, so its action and extras
        // reach MainTabActivity.
        if (intent != null && "com.calbedor.usedcar.CHOOSECAR".equals(intent.getAction())) {
            intent.setClass(mContext, MainTabActivity.class);
            startActivity(intent);
        } else {
            Intent intentMainTab = new Intent(mContext, MainTabActivity.class);
            startActivity(intentMainTab);
        }
        finish();
        // Called after finish, it gives no enter animation and fades this page out with the exit
        // animation.
        overridePendingTransition(0, R.anim.activity_exit_alpha);
    }


    protected void initData() {
        advertLayout = (RelativeLayout) findViewById(R.id.advert_layout);
        firstImageView = (ImageView) findViewById(R.id.iv_first);
        // Hidden by default. init shows it only for the two channels it checks.
        firstImageView.setVisibility(View.GONE);
        advertView = (AdvertView) findViewById(R.id.advertview_launcher);
        // The holder receives adCloseListener, so closing or skipping the ad routes through
        // handlePushRoute.
        adViewHolder = new LaunchAdHolder(this, adCloseListener);
        advertView.setViewHolder(adViewHolder);
        advertView.setVisibleStatisticsTag("Ad-启动页");
    }

    private void init() {
        String uId = UserSessionManager.getMobile();
        // A session without a stored mobile number has its user data cleared.
        if (TextUtils.isEmpty(uId)) {
            UserSessionManager.clearUser(mContext);
        }

        if (AppInfoUtil.isChannel(mContext, "sougou")) {
            firstImageView.setVisibility(View.VISIBLE);
            firstImageView.setImageResource(R.mipmap.launch_sogou);
        } else if (AppInfoUtil.isChannel(mContext, "360")) {
            firstImageView.setVisibility(View.VISIBLE);
            firstImageView.setImageResource(R.mipmap.launch_360);
        }

        localPushSource = getIntent().getStringExtra("source_local_push");
        // 从本地推送点击进入时统计
        if (!TextUtils.isEmpty(localPushSource) &&
                "true".equals(localPushSource)) {
            BuyCarStatistics.trackPushWakeClick(mContext, this.getClass().getSimpleName());
        }

        Object obj = getIntent().getSerializableExtra("push");
        // A push extra is logged here at setup. handlePushRoute reads the same extra again later
        // to decide where to go.
        if (obj != null) {
            PushGCMHelper.logPush(this, (Push) obj);
            AnalyticsAgent.setForceStart(true);
        }
        prefs = getSharedPreferences("usedcar_pre", Context.MODE_PRIVATE);

        // 友盟页面统计使用手动模式
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_MANUAL);

        // 获取位置失败次数
        BuyCarStatistics.locationFailCount = 0;

        // commit writes synchronously, so the flag is stored before setup continues.
        prefs.edit().putBoolean("showActvities", true).commit();

        // 百度SEM渠道号激活上报
        initSem();

        // 打开或关闭状态
        int pushOpened = prefs.getInt("push_opened_message", 0);
        String pushState = "";
        // A stored 1 reports "open". Any other value, including the default 0, reports "close".
        if (pushOpened == 1) {
            pushState = "open";
        } else {
            pushState = "close";
        }

        BuyCarStatistics.trackPushState(mContext, this.getClass().getSimpleName(), pushState);
    }


}
