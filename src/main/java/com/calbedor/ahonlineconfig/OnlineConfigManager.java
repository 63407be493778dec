/*
 * Fetches the server's config entries and mirrors them into the private SharedPreferences file
 * "sp_online_config", which `getPref` then reads by key. `fetchConfig` runs only in the main
 * process and only with a network connection. On a non-null response it clears the file, writes
 * each entry, notifies the callback, and then looks up the request host's IP on a background
 * thread into `requestHostIp`. A failed or empty response leaves the stored values as they were.
 */
package com.calbedor.ahonlineconfig;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.calbedor.ahkit.BaseRequest;
import com.calbedor.ahkit.utils.AppInfoUtil;
import com.calbedor.ahkit.utils.NetworkUtil2;
import com.calbedor.ahkit.bean.ResponseBean;
import com.calbedor.ahnetwork.HttpRequest;
import com.calbedor.ahonlineconfig.bean.OnlineConfigBean;

import java.net.InetAddress;
import java.util.List;
import java.util.TreeMap;

/**
 * 在线参数管理类
 */
public class OnlineConfigManager {
    private final static String prefsName = "sp_online_config";
    private static OnlineConfigManager instance;

    /**
     * This stays empty until the background lookup after a successful fetch fills it, and it keeps
     * its previous value if that lookup throws.
     */
    public static String requestHostIp = "";

    // 不允许外部实例化此类
    private OnlineConfigManager() {
    }

    /**
     * The method is synchronized, so two threads making the first call at once still create a
     * single instance.
     */
    public static synchronized OnlineConfigManager getInstance() {
        if (instance == null) {
            instance = new OnlineConfigManager();
        }
        return instance;
    }

    public void fetchConfig(final Context context, int isvest,final OnlineConfigCallback callback) {
        // Other processes return without fetching, so only the main process rewrites the
        // preferences file.
        if (!AppInfoUtil.getCurrentProcessName(context).equals(AppInfoUtil.getMainProcessName(context))) {
            return;
        }

        if (!NetworkUtil2.isNetworkAvailable(context)) {
            return;
        }

        TreeMap<String, String> params = new TreeMap<String, String>();
        params.put("plaform", "2scapp.android");
        params.put("isvest", String.valueOf(isvest));
        OnlineConfigApi.requestOnlineConfig(context, params, new BaseRequest.ResponseCallback<List<OnlineConfigBean>>() {

            @Override
            public void onSuccess(final HttpRequest request, ResponseBean<List<OnlineConfigBean>> result) {
                if (result == null || result.result == null) {
                    return;
                }
                // 清除旧数据
                clearPrefs(context);
                // 保存新数据
                for (OnlineConfigBean bean : result.result) {
                    // Because the file was cleared first, keys missing from the new response are
                    // gone afterwards; if a key appears twice, the later entry's value wins.
                    savePref(context, bean.Key, bean.Value);
                }

                if (callback != null) {
                    // The callback runs only after all writes have been committed, so reads made
                    // inside `onFinished` see the new values. It is never called on failure.
                    callback.onFinished();
                }

                // `InetAddress.getByName` may block on a DNS query, so it runs off the callback's
                // thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        String host = request.getHost();
                        if (!TextUtils.isEmpty(host)) {
                            try {
                                InetAddress inetAddr = InetAddress.getByName(host);
                                requestHostIp = inetAddr != null ? inetAddr.getHostAddress() : "";
                            } catch (Exception e) {
                            }
                        }
                    }
                }).start();
            }

            // On failure nothing is cleared and the callback is not invoked, so callers keep the
            // previously stored config.
            @Override
            public void onFailure(HttpRequest request, HttpRequest.HttpError error) {
            }

        });
    }

    private void clearPrefs(Context context) {
        if (context == null) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences(prefsName, 0);
        SharedPreferences.Editor editor = prefs.edit();
        // `commit` writes synchronously. `savePref` also commits once per entry, so a fetch does
        // one disk write per key.
        editor.clear().commit();
    }

    private void savePref(Context context, String key, String value) {
        if (context == null) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences(prefsName, 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public String getPref(Context context, String key) {
        if(context == null) {
            return "";
        }
        SharedPreferences prefs = context.getSharedPreferences(prefsName, 0);
        // A missing key, or a null context above, yields "", which the typed accessors treat as
        // unset.
        return prefs.getString(key, "");
    }

    /** Online config key: the React Native modules (comma list) that ask for privacy consent before they open. */
    public static final String PRIVACY_MODULES_KEY = "privacyModules";

    /** The React Native modules that ask for privacy consent before they open; empty when none is configured. */
    public static List<String> getPrivacyModules(Context context) {
        // Trailing spaces and empty items are dropped: "a, b,,c" gives [a, b, c]. An unset value
        // splits into [""], which gives an empty list.
        List<String> modules = new java.util.ArrayList<String>();
        for (String name : getInstance().getPref(context, PRIVACY_MODULES_KEY).split(",")) {
            if (!TextUtils.isEmpty(name.trim())) {
                modules.add(name.trim());
            }
        }
        return modules;
    }

    public interface OnlineConfigCallback {
        void onFinished();
    }
}
