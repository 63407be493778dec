/*
 * Caches response strings from data interfaces in shared preferences, with the expiry rule for
 * each URL prefix taken from a config list that a request fetches. init must run first: it sets
 * the shared context, reloads the saved config list, then requests a fresh one and, on success,
 * saves it and purges expired entries. cacheResponse records a flag for the key in the config
 * preference file, plus the data and write time in a preference store named by the key.
 * getCacheResponse returns that data only while a matching rule exists and the entry has not
 * expired, and drops the flag otherwise.
 */
package com.calbedor.plugin.usedcarhome.model.cache;

import android.content.Context;
import android.text.TextUtils;

import com.calbedor.net.error.AHError;
import com.calbedor.plugin.merge.model.cache.CacheUrlBean;
import com.calbedor.plugin.usedcarhome.api.HomeUtils;
import com.calbedor.plugin.usedcarhome.bean.ResponseBean;
import com.calbedor.plugin.usedcarhome.model.PluginBaseModel;
import com.calbedor.plugin.usedcarhome.utils.UCJsonParse;
import com.calbedor.plugin.usedcarhome.utils.UCPreferenceHelper;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CacheUtil {

	/**
	 * Set only by init; while it is null, reads return null and writes do nothing.
	 */
	private static Context mContext;
	private static final String PREF_LABLE = "_cache_get_time_";// 缓存的标识符
	private static final String PREF_CACHE_NAME = PREF_LABLE + "config";// 缓存url配置文件名
	private static final String KEY_PREF_CACHEURL = "key_cacheurl"; // 缓存url配置文件名的 key

	private static final String KEY_PREF_URL_TIME = "time"; // 文件名缓存时间的
															// key
	private static final String KEY_PREF_URL_DATA = "data"; // 文件名缓存数据的
															// key

	private static List<CacheUrlBean> cacheUrlBeans = new ArrayList<>();

	/**
	 * 缓存对象初始化
	 */
	public static void init(Context context) {
		mContext = context;
		if (mContext != null) {
			// Restores the last saved rules so caching can work before the config request below
			// answers.
			String cacheJson = UCPreferenceHelper.readString(mContext, PREF_CACHE_NAME, KEY_PREF_CACHEURL);
			if (!TextUtils.isEmpty(cacheJson)) {
				List<CacheUrlBean> cacheUrlBeanList = UCJsonParse.fromJson(cacheJson, new TypeToken<ArrayList<CacheUrlBean>>() {
				}.getType());
				if (cacheUrlBeanList != null) {
					cacheUrlBeans.clear();
					cacheUrlBeans.addAll(cacheUrlBeanList);
				}
			}
		}

		HomeUtils.getBuyCarModel().requestCacheTimesConfig(mContext,
				new PluginBaseModel.OnModelRequestCallback<List<CacheUrlBean>>() {
					@Override
					public void onSuccess(ResponseBean<List<CacheUrlBean>> responseBean) {
						if (responseBean != null && !responseBean.isEmptyResult()) {
							// Replaces the rules wholesale, so a rule missing from the new
							// response stops applying at once.
							cacheUrlBeans.clear();
							cacheUrlBeans.addAll(responseBean.result);
							String json = UCJsonParse.toJson(cacheUrlBeans);
							if (!TextUtils.isEmpty(json) || mContext == null) {
								UCPreferenceHelper.write(mContext, PREF_CACHE_NAME, KEY_PREF_CACHEURL, json);
							}
							// Runs only after new rules arrive, so a raised createTime or a
							// shortened period purges old entries right away.
							cleanInvalidCache();
						}
					}

					@Override
					public void onFailure(AHError error) {

					}
				});
	}

	/**
	 * 清除过期的缓存
	 */
	private static void cleanInvalidCache() {
		if (mContext != null && cacheUrlBeans != null && !cacheUrlBeans.isEmpty()) {
			// Keys of the config file include each cached key whose flag was written by
			// cacheResponse.
			Map<String, ?> all = UCPreferenceHelper.getAll(mContext, PREF_CACHE_NAME);
			if (all != null && !all.isEmpty()) {
				for (CacheUrlBean cacheUrlBean : cacheUrlBeans) {
					if (cacheUrlBean == null || TextUtils.isEmpty(cacheUrlBean.url)) {
						continue;
					}
					// With null params the prefix has no "?" part, so it matches every cached key
					// of this URL whatever its parameters.
					String prefix = transformKey(cacheUrlBean.url, null);
					if (!TextUtils.isEmpty(prefix)) {
						Set<String> keySet = all.keySet();
						for (String key : keySet) {
							if (!TextUtils.isEmpty(key) && key.startsWith(prefix)) {
								long cacheTime = UCPreferenceHelper.readLong(mContext, key, KEY_PREF_URL_TIME);
								if (isExpired(cacheTime, cacheUrlBean.createTime, cacheUrlBean.time)) {
									// Clears the key's own data store and then drops its flag, so
									// getCacheResponse will no longer find it.
									UCPreferenceHelper.clean(mContext, key);
									UCPreferenceHelper.remove(mContext, PREF_CACHE_NAME, key);
								}
							}
						}
					}
				}
			}

		}
	}

	/**
	 * 判断缓存是否过期
	 * 
	 * @param cacheTime
	 *            缓存时间
	 * @param configTime
	 *            配置接口的返回时间
	 * @param cachePeriod
	 *            缓存周期时间 单位为分钟 0或负数代表不缓存，任何时间都过期
	 * @return true:过期 false:未过期
	 */
	public static boolean isExpired(long cacheTime, long configTime, long cachePeriod) {
		// With cachePeriod = 30 the window is 1,800,000 ms. If the data was cached 1,900,000 ms
		// ago, the entry has expired. An age exactly equal to the window has not expired.
		if (cachePeriod <= 0) { // <=0代表不缓存
			return true;
		}
		// An entry written before the config's createTime has expired even if its period has not
		// run out.
		if (configTime > cacheTime) { // 配置接口的时间大于缓存时间代表过期
			return true;
		}
		if ((System.currentTimeMillis() - cacheTime) > (cachePeriod * 60 * 1000L)) { // 缓存周期时间已过
			return true;
		}
		return false;
	}

	/**
	 * 将url和参数转换为缓存key
	 * 
	 * @param url
	 *            url路径
	 * @param params
	 *            参数
	 * @return key
	 */
	public static String transformKey(String url, Map<String, String> params) {
		String result = null;
		if (!TextUtils.isEmpty(url)) {
			StringBuilder builder = new StringBuilder(PREF_LABLE).append(url);
			if (params != null && !params.isEmpty()) {
				builder.append("?");
				Set<Map.Entry<String, String>> entrySet = params.entrySet();
				for (Map.Entry<String, String> entry : entrySet) {
					String key = entry.getKey();
					String value = entry.getValue();
					if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
						builder.append(key).append("=").append(value);
					}
				}
			}
			// Newlines are removed, "/" becomes "_" and ":" becomes "#", because the key is also
			// used as a preference file name.
			result = builder.toString().replace("\n", "").replace("/", "_").replace(":", "#");
		}
		return result;
	}

	/**
	 * 获取对应url的缓存配置对象
	 * 
	 * @param url
	 *            url路径
	 */
	private static CacheUrlBean getCacheUrlBean(String url) {
		if (!TextUtils.isEmpty(url)) {
			for (CacheUrlBean cacheUrlBean : cacheUrlBeans) {
				if (cacheUrlBean != null) {
					// Returns the first rule in list order whose URL is a prefix of this URL and
					// whose period is above zero.
					if (url.startsWith(cacheUrlBean.url)) {
						if (cacheUrlBean.time > 0) {
							return cacheUrlBean;
						}
					}
				}
			}
		}
		return null;
	}

	/**
	 * 获取数据接口的缓存数据
	 * 
	 * @param key
	 *            缓存key值
	 * @param url
	 *            缓存url
	 */
	public static String getCacheResponse(String key, String url) {
		String data = null;
		if (mContext != null && !TextUtils.isEmpty(key) && !TextUtils.isEmpty(url)) {
			// The flag in the config file tells whether data was ever stored under this key.
			if (UCPreferenceHelper.readBoolean(mContext, PREF_CACHE_NAME, key)) {
				CacheUrlBean cacheUrlBean = getCacheUrlBean(url);
				long time = UCPreferenceHelper.readLong(mContext, key, KEY_PREF_URL_TIME);
				// With no matching rule, or an expired entry, the stored data is cleared and the
				// code falls through to drop the flag.
				if (cacheUrlBean == null || isExpired(time, cacheUrlBean.createTime, cacheUrlBean.time)) {
					UCPreferenceHelper.clean(mContext, key);
				} else {
					return UCPreferenceHelper.readString(mContext, key, KEY_PREF_URL_DATA);
				}
			}
			// Reached on every path except a valid hit, so a stale flag never outlives its data.
			UCPreferenceHelper.remove(mContext, PREF_CACHE_NAME, key);
		}
		return data;
	}

	/**
	 * 缓存数据接口返回的数据
	 * 
	 * @param key
	 *            缓存key值
	 * @param url
	 *            缓存url
	 * @param data
	 *            接口返回数据
	 */
	public static void cacheResponse(String key, String url, String data) {
		if (mContext != null && !TextUtils.isEmpty(key) && !TextUtils.isEmpty(url) && !TextUtils.isEmpty(data)) {
			CacheUrlBean cacheUrlBean = getCacheUrlBean(url);
			if (cacheUrlBean != null) {
				// The flag is written first, and the time is taken at write, so the caching period
				// starts now.
				UCPreferenceHelper.write(mContext, PREF_CACHE_NAME, key, true);
				UCPreferenceHelper.write(mContext, key, KEY_PREF_URL_DATA, data);
				UCPreferenceHelper.write(mContext, key, KEY_PREF_URL_TIME, new Date().getTime());
			}
		}
	}
}
