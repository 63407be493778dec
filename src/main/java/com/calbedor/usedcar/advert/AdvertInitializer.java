/*
 * Sets the advert SDK's static configuration from the application: its context, a fixed app id,
 * the version name, the package name, a debug flag from online config, and the caller's user
 * agent.
 */
package com.calbedor.usedcar.advert;

import android.app.Application;

import com.calbedor.advertsdk.common.util.AdvertSDKConfig;
import com.calbedor.ahkit.util.AppInfoUtil;
import com.calbedor.ahonlineconfig.OnlineConfigValues;

public class AdvertInitializer {

    public static void initSdk(Application application, String appUA) {
        AdvertSDKConfig.initContext(application);
        AdvertSDKConfig.sAppId = "3";
        AdvertSDKConfig.sAppVersion = AppInfoUtil.getVersionName(application);//app版本
        AdvertSDKConfig.sDebug = OnlineConfigValues.isDebugBuild(application);
        AdvertSDKConfig.sPkgName = AppInfoUtil.getPackageName(application);//包名
        AdvertSDKConfig.sUserAgent = appUA;
    }

}
