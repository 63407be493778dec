/*
 * A React Native module that exposes page-view and event analytics to JavaScript. postEvent
 * flattens a ReadableMap into string pairs, adds the React Native flag and the user id, and sends
 * them through UmsAnalytics.postEvent. postEventBegin and postEventEnd bracket a page view. The
 * begin call stores the page label in pvLabel, and the end call reuses the last stored label, so
 * an end only reports something after a begin with a non-null page. getLoadId hands the UmsAgent
 * session id back through a promise.
 */
package com.calbedor.usedcar.ucrn.module;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.analysis.UmsParams;
import com.calbedor.mainlib.common.user.User;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.ums.UmsAgent;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.ReadableType;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class AHRNPVModule extends ReactContextBaseJavaModule{

    private Context mContext;
    /**
     * Holds the label of the most recently begun page view. It stays null until postEventBegin
     * receives a non-null page. postEventEnd does not clear it, so repeated end calls report the
     * same label again.
     */
    private String pvLabel;

    /**
     * This key is added with the value "1" to every event and page-view payload. Because it is put
     * after the caller's params are copied, it overwrites any caller key with the same name.
     */
    private static final String RN_PV_PARAMS = "is_rn";

    public AHRNPVModule(ReactApplicationContext reactContext) {
        super(reactContext);
        mContext = reactContext;
    }

    @Override
    public String getName() {
        return "AHRNPVModule";
    }

    /**
     * 统计页面的PV
     */
    @ReactMethod
    public void postEvent(String current_page, String action, ReadableMap params) {

        // Each value is converted by its type: booleans to "true"/"false", numbers through
        // numberToString, nested maps to JSON text, and arrays to the list's toString. Keys of any
        // other type, such as null, are left out.
        HashMap<String, String> map = new HashMap<>();
        if (params != null) {
            ReadableMapKeySetIterator iterator = params.keySetIterator();
            while (iterator.hasNextKey()) {
                String key = iterator.nextKey();
                Log.i("ahrnpvmodule", " key : " + key);
                ReadableType type = params.getType(key);
                if (type == ReadableType.Boolean) {
                    map.put(key, String.valueOf(params.getBoolean(key)));
                } else if (type == ReadableType.String) {
                    map.put(key, params.getString(key));
                } else if (type == ReadableType.Number) {
                    // JavaScript numbers arrive as doubles, so 3.0 becomes "3" while 2.5 stays
                    // "2.5".
                    map.put(key, numberToString(params.getDouble(key)));
                } else if (type == ReadableType.Map) {
                    HashMap<String, Object> hashMap = params.getMap(key).toHashMap();
                    map.put(key, new JSONObject(hashMap).toString());
                } else if (type == ReadableType.Array) {
                    ArrayList<Object> arrayList = params.getArray(key).toArrayList();
                    if (arrayList != null) {
                        map.put(key, arrayList.toString());
                    }
                }
            }
        }
        // These are added after the loop, so is_rn and user_id always win over caller-supplied
        // keys of the same name.
        map.put(RN_PV_PARAMS, 1+"");

        // When no user is logged in, user_id is sent as "0" rather than omitted.
        User user = UserHelper.getUser();
        if (user != null) {
            map.put("user_id",String.valueOf(user.getUserId()));
        } else {
            map.put("user_id","0");
        }

        UmsAnalytics.postEvent(mContext, current_page, action, map);
    }

    /**
     * 开始页面的PV
     */
    @ReactMethod
    public void postEventBegin(String current_page, ReadableMap params) {

        // A null page is ignored entirely: pvBegin is not called and pvLabel keeps its previous
        // value.
        if (current_page != null) {
            pvLabel = current_page;
            UmsAnalytics.pvBegin(current_page,getUmsParams(params));
        }

    }

    /**
     * 结束页面的PV
     */
    @ReactMethod
    public void postEventEnd() {
        if (pvLabel != null) {
            UmsAnalytics.pvEnd(pvLabel);
        }
    }

    /**
     * The cast truncates toward zero, and the result is compared back with the double to detect a
     * whole number: -4.0 gives "-4", while 1.5 gives whole 1, which differs, so it returns "1.5".
     * Values outside the long range, such as 1e19, saturate on the cast, fail the comparison and
     * come out as "1.0E19". NaN comes out as "NaN".
     */
    private static String numberToString(double value) {
        long whole = (long) value;
        if (whole == value) {
            return String.valueOf(whole);
        }
        return String.valueOf(value);
    }

    /**
     * Applies the same per-type conversion and the same is_rn and user_id additions as postEvent,
     * but builds a UmsParams for pvBegin instead of a HashMap.
     */
    private UmsParams getUmsParams(ReadableMap params){
        UmsParams umsParams = new UmsParams();
        if (params != null) {
            ReadableMapKeySetIterator iterator = params.keySetIterator();
            while (iterator.hasNextKey()) {
                String key = iterator.nextKey();
                ReadableType type = params.getType(key);
                if (type == ReadableType.Boolean) {
                    umsParams.put(key, String.valueOf(params.getBoolean(key)));
                } else if (type == ReadableType.String) {
                    umsParams.put(key, params.getString(key));
                } else if (type == ReadableType.Number) {
                    umsParams.put(key, numberToString(params.getDouble(key)));
                } else if (type == ReadableType.Map) {
                    HashMap<String, Object> map = params.getMap(key).toHashMap();
                    umsParams.put(key, new JSONObject(map).toString());
                } else if (type == ReadableType.Array) {
                    ArrayList<Object> arrayList = params.getArray(key).toArrayList();
                    if (arrayList != null) {
                        umsParams.put(key, arrayList.toString());
                    }
                }
            }
        }

        umsParams.put(RN_PV_PARAMS, 1+"");

        User user = UserHelper.getUser();
        if (user != null) {
            umsParams.put("user_id",String.valueOf(user.getUserId()));
        } else {
            umsParams.put("user_id","0");
        }
        return umsParams;

    }

    /**
     * Resolves with the current session id. It rejects with code "-1" when the id is null or
     * empty.
     */
    @ReactMethod
    public void getLoadId(Promise promise) {
        String sessionId = UmsAgent.getSessionId(mContext);
        if (!TextUtils.isEmpty(sessionId)) {
            promise.resolve(sessionId);
        } else {
            promise.reject("-1","获取不到");
        }
    }

}
