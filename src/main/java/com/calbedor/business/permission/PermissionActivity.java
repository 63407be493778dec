/*
 * Runs one permission operation per launch and reports back through a single stored listener. Each
 * static launcher stores the listener in a static field, then starts this activity in a new task
 * with an operation code. onCreate picks the matching flow: the runtime permission dialog, the
 * unknown-sources install settings screen, or one of three settings pages. Whichever result
 * callback ends the flow takes the listener, clears the field, calls it and finishes. Only one
 * request can be pending at a time, because a later launch replaces the stored listener.
 */
package com.calbedor.business.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;

import com.calbedor.business.permission.checker.StandardChecker;
import com.calbedor.business.permission.overlay.setting.AlertWindowSettingPage;
import com.calbedor.business.permission.overlay.setting.OverlaySettingPage;
import com.calbedor.business.permission.runtime.setting.RuntimeSettingPage;
import com.calbedor.business.permission.source.ContextSource;
import com.calbedor.business.permission.util.AHPermissionPrefs;

import java.util.Arrays;

/**
 * 权限请求及设置Activity
 */
public class PermissionActivity extends Activity {

    /**
     * Carries no result: it fires whether or not anything was granted, so the receiver must check
     * the permission state itself.
     */
    public interface RequestListener {

        public void onRequestCallback();
    }

    /**
     * Shared by the static launchers and the running instance; each path takes and clears it
     * before calling it, so a listener fires at most once.
     */
    private static RequestListener sRequestListener;

    /**
     * The operation codes double as request codes for the permission dialog and the install
     * settings screen.
     */
    private static final int VALUE_INPUT_PERMISSION = 1;
    /**
     * 应用所需权限设置界面（权限开关）
     */
    private static final int VALUE_INPUT_PERMISSION_SETTING = 2;
    /**
     * 安装权限设置界面
     */
    private static final int VALUE_INPUT_INSTALL = 3;
    /**
     * 悬浮窗权限设置界面
     */
    private static final int VALUE_INPUT_OVERLAY = 4;
    /**
     * 系统悬浮窗权限设置界面
     */
    private static final int VALUE_INPUT_ALERT_WINDOW = 5;

    private final static String KEY_INPUT_OPERATION = "KEY_INPUT_OPERATION";
    private final static String KEY_INPUT_PERMISSIONS = "KEY_INPUT_PERMISSIONS";
    /**
     * Kept from the intent so onRequestPermissionsResult can check exactly what was asked; stays
     * null when onCreate returns early on a restored instance.
     */
    private String[] mRequestPermissions;

    /**
     * FLAG_ACTIVITY_NEW_TASK is needed so a non-activity context such as the application can start
     * this activity.
     */
    public static void permissionSetting(Context context, RequestListener requestListener) {
        if (context == null) {
            return;
        }
        sRequestListener = requestListener;
        Intent intent = new Intent(context, PermissionActivity.class);
        intent.putExtra(KEY_INPUT_OPERATION, VALUE_INPUT_PERMISSION_SETTING);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void requestAlertWindow(Context context, RequestListener requestListener) {
        sRequestListener = requestListener;
        Intent intent = new Intent(context, PermissionActivity.class);
        intent.putExtra(KEY_INPUT_OPERATION, VALUE_INPUT_ALERT_WINDOW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void requestInstall(Context context, RequestListener requestListener) {
        if (context == null) {
            return;
        }
        sRequestListener = requestListener;
        Intent intent = new Intent(context, PermissionActivity.class);
        intent.putExtra(KEY_INPUT_OPERATION, VALUE_INPUT_INSTALL);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void requestOverlay(Context context, RequestListener requestListener) {
        sRequestListener = requestListener;
        Intent intent = new Intent(context, PermissionActivity.class);
        intent.putExtra(KEY_INPUT_OPERATION, VALUE_INPUT_OVERLAY);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * A null permissions array makes onCreate drop the listener and finish without calling it.
     */
    public static void requestPermission(Context context, String[] permissions, RequestListener requestListener) {
        if (context == null) {
            return;
        }
        sRequestListener = requestListener;
        Intent intent = new Intent(context, PermissionActivity.class);
        intent.putExtra(KEY_INPUT_OPERATION, VALUE_INPUT_PERMISSION);
        intent.putExtra(KEY_INPUT_PERMISSIONS, permissions);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * AHPermissionPrefs writes through this activity as context, so a custom provider set on
     * AHPermission also receives the denial records.
     */
    @Override
    public SharedPreferences getSharedPreferences(String name, int mode) {
        // - 如果没有设置自定义sp提供者，仍然使用默认sp提供者
        if (AHPermission.sSharedPrefProvider != null) {
            return AHPermission.sSharedPrefProvider.getSharedPreferences(name, mode);
        }
        return super.getSharedPreferences(name, mode);
    }

    /**
     * Ends the install flow; this activity started it with startActivityForResult under request
     * code 3.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // When isOppo is set, the first result is swallowed and only the second one calls the
        // listener and finishes.
        if (isOppo && !isOppoActivityResult) {
            isOppoActivityResult = true;
        } else {
            if (sRequestListener != null) {
                RequestListener listener = sRequestListener;
                sRequestListener = null;
                listener.onRequestCallback();
            }
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A restored instance does nothing, so the listener is neither started again nor called.
        if (savedInstanceState != null) {
            // - 防止Activity因内存不足被系统杀死会恢复堆栈，导致制定的动作多次执行
            return;
        }
        // - 预处理
        Intent intent = getIntent();
        // A missing extra gives 0, which matches no case and reaches the AssertionError.
        int operation = intent.getIntExtra(KEY_INPUT_OPERATION, 0);
        switch (operation) {
            case VALUE_INPUT_ALERT_WINDOW:
                // - 系统悬浮窗权限
                if (sRequestListener != null) {
                    ContextSource context = new ContextSource(this);
                    AlertWindowSettingPage alertWindow = new AlertWindowSettingPage(context);
                    // 5 is the same value as VALUE_INPUT_ALERT_WINDOW.
                    alertWindow.start(5);
                } else {
                    finish();
                }
                break;
            case VALUE_INPUT_INSTALL:
                // - 安装未知来源应用权限
                if (sRequestListener != null) {
                    Intent InstallIntent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
                    // The package URI opens this app's own entry instead of the full list.
                    InstallIntent.setData(Uri.fromParts("package", getPackageName(), null));
                    startActivityForResult(InstallIntent, VALUE_INPUT_INSTALL);
                } else {
                    finish();
                }
                break;
            case VALUE_INPUT_OVERLAY:
                // - 悬浮窗权限
                if (sRequestListener != null) {
                    ContextSource context = new ContextSource(this);
                    OverlaySettingPage overlay = new OverlaySettingPage(context);
                    overlay.start(VALUE_INPUT_OVERLAY);
                } else {
                    finish();
                }
                break;
            case VALUE_INPUT_PERMISSION_SETTING:
                // - 权限应用设置界面
                if (sRequestListener != null) {
                    ContextSource context = new ContextSource(this);
                    RuntimeSettingPage setting = new RuntimeSettingPage(context);
                    setting.start(VALUE_INPUT_PERMISSION_SETTING);
                } else {
                    finish();
                }
                break;
            case VALUE_INPUT_PERMISSION:
                String[] permissions = intent.getStringArrayExtra(KEY_INPUT_PERMISSIONS);
                mRequestPermissions = permissions;
                // Dropping the listener here means the caller gets no callback for a null array.
                if (permissions == null || sRequestListener == null) {
                    sRequestListener = null;
                    finish();
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    try {
                        requestPermissions(permissions, VALUE_INPUT_PERMISSION);
                    } catch (Exception e) {
                        // If the dialog cannot be shown, the listener is still called so the
                        // caller is not left waiting.
                        if (sRequestListener != null) {
                            RequestListener listener = sRequestListener;
                            sRequestListener = null;
                            listener.onRequestCallback();
                        }
                        finish();
                    }
                } else {
                    // Below Android 6.0 permissions are granted at install, so the listener is
                    // notified at once and the activity closes.
                    RequestListener listener = sRequestListener;
                    sRequestListener = null;
                    listener.onRequestCallback();
                    finish();
                }
                break;
            default:
                throw new AssertionError("This should not be the case.");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // - 非Oppo设备屏蔽返回键
        if (keyCode == KeyEvent.KEYCODE_BACK && !isOppo) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Denials are judged from the live permission state via StandardChecker rather than from
     * grantResults, and only the saved request array is checked.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 判断如果包含READ_PHONE_STATE权限，那么若READ_PHONE_STATE权限未被授予，则存下来
        if (mRequestPermissions != null && Arrays.asList(mRequestPermissions).contains(Manifest.permission.READ_PHONE_STATE)) {
            // READ_PHONE_STATE gets an extra record through setPermissionDenied; the loop below
            // also records it through the V2 method.
            if (!new StandardChecker().hasPermission(PermissionActivity.this, Manifest.permission.READ_PHONE_STATE)) {
                AHPermissionPrefs.setPermissionDenied(PermissionActivity.this, Manifest.permission.READ_PHONE_STATE);
            }
        }

        // 放一个逻辑，首先检测所有权限的状态，如果被拒绝了，那么放到sp里
        StandardChecker checker = new StandardChecker();
        if (mRequestPermissions != null) {
            for (String permission : mRequestPermissions) {
                if (!checker.hasPermission(PermissionActivity.this, permission)) {
                    AHPermissionPrefs.setPermissionDeniedV2(PermissionActivity.this, permission);
                }
            }
        }

        // The listener is called only after the denials are stored, so it can read them.
        if (sRequestListener != null) {
            RequestListener listener = sRequestListener;
            sRequestListener = null;
            listener.onRequestCallback();
        }
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    // - 标识是否为Oppo手机
    private boolean isOppo = false;
    // - 标识是否为Oppo设备在应用设置界面返回
    boolean isOppoActivityResult = false;
}
