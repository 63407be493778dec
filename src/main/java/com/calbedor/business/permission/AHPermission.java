package com.calbedor.business.permission;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.calbedor.business.permission.checker.PermissionChecker;
import com.calbedor.business.permission.checker.StandardChecker;
import com.calbedor.business.permission.listener.IPermissionCallback;
import com.calbedor.business.permission.runtime.PermissionRequest;
import com.calbedor.business.permission.source.ContextSource;
import com.calbedor.business.permission.source.FragmentSource;
import com.calbedor.business.permission.source.Source;
import com.calbedor.business.permission.source.SupportFragmentSource;
import com.calbedor.business.permission.util.AHLogSystemUtil;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/**
 * Static entry point. All configuration lives in process-wide static fields, and each setter
 * replaces the previous value.
 */
public class AHPermission {
    public static final String TAG = "AHPermission";
    private static IPermissionCallback gPermissionCallback;
    private static final PermissionChecker PERMISSION_CHECKER = new StandardChecker();
    private static com.calbedor.business.permission.runtime.Runtime.PermissionRequestFactory sExtReqFactory;
    private static IPermissionAlwaysDeniedAgent sAlwaysDeniedAgent;
    public static String sAppName = "示例应用";

    @Deprecated
    public static boolean sDefaultAllowAndNotShowDialog = false;
    static ISharedPrefProvider sSharedPrefProvider;

    private AHPermission() {
    }

    /**
     * Replaces any earlier callback, because only one is held.
     */
    public static void addPermissionCallback(IPermissionCallback callback) {
        gPermissionCallback = callback;
    }

    public static IPermissionCallback getPermissionCallback() {
        return gPermissionCallback;
    }

    /**
     * 使用Fragment请求权限
     *
     * @param fragment 请求发起的fragment
     * @return 请求参数集
     */
    public static Options with(Fragment fragment) {
        return new Options(new SupportFragmentSource(fragment));
    }

    /**
     * 使用Fragment请求权限
     *
     * @param fragment 请求发起的fragment
     * @return 请求参数集
     */
    public static Options with(android.app.Fragment fragment) {
        return new Options(new FragmentSource(fragment));
    }

    /**
     * 使用Context请求权限
     *
     * @param context      请求发起的activity
     * @param eventFrom    事件来源
     * @return 请求参数集
     */
    public static Options with(Context context) {
        return new Options(new ContextSource(context));
    }

    public static Options with(Context context, String eventFrom) {
        return new Options(new ContextSource(context, eventFrom));
    }

    /**
     * @return 外部工厂构造的PermissionRequest, 未设置工厂时返回null
     */
    public static PermissionRequest makePermissionRequest(Source source){
        // Without a factory set through setExtPermissionRequestFactory, callers get null.
        if (sExtReqFactory != null) {
            return sExtReqFactory.create(source);
        }
        return null;
    }

    /**
     *  调用此方法进行 --"权限始终被拒绝"-- 的判断.
     */
    private static boolean hasAlwaysDeniedPermission(Source source, String... permissions) {
        return hasAlwaysDeniedPermission(source, Arrays.asList(permissions));
    }

    /**
     * An installed agent overrides the built-in rule.
     */
    private static boolean hasAlwaysDeniedPermission(Source source, List<String> permissions) {
        if(sAlwaysDeniedAgent != null) {
            return sAlwaysDeniedAgent.hasAlwaysDeniedPermission(source, permissions);
        }else {
            // Below Android M this returns true for any list, even an empty one.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                return true;
            } else {
                // True as soon as one permission has no rationale to show. An empty list gives
                // false.
                for (String per : permissions) {
                    boolean showRat = source.isShowRationalePermission(per);
                    if (!showRat) {
                        return true;
                    }
                }
                return false;
            }
        }
    }

    /**
     * @param fragment    请求发起的fragment
     * @param permissions 同时判断多个权限是否申请过
     * @return multi-permissions 是否被 永久拒绝过
     */
    public static boolean hasAlwaysDeniedPermission(Fragment fragment, String... permissions) {
        return hasAlwaysDeniedPermission(new SupportFragmentSource(fragment), permissions);
    }

    /**
     * @param fragment    请求发起的fragment
     * @param permissions 同时判断多个权限是否申请过
     * @return multi-permissions 是否被 永久拒绝过
     */
    public static boolean hasAlwaysDeniedPermission(android.app.Fragment fragment, String... permissions) {
        return hasAlwaysDeniedPermission(new FragmentSource(fragment), permissions);
    }

    /**
     * @param context     请求发起的上下文
     * @param permissions 请求对象
     * @return multi-permissions 是否被 永久拒绝过
     */
    public static boolean hasAlwaysDeniedPermission(Context context, String... permissions) {
        return hasAlwaysDeniedPermission(new ContextSource(context), permissions);
    }

    /**
     * @param fragment    请求发起的fragment
     * @param permissions 申请权限集合
     * @return multi-permissions 是否被 永久拒绝过
     */
    public static boolean hasAlwaysDeniedPermission(Fragment fragment, List<String> permissions) {
        return hasAlwaysDeniedPermission(new SupportFragmentSource(fragment), permissions);
    }

    /**
     * @param fragment    请求发起的fragment
     * @param permissions 申请权限集合
     * @return multi-permissions 是否被 永久拒绝过
     */
    public static boolean hasAlwaysDeniedPermission(android.app.Fragment fragment, List<String> permissions) {
        return hasAlwaysDeniedPermission(new FragmentSource(fragment), permissions);
    }

    /**
     * @param context     请求发起的上下文
     * @param permissions 请求权限集合
     * @return multi-permissions 是否被 永久拒绝过
     */
    public static boolean hasAlwaysDeniedPermission(Context context, List<String> permissions) {
        return hasAlwaysDeniedPermission(new ContextSource(context), permissions);
    }

    /**
     * 判断多个权限是否已包含所需权限
     * 使用Fragment请求权限
     *
     * @param fragment    请求发起的fragment
     * @param permissions 同时判断多个权限是否申请过
     * @return multi-permissions 是否已经申请过
     */
    public static boolean hasPermissions(Fragment fragment, String... permissions) {
        // Resolves through getContext(), which is null for a fragment that is not attached.
        return hasPermissions(fragment.getContext(), permissions);
    }

    /**
     * 判断多个权限是否已包含所需权限
     * 使用Fragment请求权限
     *
     * @param fragment    请求发起的fragment
     * @param permissions 同时判断多个权限是否申请过
     * @return multi-permissions 是否已经申请过
     */
    public static boolean hasPermissions(android.app.Fragment fragment, String... permissions) {
        // The framework Fragment resolves through getActivity(), which is null before attach and
        // after detach.
        return hasPermissions(fragment.getActivity(), permissions);
    }

    /**
     * 判断多个权限是否已申请过
     * 使用Activity请求权限
     *
     * @param context     请求发起的Activity
     * @param permissions 同时判断多个权限是否申请过
     * @return multi-permissions 是否已经申请过
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        return PERMISSION_CHECKER.hasPermission(context, permissions);
    }

    /**
     * 判断多个权限是否已包含所需权限
     * 使用Fragment请求权限
     *
     * @param fragment    请求发起的fragment
     * @param permissions 判断数组组合的权限是否都已申请
     * @return multi-permissions 是否已经申请过
     */
    public static boolean hasPermissions(Fragment fragment, String[]... permissions) {
        return hasPermissions(fragment.getContext(), permissions);

    }

    /**
     * 判断多个权限是否已包含所需权限
     * 使用Fragment请求权限
     *
     * @param fragment    请求发起的fragment
     * @param permissions 判断数组组合的权限是否都已申请
     * @return multi-permissions 是否已经申请过
     */
    public static boolean hasPermissions(android.app.Fragment fragment, String[]... permissions) {
        return hasPermissions(fragment.getActivity(), permissions);
    }

    /**
     * 判断多个权限是否已申请过
     * 使用Activity请求权限
     *
     * @param context     请求发起的Activity
     * @param permissions 同时判断多个权限是否申请过
     * @return multi-permissions 是否已经申请过
     */
    public static boolean hasPermissions(Context context, String[]... permissions) {
        // Every group must be fully granted. An empty outer array returns true.
        for (String[] item : permissions) {
            if (!hasPermissions(context, item)) {
                return false;
            }
        }
        return true;
    }

    public static void setSharedPrefProvider(ISharedPrefProvider sharedPrefProvider) {
        sSharedPrefProvider = sharedPrefProvider;
    }

    /**
     * 获取文件Uri, 失败时上报日志并返回null
     * @param context
     * @param file
     * @return Uri
     */
    public static Uri getFileUri(Context context, File file) {
        Uri returnUri = null;
        try {
            // From API 24, the URI comes from FileProvider with the authority package name +
            // ".file.path.share". Earlier versions use a plain file URI.
            if (Build.VERSION.SDK_INT >= 24) {
                returnUri = FileProvider.getUriForFile(context, context.getPackageName() + ".file.path.share", file);
            } else {
                returnUri = Uri.fromFile(file);
            }
        } catch (Throwable throwable) {
            // Any Throwable is logged under fixed codes, and null is returned.
            AHLogSystemUtil.reportAHSystemLog(138500, 111001, Log.getStackTraceString(throwable));
        }
        return returnUri;
    }

    /**
     * 获取文件Uri
     *
     * @param fragment 业务方使用的fragment.
     * @param file
     */
    public static Uri getFileUri(Fragment fragment, File file) {
        return getFileUri(fragment.getContext(), file);
    }

    /**
     * 获取文件Uri
     * @param fragment
     * @param file
     * @return
     */
    public static Uri getFileUri(android.app.Fragment fragment, File file) {
        return getFileUri(fragment.getActivity(), file);
    }

    /**
     * Last factory set wins; null turns the factory path off.
     */
    public static void setExtPermissionRequestFactory(com.calbedor.business.permission.runtime.Runtime.PermissionRequestFactory factory) {
        sExtReqFactory = factory;
    }

    /**
     * Last agent set wins; null restores the built-in rule in hasAlwaysDeniedPermission.
     */
    public static void setAlwaysDeniedAgent(IPermissionAlwaysDeniedAgent agent) {
        sAlwaysDeniedAgent = agent;
    }


}
