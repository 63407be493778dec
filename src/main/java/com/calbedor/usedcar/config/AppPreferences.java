/*
 * Wraps one SharedPreferences file named usedcar_pre, opened lazily from the application context,
 * behind typed getters and setters and named flags. The flags cover first launch, dialog
 * visibility, push token, notice version and per-message markers. Accessors of the file fetch it
 * through getPreferences and fall back to their default, or skip the write, while no application
 * context is available. City and location calls delegate to SelectCityUtils instead of this file.
 * Writes use commit, which returns only after the write finishes.
 */
package com.calbedor.usedcar.config;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.calbedor.ahanalytics.AnalyticsAgent;
import com.calbedor.ahcity.bean.SelectCityBean;
import com.calbedor.usedcar.UsedCarApplication;
import com.calbedor.usedcar.util.DateUtils;
import com.calbedor.usedcar.util.SelectCityUtils;
import com.igexin.sdk.PushManager;

public class AppPreferences {
    public static final String updateTimeKey = "updateTime";
    public static final String versionNameKey = "version_name";

    public static final String firstLunchKey = "firstlunch";
    public static final String privacyPolicyDialogKey = "is_show_privacy_policy_dialog";
    public static final String permissionInfoDialogKey = "is_show_permission_info_dialog";
    public static final String locationPermissionDialogKey = "is_show_location_permission_info_dialog";

    public static final String launchStartNumKey = "launch_start_num";
    public static final String upgradeCancelTimeKey = "upgrade_cancel_time";

    public static final String witchWebHttpKey = "isWitchWebHttp";

    public static final String swithOnlineFileKey = "isSwithOnlineFile";

    public static final String selectedBrandKey = "selectedBrand";

    public static final String selectedSeriesKey = "selectedSeries";

    public static final String selectedPriceRegionKey = "selectedPriceregion";

    public static final String cacheImTokenKey = "cacheIMToken";

    public static final String cacheImUserIdKey = "cacheIMUserId";

    public static final String cacheImMyHeadKey = "cacheIMMyHead";

    public static final String cachePostOcPcMonitorKey = "cachePostOcPcMonitor";

    /**
     * Filled once by getPreferences; stays null until UsedCarApplication.getContext() returns a
     * context.
     */
    private static SharedPreferences cachedPreferences = null;

    private static final String httpsConfigKey = "httpsconfig";
    private static final String noticeVersionKey = "notice_version";
    private static final String pushTokenKey = "push_token";
    private static final String browseCarsKey = "browse_cars";

    /**
     * Mode 0 is Context.MODE_PRIVATE. The return is null while no context exists, and the helpers
     * below check for that.
     */
    public static SharedPreferences getPreferences() {
        if (cachedPreferences == null && UsedCarApplication.getContext() != null) {
            cachedPreferences = UsedCarApplication.getContext().getSharedPreferences("usedcar_pre", 0);
        }
        return cachedPreferences;
    }

    public static boolean isOnlineFile() {
        return getBoolean(swithOnlineFileKey, false);
    }

    /**
     * Reads SelectCityUtils' storage, not usedcar_pre; getLongitude and getLatitude return null
     * when it gives no city.
     */
    public static SelectCityBean getCity() {
        return SelectCityUtils.loadGeoCity(UsedCarApplication.getContext());
    }

    public static void saveLocation(String geoCityId, double lat, double lng) {
        SelectCityUtils.updateCityLocation(UsedCarApplication.getContext(), geoCityId, lat, lng);
    }

    /**
     * A null city is ignored rather than clearing the stored one.
     */
    public static void saveCity(SelectCityBean city) {
        if (city != null) {
            SelectCityUtils.saveGeoCity(UsedCarApplication.getContext(), city);
        }
    }

    /**
     * Synchronous write through commit; does nothing when the file is unavailable.
     */
    public static void putString2(String key, String value) {
        SharedPreferences pre = getPreferences();
        if (pre != null) {
            SharedPreferences.Editor editor = pre.edit();
            editor.putString(key, value);
            editor.commit();
        }

    }

    public static void putInt(String key, int value) {
        SharedPreferences pre = getPreferences();
        if (pre != null) {
            SharedPreferences.Editor editor = pre.edit();
            editor.putInt(key, value);
            editor.commit();
        }
    }

    public static void putBoolean(String key, boolean value) {
        SharedPreferences pre = getPreferences();
        if (pre != null) {
            SharedPreferences.Editor editor = pre.edit();
            editor.putBoolean(key, value);
            editor.commit();
        }
    }

    /**
     * The second argument is the default, returned both for a missing key and when the file is
     * unavailable; the other typed getters follow the same rule.
     */
    public static int getInt(String key, int value) {
        SharedPreferences pre = getPreferences();
        if (pre != null) {
            return pre.getInt(key, value);
        }
        return value;
    }

    public static long getLong(String key, long value) {
        SharedPreferences pre = getPreferences();
        if (pre != null) {
            return pre.getLong(key, value);
        }
        return value;
    }

    public static void putLong(String key, long value) {
        SharedPreferences pre = getPreferences();
        if (pre != null) {
            SharedPreferences.Editor editor = pre.edit();
            editor.putLong(key, value);
            editor.commit();
        }
    }

    public static boolean getBoolean(String key, boolean value) {
        SharedPreferences pre = getPreferences();
        if (pre != null) {
            return pre.getBoolean(key, value);
        }
        return value;
    }

    /** The same stored string as getString2: callers use both names. */
    public static String getString(String key) {
        return getString2(key);
    }

    /** The same stored string as putString2: callers use both names. */
    public static void putString(String key, String value) {
        putString2(key, value);
    }

    /**
     * Both a missing key and an unavailable file give the empty string, so callers can test with
     * isEmpty.
     */
    public static String getString2(String key) {
        SharedPreferences pre = getPreferences();
        if (pre != null) {
            return pre.getString(key, "");
        }
        return "";
    }

    /**
     * Returns getCity()'s longitude as text, so 121.5 becomes "121.5".
     */
    public static String getLongitude(){
        SelectCityBean city = getCity();
        if (city != null) {
            return String.valueOf(city.getLng());
        }
        return null;
    }
    public static String getLatitude(){
        SelectCityBean city = getCity();
        if (city != null) {
            return String.valueOf(city.getLat());
        }
        return null;
    }

    // 是否第一次启动
    public static void setFirstLunch(boolean value) {
        putBoolean(firstLunchKey, value);
    }

    /**
     * Defaults to true, so a fresh install counts as a first launch until setFirstLunch(false) is
     * written.
     */
    public static boolean isFirstLunch() {
        return getBoolean(firstLunchKey, true);
    }

    // 是否第一次显示隐私政策弹窗
    public static void setShowPrivacyPolicyDialog(boolean value) {
        putBoolean(privacyPolicyDialogKey, value);
    }

    /**
     * The three dialog flags also default to true: each dialog is due until its setter stores
     * false.
     */
    public static boolean isShowPrivacyPolicyDialog() {
        return getBoolean(privacyPolicyDialogKey, true);
    }

    // 是否第一次显示权限弹窗
    public static void setShowPermissionInfoDialog(boolean value) {
        putBoolean(permissionInfoDialogKey, value);
    }

    public static boolean isShowPermissionInfoDialog() {
        return getBoolean(permissionInfoDialogKey, true);
    }

    // 是否第一次显示定位权限弹窗
    public static void setShowLocationPermissionInfoDialog(boolean value) {
        putBoolean(locationPermissionDialogKey, value);
    }

    public static boolean isShowLocationPermissionInfoDialog() {
        return getBoolean(locationPermissionDialogKey, true);
    }

    // 保存版本号
    public static void setVersionName(String versionName) {
        putString2(versionNameKey, versionName);
    }

    // 获取个推push的token
    public static String getPushToken() {
        // The stored token wins. Only when it is empty does this ask the push SDK for its client
        // id, and that id is not saved here. A null from the SDK becomes "".
        String token = getString2(pushTokenKey);
        if (TextUtils.isEmpty(token)) {
            token = PushManager.getInstance().getClientid(UsedCarApplication.getContext());
        }
        return token == null ? "" : token;
    }

    // 保存个推push的token
    public static void setPushToken(String token) {
        // A token with any character other than letters and digits, such as "ab-12", is reported
        // to analytics as error 103 but is still stored; null skips the check.
        if (token != null && !token.matches("[A-Za-z0-9]+")) {
            AnalyticsAgent.logError(UsedCarApplication.getContext(), 103, "dt异常监控", token);
        }
        putString2(pushTokenKey, token);
    }

    public static String getVersionName() {
        return getString2(versionNameKey);
    }

    // 保存更新时间
    public static void setUpdateTime(String value) {
        putString2(updateTimeKey, value);
    }

    private static final String tokenKey = "token";

    public static void setToken(String token) {
        putString2(tokenKey, token);
    }

    public static String getToken() {
        return getString2(tokenKey);
    }

    /**
     * Per-message keys are the id followed by this suffix, so id 42 uses "42_Latest".
     */
    private static final String latestSuffix = "_Latest";

    // 是否已保存此消息的标记
    private static boolean hasLatestFlag(long infoId) {
        SharedPreferences pre = getPreferences();
        if (pre != null) {
            return pre.contains(infoId + latestSuffix);
        }
        return true;
    }

    /**
     * 没有标记时写入 false
     */
    public static void initLatestFlag(long infoId) {
        // Leaves an existing flag untouched, so a true value set by setLatestFlag survives
        // repeated init calls.
        if (!hasLatestFlag(infoId)) {
            putBoolean(infoId + latestSuffix, false);
        }
    }

    /**
     * 已有标记时置为 true
     */
    public static void setLatestFlag(long infoId) {
        // Only a flag created earlier, for example by initLatestFlag, can be raised. An id that
        // was never initialised stays absent, and isLatest reports false for it.
        if (!hasLatestFlag(infoId)) {
            return;
        }
        putBoolean(infoId + latestSuffix, true);
    }

    /**
     * 读取消息的标记，默认 false
     */
    public static boolean isLatest(long infoId) {
        return getBoolean(infoId + latestSuffix, false);
    }

    /**
     * 已有标记时删除
     */
    public static void removeLatestFlag(long infoId) {
        // Absent flags are left alone; after removal, initLatestFlag creates the flag again as
        // false.
        if (!hasLatestFlag(infoId)) {
            return;
        }
        SharedPreferences pre = getPreferences();
        if (pre != null) {
            SharedPreferences.Editor editor = pre.edit();
            editor.remove(infoId + latestSuffix);
            editor.commit();
        }
    }

    private static final String lastDateSubscribeKey = "LastDateSubscribe";

    /**
     * 保存订阅的最后日期
     */
    public static void setLastDateSubscribe(String lastdate) {
        putString2(lastDateSubscribeKey, lastdate);
    }

    public static String getLastDateSubscribe() {
        String lastdate = getString2(lastDateSubscribeKey);
        // An empty stored value is replaced by a fixed default date string, which is not written
        // back.
        if (TextUtils.isEmpty(lastdate)) {
            lastdate = "1970/1/1/ 12:00:00";
        }
        return lastdate;
    }

    /**
     * 保存公告版本
     */
    public static void setNoticeVersion(String version) {
        putString2(noticeVersionKey, version);
    }

    /**
     * @return 与已保存的公告版本相同时为 true
     */
    public static boolean isNoticeVersionMatch(String version) {
        String value = getString2(noticeVersionKey);
        // Returns false if either side is empty, so an empty incoming version does not match even
        // an empty stored one.
        return !TextUtils.isEmpty(version) && !TextUtils.isEmpty(value) && value.equals(version);
    }

    public static void setHttpsConfig(String result) {
        {
            if (getPreferences() != null) {
                getPreferences().edit().putString(httpsConfigKey, result).commit();
            }
        }
    }

    /**
     * Unlike the other string getters, this returns null rather than "" when the file is
     * unavailable; a missing key still gives "".
     */
    public static String getHttpsConfig() {
        if (getPreferences() != null) {
            return getPreferences().getString(httpsConfigKey, "");
        }
        return null;
    }

    // 保存浏览车记录
    public static void setBrowseCars(String carInfos) {
        SharedPreferences pre = getPreferences();
        if (pre != null) {
            pre.edit().putString(browseCarsKey, carInfos).commit();
        }
    }

    // 获取浏览车记录
    public static String getBrowseCars() {
        SharedPreferences pre = getPreferences();
        if (pre != null) {
            return pre.getString(browseCarsKey, "");
        }
        return "";
    }

    private static final String homeLoginTimeKey = "key_home_login_time";

    /**
     * 是否当天登录
     *
     * @return [true, 当天登录过了; false, 当天没有登录过]
     */
    public static boolean isHomeLoggedInToday() {
        return isSavedToday(homeLoginTimeKey);
    }

    /**
     * 记录当天已登录
     */
    public static void markHomeLogin() {
        saveTodayMark(homeLoginTimeKey);
    }


    /**
     * 是否当天处理过一条数据，多处用到时需要写不同的key
     *
     * @param key 处理key
     * @return true:当天处理过此数据; false:当天没被处理过
     */
    public static boolean isSavedToday(String key) {
        // True only when the stored text equals today's string from DateUtils.todayChineseDate().
        // A mark saved yesterday no longer matches, so it expires at the change of day without
        // being deleted. An empty key gives false.
        if (!TextUtils.isEmpty(key)) {
            String time = getString2(key);
            return !TextUtils.isEmpty(time) && time.equals(DateUtils.todayChineseDate());
        }
        return false;
    }

    /**
     * 保存当天的处理标记，写入当天日期
     *
     * @param key 处理key
     */
    public static void saveTodayMark(String key) {
        // Nothing is written when the key or today's string is empty.
        String time = DateUtils.todayChineseDate();
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(time)) {
            putString2(key, time);
        }
    }
}
