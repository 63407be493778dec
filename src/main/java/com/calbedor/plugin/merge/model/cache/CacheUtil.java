/*
 * Keeps a time-limited cache of API response strings in preference files, driven by a list of URL
 * prefixes with lifetimes in minutes. init loads the last saved prefix list, then requests a fresh
 * one from the server, saves it and purges entries that the new list makes stale. getCacheResponse
 * and cacheResponse take a key such as transformKey builds, and cleanInvalidCache can only find
 * entries whose keys start with transformKey's prefix. Each cached response gets its own
 * preference file named by its key, holding the data and its write time. The PREF_CACHE_NAME file
 * holds the saved list and a true flag for each live key.
 */
package com.calbedor.plugin.merge.model.cache;

import android.content.Context;
import android.text.TextUtils;

import com.calbedor.ahkit.bean.ResponseBean;
import com.calbedor.net.error.AHError;
import com.calbedor.plugin.merge.api.HomeUtils;
import com.calbedor.plugin.merge.model.PluginBaseModel;
import com.calbedor.plugin.merge.utils.UCJsonParse;
import com.calbedor.plugin.merge.utils.UCPreferenceHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 缓存接口的辅助类
 */

public class CacheUtil {

    /**
     * Set by init; until then getCacheResponse returns null, cacheResponse stores nothing and
     * cleanInvalidCache does nothing.
     */
    private static Context mContext;
    /**
     * Index file: the saved config list sits under KEY_PREF_CACHEURL, and each cached key maps to
     * a boolean flag here.
     */
    private static final String PREF_CACHE_NAME = "_cache_get_time_config";
    private static final String KEY_PREF_CACHEURL = "key_cacheurl";
    /**
     * Every key transformKey builds starts with this, and cleanInvalidCache matches stored keys
     * against it.
     */
    private static final String PREF_LABLE = "_cache_get_time_";
    /**
     * Keys inside each entry's own file, which is named by the cache key.
     */
    private static final String KEY_PREF_URL_TIME = "time";
    private static final String KEY_PREF_URL_DATA = "data";
    /**
     * Shared by all static methods; getCacheUrlBean returns the first matching bean, so list order
     * decides which lifetime applies when prefixes overlap.
     */
    private static List<CacheUrlBean> cacheUrlBeans = new ArrayList<>();

    public static void init(Context context) {
        mContext = context;
        if (mContext != null) {
            // Restoring the saved list first lets lookups work before the network request below
            // answers.
            String jsonData = UCPreferenceHelper.readString(mContext, PREF_CACHE_NAME, KEY_PREF_CACHEURL);
            if (!TextUtils.isEmpty(jsonData)) {
                List<CacheUrlBean> lists = (List<CacheUrlBean>) UCJsonParse.fromJson(jsonData, new com.google.gson.reflect.TypeToken<ArrayList<CacheUrlBean>>() {
                }.getType());
                if (lists != null) {
                    // Cleared before addAll so the saved list replaces the current one instead of
                    // extending it.
                    cacheUrlBeans.clear();
                    cacheUrlBeans.addAll(lists);
                }
            }
        }
        // 获取缓存过期时间配置
        HomeUtils.getBuyCarModel().requestCacheTimesConfig(mContext, new PluginBaseModel.OnModelRequestCallback<List<CacheUrlBean>>() {
            @Override
            public void onSuccess(ResponseBean<List<CacheUrlBean>> responseBean) {
                // The server list replaces the loaded one and is saved for the next init, then old
                // entries are purged; on failure the loaded list stays in use.
                if (responseBean != null && ResponseBean.isSuccess(responseBean)) {
                    cacheUrlBeans.clear();
                    cacheUrlBeans.addAll(responseBean.result);
                    String jsonStr = UCJsonParse.toJson(cacheUrlBeans);
                    if (!TextUtils.isEmpty(jsonStr) || mContext == null) {
                        UCPreferenceHelper.write(mContext, PREF_CACHE_NAME, KEY_PREF_CACHEURL, jsonStr);
                    }
                    // 本次更新完后需要把已经过期的缓存数据进行清除
                    cleanInvalidCache();
                }
            }

            @Override
            public void onFailure(AHError e) {
            }
        });
    }

    /**
     * 按最新的配置清除已经过期的缓存数据
     */
    private static void cleanInvalidCache() {
        // For each bean, builds its key prefix, scans every key in the index file and deletes the
        // entries expired under that bean's lifetime and createTime.
        if (mContext != null && cacheUrlBeans != null && !cacheUrlBeans.isEmpty()) {
            Map all = UCPreferenceHelper.getAll(mContext, PREF_CACHE_NAME);
            if (all != null && !all.isEmpty()) {
                for (CacheUrlBean bean : cacheUrlBeans) {
                    if (bean != null && !TextUtils.isEmpty(bean.url)) {
                        // With null params the prefix is just the label plus the rewritten url, so
                        // it matches keys for that url with any query appended.
                        String keyMark = transformKey(bean.url, null);
                        if (TextUtils.isEmpty(keyMark)) {
                            continue;
                        }
                        Set<String> keys = all.keySet();
                        for (String key : keys) {
                            if (!TextUtils.isEmpty(key) && key.startsWith(keyMark)) {
                                // The index key is also the name of the entry's own file, which
                                // holds its write time.
                                long dataTime = UCPreferenceHelper.readLong(mContext, key, KEY_PREF_URL_TIME);
                                if (isExpired(dataTime, bean.createTime, bean.time)) {
                                    // clean empties the entry's file, and remove drops its flag so
                                    // getCacheResponse no longer finds it.
                                    UCPreferenceHelper.clean(mContext, key); // 清除已经过期的数据
                                    UCPreferenceHelper.remove(mContext, PREF_CACHE_NAME, key); // 并且把这个自己存进去的key也去除
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 把url和参数拼接起来成为key
     */
    public static String transformKey(String url, Map<String, String> params) {
        // Returns null for an empty url, and the cache methods skip empty keys.
        if (!TextUtils.isEmpty(url)) {
            StringBuilder builder = new StringBuilder();
            builder.append(PREF_LABLE).append(url);
            if (params != null && !params.isEmpty()) {
                builder.append("?");
                Set<Map.Entry<String, String>> entries = params.entrySet();
                for (Map.Entry<String, String> entry : entries) {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    // Pairs with an empty key or value are left out; the rest are appended
                    // directly one after another in the map's iteration order.
                    if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                        builder.append(key).append("=").append(value);
                    }
                }
            }
            String keyStr = builder.toString();
            // Never empty at this point, because the label is always present.
            if (!TextUtils.isEmpty(keyStr)) {
                keyStr = keyStr.replace("\n", "");
                keyStr = keyStr.replace("/", "_");
                keyStr = keyStr.replace(":", "#");
            }
            return keyStr;
        }
        return null;
    }

    /**
     * 判断是否要缓存，返回匹配的配置
     */
    private static CacheUrlBean getCacheUrlBean(String url) {
        if (!TextUtils.isEmpty(url)) {
            for (CacheUrlBean bean : cacheUrlBeans) {
                // Prefix match on the request url; a time of zero or less turns caching off for
                // that prefix.
                if (bean != null && url.startsWith(bean.url) && bean.time > 0) {
                    return bean;
                }
            }
        }
        return null;
    }

    /**
     * 获取缓存的json字符串
     *
     * @param url 用于检查是否要配置缓存
     */
    public static String getCacheResponse(String key, String url) {
        if (mContext != null && !TextUtils.isEmpty(key) && !TextUtils.isEmpty(url)) {
            // When the flag is missing or false, the code goes straight to removing it.
            if (UCPreferenceHelper.readBoolean(mContext, PREF_CACHE_NAME, key)) {
                CacheUrlBean cacheUrlBean = getCacheUrlBean(url);
                long dataTime = UCPreferenceHelper.readLong(mContext, key, KEY_PREF_URL_TIME);
                // A hit needs a config bean for the url and data younger than both its lifetime
                // and the bean's createTime.
                if (cacheUrlBean != null && !isExpired(dataTime, cacheUrlBean.createTime, cacheUrlBean.time)) {
                    String jsonStr = UCPreferenceHelper.readString(mContext, key, KEY_PREF_URL_DATA);
                    return jsonStr;
                }
                // No config or expired data: the entry's file is wiped before its flag is removed.
                UCPreferenceHelper.clean(mContext, key);
            }
            // Reached on every miss, so a failed lookup leaves no flag behind.
            UCPreferenceHelper.remove(mContext, PREF_CACHE_NAME, key); // 如果数据没取到，或者已经过期
        }
        return null;
    }

    /**
     * 服务器返回正常就缓存接口
     */
    public static void cacheResponse(String key, String url, String jsonStr) {
        // Only non-empty responses for urls under a config with a positive lifetime are stored.
        if (mContext != null && !TextUtils.isEmpty(key) && !TextUtils.isEmpty(url)
                && !TextUtils.isEmpty(jsonStr)) {
            CacheUrlBean cacheUrlBean = getCacheUrlBean(url);
            if (cacheUrlBean != null) {
                UCPreferenceHelper.write(mContext, PREF_CACHE_NAME, key, true);
                UCPreferenceHelper.write(mContext, key, KEY_PREF_URL_DATA, jsonStr);
                // The write time is now, so isExpired measures age from this moment.
                UCPreferenceHelper.write(mContext, key, KEY_PREF_URL_TIME, new Date().getTime());
            }
        }
    }

    public static boolean isExpired(long dataTime, long configTime, long cacheTime) {
        // Expired when caching is off, when the data is older than the config, or when it was
        // written more than cacheTime minutes ago. E.g. cacheTime 30
        // allows 1,800,000 ms; data written 1,200,000 ms ago is still valid.
        return cacheTime <= 0 || configTime > dataTime || (System.currentTimeMillis() - dataTime) > (cacheTime * 1000 * 60);
    }
}
