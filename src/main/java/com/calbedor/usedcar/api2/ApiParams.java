/*
 * Builds the query-parameter maps sent with the app's HTTP requests. Most public builders start
 * from a sorted TreeMap and add the shared fields through addCommonParams (app id, channel,
 * version). Device-bound calls also add an identity pair through addUdidParams or
 * addParamsWithUdid: an encrypted udid plus the device id. Each builder then adds its own keys and
 * finishes with signParams, which stores ParamsUtil.computeSign's result under _sign. The three
 * place and geocode builders differ: they skip the common fields and signing, and instead carry a
 * key picked at random from a resource array.
 */
package com.calbedor.usedcar.api2;

import android.content.Context;
import android.text.TextUtils;

import com.calbedor.ahanalytics.storage.LogBeanFactory;
import com.calbedor.ahcity.bean.SelectCityBean;
import com.calbedor.ahkit.ParamsUtil;
import com.calbedor.ahkit.util.AppInfoUtil;
import com.calbedor.ahkit.util.DeviceUtil;
import com.calbedor.ahkit.util.EncryptUtil;
import com.calbedor.ahkit.util.NetworkUtil2;
import com.calbedor.ahkit.util.PermissionChecker;
import com.calbedor.ahkit.util.UserInfoUtil;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.config.AppPreferences;
import com.calbedor.usedcar.uccarlist.bean.CarInfoBean;
import com.calbedor.usedcar.uclocationhelper.BaiduPoi;
import com.calbedor.usedcar.util.SelectedCityHelper;

import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

public class ApiParams {
    /**
     * Public and non-final, so any code can replace it; addCommonParams reads it on every call and
     * writes it as _appid.
     */
    public static String appId = "APP_ID_PLACEHOLDER";

    /**
     * Writes the three shared fields into the given map and returns that same map, so callers may
     * use either the return value or their own reference.
     */
    private static Map<String, String> addCommonParams(Map<String, String> params, Context context) {
        params.put("_appid", appId);
        params.put("channelid", AppInfoUtil.getChannelId(context));
        params.put("appversion", AppInfoUtil.getAppVersion(context));
        return params;
    }

    /**
     * Adds the common fields, then a udid generated from the logged-in user id, then the device id
     * that ParamsUtil.addDeviceId writes. Because generateUdid mixes in System.nanoTime, the udid
     * usually differs from one call to the next even for the same user.
     */
    private static Map<String, String> addUdidParams(Map<String, String> parmas, Context context) {
        parmas = addCommonParams(parmas, context);
        long userId = UserInfoUtil.getUserId(context);
        String udid = generateUdid(context, userId);
        parmas.put("udid", udid);
        ParamsUtil.addDeviceId(context, parmas);
        return parmas;
    }



    /**
     * Same as addUdidParams except that the caller chooses the number mixed into the udid.
     * buildLocationParams passes 0, addUserParams passes its carId and buildPushParams passes a
     * parsed token.
     */
    private static Map<String, String> addParamsWithUdid(Map<String, String> params,
                                                         Context context,
                                                         long userId) {
        params = addCommonParams(params, context);
        String udid = generateUdid(context, userId);
        params.put("udid", udid);
        ParamsUtil.addDeviceId(context, params);
        return params;
    }

    /**
     * Trace: the udid is first built from carId. When userId is 0, the udid is regenerated, again
     * from carId but with a fresh timestamp, and no userkey is sent. Otherwise the udid stays and
     * sessionId is sent as userkey. Callers pass dealerId or dealerID as userId, so a zero dealer
     * id selects the first branch.
     */
    private static Map<String, String> addUserParams(Map<String, String> params,
                                                     Context context,
                                                     int carId, long userId, String sessionId) {
        params = addParamsWithUdid(params, context, carId);
        if (userId == 0) {
            params.put("udid", generateUdid(context, carId));
        } else {
            params.put("userkey", sessionId);
        }
        return params;
    }

    /**
     * Joins the device id, the current nanosecond clock and the user id with '|' before
     * encrypting; device id "d1", clock 500 and user 7 give the plaintext "d1|500|7". synchronized
     * makes concurrent callers run this one at a time.
     */
    public synchronized static String generateUdid(Context context,
                                                   long userId) {
        String udid = DeviceUtil.getDeviceId(context) + "|" + System.nanoTime() + "|" + userId;
        udid = EncryptUtil.encrypt(context, udid);
        return udid;
    }

    /**
     * Signed params carrying only the common fields and specid, with no udid or device id.
     */
    public static Map<String, String> buildSpecParams(Context context,
                                                      String sepecId) {
        Map<String, String> params = new TreeMap<>();
        params = addCommonParams(params, context);
        params.put("specid", sepecId);
        return signParams(params, context);
    }

    /**
     * serialnum is always the literal "1".
     */
    public static Map<String, String> buildSerialParams(Context context) {
        Map<String, String> params = new TreeMap<String, String>();
        params = addUdidParams(params, context);
        params.put("serialnum", "1");
        return signParams(params, context);
    }

    /**
     * Must be the last step of a builder: computeSign receives the map as it stands now, and any
     * key put afterwards was not part of that input. The map is changed in place and returned.
     */
    private static Map<String, String> signParams(Map<String, String> params,
                                                  Context context) {
        String sign = ParamsUtil.computeSign(context, params);
        params.put("_sign", sign);
        return params;
    }
    /**
     * The selected city's getPI value is sent as pid and its getCI value as cid, each only when
     * SelectedCityHelper.isValidId accepts it. With no selected city, both are 0 and go through
     * the same check.
     */
    public static Map<String, String> buildLocationParams(
            Context context) {
        SelectCityBean city = SelectedCityHelper.getSelectedCity(context);
        long lastCityId = city != null ? city.getPI() : 0;
        long pid = city != null ? city.getCI() : 0;
        Map<String, String> params = new TreeMap<String, String>();
        // The udid's user component is fixed at 0 here rather than taken from the logged-in user
        // id.
        params = addParamsWithUdid(params, context, 0);
        if (SelectedCityHelper.isValidId(lastCityId)) {
            params.put("pid", "" + lastCityId);
        }
        if (SelectedCityHelper.isValidId(pid)) {
            params.put("cid", "" + pid);
        }
        // devicetoken is sent only when READ_PHONE_STATE is granted.
        if (!PermissionChecker.hasPermissions(context, new String[]{android.Manifest.permission.READ_PHONE_STATE})) {
            params.put("devicetoken", AppPreferences.getPushToken());
        }
        // Device and system descriptors; appname is a fixed string.
        params.put("syssn", DeviceUtil.getSysSn());
        params.put("sysversion", DeviceUtil.getSysVersion(context));
        params.put("appname", "UsedCar");
        params.put("manufacturer", DeviceUtil.getManufacturer());
        return signParams(params, context);
    }


    /**
     * Argument mapping into addUserParams: carId feeds the udid, dealerId decides the branch, and
     * userKey becomes userkey when dealerId is non-zero. callType is sent as the string value of
     * type.
     */
    public static Map<String, String> buildCallTypeParams(Context context,
                                                          int carId, long dealerId, String userKey, int callType) {
        Map<String, String> params = new TreeMap<String, String>();
        params = addUserParams(params, context, carId, dealerId,
                userKey);
        params.put("type", String.valueOf(callType));
        return signParams(params, context);
    }

    /**
     * devicetoken must be a decimal string within long range, or Long.parseLong throws
     * NumberFormatException; the parsed number only feeds the udid.
     */
    public static Map<String, String> buildPushParams(Context context,
                                                      String devicetoken) {
        Map<String, String> params = new TreeMap<String, String>();
        params = addParamsWithUdid(params, context,
                Long.parseLong(devicetoken));
        return signParams(params, context);
    }


    /**
     * Parameters are forwarded by position: sendType becomes addUserParams' carId, dealerID its
     * userId and carID its sessionId. carPrice is sent under carid and carSherID under dealerid,
     * each skipped when equal to "0". Both must be non-null because equals is called on them.
     */
    public static Map<String, String> buildCallStatisticsParams(Context context,
            int sendType, long dealerID, String carID, String carPrice, String callType, String carSherID, int pageType, int tag) {
        Map<String, String> params = new TreeMap<String, String>();
        params = addUserParams(params, context, sendType, dealerID,
                carID);
        if (!carPrice.equals("0")) {
            params.put("carid", carPrice);
        }
        params.put("type", callType);
        if (!carSherID.equals("0")) {
            params.put("dealerid", carSherID);
        }
        // pageType and tag become strings by concatenation, so 2 becomes "2".
        params.put("carType", "" + pageType);
        params.put("callTime", "" + tag);
        params.put("sessionid", LogBeanFactory.getSessionMd5());
        return signParams(params, context);
    }

    public static Map<String, String> buildArticleParams(
            Context context, String articleid) {
        Map<String, String> params = new TreeMap<>();
        params = addCommonParams(params, context);
        params.put("articleid", articleid);
        // Current signal strength from NetworkUtil2, sent as text.
        int signal = NetworkUtil2.getSignalStrength(context);
        params.put("signal", String.valueOf(signal));
        return signParams(params, context);
    }

    /**
     * Unsigned map for the map suggestion endpoint. A null or empty city, or the literal text
     * "null", falls back to the nationwide region "全国".
     */
    public static Map<String, String> buildPlaceSuggestParams(Context context, String str, String city) {
        Map<String, String> params = new TreeMap<>();
        params.put("q", str);//关键词
        params.put("output", "json");
        if(null == city || "".equals(city) || "null".equals(city)){
            params.put("region", "全国");//搜索区域
        } else {
            params.put("region", city);//搜索区域
        }
        params.put("ak", getBaiduAk(context));//百度地图的授权账号
        return params;
    }
    /**
     * Unlike the suggestion builder, this uses city as given; CarApi.searchPlaces replaces only a
     * null city with "全国".
     */
    public static Map<String, String> buildPlaceSearchParams(Context context, String q, String city) {
        Map<String, String> params = new TreeMap<>();
        params.put("output", "json");
        params.put("q", q); //关键词
        params.put("region", city);//搜索区域
        params.put("ak", getBaiduAk(context));//百度地图的授权账号
        return params;
    }

    /**
     * location is latitude then longitude joined by a comma, so 31.2 and 121.5 give "31.2,121.5".
     * baiduPoi must be non-null.
     */
    public static Map<String, String> buildGeocodeParams(Context context, BaiduPoi baiduPoi, String types) {
        Map<String, String> params = new TreeMap<>();
        params.put("output", "json");
        params.put("location", baiduPoi.getLatitude() + "," + baiduPoi.getLongitude());
        params.put("pois", types);
        params.put("ak", getBaiduAk(context));//百度地图的授权账号
        return params;
    }

    /**
     * Picks one of the first three entries of R.array.baidu_map_key at random on each call; the
     * array needs at least three entries or indexing throws.
     */
    private static String getBaiduAk(Context context) {
        Random random = new Random();
        String[] baiduKeys = context.getResources().getStringArray(R.array.baidu_map_key);
        int index = random.nextInt(3);
        return baiduKeys[(index % 3)];
    }

    /**
     * Repeats the steps of addUdidParams inline, then adds the stored user key only when it is
     * non-empty. carId is sent under infoids.
     */
    public static Map<String, String> buildInfoParams(Context context,String carId) {
        Map<String, String> parmas = new TreeMap<>();
        parmas = addCommonParams(parmas, context);
        String udid = generateUdid(context, UserInfoUtil.getUserId(context));
        parmas.put("udid", udid);
        ParamsUtil.addDeviceId(context, parmas);
        String userKey = UserInfoUtil.getUserKey(context);
        if (!TextUtils.isEmpty(userKey)) {
            parmas.put("userkey", userKey);
        }
        parmas.put("infoids", carId);
        return signParams(parmas, context);
    }

    /**
     * Fills the caller's own map in place and returns it, so that map ends up with udid, device
     * id, optional userkey, the common fields and _sign. The common fields are written after the
     * caller's keys, so a caller key with the same name is overwritten.
     */
    public static Map<String, String> buildUserParams(Map<String, String> data, Context context) {
        long userId = UserInfoUtil.getUserId(context);
        String udid = generateUdid(context, userId);
        data.put("udid", udid);
        ParamsUtil.addDeviceId(context, data);
        String userKey = UserInfoUtil.getUserKey(context);
        if (userKey != null && !userKey.equals("")) {
            data.put("userkey", UserInfoUtil.getUserKey(context));
        }
        data.putAll(addCommonParams(data, context));
        data = signParams(data, context);
        return data;
    }

    /**
     * 公共分页参数
     */
    public static Map<String, String> buildPageParams(Context context,
                                                      int pageIndex, int pageSize) {
        Map<String, String> data = new TreeMap<>();
        data = addCommonParams(data, context);
        String udid = generateUdid(context, UserInfoUtil.getUserId(context));
        data.put("udid", udid);
        ParamsUtil.addDeviceId(context, data);

        String userKey = UserInfoUtil.getUserKey(context);
        if (!TextUtils.isEmpty(userKey)) {
            // The key here is userKey with a capital K, while the other builders send userkey.
            data.put("userKey", userKey);
        }
        // Page numbers go out as decimal strings with no range check.
        data.put("pageindex", pageIndex + "");
        data.put("pagesize", pageSize + "");
        return signParams(data, context);
    }
    /**
     * The user key comes from the caller, not from UserInfoUtil, and is left out when null or
     * empty.
     */
    public static Map<String, String> buildShopCollectParams(Context context,
                                                             String userKey, String shopDealerId) {
        Map<String, String> data = new TreeMap<>();
        data = addUdidParams(data, context);
        if (!TextUtils.isEmpty(userKey)) {
            data.put("userkey", userKey);
        }
        data.put("shopdealerid", shopDealerId);
        return signParams(data, context);
    }

    public static Map<String, String> buildCollectListParams(Context context,
                                                             int pageIndex, int pageSize) {
        Map<String, String> data = new TreeMap<>();
        data = addUdidParams(data, context);

        // Read from the stored login state; left out when null or empty.
        String userKey = UserInfoUtil.getUserKey(context);
        if (!TextUtils.isEmpty(userKey)) {
            data.put("userkey", userKey);
        }

        data.put("pageindex", pageIndex + "");
        data.put("pagesize", pageSize + "");

        return signParams(data, context);
    }
    /**
     * 拨打电话所需参数
     */
    public static Map<String, String> buildCallPhoneParams(Context context,
                                                           String mobile, String rePhone, CarInfoBean callCarInfoBean) {
        Map<String, String> data = new TreeMap<>();
        data = addUdidParams(data, context);
        // Each optional field is added only when present: carid needs a non-null bean, and
        // callphone and rephone need non-empty strings.
        if (callCarInfoBean != null) {
            data.put("carid", String.valueOf(callCarInfoBean.getCarid()));
        }
        if (!TextUtils.isEmpty(mobile)) {
            data.put("callphone", mobile);
        }
        if (!TextUtils.isEmpty(rePhone)) {
            data.put("rephone", rePhone);
        }
        return signParams(data, context);
    }
}
