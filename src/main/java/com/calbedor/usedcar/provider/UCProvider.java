/*
 * Runs commands sent through getType rather than serving rows. The URI path chooses one of three
 * actions, query parameters carry the arguments, and the returned string is a JSON status built by
 * JsonResult. SPU data is forwarded as a "registerspuSelectData" event through RnKitManager.
 * Navigation passes the coordinates and the current activity from ActivityHolder to MapNavigator.
 * Cache calls read or write CacheStore. Query and insert return null, while delete and update
 * return 0.
 */
package com.calbedor.usedcar.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.calbedor.rnkitnative.manager.RnKitManager;
import com.calbedor.usedcar.funcmodule.service.MapNavigator;

import cache.CacheStore;
import activity.ActivityHolder;

import org.json.JSONException;
import org.json.JSONObject;

public class UCProvider extends ContentProvider {
    /**
     * Callers must use this authority and the three path strings below; getType compares the URI
     * path against the path strings.
     */
    public static final String authority = "appusedcar";
    public static final String spuInfoPath = "vrspuinfo";//SPU信息
    public static final String navigationPath = "startnavigationmarket";//调取第三方地图
    public static final String cacheDataPath = "asynccachedata";//异步读取缓存数据

    private static final int SPU_INFO_CODE = 21;
    private static final int NAVIGATION_CODE = 22;
    private static final int CACHE_CODE = 23;
    public static final UriMatcher uriMatcher;

    static {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI(authority, spuInfoPath, SPU_INFO_CODE);
        uriMatcher.addURI(authority, navigationPath, NAVIGATION_CODE);
        uriMatcher.addURI(authority, cacheDataPath, CACHE_CODE);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        return null;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        // Any unmatched path, missing required parameter or unparsable coordinate falls through to
        // the -1 failure result at the end.
        if (uri != null && !TextUtils.isEmpty(uri.getPath())) {
            String path = uri.getPath();
            // For "/vrspuinfo", dropping the first slash gives "vrspuinfo", which matches
            // spuInfoPath. A path with more segments, such as "/vrspuinfo/x", keeps its later
            // slashes and matches no action.
            path = path.replaceFirst("/", "");
            if (UCProvider.spuInfoPath.equals(path)) {
                // The carinfo value is passed on unparsed as the bundle's "data" string; an absent
                // or empty value gives the failure result.
                String resultJson = uri.getQueryParameter("carinfo");
                if (!TextUtils.isEmpty(resultJson)) {
                    Bundle mbBundleData = new Bundle();
                    mbBundleData.putString("data", resultJson);
                    RnKitManager.getInstance().sendEvent("registerspuSelectData", "UsedCar_Detail", mbBundleData);
                    return new JsonResult<Object>(null).toJson();
                }
            } else if (navigationPath.equals(path)) {
                String lat = uri.getQueryParameter("latitude");
                String lon = uri.getQueryParameter("longtitude");
                String addr = uri.getQueryParameter("addr");
                if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lon)) {
                    double latitude;
                    double longitude;
                    try {
                        // For latitude=31.2 and longtitude=121.5, both values parse and navigation
                        // is requested. For "abc", NumberFormatException is caught and the method
                        // falls through to the failure JSON.
                        latitude = Double.valueOf(lat);
                        longitude = Double.valueOf(lon);
                        navigateToMarket(latitude, longitude, addr);
                        // Success is reported even when navigateToMarket started nothing because
                        // the current activity was not a FragmentActivity.
                        return new JsonResult<Object>(null).toJson();
                    } catch (NumberFormatException e) {
                        //format exception
                    }
                }
            } else if (cacheDataPath.equals(path)) {
                return handleCache(uri);
            }

        }
        return new JsonResult<Object>(-1, "操作失败,请检查传入uri是否合法").toJson();
    }

    private void navigateToMarket(double latitude, double longitude, String address) {
        // MapNavigator takes a FragmentActivity, so navigation starts only when ActivityHolder's
        // current activity is one; otherwise the request is silently dropped.
        if (ActivityHolder.getInstance().getCurrentActivity() != null) {
            if (ActivityHolder.getInstance().getCurrentActivity() instanceof FragmentActivity) {
                MapNavigator.startNavigation(
                        address, latitude, longitude, (FragmentActivity) ActivityHolder.getInstance().getCurrentActivity());
            }
        }
    }

    /**
     * The action parameter picks the operation. "search" returns what CacheStore holds for
     * filename as the result, and "add" stores data under filename and echoes the whole URI. Any
     * other or empty action returns code 1, which differs from getType's -1.
     */
    public String handleCache(@NonNull Uri uri) {
        if (uri != null) {
            String append = uri.getQueryParameter("action");
            String key = uri.getQueryParameter("filename");
            String data = uri.getQueryParameter("data");
            if (!TextUtils.isEmpty(append)) {
                switch (append) {
                    case "search":
                        String result = CacheStore.readCache(key);
                        return new JsonResult<>(result)
                            .toJson();
                    case "add":
                        CacheStore.saveCache(key, data);
                        return new JsonResult<String>("缓存数据[" + uri.toString() + "]")
                            .toJson();
                }
            }
        }
        return new JsonResult<String>(1, "无发现任何读取缓存类型[" + uri.toString() + "]")
            .toJson();
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues contentValues) {

        return null;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {

        return 0;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues contentValues, @Nullable String selection, @Nullable String[] selectionArgs) {

        return 0;
    }


    /**
     * Declared as a non-static inner class, so each instance is tied to a UCProvider. toJson
     * always writes returncode and message but adds result only when it is non-null, so a success
     * with a null result yields just those two keys.
     */
    public class JsonResult<T> {

        private int returnCode;
        private String message;
        private T result;

        public JsonResult(int code, String message) {
            this.returnCode = code;
            this.message = message;
        }

        public String toJson() {
            JSONObject json = new JSONObject();
            try {
                json.put("returncode", returnCode);
                json.put("message", message);
                if (result != null)
                    json.put("result", result);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return json.toString();
        }

        public void setResult(T result) {
            this.result = result;
        }

        /**
         * Success constructor: returncode 0 with message "成功" and the given result.
         */
        public JsonResult(T result) {
            this.returnCode = 0;
            this.message = "成功";
            this.result = result;
        }
    }
}
