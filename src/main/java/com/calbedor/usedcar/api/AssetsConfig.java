/*
 * Provides the app's protocol page links and lazily builds one shared AssetsManager that keeps
 * remote configuration in a cache subdirectory. getAssetsManager derives a config URL from the
 * digits of the app's version name and creates the manager once under a lock. It wires the
 * manager's callbacks to analytics reporting, patch upgrading and device-info upload.
 */
package com.calbedor.usedcar.api;

import android.content.Context;
import android.text.TextUtils;

import com.calbedor.ahassets.AssetsManager;
import com.calbedor.ahkit.utils.AppInfoUtil;
import com.calbedor.usedcar.UsedCarApplication;
import com.calbedor.usedcar.analytics.BuyCarStatistics;
import com.calbedor.usedcar.analytics.UmengReporter;
import com.calbedor.usedcar.tinker.PatchManager;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AssetsConfig {
    public static final String SOURCE_KEY = "SOURCE";
    public static final String SEARCH_MAP_KEY = "searchMap";
    public static final String HOME_FILTER_KEY_VALUES_KEY = "Home_FilterKeyValues";
    public static final String INVITE_FRIENDS_PARAM_KEY = "my_invitefriends_add_param";
    //用户协议
    public static final String USER_PROTOCOL_URL = "https://app.carsite.example/2sc/web/about/20200921/user-protocol.html";

    //账号声明
    public static final String ACCOUNT_STATEMENT_URL = "https://app.carsite.example/2sc/web/about/AccountStatement.html";

    //注册协议
    public static final String REGISTER_PROTOCOL_URL = "https://app.carsite.example/2sc/web/about/20200921/register_protocol.html";
    //cookie 协议
    public static final String COOKIE_PROTOCOL_URL = "https://app.carsite.example/2sc/web/about/20200921/cookie-protocol.html";


    /**
     * This is evaluated during class initialization, so the application context must already exist
     * the first time a non-constant static member of this class is used.
     */
    public static final String cacheDirPath = UsedCarApplication.getContext().getCacheDir().getAbsolutePath();
    //动态配置 文件目录
    public static String htmlConfigDir = cacheDirPath + "/htmlConfig";
    private static String ASSETS_MODE = "dynamic";

    private static AssetsManager assetsManager;

    /**
     * Uses double-checked creation: the outer null test skips locking once the manager is built,
     * and the inner test inside the lock stops two racing threads from both constructing it. The
     * context from the first call that builds the manager is the one passed to it and captured by
     * the callbacks, and later calls ignore their context.
     */
    public static AssetsManager getAssetsManager(final Context context) {
        if (assetsManager == null) {
            synchronized (AssetsManager.class) {
               // The URL is formatted inside the lock but before the second check, so a thread
               // that loses the race still builds this string and then discards it.
               String url = String.format("https://app.carsite.example/2sc/config/Android/v%s/APP", getAppVersionCode(context));
                if (assetsManager == null) {
                    assetsManager = new AssetsManager(context, url, htmlConfigDir, ASSETS_MODE, new AssetsManager.Callback() {

                        @Override
                        public void onConfigLoaded(boolean z) {
                            Map<String, String> eventMapTemp = new HashMap<String, String>();
                            if (z) {
                                eventMapTemp.put("status", "1");
                            } else {
                                eventMapTemp.put("status", "0");
                            }
                            UmengReporter.reportEventWithParams(context, "dev_assetsmanager_getconfig",eventMapTemp);
                        }

                        @Override
                        public void onFileUpdated(String str, boolean z) {
                            // A patch upgrade starts only on a successful update of the patch info
                            // file. The null test skips the upgrade if the callback runs before
                            // the constructor has returned and the field is assigned.
                            if("patchs/patchinfos.cnf".equals(str) && z && assetsManager!=null){
                                PatchManager.UpgradePatch(assetsManager);
                            }
                        }

                        @Override
                        public void onMessage(String str) {
                            BuyCarStatistics.uploadDeviceInfo(str);
                        }
                    });
                }
            }
        }
        return assetsManager;
    }

    /**
     * Turns the version name into an int by deleting every non-digit, so 8.1.0 becomes 810. A null
     * or empty name, or one with no digits, returns the fixed fallback 735. More digits than an
     * int can hold makes parseInt throw NumberFormatException.
     */
    private static int getAppVersionCode(Context context) {
        String versionName = AppInfoUtil.getVersionName(context);
        if (!TextUtils.isEmpty(versionName)) {
            String verName = versionName.replaceAll("[^0-9]", "").trim();
            if (!TextUtils.isEmpty(verName)) {
                Pattern pattern = Pattern.compile("[0-9]*");
                Matcher isNum = pattern.matcher(verName);
                if (isNum.matches()) {
                    return Integer.parseInt(verName);
                }
            }
        }
        return 735;
    }
}
