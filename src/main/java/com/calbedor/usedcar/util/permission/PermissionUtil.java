/*
 * Requests Android runtime permissions from an Activity and reports back through
 * PermissionCallback. Each request stores its callback, permissions and request code in static
 * fields, so only the latest request is tracked. The Activity must forward
 * onRequestPermissionsResult here to finish a request. Permissions the user refused are kept as a
 * JSON list in the usedcar_pre shared preferences, where requests can skip them and helpers add,
 * remove or query entries. callPhone uses the same flow to place a call or open the dialer.
 */
package com.calbedor.usedcar.util.permission;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.calbedor.ahkit.utils.JsonUtil;
import com.calbedor.ahkit.utils.PermissionChecker;
import com.calbedor.ahkit.utils.SharedPrefsUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class PermissionUtil {

    /**
     * 权限请求结果监听
     */
    private static PermissionResultListener resultListener;

    /**
     * Preference key for the JSON array of permission names recorded as refused.
     */
    private static final String KEY_PERMISSION_DENIED = "key_permission_denied";

    /**
     * Pending request state shared between requestPermissionsFull and onRequestPermissionsResult.
     * Each new request overwrites it.
     */
    private static PermissionCallback pendingCallback;
    private static String[] pendingPermissions;
    /**
     * -1 means no request has been made yet, and results are ignored until then.
     */
    private static int requestCode = -1;

    public static void setResultListener(PermissionResultListener resultListener) {
        PermissionUtil.resultListener = resultListener;
    }

    /**
     * 请求定位权限 ACCESS_COARSE_LOCATION
     */
    @TargetApi(Build.VERSION_CODES.M)
    public static void requestLocationPermission(final Context context, final PermissionCallback callback) {
        // Asks for coarse location with filtering on and no pre-request handler.
        requestPermissions2(context, new PermissionCallback() {
            @Override
            public void complete(boolean isNeedGo2SettingsPage, String[] lacked, String[] denied) {
                if (resultListener != null) {
                    resultListener.onResult(lacked, denied);
                }
                // The flag sent on is true when PermissionChecker.hasPermissions returns false for
                // coarse location. Otherwise it is the flag this wrapper received.
                boolean isPermissionSet = !PermissionChecker.hasPermissions(context, Manifest.permission.ACCESS_COARSE_LOCATION) || isNeedGo2SettingsPage;
                if (callback != null) {
                    callback.complete(isPermissionSet, lacked, denied);
                }
            }
        }, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @TargetApi(Build.VERSION_CODES.M)
    public static void requestPermissions2(Context context, PermissionCallback callback, String... permissions)
    {
        // Filtering on, default request code 0x66F59, and no pre-request handler.
        requestPermissionsWithHandler(context,callback,null,permissions);
    }


    @TargetApi(Build.VERSION_CODES.M)
    public static void requestPermissionsWithFlag(Context context, boolean isFilter, PermissionCallback callback, String... permissions) {
        // Same default code, but the caller chooses whether previously refused permissions are
        // skipped.
        requestPermissionsFull(context, isFilter, 0x66F59, callback, null, permissions);
    }

    @TargetApi(Build.VERSION_CODES.M)
    public static void requestPermissionsWithHandler(Context context, PermissionCallback callback, PermissionRequest requestHandler, String... permissions) {
        // Filtering on, with a handler that may take over before the dialog when a rationale
        // applies.
        requestPermissionsFull(context, true, 0x66F59, callback, requestHandler, permissions);
    }

    @TargetApi(Build.VERSION_CODES.M)
    public static void requestPermissionsWithCode(Context context, int code, PermissionCallback callback, String... permissions) {
        // With a caller-chosen code, onRequestPermissionsResult ignores results carrying any other
        // code.
        requestPermissionsFull(context, true, code, callback, null, permissions);
    }

    @TargetApi(Build.VERSION_CODES.M)
    public static void requestPermissionsWithCodeAndFlag(Context context, boolean isFilter, int code, PermissionCallback callback, String... permissions) {
        requestPermissionsFull(context, isFilter, code, callback, null, permissions);
    }

    /***
     * @param context            Activity
     * @param isFilter           是否过滤 之前被拒绝的权限 true-过滤  false-不过滤
     * @param requestCode        权限申请code
     * @param callback           结果回调
     * @param permissionsRequest 权限申请回调
     * @param permissions        权限集合
     */
    @TargetApi(Build.VERSION_CODES.M)
    public static void requestPermissionsFull(Context context, boolean isFilter, int requestCode, PermissionCallback callback, PermissionRequest permissionsRequest, String... permissions) {
        // Recorded before the Activity check, so even a non-Activity call replaces the permissions
        // reported to later results.
        pendingPermissions = permissions;
        // Non-Activity contexts only log, and the callback is never called.
        if (context instanceof Activity) {
            PermissionUtil.requestCode = requestCode;
            pendingCallback = callback;
            // When PermissionChecker.hasPermissions returns false, nothing is requested and the
            // callback gets true at once.
            if (PermissionChecker.hasPermissions(context, permissions)) {
                // Only permissions that checkSelfPermission reports as denied go further.
                String[] hasnotper = getUngrantedPermissions(context, permissions);
                if (hasnotper.length > 0) {
                    ArrayList<String> deniedList = new ArrayList<String>();
                    // Persisted refusals. An empty stored string means none have been recorded
                    // yet.
                    String permissionDeniedList = SharedPrefsUtil.getString(context,"usedcar_pre", KEY_PERMISSION_DENIED, "");
                    if (!TextUtils.isEmpty(permissionDeniedList)) {
                        // Parsed into an ArrayList<String> using a Gson TypeToken.
                        deniedList = JsonUtil.fromJson(permissionDeniedList, new TypeToken<ArrayList<String>>() {
                        }.getType());
                    }
                    // The handler takes over only when the system would show a rationale for at
                    // least one ungranted permission. It receives every ungranted permission,
                    // unfiltered.
                    if (shouldShowRationale(context, hasnotper) && permissionsRequest != null) {//交给permissionsRequest决定何时申请权限
                        permissionsRequest.init(context, requestCode, hasnotper);
                    } else {
                        if (!isFilter) {//不用过滤
                            ((Activity) context).requestPermissions(hasnotper, requestCode);
                        } else {//需要过滤
                            // Example: with ungranted [CAMERA, LOCATION] and CAMERA recorded as
                            // refused, only LOCATION is requested.
                            ArrayList<String> filterList = new ArrayList<>();
                            for (String node : hasnotper) {
                                if (!deniedList.contains(node)) {
                                    filterList.add(node);
                                }
                            }
                            if (filterList.size() > 0) {//request permissions not denied before
                                ((Activity) context).requestPermissions(filterList.toArray(new String[filterList.size()]), requestCode);
                            } else {
                                // Every remaining permission was refused before. The handler
                                // decides, or without one the callback gets false and the
                                // requested list, with no dialog shown.
                                if (permissionsRequest != null) {
                                    // all were denied before, let permissionsRequest handle them
                                    permissionsRequest.init(context, requestCode, hasnotper);
                                } else {
                                    if (pendingCallback != null) {
                                        pendingCallback.complete(false, pendingPermissions, null);
                                    }
                                }
                            }
                        }
                    }
                } else {//all granted
                    // Nothing is ungranted, so success is reported without a dialog.
                    if (pendingCallback != null) {
                        Log.d("PermissionUtil", context.getClass().getSimpleName() + "授权成功");
                        pendingCallback.complete(true, pendingPermissions, null);
                    }
                }
            } else {
                if (pendingCallback != null) {
                    Log.d("PermissionUtil", context.getClass().getSimpleName() + "授权成功");
                    pendingCallback.complete(true, pendingPermissions, null);
                }
            }
        } else {
            Log.d("PermissionUtil", "Context must be an Activity");
        }
    }

    /**
     * Called from the Activity's onRequestPermissionsResult. Results arriving before any request,
     * with a different code, or with no pending callback are ignored.
     */
    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (PermissionUtil.requestCode != -1) {
            if (requestCode == PermissionUtil.requestCode) {
                if (pendingCallback != null) {
                    // Empty arrays mean the dialog was interrupted. This counts as failure, and
                    // the stored list is left unchanged.
                    if (permissions.length == 0 || grantResults.length == 0) {
                        Log.d("PermissionUtil", activity.getClass().getSimpleName() + "授权中断");
                        pendingCallback.complete(false, pendingPermissions, null);
                        return;
                    }
                    ArrayList<String> deniedList = new ArrayList<>();
                    String permissionDeniedList = SharedPrefsUtil.getString(activity,"usedcar_pre", KEY_PERMISSION_DENIED, "");
                    if (!TextUtils.isEmpty(permissionDeniedList)) {
                        deniedList = JsonUtil.fromJson(permissionDeniedList, new TypeToken<ArrayList<String>>() {
                        }.getType());
                    }
                    // Grant state is re-read with checkSelfPermission rather than taken from
                    // grantResults.
                    String[] newDenies = getUngrantedPermissions(activity, permissions);//最新的被拒绝列表
                    if (newDenies.length > 0) {//拒绝
                        Log.d("PermissionUtil", activity.getClass().getSimpleName() + "授权失败:" + Arrays.toString(newDenies));
                        // The callback runs before the refused list is saved, so a callback
                        // calling hasDeniedPermissions still sees the previous list.
                        pendingCallback.complete(false, pendingPermissions, newDenies);
                        // 记录被拒绝的权限
                        for (String pers : newDenies) {
                            // Appends each new refusal once, keeping the order of first refusal.
                            if (!deniedList.contains(pers)) {
                                deniedList.add(pers);
                            }
                        }

                        // Written back as JSON, replacing the previous value.
                        SharedPrefsUtil.putString(activity,"usedcar_pre", KEY_PERMISSION_DENIED, JsonUtil.toJson(deniedList));
                    }else{//接受
                        Log.d("PermissionUtil", activity.getClass().getSimpleName() + "授权成功");
                        pendingCallback.complete(true, pendingPermissions, null);
                        //remove accept
                        for (String pers : permissions) {
                            // All were granted, so each permission in this result is cleared from
                            // the refused list. Example: stored [CAMERA] and CAMERA granted leaves
                            // [].
                            if (deniedList.contains(pers)) {
                                deniedList.remove(pers);
                            }
                        }
                        SharedPrefsUtil.putString(activity,"usedcar_pre", KEY_PERMISSION_DENIED, JsonUtil.toJson(deniedList));
                    }
                }
            }
        }
    }

    /**
     * 程序为了帮助频繁询问权限的时候，可人工将权限
     */
    public static void addDeniedPermissions(Context context, String... permissions){
        // Null context does nothing. Otherwise this reads the list, appends missing names, and
        // always saves, even when no names are given.
        if(context == null){
            return;
        }
        ArrayList<String> deniedList = new ArrayList<String>();
        String permissionDeniedList = SharedPrefsUtil.getString(context,"usedcar_pre", KEY_PERMISSION_DENIED, "");
        if (!TextUtils.isEmpty(permissionDeniedList)) {
            deniedList = JsonUtil.fromJson(permissionDeniedList, new TypeToken<ArrayList<String>>() {
            }.getType());
        }
        if(permissions != null && permissions.length > 0){
            for(String permission : permissions){
                if(!deniedList.contains(permission)){
                    deniedList.add(permission);
                }
            }
        }
        SharedPrefsUtil.putString(context,"usedcar_pre", KEY_PERMISSION_DENIED, JsonUtil.toJson(deniedList));
    }

    /**
     * 移除权限
     */
    public static void removeDeniedPermissions(Context context, String... permissions){
        // Same read-modify-write as addDeniedPermissions. Names not in the list are ignored.
        if(context == null){
            return;
        }
        ArrayList<String> deniedList = new ArrayList<String>();
        String permissionDeniedList = SharedPrefsUtil.getString(context,"usedcar_pre", KEY_PERMISSION_DENIED, "");
        if (!TextUtils.isEmpty(permissionDeniedList)) {
            deniedList = JsonUtil.fromJson(permissionDeniedList, new TypeToken<ArrayList<String>>() {
            }.getType());
        }
        if(permissions != null && permissions.length > 0){
            for(String permission : permissions){
                if(deniedList.contains(permission)){
                    deniedList.remove(permission);
                }
            }
        }
        SharedPrefsUtil.putString(context,"usedcar_pre", KEY_PERMISSION_DENIED, JsonUtil.toJson(deniedList));
    }

    /**
     * 判断是否拥有被拒绝的权限
     */
    public static boolean hasDeniedPermissions(Context context, String... permissions){
        // Null context gives false. The result is true when PermissionChecker.hasPermissions
        // returns false, or else when any given name is in the stored refused list.
        if(context != null){
            if(!PermissionChecker.hasPermissions(context, permissions))
                return true;
            ArrayList<String> deniedList = new ArrayList<String>();
            String permissionDeniedList = SharedPrefsUtil.getString(context,"usedcar_pre", KEY_PERMISSION_DENIED, "");
            if (!TextUtils.isEmpty(permissionDeniedList)) {
                deniedList = JsonUtil.fromJson(permissionDeniedList, new TypeToken<ArrayList<String>>() {
                }.getType());
            }
            if(permissions != null && permissions.length > 0){
                for(String permission : permissions){
                    if(deniedList.contains(permission)){
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private static String[] getUngrantedPermissions(Context context, String[] permission) {
        // Keeps the input order and includes only names that checkSelfPermission reports as
        // denied.
        List<String> ungranted = new ArrayList<>();
        for (String pers : permission) {
            if (ContextCompat.checkSelfPermission(context, pers) == PackageManager.PERMISSION_DENIED)
                ungranted.add(pers);
        }
        return ungranted.toArray(new String[ungranted.size()]);
    }

    /**
     * 是否有某些权限被用户永久拒绝(需要关闭)
     *
     * @param permissions 不能主观判定
     * @return true 被拒绝,false 还没有被拒绝
     */
    public static boolean isAnyPermanentlyDenied(Context context, String... permissions) {
        // Stops at the first permission without a rationale. Below Android 6.0 shouldShowRationale
        // is always false, so any non-empty input returns true and empty input returns false.
        for (String perm : permissions) {
            if (!shouldShowRationale(context, perm)) {
                return true;//行为判定
            }
        }
        return false;
    }

    /**
     * @param permission 查询的权限
     * @return true 显示对话框 ,false 不显示对话框 <br>
     * <strong>{@link ActivityCompat#shouldShowRequestPermissionRationale(Activity, String)}:</strong>Android 6.0 以前总是返回false<br>
     * 若应用已禁止“不再询问”权限申请,则总是返回false<br>
     * 若用户直接点击“拒绝并不再询问”,则总是返回false<br>
     * 若用户直接点击“拒绝”,则第一次返回true,从第二次起返回false<br>
     * 若用户未进行任何操作直接返回。则第一次返回true,从第二次起返回false<br>
     * 若用户点击“同意”,则总是返回false;
     */
    private static boolean shouldShowRationale(Context context, String... permission) {
        // Runtime permission rationales do not exist before Android 6.0.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        for (String perm : permission) {
            // Casts the context to Activity and returns true as soon as any one permission would
            // get a rationale.
            if (ActivityCompat.shouldShowRequestPermissionRationale(((Activity) context), perm)) {
                return true;//1.被拒绝 2.点击取消按钮
            }
        }
        return false;
    }

    public static void callPhone(final Activity activity, final String mDialerPhone){
        // A null or finishing Activity, or an empty number, does nothing.
        if(activity != null && !activity.isFinishing()){
            if (TextUtils.isEmpty(mDialerPhone)) {
                return;
            }
            // When PermissionChecker.hasPermissions returns false for CALL_PHONE, the call intent
            // is tried directly without a request.
            if(!PermissionChecker.hasPermissions(activity,Manifest.permission.CALL_PHONE)){
                startCallIntent(activity,mDialerPhone);
                return;
            }
            requestPermissions2(activity, new PermissionCallback() {
                @Override
                public void complete(boolean isGrant, String[] lacked, String[] denied) {
                    // Allowed when hasPermissions returns false for CALL_PHONE; otherwise it takes
                    // the received flag, which is true after a full grant. If not allowed, the
                    // dialer opens instead of a direct call.
                    boolean isCallAllow = !PermissionChecker.hasPermissions(activity,Manifest.permission.CALL_PHONE);
                    if(!isCallAllow){
                        isCallAllow = isGrant;
                    }
                    if(isCallAllow){
                        startCallIntent(activity,mDialerPhone);
                    }else{
                        startDialIntent(activity,mDialerPhone);
                    }
                }
            },Manifest.permission.CALL_PHONE);
        }
    }

    /**
     * Builds an ACTION_CALL intent for the tel: URI with FLAG_ACTIVITY_NEW_TASK.
     */
    private static void startCallIntent(Activity activity, final String callPhoneNumber) {
        Intent mIntentCall = new Intent();
        mIntentCall.setAction(Intent.ACTION_CALL);
        mIntentCall.setData(Uri.parse("tel:" + callPhoneNumber));
        mIntentCall.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        //activity被回收判断
        if(activity != null && !activity.isFinishing()){
            // Places the call only when PermissionChecker.hasPermissions returns false. Otherwise
            // it hands the number to the dialer, which needs no CALL_PHONE permission.
            if (!PermissionChecker.hasPermissions(activity,Manifest.permission.CALL_PHONE)) {
                activity.startActivity(mIntentCall);
            }else{
                startDialIntent(activity,callPhoneNumber);
            }
        }
    }


    /**
     * Opens the dialer with the number filled in, and the user still has to press call.
     */
    private static void startDialIntent(Activity activity, final String callPhoneNumber) {
        Intent mIntentCall = new Intent();
        mIntentCall.setAction(Intent.ACTION_DIAL);
        mIntentCall.setData(Uri.parse("tel:" + callPhoneNumber));
        mIntentCall.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        //activity被回收判断
        if(activity != null && !activity.isFinishing()){
            activity.startActivity(mIntentCall);
        }
    }

}
