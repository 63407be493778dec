package com.calbedor.usedcar.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.calbedor.usedcar.UsedCarApplication;
import com.calbedor.usedcar.api.AssetsConfig;
import com.calbedor.usedcar.bean.SelectCityBean;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The app's settings file "usedcar_data": the chosen and the located city, device and user ids,
 * cookies, browse history and first-launch flags. Until the application context exists getters
 * answer their defaults and setters keep nothing.
 */
public class SharedPreferencesData {
    private static final String FILE = "usedcar_data";

    private static final String KEY_SELECTED_CITY = "selected_city";
    private static final String KEY_APP_GEO = "app_geo_info";
    private static final String KEY_APPLICATION_GEO = "application_geo_info";
    private static final String KEY_LOCATION = "location_info";
    private static final String KEY_DEVICE_ID = "deviceId";
    private static final String KEY_DEVICE_TOKEN = "devicetoken";
    private static final String KEY_USER_ID = "userId";
    private static final String KEY_USER_KEY = "userkey";
    private static final String KEY_MARKET = "market";
    private static final String KEY_FIRST_LAUNCH = "first_launch";
    private static final String KEY_CAR_MODIFY_URL = "car_modify_url";
    private static final String KEY_UPDATE_TIME = "update_time";
    private static final String KEY_VERSION_NAME = "version_name";
    private static final String KEY_PCPOP_CLUB = "pcpopclub";
    private static final String KEY_CLUB_USER_SHOW = "clubUserShow";
    private static final String KEY_HTTPS_CONFIG = "httpsconfig";
    private static final String KEY_BROWSE_CARS = "browse_cars";
    private static final String KEY_CAR_ARCHIVES = "car_archives";
    private static final String KEY_LAST_DATE_SUBSCRIBE = "last_date_subscribe";
    private static final String KEY_MYATTENTION_PUBLISHDATE = "myattention_lastdata_publishdate";
    private static final String KEY_LAST_VIEW_CAR_LEVEL = "last_view_car_level";
    private static final String KEY_SHOW_HOME = "show_home";
    private static final String KEY_ACTIVITY_POINT = "activityprefecture_point";
    private static final String KEY_FEEDBACK_REPLY_COUNT = "feedback_devreply_count";
    private static final String KEY_CLICKED_CARS = "clicked_car_ids";
    private static final String KEY_HOME_CAR_CITIES = "home_car_cities";
    private static final String KEY_LOCATION_CITY = "location_city";

    public static SharedPreferences getPreferences() {
        Context context = UsedCarApplication.getContext();
        return context == null ? null : context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static String getString(String key) {
        SharedPreferences sp = getPreferences();
        return sp == null ? "" : sp.getString(key, "");
    }

    public static void saveString(String key, String value) {
        SharedPreferences sp = getPreferences();
        if (sp != null) sp.edit().putString(key, value).apply();
    }

    public static int getInt(String key, int def) {
        SharedPreferences sp = getPreferences();
        return sp == null ? def : sp.getInt(key, def);
    }

    public static void saveInt(String key, int value) {
        SharedPreferences sp = getPreferences();
        if (sp != null) sp.edit().putInt(key, value).apply();
    }

    public static long getLong(String key, long def) {
        SharedPreferences sp = getPreferences();
        return sp == null ? def : sp.getLong(key, def);
    }

    public static void saveLong(String key, long value) {
        SharedPreferences sp = getPreferences();
        if (sp != null) sp.edit().putLong(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean def) {
        SharedPreferences sp = getPreferences();
        return sp == null ? def : sp.getBoolean(key, def);
    }

    public static void saveBoolean(String key, boolean value) {
        SharedPreferences sp = getPreferences();
        if (sp != null) sp.edit().putBoolean(key, value).apply();
    }

    private static SelectCityBean readCity(String key) {
        String json = getString(key);
        return TextUtils.isEmpty(json) ? null : SelectCityBean.toBean(json);
    }

    private static void saveCity(String key, SelectCityBean bean) {
        saveString(key, bean == null ? "" : bean.toJsonString());
    }

    /** The city the user picked; the located city while none was picked; null when neither. */
    public static SelectCityBean getSelectedCity() {
        SelectCityBean city = readCity(KEY_SELECTED_CITY);
        return city != null ? city : getApplicationGeoInfo();
    }

    public static void saveSelectedCity(SelectCityBean bean) {
        saveCity(KEY_SELECTED_CITY, bean);
    }

    /** The city the app located this session. */
    public static SelectCityBean getAppGeoInfo() {
        return readCity(KEY_APP_GEO);
    }

    public static void setAppGeoInfo(SelectCityBean bean) {
        saveCity(KEY_APP_GEO, bean);
    }

    /** Saves the located city from its name and coordinates (the location SDK gives no city id). */
    public static void setAppGeoInfo(String cityName, double lat, double lng) {
        SelectCityBean bean = new SelectCityBean();
        bean.setCN(cityName);
        bean.setLat(lat);
        bean.setLng(lng);
        setAppGeoInfo(bean);
    }

    /** The located city kept for the whole app (lists ask for cars there). */
    public static SelectCityBean getApplicationGeoInfo() {
        return readCity(KEY_APPLICATION_GEO);
    }

    public static void setApplicationGeoInfo(SelectCityBean bean) {
        saveCity(KEY_APPLICATION_GEO, bean);
    }

    public static SelectCityBean getLocationInfo() {
        return readCity(KEY_LOCATION);
    }

    public static String getLocationLat() {
        SelectCityBean bean = getLocationInfo();
        return bean == null ? "" : String.valueOf(bean.getLat());
    }

    public static String getLocationLng() {
        SelectCityBean bean = getLocationInfo();
        return bean == null ? "" : String.valueOf(bean.getLng());
    }

    public static long getDeviceId() {
        return getLong(KEY_DEVICE_ID, 0L);
    }

    public static void saveDeviceId(long deviceId) {
        saveLong(KEY_DEVICE_ID, deviceId);
    }

    public static String getDeviceToken() {
        return getString(KEY_DEVICE_TOKEN);
    }

    public static long getUserId() {
        return getLong(KEY_USER_ID, 0L);
    }

    public static String getUserkey() {
        return getString(KEY_USER_KEY);
    }

    public static String getMarketId() {
        return getString(KEY_MARKET);
    }

    public static void saveMarket(String market) {
        saveString(KEY_MARKET, market);
    }

    public static boolean isFirstLaunch() {
        return getBoolean(KEY_FIRST_LAUNCH, true);
    }

    public static void saveFirstLaunch(boolean first) {
        saveBoolean(KEY_FIRST_LAUNCH, first);
    }

    /** Whether the cached car list's image urls must be rewritten. */
    public static boolean isCarModifyUrl() {
        return getBoolean(KEY_CAR_MODIFY_URL, true);
    }

    public static void saveCarModifyUrl(boolean modify) {
        saveBoolean(KEY_CAR_MODIFY_URL, modify);
    }

    public static void saveUpdateTime(String time) {
        saveString(KEY_UPDATE_TIME, time);
    }

    public static void saveVersionName(String versionName) {
        saveString(KEY_VERSION_NAME, versionName);
    }

    public static String getPcpopClub() {
        return getString(KEY_PCPOP_CLUB);
    }

    public static void savePcpopClub(String value) {
        saveString(KEY_PCPOP_CLUB, value);
    }

    public static String getClubUserShow() {
        return getString(KEY_CLUB_USER_SHOW);
    }

    public static void saveClubUserShow(String value) {
        saveString(KEY_CLUB_USER_SHOW, value);
    }

    /** The city name the last location fix gave (without the trailing 市); "" before the first fix. */
    public static String getLocationCity() {
        return getString(KEY_LOCATION_CITY);
    }

    public static void saveLocationCity(String city) {
        saveString(KEY_LOCATION_CITY, city);
    }

    /** The web pages' address config (htmlconfig.cnf), downloaded copy first; "" when there is none. */
    public static String getHtmlConfig() {
        return AssetsConfig.getAssetsManager(UsedCarApplication.getContext()).getConfig("htmlconfig.cnf");
    }

    public static String getHttpsconfig() {
        return getString(KEY_HTTPS_CONFIG);
    }

    public static void saveHttpsconfig(String value) {
        saveString(KEY_HTTPS_CONFIG, value);
    }

    /** Browsed car ids, each followed by a comma. */
    public static String getBrowseCars() {
        return getString(KEY_BROWSE_CARS);
    }

    public static void saveBrowseCar(String cars) {
        saveString(KEY_BROWSE_CARS, cars);
    }

    public static void saveCarArchivesData(String json) {
        saveString(KEY_CAR_ARCHIVES, json);
    }

    public static String getCarArchivesData() {
        return getString(KEY_CAR_ARCHIVES);
    }

    public static String getLastDateSubscribe() {
        return getString(KEY_LAST_DATE_SUBSCRIBE);
    }

    public static void setLastDateSubscribe(String date) {
        saveString(KEY_LAST_DATE_SUBSCRIBE, date);
    }

    public static String getMyattentionlastdataPublishdate() {
        return getString(KEY_MYATTENTION_PUBLISHDATE);
    }

    public static void setMyattentionlastdataPublishdate(String date) {
        saveString(KEY_MYATTENTION_PUBLISHDATE, date);
    }

    public static String getLastViewCarLeveId() {
        return getString(KEY_LAST_VIEW_CAR_LEVEL);
    }

    public static void setLastViewCarLevelId(String levelId) {
        saveString(KEY_LAST_VIEW_CAR_LEVEL, levelId);
    }

    public static boolean isShowHome() {
        return getBoolean(KEY_SHOW_HOME, false);
    }

    public static void setShowHome(boolean show) {
        saveBoolean(KEY_SHOW_HOME, show);
    }

    /** Whether the red point of the activity area still shows: until the user has opened it. */
    public static boolean getActivityprefecturePointVibility() {
        return TextUtils.isEmpty(getString(KEY_ACTIVITY_POINT));
    }

    /** Stores the id of the activity area the user opened. */
    public static void setActivityprefecturePointVibility(String id) {
        saveString(KEY_ACTIVITY_POINT, id);
    }

    public static void setMyFeedbackReceiveDevreplyCount(int count) {
        saveInt(KEY_FEEDBACK_REPLY_COUNT, count);
    }

    /** Whether the city (by id) is one whose home page shows its cars; the list comes as ids with commas. */
    public static boolean isHomeCarCity(String cityId) {
        return idSet(KEY_HOME_CAR_CITIES).contains(cityId);
    }

    private static Set<String> idSet(String key) {
        Set<String> ids = new LinkedHashSet<>();
        for (String id : getString(key).split(",")) {
            if (!id.isEmpty()) ids.add(id);
        }
        return ids;
    }

    private static void saveIdSet(String key, Set<String> ids) {
        saveString(key, TextUtils.join(",", ids));
    }

    public static boolean isCarIdClicked(long carId) {
        return idSet(KEY_CLICKED_CARS).contains(String.valueOf(carId));
    }

    public static void setCarIdClicked(long carId) {
        Set<String> ids = idSet(KEY_CLICKED_CARS);
        ids.add(String.valueOf(carId));
        saveIdSet(KEY_CLICKED_CARS, ids);
    }

    /** Marks the car as clicked, moving it to the newest end of the list. */
    public static void saveCarIdLatest(long carId) {
        Set<String> ids = idSet(KEY_CLICKED_CARS);
        ids.remove(String.valueOf(carId));
        ids.add(String.valueOf(carId));
        saveIdSet(KEY_CLICKED_CARS, ids);
    }

    public static void remodeOldCarId(long carId) {
        Set<String> ids = idSet(KEY_CLICKED_CARS);
        ids.remove(String.valueOf(carId));
        saveIdSet(KEY_CLICKED_CARS, ids);
    }
}
