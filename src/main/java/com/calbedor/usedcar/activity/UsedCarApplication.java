/*
 * Application delegate run through Tinker's application-like wrapper: as soon as the base context
 * is attached it installs multidex and the Tinker patching framework. onCreate then starts crash
 * reporting for one channel, the push service, online configuration and the feedback SDK, and
 * seeds push preferences on first launch. The Application is kept in static fields so static
 * getters can hand it out, and memory warnings are forwarded to Glide.
 */
package com.calbedor.usedcar.activity;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.support.multidex.MultiDex;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.calbedor.ahkit.AHkit;
import com.calbedor.ahkit.httpdns.HttpDnsConfig;
import com.calbedor.ahkit.network.HttpRequestQueue;
import com.calbedor.analytics.CollectAgent;
import com.calbedor.analytics.utils.LogUtil;
import com.calbedor.analytics.utils.Utils;
import com.calbedor.usedcar.data.AreaListData;
import com.calbedor.usedcar.funcmodule.appglobal.OnlineConfigManage;
import com.calbedor.usedcar.funcmodule.tinker.SampleLogImp;
import com.calbedor.usedcar.funcmodule.tinker.TinkerManager;
import com.calbedor.usedcar.util.CommonUtil;
import com.calbedor.usedcar.util.OnlineConfigAgentParamsUtils;
import com.bumptech.glide.Glide;
import com.crashlytics.android.Crashlytics;
import com.igexin.sdk.PushManager;
import com.tencent.tinker.lib.tinker.Tinker;
import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.tencent.tinker.loader.app.DefaultApplicationLike;
import com.umeng.socialize.PlatformConfig;

import io.fabric.sdk.android.Fabric;

public class UsedCarApplication extends DefaultApplicationLike {
    public UsedCarApplication(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag, long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
    }
    /**
     * Public static unread state, starting at 0 and false in each process.
     */
    public static int mUnReadMessageCount = 0;
    public static boolean mUnReadMySaleCar = false;
    /**
     * Both are set to the same Application in onBaseContextAttached and are null before it runs.
     */
    private static Application mApplication;
    private static Context mContext;

    /**
     * 注册Tinker
     */
    @Override
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void onBaseContextAttached(Context context) {
        // MultiDex.install runs before any other setup so classes in secondary dex files can load;
        // the Tinker manager is then configured, given this delegate and installed.
        super.onBaseContextAttached(context);
        MultiDex.install(context);
        mApplication = getApplication();
        mContext = getApplication();
        TinkerManager.setTinkerApplicationLike(this);
        TinkerManager.initFastCrashProtect();
        TinkerManager.setUpgradeRetryEnable(true);
        TinkerInstaller.setLogIml(new SampleLogImp());
        TinkerManager.installTinker(this);
        Tinker.with(getApplication());
    }

    /**
     * Forwards to the real Application, which this delegate does not extend.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void registerActivityLifecycleCallbacks(Application.ActivityLifecycleCallbacks callback) {
        getApplication().registerActivityLifecycleCallbacks(callback);
    }
    public static Application getApp() {
        return mApplication;
    }

    public static Context getContext() {
        return mContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Crash reporting starts only for the wxxd_qq channel.
        if(CommonUtil.isChannel(getContext(),"wxxd_qq")){
            Fabric.with(getContext(), new Crashlytics());
        }
        init();
        /*个推*/
        PushManager.getInstance().initialize(getContext());
        // Same preferences file that MainTabActivity opens.
        SharedPreferences pre = getContext().getSharedPreferences("usedcar_pre", Context.MODE_PRIVATE);
        // 第一次打开 app，个推 相关数据的初始化
        boolean isAppOpenFirst = pre.getBoolean("app_opened_first", false);
        if (!isAppOpenFirst) {
            // 这个字段是 通知栏消息推送
            pre.edit().putInt("push_opened_message", 1).commit();
            pre.edit().putInt("isPushOpen_article", 1).commit();
            pre.edit().putInt("isPushOpen", 1).commit();

        }
        pre.edit().putBoolean("app_opened_first", true).commit();

        FeedbackAPI.init(getApp(), "YOUR_FEEDBACK_APP_KEY");
    }

    /**
     * Drops Glide's in-memory cache; onTrimMemory passes the level on so Glide decides how much to
     * trim.
     */
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Glide.get(getApp()).clearMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        Glide.get(getApp()).trimMemory(level);
    }

    /**
     * The first three steps run only when the process name equals the app name, that is, in the
     * main process; the request queue context and the online config are set up in every process.
     */
    private void init() {
        if (Utils.getAppName(getContext()).equals(CommonUtil.getProcessName(getContext()))) {
            // 一：初始化AHkit
            AHkit.init(getApp());
            // 二：页面数据初始化
            AreaListData.getInstance();
            // 三：友盟分享
            initShareKey();

        }
        // 全局的 application context
        HttpRequestQueue.setApplicationContext(getContext());
        // 在线配置
        OnlineConfigManage.getInstance().getOnlineConfig(mContext, new OnlineConfigManage.ConfigUpdateCompleteListener() {
            @Override
            public void completeListener() {
                initOnlineConfig();
            }
        });
        initOnlineConfig();
    }

    private void initShareKey() {
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        PlatformConfig.setSinaWeibo("YOUR_WEIBO_APP_KEY", "YOUR_WEIBO_APP_SECRET", "http://sns.whalecloud.com/sina2/callback");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
    }

    /**
     * Copies online switches into the DNS settings and the analytics agent; beta only turns
     * LogUtil.DEBUG on and never turns it off.
     */
    private void initOnlineConfig() {
        if (OnlineConfigAgentParamsUtils.isBeta(mContext)) {
            LogUtil.DEBUG = true;
        }
        HttpDnsConfig.initConfig();
        HttpDnsConfig.enableDnsPod = OnlineConfigAgentParamsUtils.isOpenHttpDns(mContext);
        HttpDnsConfig.enableHtmlDnsPod = OnlineConfigAgentParamsUtils.isOpenHtmlDns(mContext);
        HttpDnsConfig.enableDnsPing = OnlineConfigAgentParamsUtils.isOpenDnsPing(mContext);
        CollectAgent.setDebugMode(getContext(), OnlineConfigAgentParamsUtils.isOpenAgent(mContext));

    }

    /**
     * Public constants repeating the values given to PlatformConfig in initShareKey.
     */
    public static final String WEIBO_TOKEN_SECRET = "YOUR_WEIBO_APP_SECRET";
    public static final String WEIXIN_TOKEN_SECRET = "YOUR_WEIXIN_APP_SECRET";
    public static final String QQ_TOKEN_SECRET = "YOUR_QQ_APP_KEY";
}
