package com.calbedor.usedcar;

import activity.ActivityHolder;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import com.calbedor.ahkit.AHkit;
import com.calbedor.ahnetwork.AppHolder;
import com.calbedor.ums.UmsAgent;
import com.calbedor.usedcar.advert.AdvertInitializer;
import com.calbedor.usedcar.config.AppPreferences;
import com.calbedor.usedcar.funcmodule.appglobal.OnlineConfigManage;
import com.calbedor.usedcar.util.OnlineConfigAgentParamsUtils;
import com.calbedor.usedcar.util.UserAgentHelper;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.squareup.leakcanary.RefWatcher;
import com.tencent.tinker.loader.app.DefaultApplicationLike;

import java.util.List;

/**
 * Application delegate named by UCApplication. The real Application comes from getApplication();
 * static access goes through getApp and getContext, which are set in onBaseContextAttached so they
 * are non-null before any ContentProvider or onCreate runs.
 */
public class UsedCarApplication extends DefaultApplicationLike {
    private static final String TAG = "UsedCarApplication";
    /** Unread message-centre count and unread my-sale-car flag shared by the main tab and its my tab. */
    public static int mUnReadMessageCount = 0;
    public static boolean mUnReadMySaleCar = false;

    private static Application mApplication;
    /** The application initOtherSDK has set up. */
    private static Application sdkApp;
    private static Context mContext;
    /**
     * LeakCanary is not installed (its heap analyser is not part of this build), so this stays
     * null; BaseActivity and BaseFragment skip the leak watch when it is null.
     */
    private static RefWatcher mRefWatcher;

    public UsedCarApplication(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag,
                              long applicationStartElapsedTime, long applicationStartMillisTime,
                              Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime,
                applicationStartMillisTime, tinkerResultIntent);
    }

    @Override
    public void onBaseContextAttached(Context base) {
        super.onBaseContextAttached(base);
        mApplication = getApplication();
        mContext = getApplication();
    }

    /** Null until onBaseContextAttached has run. */
    public static Application getApp() {
        return mApplication;
    }

    /** Null until onBaseContextAttached has run. */
    public static Context getContext() {
        return mContext;
    }

    public static RefWatcher getRefWatcher() {
        return mRefWatcher;
    }

    /**
     * SDKs that need the user's consent start in initOtherSDK: here when the privacy policy was
     * accepted on an earlier start, so they are set up whichever screen the process starts with
     * (the launcher, a usedcar:// link, a push), else once LaunchActivity has the user's consent.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        Application app = getApplication();
        // The network library's application holder is used by requests in every process.
        AppHolder.init(app);
        // UCProvider asks it for the activity in front.
        app.registerActivityLifecycleCallbacks(ActivityHolder.getInstance());
        SharedPreferences pre = app.getSharedPreferences("usedcar_pre", Context.MODE_PRIVATE);
        if (isMainProcess(app)) {
            AHkit.init(app);
            com.calbedor.ucbrand.olduc.db.DaoManager.getInstance().init(app);
            // The UI kit's toasts, tips and animations read the application from here.
            com.calbedor.uikit.AHUiKitContext.getInstance().setContext(app);
            // The image libraries (Fresco with the kit's caches, Universal Image Loader) need no
            // consent: the list rows' pictures draw with them whichever screen the process starts with.
            com.calbedor.uikit.AHUiKitContext.getInstance().initImageLoaderTools(app);
            if (!pre.getBoolean(AppPreferences.privacyPolicyDialogKey, true)) {
                initOtherSDK();
            }
        }
        // 第一次打开 app，个推 相关数据的初始化: the push switches default to on until the first-open
        // marker exists.
        if (!pre.getBoolean("app_opened_first", false)) {
            pre.edit().putInt("push_opened_message", 1).putInt("isPushOpen_article", 1).putInt("isPushOpen", 1)
                    .putBoolean("app_opened_first", true).commit();
        }
    }

    /**
     * Called by LaunchActivity once the user has accepted the privacy policy, and by onCreate when
     * it was accepted before. Safe to call again: the application it has set up is left as it is.
     */
    public static void initOtherSDK() {
        Application app = requireApp();
        if (sdkApp == app) {
            return;
        }
        sdkApp = app;
        // 在线配置: the online config, kept in sp_online_config for its readers; its switches are
        // applied from the kept copy now and again once the new one has come.
        OnlineConfigManage.getInstance().getOnlineConfig(app, () -> applyOnlineConfig(app));
        applyOnlineConfig(app);
        // The ad SDK: its context, the app's id, version, package and user agent.
        AdvertInitializer.initSdk(app, UserAgentHelper.getUserAgent(app));
        // The UMS analytics SDK: device base info, session, upload timers and network monitor.
        if (UmsAgent.appContext == null) {
            UmsAgent.initSDK(app);
        }
        // The IM kit (message templates, chat and list listeners, the user's own profile).
        if (com.calbedor.usedcar.funcmodule.im.chat.IMInitModel.Companion.getMContext() == null) {
            com.calbedor.usedcar.funcmodule.im.chat.IMInitModel.Companion.init(app);
        }
        // The push SDK: its client id reaches UsedPushIntentService and goes out as devicetoken.
        initFeedbackAndroidPushSdk();
        // The location helper (ahlocationhelper) asks its listener for each fix: one answer of the
        // Baidu location client, null when it found no position.
        final com.baidu.location.LocationClient locationClient = new com.baidu.location.LocationClient(app);
        locationClient.setLocOption(com.calbedor.usedcar.util.LocationUtil.getInstance().defaultOption());
        com.calbedor.ahlocationhelper.LocationHelper.getInstance().setListener(new com.calbedor.ahlocationhelper.LocationHelper.LocationListener() {
            @Override
            public void requestLocation(final com.calbedor.ahlocationhelper.LocationHelper.LocationCallback callback) {
                locationClient.registerLocationListener(new com.baidu.location.BDLocationListener() {
                    @Override
                    public void onReceiveLocation(com.baidu.location.BDLocation l) {
                        locationClient.unRegisterLocationListener(this);
                        locationClient.stop();
                        boolean found = l != null && (l.getLocType() == com.baidu.location.BDLocation.TypeGpsLocation
                                || l.getLocType() == com.baidu.location.BDLocation.TypeNetWorkLocation
                                || l.getLocType() == com.baidu.location.BDLocation.TypeOffLineLocation);
                        callback.onReceiveLocation(found ? new com.calbedor.ahlocationhelper.LocationBean(l.getLatitude(), l.getLongitude(),
                                l.getAddrStr(), l.getProvince(), l.getDistrict(), l.getCity(), l.getCityCode()) : null);
                    }
                });
            }

            @Override
            public boolean start() {
                locationClient.start();
                return true;
            }
        });
    }

    /** The online config's switches: debug logging (beta builds), HTTP DNS and the event collector. */
    private static void applyOnlineConfig(Context context) {
        if (OnlineConfigAgentParamsUtils.isBeta(context)) {
            com.calbedor.analytics.utils.LogUtil.DEBUG = true;
        }
        com.calbedor.ahkit.httpdns.HttpDnsConfig.initConfig();
        com.calbedor.ahkit.httpdns.HttpDnsConfig.enableDnsPod = OnlineConfigAgentParamsUtils.isOpenHttpDns(context);
        com.calbedor.ahkit.httpdns.HttpDnsConfig.enableHtmlDnsPod = OnlineConfigAgentParamsUtils.isOpenHtmlDns(context);
        com.calbedor.ahkit.httpdns.HttpDnsConfig.enableDnsPing = OnlineConfigAgentParamsUtils.isOpenDnsPing(context);
        com.calbedor.analytics.CollectAgent.setDebugMode(context, OnlineConfigAgentParamsUtils.isOpenAgent(context));
    }

    /**
     * Called once the privacy policy is accepted (initOtherSDK) and after READ_PHONE_STATE has been
     * granted: starts the push (Getui) SDK, which then hands
     * its client id and messages to funcmodule.service.UsedPushIntentService.
     */
    public static void initFeedbackAndroidPushSdk() {
        com.igexin.sdk.PushManager.getInstance().initialize(requireApp());
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (Fresco.hasBeenInitialized()) {
            Fresco.getImagePipeline().clearMemoryCaches();
        }
    }

    /**
     * From TRIM_MEMORY_MODERATE up the process is in the background and likely to be killed, so the
     * decoded-image memory caches are dropped; lower levels keep them.
     */
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        if (level >= ComponentCallbacks2.TRIM_MEMORY_MODERATE && Fresco.hasBeenInitialized()) {
            Fresco.getImagePipeline().clearMemoryCaches();
        }
    }

    private static Application requireApp() {
        if (mApplication == null) {
            throw new IllegalStateException("UsedCarApplication has not been attached yet");
        }
        return mApplication;
    }

    /**
     * The main process is named after the package. When the current process name cannot be found
     * the main-process set-up still runs: it only stores references, so it is harmless elsewhere.
     */
    private static boolean isMainProcess(Context context) {
        String processName = currentProcessName(context);
        return processName == null || processName.equals(context.getPackageName());
    }

    private static String currentProcessName(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String name = Application.getProcessName();
            if (!TextUtils.isEmpty(name)) {
                return name;
            }
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return null;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return null;
        }
        int pid = Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.pid == pid) {
                return info.processName;
            }
        }
        return null;
    }
}
