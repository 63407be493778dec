/*
 * Static helpers that resolve, validate and cache the SDK's identifiers (device id, sub-device id,
 * auto id, uuid, session id, oaid, vaid and aaid), read device facts, and fetch and apply a remote
 * configuration. Most resolvers follow the same ladder. They first check a static field on this
 * class or on UmsConstants, then UmsPreferences, then the AutoShareStore copy on external storage
 * when the storage permissions are held, then a cookie or phone source, and finally a freshly
 * generated value that is written back to whichever stores were empty. Session handling compares a
 * saved session time with UmsConstants.flushIntervalMs and, on expiry, derives a new id from the
 * device id, so getDeviceId can run, with its storage writes and relation event, as a side effect
 * of getSessionId. Configuration flows from requestServerData through parseServerConfig into
 * UmsConstants, UmsAgent.BASE_INFO_INTERVAL and preferences, and loadLocalConfig restores the same
 * values from preferences.
 */
package com.calbedor.ums.common;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.CookieManager;

import com.calbedor.ums.UmsAgent;
import com.calbedor.ums.common.permission.PermissionUtil;
import com.calbedor.ums.common.http.BaseTask.RequestCallback;
import com.calbedor.ums.common.http.NetworkUtils;

import java.lang.reflect.Method;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 公共方法类
 */
public class CommonUtil {

    public static String logTag = "CommonUtil";
    public static String platformCode = "03";

    /**
     * Process-wide memory cache of the current session id; getSessionId, refreshSessionIfExpired
     * and createNewSessionIfExpired all assign it, and empty means the next getSessionId call must
     * go to preferences or create one.
     */
    public static String sessionId = ""; // 当前会话ID
    /**
     * Cached result of getUuid, including its u_ or d_ prefix; once non-empty it is returned
     * without reading preferences again.
     */
    public static String uuid = ""; // 当前UUID
    /**
     * Memory caches for getOaid, getVaid and getAaid, filled lazily from the UMS_Auto_ID
     * preference file; an empty stored value leaves the cache empty, so each later call reads
     * preferences again until a value appears.
     */
    public static String oaid = "";
    public static String vaid = "";
    public static String aaid = "";

    /**
     * 读取本地存储的标识值
     * @param mContext 上下文
     * @return 标识值
     */
    public static String getStoredCode(Context mContext) {
        // Pass-through read of the stored identifier; getStoredValue is the matching writer.
        String result = UmsPreferences.getIdentifier(mContext);
        return result;
    }

    /**
     *  存储标识值到本地
     * @param mContext 上下文
     * @param mString 值
     * @return 存储值
     */
    public static String getStoredValue(Context mContext, String mString) {
        // Despite its get prefix this writes: mString goes to UmsPreferences.setIdentifier and
        // whatever that setter returns is handed back.
        String result = UmsPreferences.setIdentifier(mContext, mString);
        return result;
    }

    /**
     * 读取本地存储的Uvars值
     * @param mContext 上下文
     * @return Uvars值
     */
    public static String getStoredToken(Context mContext) {
        // Pass-through read of the Uvars value; getPrefString below is the matching writer.
        String result = UmsPreferences.getUvars(mContext);
        return result;
    }

    /**
     *  存储Uvars值到本地
     * @param mContext 上下文
     * @param mString 值
     * @return 存储的值
     */
    public static String getPrefString(Context mContext, String mString) {
        // Writes, not reads: the value is passed to UmsPreferences.setUvars and the setter's
        // return value is returned.
        String result = UmsPreferences.setUvars(mContext, mString);
        return result;
    }

    /**
     * 读取本地存储的OutRef值
     * @param mContext 上下文
     * @return OutRef值
     */
    public static String getStoredAppKey(Context mContext) {
        // Pass-through read of the OutRef value; getStoredValueOf below is its writer.
        String result = UmsPreferences.getOutRef(mContext);
        return result;
    }

    /**
     * 存储OutRef值到本地
     * @param mContext 上下文
     * @param mString 值
     * @return 存储的值
     */
    public static String getStoredValueOf(Context mContext, String mString) {
        // Writes the OutRef value through UmsPreferences.setOutRef and returns the setter's
        // result.
        String result = UmsPreferences.setOutRef(mContext, mString);
        return result;
    }

    /**
     * 获取uuid
     * @param context 上下文
     * @return uuid
     */
    public static String getUuid(Context context) {
        // A null context yields an empty string and leaves the cache as it is.
        if(context == null){
            return "";
        }
        // After the first successful call the cached, already prefixed value is returned, so later
        // preference changes are not seen unless something resets uuid.
        if (uuid != null &&! "".equals(uuid)) {
            return uuid;
        }
        uuid = UmsPreferences.getUuid(context);
        LogUtil.log("UMS_CommonUtil","SharedPrefUtil 获取到的UUID="+uuid);
        // A stored value that is non-empty and not exactly 36 characters long is used with a u_
        // prefix; an empty value, or one of exactly 36 characters, falls back to d_ plus
        // getDeviceId. Example: stored abc123 gives u_abc123, while an empty store gives d_
        // followed by the device id.
        if (!TextUtils.isEmpty(uuid) && uuid.length() != 36) {
            uuid = "u_" + uuid;
        } else {
            uuid = "d_" + CommonUtil.getDeviceId(context);
        }
        return uuid;
    }

    /**
     * 获取sessionID
     * @param context 上下文
     * @return sessionID
     */
    public static String getSessionId(Context context) {
        // The expiry check runs only when the memory cache is empty; once sessionId is set it is
        // returned directly, and expiry then depends on callers of refreshSessionIfExpired or
        // createNewSessionIfExpired.
        LogUtil.log("123", "getSessionID----");
        if (TextUtils.isEmpty(sessionId)) {
            LogUtil.log("123", "TextUtils.isEmpty(sessionId)");
            // May create and persist a new id when the saved session time is at least
            // flushIntervalMs old; createNewSessionId writes that id to preferences, so the read
            // on the next line returns the same value.
            refreshSessionIfExpired(context);
            // 从SharedPreferences取一次
            sessionId = UmsPreferences.getSessionId(context);
            Log.e("123", "sessionId =" + sessionId);
            // Empty only when no id was ever stored and none was just created, or creation threw;
            // otherwise the stored counter, defaulting to 1, is loaded into both sessionCounter
            // and startupTime through one chained assignment.
            if (TextUtils.isEmpty(sessionId)) {
                LogUtil.log("UMS_CommonUtil_getSessoinID", "没有获取到sessionid,重新获取！");
                // 获取新的sessionId
                try {
                    // Creation also stores the id and the current time in preferences; on
                    // ParseException sessionId stays empty and is returned that way.
                    sessionId = createNewSessionId(context);
                } catch (ParseException e) {
                    LogUtil.log("UMS_CommonUtil_getSessoinID",
                            "ParseException: " + e.getMessage(), e);
                }
            } else {
                // 获取到sessionid,计数已存储的数值
                UmsConstants.sessionCounter = UmsConstants.startupTime = UmsPreferences.
                        getSessionSaveNumber(context, 1);

            }

        }
        return sessionId;
    }

    /**
     * 更新SessonID
     * @param context 上下文
     */
    public static void refreshSessionIfExpired(Context context) {
        // The save time defaults to 0, so with nothing saved the difference equals the whole
        // current epoch time and the session counts as expired for any realistic interval.
        long currentTime = System.currentTimeMillis();
        long sessionSaveTime = UmsPreferences.getSessionSaveTime(context, 0);
        // The comparison is inclusive: a gap exactly equal to flushIntervalMs already starts a new
        // session.
        if (currentTime - sessionSaveTime >= UmsConstants.flushIntervalMs) {// 当前触发的时间与
            // 缓存的时间差值大于会话时间间隔
            try {
                // Both counters restart at 1 before the id is created, so they are reset even if
                // creation then throws.
                UmsConstants.startupTime = 1;
                UmsConstants.sessionCounter = 1;

                LogUtil.log("123", "need to generate new session");
                // Assigns the memory cache; createNewSessionId also writes a fresh save time,
                // which moves the next expiry forward by a full interval.
                sessionId = createNewSessionId(context);
                LogUtil.log("123", "sessionId: " + sessionId + " currentTime: " + currentTime
                        + " sessionSaveTime: " + sessionSaveTime);
            } catch (ParseException e) {
                LogUtil.log("123",
                        "ParseException: " + e.getMessage(), e);
            }
        }
    }

    /**
     * 是否需要上报客户端信息
     * @param context 上下文
     * @return true:post客户端信息 false:不需要
     */
    public static boolean isNeedPostClientData(Context context) {
        // Same inclusive test as the session check, but against the separate client-data save
        // time. This method only reads that time, so it keeps returning true until saveLongValue
        // records a newer one.
        long currentTime = System.currentTimeMillis();
        long sessionSaveTime = UmsPreferences.getClientDataSaveTime(context, 0);
        if (currentTime - sessionSaveTime >= UmsConstants.flushIntervalMs) {// 当前触发的时间与
            // 缓存的时间差值大于会话时间间隔
            LogUtil.log("UMS_UmsAgent_isNeedPostClientData", "need to post client data");
            return true;
        }
        return false;
    }

    /**
     * 会话是否过期，过期时立刻生成新的sessionId
     * @param context 上下文
     * @return true:SessionID 立刻生成
     */
    public static boolean createNewSessionIfExpired(Context context) {
        // Same expiry test and counter reset as refreshSessionIfExpired, but it reports the
        // outcome: true only when a new id was created and stored.
        long currentTime = System.currentTimeMillis();
        long sessionSaveTime = UmsPreferences.getSessionSaveTime(context, 0);
        if (currentTime - sessionSaveTime >= UmsConstants.flushIntervalMs) {// 当前触发的时间与
            // 缓存的时间差值大于会话时间间隔
            try {
                UmsConstants.startupTime = 1;
                UmsConstants.sessionCounter = 1;

                LogUtil.log("UMS_UmsAgent_isNewSessionAndCreateID", "need to generate new session");
                // The new session id is created inside this log argument, so dropping or trimming
                // the log would also stop the id from being generated and stored. The static
                // sessionId field is assigned here, along with preferences and the save time.
                LogUtil.log("UMS_CommonUtil_isNewSessionAndCreateID",
                        "sessionId: " + (sessionId = createNewSessionId(context)) + " currentTime: " + currentTime
                                + " sessionSaveTime: " + sessionSaveTime);
                // By this point the log argument above has already created the id, stored it and
                // assigned sessionId.
                return true;
            } catch (ParseException e) {
                LogUtil.log("UMS_CommonUtil_isNewSessionAndCreateID",
                        "ParseException: " + e.getMessage(), e);
                // The counters have already been reset to 1 even though no new id exists.
                return false;
            }
        }
        return false;
    }

    /**
     * 获取自定义ID
     * @param context 上下文
     * @return 自定义ID
     */
    public static String getAutoId(Context context) {
        LogUtil.log("UMS_CommonUtil_getAutoId", "");
        if (context == null) {
            return "";
        }
        // Memory cache shared through UmsConstants.pendingActivityInfo. When it is empty and the
        // two storage permissions are missing, this empty or null value is returned as is and
        // nothing is generated or stored.
        String autoid = UmsConstants.pendingActivityInfo;
        if (!TextUtils.isEmpty(autoid)) {
            return autoid;
        }
        // 获取自定义ID
        if (PermissionUtil.hasPermissions(context, "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE")) {
            // 有权限,先从SD卡读取
            autoid = AutoShareStore.getAutoId();
            LogUtil.log("UMS_CommonUtil_getAutoId", "get autoid from SDcard: " + autoid);

            // With permission the lookup order is external storage, then preferences, then
            // generation; whichever copy is missing gets written, so both stores end up holding
            // the same id.
            if (TextUtils.isEmpty(autoid)) {
                LogUtil.log("UMS_CommonUtil_getAutoId", "get autoid from SDcard is empty ");
                // 再从sharedPreference存储中读取
                String autoSPId = UmsPreferences.getAutoId(context);
                if (TextUtils.isEmpty(autoSPId)) {
                    // sharedPreference,重新生成
                    String autocreateId = generateAutoId(context);
                    // A newly generated id is written to external storage and to preferences
                    // before it is used.
                    LogUtil.log("UMS_CommonUtil_getAutoId", "generateAUTOID:" + autocreateId);
                    // 写入存储介质
                    AutoShareStore.writeAutoId(context, autocreateId);
                    UmsPreferences.setAutoId(context, autocreateId);
                    LogUtil.log("UMS_CommonUtil_getAutoId", "put autoid to SDCard !");
                    LogUtil.log("UMS_CommonUtil_getAutoId", "put autoid to sharedpreference!");
                    autoid = autocreateId;
                } else {
                    // 从sharedPreference存储,写入SDCard
                    autoid = autoSPId;
                    LogUtil.log("UMS_CommonUtil_getAutoId",
                            "get autoid from SharedPrefUtil :" + autoid);
                    // An id found only in preferences is copied to external storage, so the next
                    // lookup, which starts there, finds it.
                    AutoShareStore.writeAutoId(context, autoid);
                    LogUtil.log("UMS_CommonUtil_getAutoId", "put autoid to SDCard !");
                }
            } else {
                LogUtil.log("UMS_CommonUtil_getAutoId", "put autoid to sharedpreference!");
                // External storage takes precedence: its value overwrites whatever preferences
                // held.
                UmsPreferences.setAutoId(context, autoid);
            }
            // The id is cached only on the permission path, so without permission every call
            // repeats the permission check and returns the empty value.
            UmsConstants.pendingActivityInfo = autoid;
        }
        return autoid;
    }

    /** 获取ANDROID_ID */
    public static String getAndroidId(Context context){
        // Settings.Secure.getString can return null; TextUtils.isEmpty treats null and empty
        // alike, so both become an empty string.
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(androidId)) {
            return "";
        } else {
            LogUtil.log(logTag, "ANDROID_ID :" + androidId);
            return androidId;
        }
    }

    /**
     * 获取设备商标
     * @return 设备商标
     */
    public static String getBrand() {
        // A null or empty Build.BRAND becomes an empty string; getModel below does the same for
        // Build.MODEL.
        String brand = Build.BRAND;
        if (TextUtils.isEmpty(brand)) {
            return "";
        } else {
            LogUtil.log(logTag, "getBRAND :" + brand);
            return brand;
        }
    }

    /**
     * 获取设备型号
     * @return 设备型号
     */
    public static String getModel(){
        String model = Build.MODEL;
        if (TextUtils.isEmpty(model)) {
            return "";
        } else {
            LogUtil.log(logTag, "model :" + model);
            return model;
        }
    }

    /** 获取唯一ID。 */
    public static String generateAutoId(Context context) {
        Log.e(logTag,"generateAUTOIDByAndroidId--------------");
        String androidId = "";
        String brand = "";
        String model = "";
        String autoid = "";
        //获取ANDROIDID
        androidId = getAndroidId(context);
        // With an Android id the result is deterministic: the md5 of androidId_brand_model, so
        // unchanged device settings always give the same auto id. Example: Android id abc, brand X
        // and model Y hash the text abc_X_Y.
        if(!TextUtils.isEmpty(androidId)){
        //获取brand
        brand = getBrand();
        //获取model
        model = getModel();
        String autovalue = androidId+ "_"  + brand+ "_" + model;
            LogUtil.log(logTag, "autoValue:" + autovalue);
            autoid = HashUtil.md5(autovalue);
            LogUtil.log(logTag, "autoId:" + autoid);
        }else {
            // Without an Android id the input adds the current time in milliseconds to a random
            // UUID, so each call yields a different value.
            String earid = generateRandomDeviceId();
            if (!TextUtils.isEmpty(earid)) {
                String autovalue = earid + TimeUtils.getMillisString();
                LogUtil.log(logTag, "autoValue:" + autovalue);
                autoid = HashUtil.md5(autovalue);
                LogUtil.log(logTag, "autoId:" + autoid);
                //截取末尾的3位
                String endThreeStr = autoid.substring(autoid.length() - 3, autoid.length());
                LogUtil.log(logTag, "endThreeStr:" + endThreeStr);
                //末尾的3位转换成固定字符
                String end3dp = "bdp";
                // Keeps all but the last three characters of the hash and appends the fixed text
                // bdp. Example: a hash ending in 9f2 ends in bdp instead.
                autoid = autoid.substring(0, autoid.length() - 3) + end3dp;
                LogUtil.log(logTag, "autoId:" + autoid);
            }
        }
        // generateRandomDeviceId never returns an empty string, so the fallback branch always
        // hashes a non-empty input and fills autoid.
        return autoid;
    }

    /**
     * 生成自定义ID
     * @param context 上下文
     * @return 自定义ID
     */
    private static String buildAutoId(Context context) {
        LogUtil.log("UMS_CommonUtil_generateAUTOID", "");
        String ids = "";
        String autoid = "";
        // 获取IMEI
        ids = ImeiUtil.getImei(context);
        if (isValidDeviceId(context, ids)) {
            // IMEI有效
            String autovalue = ids + TimeUtils.getMillisString();
            LogUtil.log("UMS_CommonUtil_getAutoId", "autoValue:"
                    + autovalue);
            autoid = HashUtil.md5(autovalue);
            LogUtil.log("UMS_CommonUtil_getAutoId", "autoId:" + autoid);

        } else {
            ids = getBlankValue(context);
            if (!TextUtils.isEmpty(ids)) {
                String autovalue = ids + TimeUtils.getMillisString();
                LogUtil.log("UMS_CommonUtil_getAutoId", "autoValue:"
                        + autovalue);
                autoid = HashUtil.md5(autovalue);
                LogUtil.log("UMS_CommonUtil_getAutoId", "autoId:" + autoid);
            } else {
                // 生成UUID
                ids = generateRandomDeviceId();
                if (!TextUtils.isEmpty(ids)) {
                    String autovalue = ids + TimeUtils.getMillisString();
                    LogUtil.log("UMS_CommonUtil_getAutoId", "autoValue:"
                            + autovalue);
                    autoid = HashUtil.md5(autovalue);
                    LogUtil.log("UMS_CommonUtil_getAutoId", "autoId:" + autoid);
                }
            }
        }
        return autoid;
    }

    /**
     * 获取设备唯一标识
     * @param context 上下文
     * @return 设备唯一标识
     */
    public static String getDeviceId(Context context) {
        LogUtil.log("UMS_CommonUtil_getDeviceID", "getDeviceID");
        if(context == null){
            return "";
        }

        // Fast path: the value cached in UmsConstants.pendingNowInfo by an earlier call. Every
        // branch below that returns an id sets this field first.
        String deviceid = UmsConstants.pendingNowInfo;
        if(!TextUtils.isEmpty(deviceid)){
            LogUtil.log("UMS_CommonUtil_getDeviceID", "use memary cache deviceid :"+deviceid);
            return deviceid;
        }

        //先从本地获取
        deviceid = UmsPreferences.getDeviceId(context);
        // When preferences are empty and both storage permissions are held, the order is external
        // storage, the domain cookie, the phone's own id if it passes isValidDeviceId, then a
        // random UUID. Without those permissions the order is the cookie, the phone id, then a
        // random UUID.
        if (TextUtils.isEmpty(deviceid)) {
            LogUtil.log("UMS_CommonUtil_getDeviceID", "getDeviceid from SharedPrefUtil is null");
            //检查权限
            if (PermissionUtil.hasPermissions(context, "android.permission.WRITE_EXTERNAL_STORAGE",
                    "android.permission.READ_EXTERNAL_STORAGE")) {
                //先从外部SD卡中读取
                deviceid = AutoShareStore.getDeviceId();
                // An id read from external storage is only copied into preferences; the relation
                // event below is posted only for ids that came from the cookie or were generated.
                if(TextUtils.isEmpty(deviceid)){
                    LogUtil.log("UMS_CommonUtil_getDeviceID", "getDeviceid from SDcard is null");

                    //有外部读写权限，SD卡为空时从Cookie获取deviceid
                    deviceid = getDeviceIdFromCookie();
                    if(TextUtils.isEmpty(deviceid)){
                        LogUtil.log("UMS_CommonUtil_getDeviceID", "getDeviceid from cookie is null");
                        //再从手机获取
                        deviceid = ImeiUtil.getPhoneDeviceId(context);
                        // A valid phone id is cached and returned at once, so no relation event is
                        // posted for it.
                        if (isValidDeviceId(context, deviceid)) {
                            LogUtil.log("UMS_CommonUtil_getDeviceID", "getDeviceId by phone: " + deviceid);
                            UmsConstants.pendingNowInfo = deviceid;
                            cacheRawDeviceId(context, deviceid);
                            return deviceid;
                        }else {
                            LogUtil.log("UMS_CommonUtil_getDeviceID", "getDeviceid by phone is null");
                            deviceid =  generateRandomDeviceId();
                            // The random id is cached here and again just below; cacheRawDeviceId
                            // compares before writing, so the second call finds both stores equal
                            // and writes nothing.
                            cacheRawDeviceId(context, deviceid);
                        }
                    }
                    // Reached with a cookie id or a random id; both go to preferences and, with
                    // write permission, to external storage, and then the relation event is
                    // posted.
                    cacheRawDeviceId(context, deviceid);
                    UmsConstants.pendingNowInfo = deviceid;
                    saveDeviceIdRelation(context, deviceid);//deviceid从SP、SD获取均为空时上报
                }else {
                    LogUtil.log("UMS_CommonUtil_getDeviceID", "getDeviceid from SDcard is :"+deviceid);
                    //SD卡获取不为空，存入sp
                    UmsPreferences.setDeviceId(context, deviceid);
                }
            } else {
                LogUtil.log("UMS_CommonUtil_getDeviceID", "no Permission get SDcard !! getDeviceid from cookie");
                //无权限，优先从Cookie获取deviceid
                deviceid = getDeviceIdFromCookie();
                if (TextUtils.isEmpty(deviceid)) {
                    LogUtil.log("UMS_CommonUtil_getDeviceID", "no Permission get SDcard !! getDeviceid from cookie is null ");
                    //再从手机获取
                    deviceid = ImeiUtil.getPhoneDeviceId(context);
                    if (isValidDeviceId(context, deviceid)) {
                        LogUtil.log("UMS_CommonUtil_getDeviceID", "deviceId by phone: " + deviceid);
                        UmsConstants.pendingNowInfo = deviceid;
                        cacheRawDeviceId(context, deviceid);
                        return deviceid;
                    } else {
                        LogUtil.log("UMS_CommonUtil_getDeviceID", "no Permission get SDcard !! getDeviceid by phone is null");
                    }
                    // 生成UUID并存储到本地
                    deviceid = generateRandomDeviceId();
                    UmsPreferences.setDeviceId(context, deviceid);
                    UmsConstants.pendingNowInfo = deviceid;
                    return deviceid;
                }else {
                    LogUtil.log("UMS_CommonUtil_getDeviceID", "no Permission get SDcard !! getDeviceid from cookie:"+deviceid);
                    //Cookie获取不为空，存入sp
                    UmsPreferences.setDeviceId(context, deviceid);
                    UmsConstants.pendingNowInfo = deviceid;
                    saveDeviceIdRelation(context, deviceid);//deviceid从SP获取为空，从cookie获取时上报
                    return deviceid;
                }
            }
        }else {
            //本地获取不为空，且有读写权限，更新SD存储
            LogUtil.log("UMS_CommonUtil_getDeviceID", "getDeviceid from SharedPrefUtil is :"+deviceid);
            // An id already in preferences is copied to external storage only when the external
            // copy is empty; a different external id is left as it is.
            if (PermissionUtil.hasPermissions(context, "android.permission.WRITE_EXTERNAL_STORAGE",
                    "android.permission.READ_EXTERNAL_STORAGE")) {
                if (TextUtils.isEmpty(AutoShareStore.getDeviceId())) {
                    //本地读取SD无数据，将本地数据更新的SD
                    AutoShareStore.writeDeviceId(context, deviceid);
                }
            }
        }
        UmsConstants.pendingNowInfo = deviceid;
        return deviceid;
    }

    /**
     * 记录缓存deviceid 与 cookie deviceid关系的映射
     * @param context 上下文
     * @param ids deviceid
     */
    private static void saveDeviceIdRelation(Context context, String ids) {
        // Posts one event whose map carries the id under cookie_deviceid, whichever source
        // produced it.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("cookie_deviceid", ids);
        UmsAgent.postEvent(context, "ums_cookie_device_id_relationship_special", "ums_cookie_device_id_relationship", null, map);
    }

    /**
     * 从Cookie中获取设备唯一标识
     * @return 设备唯一标识
     */
    public static String getDeviceIdFromCookie() {
        LogUtil.log("UMS_CommonUtil_getDeviceIDFromCookie", "~~~");
        String deviceId = "";
        // Returns empty on API level 18 and below without touching CookieManager.
        if (Build.VERSION.SDK_INT <= 18) {
            return "";
        }
        try {
            // Reads the cookies stored for the same domain that setCookies writes to.
            String cookie = CookieManager.getInstance().
                    getCookie(".portal.example");
            if (!TextUtils.isEmpty(cookie)) {
                LogUtil.log("UMS_CommonUtil_getDeviceIDFromCookie", "cookie length: " + cookie.length());
                String[] tokens = cookie.split(";");
                // Takes the first segment containing app_deviceid and returns the text between its
                // first and second =. Example: a segment app_deviceid=A1B2 gives A1B2. A matching
                // segment with no = makes the index access throw, and the catch below then leaves
                // the result empty.
                for (String token : tokens) {
                    if (token.contains("app_deviceid")) {
                        deviceId = token.split("=")[1];
                        LogUtil.log("UMS_CommonUtil_getDeviceIDFromCookie", "cookieDeviceId: "
                                + deviceId);
                        break;
                    }
                }
            } else {
                LogUtil.log("UMS_CommonUtil_getDeviceIDFromCookie", "获取到的cookie为空");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deviceId;
    }

    /**
     * 设置Cookie
     */
    public static void setCookies() {
        CookieManager manager = CookieManager.getInstance();
        String cookie = "ahpau=1;__ah_uuid=YOUR_VISITOR_UUID; fvlid=1532685886526hxRsy51Cg6; jpvareaid=3265255; newsinfo={\\\"appid\\\":2,\\\"pm\\\":2,\\\"version\\\":\\\"9.3.5\\\",\\\"smallpicmodule\\\":0,\\\"nightmodule\\\":0,\\\"fountsize\\\":0,\\\"screenwidth\\\":360, \\\"deviceid\\\":\\\"A0000012345678\\\",\\\"au\\\":\\\"YOUR_AUTH_TOKEN\\\",\\\"network\\\":\\\"4G\\\",\\\"netprovider\\\":\\\"-1\\\",\\\"imsi\\\":\\\"460000000000000\\\",\\\"lng\\\":\\\"0.000000\\\",\\\"lat\\\":\\\"0.000000\\\"}\\\"; tuanpvareaid=3523181; ref=0%7C0%7C0%7C0%7C2019-01-26+16%3A05%3A46.156%7C2018-07-27+18%3A04%3A48.442; ahrlid=1548489892054WkbpyVDDvM-1548489976108; seriesid=; ahuuid=YOUR_VISITOR_UUID; Mapplink=1; sessionid=YOUR_SESSION_ID; uarea=530400; app_cityid=530400; sessionVisit=YOUR_SESSION_VISIT_ID; isFromRN=1; isFromApp=1; app_sign=YOUR_APP_SIGN; sessionip=203.0.113.120; sessionuid=YOUR_SESSION_ID; app_issetupwx=true; sessionlogin=; pcpopclub=YOUR_AUTH_TOKEN; app_ver=9.3.5; app_userid=10000001; app_cityid_new=530400; app_key=YOUR_APP_KEY; app_provinceid=530000; area=530199; app_devicename=OPPO+R11; app_deviceid=A0000012345678; app_sysver=7.1.1; app_platform=android; pluginfo=com.calbedor.plugin.violation_270|com.calbedor.plugin.usergrowth_935|com.calbedor.plugin.uchuang_935|com.calbedor.plugin.sevenstepsbuycar_20|com.calbedor.plugin.setting_200|com.calbedor.plugin.search_935|com.calbedor.plugin.quality_195|com.calbedor.plugin.price_295|com.calbedor.plugin.live_380|com.calbedor.plugin.koubei_435|com.calbedor.plugin.interesting_930|com.calbedor.plugin.imgocr_290|com.calbedor.plugin.garage_345|com.calbedor.plugin.carscontrast_935|com.calbedor.plugin.carfriend_195|com.calbedor.plugin.attention_935|com.calbedor.plugin.assistant_935|com.calbedor.plugin.ask_385|com.calbedor.main.me_440|com.calbedor.main.discovery_355|com.calbedor.main.club_455|com.calbedor.main.car_935|com.calbedor.main.article_935|com.calbedor.plugin.tour_937|com.calbedor.plugin.artool_931\"";

        // Each semicolon-separated piece, leading space included, is set as one cookie on the
        // domain that getDeviceIdFromCookie reads, so after this call that lookup finds the
        // app_deviceid entry in this literal.
        String[] arr = cookie.split(";");
        for(String item:arr){
            manager.setCookie(".portal.example", item);
            LogUtil.log("UMS_CommonUtil_setCookie", "setCookie:" + item);
        }

    }

    /**
     * 缓存设备唯一标识
     * @param content 上下文
     * @param ids 设备唯一标识
     */
    public static void cacheRawDeviceId(Context content,String ids){
        // ids must be non-null because equals is called on it; each store is written only when its
        // current value differs, so repeated calls with the same id write nothing.
        LogUtil.log("UMS_CommonUtil_cacheRawDeviceId", "缓存的deviceid="+ids);
        if(!ids.equals(UmsPreferences.getDeviceId(content)))
            UmsPreferences.setDeviceId(content, ids);
        // External storage is written when WRITE_EXTERNAL_STORAGE alone is held, while getDeviceId
        // and getAutoId check for both read and write permission before reading it.
        if(PermissionUtil.hasPermissions(content, "android.permission.WRITE_EXTERNAL_STORAGE")){
            LogUtil.log("UMS_CommonUtil_getDeviceID", "有外部读写权限");
            if (!ids.equals(AutoShareStore.getDeviceId())) {
                AutoShareStore.writeDeviceId(content,ids);
            }
        }else {
            LogUtil.log("UMS_CommonUtil_getDeviceID", "无外部读写权限");
        }
    }

    /**
     * 获取子设备唯一标识
     * @param content 上下文
     * @return 子设备唯一标识
     */
    public static String getSubDeviceId(Context content) {
        if(content == null){
            return "";
        }
        // Memory cache first. On a miss the order is preferences, then external storage, then a
        // new random value, and the id is copied into whichever store lacked it.
        String id = UmsConstants.pendingClientInfo;
        if (id == null|| "".equals(id)) {
            id = UmsPreferences.getSubDeviceId(content);
            if("".equals(id)){
                id = AutoShareStore.getSubDeviceId();
                if("".equals(id)){
                    id = generateRandomSubDeviceId();
                    // A freshly generated id is written to external storage here and to
                    // preferences just below.
                    AutoShareStore.writeSubDeviceId(content,id);
                }
                UmsPreferences.setSubDeviceId(content, id);
            }else {
                // When preferences had the id, external storage is filled only if it is empty and
                // is never overwritten.
                if("".equals(AutoShareStore.getSubDeviceId())){
                    AutoShareStore.writeSubDeviceId(content,id);
                }
            }
            // The cache is set on every miss path, so later calls skip both stores.
            UmsConstants.pendingClientInfo = id;
        }

        return id;
    }


    /**
     * 获取截断到32位的AndroidId
     * @param context 上下文
     * @return AndroidId
     */
    public static  String getAndroidIdTruncated(Context context) {
        String androidId = "";
        // Any exception from the settings lookup is swallowed and leaves the empty default.
        try {
            androidId = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
        }
        // Longer values are cut to 32 characters, so a 40-character id keeps its first 32; a null
        // value becomes an empty string.
        if (androidId != null && androidId.length() > 32) {
            androidId = androidId.substring(0, 32);
        }
        if (androidId != null) {
            return androidId;
        }
        return "";
    }

    /**
     * 保存SessonId活动的时间
     * @param context 上下文
     * @param sessionSaveTime Sesison活动时间
     */
    public static void saveSessionTime(Context context, long sessionSaveTime) {
        // Records the session activity time that refreshSessionIfExpired and
        // createNewSessionIfExpired measure expiry from; a later time postpones expiry.
        UmsPreferences.setSessionSaveTime(context, sessionSaveTime);
    }

    /**
     * Stores the client-data time read by isNeedPostClientData; calling it restarts that method's
     * interval.
     */
    public static void saveLongValue(Context context ,long sessionSaveTime) {
        UmsPreferences.setClientDataSaveTime(context, sessionSaveTime);
    }

    /**
     * 获取AppKey
     * @param context 上下文
     * @return AppKey
     */
    public static String getAppKey(Context context) {
        if(context == null){
            return "";
        }

        try {
           // A null key from StorageUtil, or any exception it throws, gives an empty string;
           // exceptions are logged.
           String appKey = StorageUtil.getAppKey(context);
           if(appKey != null)
               return appKey;
        }catch (Exception e){
            LogUtil.log("UMS_CommonUtil_getAppKey", "Exception: "
                    + e.getMessage(), e);
        }

        return "";
    }

    /**
     * 获取渠道ID
     * @param context 上下文
     * @return 渠道ID
     */
    public static String getChannelId(Context context) {
        if (context == null)
            return "";
        try {
            // A preference value wins unless it is null or the text 0. Example: a stored 0 falls
            // through to StorageUtil.getChannelId, and if that is also null the result is empty.
            String c1 = UmsPreferences.getChannel(context);
            if (c1 != null && !"0".equals(c1))
                return c1;
            String c2 = StorageUtil.getChannelId(context);
            if (c2 != null)
                return c2;
        } catch (Exception e) {
            LogUtil.log("UMS_CommonUtil_getChannelId", "Exception: "
                    + e.getMessage(), e);
        }

        return "";
    }

    /**
     * 设置渠道号
     * @param context 上下文
     * @param value 渠道号
     * @return 渠道号
     */
    public static String setChannel(Context context, String value) {
        // Pass-through write; returns whatever UmsPreferences.setChannel returns.
        return UmsPreferences.setChannel(context, value);
    }

    /**
     * 获取存储到本地的方案信息
     * @param context 上下文
     * @return 方案信息
     */

    public static String getPlanId(Context context) {
        if (context == null) {
            return "";
        }

        try {
            String planId = UmsPreferences.getAutoPlan(context);
            // A null value or a stored 0 both count as no plan and give an empty string.
            if(planId != null && !"0".equals(planId)){
                return planId;
            }
        } catch (Exception e) {
            LogUtil.log("UMS_CommonUtil_getPlanId", "Exception: "
                    + e.getMessage(), e);
        }

        return "";
    }

    /**
     * 获取OAID
     * @param context 上下文
     * @return OAID
     */
    public static String getOaid(Context context){
        // With a null context the cached value is returned unchanged, which may be empty; getVaid
        // and getAaid follow the same pattern.
        if(context == null){
            return oaid;
        }
        if(TextUtils.isEmpty(oaid)){
            // 获取存储到本地的Oaid
            oaid = UmsPreferences.getPrefValue(context,"UMS_Auto_ID",
                    "UMS_OAID","");
        }
        LogUtil.logError("oaid","oaid: " + oaid);
        return oaid;
    }

    /**
     * 获取VAID
     * @param context 上下文
     * @return VAID
     */
    public static String getVaid(Context context){
        if(context == null){
            return vaid;
        }
        if(TextUtils.isEmpty(vaid)){
            // 获取存储到本地的Vaid
            vaid = UmsPreferences.getPrefValue(context,"UMS_Auto_ID",
                    "UMS_VAID","");
        }
        return vaid;
    }

    /**
     * 获取AAID
     * @param context 上下文
     * @return AAID
     */
    public static String getAaid(Context context){
        if(context == null){
            return aaid;
        }
        if(TextUtils.isEmpty(aaid)){
            // 获取存储到本地的Aaid
            aaid = UmsPreferences.getPrefValue(context,"UMS_Auto_ID",
                    "UMS_AAID","");
        }
        return aaid;
    }

    /**
     * 存储方案信息
     * @param context 上下文
     * @param value 方案信息
     * @return 存储结果
     */
    public static String getStoredProperty(Context context, String value) {
        // Writes, not reads: the plan value goes to UmsPreferences.setAutoPlan and the setter's
        // result is returned.
        String result = UmsPreferences.setAutoPlan(context, value);
        return result;
    }

    /**
     * 获取SDK版本号
     * @param context 上下文
     * @return SDK版本号
     */
    public static String getSdkVersion(Context context) {
        if (context == null) {
            return "";
        }
        // The version is a constant; the context only selects between it and an empty string for
        // null.
        String version = "8.9.24";
        return version;
    }

    /**
     * 获取指纹
     * @param context 上下文
     * @return 指纹
     */
    public static String getFingerprint(Context context) {
        if (context == null) {
            return "";
        }
        // Returns StorageUtil.readFingerprint's result without any check; only a null context is
        // handled here.
        String fingerPrint = StorageUtil.readFingerprint(context);
        return fingerPrint;
    }

    /**
     * 验证唯一表示
     * @param contentext 上下文
     * @param id 唯一标识
     * @return true/false
     */
    public static boolean isValidDeviceId(Context contentext, String id) {
        if (id == null) {
            return false;
        }

        // 长度小于6位返回false
        if (id.length() < 6) {
            return false;
        }

        // 匹配undefine
        String lowerId = id.toLowerCase(Locale.getDefault());
        if (lowerId.startsWith("undefine")) {
            return false;
        }

        if (lowerId.equals("unknown")) {
            return false;
        }

        // With both anchors the pattern matches only strings made entirely of zeros and at least
        // three long; after the length check that means six or more zeros. 000000 is rejected,
        // while 0000001 passes this rule.
        if (Pattern.compile("^0[0]+0$").matcher(id).find()) {
            return false;
        }

        // Same rule for strings made entirely of ones, such as 111111.
        if (Pattern.compile("^1[1]+1$").matcher(id).find()) {
            return false;
        }

        // Exact, case-sensitive lookup in the list below, done on the original id rather than the
        // lower-cased one.
        if (blacklistedDeviceIds.contains(id)) {
            return false;
        }
        //检测无效Id从本地获取

        if(UmsPreferences.isBlack(contentext)){
            // This stored flag rejects every id whatever its value, because it depends only on the
            // context.
            return false;
        }

        return true;
    }

    // Android deviceId黑名单
    private static final ArrayList<String> blacklistedDeviceIds = new ArrayList<String>();

    static {
        // Fills the list once when the class loads; isValidDeviceId matches ids against these
        // entries by exact equality, so a new entry must match the id character for character.
        blacklistedDeviceIds.add("000000000000000");
        blacklistedDeviceIds.add("004999010640000");
        blacklistedDeviceIds.add("0000000000000000");
        blacklistedDeviceIds.add("812345678912345");
        blacklistedDeviceIds.add("Unknown");
        blacklistedDeviceIds.add("867731020001006");
        blacklistedDeviceIds.add("352005048247251");
        blacklistedDeviceIds.add("865407010000009");
        blacklistedDeviceIds.add("012345678912345");
        blacklistedDeviceIds.add("353627050361057");
        blacklistedDeviceIds.add("357507050008880");
        blacklistedDeviceIds.add("352315050191630");
        blacklistedDeviceIds.add("123456789012345");
        blacklistedDeviceIds.add("00000000");
        blacklistedDeviceIds.add("352558067456393");
        blacklistedDeviceIds.add("863777020094057");
        blacklistedDeviceIds.add("352558067456419");
        blacklistedDeviceIds.add("00000000000000");
        blacklistedDeviceIds.add("352558067456401");
        blacklistedDeviceIds.add("358688000000158");
        blacklistedDeviceIds.add("353627051096033");
        blacklistedDeviceIds.add("861622010000056");
        blacklistedDeviceIds.add("354778061279637");
        blacklistedDeviceIds.add("352558067456427");
        blacklistedDeviceIds.add("355167055711954");
        blacklistedDeviceIds.add("352273017386340");
        blacklistedDeviceIds.add("353627055435880");
        blacklistedDeviceIds.add("352315050216080");
        blacklistedDeviceIds.add("865372022646761");
        blacklistedDeviceIds.add("352061064911049");
        blacklistedDeviceIds.add("865813028725372");
        blacklistedDeviceIds.add("001068000000006");
        blacklistedDeviceIds.add("352315050357868");
        blacklistedDeviceIds.add("352067066335442");
        blacklistedDeviceIds.add("865372020031966");
        blacklistedDeviceIds.add("353627051174319");
        blacklistedDeviceIds.add("353627055435898");
        blacklistedDeviceIds.add("864595022088078");
        blacklistedDeviceIds.add("353627051217803");
        blacklistedDeviceIds.add("353627051156357");
        blacklistedDeviceIds.add("865372020520273");
        blacklistedDeviceIds.add("865372022653536");
        blacklistedDeviceIds.add("353627051217423");
        blacklistedDeviceIds.add("354273050379242");
        blacklistedDeviceIds.add("353627055419983");
        blacklistedDeviceIds.add("353627055419637");
        blacklistedDeviceIds.add("353627055437761");
        blacklistedDeviceIds.add("352315050235916");
        blacklistedDeviceIds.add("353627055433836");
        blacklistedDeviceIds.add("353627051222183");
        blacklistedDeviceIds.add("358688000000151");
        blacklistedDeviceIds.add("355899063508911");
        blacklistedDeviceIds.add("353627055419876");
        blacklistedDeviceIds.add("355383062328456");
        blacklistedDeviceIds.add("353627051225921");
        blacklistedDeviceIds.add("865372025155067");
        blacklistedDeviceIds.add("352315050812714");
        blacklistedDeviceIds.add("353627055433844");
        blacklistedDeviceIds.add("351662061220564");
        blacklistedDeviceIds.add("353627055419934");
        blacklistedDeviceIds.add("865982020024033");
        blacklistedDeviceIds.add("353627053034495");
        blacklistedDeviceIds.add("357138050105888");
        blacklistedDeviceIds.add("864375025916751");
        blacklistedDeviceIds.add("353627051893637");
        blacklistedDeviceIds.add("865703020518927");
        blacklistedDeviceIds.add("353163056681595");
        blacklistedDeviceIds.add("353883051168153");
        blacklistedDeviceIds.add("862909029309704");
        blacklistedDeviceIds.add("359092055234490");
        blacklistedDeviceIds.add("353627051932617");
        blacklistedDeviceIds.add("865854021098235");
        blacklistedDeviceIds.add("352315051641088");
        blacklistedDeviceIds.add("353627055435922");
        blacklistedDeviceIds.add("352315051014088");
        blacklistedDeviceIds.add("352315050635289");
        blacklistedDeviceIds.add("864394026895435");
        blacklistedDeviceIds.add("863388027165419");
        blacklistedDeviceIds.add("352248063574106");
        blacklistedDeviceIds.add("A00000402C49B8");
        blacklistedDeviceIds.add("353627051897091");
        blacklistedDeviceIds.add("357507050099996");
        blacklistedDeviceIds.add("352090060256190");
        blacklistedDeviceIds.add("866328020021885");
        blacklistedDeviceIds.add("353627051895004");
        blacklistedDeviceIds.add("352315050651278");
        blacklistedDeviceIds.add("865317026243438");
        blacklistedDeviceIds.add("865316023019551");
        blacklistedDeviceIds.add("865372025384527");
        blacklistedDeviceIds.add("865372020996374");
        blacklistedDeviceIds.add("865372025414522");
        blacklistedDeviceIds.add("358843052047793");
        blacklistedDeviceIds.add("865372029900054");
        blacklistedDeviceIds.add("358021057835955");
        blacklistedDeviceIds.add("352315052315294");
        blacklistedDeviceIds.add("352315051613491");
        blacklistedDeviceIds.add("353627055435955");
        blacklistedDeviceIds.add("352315052232713");
        blacklistedDeviceIds.add("865372025395564");
        blacklistedDeviceIds.add("352621061968787");
        blacklistedDeviceIds.add("352315052230758");
        blacklistedDeviceIds.add("863990021234537");
        blacklistedDeviceIds.add("355195000000017");
        blacklistedDeviceIds.add("352343051617957");
        blacklistedDeviceIds.add("355799051011425");
        blacklistedDeviceIds.add("866333020886089");
        blacklistedDeviceIds.add("862594020568480");
        blacklistedDeviceIds.add("865198020249914");
        blacklistedDeviceIds.add("865291027243806");
        blacklistedDeviceIds.add("355167056141425");
        blacklistedDeviceIds.add("865982020088491");

    }

    /**
     * 生成UUID
     * @return 唯一標識
     */
    public static String generateUuid() {
        // A random UUID and nanoTime are joined with _, then every hyphen is replaced, including
        // the minus sign of a negative nanoTime. Example: a-b-c-d-e with nano 42 becomes
        // a_b_c_d_e_42. If anything throws, the literal UUID is returned.
        String id = "UUID";
        try {
            UUID uuid = UUID.randomUUID();
            long nano = System.nanoTime();
            String nanoString = String.valueOf(nano);
            id = uuid.toString() + "_" + nanoString;
            id = id.replace("-", "_");
        } catch (Exception e) {
        }
        return id;
    }

    /**
     * 获取时区名称
     * @return 时区名称
     */
    public static String getTimeZoneId() {
        String id = TimeZone.getDefault().getID();
        return id;
    }

    /**
     * 生成防作弊值
     * @param deviceId 设备唯一标识
     * @param ts 时间戳
     * @return 防作弊值
     */
    public static String generateAntiFakeValue(String deviceId,String ts) {
        LogUtil.log("generateAntiFakeValue","deviceid="+deviceId+"startTime="+ts);
        // The value is the md5 of the device id, _, and the date that TimeUtils.formatTimestamp
        // derives from ts, so the same device id and timestamp always give the same value.
        // Example: device D and date text T hash D_T.
        String date = TimeUtils.formatTimestamp(ts, null);
        LogUtil.log("generateAntiFakeValue","date="+date);
        String cti = deviceId + "_" + date;
        LogUtil.log("generateAntiFakeValue","initValue="+cti);
        String fakevalue = HashUtil.md5(cti);
        LogUtil.log("generateAntiFakeValue","fake="+fakevalue);
        return fakevalue;
    }
    /**
     *　检查位置是否为０
    　*/
    public static void checkLocation(){
        LogUtil.log("UMS_CommonUtil_checkLocation","checkLocation=");
        try {
            // Only logs when bdlat is missing, empty or 0; no state changes.
            if(TextUtils.isEmpty(UmsContents.pvInfoMap.get("bdlat")) || "0".equals(UmsContents.pvInfoMap.get("bdlat"))){
                LogUtil.log("UMS_CommonUtil_checkLocation","checkLocation=lat为0");
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * 恢复默认位置信息为0
    　*/
    public static void resetLocation(){
        LogUtil.log("UMS_CommonUtil_checkLocation","checkLocation=");
        try {
            //恢复默认值
            UmsContents.sdkInstance.resetAll();
            UmsContents.pvInfoMap.put("bdlat", "0");
            UmsContents.pvInfoMap.put("bdlot", "0");
            UmsContents.pvInfoMap.put("province_id", "0");
            UmsContents.pvInfoMap.put("city_id", "0");
            UmsContents.pvInfoMap.put("district_id", "0");
            UmsContents.pvInfoMap.put("address", "0");
            LogUtil.log("UMS_Agent", "getLocation  baseInfo=" + UmsContents.pvInfoMap.toString());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Looks up a system class by name and calls its getOsBrand through reflection, passing the
     * Class object as receiver. Java's Method.invoke ignores the receiver for a static method;
     * otherwise the call throws. The result is true only if the returned value equals harmonyBrand
     * exactly, and any missing class, missing method or invocation failure gives false.
     */
    public static boolean isHarmonyOs() {
        try {
            Class<?> buildExClass = Class.forName("com.huawei.system.BuildEx");
            Method getOsBrand = buildExClass.getMethod("getOsBrand");
            String methodName = getOsBrand.getName();
            LogUtil.log(logTag, "isHarmonyOS method=" + methodName);
            return harmonyBrand.equals(getOsBrand.invoke(buildExClass));
        } catch (ClassNotFoundException e) {
            LogUtil.log(logTag, "occured ClassNotFoundException");
            return false;

        } catch (NoSuchMethodException e) {
            LogUtil.log(logTag, "occured NoSuchMethodException");
            return false;
        } catch (Exception e1) {
            LogUtil.log(logTag, "occur other problem");
            return false;
        }
    }
    /**
     * Kept on the left of equals in isHarmonyOs, so a null brand compares as false instead of
     * throwing.
     */
    private static final String harmonyBrand = "harmony";

    /**
     * Text form of isHarmonyOs, 1 or 0; each call repeats the reflective lookup because nothing is
     * cached.
     */
    public static String getHarmonyFlag() {
        final boolean isHarmony = CommonUtil.isHarmonyOs();
        if (isHarmony) {
            return "1";
        }
        return "0";
    }

    /**
     * Reads one system property; an absent or empty property gives an empty string.
     */
    public static String getHarmonyVersion() {
        return getSystemProperty("hw_sc.build.platform.version", "");
    }

    /**
     * Calls the non-public android.os.SystemProperties.get(String) by reflection; an empty result,
     * or any Throwable including a missing class or method, returns defValue.
     */
    private static String getSystemProperty(final String key, final String defValue) {
        try {
            Class<?> spClz = Class.forName("android.os.SystemProperties");
            Method method = spClz.getDeclaredMethod("get", String.class);
            String value = (String) method.invoke(spClz, key);
            if (TextUtils.isEmpty(value)) {
                return defValue;
            }
            return value;
        } catch (Throwable t) {
            LogUtil.log(logTag, "getProp throw exception!");
            t.printStackTrace();
            return defValue;
        }
    }


    public static String getBlankValue(Context context) {
        return "";
    }

    /**
     * 获取唯一标识为 UUID
     * @return 唯一标识
     */
    private static  String generateRandomDeviceId() {
        // Returns the UUID text with hyphens turned into underscores, so 36 characters containing
        // four underscores. Because the literal UUID is the fallback, the result is never empty.
        String id = "UUID";
        try {
            UUID uuid = UUID.randomUUID();
            id = uuid.toString().replace("-","_");
            LogUtil.log("UMS_CommonUtil_generateRandomDeviceID", "new deviceId: " + id);
        } catch (Exception e) {
            LogUtil.log("UMS_CommonUtil_generateRandomDeviceID", "UUID Exception: " + e.getMessage(), e);
            id = "UUID";
        }
        return id;
    }

    /**
     * 获取子设备标识
     * @return 子设备唯一标识
     */
    private static  String generateRandomSubDeviceId() {
        String id = "UUID";
        try {
            UUID uuid = UUID.randomUUID();
            long now = System.currentTimeMillis();

            // The md5 of UUID_millis_nano is returned; a failing nanoTime read adds the text nano
            // instead, and any other failure, including in the hash, gives the literal UUID.
            id = uuid.toString() + "_" + now;
            try {
                long nano = System.nanoTime();
                String nanoString = String.valueOf(nano);
                id = id +"_" +nanoString;
            } catch (Exception e) {
                id = id +"_" +"nano";
            }

            id =  HashUtil.md5(id);
            id = id.replace("-","_");
            LogUtil.log("UMS_CommonUtil_generateRandomSubDeviceID", "new subdeviceId: " + id);
        } catch (Exception e) {
            LogUtil.log("UMS_CommonUtil_generateRandomSubDeviceID", "UUID Exception: " + e.getMessage(), e);
            id = "UUID";
        }
        return id;
    }

    /**
     * Returns the md5 of deviceId_formattedTime_nanoTime, with the literal text null used when the
     * device id is empty, and persists both the id and the current time as the session save time.
     * Because it calls getDeviceId, creating a session can trigger device-id resolution with its
     * storage writes or relation event.
     */
    private static String createNewSessionId(Context context) throws ParseException {
        String deviceid = CommonUtil.getDeviceId(context);
        if(null == deviceid || "".equals(deviceid)) deviceid = "null";
        String id = deviceid + "_" + TimeUtils.getFormattedTime()
                + "_" + String.valueOf(System.nanoTime());
        String sessionId = HashUtil.md5(id);
        UmsPreferences.setSessionId(context, sessionId);
        CommonUtil.saveSessionTime(context, System.currentTimeMillis());
        LogUtil.log("123", "new session id: " + sessionId);
        return sessionId;
    }

    /** 加载本地配置信息 */
    public static void loadLocalConfig(Context context){
        try {
            int localConfVersion = UmsPreferences.getConfigVersion(context);
            LogUtil.log("UMS_CommonUtil_initLocalConfig", "localConfVersion="+localConfVersion);
            // A stored version of 0 or less restores nothing, and the current UmsConstants values
            // stay as they are.
            if (localConfVersion > 0) {
                // retryCount holds the config version here; parseServerConfig applies only
                // versions above it, so restoring it first stops an already stored config from
                // being applied again.
                UmsConstants.retryCount = localConfVersion;

                // 取缓存到本地的数据
                String localrealTime = UmsPreferences.getConfigRealTime(context);
                Long localReqInterval = UmsPreferences.getConfigInterval(context);
                Long localLocationInterval = UmsPreferences.getLocationInterval(context);
                LogUtil.log("UMS_CommonUtil_initLocalConfig", "localrealTime="
                        +localrealTime + "localReqInterval="+localReqInterval);
                // Only the text 1 turns the started flag on; any other stored value leaves the
                // flag unchanged.
                if (!TextUtils.isEmpty(localrealTime)&& "1".equals(localrealTime)) {
                    UmsConstants.started.set(true);
                }
                // Only positive intervals replace the defaults. The location interval was stored
                // after multiplication by 1000 in parseServerConfig, so it is used unchanged here.
                if (localReqInterval > 0) {
                    UmsConstants.dayIntervalMs = localReqInterval;
                }
                if (localLocationInterval > 0) {
                    UmsAgent.BASE_INFO_INTERVAL = localLocationInterval;
                }
            }
        }catch (Exception e){
            LogUtil.logError("UMS_CommonUtil_initLocalConfig", e.getMessage());
        }
    }

    /** 判断配置文件版本号是否更新,更新返回的值 */
    public static void parseServerConfig(Context context, String response){
        try{
            JSONObject responseJson = new JSONObject(response);
            // The code arrives as a string and is parsed; a missing or non-numeric code throws
            // into the catch, which only logs, so nothing is applied.
            int code = Integer.parseInt(responseJson.getString("code"));
            LogUtil.log("UMS_CommonUtil_onSuccess", "服务端返回的code="+code);
            if(code == 1){
                JSONObject info = responseJson.getJSONObject("data");
                if(info!=null){
                    int version = Integer.parseInt(info.getString("config_version"));
                    LogUtil.log("UMS_CommonUtil_onSuccess", "服务端返回的版本号="+version);
                    // Applied only for a strictly newer version; an equal or older version leaves
                    // both memory and preferences as they are.
                    if(version > UmsConstants.retryCount){
                        // 源数据版本号小于新数据，存储新数据到本地
                        LogUtil.log("UMS_CommonUtil_onSuccess", "更新本地缓存");
                        UmsConstants.retryCount = version;
                        UmsPreferences.setConfigVersion(context, version);
                        String realTime = info.getString("real_time");
                        String reqInterval = info.getString("request_interval");
                        String lc = info.getString("location_interval");
                        // Only 1 is stored and switches the started flag on; any other value
                        // leaves the flag and the stored real-time setting unchanged.
                        if(!TextUtils.isEmpty(realTime)&& "1".equals(realTime)){
                            LogUtil.log("UMS_CommonUtil_onSuccess", "realTime="+realTime);
                            UmsConstants.started.set(true);
                            UmsPreferences.setConfigRealTime(context, realTime);
                        }
                        // request_interval is stored unscaled in dayIntervalMs, which
                        // requestServerData compares with a gap measured in seconds.
                        if(!TextUtils.isEmpty(reqInterval)&& Long.parseLong(reqInterval)>0){
                            LogUtil.log("UMS_CommonUtil_onSuccess", "requestInterval="+reqInterval);
                            UmsConstants.dayIntervalMs = Long.parseLong(reqInterval);
                            UmsPreferences.setConfigInterval(context, Long.parseLong(reqInterval));
                        }
                        if(!TextUtils.isEmpty(lc)&& Long.parseLong(lc)>0){
                            LogUtil.log("UMS_CommonUtil_onSuccess", "locationInterval="+lc);
                            // location_interval is multiplied by 1000 before use and storage, so
                            // 60 becomes 60000; non-positive values are skipped and non-numeric
                            // ones throw into the catch.
                            UmsAgent.BASE_INFO_INTERVAL = Long.parseLong(lc)*1000;
                            UmsPreferences.setLocationInterval(context, Long.parseLong(lc)*1000);
                        }
                    }
                }
            }else {
                LogUtil.log("UMS_CommonUtil_onSuccess", "服务端返回的code="+code
                        +"--message="+responseJson.getString("message"));
            }
        }catch (Exception e){
            LogUtil.logError("UMS_CommonUtil_getServerData", e.getMessage());
        }
    }

    /** 请求网络 */
    public static void requestServerData(final Context context, String url, String data, HashMap<String, String> head,final RequestCallback requestCallback){
        LogUtil.log("UMS_CommonUtil_getServerData", "dataType="+url);
        //配置请求有单独的拉取间隔
        if(UmsConstants.channelPrefix.equals(url)){
            // Both the current time and the stored config time are in seconds. Example: stored
            // 1000 and now 4600 give 3600, which triggers a request only if dayIntervalMs is below
            // 3600.
            long currentTime = System.currentTimeMillis()/1000;
            long nowTime = currentTime - UmsPreferences.getConfigTime(context);
            LogUtil.log("UMS_CommonUtil_getServerData", "time="+nowTime);
            if(nowTime > UmsConstants.dayIntervalMs){
                LogUtil.log("UMS_CommonUtil_getServerData", "need request server!");
                NetworkUtils.fetchServerData(context, url, data, head, new RequestCallback() {
                    @Override
                    public void onSuccess(String requestURL, String requestBody, String response) {
                        LogUtil.log("UMS_CommonUtil_getServerData", "请求成功");
                        parseServerConfig(context, response);
                    }

                    @Override
                    public void onFailure(String content, String Code) {
                        LogUtil.logError("UMS_CommonUtil_getServerData", "请求失败：" + content + ":::" + Code);
                    }
                });
                // The request time is saved right after the call is made, whatever the outcome, so
                // a failed fetch also waits a full interval before the next attempt.
                UmsPreferences.setConfigTime(context, currentTime);
            }
        }else {
            NetworkUtils.fetchServerData(context, url, data, head, requestCallback);
        }
    }

    /** A value the app stored under key in the UMS preferences, "0" when there is none. */
    public static String getPrefValue(Context context, String key) {
        // Reads from the UmsPreferences.autoIdFile store, the same store named UMS_Auto_ID that
        // the oaid, vaid and aaid getters read by literal name.
        return UmsPreferences.getPrefValue(context, UmsPreferences.autoIdFile, key, "0");
    }

    /** Stores the report policy (1: post at once, 0: cache). */
    public static void setReportPolicyMode(Context context, int mode) {
        UmsPreferences.setReportPolicy(context, mode);
    }

    public static int getReportPolicyMode(Context context) {
        // Returns the policy last written by setReportPolicyMode.
        return UmsPreferences.getReportPolicy(context);
    }
}
